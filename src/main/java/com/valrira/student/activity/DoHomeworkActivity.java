/*
 * Runs the homework screen: it loads a homework's videos from the server, shows one numbered chip
 * per video, plays the selected video in the embedded player, and links each video to its
 * exercises or their explanations. onCreate fixes the order: initView finds the views and wires
 * the orientation listener and screencast panels, initData registers the network receiver and
 * reads login and intent values, initPlayer sizes the player and installs its listeners, and
 * requestHomeworkData fetches the list and calls selectVideo, which calls playVideo. The index
 * currentIndex into videoList is shared by nearly every handler, so it has to point at a loaded
 * entry before any of them reads it. Playback position is reported through postPlayEnd when the
 * user switches chips, when a video completes, and on pause, back and destroy. The flags
 * bitRateChanged, isFirstPlay and fullscreen pass state between callbacks that run at different
 * times.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.model.HomeworkVideo;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.cast.PolyvScreencastManager;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 做作业activity
 */

public class DoHomeworkActivity extends OldBaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener,View.OnClickListener,MediaController.OnBitRateChangeListener {

    /**
     * Read from the "Login" preferences in initData and sent as a query parameter of the homework
     * URL.
     */
    private String token;
    private String csrfKey;
    private String csrfValue;
    /**
     * Sent as the only request header ("Cookie") of the homework request; it is null when the
     * preference is missing.
     */
    private String cookies;
    /**
     * Created in initData; requestHomeworkData queues onto it again on every call, including each
     * onRestart.
     */
    private RequestQueue requestQueue;
    /**
     * The icon font set on the exercise and help icons, on every video chip, and on the feedback
     * dialog's close icon, so their text draws as glyphs.
     */
    private Typeface iconTypeface;

    private RelativeLayout videoContainer;
    private PolyvVideoView videoView;
    /**
     * Overlay that each completion path of requestHomeworkData hides: success, non-zero code, and
     * network error.
     */
    private FrameLayout loadingLayout;
    /**
     * Passed to the video view as its buffering indicator in initPlayer.
     */
    private LinearLayout progressLayout;
    /**
     * Gesture overlay that shows the action name in typeText and the new value in valueText while
     * the user swipes on the player.
     */
    private LinearLayout changeLayout;
    private LinearLayout remarkLayout;
    private TextView remarkText;
    private ImageView teacherAvatar;
    private TextView videoNameText;
    private EditText descEdit;
    private TextView doExerciseIcon;
    private TextView questionNumText;
    private TextView helpIcon;
    /**
     * Holds one chip per video. A chip's child index equals its position in videoList, and
     * selectVideo relies on that match when it calls getChildAt(i).
     */
    private LinearLayout videosLayout;
    private LinearLayout feedbackButton;
    private LinearLayout doExerciseButton;

    private MediaController mediaController;
    private TextView teacherNameText;
    private TextView typeText;
    private TextView valueText;

    /**
     * The four size fields are set once in initPlayer from the display. changeToPortrait reuses
     * screenWidth and videoHeight to restore the small player.
     */
    private int screenWidth;
    private int screenHeight;
    private int videoHeight;
    private float aspectRatio;

    /**
     * Cleared and refilled on every successful homework response, in the same order as the chips
     * in videosLayout.
     */
    private List<HomeworkVideo> videoList;
    /**
     * Flipped, never set directly, by changeToLandscape and changeToPortrait. onBackPressed and
     * the completion listener read it to decide whether to go back to portrait first.
     */
    private boolean fullscreen = false;
    private String homeworkId;
    private String homeworkHid;
    /**
     * Index of the selected video. Set only by selectVideo; the exercise button, dialogs and
     * progress posts all read videoList.get(currentIndex).
     */
    private int currentIndex = 0;
    private String currentVideoId;
    /**
     * Starts at 100, outside the 6..10 range the feedback confirm button accepts, so a type must
     * be picked first. The value is not reset between dialog openings, so a later dialog keeps the
     * last choice.
     */
    private int feedbackType = 100;
    /**
     * True until the first onRestart. While true, the response picks the first unfinished video,
     * and playVideo loads the stream even when not called from a click.
     */
    private boolean isFirstPlay = true;
    /**
     * Holds the URL playVideo could not start because mobile data is not allowed; onActivityResult
     * replays it after the settings screen returns.
     */
    private String pendingVideoId;

    private OrientationEventListener orientationListener;
    /**
     * targetOrientation is the landscape side last reported by the orientation listener;
     * currentOrientation is the side last requested, so the same request is not repeated.
     */
    private int targetOrientation;
    private int currentOrientation;

    //wake_lock
    private PowerManager.WakeLock wakeLock;
    /**
     * Title of the selected video, shown in the landscape controller and sent with the play
     * analytics event.
     */
    private String currentVideoTitle = "";

    /**
     * Set whenever the bit rate is switched, either by the network receiver or by the controller
     * through onBitRateChange. The next onPrepared then skips the jump back to the saved learning
     * position and clears the flag.
     */
    private boolean bitRateChanged = false;

