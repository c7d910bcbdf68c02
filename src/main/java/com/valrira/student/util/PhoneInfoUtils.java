/*
 * Reads the app version from the package manager and device data from Build to describe the phone,
 * and tests the screen size class.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

public class PhoneInfoUtils {

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // When the package cannot be looked up, 0 is returned in place of a version code.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Likewise, an empty string replaces the version name.
        return info == null ? "" : info.versionName;
    }

    /**
     * Device and app description appended to feedback: maker, model, Android version and app
     * version.
     */
    public static String getPhoneInfo(Context context) {
        // Chinese labels over three lines: maker and model, then the Android release with its API
        // level, then the version name with the version code in brackets.
        return "手机型号:" + Build.MANUFACTURER + " " + Build.MODEL
                + "\n系统版本:Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nAPP版本:" + getAppVersionName(context) + " (" + getAppVersionCode(context) + ")";
    }

    /**
     * True on a large or extra-large screen.
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, whose constants rise from small to xlarge, so >=
        // LARGE covers both large and xlarge.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request only the basic package entry, which holds the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
