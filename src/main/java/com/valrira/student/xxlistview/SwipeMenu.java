/*
 * Holds what a SwipeMenuCreator fills for one row; items are appended through addMenuItem, and
 * getMenuItems returns the live list that the row reads to lay out buttons and sum their widths.
 */
package com.valrira.student.xxlistview;

import android.content.Context;

import com.valrira.student.view.xxlistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe menu of one list row: its items in the order added (index 0 first, leftmost) and the
 * row's view type, so that a SwipeMenuCreator can give different rows different menus.
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();
    /**
     * Fixed at construction; a row compares it on each bind to reuse or rebuild its menu.
     */
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public int getViewType() {
        return viewType;
    }
}
