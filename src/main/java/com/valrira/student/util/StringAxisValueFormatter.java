package com.valrira.student.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Maps an x-axis value to a label by using it as a list index.
 */
public class StringAxisValueFormatter implements IAxisValueFormatter{
    private List<String> labels;
    /**
     * Keeps the caller's list itself, so later changes to that list change the labels.
     */
    public StringAxisValueFormatter(List<String> strs) {
        labels=strs;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 2.7 reads label 2. An index outside the list gives an empty label.
        int index = (int)value;
        if (index < 0 || index >= labels.size()) {
            return "";
        }
        return labels.get(index);
    }
}
