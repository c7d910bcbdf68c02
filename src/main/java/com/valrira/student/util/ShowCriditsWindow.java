/*
 * Shows a centred dialog with a points gain such as +20 beside an icon-font glyph, then dismisses
 * it after 1500 ms if it is still showing and the host activity is not finishing.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrira.student.R;

/**
 * 显示积分弹框
 */

public class ShowCriditsWindow {

    /**
     * Holds the latest dialog; the delayed task reads it when it fires.
     */
    public static AlertDialog criditsbuilder;

    /**
     * @param cridits 积分值
     * @param beishu  翻多少倍
     */
    public static void showCriditsWindow(final Context context, int cridits, int beishu) {
        criditsbuilder = new AlertDialog.Builder(context, R.style.dialog_center).create();
        final Window window = criditsbuilder.getWindow();
        // Shown before setContentView, because AlertDialog builds its own content when first shown
        // and would replace a layout set earlier.
        criditsbuilder.show();
        window.setContentView(R.layout.alertdialog_cridits);
        TextView tv_cridits = (TextView) window.findViewById(R.id.tv_cridits);
        tv_cridits.setText("+" + cridits);

        TextView icon_cridits = (TextView) window.findViewById(R.id.icon_cridits);
        icon_cridits.setTypeface(IconFont.getInstance());

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context must be an AppCompatActivity or the cast throws here. The field is
                // read at run time, so if another call replaced it within 1500 ms, the newer
                // dialog is the one dismissed.
                if (criditsbuilder != null && criditsbuilder.isShowing() && (AppCompatActivity) context != null && !((AppCompatActivity) context).isFinishing()) {
                    criditsbuilder.dismiss();
                }
            }
        }, 1500);
    }

}
