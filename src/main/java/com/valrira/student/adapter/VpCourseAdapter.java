/*
 * Pager over module pages whose view and title lists are held by reference. getItemPosition looks
 * each existing page up in the current views list. After the caller edits the lists and calls
 * notifyDataSetChanged, pages still present move to their new index and missing ones are removed.
 * titles must line up with views by index.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 课程中心按模块分页：titles 与 views 一一对应，两个列表由页面持有并原地更新，
 * 更新后调用 notifyDataSetChanged。
 */
public class VpCourseAdapter extends PagerAdapter {
    private List<String> titles;
    private List<View> views;

    public VpCourseAdapter(Context context, List<String> titles, List<View> views) {
        this.titles = titles;
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count comes from views only, so titles must have at least as many entries.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 页面列表被整体替换后，不在列表中的旧页面需要被移除
        int index = views.indexOf(object);
        // For example, if the page once at index 2 is now at index 0, returning 0 keeps it alive.
        // A page no longer in the list gets POSITION_NONE and is destroyed.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
