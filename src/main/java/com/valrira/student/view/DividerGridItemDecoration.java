/*
 * Gives each grid cell room for a divider on its right and bottom in getItemOffsets, except at the
 * last column and last row, and paints the theme's list divider into that room in onDraw. Both
 * steps use the one drawable read at construction, and a missing drawable disables both.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider: every cell gets the theme's list divider (android:listDivider) below it and to its
 * right, except on the last column and the last row. Nothing is drawn when the theme has no
 * divider.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // horizontal line under the cell
            int left = child.getLeft() - params.leftMargin;
            // Extending the horizontal line by the divider's width fills the corner where it meets
            // the vertical line of the same cell.
            int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
            // vertical line right of the cell
            top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            left = child.getRight() + params.rightMargin;
            divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int spanCount = getSpanCount(parent);
        // Last column and last row follow from the adapter position. Example with 7 items in 3
        // columns: rows = (7+2)/3 = 3; position 5 ends a column since 6 % 3 == 0, and position 6
        // is on row 6/3 = 2, the last row.
        boolean lastColumn = (position + 1) % spanCount == 0;
        int rows = (itemCount + spanCount - 1) / spanCount;
        boolean lastRow = position / spanCount == rows - 1;
        outRect.set(0, 0, lastColumn ? 0 : divider.getIntrinsicWidth(), lastRow ? 0 : divider.getIntrinsicHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Without a GridLayoutManager every item counts as the last column, so no right offset is
        // given and only the last item lacks a bottom one.
        return 1;
    }
}
