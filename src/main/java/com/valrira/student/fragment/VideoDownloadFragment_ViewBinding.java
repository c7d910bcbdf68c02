/*
 * Binds VideoDownloadFragment's seven view fields from its layout by resource id and clears them
 * in unbind. Construct it once after inflating and call unbind once when the view goes away. Each
 * lookup is required, so a missing id or a mismatched type throws with the quoted field name.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class VideoDownloadFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private VideoDownloadFragment target;

  @UiThread
  public VideoDownloadFragment_ViewBinding(VideoDownloadFragment target, View source) {
    this.target = target;

    target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    target.flBlank = Utils.findRequiredViewAsType(source, R.id.fl_blank, "field 'flBlank'", FrameLayout.class);
    // The divider is taken as a plain View, so no type check is made on it.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadFragment target = this.target;
    // Rejects a second unbind. The target reference is dropped before the seven fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDownload = null;
    target.tvBlank = null;
    target.flBlank = null;
    target.viewDivider = null;
    target.tvSelectAll = null;
    target.tvDelete = null;
    target.llEdit = null;
  }
}
