/*
 * Binds the exercise-download fragment's seven view fields from an inflated root view and releases
 * them in unbind. The constructor is marked to run on the UI thread. The first unbind nulls its
 * own target, so a repeat call throws instead of clearing twice.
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

public class ExerciseDownloadFragment_ViewBinding implements Unbinder {
  private ExerciseDownloadFragment target;

  @UiThread
  public ExerciseDownloadFragment_ViewBinding(ExerciseDownloadFragment target, View source) {
    this.target = target;

    target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    target.flBlank = Utils.findRequiredViewAsType(source, R.id.fl_blank, "field 'flBlank'", FrameLayout.class);
    // The divider field is a plain View, so it is looked up without a type check.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment object from keeping the old views alive after
    // unbind.
    target.rvDownload = null;
    target.tvBlank = null;
    target.flBlank = null;
    target.viewDivider = null;
    target.tvSelectAll = null;
    target.tvDelete = null;
    target.llEdit = null;
  }
}
