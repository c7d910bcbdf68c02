/*
 * Keeps the signed-in user's profile model in memory for one lazily created, process-wide
 * instance, and restores it at construction from a JSON string in shared preferences. setLoginInfo
 * replaces the model. In the main process it also tells listeners about sign-in and sign-out
 * transitions and writes the new state back to preferences. Whether the user is logged in comes
 * from AccessTokenManager's token state, not from this model, and logout and refresh are handed to
 * ThirdPartyLoginManager.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.LoginInfoListener;
import com.ximalaya.ting.android.miyataopensdk.framework.util.LoginInfoUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginManager {
    /**
     * Cached profile; null when nothing was stored or after a sign-out, and volatile so other
     * threads see replacements.
     */
    private volatile LoginInfoModelNew loginInfo;
    private static volatile LoginManager instance;
    private Context context;
    private List<LoginInfoListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Preference key for the serialized profile; an empty value here means "no profile" on the
     * next load.
     */
    public static String loginInfoKey = "loginforesult_new";


    private LoginManager(Context applicationContext) {
        this.context = applicationContext;
        loadLoginInfo();
    }

    @NonNull
    public static LoginManager peekInstance() {
        return instance;
    }

    /**
     * Reads token state only, so it can be true while getLoginInfo() is still null.
     */
    public static boolean isLoggedIn() {
        return AccessTokenManager.getInstanse().hasLogin();
    }


    public static void logout() {
        ThirdPartyLoginManager.getInstance().logout();
    }
    /**
     * Returns false when there is no token or no cached profile; otherwise it returns the
     * profile's own VIP flag.
     */
    public static boolean isVip2() {
        if (!LoginManager.isLoggedIn()){
            return false;
        }
        if (LoginManager.peekInstance().getLoginInfo() != null){
            return LoginManager.peekInstance().getLoginInfo().isVip();
        }else {
            return false;
        }
    }


    @WorkerThread
    private void loadLoginInfo() {
        String json = SharedPreferencesUtil.getInstance(context).getString(loginInfoKey);
        // A missing or empty string leaves loginInfo null, which is how a cleared profile stays
        // cleared across restarts.
        if (!TextUtils.isEmpty(json)) {
            loginInfo = new Gson().fromJson(json, LoginInfoModelNew.class);
        }
    }

    @Nullable
    public LoginInfoModelNew getLoginInfo() {
        return loginInfo;
    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is built, from the
     * SDK's application context.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(XmUISdk.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    public void removeListener(LoginInfoListener listener) {
        if (listeners == null) {
            return;
        }

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public static void refreshIfLoggedIn(Context context) {
        // The context is only checked for null here; the refresh itself never uses it.
        if (context == null) {
            return;
        }
        if (isLoggedIn()) {
            ThirdPartyLoginManager.getInstance().refreshLoginInfo();
        }
    }

    public void setLoginInfo(@Nullable LoginInfoModelNew newInfo) {
        if (context == null) {
            return;
        }
        // Outside the main process only the in-memory value changes: listeners are not called and
        // nothing is persisted.
        if (!BaseUtil.isMainProcess(context)) {
            this.loginInfo = newInfo;
            return;
        }
        LoginInfoModelNew oldInfo = null;
        // Sign-out transition (non-null to null): the field is cleared before onLogout runs, so
        // listeners that read getLoginInfo() already see null.
        if (loginInfo != null && newInfo == null) {
            if (listeners != null) {
                oldInfo = loginInfo;
                loginInfo = null;
                Iterator<LoginInfoListener> iterator = listeners.iterator();
                LoginInfoListener listener;
                while (iterator.hasNext()) {
                    listener = iterator.next();
                    if (listener != null) {
                        listener.onLogout(oldInfo);
                    } else {
                        iterator.remove();
                    }
                }
            }
        } else if (loginInfo == null && newInfo != null) {
            if (listeners != null) {
                Iterator<LoginInfoListener> iterator = listeners.iterator();
                loginInfo = newInfo;
                LoginInfoListener listener;
                while (iterator.hasNext()) {
                    listener = iterator.next();
                    if (listener != null) {
                        listener.onLogin(newInfo);
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        // Covers the non-transition cases, such as replacing one profile with another.
        loginInfo = newInfo;
        try {
            if (loginInfo != null) {
                // The preference is written inside the callback, once LoginInfoUtil hands back the
                // JSON string.
                LoginInfoUtil.serialize(peekInstance().getLoginInfo(), new LoginInfoUtil.SerializeCallback() {
                    @Override
                    public void onSerialized(String json) {
                        SharedPreferencesUtil.getInstance(context).saveString(loginInfoKey, json);
                    }
                });
            } else {
                // Stores an empty string, which loadLoginInfo reads back as "no profile".
                SharedPreferencesUtil.getInstance(context).saveString(loginInfoKey, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addListener(LoginInfoListener listener) {
        // Recreates the list if it is null; a listener that is already registered is not added
        // twice.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
