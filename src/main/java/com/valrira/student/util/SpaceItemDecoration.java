/*
 * Draws coloured gaps between RecyclerView rows. getItemOffsets reserves the gap after each item
 * except the last, and onDraw paints the same rectangle in that reserved space with one shared
 * Paint. Both methods find the last item by comparing the adapter position with
 * state.getItemCount() - 1, so they agree on which item has no gap.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space of a given colour between neighbouring items (none after the last one): orientation 0
 * puts it between items side by side, 1 between items one above the other.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Only 0 means side by side; every other orientation value is treated as one above the other.
     */
    private static final int HORIZONTAL = 0;

    private final int orientation;
    private final int space;
    private final Paint paint;

    public SpaceItemDecoration(Context context, int orientation, int space, int color) {
        this.orientation = orientation;
        this.space = space;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Example with space 10 and three items: positions 0 and 1 get 10 px on their right (or
        // bottom), and position 2 gets none.
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, last ? 0 : space, 0);
        } else {
            outRect.set(0, 0, 0, last ? 0 : space);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Paints before the children are drawn, so each rectangle sits under the items, starting
        // at the child's right or bottom edge where the offset left room.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == HORIZONTAL) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
            }
        }
    }
}
