// Stand-in for the Sina Weibo SDK (host share/sign-in service, not served by any registry).
package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share result: errCode 0 done, 1 cancelled, 2 failed, with a
 * message.
 */
public class BaseResponse {

    public int errCode;
    public String errMsg;
}
