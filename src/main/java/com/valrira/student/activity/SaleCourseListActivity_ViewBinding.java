/*
 * Binds the activity's course list, root layout and cart button fields for ButterKnife. Each is
 * looked up by id in the window's decor view or in a given root, and a lookup fails if the id is
 * missing or the view has another type. unbind nulls all three fields and may run only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.ScrollRecycleView;

public class SaleCourseListActivity_ViewBinding implements Unbinder {
  private SaleCourseListActivity target;

  @UiThread
  public SaleCourseListActivity_ViewBinding(SaleCourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleCourseListActivity_ViewBinding(SaleCourseListActivity target, View source) {
    this.target = target;

    target.srvCourse = Utils.findRequiredViewAsType(source, R.id.srv_course, "field 'srvCourse'", ScrollRecycleView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.fabShopcar = Utils.findRequiredViewAsType(source, R.id.fab_shopcar, "field 'fabShopcar'", CounterFab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleCourseListActivity target = this.target;
    // The first unbind clears target, so any later call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srvCourse = null;
    target.rlRoot = null;
    target.fabShopcar = null;
  }
}
