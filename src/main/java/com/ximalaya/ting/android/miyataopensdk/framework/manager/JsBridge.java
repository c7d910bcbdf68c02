/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. The page reads the
 * supported event names, then calls eventTrigger with an event name and sometimes a JSON value. It
 * gets back a JSON-shaped string where code 1 means success and code 0 means failure. The token
 * refresh event posts the stored refresh token to an OAuth2 endpoint with OkHttp and blocks until
 * it returns the new access token. The album and pay events parse the value and hand off to
 * AlbumBottomBarHelper.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Returns "" when not logged in, and also on a non-successful reply, a missing body, an
     * IOException or unparsable JSON. Otherwise optString yields the access_token field, or "" if
     * it is absent, so callers only need to test for emptiness. execute() blocks the calling
     * thread until the response arrives.
     */
    private String refreshAccessToken() throws XimalayaException {
        if (AccessTokenManager.getInstanse().hasLogin()) {
            // A new client is built on each call. Redirects are disabled, so a 3xx reply counts as
            // unsuccessful and yields "".
            OkHttpClient mHttpClient = new OkHttpClient()
                    .newBuilder().followRedirects(false)
                    .build();
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("grant_type", "refresh_token");
            builder.add("refresh_token", AccessTokenManager.getInstanse().getTokenModel().getRefreshToken());
            builder.add("client_id", CommonRequest.getInstanse().getAppKey());
            builder.add("device_id", CommonRequest.getInstanse().getDeviceId());
            builder.add("client_os_type", "2");
            builder.add("pack_id", CommonRequest.getInstanse().getPackId());
            builder.add("uid", AccessTokenManager.getInstanse().getUid());
            // Uses the static redirectUri field below, which is copied from XmUISdk.redirectUri
            // when this class is initialised.
            builder.add("redirect_uri", redirectUri);
            FormBody formBody = builder.build();
            Request request = new Request.Builder().url("https://api.host.example/oauth2/refresh_token").post(formBody).build();

            try {
                Response mResponse = mHttpClient.newCall(request).execute();
                if (mResponse.isSuccessful() && mResponse.body() != null) {
                    String body = mResponse.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        return jsonObject.optString("access_token");
                    } catch (JSONException e) {
                        //ignore
                    }

                }
            } catch (IOException e) {
                //ignore
            }
        }
        return "";
    }


    @JavascriptInterface
    public String getSupportApiList() {
        // The pay event is advertised only when the SDK config has a non-empty third-party cashier
        // URL. The returned text is a JSON array literal.
        if (!TextUtils.isEmpty(XmUISdk.getInstance().getSdkConfig().getThirdCashierUrl())) {
            return "[\"link.album\",\"link.pay\",\"access.token.refresh\"]";
        } else {
            return "[\"link.album\",\"access.token.refresh\"]";
        }
    }

    @JavascriptInterface
    public String eventTrigger(String eventId) {
        String response;
        // A null eventId throws NullPointerException here. Any other id returns an empty string,
        // not a JSON reply.
        if (eventId.equals("access.token.refresh")) {
            try {
                String accessToken = refreshAccessToken();
                if (!TextUtils.isEmpty(accessToken)) {
                    // The token is concatenated into the JSON text as-is: token abc gives {
                    // "code": 1, "msg": " success", "data": "abc" }.
                    response = "{ \"code\": 1, \"msg\": \" success\", \"data\": \"" + accessToken + "\" }";
                } else {
                    response = "{ \"code\": 0, \"msg\": \" failed\", \"data\": \"\" }";
                }
                return response;
            } catch (XimalayaException e) {
                e.printStackTrace();
                response = "{ \"code\": 0, \"msg\": \" failed\", \"data\": \"\" }";
                return response;
            }
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String eventTrigger(String eventId, String value) {
        if (eventId.equals("link.album")) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                // optInt returns 0 when albumId is missing or not numeric, and openAlbum is still
                // called with that 0.
                int albumId = jsonObject.optInt("albumId");
                AlbumBottomBarHelper.openAlbum(albumId);
                return "{ \"code\": 1, \"msg\": \" success\", \"data\": \"\" }";
            } catch (JSONException e) {
                e.printStackTrace();
                return "{ \"code\": 0, \"msg\": \" failed\", \"data\": \"\" }";
            }
        } else if (eventId.equals("link.pay")) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                // getString throws when payExtraParams is absent, which sends the failure reply.
                // The pay call gets an empty string as its first argument.
                String payExtraParams = jsonObject.getString("payExtraParams");
                AlbumBottomBarHelper.startPay("", payExtraParams);
                return "{ \"code\": 1, \"msg\": \" success\", \"data\": \"\" }";
            } catch (JSONException e) {
                e.printStackTrace();
                return "{ \"code\": 0, \"msg\": \" failed\", \"data\": \"\" }";
            }
        } else {
            // Any other event id is answered with success, and nothing is done.
            return "{ \"code\": 1, \"msg\": \" success\", \"data\": \"\" }";
        }
    }

    public static String redirectUri = XmUISdk.redirectUri;
}
