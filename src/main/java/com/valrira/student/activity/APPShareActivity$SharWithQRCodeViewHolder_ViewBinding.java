/*
 * Binds the views of the QR-code share holder. The constructor first lets the parent binding fill
 * the inherited fields, then looks up four views in the inflated layout and stores them on the
 * holder; unbind clears them before handing off to the parent.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class APPShareActivity$SharWithQRCodeViewHolder_ViewBinding extends APPShareActivity$ShareLayoutViewHolder_ViewBinding {
    private APPShareActivity.SharWithQRCodeViewHolder holder;

    @UiThread
    public APPShareActivity$SharWithQRCodeViewHolder_ViewBinding(APPShareActivity.SharWithQRCodeViewHolder target, View source) {
        super(target, source);

        this.holder = target;

        target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
        target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_user_qrcode, "field 'ivQRCode'", ImageView.class);
        target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        // Unlike the result-share dialog, the cancel control here is an ImageView under iv_cancel.
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'btnCancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        APPShareActivity.SharWithQRCodeViewHolder holder = this.holder;
        // A second unbind finds the holder already nulled and throws, so each binding can be
        // cleared only once.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.rlShareContent = null;
        holder.ivQRCode = null;
        holder.tvShareTitle = null;
        holder.btnCancel = null;

        super.unbind();
    }
}
