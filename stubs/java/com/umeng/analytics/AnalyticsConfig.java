// Stand-in for the Umeng analytics SDK (host service, not served by any registry).
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig. Only the channel look-up is kept: the
 * channel is the "UMENG_CHANNEL" meta-data of the application in the manifest, and an empty
 * string when the manifest declares none.
 */
public class AnalyticsConfig {

    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    private AnalyticsConfig() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_META_KEY);
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always found; fall through to the empty channel.
        }
        return "";
    }
}
