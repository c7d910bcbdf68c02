/*
 * Connects six views of the order screen to fields of BuyOrderInfoActivity by id and clears them
 * again. The one-argument constructor looks the views up in the activity's decor view. The
 * two-argument form accepts any root view, for example a separately inflated layout. unbind drops
 * the activity reference first, so a second call throws instead of nulling the fields twice.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class BuyOrderInfoActivity_ViewBinding implements Unbinder {
  private BuyOrderInfoActivity target;

  @UiThread
  public BuyOrderInfoActivity_ViewBinding(BuyOrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyOrderInfoActivity_ViewBinding(BuyOrderInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is absent from the layout or the view has a
    // different class. A layout change therefore surfaces here rather than later as a null field.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.lvConfirmorder = Utils.findRequiredViewAsType(source, R.id.lv_confirmorder, "field 'lvConfirmorder'", ListView.class);
    target.tvSubmitOrder = Utils.findRequiredViewAsType(source, R.id.tv_submitOrder, "field 'tvSubmitOrder'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_priceTotal, "field 'tvPriceTotal'", TextView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottomBar, "field 'rlBottomBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyOrderInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.lvConfirmorder = null;
    target.tvSubmitOrder = null;
    target.tvPrice = null;
    target.tvPriceTotal = null;
    target.rlBottomBar = null;
  }
}
