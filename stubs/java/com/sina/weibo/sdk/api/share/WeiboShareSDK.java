// Stand-in for the Sina Weibo SDK (host share/sign-in service, not served by any registry).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's entry point. Sharing to Weibo is not available in this build: app
 * registration fails, share requests are refused (sendRequest returns false), and a share that
 * needs web authorization reports onWeiboException to its listener.
 */
public class WeiboShareSDK {

    private static final String NOT_AVAILABLE = "Weibo share is not available";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                // This always returns false here, unlike the Weibo SDK, which registers the app
                // with an installed Weibo client.
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                       WeiboAuthListener authListener) {
                if (authListener != null) {
                    authListener.onWeiboException(new WeiboException(NOT_AVAILABLE));
                }
                return false;
            }
        };
    }
}
