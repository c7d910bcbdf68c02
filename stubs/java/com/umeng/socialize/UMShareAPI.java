// Stand-in for the Umeng share SDK (host share/sign-in service, not served by any registry).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI. Third-party sign-in is not available in this
 * build: getPlatformInfo reports onStart and then onError to the listener, never a result.
 * isInstall/isSupport answer whether the platform's own app is installed on the device.
 */
public class UMShareAPI {

    /** Message handed to onError when a sign-in is asked for. */
    private static final String NOT_AVAILABLE = "第三方授权暂不可用";

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(appPackage(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSupport(Activity activity, SHARE_MEDIA platform) {
        return isInstall(activity, platform);
    }

    /** Reports, on the main thread, that the sign-in could not be done. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, 0, new UnsupportedOperationException(NOT_AVAILABLE));
            }
        });
    }

    /** No platform activity is ever started by this stand-in, so there is no result to route. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Package name of the app that serves the platform. */
    private static String appPackage(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }
}
