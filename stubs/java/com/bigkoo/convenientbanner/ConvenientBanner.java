// Stand-in for the ConvenientBanner widget (not served by any registry).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ConvenientBanner widget: a ViewPager showing one page per data item, built by
 * the holders the creator makes, with a row of indicator dots over its bottom edge.
 *
 * With looping on and more than one page, the pager runs over many copies of the pages, so that
 * it can always go on in both directions. startTurning moves to the next page at the given
 * interval (from the last page back to the first when not looping); a touch pauses the turning
 * until it ends.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** Copies of the pages the looping pager runs over. */
    private static final int LOOP_COPIES = 300;

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicatorViews = new ArrayList<ImageView>();

    private CBViewHolderCreator holderCreator;
    private List<T> datas;
    private int[] pageIndicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private boolean canTurn;
    private long autoTurningTime;
    private OnItemClickListener onItemClickListener;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            if (turning && getRealCount() > 0) {
                int next = viewPager.getCurrentItem() + 1;
                if (!isLooping() && next >= getRealCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next);
                postDelayed(turningTask, autoTurningTime);
            }
        }
    };

    /**
     * attrs only reaches the super constructor, so canLoop is not read from the layout and starts
     * true, whereas the library's widget reads its canLoop attribute.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(indicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        resetAdapter();
        return this;
    }

    /** ids[0] is the drawable of an unselected dot, ids[1] that of the selected one. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        this.pageIndicatorIds = pageIndicatorIds;
        buildIndicator();
        return this;
    }

    /**
     * align is ignored and the dots always stay centred, whereas the library's widget also accepts
     * ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT and moves the dots to that edge.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            this.canLoop = canLoop;
            resetAdapter();
        }
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            stopTurning();
        }
        this.canTurn = true;
        this.autoTurningTime = autoTurningTime;
        this.turning = true;
        postDelayed(turningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turningTask);
    }

    public boolean isTurning() {
        return turning;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                stopTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    private boolean isLooping() {
        return canLoop && getRealCount() > 1;
    }

    private void resetAdapter() {
        if (holderCreator == null) {
            return;
        }
        viewPager.setAdapter(new BannerAdapter());
        if (isLooping()) {
            viewPager.setCurrentItem(getRealCount() * (LOOP_COPIES / 2), false);
        }
        buildIndicator();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        if (pageIndicatorIds == null) {
            return;
        }
        for (int i = 0; i < getRealCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(5), 0, dp(5), 0);
            indicatorLayout.addView(dot);
            indicatorViews.add(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (pageIndicatorIds == null || getRealCount() == 0) {
            return;
        }
        int selected = viewPager.getCurrentItem() % getRealCount();
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setImageResource(pageIndicatorIds[i == selected ? 1 : 0]);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Makes a fresh holder and page view for each position shown. */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? getRealCount() * LOOP_COPIES : getRealCount();
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = position % getRealCount();
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, datas.get(realPosition));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
