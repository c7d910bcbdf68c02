/*
 * Extends ListView with three touch-driven features that share one gesture pipeline: a header row
 * that grows as the list is pulled down at its top, a footer whose pull space grows as the list is
 * pulled up at its end, and rows wrapped in SwipeMenuLayout so a left drag slides the content off
 * a menu. onInterceptTouchEvent records every down in onDown and takes the gesture once a
 * horizontal drag qualifies. onTouchEvent then routes each event to the menu swipe, to the header
 * or footer resize, or to the ListView's own scrolling. The refreshing and loading flags are set
 * when a pull is released past its threshold and stay set until the owner calls stopRefresh or
 * stopLoadMore, which keeps those listener calls from repeating. setAdapter must run before the
 * footer row and the row wrappers exist.
 */
package com.valrira.student.view.xxlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.valrira.student.xxlistview.SwipeMenu;
import com.valrira.student.xxlistview.SwipeMenuCreator;

/**
 * ListView with pull-down refresh, load-more and swipe menus.
 * <p>
 * Pulling the list down at its top shows a header; let go beyond its full height it calls
 * IXListViewListener.onRefresh until stopRefresh. With setPullLoadEnable(true) a footer ends the
 * list; pulling up at the end and letting go, or tapping the footer, calls onLoadMore until
 * stopLoadMore. The header row counts as list position 0, so item click positions are one more
 * than the adapter's.
 * <p>
 * With a SwipeMenuCreator every row gets a menu built for its view type; swiping a row left opens
 * its menu, and a tap on a menu button reports the row's adapter position, the menu and the button
 * index to the OnMenuItemClickListener and closes the menu. One row is open at a time; a touch
 * anywhere else closes it.
 */
public class XXListView extends ListView {
    /**
     * Finger travel is divided by this before it resizes the header or footer, so the pull lags
     * the finger: a 90 px drag moves it 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * Milliseconds for the header and footer to animate back and for a row's menu to slide open or
     * shut.
     */
    private static final long RESET_DURATION = 250;

    /**
     * Both callbacks run from touch or click handling on the list; neither fires again until the
     * matching stopRefresh or stopLoadMore clears its flag.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private IXListViewListener listViewListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Null leaves every row with an empty menu of width 0, so no row can be swiped open.
     */
    private SwipeMenuCreator menuCreator;

    private final HeaderView headerView;
    private final FooterView footerView;
    /**
     * Guards setAdapter so the footer row is added only once, however often the adapter is
     * replaced.
     */
    private boolean footerAdded = false;
    private boolean pullLoadEnable = false;
    /**
     * Set when a released pull starts a refresh; while true the header rests at its content height
     * and its text no longer follows the pull.
     */
    private boolean refreshing = false;
    /**
     * Set by startLoadMore; while true the footer keeps its loading state and neither a pull nor a
     * tap starts another load.
     */
    private boolean loading = false;
    /**
     * Raw screen Y of the previous touch event, so each move yields the step since the last event
     * rather than since the down.
     */
    private float lastY;

    /**
     * Minimum horizontal travel in pixels before a drag on a row counts as a menu swipe.
     */
    private final int touchSlop;
    /**
     * View coordinates of the down, used for the swipe test and the drag offset.
     */
    private float downX;
    private float downY;
    /**
     * Row under the current gesture's down, or null when the down hit no SwipeMenuLayout, such as
     * the header row, the footer row or empty space.
     */
    private SwipeMenuLayout touchedLayout;
    /**
     * The one row whose menu is open or opening; cleared when it closes through another touch, a
     * swipe back or a button tap.
     */
    private SwipeMenuLayout openLayout;
    /**
     * Content offset of touchedLayout at the down, so dragging an already open row continues from
     * -menuWidth instead of jumping to 0.
     */
    private float startTranslation;
    /**
     * True once checkSwipeStart has claimed the gesture as a horizontal menu drag; reset on every
     * down and on the up or cancel that ends the drag.
     */
    private boolean swiping;
    /**
     * True for a gesture whose down only closed an open menu; every event of it is consumed until
     * its up or cancel.
     */
    private boolean swallowing;

    public XXListView(Context context) {
        this(context, null);
    }

