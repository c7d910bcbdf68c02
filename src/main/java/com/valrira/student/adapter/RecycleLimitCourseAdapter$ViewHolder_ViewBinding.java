/*
 * Looks up the nine views of a special-offer row by id inside the source view and stores them in
 * the holder's public fields. unbind nulls the same nine fields after dropping the stored holder,
 * so unbind can run only once; a second call throws IllegalStateException because the holder
 * reference is already null.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.RoundImageView;

public class RecycleLimitCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleLimitCourseAdapter.ViewHolder target;

  @UiThread
  public RecycleLimitCourseAdapter$ViewHolder_ViewBinding(
      RecycleLimitCourseAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the inflated layout or the found view is not
    // of the stated class. The quoted field name appears in that error, so the layout ids and
    // field types must stay in step with the holder.
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", RoundImageView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvHaveBuy = Utils.findRequiredViewAsType(source, R.id.tv_have_buy, "field 'tvHaveBuy'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_old_price_line, "field 'tvOldPriceLine'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleLimitCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the holder reference first is what makes a repeated unbind detectable.
    this.target = null;

    target.ivCourse = null;
    target.tvExerciseNum = null;
    target.tvCourseNum = null;
    target.tvCourseTitle = null;
    target.tvHaveBuy = null;
    target.tvNowPrice = null;
    target.tvOldPrice = null;
    target.tvOldPriceLine = null;
    target.llPrice = null;
  }
}
