/*
 * Shows a looping three-dot loading animation. onMeasure derives the dot radius, slot spacing and
 * slot positions from the measured width. On the first draw it starts an infinite ValueAnimator.
 * Each update moves the left and right dots one slot leftward along half-circle arcs. At the same
 * time the trail dot follows two quadratic Bezier curves, from the rest slot to the left slot and
 * then on to the right slot. Every dot's colour shifts along a white-to-theme-blue gradient, and
 * each update posts a redraw. Detaching cancels the animator so the next draw starts a new one.
 */
package com.valrira.student.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valrira.student.R;
import com.valrira.student.util.LinearGradientUtil;
import com.obvimex.libutil.DensityUtil;

public class ThreePointLoadingView extends View {
    private Paint paint;

    /**
     * Geometry written only by onMeasure: smallUnit is the dot radius, and moveRange is the
     * distance between neighbouring dot slots.
     */
    private float smallUnit,bigUnit,totalSpan,moveRange;
    private PointF startPoint,controlPoint,endPoint;
    private float startX,centerY;
    private float leftDotX,leftDotY;
    private float rightDotX,rightDotY;
    private float trailDotX,trailDotY;
    /**
     * Latest animated value, from 0 to moveRange: how far the left and right dots have shifted
     * left.
     */
    private float progress=0;

    private ValueAnimator animator;
    private float verticalOffset;
    private LinearGradientUtil gradient;
    private int startColor,midColor,endColor;
    private int viewWidth,viewHeight;


    public ThreePointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
        paint.setStyle(Paint.Style.FILL);
        startPoint = new PointF();
        controlPoint = new PointF();
        endPoint = new PointF();

        gradient = new LinearGradientUtil(ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.theme_blue));

        // Gradient positions 0.5, 0 and 1 are the same ones the update listener produces at
        // fraction 0, so frames drawn before the animator runs match its first frame.
        midColor = gradient.getColor(0.5f);
        startColor = gradient.getColor(0.0f);
        endColor = gradient.getColor(1.0f);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY returns the spec size, AT_MOST caps the default at the spec, and anything else
        // returns the default size. Padding is then added on top of the chosen size.
        viewWidth  = measureSize(widthMeasureSpec, DensityUtil.dip2px(getContext(),84));
        viewWidth += getPaddingLeft() + getPaddingRight();
        viewHeight = measureSize(heightMeasureSpec,DensityUtil.dip2px(getContext(),40));
        viewHeight+= getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(viewWidth, viewHeight);

        // For a 100 px width: bigUnit = 10 and smallUnit ≈ 5.56, so totalSpan ≈ 53.33 and
        // moveRange ≈ 21.11. That puts startX ≈ 28.89, leftDotX = 50 and rightDotX ≈ 71.11, each
        // exactly moveRange apart.
        bigUnit = viewWidth *1.0f/10;
        smallUnit = viewWidth*1.0f/18;

        totalSpan = bigUnit*2 + smallUnit * 6;
        moveRange = bigUnit+smallUnit*2;
        // startX is the slot one moveRange left of leftDotX, where the trail dot rests. centerY
        // uses integer division, so odd heights round down.
        startPoint.set(startX = (viewWidth-totalSpan)/2+smallUnit,centerY = (viewHeight/2));
        controlPoint.set(startX+moveRange/2,centerY-moveRange/2);
        endPoint.set(trailDotX = startX,trailDotY = centerY);
        endPoint.set(leftDotX,leftDotY);
        leftDotX = (viewWidth-totalSpan)/2+3*smallUnit+bigUnit;
        leftDotY = viewHeight/2;
        rightDotX = (viewWidth-totalSpan)/2+5*smallUnit+bigUnit*2;
        rightDotY = viewHeight/2;
    }

    private int measureSize(int measureSpec,int defaultSize){
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if(specMode == MeasureSpec.EXACTLY){
            return specSize;
        }else if(specMode == MeasureSpec.AT_MOST){
            return Math.min(specSize,defaultSize);
        }else{
            return defaultSize;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float halfD = moveRange/2;
        // A half circle of diameter moveRange: the offset is 0 at progress 0 and at moveRange, and
        // reaches moveRange/2 at the midpoint.
        verticalOffset = (float) Math.sqrt(halfD*halfD-(halfD-progress)*(halfD-progress));
        paint.setColor(midColor);
        // The left dot arcs downward while the right dot arcs upward, both moving left by
        // progress.
        canvas.drawCircle(leftDotX-progress,leftDotY+verticalOffset,smallUnit,paint);
        paint.setColor(startColor);
        canvas.drawCircle(rightDotX-progress,rightDotY-verticalOffset,smallUnit,paint);
        paint.setColor(endColor);
        canvas.drawCircle(trailDotX,trailDotY,smallUnit,paint);

        // Started here rather than in the constructor because moveRange is only known after
        // measuring. Once started, it is not recreated until detach clears it.
        if(animator==null){
            startAnimation();
        }

    }

    // Quadratic Bezier interpolation between start and end through control
    private float bezier(float transRatio,float start,float control,float end){
        // At t = 0.5 the result is 0.25·start + 0.5·control + 0.25·end, so a control point offset
        // by d pulls the midpoint only d/2 away from the straight line.
        return (1-transRatio)*(1-transRatio)*start+2*transRatio*(1-transRatio)*control+transRatio*transRatio*end;

    }
    private void startAnimation(){
        // Values run from 0 to moveRange, which matches the slot spacing so that each cycle ends
        // with the dots in the next slots.
        animator = ValueAnimator.ofFloat(0,moveRange);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                float ratio = animation.getAnimatedFraction();

                // Across one cycle the left dot goes from gradient position 0.5 to 1, the right
                // dot from 0 to 0.5, and the trail dot from 1 to 0.
                midColor = gradient.getColor(0.5f+0.5f*ratio);
                startColor = gradient.getColor(0+0.5f*ratio);
                endColor = gradient.getColor(1-ratio);

                // The first half of the cycle drives the first curve and the second half the
                // second, each rescaled to a full 0 to 1 ratio.
                if(ratio<0.5){
                    ratio*=2;
                    startPoint.set(startX,centerY);
                    // With the control point above the line, the trail dot arcs upward, peaking
                    // moveRange/4 above centerY.
                    controlPoint.set(startX+moveRange/2,centerY-moveRange/2);
                    endPoint.set(leftDotX,leftDotY);
                    trailDotX = bezier(ratio,startPoint.x,controlPoint.x,endPoint.x);
                    trailDotY = bezier(ratio,startPoint.y,controlPoint.y,endPoint.y);
                }else{
                    ratio=(ratio-0.5f)*2;
                    startPoint.set(leftDotX,leftDotY);
                    // With the control point below the line, the second leg arcs downward.
                    controlPoint.set(leftDotX+moveRange/2,leftDotY+moveRange/2);
                    endPoint.set(rightDotX,rightDotY);
                    trailDotX = bezier(ratio,startPoint.x,controlPoint.x,endPoint.x);
                    trailDotY = bezier(ratio,startPoint.y,controlPoint.y,endPoint.y);
                }
                // postInvalidate triggers the onDraw that uses the new progress, colours and trail
                // position.
                postInvalidate();
            }
        });
        // Repeats forever with 1000 ms per cycle, after a 500 ms delay before it starts.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setStartDelay(500);
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field lets the next onDraw after re-attachment build and start a fresh
        // animator.
        if(animator!=null&&animator.isStarted()){
            animator.cancel();
            animator = null;
        }
    }
}
