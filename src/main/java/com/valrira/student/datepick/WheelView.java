/*
 * Custom View that draws adapter rows itself instead of holding them as children. onDraw places up
 * to seven recycled row views around currentItem, shifted by scrollingOffset pixels. Drags from
 * the GestureDetector call doScroll directly, while flings start a Scroller. computeScroll feeds
 * the Scroller's movement into doScroll. When the motion ends, justify runs a short Scroller pass
 * that snaps the offset to zero, and startScrolling and finishScrolling pair the listener calls
 * around each gesture.
 */
package com.valrira.student.datepick;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows five items of its WheelViewAdapter around the current item, which sits
 * between two lines in the middle. Dragging or flinging turns the wheel; when it stops it snaps to
 * the nearest item, and the scrolling listeners hear when a scroll starts and when it has ended.
 * A cyclic wheel wraps around from the last item to the first.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 200;
    /**
     * scrollMode tells computeScroll what the running Scroller is for: nothing, a fling or a snap.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_FLING = 1;
    private static final int MODE_JUSTIFY = 2;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private int itemHeight = 0;
    /**
     * Pixel offset of the current row from the center slot; a positive value moves rows down.
     * doScroll keeps it within one row height of zero.
     */
    private int scrollingOffset = 0;
    /**
     * True between startScrolling and finishScrolling, so each started callback is followed by at
     * most one finished callback.
     */
    private boolean isScrollingPerformed = false;
    private int scrollMode = MODE_NONE;
    private int lastScrollY;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Seven slots, one for each row drawn at -3..3 around the current item. The extra slot on each
     * side covers a row that is only partly scrolled into view.
     */
    private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or snap where it is. Returning true lets the
                // detector go on to report scrolls and flings.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    scrollMode = MODE_NONE;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the current one, so it is negated: dragging
                // the finger down gives a positive delta and moves rows down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                scrollMode = MODE_FLING;
                // Starts at 0 with effectively unbounded limits. The ends of a non-cyclic wheel
                // are enforced in computeScroll instead.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postInvalidateOnAnimation();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            // Keeps the current item inside a shorter list, e.g. day 31 when February is chosen.
            int count = viewAdapter.getItemsCount();
            if (currentItem >= count) {
                currentItem = Math.max(count - 1, 0);
            }
        }
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = null;
        }
        // Resetting itemHeight makes getItemHeight measure the new adapter's first item again.
        // Clearing the slots keeps views from the old adapter from being reused.
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // On a cyclic wheel out-of-range indexes wrap, e.g. with 12 items -1 becomes 11 and 13
            // becomes 1; a non-cyclic wheel ignores them. Scroll listeners are not told of this
            // change.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        // Cached after the first successful measure. The 40 dp fallback is not cached, so
        // measuring is tried again once items exist.
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View view = viewAdapter.getItem(0, null, null);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight == 0) {
            return (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getItemHeight();
        float centerY = getHeight() / 2f;
        int width = getWidth();
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            int count = viewAdapter.getItemsCount();
            // half is 3, so rows -3..3 are drawn, and row i uses slot i + 3.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                int slot = i + half;
                View view = viewAdapter.getItem(index, itemViews[slot], null);
                if (view == null) {
                    continue;
                }
                itemViews[slot] = view;
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, height);
                canvas.save();
                // A row's top is centerY, minus half a row, plus i rows, plus the offset. For
                // example, a 240 px view with 48 px rows puts the current row at 96 and the row
                // above it at 48.
                canvas.translate(0, centerY - height / 2f + i * height + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // fade the items towards the top and bottom edges
        float fadeEnd = centerY - height / 2f;
        // fadeEnd is the top of the center row, e.g. 96. The top band fades from near-opaque white
        // at the edge to clear at the center row, and the bottom band mirrors it.
        if (fadeEnd > 0) {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, fadeEnd, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, fadeEnd, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - fadeEnd, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - fadeEnd, width, getHeight(), shadowPaint);
        }
        canvas.drawLine(0, centerY - height / 2f, width, centerY - height / 2f, linePaint);
        canvas.drawLine(0, centerY + height / 2f, width, centerY + height / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or empty, so the rest of the gesture still comes here
        // but the wheel does not move.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (!handled || scrollMode == MODE_NONE) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The release snaps here only when no fling was started; after a fling,
                // computeScroll snaps once the fling ends.
                if (scrollMode == MODE_NONE) {
                    justify();
                }
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scrollMode == MODE_NONE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A wheel that is not cyclic stops its fling at either end.
            if (scrollMode == MODE_FLING && !isCyclic && scrollingOffset == 0
                    && (currentItem == 0 || currentItem == viewAdapter.getItemsCount() - 1)) {
                // doScroll clamps the offset to 0 at either end, so this is reached when a fling
                // hits the first or last item.
                scroller.forceFinished(true);
            }
        }
        if (scroller.isFinished()) {
            if (scrollMode == MODE_FLING) {
                scrollMode = MODE_NONE;
                justify();
            } else {
                scrollMode = MODE_NONE;
                finishScrolling();
            }
        } else {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Moves the items by delta pixels (positive moves them down, towards earlier items).
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = viewAdapter.getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so whole rows passed are taken out in either
        // direction. For example, with 48 px rows, currentItem 5 and offset 100, steps is 2,
        // currentItem becomes 3 and 4 px remain.
        int steps = scrollingOffset / height;
        int pos = currentItem - steps;
        if (isCyclic) {
            // A cyclic wheel wraps, e.g. with 12 items, currentItem 0 and one step gives pos -1,
            // which becomes 11.
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // A non-cyclic wheel moves only as far as the end, e.g. currentItem 1 with offset 100
            // moves one row to item 0, and the leftover offset is zeroed below.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= steps * height;
        currentItem = pos;
        if (!isCyclic) {
            if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
            }
        }
        invalidate();
    }

    /**
     * Snaps to the nearest item, then ends the scroll.
     */
    private void justify() {
        int height = getItemHeight();
        int offset = scrollingOffset;
        int delta;
        // Past half a row, the offset is carried on to the next row; otherwise it is drawn back to
        // 0. With 48 px rows, offset 30 gives delta 18. The offset then reaches 48, which doScroll
        // turns into one row up with offset 0. Offset 10 gives delta -10.
        if (Math.abs(offset) > height / 2) {
            delta = offset > 0 ? height - offset : -height - offset;
        } else {
            delta = -offset;
        }
        if (delta == 0) {
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        scrollMode = MODE_JUSTIFY;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        postInvalidateOnAnimation();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Only a scroll that was started notifies. A tap with no drag reaches here with nothing to
        // report and just redraws.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
