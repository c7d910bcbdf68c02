/*
 * Unchecked, raised by RetrofitClientRx's converter on code 40000 with msg.
 */
package com.obvimex.libhttp.exception;

/**
 * 服务器返回 40000：token 失效，需用 token 重新登录后重试
 */
public class TokenNeedLoginException extends RuntimeException {

    public TokenNeedLoginException(String message) {
        super(message);
    }
}
