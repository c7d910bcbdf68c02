/*
 * Resolves the views of MainRevisionActivity's layout by id, stores them in the activity's fields,
 * and clears those fields again on unbind. The single-argument constructor delegates to the
 * two-argument one with the window's decor view as root, so the content view must already be set.
 * Either constructor has to finish before the activity reads any bound field. Each lookup fails at
 * once if an id is missing or the view has the wrong class, and the quoted field name goes into
 * that error message.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MainRevisionActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks this binding as already cleared.
   */
  private MainRevisionActivity activity;

  @UiThread
  public MainRevisionActivity_ViewBinding(MainRevisionActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MainRevisionActivity_ViewBinding(MainRevisionActivity activity, View source) {
    this.activity = activity;

    activity.flMainContainer = Utils.findRequiredViewAsType(source, R.id.fl_main_container, "field 'flMainContainer'", FrameLayout.class);
    activity.ivHost = Utils.findRequiredViewAsType(source, R.id.iv_host, "field 'ivHost'", ImageView.class);
    activity.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
    activity.llHost = Utils.findRequiredViewAsType(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);
    activity.ivMyCourse = Utils.findRequiredViewAsType(source, R.id.iv_my_course, "field 'ivMyCourse'", ImageView.class);
    activity.tvMyCourse = Utils.findRequiredViewAsType(source, R.id.tv_my_course, "field 'tvMyCourse'", TextView.class);
    activity.llMyCourse = Utils.findRequiredViewAsType(source, R.id.ll_my_course, "field 'llMyCourse'", LinearLayout.class);
    activity.ivOrbit = Utils.findRequiredViewAsType(source, R.id.iv_orbit, "field 'ivOrbit'", ImageView.class);
    activity.tvOrbit = Utils.findRequiredViewAsType(source, R.id.tv_orbit, "field 'tvOrbit'", TextView.class);
    activity.llOrbit = Utils.findRequiredViewAsType(source, R.id.ll_orbit, "field 'llOrbit'", LinearLayout.class);
    activity.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    activity.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    activity.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    // viewRead is declared as a plain View, so findRequiredView is used instead, with no type
    // check or cast.
    activity.viewRead = Utils.findRequiredView(source, R.id.view_read, "field 'viewRead'");
    activity.llNav = Utils.findRequiredViewAsType(source, R.id.ll_nav, "field 'llNav'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainRevisionActivity activity = this.activity;
    // A second unbind on the same object throws here instead of silently doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Every field set in the constructor is nulled, so the activity no longer holds the views
    // after unbind.
    activity.flMainContainer = null;
    activity.ivHost = null;
    activity.tvHost = null;
    activity.llHost = null;
    activity.ivMyCourse = null;
    activity.tvMyCourse = null;
    activity.llMyCourse = null;
    activity.ivOrbit = null;
    activity.tvOrbit = null;
    activity.llOrbit = null;
    activity.ivMine = null;
    activity.tvMine = null;
    activity.llMine = null;
    activity.viewRead = null;
    activity.llNav = null;
  }
}
