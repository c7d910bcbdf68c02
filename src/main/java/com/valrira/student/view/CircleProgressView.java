/*
 * Draws a filled circle ringed by a track and a progress arc that starts at the top, with the
 * current value and a small percent sign centred inside. Sizes and colours come from styled
 * attributes with defaults, and the view measures itself to fit the ring unless it is given a
 * larger exact size. setProgress clamps its input to 0..100 and posts a runnable that raises
 * progress by one every 10ms, invalidating each time until the target is reached, so onDraw shows
 * the count climbing.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valrira.student.R;
import com.obvimex.libutil.DensityUtil;

public class CircleProgressView extends View {

    private int progress;
    private int maxProgress = 100;

    private int centerX, centerY;
    private float radius;
    private int centerColor;
    private Paint fillPaint;

    private int trackColor;
    private float strokeWidth;
    private float arcRadius;
    private RectF arcRect;
    private Paint trackPaint;

    private int progressColor;
    private Paint progressPaint;

    private int textBaseline;
    private int textColor;
    private Paint textPaint;
    private float textSize;

    private Paint percentPaint;

    /**
     * The value the animation counts up to; progress only moves upward toward it, so a lower
     * target leaves the shown value where it is.
     */
    private int targetProgress;
    private Runnable animationTask;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view.
     */
    private Handler uiHandler;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints(context);
    }

    /**
     * Takes the parent's size only when the spec is exact and at least the default; an AT_MOST,
     * UNSPECIFIED or too-small exact spec gets the default. With the default 28dp radius and 5dp
     * stroke the default is 66dp, so an exact 50dp spec still yields 66dp.
     */
    private int measureDimension(int defaultSize, int measureSpec) {

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            if (size >= defaultSize) {
                return size;
            }
        }
        return defaultSize;
    }

    private void readAttributes(Context ctx, AttributeSet attrs) {
        TypedArray typedArray = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, 0, 0);
        radius = typedArray.getDimension(R.styleable.CircleProgressView_cpRadius, DensityUtil.dip2px(ctx, 28));
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressView_cpStrokeWidth, DensityUtil.dip2px(ctx, 5));
        centerColor = typedArray.getColor(R.styleable.CircleProgressView_cpCenterColor, Color.WHITE);
        trackColor = typedArray.getColor(R.styleable.CircleProgressView_cpTrackColor, Color.parseColor("#F0F3F8"));
        progressColor = typedArray.getColor(R.styleable.CircleProgressView_cpProgressColor, ContextCompat.getColor(ctx, R.color.theme_blue));
        textColor = typedArray.getColor(R.styleable.CircleProgressView_cpTextColor, ContextCompat.getColor(ctx, R.color.font_blue));
        textSize = typedArray.getDimension(R.styleable.CircleProgressView_cpTextSize, DensityUtil.sp2px(ctx, 23));
        // The ring's centre line lies half a stroke outside the filled circle, so the stroke's
        // inner edge touches it and its outer edge lies at radius + strokeWidth.
        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints(Context ctx) {
        uiHandler = new Handler();
        animationTask = new Runnable() {
            @Override
            public void run() {
                // Steps one unit per 10ms, so counting from 0 to 60 takes at least 600ms; the
                // runnable stops re-posting itself once progress reaches the target.
                if (progress < targetProgress) {
                    progress++;
                    postInvalidate();
                    uiHandler.postDelayed(this, 10);
                }
            }
        };
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(centerColor);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setTextSize(DensityUtil.dip2px(ctx, 7));
        percentPaint.setColor(textColor);
        percentPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override public void onDraw(Canvas canvas) {
        //计算中心点
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        //填充圆形
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        //画圆环
        arcRect = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius * 2 - arcRadius, centerY + arcRadius * 2 - arcRadius);
        // 底色
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // 进度
        int sweepAngle = (int) (360f * ((float) progress / (float) maxProgress));
        // The arc rectangle spans arcRadius on each side of the centre. The progress arc starts at
        // -90 degrees (twelve o'clock) and sweeps clockwise by 360*progress/maxProgress, so a
        // progress of 25 gives 90 degrees.
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);

        //根据控件显示范围绘制文字，文字上下居中
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // fontMetrics.top is negative and bottom positive, so subtracting their average from
        // centerY centres the text's bounding box on the view centre.
        textBaseline = (int) (centerY - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        //显示进度
        canvas.drawText(String.valueOf(progress), centerX, textBaseline, textPaint);

        //显示百分号
        float textLength = textPaint.measureText(String.valueOf(progress));
        // The number is drawn centre-aligned, so its right edge sits at centerX + textLength/2;
        // the left-aligned percent sign starts there in the smaller 7dp paint, on the same
        // baseline.
        canvas.drawText("%", centerX + textLength / 2, textBaseline, percentPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float defaultDimension = (radius + strokeWidth) * 2;
        int width = measureDimension((int) defaultDimension, widthMeasureSpec);
        int height = measureDimension((int) defaultDimension, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setProgress(int progress) {
        // Removing the pending step first stops two counting loops from running at once; the clamp
        // uses 100 directly, matching maxProgress.
        uiHandler.removeCallbacks(animationTask);
        if (progress > 100) {
            progress = 100;
        }
        if (progress < 0) {
            progress = 0;
        }
        this.targetProgress = progress;
        uiHandler.post(animationTask);
    }
}
