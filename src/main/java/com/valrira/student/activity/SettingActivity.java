/*
 * Settings screen that shows the signed-in user's profile and persists the mobile-data and
 * night-mode toggles. It routes taps to the profile, account, about, download-path, cache,
 * store-rating, update-check and logout actions. The base class drives the hooks getLayoutId,
 * initView, initData and bindListener. initView restores toggle state and the cache size; initData
 * switches the header between logged-in and logged-out views and fills personalBean from the
 * launching intent or from the personal-info request. initData runs again on onRestart and when
 * onLoginStateChanged reports a login, so the header refreshes after the user returns from the
 * login screen.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.SwitchButton;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CheckVersionData;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.cache.CacheManager;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;

import retrofit2.Call;

public class SettingActivity extends BaseActivity implements LoginStateObserver {
    @BindView(R.id.tb)
    public TopBar tb;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    public TextView tvNick;
    @BindView(R.id.tv_phonenum)
    public TextView tvPhonenum;
    @BindView(R.id.tv_unlogin)
    public TextView tvUnlogin;
    @BindView(R.id.icon_user_set)
    public IconTextView iconUserSet;
    @BindView(R.id.rl_user)
    public RelativeLayout rlUser;
    @BindView(R.id.sb_net_set)
    public SwitchButton sbNetSet;
    @BindView(R.id.rl_net)
    public RelativeLayout rlNet;
    @BindView(R.id.piv_account_safe)
    public PersonalItemView pivAccountSafe;
    @BindView(R.id.piv_about)
    public PersonalItemView pivAbout;
    @BindView(R.id.piv_dir_store)
    public PersonalItemView pivDirStore;
    @BindView(R.id.piv_clear_cache)
    public PersonalItemView pivClearCache;
    @BindView(R.id.piv_evaluate)
    public PersonalItemView pivEvaluate;
    @BindView(R.id.piv_check_updata)
    public PersonalItemView pivCheckUpdata;
    @BindView(R.id.sv)
    public ScrollView sv;
    @BindView(R.id.cv_logout)
    public CardView cvLogout;


    /**
     * Null until taken from the intent extra or loaded from the server; while it is null, the
     * account-safety entry does nothing.
     */
    private PersonalBean personalBean;

    @BindView(R.id.sb_night_style)
    public SwitchButton sbNightStyle;
    @BindView(R.id.rl_night_style)
    public RelativeLayout rlNightStyle;


    @Override
    public int getLayoutId() {
        // Sets the status bar color as a side effect before returning the layout id.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_systemsetting;
    }

    @Override
    public void initView() {
        //流量开关初始化
        boolean isCheckedNet = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        // Restores the switch from the same CacheUtils key that the listener in bindListener
        // writes.
        sbNetSet.setChecked(isCheckedNet);
        //夜间模式初始化
        boolean isCheckedNight = CacheUtils.getBoolean(mContext, "NIGHT_SWITCH");
        sbNightStyle.setChecked(isCheckedNight);
        //缓存初始化
        try {
            // Shows the current cache size as text. If computing it throws, the stack trace is
            // printed and the description keeps its previous text.
            pivClearCache.setTvDescribe(CacheManager.getTotalCacheSize(mContext) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }  @OnClick({R.id.rl_user, R.id.piv_account_safe, R.id.piv_about, R.id.piv_dir_store,
            R.id.piv_clear_cache, R.id.piv_evaluate, R.id.piv_check_updata, R.id.cv_logout})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_user:
                // redirectIfNotLogin opens the login screen and returns true when no user is
                // logged in, so the target screen opens only for a logged-in user.
                if (!redirectIfNotLogin()) {
                    intent = new Intent(mContext, UserSettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.piv_account_safe:
                // Also requires personalBean, because its phone number is passed on as the
                // phoneNum extra; a tap made before the profile arrives is ignored.
                if (!redirectIfNotLogin() && personalBean != null) {
                    intent = new Intent(mContext, AccountSafeActivity.class);
                    Bundle data = new Bundle();
                    data.putString("phoneNum", personalBean.getPhone());
                    intent.putExtras(data);
                    startActivity(intent);
                }
                break;

            case R.id.piv_about:
                intent = new Intent(mContext, AboutCJKTActivity.class);
                startActivity(intent);
                break;
            case R.id.piv_dir_store:
                startActivity(new Intent(mContext, SetDownloadPath.class));
                break;
            case R.id.piv_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.piv_evaluate:
                // If no app can handle the market link, startActivity throws and a warning toast
                // is shown instead.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception e) {
                    ToastUtil.showWrong("未检测到应用市场");
                }
                break;
            case R.id.piv_check_updata:
                checkVersion();
                break;
            case R.id.cv_logout:
                logout();
                break;
            default:
                break;
        }
    }  @Override
    public void initData() {
        // Toggles the header between the profile fields plus logout card and the logged-out
        // prompt. INVISIBLE keeps the hidden views' space in the layout.
        if (APP.isLogin()) {
            tvNick.setVisibility(View.VISIBLE);
            tvPhonenum.setVisibility(View.VISIBLE);
            tvUnlogin.setVisibility(View.INVISIBLE);
            cvLogout.setVisibility(View.VISIBLE);
            //尝试获取intent里面的userdata
            personalBean = (PersonalBean) getIntent().getSerializableExtra("UserData");
            if (personalBean != null) {
                showUserInfo();
            } else {
                loadPersonalInfo();
            }
        } else {
            tvNick.setVisibility(View.INVISIBLE);
            tvPhonenum.setVisibility(View.INVISIBLE);
            tvUnlogin.setVisibility(View.VISIBLE);
            cvLogout.setVisibility(View.INVISIBLE);
            // The logged-out branch sets the version label here. The logged-in branch sets it in
            // showUserInfo, so the label stays unset until the profile is available.
            pivCheckUpdata.setTvDescribe("V" + PhoneInfoUtils.getAppVersionName(this));
        }
    } @Override
    public void bindListener() {

        sbNetSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists on every change; initView reads this key back the next time the screen
                // opens.
                CacheUtils.putBoolean(mContext, "CARD_NET_SWITCH", isChecked);
            }
        });

        sbNightStyle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtils.putBoolean(mContext, "NIGHT_SWITCH", isChecked);
                // Besides persisting the choice, applies the brightness change right away.
                setNightMode(isChecked);
            }
        });
    }  private void checkVersion() {
        mAPIService.getVersion("android").enqueue(new HttpCallback<BaseResponse<CheckVersionData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CheckVersionData>> call, BaseResponse<CheckVersionData> response) {
                // Compares integer version codes. Only a strictly greater server code opens the
                // update dialog with the change log, version name and download url.
                int serverVersionCode = response.getData().getAndroid().getVersionCode();
                int localVersionCode = PhoneInfoUtils.getAppVersionCode(mContext);
                if (serverVersionCode > localVersionCode) {
                    CheckVersionData.AndroidBean androidBean = response.getData().getAndroid();
                    DialogHelper helper = new DialogHelper(SettingActivity.this);
                    helper.showVersionUpData(androidBean.getChangeLog(), androidBean.getVersionName(), androidBean.getUrl());
                } else {
                    ToastUtil.showSuccess("暂未发现新版本");
                }
            }

            // Request failures are ignored, so the user gets no message in that case.
            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }


    private void showUserInfo() {
        // Renders personalBean; both callers check that it is non-null first.
        mImageManager.loadCircleImage(personalBean.getAvatar(), ivAvatar);
        tvNick.setText(personalBean.getNick());
        tvPhonenum.setText("手机：" + personalBean.getPhone());
        pivCheckUpdata.setTvDescribe("V" + PhoneInfoUtils.getAppVersionName(this));
    }

    private void loadPersonalInfo() {
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                // Stored even when null, but only a non-null result is rendered; otherwise the
                // header fields keep what they showed.
                personalBean = response.getData();
                if (personalBean != null) {
                    showUserInfo();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Returns true after starting the login screen and false when a user is logged in; callers
     * continue only on false.
     */
    private boolean redirectIfNotLogin() {
        if (!APP.isLogin()) {
            startActivity(new Intent(mContext, LoginNewActivity.class));
            return true;
        }
        return false;
    }

    private void logout() {
        // Clearing the refresh token data drops the stored session. Result code 1 is set before
        // finish so the calling activity receives it, and the login screen then opens in place of
        // this one.
        TokenStore.getTokenStore().setRefreshTokenData(null);

        setResult(1);
        startActivity(new Intent(mContext, LoginNewActivity.class));
        finish();
    }

    private void showClearCacheDialog() {
        new MyDailogBuilder(mContext, R.style.dialog_center)
                .setTitle("清除缓存")
                .setContent("确认清除所有缓存？")
                .addCancelBtn()
                .addConfirmBtn("确定", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        // Clears first, then recomputes the size so the row shows what remains
                        // after clearing.
                        CacheManager.clearAllCache(mContext);
                        dialog.dismiss();
                        try {
                            pivClearCache.setTvDescribe(CacheManager.getTotalCacheSize(mContext) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .create().show();
    }
    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Only a change to logged-in reloads the screen; a logout notification leaves it as it is.
        if (isLogin) {
            initData();
        }
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Reruns initData whenever the activity comes back to the front, for example after the
        // login or profile screens, so login state and profile are shown again.
        initData();
    }


    /**
     * 设置夜间模式
     */
    private void setNightMode(boolean isChecked) {
        // A checked switch saves a brightness of 0.2f through ScreenUtil; unchecking saves -1.
        if (isChecked) {
            ScreenUtil.saveBrightness(mContext, 0.2f);
        } else {
            ScreenUtil.saveBrightness(mContext, -1);
        }
    }
}
