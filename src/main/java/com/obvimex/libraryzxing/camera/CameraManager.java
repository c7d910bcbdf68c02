/*
 * Singleton that supplies the scan window and turns preview bytes into a ZXing luminance source
 * cropped to that window. init must run once before get, otherwise get returns null. The framing
 * rectangle is computed from display metrics on first use and then cached, and
 * buildLuminanceSource reuses it, so cropping always matches the window first computed. The driver
 * and preview methods have empty bodies, so no frame ever reaches a handler through this class.
 */
package com.obvimex.libraryzxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * Stand-in for the camera device. The camera is hardware that is not driven here: opening,
 * starting and stopping the preview are accepted, but no preview frame is ever delivered, so
 * requestPreviewFrame never posts a message. The framing rectangle (a centred square, 5/8 of the
 * shorter screen side) and building a luminance source from a frame work for real.
 */
public final class CameraManager {

    /**
     * Set only by init; get returns null until init has run.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Rect framingRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 在使用 get() 之前调用，只创建一次
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            // Keeping the application context rather than the one passed in means the singleton
            // never holds on to an Activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机：没有相机设备，不做任何事
     */
    public void openDriver(SurfaceHolder holder) {
    }

    public void closeDriver() {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    /**
     * 请求一帧预览数据：没有相机设备，不会有帧送达 handler
     */
    public void requestPreviewFrame(Handler handler, int message) {
    }

    /**
     * 扫描框：屏幕中央的正方形，边长为屏幕短边的 5/8
     */
    public Rect getFramingRect() {
        // Computed once; a later rotation or display change does not update the cached rectangle.
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // Example: on a 1080x1920 display, size is 1080*5/8 = 675, left = (1080-675)/2 = 202
            // and top = (1920-675)/2 = 622, giving a 675-pixel square. The multiplication runs
            // before the division, so the result is truncated only once.
            int size = Math.min(width, height) * 5 / 8;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 由一帧 YUV 数据构建只含扫描框区域的亮度源；扫描框超出帧范围时使用整帧
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        // The rectangle is in screen pixels but is checked against the frame size, because the
        // ZXing source rejects a crop that does not fit inside the frame data; in that case the
        // whole frame is decoded instead.
        if (rect.right <= width && rect.bottom <= height) {
            return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                    rect.width(), rect.height(), false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
