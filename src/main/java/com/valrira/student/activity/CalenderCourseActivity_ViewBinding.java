/*
 * Connects the calendar pager, top bar and course list of CalenderCourseActivity to their views by
 * id and releases them. The one-argument form searches the activity's decor view. unbind forgets
 * the activity before nulling the fields and throws if it is called again.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class CalenderCourseActivity_ViewBinding implements Unbinder {
  private CalenderCourseActivity target;

  @UiThread
  public CalenderCourseActivity_ViewBinding(CalenderCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalenderCourseActivity_ViewBinding(CalenderCourseActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing from the layout or the view is of
    // another class, for example if tb_top is not a TopBar.
    target.vpCalender = Utils.findRequiredViewAsType(source, R.id.vp_calender, "field 'vpCalender'", ViewPager.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.tb_top, "field 'topBar'", TopBar.class);
    target.courseListView = Utils.findRequiredViewAsType(source, R.id.lv_course, "field 'courseListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalenderCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpCalender = null;
    target.topBar = null;
    target.courseListView = null;
  }
}
