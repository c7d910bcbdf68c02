/*
 * Turns a Volley string response into calls on three callbacks that subclasses implement, chosen
 * by the integer code in the server's JSON. VolleyRequestUtil attaches the listeners built by
 * responseListener() and errorListener() to each request. On some codes the response listener
 * starts a token refresh or a csrf fetch. Those requests store new values in the "Login"
 * SharedPreferences and then call onNeedReload(), so the subclass can resend its original request.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.application.APP;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VolleyListenerInterface {
    /**
     * Static, so each constructor call and each responseListener() or errorListener() call
     * replaces the value held for every instance.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;
    public Context mContext;
    /**
     * Tags the follow-up token and csrf requests, and each of those first cancels any queued
     * request carrying the same tag.
     */
    public String mTag;

    // 构造方法
    public VolleyListenerInterface(Context context, String TAG, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
        mContext = context;
        mErrorListener = errorListener;
        mListener = listener;
        mTag = TAG;
    }

    // 需要执行的成功方法
    public abstract void onMySuccess(String result);

    // 需要执行的失败方法
    public abstract void onMyError();

    // 获取token值成功后需要重新执行的方法
    public abstract void onNeedReload();

    // 刷新token
    public static void requestRefreshToken(VolleyListenerInterface vli) {
        vli.refreshToken();
    }

    // 获取CsrfToken值
    public static void requestCsrfToken(VolleyListenerInterface vli) {
        vli.fetchCsrfToken();
    }

    // 获取csrf值
    private void fetchCsrfToken() {
        // Fetches a csrf pair where data.csrf_name names the key that holds the value; for
        // example, csrf_name "k" means the value is read from data.k. Both are saved before
        // onNeedReload() runs.
        String url = CjktConstants.MAIN_ADDRESS + "token/csrf";
        // StringRequest进行网络请求，并获取返回结果
        APP.getRequestQueue().cancelAll(mTag);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // data is read before code is checked, so a reply without data throws
                            // JSONException and no callback runs; a non-zero code also ends
                            // without any callback.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (code == 0) {
                                //1、获取csrfCode值
                                String csrfKey = data.getString("csrf_name");
                                String csrfValue = data.getString(csrfKey);

                                //2、保存csrfCode值
                                SharedPreferences preferences = mContext.
                                        getSharedPreferences("Login",
                                                mContext.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("csrf_code_key", csrfKey);
                                editor.putString("csrf_code_value", csrfValue);
                                // commit() writes synchronously, so the pair is stored before
                                // onNeedReload() lets the caller resend.
                                editor.commit();

                                onNeedReload();//重新执行方法
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure of this fetch reports through onMyError() alone, with no
                // toast as errorListener() shows.
                onMyError();
            }
        });
        stringRequest.setTag(mTag);
        APP.getRequestQueue().add(stringRequest);
        // 开启线程
        APP.getRequestQueue().start();
    }

    // 刷新token
    private void refreshToken() {
        String url = CjktConstants.MAIN_ADDRESS + "token/refresh";
        final SharedPreferences preferences = mContext.
                getSharedPreferences("Login",
                        mContext.MODE_PRIVATE);
        // Reads the values that fetchCsrfToken and earlier responses stored in the same "Login"
        // preferences.
        final String csrfValue = preferences.getString("csrf_code_value", null);
        final String token = preferences.getString("token", null);

        APP.getRequestQueue().cancelAll(mTag);
        // These become the form fields csrf_token and token through getParams() below.
        final Map map = new HashMap();
        map.put("csrf_token", csrfValue);
        map.put("token", token);
        // StringRequest进行网络请求，并获取返回结果
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String strResponse = "response" + response;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            SharedPreferences preferences = mContext.
                                    getSharedPreferences("Login",
                                            mContext.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            //返回csrf值，保存最新的csrf值
                            String newcsrfValue = jsonObject.getString("csrf_token");
                            // csrf_token is read before the code check, so a reply lacking it
                            // throws into the catch and no callback runs.
                            editor.putString("csrf_code_value", newcsrfValue);
                            // On code 0 the new token from data.token is stored and the caller is
                            // told to resend; any other code ends in onMyError().
                            if (code == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String newToken = data.getString("token");
                                editor.putString("token", newToken);
                                editor.commit();

                                onNeedReload();
                            } else {
                                onMyError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        stringRequest.setTag(mTag);
        APP.getRequestQueue().add(stringRequest);
        // 开启线程
        APP.getRequestQueue().start();
    }

    // 获取成功后调用onMySuccess
    public Response.Listener<String> responseListener() {
        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //保存更新的csrf值
                    String newcsrfValue = jsonObject.optString("csrf_token");
                    // optString returns "" for a missing key and the text "null" for a JSON null,
                    // hence both checks; the csrf value is saved whatever the code turns out to
                    // be.
                    if (newcsrfValue != null && !newcsrfValue.equals("null")
                            && !newcsrfValue.equals("")) {
                        SharedPreferences preferences = mContext.
                                getSharedPreferences("Login",
                                        mContext.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("csrf_code_value", newcsrfValue);
                        editor.commit();
                    }

                    // A missing or non-numeric code throws into the catch, so none of the
                    // callbacks runs.
                    int code = jsonObject.getInt("code");

                    if (code == 0) {
                        // The raw response text is passed on, so the subclass parses data itself.
                        onMySuccess(response);

                    } else if (code == 40005) {
                        // On this path and the csrf path the caller hears back through
                        // onNeedReload(), or through onMyError() if the follow-up request fails.
                        requestRefreshToken(VolleyListenerInterface.this);

                    } else if (code == 40004 || code == 40011) {
                        // Only the relogin window is shown; no callback of this listener runs.
                        ShowRelogin.showReloginWindow(mContext);

                    } else if (code == 40009) {
                        // Fetches a fresh csrf pair, after which the caller resends through
                        // onNeedReload().
                        requestCsrfToken(VolleyListenerInterface.this);

                    } else if (code == 40000) {
                        // 不予提示信息
                    } else {
                        // Codes not handled above call onMyError() and then toast the server's
                        // msg; if msg is missing, getString throws after onMyError() has already
                        // run. Code 40000 runs nothing at all.
                        onMyError();
                        ToastUtil.showFail(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        return mListener;
    }

    // 失败调onMyError
    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley network and HTTP failures land here and show a fixed failure toast before
                // onMyError(); JSON error codes never come here, because they arrive as normal
                // responses.
                ToastUtil.showFail("连接服务器失败，请重试");
                onMyError();
            }
        };
        return mErrorListener;

    }
}
