/*
 * Holds one shared RetrofitClient whose APIService exists only after init runs; until then,
 * getAPIService returns null.
 */
package com.valrira.student.http;

import retrofit2.Retrofit;

public class RetrofitClient {
    public Retrofit mRetrofit;
    public APIService APISTORES;
    private RetrofitClient(){
    }

    public void init(Retrofit client) {
        mRetrofit = client;
        APISTORES = mRetrofit.create(APIService.class);
    }
    public RetrofitClient getRetrofitClient(){
        return SingleRetrofit.INSTANCE;
    }

    public static APIService getAPIService(){
        return SingleRetrofit.INSTANCE.APISTORES;
    }

    public static RetrofitClient getRetrofit(){
        return SingleRetrofit.INSTANCE;
    }


    /**
     * The nested holder builds INSTANCE when the class is first used.
     */
    public static class SingleRetrofit{
        public static final RetrofitClient INSTANCE=new RetrofitClient();
    }
}
