// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the PolyV SDK's video downloader (vendor SDK, no registry serves it). It really downloads the file
 * the video service (the app's server stand-in, see PolyvVideoVO) serves for its vid and bit rate:
 * GET https://api.edu-service.example/polyv/file?vid=VID&amp;bitrate=N&amp;from=BYTES into VID_N.video.part in the
 * download folder set on PolyvSDKClient, renamed to VID_N.video once complete. The listeners are called on the
 * main thread: start, then progress (bytes so far, total bytes) after every piece written, then success, or
 * failure (no download folder, no connection, the service refused, the file could not be written). The next piece
 * is written once the main thread has taken the report of the one before. stop keeps what was written and drops the
 * reports still on their way; start again goes on from there. deleteVideo stops and removes both files.
 */
public class PolyvDownloader {

    /** How long a piece waits at most for the main thread to take the report of the one before. */
    private static final long DELIVERY_WAIT_SECONDS = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String vid;
    private final int bitRate;
    private IPolyvDownloaderProgressListener progressListener;
    private IPolyvDownloaderStartListener startListener;
    private boolean downloading;
    /** Counts starts and stops; a report or write of an earlier run is dropped. */
    private int runCount;

    PolyvDownloader(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
    }

    /** The finished download of vid at bitRate in the download folder (it may not exist). */
    public static File downloadedFile(String vid, int bitRate) {
        return new File(PolyvSDKClient.getInstance().getDownloadDir(), vid + "_" + bitRate + ".video");
    }

    private File partFile() {
        return new File(downloadedFile(vid, bitRate).getPath() + ".part");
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
        final int run;
        final long from;
        synchronized (this) {
            if (downloading) {
                return;
            }
            downloading = true;
            run = ++runCount;
            from = PolyvSDKClient.getInstance().getDownloadDir() == null ? 0 : partFile().length();
        }
        report(run, new Runnable() {
            @Override
            public void run() {
                if (startListener != null) {
                    startListener.onStart();
                }
            }
        });
        if (PolyvSDKClient.getInstance().getDownloadDir() == null) {
            fail(run);
            return;
        }
        HttpUrl url = HttpUrl.parse(PolyvVideoVO.SERVICE_URL + "file").newBuilder().addQueryParameter("vid", vid)
                .addQueryParameter("bitrate", String.valueOf(bitRate)).addQueryParameter("from", String.valueOf(from)).build();
        PolyvVideoVO.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(run);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    MediaType type = response.body().contentType();
                    if (!response.isSuccessful() || type == null || !"octet-stream".equals(type.subtype())) {
                        fail(run);
                    } else if (write(run, from, from + response.body().contentLength(), response.body().byteStream())) {
                        report(run, new Runnable() {
                            @Override
                            public void run() {
                                downloading = false;
                                if (progressListener != null) {
                                    progressListener.onDownloadSuccess();
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    fail(run);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Appends the body to the part file piece by piece; true once it is complete and renamed, false if stopped. */
    private boolean write(int run, long from, final long total, InputStream in) throws IOException {
        File part = partFile();
        part.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        long current = from;
        try (FileOutputStream out = new FileOutputStream(part, true)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                synchronized (this) {
                    if (run != runCount) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                }
                current += n;
                final long now = current;
                CountDownLatch delivered = report(run, new Runnable() {
                    @Override
                    public void run() {
                        if (progressListener != null) {
                            progressListener.onDownload(now, total);
                        }
                    }
                });
                try {
                    delivered.await(DELIVERY_WAIT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        synchronized (this) {
            return run == runCount && part.renameTo(downloadedFile(vid, bitRate));
        }
    }

    private void fail(int run) {
        report(run, new Runnable() {
            @Override
            public void run() {
                downloading = false;
                if (progressListener != null) {
                    progressListener.onDownloadFail(
                            new PolyvDownloaderErrorReason(PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_FAILED));
                }
            }
        });
    }

    /**
     * Runs the report on the main thread unless the run was stopped or restarted in the meantime; the latch opens
     * once the main thread has dealt with it.
     */
    private CountDownLatch report(final int run, final Runnable report) {
        final CountDownLatch handled = new CountDownLatch(1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (PolyvDownloader.this) {
                        if (run != runCount) {
                            return;
                        }
                    }
                    report.run();
                } finally {
                    handled.countDown();
                }
            }
        });
        return handled;
    }

    public synchronized void stop() {
        runCount++;
        downloading = false;
    }

    public synchronized boolean isDownloading() {
        return downloading;
    }

    /** Stops this download and deletes what it downloaded. */
    public synchronized void deleteVideo() {
        stop();
        if (PolyvSDKClient.getInstance().getDownloadDir() != null) {
            partFile().delete();
            downloadedFile(vid, bitRate).delete();
        }
    }

    /** Stops and deletes this download if it is the one for vid at bitRate. */
    public void deleteVideo(String vid, int bitRate) {
        if (this.vid.equals(vid) && this.bitRate == bitRate) {
            deleteVideo();
        }
    }
}
