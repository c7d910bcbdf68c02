// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk.vo;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.Video;

/**
 * Stand-in for the PolyV SDK's video information (vendor SDK, no registry serves it). The information comes
 * from the vendor's service, which can't be reached: loadVideo reports, on the main thread, that no video
 * could be loaded (null), as the SDK does when a lookup fails.
 */
public class PolyvVideoVO {

    /** Number of definitions (bit rates 1..dfNum) the video has. */
    private int dfNum;

    public int getDfNum() {
        return dfNum;
    }

    public static void loadVideo(String vid, final Video.OnVideoLoaded listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onloaded(null);
            }
        });
    }
}
