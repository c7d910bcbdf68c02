/*
 * Sorts the active connection reported by ConnectivityManager into the three NETTYPE codes used by
 * the other network helpers.
 */
package com.valrira.student.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int NETTYPE_NONE = -1;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    /**
     * The current connection: -1 none, 1 Wi-Fi (ConnectivityManager.TYPE_WIFI), 2 any other
     * network, such as mobile data.
     */
    public static int GetNetype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        // Every connected type other than Wi-Fi ends here, so Ethernet gets the same code as
        // mobile data.
        return NETTYPE_MOBILE;
    }
}
