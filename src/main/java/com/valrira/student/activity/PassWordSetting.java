/*
 * Lets the user set a new password after confirming an SMS code sent to their phone. initData
 * takes the real number, plus a masked form for display, from the intent extras. Tapping the send
 * label requests a code; on success it starts a once-per-second countdown on the handler that
 * keeps the label disabled until it reaches zero. The confirm button validates the code, the new
 * password and the confirmation locally before calling the change API, and stays disabled until a
 * reply arrives.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

/**
 * 密码设置
 */

public class PassWordSetting extends BaseActivity {
    @BindView(R.id.tv_phone_num)
    public TextView tvPhoneNum;
    @BindView(R.id.et_verification_code)
    public EditText etVerificationCode;
    @BindView(R.id.tv_send_captcha)
    public TextView tvSendCaptcha;
    @BindView(R.id.et_new_password)
    public EditText etNewPassword;
    @BindView(R.id.et_sure_password)
    public EditText etSurePassword;
    @BindView(R.id.btn_sure)
    public Button btnSure;
    private String phone;
    /**
     * Starts at 61 because the handler decrements before displaying, so the first tick shows 60.
     */
    private int    countdown = 61;
    /**
     * Each message of type 1 is one tick: 61 becomes 60 and "60s后重发" is shown, and the handler
     * reschedules itself while the value is positive. At 0 the label becomes clickable again with
     * its default text, and the counter goes back to 61 for the next send.
     */
    public  final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown--;
                tvSendCaptcha.setText(countdown + "s后重发");
                if (countdown > 0) {
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvSendCaptcha.setTextColor(ContextCompat.getColor(mContext, R.color.font_22));
                    tvSendCaptcha.setText("验证码");
                    tvSendCaptcha.setClickable(true);
                    countdown = 61;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, -1);
        return R.layout.activity_passwordsetting;
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindListener() {

        tvSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is disabled at once so repeated taps cannot send several requests
                // while one is pending. It is enabled again on error, or when the countdown ends.
                sendSmsCode();
                tvSendCaptcha.setText("发送中…");
                tvSendCaptcha.setClickable(false);
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入检查
                CheckInputUtils checkInput = CheckInputUtils.getInstance();
                // The checks run in order, and && skips the later ones once one returns false.
                if (checkInput.judgecode(etVerificationCode.getText().toString(), mContext) &&
                        checkInput.newJudgepasw(etNewPassword.getText().toString(), mContext) &&
                        checkInput.judgeequalpasw(etNewPassword.getText().toString(),
                                etSurePassword.getText().toString(), mContext)) {
                    sendPasswordChange();
                    btnSure.setText("正在修改…");
                    btnSure.setClickable(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                // phone stays null when the extras are missing, and it is the value both API calls
                // send.
                phone = data.getString("true_phone");
                tvPhoneNum.setText(data.getString("hide_phone"));
            }
        }
    }

    private void sendSmsCode() {
        mAPIService.postSMSCodeFindPSW(phone).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                tvSendCaptcha.setText("发送验证码");
                tvSendCaptcha.setClickable(true);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                // The label stays unclickable from the tap until the countdown reaches zero, where
                // its color is set back to font_22.
                tvSendCaptcha.setTextColor(ContextCompat.getColor(mContext, R.color.font_99));
                // Only the first tick is queued here, one second out; from then on the handler
                // keeps itself going.
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
                ToastUtil.showSuccess("发送成功");
            }
        });
    }

    private void sendPasswordChange() {
        mAPIService.postChangePassWord(phone, etVerificationCode.getText().toString(), etNewPassword.getText().toString(), etSurePassword.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                btnSure.setClickable(true);
                btnSure.setText(R.string.sure_reset);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                btnSure.setClickable(true);
                btnSure.setText(R.string.sure_reset);
                ToastUtil.showSuccess("密码修改成功");
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the handler does not update the label after the screen is
        // gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * These static accessors expose the private send methods and the counter to code outside the
     * class; decrementCountdown returns the value from before it was lowered.
     */
    public static void requestCaptchaSend(PassWordSetting passWordSetting) {
        passWordSetting.sendSmsCode();
    }

    public static void requestPasswordChange(PassWordSetting passWordSetting) {
        passWordSetting.sendPasswordChange();
    }

    public static int getCountdown(PassWordSetting passWordSetting) {
        return passWordSetting.countdown;
    }

    public static int setCountdown(PassWordSetting passWordSetting, int countdown) {
        return passWordSetting.countdown = countdown;
    }

    public static int decrementCountdown(PassWordSetting passWordSetting) {
        return passWordSetting.countdown--;
    }
}
