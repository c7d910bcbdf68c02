/*
 * Runs ad server requests through an IAdHttpClient that must be assigned before use, and turns the
 * JSON replies into typed callbacks. getAsync, postAsync, getWithHeaders and the private post
 * helpers all call request. request picks the client call from a method string on TaskManager's
 * network thread and checks the reply's ret field. It then posts the parsed value or an error to
 * the main thread through a CallbackDispatcher shared across the class. postJson and requestSync
 * instead run on the caller's thread and return the JSONObject, or throw on a nonzero ret.
 */
package com.ximalaya.ting.android.adsdk.base.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.bridge.IAdHttpClient;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestManager {
    /**
     * Fallback msg used when an error reply carries no msg field.
     */
    public static final String NETWORK_ERROR_MESSAGE = "网络请求失败";
    private static final CallbackDispatcher dispatcher;
    private static final Handler mainHandler;
    /**
     * Null until assigned. While it is null, request and download throw, and postJson and
     * requestSync log and return null.
     */
    public IAdHttpClient httpClient;

    public static final class InstanceHolder {
        private static final RequestManager INSTANCE;

        private InstanceHolder() {
        }

        public static RequestManager getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new RequestManager();
        }
    }

    static {
        // Created at class load and shared by all requests, so every dispatched callback runs on
        // the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        dispatcher = new CallbackDispatcher(mainHandler);
    }

    private RequestManager() {
    }

    private void setHttpClient(IAdHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public static RequestManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static IAdHttpClient getHttpClient(RequestManager requestManager) {
        return requestManager.httpClient;
    }

    public static CallbackDispatcher getDispatcher() {
        return dispatcher;
    }

    public final <T> void getAsync(String url, Map<String, String> params, ResponseCallback<T> callback, ResponseParser<T> parser) {
        request(url, params, null, callback, parser, "get");
    }

    /**
     * There is no callback or parser, so the reply is fetched and checked but nothing is reported.
     */
    public final <T> void getWithHeaders(String url, Map<String, String> headers) {
        request(url, null, headers, null, null, "get_header");
    }

    public final <T> void postAsync(String url, Map<String, String> params, ResponseCallback<T> callback, ResponseParser<T> parser) {
        request(url, params, null, callback, parser, "post");
    }

    /**
     * The body string is carried in a new map under the key body, and request takes it out before
     * calling postByJsonAndGzip.
     */
    private <T> void postGzip(String url, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("body", content);
        request(url, params, null, null, null, "post_gzip");
    }

    private <T> void postForm(String url, Map<String, String> params) {
        // The form map is passed in the headers slot with params null, so request calls
        // postFormBody with a null params map and this map as headers.
        request(url, null, params, null, null, "post_form");
    }

    private <T> void postJsonAsync(String url, String json, ResponseCallback<T> callback, ResponseParser<T> parser) {
        Map<String, String> params = new HashMap<>();
        params.put("body", json);
        request(url, params, null, callback, parser, "post_json");
    }

    /**
     * Blocks the caller. A params map is sent as a JSON object with one string field per entry;
     * null or empty params send a null body.
     */
    public final <T> JSONObject postJson(String url, Map<String, String> params) throws Exception {
        if (this.httpClient == null) {
            AdLogger.logException(new RuntimeException("需要设置httpClient"));
            return null;
        }
        String json = null;
        if (!DisplayUtil.isEmpty(params)) {
            JSONObject jsonObject = new JSONObject(params);
            json = jsonObject.toString();
        }

        JSONObject jsonObject = new JSONObject(this.httpClient.postByJson(url, json));
        // A missing ret reads as -1 and counts as failure here, unlike in request, where a missing
        // ret is success. The thrown message is the server's msg or a fixed fallback.
        if (jsonObject.optInt("ret", -1) != 0) {
            String msg = jsonObject.optString("msg");
            String str = "服务端错误";
            if (!TextUtils.isEmpty(msg)) {
                str = msg;
            }
            throw new RuntimeException(str);
        }
        return jsonObject;
    }

    private  <T> JSONObject requestSync(String url, Map<String, String> params, String method) throws Exception {
        if (this.httpClient == null) {
            AdLogger.logException(new RuntimeException("需要设置httpClient"));
            return null;
        }

        JSONObject jsonObject;
        // Only the post_async method string is handled; any other string returns null without
        // sending anything.
        if ("post_async".equals(method)) {
            String json = null;
            if (!DisplayUtil.isEmpty(params)) {
               jsonObject = new JSONObject(params);
                json = jsonObject.toString();
            }

            jsonObject = new JSONObject(this.httpClient.postByJson(url, json));
            if (jsonObject.optInt("ret", -1) != 0) {
                String msg = jsonObject.optString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = "服务端错误";
                }
                throw new RuntimeException(msg);
            }
            return jsonObject;
        }
        jsonObject = null;
        return jsonObject;
    }

    /**
     * Returns right after scheduling. The parser runs on the network thread and only the callback
     * runs on the main thread.
     */
    public final <T> void request(final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback<T> callback, final ResponseParser<T> parser, final String method) {
        if (this.httpClient != null) {
            // Runs the request on a network thread; results are posted to the main thread by the dispatcher
            TaskManager.getInstance().runNetworkRequest(new Runnable() {
                @Override
                public void run() {
                    String response = null;
                    try {
                        // Method strings must match exactly; an unmatched string leaves response
                        // null and makes no client call.
                        if ("get".equals(method)) {
                            response = RequestManager.getHttpClient(RequestManager.this).get(url, params);
                        } else if ("post".equals(method)) {
                            // With null or empty params, the request is sent with a null JSON
                            // body.
                            if (!DisplayUtil.isEmpty(params)) {
                                JSONObject jsonObject = new JSONObject(params);
                                response = jsonObject.toString();
                            }
                            response = RequestManager.getHttpClient(RequestManager.this).postByJson(url, response);
                        } else if ("get_header".equals(method)) {
                            response = RequestManager.getHttpClient(RequestManager.this).get(url, params, headers);
                        } else if ("post_gzip".equals(method)) {
                            // The body string is taken out of the map that postGzip built.
                            response = RequestManager.getHttpClient(RequestManager.this).postByJsonAndGzip(url, (String) params.remove("body"));
                        } else if ("post_form".equals(method)) {
                            response = RequestManager.getHttpClient(RequestManager.this).postFormBody(url, params, headers);
                        } else if ("post_json".equals(method)) {
                            response = RequestManager.getHttpClient(RequestManager.this).postByJson(url, (String) params.remove("body"));
                        }

                        // The raw text reaches a RawResponseListener parser before JSON parsing,
                        // so the parser sees the reply even if parsing later fails.
                        if (!TextUtils.isEmpty(response) && parser != null && parser instanceof RawResponseListener) {
                            ((RawResponseListener) parser).onRawResponse(response);
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        int ret = jsonObject.optInt("ret", -1);
                        // A reply with no ret, or with ret 0, is a success. So {ret:0,...} is
                        // parsed, {ret:5,msg:x} posts error 5 with x, and {ret:5} posts error 5
                        // with NETWORK_ERROR_MESSAGE.
                        if (!jsonObject.has("ret") || ret == 0) {
                            if (parser != null) {
                                T data = parser.parse(jsonObject);
                                RequestManager.getDispatcher().executor.execute(new CallbackDispatcher.CallbackResult<>(data, callback));
                                return;
                            }
                        } else {
                            String msg = jsonObject.optString("msg", RequestManager.NETWORK_ERROR_MESSAGE);
                            RequestManager.getDispatcher().postError(ret, msg, callback);
                            return;
                        }
                        // A successful reply with no parser reports nothing to the callback.
                        return;
                    } catch (Exception e) {
                        // A NullPointerException is written to the log file with the url, JSON
                        // errors are not printed, and other exceptions print their stack trace.
                        // All are reported as code 603 with the exception message, which may be
                        // null.
                        if (e instanceof NullPointerException) {
                            AdLogger.writeToFile("response null " + url);
                        } else if (!(e instanceof JSONException)) {
                            e.printStackTrace();
                        }

                        String msg = e.getMessage();
                        RequestManager.getDispatcher().postError(603, msg, callback);
                    }
                }
            });
            return;
        }
        // Thrown on the calling thread when no client is set, before any work is scheduled.
        throw new RuntimeException("需要设置httpClient");
    }

    /**
     * Blocks on the caller's thread and returns the client's stream as is.
     */
    private InputStream download(String url) throws Exception {
        if (this.httpClient != null) {
            return this.httpClient.download(url);
        }
        throw new RuntimeException("需要设置httpClient");
    }
}
