/*
 * Cuts a centered square out of the bitmap, paints it as a circle through a shader, and can stroke
 * a ring over the edge.
 */
package com.obvimex.libutil.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆形裁剪：取图片中心的正方形裁成圆形，可带外边框（宽度 px，颜色为 ARGB 颜色值）
 */
public class TransformCircle implements Transformation {

    private final int borderWidth;
    private final int borderColor;

    public TransformCircle() {
        this(0, 0);
    }

    public TransformCircle(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets center the square: a 200x100 source gives size 100, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the same instance when the crop covers the whole source, and
        // recycling it then would also destroy the square.
        if (squared != source) {
            source.recycle();
        }

        // getConfig() is null for some formats, so ARGB_8888 is the fallback; the corners stay
        // transparent only if the config has an alpha channel.
        Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(size, size, config);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centered on its path, so the radius is reduced by half the width to keep
            // the ring inside the bitmap: size 100 with width 4 gives radius 48, which paints from
            // 46 to 50.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }

        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key holds both border values, so circles with different borders are cached
        // separately.
        return "circle(" + borderWidth + "," + borderColor + ")";
    }
}
