/*
 * Binds the three views of the RvSynCourseAdapter2 chapter row, which are the video count text,
 * the chapter title and the arrow image, and clears them on unbind. Every lookup is required, so
 * the layout must have each id with the declared type or binding throws.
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
 * Binds the views of RvSynCourseAdapter2.ChapterViewHolder (the class ButterKnife.bind looks up for that holder).
 */
public class RvSynCourseAdapter2$ChapterViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null so that later calls are rejected.
   */
  private RvSynCourseAdapter2.ChapterViewHolder target;

  @UiThread
  public RvSynCourseAdapter2$ChapterViewHolder_ViewBinding(RvSynCourseAdapter2.ChapterViewHolder target, View source) {
    this.target = target;

    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSynCourseAdapter2.ChapterViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoNum = null;
    target.tvChapter = null;
    target.ivArrow = null;
  }
}
