/*
 * Sends GET or POST string requests through the app's shared Volley queue, wiring in a
 * VolleyListenerInterface's response and error listeners so that its code handling applies. Both
 * methods cancel earlier requests with the same tag first, so only the latest request per tag
 * delivers a result.
 */
package com.valrira.student.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.application.APP;

import java.util.Map;

public class VolleyRequestUtil {
    /**
     * Static, so it holds only the most recently built request.
     */
    public static StringRequest stringRequest;
    public static Context context;

    /***
     * Get请求，获取请求数据
     */
    public static void RequestGet(Context context, String url, String tag, VolleyListenerInterface volleyListenerInterface) {
        APP.getRequestQueue().cancelAll(tag);
        stringRequest = new StringRequest(Request.Method.GET, url, volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener());
        stringRequest.setTag(tag);
        // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry: the
        // first try gets 30000 ms, and the single retry gets 30000 + 30000 × 1.0 = 60000 ms.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        1000*30,//连接超时时间30s
                        1,//失败后重试1次
                        1.0f));
        APP.getRequestQueue().add(stringRequest);
        // Volley's RequestQueue.start() stops any running dispatchers before starting new ones.
        APP.getRequestQueue().start();
    }


    /**
     * Post请求，获取请求数据
     */
    public static void RequestPost(Context context, final String url, String tag, final java.util.Map<String,String> params, VolleyListenerInterface volleyListenerInterface) {
        APP.getRequestQueue().cancelAll(tag);
        // Volley sends the map from getParams() as a form-encoded body.
        stringRequest = new StringRequest(Request.Method.POST, url, volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener()) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                //传递参数的方法，这里是需要map
                return params;
            }
        };
        stringRequest.setTag(tag);
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        1000*30,//连接超时时间30s
                        1,//失败后重试1次
                        1.0f));
        APP.getRequestQueue().add(stringRequest);
        APP.getRequestQueue().start();
    }

}
