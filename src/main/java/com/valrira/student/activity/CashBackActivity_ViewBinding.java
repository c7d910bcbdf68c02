/*
 * Looks up each annotated view of CashBackActivity by its ID and stores it in the matching field,
 * and clears those fields on unbind. Each lookup uses Butterknife's findRequiredViewAsType, which
 * throws an exception naming the field if the view is missing or of another type, so the layout
 * must contain every listed ID. unbind drops the target reference first and then nulls every
 * field, and a second call throws.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CashBackActivity_ViewBinding implements Unbinder {
  private CashBackActivity target;

  @UiThread
  public CashBackActivity_ViewBinding(CashBackActivity target) {
    // Uses the window's decor view as the search root, so it only finds the views once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashBackActivity_ViewBinding(CashBackActivity target, View source) {
    // Kept so that unbind can clear the same activity's fields.
    this.target = target;

    // The quoted field name only goes into the error message when a lookup fails.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llCheckInvite = Utils.findRequiredViewAsType(source, R.id.ll_check_invite, "field 'llCheckInvite'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.tvSendCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
    target.tvGetQualification = Utils.findRequiredViewAsType(source, R.id.tv_get_qualification, "field 'tvGetQualification'", TextView.class);
    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
    target.flDot = Utils.findRequiredViewAsType(source, R.id.fl_dot, "field 'flDot'", FrameLayout.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    target.llNotGetQualification = Utils.findRequiredViewAsType(source, R.id.ll_not_get_qualification, "field 'llNotGetQualification'", LinearLayout.class);
    target.tvTotalCash = Utils.findRequiredViewAsType(source, R.id.tv_total_cash, "field 'tvTotalCash'", TextView.class);
    target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.tv_invite_num, "field 'tvInviteNum'", TextView.class);
    target.tvGoGetCash = Utils.findRequiredViewAsType(source, R.id.tv_go_get_cash, "field 'tvGoGetCash'", TextView.class);
    target.tvAlreadyGetCash = Utils.findRequiredViewAsType(source, R.id.tv_cash_alreay_get, "field 'tvAlreadyGetCash'", TextView.class);
    target.tvInviteAgain = Utils.findRequiredViewAsType(source, R.id.tv_invite_again, "field 'tvInviteAgain'", TextView.class);
    target.flGetQualification = Utils.findRequiredViewAsType(source, R.id.fl_get_qualification, "field 'flGetQualification'", FrameLayout.class);
    target.tvCheckCashDetail = Utils.findRequiredViewAsType(source, R.id.tv_check_cash_detail, "field 'tvCheckCashDetail'", TextView.class);
    target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_waite_get, "field 'tvCashBalance'", TextView.class);
    target.tvCashBackDetail = Utils.findRequiredViewAsType(source, R.id.tv_cash_back_detail, "field 'tvCashBackDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashBackActivity target = this.target;
    // The target is null only after an earlier unbind, so this marks a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so no callback may touch them after
    // unbinding.
    target.ivBack = null;
    target.llCheckInvite = null;
    target.etPhone = null;
    target.etVerificationCode = null;
    target.tvSendCaptcha = null;
    target.tvGetQualification = null;
    target.llInfoContainer = null;
    target.flDot = null;
    target.ivCustomService = null;
    target.llNotGetQualification = null;
    target.tvTotalCash = null;
    target.tvInviteNum = null;
    target.tvGoGetCash = null;
    target.tvAlreadyGetCash = null;
    target.tvInviteAgain = null;
    target.flGetQualification = null;
    target.tvCheckCashDetail = null;
    target.tvCashBalance = null;
    target.tvCashBackDetail = null;
  }
}
