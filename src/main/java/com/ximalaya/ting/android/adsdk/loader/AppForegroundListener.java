/*
 * Tracks how long the app stays in the background by writing the loader's shared backgroundTime,
 * and on return to the foreground re-reports the SDK currently in use as a load event when it was
 * away for more than 30 seconds.
 */
package com.ximalaya.ting.android.adsdk.loader;

import android.app.Activity;
import android.os.SystemClock;

import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;

/**
 * 监听app进入前台
 */
public final class AppForegroundListener implements AppStatusListener {
    final SdkLoader loader;

    public AppForegroundListener(SdkLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAppGoToBackground(Activity activity) {
        // elapsedRealtime counts from boot and includes deep sleep, so the measured gap does not
        // change when the wall clock is changed.
        loader.backgroundTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onAppGoToForeground(Activity activity) {
        // backgroundTime stays 0 until the first background event, so a foreground event before
        // any background event reports nothing.
        if (loader.backgroundTime > 0) {
            long backgroundDuration = SystemClock.elapsedRealtime() - loader.backgroundTime;
            // For example, 45000 ms away passes the 30000 ms threshold, while 20000 ms does not.
            if (backgroundDuration > 30 * 1000) { // 30s 内 不报
                SdkInfo info = loader.getCurrentInfo();
                if (info != null) {
                    SdkReporter.reportLoad(info.sdkVersion, info.jarVersion, info.channel, !info.local, true);
                }
            }

        }
    }
}
