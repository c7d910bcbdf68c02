/*
 * Draws a filled sine-wave band inside a circular or rectangular clip, with an optional border
 * stroke. The setters only store state and invalidate, and onDraw does all the work. It clips
 * first, paints the behind wave and then the front wave through drawWave, which rebuilds the
 * shared wavePath on every call. The shift ratio is the only animated input, and nothing is
 * painted while showWave is false or the view has no size.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water waves: two sine waves at half height, one behind the other, filling the view below them.
 * WaveHelper animates the "waveShiftRatio" property (0 to 1 shifts the waves by one wave length),
 * which moves them sideways. Nothing is drawn until setShowWave(true). The shape is a circle by
 * default or the full rectangle for ShapeType.SQUARE, with an optional border.
 */
public class WaveView extends View {
    /**
     * Amplitude and water level are fractions of the view height: with height 400 the curve swings
     * 20 px around y = 200, so between 180 and 220.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;
    private static final float WATER_LEVEL_RATIO = 0.5f;
    private static final int BEHIND_WAVE_COLOR = 0x28FFFFFF;
    private static final int FRONT_WAVE_COLOR = 0x3CFFFFFF;

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float waveShiftRatio;
    private boolean showWave;
    private ShapeType shapeType = ShapeType.CIRCLE;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * @param width border width in px; 0 draws no border
     * @param color border colour
     */
    public void setBorder(int width, int color) {
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (!showWave || width == 0 || height == 0) {
            return;
        }
        // A stroke width of 0, the constructor's default, means no border. A positive width also
        // shrinks the clip so the waves stay inside the stroke.
        float borderWidth = borderPaint.getStrokeWidth();
        canvas.save();
        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // The clip circle ends where the border begins: for 300x200 with a 4 px border the
            // radius is 96, while the border stroke below is centred at 98 and so covers 96 to
            // 100.
            float radius = Math.min(width, height) / 2f - borderWidth;
            clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        } else {
            rect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
            clipPath.addRect(rect, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
        // The behind wave is a quarter wave length ahead of the front one.
        drawWave(canvas, width, height, waveShiftRatio + 0.25f, BEHIND_WAVE_COLOR);
        drawWave(canvas, width, height, waveShiftRatio, FRONT_WAVE_COLOR);
        // Restoring before the border is drawn lifts the clip, so the stroke can reach the view's
        // edge.
        canvas.restore();

        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            if (shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - half, borderPaint);
            } else {
                canvas.drawRect(half, half, width - half, height - half, borderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float shift, int color) {
        float amplitude = height * AMPLITUDE_RATIO;
        float level = height * WATER_LEVEL_RATIO;
        // One full period spans the view width and offset = shift * width, so a shift of 1 gives
        // the same picture as 0; an animation from 0 to 1 can therefore repeat without a jump.
        double angularFrequency = 2 * Math.PI / width;
        float offset = shift * width;
        wavePath.reset();
        // The path starts at the bottom-left corner, runs along the curve one point per pixel
        // column, then closes through the bottom-right corner, so the fill covers everything under
        // the wave.
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            float y = level + amplitude * (float) Math.sin(angularFrequency * (x + offset));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        // wavePaint is shared by both waves, so its colour is set just before each draw.
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
