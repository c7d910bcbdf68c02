/*
 * Holds the look of a single swipe menu button as plain mutable fields, with no drawing or
 * validation of its own. The Context is kept only to turn an icon resource into a Drawable when
 * setIcon is called. Until they are set, the drawables and title stay null, and the colour, size
 * and width stay zero.
 */
package com.valrira.student.view.xxlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu: its background, icon and/or title, and width in px.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * The resource is resolved once here and stored, so getIcon returns that same Drawable on
     * every call.
     */
    public void setIcon(int resId) {
        this.icon = ContextCompat.getDrawable(context, resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * @param titleSize in sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * No unit conversion happens here, so callers pass values already scaled to pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
