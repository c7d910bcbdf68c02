/*
 * Wraps an OkHttp client builder and a Retrofit builder behind fluent setters, so interceptors,
 * converters, call adapters and the base URL can be chained before build() joins them into one
 * Retrofit instance.
 */
package com.obvimex.libhttp;

import com.obvimex.libhttp.interceptor.InterceptorHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.obvimex.libutil.BuildEnv;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 *  网络请求相关的创建类
 */
public class RetrofitBuilder {

    public OkHttpClient.Builder mOkHttpClient;

    public Retrofit.Builder mBuilder;

    /**
     * The value is in milliseconds (15 * 1000 = 15000, so 15 seconds) and is used only for the
     * connect timeout.
     */
    public static final long DEFAULT_TIMEOUT = 15 * 1000;

    public RetrofitBuilder() {
        mOkHttpClient = new OkHttpClient.Builder();
        mOkHttpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS);
        mBuilder = new Retrofit.Builder();
    }

    /**
     * OkHttp runs application interceptors in the order they were added.
     */
    public RetrofitBuilder addInterceptor(Interceptor interceptor){
        mOkHttpClient.addInterceptor(interceptor);
        return this;
    }

    //添加数据转换器
    public RetrofitBuilder addConverterFactory(Converter.Factory factory){
        mBuilder.addConverterFactory(factory);
        return this;
    }

    public RetrofitBuilder addCallAdapterFactory(CallAdapter.Factory factory){
        mBuilder.addCallAdapterFactory(factory);
        return this;
    }

    public RetrofitBuilder baseUrl(String baseUrl){
        // Retrofit's build() throws IllegalStateException if no base URL was set.
        mBuilder.baseUrl(baseUrl);
        return this;
    }

    /**
     * The log interceptor is added only when BuildEnv.isDebug() returns true. Otherwise the builder is
     * returned unchanged.
     */
    public RetrofitBuilder addLogInterceptor(){
        if(BuildEnv.isDebug()){
            Interceptor logInterceptor = InterceptorHelper.getLogInterceptor();
            mOkHttpClient.addInterceptor(logInterceptor);
        }
        return this;
    }

    public Retrofit build(){
        // The client is built here, so interceptors added after build() do not affect the returned
        // Retrofit.
        mBuilder.client(mOkHttpClient.build());
        // Async callbacks are posted to the Android main thread through a Handler.
        mBuilder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
        return mBuilder.build();
    }
}
