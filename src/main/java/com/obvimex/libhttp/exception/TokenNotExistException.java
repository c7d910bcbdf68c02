/*
 * Unchecked; RetrofitClientRx's converter throws it on code 40004 with msg.
 */
package com.obvimex.libhttp.exception;

/**
 * 服务器返回 40004：token 错误（不存在），强制退出登录
 */
public class TokenNotExistException extends RuntimeException {

    public TokenNotExistException(String message) {
        super(message);
    }
}
