/*
 * Binds the two views of a zero-price course row into its holder's fields by resource id, and
 * nulls them again in unbind. unbind clears the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvZeroPriceCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvZeroPriceCourseAdapter.ViewHolder target;

  @UiThread
  public RvZeroPriceCourseAdapter$ViewHolder_ViewBinding(RvZeroPriceCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the
    // inflated layout or the view has another class, so a layout change shows up here when the
    // holder is created.
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_item_zero_price_course, "field 'tvCourseName'", TextView.class);
    target.btnCourseState = Utils.findRequiredViewAsType(source, R.id.btn_item_zero_price_course, "field 'btnCourseState'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvZeroPriceCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourseName = null;
    target.btnCourseState = null;
  }
}
