package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that tells its OnScrollDirectionListener when the scroll direction changes:
 * onScrollUp when the content starts moving up (the finger swipes up, later items come in) and
 * onScrollDown when it starts moving down.
 */
public class ScrollRecycleView extends RecyclerView {
    private OnScrollDirectionListener onScrollDirectionListener;
    /**
     * 1 after an upward scroll, -1 after a downward one, 0 before any.
     */
    private int lastDirection = 0;

    public interface OnScrollDirectionListener {
        void onScrollUp();

        void onScrollDown();
    }

    public ScrollRecycleView(Context context) {
        this(context, null);
    }

    public ScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener onScrollDirectionListener) {
        this.onScrollDirectionListener = onScrollDirectionListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (onScrollDirectionListener == null || dy == 0) {
            return;
        }
        int direction = dy > 0 ? 1 : -1;
        if (direction != lastDirection) {
            lastDirection = direction;
            if (direction > 0) {
                onScrollDirectionListener.onScrollUp();
            } else {
                onScrollDirectionListener.onScrollDown();
            }
        }
    }
}
