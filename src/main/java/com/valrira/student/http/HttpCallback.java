/*
 * Base Retrofit callback that unwraps each BaseResponse and sends it to the subclass's onSuccess
 * or onError. For four server codes it first acts on APP.tokenManager, the token store the
 * recovery requests also use. Two of them clear the stored token and show a re-login dialog; the
 * other three start a recovery request. TOKEN_OUT_OF_DATE refreshes the token, TOKEN_DEL logs in
 * again with the token, and CSRFTOKEN_OUT_OF_DATE fetches a new csrf token. Each recovery saves
 * what it gets and re-enqueues a clone of the original call with this same callback, so the
 * replayed reply passes through onResponse again.
 */
package com.valrira.student.http;

import android.util.Log;

import com.valrira.student.application.APP;
import com.valrira.student.model.CsrfTokenData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.valrira.student.util.DialogHelper;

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

public abstract class HttpCallback<T extends BaseResponse> implements Callback<T> {

    public static final int SUCCESS = 0;
    //token过期报错码  应重新获取token
    public static final int TOKEN_OUT_OF_DATE = 40005;
    //token错误报错码 应重新登录
    public static final int TOKEN_ERROR = 40004;
    //无效token报错码 应重新获取token
    public static final int TOKEN_DEL = 40000;
    //在其他设备登陆
    public static final int L0GIN_OTHER_DEVICE = 40011;
    //csrftoken过期
    public static final int CSRFTOKEN_OUT_OF_DATE=40009;

    /**
     * Called only for a non-null body whose isSuccess is true, either on the first reply or on a
     * replay after recovery.
     */
    public abstract void onSuccess(Call<T> call, T response);

    /**
     * The code is the HTTP status when the body is null or an HttpException arrives. It is the
     * server's business code for a failed body, and 0 for the network exceptions in onFailure.
     */
    public abstract void onError(int code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit gives a null body for non-2xx replies and when the converter yields null, so
        // the HTTP status and reason phrase are reported instead.
        BaseResponse baseResponse = (BaseResponse) response.body();
        if (baseResponse == null) {
            onError(response.code(), response.message());
            return;
        }
        int code = baseResponse.getCode();
        String msg = baseResponse.getMsg();
        Log.e("TAG","code"+code);
        // Success is decided by isSuccess, not by comparing the code with SUCCESS.
        if (baseResponse.isSuccess()) {
            // Only a successful POST that carries a csrf_token updates the stored csrf token, with
            // null passed as the first field.
            if(call.request().method().equals("POST")&&baseResponse.csrf_token!=null)
            {
                APP.tokenManager.saveToken(new RefreshTokenData(null,baseResponse.csrf_token));
                Log.e("TAG","Post请求刷新CSRFTOKEN");
            }
            onSuccess(call, (T) baseResponse);
        } else {
            // For the three recovery codes no callback fires now; the caller hears from the
            // re-sent call, or from onError if the recovery request fails.
            switch (code) {
                case L0GIN_OTHER_DEVICE:
                    // Clears the stored token before the dialog opens; the dialog's flag is true
                    // here and false for TOKEN_ERROR.
                    APP.tokenManager.saveToken((RefreshTokenData) null);
                    DialogHelper.getInstance().showReLoginDialog(APP.getCurrentContext(), true);
                    onError(code, msg);
                    break;
                case TOKEN_OUT_OF_DATE:
                    refreshToken(call);
                    break;
                case TOKEN_DEL:
                    TokenWithTokenLogin(call);
                    break;
                case TOKEN_ERROR:
                    APP.tokenManager.saveToken((RefreshTokenData) null);
                    DialogHelper.getInstance().showReLoginDialog(APP.getCurrentContext(), false);
                    onError(code, msg);
                    break;
                case CSRFTOKEN_OUT_OF_DATE:
                    getCsrfToken(call);
                    break;
                default:
                    // Any other failure code, including 0 on a body whose isSuccess is false, goes
                    // straight to onError.
                    onError(code, msg);
                    Log.e("TAG","msg"+msg);
                    break;
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            int code = httpException.code();
            String toastMessage = httpException.getMessage();
            // Only statuses 505 to 599 get the fixed message; for example, 503 keeps the
            // exception's own message and 507 is replaced.
            if (code > 504 && code < 600) {
                toastMessage = "网络不给力";
            }
            onError(code, toastMessage);
        } else if (t instanceof UnknownHostException) {
            // Each of these network exceptions reports code 0 with the same message, so a 0 here
            // does not mean SUCCESS.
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
            // Any other throwable, such as a converter error, is passed on as its toString text.
            onError(0, t.toString());
        }
    }

    /**
     * 用Token重新登录后再次请求，获取正确数据
     */

    private void TokenWithTokenLogin(final Call<T> mCall) {
        // The inner callback is also an HttpCallback, so a token code on the recovery request runs
        // through the same switch. Its onError passes a failed recovery on to this callback's
        // onError.
        RetrofitClient.getAPIService().postWithTokenLogin("android", "token", APP.tokenManager.getTokenInfo().getToken())
                .enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                        // The login reply supplies both the new token and the csrf token, and both
                        // are saved together.
                        APP.tokenManager.saveToken(new RefreshTokenData(response.getData().getToken(),response.getCsrf_token()));
                        // A Retrofit Call runs only once, so a clone of the same request is
                        // enqueued; passing HttpCallback.this routes its reply back through
                        // onResponse.
                        mCall.clone().enqueue(HttpCallback.this);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        HttpCallback.this.onError(code, msg);
                    }
                });
    }
    /**
     * Token过期 刷新Token后再次请求，获取正确数据
     */

    private void refreshToken(final Call<T> mCall) {
        // The refresh reply's data object is saved whole as the new token data.
        RetrofitClient.getAPIService().getRefreshToken()
                .enqueue(new HttpCallback<BaseResponse<RefreshTokenData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<RefreshTokenData>> call, BaseResponse<RefreshTokenData> response) {
                        APP.tokenManager.saveToken(response.getData());
                        mCall.clone().enqueue(HttpCallback.this);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        HttpCallback.this.onError(code, msg);
                    }
                });
    }
    /**
     * csrftoken过期 重新获取后再次请求
     */

    private void getCsrfToken(final Call<T> mCall) {
        RetrofitClient.getAPIService().getCsrfToken()
                .enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                        // Only the csrf token is replaced; null is passed for the token field.
                        APP.tokenManager.saveToken(new RefreshTokenData(null,  response.getData().getCsrf_token()));
                        // Replays the original request after the new csrf token is saved.
                        mCall.clone().enqueue(HttpCallback.this);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        HttpCallback.this.onError(code, msg);
                    }
                });
    }
}
