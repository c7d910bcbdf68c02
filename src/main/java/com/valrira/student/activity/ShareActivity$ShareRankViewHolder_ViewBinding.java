/*
 * Extends the share-row binding with the fields of ShareActivity.ShareRankViewHolder, such as the
 * credits, rank, avatar and share-title views. The superclass constructor runs first with the same
 * target and source, so its ids must also be present in source; then the ten ids here are looked
 * up and cast. unbind reverses the order: it clears this class's fields and its own reference
 * first, then calls super.unbind to release the inherited ones.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valrira.student.R;

/**
 * Binds the personal-rank card fields on top of the share row bound by the superclass.
 */
public class ShareActivity$ShareRankViewHolder_ViewBinding extends ShareActivity$ShareLayoutViewHolder_ViewBinding {
  /**
   * This class's own bound flag: non-null until unbind, which nulls it before handing on to
   * super.unbind.
   */
  private ShareActivity.ShareRankViewHolder viewHolder3;

  @UiThread
  public ShareActivity$ShareRankViewHolder_ViewBinding(ShareActivity.ShareRankViewHolder target,
      View source) {
    super(target, source);
    // Stored only after super returns, so a failed lookup in the superclass leaves this binding
    // without a target.
    viewHolder3 = target;

    target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivAva = Utils.findRequiredViewAsType(source, R.id.iv_ava, "field 'ivAva'", ImageView.class);
    target.tvFromRank = Utils.findRequiredViewAsType(source, R.id.tv_from_rank, "field 'tvFromRank'", TextView.class);
    target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareActivity.ShareRankViewHolder viewHolder = viewHolder3;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    viewHolder3 = null;

    viewHolder.tvCridits = null;
    viewHolder.llContent = null;
    viewHolder.ivAva = null;
    viewHolder.tvFromRank = null;
    viewHolder.rlShareContent = null;
    viewHolder.tvShareTitle = null;
    viewHolder.btnCancel = null;
    viewHolder.userName = null;
    viewHolder.tvContent = null;
    viewHolder.tvRank = null;

    // Called last, after this class's fields are cleared; a repeated unbind already threw above,
    // so the superclass is reached once per binding.
    super.unbind();
  }
}
