/*
 * Checks whether a View has drawn real content or still shows a near-uniform blank screen. run()
 * loops on a worker thread. Each pass posts a capture task to the given Handler and waits on a
 * latch while the view is taken from its drawing cache or redrawn into a bitmap. It then
 * downscales the capture and counts colours along the lines, or over the whole image, that
 * detectMode selects. Enough pixels off the dominant colour counts as content and ends with
 * onResult; otherwise the loop retries after retryDelay until timeoutMillis past startTime.
 * screenshot and stopped are written on both the handler thread and the worker.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Debug;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;

import com.ximalaya.ting.android.xmutil.ScreenUtil;
import com.ximalaya.ting.android.xmutil.log.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * 页面白屏检测：截取View并对采样像素做统计，判断页面是否已渲染出内容
 */
public class PageMonitor implements Runnable {

    /**
     * One dp in screen pixels. It is used only to place the ends of the debug marker lines drawn
     * over a sampled column or row.
     */
    private static final float onePixel = ScreenUtil.dp2px(1.0f);
    /**
     * 待检测View的弱引用
     */
    private final WeakReference<View> viewRef;
    /**
     * 截取的屏幕图片
     */
    private Bitmap screenshot;
    /**
     * 截图采样缩放的图片
     */
    private Bitmap scaledBitmap;
    /**
     * 调试用的图片
     */
    private Bitmap debugBitmap;

    /**
     * Canvas over debugBitmap, made in run() together with that bitmap; drawDebugLine paints
     * through it.
     */
    private Canvas debugCanvas;

    /**
     * Red anti-aliased paint, used for the marker lines and for copying the sample into the debug
     * image.
     */
    private Paint debugPaint;

    /**
     * May be null; every notification checks it first.
     */
    private MonitorCallback callback;

    /**
     * Capture and cache-clearing tasks run on this handler's thread. That must not be the thread
     * calling run(), which blocks until those tasks finish.
     */
    private Handler handler;
    /**
     * 像素颜色出现次数统计
     */
    private SparseIntArray pixelCounts;
    /**
     * 超时时间
     */
    private long timeoutMillis = 10000L;

    /**
     * 重试延迟
     */
    private int retryDelay = 200;
    /**
     * 检测开始时间
     */
    private long startTime = System.currentTimeMillis();
    /**
     * 检测状态为停止
     */
    private boolean stopped;
    /**
     * 是否回收上一次的截图
     */
    private boolean recycleOld = false;
    /**
     * 判定空白的阈值
     */
    private float threshold = 0.95f;
    /**
     * 检测模式，按位组合的采样线
     */
    private int detectMode = 1;
    /**
     * PageMonitor是否运行中
     */
    private boolean running;
    /**
     * 日志
     */
    private final StringBuilder logBuilder;
    /**
     * 获取结果的时间
     */
    private long resultTime;
    /**
     * 调试模式
     */
    private boolean debugMode;

    /**
     * 构造函数
     *
     * @param view     待检测的View
     * @param callback 回调
     * @param handler  Handler, 用于投递截屏任务
     */
    public PageMonitor(View view, MonitorCallback callback, Handler handler) {
        // A weak reference does not keep the view alive. If the view is collected, the capture
        // task reports -1003 and stops the monitor.
        viewRef = new WeakReference<>(view);
        logBuilder = new StringBuilder();
        this.callback = callback;
        this.handler = handler;
        debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugPaint.setColor(Color.RED);
    }

