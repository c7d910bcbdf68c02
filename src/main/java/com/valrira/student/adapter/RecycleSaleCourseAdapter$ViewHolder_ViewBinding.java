/*
 * Attaches the five views of a sale-course row holder, finding each by id and class in the item
 * view, and releases them on unbind. The picture here is a plain ImageView. The old price has a
 * separate line view next to it. After unbind the holder's fields are null and this binding no
 * longer references the holder.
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

public class RecycleSaleCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleSaleCourseAdapter.ViewHolder target;

  @UiThread
  public RecycleSaleCourseAdapter$ViewHolder_ViewBinding(RecycleSaleCourseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_old_price_line, "field 'tvOldPriceLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleSaleCourseAdapter.ViewHolder target = this.target;
    // unbind runs at most once. A second call finds target already cleared and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoursePic = null;
    target.tvCourseName = null;
    target.tvNowPrice = null;
    target.tvOldPrice = null;
    target.tvOldPriceLine = null;
  }
}
