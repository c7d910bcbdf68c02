/*
 * One override that keeps auto-measure switched on whatever the base class default is.
 */
package com.valrira.student.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a ScrollView. With a wrap_content height the
 * RecyclerView is measured through auto-measure, which lays out every item, so the list takes its
 * full height and the outer ScrollView scrolls it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning true makes RecyclerView measure by laying out its children instead of using a
        // fixed size.
        return true;
    }
}
