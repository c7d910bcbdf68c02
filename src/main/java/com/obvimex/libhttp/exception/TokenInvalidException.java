/*
 * Unchecked; RetrofitClientRx's converter throws it on code 40005 with msg.
 */
package com.obvimex.libhttp.exception;

/**
 * 服务器返回 40005：token 过期，需刷新 token 后重试
 */
public class TokenInvalidException extends RuntimeException {

    public TokenInvalidException(String message) {
        super(message);
    }
}
