/*
 * Fills the public view fields of a course-row holder from an inflated item view, and later clears
 * them. The constructor stores the holder, then looks up each field by resource id. unbind drops
 * the holder reference and nulls every field the constructor set. Use the two in that order, and
 * call unbind only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvCourseCenterAdapter$CourseViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private RvCourseCenterAdapter.CourseViewHolder holder;

  @UiThread
  public RvCourseCenterAdapter$CourseViewHolder_ViewBinding(RvCourseCenterAdapter.CourseViewHolder target,
      View source) {
    this.holder = target;

    // Each lookup finds the child view by id and casts it to the given class. If the id is missing
    // from the layout, the call throws, and the quoted field name goes into the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvSerialized = Utils.findRequiredViewAsType(source, R.id.tv_serialized, "field 'tvSerialized'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvExerc = Utils.findRequiredViewAsType(source, R.id.tv_exerc, "field 'tvExerc'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
    target.tvAddShoppingcar = Utils.findRequiredViewAsType(source, R.id.tv_add_shoppingcar, "field 'tvAddShoppingcar'", TextView.class);
    target.tvCjbOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price_line, "field 'tvCjbOldPriceLine'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
  }

  /**
   * CallSuper means any override must still call this method so the fields get reset.
   */
  @Override
  @CallSuper
  public void unbind() {
    RvCourseCenterAdapter.CourseViewHolder holder = this.holder;
    // A second unbind finds the reference already nulled and fails here instead of quietly doing
    // nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the views, and the local copy keeps the holder reachable for the
    // resets below.
    this.holder = null;

    // Nulling each field lets the views be collected even if the holder outlives its layout; any
    // later use of these fields sees null.
    holder.tvTitle = null;
    holder.tvDesc = null;
    holder.ivPic = null;
    holder.tvSerialized = null;
    holder.tvVideo = null;
    holder.tvExerc = null;
    holder.tvBuyCount = null;
    holder.llContent = null;
    holder.tvPrice = null;
    holder.tvCjbOldPrice = null;
    holder.tvAddShoppingcar = null;
    holder.tvCjbOldPriceLine = null;
    holder.llPrice = null;
  }
}
