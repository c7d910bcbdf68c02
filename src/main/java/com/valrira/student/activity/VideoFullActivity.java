/*
 * Runs a full-screen video player built on PolyvVideoView. It adds swipe gestures for seeking,
 * brightness and volume, a danmu overlay fragment, screencasting, sharing, a small-window handoff
 * and an end-of-playback screen. initView must run before initData and bindListener, since both
 * use the views it looks up. initData reads the caller's extras, registers a connectivity
 * receiver, and either plays at once or first resolves plId from vid through loadVideoInfo.
 * Playback is started by playWithNetworkCheck, which picks the bitrate from the network type, or
 * by a direct setVid on local replay; callbacks share seekPosition for swipes, isLandscape for
 * orientation and videoPosition for the first prepare.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ServiceUtils;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.cast.PolyvScreencastManager;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.valrira.student.view.polyv.marquee.IPLVMarqueeView;
import com.valrira.student.view.polyv.marquee.PLVMarqueeView;
import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoInfoBean;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;
import com.obvimex.libutil.ConstantData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 全屏播放 activity
 */
public class VideoFullActivity extends BaseActivity
        implements PolyvScreencastStatusLayout.OnLandChangeListener,
        MediaController.OnShareListener, MediaController.OnSmallWindowListener, EventObserver<Boolean> {

    //系统方向监听
    private OrientationEventListener orientationListener;
    //传感器检测到的方向
    private int sensorOrientation;
    //当前请求的屏幕方向
    private int currentOrientation;
    /**
     * Every seek, pause, resume and setVid on videoView is repeated on this fragment so the
     * overlay stays in step with playback; it is handed to the media controller only when
     * canShowDanmu is set.
     */
    private PolyvPlayerDanmuFragment danmuFragment;
    /**
     * Kept so onDestroy can pass the same instance to unregisterReceiver that initData registered.
     */
    private NetWorkStateChangeReceiver networkReceiver;

    /**
     * Retunes a playing video when connectivity changes: Wi-Fi selects the ziDong bitrate, mobile
     * selects liuChang, and a missing or disconnected network only shows a toast.
     */
    public class NetWorkStateChangeReceiver extends BroadcastReceiver {
        /**
         * Private, yet still reachable from the enclosing activity, which creates the one instance
         * in initData.
         */
        private NetWorkStateChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the service lookup returns null, nothing happens at all, not even the no-network
            // toast.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // From Lollipop on only the active network is examined, so the network the system
                // currently routes through decides the bitrate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        if (networkInfo.isConnected()) {
                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                if (videoView != null) {
                                    if (videoView.isPlaying()) {
                                        // The bitrate changes only while isPlaying is true; a
                                        // paused video keeps the bitrate it had.
                                        videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                                    }
                                }
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if (videoView != null) {
                                    if (videoView.isPlaying()) {
                                        videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                                    }
                                }
                            }
                        } else {
                            // A network that exists but is not connected is reported the same way
                            // as having no network.
                            ToastUtil.showWrong("无网络连接");
                        }
                    } else {
                        ToastUtil.showWrong("无网络连接");
                    }

                } else {
                    // Older releases query each transport on its own; Wi-Fi is tested first, so
                    // when both report connected the Wi-Fi branch wins.
                    NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                        if (videoView != null) {
                            if (videoView.isPlaying()) {
                                videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                            }
                        }
                    } else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                        if (videoView != null) {
                            if (videoView.isPlaying()) {
                                videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                            }
                        }
                    } else {
                        ToastUtil.showWrong("无网络连接");
                    }
                }
            }

        }
    }

    /**
     * Buffering indicator handed to videoView in initView; replay makes it visible again before
     * restarting.
     */
    private LinearLayout progressLayout;
    /**
     * Overlay shown while a gesture runs; typeText names the gesture and valueText shows its
     * current value.
     */
    private LinearLayout changeLayout;
    /**
     * End screen; the Wi-Fi and mobile start paths and local replay hide it, while the no-network
     * path leaves it as it is.
     */
    private RelativeLayout afterPlayLayout;
    private RelativeLayout containerLayout;
    private TextView typeText;
    private TextView valueText;
    private MediaController mediaController;
    private FrameLayout danmuContainer;

    //屏幕尺寸
    private int screenWidth;
    /**
     * Portrait player height, derived in initView from screenWidth at a width-to-height ratio of
     * about 16:9; changeToPortrait restores the player to screenWidth by screenHeight.
     */
    private int screenHeight;

    private ImageView replayButton;
    private ImageView shareAfterPlayView;
    private TextView shareText;
    private ImageView screencastSearchIcon;
    private ImageView screencastSearchLandIcon;
    private ImageView shareButton;
    private ImageView backButton;

    private PolyvVideoView videoView;
    private PolyvScreencastStatusLayout screencastStatusLayout;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private PolyvScreencastManager screencastManager;
    /**
     * Started on prepare and play, paused on pause and stopped on completion; every call is
     * guarded because the lookup may yield null.
     */
    private IPLVMarqueeView marqueeView;

    //课程id
    private String courseId;
    //节点id
    private String nodeId;
    //视频id
    private String plId;
    //视频vid
    private String vid;
    //分享id
    private String shareId;
    //视频名称
    private String videoTitle;
    //视频图片
    private String picUrl;
    //分享网址前缀
    private String shareUrlPrefix = "https://share.example/videoshare/#/?id=";
    //分享描述
    public static final String SHARE_DESC = "悄悄告诉你，跟着星辰学苑学知识，是提升成绩的秘密武器哦~";
    /**
     * 请求码
     */
    private static final int REQUEST_CODE_SETTING = 0x26;
    //是否可以分享
    private boolean canShare = true;
    //是否可以调整高低清
    private boolean canSelectBitrate;
    //是否播放本地视频
    private boolean isFromLocal;
    /**
     * Read from the "type" extra, and getInt returns 0 when the extra is absent, so such callers
     * take the type 0 path in onBackPressed.
     */
    private int videoType; //视频播放类型 0:课程视频

    /**
     * Target of a swipe seek in milliseconds. 0 also means "no swipe in progress", so each swipe
     * end resets it and each swipe start reads the current position only when it is 0.
     */
    private int seekPosition = 0;
    /**
     * Flipped rather than assigned by changeToLandscape and changeToPortrait, so it stays correct
     * only while those two calls alternate; onBackPressed and showShareDialog branch on it.
     */
    private boolean isLandscape = false;
    //已播放位置
    private int videoPosition = 0;
    /**
     * 整个视频是否播放完成（不是列表里某一个视频）
     */
    private boolean isComplete = false;
    /**
     * Defaults to true when the extra is absent.
     */
    private boolean canShowDanmu = true;

    /**
     * Uptime of the last two single-tap callbacks, oldest first; the click listener shifts this
     * window and compares the older entry to detect a double tap.
     */
    private long[] touchTimes = new long[2];
    /**
     * Replaced on each showShareDialog call; the click handlers dismiss whichever dialog this
     * field holds when they are clicked.
     */
    private AlertDialog shareDialog;
    //观看开始时间
    private long startTime;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult checks the
     * permission again on return, whatever the result code.
     */
    private static final int REQUEST_CODE_PERMISSION = 5002;

    /**
     * 添加弹幕
     */
    private void addDanmuFragment() {
        // Adds the fragment to the fl_danmu container; commit only schedules the transaction, so
        // the fragment is attached asynchronously.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        transaction.commit();
    }

    private void updateAfterPlayView() {
        // End-screen setup: the share icon and its label follow canShare, then the whole layout is
        // shown; called on completion and when initVideoView finds the video already marked
        // complete.
        if (canShare) {
            if (shareAfterPlayView.getVisibility() == View.GONE) {
                shareAfterPlayView.setVisibility(View.VISIBLE);
            }
            if (shareText.getVisibility() == View.GONE) {
                shareText.setVisibility(View.VISIBLE);
            }
        } else {
            shareAfterPlayView.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }
        afterPlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 开始加载视频信息
     */
    private void loadVideoInfo() {
        // Resolves plId from vid when the caller gave none. On error only a toast appears and
        // nothing plays.
        showLoadWindow("正在加载中...");
        //获取视频Id
        mAPIService.getVideoInfoData(vid).enqueue(new HttpCallback<BaseResponse<VideoInfoBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoInfoBean>> call, BaseResponse<VideoInfoBean> response) {
                VideoInfoBean videoInfoBean = response.getData();
                if (videoInfoBean != null) {
                    plId = videoInfoBean.getPl_id();
                    // Caller-supplied title and cover take priority; the server values only fill
                    // blanks.
                    if (TextUtils.isEmpty(videoTitle)) {
                        videoTitle = videoInfoBean.getTitle();
                    }
                    if (TextUtils.isEmpty(picUrl)) {
                        picUrl = videoInfoBean.getPic_url();
                    }
                }
                hideLoadWindow();
                // Runs even when the response carried no data, in which case playback starts with
                // whatever plId already held.
                initVideoView();
            }

        });
    }

    /**
     * 根据网络类型播放视频
     * wifi： 自动码率播放
     * 移动网络： 开启流量开关时流畅播放，否则提示前往设置
     * 无网络： 本地视频照常播放，并土司提示: 无网络连接
     */
    private void playWithNetworkCheck() {
        // Each branch that plays binds the overlay with danmuFragment.setVid before
        // videoView.setVid, then logs a Play_video analytics event with plId and the title.
        int netType = NetworkUtil.GetNetype(this);
        // Read on every call, so returning from the settings screen picks up a changed switch.
        boolean isOpenSwitch = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        switch (netType) {
            //wifi
            case NetworkUtil.NETTYPE_WIFI:
                if (danmuFragment != null) {
                    danmuFragment.setVid(plId, videoView);
                }
                // Wi-Fi uses ziDong, the same bitrate the network receiver picks for Wi-Fi.
                videoView.setVid(plId, PolyvBitRate.ziDong.getNum());
                Map<String, Object> map = new HashMap<>();
                map.put("video_id", plId);
                map.put("video_name", videoTitle);
                MobclickAgent.onEventObject(this, "Play_video", map);
                afterPlayLayout.setVisibility(View.GONE);
                break;
            //无网络
            case NetworkUtil.NETTYPE_NONE:
                // With no network only a video flagged isFromLocal starts, through the boolean
                // overload of setVid; the toast is shown in both cases and the end screen is not
                // hidden.
                if (isFromLocal) {
                    if (danmuFragment != null) {
                        danmuFragment.setVid(plId, videoView);
                    }
                    videoView.setVid(plId, true);
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("video_id", plId);
                    map2.put("video_name", videoTitle);
                    MobclickAgent.onEventObject(this, "Play_video", map2);
                }
                ToastUtil.showWrong("无网络连接");
                break;
            // Any network type other than Wi-Fi and none, mobile included, lands here.
            default:
                if (isOpenSwitch) {
                    if (danmuFragment != null) {
                        danmuFragment.setVid(plId, videoView);
                    }
                    videoView.setVid(plId, PolyvBitRate.liuChang.getNum());
                    Map<String, Object> map3 = new HashMap<>();
                    map3.put("video_id", plId);
                    map3.put("video_name", videoTitle);
                    MobclickAgent.onEventObject(this, "Play_video", map3);
                    afterPlayLayout.setVisibility(View.GONE);
                    //土司提示正在使用流量上网
                    ToastUtil.showWrong("您正在使用流量观看");
                } else {
                    //弹窗提示用户是否去开启流量开关
                    new MyDailogBuilder(this)
                            .setTitle("提示")
                            .setContent("当前无wifi，是否允许用流量播放")
                            .addCancelBtn()
                            .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog alertDialog) {
                                    Intent intent = new Intent(VideoFullActivity.this, SettingActivity.class);
                                    // onActivityResult calls initVideoView for
                                    // REQUEST_CODE_SETTING whatever the result code, which runs
                                    // this network check again with the switch read anew.
                                    startActivityForResult(intent, REQUEST_CODE_SETTING);
                                    alertDialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
                break;
        }
    }

    /**
     * 开启小窗
     */
    private void startSmallWindow() {
        // Hands playback to SmallVideoService with both ids, the current position and the share
        // flag, then finishes; onPrepared stops that service if it is running when a full-screen
        // player next prepares.
        Intent intent = new Intent(mContext, SmallVideoService.class);
        intent.putExtra("pl_id", plId);
        intent.putExtra("vid", vid);
        intent.putExtra("video_position", videoView.getCurrentPosition());
        intent.putExtra("canShare", canShare);
        startService(intent);
        finish();
    }

    /**
     * Portrait shows a bottom sheet stretched to the display width; landscape shows an undimmed
     * panel on the right whose height comes from ScreenUtil.getScreenWidth. Each share target
     * shows the loading window, passes the title, SHARE_DESC, shareUrlPrefix plus vid and picUrl
     * to ShareUtil, and dismisses the dialog.
     */
    private void showShareDialog() {
        Window window;
        if (!isLandscape) {
            shareDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
            window = shareDialog.getWindow();
            // show() comes before setContentView because AlertDialog installs its own content the
            // first time it is shown, which would replace a layout set earlier.
            shareDialog.show();
            window.setContentView(R.layout.alertdialog_share);
            // 设置宽度铺满全屏
            Display d = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = d.getWidth();
            window.setAttributes(p);
            window.setGravity(Gravity.BOTTOM);
        } else {
            shareDialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
            window = shareDialog.getWindow();
            shareDialog.show();
            //设置显示大小
            window.setContentView(R.layout.fullvideo_alertdialog_share);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.height = ScreenUtil.getScreenWidth(mContext);
            wl.dimAmount = 0;
            window.setAttributes(wl);

            //设置位置
            window.setGravity(Gravity.RIGHT);
        }

        // Only the cancel view is null-checked; both layouts must contain the four share views, or
        // the setOnClickListener calls below throw.
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        LinearLayout wechatLayout = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout momentLayout = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout qqLayout = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout qqzoneLayout = (LinearLayout) window.findViewById(R.id.layout_qonze);

        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
        }

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                // The link is built from vid, not from shareId or plId.
                ShareUtil.shareToWeChat(VideoFullActivity.this, videoTitle, SHARE_DESC
                        , shareUrlPrefix + vid, picUrl, 1, 5);
                shareDialog.dismiss();
            }
        });

        momentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(VideoFullActivity.this, videoTitle, SHARE_DESC
                        , shareUrlPrefix + vid, picUrl, 0, 5);
                shareDialog.dismiss();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoFullActivity.this, videoTitle, SHARE_DESC
                        , shareUrlPrefix + vid, picUrl, 1, 5);
                shareDialog.dismiss();
            }
        });

        qqzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoFullActivity.this, videoTitle, SHARE_DESC
                        , shareUrlPrefix + vid, picUrl, 0, 5);
                shareDialog.dismiss();
            }
        });
    }

    @Override
    public void bindListener() {
        // The back icon shares the staged exit path of onBackPressed.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        //左滑
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean start, boolean end) {
                // A swipe arrives as a series of callbacks: the first has start set and the last
                // has end set. The start call seeds seekPosition and then falls through to the
                // first 5-second step, so even a short swipe moves.
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoView.getCurrentPosition();
                    }
                }
                if (end) {
                    changeLayout.setVisibility(View.GONE);
                    videoView.seekTo(seekPosition);
                    if (danmuFragment != null) {
                        danmuFragment.seekTo();
                    }
                    // Seeking does not leave the completed state by itself, so playback and the
                    // overlay are restarted explicitly.
                    if (videoView.isCompletedState()) {
                        videoView.start();
                        if (danmuFragment != null) {
                            danmuFragment.resume();
                        }
                    }
                    // Reset to the idle marker so the next swipe reads a fresh position.
                    seekPosition = 0;
                    return;
                }
                // Example: from 12000 ms, three step callbacks give 7000, 2000, then -3000, which
                // is clamped to 0, and the end callback seeks to 0.
                seekPosition -= 5000;
                typeText.setText("快退");
                if (seekPosition < 0) {
                    seekPosition = 0;
                }
                String currPosition = DateUtils.generateTime(seekPosition / 1000);
                String totalDuration = DateUtils.generateTime(videoView.getDuration() / 1000);
                String value = currPosition + "/" + totalDuration;
                valueText.setText(value);
            }
        });

        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoView.getCurrentPosition();
                    }
                }
                if (end) {
                    changeLayout.setVisibility(View.GONE);
                    // A forward swipe clamped to the very end is pulled back 5 seconds; for a
                    // 60000 ms video the seek goes to 55000 instead of 60000.
                    if (seekPosition == videoView.getDuration()) {
                        seekPosition = videoView.getDuration() - 5000;
                    }
                    videoView.seekTo(seekPosition);
                    if (danmuFragment != null) {
                        danmuFragment.seekTo();
                    }
                    if (videoView.isCompletedState()) {
                        videoView.start();
                        if (danmuFragment != null) {
                            danmuFragment.resume();
                        }
                    }
                    seekPosition = 0;
                    return;
                }

                // Steps forward 5000 ms per callback and is clamped to the duration, which the end
                // callback then pulls back.
                seekPosition += 5000;
                typeText.setText("快进");
                if (seekPosition > videoView.getDuration()) {
                    seekPosition = videoView.getDuration();
                }
                String currPosition = DateUtils.generateTime(seekPosition / 1000);
                String totalDuration = DateUtils.generateTime(videoView.getDuration() / 1000);
                String value = currPosition + "/" + totalDuration;
                valueText.setText(value);
            }
        });

        // 亮度调节-UP
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }

                // Each callback reads the brightness back from videoView and adds 5, so repeated
                // callbacks build up; for example 97 becomes 102 and is clamped to 100.
                int brightness = videoView.getBrightness(VideoFullActivity.this) + 5;
                if (brightness > 100) {
                    brightness = 100;
                }
                typeText.setText("亮度");
                String value = brightness + "%";
                valueText.setText(value);
                videoView.setBrightness(VideoFullActivity.this, brightness);

                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        // 亮度调节-Down
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }

                // Mirror of the up gesture: minus 5 per callback, clamped at 0.
                int brightness = videoView.getBrightness(VideoFullActivity.this) - 5;
                if (brightness < 0) {
                    brightness = 0;
                }
                typeText.setText("亮度");
                String value = brightness + "%";
                valueText.setText(value);
                videoView.setBrightness(VideoFullActivity.this, brightness);

                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        // 音量调节-Up
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }

                // Volume moves 10 points per callback within 0 to 100, so 95 becomes 105 and is
                // clamped to 100; the screencast search layout is told of every step.
                int volume = videoView.getVolume() + 10;
                if (volume > 100) {
                    volume = 100;
                }
                typeText.setText("音量");
                String value = volume + "%";
                valueText.setText(value);
                videoView.setVolume(volume);
                screencastSearchLayout.voulumeUp();

                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        // 音量调节-Down
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }

                // Mirror of the up gesture: minus 10 per callback, clamped at 0, with the search
                // layout told to step down.
                int volume = videoView.getVolume() - 10;
                if (volume < 0) {
                    volume = 0;
                }

                typeText.setText("音量");
                String value = volume + "%";
                valueText.setText(value);
                videoView.setVolume(volume);
                screencastSearchLayout.voulumeDown();

                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        // 单击
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean start, boolean end) {
                // 实现双击:以0.5秒时间间距被调用两次则为双击事件。
                System.arraycopy(touchTimes, 1, touchTimes, 0, touchTimes.length - 1);
                // Example: taps at uptime 1000 and 1300 leave touchTimes as {1000, 1300}, and 1000
                // ≥ 1300 − 500, so the second tap toggles pause. Had the first tap been at 500,
                // then 500 < 800 and controller visibility toggles instead. The first tap of a
                // double tap has already toggled visibility.
                touchTimes[touchTimes.length - 1] = SystemClock.uptimeMillis();
                if (touchTimes[0] >= SystemClock.uptimeMillis() - 500) {
                    mediaController.doPauseResume();
                    mediaController.show(3000);
                } else {
                    mediaController.toggleVisiblity(true);
                }
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                //加载倍速信息
                mediaController.preparedView();
                mediaController.setLastSpeed();
                //开启视频就关闭小窗
                if (ServiceUtils.isServiceRunning(mContext, "com.valrira.student.service.SmallVideoService")) {
                    Intent intent = new Intent(mContext, SmallVideoService.class);
                    stopService(intent);
                }
                // Applies the resume position from the "video_position" extra once; zeroing it
                // makes later prepares, such as a replay, start from the beginning.
                videoView.seekTo(videoPosition);
                videoPosition = 0;
                //marquee run
                if (marqueeView != null) {
                    marqueeView.start();
                }
            }
        });

        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onCompletion() {
                //marquee stop
                if (marqueeView != null) {
                    marqueeView.stop();
                }
            }

            @Override
            public void onPause() {
                //marquee pause
                if (marqueeView != null) {
                    marqueeView.pause();
                }
            }

            @Override
            public void onPlay() {
                //marquee start
                if (marqueeView != null) {
                    marqueeView.start();
                }
            }
        });

        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                // Before the overlay starts, its container is given the video's current height so
                // the overlay covers the same area.
                if (danmuFragment != null) {
                    ((RelativeLayout.LayoutParams) danmuContainer.getLayoutParams()).height = videoView.getHeight();
                    danmuFragment.start();
                }
            }
        });

        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Only buffering start and end are handled, pausing and resuming the overlay with
                // a false argument; every code, handled or not, returns true.
                switch (what) {
                    //缓冲开始
                    case 701:
                        if (danmuFragment != null) {
                            danmuFragment.pause(false);
                        }
                        break;
                    //缓冲结束
                    case 702:
                        if (danmuFragment != null) {
                            danmuFragment.resume(false);
                        }
                        break;
                }
                return true;
            }
        });

        //播放完成监听
        ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                // On completion the overlay pauses and the end screen appears.
                if (danmuFragment != null) {
                    danmuFragment.pause();
                }

                updateAfterPlayView();
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay shows the buffering view; a network video goes through the network check
                // again, while a local one restarts at once with setVid(plId) and hides the end
                // screen.
                progressLayout.setVisibility(View.VISIBLE);
                if (!videoView.isLocalPlay()) {
                    playWithNetworkCheck();
                } else {
                    if (danmuFragment != null) {
                        danmuFragment.setVid(plId, videoView);
                    }
                    videoView.setVid(plId);
                    Map<String, Object> map = new HashMap<>();
                    map.put("video_id", plId);
                    map.put("video_name", videoTitle);
                    MobclickAgent.onEventObject(VideoFullActivity.this, "Play_video", map);
                    afterPlayLayout.setVisibility(View.GONE);
                }
            }
        });

        shareAfterPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onLandscape() {
                // The controller's onLandscape callback leads to changeToPortrait and its
                // onPortrait callback to changeToLandscape; the controller decides which callback
                // a press raises.
                changeToPortrait();
            }

            @Override
            public void onPortrait() {
                changeToLandscape();
            }
        });
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.toggleVisiblity(true);
            }
        });

        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void backclick() {
                onBackPressed();
            }
        });

        //投屏搜索图标
        this.screencastSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state decides whether the search panel is hidden or shown;
                // the landscape icon below only ever shows it.
                if (screencastSearchIcon.isSelected()) {
                    screencastSearchLayout.hide(true);
                } else {
                    screencastSearchLayout.show();
                }
            }
        });

        //分享
        if (canShare) {
            // Uses canShare as it stands when bindListener runs; with sharing off the button is
            // made INVISIBLE, so it keeps its space in the layout.
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            });
        } else {
            this.shareButton.setVisibility(View.INVISIBLE);
        }

        //投屏搜索图标
        screencastSearchLandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screencastSearchLayout.show();
            }
        });
    }

    /**
     * 切换到横屏
     */
    public void changeToLandscape() {
        // Clears the status-bar padding used in portrait, then requests the orientation last
        // reported by the sensor. sensorOrientation starts at 0, which equals
        // SCREEN_ORIENTATION_LANDSCAPE, so normal landscape is requested before any sensor
        // reading. The video view is then stretched to MATCH_PARENT.
        screencastStatusLayout.setPadding(0, 0, 0, 0);
        mediaController.setPadding(0, 0, 0, 0);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin = 0;
        // currentOrientation is kept in step so the orientation listener does not request the same
        // value again.
        currentOrientation = sensorOrientation;
        setRequestedOrientation(currentOrientation);
        isLandscape = !isLandscape;
        mediaController.changeToLandScape(videoTitle);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    /**
     * 切换到竖屏
     */
    public void changeToPortrait() {
        // Gives the cast status and controller views half the status-bar height as top padding and
        // the back button the full height as its margin, locks portrait, and returns the video to
        // the box measured in initView.
        screencastStatusLayout.setPadding(0, ScreenUtil.getStatusBarHeight(mContext) / 2, 0, 0);
        mediaController.setPadding(0, ScreenUtil.getStatusBarHeight(mContext) / 2, 0, 0);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(mContext);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isLandscape = !isLandscape;
        mediaController.changeToPortrait("");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the screencast search panel is visible, a press that begins left of its window
        // position closes it and is consumed, so the views underneath never see that touch; every
        // other event takes the normal path.
        if (ev.getAction() == (MotionEvent.ACTION_DOWN)) {
            if (this.screencastSearchLayout.getVisibility() == View.VISIBLE) {
                int[] locations = new int[2];
                this.screencastSearchLayout.getLocationInWindow(locations);
                if (ev.getX() < locations[0]) {
                    this.screencastSearchLayout.hide(true);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        // The status bar is made transparent before the layout id is returned;
        // onConfigurationChanged repeats this after each configuration change.
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        return R.layout.videofull;
    }

    @Override
    public void initData() {
        MobclickAgent.onEvent(this, "Open_duration");
        networkReceiver = new NetWorkStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The third argument makes the system deliver only broadcasts whose sender holds that
        // permission, and the null handler runs onReceive on the main thread; onDestroy
        // unregisters it.
        registerReceiver(networkReceiver, intentFilter, "com.valrira.student.permission.videoFullActivity.CONNECTIVITY_CHANGE", null);

        // Stored for as long as this screen lives; onDestroy removes the key again.
        ValueStore.put(this, "APP_SHARE_KEY", ConstantData.VIDEO_SHARE);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Each extra has a default, so with no bundle plId stays null and playback goes
            // through loadVideoInfo.
            if (bundle != null) {
                courseId = bundle.getString("course_id");
                nodeId = bundle.getString("node_id");
                plId = bundle.getString("pl_id");
                vid = bundle.getString("vid");
                shareId = bundle.getString("shareId");
                videoTitle = bundle.getString("title");
                picUrl = bundle.getString("picUrl");
                canShare = bundle.getBoolean("canShare", true);
                canSelectBitrate = bundle.getBoolean("canSelectBitrate", true);
                videoPosition = bundle.getInt("video_position", 0);
                isComplete = bundle.getBoolean("isComplete", false);
                canShowDanmu = bundle.getBoolean("canShowDanmu", true);
                isFromLocal = bundle.getBoolean("isFromLocal", false);
                videoType = bundle.getInt("type"); //视频播放类型
            }
        }
        if (canShare) {
            // Controller share callbacks are wired only when sharing is allowed.
            mediaController.setOnShareListener(this);
        }

        mediaController.setOnSmallWindowListener(this);
        mediaController.setCanSelectBitrate(canSelectBitrate);
        videoView.setMediaController(mediaController);

        // The fragment is always created, so the later null checks on it pass after initData.
        // canShowDanmu decides whether it is attached and whether the controller receives it.
        danmuFragment = new PolyvPlayerDanmuFragment();

        if (canShowDanmu) {
            addDanmuFragment();
            mediaController.setDanmuFragment(danmuFragment);
        }
        // Always called with false, after the fragment has or has not been handed over.
        mediaController.setCanShowDanmu(false);

        // Set before any setVid call below, so they are in place when the first video is
        // requested.
        videoView.setOpenPreload(true, 2);
        videoView.setAutoContinue(true);
        //没有视频id时先请求视频信息
        if (!TextUtils.isEmpty(plId)) {
            initVideoView();
        } else {
            loadVideoInfo();
        }
    }

    /**
     * 初始化播放：已播放完成时直接显示播放完成界面
     */
    public void initVideoView() {
        // Also the re-entry point when the settings screen returns. When the caller marked the
        // video complete nothing plays: the view is stopped, the buffering indicator is hidden and
        // the end screen is shown.
        if (!isComplete) {
            playWithNetworkCheck();
        } else {
            videoView.stopPlayback();
            progressLayout.setVisibility(View.GONE);
            updateAfterPlayView();
        }
    }

    @Override
    public void initView() {
        // Boolean events reach update(), which hides the loading window; onDestroy unregisters.
        EventBus.getBus().register(this, Boolean.class);
        //屏幕方向监听
        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {

                //如果监测到重力发生变化
                if ((orientation > 45) && (orientation < 135)) {
                    sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; //反向横屏
                } else if ((orientation > 225) && (orientation < 315)) {
                    sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;  //正向横屏
                }

                // The sensor only swaps between the two landscape sides while already in
                // landscape; it never leaves portrait by itself.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (currentOrientation != sensorOrientation) {
                        currentOrientation = sensorOrientation;
                        setRequestedOrientation(sensorOrientation);
                    }
                }
            }
        };
        orientationListener.enable();

        typeText = (TextView) findViewById(R.id.tv_type);
        valueText = (TextView) findViewById(R.id.tv_value);
        changeLayout = (LinearLayout) findViewById(R.id.layout_change);
        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
        danmuContainer = (FrameLayout) findViewById(R.id.fl_danmu);
        mediaController = (MediaController) findViewById(R.id.polyv_player_media_controller);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        // Example: a 1080-pixel-wide display gives 1080 / 1.7777778 ≈ 607.5, which is rounded up
        // to 608.
        screenHeight = (int) Math.ceil(screenWidth / 1.7777778F);

        mediaController.setPadding(0, ScreenUtil.getStatusBarHeight(mContext) / 2, 0, 0);

        videoView = (PolyvVideoView) findViewById(R.id.videoview);
        // Only the height is fixed here; the width comes from the layout until a landscape or
        // portrait switch sets both.
        videoView.getLayoutParams().height = screenHeight;
        videoView.setMediaBufferingIndicator(progressLayout);
        videoView.setNeedGestureDetector(true);
        videoView.setVideoLayout(0);

        afterPlayLayout = (RelativeLayout) findViewById(R.id.rl_after_play);
        replayButton = (ImageView) findViewById(R.id.iv_replay);
        shareAfterPlayView = (ImageView) findViewById(R.id.iv_share_after_play);
        shareText = (TextView) findViewById(R.id.tv_share);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container);

        backButton = (ImageView) findViewById(R.id.image_back);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(mContext);
        screencastSearchIcon = (ImageView) mediaController.findViewById(R.id.iv_screencast_search);
        shareButton = (ImageView) mediaController.findViewById(R.id.img_share);
        screencastSearchLandIcon = (ImageView) mediaController.findViewById(R.id.iv_screencast_search_land);
        screencastSearchLayout = (PolyvScreencastSearchLayout) findViewById(R.id.fl_screencast_search_land);
        screencastStatusLayout = (PolyvScreencastStatusLayout) findViewById(R.id.fl_screencast_status);
        screencastStatusLayout.setPadding(0, ScreenUtil.getStatusBarHeight(mContext) / 2, 0, 0);
        screencastStatusLayout.setOnLandChangeListener(this);
        // The same panel fills both the portrait and the landscape search-layout slots.
        screencastStatusLayout.setScreencastSearchLayout(screencastSearchLayout);
        screencastStatusLayout.setLandScreencastSearchLayout(screencastSearchLayout);
        screencastStatusLayout.setVideoView(videoView);
        screencastStatusLayout.setMediaController(mediaController);

        // Shared manager, released in onDestroy after the search layout is destroyed.
        screencastManager = PolyvScreencastManager.getInstance(this);
        // 设置投屏布局的helper
        screencastSearchLayout.setScreencastHelper(screencastManager);
        // 设置设备搜索状态布局
        screencastSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
        marqueeView = (PLVMarqueeView) findViewById(R.id.polyv_marquee_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI before this activity's own request codes are
        // checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) {
            //重新播放视频
            initVideoView();
        }
        if (requestCode == REQUEST_CODE_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The overlay permission is read again rather than taken from resultCode; once
            // granted, playback moves to the small window.
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.showFail("权限授予失败，无法开启悬浮窗");
            } else {
                ToastUtil.showSuccess("权限授予成功！");
                startSmallWindow();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search panel, then leaves landscape, and only from portrait leaves
        // the screen.
        if (screencastSearchLayout.getVisibility() == View.VISIBLE) {
            screencastSearchLayout.hide(true);
        } else if (isLandscape) {
            //横屏
            changeToPortrait();
        } else {
            // A type 0 video without both ids gets neither the record call nor
            // super.onBackPressed; it falls through to release the player and finish.
            if (this.videoType == 0) {
                //视频播放类型为课程视频
                if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(nodeId)) {
                    // Progress is sent in whole seconds, for example 125500 ms of 600000 ms
                    // becomes 125 of 600. The request is not waited for and both callbacks ignore
                    // the outcome.
                    mAPIService.submitPlayRecord(courseId, nodeId, videoView.getCurrentPosition() / 1000, videoView.getDuration() / 1000)
                            .enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                                }

                            });
                    setResult(ConstantData.TO_SYN_COURSE_REQUEST_CODE);
                    super.onBackPressed();
                    // Returning skips the release and finish below; onDestroy releases the player
                    // instead.
                    return;
                }
            } else {
                super.onBackPressed();
            }
            //竖屏
            if (videoView != null) {
                videoView.release(true);
            }

        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out the controller, re-applies the transparent status bar and resizes the
        // overlay container to the video's height as measured now.
        mediaController.resetControllerLayout();
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        ((RelativeLayout.LayoutParams) danmuContainer.getLayoutParams()).height = videoView.getHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<String, Object> map = new HashMap<>();
        map.put("video_id", plId);
        map.put("video_name", videoTitle);
        // Video_time counts only the seconds since the last onResume; for example 90500 ms gives
        // 90.
        map.put("Video_time", (System.currentTimeMillis() - startTime) / 1000);
        MobclickAgent.onEventObject(this, "Play_duration", map);
        // Undoes what initData and initView set up: the receiver, the bus registration, the
        // orientation listener and the share key.
        unregisterReceiver(networkReceiver);
        EventBus.getBus().unRegister(this);
        orientationListener.disable();
        ValueStore.remove(this, "APP_SHARE_KEY");
        if (videoView != null) {
            videoView.release(true);
        }
        screencastSearchLayout.destroy();
        screencastManager.release();
    }

    @Override
    public void onLandscape() {
        changeToLandscape();
    }

    @Override
    public void onPause() {
        hideLoadWindow();
        // Playback and the overlay pause together whenever the screen leaves the foreground.
        videoView.pause();
        if (danmuFragment != null) {
            danmuFragment.pause();
        }
        super.onPause();
    }

    @Override
    public void onPortrait() {
        changeToPortrait();
    }

    @Override
    public void onResume() {
        // Starts the clock that onDestroy reports as viewing time.
        startTime = System.currentTimeMillis();
        // Only a paused player is restarted, so a video in any other state, such as completed, is
        // left alone.
        if (videoView.isPauseState()) {
            videoView.start();
            if (danmuFragment != null) {
                danmuFragment.resume();
            }
        }
        super.onResume();
    }

    @Override
    public void onShare() {
        // Logs the share analytics event before showing the same dialog as the share buttons.
        MobclickAgent.onEvent(this, "Share_duration");
        showShareDialog();
    }

    @Override
    public void onSmallWindow() {
        // From Android M on, the overlay permission is required. Without it a dialog sends the
        // user to the system overlay settings, and onActivityResult completes the switch once the
        // permission is granted. Exceptions while building or showing the dialog are only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                startSmallWindow();
            } else {
                try {
                    new MyDailogBuilder(mContext)
                            .setTitle("温馨提示")
                            .setContent("浮窗权限被拒绝，请前往设置页面手动为星辰学苑开启浮窗权限。")
                            .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog alertDialog) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    startActivityForResult(intent, REQUEST_CODE_PERMISSION);
                                    alertDialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Earlier releases open the small window directly.
            startSmallWindow();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void update(Event<Boolean> data) {
        // Any Boolean event hides the loading window, whatever its value; the share buttons show
        // that window before handing off to ShareUtil.
        hideLoadWindow();
    }


}
