// Stand-in for the old WeChat SDK (host share service, not served by any registry).
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's request base: the transaction tag the caller sets.
 */
public abstract class BaseReq {

    public String transaction;
}
