/*
 * Wraps an Android PopupWindow behind a fluent builder. Each builder setter writes straight into a
 * private CustomPopupWindow instance, and PopupWindowBuilder.create() turns those settings into
 * the real PopupWindow. The show and dismiss methods do nothing until create() has run, because
 * popupWindow stays null until then. When dimming is requested, the host activity's window opacity
 * is lowered at creation. Unless a custom dismiss listener is supplied, that opacity is restored
 * to 1.0 when the popup closes.
 */
package com.valrira.student.util.dialogUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopupWindow {

    private PopupWindow popupWindow;
    private Activity activity;
    private Context context;

    private int width;
    private int height;
    private boolean outsideTouchable = true;
    private boolean outsideDark = false;
    private boolean focusable = true;
    private float alpha = 1.0f;

    private int layoutId;
    private View contentView;

    private PopupWindow.OnDismissListener dismissListener;

    private void create() {

        // A view passed through setView(View) takes priority; otherwise the layout resource is
        // inflated with no parent.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }

        // Both sizes must be non-zero to be used; if either is 0, for example size(300, 0), the
        // popup wraps its content in both directions.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 默认获取焦点
        popupWindow.setFocusable(focusable);
        // A fully transparent background, so only the content view's own drawing is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 默认外部touch
        popupWindow.setOutsideTouchable(outsideTouchable);
        // 实现背景变暗效果
        if (outsideDark) {
            // This changes the opacity of the whole activity window, not only the area behind the
            // popup; with setOutsideDark(true, 0.5f) the activity is drawn at half opacity while
            // the popup is open.
            Window window = activity.getWindow();
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.alpha = alpha;
            window.setAttributes(windowLayoutParams);
        }
        // A supplied listener replaces the default one below, so the opacity reset then happens
        // only if that listener does it.
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        } else {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                    // Skips the attribute update when nothing was dimmed.
                    if (windowLayoutParams.alpha != 1.0f) {
                        windowLayoutParams.alpha = 1.0f;
                        window.setAttributes(windowLayoutParams);
                    }
                }
            });
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void showAtLocation(View view, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, gravity, x, y);
        }
    }

    /**
     * Private so instances only come from PopupWindowBuilder; the activity is kept for dimming and
     * also serves as the inflation context.
     */
    private CustomPopupWindow(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public static class PopupWindowBuilder {
        public CustomPopupWindow window;

        public PopupWindowBuilder(Activity activity) {
            window = new CustomPopupWindow(activity);
        }

        public CustomPopupWindow create() {
            window.create();
            return window;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDissmissListener) {
            window.dismissListener = onDissmissListener;
            return this;
        }

        public PopupWindowBuilder setOutsideDark(boolean dark, float alpha) {
            window.outsideDark = dark;
            window.alpha = alpha;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            window.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Clearing contentView makes create() inflate this layout even if a view was set earlier,
         * so the last setView call wins.
         */
        public PopupWindowBuilder setView(int resLayoutId) {
            window.layoutId = resLayoutId;
            window.contentView = null;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder setView(View contentView) {
            window.contentView = contentView;
            window.layoutId = -1;
            return this;
        }
    }


}
