/*
 * Serves a ViewPager from a fixed list of prebuilt page views, with a tab title for each page.
 * Pages are added to and removed from the container, not created, and each view is its own key in
 * isViewFromObject.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VpLiveCourseAdapter extends PagerAdapter {
    private List<View> pageViews;
    private String[] tabTitles;

    public VpLiveCourseAdapter(List<View> pageViews, String[] tabTitles) {
        this.pageViews = pageViews;
        this.tabTitles = tabTitles;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles needs an entry for each index of pageViews, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return tabTitles[position];
    }
}
