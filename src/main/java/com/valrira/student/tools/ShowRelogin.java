/*
 * Handles a login made on another device: it clears the stored token, then shows a two-button
 * dialog. The confirm button opens LoginActivity and leaves the dialog open; the cancel button
 * closes it. The Context must be an Activity, because its WindowManager sizes the dialog.
 */
package com.valrira.student.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.LoginActivity;

public class ShowRelogin {
    public static AlertDialog reloginbuilder;
    public static void showReloginWindow(final Context context){
        //新一轮的登录清除缓存
        SharedPreferences.Editor sharedata = context.getSharedPreferences("Login",
                Context.MODE_PRIVATE).edit();
        // The token is cleared before the dialog appears, so later reads of token get null even if
        // the user cancels.
        sharedata.putString("token", null);
        sharedata.commit();
        reloginbuilder = new AlertDialog.Builder(context).create();
        Window window = reloginbuilder.getWindow();
        reloginbuilder.show();
        // Set after show, since showing first installs the dialog's default content.
        window.setContentView(R.layout.alertdialog_notitle);
        WindowManager m = ((Activity)context).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams lparams= window.getAttributes();
        // 84% of the display width, truncated, so a 1080-pixel display gives 907.
        lparams.width = (int) (d.getWidth()*0.84);
        window.setAttributes(lparams);
        TextView tv_info = (TextView)window.findViewById(R.id.tv_info);
        tv_info.setText("检测到您的账号在其他设备登录，请重新登录，若不是本人所为请尽快修改密码");
        Button btn_sure = (Button)window.findViewById(R.id.btn_sure);
        // Both buttons get the same blue, rgb 0, 183, 238.
        btn_sure.setTextColor(Color.rgb(0, 183, 238));
        btn_sure.setText("重新登录");
        Button btn_cancel = (Button)window.findViewById(R.id.btn_cancel);
        btn_cancel.setTextColor(Color.rgb(0, 183, 238));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloginbuilder.dismiss();
            }
        });
    }
}
