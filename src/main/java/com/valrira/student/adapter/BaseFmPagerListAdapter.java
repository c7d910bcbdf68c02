/*
 * Feeds a ViewPager from a fragment list and a matching title list that may change at runtime,
 * using the state-saving base adapter. Position i maps to fragments.get(i) and titles.get(i). Both
 * lists are held by reference, so callers change them in place and then call notifyDataSetChanged.
 */
package com.valrira.student.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 数据是动态List情况用这个，数据是固定的String[]用BaseFmPagerAdapter
 */
public class BaseFmPagerListAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = null;
    private List<String> titles = null;

    public BaseFmPagerListAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone makes notifyDataSetChanged drop and rebuild each page from
        // the current lists, which is what lets inserted, removed or reordered fragments appear.
        return PagerAdapter.POSITION_NONE;
    }
}
