/*
 * Overlay on the camera preview. While no result bitmap is set, onDraw schedules a redraw of the
 * camera framing rectangle every 100 ms. drawResultBitmap stops that cycle by setting a bitmap,
 * and drawViewfinder restarts it by clearing the bitmap. The framing rectangle comes from the
 * CameraManager singleton. onDraw paints nothing itself.
 */
package com.obvimex.libraryzxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.obvimex.libraryzxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. While no result bitmap is shown,
 * it periodically invalidates the framing rectangle.
 */
public final class ViewfinderView extends View {

    private static final int[] ALPHA_PULSE = {0, 64, 128, 192, 255, 192, 128, 64};//透明度变化序列
    private static final long ANIMATION_DELAY_MS = 100L;
    private static final int MAX_ALPHA = 255;

    private int alphaIndex = 0;
    private Bitmap resultBitmap;//二维码扫码成功时二维码图像的展示。
    private Collection<ResultPoint> lastPossibleResultPoints;
    private Collection<ResultPoint> possibleResultPoints = new HashSet<>(5);//利用set中值的唯一性来保证集合中的数据不重复

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // Duplicates are dropped according to ResultPoint's equals and hashCode.
        possibleResultPoints.add(point);
    }

    /**
     * 在扫描成功之后
     * @param barcode
     */
    public void drawResultBitmap(Bitmap barcode) {
        // A non-null bitmap means the next onDraw schedules no further redraws, which ends the
        // refresh loop.
        this.resultBitmap = barcode;
        invalidate();
    }

    /**
     * 画取景器
     */
    public void drawViewfinder() {
        // Clearing the bitmap lets the next onDraw resume scheduling redraws.
        resultBitmap = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // With no framing rectangle nothing is rescheduled, so the loop stops until something else
        // invalidates the view.
        if (frame == null) {
            return;
        }
        // 未显示结果图时，延时刷新取景框区域
        if (resultBitmap == null) {
            // Each onDraw schedules the next one, which keeps the loop going. Only the frame
            // region is invalidated.
            postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
