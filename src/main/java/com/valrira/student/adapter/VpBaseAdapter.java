/*
 * Pager over views built by the caller. Each page is the view at its list index, added to the
 * container when shown and removed when destroyed, and the view itself serves as the page key.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 通用的 View 翻页适配器：页面由调用方创建，按列表顺序显示。
 */
public class VpBaseAdapter extends PagerAdapter {
    private List<View> pageViews;

    public VpBaseAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison matches a
        // page to its view.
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
}
