/*
 * Binds WalletActivity's view fields to views looked up by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root. Each
 * lookup fails with an error naming the field if the id is missing or the view has the wrong type.
 * unbind may run only once: a second call throws because the activity reference is already
 * cleared.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class WalletActivity_ViewBinding implements Unbinder {
  public WalletActivity activity;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity activity) {
    // The decor view is the top of the window's hierarchy, so every id from the content layout can
    // be reached; the content layout must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity activity, View source) {
    this.activity = activity;

    // A missing or mistyped view throws here and stops the constructor, leaving the later fields
    // unset.
    activity.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    activity.tvBalanceValue = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'tvBalanceValue'", TextView.class);
    activity.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    activity.tvOnlineRecharge = Utils.findRequiredViewAsType(source, R.id.tv_online_recharge, "field 'tvOnlineRecharge'", TextView.class);
    activity.tvCardRecharge = Utils.findRequiredViewAsType(source, R.id.tv_card_recharge, "field 'tvCardRecharge'", TextView.class);
    activity.tvAddCoupon = Utils.findRequiredViewAsType(source, R.id.tv_add_coupon, "field 'tvAddCoupon'", TextView.class);
    activity.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    activity.iconHelp = Utils.findRequiredViewAsType(source, R.id.icon_help, "field 'iconHelp'", IconTextView.class);
    activity.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, which is what makes a repeat call fail the check
    // above.
    this.activity = null;

    // Nulling each field lets the views be collected even while the activity object is still
    // alive.
    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvBalanceValue = null;
    target.layoutTopbar = null;
    target.tvOnlineRecharge = null;
    target.tvCardRecharge = null;
    target.tvAddCoupon = null;
    target.tvBlank = null;
    target.iconHelp = null;
    target.ll = null;
  }
}
