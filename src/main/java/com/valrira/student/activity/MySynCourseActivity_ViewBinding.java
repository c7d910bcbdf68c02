/*
 * Assigns the three view fields of MySynCourseActivity from the views found by id under a source
 * view, and later releases them. findRequiredViewAsType fails at bind time if a view is missing or
 * has the wrong type. unbind nulls the fields and the stored target, which makes a second unbind
 * throw.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MySynCourseActivity_ViewBinding implements Unbinder {
  private MySynCourseActivity target;

  @UiThread
  public MySynCourseActivity_ViewBinding(MySynCourseActivity target) {
    // Without an explicit source view, lookups start at the window's decor view, which contains
    // the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySynCourseActivity_ViewBinding(MySynCourseActivity target, View source) {
    this.target = target;

    target.rvSynCourse = Utils.findRequiredViewAsType(source, R.id.rv_syn_course, "field 'rvSynCourse'", RecyclerView.class);
    target.tvGoFind = Utils.findRequiredViewAsType(source, R.id.tv_go_find, "field 'tvGoFind'", TextView.class);
    target.llNoCourseCover = Utils.findRequiredViewAsType(source, R.id.ll_no_course_cover, "field 'llNoCourseCover'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySynCourseActivity target = this.target;
    // A repeated unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSynCourse = null;
    target.tvGoFind = null;
    target.llNoCourseCover = null;
  }
}
