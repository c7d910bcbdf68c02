package com.valrira.student.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down PopupWindow that fills the screen below its anchor. The popup layouts end in a blank
 * area that closes the popup when tapped, so the window is sized from the anchor's bottom edge to
 * the bottom of the screen before it is shown (Android 7.0 and later would otherwise let a
 * full-height popup cover the anchor).
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleRect = new Rect();
        anchor.getGlobalVisibleRect(visibleRect);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        setHeight(screenHeight - visibleRect.bottom);
        super.showAsDropDown(anchor);
    }
}
