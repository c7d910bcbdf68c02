/*
 * Shrinks ViewPager pages linearly as they move off centre, from full size at position 0 down to
 * the side scale one page away and beyond.
 */
package com.valrira.student.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyPageTransformer implements ViewPager.PageTransformer {

    // scale of pages lying fully outside the [-1, 1] range (14/15)
    private static float sideScale = 0.93333334F;


    @Override
    public void transformPage(View view, float position) {
        if(position<-1){
            view.setScaleX(sideScale);
            view.setScaleY(sideScale);
        }else if(position<=0){
            view.setScaleX(1+position/15);
            view.setScaleY(1+position/15);
        }else if (position<=1){
            view.setScaleX(1-position/15);
            view.setScaleY(1-position/15);
        }else {
            view.setScaleX(sideScale);
            view.setScaleY(sideScale);
        }
    }
}
