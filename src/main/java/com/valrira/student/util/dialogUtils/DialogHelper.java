/*
 * Shows the app's notice dialogs. The update prompt is assembled with MyDailogBuilder and hands
 * the download to UpDataService through an Intent, while the reward tip is a plain AlertDialog
 * with its own layout and a timed dismissal. Both use the context given at construction, which
 * must be able to show dialogs.
 */
package com.valrira.student.util.dialogUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.service.UpDataService;

/**
 * The app's notice dialogs: the version update prompt and the daily task reward tip.
 */
public class DialogHelper {
    private Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Update prompt with the change log. "立即更新" starts UpDataService, which downloads the apk
     * from url and installs it.
     */
    public void showVersionUpData(String changeLog, final String versionName, final String url) {
        new MyDailogBuilder(context)
                .setTitle("版本更新")
                .setContent(changeLog)
                .addCancelBtn()
                .addConfirmBtn("立即更新", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        // The prompt closes before the service starts; the extras versionName and
                        // apkUrl carry the version and the download address.
                        dialog.dismiss();
                        Intent intent = new Intent(context, UpDataService.class);
                        intent.putExtra("versionName", versionName);
                        intent.putExtra("apkUrl", url);
                        context.startService(intent);
                    }
                })
                .create()
                .show();
    }

    /**
     * Task reward tip: days in a row and credits earned. It closes itself after 3.5 s. Call on the
     * main thread.
     */
    public void showTaskSuccess(int days, int credits) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Content is set after show for the same reason as in MyDailogBuilder.show: the dialog
        // installs its own content on first show.
        window.setContentView(R.layout.alertdialog_logintip);
        TextView tvDays = (TextView) window.findViewById(R.id.tv_days);
        TextView tvCredits = (TextView) window.findViewById(R.id.tv_cridits);
        // String.valueOf keeps setText from reading the numbers as resource ids.
        tvDays.setText(String.valueOf(days));
        tvCredits.setText(String.valueOf(credits));
        // new Handler() binds to the calling thread's looper; the isShowing check skips the
        // dismiss when the user has already closed the tip.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 3500);
    }

    /**
     * Shows the same tip as showTaskSuccess.
     */
    public void showTipWindow(int days, int credits) {
        showTaskSuccess(days, credits);
    }
}
