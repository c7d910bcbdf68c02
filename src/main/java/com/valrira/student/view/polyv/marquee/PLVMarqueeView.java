/*
 * Moves every child sideways with one endless linear ValueAnimator from 0 to 1, whose updates set
 * each child's translationX. The animator field is the only state: null means stopped, and start()
 * resumes a paused animator. stop() or detaching from the window discards it, so the next start()
 * builds a fresh one with a newly computed duration.
 */
package com.valrira.student.view.polyv.marquee;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Layer over the video that runs its child views (the marquee text given in the layout) from the
 * right edge to beyond the left edge, again and again, at a steady speed.
 */
public class PLVMarqueeView extends FrameLayout implements IPLVMarqueeView {
    /**
     * speed of the running text in dp per second
     */
    private static final float SPEED_DP = 60f;
    private ValueAnimator animator;

    public PLVMarqueeView(Context context) {
        this(context, null);
    }

    public PLVMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        setVisibility(VISIBLE);
        // An existing animator is reused: a running one is left alone and a paused one goes on
        // from where it stopped.
        if (animator != null) {
            if (animator.isPaused()) {
                animator.resume();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(passDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // from just off the right edge to just off the left edge
                    float from = getWidth() - child.getLeft();
                    float to = -child.getRight();
                    child.setTranslationX(from + (to - from) * fraction);
                }
            }
        });
        animator.start();
    }

    @Override
    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setVisibility(INVISIBLE);
    }

    private long passDuration() {
        float density = getResources().getDisplayMetrics().density;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int childWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            childWidth = Math.max(childWidth, getChildAt(i).getWidth());
        }
        // The distance covered is the layer width plus the widest child, at 60 dp per second:
        // width 1080 px, child 300 px and density 3 give 1380 / 180 * 1000 = 7666 ms. Before
        // layout the screen width is used and children count as 0 wide.
        return (long) ((width + childWidth) / (SPEED_DP * density) * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
