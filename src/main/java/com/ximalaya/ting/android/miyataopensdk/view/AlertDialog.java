/*
 * Modal dialog with a title, a message, two action buttons and a close control, built from a
 * layout that must provide the ids looked up in init. The text setters return the dialog, so calls
 * can be chained before show().
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;

/**
 * 通用确认的弹框
 */
public class AlertDialog extends Dialog {

    public TextView tvTitle,tvContent;
    public TextView btCancel;
    public TextView btCommit;

    public AlertDialog(Context context) {
        this(context, R.layout.dialog_common);
    }

    /**
     * Views are looked up right after setContentView; a layout without bt_close fails here, and
     * any other missing id fails when its setter is called.
     */
    public AlertDialog(Context context, int layoutResID) {
        super(context, R.style.CustomDialog);
        setContentView(layoutResID);
        init();
    }

    private void init() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btCancel = findViewById(R.id.btn_cancel);
        btCommit = findViewById(R.id.btn_commit);
        // Only the close control dismisses by default; cancel and commit do nothing until
        // listeners are set, and those listeners must dismiss the dialog themselves if needed.
        findViewById(R.id.bt_close).setOnClickListener((view) -> dismiss());
    }

    public AlertDialog setTitle(String title){
        tvTitle.setText(title);
        return this;
    }

    public AlertDialog setContent(String content){
        tvContent.setText(content);
        return this;
    }

    public AlertDialog setLeftTx(String left){
        btCancel.setText(left);
        return this;
    }

    public AlertDialog setRightTx(String right){
        btCommit.setText(right);
        return this;
    }

    /**
     * Returns void, so it cannot be chained like the text setters.
     */
    public void setLeftClickListener(View.OnClickListener listener){
        btCancel.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener){
        btCommit.setOnClickListener(listener);
    }
}
