/*
 * Shows a toast unless the same text was shown less than 2000 ms ago, using the last text and last
 * display time kept in static fields that every caller shares.
 */
package com.obvimex.libutil;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义Toast
 */

public class ToastUtils {
  private static String lastMessage;
  private static long lastShowTime;

  /**
   * show toast，相同消息2秒内不重复显示
   *
   * @param context  上下文
   * @param msg      消息内容
   * @param duration 显示时长
   */
  public static void showToast(Context context, String msg, int duration) {
    if (!msg.equals(lastMessage)) {
      Toast.makeText(context, msg, duration).show();
      lastShowTime = System.currentTimeMillis();
    } else {
      // The window runs from the last actual display, and dropped calls leave lastShowTime
      // unchanged: repeats at 0, 1, 2 and 3 s show at 0 s and 3 s, since exactly 2000 ms is not
      // greater than 2000.
      if (System.currentTimeMillis() - lastShowTime > 2000) {
        Toast.makeText(context, msg, duration).show();
        lastShowTime = System.currentTimeMillis();
      }
    }
    lastMessage = msg;
  }
}
