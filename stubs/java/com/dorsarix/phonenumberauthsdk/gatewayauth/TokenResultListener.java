// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth;

/**
 * Stand-in for the one-click phone login SDK's token callback. In this build one-click login is
 * not available, so only onTokenFailed is ever called.
 */
public interface TokenResultListener {

    void onTokenSuccess(String accessToken);

    void onTokenFailed(String reason);
}
