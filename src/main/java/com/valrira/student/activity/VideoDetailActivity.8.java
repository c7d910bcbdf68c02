package com.valrira.student.activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.valrira.student.R;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.student.adapter.VpVideoDetailAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.FaceUtil;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.cast.PolyvScreencastManager;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MarqueeTextView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.polyv.marquee.PLVMarqueeView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.PolyvUtils;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener, RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener, MediaController.OnShareListener,
    VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean>, VideoDetailListAdapter.OnItemScreenCastClickListener, VideoDetailListAdapter.OnExerciseDownloadClickListener, PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener {
    private String courseTitle;
    @BindView(R.id.tl_tab)
    public TabLayout tlTab;
    @BindView(R.id.vp_container)
    public ViewPager vpContainer;
    @BindView(R.id.videoview)
    public PolyvVideoView videoview;
    @BindView(R.id.layout_video)
    public RelativeLayout layoutVideo;
    @BindView(R.id.layout_btn)
    public LinearLayout layoutBtn;
    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;
    private List<View> pageViews;

    private List<VideoCommentBeanNew.DataBean> commentList;
    private VpVideoDetailAdapter pagerAdapter;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private LinearLayoutManager layoutManager;
    private RecycleVideoIndexAdapter indexAdapter;
    private RecyclerView indexRecyclerView;
    private MyListView hotDiscussList;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private int commentEditCount;
    private VideoDetailListAdapter videoDetailListAdapter;
    private String downloadPath;
    private ImageView imgCastSearchToggle;

    private boolean isFullScreen = false;
    private boolean isPurchased = false;

    private int notificationId;

    private int currentPlayIndex = -1;

    private boolean bitRateChanged = false;
    private int lastIndex;
    private int currentOrientation;
    private int currentVideoIndex;
    public InputMethodManager inputMethodManager = null;
    private long lastPlayPosition;
    private ImageView imgShareDuration;

    private IconTextView emojiToggleIcon;
    private EditText commentEdit;
    private LinearLayout commentContainer;
    private LinearLayout faceContainer;
    private LinearLayout dotsLayout;
    private ViewPager viewPager;
    private TextView sendCommentText;
    private TextView indexText;
    private RelativeLayout hotDiscussLine;
    private String courseName;
    private String landscapeTitle;
    private boolean isBottomVisible = false;
    private boolean autoPlay = false;
    private float ratio;

    private List<VideoDetailBean.VideosBean> videoList;
    private int currentIndex;
    private String videoPlid;
    private String currentPlId;
    private PolyvPlayerDanmuFragment danmuFragment;

    private ImageView castIcon;
    private PolyvScreencastSearchLayout castSearchLayout;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private PolyvScreencastStatusLayout screencastStatusLayout;
    private PolyvScreencastManager screencastManager;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only a fresh press is checked, so each tap outside a panel closes at most one thing, and
        // the rest of that gesture goes to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (castSearchLayout.getVisibility() == View.VISIBLE) {
                int[] coord = new int[2];
                castSearchLayout.getLocationInWindow(coord);
                // A press left of the landscape cast list's window x closes the list and is
                // consumed, so the video under it does not also get the tap.
                if (ev.getX() < coord[0]) {
                    castSearchLayout.hide(true);
                    return true;
                }
            }
            // Outside the comment input: a visible keyboard is hidden first, and only when it is
            // not shown is the emoji panel closed. Either case consumes the press.
            if (PolyvUtils.isShouldHideKeyboard(commentContainer, ev)) {
                if (isBottomVisible) {
                    // 隐藏软键盘
                    if (inputMethodManager != null) {
                        commentEdit.clearFocus();
                        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                        return true;
                    }
                } else {
                    if (faceContainer.getVisibility() == View.VISIBLE) {
                        commentEdit.clearFocus();
                        faceContainer.setVisibility(View.GONE);
                        return true;
                    }
                }

            }
        }

        return super.dispatchTouchEvent(ev);
    }


    private NetWorkStateChangeReceiver networkReceiver;

    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;
    private List<VideoCommentBeanNew.DataBean> normalCommentList;
    private String courseId2;
    private String videoId2;
    private String courseTitle2;
    public CourseIntroHolder courseIntroHolder;
    public VideoListHolder videoListHolder;

    private FrameLayout flPlayerContainer;
    private XRefreshView refreshView;
    private MarqueeTextView marqueeTitle;
    private TextView commentsNumText;
    private ListView listView;
    private DBManager dbManager;
    private long lastDownloadTime;
    private int retryCount;
    private PLVMarqueeView marqueeView;
    @Override
    public void initData() {
        //监听网络变化
        networkReceiver = new NetWorkStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only senders holding the permission passed to registerReceiver can deliver to this
        // receiver. It is unregistered in onDestroy, so the two calls must stay paired.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter, "com.valrira.student.permission.videoDetailActivity.CONNECTIVITY_CHANGE", null);
        //应用分享标志配置
        ValueStore.put(this, "APP_SHARE_KEY", 3);
        Intent intent = getIntent();
        if(intent != null ){
            Bundle bundle = intent.getExtras();
            if(bundle != null ){
                courseId2 = bundle.getString("cid");
                courseTitle2 = bundle.getString("cname");
                videoId2 = bundle.getString("vid");
                // Callers may pass the video id under either "vid" or "videoID". "vid" wins when
                // both are present.
                if(videoId2 ==null){
                    videoId2 = bundle.getString("videoID");
                }
                courseTitle = bundle.getString("subject_id");
            }
        }

        downloadPath = PolyvSDKClient.getInstance().getDownloadDir().toString();
        dbManager = new DBManager(this);
        // A third of the screen height, e.g. 1920 px gives 640.
        commentEditCount = ScreenUtil.getScreenHeight(mContext) / 3;
        // Runs last so the download path and database manager are ready before the detail load
        // starts.
        loadVideoDetail();
    }

    @Override
    public void initView() {
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //注册监听
        EventBus.getBus().register(this, Boolean.class);

        orientationListener = new OrientationEventListener(mContext) {

            @Override
            public void onOrientationChanged(int arg0) {
                // Degrees from the sensor. 45–135 maps to reverse landscape (8) and 225–315 to
                // landscape (0). Any other reading, including unknown (-1) when the device lies
                // flat, keeps the last choice.
                if (arg0 > 45 && arg0 < 135) {
                    currentVideoIndex = 8;
                } else if (arg0 > 225 && arg0 < 315) {
                    currentVideoIndex = 0;

                }
                // Sensor rotation is applied only while already in landscape, and only when the
                // side changed, so portrait is never left by tilting and the same orientation is
                // not requested again and again.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (currentOrientation != currentVideoIndex) {
                        currentOrientation = currentVideoIndex;
                        setRequestedOrientation(currentVideoIndex);
                    }

                }

            }
        };
        orientationListener.enable();

        initNotification();
        initVideoView();

        // Page order is intro, video list, discussion. It must match the titles in
        // R.array.arrVideoDetail given to the pager adapter.
        pageViews = new ArrayList<>();
        //课程简介
        View discuss = LayoutInflater.from(mContext).inflate(R.layout.video_course_introduction_layout, null);
        courseIntroHolder = new CourseIntroHolder(discuss);
        pageViews.add(discuss);

        //课程列表
        View videoList = LayoutInflater.from(mContext).inflate(R.layout.video_detail_video_list_layout, null);
        videoListHolder = new VideoListHolder(videoList);
        this.videoList = new ArrayList<>();
        videoDetailListAdapter = new VideoDetailListAdapter(mContext, this.videoList);
        videoDetailListAdapter.setOnExerciseDownloadClickListener(this);
        videoDetailListAdapter.setOnDownloadClickListener(this);
        videoDetailListAdapter.setOnExerciseClickListener(this);
        videoDetailListAdapter.setOnItemClickListener(this);
        videoDetailListAdapter.setOnItemScreenCastClickListener(this);
        videoListHolder.lvVideo.setAdapter(videoDetailListAdapter);
        pageViews.add(videoList);

        //讨论区
        View discuss2 = LayoutInflater.from(mContext).inflate(R.layout.video_detail_discuss_list_layout, null);
        View hotDiscussHeader = LayoutInflater.from(this).inflate(R.layout.video_hot_discuss_layout, null);
        indexDataList = new ArrayList<>();
        // The cast holds because indexDataList was created as an ArrayList just above.
        indexAdapter = new RecycleVideoIndexAdapter(mContext, (ArrayList<RecycleVideoIndexAdapter.VideoIndexData>) indexDataList);
        indexAdapter.setOnItemClickListener(this);
        indexRecyclerView = (RecyclerView) hotDiscussHeader.findViewById(R.id.rv_video_index);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        indexRecyclerView.setLayoutManager(layoutManager);
        indexRecyclerView.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext, 8), Color.WHITE));
        indexRecyclerView.setAdapter(indexAdapter);
        indexText = (TextView) hotDiscussHeader.findViewById(R.id.tv_video_index);
        marqueeTitle = (MarqueeTextView) hotDiscussHeader.findViewById(R.id.tv_video_name);
        commentsNumText = (TextView) hotDiscussHeader.findViewById(R.id.tv_comments_num);
        //热门讨论
        commentList = new ArrayList<>();
        normalCommentList = new ArrayList<>();
        hotDiscussList = (MyListView) hotDiscussHeader.findViewById(R.id.lv_hot_discuss);
        hotDiscussAdapter = new VideoDetailHotDiscussAdapter(mContext, commentList);
        hotDiscussList.setAdapter(hotDiscussAdapter);
        hotDiscussLine = hotDiscussHeader.findViewById(R.id.rl_hot_discuss_line);
         //普通讨论
        refreshView = (XRefreshView) discuss2.findViewById(R.id.xrv_discuss);
        refreshView.setAutoLoadMore(true);
        refreshView.setPullLoadEnable(true);
        listView = (ListView) discuss2.findViewById(R.id.lv_normal_discuss);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(hotDiscussHeader);
        normalDiscussAdapter = new VideoDetailNormalDiscussAdapter(mContext, normalCommentList);
        listView.setAdapter(normalDiscussAdapter);
        flPlayerContainer = (FrameLayout) discuss2.findViewById(R.id.fl_no_discuss_container);
        commentContainer = discuss2.findViewById(R.id.layout_input);
        emojiToggleIcon = discuss2.findViewById(R.id.icon_face);
        commentEdit = discuss2.findViewById(R.id.et_discuss);
        faceContainer = discuss2.findViewById(R.id.ll_face_container);
        viewPager = discuss2.findViewById(R.id.face_viewpager);
        dotsLayout = discuss2.findViewById(R.id.face_dots_container);
        sendCommentText = discuss2.findViewById(R.id.tv_send_comment);

        pagerAdapter = new VpVideoDetailAdapter(pageViews, getResources().getStringArray(R.array.arrVideoDetail));
        // A limit of 2 with three pages keeps every page alive, so holders and adapters bound here
        // are never torn down by paging.
        vpContainer.setOffscreenPageLimit(2);
        vpContainer.setAdapter(pagerAdapter);
        tlTab.setIndicatorAutoFitText(true);
        tlTab.setupWithViewPager(vpContainer);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        new FaceUtil(commentEdit, mContext, viewPager, dotsLayout);
        imgCastSearchToggle = (ImageView) mediaController.findViewById(R.id.iv_screencast_search);
        imgShareDuration = mediaController.findViewById(R.id.img_share);
        castIcon = mediaController.findViewById(R.id.iv_screencast_search_land);
        screencastSearchLayout = findViewById(R.id.fl_screencast_search);
        castSearchLayout = findViewById(R.id.fl_screencast_search_land);
        screencastStatusLayout =  findViewById(R.id.fl_screencast_status);
        screencastStatusLayout.setOnLandChangeListener(this);
        screencastStatusLayout.setScreencastSearchLayout(screencastSearchLayout);
        screencastStatusLayout.setLandScreencastSearchLayout(castSearchLayout);
        screencastStatusLayout.setVideoView(videoview);
        screencastStatusLayout.setMediaController(mediaController);
        screencastManager = PolyvScreencastManager.getInstance(this);
        screencastSearchLayout.setOnScreenCastVideoFinishListener(this);
        screencastSearchLayout.setScreencastHelper(screencastManager);
        castSearchLayout.setScreencastHelper(screencastManager);
        screencastSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
        castSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
        marqueeView = findViewById(R.id.polyv_marquee_view);

    }

    /**
     * Runs only once storage permission is granted. Callers go through the
     * PermissionsDispatcher-generated WithPermissionCheck method, not this one directly.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void downloadVideo3(final int position, final boolean isDownloadAll, final VideoDetailBean.VideosBean bean) {
        downloadVideo2(position, isDownloadAll, bean);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showStoragePermissionRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext).setTitle("温馨提示")
                .setContent("开启文件存储权限，允许视频下载到本地")
                .addConfirmBtn("开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        // proceed() asks the system for the permission again. cancel() ends the
                        // request without downloading.
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
                    @Override
                    public void cancelBtnOnClick(AlertDialog dialog) {
                        request.cancel();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so share callbacks get results whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x2bf) {
            // The countdown resumes only for retry counts 1 to 5.
            if (retryCount > 0 && retryCount <= 5) {
                handler.post(countdownRunnable);
            }
            // 5033 is also handed back to this screen's caller, with the subject id, so it can
            // refresh.
            if (resultCode == 5033) {
                reloadVideoDetail(false);
                Intent intent = new Intent();
                intent.putExtra("subject_id",courseTitle);
                setResult(5033, intent);
            }
        }
        // Checked for any request code.
        if (resultCode == 704) {
            reloadVideoDetail(true);
        }
        if (requestCode == 0x26) {
            playVideo(videoPlid);

        }else if (requestCode == 0x27) {

            // Reloads the current video only when the CARD_NET_SWITCH flag is stored as true.
            if (CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH")) {
                PolyvVideoVO.loadVideo(currentPlId, onVideoLoadedListener);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each press undoes one layer: landscape cast list, then portrait cast list, then full screen,
     * then the emoji panel, and only then the activity closes.
     */
    @Override
    public void onBackPressed() {

        //隐藏投屏视频列表
        if (castSearchLayout.getVisibility() == View.VISIBLE) {
            castSearchLayout.hide(true);
            return;
        }

        if (screencastSearchLayout.getVisibility()==View.VISIBLE){
            screencastSearchLayout.hide(true);
            return;
        }
        //屏幕翻转
        if (isFullScreen) {
            changeToPortrait();
        } else {
            if (autoPlay) {
                setResult(1);
            }
            if(videoList!=null&&videoList.size()!=0){
                // getIs_complete must hold an integer string, or parseInt throws. 0 means not yet
                // completed.
                int state = Integer.parseInt(videoList.get(currentIndex).getIs_complete());
                if(state==0){
                    //检验是否看完，用持续时间与当前时间的差值做检验
                    long a = videoview.getDuration() - videoview.getCurrentPosition();
                    // Counts as nearly watched when 1 ms to 60 s remain. For example, duration
                    // 600000 ms at position 560000 ms leaves 40000 ms, so 5033 is returned,
                    // replacing the result 1 set for autoPlay.
                    if(a>1 && a<=60000){
                        Intent intent = new Intent();
                        intent.putExtra("subject_id",courseTitle);
                        setResult(5033, intent);
                    }
                }
            }
            if (faceContainer.getVisibility() == View.VISIBLE) {
                commentEdit.clearFocus();
                faceContainer.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }

    }

    private OrientationEventListener orientationListener;

    @Override
    public void onLandscape() {
        changeToLandscape();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mediaController.resetControllerLayout();


    }

    public void changeToLandscape() {

        // Syncing currentOrientation stops the orientation listener from requesting the same side
        // again.
        currentOrientation = currentVideoIndex;
        // Toggled, not set, so this and changeToPortrait must alternate. Two calls in a row leave
        // the flag inverted.
        isFullScreen = !isFullScreen;
        setRequestedOrientation(currentVideoIndex);
        layoutBtn.setVisibility(View.GONE);
        if (isPurchased) {
            mediaController.changeToLandScape(landscapeTitle);
        } else {
            mediaController.changeToLandScape("您尚未购买该课程，只能观看预览视频");
        }
        // The video area takes the whole window in landscape.
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }


    public void changeToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullScreen = !isFullScreen;
        mediaController.changeToPortrait("");
        if (!isPurchased) {
            // The button bar comes back only when the course is not purchased, matching the
            // landscape title choice.
            layoutBtn.setVisibility(View.VISIBLE);
        }
        // The portrait size is rebuilt from notificationId as width and lastIndex as height.
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(notificationId, lastIndex));
    }

    @Override
    public void onPause() {
        hideLoadWindow();
        super.onPause();

        if (videoview != null) {
            videoview.pause();
            danmuFragment.pause();
            if (isPurchased) {
                // Position is passed in seconds, e.g. 125400 ms gives 125. The last value is
                // elapsed seconds since lastDownloadTime, which is taken as seconds here.
                reportPlayEnd(lastVid, lastDownloadTime, videoview.getCurrentPosition() / 1000, (int) (System.currentTimeMillis() / 1000 - lastDownloadTime));
            }
        }

        // Skipped only for an empty name. A null name still reports. Duration is whole seconds
        // since lastPlayPosition, e.g. 90500 ms gives 90.
        if (!"".equals(courseName)) {
            Map<String, Object> course = new HashMap<>();
            course.put("Course_id", courseId2);
            course.put("Course_name", courseName);
            long duration = (System.currentTimeMillis() - lastPlayPosition) / 1000;
            course.put("Course_time", duration);
            MobclickAgent.onEventObject(this, "Course_length", course);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData. Unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(networkReceiver);
        // 注销监听
        EventBus.getBus().unRegister(this);
        ValueStore.remove(this, "APP_SHARE_KEY");
        orientationListener.disable();
        // Drops every pending callback and message, including the countdown, so none runs after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (videoview != null) {
            videoview.release(true);
        }
        screencastSearchLayout.destroy();
        castSearchLayout.destroy();
        screencastManager.release();
    }

    /**
     * "-1" marks that no video has been played yet.
     */
    private String lastVid = "-1";

    public class VideoListHolder {
        @BindView(R.id.lv_video)
        public ListView lvVideo;
        @BindView(R.id.tv_ep)
        public TextView tvEp;
        @BindView(R.id.tv_update_status)
        public TextView tvUpdateStatus;
        @BindView(R.id.iv_download_all)
        public ImageView ivDownloadAll;
        @BindView(R.id.iv_video_share)
        public ImageView ivVideoShare;

        /**
         * Binds the annotated views from the inflated video list page, not from the activity
         * layout.
         */
        public VideoListHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public void onDownloadClick(final int position, final boolean isDownloadAll) {
        // No bean is passed here, unlike downloadVideo3, which receives one.
        downloadVideo(position, isDownloadAll, null);
    }

    @Override
    public void onExerciseClick(int position) {
        final VideoDetailBean.VideosBean videosBean = videoList.get(position);
        // A missing question count counts as zero exercises.
        int hasExercise = videosBean.getQuestion_num()==null?0:Integer.parseInt(videosBean.getQuestion_num());
        int completeExerciseNum = videosBean.getComplete_question();
        // currentPlayIndex is reused as a state here: 1 means exercises remain, 0 means all done,
        // -1 means the video has none.
        if (completeExerciseNum < hasExercise) {//未完成
            currentPlayIndex = 1;
        } else {
            if(hasExercise==0){
                currentPlayIndex = -1;
            }else{
                currentPlayIndex = 0;
            }
        }
        if (isPurchased) {
            switch (currentPlayIndex) {
                case 0:
                    showRepeatExerciseDialog(videosBean.getVid());
                    break;
                case 1:
                    // The countdown is stopped before leaving for the exercise page.
                    // onActivityResult may restart it.
                    handler.removeCallbacks(countdownRunnable);
                    mUIRouter.goExerciseOnline(mContext, Integer.parseInt(videosBean.getVid()), "视频");
                    break;
                default:
                    ToastUtil.showWrong("本课程暂未提供习题");
                    break;
            }
        } else {
            ToastUtil.showWrong("您尚未购买此课程，暂不能做题，快去购买吧");
        }

    }

    @Override
    public void onItemClick(int position) {
        // Unpurchased users can play only items whose isfree is "1".
        if (isPurchased || videoList.get(position).getIsfree().equals("1")) {
            playVideoAt(position, true);
        }
    }

    @Override
    public void onLikeClick() {
        // A liked value of 0 means not liked yet. Anything else counts as already liked.
        if (videoList.get(currentIndex).getLiked() == 0) {
            likeVideo(videoList.get(currentIndex).getVid());
        } else {
            ToastUtil.showWrong("您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧");
        }
    }

    @Override
    public void onBitRateChange() {
        bitRateChanged = true;
    }
}
