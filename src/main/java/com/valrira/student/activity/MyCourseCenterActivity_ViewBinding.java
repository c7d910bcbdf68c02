/*
 * Binds the course center screen's views into MyCourseCenterActivity fields by id and clears them
 * again on unbind. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which
 * throws IllegalStateException if source lacks the id or the view has another class. Several
 * fields use the app's own view classes TopBar, IconTextView and CounterFab, so those ids must
 * resolve to exactly those types.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;

public class MyCourseCenterActivity_ViewBinding implements Unbinder {
  private MyCourseCenterActivity target;

  public MyCourseCenterActivity_ViewBinding(MyCourseCenterActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", IconTextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", IconTextView.class);
    target.cbVersion = Utils.findRequiredViewAsType(source, R.id.cb_version, "field 'cbVersion'", CheckBox.class);
    target.cbGrade = Utils.findRequiredViewAsType(source, R.id.cb_grade, "field 'cbGrade'", CheckBox.class);
    // Looked up as a RelativeLayout, so the view with id fl_filter must be one for the type check
    // to pass.
    target.flFilter = Utils.findRequiredViewAsType(source, R.id.fl_filter, "field 'flFilter'", RelativeLayout.class);
    target.tlCouseType = Utils.findRequiredViewAsType(source, R.id.tl_couse_type, "field 'tlCouseType'", TabLayout.class);
    target.vpCourseChoose = Utils.findRequiredViewAsType(source, R.id.vp_course_choose, "field 'vpCourseChoose'", ViewPager.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    // The type check is against CounterFab, so a view of any other class with this id makes the
    // lookup fail.
    target.fabShopcar = Utils.findRequiredViewAsType(source, R.id.fab_shopcar, "field 'fabShopcar'", CounterFab.class);
    target.activityMyCouseCenter = Utils.findRequiredViewAsType(source, R.id.activity_my_couse_center, "field 'activityMyCouseCenter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyCourseCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind call throw at the check above.
    this.target = null;

    target.topbar = null;
    target.tvVersion = null;
    target.tvGrade = null;
    target.cbVersion = null;
    target.cbGrade = null;
    target.flFilter = null;
    target.tlCouseType = null;
    target.vpCourseChoose = null;
    target.flContainer = null;
    target.fabShopcar = null;
    target.activityMyCouseCenter = null;
  }
}
