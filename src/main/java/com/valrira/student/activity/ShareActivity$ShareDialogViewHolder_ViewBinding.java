/*
 * Binds the views of the exercise-result share card to a ShareDialogViewHolder, which
 * ShareActivity.showShareDialog then fills in. The base binding looks up the four share buttons
 * and the cancel text first. This class then looks up eleven card views by id. Each lookup throws
 * if the inflated layout lacks that id or holds another view type. unbind may run only once: it
 * clears the stored target, nulls every field set here and then lets the base clear its own
 * fields.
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

public class ShareActivity$ShareDialogViewHolder_ViewBinding extends ShareActivity$ShareLayoutViewHolder_ViewBinding {
  private ShareActivity.ShareDialogViewHolder viewHolder3;

  @UiThread
  public ShareActivity$ShareDialogViewHolder_ViewBinding(ShareActivity.ShareDialogViewHolder target,
      View source) {
    super(target, source);
    viewHolder3 = target;

    // Ids must match views in the source view; for the result dialog that is the inflated
    // alertdialog_share_do_question_result layout.
    target.ivAva = Utils.findRequiredViewAsType(source, R.id.iv_ava, "field 'ivAva'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
    target.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvFromRank = Utils.findRequiredViewAsType(source, R.id.tv_from_rank, "field 'tvFromRank'", TextView.class);
    target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareActivity.ShareDialogViewHolder viewHolder = viewHolder3;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a repeat call reaches the exception above.
    viewHolder3 = null;

    viewHolder.ivAva = null;
    viewHolder.userName = null;
    viewHolder.tvContent = null;
    viewHolder.tvCridits = null;
    viewHolder.tvCorrectDegree = null;
    viewHolder.llContent = null;
    viewHolder.tvFromRank = null;
    viewHolder.rlShareContent = null;
    viewHolder.tvShareTitle = null;
    viewHolder.btnCancel = null;
    viewHolder.ivTag = null;

    super.unbind();
  }
}
