/*
 * Binds the course record screen's back icon, title text and record list into the activity's
 * fields by view id, and clears them again on unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CourseRecordActivity_ViewBinding implements Unbinder {
  private CourseRecordActivity target;

  @UiThread
  public CourseRecordActivity_ViewBinding(CourseRecordActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseRecordActivity_ViewBinding(CourseRecordActivity target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvCourserecord = Utils.findRequiredViewAsType(source, R.id.rv_courserecord, "field 'rvCourserecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseRecordActivity target = this.target;
    // A second unbind call fails here because the first call nulled the stored reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.rvCourserecord = null;
  }
}
