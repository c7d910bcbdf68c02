/*
 * Drives one infinite linear animator from 0 to 1 and turns that fraction into a full turn: the
 * sine gives the two balls' opposite horizontal offsets and the cosine their depth, which sets
 * each radius and which ball is drawn last. The animator starts when the view is attached or
 * becomes shown, and is dropped when it is detached or hidden.
 */
package com.valrira.student.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Two balls that swap places around the centre. Each ball swings left and right by distance
 * while its radius changes between minRadius and maxRadius, so the ball passing in front is the
 * bigger one. The animation runs while the view is attached and visible.
 */
public class LoadingView extends View {
    private final Paint oneBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint twoBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float distance;
    private float maxRadius;
    private float minRadius;
    private long duration = 1000;
    private float fraction;
    private ValueAnimator animator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        distance = 15 * density;
        maxRadius = 7 * density;
        minRadius = 3 * density;
        oneBallPaint.setColor(0xFFFFFFFF);
        twoBallPaint.setColor(0xFF1997EB);
    }

    public void setDistance(float distance) {
        this.distance = distance;
        // distance and maxRadius feed onMeasure, so they need a new layout; minRadius only affects
        // drawing.
        requestLayout();
        invalidate();
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        requestLayout();
        invalidate();
    }

    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (animator != null) {
            // A running animator takes the new duration at once; otherwise it applies to the next
            // one created.
            animator.setDuration(duration);
        }
    }

    public void setOneBallColor(int color) {
        oneBallPaint.setColor(color);
        invalidate();
    }

    public void setmTwoBallColor(int color) {
        twoBallPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: distance 30 and maxRadius 14 give 2 × 44 = 88px wide and 28px high
        // before padding; resolveSize then keeps this within the parent's limit.
        int width = (int) (2 * (distance + maxRadius)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * maxRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double angle = 2 * Math.PI * fraction;
        // Ball one is in front during the first half turn, ball two during the second.
        float oneX = cx + (float) (distance * Math.sin(angle));
        float twoX = cx - (float) (distance * Math.sin(angle));
        // At fraction 0 both balls are at the centre with ball one at max radius; at 0.25 they sit
        // distance apart with equal middle radii; at 0.5 they meet again with ball two largest.
        float oneRadius = radiusAt(Math.cos(angle));
        float twoRadius = radiusAt(-Math.cos(angle));
        // The larger ball is drawn last so it covers the smaller one; on a tie ball one is on top.
        if (oneRadius >= twoRadius) {
            canvas.drawCircle(twoX, cy, twoRadius, twoBallPaint);
            canvas.drawCircle(oneX, cy, oneRadius, oneBallPaint);
        } else {
            canvas.drawCircle(oneX, cy, oneRadius, oneBallPaint);
            canvas.drawCircle(twoX, cy, twoRadius, twoBallPaint);
        }
    }

    /**
     * Maps depth -1..1 linearly to minRadius..maxRadius; at density 2, depth 0 gives 6 + 8 × 0.5 =
     * 10px.
     */
    private float radiusAt(double depth) {
        // depth 1 is nearest (max radius), -1 is farthest (min radius)
        return (float) (minRadius + (maxRadius - minRadius) * (depth + 1) / 2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility can change before attach, when no later detach would stop an animator started
        // here.
        if (!isAttachedToWindow()) {
            return;
        }
        // isShown also checks every ancestor, so hiding a parent stops the animation too.
        if (isShown()) {
            startAnimator();
        } else {
            stopAnimator();
        }
    }

    private void startAnimator() {
        // A running animator is kept, so repeated attach and visibility events never stack
        // animators.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference lets the next start build a fresh animator beginning at 0.
            animator = null;
        }
    }
}
