/*
 * Pager over detail pages built in advance, with a titles array that can be changed. setPageTitle
 * writes the new title into the array, so later getPageTitle calls return it. It also sets the
 * text on the tab that already exists at that position.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valrira.student.view.TabLayout.TabLayout;

import java.util.List;

/**
 * 视频详情页的分页（简介、目录、提问等），页面由详情页预先建好。
 * setPageTitle 可在加载数据后改写某一页的标题，例如把提问数写进标题。
 */
public class VpVideoDetailAdapter extends PagerAdapter {
    private List<View> pageViews;
    private String[] titles;

    public VpVideoDetailAdapter(List<View> pageViews, String[] titles) {
        this.pageViews = pageViews;
        this.titles = titles;
    }

    /**
     * 修改第 position 页的标题，并同步更新已绑定 TabLayout 上对应的标签文字
     */
    public void setPageTitle(Context context, TabLayout tabLayout, int position, String title) {
        // Writes into the caller's array, since the adapter holds it by reference. position must
        // be within it or this throws ArrayIndexOutOfBoundsException.
        titles[position] = title;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // If there is no tab at that index, only the stored title changes.
        if (tab != null) {
            tab.setText(title);
        }
    }

    @Override
    public int getCount() {
        // Requires a non-null list, and titles must cover every page.
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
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
