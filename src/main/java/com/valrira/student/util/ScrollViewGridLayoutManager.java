/*
 * Grid layout that refuses vertical scrolling. canScrollVertically returns false, so the
 * RecyclerView takes no vertical drags or flings and leaves them to the enclosing ScrollView;
 * everything else, including the spanCount columns, is GridLayoutManager's own behaviour.
 */
package com.valrira.student.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout for a RecyclerView inside a ScrollView: the list does not scroll vertically
 * itself, so it measures to its full height and the ScrollView scrolls it.
 */
public class ScrollViewGridLayoutManager extends GridLayoutManager {

    public ScrollViewGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
