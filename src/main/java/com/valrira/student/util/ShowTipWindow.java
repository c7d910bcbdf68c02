/*
 * Builds the app's common dialogs by showing an AlertDialog and then replacing its window content
 * with a custom layout. showConfirmWindow takes a dialog the caller created, fixes its width and
 * fills in title and content. Its cancel button dismisses, and its confirm button runs the
 * caller's listener. showSingleChoiceWindow creates its own dialog with an icon-font glyph and a
 * confirm button that only dismisses.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valrira.student.R;
import com.obvimex.libutil.DensityUtil;

/**
 * 全局统一弹框
 */

public class ShowTipWindow {

    /**
     * The caller creates the dialog and keeps it, as ShowRelogin does, so its confirm listener can
     * dismiss it.
     */
    public static void showConfirmWindow(final AlertDialog alertDialog, Context context, boolean iswarn, String title, String content, String btnText, View.OnClickListener onClickListener) {

        final Window window = alertDialog.getWindow();
        // Shown first, because AlertDialog installs its own content on show and would replace a
        // layout set earlier.
        alertDialog.show();
        window.setContentView(R.layout.alertdialog_comfirm);
        //设置宽度适配
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 317 dp is converted to pixels, e.g. at density 3.0 the width is 951 px.
        lp.width = DensityUtil.dip2px(context, 317);
        window.setAttributes(lp);

        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        final Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        tv_title.setText(title);
        tv_content.setText(content);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_confirm.setText(btnText);
        // The confirm listener replaces any default behaviour, so it must dismiss the dialog
        // itself.
        btn_confirm.setOnClickListener(onClickListener);
                /* 是否警告颜色 */
        if (iswarn) {
            //设置背景色为警告红色
            btn_confirm.setBackgroundResource(R.drawable.btn_roundrect_warnred_angle10_selector);
        } else {
            //否则设置背景色为蓝色
            btn_confirm.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
        }
    }

    public static void showSingleChoiceWindow(Context context, boolean iswarn, String title, String content) {
        // The icon font is loaded from assets on every call; a missing file throws here before any
        // dialog is created.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        final Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.alertdialog_single_choice);
        TextView tv_icon = (TextView) window.findViewById(R.id.tv_icon);
        tv_icon.setTypeface(iconfont);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);

        if (iswarn) {
            tv_icon.setTextColor(0xFFF9565E);
            tv_icon.setText(R.string.icon_checked_round);
        } else {
            tv_icon.setTextColor(0xFFF9565E);
            tv_icon.setText(R.string.icon_checked_round);
        }
        tv_title.setText(title);
        tv_content.setText(content);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog, with no callback to the caller.
                alertDialog.dismiss();
            }
        });

    }

}
