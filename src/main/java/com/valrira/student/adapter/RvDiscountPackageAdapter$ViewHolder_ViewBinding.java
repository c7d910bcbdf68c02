/*
 * Wires the six view fields of a discount package row holder to the views of its inflated layout,
 * then clears them again on unbind. The constructor looks up each view by id and type and stores
 * it on the holder. The binding is live only while target is set: the first unbind nulls it, so
 * that call is the only one that succeeds.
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

public class RvDiscountPackageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvDiscountPackageAdapter.ViewHolder target;

  @UiThread
  public RvDiscountPackageAdapter$ViewHolder_ViewBinding(RvDiscountPackageAdapter.ViewHolder target,
                                                         View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, and the quoted field name appears in that error.
    target.imgPackage = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'imgPackage'", ImageView.class);
    target.tvBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_buyer_num, "field 'tvBuyerNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvDiscountPackageAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding reaches this check and throws, because the first call
    // already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPackage = null;
    target.tvBuyerNum = null;
    target.tvTitle = null;
    target.tvInfo = null;
    target.tvNowPrice = null;
    target.tvOldPrice = null;
  }
}
