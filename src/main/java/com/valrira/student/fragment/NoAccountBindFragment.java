/*
 * Registers a new phone account for a user arriving from a third-party login, passing that login's
 * openid, access token and type along with the registration. Tapping the SMS button checks the
 * phone number, requests a code, and on success starts a one-second countdown on countdownHandler
 * that re-enables the button when it ends. Tapping register needs the agreement checkbox plus a
 * valid phone, password and code; it then calls submitRegistration, which stores the returned
 * token and chains into loadUserAndEnter to fetch the profile, cache the user id and open the main
 * screen. Each request disables its button first, and every onError path restores it.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.UseAgreement;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.model.RegisterBean;
import com.obvimex.libhttp.model.TuiaWrongBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.AnalyticsConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoAccountBindFragment extends Fragment {
    /**
     * Filled from the fragment arguments in onActivityCreated and passed unchanged to postReg
     * together with accessToken and loginType; they stay null when no arguments were supplied.
     */
    private String openId;
    private String accessToken;
    private String loginType;
    /**
     * Read in initData from the "Login" preferences and left null when either key is absent.
     */
    private String csrfKey, csrfValue;
    private EditText phoneInput, captchaInput, passwordInput, inviteCodeInput;
    private Button sendSmsButton, registerButton;  //发送验证码 立即注册
    private TextView phoneIcon, captchaIcon, passwordIcon, inviteCodeIcon, agreementText,privacyPolicyText;
    private String placeholder;
    private Typeface iconTypeface;
    private RequestQueue requestQueue = null;
    private boolean enabled = true;
    private CheckBox agreeCheckBox;
    /**
     * Seconds counter for the resend button: each tick decrements before displaying, so starting
     * at 61 the button shows 60 down to 1 over about 61 seconds and is then reset.
     */
    private int countdown = 61;//发送短信验证码倒计时
    /**
     * Holds the first countdown message, scheduled one second after a successful SMS request.
     */
    private Message pendingMessage;//待发送的消息
    /**
     * Runs the resend countdown: every message with what == 1 is one tick, and each tick schedules
     * the next one second later until countdown reaches zero.
     */
    public final Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                countdown--;
                // The text is written before the check, so the last tick briefly sets "(0)" and
                // the else branch immediately replaces it.
                sendSmsButton.setText("("+countdown+")秒后重发" );
                if (countdown > 0){
                    Message message = countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(message,1000);
                }else{
                    sendSmsButton.setText("发送验证码");
                    sendSmsButton.setClickable(true);
                    // Resetting here lets the next successful send start again from 61 instead of
                    // continuing from zero.
                    countdown=61;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read with the keys "openid", "access_token" and "type"; all three are only
        // used later, when register is tapped.
        Bundle bundle = getArguments();      //第三方登录传来的参数 openId accessToken type都从此出
        if(bundle != null){
            openId = bundle.getString("openid");
            accessToken = bundle.getString("access_token");
            loginType = bundle.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_noaccount,container,false);
        initViews(rootView);
        // initData runs after the views exist; it needs the hosting activity for both the Volley
        // queue and the preferences.
        initData();
        return rootView;
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(getActivity());
        SharedPreferences sp = getActivity().getSharedPreferences("Login",Context.MODE_PRIVATE);
        csrfKey = sp.getString("csrf_code_key",null);
        csrfValue = sp.getString("csrf_code_value",null);
    }

    private void initViews(View rootView) {
        agreeCheckBox = rootView.findViewById(R.id.cb_agree);

        //输入框图标
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(),"iconfont/iconfont.ttf");
        phoneIcon = rootView.findViewById(R.id.icon_phonenum);
        phoneIcon.setTypeface(iconTypeface);
        captchaIcon = rootView.findViewById(R.id.icon_captcha);
        captchaIcon.setTypeface(iconTypeface);
        passwordIcon = rootView.findViewById(R.id.icon_password);
        passwordIcon.setTypeface(iconTypeface);
        inviteCodeIcon = rootView.findViewById(R.id.icon_Invite_code);
        inviteCodeIcon.setTypeface(iconTypeface);

        //输入结果的编辑框
        phoneInput = rootView.findViewById(R.id.edit_phonenum);
        captchaInput = rootView.findViewById(R.id.edit_captcha);
        passwordInput = rootView.findViewById(R.id.edit_password);
        inviteCodeInput = rootView.findViewById(R.id.edit_Invite_code);

        //立即注册 获取验证码 按钮
        sendSmsButton = rootView.findViewById(R.id.btn_sendsms);
        registerButton = rootView.findViewById(R.id.btn_register);

        //用户协议
        agreementText = rootView.findViewById(R.id.tv_cjktagreement);
        // setFlags replaces the whole flag set, clearing anti-aliasing, which is why it is turned
        // back on in the next line; the same pair is repeated for the privacy text.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.getPaint().setAntiAlias(true);
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), UseAgreement.class);
                startActivity(intent);
            }
        });
        //隐私政策
        privacyPolicyText=rootView.findViewById(R.id.tv_privacy_policies);
        privacyPolicyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyText.getPaint().setAntiAlias(true);
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Offline, the privacy policy is loaded from the HTML bundled in assets; otherwise
              // the web page is used. Both go to WebDisActivity through the "jump_url" extra.
              if (NetworkUtil.GetNetype(getContext())==NetworkUtil.NETTYPE_NONE){
                  Intent intent =new Intent(getContext(),WebDisActivity.class );
                  Bundle bundle=new Bundle();
                  bundle.putString("jump_url","file:///android_asset/officialDocument/隐私保护政策.html");
                  intent.putExtras(bundle);
                  startActivity(intent);
              }else {
                  Intent intent =new Intent(getContext(),WebDisActivity.class );
                  Bundle bundle=new Bundle();
                  bundle.putString("jump_url","https://www.school-app.example/privacy-policy.html");
                  intent.putExtras(bundle);
                  startActivity(intent);
              }
            }
        });
        // The icon turns blue on focus; on losing focus it stays blue only if the number passes
        // the phone check, otherwise it turns grey. The captcha and password listeners follow the
        // same pattern with their own checks.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    phoneIcon.setTextColor(0xff1997eb);
                }else{
                    if (CheckInputUtils.getInstance().judgePhonenumNoToast(phoneInput.getText().toString())){
                        phoneIcon.setTextColor(0xff1997eb);
                    }else{
                        phoneIcon.setTextColor(0xffadadad);
                    }
                }
            }
        });
        // Only the send button's background follows phone validity as the user types; the button
        // stays clickable, and the real check happens again in its click handler.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CheckInputUtils.getInstance().judgePhonenumNoToast(phoneInput.getText().toString())){
                    sendSmsButton.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
                }else {
                    sendSmsButton.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_up);
                }

            }
        });
        captchaInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    captchaIcon.setTextColor(0xff1997eb);
                }else {
                    if (CheckInputUtils.getInstance().judgecodeNoToast(captchaInput.getText().toString())){
                        captchaIcon.setTextColor(0xff1997eb);
                    }else{
                        captchaIcon.setTextColor(0xffadadad);
                    }
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    passwordIcon.setTextColor(0xff1997eb);
                }else{
                    if (CheckInputUtils.getInstance().newJudgepaswNoToast(passwordInput.getText().toString())){
                        passwordIcon.setTextColor(0xff1997eb);
                    }else{
                        passwordIcon.setTextColor(0xffadadad);
                    }
                }
            }
        });
        // The invite code has no validation, so its icon always turns grey on losing focus, even
        // when a code was entered.
        inviteCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    inviteCodeIcon.setTextColor(0xff1997eb);
                }else{
                    inviteCodeIcon.setTextColor(0xffadadad);
                }
            }
        });

        //点击监听
        //发送验证码
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is made unclickable before the request so repeated taps cannot send
                // several codes; onError makes it clickable again, while on success it stays
                // locked until the countdown finishes.
                if (CheckInputUtils.getInstance().judgephonenum(phoneInput.getText().toString(),getActivity())){
                    sendSmsButton.setText("发送中…");
                    sendSmsButton.setClickable(false);

                    sendSmsCode("reg");
                }
            }
        });
        //点击注册
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is checked first; the three field checks then short-circuit in
                // order (phone, password, code), so only the first failing check runs.
                if( agreeCheckBox.isChecked()){
                    CheckInputUtils input  = CheckInputUtils.getInstance();
                    if( input.judgephonenum(phoneInput.getText().toString(),getActivity()) &&
                            input.newJudgepasw(passwordInput.getText().toString(),getActivity()) &&
                            input.judgecode(captchaInput.getText().toString(),getActivity()) ){
                        registerButton.setText("注册中…");
                        registerButton.setClickable(false);
                        submitRegistration();
                }
                }else {
                    ToastUtil.showWrong("请先同意《示例应用用户协议》和《隐私保护政策》");
                }

            }
        });
    }

    private void sendSmsCode(String reg) {
        // The number is read from the field when the request is made, not when it was validated,
        // although both happen in the same click.
        RetrofitClient.getAPIService().postSMSCode(phoneInput.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                sendSmsButton.setText("发送验证码");
                sendSmsButton.setClickable(true);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                // The first tick fires one second after success, so the button keeps showing
                // "发送中…" until then.
                pendingMessage = countdownHandler.obtainMessage(1);
                countdownHandler.sendMessageDelayed(pendingMessage,1000);
                ToastUtil.showSuccess("发送成功");
            }
        });

    }



    private void submitRegistration() {
        // The channel string drives promotionId below and is also sent as its own registration
        // field.
        String channel = AnalyticsConfig.getChannel(getContext());
        // Maps the third-party login type to a numeric id, for example "qq_app" gives "3"; any
        // other type leaves it as an empty string.
        String typeId = "";
        if (loginType.equals("weibo_app")){
           typeId = "4";
        }else if (loginType.equals("qq_app")){
            typeId = "3";
        }else if (loginType.equals("weixin_app")){
            typeId = "5";
        }
        // Stays null unless the channel matches one of the two names; the channels are distinct,
        // so at most one assignment takes effect.
        String promotionId = null;
        if (channel.equals("GDBBK")){
            promotionId = "7187";
        }
        if (channel.equals("pingban")){
            promotionId = "17694";
        }
        // Arguments in order: phone, password, code, the fixed platform "android", typeId, invite
        // code (possibly empty), then the third-party token, openid and type, channel and
        // promotionId.
        RetrofitClient.getAPIService().postReg(phoneInput.getText().toString(),passwordInput.getText().toString(),
                captchaInput.getText().toString(),"android",typeId,
                inviteCodeInput.getText().toString(),accessToken,openId,
                loginType,channel,promotionId).enqueue(new HttpCallback<BaseResponse<RegisterBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                registerButton.setText("立即注册");
                registerButton.setClickable(true);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<RegisterBean>> call, BaseResponse<RegisterBean> body) {
                // Only the token inside the stored refresh data is replaced; the other fields are
                // kept. It is saved before loadUserAndEnter, so the profile request is issued
                // after TokenStore holds the new token.
                String token = body.getData().getToken();
                RefreshTokenData tokenData = TokenStore.getTokenStore().getRefreshTokenData();

                tokenData.setToken(token);
                TokenStore.getTokenStore().setRefreshTokenData(tokenData);
                loadUserAndEnter();
            }
        });
    }

    /**
     * Second step of registration: it is called only from submitRegistration's success path, so on
     * error it restores the register button in the same way.
     */
    private void loadUserAndEnter() {
        RetrofitClient.getAPIService().getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                registerButton.setText("立即注册");
                registerButton.setClickable(true);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> body) {
                //走推啊统计接口
                Object channelName = ValueStore.get(getContext(), "CHANNEL_NAME", "");
                // The conversion report is sent only when the stored channel name is "duiba1" and
                // a non-empty TUIA_ID is stored; its result is ignored and navigation does not
                // wait for it.
                if (channelName.equals("duiba1")) {
                    String tuiaId = (String) ValueStore.get(getContext(), "TUIA_ID", "");
                    if (!TextUtils.isEmpty(tuiaId)) {
                        // The id is read from ValueStore a second time to build the query, with
                        // type fixed at 8.
                        String url = "https://activity.tuia.cn/log/effect/v1?a_oId=" + ValueStore.get(getContext(), "TUIA_ID", "") + "&type=8";
                        RetrofitClient.getAPIService().tuiaUrlSend(url).enqueue(new Callback<TuiaWrongBean>() {
                            @Override
                            public void onResponse(Call<TuiaWrongBean> call, Response<TuiaWrongBean> response) {
                                response.toString();
                            }

                            @Override
                            public void onFailure(Call<TuiaWrongBean> call, Throwable t) {
                                t.toString();
                            }
                        });
                    }
                }
                // The uid is cached under "USER_ID" before MainRevisionActivity starts; this
                // fragment does not close its own activity.
                PersonalBean userData = body.getData();
                CacheUtils.putString(getContext(), "USER_ID", userData.getUid());
                Intent intent = new Intent(getActivity(), MainRevisionActivity.class);
                startActivity(intent);
            }
        });
    }
}
