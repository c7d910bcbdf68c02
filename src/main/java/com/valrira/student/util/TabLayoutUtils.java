/*
 * Rewrites the layout params of each tab view inside a Material TabLayout's tab strip. One
 * overload gives every tab an equal weighted share of the strip with fixed side margins. The other
 * runs after layout, sizes each tab to its label and centres it in an equal slot less a 5 dip gap.
 * Both zero the tab padding so the margins alone set the spacing.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obvimex.libutil.DensityUtil;

import java.lang.reflect.Field;

/**
 * Applies the given dip margins to every tab view of the strip read by reflection.
 * getDeclaredField looks only at the exact runtime class, so the TabLayout passed in must itself
 * declare slidingTabIndicator, the strip's name in material 1.4.0.
 */
public class TabLayoutUtils {
    /**
     * Each tab gets brand-new weighted params, so any width or margins it had are replaced.
     * Example: leftDip 10 at density 2.625 gives 26.25, cast down to 26 px.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        tabLayout.getName();
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Metrics come from the system Resources because no Context is passed, and the int cast
        // truncates rather than rounds.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width equally among tabs, whatever their
            // label lengths.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static void setIndicator(final Context context, final TabLayout tabLayout) {
        // post() defers the work until the TabLayout has been laid out, so getWidth() gives the
        // real width instead of 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int layoutWidth = tabLayout.getWidth();
                    int tabsCount = mTabStrip.getChildCount();
                    int margin = DensityUtil.dip2px(context, 5.0f);

                    for (int i = 0; i < tabsCount; i++) {
                        // A missing textView field or an access failure jumps to the catch below,
                        // leaving earlier tabs changed and later ones untouched.
                        View child = mTabStrip.getChildAt(i);
                        //拿到tabView的textView属性
                        Field mTextView = child.getClass().getDeclaredField("textView");
                        mTextView.setAccessible(true);
                        TextView mTextView2 = (TextView) mTextView.get(child);
                        child.setPadding(0, 0, 0, 0);
                        int width = 0;
                        // Before the label's first layout its width is 0, so it is measured with
                        // both specs 0 (UNSPECIFIED) to get its natural width.
                        if (mTextView2.getWidth() == 0) {
                            //宽度为0时手动测量
                            mTextView2.measure(0, 0);
                            width = mTextView2.getMeasuredWidth();
                        } else {
                            width = mTextView2.getWidth();
                        }
                        // Example: layout width 1080, 4 tabs, label 120 and margin 15 give (270 -
                        // 120) / 2 = 75, then 60 per side; in that slot a label wider than 240
                        // makes the margin negative.
                        int unpadding = (layoutWidth / tabsCount - width) / 2;
                        unpadding = unpadding - margin;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

                        params.width = width;
                        params.leftMargin = unpadding;
                        params.rightMargin = unpadding;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
