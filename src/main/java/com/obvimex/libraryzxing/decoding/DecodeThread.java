/*
 * Builds a table of decode hints and runs a thread that owns the decode message loop. The
 * constructor fills the hints with the barcode formats (defaulting to 1D, QR and Data Matrix), an
 * optional character set and the result-point callback. run() prepares a Looper, creates the
 * DecodeHandler from the activity and hints, then releases the latch before looping. getHandler()
 * waits on that latch, so it blocks until start() has been called and run() has created the
 * handler.
 */
package com.obvimex.libraryzxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.obvimex.libraryzxing.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that does all of the decoding.
 */
public final class DecodeThread extends Thread { // 解码线程
  public static final String BARCODE_BITMAP = "barcode_bitmap";

  private final CaptureActivity activity;
  /**
   * key的类型是 DecodeHintType， value 的类型是 Object
   */
  private final Hashtable<DecodeHintType, Object> hints;
  private Handler handler;
  private final CountDownLatch readyLatch = new CountDownLatch(1); // 计数器，handler 创建完成后减1

  public DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                       ResultPointCallback resultPointCallback) {
    this.activity = activity;
    // Capacity 3 matches the three hints this constructor can put.
    hints = new Hashtable<>(3);

    // 未指定格式时使用默认的全部格式
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      decodeFormats = new Vector<>();
      decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
    }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    // Hashtable rejects null values, so a null resultPointCallback makes this constructor throw
    // NullPointerException.
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
  }

  /**
   * Calling this before start() blocks until the thread runs. If the wait is interrupted, the
   * interrupt is swallowed and the returned field may still be null.
   */
  public Handler getHandler() {
    try {
      readyLatch.await(); //阻塞直到计数器为0，即 handler 已创建
    } catch (InterruptedException ie) {
      // 如果线程被中断则什么也不做
    }
    return handler;
  }

  @Override
  public void run() {
    // Preparing the Looper first gives this thread the message queue that the handler created next
    // is attached to.
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    // CountDownLatch 用于计数，它允许一个或多个线程一直等待，
    // 直到其它线程完成操作后才执行。这里在初始化 handler 后，就执行 countDown 函数
    // 让其-1
    readyLatch.countDown();
    // loop() does not return until the looper quits, so run() stays here and handles decode
    // messages.
    Looper.loop();
  }

}
