/*
 * Callback shape for one request: a parsed result, an error code with message, and completion.
 */
package com.obvimex.libhttp.base;

public interface APICallback<T> {
    void onSuccess(T response);
    void onFailure(int errCode, String errMsg);
    void onCompleted();
}
