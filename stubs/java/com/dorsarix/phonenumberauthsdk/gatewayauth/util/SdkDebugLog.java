// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth.util;

import android.util.Log;

/**
 * Stand-in for the one-click phone login SDK's debug log: messages reach logcat only while debug
 * mode is on.
 */
public class SdkDebugLog {

    private static final String TAG = "PhoneNumberAuthSDK";
    private static volatile boolean debug;

    private SdkDebugLog() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
