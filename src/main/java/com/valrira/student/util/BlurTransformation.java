/*
 * Glide calls transform and keys its memory and disk caches by equals, hashCode and
 * updateDiskCacheKey, all of which depend only on radius and sampling. transform draws the source
 * shrunk by sampling into a pooled bitmap, copies its pixels into an int array, runs three
 * horizontal-then-vertical boxBlur pairs and writes the result back. The returned bitmap keeps the
 * reduced size.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: it is scaled down by sampling, blurred with a box
 * blur of the given radius (three passes, close to a Gaussian blur), and drawn back at that size.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.valrira.student.util.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // sampling must be at least 1, since 0 divides by zero. Example: 1000 by 600 at sampling 4
        // gives 250 by 150, and max keeps a 3 by 3 source at 1 by 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling, with bitmap filtering, draws the whole source into the
        // smaller bitmap.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass pair reads from pixels into buffer and then back, so after the loop the result
        // is in pixels, which setPixels copies out.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Example for radius 1: the window is 3, so the first output averages src[0], src[0] and
        // src[1], with the edge repeated; then src[0] leaves and src[2] enters, giving
        // src[0]+src[1]+src[2] for the second pixel.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Alpha is read with >>>, so the sign bit of opaque pixels does not make it negative.
            long a = 0, r = 0, g = 0, b = 0;
            // The window starts centred on the first pixel, edge pixels repeated.
            for (int k = -radius; k <= radius; k++) {
                int p = src[index(line, clamp(k, length), width, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] = (int) ((a / window) << 24 | (r / window) << 16
                        | (g / window) << 8 | (b / window));
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Row-major: horizontal passes take line as the row and i as the column, and vertical
        // passes take them the other way round.
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Equal radius and sampling give equal hashes, as equals requires. Example: radius 10 and
        // sampling 4 add 10040 to the ID hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
