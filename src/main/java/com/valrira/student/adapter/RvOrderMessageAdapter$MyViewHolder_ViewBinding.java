/*
 * Binds the ten views of an order-message row into the holder's public fields, and clears them
 * again on unbind(). Most lookups check the view type. The two spacer/badge views are kept as
 * plain Views.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvOrderMessageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RvOrderMessageAdapter.MyViewHolder target;

  @UiThread
  public RvOrderMessageAdapter$MyViewHolder_ViewBinding(RvOrderMessageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.negative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'negative'", TextView.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'positive'", TextView.class);
    // No type check here, because the field is declared as a plain View.
    target.cbViewBlank = Utils.findRequiredView(source, R.id.cb_view_blank, "field 'cbViewBlank'");
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", ImageView.class);
    // Also a plain View; the adapter only toggles its visibility.
    target.view_badge = Utils.findRequiredView(source, R.id.view_badge, "field 'view_badge'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cb_item, "field 'cbItem'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvOrderMessageAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, so the binding must be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.negative = null;
    target.positive = null;
    target.cbViewBlank = null;
    target.tvIcon = null;
    target.view_badge = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.contentView = null;
    target.cbItem = null;
  }
}
