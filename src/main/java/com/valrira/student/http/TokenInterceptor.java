/*
 * OkHttp interceptor that rebuilds each outgoing request so that its URL carries token and
 * csrf_token query parameters. Their values are read from APP.tokenManager each time intercept
 * runs, so a request sent after the tokens are saved picks up the new values.
 */
package com.valrira.student.http;

import com.valrira.student.application.APP;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {

        // The rebuilt request, not the original, is passed down the chain.
        return chain.proceed(wrapRequest(chain));
    }

    /**
     * addQueryParameter appends rather than replaces, so a URL that already has token or
     * csrf_token ends up with two values for it.
     */
    private Request wrapRequest(Chain chain) {
        //原始Request
        Request originalRequest = chain.request();
        //在请求的url后动态添加token和csrf_token
        HttpUrl url = originalRequest.url().newBuilder()
                .addQueryParameter("token", APP.tokenManager.getTokenInfo().getToken())
                .addQueryParameter("csrf_token",APP.tokenManager.getTokenInfo().getCsrf_code_value())
                .build();

        //创建新的Request
        Request newRequest = originalRequest.newBuilder().url(url).build();
        return newRequest;
    }
}