    /**
     * The header is added here, before any adapter, so it is always list position 0; the footer is
     * only built here and joins the list in setAdapter.
     */
    public XXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new HeaderView(context);
        addHeaderView(headerView);
        footerView = new FooterView(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer starts a load only when load-more is on and no load is
                // already running.
                if (pullLoadEnable && !loading) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The first call adds the footer row before super.setAdapter and sizes it to the current
        // pullLoadEnable; later calls keep that same row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
            footerView.show(pullLoadEnable);
        }
        // Every row view then comes from SwipeMenuAdapter; a null adapter is passed through
        // unwrapped, which clears the list.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // Rows get their menus again from the new creator.
        if (getAdapter() != null) {
            // invalidateViews makes each visible row go through bind again, and bind rebuilds any
            // menu whose builtWith differs from the new creator.
            invalidateViews();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setXListViewListener(IXListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }

    /**
     * Hiding collapses the footer content to zero height but keeps the footer row in the list;
     * enabling also resets its text to the normal state.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.show(enable);
        if (enable) {
            footerView.setState(FooterView.STATE_NORMAL);
        }
    }

    /**
     * The time line stays hidden under the header hint until the first call and shows from then
     * on.
     */
    public void setRefreshTime(String time) {
        headerView.setTime(time);
    }

    /**
     * Does nothing unless a refresh is running; otherwise clears the flag, and resetHeaderHeight
     * then animates the header to 0.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * Does nothing unless a load is running; the footer row stays, and only its text and spinner
     * return to normal.
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setState(FooterView.STATE_NORMAL);
        }
    }

    /**
     * The flag and the loading state are set before the listener is called, so a stopLoadMore made
     * inside onLoadMore finds loading true and resets it.
     */
    private void startLoadMore() {
        loading = true;
        footerView.setState(FooterView.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Every down passes through here, so onDown records it even when a child row goes on to
        // handle the gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            // Taking the down keeps the children from seeing a tap whose only job was to close the
            // open menu.
            if (swallowing) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && checkSwipeStart(ev)) {
            // Once a move qualifies as a horizontal swipe the list takes the gesture from the row
            // under the finger, which then receives a cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Resets the per-gesture state and finds the row under the finger; pointToPosition gives a
     * list position, and subtracting the first visible position turns it into a child index.
     */
    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = ev.getRawY();
        swiping = false;
        swallowing = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        startTranslation = touchedLayout == null ? 0 : touchedLayout.getContentTranslation();
        if (openLayout != null) {
            // A down counts as on the open menu only if it lands on that same row within the
            // menu's width from its right edge: with the row's right at 1080 and a 240 px menu,
            // any x of 840 or more qualifies.
            boolean onOpenMenu = touchedLayout == openLayout && downX >= openLayout.getRight() - openLayout.getMenuWidth();
            if (!onOpenMenu) {
                // Any other down closes the menu and swallows the whole gesture, so that gesture
                // cannot also click or scroll.
                openLayout.close();
                openLayout = null;
                swallowing = true;
            }
        }
    }

    /**
     * A drag becomes a swipe only over a row whose menu has width, after more than touchSlop of
     * horizontal travel that also exceeds the vertical travel: with a slop of 16, dx -30 and dy 10
     * qualify, while dx -30 and dy 40 do not. The sign of dx is not checked; the clamp in
     * onTouchEvent keeps the content between -menuWidth and 0.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (touchedLayout != null && touchedLayout.getMenuWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            if (getParent() != null) {
                // Stops an enclosing scrolling parent from taking the horizontal drag away from
                // the list.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // After a closing down, the rest of the gesture is consumed here without reaching
        // ListView, so nothing scrolls or is clicked.
        if (swallowing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowing = false;
            }
            return true;
        }
        // The check also runs here because when no row consumed the down, later moves come
        // straight to onTouchEvent and onInterceptTouchEvent is not consulted.
        if (!swiping && action == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            // The list stops its own handling of this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // The copied cancel ends the list's own scroll and press tracking for this gesture;
            // the copy came from the event pool through obtain, so it is recycled.
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            // The offset is the offset at the down plus the horizontal travel, clamped to the
            // range from -menuWidth to 0: with a 240 px menu, a closed row dragged 300 px left
            // gives -240 and a drag to the right gives 0.
            float translation = Math.max(-touchedLayout.getMenuWidth(),
                    Math.min(0, startTranslation + ev.getX() - downX));
            if (action == MotionEvent.ACTION_MOVE) {
                touchedLayout.setContentTranslation(translation);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // On release the row opens if more than half the menu shows and otherwise closes:
                // with a 240 px menu, an offset of -130 opens and -100 closes.
                if (-touchedLayout.getContentTranslation() > touchedLayout.getMenuWidth() / 2f) {
                    // Opening one row first closes any other, so at most one stays open.
                    if (openLayout != null && openLayout != touchedLayout) {
                        openLayout.close();
                    }
                    touchedLayout.open();
                    openLayout = touchedLayout;
                } else {
                    touchedLayout.close();
                    if (openLayout == touchedLayout) {
                        openLayout = null;
                    }
                }
            }
            // Swipe events never reach ListView, so the list neither scrolls nor clicks during a
            // menu drag.
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Step since the previous event, positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the move while the list shows its first row and either the
                // header is already open or the finger moves down, so an upward move shrinks an
                // open header just as a downward one grows it.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1
                        && (footerView.getPullDistance() > 0 || deltaY < 0)) {
                    // The footer takes the move only with load-more on and the last list position,
                    // the footer row itself, in view; the step is negated so that an upward drag
                    // grows the pull.
                    updateFooterDistance(-deltaY / OFFSET_RATIO);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with the header open may start a refresh, and then always animates the
                // header to its rest height.
                if (getFirstVisiblePosition() == 0 && headerView.getVisibleHeight() > 0) {
                    // Only a header pulled taller than its content starts a refresh: at density 2
                    // the content is 120 px, so 121 px or more does.
                    if (!refreshing && headerView.getVisibleHeight() > headerView.getContentHeight()) {
                        refreshing = true;
                        headerView.setState(HeaderView.STATE_REFRESHING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (footerView.getPullDistance() > 0) {
                    // The footer likewise starts a load only when pulled past its content height
                    // while no load runs; the pull space always springs back afterwards.
                    if (pullLoadEnable && !loading && footerView.getPullDistance() > footerView.getLoadMoreDistance()) {
                        startLoadMore();
                    }
                    resetFooterDistance();
                }
                break;
        }
        // Except for swipes and swallowed gestures, every event still reaches ListView, which
        // keeps scrolling and item clicks working alongside the pulls.
        return super.onTouchEvent(ev);
    }

    /**
     * The fractional part of delta is dropped, so each step moves the header by whole pixels, and
     * setVisibleHeight stops it at 0.
     */
    private void updateHeaderHeight(float delta) {
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (!refreshing) {
            // While refreshing, the text stays in its refreshing state however far the header is
            // pulled.
            headerView.setState(headerView.getVisibleHeight() > headerView.getContentHeight()
                    ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
        }
        // Keeps the list at its first row so the growing header pushes the rows down instead of
        // scrolling out of view.
        setSelection(0);
    }

    /**
     * When idle the header animates to 0; when refreshing it animates to its content height,
     * unless it is already shorter, in which case it stays: refreshing at 80 px with a 120 px
     * content keeps 80.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisibleHeight();
        int target = refreshing ? headerView.getContentHeight() : 0;
        if (refreshing && height < target) {
            target = height;
        }
        // Each frame writes the animated height into the header's layout params, which lays the
        // list out again.
        ValueAnimator animator = ValueAnimator.ofInt(height, target);
        animator.setDuration(RESET_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headerView.setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void updateFooterDistance(float delta) {
        // The pull space never goes below 0, so pushing back past the start leaves the footer at
        // rest.
        int distance = Math.max(0, footerView.getPullDistance() + (int) delta);
        footerView.setPullDistance(distance);
        if (!loading) {
            // The READY text shows once the pull exceeds the footer's content height, unless a
            // load is running.
            footerView.setState(distance > footerView.getLoadMoreDistance()
                    ? FooterView.STATE_READY : FooterView.STATE_NORMAL);
        }
    }

    private void resetFooterDistance() {
        // Always returns the pull space to 0 over RESET_DURATION, whether or not a load started.
        ValueAnimator animator = ValueAnimator.ofInt(footerView.getPullDistance(), 0);
        animator.setDuration(RESET_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                footerView.setPullDistance((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    // ------------------------------------------------------------------ header and footer

    private static TextView hintTextView(Context context) {
        // Shared text style for the header and footer hints; the size is in sp, so it follows the
        // user's font scale.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF828282);
        return textView;
    }

    /**
     * Pull-down header: its content keeps a fixed height at the bottom while the visible height
     * grows with the pull.
     */
    private static class HeaderView extends LinearLayout {
        /**
         * The states choose only the hint text and whether the spinner shows; the list tracks a
         * running refresh in its own flag.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;
        /**
         * 60 dp in pixels: the pull threshold and the height the header holds while refreshing.
         */
        private final int contentHeight;
        private final ProgressBar progressBar;
        private final TextView hintText;
        private final TextView timeText;

        HeaderView(Context context) {
            super(context);
            // The content is placed against the bottom edge, so a header shorter than its content
            // shows only the lower part of it.
            setGravity(Gravity.BOTTOM);
            // A height of 0 hides the header row until a pull gives it a height.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            float density = getResources().getDisplayMetrics().density;
            contentHeight = (int) (60 * density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(GONE);
            LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressParams.rightMargin = (int) (8 * density);
            content.addView(progressBar, progressParams);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            hintText = hintTextView(context);
            texts.addView(hintText);
            timeText = hintTextView(context);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            timeText.setVisibility(GONE);
            texts.addView(timeText);
            content.addView(texts);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            if (state == STATE_READY) {
                hintText.setText("松开刷新数据");
            } else if (state == STATE_REFRESHING) {
                hintText.setText("正在加载...");
            } else {
                hintText.setText("下拉刷新");
            }
        }

        void setTime(String time) {
            timeText.setText("上次更新时间：" + time);
            timeText.setVisibility(VISIBLE);
        }

        int getContentHeight() {
            return contentHeight;
        }

        /**
         * The visible height is the height in the row's list layout params, set in the constructor
         * and changed only through setVisibleHeight.
         */
        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Negative heights are stored as 0, which keeps a drag or animation from writing the
            // MATCH_PARENT or WRAP_CONTENT values by accident.
            params.height = Math.max(0, height);
            setLayoutParams(params);
        }
    }

    /**
     * Load-more footer; pulling up adds space under its text.
     */
    private static class FooterView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;
        private final LinearLayout content;
        private final ProgressBar progressBar;
        private final TextView hintText;
        /**
         * 50 dp in pixels: the content height while shown and the pull needed to start a load.
         */
        private final int contentHeight;

        FooterView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            float density = getResources().getDisplayMetrics().density;
            contentHeight = (int) (50 * density);
            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(GONE);
            LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressParams.rightMargin = (int) (8 * density);
            content.addView(progressBar, progressParams);
            hintText = hintTextView(context);
            content.addView(hintText);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            if (state == STATE_READY) {
                hintText.setText("松开载入更多");
            } else if (state == STATE_LOADING) {
                hintText.setText("正在加载...");
            } else {
                hintText.setText("查看更多");
            }
        }

        /**
         * Hides the content by giving it zero height and GONE, leaving the footer row in the list
         * but empty.
         */
        void show(boolean show) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = show ? contentHeight : 0;
            content.setLayoutParams(params);
            content.setVisibility(show ? VISIBLE : GONE);
        }

        int getLoadMoreDistance() {
            return contentHeight;
        }

        /**
         * Stored as the content's bottom margin, so the footer row grows by that much while the
         * text row keeps its height.
         */
        int getPullDistance() {
            return ((LayoutParams) content.getLayoutParams()).bottomMargin;
        }

        void setPullDistance(int distance) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.bottomMargin = distance;
            content.setLayoutParams(params);
        }
    }

    // ------------------------------------------------------------------ swipe menus

    /**
     * Adapter around the caller's adapter: each row view is put into a SwipeMenuLayout with the
     * menu the creator builds for the row's view type.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View oldContent = null;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                oldContent = layout.getContentView();
            } else {
                layout = new SwipeMenuLayout(getContext());
            }
            View content = adapter.getView(position, oldContent, parent);
            // The view type decides which menu the creator builds for this row.
            int viewType = adapter.getItemViewType(position);
            layout.bind(content, position, viewType);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        /**
         * Observers register on the wrapped adapter directly, so its data change notifications
         * reach the list.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * A row: the menu buttons lie at the right edge under the row content, which slides left to
     * show them.
     */
    private class SwipeMenuLayout extends FrameLayout {
        private final LinearLayout menuView;
        private View contentView;
        private SwipeMenu menu;
        /**
         * Creator the current menu was built with, compared by reference in bind to notice a
         * setMenuCreator call.
         */
        private SwipeMenuCreator builtWith;
        /**
         * Adapter position of the last bind, read at click time so a recycled row reports its
         * current item.
         */
        private int position;

        SwipeMenuLayout(Context context) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // The menu stays invisible while the content is at rest, so it neither shows nor takes
            // touches.
            menuView.setVisibility(INVISIBLE);
            // Added first, so the content added later in bind is drawn over it.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        View getContentView() {
            return contentView;
        }

        /**
         * Called on every getView: swaps in new content when the adapter returned a different
         * view, resets any slide, and rebuilds the menu only when needed.
         */
        void bind(View content, int position, int viewType) {
            this.position = position;
            if (content != contentView) {
                if (contentView != null) {
                    removeView(contentView);
                }
                // A view still attached elsewhere is detached first, since addView rejects a child
                // that already has a parent.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                contentView = content;
                ViewGroup.LayoutParams contentParams = content.getLayoutParams();
                // An exact height in the row's own params is kept; MATCH_PARENT, WRAP_CONTENT or
                // missing params become WRAP_CONTENT.
                int height = contentParams != null && contentParams.height >= 0
                        ? contentParams.height : LayoutParams.WRAP_CONTENT;
                addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            // A recycled row that was open or sliding shows closed for its new item.
            setContentTranslation(0);
            // The menu is rebuilt on the first bind, for a new view type, or after the creator
            // changed; otherwise the built buttons are reused.
            if (menu == null || menu.getViewType() != viewType || builtWith != menuCreator) {
                buildMenu(viewType);
            }
        }

        /**
         * Always starts from a fresh SwipeMenu with no buttons; with no creator the menu stays
         * empty and its width is 0.
         */
        private void buildMenu(int viewType) {
            menuView.removeAllViews();
            menu = new SwipeMenu(getContext(), viewType);
            builtWith = menuCreator;
            if (menuCreator == null) {
                return;
            }
            menuCreator.create(menu);
            float density = getResources().getDisplayMetrics().density;
            // Each item becomes a vertical button with the icon above the title, laid out left to
            // right in item order at the item's own width.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                LinearLayout button = new LinearLayout(getContext());
                button.setOrientation(LinearLayout.VERTICAL);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                if (item.getIcon() != null) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(item.getIcon());
                    button.addView(icon);
                }
                if (item.getTitle() != null) {
                    TextView title = new TextView(getContext());
                    title.setText(item.getTitle());
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(item.getTitleColor());
                    // A title size of 0 or less keeps the TextView's default size.
                    if (item.getTitleSize() > 0) {
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                    }
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (item.getIcon() != null) {
                        // The gap between icon and title applies only when both exist.
                        titleParams.topMargin = (int) (4 * density);
                    }
                    button.addView(title, titleParams);
                }
                // The index is fixed per button, while position and menu are read from the fields
                // at click time.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        // A tap always closes the row after reporting it and drops it as the open
                        // row.
                        close();
                        if (openLayout == SwipeMenuLayout.this) {
                            openLayout = null;
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        /**
         * Sum of the item widths: the drag limit and the distance open slides; 0 without a menu.
         */
        int getMenuWidth() {
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    width += item.getWidth();
                }
            }
            return width;
        }

        float getContentTranslation() {
            return contentView == null ? 0 : contentView.getTranslationX();
        }

        /**
         * Stops any slide animation first so that it cannot overwrite the drag; the menu shows
         * whenever the content is off 0.
         */
        void setContentTranslation(float translation) {
            if (contentView == null) {
                return;
            }
            contentView.animate().cancel();
            contentView.setTranslationX(translation);
            menuView.setVisibility(translation == 0 ? INVISIBLE : VISIBLE);
        }

        void open() {
            slideTo(-getMenuWidth());
        }

        void close() {
            slideTo(0);
        }

        /**
         * The menu is shown for the whole slide and hidden only at the end of a close, so it stays
         * visible while the content covers it again; without content this does nothing.
         */
        private void slideTo(final float target) {
            if (contentView == null) {
                return;
            }
            menuView.setVisibility(VISIBLE);
            contentView.animate().translationX(target).setDuration(RESET_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (target == 0) {
                                menuView.setVisibility(INVISIBLE);
                            }
                        }
                    }).start();
        }
    }
}
