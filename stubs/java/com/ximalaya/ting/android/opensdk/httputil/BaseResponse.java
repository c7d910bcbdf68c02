// Stand-in for the Ximalaya open SDK (vendor audio SDK, not served by any registry).
package com.ximalaya.ting.android.opensdk.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Stand-in for the Ximalaya open SDK's response helper (vendor SDK, no registry serves it). */
public class BaseResponse {

    private static final Gson GSON = new Gson();

    /** Parses the JSON text body into an object of type (Gson). */
    public static <T> T getResponseBodyStringToObject(Type type, String body) throws Exception {
        return GSON.fromJson(body, type);
    }
}
