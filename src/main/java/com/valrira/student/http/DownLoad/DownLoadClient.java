/*
 * Gives out one shared APIDownLoad whose OkHttp client wraps every response body in
 * ProgressResponseBody. Each getAPIDownLoad call replaces the stored listener; the Retrofit
 * service is built on the first call and reused after that. The interceptor reads the listener
 * when a response arrives, so each download reports to whichever listener was set last before that
 * moment.
 */
package com.valrira.student.http.DownLoad;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

import retrofit2.Retrofit;

public class DownLoadClient {
    private APIDownLoad apiDownLoad;
    /**
     * volatile so the interceptor, running on OkHttp threads, reads the listener most recently
     * stored.
     */
    private volatile ProgressListener currentListener;

    public static APIDownLoad getAPIDownLoad(ProgressListener listener){
        return SingleDownLoadClient.INSTANCE.getApiDownLoad(listener);
    }

    public static DownLoadClient getDownLoadClient(){
        return SingleDownLoadClient.INSTANCE;
    }

    private DownLoadClient(){

    }

    private APIDownLoad getApiDownLoad(final ProgressListener progressListener){
        currentListener=progressListener;
        if(apiDownLoad!=null){
            return apiDownLoad;
        }else {
            // Reached only on the first call; Retrofit needs a base URL here even though the
            // endpoint's absolute URL replaces it.
            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl("http://192.168.56.1")
                    .client(new OkHttpClient.Builder()
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    //拦截
                                    Response originalResponse = chain.proceed(chain.request());
                                    //包装
                                    return originalResponse.newBuilder()
                                            .body(new ProgressResponseBody(originalResponse.body(),currentListener))
                                            .build();
                                }
                            })
                            .build())
                    .build();
            apiDownLoad=retrofit.create(APIDownLoad.class);
            return  apiDownLoad;
        }
    }

    public static class SingleDownLoadClient{
        /**
         * Held in a nested class, so the instance is created when SingleDownLoadClient is first
         * used.
         */
        public static final DownLoadClient INSTANCE=new DownLoadClient();
    }

}
