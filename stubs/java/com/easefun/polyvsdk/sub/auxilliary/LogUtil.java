// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk.sub.auxilliary;

import android.util.Log;

/** Stand-in for the PolyV SDK's log helper (vendor SDK, no registry serves it): writes to the Android log. */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
