/*
 * Runs a homework screen that plays up to three lesson videos and lets the student move between
 * them, open the exercises tied to the current one, or report a playback problem. onCreate binds
 * the views, reads the login values and intent extras, wires the player's gesture and lifecycle
 * listeners, and then requests the homework data. The response fills videoList, and a
 * playFirstVideo, playSecondVideo or playThirdVideo call picks the active tab and sets
 * currentIndex. Most handlers read the shared state currentIndex, seekPosition, isFullscreen and
 * firstLoad. Watched seconds go to reportStudyTime on completion, tab switch, pause, back and
 * destroy, and onRestart reloads the data with firstLoad false.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.model.HomeworkVideo;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.util.ApiConfig;
import com.valrira.student.util.IconFontUtil;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.ServiceUtil;
import com.valrira.student.util.TimeFormatUtil;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.squareup.picasso.Picasso;
import com.taobao.accs.ACCSManager;
import com.umeng.analytics.MobclickAgent;

import com.obvimex.libutil.image.TransformCircle;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 作业播放页面
 *
 */
public class OldDoHomeworkActivity extends OldBaseActivity implements View.OnClickListener{
    //视图布局
    private RelativeLayout videoLayout;
    private LinearLayout doExerciseLayout;
    private LinearLayout feedbackLayout;
    //布置说明父布局
    private LinearLayout remarkLayout;
    private LinearLayout containerLayout;
    private LinearLayout progressLayout;

