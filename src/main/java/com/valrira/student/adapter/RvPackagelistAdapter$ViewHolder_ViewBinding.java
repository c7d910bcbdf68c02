/*
 * Binds each view field of a package-list row holder to the view with the matching id under a
 * given root view, and clears those fields again on unbind. The constructor fills all thirteen
 * fields in one pass. unbind nulls the stored holder before clearing, so each binding can be
 * unbound only once.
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

public class RvPackagelistAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here as its
   * already-cleared marker.
   */
  private RvPackagelistAdapter.ViewHolder holder;

  @UiThread
  public RvPackagelistAdapter$ViewHolder_ViewBinding(RvPackagelistAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType finds the id under source and casts it to the given class; the quoted
    // field text goes into the exception it throws when the view is absent or of another type, so
    // every id must exist in the row layout.
    holder.ivPackagePic = Utils.findRequiredViewAsType(source, R.id.iv_package_pic, "field 'ivPackagePic'", ImageView.class);
    holder.tvPackageBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_package_buyer_num, "field 'tvPackageBuyerNum'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    holder.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    holder.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    holder.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    holder.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    holder.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    holder.tvFavorableSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);
    holder.tvSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);
    holder.tvSuperCoinPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price_line, "field 'tvSuperCoinPriceLine'", TextView.class);
    // hhhhhhhhh is bound as a CardView; the adapter attaches the row's tap listener to it.
    holder.hhhhhhhhh = Utils.findRequiredViewAsType(source, R.id.hhhhhhhhh, "field 'hhhhhhhhh'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvPackagelistAdapter.ViewHolder holder = this.holder;
    // A second unbind fails loudly here instead of silently nulling an already cleared holder.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields so the guard above trips on any later call.
    this.holder = null;

    // Nulling the view fields drops the holder's references to the row's views.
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
