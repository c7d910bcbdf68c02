/*
 * Binds the cover, title, video count and exercise count views of a
 * RvTopicCourseAdapter.ViewHolder from a row, and nulls them on unbind. The constructor looks up
 * each field by id in source with a class check. unbind clears the stored reference before the
 * fields, so it can succeed only once.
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

public class RvTopicCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvTopicCourseAdapter.ViewHolder viewHolder;

  @UiThread
  public RvTopicCourseAdapter$ViewHolder_ViewBinding(RvTopicCourseAdapter.ViewHolder target,
      View source) {
    this.viewHolder = target;
    // Throws with the field named in the message if img_cover is missing or is not an ImageView.
    target.imgCover = Utils.findRequiredViewAsType(source,R.id.img_cover,"field \'imgCover\'",ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source,R.id.tv_title,"field \'tvTitle\'",TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source,R.id.tv_video_num,"field \'tvVideoNum\'",TextView.class);
    target.tvQnum = Utils.findRequiredViewAsType(source,R.id.tv_qnum,"field \'tvQnum\'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvTopicCourseAdapter.ViewHolder viewHolder = this.viewHolder;
    if(viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // With the reference gone, any further unbind call fails the null check and throws.
      this.viewHolder = null;
      viewHolder.imgCover = null;
      viewHolder.tvTitle = null;
      viewHolder.tvVideoNum = null;
      viewHolder.tvQnum = null;
    }
  }
}
