/*
 * Binds FreeActivity's tab strip and pager fields and connects the img_back view's clicks to
 * back(). unbind clears the fields and removes that listener. The one-argument constructor
 * searches the window decor view, so the content layout must already exist.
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

public class FreeActivity_ViewBinding implements Unbinder {
  private FreeActivity target;

  /**
   * img_back has no field on the activity, so this reference is the only way for unbind to reach
   * it.
   */
  private View backView;

  @UiThread
  public FreeActivity_ViewBinding(FreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeActivity_ViewBinding(final FreeActivity target, View source) {
    this.target = target;

    View view;
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", SlidingTabLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
    // The lookup throws if img_back is missing, because a method is bound to it even though no
    // field is.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so back() is not run twice for a double
    // tap.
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
    FreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because target is already null.
    this.target = null;

    target.stlTab = null;
    target.vpList = null;

    // Detaching the listener releases the reference from the back view to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
