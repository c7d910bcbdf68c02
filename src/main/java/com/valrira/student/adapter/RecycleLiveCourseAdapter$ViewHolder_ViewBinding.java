/*
 * Looks up the five views of a live-course card by id inside the source view and stores them in
 * the holder's public fields. unbind drops the holder reference and then nulls those five fields.
 * Because the reference is gone after the first call, a second unbind throws
 * IllegalStateException.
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
import com.valrira.student.view.IconTextView;

public class RecycleLiveCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleLiveCourseAdapter.ViewHolder target;

  @UiThread
  public RecycleLiveCourseAdapter$ViewHolder_ViewBinding(RecycleLiveCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvWhichEp = Utils.findRequiredViewAsType(source, R.id.tv_which_ep, "field 'tvWhichEp'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    // Like the other lookups, this throws when the id is absent or the view is not an
    // IconTextView, and it names the field in the error.
    target.itvLiving = Utils.findRequiredViewAsType(source, R.id.itv_living, "field 'itvLiving'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleLiveCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail instead of running twice.
    this.target = null;

    target.ivCoursePic = null;
    target.tvCourseName = null;
    target.tvWhichEp = null;
    target.tvLiveTime = null;
    target.itvLiving = null;
  }
}
