/*
 * Wires a CalenderGridAdapter.ViewHolder to its four views and later clears them. ButterKnife.bind
 * in the holder's constructor reaches this class, whose constructor looks each view up by id in
 * the source view and casts it. unbind nulls the same fields so the holder stops referencing the
 * views.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CalenderGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalenderGridAdapter.ViewHolder holder;

  @UiThread
  public CalenderGridAdapter$ViewHolder_ViewBinding(CalenderGridAdapter.ViewHolder target,
      View source) {
    holder = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the layout or the view has another type.
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.flDate = Utils.findRequiredViewAsType(source, R.id.fl_date, "field 'flDate'", RelativeLayout.class);
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalenderGridAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      // A second unbind finds the holder already null and fails here rather than silently clearing
      // nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivSelected = null;
    holder.tvDate = null;
    holder.flDate = null;
    holder.ivCourse = null;
  }
}
