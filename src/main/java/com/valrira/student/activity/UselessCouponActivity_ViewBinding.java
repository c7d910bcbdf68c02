/*
 * Finds the coupon screen's top bar, its empty-state text view and its coupon RecyclerView in a
 * view tree and stores them in UselessCouponActivity's fields; unbind() later clears those same
 * three fields.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class UselessCouponActivity_ViewBinding implements Unbinder {
  private UselessCouponActivity target;

  @UiThread
  public UselessCouponActivity_ViewBinding(UselessCouponActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set; a
    // missing id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UselessCouponActivity_ViewBinding(UselessCouponActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_my_coupon, "field 'topBar'", TopBar.class);
    target.tvNomre = Utils.findRequiredViewAsType(source, R.id.tv_my_coupon_nomore_inactivity, "field 'tvNomre'", TextView.class);
    target.rvMyCoupon = Utils.findRequiredViewAsType(source, R.id.rv_my_coupon_inactivity, "field 'rvMyCoupon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UselessCouponActivity target = this.target;
    // Nulling target first means a second unbind() fails here rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvNomre = null;
    target.rvMyCoupon = null;
  }
}
