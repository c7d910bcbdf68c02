/*
 * Changes how long a ViewPager's page-change animation lasts. It uses reflection to replace the
 * pager's private mScroller field with a Scroller that ignores any duration it is asked for and
 * always uses a fixed one.
 */
package com.obvimex.libutil;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager 工具类
 */
public class ViewPagerUtil {

    /**
     * 设置 ViewPager 翻页动画时长（毫秒），替换其内部的 Scroller
     */
    public static void setViewPagerScroller(ViewPager viewPager, int duration) {
        try {
            // Relies on ViewPager's private field name; if the field is not found, the exception
            // is printed and the pager keeps its own scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // Affects only this pager instance; its original scroller is discarded.
            scrollerField.set(viewPager, new FixedSpeedScroller(viewPager.getContext(),
                    new DecelerateInterpolator(), duration));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 固定时长的 Scroller
     */
    private static class FixedSpeedScroller extends Scroller {

        private final int duration;

        FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Replaces the duration ViewPager computes from the swipe distance, so with 600 every
            // page change takes 600 ms whatever the distance.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument form also uses the fixed duration instead of Scroller's default.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
