/*
 * Connects the six view fields of an exercise download row holder to the views in its layout and
 * releases them on unbind. Five views are looked up by id and type, and viewDivider is taken as a
 * plain View. Unbind clears every field and throws if it is run twice.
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

public class RvExerciseDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvExerciseDownloadAdapter.ViewHolder target;

  @UiThread
  public RvExerciseDownloadAdapter$ViewHolder_ViewBinding(RvExerciseDownloadAdapter.ViewHolder target,
                                                          View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and it names the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvQNum = Utils.findRequiredViewAsType(source, R.id.tv_q_num, "field 'tvQNum'", TextView.class);
    target.layoutPlay = Utils.findRequiredViewAsType(source, R.id.layout_play, "field 'layoutPlay'", RelativeLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", Button.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    // The divider needs no cast, so the untyped lookup is enough; it still throws if the id is
    // missing.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RvExerciseDownloadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvQNum = null;
    target.layoutPlay = null;
    target.btnDownload = null;
    target.ivSelect = null;
    target.viewDivider = null;
  }
}
