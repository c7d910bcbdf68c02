/*
 * Fills the cover, title and track-count views of an audio album row by id, and nulls the three
 * fields in unbind. Bindings can be cleared once; a second unbind throws IllegalStateException
 * because the target is already null.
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

public class TopicCourseFmAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicCourseFmAdapter.ViewHolder target;

  @UiThread
  public TopicCourseFmAdapter$ViewHolder_ViewBinding(TopicCourseFmAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view has another class.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTrackCount = Utils.findRequiredViewAsType(source, R.id.tv_track_count, "field 'tvTrackCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCourseFmAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.tvTitle = null;
    target.tvTrackCount = null;
  }
}
