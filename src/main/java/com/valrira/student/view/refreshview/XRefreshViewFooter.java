/*
 * Builds the footer in code as a centred horizontal row, with a small spinner followed by a hint
 * label, and starts it in the normal state. Each onState method sets the spinner's visibility and
 * the text together, so only the loading state shows the spinner. show(false) collapses the row to
 * zero minimum height. A later show(true) restores the text and height but leaves the spinner
 * hidden until onStateLoading runs again.
 */
package com.valrira.student.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of XRefreshView: a line of text, with a spinner while loading. XRefreshView
 * switches its state; it can be put at the end of a BaseRecyclerAdapter list with
 * setCustomLoadMoreView.
 */
public class XRefreshViewFooter extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView hintText;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and scaled by density, so on a density-2 screen the 50 dp minimum
        // height becomes 100 px and the 8 dp gap 16 px; the int cast drops any fraction.
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (50 * density));
        // Passing progressBarStyleSmall as the default style attribute gives the small spinner; it
        // starts hidden because the first state is the normal one.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = (int) (8 * density);
        addView(progressBar, progressParams);
        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setTextColor(0xFF828282);
        addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs last because it touches both child views, which must already exist; it sets the
        // initial hint text.
        onStateNormal();
    }

    void onStateNormal() {
        progressBar.setVisibility(GONE);
        hintText.setText("上拉加载更多");
    }

    void onStateReady() {
        progressBar.setVisibility(GONE);
        hintText.setText("松开加载更多");
    }

    void onStateLoading() {
        progressBar.setVisibility(VISIBLE);
        hintText.setText("正在加载...");
    }

    void onStateComplete() {
        progressBar.setVisibility(GONE);
        hintText.setText("没有更多数据了");
    }

    /**
     * Hides the footer (no text, no height) or shows it again.
     */
    void show(boolean show) {
        hintText.setVisibility(show ? VISIBLE : GONE);
        // Hiding also hides the spinner, but showing does not bring it back, so a footer shown
        // again mid-load has no spinner until a state method runs.
        if (!show) {
            progressBar.setVisibility(GONE);
        }
        // The height is recomputed from density rather than cached, and it must match the 50 dp
        // used in the constructor if either changes.
        setMinimumHeight(show ? (int) (50 * getResources().getDisplayMetrics().density) : 0);
    }
}
