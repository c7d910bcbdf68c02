/*
 * A lazily created singleton that drives SDK OAuth authorisation through XmlySsoHandler.
 * Authorisation goes either through the web or through a third-party uid and token set beforehand
 * with setThirdPartyInfo. Each entry point records pendingAction before starting, and AuthListener
 * passes the returned Bundle to handleAuthBundle. handleAuthBundle stores the token in
 * AccessTokenManager, then, depending on pendingAction, loads login info, binds the third-party
 * account or refreshes its token. The bind state is kept in the isThirdLoginBind preference, which
 * showBindDialogIfNeeded reads when loginType is 3. Results reach other screens as local
 * broadcasts.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.BindRespData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.view.AlertDialog;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.ILoginOutCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.HashMap;

/**
 * 三方登录管理类
 */
public class ThirdPartyLoginManager {
    /**
     * Copied from XmUISdk.redirectUri when the class is initialised, and passed into XmlyAuthInfo
     * by the constructor.
     */
    public static String redirectUri = XmUISdk.redirectUri;

    /**
     * Static, but assigned in the constructor from the application context that getInstance
     * supplies.
     */
    private static Context appContext ;
    /**
     * Authorize 认证信息
     */
    private XmlyAuthInfo authInfo;

    /**
     * Replaced by each completed authorisation. logout checks its session validity.
     */
    private XmlyAuth2AccessToken authToken;
    /**
     * 授权等待需要执行的动作：0 登录，1 绑定，2 刷新三方登录态
     */
    private int pendingAction;

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile ThirdPartyLoginManager instance;
    private XmlySsoHandler ssoHandler;
    /**
     * Records the Activity the handler was built for, so getSsoHandler can rebuild the handler
     * when the foreground Activity changes.
     */
    private Activity ssoActivity;//ssoHandler 所用的页面

    /**
     * Set only by loginByThirdParty and cleared by every AuthListener outcome, so it steers
     * handleAuthBundle for a single authorisation.
     */
    private boolean thirdPartyLogin = false;//是否是三方登录
    //三方登录信息
    public int loginType;//登录类型
    public String thirdPartyUid;//三方登录的uid
    private String thirdPartyAccessToken;//三方登录的token

