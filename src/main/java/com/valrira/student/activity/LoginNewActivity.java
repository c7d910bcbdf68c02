/*
 * Login screen that hosts the login and registration tabs, gates third-party sign-in behind the
 * agreement checkbox, and exchanges a platform token for an app session. A tap on a platform icon
 * asks UMShareAPI for platform info. authListener turns the returned accessToken and uid into a
 * loginWithThirdParty call, whose reply either opens account binding or saves the session and
 * routes onward before finishing. Checking the agreement box, or a previously stored agreement,
 * initializes the SDK through APP. Decorative shooting stars run on starHandler and starFlights,
 * which onDestroy empties so no queued post or looping flight outlives the activity. Phone-state
 * permission results flow through LoginNewActivityPermissionsDispatcher back into the annotated
 * hooks at the end.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.LoginFragment;
import com.valrira.student.fragment.RegisteredFragment;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.ToastUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.APPUtils;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Lets LoginNewActivityPermissionsDispatcher drive the READ_PHONE_STATE request, and its static
 * methods call the annotated hooks below.
 */
@RuntimePermissions
public class LoginNewActivity extends BaseActivity {

    public static final String TAG = LoginNewActivity.class.getSimpleName();

    @BindView(R.id.stl_tab)
    public SlidingTabLayout stlTab;
    @BindView(R.id.vp_login_or_reg)
    public ViewPager vpLoginOrReg;

    @BindView(R.id.img_sina)
    public ImageView imgSina;
    @BindView(R.id.img_qq)
    public ImageView imgQQ;
    @BindView(R.id.img_wechat)
    public ImageView imgWechat;
    @BindView(R.id.cb_agree)
    public CheckBox cbAgree;
    @BindView(R.id.tv_agreement)
    public TextView tvAgreement;
    @BindView(R.id.tv_privacy)
    public TextView tvPrivacy;

    @BindView(R.id.rl_header)
    public RelativeLayout rlHeader;
    /**
     * Optional custom server address; its text is written to CjktConstants.MAIN_ADDRESS on every
     * edit and is read again when the server label is toggled.
     */
    @BindView(R.id.et_url_change)
    public EditText etUrlChange;
    /**
     * Label that doubles as a toggle between the two server modes; its current text decides which
     * branch the click handler takes.
     */
    @BindView(R.id.tv_url_change)
    public TextView urlChange;


    /**
     * Assigned in initData; the platform click handlers use it to check install and support and to
     * start authorization.
     */
    private UMShareAPI shareApi;
    // The stars' pending appearances and running flights, cancelled in onDestroy.
    private final Handler starHandler = new Handler();
    /**
     * Flights currently in the air, each added when started and removed in its end callback, so
     * onDestroy cancels exactly the ones still running.
     */
    private final ArrayList<Animator> starFlights = new ArrayList<>();


