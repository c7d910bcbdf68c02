/*
 * Adds single selection on top of item-click detection: each tap marks the tapped row as selected,
 * clears the previously selected row, and records the tapped row's layout position.
 */
package com.valrira.student.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: recyclerview子项点击事件单选模式
 */
public class OnSingleChoseRecylerViewListener extends OnRecylerViewItemClickListener {

    public OnSingleChoseRecylerViewListener(RecyclerView recyclerView) {
        super(recyclerView);
        // selectPosition is static and shared by every instance, so creating a new listener resets
        // the position seen by all of them.
        selectPosition = -1;
    }

    private RecyclerView.ViewHolder selectedHolder;
    public static int selectPosition = -1;

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {
        // The first tap has no previous holder to clear. Tapping the same row again leaves it
        // selected.
        if (null == selectedHolder) {
            vh.itemView.setSelected(true);
        } else {
            selectedHolder.itemView.setSelected(false);
            vh.itemView.setSelected(true);
        }
        selectPosition=vh.getLayoutPosition();
        selectedHolder = vh;
    }
}
