/*
 * Sets the icon font typeface once in the constructor, so any text given later renders in that
 * font.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valrira.student.util.IconFont;

/**
 * TextView that shows glyphs of the app's icon font (IconFont). The text is a string resource such
 * as R.string.icon_pulldown whose characters map to icons of that font.
 */
public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context) {
        // Passing null attributes sends views made in code through the same typeface setup.
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(IconFont.getInstance());
    }
}
