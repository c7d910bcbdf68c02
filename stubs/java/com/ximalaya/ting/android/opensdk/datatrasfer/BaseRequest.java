package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Stand-in for the Ximalaya open SDK's request base (vendor SDK, no registry serves it): the parser a caller
 * gives CommonRequest to turn a response body into its result.
 */
public class BaseRequest {

    public interface IRequestCallBack<T> {
        /** Turns the response body into the result; an exception makes the request fail. */
        T success(String jsonData) throws Exception;
    }
}
