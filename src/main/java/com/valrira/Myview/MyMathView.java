/*
 * Adds no behavior of its own: both constructors pass straight through to MathView, and the
 * two-argument one is the one layout inflation uses.
 */
package com.valrira.Myview;

import android.content.Context;
import android.util.AttributeSet;

import com.valrira.student.view.MathView;

/**
 * Formula view of the online exercise screen; it is the app's MathView.
 */
public class MyMathView extends MathView {

    public MyMathView(Context context) {
        super(context);
    }

    public MyMathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
