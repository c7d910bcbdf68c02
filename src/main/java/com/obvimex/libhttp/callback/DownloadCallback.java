/*
 * Adapts Retrofit's callback for calls whose result is a raw ResponseBody into two abstract hooks:
 * onSuccess receives the call and the body, and onError receives a code and a message. Transport
 * failures reach onFailure and become code-and-message pairs. Answered calls reach onResponse,
 * which dispatches on the HTTP status code. Some codes first run a token request handled by
 * HttpCallback, store the result in the shared TokenStore singleton, then clone and resend the
 * original call to this same callback. Other codes log the user out through TokenStore before
 * reporting the error.
 */
package com.obvimex.libhttp.callback;

import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import java.io.EOFException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * T is bounded by ResponseBody, so the body reaches onSuccess unparsed; one instance may be
 * enqueued several times, because every resend reuses it.
 */
public abstract class DownloadCallback<T extends ResponseBody> implements Callback<T>{

    /**
     * The call passed in is the one that produced the body, which after a token retry is the clone
     * rather than the call first enqueued.
     */
    public abstract void onSuccess(Call<T> mCall, T response);

    /**
     * Shared sink for transport errors, HTTP exceptions, a missing body and unhandled status
     * codes; code 0 marks a failure with no HTTP status, and -1 marks a missing body.
     */
    public abstract void onError(int errorCode, String msg);

    /**
     * Maps the throwable to a code and a message; only HttpException carries a real status, and
     * every other type reports 0.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        if (t instanceof HttpException) {
            HttpException exception = ((HttpException) t);
            int errorCode = exception.code();
            String msg = exception.getMessage();
            // Only statuses 505 to 599 get the fixed message; 503, for example, keeps the
            // exception's own text, while 520 is replaced.
            if (errorCode > 504 && errorCode < 600){
                msg = "网络不给力";
            }
            onError(errorCode, msg);
        } else if (t instanceof UnknownHostException){
            onError(0, "请检查网络");
        } else if (t instanceof SocketException) {
            onError(0, "请检查网络");
        } else if (t instanceof SocketTimeoutException) {
            onError(0, "请检查网络");
        } else if (t instanceof HttpRetryException) {
            onError(0, "请检查网络");
        } else if (t instanceof MalformedURLException) {
            onError(0, "请检查网络");
        } else if (t instanceof UnknownServiceException) {
            onError(0, "请检查网络");
        } else if (t instanceof EOFException) {
            onError(0, "请检查网络");
        } else {
            // Any throwable not listed above, including runtime exceptions, ends here with code 0.
            onError(0, "连接服务器失败，请重试");
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit leaves body() null for a status outside 200 to 299, so such responses skip the
        // switch and are reported as -1.
        T body = response.body();
        if (body != null) {
            //返回数据正常，处理业务逻辑
            switch (response.code()) {
                // Only status 200 counts as success; another 2xx status with a body, such as 201,
                // falls to default and is reported as an error.
                case 200:
                    onSuccess(call, body);
                    break;
                // No hook fires on this path; the result comes from the resent call, and if the
                // token request fails, its empty onError means the subclass hears nothing.
                case 40005:
                    refreshToken(call);
                    break;
                case 40009:
                    getCsrfToken(call);
                    break;
                // forceLogout runs before onError, so the subclass is told only after TokenStore
                // has acted.
                case 40003:
                case 40004:
                    // 强制退出登录
                    forceLogoutWithCheckout(false, body);
                    onError(response.code(), response.message());
                    break;
                // Same as 40003 and 40004, except that forceLogout is asked to notify.
                case 40011:
                    // 强制退出登录（他人登录）
                    forceLogoutWithCheckout(true, body);
                    onError(response.code(), response.message());
                    break;
                case 40000:
                    TokenWithTokenLogin(call);
                    break;
                default:
                    onError(response.code(), response.message());
                    String msg = "msg" + response.code();
                    break;
            }
        } else {
            // 响应体为空
            onError(-1, "连接服务器失败，请重试");
        }
    }

    /**
     * 强制退出登录
     */
    private void forceLogoutWithCheckout(boolean needNotify, Object body) {
        // needNotify is passed straight through; 40011 sets it true, while 40003 and 40004 set it
        // false.
        TokenStore.getTokenStore().forceLogout(needNotify);
    }

    /**
     * 获取csrftoken
     */
    private void getCsrfToken(final Call<T> tCall) {
        // The CSRF request is itself handled by an HttpCallback, so its reply passes through that
        // class's code handling before onSuccess here runs.
        RetrofitClient.getAPIService().getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                // Stores the new CSRF token with a null token field before the resend.
                TokenStore.getTokenStore().setRefreshTokenData(
                        new RefreshTokenData(null, response.getData().getCsrf_token()));

                // A Retrofit Call can run only once, so the original is cloned to resend the same
                // request; DownloadCallback.this routes the reply back through onResponse, and
                // another 40005 or 40009 starts a new round, since no count is kept.
                tCall.clone().enqueue(DownloadCallback.this);
            }

            // A failed CSRF request is not passed on, so the original call is neither resent nor
            // reported.
            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 刷新token
     */
    private void refreshToken(final Call<T> tCall) {
        RetrofitClient.getAPIService().getRefreshToken().enqueue(new HttpCallback<BaseResponse<RefreshTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RefreshTokenData>> call, BaseResponse<RefreshTokenData> response) {
                // The whole RefreshTokenData from the response is stored before the clone is sent,
                // so the resend goes out after the store holds the new data.
                TokenStore.getTokenStore().setRefreshTokenData(response.getData());
                tCall.clone().enqueue(DownloadCallback.this);
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 重新登录
     */
    private void TokenWithTokenLogin(final Call<T> tCall) {
        // Logs in again with the token currently held in TokenStore; the first two arguments are
        // fixed strings.
        RetrofitClient.getAPIService().postWithTokenLogin("android",
                "token",
                TokenStore.getTokenStore().getRefreshTokenData().getToken())
                .enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                        TokenStore.getTokenStore().setRefreshTokenData(
                                new RefreshTokenData(response.getData().getToken(), response.getCsrf_token()));
                        // The token comes from the login data and the CSRF token from the response
                        // wrapper; both are stored before the original call is cloned and resent.
                        tCall.clone().enqueue(DownloadCallback.this);
                    }

                    // As in the other token steps, a failed login leaves the subclass without any
                    // callback.
                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                });
    }
}
