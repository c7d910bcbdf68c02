/*
 * Keeps the current login token and CSRF value in one process-wide instance, mirrored in the
 * private "Login" shared preferences so they survive restarts. init must run with a Context before
 * any other method, because every method but getTokenStore reads that context or the loaded token
 * data. Updates go through setRefreshTokenData, which merges or clears the values, persists them
 * and reports login-state changes; forceLogout clears them and routes to the logout dialog. The
 * same preferences also hold a purchase flag and a request time.
 */
package com.obvimex.libhttp.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.loginstate.LoginStateObservable;
import com.obvimex.librouter.RouterGlobalClient;

public class TokenStore {


    private RefreshTokenData refreshTokenData;

    private Context context;

    public static TokenStore getTokenStore() {
        return SingleTokenStore.INSTANCE;
    }

    private LoginStateObservable loginStateObservable;


    /**
     * The nested holder creates the single instance when getTokenStore first touches it.
     */
    public static class SingleTokenStore {
        public static final TokenStore INSTANCE = new TokenStore();
    }

    public void init(Context contex) {
        this.context = contex;

        // Preferences are read only on the first init; missing keys give null fields, and later
        // init calls keep the in-memory values.
        if (refreshTokenData == null) {
            refreshTokenData = new RefreshTokenData(context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null), context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("csrf_code_value", null));
        }
        loginStateObservable = LoginStateObservable.getInstance();
    }

    /**
     * 强制退出
     *
     */
    public void forceLogout(boolean isOtherLogin) {

        setRefreshTokenData(null);
        RouterGlobalClient.getCJKTRouter().goDialogLoginOutActivity(context, isOtherLogin);
    }


    public RefreshTokenData getRefreshTokenData() {
        return refreshTokenData;
    }

    /**
     * null clears both values; otherwise each non-null field overwrites its stored value and each
     * null field is left alone, e.g. (null, csrf) replaces only the CSRF value.
     */
    public void setRefreshTokenData(RefreshTokenData refreshTokenData) {

        SharedPreferences.Editor editor = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();

        if (refreshTokenData == null) {
            // Requires init to have created refreshTokenData, since the existing object is cleared
            // in place.
            this.refreshTokenData.setToken(null);
            this.refreshTokenData.setCsrf_code_value(null);
            editor.putString("csrf_code_value", null).putString("token", null);
            loginStateObservable.LoginStateChange(false);
        } else {

            String newCsrf_code_value = refreshTokenData.getCsrf_code_value();
            String newToken = refreshTokenData.getToken();

            if (newCsrf_code_value != null) {
                this.refreshTokenData.setCsrf_code_value(newCsrf_code_value);
                editor.putString("csrf_code_value", newCsrf_code_value);
            }
            if (newToken != null) {
                this.refreshTokenData.setToken(newToken);
                editor.putString("token", newToken);
                // Only a new token reports a login; a CSRF-only update notifies nobody.
                loginStateObservable.LoginStateChange(true);
            }


        }
        // commit writes synchronously, unlike apply in the methods below.
        editor.commit();
    }

    public String getToken() {
        return refreshTokenData.getToken();
    }

    public String getCsrfToken() {
        return refreshTokenData.getCsrf_code_value();
    }

    public void saveHadBuy488(boolean isBuy) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        editor.putBoolean("hadBuy488", isBuy);
        editor.apply();
    }

    public boolean getHadBuy488() {
        SharedPreferences prefs = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return prefs.getBoolean("hadBuy488", false);
    }

    public void saveRequestTime(long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        editor.putLong("request_time", time);
        editor.apply();
    }

    public long getRequestTime() {
        SharedPreferences prefs = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return prefs.getLong("request_time", 0);
    }

    private TokenStore() {

    }
}
