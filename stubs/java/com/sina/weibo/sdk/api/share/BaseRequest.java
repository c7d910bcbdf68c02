// Stand-in for the Sina Weibo SDK (host share/sign-in service, not served by any registry).
package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's request base: the transaction tag the caller sets.
 */
public abstract class BaseRequest {

    public String transaction;
}
