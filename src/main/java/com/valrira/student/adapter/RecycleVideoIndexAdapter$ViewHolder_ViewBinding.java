/*
 * Finds the container and index label of a video-index row holder by id and class in its item
 * view, and nulls both fields on unbind. The binding keeps the holder only until unbind. unbind
 * may run once; a repeat call throws because target is already null.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RecycleVideoIndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleVideoIndexAdapter.ViewHolder target;

  @UiThread
  public RecycleVideoIndexAdapter$ViewHolder_ViewBinding(RecycleVideoIndexAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvVideoIndex = Utils.findRequiredViewAsType(source, R.id.tv_video_index, "field 'tvVideoIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleVideoIndexAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.tvVideoIndex = null;
  }
}
