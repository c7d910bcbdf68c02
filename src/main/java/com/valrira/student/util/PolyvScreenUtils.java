/*
 * Brings the window's full-screen flag and system UI visibility into line with the current
 * orientation; call it after a configuration change so the bars follow the new orientation.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

public class PolyvScreenUtils {

    /**
     * Puts the status bar back in line with the orientation: hidden (full screen) in landscape,
     * shown in portrait.
     */
    public static void reSetStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Only landscape counts; a square or undefined orientation takes the portrait branch.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The current flags are OR'd in, so visibility flags set elsewhere stay; sticky
            // immersive lets a swipe show the bars briefly before they hide again.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clearing only these three bits undoes the landscape branch without touching other
            // flags.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        }
    }
}
