/*
 * Shorter-named wrappers over StatusBarUtils: one reads the theme's status bar colour, the other
 * toggles the light-status-bar flag, passing arguments through unchanged.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.content.res.Resources;

public class StatusBarUtil {

    /**
     * The theme's status bar colour (its colorPrimaryDark), see StatusBarUtils.
     */
    public static int getStatusBarColor(Resources.Theme theme) {
        return StatusBarUtils.getDarkColorPrimary(theme);
    }

    /**
     * light: dark icons for a light status bar, see StatusBarUtils.setStatusBarDarkMode.
     */
    public static void setLightStatusBar(boolean light, Activity activity) {
        StatusBarUtils.setStatusBarDarkMode(light, activity);
    }
}
