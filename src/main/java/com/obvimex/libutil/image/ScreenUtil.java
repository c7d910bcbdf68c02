/*
 * Reads screen and system bar sizes from the display and from the framework's dimension resources,
 * and sets the brightness of one activity window. All methods are static and keep no state. The
 * size methods accept any Context, while brightness needs an Activity.
 */
package com.obvimex.libutil.image;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕尺寸、状态栏高度与亮度工具类
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no dimension with that name, which is why
        // only a positive id is read.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 屏幕实际高度（px），包含虚拟导航栏
     */
    public static int getRealScreenHeight(Context context) {
        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics reports the full panel, including the area taken by system bars, unlike
        // getMetrics.
        getDisplay(context).getRealMetrics(real);
        return real.heightPixels;
    }

    /**
     * 是否显示虚拟导航栏：屏幕实际尺寸大于应用可用尺寸时即有
     */
    public static boolean hasNavigationBar(Context context) {
        Display display = getDisplay(context);
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Either dimension counts, so a bar at the side in landscape is detected as well as one at
        // the bottom. For example, a real height of 2340 against a usable height of 2214 gives
        // true.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /**
     * 虚拟导航栏高度（px），取不到时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        // Reads only the resource value and does not check whether a bar is actually shown;
        // hasNavigationBar is the method that checks that.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * 设置当前窗口亮度，0~1；负值表示跟随系统亮度。context 须为 Activity，否则不处理
     */
    public static void saveBrightness(Context context, float brightness) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting, and values of 0 and
        // above are passed on unchanged. setAttributes is needed because changing lp alone does
        // not update the window.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness;
        window.setAttributes(lp);
    }
}
