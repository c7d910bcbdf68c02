/*
 * Shows a floating, draggable overlay window that keeps playing a video outside the full-screen
 * player. onCreate builds the view, wires the player callbacks and adds the window. onStartCommand
 * then reads the id and start position from the intent and hands the id to the player, whose
 * prepared callback seeks to that position. A tap on the window or the end of playback starts
 * VideoFullActivity with the current position and stops the service, and onDestroy releases the
 * player and removes the window.
 */
package com.valrira.student.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valrira.student.R;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.application.APP;
import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ScreenUtil;

/**
 * FileName: SmallVideoService
 * 在视频播放时后台使用时使用，播放视频小窗口
 */
public class SmallVideoService extends Service {
    private View floatView;  //用来显示的悬浮窗
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager; //窗口管理器

    private LinearLayout progressLayout; //缓冲视图
    private ImageView closeView;  //关闭小窗按钮

    /**
     * Finger offset inside the floating view at ACTION_DOWN, used during moves so the window keeps
     * the same point under the finger.
     */
    private float downX;
    private float downY;
    /**
     * Screen position at ACTION_DOWN, compared with rawX/rawY on ACTION_UP to tell a tap from a
     * drag.
     */
    private float downRawX;  //用来判断是拖动还是点击
    private float downRawY;

    private float rawX; //触摸点（距离左顶点的距离）
    private float rawY;

    private IjkVideoView videoView;  //小窗播放器，方便释放
    private String plId = "";//视频ID
    private String vid;
    /**
     * Read in onStartCommand before setVid is called and applied in onPrepared.
     */
    private int videoPosition;
    private boolean canShare;

    @Override
    public void onCreate() {
        super.onCreate();
        //通过xml打气筒实现自定义的view
        floatView = LayoutInflater.from(APP.getInstance()).inflate(R.layout.small_video_layout, null);
        videoView = (IjkVideoView) floatView.findViewById(R.id.videoview);
        progressLayout = (LinearLayout) floatView.findViewById(R.id.layout_progress);
        closeView = (ImageView) floatView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出
                stopSelf();
            }
        });
        videoView.setMediaBufferingIndicator(progressLayout);

        //小窗播放器参数
        videoView.setVideoLayout(0);
        //视频跳转播放
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                videoView.seekTo(videoPosition);  //初始化之后设置视屏播放进度
            }
        });
        //视频播放完成回调
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Carries the same extras as the tap path except isComplete=true;
                // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task for the
                // activity to join.
                Intent intent = new Intent(SmallVideoService.this, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", plId);
                bundle.putString("vid", vid);
                bundle.putInt("video_position", videoView.getCurrentPosition());
                bundle.putBoolean("canShare",canShare);
                bundle.putBoolean("isComplete", true);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Stopping here triggers onDestroy, which releases the player and removes the
                // overlay.
                stopSelf();
            }
        });
        windowManager = ((WindowManager) APP.getInstance().getSystemService(Context.WINDOW_SERVICE));
        layoutParams = new WindowManager.LayoutParams();

        //8.0 及以上使用 TYPE_APPLICATION_OVERLAY，之前使用 TYPE_SYSTEM_ALERT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so the app beneath still
        // receives keyboard input.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  //窗口外的触摸事件交给后面的窗口处理

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        // For example, on a 1080-pixel-wide screen the window is 540 wide and ceil(540 /
        // 1.77777778) = ceil(303.75) = 304 high.
        layoutParams.width = metrics.widthPixels / 2;  //宽度为全屏的一半
        layoutParams.height = (int) Math.ceil(layoutParams.width / 1.77777778f); //设置高度，按16：9的宽高比
        // Because the width is half the screen, x = width - 15dp puts the right edge 15dp in from
        // the screen's right side; y puts the bottom edge 55dp plus the status bar height above
        // the bottom of the display height.
        layoutParams.x = layoutParams.width - DensityUtil.dp2px(this, 15f);
        layoutParams.y = metrics.heightPixels - layoutParams.height - DensityUtil.dp2px(this, 55f) - ScreenUtil.getStatusBarHeight(this);
        // Adding a window of these overlay types requires the draw-over-other-apps permission to
        // have been granted.
        windowManager.addView(floatView, layoutParams);

        //视频小窗的移动管理
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();

                        //下面两个参数用于判断是点击还是拖动
                        downRawX = event.getRawX();
                        // The status bar height is subtracted from every raw y, so the down,
                        // current and window positions share one origin.
                        downRawY = event.getRawY() - ScreenUtil.getStatusBarHeight(SmallVideoService.this);

                        rawX = event.getRawX();
                        rawY = event.getRawY() - ScreenUtil.getStatusBarHeight(SmallVideoService.this);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        rawX = event.getRawX();
                        rawY = event.getRawY() - ScreenUtil.getStatusBarHeight(SmallVideoService.this);
                        // Keeps the finger's offset: touched 40px into the view and now at rawX
                        // 600, the window's left edge moves to 560.
                        layoutParams.x = (int) (rawX - downX);
                        layoutParams.y = (int) (rawY - downY);
                        //更新悬浮窗位置
                        windowManager.updateViewLayout(floatView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // rawX/rawY differ from the down values only after an ACTION_MOVE reports
                        // a new position, so exact float equality means a tap and any reported
                        // movement counts as a drag.
                        if (downRawX == rawX && downRawY == rawY) { //点击时打开全屏播放并关闭小窗
                            Intent intent = new Intent(SmallVideoService.this, VideoFullActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("pl_id", plId);
                            bundle.putString("vid", vid);
                            bundle.putInt("video_position", videoView.getCurrentPosition());
                            bundle.putBoolean("canShare",canShare);
                            bundle.putBoolean("isComplete", false);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            stopSelf();
                        }
                        break;
                }
                // Returning true consumes every event, so the DOWN is claimed and the later MOVE
                // and UP events arrive here.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both are set in onCreate; the check keeps onDestroy from failing if onCreate stopped
        // early, and the player is released before its view is removed.
        if (windowManager != null && floatView != null) {
            if (videoView != null) {
                videoView.release(true);
            }
            windowManager.removeView(floatView);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts the service after killing it, because
        // the default return asks for a sticky restart; with no video to play the service stops
        // and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        plId = intent.getStringExtra("pl_id");
        vid = intent.getStringExtra("vid");
        videoPosition = intent.getIntExtra("video_position", 0);
        canShare = intent.getBooleanExtra("canShare", false);
        // The player receives plId, while vid is only passed on to VideoFullActivity.
        videoView.setVid(plId);
        return super.onStartCommand(intent, flags, startId);
    }

}
