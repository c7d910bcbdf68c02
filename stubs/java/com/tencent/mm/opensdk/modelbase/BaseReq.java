// Stand-in for the WeChat open SDK (host pay/share/sign-in service).
package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's request base: the transaction tag the caller sets.
 */
public abstract class BaseReq {

    public String transaction;
}
