/*
 * Binds MyClassNewActivity's five annotated view fields to their views by ID and clears them again
 * on unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;
import com.google.android.material.tabs.TabLayout;

public class MyClassNewActivity_ViewBinding implements Unbinder {
  private MyClassNewActivity target;

  @UiThread
  public MyClassNewActivity_ViewBinding(MyClassNewActivity target) {
    // With no explicit root, the window's decor view is searched, which holds the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyClassNewActivity_ViewBinding(MyClassNewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, and the text names the
    // field in that error.
    target.tl_class = Utils.findRequiredViewAsType(source, R.id.tl_class, "field 'tl_class'", TabLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.vp_class = Utils.findRequiredViewAsType(source, R.id.vp_class, "field 'vp_class'", ViewPager.class);
    target.layout_all = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layout_all'", RelativeLayout.class);
    target.fmNoNet = Utils.findRequiredViewAsType(source, R.id.fm_no_net, "field 'fmNoNet'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClassNewActivity target = this.target;
    // Unbinding twice throws; the target is dropped first, then each field is nulled so the views
    // can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl_class = null;
    target.topBar = null;
    target.vp_class = null;
    target.layout_all = null;
    target.fmNoNet = null;
  }
}
