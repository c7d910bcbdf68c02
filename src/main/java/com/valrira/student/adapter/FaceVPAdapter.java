/*
 * Pages through a fixed list of prebuilt views. Each view is attached to the pager when its page
 * comes into range and detached when it leaves, so the same view objects are reused.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情面板的翻页适配器，页面（表情网格）由调用方预先建好，这里只负责添加和移除。
 */
public class FaceVPAdapter extends PagerAdapter {
    private List<View> views;

    public FaceVPAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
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
        // Detaching is required before the view can be added again later, because a View can have
        // only one parent.
        container.removeView((View) object);
    }
}
