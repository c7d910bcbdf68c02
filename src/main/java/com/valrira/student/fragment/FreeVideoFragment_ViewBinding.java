/*
 * Finds the RecyclerView and the no-data panel of FreeVideoFragment by id and assigns them to its
 * fields. A missing view or one of another type throws. unbind nulls both fields and its own
 * reference, so calling it twice throws.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class FreeVideoFragment_ViewBinding implements Unbinder {
  private FreeVideoFragment target;

  @UiThread
  public FreeVideoFragment_ViewBinding(FreeVideoFragment target, View source) {
    this.target = target;

    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
    target.layoutNoData = null;
  }
}
