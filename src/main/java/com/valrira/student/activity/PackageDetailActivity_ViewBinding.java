/*
 * Wires the package detail screen's views into the activity's fields, and clears them again when
 * unbind is called. The constructor looks up each view by its resource id under a root view and
 * casts it to the field's declared type. unbind reverses this by setting the same fields to null.
 * The binding holds a reference to the activity until unbind runs, and unbind may run only once
 * per binding.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.TopBar;

public class PackageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a second call.
   */
  private PackageDetailActivity target;

  @UiThread
  public PackageDetailActivity_ViewBinding(PackageDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity before this constructor runs, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageDetailActivity_ViewBinding(PackageDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of a different class throws at once, with
    // the quoted field name in the message. A layout change that drops one of these ids therefore
    // fails here rather than later on a null field.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivPreView = Utils.findRequiredViewAsType(source, R.id.iv_pre_view, "field 'ivPreView'", ImageView.class);
    target.mlvImgList = Utils.findRequiredViewAsType(source, R.id.mlv_img_list, "field 'mlvImgList'", MyListView.class);
    target.iconCourse = Utils.findRequiredViewAsType(source, R.id.icon_course, "field 'iconCourse'", IconTextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.iconVideo = Utils.findRequiredViewAsType(source, R.id.icon_video, "field 'iconVideo'", IconTextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.iconExercise = Utils.findRequiredViewAsType(source, R.id.icon_exercise, "field 'iconExercise'", IconTextView.class);
    target.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    target.tvCourseCount = Utils.findRequiredViewAsType(source, R.id.tv_course_count, "field 'tvCourseCount'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.gvCourses = Utils.findRequiredViewAsType(source, R.id.gv_courses, "field 'gvCourses'", MyGridView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.btnAddcart = Utils.findRequiredViewAsType(source, R.id.btn_addcart, "field 'btnAddcart'", Button.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvYprice = Utils.findRequiredViewAsType(source, R.id.tv_yprice, "field 'tvYprice'", TextView.class);
    target.tvYpriceLine = Utils.findRequiredViewAsType(source, R.id.tv_yprice_line, "field 'tvYpriceLine'", TextView.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageDetailActivity target = this.target;
    // A second call to unbind reaches this check and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding itself stops keeping the activity
    // reachable.
    this.target = null;

    // Nulling every field lets the views be collected while the activity object lives on; any
    // later use of these fields in the activity would throw NullPointerException.
    target.topbar = null;
    target.tvDesc = null;
    target.ivPreView = null;
    target.mlvImgList = null;
    target.iconCourse = null;
    target.tvCourse = null;
    target.iconVideo = null;
    target.tvVideo = null;
    target.iconExercise = null;
    target.tvExercise = null;
    target.tvExpireTime = null;
    target.tvCourseCount = null;
    target.tvCourseNum = null;
    target.gvCourses = null;
    target.scrollView = null;
    target.btnBuy = null;
    target.btnAddcart = null;
    target.tvPrice = null;
    target.tvYprice = null;
    target.tvYpriceLine = null;
    target.layoutBtn = null;
  }
}
