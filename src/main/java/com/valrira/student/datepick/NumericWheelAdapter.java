/*
 * Supplies WheelView with centered, single-line TextViews for a run of consecutive integers,
 * working out each value from its index instead of storing a list.
 */
package com.valrira.student.datepick;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the whole numbers minValue..maxValue (both included). Each number is shown
 * through the format, e.g. "%02d" gives "05" and "%d 年" gives "2005 年"; without a format the
 * plain number is shown.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private final DataSetObservable observable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, e.g. 1..31 gives 31 items. minValue equal to maxValue gives one item,
        // and maxValue one below minValue gives none.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside the count return null, which WheelView skips.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        // The value is found by offset, e.g. minValue 1 and index 8 give 9, shown as "09" with
        // "%02d". String.format uses the default locale.
        int value = minValue + index;
        textView.setText(format != null ? String.format(format, value) : Integer.toString(value));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Empty rows reuse a TextView the same way getItem does, so both kinds of row share one
        // look and height.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText("");
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(0xFF333333);
        textView.setLines(1);
        // 8 dp turned into pixels and truncated, e.g. 8 × 2.75 gives 22 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // WheelView registers here so it can redraw when observers are notified.
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
