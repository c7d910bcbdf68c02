/*
 * Finds the two list views and the top bar of a DoHomeWorkNewActivity under a root view and
 * assigns them to its fields. unbind may run only once and clears all three fields.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.TopBar;

public class DoHomeWorkNewActivity_ViewBinding implements Unbinder {
  private DoHomeWorkNewActivity target;

  @UiThread
  public DoHomeWorkNewActivity_ViewBinding(DoHomeWorkNewActivity target) {
    // The search root is the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoHomeWorkNewActivity_ViewBinding(DoHomeWorkNewActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here. The quoted text names the field in
    // that error message.
    target.mlvExercise = Utils.findRequiredViewAsType(source, R.id.mlv_exercise, "field 'mlvExercise'", MyListView.class);
    target.mlvExerciseVideo = Utils.findRequiredViewAsType(source, R.id.mlv_exercise_video, "field 'mlvExerciseVideo'", MyListView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoHomeWorkNewActivity target = this.target;
    // The target is cleared first, so a repeated unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlvExercise = null;
    target.mlvExerciseVideo = null;
    target.topbar = null;
  }
}
