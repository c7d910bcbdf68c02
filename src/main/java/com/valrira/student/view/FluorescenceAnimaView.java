/*
 * Animates a fraction from 0 to 1 over two seconds with ease-in-out timing; each frame stores it,
 * redraws, and reports it to the listener as a whole percent, and onDraw draws a line whose length
 * is that fraction of the content width. The line is drawn twice, a blurred blue glow under a thin
 * white core. Before the first run nothing is drawn, and after a run the full line stays.
 */
package com.valrira.student.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Splash screen line animation: a glowing line grows from the left edge to the right edge.
 * startRun() plays it once; the ProgressListener gets the progress (0 to 100) on every frame and
 * onEndCallBack() when the line is complete.
 */
public class FluorescenceAnimaView extends View {
    private static final long DURATION = 2000;
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ProgressListener progressListener;
    private ValueAnimator animator;

    public interface ProgressListener {
        void onProgress(int progress);

        void onEndCallBack();
    }

    public FluorescenceAnimaView(Context context) {
        this(context, null);
    }

    public FluorescenceAnimaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The blur mask needs software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        glowPaint.setColor(0xFF1997EB);
        // The glow stroke is wider than the white line and blurred by 4dp, so it shows as a halo
        // around it.
        glowPaint.setStrokeWidth(4 * density);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setMaskFilter(new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.NORMAL));
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(1.5f * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Starts the animation from the beginning; a run in progress is cancelled without its end
     * callback.
     */
    public void startRun() {
        if (animator != null) {
            // Removing listeners before cancel matters because cancel fires onAnimationEnd, which
            // would call onEndCallBack for the abandoned run.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
                // The listener is read on every frame, so one set after startRun still gets the
                // later updates.
                if (progressListener != null) {
                    // The cast truncates: fraction 0.257 gives 25, and only the final frame at 1
                    // gives 100.
                    progressListener.onProgress((int) (fraction * 100));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (progressListener != null) {
                    progressListener.onEndCallBack();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fraction <= 0f) {
            return;
        }
        float y = getHeight() / 2f;
        float startX = getPaddingLeft();
        // Example: width 1000 with padding 20 on each side and fraction 0.5 gives a line from x 20
        // to x 500.
        float endX = startX + (getWidth() - getPaddingLeft() - getPaddingRight()) * fraction;
        canvas.drawLine(startX, y, endX, y, glowPaint);
        canvas.drawLine(startX, y, endX, y, linePaint);
    }
}
