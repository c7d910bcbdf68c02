// Stand-in for the MPAndroidChart (JitPack only, not served here; the renderer is not rebuilt).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for an MPAndroidChart axis: its label formatter, whether it is shown, and its range.
 * The renderer is not rebuilt, so there is no axis to draw and the settings have no effect.
 */
public class AxisBase {

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setAxisMinimum(float axisMinimum) {
    }

    public void setAxisMaximum(float axisMaximum) {
    }
}
