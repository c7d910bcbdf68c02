/*
 * Binds the discount package fragment's package list and its empty-state layout from a root view
 * on construction, and unbind clears both fields again. The first unbind nulls the stored target,
 * so a second unbind throws instead of clearing twice.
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

public class DiscountPackageFragment_ViewBinding implements Unbinder {
  private DiscountPackageFragment target;

  @UiThread
  public DiscountPackageFragment_ViewBinding(DiscountPackageFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.rvPackage = Utils.findRequiredViewAsType(source, R.id.rv_package, "field 'rvPackage'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountPackageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPackage = null;
    target.layoutNoData = null;
  }
}
