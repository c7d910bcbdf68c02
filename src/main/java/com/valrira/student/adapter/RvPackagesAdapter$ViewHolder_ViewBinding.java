/*
 * Binds the six view fields of a packages row holder to the views with matching ids under a root
 * view, and nulls them on unbind. unbind may be called only once per binding.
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

public class RvPackagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvPackagesAdapter.ViewHolder holder;

  @UiThread
  public RvPackagesAdapter$ViewHolder_ViewBinding(RvPackagesAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws, naming the quoted field, if the id is missing from the row layout or has
    // another view type.
    holder.imgPackage = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'imgPackage'", ImageView.class);
    holder.tvBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_buyer_num, "field 'tvBuyerNum'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    holder.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    holder.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvPackagesAdapter.ViewHolder holder = this.holder;
    // The null holder marks a binding already cleared, so a repeated unbind throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.imgPackage = null;
    holder.tvBuyerNum = null;
    holder.tvTitle = null;
    holder.tvInfo = null;
    holder.tvNowPrice = null;
    holder.tvOldPrice = null;
  }
}
