/*
 * Binds the views of the result-share dialog holder to the inflated layout. The constructor runs
 * the parent binding first, then fetches eleven views by id with findRequiredViewAsType, which
 * throws if an id is absent or has another type, so the layout must define all of them. unbind
 * reverses this: it nulls the holder reference and each bound field, then lets the parent clear
 * the inherited ones.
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

public class APPShareActivity$ShareDialogViewHolder_ViewBinding extends APPShareActivity$ShareLayoutViewHolder_ViewBinding {
    private APPShareActivity.ShareDialogViewHolder holder;

    @UiThread
    public APPShareActivity$ShareDialogViewHolder_ViewBinding(APPShareActivity.ShareDialogViewHolder target, View source) {
        super(target, source);

        // The holder is kept so unbind can reach the same fields later; it also records whether
        // the bindings are still live.
        this.holder = target;

        target.ivAva = Utils.findRequiredViewAsType(source, R.id.iv_ava, "field 'ivAva'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
        target.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvFromRank = Utils.findRequiredViewAsType(source, R.id.tv_from_rank, "field 'tvFromRank'", TextView.class);
        target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
        target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        // Here the cancel control is a TextView under btn_cancel, matching the field type declared
        // in ShareDialogViewHolder.
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    }

    @Override
    public void unbind() {
        APPShareActivity.ShareDialogViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields means any later unbind call hits the check
        // above and throws.
        this.holder = null;

        holder.ivAva = null;
        holder.userName = null;
        holder.tvContent = null;
        holder.tvCridits = null;
        holder.tvCorrectDegree = null;
        holder.llContent = null;
        holder.tvFromRank = null;
        holder.rlShareContent = null;
        holder.tvShareTitle = null;
        holder.btnCancel = null;
        holder.ivTag = null;

        super.unbind();
    }
}
