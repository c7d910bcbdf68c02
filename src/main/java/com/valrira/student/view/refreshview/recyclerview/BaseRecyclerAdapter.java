/*
 * Wraps the subclass rows with one optional trailing footer row. Positions 0 to
 * getAdapterItemCount() minus one are data, and the position equal to that count is the footer
 * while a footer view is set. The framework overrides dispatch on position or on TYPE_FOOTER,
 * sending data rows to the three-argument create and bind methods with isItem true.
 */
package com.valrira.student.view.refreshview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that can end its list with a load-more footer (setCustomLoadMoreView, for
 * XRefreshView). Subclasses give their data rows through getAdapterItemCount,
 * getAdapterItemViewType, onCreateViewHolder(parent, type, true) and
 * onBindViewHolder(holder, position, true); the footer row is created through getViewHolder(view)
 * and is never bound.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Sentinel view type for the footer; subclass view types must differ from it, or their rows
     * would be built as footers.
     */
    private static final int TYPE_FOOTER = -10001;
    private View customLoadMoreView;

    /**
     * Number of data rows, without the footer.
     */
    public abstract int getAdapterItemCount();

    /**
     * Holder for the footer view.
     */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /**
     * View type of a data row; -4 (a normal row) unless overridden.
     */
    public int getAdapterItemViewType(int position) {
        return -4;
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        // A full refresh is used because setting or clearing the footer changes the item count by
        // one.
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    private boolean isFooter(int position) {
        // Example: with 10 data rows the count is 11 and position 10 is the footer; with no footer
        // view set, no position matches.
        return customLoadMoreView != null && position == getAdapterItemCount();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder reuses the same view instance, so it is first detached from any
            // former parent, because adding a view that still has a parent throws
            // IllegalStateException.
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            // RecyclerView layout params make the footer span the full width and wrap its height.
            customLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Footer positions are never bound, so the footer keeps whatever state its owner has set
        // on the view.
        if (!isFooter(position)) {
            onBindViewHolder(holder, position, true);
        }
    }
}
