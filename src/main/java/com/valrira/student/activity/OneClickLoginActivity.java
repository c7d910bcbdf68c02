/*
 * Runs the login screen for one-click phone-number sign-in and for QQ, WeChat and Weibo sign-in.
 * Setup starts the star animations and prefills the phone field, first from the cached account and
 * then from the SIM number reported by the auth helper. It also registers a connectivity receiver
 * and fetches a CSRF value into the shared token store. The login button asks the auth helper for
 * a token, and its listener posts that token with the phone number. The social buttons go through
 * the share SDK, whose result comes back through onActivityResult into authListener. Both server
 * logins end alike: cache the user id, update the refresh token, open the main screen and finish;
 * error codes choose a follow-up screen.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dorsarix.phonenumberauthsdk.gatewayauth.DorsarixAuthHelper;
import com.dorsarix.phonenumberauthsdk.gatewayauth.TokenResultListener;
import com.dorsarix.phonenumberauthsdk.gatewayauth.model.InitResult;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ApiConfig;
import com.valrira.student.util.InviteCodeChecker;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.BuildEnv;
import com.obvimex.libutil.ToastUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.obvimex.libutil.cache.CacheUtils;

import java.util.Map;

import retrofit2.Call;

/**
 * 一键登录界面，包括第三方登录和手机号登录
 */

public class OneClickLoginActivity extends BaseActivity {

    /**
     * Set in initAuthHelper, which initView calls. The login click, refreshSimPhoneNumber and
     * onDestroy all use it.
     */
    private DorsarixAuthHelper authHelper;
    /**
     * Result of the latest authHelper.init(), replaced on every refreshSimPhoneNumber call. Only
     * its 4G flag and SIM number are read.
     */
    private InitResult initResult;
    /**
     * Registered in initData and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the check icon. While
     * it is false the login button only shows a reminder toast.
     */
    private boolean agreeChecked=true;

    @BindView(R.id.tv_url_change)
    TextView tvUrlChange;
    @BindView(R.id.et_url_change)
    EditText etUrlChange;

