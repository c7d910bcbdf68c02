/*
 * Connects SettingActivity's view fields and click handler to the inflated layout. The constructor
 * looks up each required view by id in source, casts it to the field's type and assigns it to the
 * activity's public field. The eight clickable views also get a debounced listener that forwards
 * to onViewClicked, and they are kept in fields so unbind can detach them later. unbind clears the
 * activity's fields and those listeners, and it can run only once. Binding must happen after the
 * layout is set, because every lookup is required and fails when its id is absent.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.SwitchButton;
import com.valrira.student.view.TopBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to refuse a second call.
   */
  private SettingActivity target;

  /**
   * Clickable views are held apart from the activity fields, so unbind can still remove their
   * listeners after the activity's fields are cleared.
   */
  private View viewPivAbout;

  private View viewPivCheckUpdata;

  private View viewRlUser;

  private View viewPivAccountSafe;

  private View viewPivDirStore;

  private View viewPivClearCache;

  private View viewPivEvaluate;

  private View viewCvLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException that quotes the description string
    // when the id is missing or the view has another type.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvPhonenum = Utils.findRequiredViewAsType(source, R.id.tv_phonenum, "field 'tvPhonenum'", TextView.class);
    target.tvUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnlogin'", TextView.class);
    target.iconUserSet = Utils.findRequiredViewAsType(source, R.id.icon_user_set, "field 'iconUserSet'", IconTextView.class);
    // Clickable views are fetched and cast in two steps, so the same View can be kept for removing
    // its listener later.
    view = Utils.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onViewClicked'");
    target.rlUser = Utils.castView(view, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    viewRlUser = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled.
    // doClick passes the view to onViewClicked, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbNetSet = Utils.findRequiredViewAsType(source, R.id.sb_net_set, "field 'sbNetSet'", SwitchButton.class);
    target.rlNet = Utils.findRequiredViewAsType(source, R.id.rl_net, "field 'rlNet'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.piv_account_safe, "field 'pivAccountSafe' and method 'onViewClicked'");
    target.pivAccountSafe = Utils.castView(view, R.id.piv_account_safe, "field 'pivAccountSafe'", PersonalItemView.class);
    viewPivAccountSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_about, "field 'pivAbout' and method 'onViewClicked'");
    target.pivAbout = Utils.castView(view, R.id.piv_about, "field 'pivAbout'", PersonalItemView.class);
    viewPivAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_dir_store, "field 'pivDirStore' and method 'onViewClicked'");
    target.pivDirStore = Utils.castView(view, R.id.piv_dir_store, "field 'pivDirStore'", PersonalItemView.class);
    viewPivDirStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_clear_cache, "field 'pivClearCache' and method 'onViewClicked'");
    target.pivClearCache = Utils.castView(view, R.id.piv_clear_cache, "field 'pivClearCache'", PersonalItemView.class);
    viewPivClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_evaluate, "field 'pivEvaluate' and method 'onViewClicked'");
    target.pivEvaluate = Utils.castView(view, R.id.piv_evaluate, "field 'pivEvaluate'", PersonalItemView.class);
    viewPivEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_check_updata, "field 'pivCheckUpdata' and method 'onViewClicked'");
    target.pivCheckUpdata = Utils.castView(view, R.id.piv_check_updata, "field 'pivCheckUpdata'", PersonalItemView.class);
    viewPivCheckUpdata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scroll view is bound for the field only and gets no click listener.
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.cv_logout, "field 'cvLogout' and method 'onViewClicked'");
    target.cvLogout = Utils.castView(view, R.id.cv_logout, "field 'cvLogout'", CardView.class);
    viewCvLogout = view;
    // Every id registered here needs a case in onViewClicked's switch; a tap on an id with no case
    // falls to the default branch and does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The night-mode switch and its row get no click listener here; the switch's change listener
    // is set in SettingActivity.bindListener.
    target.sbNightStyle = Utils.findRequiredViewAsType(source, R.id.sb_night_style, "field 'sbNightStyle'", SwitchButton.class);
    target.rlNightStyle = Utils.findRequiredViewAsType(source, R.id.rl_night_style, "field 'rlNightStyle'", RelativeLayout.class);
  }

  /**
   * An override of unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be garbage-collected while the activity
    // object lives on.
    target.tb = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvPhonenum = null;
    target.tvUnlogin = null;
    target.iconUserSet = null;
    target.rlUser = null;
    target.sbNetSet = null;
    target.rlNet = null;
    target.pivAccountSafe = null;
    target.pivAbout = null;
    target.pivDirStore = null;
    target.pivClearCache = null;
    target.pivEvaluate = null;
    target.pivCheckUpdata = null;
    target.sv = null;
    target.cvLogout = null;
    target.sbNightStyle = null;
    target.rlNightStyle = null;

    // Each listener is removed before its reference is dropped, so a view kept elsewhere no longer
    // calls back into the activity.
    viewRlUser.setOnClickListener(null);
    viewRlUser = null;
    viewPivAccountSafe.setOnClickListener(null);
    viewPivAccountSafe = null;
    viewPivAbout.setOnClickListener(null);
    viewPivAbout = null;
    viewPivDirStore.setOnClickListener(null);
    viewPivDirStore = null;
    viewPivClearCache.setOnClickListener(null);
    viewPivClearCache = null;
    viewPivEvaluate.setOnClickListener(null);
    viewPivEvaluate = null;
    viewPivCheckUpdata.setOnClickListener(null);
    viewPivCheckUpdata = null;
    viewCvLogout.setOnClickListener(null);
    viewCvLogout = null;
  }
}
