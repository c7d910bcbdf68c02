/*
 * Caches page views by view type and position so they can be reused. getScrapView hands a view out
 * and records it in three parallel active lists. addScrapView takes a view back and drops that
 * record. moveActiveViewsToScrap sweeps detached recorded views back into the bin.
 * setViewTypeCount must run first, because it creates the per-type arrays that the other methods
 * index.
 */
package com.valrira.student.adapter;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclingPagerAdapter 的页面回收站。被销毁的页面按类型存放，优先按原位置取回，
 * 否则取同类型的任意一页。交出去的页面记为活动页面，moveActiveViewsToScrap 把其中
 * 已经脱离父容器的页面放回回收站。
 */
public class RecycleBin {
    /**
     * 每种类型一组回收页面，键为页面原来的位置
     */
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    /**
     * Index i of the three active lists always describes the same handed-out view.
     */
    private final List<View> activeViews = new ArrayList<>();
    private final List<Integer> activeTypes = new ArrayList<>();
    private final List<Integer> activePositions = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // Replacing the arrays drops every stored scrap view, but the active lists are left
        // untouched.
        SparseArray<View>[] arrays = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            arrays[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        scrapViews = arrays;
    }

    /**
     * 取一张可复用的页面，没有则返回 null
     */
    public View getScrapView(int position, int viewType) {
        // Until setViewTypeCount runs, viewTypeCount is 0, so every type is rejected here.
        if (viewType < 0 || viewType >= viewTypeCount) {
            return null;
        }
        SparseArray<View> scraps = scrapViews[viewType];
        int size = scraps.size();
        if (size == 0) {
            return null;
        }
        int index = scraps.indexOfKey(position);
        // SparseArray keeps its keys sorted, so a miss takes the largest stored position. For
        // example, with keys {1, 4} and position 3, the view stored at 4 is returned.
        if (index < 0) {
            index = size - 1;
        }
        View view = scraps.valueAt(index);
        scraps.removeAt(index);
        activeViews.add(view);
        activeTypes.add(viewType);
        activePositions.add(position);
        return view;
    }

    /**
     * 放入一张被销毁的页面
     */
    public void addScrapView(View scrap, int position, int viewType) {
        if (viewType < 0 || viewType >= viewTypeCount) {
            return;
        }
        int index = activeViews.indexOf(scrap);
        if (index >= 0) {
            activeViews.remove(index);
            activeTypes.remove(index);
            activePositions.remove(index);
        }
        // put overwrites any view already stored for this type and position.
        scrapViews[viewType].put(position, scrap);
    }

    /**
     * 把不再挂在容器上的活动页面移回回收站，供数据刷新后重建的页面复用
     */
    public void moveActiveViewsToScrap() {
        // Iterates backwards so that removing index i never shifts entries still to be visited.
        for (int i = activeViews.size() - 1; i >= 0; i--) {
            View view = activeViews.get(i);
            if (view.getParent() == null) {
                scrapViews[activeTypes.get(i)].put(activePositions.get(i), view);
                activeViews.remove(i);
                activeTypes.remove(i);
                activePositions.remove(i);
            }
        }
    }
}
