/*
 * Zooms and pans by setting the view's own scale and translation properties, with the pivot at the
 * top-left corner, rather than changing the image matrix. zoom, transX and transY hold the gesture
 * state, and every change passes through applyZoom, which clamps the translation and pushes the
 * values to the view. The enter and exit animations use the same properties. They first reset the
 * zoom, then blend between the normal place and the transform that transformTo computes from two
 * Info rects.
 */
package com.valrira.student.view.photoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for full-screen picture viewing. After enable() it zooms with two fingers (1x to 3x),
 * toggles 1x/2x on double tap and pans while zoomed; a single tap is a click. animaFrom(info) grows
 * the picture out of the place described by info (a thumbnail's Info from getImageViewInfo), and
 * animaTo(info, callback) shrinks it back there and then runs the callback.
 */
public class PhotoView extends AppCompatImageView {
    private static final long ANIMA_DURATION = 300;
    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;
    /**
     * Until enable() is called the view handles touches like a plain ImageView.
     */
    private boolean gestureEnabled = false;
    /**
     * Set when a second finger goes down or up, so the next move restarts the pan from the current
     * finger position instead of jumping.
     */
    private boolean resetLast;
    private float zoom = 1f;
    private float transX = 0f;
    private float transY = 0f;
    private float lastRawX;
    private float lastRawY;
    private boolean scaling;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A pivot of (0, 0) makes a view point p appear at translation + p * scale, the relation
        // that zoomAround, applyZoom and transformTo all rely on.
        setPivotX(0);
        setPivotY(0);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom stays within 1x to 3x whatever the pinch: zoom 2.5 with a factor of 1.5
                // gives 3.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                // The detector sees the untransformed frame: map the focus back onto the picture.
                zoomAround(newZoom, (detector.getFocusX() - transX) / zoom,
                        (detector.getFocusY() - transY) / zoom);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x returns to 1x; from 1x it goes to 2x around the tapped point.
                zoomAround(zoom > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Turns on the zoom and pan gestures.
     */
    public void enable() {
        gestureEnabled = true;
    }

    /**
     * Describes where the given ImageView and its picture are on the screen.
     */
    public static Info getImageViewInfo(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1], location[0] + imageView.getWidth(),
                location[1] + imageView.getHeight());
        RectF imgRect = new RectF(rect);
        Drawable drawable = imageView.getDrawable();
        // Without a drawable of known size, the picture rect is the whole view rect.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            imgRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix matrix = imageView.getImageMatrix();
            if (matrix != null) {
                // The image matrix maps the drawable into the padded content area, so after
                // mapping the rect is shifted by the view's screen position plus its padding. For
                // example, a 200x100 drawable scaled by 2 in a view at (0, 300) with padding 10
                // ends at (10, 310, 410, 510).
                matrix.mapRect(imgRect);
            }
            imgRect.offset(location[0] + imageView.getPaddingLeft(), location[1] + imageView.getPaddingTop());
        }
        return new Info(rect, imgRect);
    }

    /**
     * Animates the picture from the place in info to its own place in this view.
     */
    public void animaFrom(final Info info) {
        // A zero size means the picture rect can't be measured yet, so the call is retried on a
        // later pass of the message loop.
        if (getWidth() == 0 || getHeight() == 0) {
            // Not laid out yet (just made visible): start once it is.
            post(new Runnable() {
                @Override
                public void run() {
                    animaFrom(info);
                }
            });
            return;
        }
        resetZoom();
        final float[] start = transformTo(info);
        // The animation runs from 1 to 0: the first frame puts the picture on the thumbnail's rect
        // and the last leaves the view at its normal place.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(ANIMA_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction(start, (float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Animates the picture from its place in this view to the place in info, then runs
     * completeCallBack and puts the view back to normal.
     */
    public void animaTo(Info info, final Runnable completeCallBack) {
        resetZoom();
        final float[] end = transformTo(info);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMA_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction(end, (float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (completeCallBack != null) {
                    completeCallBack.run();
                }
                // After the callback the scale and translation go back to normal, so the view is
                // ready for reuse if it stays visible.
                applyFraction(end, 0f);
            }
        });
        animator.start();
    }

    /**
     * The scale x, scale y, translation x and translation y that put this view's picture on the
     * picture rect of info.
     */
    private float[] transformTo(Info info) {
        RectF own = getImageViewInfo(this).mImgRect;
        int[] location = new int[2];
        getLocationOnScreen(location);
        float sx = own.width() > 0 ? info.mImgRect.width() / own.width() : 1f;
        float sy = own.height() > 0 ? info.mImgRect.height() / own.height() : 1f;
        // With the pivot at the top-left, a local x appears at location + tx + x * sx; solving
        // this so the picture's left edge lands on info's left gives tx. Example: view at 0, own
        // picture starting at 0 and 1000 wide, info picture starting at 100 and 200 wide, gives sx
        // 0.2 and tx 100.
        float tx = info.mImgRect.left - location[0] - (own.left - location[0]) * sx;
        float ty = info.mImgRect.top - location[1] - (own.top - location[1]) * sy;
        return new float[]{sx, sy, tx, ty};
    }

    /**
     * fraction 0 is the normal place, 1 the transform given.
     */
    private void applyFraction(float[] transform, float fraction) {
        setScaleX(1f + (transform[0] - 1f) * fraction);
        setScaleY(1f + (transform[1] - 1f) * fraction);
        setTranslationX(transform[2] * fraction);
        setTranslationY(transform[3] * fraction);
    }

    private void resetZoom() {
        zoom = 1f;
        transX = 0f;
        transY = 0f;
        applyZoom();
    }

    /**
     * Zooms to newZoom keeping the point (focusX, focusY) of the view, in untransformed view
     * coordinates, where it is on the screen.
     */
    private void zoomAround(float newZoom, float focusX, float focusY) {
        // Keeps the focus still on screen: its screen x is transX + focusX * zoom before and must
        // equal the new transX + focusX * newZoom after. Going from zoom 1 and trans 0 to zoom 2
        // around x 100 makes transX -100, and x 100 still shows at 100.
        transX += focusX * (zoom - newZoom);
        transY += focusY * (zoom - newZoom);
        zoom = newZoom;
        applyZoom();
    }

    private void applyZoom() {
        // Keep the zoomed picture covering the view: no empty band at any edge.
        transX = Math.min(0f, Math.max(getWidth() - getWidth() * zoom, transX));
        transY = Math.min(0f, Math.max(getHeight() - getHeight() * zoom, transY));
        setScaleX(zoom);
        setScaleY(zoom);
        setTranslationX(transX);
        setTranslationY(transY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled) {
            return super.onTouchEvent(event);
        }
        // The scale detector gets a copy mapped through the view's current transform, while the
        // gesture detector gets the event as delivered.
        MotionEvent scaleEvent = MotionEvent.obtain(event);
        scaleEvent.transform(getMatrix());
        scaleDetector.onTouchEvent(scaleEvent);
        scaleEvent.recycle();
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scaling = false;
                resetLast = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because moving the view changes the finger's
                // local coordinates. A pan only happens with one finger, outside a pinch and while
                // zoomed.
                if (!resetLast && !scaling && event.getPointerCount() == 1 && zoom > 1f) {
                    transX += event.getRawX() - lastRawX;
                    transY += event.getRawY() - lastRawY;
                    applyZoom();
                }
                resetLast = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the pan goes on from wherever the remaining finger is at the next move
                resetLast = true;
                break;
        }
        if (getParent() != null) {
            // While zoomed the pan belongs to this view, not to the pager around it.
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f || scaling);
        }
        // Returning true keeps the whole gesture coming to this view once gestures are enabled.
        return true;
    }
}
