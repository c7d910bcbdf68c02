// Stand-in for the Umeng push SDK (host push service, not served by any registry).
package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's UTrack, holding the alias callback type.
 */
public class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