    private ThirdPartyLoginManager(Context context) {
        appContext = context;
        // If reading the app key throws, the exception is printed and authInfo stays null.
        try {
            authInfo = new XmlyAuthInfo(context,
                    CommonRequest.getInstanse().getAppKey(),
                    CommonRequest.getInstanse().getPackId(),
                    redirectUri, CommonRequest.getInstanse().getAppKey());
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
        // The handler is built here only when an Activity is current. Otherwise getSsoHandler
        // builds it on first use.
        if(ActivityHolder.getCurrentActivity()!=null){
            ssoHandler = new XmlySsoHandler(ActivityHolder.getCurrentActivity(),authInfo);
        }
    }

    public static ThirdPartyLoginManager getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyLoginManager.class) {
                if (instance == null) {
                    instance = new ThirdPartyLoginManager(XmUISdk.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    public XmlySsoHandler getSsoHandler() {
        // Rebuilds the handler whenever the current Activity differs from the one it was built
        // for, e.g. after moving from one page to another, so authorisation starts from the
        // visible page.
        if (ssoHandler == null || ssoActivity != ActivityHolder.getCurrentActivity()) {
            ssoActivity = ActivityHolder.getCurrentActivity();
            ssoHandler = new XmlySsoHandler(ssoActivity, authInfo);
        }
        return ssoHandler;
    }

    public void syncThirdPartyBind() {
        // Queries only when loginType is 3. A non-null result overwrites the stored bind flag, and
        // an error leaves the flag unchanged.
        if (!(loginType == 3)) {
            return;
        }

        DataRequester.queryThirdBind(thirdPartyUid, new IDataCallBack<BindRespData>() {
            @Override
            public void onSuccess(@Nullable BindRespData object) {

                if (object != null) {
                    SharedPreferencesUtil.getInstance(appContext).saveBoolean("isThirdLoginBind", object.bind);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                String errorMsg = errCode + errMsg;
            }
        });

    }


    public void authorizeWithWeb() {
        // Action 0: after web authorisation, handleAuthBundle stores the token and loads login
        // info.
        pendingAction = 0;
        getSsoHandler().authorizeWeb(new AuthListener());
    }

    public void loginWithWeb() {
        // Action 1: after web authorisation, handleAuthBundle stores the token and then calls
        // bindThirdParty.
        pendingAction = 1;
        getSsoHandler().authorizeWeb(new AuthListener());
    }

    /**
     * Uses the uid and token given to setThirdPartyInfo. thirdPartyLogin makes handleAuthBundle
     * store the token under the third-party identity and then sync the bind state.
     */
    public void loginByThirdParty() {
        pendingAction = 0;
        thirdPartyLogin = true;
        getSsoHandler().authorizeByThird(thirdPartyUid, thirdPartyAccessToken, new AuthListener());
    }


    public void logout() {
        // Local state is cleared only when logout succeeds; on failure only the token state
        // listener is removed. When the held token is missing or invalid, a not-logged-in toast
        // shows, but saved login info is still removed and refresh_data_action is still broadcast.
        AccessTokenManager.getInstanse().loginOut(new ILoginOutCallBack() {
            @Override
            public void onSuccess() {
                if (authToken != null && authToken.isSessionValid()) {
                    AccessTokenKeeper.clear(appContext);
                    authToken = new XmlyAuth2AccessToken();
                } else {
                    ToastUtil2.showFailToast(appContext.getResources().getString(R.string.tip_has_not_login));
                }
                // 清除登录数据
                SharedPreferencesUtil.getInstance(appContext).removeByKey(LoginManager.loginInfoKey);
                LoginManager.peekInstance().setLoginInfo((LoginInfoModelNew) null);
                CommonRequest.getInstanse().setITokenStateChange(null);

                Intent intent = new Intent("refresh_data_action");
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }

            @Override
            public void onFail(int i, String s) {
                CommonRequest.getInstanse().setITokenStateChange(null);
            }
        });
    }

    public void bindThirdParty() {
        // Both outcomes update the access token with the third-party uid and token. Only success
        // marks the account as bound and broadcasts refresh_mine_data_action.
        DataRequester.bindThird(thirdPartyUid, new IDataCallBack<ResponseData>() {
            @Override
            public void onSuccess(@Nullable ResponseData responseData) {
                AccessTokenManager.getInstanse().updateAccessTokenByThird(thirdPartyUid, thirdPartyAccessToken);
                ToastUtil2.showToast("");
                SharedPreferencesUtil.getInstance(appContext).saveBoolean("isThirdLoginBind", true);

                // 发送绑定成功消息
                Intent intent = new Intent("refresh_mine_data_action");
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }

            @Override
            public void onError(int code, String msg) {
                AccessTokenManager.getInstanse().updateAccessTokenByThird(thirdPartyUid, thirdPartyAccessToken);
                ToastUtil2.showToast("");
                String errorMsg = code + msg;
            }
        });
    }

    public void setThirdPartyInfo(String uid, String token) {
        thirdPartyUid = uid;
        thirdPartyAccessToken = token;
    }

    private void refreshThirdPartyToken() {
        // Reads the uid through getInstance, which returns this same object once it is built. No
        // request is made when the uid is empty. Success records isThirdLoginBind as false.
        String _thirdPartyUid = getInstance().thirdPartyUid;
        if (!TextUtils.isEmpty(_thirdPartyUid)) {
            DataRequester.refreshThirdToken(_thirdPartyUid, new IDataCallBack<ResponseData>() {

                @Override
                public void onSuccess(@Nullable ResponseData responseData) {

                    AccessTokenManager.getInstanse().updateAccessTokenByThird(_thirdPartyUid, thirdPartyAccessToken);
                    ToastUtil2.showToast("");
                    SharedPreferencesUtil.getInstance(appContext).saveBoolean("isThirdLoginBind", false);

                    Intent intent = new Intent("refresh_mine_data_action");
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                }

                @Override
                public void onError(int code, String msg) {
                    AccessTokenManager.getInstanse().updateAccessTokenByThird(_thirdPartyUid, thirdPartyAccessToken);
                    ToastUtil2.showToast("");
                    String errorMsg = code + msg;
                }
            });
        }
    }

    private void handleAuthBundle(Bundle values) {

        // An invalid session only logs, from the main thread. Whatever the outcome,
        // thirdPartyLogin is cleared at the end.
        this.authToken = XmlyAuth2AccessToken.parseAccessToken(values);
        if (authToken.isSessionValid()) {
            // Action 0 stores the token, as a normal login or with the third-party identity, then
            // requests login info with empty parameters. When data arrives, it sets LoginManager's
            // info and broadcasts refresh_data_action; errors are ignored.
            if (pendingAction == 0) {
                if (!thirdPartyLogin) {
                    AccessTokenManager.getInstanse().setAccessTokenAndUid(this.authToken.getToken(), this.authToken.getRefreshToken(), authToken.getExpiresAt(), this.authToken.getUid());
                } else {
                    AccessTokenManager.getInstanse().setAccessTokenAndUidByThirdType(this.authToken.getToken(), authToken.getExpiresAt(), thirdPartyUid, thirdPartyAccessToken);
                    // The bind state is queried right after the third-party token is stored.
                    syncThirdPartyBind();
                }
                HashMap<String, String> map = new HashMap();
                DataRequester.getLoginInfo(map, new IDataCallBack<ResponseData<LoginInfoModelNew>>() {
                    @Override
                    public void onSuccess(@Nullable ResponseData<LoginInfoModelNew> object) {
                        if (object != null && object.getData() != null) {
                            LoginInfoModelNew model = object.getData();
                            LoginManager.getInstance().setLoginInfo(model);

                            Intent intent = new Intent("refresh_data_action");
                            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
            } else {
                // For bind and refresh, the normal token and uid are stored before the follow-up
                // request. Action 1 binds, and any other value refreshes.
                AccessTokenManager.getInstanse().setAccessTokenAndUid(this.authToken.getToken(), this.authToken.getRefreshToken(), authToken.getExpiresAt(), this.authToken.getUid());

                if (pendingAction == 1) {
                    bindThirdParty();
                } else {
                    refreshThirdPartyToken();
                }
                // Reset so that a later completion counts as a login unless an entry point sets
                // another action first.
                pendingAction = 0;
            }
        } else {
            MainThreadPoster.postToMain(new Runnable() {
                @Override
                public void run() {
                    Logger.e("", appContext.getResources().getString(R.string.tip_access_token_is_invalid));
                }
            });
        }
        this.thirdPartyLogin = false;
    }

    /**
     * A non-static inner class, so its callbacks reach the manager's fields. Cancel and error
     * clear thirdPartyLogin directly, and completion clears it through handleAuthBundle.
     */
    public class AuthListener implements IXmlyAuthListener {

        @Override
        public void onCancel() {
            MainThreadPoster.postToMain(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.showFailToast(appContext.getResources().getString(R.string.tip_auth_cancel));
                }
            });
            thirdPartyLogin = false;
        }

        @Override
        public void onComplete(Bundle values) {
            handleAuthBundle(values);
            // The token change listener is registered after every completion, even when the
            // session proved invalid.
            XmUISdk.registerLoginTokenChangeListener();
        }

        @Override
        public void onXmlyException(XmlyException e) {
            MainThreadPoster.postToMain(new Runnable() {
                @Override
                public void run() {
                    Logger.e("", appContext.getResources().getString(R.string.tip_auth_failure) + e.getMessage());
                    Logger.e("", "e.toString() = " + e.toString());
                    ToastUtil2.showFailToast("");
                }
            });
            thirdPartyLogin = false;
        }
    }

    private static void onBindDialogCancel(AlertDialog ad, View v) {
        // Sends a trace event before closing the dialog.
        new TraceBuilder().setEventId(41794).setEventType("dialogClick").send();
        ad.dismiss();
    }

    private static void onBindDialogConfirm(AlertDialog ad, View v) {
        new TraceBuilder().setEventId(41793).setEventType("dialogClick").send();
        // Confirm starts loginWithWeb, which is the bind flow (action 1).
        ThirdPartyLoginManager.getInstance().loginWithWeb();
        ad.dismiss();
    }

    public boolean showBindDialogIfNeeded(Context context, String content) {
        // Returns true only when the dialog was shown, that is when loginType is 3 and the stored
        // bind flag is false.
        boolean isBind = SharedPreferencesUtil.getInstance(CommonRequest.getInstanse().getContext()).getBoolean("isThirdLoginBind");
        if (ThirdPartyLoginManager.getInstance().loginType == 3
                && !isBind) {
            new TraceBuilder().setEventId(41792).setEventType("dialogView").send();
            AlertDialog ad = new AlertDialog(context);
            ad.setTitle("")
                    .setContent(content)
                    .setLeftTx("")
                    .setRightTx("");
            ad.setLeftClickListener(view -> onBindDialogCancel(ad, view));
            ad.setRightClickListener(view -> onBindDialogConfirm(ad, view));

            ad.show();
            return true;
        }
        return false;
    }

    /**
     * Sets action 2 and requests the refresh at once, without an authorisation round trip. The
     * value stays until another entry point overwrites it.
     */
    public void startTokenRefresh() {
        this.pendingAction = 2;
        this.refreshThirdPartyToken();
    }
}
