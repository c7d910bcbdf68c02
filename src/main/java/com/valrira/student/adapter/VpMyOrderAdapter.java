/*
 * Fragment pager where each page is a prebuilt fragment from the list and its tab title is the
 * array entry at the same index.
 */
package com.valrira.student.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrira.student.base.BaseFragment;

import java.util.List;

/**
 * 我的订单的分类页：每个订单类型一个 Fragment，titles 与 fragments 按下标对应。
 */
public class VpMyOrderAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private String[] titles;

    public VpMyOrderAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, and titles needs at least this many entries.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it finds no fragment already added for that
        // position, so swapping list entries later may not replace a page already created.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
