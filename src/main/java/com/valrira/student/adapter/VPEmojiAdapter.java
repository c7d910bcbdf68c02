/*
 * Pages a ViewPager through a fixed list of RecyclerView pages. A page's view is added to the
 * container when it is instantiated and removed when destroyed. Each page view is itself the key
 * object, which isViewFromObject compares by identity.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VPEmojiAdapter extends PagerAdapter {
    // 界面列表
    private List<RecyclerView> pages;

    public VPEmojiAdapter( List<RecyclerView> pages) {
        this.pages = pages;
    }

    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        if (pages != null) {
            return pages.size();
        }
        return 0;
    }

    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so a page must be removed in destroyItem before it can
        // be added again here.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }

}
