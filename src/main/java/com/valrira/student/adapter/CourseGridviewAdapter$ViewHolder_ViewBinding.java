/*
 * Wires a CourseGridviewAdapter.ViewHolder to its course picture, description, video count and
 * exercise count views. The constructor runs when ButterKnife.bind is called in the holder. It
 * finds and casts each view in the source view by id. unbind releases the holder and nulls those
 * fields, and it may be called only once.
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

public class CourseGridviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseGridviewAdapter.ViewHolder holder;

  @UiThread
  public CourseGridviewAdapter$ViewHolder_ViewBinding(CourseGridviewAdapter.ViewHolder target,
      View source) {
    holder = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing from the
    // row layout or the view has another type.
    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvCourseDesc = Utils.findRequiredViewAsType(source, R.id.tv_course_desc, "field 'tvCourseDesc'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGridviewAdapter.ViewHolder holder = this.holder;
    // Binding state is cleared once; a repeated unbind throws instead of acting on a released
    // holder.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivCoursePic = null;
    holder.tvCourseDesc = null;
    holder.tvVideoNum = null;
    holder.tvExerciseNum = null;
  }
}
