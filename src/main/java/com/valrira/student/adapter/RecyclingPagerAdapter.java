/*
 * An abstract PagerAdapter that reuses page views. destroyItem hands a removed page to a
 * RecycleBin, keyed by its view type, and instantiateItem asks the bin for one before calling the
 * subclass's getView. Subclasses implement getView and may override getViewTypeCount and
 * getItemViewType. The page object the pager tracks is the View itself.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Returned by getItemViewType, this value keeps a position's view out of the bin, so it is
     * neither stored on destroy nor taken on create.
     */
    public static final int NO_VIEW_TYPE = -1;

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    public RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // getViewTypeCount runs inside the constructor, before subclass fields are initialised, so
        // an override must not depend on them.
        this.recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page View as its key
        // object.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is looked up again by position, so a position must report the same type it had
        // when its page was created.
        int viewType = getItemViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        if (viewType != NO_VIEW_TYPE) {
            view = recycleBin.getScrapView(position, viewType);
        }
        // The view passed in is null when the bin has nothing or the type is NO_VIEW_TYPE. getView
        // must then create a view, and it must return one that has no parent, because the next
        // step adds it to the container.
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The bin is updated before the base class tells the pager to ask for its pages again.
        recycleBin.moveActiveViewsToScrap();
        super.notifyDataSetChanged();
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View view, ViewGroup container);
}
