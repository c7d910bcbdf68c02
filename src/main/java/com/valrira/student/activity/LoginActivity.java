/*
 * Runs the login screen with two ways in: an account and password pair, or a QQ, WeChat or Weibo
 * authorization whose access token and uid are traded with the server for a session. On a
 * real-account success, both paths store the token in the "token" SharedPreferences, the user id
 * in CacheUtils and the token in the TokenStore refresh record, then open MainRevisionActivity and
 * finish. onCreate asks for a CSRF value, which is written into that same TokenStore record. The
 * username path reuses loginCallback, which initData builds. Debug builds also expose a field that
 * rewrites CjktConstants.MAIN_ADDRESS.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.MyLoginEvent;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.APPUtils;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {

    /**
     * Filled from the "account" launch extra; when it is empty in mode 0, the cached account is
     * used instead.
     */
    private String account;
    /**
     * Bundle.getInt returns 0 for a missing key, so a launch without extras runs mode 0; any other
     * value leaves the layout as inflated.
     */
    private int determineMode;//启动时传入的登录模式，0 或 1

    /**
     * Shown only in debug builds; its text, test or production server, is read back by its click
     * listener to choose which way to switch.
     */
    @BindView(R.id.tv_url_change)
    public TextView urlChange;
    /**
     * Every edit is copied straight into CjktConstants.MAIN_ADDRESS by the TextWatcher in
     * bindListener.
     */
    @BindView(R.id.et_url_change)
    public EditText etUrlChange;

    @BindView(R.id.image_yellow_star)
    public ImageView imageYellowStar;//黄色
    @BindView(R.id.image_blue_star)
    public ImageView imageBlueStar;//蓝色
    @BindView(R.id.image_star_big)
    public ImageView imageStarBig;//大星星

    @BindView(R.id.layout_login)
    public RelativeLayout layoutLogin;
    @BindView(R.id.layout_otherfunction)
    public RelativeLayout layoutOtherfunction;
    @BindView(R.id.layout_input)
    public LinearLayout layoutInput;
    @BindView(R.id.layout_otherlogin)
    public LinearLayout layoutOtherlogin;
    @BindView(R.id.determine_layout)
    public RelativeLayout determine_layout;

    @BindView(R.id.icon_phonenum)
    public TextView iconPhonenum;
    @BindView(R.id.icon_password)
    public TextView iconPassword;
    @BindView(R.id.icon_weibologin)
    public TextView iconWeibologin;
    @BindView(R.id.icon_qqlogin)
    public TextView iconQqlogin;
    @BindView(R.id.icon_wechatlogin)
    public TextView iconWechatlogin;

    @BindView(R.id.edit_phonenum)
    public EditText editPhonenum;
    @BindView(R.id.edit_password)
    public EditText editPassword;

    @BindView(R.id.btn_register)
    public RelativeLayout btnRegister;
    @BindView(R.id.btn_forgotpasw)
    public RelativeLayout btnForgotpasw;
    @BindView(R.id.btn_login)
    public Button btnLogin;

    @BindView(R.id.btn_weibologin)
    public RelativeLayout btnWeibologin;
    @BindView(R.id.btn_qqlogin)
    public RelativeLayout btnQqlogin;
    @BindView(R.id.btn_wechatlogin)
    public RelativeLayout btnWechatlogin;

    @BindView(R.id.tv_regist)
    public TextView tvRegist;
    @BindView(R.id.tv_otherlogin)
    public TextView tvOtherlogin;

    /**
     * Set in onCreate and read by the third-party buttons through getShareApi.
     */
    private UMShareAPI shareApi;
    private Animation yellowStarAnim, blueStarAnim, starBigAnim;//星星动画
    /**
     * One callback instance serves every username login; it hides the loading window, stores the
     * session and chooses the next screen.
     */
    private HttpCallback<BaseResponse<LoginResponseData>> loginCallback;

    /**
     * Gets the result of getPlatformInfo; onComplete maps the platform to the "from" label the
     * server expects and starts the openid login.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
            // Map.get gives null for a missing key, so a null token or uid is passed on to the
            // server unchanged.
            String accessToken = info.get("accessToken");
            ToastUtil.showSuccess("授权成功");
            String uid = info.get("uid");
            // Only QQ, WEIXIN and SINA are mapped; for any other platform the success toast shows
            // but no login starts.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                startOpenIdLogin(LoginActivity.this, "qq_app", accessToken, uid);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                startOpenIdLogin(LoginActivity.this, "weixin_app", accessToken, uid);
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                startOpenIdLogin(LoginActivity.this, "weibo_app", accessToken, uid);
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            ToastUtil.showFail("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            ToastUtil.showWrong("取消授权");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        //输入框中不能含有空格
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Dropping an insertion that is exactly one space returns an empty replacement;
                // null keeps the input as typed, so typing "a", space, "b" key by key leaves "ab".
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the field; only the password field gets this
        // filter, and the account field takes spaces.
        editPassword.setFilters(new InputFilter[]{filter});

        // The label shows which server APPUtils currently targets; release builds hide both switch
        // views.
        if (APPUtils.isDebug()){
            if (APPUtils.isDebugUrl()) {
                urlChange.setText("测试服");
            } else {
                urlChange.setText("正式服");
            }
            urlChange.setVisibility(View.VISIBLE);
            etUrlChange.setVisibility(View.VISIBLE);
        } else {
            urlChange.setVisibility(View.GONE);
            etUrlChange.setVisibility(View.GONE);
        }

        //设置图标字体
        iconPhonenum.setTypeface(iconfont);
        // iconfont supplies the glyphs these TextViews show as icons.
        iconPassword.setTypeface(iconfont);
        iconWeibologin.setTypeface(iconfont);
        iconQqlogin.setTypeface(iconfont);
        iconWechatlogin.setTypeface(iconfont);

        //注册文字加下划线
        tvRegist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //三颗星星动画
        starBigAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_login_bigstar_rotate);
        // A linear interpolator keeps the big star turning at a constant speed instead of easing
        // at each cycle.
        starBigAnim.setInterpolator(new LinearInterpolator());
        yellowStarAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_login_yellowstar_move);
        blueStarAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_login_bluestar_move);
        imageYellowStar.startAnimation(yellowStarAnim);
        imageStarBig.startAnimation(starBigAnim);
        imageBlueStar.startAnimation(blueStarAnim);

    }

    @Override
    public void initData() {
        //读取启动时携带的账号信息
        Intent intent = getIntent();
        // getString yields null for a missing "account" key, which TextUtils.isEmpty below treats
        // like an empty one.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                account = bundle.getString("account");
                determineMode = bundle.getInt("determine");
            }
        }
        // Mode 0 is the normal login: the account comes from the launch extra, or else from the
        // cache, and focus then moves to the password.
        if (determineMode == 0) {
            determine_layout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(account)) {
                String cache_account = CacheUtils.getString(mContext, "account");
                // A cached "0" means no saved account; calling equals on the result requires
                // CacheUtils.getString to return a non-null string.
                if (!cache_account.equals("0")) {
                    editPhonenum.setText(cache_account);
                    // 光标放到密码处
                    editPassword.requestFocus();
                }
            } else {
                editPhonenum.setText(account);
                // 光标放到密码处
                editPassword.requestFocus();
            }
        } else if (determineMode == 1) {
            // Mode 1 hides the determine layout and the forgot-password button, clears the
            // password and asks for an account the teacher gave.
            determine_layout.setVisibility(View.INVISIBLE);
            editPhonenum.requestFocus();
            editPassword.setText("");
            editPhonenum.setHint("请输入老师提供的账号");
            btnForgotpasw.setVisibility(View.INVISIBLE);
        }

        loginCallback = new HttpCallback<BaseResponse<LoginResponseData>>() {

            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                hideLoadWindow();
                LoginResponseData data = response.getData();
                String token = data.getToken();
                int cridits = data.getCridits();
                String user_id = data.getUser_id();
                // Only a total login count of exactly 1 counts as new; a count of 2 gives false.
                boolean isNewUser = (data.getTotal_login_times() == 1);

                // commit writes synchronously, so token and enter_school are on disk before any
                // screen switch below.
                SharedPreferences preferences = getSharedPreferences("token", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("token", token);
                editor.putInt("enter_school", response.getData().getEnter_school());
                editor.commit();

                CacheUtils.putString(mContext, "USER_ID", user_id);

                // The shared refresh record is read, changed and stored back, keeping fields such
                // as the CSRF value set by fetchCsrfToken.
                RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                refreshTokenData.setToken(token);
                TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);

                // is_virtual 0 is a real account; any other value sends the user to turn the
                // virtual account into a real one.
                if (data.getIs_virtual() == 0) {
                    // not virtual
                    CacheUtils.putString(mContext, "account", editPhonenum.getText().toString());
                    if (cridits > 0) {
                        // With cridits 5 the toast reads "登录成功,+5积分"; with 0 or less the plain
                        // message shows.
                        ToastUtil.showSuccess("登录成功,+" + cridits + "积分");
                    } else {
                        ToastUtil.showSuccess("登录成功");
                    }

                    //跳转前发送登录事件
                    EventBus.getDefault().post(new MyLoginEvent(1, data.getEnter_school()));
                    //跳转到首页
                    Intent intent = new Intent(mContext, MainRevisionActivity.class);
                    Bundle bundle = new Bundle();
                    // This screen reads the flag under "newUser", while the virtual path below
                    // uses the key "isNewUser".
                    bundle.putBoolean("newUser", isNewUser);
                    intent.putExtras(bundle);

                    startActivity(intent);
                    finish();
                } else {
                    // virtual
                    Intent intent = new Intent(mContext, VirtualAccountToRealActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("credits", cridits);
                    bundle.putBoolean("isNewUser", isNewUser);
                    intent.putExtras(bundle);
                    // This screen stays open; onActivityResult finishes it only when the
                    // bind-phone request returns its success code.
                    startActivityForResult(intent, ConstantData.TO_BIND_PHONE_REQUEST_CODE);
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                hideLoadWindow();
                // Failure leaves both fields as typed, so the user can correct them and press
                // login again.
                ToastUtil.showFail(errmsg);
            }
        };

    }

    @Override
    public void bindListener() {
        urlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text picks the direction: the test label switches to production, the
                // production label to test, and APPUtils records the new choice.
                if (urlChange.getText().toString().equals("测试服")) {
                    urlChange.setText("正式服");
                    // 切换为正式服
                    if (!TextUtils.isEmpty(etUrlChange.getText())){
                        // Text typed in the edit box wins; with the box empty a fixed address is
                        // written instead.
                        CjktConstants.MAIN_ADDRESS = etUrlChange.getText().toString();
                    } else {
                        CjktConstants.MAIN_ADDRESS = "https://api.learning.example/";
                    }
                    APPUtils.setDebugUrl(false);
                } else if (urlChange.getText().toString().equals("正式服")) {
                    urlChange.setText("测试服");
                    // 切换为测试服
                    if (!TextUtils.isEmpty(etUrlChange.getText())){
                        CjktConstants.MAIN_ADDRESS = etUrlChange.getText().toString();
                    } else {
                        CjktConstants.MAIN_ADDRESS = "https://api.learning.example/";
                    }
                    APPUtils.setDebugUrl(true);
                }
            }
        });
        etUrlChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke overwrites MAIN_ADDRESS, so clearing the box leaves it as an
                // empty string until a new address is typed.
                CjktConstants.MAIN_ADDRESS = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //监听手机号输入框
        editPhonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus turns the icon blue; on blur it stays blue only when the validator accepts
                // the text, otherwise it turns grey.
                if (hasFocus) {
                    iconPhonenum.setTextColor(0xFF1997EB);
                } else {
                    if (CheckInputUtils.getInstance().judgeAccountNotoast(editPhonenum.getText().toString())) {
                        iconPhonenum.setTextColor(0xFF1997EB);
                    } else {
                        iconPhonenum.setTextColor(0xFFADADAD);
                    }
                }
            }
        });

        //监听密码输入框
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iconPassword.setTextColor(0xFF1997EB);
                } else {
                    // The password check mirrors the account one but uses the password validator,
                    // again without a toast.
                    if (CheckInputUtils.getInstance().judgepaswNoToast(editPassword.getText().toString())) {
                        iconPassword.setTextColor(0xFF1997EB);
                    } else {
                        iconPassword.setTextColor(0xFFADADAD);
                    }
                }
            }
        });

        //注册
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //打开注册界面
                Intent intent = new Intent(mContext, RegisterActivity.class);
                startActivity(intent);
            }
        });

        //忘记密码
        btnForgotpasw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //打开找回密码界面
                Intent intent = new Intent(mContext, GetPasswordBack.class);
                startActivity(intent);
            }
        });

        //登录按钮
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No local check runs before sending; both fields go to the server as they are.
                startUsernameLogin(LoginActivity.this);
            }
        });

        //各种第三方登录
        btnWeibologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each third-party button checks first that the app is installed, then that it is
                // supported, and only then requests authorization; the result reaches
                // authListener.
                if (!getShareApi(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.SINA)) {
                    ToastUtil.showWrong("请先安装新浪微博应用");
                } else if (!getShareApi(LoginActivity.this).isSupport(LoginActivity.this, SHARE_MEDIA.SINA)) {
                    ToastUtil.showWrong("请先更新新浪微博应用");
                } else {
                    getShareApi(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, getAuthListener(LoginActivity.this));
                }
            }
        });
        btnQqlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getShareApi(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    ToastUtil.showWrong("请先安装QQ应用");
                } else if (!getShareApi(LoginActivity.this).isSupport(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    ToastUtil.showWrong("请先更新QQ应用");
                } else {
                    getShareApi(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, getAuthListener(LoginActivity.this));
                }


            }
        });
        btnWechatlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getShareApi(LoginActivity.this).isInstall(LoginActivity.this,SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showWrong("请先安装微信应用");
                } else if (!getShareApi(LoginActivity.this).isSupport(LoginActivity.this,SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showWrong("请先更新微信应用");
                } else {
                    getShareApi(LoginActivity.this).getPlatformInfo(LoginActivity.this,SHARE_MEDIA.WEIXIN,getAuthListener(LoginActivity.this));
                }
            }
        });

    }

    /**
     * Lets the anonymous listeners reach the instance's authListener through a static call.
     */
    public static UMAuthListener getAuthListener(LoginActivity loginActivity) {
        return loginActivity.authListener;
    }

    /**
     * Shows the loading window that loginCallback hides on success or error; the three trailing
     * nulls leave the openid fields empty.
     */
    private void loginByUsername() {
        showLoadWindow("登录中...");
        mAPIService.postUserNameLogin("android", "username", editPhonenum.getText().toString(), editPassword.getText().toString(), null, null, null)
                .enqueue(loginCallback);
    }



    private void loginWithOpenId(final String from, final String accessToken, final String openId) {
        // Uses the "openid" mode with null username and password, passing the platform token, uid
        // and "from" label instead.
        mAPIService.postUserNameLogin("android", "openid", null, null, accessToken, openId, from)
                .enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                        hideLoadWindow();
                        // Caches whatever the account field holds, which may be unrelated to the
                        // third-party account.
                        CacheUtils.putString(mContext, "account", editPhonenum.getText().toString());
                        LoginResponseData data = response.getData();
                        int cridits = data.getCridits();
                        SharedPreferences preferences;
                        preferences = getSharedPreferences("token", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Same token and enter_school write as the username path, done
                        // synchronously before navigation.
                        editor.putString("token", response.getData().getToken());
                        editor.putInt("enter_school", response.getData().getEnter_school());
                        editor.commit();
                        if (cridits > 0) {
                            ToastUtil.showSuccess("登录成功,+" + cridits + "积分");
                        } else {
                            ToastUtil.showSuccess("登录成功");
                        }
                        String token = data.getToken();
                        String user_id = data.getUser_id();
                        CacheUtils.putString(mContext, "USER_ID", user_id);

                        // The new token is stored in the shared refresh record without touching
                        // its other fields.
                        RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        refreshTokenData.setToken(token);
                        TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);

                        //跳转到首页
                        Intent intent = new Intent(mContext, MainRevisionActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(int errno, String errmsg) {
                        hideLoadWindow();
                        // The openid, platform label and access token are handed over so
                        // BindAccountActivity can link the account; this screen is not finished.
                        if (errno == 40001) {
                            //当前第三方账号未绑定
                            Intent intent = new Intent(mContext, BindAccountActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("openid",openId);
                            bundle.putString("type",from);
                            bundle.putString("access_token",accessToken);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            //当前出现错误
                            ToastUtil.showFail(errmsg);
                        }


                    }
                });
    }

    //获取CSRF码
    private void fetchCsrfToken() {
        // Called once from onCreate; a failure is ignored, so the stored CSRF value stays as it
        // was.
        mAPIService.getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                // The CSRF value is read from the response envelope itself, not from getData.
                String token = response.getCsrf_token();
                RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                refreshTokenData.setCsrf_code_value(token);
                TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
            }

            @Override
            public void onError(int errno, String errmsg) {

            }
        });
    }

    /**
     * Static entry used by authListener to run the private openid login on the given instance.
     */
    public static void startOpenIdLogin(LoginActivity loginActivity, String from, String accessToken, String openId) {
        loginActivity.loginWithOpenId(from, accessToken, openId);
    }

    /**
     * Static entry used by the login button to run the private username login.
     */
    public static void startUsernameLogin(LoginActivity loginActivity) {
        loginActivity.loginByUsername();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to UMShareAPI first so a third-party authorization started here can
        // finish its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bind-phone request ending with its success code closes this screen; other
        // results keep it open.
        if (requestCode == ConstantData.TO_BIND_PHONE_REQUEST_CODE && resultCode == ConstantData.TO_BIND_PHONE_RESULT_CODE) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The CSRF request starts before shareApi is set, and its reply arrives asynchronously.
        fetchCsrfToken();
        shareApi = UMShareAPI.get(this);
        forbidScreenShotListener(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gives the click listeners the UMShareAPI instance stored in onCreate.
     */
    public static UMShareAPI getShareApi(LoginActivity loginActivity) {
        return loginActivity.shareApi;
    }
}
