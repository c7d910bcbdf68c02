/*
 * Process-wide mutable static settings. PageMonitor reads sampleScale, the divisor for both
 * screenshot dimensions before pixel sampling.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;

/**
 * 监测配置
 */
public class MonitorConfig {

    /**
     * 像素判定阈值
     */
    public static float defaultThreshold = 0.95f;

    public static int pixelLimit = 65537;
    /**
     * 采样缩放率
     */
    public static int sampleScale = 5;

    public static Bitmap defaultBitmap;

    public static Class<?> hostClass;

    public static boolean verbose;

    public static boolean debugOverlay;
}
