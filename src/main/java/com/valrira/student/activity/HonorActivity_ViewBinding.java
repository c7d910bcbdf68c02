/*
 * Connects an HonorActivity to its back icon, tab layout and view pager by looking each one up by
 * id in a source view, which defaults to the window's decor view. A missing id or a wrong view
 * class makes the constructor throw. unbind clears the three fields, and a second unbind throws
 * IllegalStateException because the first one nulled target.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.google.android.material.tabs.TabLayout;

public class HonorActivity_ViewBinding implements Unbinder {
  private HonorActivity target;

  @UiThread
  public HonorActivity_ViewBinding(HonorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HonorActivity_ViewBinding(HonorActivity target, View source) {
    // Kept so that unbind knows which activity's fields to clear.
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", IconTextView.class);
    target.tlHonor = Utils.findRequiredViewAsType(source, R.id.tl_honor, "field 'tlHonor'", TabLayout.class);
    target.vpHonor = Utils.findRequiredViewAsType(source, R.id.vp_honor, "field 'vpHonor'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HonorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tlHonor = null;
    target.vpHonor = null;
  }
}
