/*
 * Attaches the rank row holder's avatar, nickname, rank, credits and jifen views, its divider and
 * its rl container to the views with matching ids under source, and clears all seven on unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvCreditRankAdapter$CreditRankViewHolder_ViewBinding implements Unbinder {
  public RvCreditRankAdapter.CreditRankViewHolder target;

  @UiThread
  public RvCreditRankAdapter$CreditRankViewHolder_ViewBinding(
      RvCreditRankAdapter.CreditRankViewHolder target, View source) {
    this.target = target;

    target.ivItemRankAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_rank_avatar, "field 'ivItemRankAvatar'", ImageView.class);
    target.tvItemRankNick = Utils.findRequiredViewAsType(source, R.id.tv_item_rank_nick, "field 'tvItemRankNick'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    // divider is looked up as a plain View, so it needs no cast and a view of any type with that
    // id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // rl must be a RelativeLayout, because the adapter replaces its layout params for the user's
    // own row.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvCreditRankAdapter.CreditRankViewHolder target = this.target;
    // Because target is nulled just after this check, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemRankAvatar = null;
    target.tvItemRankNick = null;
    target.tvRank = null;
    target.tvCredits = null;
    target.tvJifen = null;
    target.divider = null;
    target.rl = null;
  }
}
