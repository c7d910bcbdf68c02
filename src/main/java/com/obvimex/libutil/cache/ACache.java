/*
 * Small file-based cache in the app's cache directory. Objects are Java-serialized and bitmaps
 * PNG-compressed into bytes; write stores them after an 8-byte expiry header, and read checks that
 * header before returning them. get hands out one shared instance per directory path from a static
 * map. A key maps to a file through String.hashCode, so two keys with the same hash share one file
 * and the later put replaces the earlier. write and read are synchronized on the instance, so a
 * single cache never reads and writes a file at once.
 */
package com.obvimex.libutil.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存，每个 key 一个文件，位于应用缓存目录下的 ACache 目录。
 * 文件开头是过期时间（毫秒时间戳，-1 表示永不过期），之后是数据；读取时已过期的条目会被删除并返回 null。
 */
public class ACache {

    private static final String CACHE_DIR_NAME = "ACache";
    /**
     * Deadline value meaning the entry never expires; the bitmap put writes it.
     */
    private static final long NO_EXPIRY = -1L;
    /**
     * Guarded by synchronized (INSTANCES) in get.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        // Every context of one app yields the same cache directory path, so all of them share a
        // single instance.
        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * 保存可序列化对象，saveTime 秒后过期
     */
    public void put(String key, Serializable value, int saveTime) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.flush();
            // Example: saveTime 60 at time T stores the deadline T + 60000 ms. Multiplying by
            // 1000L keeps the product a long, so a large saveTime does not overflow int.
            write(key, baos.toByteArray(), System.currentTimeMillis() + saveTime * 1000L);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(oos);
        }
    }

    /**
     * 读取对象，不存在、已过期或无法解析时返回 null
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            // The caller must cast the result; a class that cannot be found at read time makes
            // this return null.
            return ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(ois);
        }
    }

    /**
     * 保存图片（PNG），永不过期
     */
    public void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, and the quality argument 100 is ignored for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        write(key, baos.toByteArray(), NO_EXPIRY);
    }

    /**
     * 读取图片，不存在或已过期时返回 null
     */
    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private File fileFor(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] data, long deadline) {
        // If the directory is missing and cannot be created, the entry is not stored and no error
        // is reported.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        DataOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a new put replaces the previous entry
            // completely, deadline included.
            out = new DataOutputStream(new FileOutputStream(fileFor(key)));
            out.writeLong(deadline);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        boolean expired = false;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long deadline = in.readLong();
            // An entry stays valid up to and including its deadline millisecond.
            if (deadline != NO_EXPIRY && System.currentTimeMillis() > deadline) {
                expired = true;
                return null;
            }
            // The file length minus the 8-byte long header gives the payload size; the int cast
            // assumes the file is under 2 GB.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            // The expired file is deleted in finally, after its stream has been closed.
            if (expired) {
                file.delete();
            }
        }
    }

    /**
     * Errors on close are printed and swallowed, so they never replace the method's result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
