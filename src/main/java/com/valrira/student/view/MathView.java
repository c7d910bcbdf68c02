/*
 * A WebView whose setText replaces the page with the given HTML string.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that shows question text holding formulas. The text is HTML and is loaded as it is; no
 * formula engine script is bundled, so the engine number given to setEngine is only kept.
 */
public class MathView extends WebView {
    private int engine;

    public MathView(Context context) {
        this(context, null);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEngine(int engine) {
        this.engine = engine;
    }

    public void setText(String text) {
        // A null base URL gives the page no origin to resolve relative links or resources against;
        // each call discards the previous content.
        loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }
}
