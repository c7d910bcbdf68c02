/*
 * A modal prompt with a title and two buttons. The constructor applies the CustomDialog style,
 * inflates the layout and looks up the views, so callers can set text and attach listeners
 * straight after construction. It cannot be cancelled with the back key, so a button handler has
 * to close it.
 */
package com.ximalaya.ting.android.miyataopensdk.sigmob;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;

public class RewardAlertDialog extends Dialog {
    public TextView titleView;
    public TextView commitButton;
    public TextView cancelButton;

    public RewardAlertDialog(Context context) {
        this(context, R.layout.dialog_alert);
    }

    public RewardAlertDialog(Context context, int layoutId) {
        super(context, R.style.CustomDialog);
        // The content view must be set before bindViews runs, because findViewById searches it. A
        // layout without tv_title, btn_cancel or btn_commit leaves that field null, and the
        // matching listener setter then throws.
        setContentView(layoutId);
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);
        setCancelable(false);
    }

    public void setCommitClickListener(View.OnClickListener commitListener) {
        commitButton.setOnClickListener(commitListener);
    }

    public void setCancelClickListener(View.OnClickListener cancelListener) {
        cancelButton.setOnClickListener(cancelListener);
    }
}
