// Stand-in for the MPAndroidChart (JitPack only, not served here; the renderer is not rebuilt).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart's PieChart: keeps its pie data (see Chart; nothing is drawn). A
 * highlight's x is the index of the slice in the data set.
 */
public class PieChart extends Chart<PieData> {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        DataSet<? extends Entry> set = getDataSet(highlight.getDataSetIndex());
        int index = (int) highlight.getX();
        // A data set index other than 0 gives null here, and an index past the slices gives null
        // rather than throwing; MPAndroidChart's PieData always reads its one data set.
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        return set.getEntryForIndex(index);
    }
}
