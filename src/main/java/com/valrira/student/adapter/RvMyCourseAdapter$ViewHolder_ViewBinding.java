/*
 * Fills the view fields of a course-list row holder from the row's view tree, and later clears
 * them. The constructor looks up each child by id in the source view, checks its type and stores
 * it on the holder. unbind drops the holder reference and sets the same eleven fields to null.
 * unbind may run only once per binding, because a second call finds no holder and throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvMyCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; it is null after unbind, which is how a repeated
   * unbind is detected.
   */
  private RvMyCourseAdapter.ViewHolder holder;

  @UiThread
  public RvMyCourseAdapter$ViewHolder_ViewBinding(RvMyCourseAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup is required: a missing id or a view of another class fails here with an
    // exception naming the field in the quoted text, so the layout and the holder fields must stay
    // in step.
    holder.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
    holder.tvSerialized = Utils.findRequiredViewAsType(source, R.id.tv_serialized, "field 'tvSerialized'", TextView.class);
    holder.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    holder.pbCourseExer = Utils.findRequiredViewAsType(source, R.id.pb_course_exer, "field 'pbCourseExer'", ProgressBar.class);
    holder.tvExerCount = Utils.findRequiredViewAsType(source, R.id.tv_exer_count, "field 'tvExerCount'", TextView.class);
    holder.pbCourseVideo = Utils.findRequiredViewAsType(source, R.id.pb_course_video, "field 'pbCourseVideo'", ProgressBar.class);
    holder.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
    holder.tvCreditsCount = Utils.findRequiredViewAsType(source, R.id.tv_credits_count, "field 'tvCreditsCount'", TextView.class);
    holder.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
    holder.tvUsefulTime = Utils.findRequiredViewAsType(source, R.id.tv_useful_time, "field 'tvUsefulTime'", TextView.class);
    holder.llUsefulTime = Utils.findRequiredViewAsType(source, R.id.ll_useful_time, "field 'llUsefulTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvMyCourseAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a second unbind takes the throw above instead of nulling
    // again.
    this.holder = null;

    // Nulling the fields means the holder no longer points at the row's views.
    holder.ivCourse = null;
    holder.tvSerialized = null;
    holder.tvCourseTitle = null;
    holder.pbCourseExer = null;
    holder.tvExerCount = null;
    holder.pbCourseVideo = null;
    holder.tvVideoCount = null;
    holder.tvCreditsCount = null;
    holder.tvCorrectDegree = null;
    holder.tvUsefulTime = null;
    holder.llUsefulTime = null;
  }
}
