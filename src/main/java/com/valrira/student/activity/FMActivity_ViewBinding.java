/*
 * Connects FMActivity's tab strip and ViewPager fields to the views with ids stl_tab and vp,
 * searching under the window's decor view unless a source view is given, and sets both fields back
 * to null on unbind.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.flyco.tablayout.SlidingTabLayout;

public class FMActivity_ViewBinding implements Unbinder {
  private FMActivity target;

  @UiThread
  public FMActivity_ViewBinding(FMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FMActivity_ViewBinding(FMActivity target, View source) {
    this.target = target;

    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMActivity target = this.target;
    // target is set to null by the first unbind, so a second call on the same object fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlTab = null;
    target.vp = null;
  }
}
