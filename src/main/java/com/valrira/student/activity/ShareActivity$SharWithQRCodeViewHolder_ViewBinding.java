/*
 * Binds the views of the QR-code share card to a SharWithQRCodeViewHolder and clears them again.
 * The base constructor runs first and fills the share-button fields. Then this class fills the
 * card, QR image, title and close icon. unbind clears this level and then calls the base unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class ShareActivity$SharWithQRCodeViewHolder_ViewBinding extends ShareActivity$ShareLayoutViewHolder_ViewBinding {
  /**
   * Kept here because the base class's target field is private. It becomes null once unbind has
   * run.
   */
  private ShareActivity.SharWithQRCodeViewHolder viewHolder2;

  @UiThread
  public ShareActivity$SharWithQRCodeViewHolder_ViewBinding(ShareActivity.SharWithQRCodeViewHolder target,
      View source) {
    super(target, source);
    viewHolder2 = target;

    target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_user_qrcode, "field 'ivQRCode'", ImageView.class);
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'btnCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareActivity.SharWithQRCodeViewHolder viewHolder = viewHolder2;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling it before the fields makes a second unbind fail at the check above.
    viewHolder2 = null;

    viewHolder.rlShareContent = null;
    viewHolder.ivQRCode = null;
    viewHolder.tvShareTitle = null;
    viewHolder.btnCancel = null;

    super.unbind();
  }
}
