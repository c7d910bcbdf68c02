/*
 * Colours the status bar and then picks the icon style from the colour's perceived brightness,
 * with brightness() as the only helper.
 */
package com.valrira.student.util.statusbarutil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar. On a light colour the status bar icons turn dark so they stay
 * readable, on a dark colour they turn light.
 */
public class StatusBarCompat {
    /** Colours brighter than this (0-255) count as light. */
    private static final int LIGHT_THRESHOLD = 225;

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar ignores the colour set below, and the window must draw system
        // bar backgrounds for the colour to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        // Reading the current flags and changing one bit keeps the other system UI flags already
        // on the decor view.
        int flags = decorView.getSystemUiVisibility();
        // Example: grey (230,230,230) has brightness 230 > 225, so the flag for dark icons is set;
        // red (255,0,0) has 76, so it is cleared. A brightness of exactly 225 counts as dark.
        if (brightness(color) > LIGHT_THRESHOLD) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Perceived brightness 0-255 (ITU-R BT.601 weights).
     */
    private static int brightness(int color) {
        return (int) (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114);
    }
}
