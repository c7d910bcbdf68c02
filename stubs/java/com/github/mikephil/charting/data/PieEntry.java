// Stand-in for the MPAndroidChart (JitPack only, not served here; the renderer is not rebuilt).
package com.github.mikephil.charting.data;

/**
 * Stand-in for an MPAndroidChart pie slice; getY() is the slice's value. Slices are addressed by
 * their index in the data set, so x is 0.
 */
public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }
}
