/*
 * Holds bitmaps in a byte-bounded LRU map for Volley's ImageLoader. The map is static, so instance
 * and static methods all share the one built by the latest constructor.
 */
package com.valrira.student.tools;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache
{
    private static LruCache<String, Bitmap> mCache;
    private static final int maxSize = 10*1024*1024;
    private static BitmapCache bitmapCache = null;

    public BitmapCache()
    {
        int maxSize = 10 * 1024 * 1024;
        // Capacity is 10 * 1024 * 1024 = 10485760 bytes, in the same unit that sizeOf reports.
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // A 100x100 ARGB_8888 bitmap has 400-byte rows, so it counts as 40000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

   

    public Bitmap getBitmap(String url)
    {

        return mCache.get(url);
    }

    public static Bitmap getappBitmap(String photo) {
        return mCache.get(photo);
    }

    public void putBitmap(String url, Bitmap bitmap)
    {
        mCache.put(url, bitmap);
    }

    public static void putappBitmap(String photo, Bitmap btmHead) {
        mCache.put(photo, btmHead);
    }
}
