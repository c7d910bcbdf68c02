/*
 * Pager whose pages are the RecyclerViews in the list, each titled from the titles array at the
 * same index. Each RecyclerView is attached to the container on instantiate and detached on
 * destroy, and serves as its own page key.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 排行榜的两页（每周之星、总榜），每页是一个 RecyclerView，标题与页面按下标对应。
 */
public class VpRankAdapter extends PagerAdapter {
    private List<RecyclerView> pages;
    private String[] titles;

    public VpRankAdapter(List<RecyclerView> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, and titles needs at least as many entries as there are pages.
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView page = pages.get(position);
        container.addView(page);
        // Returning the same RecyclerView as the key lets isViewFromObject match it by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
