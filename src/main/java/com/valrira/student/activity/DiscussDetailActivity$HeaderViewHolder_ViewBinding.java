/*
 * Wires the header fields of DiscussDetailActivity.HeaderViewHolder to views inside a given source
 * view and clears them on unbind. There is no activity-based constructor, so the caller must pass
 * the header view itself; all ten ids are looked up within it and must exist with the stated
 * types, or construction fails. itvLike is cast to the app's IconTextView, so the header layout
 * must use that class for the like icon. unbind may run once; a second call throws because the
 * target has already been cleared.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

/**
 * Binds the header views of a discussion (the question itself), as ButterKnife's processor would
 * for DiscussDetailActivity.HeaderViewHolder.
 */
public class DiscussDetailActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private DiscussDetailActivity.HeaderViewHolder target;

  @UiThread
  public DiscussDetailActivity$HeaderViewHolder_ViewBinding(DiscussDetailActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvDiscussTime = Utils.findRequiredViewAsType(source, R.id.tv_discuss_time, "field 'tvDiscussTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.itvLike = Utils.findRequiredViewAsType(source, R.id.itv_like, "field 'itvLike'", IconTextView.class);
    target.tvSubCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_sub_comments_num, "field 'tvSubCommentsNum'", TextView.class);
    target.tvCommentLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_like_num, "field 'tvCommentLikeNum'", TextView.class);
    target.tvReplyDiscussNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_discuss_num, "field 'tvReplyDiscussNum'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below still
    // has a reference while the binding is already marked as released.
    DiscussDetailActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvDiscussTime = null;
    target.tvContent = null;
    target.itvLike = null;
    target.tvSubCommentsNum = null;
    target.tvCommentLikeNum = null;
    target.tvReplyDiscussNum = null;
    target.tvUserName = null;
    target.tvLevel = null;
    target.llContainer = null;
  }
}
