/*
 * Value holder for two screen rectangles; the constructor copies the given rects into its own
 * final RectF fields, so later changes to the caller's rects do not reach it.
 */
package com.valrira.student.view.photoview;

import android.graphics.RectF;

/**
 * Where an ImageView and its picture are on the screen, taken by PhotoView.getImageViewInfo and
 * used by animaFrom/animaTo to animate a PhotoView from or back to that place.
 */
public class Info {
    /**
     * the view's bounds on screen
     */
    final RectF mRect = new RectF();
    /**
     * the displayed picture's bounds on screen
     */
    final RectF mImgRect = new RectF();

    Info(RectF rect, RectF imgRect) {
        mRect.set(rect);
        mImgRect.set(imgRect);
    }
}
