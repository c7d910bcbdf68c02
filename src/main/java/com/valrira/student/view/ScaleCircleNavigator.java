package com.valrira.student.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * MagicIndicator navigator showing one dot per page in a centred row. The dot of the selected page
 * is bigger and in the selected colour; while the pager is dragged, size and colour pass gradually
 * from one dot to the next. Tapping a dot reports its index to the OnCircleClickListener.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final float minRadius;
    private final float maxRadius;
    private final float circleSpacing;
    private int circleCount;
    private int normalCircleColor = 0xFFCCCCCC;
    private int selectedCircleColor = 0xFF1997EB;
    private int currentIndex;
    private float currentOffset;
    private OnCircleClickListener circleClickListener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        minRadius = 3 * density;
        maxRadius = 4 * density;
        circleSpacing = 8 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (circleCount * maxRadius * 2 + Math.max(circleCount - 1, 0) * circleSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (maxRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float startX() {
        float rowWidth = circleCount * maxRadius * 2 + Math.max(circleCount - 1, 0) * circleSpacing;
        return (getWidth() - rowWidth) / 2f + maxRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float x = startX();
        for (int i = 0; i < circleCount; i++) {
            // 1 for the selected dot, falling to 0 as the pager moves away from it
            float weight = 0f;
            if (i == currentIndex) {
                weight = 1f - currentOffset;
            } else if (i == currentIndex + 1) {
                weight = currentOffset;
            }
            float radius = minRadius + (maxRadius - minRadius) * weight;
            paint.setColor((Integer) argbEvaluator.evaluate(weight, normalCircleColor, selectedCircleColor));
            canvas.drawCircle(x, cy, radius, paint);
            x += maxRadius * 2 + circleSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return circleClickListener != null;
            case MotionEvent.ACTION_UP:
                if (circleClickListener != null && Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop) {
                    float x = startX();
                    float step = maxRadius * 2 + circleSpacing;
                    for (int i = 0; i < circleCount; i++) {
                        if (Math.abs(event.getX() - (x + i * step)) <= step / 2f) {
                            circleClickListener.onClick(i);
                            break;
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        currentOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
