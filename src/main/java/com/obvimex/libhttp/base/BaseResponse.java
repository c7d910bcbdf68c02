/*
 * Gson fills the private fields from matching JSON keys; csrf_token is public as well as readable
 * through its getter. isSuccess only compares code with 0, so a body without a code also counts as
 * success.
 */
package com.obvimex.libhttp.base;

/**
 * 服务器返回数据的统一外层：code 为 0 时请求成功，data 为业务数据，
 * time 为服务器时间，POST 请求成功时可能带回新的 csrf_token。
 */
public class BaseResponse<T> {

    private int code;

    private String msg;

    private T data;

    private long time;

    public String csrf_token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
