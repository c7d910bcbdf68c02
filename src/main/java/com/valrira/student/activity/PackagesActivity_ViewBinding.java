/*
 * Connects the packages screen's tab layout and pager fields, and its back button, to the
 * activity, and undoes this in unbind. The back click goes through a debouncing listener that
 * calls back(). The view is kept so that unbind can remove that listener.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.flyco.tablayout.SlidingTabLayout;

public class PackagesActivity_ViewBinding implements Unbinder {
  private PackagesActivity target;

  private View imgBackView;

  @UiThread
  public PackagesActivity_ViewBinding(PackagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackagesActivity_ViewBinding(final PackagesActivity target, View source) {
    this.target = target;

    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", SlidingTabLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    imgBackView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap calls back() once.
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
    PackagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlTab = null;
    target.vpList = null;

    // Removing the listener drops its reference to the activity before the view field is cleared.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
