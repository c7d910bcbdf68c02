/*
 * Template for simple AlertDialog builders: subclasses supply a layout and a style, create()
 * builds the dialog with that style, and show() displays it and fills its window with the layout.
 * create() must come before show(), since show() returns null while mDialog is null.
 */
package com.valrira.student.util.dialogUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Window;

public abstract class OtherDialogBuilder {
    public AlertDialog mDialog;
    public Activity mActivity;

    public OtherDialogBuilder(Activity activity) {
        this.mActivity = activity;
    }

    public OtherDialogBuilder create() {
        this.mDialog = new AlertDialog.Builder(mActivity, getDialogStyleId()).create();
        return this;
    }

    public Window show() {
        // Also returns null for a finishing activity or a dialog already on screen, so a repeated
        // show() does not reset the content.
        if (mActivity != null && !mActivity.isFinishing() && mDialog != null && !mDialog.isShowing()){
            mDialog.show();
            Window window = mDialog.getWindow();
            // Set after mDialog.show() so the layout replaces what the AlertDialog put in its
            // window when shown.
            window.setContentView(getDialogLayoutId());
            return window;
        }else {
            return null;
        }

    }

    public abstract int getDialogLayoutId();

    public abstract int getDialogStyleId();


}
