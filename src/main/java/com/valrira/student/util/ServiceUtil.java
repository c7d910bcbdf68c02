/*
 * Thin alias that forwards isServiceRunning unchanged to ServiceUtils, so both class names give
 * the same answer.
 */
package com.valrira.student.util;

import android.content.Context;

public class ServiceUtil {

    /**
     * See ServiceUtils.isServiceRunning.
     */
    public static boolean isServiceRunning(Context context, String className) {
        return ServiceUtils.isServiceRunning(context, className);
    }
}
