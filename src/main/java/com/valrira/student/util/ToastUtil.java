/*
 * Shows a short, centred toast inflated from the toast layout, with an optional status icon chosen
 * by an int type. The static currentToast keeps the last toast so each new call can cancel it
 * first, and the convenience methods only fix the type passed to show(String, int).
 */
package com.valrira.student.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.application.APP;

/**
 * Toast封装工具类
 */
public class ToastUtil {
    /**
     * SUCCESS to WRONG are the type values the switch in show(String, int) maps to icons; -1 means
     * no icon is requested.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int LOADING = 2;
    public static final int WRONG = 3;

    private static Toast currentToast;

    /**
     * 显示不带图标的Toast
     */
    public static void show(String msg) {
        show(msg, -1);
    }

    public static void showFail(String msg) {
        show(msg, FAIL);
    }

    public static void showLoading(String msg) {
        show(msg, LOADING);
    }

    public static void showSuccess(String msg) {
        show(msg, SUCCESS);
    }

    public static void showWrong(String msg) {
        show(msg, WRONG);
    }

    /**
     * 显示Toast，type为-1时不显示图标
     */
    public static void show(String msg, int type) {
        // Cancelling the previous toast makes a quick series of messages replace each other
        // instead of queueing one after another.
        if (currentToast != null) {
            currentToast.cancel();
        }

        // The application context is taken from APP, so callers never pass a Context.
        Context mContext = APP.getInstance().getApplicationContext();

        //实例化Toast对象
        currentToast = new Toast(mContext);
        //引入布局文件
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //关联toast.xml布局文件
        View view = inflater.inflate(R.layout.toast, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        ImageView imgStatus = view.findViewById(R.id.img_status);
        //关联View
        currentToast.setView(view);
        //设置居中位置
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        //设置文本类容
        tvContent.setText(msg);

        // With -1 the icon view keeps whatever visibility the layout gives it; a type outside 0 to
        // 3, such as 7, hides it through the default branch.
        if (type != -1) {
            imgStatus.setVisibility(View.VISIBLE);
            switch (type) {
                case SUCCESS:
                    imgStatus.setImageResource(R.mipmap.toast_ipcn_success);
                    break;
                case FAIL:
                    imgStatus.setImageResource(R.mipmap.toast_ipcn_fail);
                    break;
                case LOADING:
                    imgStatus.setImageResource(R.mipmap.toast_ipcn_loading);
                    break;
                case WRONG:
                    imgStatus.setImageResource(R.mipmap.toast_ipcn_wrong);
                    break;
                default:
                    imgStatus.setVisibility(View.GONE);
                    break;
            }
        }
        //显示Toast
        currentToast.show();
    }
}
