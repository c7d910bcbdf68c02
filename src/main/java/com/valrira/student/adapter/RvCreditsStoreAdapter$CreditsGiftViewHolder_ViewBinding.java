/*
 * Binds the four view fields of RvCreditsStoreAdapter.CreditsGiftViewHolder to the views of one
 * inflated gift row and clears them again. The constructor looks each view up by id and type.
 * unbind nulls the fields and the holder reference, so a second unbind call throws.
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

public class RvCreditsStoreAdapter$CreditsGiftViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which marks the binding as already cleared.
   */
  private RvCreditsStoreAdapter.CreditsGiftViewHolder target;

  @UiThread
  public RvCreditsStoreAdapter$CreditsGiftViewHolder_ViewBinding(
      RvCreditsStoreAdapter.CreditsGiftViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class fails right away with an exception that names the
    // field.
    target.ivGiftImg = Utils.findRequiredViewAsType(source, R.id.iv_gift_img, "field 'ivGiftImg'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftCredits = Utils.findRequiredViewAsType(source, R.id.tv_gift_credits, "field 'tvGiftCredits'", TextView.class);
    target.tvExchangeRecord = Utils.findRequiredViewAsType(source, R.id.tv_exchange_record, "field 'tvExchangeRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvCreditsStoreAdapter.CreditsGiftViewHolder target = this.target;
    // Guards against unbinding twice; nothing is reset on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGiftImg = null;
    target.tvGiftName = null;
    target.tvGiftCredits = null;
    target.tvExchangeRecord = null;
  }
}
