package com.valrira.student.view.TabLayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * Material TabLayout with three additions used by the app:
 * setIndicatorAutoFitText makes the indicator as wide as the tab's text instead of the whole tab,
 * setMyCustomViewId gives every tab created afterwards (also by setupWithViewPager) a custom view
 * inflated from a layout (its TextView with id android:id/text1 shows the title), and
 * setRequestedTabMinWidth sets the minimum width of the tabs in pixels.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {
    private int myCustomViewId = 0;
    private int requestedTabMinWidth = -1;

    public TabLayout(@NonNull Context context) {
        super(context);
    }

    public TabLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicatorAutoFitText(boolean autoFitText) {
        setTabIndicatorFullWidth(!autoFitText);
    }

    public void setMyCustomViewId(int layoutId) {
        this.myCustomViewId = layoutId;
    }

    public void setRequestedTabMinWidth(int minWidth) {
        this.requestedTabMinWidth = minWidth;
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.view.setMinimumWidth(minWidth);
            }
        }
        requestLayout();
    }

    @NonNull
    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        if (myCustomViewId != 0) {
            tab.setCustomView(myCustomViewId);
        }
        return tab;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (requestedTabMinWidth >= 0) {
            tab.view.setMinimumWidth(requestedTabMinWidth);
        }
    }
}
