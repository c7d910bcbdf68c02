/*
 * Converts between dp, sp and pixels using the given context's display metrics. dp uses density,
 * while sp uses scaledDensity, which also follows the user's font size setting. Each result is
 * rounded by adding 0.5 before truncating.
 */
package com.obvimex.libutil;

import android.content.Context;

/**
 * dp / sp / px 换算工具类
 */
public class DensityUtil {

    /**
     * 屏幕密度（每 dp 的像素数）
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * px 转 dp，四舍五入
     */
    public static int px2dip(Context context, float pxValue) {
        // Example: 100 px at density 3 gives 33.33 + 0.5, which truncates to 33. For negative
        // input the added 0.5 moves the value toward zero instead of rounding it.
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        return px2dip(context, pxValue);
    }

    /**
     * sp 转 px，按字体缩放密度换算
     */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
