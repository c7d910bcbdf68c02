/*
 * Draws a count badge over a floating action button: setCount clamps the value and redraws,
 * increase and decrease step through it, and onDraw paints a circle sized to the text in the top
 * right corner.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * FloatingActionButton with a count badge (the shopping cart button). The badge is a red circle at
 * the top right holding the count; it is hidden while the count is 0, and counts above 99 show
 * as "99+".
 */
public class CounterFab extends FloatingActionButton {
    private static final int MAX_COUNT = 99;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public CounterFab(Context context) {
        this(context, null);
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#FF4E4E"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setCount(int count) {
        // Negative counts become 0, so decrease() at 0 leaves the badge hidden.
        this.count = Math.max(count, 0);
        invalidate();
    }

    public void increase() {
        setCount(count + 1);
    }

    public void decrease() {
        setCount(count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        String text = count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
        // The circle fits the text with padding but never shrinks below 0.8 of the text size; at
        // density 2 the text is 20px, so the radius is at least 16px.
        float radius = Math.max(textPaint.measureText(text) / 2f + textPaint.getTextSize() / 3f,
                textPaint.getTextSize() * 0.8f);
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so shifting the baseline by half of ascent plus descent centres the
        // glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
