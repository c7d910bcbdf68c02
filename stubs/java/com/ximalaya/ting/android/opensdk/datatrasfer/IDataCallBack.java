package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Stand-in for the Ximalaya open SDK's request callback (vendor SDK, no registry serves it). CommonRequest
 * calls it on the main thread: onSuccess with the parsed result, or onError with a code and message.
 */
public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
