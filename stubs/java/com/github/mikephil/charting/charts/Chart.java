// Stand-in for the MPAndroidChart (JitPack only, not served here; the renderer is not rebuilt).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for the MPAndroidChart chart base. The chart renderer is not rebuilt: this is a plain
 * View that keeps the data it is given and reports selections made through highlightValue to its
 * listener. It draws nothing and handles no touches.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    private T data;
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the data. */
    public void setData(T data) {
        // Only keeps the data and redraws; MPAndroidChart's setData also recomputes the data's
        // minimum and maximum, sets up the default value formatter and notifies the chart of the
        // change.
        this.data = data;
        invalidate();
    }

    /** Nothing to do: the stand-in handles no touches. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Selects the value without telling the listener (nothing draws the selection). */
    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    /**
     * Selects the entry the highlight points at (null, or one that points at no entry, clears the
     * selection). With callListener, the listener hears onValueSelected for the entry, or
     * onNothingSelected when the selection was cleared. Nothing draws the selection.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry entry = highlight == null ? null : getEntryForHighlight(highlight);
        invalidate();
        if (callListener && selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
    }

    /** The entry of the highlight's data set whose x equals the highlight's x, or null. */
    protected Entry getEntryForHighlight(Highlight highlight) {
        DataSet<? extends Entry> set = getDataSet(highlight.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            // Only an entry with exactly this x is found, while MPAndroidChart's lookup picks the
            // entry closest to the highlight's x.
            if (entry.getX() == highlight.getX()) {
                return entry;
            }
        }
        return null;
    }

    /** The data set at the index, or null when there is no such data set. */
    protected DataSet<? extends Entry> getDataSet(int index) {
        if (data == null || index < 0 || index >= data.getDataSetCount()) {
            return null;
        }
        return data.getDataSetByIndex(index);
    }
}
