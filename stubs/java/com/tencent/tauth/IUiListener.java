// Stand-in for the QQ open SDK (host share/sign-in service, not served by any registry).
package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's result callback. The stand-in Tencent only ever reports onError.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
