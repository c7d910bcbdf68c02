// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;

/**
 * Stand-in for the PolyV SDK's video downloader (vendor SDK, no registry serves it). Videos come from the
 * vendor's service, which can't be reached, so nothing is downloaded: start reports, on the main thread, that
 * the download started and then that it failed (PolyvDownloaderErrorReason.ErrorType
 * DOWNLOAD_SERVICE_UNAVAILABLE), and the downloader is idle again. No file is written, so deleting finds
 * nothing to remove.
 */
public class PolyvDownloader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String vid;
    private final int bitRate;
    private IPolyvDownloaderProgressListener progressListener;
    private IPolyvDownloaderStartListener startListener;
    private boolean downloading;
    /** Counts starts and stops; a report posted for an earlier one is dropped. */
    private int runCount;

    PolyvDownloader(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
    }

    public void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener listener) {
        progressListener = listener;
    }

    public void setPolyvDownloadStartListener(IPolyvDownloaderStartListener listener) {
        startListener = listener;
    }

    public void start(Context context) {
        start();
    }

    public void start() {
        if (downloading) {
            return;
        }
        downloading = true;
        final int run = ++runCount;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run != runCount) {
                    return;
                }
                if (startListener != null) {
                    startListener.onStart();
                }
                downloading = false;
                if (progressListener != null) {
                    progressListener.onDownloadFail(
                            new PolyvDownloaderErrorReason(PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_SERVICE_UNAVAILABLE));
                }
            }
        });
    }

    public void stop() {
        runCount++;
        downloading = false;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Stops this download; there is no downloaded file to delete. */
    public void deleteVideo() {
        stop();
    }

    /** Stops this download if it is the one for vid at bitRate; there is no downloaded file to delete. */
    public void deleteVideo(String vid, int bitRate) {
        if (this.vid.equals(vid) && this.bitRate == bitRate) {
            stop();
        }
    }
}
