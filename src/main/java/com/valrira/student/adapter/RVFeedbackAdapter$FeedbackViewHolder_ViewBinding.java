/*
 * Fills the three TextView fields of a FeedbackViewHolder from its item view by id and nulls them
 * on unbind. Every lookup is required, so item_feedback_content must contain tv_content, tv_time
 * and tv_reply as TextViews. llImages is not touched here, because the holder looks it up itself.
 */
package com.valrira.student.adapter;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

public class RVFeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  private RVFeedbackAdapter.FeedbackViewHolder target;

  public RVFeedbackAdapter$FeedbackViewHolder_ViewBinding(RVFeedbackAdapter.FeedbackViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
  }

  @Override
  public void unbind() {
    RVFeedbackAdapter.FeedbackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTime = null;
    target.tvReply = null;
  }
}
