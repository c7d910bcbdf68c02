// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth;

import com.dorsarix.phonenumberauthsdk.gatewayauth.util.SdkDebugLog;

import java.lang.reflect.Method;

/**
 * Stand-in for the one-click phone login SDK's vendor-config fetch, run on the record store's
 * worker thread. There is no vendor service in this build, so no config is ever obtained. The
 * pre-fetch made by init ends there. For a token request, the helper's own request step runs
 * next, as it does after any failed fetch: with no config it reports "getVendorConfig fail!" to
 * the token listener, which is what lets the app fall back to its normal login.
 */
class VendorConfigTask implements Runnable {

    private final DorsarixAuthHelper helper;
    private final boolean isInit;
    private final int timeout;

    VendorConfigTask(DorsarixAuthHelper helper, boolean isInit, int timeout) {
        this.helper = helper;
        this.isInit = isInit;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        SdkDebugLog.d("getVendorConfig: no vendor service available");
        if (isInit) {
            return;
        }
        try {
            // The request step is private to the helper; the real SDK reaches it from inside.
            Method request = DorsarixAuthHelper.class.getDeclaredMethod("requestTokenByOperator", int.class);
            request.setAccessible(true);
            request.invoke(helper, timeout);
        } catch (ReflectiveOperationException e) {
            SdkDebugLog.d("token request failed: " + e);
        }
    }
}
