/*
 * Unchecked, so RetrofitClientRx's converter can throw it on code 40009 from convert.
 */
package com.obvimex.libhttp.exception;

/**
 * 服务器返回 40009：csrf_token 过期，需重新获取后重试
 */
public class CsrfTokenInvalidException extends RuntimeException {

    public CsrfTokenInvalidException(String message) {
        super(message);
    }
}
