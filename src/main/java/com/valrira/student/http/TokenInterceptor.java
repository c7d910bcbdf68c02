package com.valrira.student.http;

import com.valrira.student.application.APP;

import gs.aa_2;
import gs.ac_2;
import gs.t_2;
import gs.u_2;

import java.io.IOException;

/**
 * Reads tokenManager on every request rather than once, so each request carries whatever token and
 * csrf value were saved last.
 */
public class TokenInterceptor implements u_2 {


    @Override
    public ac_2 intercept(a_2 chain) throws IOException {

        return chain.proceed(wrapRequest(chain));
    }

    private aa_2 wrapRequest(a_2 chain) {
        //原始Request
        aa_2 originalRequest = chain.request();
        //在请求的url后动态添加token和csrf_token
        t_2 url = originalRequest.a().o()
                .a("token", APP.tokenManager.getTokenInfo().getToken())
                .a("csrf_token",APP.tokenManager.getTokenInfo().getCsrf_code_value())
                .c();

        //创建新的Request
        aa_2 newRequest = originalRequest.e().a(url).a();
        return newRequest;
    }
}
