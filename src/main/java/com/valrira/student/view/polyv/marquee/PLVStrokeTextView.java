/*
 * Draws the text twice. onDraw first renders the text layout with the view's own paint switched to
 * a round-joined stroke in strokeColor, optionally blurred, and then lets the normal TextView
 * drawing paint the fill on top. The setters only store values and redraw, and the blur setters
 * also switch the layer type.
 */
package com.valrira.student.view.polyv.marquee;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that can draw an outline (stroke) of its own colour under the text; with a blur the
 * outline becomes a glow.
 */
public class PLVStrokeTextView extends AppCompatTextView {
    private boolean hasStroke;
    private float strokeWidth;
    private float strokeBlurX;
    private float strokeBlurY;
    private int strokeColor;

    public PLVStrokeTextView(Context context) {
        super(context);
    }

    public PLVStrokeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVStrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHasStroke(boolean hasStroke) {
        this.hasStroke = hasStroke;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeBlurX(float strokeBlurX) {
        this.strokeBlurX = strokeBlurX;
        updateLayerType();
    }

    public void setStrokeBlurY(float strokeBlurY) {
        this.strokeBlurY = strokeBlurY;
        updateLayerType();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    private void updateLayerType() {
        // A blur mask is only drawn by software rendering.
        setLayerType(blurRadius() > 0 ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_NONE, null);
        invalidate();
    }

    private float blurRadius() {
        // BlurMaskFilter takes a single radius, so the larger of the two blur values is used for
        // both directions.
        return Math.max(strokeBlurX, strokeBlurY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (hasStroke && strokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            // This is the paint TextView uses for its own text, so each changed property is saved
            // here and put back after the stroke pass; otherwise the fill drawn by super.onDraw
            // would come out as an outline.
            int savedColor = paint.getColor();
            Paint.Style savedStyle = paint.getStyle();
            float savedWidth = paint.getStrokeWidth();
            MaskFilter savedMask = paint.getMaskFilter();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            if (blurRadius() > 0) {
                paint.setMaskFilter(new BlurMaskFilter(blurRadius(), BlurMaskFilter.Blur.NORMAL));
            }
            canvas.save();
            // Layout.draw starts at the canvas origin, so the canvas is moved by the total padding
            // to line the outline up with where TextView places the text.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(savedStyle);
            paint.setStrokeWidth(savedWidth);
            paint.setColor(savedColor);
            paint.setMaskFilter(savedMask);
        }
        super.onDraw(canvas);
    }
}
