/*
 * Builds the same kind of service as RetrofitClient, but its converter throws typed runtime
 * exceptions for token-related response codes, and the result is wrapped in a dynamic proxy. A
 * call goes from the proxy through ProxyHandler to the real service, the interceptors and then
 * TokenCodeConverterFactory, where a parsed BaseResponse carrying a listed code becomes an
 * exception instead of a value. RxJava2's call adapter delivers that exception to the Observable
 * as an error, which is where ProxyHandler can see it.
 */
package com.obvimex.libhttp;

import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.exception.CsrfTokenInvalidException;
import com.obvimex.libhttp.exception.OtherLoginException;
import com.obvimex.libhttp.exception.TokenInvalidException;
import com.obvimex.libhttp.exception.TokenMissException;
import com.obvimex.libhttp.exception.TokenNeedLoginException;
import com.obvimex.libhttp.exception.TokenNotExistException;
import com.obvimex.libhttp.interceptor.InterceptorHelper;
import com.obvimex.libhttp.proxy.ProxyHandler;
import com.obvimex.libutil.APPUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Rx网络请求入口：token 相关返回码在解析时转成异常，由 ProxyHandler 刷新 token / csrf 后重试，
 * 或强制退出登录。代理的方法须返回 Observable（同步执行，ProxyHandler 依赖这一点）。
 * 第一次 getAPIRxService 时创建；init 可重新创建。
 */
public class RetrofitClientRx {

    /**
     * Holds the proxy, not the raw Retrofit service; init replaces it.
     */
    private static APIService mAPIRxService;

    private RetrofitClientRx() {
    }

    public static synchronized void init() {
        // The raw service stays a local, so outside code reaches it only through the proxy, and
        // every call passes through ProxyHandler.
        APIService apiService = new RetrofitBuilder()
                .addLogInterceptor()
                .addInterceptor(InterceptorHelper.getTokenInterceptor())
                .addConverterFactory(new TokenCodeConverterFactory(GsonConverterFactory.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(APPUtils.isDebugUrl() ? APIService.MAIN_ADDRESS_DEBUG : APIService.MAIN_ADDRESS)
                .build()
                .create(APIService.class);
        // The proxy implements only APIService and is defined in that interface's class loader.
        mAPIRxService = (APIService) Proxy.newProxyInstance(APIService.class.getClassLoader(),
                new Class<?>[]{APIService.class}, new ProxyHandler(apiService));
    }

    public static synchronized APIService getAPIRxService() {
        if (mAPIRxService == null) {
            init();
        }
        return mAPIRxService;
    }

    /**
     * Gson解析后检查返回码，token 相关错误码抛出对应异常
     */
    private static class TokenCodeConverterFactory extends Converter.Factory {

        /**
         * The wrapped Gson factory, which does the actual parsing in both directions.
         */
        private final Converter.Factory factory;

        TokenCodeConverterFactory(Converter.Factory factory) {
            this.factory = factory;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Gson parses every type first. The wrapper then checks the code on BaseResponse
            // bodies only, and any other body type passes through untouched.
            final Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, retrofit);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    Object body = converter.convert(value);
                    if (body instanceof BaseResponse) {
                        BaseResponse baseResponse = (BaseResponse) body;
                        // For example, a body parsed with code 40005 throws TokenInvalidException
                        // carrying the server msg. Code 0 and any unlisted code reach default and
                        // return the body.
                        switch (baseResponse.getCode()) {
                            case 40000:
                                // 用token重新登录
                                throw new TokenNeedLoginException(baseResponse.getMsg());
                            case 40003:
                                throw new TokenMissException(baseResponse.getMsg());
                            case 40004:
                                throw new TokenNotExistException(baseResponse.getMsg());
                            case 40005:
                                // token过期，刷新token
                                throw new TokenInvalidException(baseResponse.getMsg());
                            case 40009:
                                // csrftoken过期
                                throw new CsrfTokenInvalidException(baseResponse.getMsg());
                            case 40011:
                                // 在其他设备登录
                                throw new OtherLoginException(baseResponse.getMsg());
                            default:
                                break;
                        }
                    }
                    return body;
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request bodies are encoded by Gson unchanged; codes are checked only on responses.
            return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
