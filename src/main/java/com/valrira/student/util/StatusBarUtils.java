/*
 * Status bar helpers for an Activity window: they read the theme colour and the bar height, switch
 * icon darkness, and colour the bar or make it transparent with content drawn beneath it. The
 * colour setters clear the translucent flag and request system bar backgrounds before setting a
 * colour. The flag toggles keep every other system UI flag on the decor view.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    /**
     * The theme's colorPrimaryDark, the colour its status bar takes (0 when not set).
     */
    public static int getDarkColorPrimary(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimaryDark});
        int color = a.getColor(0, 0);
        // recycle returns the TypedArray to the framework pool; the colour is read first because
        // the array must not be used afterwards.
        a.recycle();
        return color;
    }

    /**
     * Status bar height in pixels, from the system dimension status_bar_height.
     */
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier yields 0 when the resource is not found, so the height falls back to 0
        // instead of throwing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * dark: dark status bar icons and text, for a light status bar.
     */
    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so only the light-status-bar bit changes; flags set
        // elsewhere, such as the layout flags of the transparent mode, survive.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * colorResId is a colour resource.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect once translucent status is off and the window draws
        // system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    /**
     * Transparent status bar with the content drawn under it (the layout adds the status bar
     * height itself where needed).
     */
    public static void setWindowStatusBarTrasparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the status bar; LAYOUT_STABLE keeps the
        // insets reported to the layout steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Transparent status bar as above, with dark icons.
     */
    public static void setWindowStatusBarTrasparentWithIconBlack(Activity activity) {
        // Both calls OR into the existing flags, so the layout flags and the light-status-bar bit
        // end up set together.
        setWindowStatusBarTrasparent(activity);
        setStatusBarDarkMode(true, activity);
    }
}
