package com.valrira.student.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows glyphs of the app's icon font. The text is a string resource such as
 * R.string.icon_pulldown whose characters map to icons in assets/iconfont/iconfont.ttf.
 */
public class IconTextView extends AppCompatTextView {
    /**
     * Loaded once and shared by every instance.
     */
    private static Typeface iconTypeface;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont/iconfont.ttf");
        }
        setTypeface(iconTypeface);
    }
}
