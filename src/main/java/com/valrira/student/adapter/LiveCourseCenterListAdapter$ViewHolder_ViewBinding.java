/*
 * Wires a LiveCourseCenterListAdapter row holder to its views. The constructor looks up the name
 * and time labels by id in the row view, and unbind nulls both fields and drops the holder. A
 * missing view makes the lookup throw, with the quoted field description in the message.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LiveCourseCenterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveCourseCenterListAdapter.ViewHolder target;

  @UiThread
  public LiveCourseCenterListAdapter$ViewHolder_ViewBinding(LiveCourseCenterListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseCenterListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoName = null;
    target.tvLiveTime = null;
  }
}
