/*
 * Vertical LinearLayoutManager that reports it cannot scroll vertically, so the RecyclerView takes
 * no vertical drags or flings and the enclosing ScrollView handles them; rows are otherwise laid
 * out as usual.
 */
package com.valrira.student.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for a RecyclerView inside a ScrollView: the list does not scroll itself,
 * so it measures to its full height and the ScrollView scrolls it.
 */
public class ScrollViewLinearLayoutManager extends LinearLayoutManager {

    public ScrollViewLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
