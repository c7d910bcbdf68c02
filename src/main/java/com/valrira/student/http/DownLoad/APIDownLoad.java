/*
 * Declares a Retrofit call that fetches the APK as a raw response body.
 */
package com.valrira.student.http.DownLoad;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIDownLoad {
    @GET("https://m.download.example/app.apk")
    Call<ResponseBody> getAPK();
}
