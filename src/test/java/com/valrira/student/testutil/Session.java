/*
 * Signs a seed account in on StubServer by posting a username login form, then puts the returned
 * token in the "token" preferences and in the TokenStore singleton. Earlier login-state listeners
 * are cleared first, so only screens built after login react to it.
 */
package com.valrira.student.testutil;

import android.content.Context;

import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObservable;
import com.obvimex.libhttp.token.loginstate.Observable;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** Signs a seed user in on the server stand-in and stores the token the way the login screen does. */
public final class Session {
    public static final String USER = "13800000001";
    public static final String PASSWORD = "study123";

    private Session() {
    }

    /**
     * Screens that earlier tests left open stay registered with the app's static login-state observable (Robolectric
     * resets Android's state between tests, not the app's singletons); they would reload on this test's sign-in.
     */
    public static void forgetEarlierScreens() throws Exception {
        // Reads the private "list" field by reflection; if Observable renames it, this throws
        // NoSuchFieldException and every sign-in fails.
        Field list = Observable.class.getDeclaredField("list");
        list.setAccessible(true);
        ((List<?>) list.get(LoginStateObservable.getInstance())).clear();
    }

    public static String login() throws Exception {
        return login(USER, PASSWORD);
    }

    public static String login(String user, String password) throws Exception {
        StubServer.start();
        forgetEarlierScreens();
        Request req = new Request.Builder().url("https://api.edu-service.example/auth/login")
                .post(new FormBody.Builder().add("type", "username").add("username", user).add("password", password).build())
                .build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            // The body is read once in full. A reply without the "data" object or its "token",
            // such as a refused login, throws JSONException.
            JSONObject body = new JSONObject(r.body().string());
            String token = body.getJSONObject("data").getString("token");
            Context ctx = RuntimeEnvironment.getApplication();
            ctx.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", token).apply();
            // optString gives null when csrf_token is absent, so the refresh data then carries
            // only the token.
            TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token, body.optString("csrf_token", null)));
            return token;
        }
    }
}
