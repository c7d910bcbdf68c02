/*
 * All movement runs through one signed offset: positive means the header is pulled into view,
 * negative means the content is pushed up over the footer, and applyOffset translates content,
 * header and footer from it. dispatchTouchEvent turns vertical drags into offset changes and
 * cancels the child's gesture while dragging. release then chooses between refresh, load-more or
 * sliding back, and animateOffsetTo drives the slides. The refreshing, loading and loadComplete
 * flags gate every start, and a RecyclerView with an adapter footer gets scroll and attach
 * listeners that start load-more from the list itself.
 */
package com.valrira.student.view.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.view.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Pull-to-refresh and load-more container around one content view (RecyclerView, ScrollView,
 * XScrollView, ListView, ...), given as its only child in the layout.
 * <p>
 * Pulling down while the content is at its top moves the content down and shows a header; released
 * beyond the header's height it starts a refresh (onRefresh() and onRefresh(true)), which lasts
 * until stopRefresh. Load-more needs setPullLoadEnable(true): for a RecyclerView whose
 * BaseRecyclerAdapter has a footer (setCustomLoadMoreView) the load starts when the footer scrolls
 * into view (setAutoLoadMore(true)) or when the finger lets go while it is in view
 * (enableReleaseToLoadMore); for other content, pulling up at the bottom past the footer's height
 * and letting go starts it. onLoadMore(false) is called, and the load lasts until stopLoadMore or
 * setLoadComplete(true) (no more data).
 */
public class XRefreshView extends FrameLayout {
    /**
     * Finger movement is divided by this before it moves the offset, so the pull moves less than
     * the finger.
     */
    private static final float DRAG_RATIO = 1.8f;
    private static final long SCROLL_BACK_DURATION = 250;

    private View contentView;
    private HeaderView headerView;
    private XRefreshViewFooter ownFooter;
    private XRefreshViewListener listener;
    private int headerHeight;
    private int footerHeight;
    /**
     * Positive: header pulled down by that many px; negative: content pushed up; 0: at rest.
     */
    private int offset = 0;
    private ValueAnimator offsetAnimator;

    private boolean refreshing = false;
    private boolean loading = false;
    private boolean loadComplete = false;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean releaseToLoadMore = true;
    private boolean pullUpWhenLoadCompleted = false;
    private boolean recyclerViewPullUp = true;
    private boolean moveFootWhenDisablePullLoadMore = true;
    private boolean moveForHorizontal = false;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private float lastMoveDy;
    /**
     * Keeps the fractional part of each scaled move so that slow drags still add up to whole
     * pixels.
     */
    private float dragRemainder;
    /**
     * Set once the finger passes the touch slop along either axis; until then moves go to the
     * content unchanged.
     */
    private boolean directionDecided;
    private boolean horizontalMove;
    private boolean dragging;
    private RecyclerView observedRecyclerView;

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /**
     * XRefreshViewListener with empty methods, to override only the needed ones.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    /**
     * Older form of the listener: onRelease tells whether the finger was moving down.
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(boolean isPullDown);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 60 dp and 50 dp: at density 3 the header is 180 px and the footer 150 px.
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first child from the layout, taken before the header and footer
        // are added; because those two are added later, they are drawn above the content.
        contentView = getChildAt(0);
        headerView = new HeaderView(getContext());
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP);
        addView(headerView, headerParams);
        ownFooter = new XRefreshViewFooter(getContext());
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM);
        addView(ownFooter, footerParams);
        ownFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore()) {
                    startLoadMore();
                }
            }
        });
        // This sets the initial placement: at offset 0 the header sits just above the top edge and
        // the footer just below the bottom edge.
        applyOffset();
        if (contentView instanceof RecyclerView) {
            observeRecyclerView((RecyclerView) contentView);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * Only the four callbacks of the older interface are forwarded; onRefresh(boolean) stays the
     * empty method of SimpleXRefreshListener, and a positive last move counts as a pull down.
     */
    public void setXRefreshViewListener(final RefreshListener refreshListener) {
        this.listener = new SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListener.onRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                refreshListener.onLoadMore(isSilence);
            }

