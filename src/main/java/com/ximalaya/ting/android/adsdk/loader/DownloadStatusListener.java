/*
 * Handles download callbacks for one remote SDK package and ignores start, progress, pause and
 * remove. When the SDK download succeeds, it extracts the zip into its own folder through
 * SdkLoader.unzipSdk with md5 checking. After a good unzip it adds a done marker so the folder
 * counts as installed, and deletes the zip. It then reports the download. Failures are reported
 * against the loader's current SdkInfo.
 */
package com.ximalaya.ting.android.adsdk.loader;

import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadStatusListener;
import com.ximalaya.ting.android.adsdk.loader.model.RemoteSdkInfo;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;

import java.io.File;
import java.io.FileInputStream;

/**
 * 下载状态监听
 */
public final class DownloadStatusListener implements IDownloadStatusListener {
    final SdkLoader loader;
    final RemoteSdkInfo info;

    public DownloadStatusListener(SdkLoader loader, RemoteSdkInfo info) {
        this.loader = loader;
        this.info = info;
    }

    @Override
    public void onStart(String tag, boolean reStart, long hasDownloadByte) {
    }

    @Override
    public void onProgress(String tag, long fileSize, long downloadedSize, int percent, String path, String fileName) {
    }

    @Override
    public void onPause(String tag) {
    }

    @Override
    public void onError(String tag, boolean md5Fail) {
        SdkReporter.reportError(loader.getCurrentInfo(), "download error ", null);
    }

    @Override
    public void onSuccess(String tag, String savePath, String saveName) {
        // Only the tag that SdkLoader.downloadSdk passes is handled, and other tags are ignored.
        if ("xm_ad_dy_sdk_download".equals(tag)) {
            File targetFile = new File(savePath, saveName);
            if (targetFile.exists()) {

                try {
                    String targetParentDir = targetFile.getParent();
                    // Extracts into the version folder the zip was saved in. Passing true makes
                    // unzipSdk compare the jar's md5 with info.json, and on a mismatch it deletes
                    // the whole folder and returns false.
                    boolean result = loader.unzipSdk(new FileInputStream(targetFile), targetParentDir, true);
                    if (result) {
                        // SdkLoader.isInstalled needs both the jar and this marker, so this
                        // version becomes a candidate for checkDynamicSdk on a later start.
                        File done = new File(targetFile.getParent(), "done");
                        done.createNewFile();
                        targetFile.delete();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkReporter.reportError(loader.getCurrentInfo(), "download success bug unzip fail", e);
                }
            } else {
                SdkReporter.reportError(loader.getCurrentInfo(), "download success bug file do not exits", null);
            }
            // The download is reported whether or not the unzip worked. It carries the running
            // SDK's version and channel, or empty strings when the loader has no info.
            SdkInfo sdkInfo = loader.getCurrentInfo();
            if (sdkInfo != null) {
                SdkReporter.reportDownload(info, sdkInfo.sdkVersion, sdkInfo.channel);
            } else {
                SdkReporter.reportDownload(info, "", "");

            }

        }

    }

    @Override
    public void onRemove(String tag) {
    }
}