    /**
     * The last two tap times in uptime milliseconds; the tap listener shifts this array to tell a
     * double tap from a single one.
     */
    private long[] clickTimes = new long[2];//判断是否双击
    private NetWorkStateChangeReceiver networkReceiver;//网络监听广播
    /**
     * Built once on first use by showGotoExerciseDialog and shown again on later completions.
     */
    private AlertDialog gotoExerciseDialog;
    /**
     * A new dialog is made on each showFeedbackWindow call; postFeedback dismisses whichever one
     * is current when a submit succeeds.
     */
    private AlertDialog feedbackDialog;
    /**
     * Danmu overlay fragment that follows playback: it starts on preload play, pauses and resumes
     * around buffering, and pauses on completion and onStop.
     */
    private PolyvPlayerDanmuFragment danmuFragment;

    //cast screen
    private ImageView screencastSearchIcon;
    private ImageView landScreencastIcon;
    private PolyvScreencastStatusLayout screencastStatusLayout;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private PolyvScreencastSearchLayout landScreencastSearchLayout;
    /**
     * Singleton from getInstance(this), shared by both search layouts and released in onDestroy.
     */
    private PolyvScreencastManager screencastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init calls below must keep this order: initPlayer sizes and wires views that
        // initView looks up, and requestHomeworkData fills views and, through selectVideo, uses
        // the list created in initData.
        setContentView(R.layout.activity_dohomework);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "CJKT:myWakeLockTag");
        // Keeps the screen bright while the activity is in the foreground; released in onStop and
        // onDestroy, and taken again in onRestart.
        wakeLock.acquire();

        // 初始化view
        initView();
        // 初始化数据
        initData();
        //初始化视频播放
        initPlayer();
        //请求网络数据
        requestHomeworkData();
    }

    @Override
    public void onPortrait() {
        changeToPortrait();
    }

    @Override
    public void onLandscape() {
        changeToLandscape();
    }

    /**
     * Reacts to connectivity broadcasts while a video is playing. Wi-Fi switches the stream to the
     * ziDong bit rate and mobile data to liuChang, and bitRateChanged is set so the re-prepared
     * stream does not seek back to the saved position. When there is no connected network it only
     * shows a toast.
     */
    public class NetWorkStateChangeReceiver extends BroadcastReceiver {

        /**
         * Private, so only initData creates it; the enclosing activity registers and unregisters
         * the one instance.
         */
        private NetWorkStateChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no ConnectivityManager the broadcast is ignored.
            if (connectivityManager != null) {
                // On API 21 and above only the single active network is checked; the older branch
                // below queries the Wi-Fi and mobile networks separately.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        if (networkInfo.isConnected()) {
                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                // The bit rate is changed only while playing, so a paused or
                                // unloaded player keeps its current stream.
                                if(videoView!=null && videoView.isPlaying()){
                                    bitRateChanged = true;
                                    videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                                }
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if(videoView!=null && videoView.isPlaying()){
                                    bitRateChanged = true;
                                    videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                                }
                            }
                        } else {
                            ToastUtil.showWrong("无网络连接");
                        }
                    } else {
                        ToastUtil.showWrong("无网络连接");
                    }
                } else {
                    // Wi-Fi is tested before mobile, so when both report connected the Wi-Fi bit
                    // rate wins.
                    NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mMOBILE = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mWifi != null && mWifi.isConnected()) {
                        if(videoView!=null && videoView.isPlaying()){
                            bitRateChanged = true;
                            videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                        }
                    } else if (mMOBILE != null && mMOBILE.isConnected()) {
                        if(videoView!=null && videoView.isPlaying()){
                            bitRateChanged = true;
                            videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                        }
                    } else {
                        ToastUtil.showWrong("无网络连接");
                    }
                }
            }
        }
    }

    //横屏
    private void changeToLandscape() {
        // Before the orientation listener reports a side, targetOrientation keeps its default 0,
        // which equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE. currentOrientation is updated
        // here so the listener does not request the same side again.
        setRequestedOrientation(targetOrientation);
        currentOrientation = targetOrientation;
        fullscreen = !fullscreen;
        mediaController.changeToLandScape(currentVideoTitle);
        // MATCH_PARENT on both axes lets the video container fill the landscape screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoContainer.setLayoutParams(params);
    }

    //竖屏
    private void changeToPortrait() {
        // Locks the screen to portrait and clears the controller title. The container goes back to
        // screenWidth by videoHeight from initPlayer; for example, on a 1080 px wide screen that
        // is 1080 by 608.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreen = !fullscreen;
        mediaController.changeToPortrait("");
        // 重新设置MediaController的大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
        videoContainer.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After every configuration change the controller redoes its layout, so its controls fit
        // the new orientation.
        mediaController.resetControllerLayout();
    }

    private void initData() {
        // The receiver is registered with a broadcast permission, so only senders holding that
        // permission reach it. The null handler makes onReceive run on the main thread, and the
        // receiver is unregistered in onDestroy.
        networkReceiver = new NetWorkStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter, "com.valrira.student.permission.doHomeworkActivity.CONNECTIVITY_CHANGE", null);
        requestQueue = Volley.newRequestQueue(this);
        // Each login value is null when its key is missing from the preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);
        // "id" is used in the learn URL and in every progress post; "hid" is only passed on to the
        // explanation screen.
        Bundle bundle = getIntent().getExtras();
        homeworkId = bundle.getString("id");
        homeworkHid = bundle.getString("hid");
        videoList = new ArrayList<>();
    }

    private void initView() {
        // Maps sensor degrees to a landscape side: 46..134 gives reverse landscape and 226..314
        // gives landscape, while other angles leave the target unchanged. A reading of 90
        // therefore targets reverse landscape.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {

                if (orientation > 45 && orientation < 135) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 225 && orientation < 315) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                // A new side is requested only when the screen is already in landscape, so tilting
                // the device switches between the two landscape sides but never leaves portrait by
                // itself.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    if (currentOrientation != targetOrientation) {
                        currentOrientation = targetOrientation;
                        setRequestedOrientation(targetOrientation);
                    }
            }
        };
        orientationListener.enable();
        iconTypeface = IconFont.getInstance();
        mediaController = (MediaController) findViewById(R.id.polyv_player_media_controller);
        doExerciseIcon = (TextView) findViewById(R.id.icon_doexercise);
        doExerciseIcon.setTypeface(iconTypeface);
        helpIcon = (TextView) findViewById(R.id.icon_help);
        helpIcon.setTypeface(iconTypeface);
        videoNameText = (TextView) findViewById(R.id.tv_videoname);
        questionNumText = (TextView) findViewById(R.id.tv_qnum);
        teacherNameText = (TextView) findViewById(R.id.tv_teacher_name);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        typeText = (TextView) findViewById(R.id.tv_type);
        valueText = (TextView) findViewById(R.id.tv_value);
        changeLayout = (LinearLayout) findViewById(R.id.layout_change);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        videoView = (PolyvVideoView) findViewById(R.id.videoview);
        teacherAvatar = (ImageView) findViewById(R.id.image_teacher_avatar);
        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
        remarkLayout = (LinearLayout) findViewById(R.id.layout_remark);
        feedbackButton = (LinearLayout) findViewById(R.id.btn_feedback);
        doExerciseButton = (LinearLayout) findViewById(R.id.btn_doexercise);
        videosLayout = (LinearLayout) findViewById(R.id.ll_videos);
        // Depends on currentIndex being valid; selectVideo disables the button when the video has
        // no questions. Expired videos (expire == 1) open the explanation screen with the video
        // and homework ids; others open the exercise screen with the video id only.
        doExerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (videoList.get(currentIndex).expire == 1) {
                    Intent intent = new Intent(DoHomeworkActivity.this, LookExerciseExplainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", videoList.get(currentIndex).class_video_id);
                    bundle.putString("hid", homeworkHid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DoHomeworkActivity.this, HomeworkExerciseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", videoList.get(currentIndex).class_video_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        videoContainer = (RelativeLayout) findViewById(R.id.layout_video);
        feedbackButton.setOnClickListener(this);

        // The controller gets the danmu fragment but is told not to show danmu controls.
        danmuFragment = new PolyvPlayerDanmuFragment();
        mediaController.setDanmuFragment(danmuFragment);
        mediaController.setCanShowDanmu(false);

        //cast screen
        screencastSearchIcon = mediaController.findViewById(R.id.iv_screencast_search);
        landScreencastIcon = mediaController.findViewById(R.id.iv_screencast_search_land);
        screencastSearchLayout = findViewById(R.id.fl_screencast_search);
        landScreencastSearchLayout = findViewById(R.id.fl_screencast_search_land);
        screencastStatusLayout = findViewById(R.id.fl_screencast_status);
        screencastStatusLayout.setOnLandChangeListener(this);
        screencastStatusLayout.setScreencastSearchLayout(screencastSearchLayout);
        screencastStatusLayout.setLandScreencastSearchLayout(landScreencastSearchLayout);
        screencastStatusLayout.setVideoView(videoView);
        screencastStatusLayout.setMediaController(mediaController);
        screencastManager = PolyvScreencastManager.getInstance(this);
        screencastSearchLayout.setScreencastHelper(screencastManager);
        landScreencastSearchLayout.setScreencastHelper(screencastManager);
        screencastSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
        landScreencastSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
    }

    //添加弹幕fragment
    private void addDanmuFragment() {
        //开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        transaction.commit();
    }

    /**
     * Reports where playback stopped. end_time is in whole seconds, since callers divide the
     * position by 1000 (125400 ms becomes 125), and the duration is converted from ms the same
     * way. Both callbacks are empty, so success and failure are ignored.
     */
    private void postPlayEnd(String homework_id, String classes_video_id, int end_time) {
        RetrofitClient.getAPIService()
                .postHomeWorkPlayEnd(homework_id, end_time, classes_video_id, videoView.getDuration() / 1000)
                .enqueue(new HttpCallback<BaseResponse>() {

                    @Override
                    public void onError(int code, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                    }
                });
    }

    private void postFeedback(String qid, int type) {
        // The device summary is appended straight after the user's text, with no separator.
        // descEdit is the field of the most recently opened feedback dialog.
        String descStr = descEdit.getText().toString() + buildDeviceInfo();
        // qid is parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException
        // before the request is made. Only a successful response shows the thank-you toast and
        // closes the dialog; errors are silent.
        RetrofitClient.getAPIService()
                .postExcerciseFeedback(Integer.parseInt(qid), type, 5, descStr)
                .enqueue(new HttpCallback<BaseResponse>() {

                    @Override
                    public void onError(int code, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        ToastUtil.showWrong("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持");
                        feedbackDialog.dismiss();
                    }
                });
    }

    /**
     * 将毫秒格式化为时间字符串
     */
    private static String formatTime(int time) {

        // Integer division splits milliseconds into parts: 3,725,000 ms gives h=1, m=2, s=5, which
        // formats as "01:02:05". 65,000 ms has h=0, so the short form "01:05" is used.
        int s = (time / 1000) % 60;
        int m = (time / 1000 / 60) % 60;
        int h = (time / 1000 / 3600);
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.US);
        if (h > 0) {
            return mFormatter.format("%02d:%02d:%02d", h, m, s).toString();
        } else {
            return mFormatter.format("%02d:%02d", m, s).toString();
        }
    }

    private String getAppVersionName(Context context) {
        // Returns "" when the package lookup throws, because versionName keeps its initial value,
        // and also when the installed version name is empty.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private String buildDeviceInfo() {
        // Builds one comma-separated line of labelled fields, for example model, SDK level,
        // release and app version, which postFeedback appends to the feedback text.
        String phoneModel = "手机型号:" + Build.MODEL;
        String sdkVersion = ",SDK版本:" + Build.VERSION.SDK_INT;
        String androidVersion = ",系统版本:" + Build.VERSION.RELEASE;
        String softVersion = ",软件版本:" + getAppVersionName(this);
        return phoneModel + sdkVersion + androidVersion + softVersion;
    }

    // 请求网络数据
    private void requestHomeworkData() {
        // GETs the homework with id and token in the query string and the saved cookie as a
        // header. On code 0 it fills the remark, the teacher and the chips, then selects a video.
        // Any other code only hides the loading overlays.
        showLoadWindow("努力加载中...");
        String url = CjktConstants.MAIN_ADDRESS + "member/homework/learn?id=" + homeworkId + "&token=" + token;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("code") == 0) {
                        JSONObject data = response.getJSONObject("data");
                        String remark = data.optString("remark");
                        // optString gives "" for a missing key, and the literal text "null" is
                        // rejected too, so the remark row appears only for real text.
                        if (remark != null && !remark.equals("null") && !remark.equals("")) {
                            remarkLayout.setVisibility(View.VISIBLE);
                            remarkText.setText(remark);
                        }

                        // Every video field except expire is read with a strict getter, so a
                        // missing field throws JSONException and stops the parse. expire uses
                        // optInt and defaults to 0, which means not expired.
                        JSONArray videosJson = data.getJSONArray("videos");

                        JSONObject teacherJson = data.getJSONObject("teacher");
                        String teacher_name = teacherJson.getString("username");
                        String teacher_avatar = teacherJson.getString("avatar");
                        teacherNameText.setText(teacher_name + "老师：");
                        Picasso.with(DoHomeworkActivity.this).load(teacher_avatar).transform(new TransformCircle()).into(teacherAvatar);

                        // onRestart repeats this request, so the list and chips are cleared first
                        // to avoid duplicate entries.
                        videoList.clear();
                        videosLayout.removeAllViews();
                        for (int i = 0; i < videosJson.length(); i++) {
                            JSONObject json = videosJson.getJSONObject(i);
                            HomeworkVideo video = new HomeworkVideo();
                            video.class_video_id = json.getString("class_video_id");
                            video.title = json.getString("title");
                            video.video_id = json.getString("video_id");
                            video.video_url = json.getString("video_url");

                            video.learn_timelen = json.getInt("learn_timelen");
                            video.question_tested = json.getInt("question_tested");
                            video.video_completed = json.getInt("video_completed");
                            video.questions = json.getInt("questions");
                            video.question_completed = json.getInt("question_completed");
                            video.expire = json.optInt("expire");
                            videoList.add(video);

                            // Copied into a final local so each chip's click listener keeps its
                            // own index.
                            final int videoIndex = i;
                            TextView videoTextView = new TextView(DoHomeworkActivity.this);
                            // Each chip is 45 dp square; every chip after the first also gets a 45
                            // dp left margin, spacing the chips out evenly.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(DoHomeworkActivity.this, 45),
                                    DensityUtil.dip2px(DoHomeworkActivity.this, 45));
                            if (i != 0) {
                                layoutParams.setMargins(DensityUtil.dip2px(DoHomeworkActivity.this, 45), 0, 0, 0);
                            }
                            videoTextView.setLayoutParams(layoutParams);
                            videoTextView.setGravity(Gravity.CENTER);
                            if (video.video_completed == 1) {
                                videoTextView.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                            } else {
                                videoTextView.setBackgroundResource(R.drawable.bg_homework_videocheck);
                            }
                            videoTextView.setTypeface(iconTypeface);
                            videoTextView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Progress is posted for the video being left before
                                    // selectVideo moves currentIndex to the tapped chip.
                                    postPlayEnd(homeworkId, videoList.get(currentIndex).class_video_id, videoView.getCurrentPosition() / 1000);
                                    selectVideo(videoIndex, true);
                                }
                            });
                            videosLayout.addView(videoTextView);
                        }
                        // An empty list selects nothing, and currentIndex then stays pointing at
                        // no entry.
                        if(videoList.size()!=0){
                            if (isFirstPlay) {
                                // 首次进入时跳过已完成的视频，最后一个视频总会被选中
                                for (int i = 0; i < videoList.size(); i++) {
                                    // On first entry the loop skips videos whose video and
                                    // questions are both completed, but never skips the last one.
                                    // With three videos where only the first is done it selects
                                    // index 1; if all three are done it selects index 2.
                                    if (videoList.get(i).question_completed == 1 && videoList.get(i).video_completed == 1 && videoList.size() != (i + 1)) {
                                        continue;
                                    } else {
                                        selectVideo(i, false);
                                        break;
                                    }
                                }
                            } else {
                                // On later loads, such as after onRestart, the same index is
                                // selected again with isFromClick false. Since isFirstPlay is
                                // false by then, playVideo refreshes the danmu target but does not
                                // reload the stream.
                                selectVideo(currentIndex, false);
                            }
                        }

                        loadingLayout.setVisibility(View.GONE);
                        hideLoadWindow();
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        hideLoadWindow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                loadingLayout.setVisibility(View.GONE);
                hideLoadWindow();
                ToastUtil.showWrong("连接服务器失败，请重试");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Cookie", cookies);
                return map;
            }
        };
        requestQueue.add(jsonRequest);
    }

    private void showFeedbackWindow() {
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // one the dialog built when shown. Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the
        // dialog bring up the soft keyboard.
        feedbackDialog = new AlertDialog.Builder(DoHomeworkActivity.this).create();
        final Window window = feedbackDialog.getWindow();
        feedbackDialog.show();
        window.setContentView(R.layout.alertdialog_feedback);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 调整alertdialog的大小
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080 px wide display gives a dialog 907 px wide.
        lp.width = (int) (display.getWidth() * 0.84); //设置dialog的宽度为屏幕宽度的84%
        window.setAttributes(lp);

        // 点击图标关闭反馈的alertdialog
        TextView cancle = (TextView) window.findViewById(R.id.icon_feedback_close);
        cancle.setTypeface(iconTypeface);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                feedbackDialog.dismiss();
            }
        });
        // Saved in a field so postFeedback can read the text later.
        descEdit = (EditText) window.findViewById(R.id.edit_desc);
        // 选择反馈类型
        final TextView answerWrongText = (TextView) window.findViewById(R.id.tv_answer_wrong);
        answerWrongText.setText("无法播放");
        final TextView explainWrongText = (TextView) window.findViewById(R.id.tv_explain_wrong);
        explainWrongText.setText("视频卡 ");
        final TextView questionOutText = (TextView) window.findViewById(R.id.tv_question_out);
        questionOutText.setText("声音不同步");
        final TextView picWrongText = (TextView) window.findViewById(R.id.tv_pic_wrong);
        picWrongText.setText("播放终端");
        final TextView otherText = (TextView) window.findViewById(R.id.tv_other);
        otherText.setText("无法显示");

        // The five options act as one radio group: each click selects its own view, clears the
        // other four and sets feedbackType to 6, 7, 8, 9 or 10 in the order they are declared
        // here.
        answerWrongText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                answerWrongText.setSelected(true);
                explainWrongText.setSelected(false);
                questionOutText.setSelected(false);
                picWrongText.setSelected(false);
                otherText.setSelected(false);
                feedbackType = 6;
            }
        });

        explainWrongText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                answerWrongText.setSelected(false);
                explainWrongText.setSelected(true);
                questionOutText.setSelected(false);
                picWrongText.setSelected(false);
                otherText.setSelected(false);
                feedbackType = 7;
            }
        });

        questionOutText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                answerWrongText.setSelected(false);
                explainWrongText.setSelected(false);
                questionOutText.setSelected(true);
                picWrongText.setSelected(false);
                otherText.setSelected(false);
                feedbackType = 8;
            }
        });

        picWrongText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                answerWrongText.setSelected(false);
                explainWrongText.setSelected(false);
                questionOutText.setSelected(false);
                picWrongText.setSelected(true);
                otherText.setSelected(false);
                feedbackType = 9;
            }
        });

        otherText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                answerWrongText.setSelected(false);
                explainWrongText.setSelected(false);
                questionOutText.setSelected(false);
                picWrongText.setSelected(false);
                otherText.setSelected(true);
                feedbackType = 10;
            }
        });

        TextView sure = (TextView) window.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only types 6..10 are sent. The selected video's video_id is passed as the
                // question id, and the initial 100 shows the "choose a type" toast instead.
                if (feedbackType > 5 && feedbackType < 11) {
                    postFeedback(videoList.get(currentIndex).video_id, feedbackType);
                } else {
                    ToastUtil.showWrong("请选择问题类型");
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void initPlayer() {
        // 设置视频播放区域的大小
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Sizes the player for a 16:9 frame at full width, e.g. 1080 / 1.7777778 = 607.49...,
        // which rounds up to 608. Later code keeps these values for the portrait layout.
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        // 16:9
        aspectRatio = 1.7777778F;
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
        videoContainer.setLayoutParams(params);

        videoView.setVideoLayout(0);
        // 设置缓冲中布局
        videoView.setMediaBufferingIndicator(progressLayout);
        // 设置预加载功能
        videoView.setOpenPreload(true, 2);
        // Playback moves on automatically; together with the prepared listener below it decides
        // where a stream starts.
        videoView.setAutoContinue(true);

        //设置 手势控制
        videoView.setNeedGestureDetector(true);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // learn_timelen is in seconds, so 90 seeks to 90000 ms. After a bit-rate switch
                // the seek is skipped once so playback is not thrown back to the old position, and
                // the flag is cleared here.
                mediaController.preparedView();
                if (videoList.get(currentIndex).learn_timelen > 0 && !bitRateChanged) {
                    videoView.seekTo(videoList.get(currentIndex).learn_timelen * 1000);
                } else {
                    bitRateChanged = false;
                }
            }
        });
        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                // The danmu overlay starts only once the preloaded video actually begins playing.
                danmuFragment.start();
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Keeps the danmu overlay in step with buffering: it pauses on buffering start and
                // resumes on buffering end. The listener returns true for every info code.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // 开始缓冲
                        danmuFragment.pause(false);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // 结束缓冲
                        danmuFragment.resume(false);
                        break;
                }
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer arg0) {
                // On completion: stop the danmu, leave fullscreen, offer the exercises unless the
                // video is expired, and report the final position.
                danmuFragment.pause();
                if (fullscreen) {
                    changeToPortrait();
                }
                if (videoList.get(currentIndex).expire != 1) {
                    showGotoExerciseDialog();
                }
                postPlayEnd(homeworkId, videoList.get(currentIndex).class_video_id, videoView.getCurrentPosition() / 1000);
            }
        });

        // 左右拖动改变进度
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {

            @SuppressLint("NewApi")
            @Override
            public void callback(boolean inScreen, boolean always) {
                // Every swipe event steps back 5 s, so 12000 ms becomes 7000 ms. A completed video
                // is restarted so the seek takes effect. The overlay appears when inScreen is true
                // and is hidden on the event where always is true.
                if (inScreen) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                videoView.seekTo(videoView.getCurrentPosition() - 5000);
                danmuFragment.seekTo();
                if (videoView.isCompletedState()) {
                    videoView.start();
                    danmuFragment.resume();
                }
                typeText.setText("快退");
                valueText.setText(formatTime(videoView.getCurrentPosition()) + "/" + formatTime(videoView.getDuration()));
                if (always) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {

            @SuppressLint("NewApi")
            @Override
            public void callback(boolean inScreen, boolean always) {
                if (inScreen) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Same as the left swipe, but steps forward 5 s per event, so 12000 ms becomes
                // 17000 ms.
                videoView.seekTo(videoView.getCurrentPosition() + 5000);
                danmuFragment.seekTo();
                if (videoView.isCompletedState()) {
                    videoView.start();
                    danmuFragment.resume();
                }
                typeText.setText("快进");
                valueText.setText(formatTime(videoView.getCurrentPosition()) + "/" + formatTime(videoView.getDuration()));
                if (always) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {

            @Override
            public void callback(boolean inScreen, boolean always) {
                String tag = String.format("LeftUp %b %b brightness %d", inScreen, always, videoView.getBrightness());
                if (inScreen) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Raises brightness by 5 per event, capped at 100, so 98 becomes 100. The overlay
                // shows the new percentage before it is applied.
                int currentBrightness = videoView.getBrightness(DoHomeworkActivity.this) + 5;
                if (currentBrightness > 100) {
                    currentBrightness = 100;
                }
                typeText.setText("亮度");
                valueText.setText(currentBrightness + "%");
                videoView.setBrightness(DoHomeworkActivity.this, currentBrightness);
                if (always) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {

            @Override
            public void callback(boolean inScreen, boolean always) {
                if (inScreen) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Lowers brightness by 5 per event, floored at 0, so 3 becomes 0.
                int currentBrightness = videoView.getBrightness(DoHomeworkActivity.this) - 5;
                if (currentBrightness < 0)
                    currentBrightness = 0;
                typeText.setText("亮度");
                valueText.setText(currentBrightness + "%");
                videoView.setBrightness(DoHomeworkActivity.this, currentBrightness);
                if (always) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {

            @Override
            public void callback(boolean inScreen, boolean always) {
                if (inScreen) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Raises volume by 10 per event, capped at 100, so 95 becomes 100.
                int currentVolume = videoView.getVolume() + 10;
                if (currentVolume > 100)
                    currentVolume = 100;
                typeText.setText("音量");
                valueText.setText(currentVolume + "%");
                videoView.setVolume(currentVolume);
                if (always) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {

            @Override
            public void callback(boolean inScreen, boolean always) {
                if (inScreen) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Lowers volume by 10 per event, floored at 0, so 4 becomes 0.
                int currentVolume = videoView.getVolume() - 10;
                if (currentVolume < 0)
                    currentVolume = 0;
                typeText.setText("音量");
                valueText.setText(currentVolume + "%");
                videoView.setVolume(currentVolume);
                if (always) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {

            @Override
            public void callback(boolean inScreen, boolean always) {
                // Shifts the older tap time left and stores the new one at the end. Taps at 1000
                // and 1300 ms give [1000, 1300], and 1000 >= 1300 - 500, so this counts as a
                // double tap: play or pause, then show the controller for 3 s. Any slower tap only
                // toggles the controller's visibility.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
                    mediaController.doPauseResume();
                    mediaController.show(3000);
                } else {
                    mediaController.toggleVisiblity(false);
                }
            }
        });

        // 给播放器绑定mediaController
        videoView.setMediaController(mediaController);
        // 设置mediaController的点击事件监听器
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {

            @Override
            public void backclick() {
                // The controller's back button goes through onBackPressed, so open screencast
                // panels and fullscreen are closed before the screen itself.
                onBackPressed();
            }
        });
        // 全屏切竖屏
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {

            // As the code stands, the controller's onLandscape callback switches to portrait and
            // its onPortrait callback switches to landscape.
            @Override
            public void onLandscape() {
                changeToPortrait();
            }

            @Override
            public void onPortrait() {
                changeToLandscape();
            }
        });

        //cast screen
        screencastSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state follows the search panel's visibility through the
                // listener below, so a tap on the icon toggles the panel.
                if (screencastSearchIcon.isSelected()) {
                    screencastSearchLayout.hide(true);
                } else {
                    screencastSearchLayout.show();
                }
            }
        });
        landScreencastIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The landscape panel is only opened here; it is closed by back, or by a touch
                // left of it in dispatchTouchEvent.
                landScreencastSearchLayout.show();
            }
        });
        screencastSearchLayout.setOnVisibilityChangedListener(new PolyvScreencastSearchLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                screencastSearchIcon.setSelected(visibility == View.VISIBLE);
            }
        });

    }

    /**
     * 播放视频
     */
    private void playVideo(String video_plid, boolean isFromClick) {

        // Picks the start path by network type. With no network it only shows a toast. On Wi-Fi it
        // sets the danmu target and, for a click or the first play, loads the stream at ziDong and
        // logs a play event. Any other network type follows the same steps at liuChang when the
        // cached CARD_NET_SWITCH flag is on; otherwise it stores the URL and offers the settings
        // screen.
        int netWorkState = NetworkUtil.GetNetype(DoHomeworkActivity.this);
        boolean isCardNetSwitch = CacheUtils.getBoolean(DoHomeworkActivity.this, "CARD_NET_SWITCH");
        switch (netWorkState) {
            case NetworkUtil.NETTYPE_NONE: // 无网络
                ToastUtil.showWrong("无网络连接");
                break;
            case NetworkUtil.NETTYPE_WIFI: // wifi
                danmuFragment.setVid(video_plid, videoView);
                if (isFromClick) {
                    this.videoView.setVid(video_plid, PolyvBitRate.ziDong.getNum());
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The event uses the currentVideoId and currentVideoTitle that selectVideo
                    // sets just before calling here.
                    map.put("video_id", currentVideoId);
                    map.put("video_name", currentVideoTitle);
                    MobclickAgent.onEventObject(this, "Play_video", map);

                } else {
                    if (isFirstPlay) {
                        this.videoView.setVid(video_plid, PolyvBitRate.ziDong.getNum());
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("video_id", currentVideoId);
                        map.put("video_name", currentVideoTitle);
                        MobclickAgent.onEventObject(this, "Play_video", map);
                    }
                }
                break;
            default:
                if(isCardNetSwitch){
                    danmuFragment.setVid(video_plid, videoView);
                    if (isFromClick) {
                        this.videoView.setVid(video_plid, PolyvBitRate.liuChang.getNum());
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("video_id", currentVideoId);
                        map.put("video_name", currentVideoTitle);
                        MobclickAgent.onEventObject(this, "Play_video", map);


                    } else {
                        if (isFirstPlay) {
                            this.videoView.setVid(video_plid, PolyvBitRate.liuChang.getNum());
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("video_id", currentVideoId);
                            map.put("video_name", currentVideoTitle);
                            MobclickAgent.onEventObject(this, "Play_video", map);
                        }
                    }
                    // The mobile-data toast is shown on every call in this branch, even when the
                    // stream is not reloaded.
                    ToastUtil.showWrong("您正在使用流量观看");
                }else {
                    // Stored so that onActivityResult can retry this URL after the settings
                    // screen.
                    pendingVideoId = video_plid;
                    new MyDailogBuilder(this)
                            .setTitle("提示")
                            .setContent("当前无wifi，是否允许用流量播放")
                            .addCancelBtn("取消", new MyDailogBuilder.OnCancelListener() {
                                @Override
                                public void cancelBtnOnClick(AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog dialog) {
                                    Intent intent = new Intent(DoHomeworkActivity.this, SettingActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SETTING);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }

        }

    }

    /**
     * Request code that ties the settings screen result back to onActivityResult.
     */
    private static final int REQUEST_CODE_SETTING = 0x26;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. playVideo reads CARD_NET_SWITCH again, so if mobile data
        // is still not allowed the prompt appears once more.
        if (requestCode == REQUEST_CODE_SETTING) {
            playVideo(pendingVideoId, true);
        }
    }

    /**
     * 点击播放对应的视频
     */
    private void selectVideo(int index, boolean isFromClick) {
        // currentIndex is set first, because the labels, the analytics event and every later
        // handler read it. The chip loop assumes videosLayout has exactly videoList.size()
        // children.
        currentIndex = index;
        for (int i = 0; i < videoList.size(); i++) {
            TextView view = (TextView) videosLayout.getChildAt(i);
            if (index == i) {
                videoNameText.setText(videoList.get(index).title);
                currentVideoTitle = videoList.get(index).title;
                currentVideoId = videoList.get(index).video_id;
                // With no questions the exercise button is disabled. Otherwise the label shows the
                // explanation text for expired videos, or tested/total, such as "(3/10)".
                if (videoList.get(index).questions < 1) {
                    questionNumText.setText(getString(R.string.goexercise));
                    doExerciseButton.setEnabled(false);
                } else {
                    doExerciseButton.setEnabled(true);
                    if (videoList.get(index).expire == 1) {
                        questionNumText.setText("查看习题解析");
                    } else {
                        questionNumText.setText("去做题" + "（" + videoList.get(index).question_tested + "/" + videoList.get(index).questions + "）");
                    }
                }
                // The selected chip shows the playing icon glyph; every other chip shows its
                // 1-based number, coloured by whether that video is completed.
                view.setText(R.string.icon_video_playing);
                view.setTextColor(0xff1997eb);
                view.setTextSize(25);
            } else {
                view.setText(String.valueOf(i + 1));
                if (videoList.get(i).video_completed == 1) {
                    view.setTextColor(0xff1997eb);
                } else {
                    view.setTextColor(0xffd0d0d0);
                }
                view.setTextSize(25);
            }
        }
        // The video's URL field is what the player and the danmu fragment are given as the video
        // id.
        playVideo(videoList.get(index).video_url, isFromClick);
    }

    private void showGotoExerciseDialog() {
        // Nothing is shown once the activity is finishing. The dialog is built only once and
        // cannot be dismissed by back or outside touch.
        if (!this.isFinishing()) {
            if (gotoExerciseDialog == null) {
                View alertDialogView = LayoutInflater.from(this).inflate(R.layout.alertdialog_goto_exercise, null, false);
                Button exerciseButton = (Button) alertDialogView.findViewById(R.id.btn_exercise);
                exerciseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        gotoExerciseDialog.dismiss();
                        Intent intent = new Intent(DoHomeworkActivity.this, HomeworkExerciseActivity.class);
                        Bundle bundle = new Bundle();
                        // currentIndex is read at click time, so the reused dialog opens the
                        // exercises of whichever video has just completed.
                        bundle.putString("vid", videoList.get(currentIndex).class_video_id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                gotoExerciseDialog = new MyDailogBuilder(this)
                        .setCustomView(alertDialogView, true)
                        .setCancelable(false)
                        .create()
                        .show();
            } else {
                gotoExerciseDialog.show();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the landscape screencast panel is open, a press to the left of its left edge
        // closes it and consumes the event. With the panel at x=1400, a press at x=300 closes it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && landScreencastSearchLayout.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            landScreencastSearchLayout.getLocationInWindow(location);
            if (ev.getX() < location[0]) {
                landScreencastSearchLayout.hide(true);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public void onBackPressed() {
        // Back first closes either screencast panel, then leaves fullscreen, and only then closes
        // the screen.
        if (landScreencastSearchLayout.getVisibility() == View.VISIBLE) {
            landScreencastSearchLayout.hide(true);
        } else if (screencastSearchLayout.getVisibility() == View.VISIBLE) {
            screencastSearchLayout.hide(true);
        } else if (fullscreen) {
            changeToPortrait();
        } else {
            // Closing the screen also reports the position and releases the player when a video
            // list is loaded.
            super.onBackPressed();
            if (this.videoView != null) {
                if (videoList != null && videoList.size() != 0) {
                    postPlayEnd(homeworkId, videoList.get(currentIndex).class_video_id, videoView.getCurrentPosition() / 1000);
                }
                this.videoView.release(true);
            }
        }
    }

    public void onRestart() {
        super.onRestart();
        // Because isFirstPlay is false from here on, the repeated request refreshes counts and
        // completion marks while the current stream keeps playing without a reload.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        isFirstPlay = false;
        requestHomeworkData();
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up: the receiver, the orientation listener, the wake lock, the
        // player (after one last progress post when a list is loaded) and the screencast panels
        // and manager.
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        orientationListener.disable();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (videoView != null && videoList.size() != 0) {
            postPlayEnd(homeworkId, videoList.get(currentIndex).class_video_id, videoView.getCurrentPosition() / 1000);
            videoView.release(true);
        }
        screencastSearchLayout.destroy();
        landScreencastSearchLayout.destroy();
        screencastManager.release();
    }


    @Override
    public void onResume() {
        // 这个方法是判断是否在播放，如果不是再播放，是播放还是暂停状态不会改变
        if (videoView.isPauseState()) {
            videoView.start();
            danmuFragment.onResume();
        }
        super.onResume();
    }

    public void onPause() {
        // Progress is posted on every pause, including before a switch to the exercise screens, as
        // long as a list is loaded.
        super.onPause();
        if (this.videoView != null && videoList.size() != 0) {
            postPlayEnd(homeworkId, videoList.get(currentIndex).class_video_id, videoView.getCurrentPosition() / 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here pairs with onResume, which restarts only a paused player.
        videoView.pause();
        danmuFragment.pause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }


    @Override
    public void onClick(View arg0) {
        // Only the feedback button uses this activity as its click listener.
        if (arg0.getId() == R.id.btn_feedback) {
            showFeedbackWindow();
        }
    }

    // 播放切换线路
    @Override
    public void onBitRateChange() {
        // Called by the controller when the user changes the bit rate, so the next onPrepared
        // skips the resume seek.
        bitRateChanged = true;
    }
}
