/*
 * Scales ViewPager pages by their distance from the centre.
 */
package com.valrira.student.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for a pager that shows its neighbours: the centred page is full size and the
 * pages beside it shrink to MIN_SCALE as they move one page width away.
 */
public class MyTransformation implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Clamped to 1, so pages further away than the neighbours stay at MIN_SCALE; position -0.5
        // gives 1 - 0.15 * 0.5 = 0.925.
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
