/*
 * Drives the account sign-up screen: it wires the input fields, icons and star animations, checks
 * the input, requests an SMS code, then posts the registration and routes a new user to the
 * detail-info screen. The send-code button starts a one-second countdown on a Handler once the
 * server accepts the code request, and the button is re-enabled when that countdown runs out or
 * the request fails. Registering reads the analytics channel, posts the form, stores the returned
 * user id and token, and opens the next activity. The agreement flag gates registration, and the
 * fields and listeners must be set up in initView before any callback runs.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ShowErrorWindow;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.model.TuiaWrongBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.AnalyticsConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up screen built on the older base activity, whose showLoadWindow, hideLoadWindow and
 * forbidScreenShotListener helpers it uses.
 */
public class RegisterActivity extends OldBaseActivity {

    private TextView phoneIcon, captchaIcon, passwordIcon, checkIcon, inviteCodeIcon;
    private EditText phoneEdit, captchaEdit, passwordEdit, inviteCodeEdit;
    private Button sendSmsButton, registerButton;
    private TextView agreementText, loginText, privacyPolicyText;
    private ImageView bigStarImage, yellowStarImage, blueStarImage;
    /**
     * Icon font loaded once in initView and shared by all five icon TextViews, so their text
     * renders as glyphs.
     */
    private Typeface iconTypeface;
    private Animation bigStarAnimation, yellowStarAnimation, blueStarAnimation;
    /**
     * Starts true, so registration is allowed until the user taps the check icon. Each tap flips
     * it.
     */
    private boolean agreed = true;
    //倒计时
    private int countdown = 61;
    /**
     * Holds the message that starts the countdown after a successful SMS request; a new one
     * replaces it on each success.
     */
    private Message pendingMessage;
    /**
     * Phone number passed in through the launching intent's extras. It is null when no such extra
     * is present.
     */
    private String account;
    /**
     * Created as a field on the UI thread, so messages run there and may touch views directly.
     * Only message code 1 is handled.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick lowers the count and shows it. From 61 the first tick shows 60 and the
            // 61st tick reaches 0, which takes the else branch; the whole countdown lasts about 61
            // seconds.
            if (msg.what == 1) {
                countdown--;
                sendSmsButton.setText("(" + countdown + ")秒后重发");
                // The next tick is scheduled only while the count is above zero, so the loop stops
                // by itself.
                if (countdown > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    sendSmsButton.setText("发送验证码");
                    sendSmsButton.setClickable(true);
                    // Resetting to 61 lets the next successful send start a full countdown again.
                    // The button becomes clickable here because the click handler disabled it.
                    countdown = 61;
                }
            }
            // Passes the message on to the default handler after the countdown logic has run.
            super.handleMessage(msg);
        }
    };


    /**
     * Posts phone, password, captcha, a fixed platform value, a fixed flag, the invite code, the
     * channel and an id string. The callbacks handle the outcome and restore the register button.
     */
    private void submitRegister() {
        String channel = AnalyticsConfig.getChannel(this);
        String tuia_id_str = null;
        // The id is a fixed string for two channel names and stays null for every other channel.
        if (channel.equals("GDBBK")) {
            tuia_id_str = "7187";
        }
        if (channel.equals("pingban")) {
            tuia_id_str = "17694";
        }

        // The request is enqueued, so the callbacks run later and the form may have been edited in
        // the meantime.
        RetrofitClient.getAPIService().postReg(phoneEdit.getText().toString(), passwordEdit.getText().toString(),
                captchaEdit.getText().toString(), "android", "1", inviteCodeEdit.getText().toString(), channel, tuia_id_str).enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // A failed request restores the button label and clickability, closes the loading
                // window and shows the server's error text.
                registerButton.setText("立即注册");
                registerButton.setClickable(true);
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> body) {
                hideLoadWindow();
                // Code 0 means success. Any other code shows the shared error window, and the user
                // stays on this screen with the button enabled.
                if (body.getCode() == 0) {

                    // The effect report runs only when the stored channel name matches and a
                    // non-empty stored id exists. Its response and failure are read but not acted
                    // on, so the outcome of registration does not depend on it.
                    if (ValueStore.get(RegisterActivity.this, "CHANNEL_NAME", "").equals("duiba1")) {
                        if (!TextUtils.isEmpty((String) ValueStore.get(RegisterActivity.this, "TUIA_ID", ""))) {
                            // The stored id is added to the query string of the report request.
                            RetrofitClient.getAPIService().tuiaUrlSend("https://activity.tuia.cn/log/effect/v1?a_oId="
                                    + ValueStore.get(RegisterActivity.this, "TUIA_ID", "") + "&type=8").enqueue(new Callback<TuiaWrongBean>() {
                                @Override
                                public void onFailure(Call<TuiaWrongBean> call, Throwable t) {
                                    t.toString();
                                }

                                @Override
                                public void onResponse(Call<TuiaWrongBean> call, Response<TuiaWrongBean> response) {
                                    response.toString();
                                }
                            });
                        }
                    }

                    // The register button is reset before the screen is left, so it works if the
                    // user comes back.
                    registerButton.setText("立即注册");
                    registerButton.setClickable(true);
                    //注册成功，缓存手机号码
                    CacheUtils.putString(RegisterActivity.this, "account", phoneEdit.getText().toString());
                    // The success toast adds the credit count only when it is positive; for
                    // example, 5 credits gives the text with "+5".
                    LoginResponseData data = body.getData();
                    int cridits = data.getCridits();
                    if (cridits > 0) {
                        ToastUtil.showSuccess("登录成功,+" + cridits + "积分");
                    } else {
                        ToastUtil.showSuccess("登录成功");
                    }
                    String token = data.getToken();
                    String user_id = data.getUser_id();
                    CacheUtils.putString(RegisterActivity.this, "USER_ID", user_id);

                    // Reads the current token data, replaces only the token and writes the object
                    // back, so its other fields keep their old values.
                    RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();

                    refreshTokenData.setToken(token);

                    TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);

                    //跳转到完善信息界面
                    Intent intent = new Intent(RegisterActivity.this, RegisterDetailInfoActivity.class);
                    // The next screen receives the class name of the main activity under
                    // "jumpClass". This activity is not finished, so it stays on the back stack.
                    Bundle bundle = new Bundle();
                    bundle.putString("jumpClass", MainRevisionActivity.class.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // A response with a non-zero code still closes the loading window earlier in
                    // this method; only the button state needs resetting here.
                    ShowErrorWindow.showerrorWindow(RegisterActivity.this);
                    registerButton.setText("立即注册");
                    registerButton.setClickable(true);
                }
            }
        });
    }

    /**
     * Asks the server to text a code to the entered number. The caller has already set the button
     * to its sending state and made it unclickable.
     */
    private void sendSmsCode() {
        RetrofitClient.getAPIService().postSMSCode(phoneEdit.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                sendSmsButton.setText("发送验证码");
                sendSmsButton.setClickable(true);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                if (body.getCode() == 0) {
                    //发送成功，验证码按钮文字变化
                    pendingMessage = handler.obtainMessage(1);
                    // The first tick comes one second later, and the button stays unclickable
                    // until the countdown in the handler ends.
                    handler.sendMessageDelayed(pendingMessage, 1000);
                    ToastUtil.showSuccess("发送成功");

                } else {
                    //发送失败
                    sendSmsButton.setText("发送验证码");
                    // On a server-side failure the button is restored right away and the server's
                    // message is shown.
                    sendSmsButton.setClickable(true);
                    ToastUtil.showFail(body.getMsg());
                }
            }
        });
    }

    /**
     * Must run after setContentView, because every findViewById here relies on the inflated
     * layout. It also installs all listeners and prefills the phone from the intent.
     */
    private void initView() {

        // The font is loaded from the app's assets.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        phoneIcon = (TextView) findViewById(R.id.icon_phonenum);
        phoneIcon.setTypeface(iconTypeface);
        captchaIcon = (TextView) findViewById(R.id.icon_captcha);
        captchaIcon.setTypeface(iconTypeface);
        passwordIcon = (TextView) findViewById(R.id.icon_password);
        passwordIcon.setTypeface(iconTypeface);
        inviteCodeIcon = (TextView) findViewById(R.id.icon_Invite_code);
        inviteCodeIcon.setTypeface(iconTypeface);
        checkIcon = (TextView) findViewById(R.id.icon_check);
        checkIcon.setTypeface(iconTypeface);
        phoneEdit = (EditText) findViewById(R.id.edit_phonenum);
        captchaEdit = (EditText) findViewById(R.id.edit_captcha);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        inviteCodeEdit = (EditText) findViewById(R.id.edit_Invite_code);
        sendSmsButton = (Button) findViewById(R.id.btn_sendsms);
        registerButton = (Button) findViewById(R.id.btn_register);
        agreementText = (TextView) findViewById(R.id.tv_cjktagreement);
        // The underlined agreement and policy labels are built from simple HTML.
        agreementText.setText(Html.fromHtml("<u>《星辰学苑用户协议》</u>"));
        privacyPolicyText = (TextView) findViewById(R.id.tv_privacy_policies);
        privacyPolicyText.setText(Html.fromHtml("<u>《隐私保护政策》</u>"));
        loginText = (TextView) findViewById(R.id.btn_gologin);
        //设置underline
        TextPaint paint = loginText.getPaint();
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // set again on the next line.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置抗锯齿
        loginText.getPaint().setAntiAlias(true);

        bigStarImage = (ImageView) findViewById(R.id.image_star_big);
        yellowStarImage = (ImageView) findViewById(R.id.image_yellow_star);
        blueStarImage = (ImageView) findViewById(R.id.image_blue_star);

        //点击切换 按钮勾选状态
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the state that the toggle below switches to, so it stays in step
                // with the flag.
                if (agreed) {
                    checkIcon.setText(R.string.icon_uncheck_round);
                } else {
                    checkIcon.setText(R.string.icon_checked_round);
                }
                // Flips the flag so the register handler reads the new choice.
                agreed = agreed ? false : true;
            }
        });

        //星星旋转动画
        bigStarAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_login_bigstar_rotate);
        // A linear interpolator keeps the rotation speed constant.
        bigStarAnimation.setInterpolator(new LinearInterpolator());
        //黄星移动动画
        yellowStarAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_login_yellowstar_move);
        //蓝星移动动画
        blueStarAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_login_bluestar_move);

        // All three animations start as soon as the view is set up.
        yellowStarImage.startAnimation(yellowStarAnimation);
        bigStarImage.startAnimation(bigStarAnimation);
        blueStarImage.startAnimation(blueStarAnimation);


        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the field gains focus the icon turns blue. When it loses focus the icon
                // stays blue only if the number passes the no-toast phone check, otherwise it
                // turns gray.
                if (b) {
                    phoneIcon.setTextColor(0xff1997eb);
                } else {
                    //phone_num的编辑框失去焦点时，如果填入的不为手机号格式，icon文字颜色变灰
                    if (CheckInputUtils.getInstance().judgePhonenumNoToast(phoneEdit.getText().toString())) {
                        phoneIcon.setTextColor(0xff1997eb);
                    } else {
                        phoneIcon.setTextColor(0xffadadad);
                    }
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Only the background changes with validity; clickability
                // is left as it was, so the click handler still checks the number.
                if (CheckInputUtils.getInstance().judgePhonenumNoToast(phoneEdit.getText().toString())) {
                    sendSmsButton.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
                } else {
                    sendSmsButton.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_up);
                }
            }
        });
        captchaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same blue-or-gray rule as the phone field, using the no-toast code check.
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    captchaIcon.setTextColor(0xff1997eb);
                } else {
                    //验证码的编辑框失去焦点时，如果验证码格式不正确，icon文字颜色变灰
                    if (CheckInputUtils.getInstance().judgecodeNoToast(captchaEdit.getText().toString())) {
                        captchaIcon.setTextColor(0xff1997eb);
                    } else {
                        captchaIcon.setTextColor(0xffadadad);
                    }
                }

            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same rule again, using the newer password check without a toast.
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    passwordIcon.setTextColor(0xff1997eb);
                } else {
                    //密码的编辑框失去焦点时，如果密码格式不正确，icon文字颜色变灰
                    if (CheckInputUtils.getInstance().newJudgepaswNoToast(passwordEdit.getText().toString())) {
                        passwordIcon.setTextColor(0xff1997eb);
                    } else {
                        passwordIcon.setTextColor(0xffadadad);
                    }
                }

            }
        });
        inviteCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The invite code is optional and not checked, so its icon turns gray on every
                // loss of focus.
                if (b) {
                    inviteCodeIcon.setTextColor(0xff1997eb);
                } else {
                    //邀请码的编辑框失去焦点时，icon文字颜色变灰
                    inviteCodeIcon.setTextColor(0xffadadad);
                }

            }
        });
        //用户协议点击跳转
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(RegisterActivity.this, UseAgreement.class);
                startActivity(intent);

            }
        });

        //《隐私保护政策》点击跳转
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the bundled local policy page is shown; otherwise the online
                // page is loaded. Both go to the same web activity under "jump_url".
                if (NetworkUtil.GetNetype(RegisterActivity.this) == NetworkUtil.NETTYPE_NONE) {
                    Intent intent = new Intent(RegisterActivity.this, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", "file:///android_asset/officialDocument/隐私保护政策.html");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RegisterActivity.this, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", "https://www.edu-portal.example/privacy-policy.html");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        });
        //已有账号登录
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishing returns to the screen below on the back stack instead of starting a
                // new login screen.
                finish();
            }
        });
        //点击发送验证码
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //检测输入的电话号码是否符合手机格式
                if (CheckInputUtils.getInstance().judgephonenum(phoneEdit.getText().toString(), RegisterActivity.this)) {
                    // The request is sent before the label changes, and the button is disabled so
                    // repeated taps send no second request.
                    sendSmsCode();
                    sendSmsButton.setText("发送中…");
                    sendSmsButton.setClickable(false);
                }
            }
        });
        //注册
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The checks run in the order phone, password, captcha. The && stops at the first
                // one that fails, so later checks are not run.
                if (agreed) {
                    CheckInputUtils checkInputInstance = CheckInputUtils.getInstance();
                    //检测输入的电话号码是否符合手机格式
                    if (checkInputInstance.judgephonenum(phoneEdit.getText().toString(), RegisterActivity.this)
                            && checkInputInstance.newJudgepasw(passwordEdit.getText().toString(), RegisterActivity.this)
                            //检测验证码是否符合格式
                            && checkInputInstance.judgecode(captchaEdit.getText().toString(), RegisterActivity.this)) {
                        // The loading window opens before the request and is closed by both of
                        // submitRegister's callbacks.
                        showLoadWindow("注册中…");
                        submitRegister();
                    }
                } else {
                    ToastUtil.showWrong("请先同意《星辰学苑用户协议》和《隐私保护政策》");
                }


            }
        });

        // When the launcher passes extras, the phone field is filled from "account" and focus
        // moves to the captcha field.
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "account" key yields null, which leaves the phone field empty.
                account = bundle.getString("account");
                phoneEdit.setText(account);
                captchaEdit.requestFocus();
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before initView so its view lookups find their views.
        setContentView(R.layout.activity_register);
        initView();

        /**
         * 屏幕截图
         */
        forbidScreenShotListener(true);
    }

    /**
     * onPause and onResume only call the base class.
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
