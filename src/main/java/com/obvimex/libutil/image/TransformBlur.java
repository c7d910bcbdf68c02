/*
 * Blurs a bitmap for Picasso with RenderScript's built-in blur script, and puts the clamped radius
 * into the cache key.
 */
package com.obvimex.libutil.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Picasso 高斯模糊（RenderScript），半径取值 1~25
 */
public class TransformBlur implements Transformation {

    private final Context context;
    private final int radius;

    public TransformBlur(Context context, int radius) {
        // Keeps the application context, so a stored transformation does not keep an activity
        // reachable.
        this.context = context.getApplicationContext();
        // Clamps the radius to the 1..25 range the blur script accepts: 40 becomes 25, and 0
        // becomes 1.
        this.radius = Math.max(1, Math.min(25, radius));
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The blurred pixels go into this mutable ARGB_8888 copy, so the source can be recycled at
        // the end; Picasso requires this whenever a new bitmap is returned.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, source);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(result);

        input.destroy();
        output.destroy();
        blur.destroy();
        rs.destroy();

        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "blur(" + radius + ")";
    }
}
