/*
 * Adapts Retrofit's callback for calls whose body is a BaseResponse into onSuccess and onError
 * hooks, judging success by the business code in the body rather than by the HTTP status. Each
 * non-null body first records its time in the shared TokenStore singleton. A successful POST
 * answer may also carry a new CSRF token, which is stored before onSuccess runs. Failing business
 * codes either log the user out through TokenStore and report the error, or run a token request
 * handled by another HttpCallback, update TokenStore, then clone and resend the original call to
 * this same instance. A failed token step is forwarded to this instance's onError, so the subclass
 * still hears of it.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The BaseResponse bound is what lets onResponse read code, msg, time and csrf_token from every
 * body; the same instance is reused for each resend.
 */
public abstract class HttpCallback<T extends BaseResponse> implements Callback<T> {

    /**
     * Called only when body.isSuccess() holds; after a token retry, the call passed in is the
     * clone, not the call first enqueued.
     */
    public abstract void onSuccess(Call<T> mCall, T response);

    /**
     * Receives network failures, failing business codes, token-step failures and the -1 empty-body
     * case; code 0 means no HTTP status was available.
     */
    public abstract void onError(int errorCode, String msg);

    /**
     * HttpException keeps its status, and only statuses 505 to 599 swap in the fixed message, so
     * 502 keeps its own text while 550 does not.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        if (t instanceof HttpException) {
            HttpException exception = ((HttpException) t);
            int errorCode = exception.code();
            String msg = exception.getMessage();
            if (errorCode > 504 && errorCode < 600) {
                msg = "网络不给力";
            }
            onError(errorCode, msg);
        } else if (t instanceof UnknownHostException) {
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
            // Any throwable not matched above reports code 0 with a different fixed message.
            onError(0, "连接服务器失败，请重试");
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A null body covers both a response outside 2xx, where Retrofit leaves body() null, and a
        // 2xx response with no content.
        T body = response.body();
        if (body != null) {
            //返回数据正常，处理业务逻辑
            int code = body.getCode();
            String msg = body.getMsg();
            long requestTime = body.getTime();
            // Saved for every parsed body, success or not, before any dispatch, so TokenStore has
            // the time even when a retry or logout follows.
            TokenStore.getTokenStore().saveRequestTime(requestTime);
            String businessMsg = "code" + code;
            if (body.isSuccess()) {
                // Only POST answers are checked for a new CSRF token; a success for any other
                // method never stores one here.
                if (call.request().method().equals("POST")) {
                    // 判断是否重定义csrftoken
                    if (body.getCsrf_token() != null) {
                        // Stored with a null token field before onSuccess runs, so code in
                        // onSuccess that reads TokenStore already sees the new CSRF value.
                        TokenStore.getTokenStore().setRefreshTokenData(
                                new RefreshTokenData(null, body.getCsrf_token()));
                        businessMsg = "Post请求刷新CSRFTOKEN-" + body.getCsrf_token();
                    }
                }

                onSuccess(call, body);
            } else {
                // 处理各个错误码
                    switch (code) {
                        // Codes 40005, 40009 and 40000 call neither onSuccess nor onError here.
                        // The caller hears the outcome of the retried request, or the error of
                        // the token step before it.
                        case 40005:
                            refreshToken(call);
                            break;
                        case 40009:
                            getCsrfToken(call);
                            break;
                        // forceLogout runs before onError, so the subclass is told only after
                        // TokenStore has acted; 40011 differs only in asking it to notify.
                        case 40003:
                        case 40004:
                            // 强制退出登录
                            forceLogoutWithCheckout(false, body);
                            onError(code, msg);
                            break;
                        case 40011:
                            // 强制退出登录（他人登录）
                            forceLogoutWithCheckout(true, body);
                            onError(code, msg);
                            break;
                        case 40000:
                            TokenWithTokenLogin(call);
                            break;
                        // Any other failing code goes to onError with the server's code and
                        // message unchanged.
                        default:
                            onError(code, msg);
                            msg = "msg" + msg;
                            break;
                    }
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
        // needNotify is passed straight through to TokenStore.forceLogout.
        TokenStore.getTokenStore().forceLogout(needNotify);
    }

    /**
     * 获取csrftoken
     */
    private void getCsrfToken(final Call<T> tCall) {
        // The CSRF request gets a fresh HttpCallback, so its own reply runs through this same
        // onResponse logic, including the code checks, before reaching onSuccess here.
        RetrofitClient.getAPIService().getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                TokenStore.getTokenStore().setRefreshTokenData(
                        new RefreshTokenData(null, response.getData().getCsrf_token()));

                // clone is needed because a Retrofit Call runs only once; HttpCallback.this routes
                // the resent reply back into this instance, and a repeat of the same code starts
                // another round, with no count kept.
                tCall.clone().enqueue(HttpCallback.this);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Forwarding to the outer instance means a failed CSRF step still ends the
                // caller's request with an error.
                HttpCallback.this.onError(errorCode, msg);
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
                // The response's data object is stored as the refresh data before the original
                // call is cloned and resent.
                TokenStore.getTokenStore().setRefreshTokenData(response.getData());
                tCall.clone().enqueue(HttpCallback.this);
            }

            @Override
            public void onError(int errorCode, String msg) {
                HttpCallback.this.onError(errorCode, msg);
            }
        });
    }

    /**
     * 重新登录
     */
    private void TokenWithTokenLogin(final Call<T> tCall) {
        // Logs in with the token currently held in TokenStore; the first two arguments are fixed
        // strings.
        RetrofitClient.getAPIService().postWithTokenLogin("android",
                "token",
                TokenStore.getTokenStore().getRefreshTokenData().getToken())
                .enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                        // The token comes from the login data and the CSRF token from the response
                        // wrapper; both are stored together before the resend.
                        TokenStore.getTokenStore().setRefreshTokenData(
                                new RefreshTokenData(response.getData().getToken(), response.getCsrf_token()));
                        tCall.clone().enqueue(HttpCallback.this);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        HttpCallback.this.onError(errorCode, msg);
                    }
                });
    }
}
