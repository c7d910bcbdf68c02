/*
 * Looks up the chapter row's views in source by id and stores them in the holder's fields, then
 * clears those fields again on unbind. findRequiredViewAsType throws when an id is missing or has
 * the wrong type, naming the quoted field in the message.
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

/**
 * Binds the views of RvSynCourseAdapter.ChapterViewHolder (the class ButterKnife.bind looks up for that holder).
 */
public class RvSynCourseAdapter$ChapterViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. It becomes null after unbind, which is how a
   * second unbind is detected.
   */
  private RvSynCourseAdapter.ChapterViewHolder target;

  @UiThread
  public RvSynCourseAdapter$ChapterViewHolder_ViewBinding(RvSynCourseAdapter.ChapterViewHolder target, View source) {
    this.target = target;

    // tv_chapter and tv_video_num must be TextViews and iv_arrow an ImageView in the inflated row.
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSynCourseAdapter.ChapterViewHolder target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapter = null;
    target.tvVideoNum = null;
    target.ivArrow = null;
  }
}
