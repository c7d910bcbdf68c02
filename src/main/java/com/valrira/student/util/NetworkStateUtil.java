/*
 * Forwards to NetworkUtil.GetNetype and returns its codes unchanged.
 */
package com.valrira.student.util;

import android.content.Context;

public class NetworkStateUtil {

    /**
     * -1 no network, 1 Wi-Fi, 2 other; see NetworkUtil.GetNetype.
     */
    public static int getNetworkType(Context context) {
        return NetworkUtil.GetNetype(context);
    }
}
