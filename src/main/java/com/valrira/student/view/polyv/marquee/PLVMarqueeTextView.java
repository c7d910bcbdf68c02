/*
 * A text view whose text, size, color and stroke all come from a MarqueeStyle. setMarqueeTextModel
 * stores the style and sets its text, then applies text size and color, and then the stroke
 * setters of its PLVStrokeTextView base, ending in a redraw.
 */
package com.valrira.student.view.polyv.marquee;

import com.valrira.student.view.polyv.marquee.MarqueeStyle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 描述：跑马灯文字
 */
public class PLVMarqueeTextView extends PLVStrokeTextView {

    public MarqueeStyle marqueeStyle;

    public PLVMarqueeTextView(Context context) {
        super(context);
    }

    public PLVMarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyStroke() {
        setHasStroke(marqueeStyle.hasStroke());
        setStrokeWidth(marqueeStyle.getStrokeWidth());
        setStrokeBlurX(marqueeStyle.getStrokeBlurX());
        setStrokeBlurY(marqueeStyle.getStrokeBlurY());
        // The style's separate alpha replaces the color's own alpha, e.g. color 0xFF3366 with
        // alpha 128 becomes 0x80FF3366. The alpha value is cast to int before use.
        setStrokeColor(Color.argb((int) marqueeStyle.getStrokeAlpha(), Color.red(marqueeStyle.getStrokeColor()), Color.green(marqueeStyle.getStrokeColor()),
                Color.blue(marqueeStyle.getStrokeColor())));
        invalidate();
    }

    private void applyText() {
        setTextSize(marqueeStyle.getTextSize());
        setTextColor(Color.argb(marqueeStyle.getTextAlpha(), Color.red(marqueeStyle.getTextColor()), Color.green(marqueeStyle.getTextColor()),
                Color.blue(marqueeStyle.getTextColor())));
    }

    /**
     * 设置style
     */
    public void setMarqueeTextModel(MarqueeStyle model) {
        // The model must be non-null, and it is stored first because both apply helpers read
        // marqueeStyle rather than taking it as an argument.
        marqueeStyle = model;
        setText(marqueeStyle.getText());
        applyText();
        applyStroke();
    }
}
