/*
 * Binds each annotated view field of an adapter row holder to the view with the matching id inside
 * the row's root view, and clears those fields again on unbind. The constructor looks up fifteen
 * views with Utils.findRequiredViewAsType or Utils.findRequiredView, which fail if a view is
 * missing or, for the typed calls, of the wrong type; the quoted field name is the label used in
 * that failure. unbind must be called at most once, because it drops the stored target before
 * nulling the fields.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class VideoDetailNormalDiscussAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. A null value marks the binding as already cleared.
   */
  private VideoDetailNormalDiscussAdapter.ViewHolder target;

  @UiThread
  public VideoDetailNormalDiscussAdapter$ViewHolder_ViewBinding(
      VideoDetailNormalDiscussAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvDiscussTime = Utils.findRequiredViewAsType(source, R.id.tv_discuss_time, "field 'tvDiscussTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
    target.tvSubCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_sub_comments_num, "field 'tvSubCommentsNum'", TextView.class);
    target.itvLike = Utils.findRequiredViewAsType(source, R.id.itv_like, "field 'itvLike'", IconTextView.class);
    target.tvCommentLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_like_num, "field 'tvCommentLikeNum'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // The divider field is a plain View, so the untyped lookup is used and no cast is checked.
    target.viewDividerLine = Utils.findRequiredView(source, R.id.view_divider_line, "field 'viewDividerLine'");
    // The four stubs are bound as ViewStub objects. Their inflated reply layouts are not bound
    // here; the adapter looks those up by id after it shows a stub.
    target.firstReplyItemStub = Utils.findRequiredViewAsType(source, R.id.first_reply_item_stub, "field 'firstReplyItemStub'", ViewStub.class);
    target.firstDeleteReplyItemStub = Utils.findRequiredViewAsType(source, R.id.first_delete_reply_item_stub, "field 'firstDeleteReplyItemStub'", ViewStub.class);
    target.secondReplyItemStub = Utils.findRequiredViewAsType(source, R.id.second_reply_item_stub, "field 'secondReplyItemStub'", ViewStub.class);
    target.secondDeleteReplyItemStub = Utils.findRequiredViewAsType(source, R.id.second_delete_reply_item_stub, "field 'secondDeleteReplyItemStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailNormalDiscussAdapter.ViewHolder target = this.target;
    // A second unbind call finds the target already null and throws, so the caller must pair
    // exactly one unbind with each construction.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the holder even
    // though the fields are reset through the local copy.
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvLevel = null;
    target.tvDiscussTime = null;
    target.tvContent = null;
    target.llInfoContainer = null;
    target.tvSubCommentsNum = null;
    target.itvLike = null;
    target.tvCommentLikeNum = null;
    target.llContainer = null;
    target.viewDividerLine = null;
    target.firstReplyItemStub = null;
    target.firstDeleteReplyItemStub = null;
    target.secondReplyItemStub = null;
    target.secondDeleteReplyItemStub = null;
  }
}
