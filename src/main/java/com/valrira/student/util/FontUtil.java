/*
 * Exposes the shared icon font as a static field, loaded through IconFont.
 */
package com.valrira.student.util;

import android.graphics.Typeface;

public class FontUtil {
    /**
     * The app's icon font, see IconFont. Set when this class is first used.
     */
    public static Typeface typeface = IconFont.getInstance();
}
