/*
 * Binds MoreMeditaterelaxActivity's single RecyclerView field to the view with that id under the
 * source view, and nulls it again on unbind.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MoreMeditaterelaxActivity_ViewBinding implements Unbinder {
  private MoreMeditaterelaxActivity target;

  @UiThread
  public MoreMeditaterelaxActivity_ViewBinding(MoreMeditaterelaxActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreMeditaterelaxActivity_ViewBinding(MoreMeditaterelaxActivity target, View source) {
    this.target = target;

    target.activity_meditaterelax_recycler = Utils.findRequiredViewAsType(source, R.id.activity_meditaterelax_recycler, "field 'activity_meditaterelax_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreMeditaterelaxActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_meditaterelax_recycler = null;
  }
}
