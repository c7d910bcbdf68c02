/*
 * Two static helpers for the system status bar: one reads its height from the platform resources,
 * the other hides it with the full-screen window flag.
 */
package com.valrira.student.util.statusbarutil;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarTools {

    /**
     * Status bar height in pixels, from the system dimension status_bar_height.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform lacks the dimension, so the height is then 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Hides the status bar: the window goes full screen.
     */
    public static void removeStatus(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
