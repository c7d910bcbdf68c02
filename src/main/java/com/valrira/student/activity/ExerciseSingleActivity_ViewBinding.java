/*
 * Binds the single WebView of the single-question screen into ExerciseSingleActivity.wvExercise
 * and nulls it on unbind. A second unbind throws because target is cleared first.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class ExerciseSingleActivity_ViewBinding implements Unbinder {
  private ExerciseSingleActivity target;

  /**
   * Looks up the WebView under the window's decor view, so the activity's content must be set
   * before this constructor runs.
   */
  @UiThread
  public ExerciseSingleActivity_ViewBinding(ExerciseSingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseSingleActivity_ViewBinding(ExerciseSingleActivity target, View source) {
    this.target = target;

    target.wvExercise = Utils.findRequiredViewAsType(source, R.id.wv_exercise, "field 'wvExercise'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseSingleActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wvExercise = null;
  }
}
