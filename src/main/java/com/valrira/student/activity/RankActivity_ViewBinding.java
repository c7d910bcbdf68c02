/*
 * Binds RankActivity's view pager, TabLayout, background image, two side text views, icon and
 * nickname view, and releases them on unbind. The activity constructor searches from the window's
 * decor view, so the content view must already be set. ViewPager and TabLayout are cast to the
 * AndroidX and Material classes, so the layout must use exactly those classes for vp_activity_rank
 * and tl, otherwise the typed lookup fails at bind time.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valrira.student.R;

/**
 * Binds RankActivity's pager, tabs, header and top-bar views; the fields are nulled again on unbind.
 */
public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankActivity_ViewBinding(RankActivity target, View source) {
    this.target = target;

    target.vpActivityRank = Utils.findRequiredViewAsType(source, R.id.vp_activity_rank, "field 'vpActivityRank'", ViewPager.class);
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankActivity target = this.target;
    // A second unbind stops here rather than nulling fields of an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpActivityRank = null;
    target.tl = null;
    target.ivBg = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.ivIcon = null;
    target.tvNick = null;
  }
}
