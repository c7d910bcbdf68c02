/*
 * Binds HotCourseActivity's course list and no-data layout by id, and makes a click on the back
 * image call target.back() through a debouncing listener. The back view is kept in a field so that
 * unbind can remove that listener. unbind also nulls the two view fields and throws if it is
 * called twice.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class HotCourseActivity_ViewBinding implements Unbinder {
  private HotCourseActivity target;

  /**
   * Kept only so that unbind can detach the click listener set in the constructor.
   */
  private View backView;

  @UiThread
  public HotCourseActivity_ViewBinding(HotCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotCourseActivity_ViewBinding(final HotCourseActivity target, View source) {
    this.target = target;

    View view;
    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rv_courses, "field 'rvCourses'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    backView = view;
    // A debouncing listener ignores clicks that arrive in quick succession, so a double tap calls
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourses = null;
    target.layoutNoData = null;

    // Detaching the listener releases its reference to the activity held through target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
