/*
 * Binds the three views of a lottery row holder by id from an inflated item view and clears them
 * again on unbind. The constructor must run first, and unbind may be called only once for each
 * binding.
 */
package com.valrira.student.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LotteryAutoScrollView$RvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LotteryAutoScrollView.RvAdapter.ViewHolder target;

  @UiThread
  public LotteryAutoScrollView$RvAdapter$ViewHolder_ViewBinding(
      LotteryAutoScrollView.RvAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvLots = Utils.findRequiredViewAsType(source, R.id.tv_lots, "field 'tvLots'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryAutoScrollView.RvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvNick = null;
    target.tvLots = null;
  }
}
