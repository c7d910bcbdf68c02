/*
 * Looks up each view of the shopping cart screen by id, stores it into the matching field of
 * MShoppingCartActivity, and clears those same fields on unbind. The constructor needs a source
 * view whose layout is already inflated, because every lookup is required. ButterKnife's
 * Utils.findRequiredViewAsType throws IllegalStateException when an id is absent or the view is
 * not of the given class, and uses the description string to name the field. The binding holds the
 * activity in target until unbind drops it.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

public class MShoppingCartActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as a sign that it
   * already ran.
   */
  private MShoppingCartActivity target;

  public MShoppingCartActivity_ViewBinding(MShoppingCartActivity target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.textViewShoppingcartLine2 = Utils.findRequiredViewAsType(source, R.id.textView_shoppingcart_line2, "field 'textViewShoppingcartLine2'", TextView.class);
    target.ivSelectall = Utils.findRequiredViewAsType(source, R.id.iv_selectall, "field 'ivSelectall'", ImageView.class);
    target.tvSelectall = Utils.findRequiredViewAsType(source, R.id.tv_selectall, "field 'tvSelectall'", TextView.class);
    target.relativelayoutShoppingcartSelectAll = Utils.findRequiredViewAsType(source, R.id.relativelayout_shoppingcart_selectAll, "field 'relativelayoutShoppingcartSelectAll'", RelativeLayout.class);
    target.tvAccounts = Utils.findRequiredViewAsType(source, R.id.tv_accounts, "field 'tvAccounts'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.relativelayoutShoppingcartBottomBar = Utils.findRequiredViewAsType(source, R.id.relativelayout_shoppingcart_bottomBar, "field 'relativelayoutShoppingcartBottomBar'", RelativeLayout.class);
    // Looked up as a RecyclerView, so the view with this id must be a RecyclerView or construction
    // fails.
    target.rvActivityShoppingcart = Utils.findRequiredViewAsType(source, R.id.rv_activity_shoppingcart, "field 'rvActivityShoppingcart'", RecyclerView.class);
    target.activityMshopingCart = Utils.findRequiredViewAsType(source, R.id.activity_mshoping_cart, "field 'activityMshopingCart'", RelativeLayout.class);
    // Lookups run in order, so if an earlier one throws, the fields already assigned stay set and
    // the later ones are never touched.
    target.frameLayoutShoppingcartNoCourse = Utils.findRequiredViewAsType(source, R.id.frameLayout_shoppingcart_noCourse, "field 'frameLayoutShoppingcartNoCourse'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MShoppingCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so a second unbind throws at the check above instead of
    // nulling fields that are already null.
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.textViewShoppingcartLine2 = null;
    target.ivSelectall = null;
    target.tvSelectall = null;
    target.relativelayoutShoppingcartSelectAll = null;
    target.tvAccounts = null;
    target.tvPrice = null;
    target.tvDelete = null;
    target.relativelayoutShoppingcartBottomBar = null;
    target.rvActivityShoppingcart = null;
    target.activityMshopingCart = null;
    target.frameLayoutShoppingcartNoCourse = null;
  }
}