    /**
     * 手动把View绘制到Bitmap
     *
     * @param view 要截图的View
     * @return Bitmap
     */
    public static Bitmap drawViewToBitmap(View view, int width, int height) {
        // RGB_565 has no alpha, so every pixel read back is opaque. Callers here pass the screen
        // size, not the view's own size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Does nothing unless debug mode is on and a debug canvas exists. With isLine false it tints
     * the whole debug image with semi-transparent black and ignores the coordinates.
     */
    private void drawDebugLine(float fromX, float fromY, float toX, float toY, boolean isLine) {
        if (!debugMode) return;
        if (debugCanvas != null) {
            Logger.getInstance().info("XmPageMonitor", "更新调试图");
            if (isLine) {
                debugCanvas.drawLine(fromX, fromY, toX, toY, debugPaint);
            } else {
                debugCanvas.drawColor(Color.parseColor("#50000000"));
            }
        }
    }

    /**
     * 检测
     *
     * @param mode 检测模式位
     * @return boolean
     */
    private boolean detectPattern(Bitmap scaledBitmap, int mode) {
        // 全图检测
        if (mode == 16777216) {
            // The full-image check runs only when mode equals exactly 0x1000000. Combined with any
            // other bit, the mode falls to the line branch. Every pixel, width times height, goes
            // into one count.
            int[] pixelsAll = new int[scaledBitmap.getWidth() * scaledBitmap.getHeight()];
            scaledBitmap.getPixels(pixelsAll, 0, scaledBitmap.getWidth(), 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
            drawDebugLine(0, 0, scaledBitmap.getWidth(), this.scaledBitmap.getHeight(), false);
            if (checkPixelDistribution(pixelsAll)) {
                return true;
            }
        } else {
            // Shared buffers: one height-long for columns, one width-long for rows. Each sample
            // overwrites the whole array, so no clearing is needed between lines.
            int[] pixels = new int[scaledBitmap.getHeight()];
            int[] pixelsH = new int[scaledBitmap.getWidth()];
            // Lines are tried in this order: centre column, centre row, quarter column, quarter
            // row, three-quarter column, three-quarter row. The first line showing content returns
            // true and skips the rest. Example: a 216x384 sample with bit 0x1 reads the 384 pixels
            // at x=108.
            if ((mode & 1) != 0) {
                for (int i = 0; i < scaledBitmap.getHeight(); i++) {
                    // 采集列中数据判断页面空白
                    pixels[i] = scaledBitmap.getPixel(scaledBitmap.getWidth() / 2, i);
                }
                // Marks the sampled column with a near-vertical line on the debug image.
                drawDebugLine((scaledBitmap.getWidth() - onePixel) / 2, 0, (scaledBitmap.getWidth() + onePixel) / 2, this.scaledBitmap.getHeight(), true);
                if (checkPixelDistribution(pixels)) {
                    return true;
                }
            }

            // Bit 0x1000 samples the row at y = height/2.
            if ((mode & 0x1000) != 0) {
                for (int i = 0; i < scaledBitmap.getWidth(); i++) {
                    // 采集行中数据判断页面空白
                    pixelsH[i] = scaledBitmap.getPixel(i, scaledBitmap.getHeight() / 2);
                }

                drawDebugLine(0, (scaledBitmap.getHeight() - onePixel) / 2, scaledBitmap.getWidth(), (scaledBitmap.getHeight() + onePixel) / 2, true);
                if (checkPixelDistribution(pixelsH)) {
                    return true;
                }
            }

            // Bit 0x10 samples the column at x = width/4.
            if ((mode & 0x10) != 0) {
                for (int i = 0; i < scaledBitmap.getHeight(); i++) {
                    // 采集列中数据判断页面空白
                    pixels[i] = scaledBitmap.getPixel(scaledBitmap.getWidth() / 4, i);
                }
                drawDebugLine((scaledBitmap.getWidth() - onePixel) / 4, 0, (scaledBitmap.getWidth() + onePixel) / 4, scaledBitmap.getHeight(), true);
                if (checkPixelDistribution(pixels)) {
                    return true;
                }
            }
            // Bit 0x10000 samples the row at y = height/4.
            if ((mode & 0x10000) != 0) {
                for (int i = 0; i < scaledBitmap.getWidth(); i++) {
                    // 采集行中数据判断页面空白
                    pixelsH[i] = scaledBitmap.getPixel(i, scaledBitmap.getHeight() / 4);
                }
                drawDebugLine(0, (scaledBitmap.getHeight() - onePixel) / 4, scaledBitmap.getWidth(), (scaledBitmap.getHeight() + onePixel) / 4, true);
                if (checkPixelDistribution(pixelsH)) {
                    return true;
                }
            }

            // Bit 0x100 uses width/2 + width/4 in integer steps. That can differ from 3*width/4:
            // for width 215 it gives 107+53=160, not 161.
            if ((mode & 0x100) != 0) {
                for (int i = 0; i < scaledBitmap.getHeight(); i++) {
                    // 采集列中数据判断页面空白
                    pixels[i] = scaledBitmap.getPixel(scaledBitmap.getWidth() / 2 + scaledBitmap.getWidth() / 4, i);
                }
                drawDebugLine((scaledBitmap.getWidth() * 3 - onePixel) / 4, 0, (scaledBitmap.getWidth() * 3 + onePixel) / 4, scaledBitmap.getHeight(), true);
                if (checkPixelDistribution(pixels)) {
                    return true;
                }
            }
            // Bit 0x100000 samples the row at y = height*3/4.
            if ((mode & 0x100000) != 0) {
                for (int i = 0; i < scaledBitmap.getWidth(); i++) {
                    // 采集行中数据判断页面空白
                    pixelsH[i] = scaledBitmap.getPixel(i, scaledBitmap.getHeight() * 3 / 4);
                }
                drawDebugLine(0, (scaledBitmap.getHeight() * 3 - onePixel) / 4, scaledBitmap.getWidth(), (scaledBitmap.getHeight() * 3 + onePixel) / 4, true);
                if (checkPixelDistribution(pixelsH)) {
                    return true;
                }
            }
        }
        // No selected line showed content, so the sample counts as blank. A mode with none of the
        // tested bits, such as 0, always ends here.
        return false;
    }

    /**
     * 统计页面像素点出现的总次数
     *
     * @param pixels 像素点的颜色int值
     * @return 是否检测到非空白内容
     */
    private boolean checkPixelDistribution(int[] pixels) {
        // 已统计的像素点数
        int count = 0;

        // The number of non-dominant pixels allowed before the line counts as content. With
        // threshold 0.95 and 384 pixels the limit is 19.2, so 20 differing pixels is enough.
        final float otherLimit = (1 - threshold) * pixels.length;
        // 出现次数最多的颜色的像素点数
        int maxCount = 0;
        // The map is reused across calls and cleared first. get() returns 0 for an unseen colour,
        // so the first hit stores 1.
        if (pixelCounts == null) {
            pixelCounts = new SparseIntArray();
        } else {
            pixelCounts.clear();
        }

        for (int pixel : pixels) {
            count++;
            int pixelCount = pixelCounts.get(pixel) + 1;
            pixelCounts.put(pixel, pixelCount);
            if (maxCount < pixelCount) {
                maxCount = pixelCount;
            }
            // maxCount is the running maximum, and the dominant colour may change midway, but an
            // early exit is still sound. With n pixels in all, the final maximum is at most
            // maxCount plus the n-count pixels left. So the final other-count can only be as large
            // or larger than now.
            int otherCount = count - maxCount;
            // 当前检测像素数大于目标阈值一定是没有空白
            if (otherCount > otherLimit) {
                Logger.getInstance().info("XmPageMonitor", "总像素点：" + pixels.length + "，当前其他像素点：" + otherCount + "，目标阈值高于： " + otherLimit);
                return true;
            }
        }
        // 除最大像素个数以外，其他像素不高于阈值
        if (maxCount < pixels.length * threshold) {
            Logger.getInstance().info("XmPageMonitor", "讲道理不应该");
            return true;
        }
        // The dominant colour covers at least the threshold share, so the line is treated as
        // blank.
        Logger.getInstance().info("XmPageMonitor", "总像素点：" + pixels.length + "，当前其他像素点：" + (count - maxCount) + "，目标阈值高于： " + otherLimit);
        return false;
    }

    /**
     * Native heap in use, in whole megabytes truncated by integer division. It is used only in log
     * output.
     */
    private long getNativeMemoryMb() {
        return (Debug.getNativeHeapSize() - Debug.getNativeHeapFreeSize()) / 1024 / 1024;
    }

    /**
     * 获取检测结束用时
     *
     * @return 结束时间 - 开始时间
     */
    public int getElapsed() {
        // resultTime stays 0 until a timeout or a delivered result, so the raw difference would be
        // negative. Clamping then reports 0.
        return (int) Math.max(resultTime - startTime, 0);
    }

    /**
     * The share, from 0 to 1, that the dominant colour must cover for a line to count as blank. At
     * 1.0 otherLimit is 0, so a single differing pixel counts as content.
     */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * Bitmask of sample lines, or exactly 0x1000000 for the whole image. Read at each attempt.
     */
    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    /**
     * Measured from startTime, which is set when the monitor is built, not from the call to run().
     */
    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 检测重试延迟
     *
     * @param retryDelay 延迟时间长度
     */
    public void setRetryDelay(int retryDelay) {
        // Milliseconds the worker sleeps after a blank result before capturing again.
        this.retryDelay = retryDelay;
    }

    /**
     * Moves both the timeout origin and the base for getElapsed().
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getResultTime() {
        return resultTime;
    }

    @Override
    public void run() {
        //清空日志
        logBuilder.setLength(0);
        // The outer try lets the finally block clear running on every exit path, including
        // timeout, error and success returns.
        try {
        // The loop leaves only by return or once stopped is set, by stop() or by the capture task.
        while (!stopped) {
            running = true;
            try {
                // 超时检查
                long now = System.currentTimeMillis();
                // Checked only at the start of each attempt, so a slow capture or sleep can run
                // past the timeout before it is noticed.
                if (now - startTime > timeoutMillis) {
                    Logger.getInstance().debug("XmPageMonitor", "checkTimeOut");
                    logBuilder.append("checkTimeOut");
                    // 更新检测结束时间
                    resultTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onTimeOut();
                    }
                    return;
                }
                // 回收调试用图片
                recycleDebugBitmap();
                // 回收之前的截图
                if (screenshot != null && !screenshot.isRecycled() && recycleOld) {
                    screenshot.recycle();
                    screenshot = null;
                }
                if (screenshot != null && !screenshot.isRecycled() && recycleOld) {
                    screenshot.recycle();
                    screenshot = null;
                }

                // A fresh latch for each attempt makes the worker wait until the posted capture
                // has set or failed to set screenshot.
                final CountDownLatch latch = new CountDownLatch(1);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.getInstance().info("XmPageMonitor", "开始截屏.....");
                            final long st = System.currentTimeMillis();
                            View view = viewRef.get();
                            if (view != null) {
                                view.setDrawingCacheEnabled(true);
                                // The drawing cache bitmap belongs to the view. It stays valid
                                // until caching is disabled again after a blank result.
                                screenshot = view.getDrawingCache();
                                Logger.getInstance().debug("XmPageMonitor", "load from drawing cache ");
                                if (screenshot == null) {
                                    // Fallback when the cache yields nothing: a full redraw at
                                    // screen size.
                                    screenshot = drawViewToBitmap(view, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
                                    Logger.getInstance().debug("XmPageMonitor", "load from covert view ");
                                }
                                logBuilder.append("截屏耗时").append(System.currentTimeMillis() - st).append(";");
                            } else {
                                // Setting stopped makes the worker return right after the latch,
                                // with no further callbacks.
                                stopped = true;
                                if (callback != null) {
                                    callback.onMonitorError(-1003, "view is null");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Counting down in finally means the worker is released even when the
                            // capture throws.
                            latch.countDown();
                        }
                    }
                });
                latch.await();

                // Also reached when stop() was called during the capture.
                if (stopped) {
                    Logger.getInstance().info("XmPageMonitor", "取消检测");
                    return;
                }

                // A missing or recycled capture is reported once as -1002 and ends the run without
                // retrying.
                if (screenshot == null || screenshot.isRecycled()) {
                    if (callback != null) {
                        callback.onMonitorError(-1002, "checkBitmap source error");
                    }
                    return;
                }

                long st = System.currentTimeMillis();
                // 高速采样
                scaledBitmap = Bitmap.createScaledBitmap(screenshot, screenshot.getWidth() / MonitorConfig.sampleScale, screenshot.getHeight() / MonitorConfig.sampleScale, false);
                // A mutable ARGB copy keeps the debug marks off the sample itself.
                // recycleDebugBitmap runs at the start of each attempt, so each attempt builds a
                // fresh copy.
                if (debugBitmap == null && scaledBitmap != null && debugMode) {
                    Logger.getInstance().info("XmPageMonitor", "生成调试图完成");
                    debugBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    debugCanvas = new Canvas(debugBitmap);
                    debugCanvas.drawBitmap(scaledBitmap, 0, 0, debugPaint);
                }

                Logger.getInstance().info("XmPageMonitor", "生成采样图完成");
                // true means some sampled line showed content.
                boolean result = detectPattern(scaledBitmap, detectMode);
                long elapsed = System.currentTimeMillis() - st;
                Logger.getInstance().info("XmPageMonitor", "检测结束，结果:" + result + ",开销：" + elapsed + ",检测模式:" + detectMode + ",内存:" + getNativeMemoryMb());
                logBuilder.append("检测耗时").append(elapsed).append(";");
                if (!result) {//检测未通过, 清空Drawing Cache
                    // Disabling the cache on the view's thread drops the old cached frame, so the
                    // next attempt sees fresh rendering. A collected view makes host null; the
                    // exception is caught and the latch still releases.
                    CountDownLatch clearLatch = new CountDownLatch(1);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                View host = viewRef.get();
                                host.setDrawingCacheEnabled(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                clearLatch.countDown();
                            }
                        }
                    });
                    clearLatch.await();
                    // An interrupt here throws. The catch below reports it as -1004 and the loop
                    // continues.
                    Thread.sleep(retryDelay);
                } else {
                    if (debugMode) {
                        if (debugBitmap != null) {
                            // On success in debug mode, getScaledBitmap exposes the marked debug
                            // image instead of the raw sample.
                            scaledBitmap = debugBitmap;
                        }
                    }
                    if (callback != null) {
                        // 更新检测结束时间
                        resultTime = System.currentTimeMillis();
                        // The result object reads this monitor's fields live rather than taking a
                        // copy.
                        callback.onResult(new PageCheckResultImpl(PageMonitor.this));
                    }
                    return;
                }
            } catch (Exception e) {
                // Any failure in an attempt is reported as -1004. The loop then retries at once,
                // with no retryDelay, until the timeout.
                e.printStackTrace();
                if (callback != null) {
                    callback.onMonitorError(-1004, "checkBitmap error:" + e.getMessage());
                }
            }
        }
        } finally {
            // Cleared however run() exits.
            running = false;
        }
    }

    private void recycleDebugBitmap() {
        if (!debugMode) return;
        if (debugBitmap != null) {
            debugBitmap.recycle();
            debugBitmap = null;
        }
    }

    /**
     * Per-attempt capture and detection timings, separated by ';'. Reset at the start of each
     * run().
     */
    public String getLog() {
        return logBuilder.toString();
    }

    public void stop() {
        // Takes effect when the worker next checks: after the current capture latch or at the next
        // loop pass. A retry sleep in progress is not cut short.
        stopped = true;
    }

    public boolean isRunning() {
        // true from the first loop pass until run() returns.
        return running;
    }

    public View getView() {
        // null once the view has been garbage-collected.
        return viewRef != null ? viewRef.get() : null;
    }

    public Bitmap getScaledBitmap() {
        // The last downscaled capture, or the debug image after a successful run in debug mode;
        // null before the first sample.
        return scaledBitmap;
    }
}
