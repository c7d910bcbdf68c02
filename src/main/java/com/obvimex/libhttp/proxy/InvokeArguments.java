/*
 * Plain mutable holder with public fields, each null until a request stores its failure there.
 */
package com.obvimex.libhttp.proxy;

/**
 * 一次代理调用中各 token 请求记录下的错误，非空时停止重试
 */
public class InvokeArguments {
    public Throwable t_getCsrfToken;
    public Throwable t_loginWithToken;
    public Throwable t_refreshToken;
}
