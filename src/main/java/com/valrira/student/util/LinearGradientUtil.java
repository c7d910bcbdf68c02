/*
 * Interpolates each ARGB channel of two packed colours separately, then packs the results again.
 */
package com.valrira.student.util;

/**
 * Colour at a ratio (0 to 1) on the straight line between two colours.
 */
public class LinearGradientUtil {
    private final int startColor;
    private final int endColor;

    public LinearGradientUtil(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getColor(float ratio) {
        // The unsigned shift keeps alpha in 0..255 even when the top bit makes the int negative.
        int a = mix(startColor >>> 24, endColor >>> 24, ratio);
        int r = mix((startColor >> 16) & 0xFF, (endColor >> 16) & 0xFF, ratio);
        int g = mix((startColor >> 8) & 0xFF, (endColor >> 8) & 0xFF, ratio);
        int b = mix(startColor & 0xFF, endColor & 0xFF, ratio);
        return a << 24 | r << 16 | g << 8 | b;
    }

    private static int mix(int start, int end, float ratio) {
        // Rounds to nearest: mixing 0 and 255 at ratio 0.5 gives round(127.5) = 128.
        return Math.round(start + (end - start) * ratio);
    }
}
