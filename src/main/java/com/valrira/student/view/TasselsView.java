/*
 * Draws a fixed row of 13 equal vertical stripes across the full width, alternating between two
 * fill paints, and gives each stripe a rounded bottom tip. The paints and the default height are
 * set up once in the three-argument constructor, which the other constructors chain to. onMeasure
 * stores the size that onDraw later splits into stripes. When the parent does not fix the height,
 * the view uses a 56dp default.
 */
package com.valrira.student.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvimex.libutil.DensityUtil;

public class TasselsView extends View {
    /**
     * Number of stripes onDraw loops over; the stripe width there is computed with the literal
     * 13f, which matches this value.
     */
    public static final int DEFAULT_NUM=13;
    private int defaultHeight;
    private Paint primaryPaint,secondaryPaint;
    private int viewWidth,viewHeight;
    public TasselsView(Context context) {
        this(context,null);
    }

    public int getDefaultHeight(){
        return defaultHeight;
    }

    public TasselsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TasselsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 56dp converted to pixels. onMeasure uses it whenever the height spec is not EXACTLY, and
        // callers can read it through getDefaultHeight.
        defaultHeight = DensityUtil.dip2px(context,56);

        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setColor(Color.parseColor("#1884d7"));
        primaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        primaryPaint.setDither(true);

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setColor(Color.parseColor("#0e91e6"));
        secondaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        secondaryPaint.setDither(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a 130 px width each stripe is 10 px wide. The rectangle stops 5 px above the
        // bottom, and the circle of radius 5 centred there reaches the bottom exactly, which
        // rounds the tip.
        float perWidth = viewWidth/13f;
        float left = 0;
        float bottom = viewHeight;
        for(int i=0;i<DEFAULT_NUM;i++){
            // Even indices use primaryPaint and odd ones secondaryPaint, so with 13 stripes the
            // first and last stripes share primaryPaint.
            if(i%2==0){
                canvas.drawRect(left,0,left+perWidth,bottom-perWidth/2,primaryPaint);
                canvas.drawCircle(left+perWidth/2,bottom-perWidth/2,perWidth/2,primaryPaint);
            }else{
                canvas.drawRect(left,0,left+perWidth,bottom-perWidth/2,secondaryPaint);
                canvas.drawCircle(left+perWidth/2,bottom-perWidth/2,perWidth/2,secondaryPaint);
            }
            left+=perWidth;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is always the spec size, even under UNSPECIFIED where it can be 0, in which case
        // every stripe has zero width.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(MeasureSpec.getMode(heightMeasureSpec)!= MeasureSpec.EXACTLY){
            setMeasuredDimension(viewWidth,defaultHeight);
            // Overwritten so that onDraw uses the height actually set rather than the spec size.
            viewHeight = defaultHeight;
        }else{
            setMeasuredDimension(viewWidth,viewHeight);
        }
    }



}
