/*
 * Reports a request's typed success, its error code and message, or completion.
 */
package com.valrira.student.http;

public interface APICallback<T> {
    void onSuccess(T response);
    void onFailure(int errCode, String errMsg);
    void onCompleted();
}
