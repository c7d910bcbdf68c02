/*
 * Keeps a list of login-state observers and calls each of them synchronously, in registration
 * order, on notifyObservers.
 */
package com.obvimex.libhttp.token.loginstate;

import java.util.ArrayList;
import java.util.List;

public abstract  class Observable {

    private List<LoginStateObserver> list = new ArrayList<>();

    public void notifyObservers(boolean loginState){

        for (LoginStateObserver observer: list) {
            observer.onLoginStateChanged(loginState);
        }

    }


    /**
     * An observer already in the list, checked with equals, is not added twice.
     */
    public void register(LoginStateObserver loginStateObserver){
        if (! list.contains(loginStateObserver)) {
            list.add(loginStateObserver);
        }
    }

    public void unRegister(LoginStateObserver loginStateObserver){
        if (list.contains(loginStateObserver)) {
            list.remove(loginStateObserver);
        }
    }
}
