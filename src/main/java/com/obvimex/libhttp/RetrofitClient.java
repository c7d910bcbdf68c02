/*
 * Holds one lazily built APIService. Its requests pass through the logging and token interceptors,
 * with Gson parsing and RxJava2 call adapters. The base URL is chosen from APPUtils.isDebugUrl
 * when the service is built, so a later change takes effect only after init runs again.
 */
package com.obvimex.libhttp;

import com.obvimex.libhttp.interceptor.InterceptorHelper;
import com.obvimex.libutil.APPUtils;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：返回码原样交给 HttpCallback 处理（token 刷新、csrf 更新、强制退出登录）。
 * 第一次 getAPIService 时创建；init 可重新创建（例如切换调试地址后）。
 */
public class RetrofitClient {

    /**
     * Shared by all callers. Both methods lock the class, so a getAPIService call made during init
     * waits for init to finish.
     */
    private static APIService mAPIService;

    private RetrofitClient() {
    }

    public static synchronized void init() {
        mAPIService = new RetrofitBuilder()
                .addLogInterceptor()
                .addInterceptor(InterceptorHelper.getTokenInterceptor())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(APPUtils.isDebugUrl() ? APIService.MAIN_ADDRESS_DEBUG : APIService.MAIN_ADDRESS)
                .build()
                .create(APIService.class);
    }

    public static synchronized APIService getAPIService() {
        if (mAPIService == null) {
            init();
        }
        return mAPIService;
    }
}
