package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * iOS-style on/off switch. A tap toggles it (CompoundButton behaviour), which also fires the
 * OnCheckedChangeListener; the thumb sits on the right over a blue track when checked and on the
 * left over a grey track when not.
 */
public class SwitchButton extends CompoundButton {
    private static final int CHECKED_COLOR = 0xFF1997EB;
    private static final int UNCHECKED_COLOR = 0xFFE5E5E5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        // CompoundButton draws a button drawable and text; this view draws everything itself.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (50 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float corner = height / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? CHECKED_COLOR : UNCHECKED_COLOR);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, corner, corner, paint);

        float inset = height * 0.06f;
        float thumbRadius = corner - inset;
        float cx = isChecked() ? right - corner : left + corner;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + corner, thumbRadius, paint);
    }
}
