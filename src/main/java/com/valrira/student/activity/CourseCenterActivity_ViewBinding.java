/*
 * Connects the course-center activity's many view fields to views in its layout by id. These cover
 * a filter bar with version and grade choices, a tabbed pager with a cart button, and a block of
 * "syn" views with its own tabs, price, buy button and course list. The constructor fills every
 * field in one pass, and unbind nulls the same set so the activity stops holding views after
 * teardown. Unbind can run only once per binder.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.google.android.material.tabs.TabLayout;

public class CourseCenterActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as spent.
   */
  private CourseCenterActivity target;

  @UiThread
  public CourseCenterActivity_ViewBinding(CourseCenterActivity target) {
    // Delegates with the decor view as root, so ids are searched across the whole window, which
    // requires setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseCenterActivity_ViewBinding(CourseCenterActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    // The version and grade labels are bound as the project's IconTextView, so the views under
    // those ids must be that class or a subclass.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", IconTextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", IconTextView.class);
    target.cbVersion = Utils.findRequiredViewAsType(source, R.id.cb_version, "field 'cbVersion'", CheckBox.class);
    target.cbGrade = Utils.findRequiredViewAsType(source, R.id.cb_grade, "field 'cbGrade'", CheckBox.class);
    // The view under fl_filter is looked up as a RelativeLayout; a view of another class there
    // makes the lookup throw.
    target.flFilter = Utils.findRequiredViewAsType(source, R.id.fl_filter, "field 'flFilter'", RelativeLayout.class);
    target.llTabCourseType = Utils.findRequiredViewAsType(source, R.id.ll_tab_course_type, "field 'llTabCourseType'", LinearLayout.class);
    // This tab strip is the Material TabLayout imported above.
    target.tlCouseType = Utils.findRequiredViewAsType(source, R.id.tl_couse_type, "field 'tlCouseType'", TabLayout.class);
    target.vpCourseChoose = Utils.findRequiredViewAsType(source, R.id.vp_course_choose, "field 'vpCourseChoose'", ViewPager.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.fabShopcar = Utils.findRequiredViewAsType(source, R.id.fab_shopcar, "field 'fabShopcar'", CounterFab.class);
    target.activityMyCouseCenter = Utils.findRequiredViewAsType(source, R.id.activity_my_couse_center, "field 'activityMyCouseCenter'", RelativeLayout.class);
    target.ivSynSys = Utils.findRequiredViewAsType(source, R.id.iv_syn_sys, "field 'ivSynSys'", ImageView.class);
    target.llCbs = Utils.findRequiredViewAsType(source, R.id.ll_cbs, "field 'llCbs'", LinearLayout.class);
    target.ivCloseTip = Utils.findRequiredViewAsType(source, R.id.iv_close_tip, "field 'ivCloseTip'", ImageView.class);
    target.flTip = Utils.findRequiredViewAsType(source, R.id.fl_tip, "field 'flTip'", FrameLayout.class);
    target.llSynGrade = Utils.findRequiredViewAsType(source, R.id.ll_syn_grade, "field 'llSynGrade'", LinearLayout.class);
    // Written with its full name because the simple name TabLayout already refers to the Material
    // class; this strip uses the project's own TabLayout.
    target.tlSynModule = Utils.findRequiredViewAsType(source, R.id.tl_syn_module, "field 'tlSynModule'", com.valrira.student.view.TabLayout.TabLayout.class);
    target.tvSynPrice = Utils.findRequiredViewAsType(source, R.id.tv_syn_price, "field 'tvSynPrice'", TextView.class);
    target.flSynGoBuy = Utils.findRequiredViewAsType(source, R.id.fl_syn_go_buy, "field 'flSynGoBuy'", FrameLayout.class);
    target.llSynLayout = Utils.findRequiredViewAsType(source, R.id.ll_syn_layout, "field 'llSynLayout'", LinearLayout.class);
    target.llSynVersion = Utils.findRequiredViewAsType(source, R.id.ll_syn_version, "field 'llSynVersion'", LinearLayout.class);
    target.llVersionGrade = Utils.findRequiredViewAsType(source, R.id.ll_version_grade, "field 'llVersionGrade'", LinearLayout.class);
    target.tvSynVersionStr = Utils.findRequiredViewAsType(source, R.id.tv_syn_version_str, "field 'tvSynVersionStr'", TextView.class);
    target.ivSynVersionFlag = Utils.findRequiredViewAsType(source, R.id.iv_syn_version_flag, "field 'ivSynVersionFlag'", ImageView.class);
    target.tvSynGradeStr = Utils.findRequiredViewAsType(source, R.id.tv_syn_grade_str, "field 'tvSynGradeStr'", TextView.class);
    target.ivSynGradeFlag = Utils.findRequiredViewAsType(source, R.id.iv_syn_grade_flag, "field 'ivSynGradeFlag'", ImageView.class);
    // The RecyclerView is only found here; its adapter and layout manager are not set by this
    // binder.
    target.rvSynCourse = Utils.findRequiredViewAsType(source, R.id.rv_syn_course, "field 'rvSynCourse'", RecyclerView.class);
    target.ivToMySynCourse = Utils.findRequiredViewAsType(source, R.id.iv_to_my_syn_course, "field 'ivToMySynCourse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCenterActivity target = this.target;
    // Guards against a double unbind: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is reset to null, letting the released views be collected while the
    // activity object lives on; code reading these fields after unbind must expect null.
    target.topbar = null;
    target.tvVersion = null;
    target.tvGrade = null;
    target.cbVersion = null;
    target.cbGrade = null;
    target.flFilter = null;
    target.llTabCourseType = null;
    target.tlCouseType = null;
    target.vpCourseChoose = null;
    target.flContainer = null;
    target.fabShopcar = null;
    target.activityMyCouseCenter = null;
    target.ivSynSys = null;
    target.llCbs = null;
    target.ivCloseTip = null;
    target.flTip = null;
    target.llSynGrade = null;
    target.tlSynModule = null;
    target.tvSynPrice = null;
    target.flSynGoBuy = null;
    target.llSynLayout = null;
    target.llSynVersion = null;
    target.llVersionGrade = null;
    target.tvSynVersionStr = null;
    target.ivSynVersionFlag = null;
    target.tvSynGradeStr = null;
    target.ivSynGradeFlag = null;
    target.rvSynCourse = null;
    // The last field cleared matches the last one bound, so adding a binding means adding its
    // reset here as well.
    target.ivToMySynCourse = null;
  }
}
