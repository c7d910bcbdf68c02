/*
 * Creates the icon typeface from the application's assets on first request and caches it in a
 * static field for every later caller.
 */
package com.valrira.student.util;

import android.graphics.Typeface;

import com.valrira.student.application.APP;

/**
 * The app's icon font (assets/iconfont/iconfont.ttf), loaded once.
 */
public class IconFont {
    private static Typeface typeface;

    /**
     * Synchronized, so two threads arriving first at the same time cannot both create the
     * typeface.
     */
    public static synchronized Typeface getInstance() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(APP.getInstance().getApplicationContext().getAssets(),
                    "iconfont/iconfont.ttf");
        }
        return typeface;
    }
}
