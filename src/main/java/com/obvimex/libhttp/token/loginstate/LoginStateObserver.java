/*
 * Single-method listener; loginState carries the new state on each change.
 */
package com.obvimex.libhttp.token.loginstate;

/**
 * 登录状态观察者，由 LoginStateObservable 在登录状态变化时通知
 */
public interface LoginStateObserver {
    void onLoginStateChanged(boolean loginState);
}
