/*
 * Binds the recharge option's text view and its two corner badge images by id, and nulls them on
 * unbind. A second unbind throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvRechargeMoneyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvRechargeMoneyAdapter.ViewHolder holder;

  @UiThread
  public RvRechargeMoneyAdapter$ViewHolder_ViewBinding(RvRechargeMoneyAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    holder.ivTopRightFlag = Utils.findRequiredViewAsType(source, R.id.iv_top_right_flag, "field 'ivTopRightFlag'", ImageView.class);
    // The field ivBottomLeftFlag is bound to the id iv_left_bottom_flag; the names differ in word
    // order.
    holder.ivBottomLeftFlag = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom_flag, "field 'ivBottomLeftFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvRechargeMoneyAdapter.ViewHolder holder = this.holder;
    // A null holder means this binding was already cleared.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvRecharge = null;
    holder.ivTopRightFlag = null;
    holder.ivBottomLeftFlag = null;
  }
}
