/*
 * Intercepts calls on a proxied API object so that token failures are repaired and the call is
 * retried. Each invocation wraps the real method call in an Observable. retryWhen inspects every
 * error: for need-login, invalid-token and invalid-CSRF errors it runs a login, refresh or CSRF
 * fetch that updates TokenStore, then resubscribes so the real method is called again. Missing or
 * unknown tokens and logins from another device force a logout instead, and those errors, like any
 * other, reach the subscriber. The recovery methods share a class-wide lock and report failures
 * through a per-invocation InvokeArguments.
 */
package com.obvimex.libhttp.proxy;

import com.obvimex.libhttp.RetrofitClientRx;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.exception.CsrfTokenInvalidException;
import com.obvimex.libhttp.exception.OtherLoginException;
import com.obvimex.libhttp.exception.TokenInvalidException;
import com.obvimex.libhttp.exception.TokenMissException;
import com.obvimex.libhttp.exception.TokenNeedLoginException;
import com.obvimex.libhttp.exception.TokenNotExistException;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Meant as the handler of a dynamic proxy whose interface methods return Observable, since invoke
 * casts each result to Observable.
 */
public class ProxyHandler implements InvocationHandler {
    /**
     * The real service object that every proxied call is forwarded to.
     */
    private Object mProxyObject;

    public ProxyHandler(Object proxyObject) {
        this.mProxyObject = proxyObject;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        // Created once per call and shared by all its retries, so a throwable recorded by one
        // recovery step stays visible on later attempts of the same call.
        final InvokeArguments invokeArguments = new InvokeArguments();
        // The dummy item only starts the chain. Because the real method is invoked inside flatMap,
        // each resubscription from retryWhen invokes it again and gets a fresh request Observable.
        return Observable.just("")
                .flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Object o) throws Exception {
                        try {
                            // args are passed through unchanged; a reflection failure is printed
                            // and leaves null as the result.
                            return (Observable<?>) method.invoke(mProxyObject, args);
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                // Recover from token errors and retry the original call
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableObservable) throws Exception {
                        // Returning an Observable that emits an item makes retryWhen resubscribe
                        // upstream, while returning Observable.error ends the whole call with that
                        // error.
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                                // For example, a TokenInvalidException triggers a refresh; if that
                                // returns just(true), the original method runs again with the
                                // newly stored token.
                                if (throwable instanceof TokenNeedLoginException) {
                                    return loginWithToken(invokeArguments);
                                } else if (throwable instanceof TokenInvalidException) {
                                    return refreshToken(invokeArguments);
                                } else if (throwable instanceof TokenNotExistException) {
                                    // These three cases clear the stored token and open the logout
                                    // dialog, then fall through so the subscriber still receives
                                    // the original error.
                                    TokenStore.getTokenStore().forceLogout(false);
                                } else if (throwable instanceof TokenMissException) {
                                    TokenStore.getTokenStore().forceLogout(false);
                                } else if (throwable instanceof OtherLoginException) {
                                    // true selects the message about a login on another device.
                                    TokenStore.getTokenStore().forceLogout(true);
                                } else if (throwable instanceof CsrfTokenInvalidException) {
                                    return getCsrfToken(invokeArguments);
                                }
                                return Observable.error(throwable);
                            }
                        });

                    }
                });
    }

    private void refreshTokenParams() {

    }

    private Observable<?> getCsrfToken(final InvokeArguments invokeArguments) {
        // Locking on the class serialises CSRF fetches, logins and refreshes across every
        // ProxyHandler instance.
        synchronized (ProxyHandler.class) {
            RetrofitClientRx.getAPIRxService()
                    .getCsrfTokenRx()
                    .subscribe(new Consumer<BaseResponse<CsrfTokenData>>() {
                        @Override
                        public void accept(@NonNull BaseResponse<CsrfTokenData> csrfTokenData) throws Exception {
                            // Passes a null token so TokenStore keeps the current token and
                            // replaces only the CSRF value.
                            TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(null,
                                    csrfTokenData.getData().getCsrf_token()
                            ));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            invokeArguments.t_getCsrfToken = throwable;

                        }
                    });
            // A recorded failure ends the call with that error; otherwise just(true) tells
            // retryWhen to retry.
            if (invokeArguments.t_getCsrfToken != null) {
                return Observable.error(invokeArguments.t_getCsrfToken);
            }
            return Observable.just(true);
        }
    }

    private Observable<?> loginWithToken(final InvokeArguments invokeArguments) {
        synchronized (ProxyHandler.class) {
            RetrofitClientRx.getAPIRxService()
                    .postWithTokenLoginRx("android", "token", TokenStore.getTokenStore().getToken())
                    .subscribe(new Consumer<BaseResponse<LoginResponseData>>() {
                        @Override
                        public void accept(@NonNull BaseResponse<LoginResponseData> loginResponseData) throws Exception {

                            // The new token comes from the response data but the CSRF value comes
                            // from the response itself; both are stored, and the non-null token
                            // marks the user as logged in.
                            TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(loginResponseData.getData().getToken(),
                                    loginResponseData.getCsrf_token()
                            ));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            invokeArguments.t_loginWithToken = throwable;
                        }
                    });

            if (invokeArguments.t_loginWithToken != null) {
                return Observable.error(invokeArguments.t_loginWithToken);
            }
            return Observable.just(true);
        }
    }

    private Observable<?> refreshToken(final InvokeArguments invokeArguments) {
        synchronized (ProxyHandler.class) {
            RetrofitClientRx.getAPIRxService()
                    .getRefreshTokenRx()
                    .subscribe(new Consumer<BaseResponse<RefreshTokenData>>() {
                        @Override
                        public void accept(@NonNull BaseResponse<RefreshTokenData> refreshTokenData) throws Exception {
                            // Only the token is updated; the null CSRF value leaves the stored one
                            // in place.
                            TokenStore.getTokenStore().setRefreshTokenData(new
                                    RefreshTokenData(refreshTokenData.getData().getToken(), null));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            invokeArguments.t_refreshToken = throwable;
                        }
                    });
            if (invokeArguments.t_refreshToken != null) {
                return Observable.error(invokeArguments.t_refreshToken);
            }
            return Observable.just(true);
        }
    }

}
