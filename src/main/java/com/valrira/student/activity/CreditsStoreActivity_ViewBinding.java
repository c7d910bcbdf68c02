/*
 * Connects CreditsStoreActivity's view fields to the inflated layout. The constructor looks up
 * each view by id inside the source view and assigns it to the matching field;
 * findRequiredViewAsType throws if a view is missing or has the wrong type, and the field
 * description goes into that message. unbind later nulls the same fields and can run only once per
 * binding.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TasselsView;

public class CreditsStoreActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, and that null is how a second
   * unbind is detected.
   */
  private CreditsStoreActivity target;

  @UiThread
  public CreditsStoreActivity_ViewBinding(CreditsStoreActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditsStoreActivity_ViewBinding(CreditsStoreActivity target, View source) {
    // The target is stored before the lookups. The assignment order does not matter, since each
    // lookup is independent of the others.
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
    target.llCredits = Utils.findRequiredViewAsType(source, R.id.ll_credits, "field 'llCredits'", LinearLayout.class);
    target.ivChangeAddr = Utils.findRequiredViewAsType(source, R.id.iv_change_addr, "field 'ivChangeAddr'", ImageView.class);
    target.llShelfTime = Utils.findRequiredViewAsType(source, R.id.ll_shelf_time, "field 'llShelfTime'", LinearLayout.class);
    target.llCreditNeed = Utils.findRequiredViewAsType(source, R.id.ll_credit_need, "field 'llCreditNeed'", LinearLayout.class);
    target.llExchangeNum = Utils.findRequiredViewAsType(source, R.id.ll_exchange_num, "field 'llExchangeNum'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvCanExchangeCredits = Utils.findRequiredViewAsType(source, R.id.tv_can_exchange_credits, "field 'tvCanExchangeCredits'", TextView.class);
    target.tvAddrsNum = Utils.findRequiredViewAsType(source, R.id.tv_addrs_num, "field 'tvAddrsNum'", TextView.class);
    target.ivOrder1 = Utils.findRequiredViewAsType(source, R.id.iv_order1, "field 'ivOrder1'", ImageView.class);
    target.ivOrder2 = Utils.findRequiredViewAsType(source, R.id.iv_order2, "field 'ivOrder2'", ImageView.class);
    target.ivOrder3 = Utils.findRequiredViewAsType(source, R.id.iv_order3, "field 'ivOrder3'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tasselsView = Utils.findRequiredViewAsType(source, R.id.tassels, "field 'tasselsView'", TasselsView.class);
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ptrvGift = Utils.findRequiredViewAsType(source, R.id.ptrv_gift, "field 'ptrvGift'", PullToRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsStoreActivity target = this.target;
    // A second call fails fast instead of silently nulling fields that a later binding may have
    // set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the activity's views be released once they are no longer
    // shown.
    target.topbar = null;
    target.llCredits = null;
    target.ivChangeAddr = null;
    target.llShelfTime = null;
    target.llCreditNeed = null;
    target.llExchangeNum = null;
    target.rv = null;
    target.tvCanExchangeCredits = null;
    target.tvAddrsNum = null;
    target.ivOrder1 = null;
    target.ivOrder2 = null;
    target.ivOrder3 = null;
    target.ll = null;
    target.llEdit = null;
    target.rlTop = null;
    target.tasselsView = null;
    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ptrvGift = null;
  }
}
