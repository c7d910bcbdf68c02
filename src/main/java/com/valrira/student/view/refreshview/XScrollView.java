/*
 * Derives a three-state scroll state for a ScrollView, which itself reports only positions, from
 * touch events and position changes. onTouchEvent marks when dragging starts and ends.
 * onScrollChanged forwards every position and treats movement without a finger as a fling. The
 * idleCheck runnable then polls scrollY on the view's message queue until it stops changing.
 * setScrollState is the single place where a state change reaches the listener, and it drops
 * repeats.
 */
package com.valrira.student.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to an OnScrollListener: every position change through
 * onScrollChanged, and the scroll state through onScrollStateChanged (SCROLL_STATE_TOUCH_SCROLL
 * while the finger drags, SCROLL_STATE_FLING after it lets go while the view is still moving,
 * SCROLL_STATE_IDLE once it has stopped) with whether it rests at its top.
 */
public class XScrollView extends ScrollView {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    private static final int SCROLL_STATE_FLING = 2;
    /**
     * Poll interval in ms: idle is declared only when two samples taken 50 ms apart show the same
     * scrollY, so IDLE arrives at least 50 ms after the last movement.
     */
    private static final long IDLE_CHECK_DELAY = 50;

    private OnScrollListener onScrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * The scrollY sampled at the previous check, which idleCheck compares against the current
     * position.
     */
    private int lastCheckedScrollY;

    public interface OnScrollListener {
        void onScrollStateChanged(ScrollView view, int scrollState, boolean isTop);

        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Example: samples 300 then 340 reschedule the check, while 340 then 340 ends the
            // scroll as idle.
            if (getScrollY() == lastCheckedScrollY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedScrollY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        // Scrolling not driven by a finger (smoothScrollTo, fling) ends when the position rests.
        if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
            // A position change while idle, such as from smoothScrollTo, enters FLING first; while
            // already flinging, the state is kept and only the idle check is restarted.
            if (scrollState == SCROLL_STATE_IDLE) {
                setScrollState(SCROLL_STATE_FLING);
            }
            scheduleIdleCheck();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Every move event calls this, but setScrollState ignores repeats, so the listener
                // hears TOUCH_SCROLL once per drag.
                setScrollState(SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel with no preceding move, such as a tap, leaves the state
                // unchanged and schedules no check.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(SCROLL_STATE_FLING);
                    scheduleIdleCheck();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void scheduleIdleCheck() {
        // Removing the pending check first keeps at most one runnable queued, since
        // onScrollChanged calls this on every frame of a fling.
        removeCallbacks(idleCheck);
        // Resetting the baseline means the first check compares against the position at the time
        // of scheduling.
        lastCheckedScrollY = getScrollY();
        postDelayed(idleCheck, IDLE_CHECK_DELAY);
    }

    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (onScrollListener != null) {
            // isTop is taken at the moment of the change, and it is true only when scrollY is
            // exactly 0.
            onScrollListener.onScrollStateChanged(this, newState, getScrollY() == 0);
        }
    }
}
