/*
 * Shows a screenshot preview dialog pinned to the right edge of the screen, with a close button
 * and a button that opens FeedbackActivity. show(path) turns the image file path into a content
 * Uri and decodes it into the ImageView. It also wires both buttons to dismiss the dialog and
 * schedules an automatic dismiss. As with the other builders, create() must run first.
 */
package com.valrira.student.util.dialogUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.valrira.student.R;
import com.valrira.student.activity.FeedbackActivity;
import com.obvimex.libutil.FileUtils;

import java.io.File;
import java.io.IOException;

public class ScreenShotDialogBuilder extends OtherDialogBuilder {
    public ScreenShotDialogBuilder(Activity activity) {
        super(activity);
    }

    @Override
    public int getDialogLayoutId() {
        return R.layout.dialog_screenshot_feedback;
    }

    @Override
    public int getDialogStyleId() {
        return R.style.dialog_common;
    }

    @Override
    public ScreenShotDialogBuilder create() {
        return ((ScreenShotDialogBuilder) super.create());
    }

    public Dialog show(String mImgUrl) {
        Window window = super.show();
        if (window == null) {
            // Returns the dialog unchanged when the base show() declined; this is null if create()
            // was never called.
            return this.mDialog;
        }
        window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the height is changed to wrap the content; the width keeps the style's value.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final Button btnClose = window.findViewById(R.id.btn_close);
        final ImageView ivScreenshot = window.findViewById(R.id.iv_screenshot);
        final Button btnFeedback = window.findViewById(R.id.btn_feedback);

        Uri uri = FileUtils.getImageContentUri(mActivity, new File(mImgUrl));
        // If decoding fails, the stack trace is printed and the dialog stays open with an empty
        // image.
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
            ivScreenshot.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FeedbackActivity.class);
                mActivity.startActivity(intent);
                mDialog.dismiss();
            }
        });

        //十秒后自动消失
        btnClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = mDialog;
                // Checking isShowing avoids a second dismiss when the user already closed the
                // dialog within the ten seconds.
                if (dialog != null && dialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }, 10 * 1000);
        return this.mDialog;
    }


}
