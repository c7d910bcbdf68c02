/*
 * Unchecked; RetrofitClientRx's converter raises it on code 40003 with msg.
 */
package com.obvimex.libhttp.exception;

/**
 * 服务器返回 40003：请求缺少 token，强制退出登录
 */
public class TokenMissException extends RuntimeException {

    public TokenMissException(String message) {
        super(message);
    }
}
