// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Stand-in for the PolyV SDK's client (vendor SDK, no registry serves it). It keeps the account config and
 * the video download directory, and starts and stops the service the application names. The download state
 * lives in memory (PolyvDownloaderManager), so there is no database to set up, and crash reports go to no
 * one.
 */
public class PolyvSDKClient {

    private static PolyvSDKClient instance;

    private String config;
    private File downloadDir;

    public static synchronized PolyvSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvSDKClient();
        }
        return instance;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    /** The directory set with setDownloadDir; null until one is set. */
    public File getDownloadDir() {
        return downloadDir;
    }

    public void initDatabaseService(Context context) {
    }

    public void startService(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public void stopService(Context context, Class<?> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }

    public void initCrashReport(Context context) {
    }
}
