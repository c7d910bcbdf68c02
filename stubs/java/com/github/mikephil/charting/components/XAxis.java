// Stand-in for the MPAndroidChart (JitPack only, not served here; the renderer is not rebuilt).
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's x axis.
 */
public class XAxis extends AxisBase {
}
