// Stand-in for the Sina Weibo SDK (host share/sign-in service, not served by any registry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's authorization callback. The stand-in share API only ever reports
 * onWeiboException.
 */
public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
