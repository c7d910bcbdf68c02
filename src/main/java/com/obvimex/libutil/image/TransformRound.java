/*
 * Redraws a Picasso bitmap at its full size as a rounded rectangle, filled through a clamped
 * shader of the source.
 */
package com.obvimex.libutil.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆角裁剪，圆角半径单位为 px
 */
public class TransformRound implements Transformation {

    private final float radius;

    public TransformRound(float radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // getConfig() can be null, hence the ARGB_8888 fallback; the corners stay transparent only
        // in a config with an alpha channel.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);

        // The source is recycled because a new bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The radius is printed as a float, so radius 8 gives the key "round(8.0)".
        return "round(" + radius + ")";
    }
}
