/*
 * Forces a relogin: it clears the saved token and shows one confirm dialog whose button opens the
 * login screen.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.SplashActivity;

/**
 * 重新登录
 */

public class ShowRelogin {
    public static AlertDialog reloginDialog;

    public static void showReloginWindow(final Context context) {

        String message = "showReloginWindow.context"+context;
        // Returns early when a relogin dialog is already showing, so repeated token failures yield
        // only one dialog; it also returns on the splash screen.
        if((reloginDialog!=null && reloginDialog.isShowing()) || context instanceof SplashActivity){
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);

        //删除本地保存的数据
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The token is set to null and committed synchronously before the dialog appears.
        edit.putString("token", null);
        edit.commit();
        sharedPreferences.getString("uid", null);
        // Kept in the static field so the guard above can see it on later calls.
        reloginDialog = new AlertDialog.Builder(context).create();
        // Uses the non-warning style. The cancel button from ShowTipWindow only dismisses, so the
        // token stays cleared and no login screen opens.
        ShowTipWindow.showConfirmWindow(reloginDialog, context, false, "温馨提示", "检测到您的账号在其他设备登录，请重新登录，若不是本人所为请尽快修改密码", "重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloginDialog.dismiss();
                Intent intent=new Intent(context, LoginNewActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
