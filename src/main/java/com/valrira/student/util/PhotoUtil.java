/*
 * Bitmap helpers for capturing a view, decoding resources at low cost and correcting camera
 * photos. readPictureDegree gives the EXIF rotation of a file, and rotaingImageView applies it to
 * the decoded bitmap.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PhotoUtil {

    /**
     * Draws the view as it is laid out into a new bitmap of its size.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Uses the current laid-out size; a view with zero width or height makes createBitmap
        // throw, so call this after layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes a drawable or mipmap resource in RGB_565, which takes half the memory of ARGB_8888.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // openRawResource yields the resource file's bytes, so a resource that is not a bitmap,
        // such as XML, decodes to null.
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) recorded in the photo's EXIF orientation; 0 when
     * the file cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Defaults to ORIENTATION_NORMAL when the tag is absent, which falls to the default
            // branch and returns 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations are reported as 0 too.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A copy of bitmap rotated clockwise by angle degrees.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A positive angle turns the image clockwise; 90 or 270 swaps width and height in the
        // result.
        matrix.postRotate(angle);
        // filter true smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
