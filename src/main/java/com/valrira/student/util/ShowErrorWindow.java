/*
 * Reacts to a failed request with a retry toast, then calls GetCsrftoken.getCsrftoken with the
 * same context.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;

import com.valrira.student.tools.GetCsrftoken;

public class ShowErrorWindow {
    public static AlertDialog errorbuilder;
    public static void showerrorWindow(final Context context) {
        ToastUtil.showFail("请求失败请重试");
        GetCsrftoken.getCsrftoken(context);
    }
}
