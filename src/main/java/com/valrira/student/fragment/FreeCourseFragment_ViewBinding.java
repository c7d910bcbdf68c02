/*
 * Looks up the two views of FreeCourseFragment by id when constructed and clears them in unbind.
 * findRequiredViewAsType throws if a view is missing or has another type. unbind works once: a
 * second call throws, because the target reference is nulled on the first.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class FreeCourseFragment_ViewBinding implements Unbinder {
  private FreeCourseFragment target;

  @UiThread
  public FreeCourseFragment_ViewBinding(FreeCourseFragment target, View source) {
    this.target = target;

    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourse = null;
    target.layoutNoData = null;
  }
}
