/*
 * Lets the user change an existing phone number or bind one for the first time, with the flow
 * picked by the "type" extra in the launching intent ("1" for change, "0" for bind). initView
 * reads the extras, shows the masked old number and wires both buttons for the chosen flow. The
 * send-code button checks the new number, then calls either the change or the bind SMS endpoint. A
 * successful send starts a once-a-second countdown through the handler, which keeps that button
 * disabled until it runs out. The complete button submits the change or the bind and closes the
 * screen on success.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class PhoneSettingActivity extends OldBaseActivity {

    private static final String TAG = PhoneSettingActivity.class.getSimpleName();
    private TopBar topBar;
    private EditText editOldPhone, editPhone, editCaptcha;
    private Button sendSmsButton, completeButton;
    private TextView titleView;
    private LinearLayout oldPhoneLayout;
    /**
     * Becomes "change_new" or "bind" once initView reads the extra, and is passed to the SMS
     * methods; it stays empty if the extra is neither "1" nor "0".
     */
    private String type = "";
    private Typeface iconTypeface;
    private RequestQueue requestQueue = null;
    private String cookies, csrfKey, csrfValue, token;
    /**
     * The unmasked old number from the intent; the change flow checks it and sends it to the
     * server, while the field only ever shows the masked copy.
     */
    private String truePhone;
    /**
     * Seconds left before the code can be sent again. It starts at 61 and is put back to 61 when a
     * countdown ends, so each run counts down from a fresh value.
     */
    private int countdown = 61;
    private Message countdownMessage;
    /**
     * Runs the resend countdown on the main thread. Each message 1 lowers countdown, shows it on
     * the send button and posts itself again one second later. At 0 it restores the button's label
     * and clickability instead. Starting from 61, the first tick shows 60 and the last shows 0,
     * about 61 seconds after the send succeeded.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown--;
                sendSmsButton.setText("(" + countdown + ")" + "\u79d2\u540e\u91cd\u53d1");
                if (countdown > 0) {
                    Message message = handler.obtainMessage(msg.what);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    sendSmsButton.setText("\u53d1\u9001\u9a8c\u8bc1\u7801");
                    sendSmsButton.setClickable(true);
                    countdown = 61;
                }
            }
            // Only messages with what == 1 are handled; any other message goes straight to the
            // default handling.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(PhoneSettingActivity.this, Color.WHITE);
        setContentView(R.layout.activity_phonesetting);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads the saved login values from the "Login" preferences; a key that is missing yields
     * null.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);
    }

    private void initView() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        editOldPhone = (EditText) findViewById(R.id.edit_oldphonenum);
        editPhone = (EditText) findViewById(R.id.edit_phonenum);
        editCaptcha = (EditText) findViewById(R.id.edit_captcha);
        sendSmsButton = (Button) findViewById(R.id.btn_sendsms);
        completeButton = (Button) findViewById(R.id.btn_complete);
        oldPhoneLayout = (LinearLayout) findViewById(R.id.layout_oldphone);
        topBar = (TopBar) findViewById(R.id.topbar);
        titleView = topBar.getTv_title();
        // The screen depends on these extras: the real phone number, a masked one for display and
        // the flow type.
        Bundle bundle = getIntent().getExtras();
        truePhone = bundle.getString("true_phone");
        String hidePhone = bundle.getString("hide_phone");
        editOldPhone.setText(hidePhone);
        // This local copy of the extra picks the endpoint in the send-code listener; the listener
        // passes the field of the same name on to the SMS methods.
        final String type = bundle.getString("type");

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the number is checked, so a failure message from
                // the check is not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                CheckInputUtils checkInput = CheckInputUtils.getInstance();
                if (checkInput.judgephonenum(editPhone.getText().toString(), PhoneSettingActivity.this)) {
                    if ("1".equals(type)) {
                        // The flow set for this screen decides the endpoint: change goes to
                        // postSMS, bind goes to postBindSMS.
                        sendSmsCode(PhoneSettingActivity.this.type);
                    } else if ("0".equals(type)) {
                        sendBindSmsCode(PhoneSettingActivity.this.type);
                    }
                    // The button is disabled right after the request is queued, so repeated taps
                    // can't send more codes; it is enabled again by the error callback or when the
                    // countdown ends.
                    sendSmsButton.setText("\u53d1\u9001\u4e2d\u2026");
                    sendSmsButton.setClickable(false);
                }
            }
        });
        // Change flow: the old-number row stays visible and completing needs both the stored old
        // number and the typed new number to pass the check.
        if (type.equals("1")) {// change the existing phone number
            this.type = "change_new";
            titleView.setText("\u66f4\u6539\u624b\u673a\u53f7");
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    CheckInputUtils checkInput = CheckInputUtils.getInstance();
                    if (checkInput.judgephonenum(truePhone, PhoneSettingActivity.this) && checkInput.judgephonenum(editPhone.getText().toString(), PhoneSettingActivity.this)) {
                        completeButton.setText("\u63d0\u4ea4\u4e2d\u2026");
                        completeButton.setClickable(false);
                        updatePhone();
                    }
                }
            });
        } else if (type.equals("0")) {// bind a phone number for the first time
            // Bind flow: there is no old number, so its row is hidden and only the new number is
            // checked.
            this.type = "bind";
            oldPhoneLayout.setVisibility(View.GONE);
            titleView.setText("\u7ed1\u5b9a\u624b\u673a\u53f7");
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    CheckInputUtils checkInput = CheckInputUtils.getInstance();
                    if (checkInput.judgephonenum(editPhone.getText().toString(), PhoneSettingActivity.this)) {
                        completeButton.setText("\u63d0\u4ea4\u4e2d\u2026");
                        completeButton.setClickable(false);
                        bindPhone();
                    }
                }
            });
        }

    }

    /**
     * Sends the real old number, the typed new number and the typed code. Both outcomes restore
     * the complete button, and only success closes the screen.
     */
    private void updatePhone() {
        RetrofitClient.getAPIService().postUpdatePhone(truePhone,editPhone.getText().toString(),editCaptcha.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                completeButton.setClickable(true);
                completeButton.setText("\u786e\u8ba4\u4fee\u6539");
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                completeButton.setClickable(true);
                completeButton.setText("\u786e\u8ba4\u4fee\u6539");
                ToastUtil.showSuccess("\u4fee\u6539\u6210\u529f");
                finish();
            }
        });
    }

    /**
     * Requests a code for the typed new number. The countdown starts only on success; after a
     * failure the button is re-enabled at once and shows the server's message.
     */
    private void sendSmsCode(String type) {
        RetrofitClient.getAPIService().postSMS(editPhone.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                sendSmsButton.setText("\u53d1\u9001\u9a8c\u8bc1\u7801");
                sendSmsButton.setClickable(true);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                // The first tick is delayed one second, so the "sending" label stays until then;
                // the button stays disabled until the handler's countdown reaches 0.
                countdownMessage = handler.obtainMessage(1);
                handler.sendMessageDelayed(countdownMessage, 1000);
                ToastUtil.showSuccess("\u53d1\u9001\u6210\u529f") ;
            }
        });
    }

    /**
     * Same steps as sendSmsCode but calls the bind SMS endpoint, with the same countdown on
     * success and reset on failure.
     */
    private void sendBindSmsCode(String type) {
        RetrofitClient.getAPIService().postBindSMS(editPhone.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                sendSmsButton.setText("\u53d1\u9001\u9a8c\u8bc1\u7801");
                sendSmsButton.setClickable(true);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                countdownMessage = handler.obtainMessage(1);
                handler.sendMessageDelayed(countdownMessage, 1000);
                ToastUtil.showSuccess("\u53d1\u9001\u6210\u529f") ;
            }
        });
    }

    /**
     * Sends only the new number and code, as no old number exists in this flow. It resets the
     * complete button to the same label the change flow uses, and closes the screen once the bind
     * succeeds.
     */
    private void bindPhone() {
        RetrofitClient.getAPIService().postBindPhone(editPhone.getText().toString(),editCaptcha.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                completeButton.setClickable(true);
                completeButton.setText("\u786e\u8ba4\u4fee\u6539");
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                completeButton.setClickable(true);
                completeButton.setText("\u786e\u8ba4\u4fee\u6539");
                ToastUtil.showSuccess("\u7ed1\u5b9a\u6210\u529f");
                finish();
            }
        });
    }
}
