/*
 * A horizontal LinearLayout that paints a rectangular indicator under its children. Callers supply
 * the Paint and the RectF through setPaint and setRectF. onDraw paints the rectangle only once
 * both are set, and moveIndicator slides it sideways while keeping its width.
 */
package com.valrira.student.view.TabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabStripLayout extends LinearLayout {
    public Paint indicatorPaint = null;
    public RectF indicatorRect = null;

    public TabStripLayout(Context context) {
        this(context, null);
    }

    public TabStripLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStripLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so without this the indicator would never be
        // painted.
        setWillNotDraw(false);
    }

    //绘制指示器
    public void drawIndicator(Canvas canvas, Paint indicatorPaint, RectF indicatorRect) {
        canvas.drawRect(indicatorRect, indicatorPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (indicatorPaint != null && indicatorRect != null) {
            drawIndicator(canvas, indicatorPaint, indicatorRect);
        }
    }

    /**
     * 改变指示器的left,right,即小下滑线OpenTabLayout的左右位置
     *
     * @param left 指示器新的左边位置
     */
    public void moveIndicator(float left) {
        // The width is read before left changes so the size is kept, e.g. left 40, right 100 moved
        // to 120 gives right 180. The RectF is the caller's own object, so the caller sees this
        // change too.
        if (indicatorRect != null) {
            float width = indicatorRect.width();
            indicatorRect.left = left;
            indicatorRect.right = indicatorRect.left + width;

            postInvalidateOnAnimation();
        }
    }

    public void setPaint(Paint paint) {
        indicatorPaint = paint;
    }

    public void setRectF(RectF rectF) {
        indicatorRect = rectF;

        postInvalidate();
    }
}
