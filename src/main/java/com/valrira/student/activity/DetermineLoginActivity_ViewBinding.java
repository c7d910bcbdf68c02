/*
 * Finds the two login choice images in a root view, required and cast to ImageView, and stores
 * them in the activity's fields. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class DetermineLoginActivity_ViewBinding implements Unbinder {
  private DetermineLoginActivity target;

  @UiThread
  public DetermineLoginActivity_ViewBinding(DetermineLoginActivity target) {
    // Needs the activity's content view already set so both ids can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetermineLoginActivity_ViewBinding(DetermineLoginActivity target, View source) {
    this.target = target;

    target.determin_personal = Utils.findRequiredViewAsType(source, R.id.determin_personal, "field 'determin_personal'", ImageView.class);
    target.determin_teacher = Utils.findRequiredViewAsType(source, R.id.determin_teacher, "field 'determin_teacher'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetermineLoginActivity target = this.target;
    // A second unbind throws because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.determin_personal = null;
    target.determin_teacher = null;
  }
}
