/*
 * Binds the four views of an expired coupon row to RvUselessCouponAdapter.UselessCouponViewHolder,
 * and clears them again. The constructor requires each id under the row's root view with the
 * stated class and stores it in the holder's field. unbind releases the holder, then nulls those
 * fields, and it can succeed only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvUselessCouponAdapter$UselessCouponViewHolder_ViewBinding implements Unbinder {
  private RvUselessCouponAdapter.UselessCouponViewHolder target;

  @UiThread
  public RvUselessCouponAdapter$UselessCouponViewHolder_ViewBinding(
      RvUselessCouponAdapter.UselessCouponViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or has another class. The quoted field name is used in the error
    // text.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_time, "field 'tvTime'", TextView.class);
    target.btnUse = Utils.findRequiredViewAsType(source, R.id.btn_rvitem_use, "field 'btnUse'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvUselessCouponAdapter.UselessCouponViewHolder target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.btnUse = null;
  }
}
