// Stand-in for the MPAndroidChart (JitPack only, not served here; the renderer is not rebuilt).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an MPAndroidChart data set: a labelled list of entries. The label, colours and
 * value-label switch are for the renderer, which is not rebuilt, so they have no effect.
 */
public class DataSet<T extends Entry> {

    private final List<T> entries;

    public DataSet(List<T> entries, String label) {
        // The label is dropped, so there is no getLabel(), unlike MPAndroidChart's data set.
        this.entries = entries == null ? new ArrayList<T>() : entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColors(List<Integer> colors) {
    }

    public void setColor(int color) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
