// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth.ctcc;

import android.content.Context;

import com.dorsarix.phonenumberauthsdk.gatewayauth.TokenResultListener;

/**
 * Stand-in for the one-click phone login SDK's China Telecom gateway client. The operator's
 * authentication service is not available in this build: a token request reports onTokenFailed
 * to the listener.
 */
public class CtccAuthClient {

    private static CtccAuthClient instance;

    private TokenResultListener listener;

    private CtccAuthClient(TokenResultListener listener) {
        this.listener = listener;
    }

    /** One client at a time; a later call hands it the new listener. */
    public static synchronized CtccAuthClient getInstance(Context context, TokenResultListener listener,
            String accessId, String accessSecret, int timeout) {
        if (instance == null) {
            instance = new CtccAuthClient(listener);
        } else {
            instance.setListener(listener);
        }
        return instance;
    }

    public void requestToken(String requestId) {
        if (listener != null) {
            listener.onTokenFailed("TokenFailedRet: China Telecom one-click login is not available");
        }
    }

    public void setListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        synchronized (CtccAuthClient.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
