/*
 * Binds the topic courses screen's single list field and clears it on unbind, using the window's
 * decor view as the root by default.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class TopicCoursesActivity_ViewBinding implements Unbinder {
  private TopicCoursesActivity target;

  @UiThread
  public TopicCoursesActivity_ViewBinding(TopicCoursesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicCoursesActivity_ViewBinding(TopicCoursesActivity target, View source) {
    this.target = target;

    target.rvTopicCourses = Utils.findRequiredViewAsType(source, R.id.rv_topic_courses, "field 'rvTopicCourses'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCoursesActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTopicCourses = null;
  }
}
