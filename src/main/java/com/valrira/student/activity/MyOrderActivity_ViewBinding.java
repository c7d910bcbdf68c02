/*
 * Binds the order screen's views into MyOrderActivity by id and releases them on unbind. It looks
 * up the same icon_back, tv_title and tv_right ids as the shopping cart binding, plus a TabLayout,
 * a ViewPager and a root LinearLayout. Every lookup throws IllegalStateException if the id is
 * missing or the view has another type.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tablayoutActivityMyorder = Utils.findRequiredViewAsType(source, R.id.tablayout_activity_myorder, "field 'tablayoutActivityMyorder'", TabLayout.class);
    target.vpActivityMyorder = Utils.findRequiredViewAsType(source, R.id.vp_activity_myorder, "field 'vpActivityMyorder'", ViewPager.class);
    target.activityNewMyOrder = Utils.findRequiredViewAsType(source, R.id.activity_new_my_order, "field 'activityNewMyOrder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyOrderActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of returning
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tablayoutActivityMyorder = null;
    target.vpActivityMyorder = null;
    // After this the activity holds no reference to these views, and this binding holds none to
    // the activity.
    target.activityNewMyOrder = null;
  }
}
