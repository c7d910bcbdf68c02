/*
 * Binds the package-card holder's view fields to views found by id in an inflated item, and
 * releases them on unbind. The lifecycle has two steps. The constructor assigns all thirteen
 * fields from the source view. unbind may run once; it drops the holder reference and nulls those
 * same thirteen fields.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvCourseCenterAdapter$PackageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null here means the bindings were already cleared.
   */
  private RvCourseCenterAdapter.PackageViewHolder holder;

  /**
   * Must run on the main thread, as the UiThread annotation declares, since it walks the item's
   * view hierarchy.
   */
  @UiThread
  public RvCourseCenterAdapter$PackageViewHolder_ViewBinding(RvCourseCenterAdapter.PackageViewHolder target,
      View source) {
    this.holder = target;

    // Each id and target class must match the layout. A missing id or a view of another type makes
    // the lookup fail, with the quoted field name in the message.
    target.ivPackagePic = Utils.findRequiredViewAsType(source, R.id.iv_package_pic, "field 'ivPackagePic'", ImageView.class);
    target.tvPackageBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_package_buyer_num, "field 'tvPackageBuyerNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    target.tvFavorableSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price_line, "field 'tvSuperCoinPriceLine'", TextView.class);
    // The adapter uses this card both as the click target and as the view it hides or shows, so
    // both behaviours depend on this lookup.
    target.hhhhhhhhh = Utils.findRequiredViewAsType(source, R.id.hhhhhhhhh, "field 'hhhhhhhhh'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvCourseCenterAdapter.PackageViewHolder holder = this.holder;
    // Guard so a repeated unbind fails loudly; the first call has already set the reference to
    // null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Every field assigned in the constructor is cleared here, so a new binding needs a matching
    // reset.
    holder.ivPackagePic = null;
    holder.tvPackageBuyerNum = null;
    holder.tvTitle = null;
    holder.tvCourse = null;
    holder.tvCourseNum = null;
    holder.tvVideo = null;
    holder.tvVideoNum = null;
    holder.tvExercise = null;
    holder.tvExerciseNum = null;
    holder.tvFavorableSuperCoinPrice = null;
    holder.tvSuperCoinPrice = null;
    holder.tvSuperCoinPriceLine = null;
    holder.hhhhhhhhh = null;
  }
}
