/*
 * Callback contract for receiving scroll position changes from ObservableScrollView.
 */
package com.valrira.Myview;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                                    int x, int y, int oldx, int oldy);

}
