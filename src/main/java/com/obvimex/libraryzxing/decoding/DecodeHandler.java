/*
 * Handler bound to the decoding thread's looper. A MSG_DECODE message carries a preview frame in
 * obj and its width and height in arg1 and arg2; the frame is cropped through CameraManager,
 * binarized and decoded with one reused MultiFormatReader. The outcome goes to the handler from
 * CaptureActivity.getHandler: MSG_DECODE_SUCCEEDED with the Result and a thumbnail in the data
 * bundle, or MSG_DECODE_FAILED. MSG_QUIT ends the loop of the thread this handler runs on.
 */
package com.obvimex.libraryzxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obvimex.libraryzxing.CaptureActivity;
import com.obvimex.libraryzxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * 运行在解码线程上：解码一帧预览数据，把结果（或失败）发回 CaptureActivity 的 handler
 */
public final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    /**
     * Created once with the hints and reused for every frame, so its state is reset after each
     * attempt.
     */
    private final MultiFormatReader multiFormatReader;

    public DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureActivity.MSG_DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivity.MSG_QUIT:
                // Quits the current thread's looper, and messages still in the queue are not
                // handled.
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }

    /**
     * 解码扫描框区域内的数据
     *
     * @param data   YUV 预览帧
     * @param width  帧宽
     * @param height 帧高
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // Requires CameraManager.init to have run; otherwise get returns null and this line
        // throws.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // decodeWithState reuses the hints set in the constructor instead of setting them
            // again for each frame.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 本帧未识别到
        } finally {
            // Reset in finally, so that a frame which failed leaves no state behind for the next
            // one.
            multiFormatReader.reset();
        }

        Handler handler = activity.getHandler();
        // When the activity no longer has a handler, the result is dropped without notice.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, CaptureActivity.MSG_DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // Thumbnail of the cropped area, so the receiver can show the image that was decoded.
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, CaptureActivity.MSG_DECODE_FAILED).sendToTarget();
        }
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        // renderThumbnail returns ARGB ints, so the array goes straight into createBitmap with the
        // stride equal to the width.
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
