/*
 * Lets a user attach a phone number to a virtual account with an SMS code, or skip that step. The
 * bind button is enabled only while both the phone and code fields hold text. Sending a code asks
 * the server for an SMS and, once it succeeds, disables the send button and runs a once-a-second
 * countdown through the handler. Binding posts phone and code, and on success (or on skip)
 * finishWithLogin stores the phone, posts a login event, opens the main screen and finishes with a
 * result code. initData reads the new-user flag and awarded credits from the launching intent.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyLoginEvent;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.ConstantData;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 虚拟账号 转正
 */

public class VirtualAccountToRealActivity extends BaseActivity {

    /**
     * These six view fields are assigned by VirtualAccountToRealActivity_ViewBinding.
     */
    @BindView(R.id.itv_back)
    public IconTextView itvBack;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.tv_send_code)
    public TextView tvSendCode;
    @BindView(R.id.tv_bind)
    public TextView tvBind;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    /**
     * Starts at 61 because each tick decrements before displaying, so the first text shown is "60s
     * 后重发".
     */
    private int countdown = 61;
    //验证码倒计时
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each tick lowers the count, shows it and schedules the next tick one second
                // later; when it reaches 0 the button text is restored, the button re-enabled and
                // the count reset to 61 for the next send.
                countdown--;
                tvSendCode.setText(countdown + "s 后重发");
                if (countdown > 0) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvSendCode.setText("发送验证码");
                    tvSendCode.setEnabled(true);
                    countdown = 61;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Both come from the intent in initData and are passed on by finishWithLogin.
     */
    private boolean isNewUser;
    private int credits;

    private void finishWithLogin() {
        // Read from the "token" preferences with 0 when absent, and carried in the login event.
        int enterSchool = mContext.getSharedPreferences("token", MODE_PRIVATE).getInt("enter_school", 0);
        // Saves whatever is in the phone field, so the skip path can store an empty string.
        CacheUtils.putString(mContext, "account", etPhone.getText().toString());
        // With credits 5 the toast reads "登录成功,+5积分"; zero or less gives the plain message.
        if (credits > 0) {
            ToastUtil.showSuccess("登录成功,+" + credits + "积分");
        } else {
            ToastUtil.showSuccess("登录成功");
        }
        EventBus.getDefault().post(new MyLoginEvent(1, enterSchool));//登录成功发布消息
        Intent intent = new Intent(mContext, MainRevisionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("newUser", isNewUser);
        intent.putExtras(bundle);
        startActivity(intent);
        // Lets the screen that started this one tell that the binding step was completed or
        // skipped.
        setResult(ConstantData.TO_BIND_PHONE_RESULT_CODE);
        finish();
    }

    @Override
    public void bindListener() {
        itvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only phone text disables binding and restores the normal
                // typeface.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tvBind.setEnabled(false);
                    etPhone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    // Sets bold only when it is not already bold, avoiding a typeface change on
                    // every keystroke.
                    if (etPhone.getTypeface() != Typeface.defaultFromStyle(Typeface.BOLD)) {
                        etPhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    // Binding is enabled only when the code field also has text.
                    if (!TextUtils.isEmpty(etCode.getText().toString())) {
                        tvBind.setEnabled(true);
                    }
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, with the two fields' roles swapped.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tvBind.setEnabled(false);
                    etCode.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    if (etCode.getTypeface() != Typeface.defaultFromStyle(Typeface.BOLD)) {
                        etCode.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                        tvBind.setEnabled(true);
                    }
                }
            }
        });

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button is disabled only after the server accepts the request; on an
                // error it stays usable and a toast shows the server's message.
                RetrofitClient.getAPIService().postBindSMS(etPhone.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                        tvSendCode.setEnabled(false);
                        // The first countdown tick arrives after one second.
                        handler.sendEmptyMessageDelayed(1, 1000);
                        ToastUtil.showSuccess(body.getMsg());
                    }
                });
            }
        });

        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading window is hidden on both outcomes before anything else is shown.
                showLoadWindow("绑定中...");
                mAPIService.postBindPhone(etPhone.getText().toString(), etCode.getText()
                        .toString()).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        hideLoadWindow();
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                        hideLoadWindow();
                        finishWithLogin();
                    }
                });
            }
        });

        // Skipping logs the user in without binding, through the same exit path as a successful
        // bind.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithLogin();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra counts as a new user and zero credits.
            isNewUser = intent.getBooleanExtra("isNewUser", true);
            credits = intent.getIntExtra("credits", 0);
        }
    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_virtual_account_to_real;
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks so the handler does not update the send button after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
