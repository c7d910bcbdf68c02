/*
 * Key-value storage in one private SharedPreferences file named value_store. put picks the typed
 * setter from the value's runtime class, and get picks the typed getter from the default's class,
 * so reading back needs a default of the same type that was stored. Every write and removal is
 * committed with apply.
 */
package com.obvimex.libutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 键值存储，按默认值/写入值的类型存取
 */
public class ValueStore {

    private static final String FILE_NAME = "value_store";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，支持 String、Integer、Boolean、Float、Long，其他类型按 toString 保存
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Types other than these five fall through to String.valueOf, so a Double 1.5 is stored as
        // the string "1.5" and a null as "null".
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes in the background and reports no failure to the caller.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型读取，没有保存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getPreferences(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // A default whose type differs from the stored value makes SharedPreferences throw
            // ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // For a null or unsupported default, this returns whatever is stored under the key as it
        // is, or the default when the key is absent.
        return sp.contains(key) ? sp.getAll().get(key) : defaultObject;
    }

    /**
     * 移除某个 key 对应的值
     */
    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
