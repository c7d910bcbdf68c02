/*
 * Wires a LiveCourseListAdapter row holder to its six views, looking each up by id in the row and
 * casting it to the field's type. The cover is an ImageView, the live marker an IconTextView and
 * the other four are TextViews. unbind nulls every field and drops the holder reference so the
 * views can be released.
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

public class LiveCourseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveCourseListAdapter.ViewHolder target;

  @UiThread
  public LiveCourseListAdapter$ViewHolder_ViewBinding(LiveCourseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id throws with the quoted field name in the message, so the row layout must
    // contain all six views.
    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvCourseDesc = Utils.findRequiredViewAsType(source, R.id.tv_course_desc, "field 'tvCourseDesc'", TextView.class);
    target.tvWhichEp = Utils.findRequiredViewAsType(source, R.id.tv_which_ep, "field 'tvWhichEp'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.itvLiving = Utils.findRequiredViewAsType(source, R.id.itv_living, "field 'itvLiving'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoursePic = null;
    target.tvCourseName = null;
    target.tvCourseDesc = null;
    target.tvWhichEp = null;
    target.tvLiveTime = null;
    target.itvLiving = null;
  }
}