            @Override
            public void onRelease(float direction) {
                refreshListener.onRelease(direction > 0);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                refreshListener.onHeaderMove(headerMovePercent, offsetY);
            }
        };
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The adapter footer, if there is one, is shown or hidden and gains or loses its click
        // listener to match.
        syncAdapterFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    /**
     * Whether a RecyclerView with a footer in its adapter can also be pulled up at its bottom.
     */
    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    /**
     * Whether the content can still be pulled up at its bottom while load-more is disabled.
     */
    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
        moveFootWhenDisablePullLoadMore = move;
    }

    /**
     * When true, a mostly sideways drag is left entirely to the content (e.g. a horizontal list
     * inside it), and never pulls the header.
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /**
     * Ends the refresh: the header goes back up.
     */
    public void stopRefresh() {
        refreshing = false;
        headerView.setState(HeaderView.STATE_DONE);
        // The header only slides back if it is still out; the state text changes either way.
        if (offset > 0) {
            animateOffsetTo(0);
        }
    }

    /**
     * Ends the refresh after delayMillis milliseconds.
     */
    public void stopRefresh(long delayMillis) {
        // Calls stopRefresh later through postDelayed on this view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, delayMillis);
    }

    /**
     * Ends a load-more; with hideFooter the list footer is hidden until it scrolls into view again.
     */
    public void stopLoadMore(boolean hideFooter) {
        loading = false;
        XRefreshViewFooter footer = getAdapterFooter();
        if (footer != null) {
            // With all data loaded, the footer shows its complete state instead of being hidden.
            if (loadComplete) {
                footer.onStateComplete();
            } else {
                footer.onStateNormal();
                if (hideFooter) {
                    footer.show(false);
                }
            }
        }
        if (loadComplete) {
            ownFooter.onStateComplete();
        } else {
            ownFooter.onStateNormal();
        }
        // Slides the content back down if it was held up to show the own footer during the load.
        if (offset < 0) {
            animateOffsetTo(0);
        }
    }

    /**
     * Marks that all data is loaded (no further load-more) or clears that mark.
     */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        if (hasComplete) {
            loading = false;
            ownFooter.onStateComplete();
        } else {
            ownFooter.onStateNormal();
        }
        XRefreshViewFooter footer = getAdapterFooter();
        if (footer != null) {
            // The adapter footer's visibility follows pullLoadEnable, not the complete flag.
            footer.show(pullLoadEnable);
            if (hasComplete) {
                footer.onStateComplete();
            } else {
                footer.onStateNormal();
            }
        }
        // Clearing the complete mark leaves the offset alone; setting it also pulls the content
        // back.
        if (hasComplete && offset < 0) {
            animateOffsetTo(0);
        }
    }

    // ------------------------------------------------------------------ content helpers

    private XRefreshViewFooter getAdapterFooter() {
        // Only a RecyclerView whose adapter is a BaseRecyclerAdapter with an XRefreshViewFooter as
        // its custom load-more view counts as having a list footer; everything else uses the own
        // footer.
        if (contentView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) contentView).getAdapter();
            if (adapter instanceof BaseRecyclerAdapter) {
                View footer = ((BaseRecyclerAdapter) adapter).getCustomLoadMoreView();
                if (footer instanceof XRefreshViewFooter) {
                    return (XRefreshViewFooter) footer;
                }
            }
        }
        return null;
    }

    private void syncAdapterFooter() {
        XRefreshViewFooter footer = getAdapterFooter();
        if (footer != null) {
            footer.show(pullLoadEnable);
            // A new click listener is set on each sync; with load-more off the listener is
            // removed, so taps do nothing.
            footer.setOnClickListener(pullLoadEnable ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canLoadMore()) {
                        startLoadMore();
                    }
                }
            } : null);
        }
    }

    private boolean canLoadMore() {
        // Load-more never starts during another load, during a refresh, or after all data is
        // marked loaded.
        return pullLoadEnable && !loading && !loadComplete && !refreshing;
    }

    private boolean isAdapterFooterVisible() {
        XRefreshViewFooter footer = getAdapterFooter();
        // The footer must be attached to the content itself; a detached footer, or one held
        // elsewhere, never counts as visible.
        if (footer == null || footer.getParent() != contentView) {
            return false;
        }
        RecyclerView recyclerView = (RecyclerView) contentView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // With a LinearLayoutManager, visible means the last adapter position is on screen;
            // other managers fall back to the footer's isShown.
            return last == recyclerView.getAdapter().getItemCount() - 1;
        }
        return footer.isShown();
    }

    private void observeRecyclerView(RecyclerView recyclerView) {
        // Called from onFinishInflate and from every dispatchTouchEvent; the identity check keeps
        // the listeners from being added twice to the same RecyclerView.
        if (observedRecyclerView == recyclerView) {
            return;
        }
        observedRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The footer view can be detached and reattached as the list scrolls, so on each
                // attach its visibility, click listener and state are brought back in line with
                // the current flags.
                if (view == getAdapterFooter()) {
                    syncAdapterFooter();
                    if (loadComplete) {
                        ((XRefreshViewFooter) view).onStateComplete();
                    } else if (loading) {
                        ((XRefreshViewFooter) view).onStateLoading();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling toward the end (dy > 0), with the footer on screen and a load
                // allowed, gets a reaction.
                if (dy <= 0 || !isAdapterFooterVisible() || !canLoadMore()) {
                    return;
                }
                XRefreshViewFooter footer = getAdapterFooter();
                footer.show(true);
                // In auto mode the load starts at once; otherwise the footer shows its ready state
                // and waits for release.
                if (autoLoadMore) {
                    startLoadMore();
                } else {
                    footer.onStateReady();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Returns while the finger is still dragging, in auto mode (onScrolled already
                // handled it), or when no load may start.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || autoLoadMore || !canLoadMore()) {
                    return;
                }
                // The finger has let go.
                if (releaseToLoadMore && isAdapterFooterVisible()) {
                    startLoadMore();
                } else if (getAdapterFooter() != null) {
                    // If the footer scrolled out before release, its ready state is cleared.
                    getAdapterFooter().onStateNormal();
                }
            }
        });
    }

    private boolean canContentScrollUp() {
        return contentView != null && contentView.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    /**
     * Whether the content may be pulled up at its bottom now.
     */
    private boolean canPullUp() {
        // The pull-up rules apply in order. Never during a refresh or load. After all data is
        // loaded, only with pullUpWhenLoadCompleted. With load-more off, as
        // moveFootWhenDisablePullLoadMore says. With a list footer, as recyclerViewPullUp says.
        // Otherwise the pull is allowed.
        if (refreshing || loading) {
            return false;
        }
        if (loadComplete && !pullUpWhenLoadCompleted) {
            return false;
        }
        if (!pullLoadEnable) {
            return moveFootWhenDisablePullLoadMore;
        }
        if (getAdapterFooter() != null) {
            return recyclerViewPullUp;
        }
        return true;
    }

    // ------------------------------------------------------------------ offset

    private void setOffset(int newOffset) {
        if (newOffset == offset) {
            return;
        }
        int oldOffset = offset;
        offset = newOffset;
        applyOffset();
        // onHeaderMove reports only header offsets, as fraction = offset / headerHeight; for
        // example, 90 px of 180 gives 0.5. When the offset crosses from positive to negative, a
        // final 0 is reported, and further negative moves report nothing.
        if (listener != null && (offset >= 0 || oldOffset > 0)) {
            listener.onHeaderMove(Math.max(offset, 0) / (double) headerHeight, Math.max(offset, 0));
        }
    }

    private void applyOffset() {
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        // The header rides at offset - headerHeight, so it is fully in view exactly when the
        // offset reaches headerHeight; likewise the footer is fully visible at -footerHeight.
        headerView.setTranslationY(offset - headerHeight);
        ownFooter.setTranslationY(footerHeight + offset);
    }

    private void animateOffsetTo(int target) {
        // A new slide replaces a running one and starts from the current offset, so there is no
        // jump.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        offsetAnimator = ValueAnimator.ofInt(offset, target);
        offsetAnimator.setDuration(SCROLL_BACK_DURATION);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((int) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setState(HeaderView.STATE_REFRESHING);
        // The header stays held at its full height until stopRefresh slides it back.
        animateOffsetTo(headerHeight);
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    private void startLoadMore() {
        loading = true;
        XRefreshViewFooter footer = getAdapterFooter();
        if (footer != null) {
            footer.show(true);
            footer.onStateLoading();
        }
        ownFooter.onStateLoading();
        if (listener != null) {
            // Loads started here are never silent: isSilence is always false.
            listener.onLoadMore(false);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (contentView instanceof RecyclerView) {
            observeRecyclerView((RecyclerView) contentView);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                lastMoveDy = 0;
                dragRemainder = 0;
                directionDecided = false;
                horizontalMove = false;
                dragging = false;
                // A touch stops a slide back to rest, so the finger can catch the content; while a
                // refresh or load is running, its slide keeps going.
                if (offsetAnimator != null && offsetAnimator.isRunning() && !refreshing && !loading) {
                    offsetAnimator.cancel();
                }
                super.dispatchTouchEvent(ev);
                // DOWN is always consumed, so the rest of the gesture reaches this container even
                // when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                if (dy != 0) {
                    // Remembers the last nonzero move so that release can report which way the
                    // finger was going.
                    lastMoveDy = dy;
                }
                if (!directionDecided) {
                    float totalDx = Math.abs(ev.getX() - downX);
                    float totalDy = Math.abs(y - downY);
                    if (totalDx > touchSlop || totalDy > touchSlop) {
                        directionDecided = true;
                        // A sideways drag is only left to the content when moveForHorizontal is
                        // on; otherwise any decided gesture can pull.
                        horizontalMove = moveForHorizontal && totalDx > totalDy;
                    }
                }
                if (horizontalMove || (!directionDecided && !dragging)) {
                    return super.dispatchTouchEvent(ev);
                }
                // Example: two moves of 5 px give 2.78 (step 2, remainder 0.78) and then 3.56
                // (step 3, remainder 0.56), so no distance is lost to rounding.
                float scaled = dy / DRAG_RATIO + dragRemainder;
                int step = (int) scaled;
                dragRemainder = scaled - step;
                // The header is pulled only when no refresh is running, and a fresh pull needs a
                // downward step with the content already at its top.
                if (!refreshing && (offset > 0 || (step > 0 && offset == 0 && !canContentScrollUp()))) {
                    // pulling the header down
                    startDragging(ev);
                    // Clamped at 0, so a header pull never turns into a pull-up within this
                    // branch.
                    setOffset(Math.max(offset + step, 0));
                    // Ready once the header is fully out; releasing then starts a refresh.
                    headerView.setState(offset >= headerHeight ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
                    return resumeContentIfBack(ev);
                }
                // Once the content is held up it keeps following the finger; a fresh pull-up needs
                // an upward step, the content at its bottom, and canPullUp.
                if (offset < 0 || (step < 0 && offset == 0 && !canContentScrollDown() && canPullUp())) {
                    // pulling the content up at its bottom
                    startDragging(ev);
                    setOffset(Math.min(offset + step, 0));
                    // The own footer's ready/normal state is tracked only when there is no list
                    // footer and a load may start.
                    if (pullLoadEnable && getAdapterFooter() == null && canLoadMore()) {
                        if (-offset >= footerHeight) {
                            ownFooter.onStateReady();
                        } else {
                            ownFooter.onStateNormal();
                        }
                    }
                    return resumeContentIfBack(ev);
                }
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag of the container ends here, and the child gets nothing more because it
                // was cancelled when the drag began.
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDragging(MotionEvent ev) {
        if (!dragging) {
            dragging = true;
            // The content stops handling this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // Sent through super once per drag, so the child drops the press or scroll it started
            // before the pull took over.
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    }

    /**
     * Once the content is back in place the rest of the gesture goes to it again, as a new touch.
     */
    private boolean resumeContentIfBack(MotionEvent ev) {
        if (offset == 0 && dragging) {
            dragging = false;
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.dispatchTouchEvent(down);
            down.recycle();
        }
        return true;
    }

    private void release() {
        if (listener != null) {
            // lastMoveDy is the last nonzero finger step, positive when moving down.
            listener.onRelease(lastMoveDy);
        }
        if (offset > 0) {
            // Beyond the full header height a refresh starts; short of it, the header slides back
            // without refreshing.
            if (!refreshing && offset >= headerHeight) {
                startRefresh();
            } else if (refreshing) {
                animateOffsetTo(headerHeight);
            } else {
                headerView.setState(HeaderView.STATE_NORMAL);
                animateOffsetTo(0);
            }
        } else if (offset < 0) {
            // A load through the own footer needs the same checks as during the drag, plus a pull
            // of at least the footer height; the content is then held at -footerHeight until
            // stopLoadMore.
            if (pullLoadEnable && getAdapterFooter() == null && canLoadMore() && -offset >= footerHeight) {
                animateOffsetTo(-footerHeight);
                startLoadMore();
            } else {
                animateOffsetTo(0);
            }
        }
    }

    /**
     * Refresh header: a line of text, with a spinner while refreshing.
     */
    private static class HeaderView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;
        private final ProgressBar progressBar;
        private final TextView hintText;
        /**
         * -1 matches no state, so the constructor's first setState always applies.
         */
        private int state = -1;

        HeaderView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressParams.rightMargin = (int) (8 * density);
            addView(progressBar, progressParams);
            hintText = new TextView(context);
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            hintText.setTextColor(0xFF828282);
            addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        void setState(int newState) {
            if (state == newState) {
                return;
            }
            state = newState;
            // The spinner shows only while refreshing, and each state has its own fixed hint text.
            progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            switch (newState) {
                case STATE_READY:
                    hintText.setText("松开刷新");
                    break;
                case STATE_REFRESHING:
                    hintText.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    hintText.setText("刷新完成");
                    break;
                default:
                    hintText.setText("下拉刷新");
                    break;
            }
        }
    }
}
