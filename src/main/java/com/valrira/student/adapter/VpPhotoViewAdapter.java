/*
 * Pager whose pages are the PhotoView objects in the list. Each page is added on instantiate and
 * removed on destroy, with the PhotoView as its key.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valrira.student.view.photoview.PhotoView;

import java.util.List;

/**
 * 大图浏览：每页一个 PhotoView。调用方清空并重新填充列表后调用 notifyDataSetChanged，
 * 所有页面都会按新列表重建。
 */
public class VpPhotoViewAdapter extends PagerAdapter {
    private List<PhotoView> photoViews;

    public VpPhotoViewAdapter(List<PhotoView> photoViews) {
        this.photoViews = photoViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return photoViews == null ? 0 : photoViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = photoViews.get(position);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returning POSITION_NONE for every key makes notifyDataSetChanged destroy and recreate every
     * page, including ones whose PhotoView is unchanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // 列表被替换后旧页面都要移除
        return POSITION_NONE;
    }
}