    /**
     * Receives the outcome of getPlatformInfo for all three platforms; only onComplete continues
     * the login, and the other callbacks just show a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            // The map's accessToken and uid entries become the token and platform id sent to the
            // server; a platform other than QQ, WeChat or Sina still gets the success toast but no
            // login call.
            String token = data.get("accessToken");
            ToastUtil.showSuccess("授权成功");
            String platformId = data.get("uid");
            if (share_media.equals(SHARE_MEDIA.QQ)) {
                loginWithThirdParty("qq_app", token, platformId);
            } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                loginWithThirdParty("weixin_app", token, platformId);
            } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                loginWithThirdParty("weibo_app", token, platformId);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Wrapped in runOnUiThread so the toast is shown on the main thread whichever thread
            // reports the error.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showFail("授权失败");
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.showWrong("取消授权");
        }
    };

    /**
     * 第3方登陆
     *
     * @param platformType
     * @param token
     */
    private void loginWithThirdParty(final String platformType, final String token, final String platformId) {
        // The fixed leading values and the two nulls come before the token, platform id and
        // platform type that authListener supplied.
        Call<BaseResponse<LoginResponseData>> callBack = mAPIService.postUserNameLogin("android", "openid", null, null, token, platformId, platformType);

        callBack.enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onError(int code, String errorMsg) {
                hideLoadWindow();
                //进入绑定页面
                if (code == 40001) {
                    Intent intent = new Intent(mContext, BindAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", platformId);
                    bundle.putString("type", platformType);
                    bundle.putString("access_token", token);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showFail(errorMsg);
                }
            }

            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                hideLoadWindow();
                int credits = 0;
                LoginResponseData loginResponseData = response.getData();
                // Credits change only the success toast: 5 credits gives 登录成功,+5积分, while 0 or
                // less gives plain 登录成功.
                credits = loginResponseData.getCridits();

                // commit writes synchronously, so the token and enter_school value are stored
                // before navigation starts.
                SharedPreferences.Editor editor = getSharedPreferences("token", MODE_PRIVATE).edit();
                editor.putString("token", response.getData().getToken());
                editor.putInt("enter_school", response.getData().getEnter_school());
                editor.commit();

                if (credits > 0) {
                    ToastUtil.showSuccess("登录成功,+" + credits + "积分");
                } else {
                    ToastUtil.showSuccess("登录成功");
                }
                //保持新的Token
                String accessToken = loginResponseData.getToken();
                String userId = loginResponseData.getUser_id();
                CacheUtils.putString(mContext, "USER_ID", userId);
                // Reads the stored refresh-token data, replaces only its token with the new one
                // and writes it back through the same store.
                RefreshTokenData authToken = TokenStore.getTokenStore().getRefreshTokenData();
                authToken.setToken(accessToken);
                TokenStore.getTokenStore().setRefreshTokenData(authToken);
                //跳转逻辑
                boolean isFromModule = getIntent().getBooleanExtra("isModule", false);
                if (isFromModule) {
                    Intent intent = new Intent(mContext, TransitActivity.class);
                    intent.putExtra("module", getIntent().getIntExtra("module", 0));
                    startActivity(intent);
                } else if ("WebDisActivity".equals(getIntent().getStringExtra("activity"))) {
                    setResult(30);
                } else {
                    Intent intent = new Intent(mContext, MainRevisionActivity.class);
                    startActivity(intent);
                }
                // Finishes on every route, which is also what delivers result code 30 back to a
                // WebDisActivity caller.
                finish();
            }
        });
    }

    /**
     *启动流星动画
     */
    private void startShootingStars() {
        // Three stars, each scheduled at 2000 × (i + random) ms: the first appears within 0–2 s,
        // the second within 2–4 s and the third within 4–6 s, so they never appear at once.
        for (int i = 0; i < 3; i++) {
            starHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView star = new ImageView(mContext);
                    star.setImageResource(R.mipmap.img_shootingstar);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    star.setLayoutParams(layoutParams);
                    // Each star view is added to the header once and then reused by every later
                    // flight that animateStarFlight starts for it.
                    rlHeader.addView(star);
                    // Tilts the star by 315 degrees with the default animator duration; this
                    // animator is not tracked in starFlights.
                    ObjectAnimator.ofFloat(star, "rotation", 0, 315).start();
                    animateStarFlight(star);
                }
            }, (long) (2000 * (i + Math.random())));
        }
    }

    /**
     * 距上次记录超过两天时重新申请读取手机状态权限，否则直接初始化SDK
     */
    private void requestPhoneStatePermissionIfDue() {
        // 172800000 ms is 48 hours. With a timestamp stored at T, a call at T + 1 day skips the
        // request and initializes the SDK directly, while a call after T + 2 days asks again
        // through the dispatcher.
        if (CacheUtils.getLong(mContext, "READ_PHONE_STATE") + 172800000L < System.currentTimeMillis()) {
            LoginNewActivityPermissionsDispatcher.checkPhoneStatePermissionAndInit(this);
        } else {
            APP.getInstance().initSDK();
        }
    }

    /**
     * 从屏幕随机位置，开启流星
     */
    private void animateStarFlight(ImageView star) {
        // Each flight starts at a fresh random x in [0, 2000) px and moves 1000 px left while
        // falling from y = -100 to 900; for example, sx = 1500 travels from (1500, -100) to (500,
        // 900).
        double sx = Math.random() * 2000;
        ObjectAnimator starX = ObjectAnimator.ofFloat(star, "translationX", (float) sx, (float) (sx - 1000));
        ObjectAnimator starY = ObjectAnimator.ofFloat(star, "translationY", -100, 900);
        AnimatorSet set = new AnimatorSet();
        // Both axes share one duration between 3 and 5 s, picked anew for each flight, so the star
        // moves in a straight diagonal line.
        set.setDuration((long) (3000 + Math.random() * 2000));
        set.play(starX).with(starY);
        set.start();
        starFlights.add(set);
        set.addListener(new Animator.AnimatorListener() {
            // Set by onAnimationCancel, which runs before onAnimationEnd when a flight is
            // cancelled, so the end callback can tell a cancelled flight from a finished one.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed before any restart, so starFlights holds only live flights; a natural
                // end launches the same star again, and this loop continues until onDestroy
                // cancels it.
                starFlights.remove(animation);
                if (!cancelled) {
                    animateStarFlight(star);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    public void bindListener() {
        //debug 和release版本更换接口地址
        urlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the label: 测试服 becomes 正式服 and turns debug mode off, while 正式服 becomes 测试服
                // and turns it on. Either way MAIN_ADDRESS takes the typed address, or the
                // built-in default when the field is empty; any other label text does nothing.
                if (urlChange.getText().toString().equals("测试服")) {
                    urlChange.setText("正式服");
                    if (!TextUtils.isEmpty(etUrlChange.getText())) {
                        CjktConstants.MAIN_ADDRESS = etUrlChange.getText().toString();
                    } else {
                        CjktConstants.MAIN_ADDRESS = "https://api.edu-app.example/";
                    }
                    APPUtils.setDebugUrl(false);
                } else if (urlChange.getText().toString().equals("正式服")) {
                    urlChange.setText("测试服");
                    if (!TextUtils.isEmpty(etUrlChange.getText())) {
                        CjktConstants.MAIN_ADDRESS = etUrlChange.getText().toString();
                    } else {
                        CjktConstants.MAIN_ADDRESS = "https://api.edu-app.example/";
                    }
                    APPUtils.setDebugUrl(true);
                }
            }
        });
        etUrlChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes every keystroke straight into the shared address, without waiting for the
                // label toggle.
                CjktConstants.MAIN_ADDRESS = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The three platform buttons share one gate. Without the agreement checked, only a toast
        // appears. Otherwise the app must be installed and then supported before getPlatformInfo
        // hands its result to authListener.
        imgSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cbAgree.isChecked()) {
                    if (!shareApi.isInstall(LoginNewActivity.this, SHARE_MEDIA.SINA))
                        ToastUtil.showWrong("请先安装新浪微博应用");
                    else if (!shareApi.isSupport(LoginNewActivity.this, SHARE_MEDIA.SINA))
                        ToastUtil.showWrong("请先更新新浪微博应用");
                    else
                        shareApi.getPlatformInfo(LoginNewActivity.this, SHARE_MEDIA.SINA, authListener);
                } else
                    ToastUtil.showWrong("请先同意《用户注册协议》和《隐私政策》");
            }
        });

        imgQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAgree.isChecked()) {
                    if (!shareApi.isInstall(LoginNewActivity.this, SHARE_MEDIA.QQ))
                        ToastUtil.showWrong("请先安装QQ应用");
                    else if (!shareApi.isSupport(LoginNewActivity.this, SHARE_MEDIA.QQ))
                        ToastUtil.showWrong("请先更新QQ应用");
                    else
                        shareApi.getPlatformInfo(LoginNewActivity.this, SHARE_MEDIA.QQ, authListener);
                } else
                    ToastUtil.showWrong("请先同意《用户注册协议》和《隐私政策》");

            }
        });

        imgWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAgree.isChecked()) {
                    if (!shareApi.isInstall(LoginNewActivity.this, SHARE_MEDIA.WEIXIN))
                        ToastUtil.showWrong("请先安装微信应用");
                    else if (!shareApi.isSupport(LoginNewActivity.this, SHARE_MEDIA.WEIXIN))
                        ToastUtil.showWrong("请先更新微信应用");
                    else
                        shareApi.getPlatformInfo(LoginNewActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else
                    ToastUtil.showWrong("请先同意《用户注册协议》和《隐私政策》");
            }
        });

        // Persists the agreement choice; checking also initializes the SDK, while unchecking only
        // clears the flag and leaves the SDK initialized.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CacheUtils.putBoolean(mContext, "IS_AGREE_USERAGREEMRNT", true);
                    APP.getInstance().initSDK();
                } else {
                    CacheUtils.putBoolean(mContext, "IS_AGREE_USERAGREEMRNT", false);
                }
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, UseAgreement.class);
                startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the bundled asset page opens with an explicit title; online, the hosted
                // page is passed through a Bundle with no title.
                if (NetworkUtil.GetNetype(mContext) == NetworkUtil.NETTYPE_NONE) {
                    Intent intent = new Intent(mContext, WebDisActivity.class);
                    intent.putExtra("jump_url", "file:///android_asset/officialDocument/隐私保护政策.html");
                    intent.putExtra("title", "隐私保护政策");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", "https://www.edu-app.example/privacy-policy.html");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Obtains the share API for this activity; the platform click handlers depend on it.
        shareApi = UMShareAPI.get(this);
    }

    @Override
    public void initView() {
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        //登陆fragment和注册fragment
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // One distribution channel gets only the login tab, and every other channel gets login and
        // registration; the tab titles follow the order of the fragment list.
        if (AnalyticsConfig.getChannel(mContext).equals("seewo")) {
            mFragments.add(new LoginFragment());
            stlTab.setViewPager(vpLoginOrReg, new String[]{"登录"}, this, mFragments);
        } else {
            mFragments.add(new LoginFragment());
            mFragments.add(new RegisteredFragment());
            stlTab.setViewPager(vpLoginOrReg, new String[]{"登录", "注册"}, this, mFragments);
        }
        startShootingStars();
        //已经同意过协议
        if (CacheUtils.getBoolean(mContext, "IS_AGREE_USERAGREEMRNT")) {
            cbAgree.setChecked(true);
            APP.getInstance().initSDK();
        }
    }

    @Override
    public void onDestroy() {
        // Drops stars that are still queued, then cancels running flights from a copy of the list,
        // because each cancel ends a flight and removes it from starFlights during the loop.
        starHandler.removeCallbacksAndMessages(null);
        for (Animator flight : new ArrayList<>(starFlights)) {
            flight.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to UMShareAPI first so platform authorization results reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        //收到对应的请求码和结果码时关闭此页面
        switch (requestCode) {
            case ConstantData.TO_BIND_PHONE_REQUEST_CODE:
                // Closes this screen only when the bind-phone request returns its matching result
                // code; any other result leaves it open.
                if (resultCode == ConstantData.TO_BIND_PHONE_RESULT_CODE) {
                    finish();
                }
                break;
        }
    }

    /**
     * Runs once READ_PHONE_STATE is held, whether it was already granted or was just granted in
     * the system dialog.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void initSdkWhenPermitted() {
        APP.getInstance().initSDK();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限申请结果回调
        LoginNewActivityPermissionsDispatcher.onPhoneStatePermissionResult(LoginNewActivity.this, requestCode, grantResults);
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void onPhonePermissionNeverAskAgain() {
        // Records the refusal time so requestPhoneStatePermissionIfDue waits two days before
        // asking again; the SDK is initialized anyway, exactly as in onPhonePermissionDenied.
        CacheUtils.putLong(mContext, "READ_PHONE_STATE", System.currentTimeMillis());
        APP.getInstance().initSDK();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void onPhonePermissionDenied() {
        CacheUtils.putLong(mContext, "READ_PHONE_STATE", System.currentTimeMillis());
        APP.getInstance().initSDK();
    }

    /**
     * Goes straight on to the system dialog without showing any explanation first.
     */
    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    public void onPhonePermissionRationale(final PermissionRequest request) {
        //继续执行权限申请
        request.proceed();
    }
}
