/*
 * Looks up the ten views of a course-center row by id, stores them in the holder's fields, then
 * nulls them all in unbind. unbind clears the target first, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class SaleCourseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleCourseListAdapter.ViewHolder target;

  @UiThread
  public SaleCourseListAdapter$ViewHolder_ViewBinding(SaleCourseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or the view is not the
    // expected class, and the message carries the quoted field name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvExerc = Utils.findRequiredViewAsType(source, R.id.tv_exerc, "field 'tvExerc'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
    // Id and field name differ here: tv_add_shoppingcar fills addShoppingCar, and it must be an
    // IconTextView.
    target.addShoppingCar = Utils.findRequiredViewAsType(source, R.id.tv_add_shoppingcar, "field 'addShoppingCar'", IconTextView.class);
    // A separate view whose width the adapter sets from the old price text on every bind.
    target.tvCjbOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price_line, "field 'tvCjbOldPriceLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleCourseListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.ivPic = null;
    target.tvVideo = null;
    target.tvExerc = null;
    target.tvBuyCount = null;
    target.tvPrice = null;
    target.tvCjbOldPrice = null;
    target.addShoppingCar = null;
    target.tvCjbOldPriceLine = null;
  }
}
