/*
 * Reports a finished share to the server: the app index becomes a platform name, which is posted
 * with objectid through postShareLog, and the response is ignored.
 */
package com.valrira.student.util;

import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class ShareSuccess {
    public static void shareSuccess(int app, int objectid) {
        // Any app value other than 0, 1 or 2 keeps target at this initial value, and the log call
        // still runs.
        String target="";
        switch (app){
            case 0:
                target="weibo";
                break;
            case 1:
                target="qq";
                break;
            case 2:
                target="weixin";
                break;
        }
        RetrofitClient.getAPIService().postShareLog(target,objectid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
