/*
 * Fills the topbar, tab layout and pager fields of MyTaskActivity from the views with matching ids
 * under a source view, and clears them on unbind. findRequiredViewAsType fails at bind time when a
 * view is missing or has the wrong type. Only these three fields are bound; the activity's other
 * fields are left untouched.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.TopBar;

public class MyTaskActivity_ViewBinding implements Unbinder {
  private MyTaskActivity target;

  @UiThread
  public MyTaskActivity_ViewBinding(MyTaskActivity target) {
    // Without a source view, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTaskActivity_ViewBinding(MyTaskActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.tlTaskType = Utils.findRequiredViewAsType(source, R.id.tl_task_type, "field 'tlTaskType'", TabLayout.class);
    target.vpTask = Utils.findRequiredViewAsType(source, R.id.vp_task, "field 'vpTask'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskActivity target = this.target;
    // Clearing the target first makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tlTaskType = null;
    target.vpTask = null;
  }
}
