/*
 * Feeds a fixed list of fragments and optional titles to a view pager, answering count, item and
 * title queries by index into the two lists supplied at construction.
 */
package com.valrira.student.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyPagerStateAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList = null ;
    private String [] pageTitles = null ;
    public MyPagerStateAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] pageTitles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // When a title array is given, it needs an entry for every page index or this throws; with
        // no array, every title is null.
        return pageTitles != null ? pageTitles[position] : null;
    }
}
