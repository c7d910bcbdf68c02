/*
 * Builds Retrofit service instances whose requests report upload or download progress. A static
 * initializer prepares one shared builder with logging, a token interceptor, Gson conversion and a
 * fixed base URL. Each create method adds a progress interceptor for the given listener to that
 * shared builder, builds it, and creates the requested service interface.
 */
package com.obvimex.libhttp.progress;

import com.obvimex.libhttp.RetrofitBuilder;
import com.obvimex.libhttp.interceptor.InterceptorHelper;
import com.obvimex.libutil.APPUtils;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Details 进度监听服务的工厂类
 */

public class ProgressServiceFactory {
    private static RetrofitBuilder mRetrofitBuilder;

    static {
        // Runs once when the class loads, so both create methods start from this configuration.
        mRetrofitBuilder = new RetrofitBuilder()
                .addLogInterceptor()
                .addInterceptor(InterceptorHelper.getTokenInterceptor())
                .addConverterFactory(GsonConverterFactory.create());
        APPUtils.isDebug();
        mRetrofitBuilder = mRetrofitBuilder.baseUrl("https://api.service.example/");
    }

    public static <T> T createReqeustService(Class<T> tClass, ProgressRequestListener listener) {
        return mRetrofitBuilder
                .addInterceptor(InterceptorHelper.getRequestProgressInterceptor(listener))
                .build()
                .create(tClass);
    }

    public static <T> T createResponseService(Class<T> tClass, ProgressResponseListener listener) {
        return mRetrofitBuilder
                .addInterceptor(InterceptorHelper.getResponseProgressInterceptor(listener))
                .build()
                .create(tClass);
    }
}
