/*
 * Attaches tvClass and ivBg of the condition list holder to their views under source, and clears
 * both on unbind so the holder no longer references them.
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

public class CustomizedConditionAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CustomizedConditionAdapter.ViewHolder target;

  @UiThread
  public CustomizedConditionAdapter$ViewHolder_ViewBinding(CustomizedConditionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizedConditionAdapter.ViewHolder target = this.target;
    // Since target is nulled right after this check, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClass = null;
    target.ivBg = null;
  }
}
