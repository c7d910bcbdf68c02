/*
 * Keeps the span count and the vertical orientation that the two-argument GridLayoutManager
 * constructor sets up.
 */
package com.valrira.Myview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose RecyclerView wraps the height of all its rows (for grids inside popups
 * and ScrollViews): with a wrap_content height the grid is measured through auto-measure, which
 * lays out every item.
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Always true here, whatever the base class would otherwise decide.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
