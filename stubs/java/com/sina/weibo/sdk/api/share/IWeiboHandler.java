// Stand-in for the Sina Weibo SDK (host share/sign-in service, not served by any registry).
package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's handler types.
 */
public interface IWeiboHandler {

    /** Receives the result of a share. */
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
