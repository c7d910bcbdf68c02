/*
 * Gives RxJava subscribers three callbacks, meant for subscribe(onNext, onError, onComplete). Each
 * one only forwards to next, Error or Complete, which translate into calls on the APICallback
 * passed to the constructor. next splits a success from a failure using the body itself, Error
 * maps exceptions to codes and messages, and Complete forwards onCompleted.
 */
package com.valrira.student.http;

import android.content.Context;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.EOFException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

/**
 * Adapts Consumer and Action callbacks to APICallback. Unlike HttpCallback, it neither refreshes tokens
 * nor retries; every failed response reaches onFailure with the server code and msg.
 */
public class SubscriberCallBack<T> {

    private APICallback<T> apiCallback;

    private Context mContext;

    public SubscriberCallBack(Context context, APICallback<T> callback) {
        apiCallback = callback;
        mContext = context;
    }

    /**
     * Returns a raw Consumer that is typed inside as BaseResponse<T>, so it must be subscribed to
     * a stream emitting BaseResponse items; any other item type fails the cast when accept runs.
     */
    public Consumer OnNext() {
        Consumer onNext = new Consumer<BaseResponse<T>>() {
            @Override
            public void accept(BaseResponse<T> tBaseResponse) throws Exception {
                next(tBaseResponse);
            }
        };
        return onNext;
    }

    public Consumer OnError() {
        Consumer onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Error(throwable);
            }
        };
        return onError;
    }

    public Action OnComplete() {
        Action onComplete = new Action() {
            @Override
            public void run() throws Exception {
                Complete();
            }
        };
        return onComplete;
    }

    /**
     * Maps exceptions exactly as HttpCallback.onFailure does: HTTP errors keep their status, the
     * listed network exceptions give 0, and anything else gives its toString text.
     */
    public void Error(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            String toastMessage = httpException.getMessage();
            // For example, a 502 keeps the exception message, while a 505 gets the fixed text.
            if(code>504&&code<600){
                toastMessage="网络不给力";
            }
            apiCallback.onFailure(code,toastMessage);
        }else if(e instanceof UnknownHostException){
            apiCallback.onFailure(0,"请检查网络");
        }else if(e instanceof SocketException){
            apiCallback.onFailure(0,"请检查网络");
        }else if(e instanceof SocketTimeoutException){
            apiCallback.onFailure(0,"请检查网络");
        }else if(e instanceof HttpRetryException){
            apiCallback.onFailure(0,"请检查网络");
        }else if(e instanceof MalformedURLException){
            apiCallback.onFailure(0,"请检查网络");
        }else if(e instanceof UnknownServiceException){
            apiCallback.onFailure(0,"请检查网络");
        }else if(e instanceof EOFException){
            apiCallback.onFailure(0,"请检查网络");
        } else {
            apiCallback.onFailure(0,e.toString());
        }
    }


    /**
     * Runs only when the stream completes; a stream that ends in an error goes to Error instead.
     */
    public void Complete() {
        apiCallback.onCompleted();
    }


    public void next(BaseResponse<T> tBaseResponse) {
        if (tBaseResponse.isSuccess()) {
            // Only the data payload is handed on; code and msg are dropped on success.
            apiCallback.onSuccess(tBaseResponse.getData());
        } else {
            switch (tBaseResponse.getCode()) {
                // A body with code 0 whose isSuccess is false reaches neither onSuccess nor
                // onFailure.
                case SUCCESS:
                    break;
                // Every token case below reports the same code and msg as the default does, so
                // none of them starts a recovery.
                case TOKEN_OUT_OF_DATE:
                    apiCallback.onFailure(tBaseResponse.getCode(),tBaseResponse.getMsg());
                    break;
                case TOKEN_ERROR:
                    apiCallback.onFailure(tBaseResponse.getCode(),tBaseResponse.getMsg());
                    break;
                case L0GIN_OTHER_DEVICE:
                    apiCallback.onFailure(tBaseResponse.getCode(),tBaseResponse.getMsg());
                    break;
                case CSRFTOKEN_OUT_OF_DATE:
                    apiCallback.onFailure(tBaseResponse.getCode(),tBaseResponse.getMsg());
                    break;
                default:
                    apiCallback.onFailure(tBaseResponse.getCode(),tBaseResponse.getMsg());
                    break;
            }
        }
    }


    //token过期报错码  应重新获取token
    public static final int TOKEN_OUT_OF_DATE = 40005;
    //token错误报错码 应重新登录
    public static final int TOKEN_ERROR = 40004;
    //在其他设备登陆
    public static final int L0GIN_OTHER_DEVICE = 40011;
    //code为0	则为请求成功
    public static final int SUCCESS = 0;
    //csrftoken过期
    public static final int CSRFTOKEN_OUT_OF_DATE = 40009;
}