    private PowerManager.WakeLock wakeLock;
    //快进、快退、亮度、音量提示
    private LinearLayout changeLayout;
    //调节类型
    private TextView typeText;
    //调节数值
    private TextView valueText;
    //设置字体图标
    private Typeface iconTypeface;
    //播放控制条
    private MediaController mediaController;
    //视频播放器
    private PolyvVideoView videoView;
    private FrameLayout loadingLayout;
    //播放第一个视频
    private TextView video1Text;
    //播放第二个视频
    private TextView video2Text;
    //播放第三个视频
    private TextView video3Text;
    //重新播放按钮
    private LinearLayout replayLayout;
    //分享按钮
    private LinearLayout shareLayout;
    private LinearLayout bottomDoExerciseLayout;
    //下一个视频
    private RelativeLayout nextVideoLayout;
    //老师图标
    private ImageView teacherAvatar;
    //老师名称
    private TextView teacherNameText;
    //老师寄语
    private TextView remarkText;
    //当前视频名称
    private TextView videoNameText;
    //当前视频题目数量
    private TextView questionNumText;
    //去做题图标
    private TextView doExerciseIcon;
    //帮助图标
    private TextView helpIcon;
    //返回按钮
    private ImageView backButton;
    //等待时间
    private TextView waitTimeText;
    //视频名称
    private TextView videoTitleText;
    //播放按钮
    private TextView playText;
    /**
     * Millisecond position saved by enterFullscreen and exitFullscreen and applied once by the
     * prepared listener, which then sets it back to 0; 0 means no pending seek, and a tab click
     * clears it before the new video is set.
     */
    private int seekPosition = 0;
    /**
     * Flipped rather than assigned by enterFullscreen and exitFullscreen, so those two calls must
     * alternate to keep it true to the layout; the completion, back and configuration handlers
     * read it.
     */
    private boolean isFullscreen = false;
    /**
     * Display size measured once in setupPlayer, in the orientation the activity was created in;
     * enterFullscreen uses the two values swapped.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Portrait height of the video box, derived from screenWidth and aspectRatio in setupPlayer
     * and restored by exitFullscreen.
     */
    private int videoHeight;
    private float aspectRatio;
    private OrientationEventListener orientationListener;
    /**
     * Landscape variant last reported by the orientation listener; it starts at 0, which is the
     * value of SCREEN_ORIENTATION_LANDSCAPE, so fullscreen before any sensor reading requests
     * normal landscape.
     */
    private int targetOrientation;
    /**
     * Orientation most recently requested, kept so the listener calls setRequestedOrientation only
     * when the landscape side actually changes.
     */
    private int lastOrientation;
    private RequestQueue requestQueue;
    /**
     * Read from the "Login" preferences in initData and null when absent; cookies goes into the
     * Cookie header and token into the query string of loadHomeworkData.
     */
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;
    //作业视频集合
    private List<HomeworkVideo> videoList;
    //作业id
    private String homeworkId;
    //子作业id
    private String subHomeworkId;
    private AlertDialog gotoExerciseDialog, feedbackDialog;
    private EditText feedbackDescEdit;
    //当前视频的下标
    private int currentIndex = 0;
    /**
     * Starts at 100, outside the accepted range 6 to 10, so submitting before a type is tapped
     * only shows a toast; it is not reset when the dialog is built again, so an earlier choice
     * carries over.
     */
    private int feedbackType = 100;
    /**
     * True until onRestart; while it is true a play method called with false still loads the
     * video, and afterwards such a call only refreshes the labels.
     */
    private boolean firstLoad = true;
    /**
     * Title of the active video, passed to the controller when entering landscape.
     */
    private String currentTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dohomework);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen-bright wake lock keeps the display on while this page is visible. It is acquired
        // without a timeout, released in onStop and acquired again in onRestart.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
        wakeLock.acquire();
        // initViews must run before setupPlayer, which sizes videoLayout and attaches listeners to
        // views bound there; the request goes out last, after the loading window is shown, so the
        // listeners exist before any response calls a play method.
        initViews();
        initData();
        setupPlayer();
        showLoadWindow("努力加载中…");
        loadHomeworkData();
    }

    private void initViews() {
        orientationListener = new OrientationEventListener(ACCSManager.mContext) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Maps sensor degrees to a landscape side: 90 gives REVERSE_LANDSCAPE and 270
                // gives LANDSCAPE, while readings near 0 or 180, or outside both ranges, leave
                // targetOrientation as it was.
                if ((rotation > 45 && rotation < 135)) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if ((rotation > 225 && rotation < 315)) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                // The sensor only switches between the two landscape sides while the configuration
                // is already landscape; entering landscape from portrait goes through
                // enterFullscreen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (lastOrientation != targetOrientation) {
                        lastOrientation = targetOrientation;
                        setRequestedOrientation(targetOrientation);
                    }
                }
            }
        };
        // Enabled for the life of the activity and disabled in onDestroy.
        orientationListener.enable();
        iconTypeface = IconFontUtil.getTypeface();
        mediaController = (MediaController) findViewById(R.id.polyv_player_media_controller);
        doExerciseIcon = (TextView) findViewById(R.id.icon_doexercise);
        doExerciseIcon.setTypeface(iconTypeface);
        helpIcon = (TextView) findViewById(R.id.icon_help);
        helpIcon.setTypeface(iconTypeface);
        video1Text = (TextView) findViewById(R.id.tv_video1);
        video1Text.setTypeface(iconTypeface);
        video2Text = (TextView) findViewById(R.id.tv_video2);
        video2Text.setTypeface(iconTypeface);
        video3Text = (TextView) findViewById(R.id.tv_video3);
        video3Text.setTypeface(iconTypeface);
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
        feedbackLayout = (LinearLayout) findViewById(R.id.btn_feedback);
        doExerciseLayout = (LinearLayout) findViewById(R.id.btn_doexercise);
        doExerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An expired video (expire == 1) opens the explanation page with both the video id
                // and subHomeworkId, while any other value opens the exercise page with the video
                // id only.
                if (videoList.get(currentIndex).expire == 1) {
                    Intent it = new Intent(OldDoHomeworkActivity.this,LookExerciseExplainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid",videoList.get(currentIndex).class_video_id);
                    bundle.putString("hid",subHomeworkId);
                    it.putExtras(bundle);
                    startActivity(it);
                } else {
                    Intent it = new Intent(OldDoHomeworkActivity.this,HomeworkExerciseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid",videoList.get(currentIndex).class_video_id);
                    it.putExtras(bundle);
                    startActivity(it);
                }
            }
        });
        videoLayout = (RelativeLayout) findViewById(R.id.layout_video);
        waitTimeText = (TextView) findViewById(R.id.tv_waite_time);
        videoTitleText = (TextView) findViewById(R.id.tv_video_name);
        playText = (TextView) findViewById(R.id.tv_play);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        replayLayout = (LinearLayout) findViewById(R.id.ll_replay);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        bottomDoExerciseLayout = (LinearLayout) findViewById(R.id.ll_do_exercise);
        nextVideoLayout = (RelativeLayout) findViewById(R.id.rl_next_video);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // These views share this activity's onClick, which switches on the view id.
        playText.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        bottomDoExerciseLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        video1Text.setOnClickListener(this);
        video2Text.setOnClickListener(this);
        video3Text.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // Login values saved under "Login"; each is null if the key was never written.
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        // The activity must be started with extras holding "id" (the homework) and "hid" (the
        // sub-homework), since getExtras is dereferenced here.
        Bundle bundle = getIntent().getExtras();
        homeworkId = bundle.getString("id");
        subHomeworkId = bundle.getString("hid");
        videoList = new ArrayList<HomeworkVideo>();
    }

    @SuppressLint("NewApi")
    private void setupPlayer(){

        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        aspectRatio = 16 / 9f;
        // The box keeps a 16:9 ratio from the screen width, rounded up: a width of 1080 gives 1080
        // / 1.777… = 607.5, so videoHeight is 608.
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio);

        videoLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
        videoView.setVideoLayout(0);
        // progressLayout is shown by the player while it buffers.
        videoView.setMediaBufferingIndicator(progressLayout);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Stops SmallVideoService if it is running, found by its class name, whenever a
                // video here becomes ready.
                if (ServiceUtil.isServiceRunning(OldDoHomeworkActivity.this, "com.valrira.student.service.SmallVideoService")) {
                    Intent intent = new Intent(OldDoHomeworkActivity.this, SmallVideoService.class);
                    stopService(intent);
                }
                videoView.setVideoLayout(0);
                Log.i("sss--sss--sss", "准备好了");
                // learn_timelen is the saved position in seconds, so 95 becomes a seek to 95000 ms
                // and playback resumes where the student stopped.
                if(videoList.get(currentIndex).learn_timelen > 0){
                    videoView.seekTo(videoList.get(currentIndex).learn_timelen * 1000);
                }
                // Runs after the saved-position seek, so a position kept across a fullscreen
                // switch wins; it is then cleared so a later prepare does not seek again.
                if(seekPosition > 0){
                    videoView.seekTo(seekPosition);
                    seekPosition = 0;
                }

            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Leaves fullscreen before the dialog is shown so it appears on the portrait
                // layout.
                if (isFullscreen) {
                    exitFullscreen();
                }
                // Expired videos skip the exercise prompt, matching the explanation route taken by
                // the exercise button.
                if(videoList.get(currentIndex).expire != 1){
                    showGotoExerciseDialog();
                }
                // (position + 500) / 1000 rounds milliseconds to the nearest second: 12499 ms
                // reports 12 and 12500 ms reports 13.
                reportStudyTime(homeworkId,videoList.get(currentIndex).class_video_id,(videoView.getCurrentPosition()+500)/1000);
            }
        });
        // Each gesture callback gets start and end flags; the handlers below show changeLayout on
        // start, update it on every call and hide it on end.
        videoView.setNeedGestureDetector(true);
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Each callback moves back 5000 ms from the current position, and the label then
                // shows position and duration in whole seconds.
                int value = videoView.getCurrentPosition() - 5000;
                videoView.seekTo(value);
                typeText.setText("快退");
                valueText.setText(TimeFormatUtil.formatTime(videoView.getCurrentPosition() / 1000) + "/" + TimeFormatUtil.formatTime(videoView.getDuration() / 1000));
                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Same as the left swipe but 5000 ms forward.
                int value = videoView.getCurrentPosition() + 5000;
                videoView.seekTo(value);
                typeText.setText("快进");
                valueText.setText(TimeFormatUtil.formatTime(videoView.getCurrentPosition() / 1000) + "/" + TimeFormatUtil.formatTime(videoView.getDuration() / 1000));
                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {

            @Override
            public void callback(boolean start, boolean end) {
                Log.d("666666", String.format("LeftUp %b %b brightness %d", start, end,
                        videoView.getBrightness()));
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Brightness steps by 5 and is capped at 100: from 97 the sum 102 is cut to 100
                // before it is shown and applied.
                int persent = videoView.getBrightness() + 5;
                int value = persent > 100 ? 100 : persent;
                typeText.setText("亮度");
                valueText.setText(value + "%");
                videoView.setBrightness(value);
                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {

            @Override
            public void callback(boolean start, boolean end) {
                // From Android M on, changing brightness needs the write-settings permission;
                // without it the system settings page for this package opens and the gesture does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(OldDoHomeworkActivity.this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                }

                Log.d("666666", String.format("LeftDown %b %b brightness %d", start, end,
                        videoView.getBrightness()));
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Steps down by 5 and stops at 0, so 3 becomes 0 rather than -2.
                int persent = videoView.getBrightness() - 5;
                int value = persent < 0 ? 0 : persent;
                typeText.setText("亮度");
                valueText.setText(value + "%");
                videoView.setBrightness(value);
                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {

            @Override
            public void callback(boolean start, boolean end) {
                Log.d("666666", String.format("RightUp %b %b volume %d", start, end,
                        videoView.getVolume()));
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                //volume区间为0-100
                int persent = videoView.getVolume() + 10;
                // Volume steps by 10 per callback; from 95 the sum 105 is cut to 100.
                int value = persent > 100 ? 100 : persent;
                typeText.setText("音量");
                valueText.setText(value + "%");
                videoView.setVolume(value);
                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {

            @Override
            public void callback(boolean start, boolean end) {
                Log.d("666666", String.format("RightDown %b %b volume %d", start, end,
                        videoView.getVolume()));
                if (start) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Steps down by 10 and stops at 0.
                int value = videoView.getVolume() - 10;
                if (value < 0) value = 0;
                typeText.setText("音量");
                valueText.setText(value + "%");
                videoView.setVolume(value);
                if (end) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {

            @Override
            public void callback(boolean start, boolean end) {
                // A single tap shows or hides the playback controls.
                mediaController.toggleVisiblity(false);
            }
        });
        mediaController.setAnchorView(videoView);// 设置装饰条位置
        videoView.setMediaController(mediaController);// 设置播放控制条
        videoView.setOpenPreload(true, 2);// 开启预加载
        videoView.setAutoContinue(true);// 从后台返回时继续播放
        //返回
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void backclick() {
                onBackPressed();
            }
        });

        //设置横屏
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onLandscape() {
                enterFullscreen();
            }

            @Override
            public void onPortrait() {
                exitFullscreen();
            }
        });
    }

    private void enterFullscreen() {
        // Width and height are swapped for landscape, using the size measured at creation.
        int newWidth = screenHeight;
        int newHeight = screenWidth;
        // When the device has a navigation bar, its height is added to the width so the box also
        // covers that strip: 1794 plus a 126 bar gives 1920.
        if (ScreenUtil.hasNavigationBar(this)) {
            newWidth = newWidth + ScreenUtil.getNavigationBarHeight(this);
        }

        RelativeLayout.LayoutParams llVideoLp = new RelativeLayout.LayoutParams(newWidth, newHeight);
        videoLayout.setLayoutParams(llVideoLp);
        // Saves the position so the prepared listener can seek back to it if the player prepares
        // again after the layout change.
        seekPosition = videoView.getCurrentPosition();
        videoView.setVideoLayout(0);

        // Synced before the request so the orientation listener does not issue the same request
        // again.
        lastOrientation = targetOrientation;
        setRequestedOrientation(targetOrientation);

        isFullscreen = !isFullscreen;
        //设置手机标题栏不显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置主标题
        mediaController.changeToLandScape(currentTitle);
    }

    private void exitFullscreen() {

        // Restores the portrait box sized in setupPlayer.
        RelativeLayout.LayoutParams llVideoLp = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
        videoLayout.setLayoutParams(llVideoLp);

        seekPosition = videoView.getCurrentPosition();
        videoView.setVideoLayout(0);
        // Forces portrait; the orientation listener stays idle until the configuration is
        // landscape again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        isFullscreen = !isFullscreen;
        //设置手机标题栏显示
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置主标题
        mediaController.changeToPortrait("");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both states reset the video layout with the same argument, and the controller is hidden
        // after every configuration change.
        if (isFullscreen) {
            videoView.setVideoLayout(0);
        } else {
            videoView.setVideoLayout(0);
        }
        mediaController.hide();

    }

    /**
     * 加载作业学习数据
     */
    private void loadHomeworkData(){
        // The token travels in the query string, while the logged URL below leaves it out.
        String uri =  ApiConfig.BASE_URL+"member/homework/learn?id="+homeworkId+"&"+ "token=" + token;
        Log.i("URL",ApiConfig.BASE_URL+"member/homework/learn?id="+homeworkId);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, uri, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only code 0 fills the page; any other code just removes the loading
                            // views and leaves the old content.
                            if(response.getInt("code")==0){
                                JSONObject data = response.getJSONObject("data");
                                String remark = data.optString("remark");
                                // The remark layout is made visible only when the remark is
                                // neither empty nor the text "null", and this method never hides
                                // it again.
                                if(remark!=null&&!remark.equals("null")&&!remark.equals("")){
                                    remarkLayout.setVisibility(View.VISIBLE);
                                    remarkText.setText(remark);
                                }
                                String teacherAvatarUrl,teacherName;
                                JSONArray videoArray = data.getJSONArray("videos");
                                // The teacher object and its username and avatar are required; a
                                // missing key throws JSONException, which skips the rest,
                                // including hiding the loading views.
                                JSONObject teacherObj = data.getJSONObject("teacher");
                                teacherName = teacherObj.getString("username");
                                teacherAvatarUrl = teacherObj.getString("avatar");
                                teacherNameText.setText(teacherName+"老师：");
                                Picasso.with(OldDoHomeworkActivity.this).load(teacherAvatarUrl).transform(new TransformCircle()).into(teacherAvatar);

                                // Empties the list before refilling it, so a reload after
                                // onRestart does not append a second copy of each video.
                                videoList.removeAll(videoList);
                                    for (int i = 0;i<videoArray.length();i++){
                                        JSONObject video = videoArray.getJSONObject(i);
                                        HomeworkVideo videoItem = new HomeworkVideo();
                                        // Every field read with getString or getInt must be
                                        // present in each video, while expire is read with optInt
                                        // and falls back to 0.
                                        videoItem.class_video_id = video.getString("class_video_id");
                                        videoItem.title = video.getString("title");
                                        videoItem.video_id = video.getString("video_id");
                                        videoItem.video_url = video.getString("video_url");
                                        videoItem.learn_timelen = video.getInt("learn_timelen");
                                        videoItem.question_tested = video.getInt("question_tested");
                                        videoItem.video_completed = video.getInt("video_completed");
                                        videoItem.questions = video.getInt("questions");
                                        videoItem.question_completed = video.getInt("question_completed");
                                        //是否已过期
                                        videoItem.expire = video.optInt("expire");
                                        videoList.add(videoItem);
                                    }
                                // Sets completion backgrounds on the tabs by count; a list of 0 or
                                // more than 3 videos sets none.
                                switch (videoList.size()){
                                    case 1:
                                        if(videoList.get(0).video_completed == 1){
                                            video1Text.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        }else{
                                            video1Text.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        break;
                                    case 2:
                                        if(videoList.get(0).video_completed == 1){
                                            video1Text.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        }else{
                                            video1Text.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        if(videoList.get(1).video_completed == 1){
                                            video2Text.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        }else{
                                            video2Text.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }

                                        break;
                                    case 3:
                                        if(videoList.get(0).video_completed == 1){
                                            video1Text.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        }else{
                                            video1Text.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        if(videoList.get(1).video_completed == 1){
                                            video2Text.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        }else{
                                            video2Text.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        if(videoList.get(2).video_completed == 1){
                                            video3Text.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        }else{
                                            video3Text.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        break;
                                }
                                //如果第一个视频做题完成，则播放第二个视频
                                if(!firstLoad && currentIndex < videoList.size()){
                                    // A reload keeps the tab of the video already loaded.
                                    if(currentIndex == 2){
                                        // On a reload the same tab is kept, and since firstLoad is
                                        // false the play method only refreshes labels and leaves
                                        // the player's current video alone.
                                        playThirdVideo(false);
                                    }else if(currentIndex == 1){
                                        playSecondVideo(false);
                                    }else{
                                        playFirstVideo(false);
                                    }
                                }else if(videoList.get(0).question_completed == 1 && videoList.get(0).video_completed == 1 && videoList.size()>1){
                                    //如果第二个视频做题完成，则播放第三个视频
                                    if(videoList.get(1).question_completed == 1 && videoList.get(1).video_completed == 1 && videoList.size()>2){
                                        // First load resumes at the first tab whose video or
                                        // exercises are unfinished: if video 1 and video 2 are
                                        // both fully done and a third exists, the third plays; if
                                        // only video 1 is done, the second plays.
                                        playThirdVideo(false);
                                    }else{
                                        playSecondVideo(false);
                                    }
                                }else{//播放第一个

                                    // This branch and the condition above read videoList.get(0),
                                    // so a successful response must contain at least one video.
                                    playFirstVideo(false);
                                }
                                // The loading views are hidden only after the list and tabs are
                                // filled.
                                loadingLayout.setVisibility(View.GONE);
                                hideLoadWindow();
                            }else{
                                loadingLayout.setVisibility(View.GONE);
                                hideLoadWindow();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingLayout.setVisibility(View.GONE);
                hideLoadWindow();
                Toast.makeText(OldDoHomeworkActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The session cookie from the "Login" preferences is sent with the request.
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        // Volley runs the request off the main thread and delivers the response and error
        // callbacks on it, so the listeners can touch views directly.
        requestQueue.add(jsonRequest);
    }

    /**
     * 播放视频上报
     */
    private void reportStudyTime(String homework_id,String video_id,int play_length){
        // The total length is read from the player at call time, not passed in; both outcomes are
        // only logged, so a failed report is not retried.
        RetrofitClient.getAPIService()
                .postHomeWorkPlayEnd(homework_id,play_length,video_id,videoView.getDuration()/1000)
                .enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Log.i("TAG","学习时间上传成功");
            }

            @Override
            public void onError(int code, String errorMsg) {
                Log.i("TAG","学习时间上传失败");
            }
        });
    }


    /**
     * 播放第一个视频
     */
    private void playFirstVideo(boolean isPlay){
        // The three play methods share one pattern: set currentIndex, load the video when asked,
        // then refresh the name, the exercise button and the three tab labels.
        currentIndex = 0;
        // isPlay true comes from a tab click, so any pending seek is dropped and the chosen video
        // loads; false comes from a data load and loads the video only on the first load.
        if(isPlay){
            seekPosition = 0;
            videoView.setVid(videoList.get(0).video_url);
        }else{
            if(firstLoad){
                videoView.setVid(videoList.get(0).video_url);
            }
        }

        videoNameText.setText(videoList.get(0).title);
        currentTitle = videoList.get(0).title;
        // With no questions the button is disabled; otherwise an expired video reads "查看习题解析" and
        // an active one shows the done count over the total, such as 2/5.
        if(videoList.get(0).questions < 1){
            questionNumText.setText(getString(R.string.goexercise));
            doExerciseLayout.setEnabled(false);
        }else{
            doExerciseLayout.setEnabled(true);
            if(videoList.get(0).expire == 1){
                questionNumText.setText("查看习题解析");
            }else{
                questionNumText.setText("去做题（" + videoList.get(0).question_tested+"/"+videoList.get(0).questions+"）");
            }
        }

        // The active tab shows the playing icon in the highlight color 0xFF1997EB, and the other
        // tabs show their number, highlighted if watched and grey 0xFFd0d0d0 if not.
        video1Text.setText(R.string.icon_video_playing);
        video1Text.setTextColor(0xFF1997EB);
        video1Text.setTextSize(25);
        // Tabs beyond the list size are set to GONE, and nothing in this class makes them visible
        // again.
        if(videoList.size()<2){
            video2Text.setVisibility(View.GONE);
            video3Text.setVisibility(View.GONE);
        }else if(1<videoList.size() && videoList.size()<3){
            video2Text.setText("2");
            if(videoList.get(1).video_completed ==1 ){
                video2Text.setTextColor(0xFF1997EB);
            }else{
                video2Text.setTextColor(0xFFd0d0d0);
            }
            video2Text.setTextSize(25);
            video3Text.setVisibility(View.GONE);
        }else if(videoList.size()>2){
            video2Text.setText("2");
            if(videoList.get(1).video_completed ==1 ){
                video2Text.setTextColor(0xFF1997EB);
            }else{
                video2Text.setTextColor(0xFFd0d0d0);
            }
            video2Text.setTextSize(25);

            video3Text.setText("3");
            if(videoList.get(2).video_completed ==1 ){
                video3Text.setTextColor(0xFF1997EB);
            }else{
                video3Text.setTextColor(0xFFd0d0d0);
            }
            video3Text.setTextSize(25);
        }

    }

    /**
     * 播放第二个视频
     */
    private void playSecondVideo(boolean isPlay){
        currentIndex = 1;
        if(isPlay){
            seekPosition = 0;
            videoView.setVid(videoList.get(1).video_url);
        }else{
            if(firstLoad){
                videoView.setVid(videoList.get(1).video_url);
            }
        }

        // Same layout as playFirstVideo with index 1; it needs at least two videos, since indexes
        // 0 and 1 are read without a size check.
        videoNameText.setText(videoList.get(1).title);
        if(videoList.get(1).questions < 1){
            questionNumText.setText(getString(R.string.goexercise));
            doExerciseLayout.setEnabled(false);
        }else{
            doExerciseLayout.setEnabled(true);
            if(videoList.get(1).expire == 1){
                questionNumText.setText("查看习题解析");
            }else{
                questionNumText.setText("去做题（" + videoList.get(1).question_tested+"/"+videoList.get(1).questions+"）");
            }
        }

        currentTitle = videoList.get(1).title;
        video1Text.setText("1");
        if(videoList.get(0).video_completed ==1 ){
            video1Text.setTextColor(0xFF1997EB);
        }else{
            video1Text.setTextColor(Color.rgb(208,208,208));
        }
        video1Text.setTextSize(25);
        video2Text.setText(R.string.icon_video_playing);
        video2Text.setTextColor(0xFF1997EB);
        video2Text.setTextSize(25);
        // A third tab is shown only when a third video exists.
        if(videoList.size() > 2){
            video3Text.setText("3");
            if(videoList.get(2).video_completed == 1){
                video3Text.setTextColor(0xFF1997EB);
            }else{
                video3Text.setTextColor(Color.rgb(208,208,208));
            }
            video3Text.setTextSize(25);
        }else{
            video3Text.setVisibility(View.GONE);
        }

    }

    /**
     * 播放第三个视频
     */
    private void playThirdVideo(boolean isPlay){
        // Index 2 variant; it reads indexes 0 to 2 without a size check, so the list must hold
        // three videos.
        currentIndex = 2;
        if(isPlay){
            seekPosition = 0;
            videoView.setVid(videoList.get(2).video_url);
        }else{
            if(firstLoad){
                videoView.setVid(videoList.get(2).video_url);
            }
        }

        videoNameText.setText(videoList.get(2).title);
        if(videoList.get(2).questions < 1){
            questionNumText.setText(getString(R.string.goexercise));
            doExerciseLayout.setEnabled(false);
        }else{
            doExerciseLayout.setEnabled(true);
            if(videoList.get(2).expire == 1){
                questionNumText.setText("查看习题解析");
            }else{
                questionNumText.setText("去做题（" + videoList.get(2).question_tested+"/"+videoList.get(2).questions+"）");
            }
        }
        currentTitle = videoList.get(2).title;
        video1Text.setText("1");
        if(videoList.get(0).video_completed ==1 ){
            video1Text.setTextColor(0xFF1997EB);
        }else{
            video1Text.setTextColor(Color.rgb(208,208,208));
        }
        video1Text.setTextSize(25);
        video2Text.setText("2");
        if(videoList.get(1).video_completed ==1 ){
            video2Text.setTextColor(0xFF1997EB);
        }else{
            video2Text.setTextColor(Color.rgb(208,208,208));
        }
        video2Text.setTextSize(25);
        // Only the third tab gets the playing icon here.
        video3Text.setText(R.string.icon_video_playing);
        video3Text.setTextColor(0xFF1997EB);
        video3Text.setTextSize(25);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks report the time of the video being left, then switch; other views registered
        // with this listener have no case and do nothing here.
        switch (v.getId()){
            case R.id.btn_feedback:
                showFeedbackDialog();
                break;
            case R.id.tv_video1:
                // Reported before the switch, because the play call changes currentIndex and loads
                // another video.
                reportStudyTime(homeworkId,videoList.get(currentIndex).class_video_id,(videoView.getCurrentPosition()+500)/1000);
                playFirstVideo(true);
                break;
            case R.id.tv_video2:
                reportStudyTime(homeworkId,videoList.get(currentIndex).class_video_id,(videoView.getCurrentPosition()+500)/1000);
                playSecondVideo(true);
                break;
            case R.id.tv_video3:
                reportStudyTime(homeworkId,videoList.get(currentIndex).class_video_id,(videoView.getCurrentPosition()+500)/1000);
                playThirdVideo(true);
                break;
            default:
                break;
        }
    }

    private void showGotoExerciseDialog() {
        gotoExerciseDialog = new AlertDialog.Builder(this).create();
        Window window = gotoExerciseDialog.getWindow();
        // show() comes before setContentView so the custom layout replaces the content the dialog
        // sets up when shown, and buttons are looked up in that window.
        gotoExerciseDialog.show();
        window.setContentView(R.layout.alertdialog_goto_exercise);
        Button exerciseBtn = (Button) window.findViewById(R.id.btn_exercise);
        exerciseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExerciseDialog.dismiss();
                Intent intent = new Intent(OldDoHomeworkActivity.this, HomeworkExerciseActivity.class);
                Bundle bundle = new Bundle();
                // Uses the index current when the button is tapped, which the completion handler
                // left on the finished video.
                bundle.putString("vid",videoList.get(currentIndex).class_video_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void showFeedbackDialog() {
        feedbackDialog = new AlertDialog.Builder(this).create();
        Window window = feedbackDialog.getWindow();
        feedbackDialog.show();
        window.setContentView(R.layout.alertdialog_feedback);
        //必须配置，否则键盘被遮挡
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        //设置弹窗的宽度
        android.view.Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();

        // The dialog is 84% of the display width: 1080 pixels gives 907 after truncating 907.2.
        lp.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(lp);

        TextView closeIcon = (TextView) window.findViewById(R.id.icon_feedback_close);
        closeIcon.setTypeface(iconTypeface);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        // Reassigned every time the dialog is built; submitFeedback reads the text from whichever
        // dialog was built last.
        feedbackDescEdit = (EditText) window.findViewById(R.id.edit_desc);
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

        // The five choices act as one exclusive group: each click selects its own view, clears the
        // other four and sets feedbackType to 6, 7, 8, 9 or 10.
        answerWrongText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
                answerWrongText.setSelected(false);
                explainWrongText.setSelected(false);
                questionOutText.setSelected(false);
                picWrongText.setSelected(false);
                otherText.setSelected(true);
                feedbackType = 10;
            }
        });
        TextView sureText = (TextView) window.findViewById(R.id.tv_sure);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 6 to 10 pass, so the initial 100 is rejected; a non-blank description
                // is then also required.
                if (feedbackType <= 5 || feedbackType >= 11) {
                    Toast.makeText(OldDoHomeworkActivity.this, "请选择问题类型", Toast.LENGTH_SHORT).show();
                } else {
                    if (feedbackDescEdit.getText().toString().trim().length() > 0) {
                        // Sends video_id, not class_video_id, as the id of the item being
                        // reported.
                        submitFeedback(videoList.get(currentIndex).video_id, feedbackType);
                    } else {
                        Toast.makeText(ACCSManager.mContext, "请输入问题描述", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void submitFeedback(String qid, int type) {
        // Device details are appended straight after the typed text with no separator.
        String content = feedbackDescEdit.getText().toString() + getDeviceInfo();
        // The id must be numeric text, since Integer.parseInt throws NumberFormatException
        // otherwise; the type and content come from the dialog.
        RetrofitClient.getAPIService()
                .postExcerciseFeedback(Integer.parseInt(qid), type, 5, content)
                .enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(OldDoHomeworkActivity.this, "问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持", Toast.LENGTH_SHORT).show();
                feedbackDialog.dismiss();
            }

            // On error nothing is shown and the dialog stays open with its text.
            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    private String getDeviceInfo() {
        // Builds one line such as "手机型号:<model>,SDK版本:<sdk
        // int>,系统版本:<release>,软件版本:<versionName>".
        String info = "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK_INT
                + ",系统版本:" + Build.VERSION.RELEASE + ",软件版本:" + getAppVersion(this);
        return info;

    }

    private String getAppVersion(Context context) {
        String version = "";
        try {
            // Looks up this package's versionName; an empty name or any lookup failure yields "".
            version = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(version)) {
                version = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only returns to portrait; otherwise the activity finishes and the
        // watched time is reported before the player is released.
        if (isFullscreen) {
            exitFullscreen();
        } else {
            super.onBackPressed();
            if (videoView != null) {
                // The index check guards against an empty or short list, such as when the data
                // request failed.
                if (currentIndex < videoList.size()) reportStudyTime(homeworkId,videoList.get(currentIndex).class_video_id,(videoView.getCurrentPosition()+500)/1000);
                videoView.release(true);
            }
        }
    }

    //如果页面暂停就上传当前视频的学习时间
    @Override
    public void onPause() {
        // The analytics page ends before super.onPause, and the time is reported whenever the page
        // leaves the foreground.
        MobclickAgent.onPageEnd("DoHomeworkScreen");
        super.onPause();
        if (videoView != null && currentIndex < videoList.size()) {
            reportStudyTime(homeworkId,videoList.get(currentIndex).class_video_id,(videoView.getCurrentPosition()+500)/1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback and releases the screen lock; onResume restarts a paused player and
        // onRestart takes the lock again.
        videoView.pause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        // Resumes a video left paused by onStop before the analytics page starts.
        if (videoView.isPauseState()) {
            videoView.start();
        }
        MobclickAgent.onPageStart("DoHomeworkScreen");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sensor callbacks so the listener no longer changes this activity's orientation.
        orientationListener.disable();
        // onStop normally released the lock already, so it is released here only if still held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (videoView != null) {
            // Reports the time once more and releases the player, with the same index guard as
            // onBackPressed.
            if (currentIndex < videoList.size()) reportStudyTime(homeworkId,videoList.get(currentIndex).class_video_id,(videoView.getCurrentPosition()+500)/1000);
            videoView.release(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        wakeLock.acquire();
        firstLoad = false;
        // With firstLoad now false, the reload refreshes the counts and tab labels but keeps the
        // video already in the player.
        loadHomeworkData();
    }


}
