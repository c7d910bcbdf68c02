/*
 * Fills the video row holder with nine views: the video title and length, the free and lock flags,
 * the arrows to the video and to the exercise, the exercise status text, and the two LinearLayout
 * areas for video and exercise. Every id is required, so the row layout must contain each one with
 * the declared type. unbind nulls every field and throws if called again.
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
 * Binds the views of RvSynCourseAdapter.VideoViewHolder (the class ButterKnife.bind looks up for that holder).
 */
public class RvSynCourseAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and the null check there makes a repeated unbind throw.
   */
  private RvSynCourseAdapter.VideoViewHolder target;

  @UiThread
  public RvSynCourseAdapter$VideoViewHolder_ViewBinding(RvSynCourseAdapter.VideoViewHolder target, View source) {
    this.target = target;

    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
    target.ivFreeFlag = Utils.findRequiredViewAsType(source, R.id.iv_free_flag, "field 'ivFreeFlag'", ImageView.class);
    target.ivToVideo = Utils.findRequiredViewAsType(source, R.id.iv_to_video, "field 'ivToVideo'", ImageView.class);
    // llVideo and llExercise are typed LinearLayout, so those ids must sit on LinearLayout views,
    // not just any ViewGroup.
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    target.tvExerciseStatus = Utils.findRequiredViewAsType(source, R.id.tv_exercise_status, "field 'tvExerciseStatus'", TextView.class);
    target.ivToExercise = Utils.findRequiredViewAsType(source, R.id.iv_to_exercise, "field 'ivToExercise'", ImageView.class);
    target.llExercise = Utils.findRequiredViewAsType(source, R.id.ll_exercise, "field 'llExercise'", LinearLayout.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSynCourseAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is copied to a local and cleared before the fields, so this binding no longer
    // holds the holder once unbind returns.
    this.target = null;

    target.tvVideo = null;
    target.tvVideoLength = null;
    target.ivFreeFlag = null;
    target.ivToVideo = null;
    target.llVideo = null;
    target.tvExerciseStatus = null;
    target.ivToExercise = null;
    target.llExercise = null;
    target.ivLock = null;
  }
}
