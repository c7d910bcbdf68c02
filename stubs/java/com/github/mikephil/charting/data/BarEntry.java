// Stand-in for the MPAndroidChart (JitPack only, not served here; the renderer is not rebuilt).
package com.github.mikephil.charting.data;

/**
 * Stand-in for an MPAndroidChart bar: x is the bar's slot, y its height.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
