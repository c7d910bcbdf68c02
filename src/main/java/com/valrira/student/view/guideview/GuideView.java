/*
 * Builds a full-window overlay. The builder fills the fields; show() finds the hosting Activity
 * through the context chain, measures the hole around the target, positions the hint view from it
 * and attaches itself to the decor view. dispatchDraw paints the dim mask in an offscreen layer,
 * punches the hole, then draws the hint view on top. The paused flag only matters to resume(), and
 * hide() just detaches, so show() can attach the same instance again.
 */
package com.valrira.student.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Beginner guide overlay. show() lays a dim mask over the whole activity with a see-through hole
 * (circle or ellipse) around the target view, and places the guide view (usually an ImageView with
 * the hint picture) next to the hole on the chosen side, moved by the offset. A tap anywhere
 * reports onDismiss to the GuideListener, which decides what comes next (without a listener the
 * guide just hides). pause() holds the guide back (hiding it if shown) until resume() shows it.
 * Build it with GuideBuilder.
 */
public class GuideView extends RelativeLayout {

    public enum GuideDirection {
        LEFT_BOTTOM, RIGHT_BOTTOM, RIGHT_TOP, TOP
    }

    public enum GuideShape {
        CIRCULAR, ELLIPSE
    }

    public interface GuideListener {
        void onDismiss();
    }

    private static final int MASK_COLOR = 0xB3000000;
    private View targetView;
    private View customGuideView;
    private GuideDirection direction = GuideDirection.TOP;
    private GuideShape shape = GuideShape.CIRCULAR;
    private int offsetX;
    private int offsetY;
    private int radius;
    private int paddingX;
    private int paddingY;
    private GuideListener guideListener;
    private boolean paused;
    private final RectF hollowRect = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hollowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Context context) {
        super(context);
        maskPaint.setColor(MASK_COLOR);
        hollowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Being clickable makes the overlay consume every tap, so views beneath it get no touches
        // while it is shown.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideListener != null) {
                    guideListener.onDismiss();
                } else {
                    hide();
                }
            }
        });
    }

    public void show() {
        // If the overlay is already attached, a second show() does nothing rather than adding the
        // view twice.
        if (getParent() != null) {
            return;
        }
        Activity activity = findActivity(getContext());
        // A context chain without an Activity, such as the application context, leaves the guide
        // unshown.
        if (activity == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The hole must be computed first because placeGuideView positions the hint view from
        // hollowRect.
        computeHollowRect();
        placeGuideView(decorView.getWidth(), decorView.getHeight());
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Holds the guide back: it is hidden now if shown, and resume() shows it.
     */
    public void pause() {
        paused = true;
        hide();
    }

    public void resume() {
        if (paused) {
            paused = false;
            show();
        }
    }

    /**
     * Hides the guide and clears a pending pause, back to the state after build().
     */
    public void reset() {
        paused = false;
        hide();
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; any context that is not a
        // ContextWrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void computeHollowRect() {
        if (targetView == null) {
            hollowRect.setEmpty();
            return;
        }
        // Window coordinates match the overlay's own coordinates because the overlay fills the
        // decor view.
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        float left = location[0];
        float top = location[1];
        float right = left + targetView.getWidth();
        float bottom = top + targetView.getHeight();
        if (shape == GuideShape.CIRCULAR) {
            // Example: a 100x60 target with no radius and padding (10, 20) gives r = 50 + 20 = 70,
            // a 140x140 square centred on the target; the circle only uses the larger padding.
            float r = radius > 0 ? radius : Math.max(targetView.getWidth(), targetView.getHeight()) / 2f;
            r += Math.max(paddingX, paddingY);
            float cx = (left + right) / 2f;
            float cy = (top + bottom) / 2f;
            hollowRect.set(cx - r, cy - r, cx + r, cy + r);
        } else {
            // For the ellipse the target's bounds grow by paddingX sideways and by paddingY up and
            // down, and drawOval inscribes the hole in this rectangle.
            hollowRect.set(left - paddingX, top - paddingY, right + paddingX, bottom + paddingY);
        }
    }

    private void placeGuideView(int parentWidth, int parentHeight) {
        if (customGuideView == null) {
            return;
        }
        if (customGuideView.getParent() == null) {
            // The hint view is added only once, so repeated show() calls reuse the child already
            // inside the overlay.
            addView(customGuideView);
        }
        // AT_MOST lets the hint view take its own size, capped at the decor view's size; the
        // switch below needs that measured width and height to align it.
        customGuideView.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST));
        int width = customGuideView.getMeasuredWidth();
        int height = customGuideView.getMeasuredHeight();
        float left;
        float top;
        switch (direction) {
            case LEFT_BOTTOM:
                left = hollowRect.left - width;
                top = hollowRect.bottom;
                break;
            case RIGHT_BOTTOM:
                left = hollowRect.right;
                top = hollowRect.bottom;
                break;
            case RIGHT_TOP:
                left = hollowRect.right;
                top = hollowRect.top - height;
                break;
            case TOP:
            default:
                // TOP centres the hint view over the hole: with a hole centre at x 200 and a hint
                // width of 100 it starts at 150, and its bottom edge touches the hole's top.
                left = hollowRect.centerX() - width / 2f;
                top = hollowRect.top - height;
                break;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the top-left corner, the margins act as absolute coordinates; the float
        // positions are truncated to int before the offset is added.
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_TOP);
        params.leftMargin = (int) left + offsetX;
        params.topMargin = (int) top + offsetY;
        customGuideView.setLayoutParams(params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The mask and hole are drawn into a separate layer, so the CLEAR mode erases only mask
        // pixels in that layer and leaves the hole transparent when the layer is composited over
        // the activity.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (!hollowRect.isEmpty()) {
            canvas.drawOval(hollowRect, hollowPaint);
        }
        canvas.restoreToCount(saveCount);
        // Children are drawn after the layer is restored, so the hint view stays above the mask
        // and is not cut by the hole.
        super.dispatchDraw(canvas);
    }

    public static class GuideBuilder {
        /**
         * The builder writes straight into this single instance, so build() returns the same
         * object every time.
         */
        private final GuideView guideView;

        private GuideBuilder(Context context) {
            guideView = new GuideView(context);
        }

        public static GuideBuilder newInstance(Context context) {
            return new GuideBuilder(context);
        }

        public GuideBuilder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public GuideBuilder setGuideView(View customGuideView) {
            guideView.customGuideView = customGuideView;
            return this;
        }

        public GuideBuilder setDirection(GuideDirection direction) {
            guideView.direction = direction;
            return this;
        }

        public GuideBuilder setShape(GuideShape shape) {
            guideView.shape = shape;
            return this;
        }

        /**
         * Moves the guide view by x px to the right and y px down from its place beside the hole.
         */
        public GuideBuilder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        /**
         * Radius of a circular hole in px; by default half the target's larger side.
         */
        public GuideBuilder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        /**
         * Space in px added around the target: horizontally and vertically.
         */
        public GuideBuilder setPadding(int paddingX, int paddingY) {
            guideView.paddingX = paddingX;
            guideView.paddingY = paddingY;
            return this;
        }

        public GuideBuilder setListener(GuideListener listener) {
            guideView.guideListener = listener;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
