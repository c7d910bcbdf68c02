/*
 * Shrinks a single text view's font until its measured text bounds fit the view width minus
 * horizontal padding and compound drawable padding. The fit is redone on every draw, after the
 * superclass has painted, using a copy of the view's paint so measuring leaves the live paint
 * alone.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AdaptiveTextView extends TextView {
    private Paint testPaint;
    private float cTextSize;

    public int maxLines = 1;

    public AdaptiveTextView(Context context) {
        super(context);
    }

    public AdaptiveTextView(Context context,AttributeSet set){
        super(context,set);
    }

    /**
     * Example: at 20px the text measures 120px and 100px is available, so the size steps to 19, 18
     * and lower until the measured width is 100 or less, and that pixel size is then applied.
     * Nothing happens while the view has no width.
     */
    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            testPaint = new Paint();
            testPaint.set(this.getPaint());
            int availableWidth = textWidth - this.getPaddingLeft()
                    - this.getPaddingRight() - this.getCompoundDrawablePadding();
            Rect bounds = new Rect();
            testPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidths = bounds.width();
            cTextSize = this.getTextSize();
            // shrink the text one pixel at a time until it fits the available width
            while (textWidths > availableWidth && availableWidth > 0) {
                cTextSize --;
                testPaint.setTextSize(cTextSize);
                testPaint.getTextBounds(text, 0, text.length(), bounds);
                textWidths = bounds.width();
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refitText(this.getText().toString(), this.getWidth());
    }

    @Override
    public void setMaxLines(int maxlines) {
        this.maxLines = maxlines;
    }
}
