/*
 * Attaches the discount course holder's picture, title, info, buyer count, current price and old
 * price views to those with matching ids under source, and clears all six on unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvDiscountCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RvDiscountCourseAdapter.ViewHolder target;

  @UiThread
  public RvDiscountCourseAdapter$ViewHolder_ViewBinding(RvDiscountCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every field is required and typed, so a missing id or a view of another class throws at bind
    // time, naming the field.
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'imgPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvBuyers = Utils.findRequiredViewAsType(source, R.id.tv_buyers, "field 'tvBuyers'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvDiscountCourseAdapter.ViewHolder target = this.target;
    // target is cleared right after this check, so only the first unbind call passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.tvTitle = null;
    target.tvInfo = null;
    target.tvBuyers = null;
    target.tvNowPrice = null;
    target.tvOldPrice = null;
  }
}
