// Stand-in for the android-gif-drawable (its native decoder cannot load here).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-gif-drawable's GifDrawable (whose native decoder is not available here): a
 * plain Drawable showing the first frame of the image, stretched to its bounds.
 *
 * The still frame counts as a whole loop. Once the drawable is first shown (made visible or
 * drawn), the listeners hear the end of every loop of a finite loop count, on the main thread. With
 * the default loop count 0 (loop forever) they are never called.
 */
public class GifDrawable extends Drawable {

    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationListener> listeners = new ArrayList<AnimationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0 (forever) whatever the image holds; the library takes the loop count from the
     * GIF itself.
     */
    private int loopCount;
    private boolean started;

    public GifDrawable(Resources res, int id) throws IOException {
        frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("cannot decode image resource 0x" + Integer.toHexString(id));
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
        start();
    }

    private void start() {
        if (started) {
            return;
        }
        started = true;
        if (loopCount <= 0) {
            return;
        }
        // Every loop's end is reported in one posted task, with no frame timing; the library
        // reports each loop when the animation finishes it.
        final int loops = loopCount;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int loop = 0; loop < loops; loop++) {
                    for (AnimationListener listener : new ArrayList<AnimationListener>(listeners)) {
                        listener.onAnimationCompleted(loop);
                    }
                }
            }
        });
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return frame.hasAlpha() ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }
}
