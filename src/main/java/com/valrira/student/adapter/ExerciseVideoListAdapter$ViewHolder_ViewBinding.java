/*
 * Binds the three views of an ExerciseVideoListAdapter.ViewHolder from an inflated row and
 * releases them, following ButterKnife's Unbinder contract. Each required view is looked up by id
 * and cast to its field type. unbind nulls the binding's reference and then each field, and it
 * throws if called again.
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

public class ExerciseVideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseVideoListAdapter.ViewHolder target;

  @UiThread
  public ExerciseVideoListAdapter$ViewHolder_ViewBinding(ExerciseVideoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivVideoPic = Utils.findRequiredViewAsType(source, R.id.iv_video_pic, "field 'ivVideoPic'", ImageView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseVideoListAdapter.ViewHolder target = this.target;
    // target is null only after an earlier unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoPic = null;
    target.tvVideoTime = null;
    target.tvVideoTitle = null;
  }
}
