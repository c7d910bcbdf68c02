/*
 * Fills the two TextView fields of a NewAdsAutoScrollView.ViewHolder from an inflated item view by
 * id, and nulls them on unbind.
 */
package com.valrira.student.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class NewAdsAutoScrollView$ViewHolder_ViewBinding implements Unbinder {
  private NewAdsAutoScrollView.ViewHolder target;

  @UiThread
  public NewAdsAutoScrollView$ViewHolder_ViewBinding(NewAdsAutoScrollView.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted string names the field
    // in that error.
    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAdsAutoScrollView.ViewHolder target = this.target;
    // Only the first unbind succeeds; target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconType = null;
    target.tvTitle = null;
  }
}
