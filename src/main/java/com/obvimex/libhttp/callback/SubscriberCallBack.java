/*
 * Adapts an RxJava Observer of BaseResponse values to the APICallback hooks onSuccess, onFailure
 * and onCompleted. Stream errors become a code and a message the same way as in the Retrofit
 * callbacks, except that an unlisted throwable reports its own toString text. Each emitted value
 * is split by isSuccess, and every failing code goes to onFailure. No token refresh, resend or
 * logout happens on this path.
 */
package com.obvimex.libhttp.callback;

import com.obvimex.libhttp.base.APICallback;
import com.obvimex.libhttp.base.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

/**
 * rxjava callback
 */
public abstract class SubscriberCallBack<T extends BaseResponse> implements Observer<T>, APICallback<T> {

    /**
     * Terminal RxJava signal; HttpException keeps its status, and only statuses 505 to 599 get the
     * fixed message, while every other type reports code 0.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException exception = ((HttpException) e);
            int errorCode = exception.code();
            String msg = exception.getMessage();
            if (errorCode > 504 && errorCode < 600){
                msg = "网络不给力";
            }
            onFailure(errorCode, msg);
        }else if (e instanceof UnknownHostException){
            onFailure(0, "请检查网络");
        } else if (e instanceof SocketException) {
            onFailure(0, "请检查网络");
        } else if (e instanceof SocketTimeoutException) {
            onFailure(0, "请检查网络");
        } else if (e instanceof HttpRetryException) {
            onFailure(0, "请检查网络");
        } else if (e instanceof MalformedURLException) {
            onFailure(0, "请检查网络");
        } else if (e instanceof UnknownServiceException) {
            onFailure(0, "请检查网络");
        } else if (e instanceof EOFException) {
            onFailure(0, "请检查网络");
        } else {
            // Unlike the Retrofit callbacks, the fallback message is the throwable's own toString,
            // which holds its class name and message.
            onFailure(0, e.toString());
        }
    }

    @Override
    public void onNext(T t) {
        // RxJava 2 does not emit null, so t is non-null here; success is read from the body, not
        // from an HTTP status.
        if (t.isSuccess()) {
            // 请求成功
            onSuccess(t);
        } else {
            // 请求失败，各错误码均交由onFailure处理
            switch (t.getCode()) {
                // Every branch, default included, makes the same onFailure(code, msg) call, so
                // codes such as 40005 or 40011 reach the subclass as plain failures.
                case 40005:
                    onFailure(t.getCode(), t.getMsg());
                    break;
                case 40009:
                    onFailure(t.getCode(), t.getMsg());
                    break;
                case 40003:
                    onFailure(t.getCode(), t.getMsg());
                    break;
                case 40004:
                    onFailure(t.getCode(), t.getMsg());
                    break;
                case 40011:
                    onFailure(t.getCode(), t.getMsg());
                    break;
                case 40000:
                    onFailure(t.getCode(), t.getMsg());
                    break;
                default:
                    onFailure(t.getCode(), t.getMsg());
                    break;
            }
        }
    }

    /**
     * The Disposable is not stored, so this observer keeps no handle for cancelling the
     * subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Runs only when the stream ends normally; after onError, RxJava does not call onComplete, so
     * onCompleted is skipped then.
     */
    @Override
    public void onComplete() {
        onCompleted();
    }
}
