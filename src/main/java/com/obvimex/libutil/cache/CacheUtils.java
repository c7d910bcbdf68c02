/*
 * Wraps one private SharedPreferences file in typed getters and setters, and each getter returns a
 * fixed default for a missing key. Every put opens an editor and commits it with apply(), so the
 * value reaches memory at once and disk in the background, and a get made right after it already
 * sees the new value. Objects go through Java serialization and Base64 and are stored as strings,
 * so putObject and getString share one key space.
 */
package com.obvimex.libutil.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存储工具类（文件 "config"）。
 * 未保存过的值：boolean 为 false，int / long 为 0，String 为 "0"，对象为 null。
 * 对象须可序列化，以 Base64 字符串保存。
 */
public class CacheUtils {

    private static final String FILE_NAME = "config";
    private static final String DEFAULT_STRING = "0";

    private static SharedPreferences getPreferences(Context context) {
        // The file is looked up on each call; the context only supplies it, so any context of the
        // app reaches the same data.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A stored "0" cannot be told apart from a missing key.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, DEFAULT_STRING);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * 保存对象（序列化后 Base64 编码），序列化失败时不保存
     */
    public static void putObject(Context context, String key, Object object) {
        // The object is serialized into memory first. writeObject throws NotSerializableException,
        // which is an IOException, for an object graph that cannot be serialized; nothing is
        // written then, and the old value stays.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Closing flushes the stream's buffered data into baos, so toByteArray must come after
            // it or the bytes may be incomplete.
            oos.close();
            String encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            getPreferences(context).edit().putString(key, encoded).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取对象，不存在或无法解析时返回 null
     */
    public static Object getObject(Context context, String key) {
        // Uses a null default, unlike getString, so a missing key can be detected and turned into
        // a null result.
        String encoded = getPreferences(context).getString(key, null);
        if (encoded == null) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException for text that is not valid Base64,
            // such as a value written by putString under the same key; the last catch turns that
            // into null as well.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
