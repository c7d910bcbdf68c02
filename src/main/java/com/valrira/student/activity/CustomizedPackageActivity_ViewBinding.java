/*
 * Looks up each view the activity uses inside a root view and stores it in the activity's public
 * fields, then nulls those fields on unbind. The one-argument constructor uses the window's decor
 * view as that root. Every lookup is required, so a layout missing any of these ids, or holding a
 * view of another class under one, fails when binding. unbind works once; a second call throws
 * because the target is already cleared.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CustomizedPackageActivity_ViewBinding implements Unbinder {
  private CustomizedPackageActivity target;

  @UiThread
  public CustomizedPackageActivity_ViewBinding(CustomizedPackageActivity target) {
    // Binding against the decor view needs the activity's content to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizedPackageActivity_ViewBinding(CustomizedPackageActivity target, View source) {
    this.target = target;

    // Each view is found by id and cast to the field's declared type, with the field name used in
    // the failure message.
    target.vpCustomized = Utils.findRequiredViewAsType(source, R.id.vp_customized, "field 'vpCustomized'", ViewPager.class);
    target.llGuideCircle = Utils.findRequiredViewAsType(source, R.id.ll_guide_circle, "field 'llGuideCircle'", LinearLayout.class);
    target.tvCustomized = Utils.findRequiredViewAsType(source, R.id.tv_customized, "field 'tvCustomized'", TextView.class);
    target.tvChooseItem = Utils.findRequiredViewAsType(source, R.id.tv_choose_item, "field 'tvChooseItem'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvChoosedClass = Utils.findRequiredViewAsType(source, R.id.tv_choosed_class, "field 'tvChoosedClass'", TextView.class);
    target.tvChoosedTextbook = Utils.findRequiredViewAsType(source, R.id.tv_choosed_textbook, "field 'tvChoosedTextbook'", TextView.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.lvCustomized = Utils.findRequiredViewAsType(source, R.id.lv_customized, "field 'lvCustomized'", ListView.class);
    target.rlCustomizedContainer = Utils.findRequiredViewAsType(source, R.id.rl_customized_container, "field 'rlCustomizedContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizedPackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what makes a repeated unbind hit the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.vpCustomized = null;
    target.llGuideCircle = null;
    target.tvCustomized = null;
    target.tvChooseItem = null;
    target.ivBack = null;
    target.llContainer = null;
    target.tvChoosedClass = null;
    target.tvChoosedTextbook = null;
    target.tvReset = null;
    target.lvCustomized = null;
    target.rlCustomizedContainer = null;
  }
}
