/*
 * Static accessor that returns the same cached icon typeface that IconFont loads.
 */
package com.valrira.student.util;

import android.graphics.Typeface;

public class IconFontUtil {

    /**
     * The app's icon font, see IconFont.
     */
    public static Typeface getTypeface() {
        return IconFont.getInstance();
    }
}
