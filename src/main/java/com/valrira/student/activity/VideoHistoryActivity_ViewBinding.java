/*
 * Assigns VideoHistoryActivity's one view field, rvVideoHistory, from its layout, and clears it on
 * unbind. The lookup must find a RecyclerView with that id, and unbind may be called only once.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class VideoHistoryActivity_ViewBinding implements Unbinder {
  private VideoHistoryActivity target;

  /**
   * Searches the activity's decor view, so the content view must already be set.
   */
  @UiThread
  public VideoHistoryActivity_ViewBinding(VideoHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoHistoryActivity_ViewBinding(VideoHistoryActivity target, View source) {
    this.target = target;

    target.rvVideoHistory = Utils.findRequiredViewAsType(source, R.id.rv_video_history, "field 'rvVideoHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoHistoryActivity target = this.target;
    // Null here means the binding was already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideoHistory = null;
  }
}
