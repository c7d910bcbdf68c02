// Stand-in for the MPAndroidChart (JitPack only, not served here; the renderer is not rebuilt).
package com.github.mikephil.charting.highlight;

/**
 * Stand-in for an MPAndroidChart selection: the x position picked (the y value given with it is
 * not needed to find the entry) and the index of the data set it belongs to. For a pie chart, x
 * is the slice's index.
 */
public class Highlight {

    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        // The y argument is dropped, so there is no getY(), unlike MPAndroidChart's Highlight.
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
