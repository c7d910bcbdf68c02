/*
 * Popup confirmation callback: when onReady fires, it starts the captured info's download through
 * the owning DownloadTaskManager, using that manager's SDK context.
 */
package com.ximalaya.ting.android.adsdk.download.task;

import com.ximalaya.ting.android.adsdk.download.popup.api.InstallCallback;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

public final class StartDownloadCallback implements InstallCallback {
    public final DownloadTaskManager outer;
    public final XmDownloadInfo       info;

    public StartDownloadCallback(DownloadTaskManager manager, XmDownloadInfo inf) {
        outer = manager;
        info = inf;
    }

    @Override
    public void onReady() {
        outer.start(DownloadTaskManager.getContext(outer), info);
    }
}
