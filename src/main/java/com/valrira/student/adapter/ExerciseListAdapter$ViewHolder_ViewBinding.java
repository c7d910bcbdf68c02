/*
 * Binds the four views of an ExerciseListAdapter.ViewHolder, including the CircleProgressView,
 * from an inflated row and releases them through ButterKnife's Unbinder. The constructor assigns
 * each view found by id to the matching holder field. unbind clears the binding's reference before
 * the fields, so a second call reaches the null check and throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.CircleProgressView;

public class ExerciseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseListAdapter.ViewHolder target;

  @UiThread
  public ExerciseListAdapter$ViewHolder_ViewBinding(ExerciseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The progress view is looked up and cast to the app's CircleProgressView in the same way as
    // the TextViews.
    target.cpvExerciseProgress = Utils.findRequiredViewAsType(source, R.id.cpv_exercise_progress, "field 'cpvExerciseProgress'", CircleProgressView.class);
    target.tvExerciseName = Utils.findRequiredViewAsType(source, R.id.tv_exercise_name, "field 'tvExerciseName'", TextView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind fails at the check above.
    this.target = null;

    target.cpvExerciseProgress = null;
    target.tvExerciseName = null;
    target.tvVideoTitle = null;
    target.tvProgress = null;
  }
}
