/*
 * Shows the app's modal dialogs: a re-login prompt, a login tip that closes itself, and an update
 * prompt. showConfirmDialog builds the shared confirm-style dialog, stores it in the dialog field
 * and returns it. showReLoginDialog and showUpdateDialog then bind its views through ViewHolder
 * and set the texts and button actions. The context and dialog fields are shared by all calls.
 * getInstance's object keeps a null context until showReLoginDialog assigns one.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.SplashActivity;
import com.valrira.Service.MyLoadService;
import com.obvimex.libutil.ConstantData;

public class DialogHelper {

    private Context context;
    private AlertDialog dialog;

    public DialogHelper(Context context) {
        this.context = context;
    }



    /**
     * If a dialog is already showing, this returns it, and callers fill in whichever dialog comes
     * back. setContentView runs after show because the AlertDialog installs its own content when
     * first shown. Width is 80% of the screen: 1080 px gives 864 px.
     */
    public AlertDialog showConfirmDialog() {
        if (dialog!=null && dialog.isShowing()) {
            return dialog;
        }
        dialog = new AlertDialog.Builder(context,R.style.dialog_confirm).create();
        // Back presses and taps outside do not close it; only the buttons do.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_comfirm);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels*0.8f);
        window.setAttributes(params);
        return dialog;
    }

    public void dismissDialog(AlertDialog dialog){
        if (dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Binds to the window's decor view, so it must be built after showConfirmDialog has set the
     * content layout, or the required views are not found.
     */
    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.btn_cancel)
        Button btnCancel;
        @BindView(R.id.btn_confirm)
        Button btnConfirm;

        ViewHolder(Window window) {
            ButterKnife.bind(this, window.getDecorView());
        }
    }

    //----------------------------------------------alertDialog---------------------------------------------------------

    private static DialogHelper instance;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        // 第一次检查，如果单例已经被初始化则不需要进入synchronized代码块
        if (instance == null) {
            // 同步代码块，所有线程只能按照顺序允许
            synchronized (DialogHelper.class) {
                // 第二次检查，加锁后检查instance是否被初始化，如果未初始化则进入
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    public void showReLoginDialog(Context context,final boolean isKicked) {
        this.context = context;
        // A splash screen gets no prompt.
        if (this.context instanceof SplashActivity) return;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog alertDialog=showConfirmDialog();
        Window window = alertDialog.getWindow();
        ViewHolder holder = new ViewHolder(window);
        holder.tvTitle.setText("温馨提示");
        if(isKicked){
            holder.tvContent.setText("检测到您的账号在其他设备登录，请重新登录，若不是本人所为请尽快修改密码");
        }else{
            holder.tvContent.setText("登录已过期，请重新登录");
        }
        holder.btnCancel.setVisibility(View.GONE);
        holder.btnConfirm.setText("重新登录");
        holder.btnConfirm.setBackgroundResource(R.drawable.btn_roundrect_blue_angle10_selector);
        holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast below needs the context given to showReLoginDialog to be an Activity;
                // the login result returns to it under LOGIN_REQUEST_CODE.
                dismissDialog(dialog);
                //跳转到登录页面
                Intent intent = new Intent(DialogHelper.this.context, LoginActivity.class);
                ((Activity)DialogHelper.this.context).startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
            }
        });
    }

    /**
     * Builds a new dialog on every call, with no check for one already showing, and closes it 3.5
     * seconds later.
     */
    public void showLoginTipDialog(int days,int credits){
        dialog = new AlertDialog.Builder(context,R.style.dialog).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_logintip);
        TextView tvDays= (TextView) window.findViewById(R.id.tv_days);
        TextView tvCredits= (TextView) window.findViewById(R.id.tv_cridits);
        // Adding "" makes the number a string, so setText shows the digits instead of treating the
        // int as a resource id.
        tvDays.setText(""+days);
        tvCredits.setText(""+credits);
        // This Handler uses the calling thread's Looper, so the method must run on a thread that
        // has one.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },3500);
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and starts MyLoadService with versionName
     * as the "versionName" extra.
     */
    public void showUpdateDialog(String content, final String versionName) {
        AlertDialog dialog = showConfirmDialog();
        Window window = dialog.getWindow();
        ViewHolder holder = new ViewHolder(window);
        holder.tvTitle.setText("版本更新");
        holder.tvContent.setText(content);
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(DialogHelper.this.dialog);
            }
        });
        holder.btnConfirm.setText("立即更新");
        holder.btnConfirm.setBackgroundResource(R.drawable.btn_roundrect_blue_angle10_selector);
        holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(DialogHelper.this.dialog);
                Intent intent=new Intent(context, MyLoadService.class);
                intent.putExtra("versionName",versionName);
                context.startService(intent);
            }
        });
    }
}
