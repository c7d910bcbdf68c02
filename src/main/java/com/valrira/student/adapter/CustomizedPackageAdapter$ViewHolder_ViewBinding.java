/*
 * Binds the eleven views of a CustomizedPackageAdapter.ViewHolder from an inflated row and
 * releases them, following ButterKnife's Unbinder contract. The constructor finds each required
 * view by id in the source, casts it to the field's type and stores it on the holder. unbind first
 * nulls the binding's own reference and then every holder field, and it accepts only one call.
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

public class CustomizedPackageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private CustomizedPackageAdapter.ViewHolder target;

  @UiThread
  public CustomizedPackageAdapter$ViewHolder_ViewBinding(
      CustomizedPackageAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the error ButterKnife raises when the required view is
    // missing from the source.
    target.llPackageContainer = Utils.findRequiredViewAsType(source, R.id.ll_package_container, "field 'llPackageContainer'", LinearLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvTextbook = Utils.findRequiredViewAsType(source, R.id.tv_textbook, "field 'tvTextbook'", TextView.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    target.tvFavorableSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price_line, "field 'tvSuperCoinPriceLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizedPackageAdapter.ViewHolder target = this.target;
    // Guards against a second call, since the first call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the holder no longer references the row's views.
    target.llPackageContainer = null;
    target.ivBg = null;
    target.tvClass = null;
    target.tvTextbook = null;
    target.tvPackageName = null;
    target.tvCourseNum = null;
    target.tvVideoNum = null;
    target.tvExerciseNum = null;
    target.tvFavorableSuperCoinPrice = null;
    target.tvSuperCoinPrice = null;
    target.tvSuperCoinPriceLine = null;
  }
}
