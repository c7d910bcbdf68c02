/*
 * Wraps one scrollable child (an AdapterView, ScrollView or RecyclerView) between an inflated
 * header and footer, so the user can drag past either end to start a refresh or a load-more. The
 * header's top margin is the single position value: -headerHeight at rest, 0 with the header fully
 * shown, and -(headerHeight + footerHeight) with the footer fully shown. onInterceptTouchEvent
 * asks canPull whether the content sits at an edge, which also records pullDirection. onTouchEvent
 * then moves the margin through moveHeader and, on release, either starts a refresh and calls the
 * matching listener or snaps back. The caller must end each refresh with onHeaderRefreshComplete
 * or onFooterRefreshComplete, because canPull refuses every pull while either state is
 * STATE_REFRESHING.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;

import java.util.Date;

public class PullToRefreshView extends LinearLayout {
    private static final String LOG_TAG = "PullToRefreshView";
    //状态
    private static final int STATE_PULL = 2;
    //状态
    private static final int STATE_RELEASE = 3;
    //状态
    private static final int STATE_REFRESHING = 4;
    //页脚
    private static final int DIRECTION_FOOTER = 0;
    //页眉
    private static final int DIRECTION_HEADER = 1;
    /**
     * Set only by canPull when it returns true, and kept until the next successful canPull;
     * moveHeader and onTouchEvent both branch on it.
     */
    private int pullDirection;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    private OnFooterRefreshListener footerRefreshListener;

    private OnHeaderRefreshListener headerRefreshListener;
    /**
     * Raw screen Y of the last handled event. It is set on ACTION_DOWN in onInterceptTouchEvent
     * and after each move in onTouchEvent, so each move's delta is measured from the previous
     * event.
     */
    private int lastTouchY;
    
    private PullToRefreshView.OnPullListener pullListener;
    private PullToRefreshView.OnPullHalfListener pullHalfListener;
    /**
     * 是否启用头部下拉刷新数据功能
     */
    private boolean enablePullTorefresh = true;

    /**
     * 是否启用加载更多数据操作
     */
    private boolean enablePullLoadMore = true;

    /**
     * While true, onTouchEvent consumes every event without moving the header or footer.
     */
    private boolean touchLocked;
    private View headerView;
    private View footerView;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private RecyclerView recyclerView;
    /**
     * Measured once, when the view is added and before layout; every margin threshold in this
     * class is built from it and footerHeight.
     */
    private int headerHeight;
    private int footerHeight;
    private RelativeLayout headerContainer;
    private ImageView headerImage;
    private ImageView footerImage;
    private TextView footerText;
    private TextView headerText;
    private ProgressBar footerProgress;
    private LayoutInflater layoutInflater;

    /**
     * Both start at 0, which matches none of the STATE constants, until the first pull or refresh
     * sets them.
     */
    private int headerState;
    private int footerState;

    /**
     * 刷新动画
     */
    private AnimationDrawable headerAnimation = null;
    /**
     * The header is added here, before the inflater adds the XML children, so the header becomes
     * child 0.
     */
    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    /**
     * Inflates the footer without attaching it and measures it to learn footerHeight. It then
     * appends the footer as the last child; because this runs from onFinishInflate, the footer
     * lands after the XML children.
     */
    private void addFooterView(){
        footerView = layoutInflater.inflate(R.layout.refresh_footer, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        measureChild(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, params);
    }

    /**
     * 添加下拉刷新的页眉
     */
    private void addHeaderView() {
        headerView = layoutInflater.inflate(R.layout.refresh_header, this, false);
        headerContainer = (RelativeLayout) headerView.findViewById(R.id.pull_to_refresh_header);
        // Gives the header the same background drawable as this layout, as the View constructor
        // applied it from the attributes.
        headerContainer.setBackground(getBackground());
        headerImage = (ImageView) headerView.findViewById(R.id.image_refreshing);
        headerImage.setBackgroundResource(R.drawable.refresh_header);
        // The cast needs the refresh_header drawable to be an animation list; headerRefreshing
        // starts it and onHeaderRefreshComplete stops it.
        headerAnimation = (AnimationDrawable) headerImage.getBackground();
        measureChild(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative top margin equal to the header's height hides it above the top edge at rest.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    /**
     * 移动页眉
     */
    private int moveHeader(int deltaY) {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        // Only 30% of the finger movement is applied. For example, from a margin of -100 a 50 px
        // drag down gives -100 + 15 = -85.
        float pullDistance = topMargin + deltaY * 0.3f;
        // In footer mode, a downward drag is ignored once the margin is back at -headerHeight or
        // above, so the header cannot slide into view during a load-more pull.
        if (deltaY > 0 && pullDirection == DIRECTION_FOOTER && Math.abs(topMargin) <= headerHeight) {
            return layoutParams.topMargin;
        }
        // In header mode, an upward drag is ignored once the margin is at or below -headerHeight,
        // so the header stops at its hidden position instead of revealing the footer.
        if (deltaY < 0 && pullDirection == DIRECTION_HEADER && Math.abs(layoutParams.topMargin) >= headerHeight) {
            return layoutParams.topMargin;
        }
        // The int cast truncates toward zero, so -84.7 becomes -84.
        layoutParams.topMargin = (int) pullDistance;
        headerView.setLayoutParams(layoutParams);
        invalidate();
        // Returns the margin after the move, or the unchanged margin when a guard above blocked
        // it.
        return layoutParams.topMargin;
    }

    /**
     * 更新页脚状态
     */
    private void updateFooterState(int deltaY) {
        // The footer is fully exposed once the margin reaches -(headerHeight + footerHeight). With
        // a 100 px header and a 60 px footer that is a margin of -160 or less; the switch to
        // STATE_RELEASE happens only on the first crossing.
        int topMargin = moveHeader(deltaY);
        if (Math.abs(topMargin) >= headerHeight + footerHeight && footerState != STATE_RELEASE) {
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerImage.clearAnimation();
            footerImage.startAnimation(rotateUpAnimation);
            footerState = STATE_RELEASE;
        } else if (Math.abs(topMargin) < headerHeight + footerHeight) {
            footerImage.clearAnimation();
            footerImage.startAnimation(rotateUpAnimation);
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = STATE_PULL;
        }
    }

    /**
     * Pins the margin at the full-footer position so the footer stays visible, swaps the arrow for
     * the progress bar, and only then calls the listener. onFooterRefreshComplete undoes each of
     * these steps.
     */
    private void startFooterRefreshing() {
        this.footerState = STATE_REFRESHING;
        this.setHeaderTopMargin(-(headerHeight + footerHeight));
        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * 更新页眉状态
     */
    private void updateHeaderState(int deltaY) {
        int topMargin = moveHeader(deltaY);
        // A margin of 0 or more means the header is fully shown, and releasing from there starts a
        // refresh. A margin of exactly -headerHeight leaves the state as it was.
        if (topMargin >= 0 && headerState != STATE_RELEASE) {
            headerState = STATE_RELEASE;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            headerState = STATE_PULL;
        }
    }

    /**
     * 初始化刷新动画
     */
    private void initAnimations() {
        // Both rotations turn about the view's centre in 250 ms and keep their end angle because
        // of setFillAfter.
        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(250);
        rotateDownAnimation.setFillAfter(true);
        // addHeaderView uses the inflater, so it must be set before that call.
        layoutInflater = LayoutInflater.from(getContext());
        addHeaderView();
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    /**
     * 查找可滚动的孩子
     */
    private void findScrollableChild() {
        // Three children is the minimum: the header added in the constructor, at least one XML
        // child, and the footer appended just before this call.
        int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        // The last child is the footer, so the loop stops before it. When several children match
        // one type, the last match wins.
        for (int i = 0; i < count - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
            if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
            }
        }
        if (adapterView == null && scrollView == null && recyclerView == null) {
            throw new IllegalArgumentException("must contain a AdapterView, ScrollView or RecyclerView in this layout!");
        }
    }

    /**
     * 可以拉吗？
     */
    private boolean canPull(int deltaY) {
        // No new pull may start while a refresh is running; the matching complete method clears
        // the state.
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING)
            return false;
        if (adapterView != null) {
            // 从头部往下拉
            if (deltaY > 0) {
                if (!enablePullTorefresh)
                    return false;
                View child = adapterView.getChildAt(0);
                if (child == null) {
                    // 如果AdapterView中没有任何数据，不能拉
                    return false;
                }
                // The list counts as at the top when its first item is position 0 and that item's
                // top is exactly 0.
                if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                    pullDirection = DIRECTION_HEADER;
                    return true;
                }
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                // With a top of 12 and a padding of 8 the gap is 4, so a header pull is allowed.
                // The absolute gap is used, so an item sitting above the padding also counts.
                if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 11) {//第一个条目和刷新头的距离不大于11时才能刷新
                    pullDirection = DIRECTION_HEADER;
                    return true;
                }
            } else if (deltaY < 0) {// 向上拉
                if (!enablePullLoadMore)
                    return false;
                View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (lastChild == null) {
                    // 如果AdapterView中没有任何数据，不能拉
                    return false;
                }
                // The list counts as at the bottom only when the last visible item is the
                // adapter's last item and its bottom edge lies within this layout's height.
                if (lastChild.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                    pullDirection = DIRECTION_FOOTER;
                    return true;
                }
            }
        }
        // Unlike the other two branches, this one does not check the enable flags; onTouchEvent
        // checks them before moving anything.
        if (scrollView != null) {
            // 子视图
            View child = scrollView.getChildAt(0);
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullDirection = DIRECTION_HEADER;
                return true;
            } else if (deltaY < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
                pullDirection = DIRECTION_FOOTER;
                return true;
            }
        }
        if (recyclerView != null) {
            if (deltaY > 0) {
                if (!enablePullTorefresh)
                    return false;
                View child = recyclerView.getChildAt(0);
                if (child == null) {
                    return false;
                }
                // canScrollVertically(-1) is false when the list cannot scroll further up, which
                // means its top is showing.
                if (!recyclerView.canScrollVertically(-1)) {
                    pullDirection = DIRECTION_HEADER;
                    return true;
                }
            } else if (deltaY < 0) {// 上拉
                if (!enablePullLoadMore) {
                    return false;
                }
                View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (lastChild == null) {
                    // 如果RecyclerView中没有任何数据，不能拉
                    return false;
                }
                // canScrollVertically(1) is false when the list's end is showing.
                if (!recyclerView.canScrollVertically(1)) {
                    pullDirection = DIRECTION_FOOTER;
                    return true;
                }
            }
        }
        // A delta of 0, or content that is not at the matching edge, starts no pull.
        return false;
    }

    /**
     * 测量孩子
     */
    private void measureChild(View child) {
        // Measures a view that has not been laid out yet, so its natural height can be read. A
        // view without layout params is treated as match-parent wide and wrap-content high.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec = 0;
        // Only a fixed positive height is measured exactly. MATCH_PARENT, WRAP_CONTENT and 0 all
        // fall to UNSPECIFIED, which lets the view report its content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 设置页眉顶边距
     */
    private void setHeaderTopMargin(int topMargin) {
        // Every position change goes through the header's margin; invalidate requests a redraw
        // once the new params are set.
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        headerView.setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * 页眉刷新
     */
    public void headerRefreshing() {
        // Public, so a caller can show the header and start a refresh without a drag.
        // STATE_REFRESHING is set first, which blocks new pulls in canPull.
        headerState = STATE_REFRESHING;
        setHeaderTopMargin(0);
        headerAnimation.start();
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * 判断是否启用加载更多数据功能
     * @return true ，如果启用加载更多数据功能，否则false
     */
    public boolean isEnablePullLoadMoreDataStatus() {
        return enablePullLoadMore;
    }

    public boolean isEnablePullTorefresh() {
        return enablePullTorefresh;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The footer must be appended before the scan, because findScrollableChild counts it and
        // skips the last child.
        addFooterView();
        findScrollableChild();
    }
    public void onFooterRefreshComplete() {
        // Restores the resting margin and the arrow image that startFooterRefreshing removed, and
        // sets STATE_PULL so canPull accepts pulls again.
        setHeaderTopMargin(-headerHeight);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.mipmap.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = STATE_PULL;
    }
    public void onFooterRefreshComplete(int count) {
        // A count of 0 or less hides the footer with GONE, and any positive count shows it.
        // footerHeight keeps its measured value either way.
        if(count>0) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        setHeaderTopMargin(-headerHeight);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.mipmap.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = STATE_PULL;
    }

    /**
     * 页面刷新完成
     */
    public void onHeaderRefreshComplete() {
        // Hides the header again, unblocks pulls and stops the frame animation, then passes a
        // local timestamp label to setLastUpdated.
        setHeaderTopMargin(-headerHeight);
        headerState = STATE_PULL;
        headerAnimation.stop();
        setLastUpdated("最近更新:"+new Date().toLocaleString());
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        // The given label is passed first; the no-argument version then calls setLastUpdated again
        // with a timestamp.
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, so the deltas are not affected by this view moving
        // while it is pulled.
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 设置Y轴坐标
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:// 下拉、上拉
                // Returning true takes the gesture from the child, so the remaining events go to
                // onTouchEvent. lastTouchY is not updated here, so the first delta there is
                // measured from the down point.
                int deltaY = y - lastTouchY;
                if (canPull(deltaY)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLocked) {
            return true;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指按下
                break;
            case MotionEvent.ACTION_MOVE:// 移动中
                int deltaY = y - lastTouchY;
                // pullDirection still holds the value from the canPull call that intercepted this
                // gesture.
                if (pullDirection == DIRECTION_HEADER) {
                    if (enablePullTorefresh) { //启用下拉刷新功能，就更新页眉
                        updateHeaderState(deltaY);
                        if (pullListener != null){
                            pullListener.onPull();
                        }
                    }
                } else if (pullDirection == DIRECTION_FOOTER) {
                    if (enablePullLoadMore) { //启用上拉加载功能，就更新页脚
                        updateFooterState(deltaY);
                    }
                }
                // Storing the new Y makes the next delta incremental instead of measured from the
                // down point.
                lastTouchY = y;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:// 手指离开
            case MotionEvent.ACTION_CANCEL:
                // The release point decides the outcome. The header refreshes only from a margin
                // of 0 or more, and the footer only from -(headerHeight + footerHeight) or below;
                // otherwise the margin snaps back to -headerHeight.
                int topMargin = getHeaderTopMargin();
                if (pullDirection == DIRECTION_HEADER) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                        // onPullhalf is called only when a header pull ends short of the refresh
                        // point.
                        if (pullHalfListener != null){
                            pullHalfListener.onPullhalf();
                        }
                    }
                } else if (pullDirection == DIRECTION_FOOTER) {
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        startFooterRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
    public void setEnablePullLoadMoreDataStatus(boolean enablePullLoadMoreDataStatus) {
        enablePullLoadMore = enablePullLoadMoreDataStatus;
    }
    public void setEnablePullTorefresh(boolean enablePullTorefresh) {
        this.enablePullTorefresh = enablePullTorefresh;
    }
    /**
     * Replaces the background that addHeaderView copied from this layout.
     */
    public void setHeaderViewBg(int color){
        headerContainer.setBackgroundColor(color);
    }
    /**
     * 设置页脚刷新监听器
     */
    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        this.footerRefreshListener = footerRefreshListener;
    }
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.headerRefreshListener = headerRefreshListener;
    }
    public void setOnPullHalfListener(PullToRefreshView.OnPullHalfListener onPullHalfListener) {
        this.pullHalfListener = onPullHalfListener;
    }
    public void setOnPullListener(PullToRefreshView.OnPullListener onpullListener) {
        this.pullListener = onpullListener;
    }

    /**
     * 页脚刷新监听器接口
     */
    public interface OnFooterRefreshListener {
        public void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * 页眉刷新监听器接口
     */
    public interface OnHeaderRefreshListener {
        public void onHeaderRefresh(PullToRefreshView view);
    }


    /**
     * onPull is called on every move of a header pull while pull-to-refresh is enabled, after the
     * header has moved.
     */
    public interface OnPullListener {
        public void onPull();
    }
    public interface OnPullHalfListener {
        public void onPullhalf();
    }

    public void setLastUpdated(CharSequence lastUpdated) {

    }


    public PullToRefreshView(Context context) {
        super(context);
        initAnimations();
    }

}
