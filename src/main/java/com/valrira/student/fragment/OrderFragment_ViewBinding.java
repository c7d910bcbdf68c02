/*
 * Fills OrderFragment's four bound view fields from the inflated layout by id. Each lookup is
 * required and type-checked against the field's class, and unbind sets all four fields back to
 * null.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.refreshview.XRefreshView;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    target.rvFragmentOrder = Utils.findRequiredViewAsType(source, R.id.rv_fragment_order, "field 'rvFragmentOrder'", RecyclerView.class);
    target.xrvFragmentOrder = Utils.findRequiredViewAsType(source, R.id.xrv_fragment_order, "field 'xrvFragmentOrder'", XRefreshView.class);
    target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", FrameLayout.class);
    target.tvBlankDes = Utils.findRequiredViewAsType(source, R.id.tv_blank_des, "field 'tvBlankDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // Clearing target first makes unbind usable once; a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFragmentOrder = null;
    target.xrvFragmentOrder = null;
    target.layoutBlank = null;
    target.tvBlankDes = null;
  }
}
