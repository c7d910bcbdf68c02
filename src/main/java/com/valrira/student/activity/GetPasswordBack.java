/*
 * Drives a password-recovery screen where the user enters a phone number, requests an SMS code,
 * then submits the code before moving to the reset screen. initView wires the listeners. The send
 * button validates the number, disables itself and calls requestSmsCode, whose success starts a
 * once-per-second countdown on timerHandler that re-enables the button at zero. The submit button
 * validates the number and calls verifyCodeAndProceed, which on success hands the phone and code
 * to RestPasswordActivity. The countdown counter and the button state are shared between the click
 * handlers, the network callbacks and the handler.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class GetPasswordBack extends OldBaseActivity {

    private RequestQueue requestQueue = null;
    private Button sendSmsButton;
    private Button submitButton;
    /**
     * Starts at 61 because the handler decrements before it displays, so the first visible value
     * is 60; it is reset to 61 at zero so the next send again counts from 60.
     */
    private int countdownSeconds = 61;
    /**
     * Filled in onCreate from the "Login" preferences; each stays null if its key was never
     * stored.
     */
    private String csrfValue ,csrfKey;
    private Typeface iconTypeface;
    private TextView backIcon;
    private TextView phoneIcon;
    private TextView captchaIcon;
    private TextView titleView;
    private EditText phoneEdit;
    private EditText captchaEdit;
    private String verifyToken;

    /**
     * Holds the first tick message, posted one second after a successful send.
     */
    private Message retryMessage;

    // Ticks the resend countdown once per second until it reaches zero
    public final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // Only what == 1 is handled. Each tick re-posts itself after 1000 ms, so 61
                // becomes 60, 59 … 1; at 0 the send label returns, the button becomes clickable
                // and the counter is reset.
                case 1:
                    -- countdownSeconds;
                    sendSmsButton.setText("(" + countdownSeconds + ")秒后重发");
                    if (countdownSeconds > 0) {
                        Message message = timerHandler.obtainMessage(1);
                        timerHandler.sendMessageDelayed(message, 1000);
                    } else {
                        sendSmsButton.setText("发送验证码");
                        sendSmsButton.setClickable(true);
                        countdownSeconds = 61;
                    }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts the typed phone, the typed code and the scene "forgot". The code is not checked
     * locally; a rejection arrives through onError and only shows a toast.
     */
    private void verifyCodeAndProceed(){
        RetrofitClient.getAPIService()
                .postSMSVerify(phoneEdit.getText().toString(),captchaEdit.getText().toString(),"forgot")
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code,String error) {
                        ToastUtil.showFail(error);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // The phone and code are read again when the response arrives, so edits
                        // made while the request was in flight are what get passed on under the
                        // keys "phone" and "code".
                        Intent intent = new Intent(GetPasswordBack.this,RestPasswordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("phone",phoneEdit.getText().toString());
                        bundle.putString("code",captchaEdit.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
    }

    /**
     * The click handler has already disabled the button. Both failure paths restore its label and
     * clickability so the user can retry; only success leaves it disabled for the countdown.
     */
    private void requestSmsCode(final String type) {
        RetrofitClient.getAPIService()
                .postSMSCodeFindPSW(phoneEdit.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code,String error) {
                        sendSmsButton.setText("发送验证码");
                        sendSmsButton.setClickable(true);
                        ToastUtil.showFail(error);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // A code of 0 counts as sent: the first tick is posted one second later.
                        // Any other code shows the server message and restores the button without
                        // a countdown.
                        if (response.getCode() == 0){
                            retryMessage = timerHandler.obtainMessage(1);
                            timerHandler.sendMessageDelayed(retryMessage, 1000);
                            ToastUtil.showWrong("发送成功");
                        }else {
                            sendSmsButton.setText("发送验证码");
                            sendSmsButton.setClickable(true);
                            ToastUtil.showWrong(response.getMsg());
                        }
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpasswordback);

        initView();

        requestQueue = Volley.newRequestQueue(this);
        // Reads the stored key and value from private preferences; getString returns the null
        // default when nothing was saved.
        SharedPreferences setting = getSharedPreferences("Login", MODE_PRIVATE);
        csrfKey = setting.getString("csrf_code_key", null);
        csrfValue = setting.getString("csrf_code_value", null);
        forbidScreenShotListener(true);
    }

    private void initView(){
        iconTypeface = IconFont.getInstance();

        backIcon = findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        phoneIcon = findViewById(R.id.icon_phonenum);
        phoneIcon.setTypeface(iconTypeface);
        captchaIcon = findViewById(R.id.icon_captcha);
        captchaIcon.setTypeface(iconTypeface);

        titleView = findViewById(R.id.tv_title);
        titleView.setText("找回密码");

        phoneEdit = findViewById(R.id.edit_phonenum);
        captchaEdit = findViewById(R.id.edit_captcha);

        sendSmsButton = findViewById(R.id.btn_sendsms);
        submitButton = findViewById(R.id.btn_paswback);

        // The icon stays blue while the field is focused. When focus is lost, it stays blue only
        // if the number passes the silent check and turns gray otherwise.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    phoneIcon.setTextColor(0xff1997eb);
                }else{
                    if(CheckInputUtils.getInstance().judgePhonenumNoToast(phoneEdit.getText().toString())){
                        phoneIcon.setTextColor(0xff1997eb);
                    }else{
                        phoneIcon.setTextColor(0xffadadad);
                    }
                }
            }
        });

        // Only afterTextChanged acts. It swaps the send button's background on every edit as the
        // number becomes valid or invalid, but does not change whether the button is clickable.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(CheckInputUtils.getInstance().judgePhonenumNoToast(phoneEdit.getText().toString())){
                    sendSmsButton.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
                }else{
                    sendSmsButton.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_up);
                }
            }
        });

        // Mirrors the phone field's focus colouring, using the silent code check instead.
        captchaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    captchaIcon.setTextColor(0xff1997eb);
                }else{
                    if(CheckInputUtils.getInstance().judgecodeNoToast(captchaEdit.getText().toString())){
                        captchaIcon.setTextColor(0xff1997eb);
                    }else{
                        captchaIcon.setTextColor(0xffadadad);
                    }
                }
            }
        });

        // The request is enqueued before the label and clickability change. This is safe because
        // the callback runs asynchronously, so it cannot restore the button before it is disabled.
        // Disabling blocks repeat sends until an error or the end of the countdown.
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckInputUtils.getInstance().judgephonenum(phoneEdit.getText().toString(), GetPasswordBack.this)) {
                    requestSmsCode("forgot");
                    sendSmsButton.setText("发送中…");
                    sendSmsButton.setClickable(false);
                }
            }
        });
        // Only the phone number is validated here, with a toast on failure; the code is left to
        // the server.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckInputUtils.getInstance().judgephonenum(phoneEdit.getText().toString(), GetPasswordBack.this)){
                    verifyCodeAndProceed();
                }
            }
        });
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
