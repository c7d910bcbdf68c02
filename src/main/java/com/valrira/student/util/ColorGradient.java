/*
 * Both methods clamp first and then interpolate each channel on its own; evaluateAlpha reuses
 * evaluate and only rescales the alpha it produced.
 */
package com.valrira.student.util;

/**
 * Colour between a start and an end colour for a fraction from 0 to 1 (values outside are
 * clamped).
 */
public class ColorGradient {
    private final int startColor;
    private final int endColor;

    public ColorGradient(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * Each ARGB channel runs linearly from the start to the end colour.
     */
    public int evaluate(float fraction) {
        float f = clamp(fraction);
        // Example: from opaque black 0xFF000000 to opaque white 0xFFFFFFFF at 0.5, each colour
        // channel is round(127.5) = 128, giving 0xFF808080; alpha uses >>> so that 0xFF stays 255.
        int a = mix(startColor >>> 24, endColor >>> 24, f);
        int r = mix((startColor >> 16) & 0xFF, (endColor >> 16) & 0xFF, f);
        int g = mix((startColor >> 8) & 0xFF, (endColor >> 8) & 0xFF, f);
        int b = mix(startColor & 0xFF, endColor & 0xFF, f);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * The evaluated colour with its alpha scaled by the fraction: transparent at 0, as opaque as
     * the colour itself at 1.
     */
    public int evaluateAlpha(float fraction) {
        float f = clamp(fraction);
        int color = evaluate(f);
        // Example: at 0.5, an opaque result gets alpha round(255 times 0.5) = 128.
        int alpha = Math.round((color >>> 24) * f);
        return alpha << 24 | (color & 0x00FFFFFF);
    }

    private static float clamp(float f) {
        return f < 0f ? 0f : (f > 1f ? 1f : f);
    }

    private static int mix(int start, int end, float f) {
        return Math.round(start + (end - start) * f);
    }
}
