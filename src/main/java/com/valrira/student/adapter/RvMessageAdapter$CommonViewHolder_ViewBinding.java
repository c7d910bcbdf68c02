/*
 * Copies the views of one message row into a CommonViewHolder's public fields when it is built,
 * and clears them again in unbind. Each lookup is required, so a row layout that lacks any of
 * these ids fails at bind time with an error naming the field. unbind may run only once per
 * binding.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvMessageAdapter$CommonViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as released.
   */
  private RvMessageAdapter.CommonViewHolder target;

  @UiThread
  public RvMessageAdapter$CommonViewHolder_ViewBinding(RvMessageAdapter.CommonViewHolder target,
      View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cb_item, "field 'cbItem'", CheckBox.class);
    // These two stay plain View because the adapter only changes their visibility.
    target.cbViewBlank = Utils.findRequiredView(source, R.id.cb_view_blank, "field 'cbViewBlank'");
    target.firstDivider = Utils.findRequiredView(source, R.id.first_divider, "field 'firstDivider'");
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvMessageAdapter.CommonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call hits the check above.
    this.target = null;

    target.contentView = null;
    target.tvIcon = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.cbItem = null;
    target.cbViewBlank = null;
    target.firstDivider = null;
    target.tvBadge = null;
  }
}
