/*
 * Attaches tvTitle, tvDesc, iv and tvDate of the ads holder to the views with matching ids under
 * source, and sets all four back to null on unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvAdsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RvAdsAdapter.ViewHolder target;

  @UiThread
  public RvAdsAdapter$ViewHolder_ViewBinding(RvAdsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the item layout or holds
    // another view type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdsAdapter.ViewHolder target = this.target;
    // target is nulled right after this check, so unbind succeeds only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.iv = null;
    target.tvDate = null;
  }
}
