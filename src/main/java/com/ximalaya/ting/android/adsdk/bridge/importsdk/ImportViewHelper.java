/*
 * Creates views from classes loaded by name through the class loader held by
 * AdSDKClassLoadManager. Two of them are handed back typed as the ILottieAnimationView and
 * IVerticalViewPager interfaces.
 */
package com.ximalaya.ting.android.adsdk.bridge.importsdk;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.adsdk.bridge.AdSDKClassLoadManager;

public class ImportViewHelper {

    /**
     * The class needs a public constructor taking a single Context; any Exception, such as a
     * missing class or a failed cast to View, is printed and null is returned.
     */
    public static View createView(Context context, String className) {
        try {
            Class<?> aClass = AdSDKClassLoadManager.getInstance().getClassLoader().loadClass(className);
            Object object = aClass.getConstructor(Context.class).newInstance(context);
            return (View) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This interface cast is outside createView's try block, so it passes null through as null.
     */
    public static ILottieAnimationView getLottieAnimationView(Context context) {
        return (ILottieAnimationView) createView(context, "com.ximalaya.ting.android.adsdk.view.AdLottieAnimationView");
    }

    public static IVerticalViewPager getVerticalViewPager(Context context) {
        return (IVerticalViewPager) createView(context, "com.ximalaya.ting.android.adsdk.view.VerticalViewPager");
    }
}
