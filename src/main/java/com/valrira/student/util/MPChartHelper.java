/*
 * Builds MPAndroidChart data sets from plain lists and attaches them to pie and bar charts.
 * setNoDataBarchart reuses setBarChart with constant bars, then fixes the top of the axis. A chart
 * filled later by setBarChart with the same labels therefore shares its scale. Only
 * setNoDataBarchart calls invalidate itself; the other methods only set data and settings.
 */
package com.valrira.student.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills the statistics screens' charts. A bar chart has one bar per x label, labelled through
 * StringAxisValueFormatter, with its y axis starting at 0 and no right axis. The "no data" bar
 * chart is the grey backdrop drawn behind the real one; the "no data" pie is one full slice.
 */
public class MPChartHelper {

    /**
     * @param values    one slice per value
     * @param colors    slice colours, in the order of the values
     */
    public static void setPieChart(PieChart pieChart, List<Float> values, List<Integer> colors,
                                   boolean drawValues, boolean touchEnabled) {
        // The entries carry no x value; the slices follow the order of the values list.
        List<PieEntry> entries = new ArrayList<>();
        for (Float value : values) {
            entries.add(new PieEntry(value));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // The colour list is handed to the data set as given, so slice i pairs with colour i.
        dataSet.setColors(colors);
        dataSet.setDrawValues(drawValues);
        pieChart.setTouchEnabled(touchEnabled);
        pieChart.setData(new PieData(dataSet));
    }

    public static void setNoDataPiechart(PieChart pieChart, int color) {
        List<PieEntry> entries = new ArrayList<>();
        // A single entry of value 1 fills the whole circle; the number itself is irrelevant.
        entries.add(new PieEntry(1f));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColor(color);
        // Values are hidden, so the placeholder slice shows no number.
        dataSet.setDrawValues(false);
        pieChart.setData(new PieData(dataSet));
    }

    /**
     * Backdrop bars: every label gets a bar of maxValue, and the y axis runs from 0 to maxValue so
     * the real chart drawn over it lines up.
     */
    public static void setNoDataBarchart(BarChart barChart, List<String> xLabels, List<Integer> colors, float maxValue) {
        // One value per label: labels Mon to Fri with maxValue 100 give five bars of 100.
        List<Float> values = new ArrayList<>(Collections.nCopies(xLabels.size(), maxValue));
        // decimalDigits -1 leaves maxValue unrounded; values are not written, the x axis is shown
        // and the label is empty.
        setBarChart(barChart, xLabels, values, -1, "", colors, false, true);
        // Set after setBarChart, which fixes only the minimum, so the axis top is exactly maxValue
        // and not a range the library picks from the data.
        barChart.getAxisLeft().setAxisMaximum(maxValue);
        barChart.invalidate();
    }

    /**
     * @param decimalDigits values are rounded to this many decimal places (negative: kept as they
     *                      are)
     * @param label         the data set's label; null for none
     * @param colors        bar colours, bar i uses colour i % size
     * @param drawValues    whether the values are written on the bars
     * @param showXAxis     whether the x axis with the labels is shown
     */
    public static void setBarChart(BarChart barChart, List<String> xLabels, List<Float> values, int decimalDigits,
                                   String label, List<Integer> colors, boolean drawValues, boolean showXAxis) {
        List<BarEntry> entries = new ArrayList<>();
        // Entry x is the index i, the position that StringAxisValueFormatter receives along with
        // xLabels. A null element in values throws NullPointerException when it is unboxed to
        // float.
        for (int i = 0; i < values.size(); i++) {
            float value = values.get(i);
            if (decimalDigits >= 0) {
                // Half-up rounding: 3.14159 with 2 digits becomes 3.14, and 0.125 with 2 digits
                // becomes 0.13.
                value = new BigDecimal(value).setScale(decimalDigits, RoundingMode.HALF_UP).floatValue();
            }
            entries.add(new BarEntry(i, value));
        }
        // A null label becomes empty, because the data set always gets a string.
        BarDataSet dataSet = new BarDataSet(entries, label == null ? "" : label);
        dataSet.setColors(colors);
        dataSet.setDrawValues(drawValues);

        // The left axis starts at 0 so bars are measured from zero, and the right axis is turned
        // off so only one scale shows.
        barChart.getXAxis().setEnabled(showXAxis);
        barChart.getXAxis().setValueFormatter(new StringAxisValueFormatter(xLabels));
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);
        barChart.setData(new BarData(dataSet));
    }
}
