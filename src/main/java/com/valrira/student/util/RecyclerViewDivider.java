/*
 * Item decoration that reserves space in getItemOffsets and then paints into it in onDraw. The
 * paint is either a solid Paint or the theme drawable, depending on the constructor. The
 * constructors are exclusive: one sets divider, the other paint, and onDraw uses whichever is not
 * null. orientation must be the LinearLayoutManager constant that matches the list's layout.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap after every item of a RecyclerView, filled with a divider: below each item for VERTICAL,
 * to its right for HORIZONTAL. Without a size and colour the theme's list divider is used.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * Set only by the theme constructor; null when the theme has no listDivider.
     */
    private Drawable divider;
    /**
     * Set only by the colour constructor; it takes precedence in onDraw.
     */
    private Paint paint;
    /**
     * Thickness in pixels along the list direction; for HORIZONTAL it is a width.
     */
    private int dividerHeight;

    public RecyclerViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // The drawable's own height for a vertical list and its width for a horizontal one; with
        // no drawable there is no gap.
        dividerHeight = divider == null ? 0
                : (orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    /**
     * @param dividerHeight gap in pixels
     * @param dividerColor  colour that fills the gap
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the gap after it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, which covers what is on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Margins widen the divider to the item's whole slot, and it starts just below the
                // bottom margin, where getItemOffsets left the space.
                left = child.getLeft() - params.leftMargin;
                right = child.getRight() + params.rightMargin;
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerHeight;
            } else {
                top = child.getTop() - params.topMargin;
                bottom = child.getBottom() + params.bottomMargin;
                // The same for a horizontal list: the divider spans the item's height with margins
                // and starts after its right margin.
                left = child.getRight() + params.rightMargin;
                right = left + dividerHeight;
            }
            // The Paint wins when both could apply; with neither, the gap stays empty.
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            } else if (divider != null) {
                // setBounds is needed on every pass because the one drawable is reused for each
                // child.
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
