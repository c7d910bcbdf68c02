/*
 * Binds the synchronized-course row's cover image, title, and video and exercise count texts to
 * its holder by view id. unbind nulls those four fields and may run only once.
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

public class RvMySynCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvMySynCourseAdapter.ViewHolder holder;

  @UiThread
  public RvMySynCourseAdapter$ViewHolder_ViewBinding(RvMySynCourseAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    holder.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    holder.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvMySynCourseAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference before the fields makes a repeated call hit the throw above.
    this.holder = null;

    holder.ivCover = null;
    holder.tvTitle = null;
    holder.tvVideoNum = null;
    holder.tvExerciseNum = null;
  }
}
