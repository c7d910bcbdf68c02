// Stand-in: the screen casting engine (DLNA search and playback on a TV) is not part of this build.
package com.valrira.student.util.cast;

import android.content.Context;

/**
 * Screen casting of the video screens. Without the casting engine no device is ever found or
 * connected; the manager is the one shared instance handed to the screens' cast layouts, dropped
 * by release() when a video screen closes.
 */
public class PolyvScreencastManager {
    /**
     * Created lazily by getInstance. Both getInstance and release lock on the class, so the two
     * never interleave.
     */
    private static PolyvScreencastManager instance;

    private PolyvScreencastManager() {
    }

    public static synchronized PolyvScreencastManager getInstance(Context context) {
        if (instance == null) {
            instance = new PolyvScreencastManager();
        }
        return instance;
    }

    public void release() {
        synchronized (PolyvScreencastManager.class) {
            // Only the current instance clears the field, so releasing a manager that was already
            // replaced leaves the newer one in place; the next getInstance creates a fresh one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
