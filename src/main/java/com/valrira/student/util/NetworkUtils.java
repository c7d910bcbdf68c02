/*
 * True only when NetworkUtil reports a connected Wi-Fi network.
 */
package com.valrira.student.util;

import android.content.Context;

public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil.GetNetype(context) == NetworkUtil.NETTYPE_WIFI;
    }
}
