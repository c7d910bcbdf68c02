/*
 * Scanner screen built in code, with a ViewfinderView stacked over a SurfaceView. The camera opens
 * only once the activity is resumed and the surface exists, whichever happens last, and
 * CaptureHandler then starts a DecodeThread and feeds it one preview frame at a time. A failed
 * frame makes the handler request another while it is running, and a success stops the loop and
 * passes the Result to handleDecode. onPause tears this down in order: preview stopped, decode
 * thread quit and joined, then the camera driver closed.
 */
package com.obvimex.libraryzxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.obvimex.libraryzxing.camera.CameraManager;
import com.obvimex.libraryzxing.decoding.DecodeThread;
import com.obvimex.libraryzxing.view.ViewfinderResultPointCallback;
import com.obvimex.libraryzxing.view.ViewfinderView;

/**
 * 扫码页面：相机预览上叠加取景框，预览帧交给解码线程识别。
 * 识别成功后以 RESULT_OK 返回，结果文本在 extra "ScanResult" 中；按返回键则不带结果返回。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Extra key under which handleDecode stores the decoded text; read it back with this same
     * constant.
     */
    public static final String SCAN_RESULT = "ScanResult";

    /**
     * 解码线程与页面之间的消息
     */
    public static final int MSG_DECODE = 1;
    public static final int MSG_QUIT = 2;
    /**
     * The two result codes are handled by CaptureHandler on the main thread, while MSG_DECODE and
     * MSG_QUIT go to the decode thread's handler.
     */
    public static final int MSG_DECODE_SUCCEEDED = 3;
    public static final int MSG_DECODE_FAILED = 4;

    /**
     * Null while paused; initCamera creates it and onPause clears it, so each resume gets a new
     * DecodeThread.
     */
    private CaptureHandler handler;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed, which lets onResume reuse a surface that
     * outlived a pause.
     */
    private boolean hasSurface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any CameraManager.get() call made later in this activity.
        CameraManager.init(getApplication());

        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        viewfinderView = new ViewfinderView(this, null);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added second, so it draws over the camera preview.
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        hasSurface = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause the surface may still exist and no new surfaceCreated will arrive, so open
        // the camera now.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops frame requests and the decode thread before closeDriver releases the camera
            // they use.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // The driver must be open before CaptureHandler is built, because its constructor starts
        // the preview.
        CameraManager.get().openDriver(surfaceHolder);
        // Keeps a second DecodeThread from starting if this runs while a handler already exists.
        if (handler == null) {
            handler = new CaptureHandler();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes the camera open once per surface even if this callback fires again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Returns null between onPause and the next initCamera, so callers must check before posting
     * to it.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 识别成功：显示识别到的图像并带结果返回
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // barcode is null when the success message carried no data bundle.
        viewfinderView.drawResultBitmap(barcode);
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, result.getText());
        setResult(RESULT_OK, data);
        // finish leads to onPause, which stops the decode thread and closes the camera.
        finish();
    }

    /**
     * 运行在主线程：启动解码线程，循环请求预览帧，接收解码结果
     */
    private final class CaptureHandler extends Handler {

        private final DecodeThread decodeThread;
        private boolean running;

        CaptureHandler() {
            // The thread gets this activity and a callback that draws result points on the
            // viewfinder.
            decodeThread = new DecodeThread(CaptureActivity.this, null, null,
                    new ViewfinderResultPointCallback(viewfinderView));
            decodeThread.start();
            // Set before the first frame request, so even an early failure asks for the next
            // frame.
            running = true;
            CameraManager.get().startPreview();
            requestNextFrame();
        }

        private void requestNextFrame() {
            // Each request yields one frame, so the loop goes on only when a failure asks again.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            viewfinderView.drawViewfinder();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_DECODE_SUCCEEDED:
                    // Cleared first, so a failure message still queued does not request another
                    // frame.
                    running = false;
                    Bundle bundle = message.getData();
                    Bitmap barcode = bundle == null ? null
                            : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
                    handleDecode((Result) message.obj, barcode);
                    break;
                case MSG_DECODE_FAILED:
                    // Skipped after a success or quitSynchronously, which ends the frame loop.
                    if (running) {
                        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                    }
                    break;
                default:
                    break;
            }
        }

        void quitSynchronously() {
            // Cleared before stopping, so a late failure cannot restart frame requests.
            running = false;
            CameraManager.get().stopPreview();
            Message.obtain(decodeThread.getHandler(), MSG_QUIT).sendToTarget();
            try {
                // Waits for the decode thread to finish after MSG_QUIT, before onPause closes the
                // driver.
                decodeThread.join();
            } catch (InterruptedException e) {
                // 继续退出
            }
            // Drops results already posted, so handleDecode cannot run after the activity has
            // paused.
            removeMessages(MSG_DECODE_SUCCEEDED);
            removeMessages(MSG_DECODE_FAILED);
        }
    }
}
