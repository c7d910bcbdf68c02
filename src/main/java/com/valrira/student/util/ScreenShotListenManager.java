/*
 * Registers a ContentObserver on external images between startListen and stopListen. Each change
 * queries the newest image and passes its path through time, duplicate and keyword filters before
 * calling the listener. The observer's handler runs on the main looper, so the query and the
 * callback run there too. State lives in startTime, lastPath and externalObserver; stopListen must
 * be called to release the observer.
 */
package com.valrira.student.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new screenshots while listening: an image added after startListen()
 * whose path names it a screenshot is reported once to the listener, on the main thread. Without
 * permission to read the images nothing is reported.
 */
public class ScreenShotListenManager {
    /**
     * Matched against the lower-cased full path, so folder names count as well as file names.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };
    /**
     * The column order fixes the indexes read later: 0 is the path, 1 the time added in seconds.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED
    };

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver externalObserver;
    private long startTime;
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        // The application context is kept, so the manager holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // A second start while listening is ignored and keeps the first start time.
        if (externalObserver != null) {
            return;
        }
        // The reference point for rejecting images that existed before listening began.
        startTime = System.currentTimeMillis();
        externalObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                checkLatestImage();
            }
        };
        // true also reports changes under descendant URIs of the image collection.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            // Cleared so that startListen can register again, which also resets startTime.
            externalObserver = null;
        }
    }

    private void checkLatestImage() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds, so it is multiplied to compare with startTime in
            // milliseconds.
            long dateAdded = cursor.getLong(1) * 1000;
            // Only images added since listening started, each reported once.
            if (path == null || dateAdded < startTime - 1000 || path.equals(lastPath) || !isScreenShot(path)) {
                return;
            }
            // Remembered before the callback, so repeated notifications for the same file are
            // ignored; only the latest path is kept.
            lastPath = path;
            if (listener != null) {
                listener.onShot(path);
            }
        } catch (SecurityException e) {
            // No permission to read the images.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenShot(String path) {
        // Case is ignored, so "Screenshot_1.png" matches "screenshot".
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the image's file path from the media store's DATA column.
     */
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
