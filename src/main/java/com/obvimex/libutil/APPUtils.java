/*
 * Keeps two process-wide debug flags in static Boolean fields that read as false until set;
 * syncIsDebug fills both from the app's debuggable manifest flag.
 */
package com.obvimex.libutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * APP工具类
 */
public class APPUtils {

  private static Boolean debug = null;
  private static Boolean debugUrl = null;

  /**
   * 返回应用是否处于调试状态
   *
   * @return true调试，false非调试
   */
  public static boolean isDebug() {
    return debug == null ? false : debug.booleanValue();
  }

  /**
   * 返回调试地址开关状态
   *
   * @return true开启，false关闭
   */
  public static boolean isDebugUrl() {
    return debugUrl == null ? false : debugUrl.booleanValue();
  }

  /**
   * 设置调试地址开关状态
   *
   * @param debug boolean true开启，false关闭
   */
  public static void setDebugUrl(boolean debug) {
    APPUtils.debugUrl = debug;
  }

  /**
   * 同步应用程序的DEBUG状态
   *
   * @param context Activity/Application的Context
   */
  public static void syncIsDebug(Context context) {
    // Runs only while debug is unset, so later calls keep the first result; the first run also
    // overwrites any value set earlier through setDebugUrl.
    if (debug == null) {
      debug = debugUrl = ((context.getApplicationInfo() != null)
          && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
    }
  }
}
