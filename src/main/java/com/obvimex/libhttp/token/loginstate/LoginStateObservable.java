/*
 * Single shared holder of the current login state that forwards every reported change to its
 * registered observers.
 */
package com.obvimex.libhttp.token.loginstate;

public class LoginStateObservable extends Observable {


    private boolean isLogined;

    private LoginStateObservable(){

    }



    public static final LoginStateObservable  getInstance(){
        return SingleLoginStateObservable.INSTANCE;
    }

    public static class SingleLoginStateObservable {
        private static final  LoginStateObservable INSTANCE = new LoginStateObservable();

        private SingleLoginStateObservable() {

        }
    }



    /**
     * The flag is set before notifying, so observers reading getLoginState see the new value;
     * observers are called even when the state is unchanged.
     */
    public void LoginStateChange(boolean newLoginState) {

        isLogined = newLoginState;

        notifyObservers(newLoginState);

    }

    public boolean getLoginState(){
        return isLogined;
    }

}
