/*
 * Wraps ScreenShotDialogBuilder so that each new screenshot path dismisses a dialog still showing
 * and opens a fresh one.
 */
package com.valrira.student.util;

import android.app.Activity;

import com.valrira.student.util.dialogUtils.ScreenShotDialogBuilder;

/**
 * After a screenshot, offers to send feedback: shows the screenshot at the screen's right edge
 * with a feedback button (ScreenShotDialogBuilder). A newer screenshot replaces the one shown.
 */
public class ScreenShotFeedbackPopupWindow {
    private final ScreenShotDialogBuilder dialogBuilder;

    public ScreenShotFeedbackPopupWindow(Activity activity) {
        // One builder per window, reused for every screenshot.
        dialogBuilder = new ScreenShotDialogBuilder(activity);
    }

    public void show(String imagePath) {
        // mDialog is null before the first create, hence the null check.
        if (dialogBuilder.mDialog != null && dialogBuilder.mDialog.isShowing()) {
            dialogBuilder.mDialog.dismiss();
        }
        dialogBuilder.create().show(imagePath);
    }
}
