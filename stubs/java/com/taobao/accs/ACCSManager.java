// Stand-in for the ACCS channel of the Umeng push SDK (host push service, not served by any registry).
package com.taobao.accs;

import android.content.Context;

/**
 * Stand-in for the ACCS channel manager that ships inside the Umeng push SDK. Only the static
 * context field the app reads is kept. The push SDK is not rebuilt, so nothing assigns it and it
 * stays null.
 */
public class ACCSManager {

    public static Context mContext;

    private ACCSManager() {
    }
}
