/*
 * Result of parsing one router interface method, and the code that performs the navigation. invoke
 * walks the call's arguments in order: it takes the Context from a parameter that has no key and
 * copies each keyed argument into an Intent extra chosen by its runtime type. It then sets the
 * target class and picks the launch style from the Context type and whether a request code is set.
 * The extraKeys array must line up with the method's parameters, one slot for each.
 */
package com.obvimex.librouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 一个路由方法解析后的跳转信息：目标 Activity、requestCode 以及每个参数对应的 extra 键。
 * 调用时参数中的 Context 用来启动页面，其余参数按键放入 Intent。
 */
public class GotoMethod {

    /**
     * 没有 requestCode 时的取值
     */
    public static final int NO_REQUEST_CODE = -1;

    private final Class<?> targetClass;
    /**
     * NO_REQUEST_CODE (-1) here means the page is started with plain startActivity.
     */
    private final int requestCode;
    /**
     * 与方法参数一一对应，没有键的参数（Context）为 null
     */
    private final String[] extraKeys;

    public GotoMethod(Class<?> targetClass, int requestCode, String[] extraKeys) {
        this.targetClass = targetClass;
        this.requestCode = requestCode;
        this.extraKeys = extraKeys;
    }

    /**
     * 按参数组装 Intent 并启动目标页面。有 requestCode 且 Context 是 Activity 时以 forResult 方式启动；
     * Context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK。
     */
    public void invoke(Object[] args) {
        // If several unkeyed Context arguments are passed, the last one wins.
        Context context = null;
        Intent intent = new Intent();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Indexing assumes extraKeys is at least as long as args; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                String key = extraKeys[i];
                // An unkeyed argument that is not a Context is ignored.
                if (key == null) {
                    if (args[i] instanceof Context) {
                        context = (Context) args[i];
                    }
                } else {
                    putExtra(intent, key, args[i]);
                }
            }
        }
        if (context == null) {
            throw new IllegalArgumentException("router method needs a Context argument");
        }
        intent.setClass(context, targetClass);
        if (context instanceof Activity) {
            // A request code takes effect only with an Activity; from any other Context it is not
            // used.
            if (requestCode != NO_REQUEST_CODE) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting an Activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // Order matters: String and the boxed primitives come first so they keep their exact extra
        // types, and Parcelable is checked before Serializable, so a type that is both is stored
        // as Parcelable.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else if (value == null) {
            intent.putExtra(key, (String) null);
        }
    }
}
