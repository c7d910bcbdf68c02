/*
 * Shows a retry Toast and starts a new CSRF token request, ignoring the value it returns at once.
 */
package com.valrira.student.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class ShowErrorWindow {
    public static AlertDialog errorbuilder;
    public static void showerrorWindow(Context context){
        Toast.makeText(context,"请求失败请重试",Toast.LENGTH_SHORT).show();
		GetCsrftoken.getCsrftoken(context);
    }
}
