/*
 * Soft keyboard helpers: show or hide the input method for an EditText, and decide from a touch
 * event whether a tap landed outside a view so the caller can dismiss the keyboard.
 */
package com.obvimex.libutil;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class PolyvUtils {

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Requests focus first, because showSoftInput acts on the view that holds input focus.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 触摸点是否落在 view 之外（落在外面时应隐藏键盘）
     */
    public static boolean isShouldHideKeyboard(View view, MotionEvent event) {
        // A null view returns false, so the caller keeps the keyboard open.
        if (view == null) {
            return false;
        }
        int[] location = {0, 0};
        // Window coordinates of the view; the comparison below assumes the event's x and y are in
        // the same window space.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        // The comparisons are strict, so a touch exactly on an edge counts as outside: for a view
        // at left 100 with width 200, x = 100 and x = 300 both return true.
        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }
}
