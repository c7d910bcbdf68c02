/*
 * Shows a non-cancellable loading dialog with a text message, built on OtherDialogBuilder with its
 * own layout and style. Calls go create() then show(text). Pressing back while it is up finishes
 * the host activity.
 */
package com.valrira.student.util.dialogUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.valrira.student.R;

public class LoadingDialogBuilder extends OtherDialogBuilder {

    public LoadingDialogBuilder(Activity activity) {
        super(activity);
    }

    @Override
    public int getDialogLayoutId() {
        return R.layout.alertdialog_loading;
    }

    @Override
    public int getDialogStyleId() {
        return R.style.dialog_loading;
    }


    @Override
    public LoadingDialogBuilder create() {
        // The cast holds because the base create() returns this.
        return (LoadingDialogBuilder) super.create();
    }

    public AlertDialog show(String text) {
        Window window = super.show();
        // Null means the base show() declined, for example the activity is finishing or the dialog
        // is already up; the text and key handling are then left as they were and the current
        // dialog is returned.
        if (window != null) {
            TextView tvText = window.findViewById(R.id.tv_text);
            tvText.setText(text);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            // 监听返回取消加载
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on the key release of a press that was not cancelled finishes
                    // the activity once per back press.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        mActivity.finish();
                    }
                    return false; //默认返回 false
                }
            });
        }
        return mDialog;
    }
}