    @BindView(R.id.tv_cjktagreement)
    TextView tvCjktagreement;
    @BindView(R.id.tv_other_login)
    TextView tvOtherlogin;
    @BindView(R.id.icon_weibologin)
    TextView iconWeibologin;
    @BindView(R.id.icon_qqlogin)
    TextView iconQqlogin;
    @BindView(R.id.icon_wechatlogin)
    TextView iconWechatlogin;
    @BindView(R.id.btn_weibologin)
    RelativeLayout btnWeibologin;
    @BindView(R.id.btn_qqlogin)
    RelativeLayout btnQqlogin;
    @BindView(R.id.btn_wechatlogin)
    RelativeLayout btnWechatlogin;
    @BindView(R.id.logo1)
    ImageView logo1;
    @BindView(R.id.logo2)
    ImageView logo2;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.icon_check)
    IconTextView iconCheck;
    @BindView(R.id.btn_login_register)
    Button btnLoginRegister;
    @BindView(R.id.icon_phonenum)
    ImageView iconPhonenum;
    @BindView(R.id.edit_phonenum)
    EditText editPhonenum;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.layout_aggrement)
    LinearLayout layoutAggrement;
    @BindView(R.id.layout_login)
    RelativeLayout layoutLogin;
    @BindView(R.id.image_yellow_star)
    ImageView imageYellowStar;
    @BindView(R.id.image_blue_star)
    ImageView imageBlueStar;
    @BindView(R.id.image_star_big)
    ImageView imageStarBig;
    @BindView(R.id.layout_otherlogin)
    LinearLayout layoutOtherlogin;
    //三个星星动画
    private Animation bigStarAnim;
    private Animation yellowStarAnim;
    private Animation blueStarAnim;
    //友盟分享
    private UMShareAPI shareApi;


    @Override
    public int getLayoutId() {
        return R.layout.activity_oneclicklogin;
    }

    @Override
    public void initView() {
        // Lets the layout draw behind the status bar.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        tvCjktagreement.setText(Html.fromHtml("<u>"+"《晨曦学苑用户协议》"+"</u>"));
        if (BuildEnv.isDebug()) { //如果是在开发环境，则显示并设置接口地址
            if (BuildEnv.isTestServer()) {
                tvUrlChange.setText("测试服"); //显示当前/下一个模式的名称
            } else {
                tvUrlChange.setText("正式服");
            }
            // The URL field stays visible next to the label so a custom base address can be typed
            // in before switching servers.
            tvUrlChange.setVisibility(View.VISIBLE);
            etUrlChange.setVisibility(View.VISIBLE);
        } else { //正式版不显示
            tvUrlChange.setVisibility(View.GONE);
            etUrlChange.setVisibility(View.GONE);
        }
        //初始化动画
        bigStarAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_login_bigstar_rotate);
        bigStarAnim.setInterpolator(new LinearInterpolator());
        yellowStarAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_login_yellowstar_move);
        blueStarAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_login_bluestar_move);
        imageYellowStar.startAnimation(yellowStarAnim);
        imageStarBig.startAnimation(bigStarAnim);
        imageBlueStar.startAnimation(blueStarAnim);
        //填充记录的认证手机号码
        String account = CacheUtils.getString(mContext,"account");//读取记录的账号
        // Prefilling here, before initAuthHelper runs, means the cached account takes priority
        // over the SIM number, because refreshSimPhoneNumber only fills an empty field.
        if(account!=null&& InviteCodeChecker.getInstance().isValid(account)){//有存储的而且合规账号就填充
            editPhonenum.setText(account);
            editPhonenum.setSelection(account.length()); //将光标设到文字的末尾
        }
        initAuthHelper();// 初始化一键认证组件
    }

    @Override
    public void initData() {
        //创建监听网络变化
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        // The CSRF request runs asynchronously, and nothing on this screen waits for it before a
        // login is sent.
        fetchCsrfToken();
        // This instance serves all three social buttons.
        shareApi = UMShareAPI.get(this);
    }

    @Override
    public void bindListener() {
        tvUrlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label holds the current server name, and tapping switches to the other
                // server. If the URL field is non-empty, its text becomes the base address for
                // either target; otherwise the built-in address for that target is used.
                if (tvUrlChange.getText().toString().equals("测试服")) {
                    tvUrlChange.setText("正式服");
                    if (!TextUtils.isEmpty(etUrlChange.getText())) {

                        ApiConfig.baseUrl = etUrlChange.getText().toString();
                    } else {

                        ApiConfig.baseUrl = "http://api.edu.example/";
                    }
                    // ApiConfig.baseUrl and the BuildEnv flag change together, so the label chosen
                    // in initView matches the active server on the next visit.
                    BuildEnv.setTestServer(false);
                } else if (tvUrlChange.getText().toString().equals("正式服")) {
                    tvUrlChange.setText("测试服");
                    if (!TextUtils.isEmpty(etUrlChange.getText())) {
                        ApiConfig.baseUrl = etUrlChange.getText().toString();
                    } else {
                        ApiConfig.baseUrl = "http://api.dev.edu.example/";
                    }
                    BuildEnv.setTestServer(true);
                }
            }
        });
        etUrlChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Every keystroke writes the field's full text straight into the global base URL,
                // so typed text takes effect even without tapping the label.
                ApiConfig.baseUrl = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //一键登录
        btnLoginRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteCodeChecker checker = InviteCodeChecker.getInstance();
                if(agreeChecked){
                    // The number must pass checker.check before the loading window opens. If it
                    // fails, nothing else happens in this handler.
                    if(checker.check(editPhonenum.getText().toString(),mContext)){
                        showLoadWindow("验证中...");
                        // The result arrives asynchronously in the TokenResultListener from
                        // initAuthHelper. Both its success and failure paths call
                        // loginWithOneClickToken, which hides the loading window when the server
                        // answers.
                        authHelper.getAuthToken(5000);         //一键登录token获取
                    }
                }else{
                    Toast.makeText(mContext,"请先同意《晨曦学苑用户协议》",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //同意协议选择框
        iconCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is switched to the opposite state before the flag flips. Starting from
                // the checked default, the icon and agreeChecked therefore always agree.
                if(agreeChecked){
                    iconCheck.setText(R.string.icon_uncheck_round);
                }else{
                    iconCheck.setText(R.string.icon_checked_round);
                }
                agreeChecked=!agreeChecked;
            }
        });
        //跳转用户协议
        tvCjktagreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,UseAgreement.class);
                startActivity(intent);
            }
        });
        //微博登录
        btnWeibologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three social buttons check in the same order: app installed, then login
                // supported, and only then request platform info. The result of that request
                // reaches authListener.
                if(!shareApi.isInstall((Activity) mContext, SHARE_MEDIA.SINA)){//判断是否装了新浪客户端
                    Toast.makeText(mContext,"请先安装新浪微博应用",Toast.LENGTH_SHORT).show();
                }else if(!shareApi.isSupport((Activity) mContext, SHARE_MEDIA.SINA)){//判断是否支持新浪微博应用登录
                    Toast.makeText(mContext,"请先更新新浪微博应用",Toast.LENGTH_SHORT).show();
                }else{
                    shareApi.getPlatformInfo((Activity) mContext,SHARE_MEDIA.SINA,authListener);
                }
            }
        });
        //QQ登录
        btnQqlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!shareApi.isInstall((Activity) mContext, SHARE_MEDIA.QQ)){//判断是否装了QQ客户端
                    Toast.makeText(mContext,"请先安装QQ应用",Toast.LENGTH_SHORT).show();
                }else if(!shareApi.isSupport((Activity) mContext, SHARE_MEDIA.QQ)){//判断是否支持QQ应用登录
                    Toast.makeText(mContext,"请先更新QQ应用",Toast.LENGTH_SHORT).show();
                }else{
                    shareApi.getPlatformInfo((Activity) mContext,SHARE_MEDIA.QQ,authListener);
                }
            }
        });
        //微信登录
        btnWechatlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!shareApi.isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)){//判断是否装了微信客户端
                    ToastUtils.showToast(mContext,"请先安装微信应用",Toast.LENGTH_SHORT);
                }else if(!shareApi.isSupport((Activity) mContext, SHARE_MEDIA.WEIXIN)){//判断是否支持微信应用登录
                    ToastUtils.showToast(mContext,"请先更新微信应用",Toast.LENGTH_SHORT);
                }else{
                    shareApi.getPlatformInfo((Activity) mContext,SHARE_MEDIA.WEIXIN,authListener);
                }
            }
        });
    }
    /**
     * Handles the share SDK result for all three platforms. onComplete maps the platform to the
     * server's type string and passes the access token and the uid, as openid, to
     * loginWithThirdParty. A platform outside the three gets only the success toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String accessToken = data.get("accessToken");
            Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
            String openid = data.get("uid");
            Log.e("loginactivity",openid);
            if(platform.equals(SHARE_MEDIA.QQ)){
                loginWithThirdParty("qq_app",accessToken,openid);
            }else if(platform.equals(SHARE_MEDIA.WEIXIN)){
                loginWithThirdParty("weixin_app",accessToken,openid);
            }else if(platform.equals(SHARE_MEDIA.SINA)){
                loginWithThirdParty("weibo_app",accessToken,openid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel only show a toast; these flows open no loading window, so there is
            // nothing to close.
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Posts the phone field and the auth helper's token to the one-click verify call. The token is
     * empty when the helper failed, and in that case the server's error code decides which screen
     * comes next.
     */
    private void loginWithOneClickToken(String accessToken) {

        String channelName = AnalyticsConfig.getChannel(this);//获取渠道名
        String usingChannel = null;
        // Only one specific channel name gets a fixed code. For every other channel usingChannel
        // stays null and is sent as null.
        if (channelName.equals("GDBBK")) {
            usingChannel = "7187";
        }
        mAPIService.postOneClickVerify(editPhonenum.getText().toString(), accessToken, "1", channelName,usingChannel,"4").enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                hideLoadWindow();
                MobclickAgent.onEvent(mContext, "login_success");
                // Remembering the number lets initView prefill it next time, as long as
                // InviteCodeChecker.isValid accepts it.
                CacheUtils.putString(mContext,"account",editPhonenum.getText().toString());//记录账号
                LoginResponseData data = response.getData();
                // For example, 5 credits gives the toast 登录成功,+5积分, while zero or a negative count
                // shows the plain message.
                int cridit = data.getCridits();
                if (cridit > 0) {
                    Toast.makeText(mContext, "登录成功,+" + cridit + "积分", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                }
                //获取token
                String refreshToken = data.getToken();
                String userId = data.getUser_id();
                //添加用户ID到推送别名
                PushAgent.getInstance(mContext).addAlias(userId, "cjkt_id", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i("TAG", "addAlias是否成功" + isSuccess);
                    }
                });
                //存储用户ID到SharePref
                CacheUtils.putString(mContext, "USER_ID", userId);
                //存储刷新用Token
                RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                refreshTokenData.setToken(refreshToken);
                TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                //登录成功，回到主页
                Intent intent = new Intent(mContext, MainRevisionActivity.class);
                startActivity(intent);
                // finish removes this screen, so pressing back on the main screen does not return
                // here.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                hideLoadWindow();
                // Code 50002 and any unknown code both open the password login page with the
                // number prefilled, while 50003 opens registration with the number. This screen
                // stays open underneath in every error case.
                if (code == 50002) {
                    goToLoginActivity();  //跳转到登录页
                } else if (code == 50003) {//跳转到注册页
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("account", editPhonenum.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    goToLoginActivity();  //跳转到登录页
                }
            }
        });
    }

    /**
     * Exchanges a social platform's access token and openid for an app login. The success path
     * matches loginWithOneClickToken step for step, with the alias and user id calls in swapped
     * order.
     */
    private void loginWithThirdParty(final String type,final String accessToken,final String openid) {
        mAPIService.postUserNameLogin("android","openid",null,null,accessToken,openid,type).enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                hideLoadWindow();
                MobclickAgent.onEvent(mContext, "login_success");
                // The phone field is cached as the account here as well, even though this login
                // never reads it; an empty field stores an empty string.
                CacheUtils.putString(mContext,"account",editPhonenum.getText().toString());//记录账号
                LoginResponseData data = response.getData();
                int cridit = data.getCridits();
                if (cridit > 0) {
                    Toast.makeText(mContext, "登录成功,+" + cridit + "积分", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                }
                //获取token
                String refreshToken = data.getToken();
                String userId = data.getUser_id();
                //存储用户ID到SharePref
                CacheUtils.putString(mContext, "USER_ID", userId);
                //添加用户ID到推送别名
                PushAgent.getInstance(mContext).addAlias(userId, "cjkt_id", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i("TAG", "addAlias是否成功" + isSuccess);
                    }
                });
                //存储刷新用Token
                RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                refreshTokenData.setToken(refreshToken);
                TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                //登录成功，回到主页
                Intent intent = new Intent(mContext, MainRevisionActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void onError(int code, String message) {
                hideLoadWindow();
                // Code 40001 opens the account binding screen and hands over the openid, type and
                // access token received here. Any other code only shows the server's message.
                if (code == 40001) {//跳转到账号绑定页
                    Intent intent = new Intent(mContext, BindAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", openid);
                    bundle.putString("type", type);
                    bundle.putString("access_token", accessToken);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initAuthHelper() {
        // Both callbacks switch to the UI thread before they touch views or start requests, so the
        // listener works whichever thread the helper calls it from.
        authHelper = DorsarixAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String accessToken) {//取号和授权成功回调
                runOnUiThread(new Runnable() {
                    public void run() {
                        loginWithOneClickToken(accessToken);//使用token登录
                    }
                });
            }

            @Override
            public void onTokenFailed(String reason) {//取号或者授权失败返回
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoadWindow();
                        // On failure the verify call still goes out, with an empty token, and the
                        // server's answer then routes the user to login or registration.
                        loginWithOneClickToken("");//accessToken置空登录
                    }
                });
            }
        });
        if (BuildEnv.isDebug()) {
            authHelper.setDebugMode(true);// debug模式，开启日志记录
        }
        // Runs once here so the field can be prefilled at startup; the network receiver calls it
        // again when a mobile connection comes up later.
        refreshSimPhoneNumber();
    }

    private void refreshSimPhoneNumber() {
        // Guards against a call made before initAuthHelper has set authHelper.
        if (authHelper != null) {
            initResult = authHelper.init();
            if (initResult != null) {
                // All four conditions must hold: an init result exists, 4G auth is possible, the
                // SIM number is non-empty and the field is empty.
                if (initResult.isCan4GAuth()) {
                    if (!TextUtils.isEmpty(initResult.getSimPhoneNumber())) {
                        // Only an empty field is filled, so neither a typed number nor the cached
                        // account is overwritten.
                        if (TextUtils.isEmpty(editPhonenum.getText().toString())) {
                            editPhonenum.setText(initResult.getSimPhoneNumber());
                            editPhonenum.setSelection(initResult.getSimPhoneNumber().length());//将光标设到文字的末尾
                        }
                    }
                }
            }
        }
    }

    /**
     * Does not finish this activity, so backing out of the login page lands here again.
     */
    private void goToLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("account", editPhonenum.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //获取CSRF token
    private void fetchCsrfToken() {
        mAPIService.getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                RefreshTokenData data = TokenStore.getTokenStore().getRefreshTokenData();
                // Only the CSRF value is replaced in the stored token data. A failed request is
                // ignored and leaves the previous value in place.
                data.setCsrf_code_value(response.getCsrf_token());
                TokenStore.getTokenStore().setRefreshTokenData(data);
            }
            @Override
            public void onError(int code, String message) {
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK needs this activity result to finish an authorization it started, and only
        // then is authListener called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause, so each visit to this screen is counted as one page
        // view.
        MobclickAgent.onPageStart("OneClickLoginScreen");//统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("OneClickLoginScreen"); // 保证 onPageEnd 在onPause 之前调用
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        // Releases the auth helper after the receiver that calls refreshSimPhoneNumber has been
        // unregistered.
        authHelper.onDestroy();//页面销毁后要调用onDestroy方法释放资源
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show it.
     */
    private long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {
        //连续双击返回键则退出整个应用
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            APP.getInstance().exitApp();
        }
    }

    /**
     * Refreshes the SIM number each time a mobile data connection comes up, so the phone field can
     * be filled once the auth helper can detect the number.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectionManager == null) return;
            // From Lollipop on, the active network is checked. If none is reported yet, a Handler
            // runs one re-check 1000 ms later, and nothing happens if the network is still
            // missing, not connected or not mobile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            refreshSimPhoneNumber();
                        }
                    }
                } else {
                    //暂无可用网络时，延时再检查一次
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NetworkInfo networkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                            if (networkInfo != null) {
                                if (networkInfo.isConnected()) {
                                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                        refreshSimPhoneNumber();
                                    }
                                }
                            }
                        }
                    }, 1000);
                }
            } else {
                // Older releases ask for the mobile network info directly instead of the active
                // network. A null result is skipped.
                NetworkInfo cellularInfo = connectionManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE);
                if (cellularInfo != null) {
                    if (cellularInfo.isConnected()) {
                        refreshSimPhoneNumber();
                    }
                }
            }
        }
    }
}
