/*
 * Binds the list, back button and top bar views of LiveCourseListActivity by id, and nulls them
 * again in unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LiveCourseListActivity_ViewBinding implements Unbinder {
  private LiveCourseListActivity target;

  @UiThread
  public LiveCourseListActivity_ViewBinding(LiveCourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCourseListActivity_ViewBinding(LiveCourseListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another class.
    target.lvCourse = Utils.findRequiredViewAsType(source, R.id.lv_course, "field 'lvCourse'", ListView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseListActivity target = this.target;
    // The target is cleared first, so only the first unbind call succeeds and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCourse = null;
    target.ivBack = null;
    target.rlTopbar = null;
  }
}
