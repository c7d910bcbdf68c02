/*
 * Fills the picType ImageView of a NewAdsAutoScrollView3.ViewHolder from an inflated item view by
 * id, and nulls it on unbind.
 */
package com.valrira.student.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class NewAdsAutoScrollView3$ViewHolder_ViewBinding implements Unbinder {
  private NewAdsAutoScrollView3.ViewHolder target;

  @UiThread
  public NewAdsAutoScrollView3$ViewHolder_ViewBinding(NewAdsAutoScrollView3.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or is not an ImageView. The quoted string names the field in
    // that error.
    target.picType = Utils.findRequiredViewAsType(source, R.id.pic_type, "field 'picType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAdsAutoScrollView3.ViewHolder target = this.target;
    // Only the first unbind succeeds; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picType = null;
  }
}
