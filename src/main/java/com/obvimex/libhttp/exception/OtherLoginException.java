/*
 * Unchecked; RetrofitClientRx's response converter raises it on code 40011.
 */
package com.obvimex.libhttp.exception;

/**
 * 服务器返回 40011：账号在其他设备登录，强制退出登录
 */
public class OtherLoginException extends RuntimeException {

    public OtherLoginException(String message) {
        super(message);
    }
}
