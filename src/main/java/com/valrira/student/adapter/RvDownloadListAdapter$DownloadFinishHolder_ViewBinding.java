/*
 * Binds the views of a finished-download row to the fields of `DownloadFinishHolder`, and clears
 * them again, following the ButterKnife `Unbinder` contract. The constructor looks up each view by
 * id in the row and stores it in the holder. `unbind` drops those references and may run only
 * once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvDownloadListAdapter$DownloadFinishHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; `unbind` sets this to null, and that null marks the bindings
   * as cleared.
   */
  private RvDownloadListAdapter.DownloadFinishHolder target;

  @UiThread
  public RvDownloadListAdapter$DownloadFinishHolder_ViewBinding(
      RvDownloadListAdapter.DownloadFinishHolder target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is absent from the row or the view has another
    // type, and the message names the field. The row layout must therefore contain every id listed
    // here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvQNum = Utils.findRequiredViewAsType(source, R.id.tv_q_num, "field 'tvQNum'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.layoutPlay = Utils.findRequiredViewAsType(source, R.id.layout_play, "field 'layoutPlay'", RelativeLayout.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", Button.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    // The divider is stored as a plain View, so no type is checked for it.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RvDownloadListAdapter.DownloadFinishHolder target = this.target;
    // A second `unbind` throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvQNum = null;
    target.tvSize = null;
    target.layoutPlay = null;
    target.btnPlay = null;
    target.ivSelect = null;
    target.viewDivider = null;
  }
}
