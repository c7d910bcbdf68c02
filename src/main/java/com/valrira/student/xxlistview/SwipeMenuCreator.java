package com.valrira.student.xxlistview;

/**
 * SwipeMenuListView's Item's Menu Creator
 */
public interface SwipeMenuCreator {

    /**
     * Create Menu
     */
    public void create(SwipeMenu menu);

}
