/*
 * Fills the eight view fields of a hot-course row holder from its item view and clears them again
 * on unbind. Each lookup checks both the id and the expected class, so the view at the picture id
 * has to be a RoundImageView. Binding happens once per holder, and unbind is accepted only once
 * afterwards.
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

public class RecycleNewHotCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleNewHotCourseAdapter.ViewHolder target;

  @UiThread
  public RecycleNewHotCourseAdapter$ViewHolder_ViewBinding(RecycleNewHotCourseAdapter.ViewHolder target, View source) {
    this.target = target;

    // The picture field is typed to the custom RoundImageView, so a plain ImageView at this id
    // fails the type check.
    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", RoundImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvWatchNum = Utils.findRequiredViewAsType(source, R.id.tv_watch_num, "field 'tvWatchNum'", TextView.class);
    target.tvGradeSubject = Utils.findRequiredViewAsType(source, R.id.tv_grade_subject, "field 'tvGradeSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleNewHotCourseAdapter.ViewHolder target = this.target;
    // Guards against a second unbind: target is nulled right after this check, so a repeat call
    // reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoursePic = null;
    target.tvCourseName = null;
    target.tvVideoNum = null;
    target.tvExerciseNum = null;
    target.llContainer = null;
    target.tvNowPrice = null;
    target.tvWatchNum = null;
    target.tvGradeSubject = null;
  }
}
