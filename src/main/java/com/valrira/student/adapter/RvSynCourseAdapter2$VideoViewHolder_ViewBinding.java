/*
 * Fills the RvSynCourseAdapter2 video row holder with thirteen required views. Besides the video,
 * exercise and lock parts, it binds the download state through tvDownloadStatus, ivToDownload and
 * the llDownload area, plus tvLastLearnedFlag. The constructor is marked for the UI thread, and
 * unbind may be called once. unbind clears every field so the holder keeps no view references.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

/**
 * Binds the views of RvSynCourseAdapter2.VideoViewHolder (the class ButterKnife.bind looks up for that holder).
 */
public class RvSynCourseAdapter2$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and the null check in unbind relies on this.
   */
  private RvSynCourseAdapter2.VideoViewHolder target;

  @UiThread
  public RvSynCourseAdapter2$VideoViewHolder_ViewBinding(RvSynCourseAdapter2.VideoViewHolder target, View source) {
    this.target = target;

    target.ivFreeFlag = Utils.findRequiredViewAsType(source, R.id.iv_free_flag, "field 'ivFreeFlag'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvExerciseStatus = Utils.findRequiredViewAsType(source, R.id.tv_exercise_status, "field 'tvExerciseStatus'", TextView.class);
    // tv_download_status must be a TextView, and iv_to_download below must be an ImageView, so the
    // layout has to provide both download views.
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
    target.ivToVideo = Utils.findRequiredViewAsType(source, R.id.iv_to_video, "field 'ivToVideo'", ImageView.class);
    target.ivToExercise = Utils.findRequiredViewAsType(source, R.id.iv_to_exercise, "field 'ivToExercise'", ImageView.class);
    target.ivToDownload = Utils.findRequiredViewAsType(source, R.id.iv_to_download, "field 'ivToDownload'", ImageView.class);
    // tv_last_learned_flag is looked up as a TextView and must be present in every video row, even
    // rows that never show it.
    target.tvLastLearnedFlag = Utils.findRequiredViewAsType(source, R.id.tv_last_learned_flag, "field 'tvLastLearnedFlag'", TextView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    // The exercise, download and video areas must all be LinearLayouts.
    target.llExercise = Utils.findRequiredViewAsType(source, R.id.ll_exercise, "field 'llExercise'", LinearLayout.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSynCourseAdapter2.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind throws instead of nulling the fields
    // again.
    this.target = null;

    target.ivFreeFlag = null;
    target.tvVideo = null;
    target.tvExerciseStatus = null;
    target.tvDownloadStatus = null;
    target.tvVideoLength = null;
    target.ivToVideo = null;
    target.ivToExercise = null;
    target.ivToDownload = null;
    target.tvLastLearnedFlag = null;
    target.ivLock = null;
    target.llExercise = null;
    target.llDownload = null;
    target.llVideo = null;
  }
}
