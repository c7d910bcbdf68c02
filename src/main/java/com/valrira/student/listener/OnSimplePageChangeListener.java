/*
 * Abstract though it declares no abstract method, so it is used only through a subclass; any
 * callback left unoverridden ignores its arguments and returns.
 */
package com.valrira.student.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager page listener with empty callbacks, so users override only what they need.
 */
public abstract class OnSimplePageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
