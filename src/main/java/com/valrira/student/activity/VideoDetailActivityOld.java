package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.model.CJKTVideo;
import com.valrira.student.model.VideoDownloadInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.ListViewVideoBitrateAdapter;
import com.valrira.student.adapter.MylistViewCommentsAdapter;
import com.valrira.student.adapter.FaceGVAdapter;
import com.valrira.student.adapter.FaceVPAdapter;
import com.valrira.student.adapter.HorizontalListViewRankAdapter;
import com.valrira.student.adapter.HorizontalListViewVideoAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.DanmuFragment;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.util.HtmlUtil;
import com.valrira.student.util.JsStringUtil;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkStateUtil;
import com.valrira.student.util.ServiceUtil;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.TimeFormatUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MathView;
import com.valrira.student.view.MyListView;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.util.ScreenTool;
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
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.model.VideoCommentBean;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.DensityUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import com.valrira.student.sqlite.DBManager;

import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;

import com.obvimex.libutil.cache.CacheUtils;

import com.obvimex.libutil.image.TransformCircle;
import com.obvimex.libutil.image.ScreenUtil;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频详情页
 */
public class VideoDetailActivityOld extends BaseActivity implements MediaController.OnShareListener,
        MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener,
        EventObserver<Boolean> {


    private TextView tvExpandIcon;
    private TextView tvAllExerciseIcon;
    /**
     * Label and value shown inside layoutChange while a swipe gesture seeks, or changes brightness
     * or volume.
     */
    private TextView tvSeekHint;
    private TextView tvGestureValue;
    /**
     * Shows the next-video countdown, or the course-finished message on the last video;
     * countdownRunnable rewrites it once a second.
     */
    private TextView tvWaitTime;
    private TextView tvVideoName;
    private TextView tvPlay;
    private IconTextView iconDownload;
    /**
     * Renders the video description from a bundled asset page. Its text and its one-line or
     * expanded mode are set only through JsBridge, which calls the page's JavaScript functions.
     */
    private WebView descWebView;


    private String courseTitle;// 课程描述-标题
    private String serializeText;// 课程描述-连载状态
    private String videoText;// 课程描述-视频集数
    private String teacherText;// 课程描述-教师
    private String exerciseText;// 课程描述-习题
    private String descValue;// 课程描述-课程简介
    private RelativeLayout layoutDescExpand;
    private RelativeLayout layoutCourseShow;// 课程介绍
    private RelativeLayout layoutRank; //排名
    private RelativeLayout layoutAllExercise; //综合练习
    private RelativeLayout layoutNextVideo;
    private LinearLayout layoutComments; //评论区域
    private LinearLayout layoutShare; //分享
    private LinearLayout layoutDoExercise;//课程练习题
    private LinearLayout layoutDownload; //下载区域
    private LinearLayout layoutBuy; //购买区域
    private LinearLayout layoutListComment; //评论列表
    private LinearLayout layoutCommentsNum; // 评论数
    private LinearLayout layoutChange;//显示滑动调整变化的浮层
    private LinearLayout llReplay;
    private LinearLayout llShare;
    private LinearLayout llDoExercise;
    private LinearLayout llContainer;
    private Button btnAddCart;
    private Button btnBuy; //购买
    private ImageView imgUserAvatar;
    private ImageView imgLike;
    private ImageView ivBack;
    private MyListView listComments;
    private ScrollView scrollContent;
    private AlertDialog courseDescDialog;
    private AlertDialog shareDialog;
    private AlertDialog exerciseDialog;
    private GridView videoGrid;
    private GridView avatarGrid;
    private LayoutInflater inflater;
    private HorizontalScrollView videoScrollView;
    /**
     * Rewritten for each video while loadVideoDetail loops over the list, so it ends up holding
     * the isfree flag of the last video; btnBuy reads it to skip ordering.
     */
    private boolean isFreeVideo;


    private PolyvVideoView videoView;
    private LinearLayout layoutProgress;
    private MediaController mediaController;
    /**
     * Display size in pixels, measured once in initVideoPlayer; screenWidth and videoHeight give
     * the portrait player size that exitFullscreen restores.
     */
    private int screenWidth;
    private int screenHeight;
    private int videoHeight;
    private float aspectRatio;
    private RelativeLayout layoutVideo; //视频区域
    /**
     * Toggled rather than set by enterFullscreen and exitFullscreen, so the two must run in
     * alternation to keep it matching the screen; it picks the share dialog style and what back
     * and completion do.
     */
    private boolean isFullscreen;
    private RequestQueue requestQueue = null;
    private String downloadDir;
    private DBManager downloadManager; // 下载任务管理器
    /**
     * Videos of the course in server order; curIndex indexes it, and videoListAdapter was created
     * with the list object held here when initView ran.
     */
    private List<VideoDetailBean.VideosBean> videos;
    /**
     * Avatars for the ranking strip. For a bought course they come from the current video's rank
     * list, otherwise from up to seven course users; switchVideo and loadCourseDetail empty and
     * refill it in place.
     */
    private List<VideoDetailBean.VideosBean.RankBean> rankList;
    /**
     * Replaced by the server list on each loadComments; listComments item clicks read it by
     * position.
     */
    private List<VideoCommentBean> comments;
    private HorizontalListViewVideoAdapter videoListAdapter;
    private HorizontalListViewRankAdapter rankAdapter;
    private MylistViewCommentsAdapter commentAdapter;
    private boolean descExpanded = false;//视频简介 展开/收起
    private boolean isDetailLoading = true;
    private boolean isBought; //是否购买过课程
    private int exerciseState = -1; //-1:无练习题  0:全部做完（可以复习）  1:未全部完成
    /**
     * Defaults to 0. loadVideoDetail sets it from the requested vid or the server's last_study
     * value, and the like, completion, fullscreen and download code reads the current video
     * through videos.get(curIndex).
     */
    private int curIndex; //正在播放的视频索引
    private String courseId; //课程id
    private String initialVid;
    private String subjectId;
    private int videoNum; // 应有视频数目
    private int totalVideoNum; // 共有视频数目
    private String coverImg;
    /**
     * Vid of the current video, used for comments, exercises, ranking and play-end reports;
     * curPlId is the separate id handed to the player and the downloader.
     */
    private String curVid;
    private String curTitle; // 用于分享
    private String curPlId; // 正在播放的视频的plid
    private boolean inCart;
    /**
     * Millisecond target built up during a horizontal swipe. 0 also means no swipe in progress, so
     * the start of a swipe reads the player position only while it is 0, and the end of a swipe
     * resets it.
     */
    private int seekTarget = 0;
    /**
     * Epoch seconds at which the current video was selected; sent with each play-end report as the
     * start time.
     */
    private long playStartTime;
    private RelativeLayout inputLayout;
    private LinearLayout faceContainer;//表情佈局
    private TextView iconFace;//表情按钮
    private EditText inputEdit;//评论输入框
    private Button btnSend;//发送按钮
    private View blankView;
    private List<String> faceNames;//表情列表
    private ViewPager facePager;//表情选择
    private LinearLayout faceDotsContainer;//表情底部点点点
    /**
     * Each emoji page is a 6 by 4 grid with one cell kept for the delete key, so a page carries 6
     * * 4 - 1 = 23 emoji.
     */
    private int faceCols = 6;
    private int faceRows = 4;
    private List<View> facePages = new ArrayList<View>();
    /**
     * Length of one tag as buildEmojiSpan makes it: 6 prefix characters, 3 digits and 6 suffix
     * characters, 15 in all. deleteInputChar removes this many characters at once.
     */
    private int emojiTagLength = 15;
    /**
     * State for the single download notification, id 291. videoLoadedListener creates it when a
     * download starts, and the handler rewrites it on each progress, success or failure message.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews notificationView;
    private PendingIntent pendingIntent;
    private JsBridge jsBridge;
    private boolean pendingFlagW = false;
    private String descHtml; // 视频简介
    private AnimationSet likeShowAnim; // 点赞时 心形弹出消失
    private AnimationSet likeSettleAnim; // 点赞之后 恢复原状
    private Animation addOneAnim; // 点赞数目 增加动画
    private boolean addedToCart = false; // 判断在购买区 标记是否添加课程
    private String exerciseId;
    private int doneExercise;
    private int totalExercise;
    /**
     * Seconds left before the next video plays. Completion sets it to 5 and countdownRunnable
     * counts it down; replay and switchVideo set it to -1 to mark it finished. Dialog dismissals
     * and returns restart the countdown only while it is between 1 and 5.
     */
    private int countdown;
    /**
     * Makes the next onPrepared skip the jump to the saved position, so a replay starts from the
     * beginning; onPrepared clears it again.
     */
    private boolean isReplay = false;
    private boolean pendingFlagH = false;
    private OrientationEventListener orientationListener;
    /**
     * targetOrientation is the landscape variant chosen from the sensor angle, and
     * currentOrientation is the one last requested. enterFullscreen applies targetOrientation, and
     * the orientation listener requests again only when the two differ.
     */
    private int targetOrientation;
    private int currentOrientation;
    /**
     * Set on user or network bitrate changes so that the re-prepare that follows keeps the current
     * position instead of jumping back to the saved last_position. onPrepared clears it together
     * with isReplay.
     */
    private boolean skipSeek = false;
    private NetworkChangeReceiver networkReceiver;
    private DanmuFragment danmuFragment;
    private TextView tvCourseName;
    private TextView tvUpdateStatus;
    private TextView tvLikeNum;
    private TextView tvDoExercise;
    private TextView tvVideoTitle;
    private TextView tvSerialize;
    private TextView tvCourseDesc;
    private TextView tvVideo;
    private TextView tvExercise;
    private TextView tvCredits;
    private TextView tvRank;
    private TextView tvComments;
    private TextView tvBuyNum;
    private TextView tvAllExerciseNum;
    private TextView tvOne;
    private TextView tvCommentsNum;
    private TextView tvDownload;

    @Override
    public int getLayoutId() {
        return R.layout.activity_videodetail;
    }

    /**
     * Finds the views, loads the description page into descWebView with JsBridge exposed to its
     * script as android, then builds the animations, the emoji pager and the player. Registering
     * for Boolean events ties this activity to update(), which hides the loading window opened by
     * the share actions. initVideoPlayer runs last because it sizes layoutVideo and
     * layoutNextVideo and wires videoView, all found above.
     */
    @Override
    public void initView() {

        // set screen always light
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //订阅事件
        EventBus.getBus().register(this, Boolean.class);
        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Device angles from 45 to 135 request reverse landscape. Angles from 225 to 315
                // request landscape. Angles in the other ranges leave targetOrientation
                // unchanged. Before the first reading, targetOrientation defaults to 0, which is
                // SCREEN_ORIENTATION_LANDSCAPE, so entering fullscreen starts in plain landscape.
                if (orientation > 45 && orientation < 135) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 225 && orientation < 315) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                // 当方向为横向，而记录的方向与待转变方向不同时，强制转为待转变方向
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && currentOrientation != targetOrientation) {
                    currentOrientation = targetOrientation;
                    setRequestedOrientation(targetOrientation);
                }
            }
        };
        // Sensor readings start at once, so targetOrientation already follows the device when the
        // user enters fullscreen; onDestroy disables the listener.
        orientationListener.enable();

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        faceContainer = (LinearLayout) findViewById(R.id.chat_face_container);
        facePager = (ViewPager) findViewById(R.id.face_viewpager);
        facePager.setOnPageChangeListener(new FacePageChangeListener());
        faceDotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
        //Bind
        tvExpandIcon = (TextView) findViewById(R.id.icon_expand);
        imgLike = (ImageView) findViewById(R.id.img_like);
        tvAllExerciseIcon = (TextView) findViewById(R.id.icon_allexercise);
        iconFace = (TextView) findViewById(R.id.icon_face);
        tvCourseName = (TextView) findViewById(R.id.tv_coursename);
        tvUpdateStatus = (TextView) findViewById(R.id.tv_update_status);
        tvLikeNum = (TextView) findViewById(R.id.tv_likenum);
        tvDoExercise = (TextView) findViewById(R.id.tv_doexercise);
        tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        tvSerialize = (TextView) findViewById(R.id.tv_serialize);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvExercise = (TextView) findViewById(R.id.tv_exercise);
        tvCredits = (TextView) findViewById(R.id.tv_cridits);
        descWebView = (WebView) findViewById(R.id.wv_desc);
        descWebView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new JsBridge(this);
        descWebView.addJavascriptInterface(jsBridge, "android");
        // From KitKat on, the description page uses text autosizing; older versions fall back to
        // the normal layout algorithm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        descWebView.loadUrl("file:///android_asset/videodesc.html");
        tvRank = (TextView) findViewById(R.id.tv_rank);
        tvCourseDesc = (TextView) findViewById(R.id.tv_course_desc);
        tvBuyNum = (TextView) findViewById(R.id.tv_buynum);
        tvAllExerciseNum = (TextView) findViewById(R.id.tv_allexercise_num);
        tvOne = (TextView) findViewById(R.id.tv_one);
        tvCommentsNum = (TextView) findViewById(R.id.tv_comments_num);
        tvSeekHint = (TextView) findViewById(R.id.tv_type);
        tvGestureValue = (TextView) findViewById(R.id.tv_value);
        layoutChange = (LinearLayout) findViewById(R.id.layout_change);

        btnAddCart = (Button) findViewById(R.id.btn_addcart);
        btnBuy = (Button) findViewById(R.id.btn_buy);
        layoutListComment = (LinearLayout) findViewById(R.id.layout_listcomment);
        videoScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_video);
        inputEdit = (EditText) findViewById(R.id.etDisuss);
        btnSend = (Button) findViewById(R.id.btn_send);
        blankView = findViewById(R.id.view_blank);
        imgUserAvatar = (ImageView) findViewById(R.id.image_user_avatar);
        tvComments = (TextView) findViewById(R.id.btn_comments);
        layoutAllExercise = (RelativeLayout) findViewById(R.id.layout_allexercise);
        layoutRank = (RelativeLayout) findViewById(R.id.layout_rank);
        imgLike.setOnClickListener(likeClickListener);
        tvLikeNum.setOnClickListener(likeClickListener);
        inputLayout = (RelativeLayout) findViewById(R.id.layout_allinput);
        layoutVideo = (RelativeLayout) findViewById(R.id.layout_video);
        layoutCourseShow = (RelativeLayout) findViewById(R.id.layout_courseshow);
        layoutShare = (LinearLayout) findViewById(R.id.layout_share);
        layoutDoExercise = (LinearLayout) findViewById(R.id.layout_doexercise);
        layoutDownload = (LinearLayout) findViewById(R.id.layout_download);
        layoutCommentsNum = (LinearLayout) findViewById(R.id.layout_comments_num);
        layoutBuy = (LinearLayout) findViewById(R.id.layout_btn);
        layoutComments = (LinearLayout) findViewById(R.id.layout_comments);
        // 视频区
        videoView = (PolyvVideoView) findViewById(R.id.videoview);
        layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        layoutDescExpand = (RelativeLayout) findViewById(R.id.layout_desc_expand);
        scrollContent = (ScrollView) findViewById(R.id.scrollView_content);

        // The adapters are built on these list objects. loadVideoDetail and switchVideo fill and
        // empty them in place, so a notify call is enough for the adapters to see new data.
        videos = new ArrayList<>();
        rankList = new ArrayList<>();
        videoListAdapter = new HorizontalListViewVideoAdapter(mContext, videos);
        rankAdapter = new HorizontalListViewRankAdapter(mContext, rankList);
        // 评论区
        listComments = (MyListView) findViewById(R.id.mylistview_comments);
        comments = new ArrayList<>();
        commentAdapter = new MylistViewCommentsAdapter(mContext, comments);

        // Comments are shown as views that loadComments adds to layoutListComment, so this list
        // view stays hidden.
        listComments.setVisibility(View.GONE);
        videoGrid = (GridView) findViewById(R.id.gridview_video);
        avatarGrid = (GridView) findViewById(R.id.gridview_avatar);
        iconDownload = (IconTextView) findViewById(R.id.icon_download);
        tvDownload = (TextView) findViewById(R.id.tv_download);
        layoutNextVideo = (RelativeLayout) findViewById(R.id.rl_next_video);
        llReplay = (LinearLayout) findViewById(R.id.ll_replay);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        llDoExercise = (LinearLayout) findViewById(R.id.ll_do_exercise);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        tvWaitTime = (TextView) findViewById(R.id.tv_waite_time);
        tvVideoName = (TextView) findViewById(R.id.tv_video_name);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        initAnimations();
        loadFaceNames();
        setupFacePager();
        initVideoPlayer();
    }

    /**
     * Registers the network receiver, so bitrate changes can follow connectivity. The cid, vid and
     * subject_id extras choose the course, the optional starting video and the id returned with
     * result 5011. downloadDir is read from the SDK once, and the download button refuses to start
     * when it is null. loadVideoDetail then fills the page asynchronously.
     */
    @Override
    public void initData() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
        // Stores the video share kind under APP_SHARE_KEY for as long as this page lives;
        // onDestroy removes the key.
        ValueStore.put(this, "APP_SHARE_KEY", ConstantData.VIDEO_SHARE);

        requestQueue = Volley.newRequestQueue(mContext);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                courseId = bundle.getString("cid");
                initialVid = bundle.getString("vid");
                subjectId = bundle.getString("subject_id");
            }
        }
        // SDK的下载目录
        downloadDir = PolyvSDKClient.getInstance().getDownloadDir().toString();
        downloadManager = new DBManager(this);
        loadVideoDetail(courseId, initialVid);

    }


    /**
     * Wires the page's clicks. The handlers for commenting, ranking, the exercise section,
     * downloading, picking a video and the comprehensive exercise check isBought first and show a
     * toast when the course is not bought. The handlers that replay, open exercises or pick
     * another video cancel countdownRunnable, so the next-video timer cannot fire behind them.
     */
    @Override
    public void bindListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Stops the countdown, marks it finished with -1 and reloads the same video. isReplay
        // makes onPrepared start from the beginning instead of the saved position.
        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(countdownRunnable);
                countdown = -1;
                isReplay = true;
                loadVideo(videos.get(curIndex).getPl_id());
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        // Exercise button on the end-of-video overlay, which is shown for bought courses.
        // exerciseState chooses the action: -1 shows a toast, 0 offers the review dialog, and 1
        // cancels the countdown and opens the online exercises for curVid parsed as an int.
        llDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (exerciseState) {
                    case -1:
                        //本课程暂未提供练题
                        Toast.makeText(mContext, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        //display alertdialog
                        showExerciseDialog(curVid);
                        break;
                    case 1:
                        handler.removeCallbacks(countdownRunnable);
                        mUIRouter.goExerciseOnline(mContext, Integer.parseInt(curVid), "视频");
                        break;
                    default:
                        break;
                }
            }
        });

        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
        // Play button on the ready-to-play overlay. It loads whatever curPlId holds, which is the
        // trial video id when the course is not bought.
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideo(curPlId);
            }
        });

        // A free video needs no order. Otherwise submitOrder creates an order and opens its
        // confirmation page.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //购买按钮
                if (isFreeVideo) {
                    //不用购买
                    Toast.makeText(mContext, "该视频为免费视频", Toast.LENGTH_SHORT).show();
                } else {
                    //直接购买逻辑
                    submitOrder(courseId);
                }
            }
        });

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏表情
                faceContainer.setVisibility(View.GONE);
            }
        });


        // Tapping outside the input closes it: the input and the emoji panel are hidden, the draft
        // is cleared, and the keyboard is hidden for the focused view.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view1 = getCurrentFocus();
                hideKeyboard(view1.getWindowToken());
            }
        });

        // Opens the input for a new question on curVid. Each path that opens the input installs
        // its own send listener on btnSend, replacing the previous one, so the most recently
        // opened target decides which post method sends.
        tvComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //评论
                if (isBought) {
                    //弹出评论框 发表评论
                    inputLayout.setVisibility(View.VISIBLE);
                    inputEdit.setHint("说说你的看法");
                    inputEdit.requestFocus();

                    // toggleSoftInput shows the keyboard when it is hidden, after requestFocus has
                    // put the cursor in inputEdit.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    //发送评论
                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Text made only of whitespace counts as empty and is cleared. The
                            // length limit is checked after the tags are normalized below.
                            if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                                String content = inputEdit.getText().toString();
                                Pattern pattern = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
                                Matcher matcher = pattern.matcher(content);
                                while (matcher.find()) {
                                    String target = matcher.group();
                                    // 标签中前后缀之间为表情编号
                                    int locationInt = Integer.parseInt(target.substring(6, target.length() - 6));

                                    Log.i("location", locationInt + "");
                                    // Rewrites each tag with its number parsed and printed again,
                                    // which drops leading zeros: [cjkt-007-cjkt] becomes
                                    // [cjkt-7-cjkt], 13 characters instead of 15.
                                    content = content.replace(target, "[cjkt-" + locationInt + "-cjkt]");
                                }
                                // The 100-character limit counts tag characters too, so each emoji
                                // uses 13 to 15 of them, depending on its number's digits after
                                // normalization.
                                if (content.length() <= 100) {
                                    postQuestion(content);
                                } else {
                                    Toast.makeText(mContext, "提问不能超过100字", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                inputEdit.setText("");
                                Toast.makeText(VideoDetailActivityOld.this, "提问不能为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    //购买了才可以提问
                    Toast.makeText(mContext, "购买了才可以提问哦，快去购买吧", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 点击排名
        layoutRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only buyers can open the ranking page; each branch also sends its own analytics
                // event.
                if (isBought) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_comment");
                    Intent intent = new Intent(mContext, OutStandingStudentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", curVid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_comment");
                    Toast.makeText(mContext, "您尚未购买此课程，暂不能查看学习排名，快去购买吧", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iconFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceContainer.setVisibility(View.VISIBLE);
                View view1 = getCurrentFocus();
                hideKeyboard(view1.getWindowToken());
            }
        });

        layoutCourseShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytic
                if (isBought) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_course_desc");
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_course_desc");
                }
                //alertdialog
                showCourseDescDialog();
            }
        });

        // Same exerciseState dispatch as the end-of-video exercise button, but it first requires a
        // bought course.
        layoutDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    switch (exerciseState) {
                        case -1:
                            //本课程暂未提供练题
                            Toast.makeText(mContext, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                            break;
                        case 0:
                            //display alertdialog
                            showExerciseDialog(curVid);
                            break;
                        case 1:
                            handler.removeCallbacks(countdownRunnable);
                            mUIRouter.goExerciseOnline(mContext, Integer.parseInt(curVid), "视频");
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(mContext, "您尚未购买此课程，暂不能做题，快去购买吧", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Downloading needs a bought course and an SDK download directory. Network type -1 does
        // nothing. Type 1 takes the Wi-Fi branch and loads the bitrate list at once. Any other
        // type is treated as mobile data, and the download then starts only when the
        // CARD_NET_SWITCH setting is on; otherwise the settings prompt opens.
        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isBought) {
                    if (downloadDir != null) {
                        int networkState = NetworkStateUtil.getNetworkType(mContext);
                        boolean mobileNetAllowed = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                        if (networkState != -1) {
                            if (networkState != 1) {
                                // 移动网络
                                if (mobileNetAllowed) {
                                    Video.loadVideo(curPlId, videoLoadedListener);
                                    Toast.makeText(mContext, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                                } else {
                                    new MyDailogBuilder(mContext)
                                            .setTitle("提示")
                                            .setMessage("当前无wifi，是否允许用流量下载")
                                            .hideNegativeButton()
                                            .setPositiveButton("前往设置", new MyDailogBuilder.PositiveListener() {
                                                @Override
                                                public void onClick(AlertDialog dialog) {
                                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                                    // Request code 39 lets onActivityResult start the
                                                    // download again if mobile-data downloads were
                                                    // switched on in settings.
                                                    startActivityForResult(intent, 39);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create()
                                            .show();

                                }
                            } else {
                                // wifi
                                Video.loadVideo(curPlId, videoLoadedListener);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
                }
            }
        });

        layoutCommentsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the page so the top edge of the comment section is at the top of the
                // view.
                scrollContent.scrollTo(0, layoutComments.getTop());
            }
        });

        // Toggles the description between one line and full height. Expanded, the WebView wraps
        // its content and newlines become <br/>. Collapsed, the view is fixed at 30 dp and
        // newlines are removed so the text stays on one line. switchVideo reads descExpanded to
        // format the next description the same way.
        layoutDescExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_video_desc");
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_video_desc");
                }
                if (!descExpanded) {
                    //展开
                    descWebView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // setExpand and setContent each post to the WebView in call order, so the mode
                    // changes before the new text arrives.
                    jsBridge.setExpand();

                    String value = descHtml.replace("\n", "<br/>");
                    jsBridge.setContent(value);
                    tvExpandIcon.setText(R.string.icon_pullup);
                    descExpanded = true; //展开
                } else {
                    //收起
                    jsBridge.setSingleLine();
                    descWebView.getLayoutParams().height = DensityUtil.dp2px(mContext, 30);
                    String value = descHtml.replace("\n", "");
                    jsBridge.setContent(value);
                    tvExpandIcon.setText(R.string.icon_pulldown);
                    descExpanded = false;
                }
            }
        });

        // Replies to a comment picked from listComments; the send listener posts through postReply
        // with that comment's id.
        listComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final String comment_id = comments.get(position).getId();
                String nick = comments.get(position).getNick();
                inputLayout.setVisibility(View.VISIBLE);
                inputEdit.setHint("回复" + nick);
                inputEdit.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {

                            String content = inputEdit.getText().toString();
                            Pattern pattern = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
                            Matcher matcher = pattern.matcher(content);
                            while (matcher.find()) {
                                String target = matcher.group();
                                // 标签中前后缀之间为表情编号
                                int locationInt = Integer.parseInt(target.substring(6, target.length() - 6));

                                Log.i("location", locationInt + "");
                                content = content.replace(target, "[cjkt-" + locationInt + "-cjkt]");
                            }
                            if (content.length() <= 100) {
                                postReply(content, comment_id);
                            } else {
                                Toast.makeText(mContext, "回复不能超过100字", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            inputEdit.setText("");
                            Toast.makeText(VideoDetailActivityOld.this, "回复不能为空", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });

        // For buyers, picking a video switches to it with seek true, which shows the ready-to-play
        // overlay instead of starting playback.
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isBought) {
                    switchVideo(position, true);
                } else {
                    Toast.makeText(mContext, "您还没购买此课程，只能观看预览视频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The comprehensive exercise opens online while doneExercise is below totalExercise, for
        // example 3 of 10. At 10 of 10, or 0 of 0, it offers the review dialog for exerciseId
        // instead.
        layoutAllExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    if (doneExercise < totalExercise) {
                        // 未完全作答
                        handler.removeCallbacks(countdownRunnable);
                        mUIRouter.goExerciseOnline(mContext, Integer.parseInt(exerciseId), "课程");
                    } else {
                        //已完全作答  综合练习重做
                        showExerciseDialog(exerciseId);
                    }
                } else {
                    Toast.makeText(mContext, "您尚未购买此课程，不能进行综合练习", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // After a successful addToCart, inCart is true and the same button opens the shopping
        // cart.
        btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inCart) {
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    addToCart(courseId);
                }
            }
        });

    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // addOneAnim plays on tvOne, the +1 label that likeVideo shows for one second after a like
        // succeeds.
        addOneAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_add_one);
        // 定义点赞的先变大再变小
        likeShowAnim = new AnimationSet(true);
        // Grows the heart from 0 to 1.4 times its size about its centre while fading to half alpha
        // over 1000 ms. fillAfter holds that end state until the settle animation takes over.
        ScaleAnimation scaleAnim1 = new ScaleAnimation(0, 1.4f, 0, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim1 = new AlphaAnimation(1f, 0.5f);
        alphaAnim1.setDuration(1000);
        scaleAnim1.setDuration(1000);
        likeShowAnim.addAnimation(alphaAnim1);
        likeShowAnim.addAnimation(scaleAnim1);
        likeShowAnim.setFillAfter(true);
        likeShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the settle animation, which scales from 1.4 back to 1 and restores full
                // alpha over 400 ms.
                imgLike.setAnimation(likeSettleAnim);
            }
        });

        // 定义点赞之后恢复原大小
        likeSettleAnim = new AnimationSet(true);
        ScaleAnimation scaleAnim2 = new ScaleAnimation(1.4f, 1f, 1.4f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim2 = new AlphaAnimation(0.5f, 1);
        alphaAnim2.setDuration(400);
        scaleAnim2.setDuration(400);
        likeSettleAnim.addAnimation(alphaAnim2);
        likeSettleAnim.addAnimation(scaleAnim2);
        likeSettleAnim.setFillAfter(true);
        likeSettleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * 初始化表情区域
     */

    private void setupFacePager() {

        // Builds one grid page and one 16 by 16 px selection dot for each page of up to 23 emoji,
        // so dot indices match page indices. The first dot starts selected because the pager opens
        // on page 0.
        for (int i = 0; i < getFacePageCount(); i++) {
            View faceView = createFacePage(i);
            // 加入到pages 备用
            facePages.add(faceView);
            // 创建每个小圆点
            ViewGroup.LayoutParams dotParam = new ViewGroup.LayoutParams(16, 16);
            // 加入小圆点
            faceDotsContainer.addView(createDot(i), dotParam);
        }
        FaceVPAdapter pagerAdapter = new FaceVPAdapter(facePages);

        facePager.setAdapter(pagerAdapter);

        faceDotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * Lists the emoji assets under face/static. The delete icon is removed from the list because
     * createFacePage appends it to each page itself. If listing fails, faceNames stays an empty
     * list.
     */
    private void loadFaceNames() {
        try {
            faceNames = new ArrayList<String>();
            String[] list = getAssets().list("face/static");

            for (int i = 0; i < list.length; i++) {
                faceNames.add(list[i]);
            }
            faceNames.remove("emotion_del_normal.png");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取页数
    private int getFacePageCount() {
        int faceCount = faceNames.size();
        // The page count is the ceiling of the emoji count over 23. For example, 50 emoji give 50
        // / 23 = 2 with remainder 4, so 3 pages, while 46 emoji give exactly 2.
        return faceCount % (faceCols * faceRows - 1) == 0 ?
                faceCount / (faceCols * faceRows - 1) : faceCount / (faceCols * faceRows - 1) + 1;
    }

    // 每一页表情创建

    private View createFacePage(int page) {
        // 每一页表情
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.face_gridview, null);
        //每一页表情数据
        List<String> pageList = new ArrayList<String>();
        // Takes up to 23 names starting at page * 23, cut at the end of the list. With 50 names,
        // page 2 takes indices 46 to 49, four emoji, and the delete key is then added as the last
        // cell.
        pageList.addAll(faceNames.subList(page * (faceCols * faceRows - 1),
                (faceCols * faceRows - 1) * (page + 1) > faceNames.size() ?
                        faceNames.size() : (faceCols * faceRows - 1) * (page + 1)));

        pageList.add("emotion_del_normal.png");
        FaceGVAdapter faceGridAdapter = new FaceGVAdapter(pageList, this);
        GridView grid = (GridView) view.findViewById(R.id.chart_face_gv);
        grid.setAdapter(faceGridAdapter);
        grid.setNumColumns(faceCols);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The tapped cell's second child is a TextView holding the asset name. The
                    // delete key is recognized by that name and removes text instead of inserting
                    // it.
                    String emojiName = ((TextView) (((LinearLayout) view).getChildAt(1)))
                            .getText().toString();

                    if (emojiName.contains("emotion_del_normal")) {

                        Log.i("=23213sdaf", "delete");
                        deleteInputChar();

                    } else {
                        insertIntoInput(buildEmojiSpan(emojiName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return grid;
    }

    /**
     * 构建Span
     */
    private SpannableStringBuilder buildEmojiSpan(String emojiName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // Builds a 15-character tag from characters 16 to 18 of the asset name, then lays an
            // image span of that asset over it. The input shows a picture, but its text stays the
            // tag that is sent. If opening or decoding the asset throws, the tag is returned
            // without an image.
            String tag = "[cjkt-" + emojiName.substring(16, 19) + "-cjkt]";
            builder.append(tag);
            ImageSpan imageSpan = null;
            java.io.InputStream in = getAssets().open(emojiName);
            imageSpan = new ImageSpan(mContext,
                    BitmapFactory.decodeStream(in));
            in.close();
            builder.setSpan(imageSpan, builder.length() - tag.length(), builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 将字符插入输入框 当前光标位置
     *
     * @param text 要插入的内容
     */
    private void insertIntoInput(CharSequence text) {

        // Removes any selected range first, then inserts at the cursor, so a selection is
        // overwritten the way typed text would overwrite it.
        int start = Selection.getSelectionStart(inputEdit.getText());
        int end = Selection.getSelectionEnd(inputEdit.getText());
        if (start != end) {
            inputEdit.getText().replace(start, end, "");
        }

        int index = Selection.getSelectionEnd(inputEdit.getText());
        inputEdit.getText().insert(index, text);
        Log.i("STR", inputEdit.getText().toString());

    }

    /**
     * 删除输入框字符
     */
    private void deleteInputChar() {
        // Backspace for the emoji panel. Nothing happens on empty text or with the cursor at the
        // start. A selection is deleted whole; otherwise a 15-character tag right before the
        // cursor is removed as one unit, or else a single character. With hi[cjkt-012-cjkt] and
        // the cursor at 17, characters 2 to 16 go and hi remains.
        if (inputEdit.getText().length() != 0) {
            int end = Selection.getSelectionEnd(inputEdit.getText());
            int start = Selection.getSelectionStart(inputEdit.getText());
            if (end <= 0) {
                return;
            }
            if (end == start) {
                if (isEmojiTagBefore(end)) {
                    inputEdit.getText().delete(end - emojiTagLength, end);
                } else {
                    inputEdit.getText().delete(end - 1, end);
                }
            } else {
                inputEdit.getText().delete(start, end);
            }

        }
    }

    /**
     * 判断光标前面是否存在表情标签
     */
    private boolean isEmojiTagBefore(int end) {
        boolean flag = false;

        String content = inputEdit.getText().toString().substring(0, end);
        Log.i("content", content);

        // Only the 15 characters ending at the cursor are tested, and they must match the tag
        // pattern completely. A tag with any other number of digits is therefore deleted one
        // character at a time.
        if (content.length() >= emojiTagLength) {
            String checkStr = content.substring(content.length() - emojiTagLength, content.length());
            Log.i("checkStr", checkStr);
            Pattern pattern = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
            Matcher matcher = pattern.matcher(checkStr);
            if (matcher.matches()) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 创建圆点图片
     */

    private ImageView createDot(int i) {
        ImageView dot = (ImageView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dot_image, null).findViewById(R.id.face_dot);
        // The dot's id is its page index; FacePageChangeListener selects dots by child position,
        // which follows the same order.
        dot.setId(i);
        return dot;
    }

    // 播放中 分享按钮
    @Override
    public void onShare() {
        // Sharing from the player controls opens the same sheet as the page button, laid out
        // according to isFullscreen.
        showShareDialog();
    }

    /**
     * Any Boolean event from the bus hides the loading window that the share actions open.
     */
    @Override
    public void update(Event<Boolean> event) {
        hideLoadWindow();
    }

    // 播放中 点赞按钮
    @Override
    public void onLikeClick() {
        // Like from the player controls: liked 0 sends the like through likeFromMediaControl, and
        // any other value shows a toast that the video was already liked.
        int liked = videos.get(curIndex).getLiked();
        if (liked == 0) {
            //未点赞 则点赞
            likeFromMediaControl(videos.get(curIndex).getVid());
        } else {
            //已经点赞
            Toast.makeText(mContext, "您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 切换码率后，不进行seek
     */
    @Override
    public void onBitRateChange() {
        // onPrepared reads and clears this flag, so only the one re-prepare after the change keeps
        // the current position.
        skipSeek = true;
    }

    /**
     * 初始化播放器
     */

    @SuppressLint("NewApi")
    private void initVideoPlayer() {
        // 视频控制器初始化
        mediaController = (MediaController) findViewById(R.id.polyv_player_media_controller);
        // 视频尺寸初始化 手机屏幕真实像素尺寸
        Point size = new Point();
        // getSize gives the usable display size in pixels for the current orientation; it is read
        // once here for the portrait layout.
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // 视频初始宽高比16:9
        aspectRatio = 16f / 9f;
        // Rounding up keeps the player from falling short: a 1080 px width divided by 16/9 gives
        // about 607.5, stored as 608.
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio); // 向上取整
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
        // The end-of-video overlay gets the same height so it covers the portrait player exactly.
        layoutNextVideo.getLayoutParams().height = videoHeight;
        // The danmu fragment must exist before the listeners below and setDanmuFragment, which
        // call into it.
        initDanmu();
        // 设置加载层
        videoView.setMediaBufferingIndicator(layoutProgress);
        // 是否打开预加载 和预加载时长
        videoView.setOpenPreload(true, 2);
        // 是否自动播放下一个视频
        videoView.setAutoContinue(true);
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            // On each prepare, the small-window service is stopped if it is running. Unless this
            // is a replay or follows a bitrate change, playback then jumps to the saved
            // last_position, in seconds, converted to ms and capped at the duration. For example,
            // 90 seeks to 90000, and a saved 700 on a 600000 ms video seeks to 600000.
            @Override
            public void onPrepared() {
                mediaController.preparedView();
                if (ServiceUtil.isServiceRunning(mContext, "com.valrira.student.service.SmallVideoService")) {
                    Intent intent = new Intent(mContext, SmallVideoService.class);
                    stopService(intent);
                }
                if (!isReplay && !skipSeek) {
                    int last = videos.get(curIndex).getLast_position() == null ? 0 :
                            Integer.parseInt(videos.get(curIndex).getLast_position());
                    if (last * 1000 > videoView.getDuration()) {
                        videoView.seekTo(videoView.getDuration());
                    } else {
                        videoView.seekTo(last * 1000);
                    }
                } else {
                    // 重播或者跳过seek
                    isReplay = false;
                    skipSeek = false;
                }
            }
        });

        // Starts the danmu when the preloaded video begins playing; the info listener below pauses
        // it during buffering and resumes it afterwards.
        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                danmuFragment.startDanmu();
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        danmuFragment.pauseOnBuffering(false);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        danmuFragment.resumeAfterBuffering(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // is_complete 0 marks a video not finished before, so finishing it sets result
                // 5011 with subject_id for the caller. The overlay then offers the next step.
                // Bought courses get the exercise button and either the course-finished message on
                // the last video or a 5-second countdown. Other courses get the overlay without
                // exercises or countdown. A play-end report is sent in every case.
                boolean flag = Integer.parseInt(videos.get(curIndex).getIs_complete()) == 0;
                //通知学习记录（是否完成播放）
                Intent i = new Intent();
                i.putExtra("subject_id", subjectId);
                if (flag) {
                    setResult(5011, i);
                }
                danmuFragment.pauseDanmu();

                // 视频播放完毕 全屏时退出全屏
                if (isFullscreen) {
                    exitFullscreen();
                }

                if (isBought) {
                    if (curIndex == videos.size() - 1) {
                        tvWaitTime.setText("本课程视频已播放完毕");
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaitTime.getVisibility() == View.GONE) {
                            tvWaitTime.setVisibility(View.VISIBLE);
                        }
                        if (llContainer.getVisibility() == View.GONE) {
                            llContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        layoutNextVideo.setVisibility(View.VISIBLE);
                    } else {
                        // 倒计时后播放下一个视频
                        countdown = 5;

                        // Shows the first value, 5, with the first two characters colored.
                        // countdownRunnable then ticks once a second, showing 4 down to 0, and on
                        // the tick after 0 it switches video, about 6 s after completion.
                        String text = String.format(getString(R.string.wait_for_next_video), countdown);

                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue)),
                                0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvWaitTime.setText(spannableString);

                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaitTime.getVisibility() == View.GONE) {
                            tvWaitTime.setVisibility(View.VISIBLE);
                        }
                        if (llContainer.getVisibility() == View.GONE) {
                            llContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        layoutNextVideo.setVisibility(View.VISIBLE);
                        handler.postDelayed(countdownRunnable, 1000);
                    }
                } else {
                    // Without a purchase, the overlay keeps only its share and replay actions; the
                    // exercise button and the countdown text are hidden.
                    if (llDoExercise.getVisibility() == View.VISIBLE) {
                        llDoExercise.setVisibility(View.GONE);
                    }
                    if (tvWaitTime.getVisibility() == View.VISIBLE) {
                        tvWaitTime.setVisibility(View.GONE);
                    }
                    if (llContainer.getVisibility() == View.GONE) {
                        llContainer.setVisibility(View.VISIBLE);
                    }
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    layoutNextVideo.setVisibility(View.VISIBLE);
                }
                // 发送播放结束 通知
                postPlayEnd(curVid, playStartTime, videoView.getCurrentPosition() / 1000);
            }
        });
        // 手势滑动处理 进度调整情况浮层显示

        videoView.setNeedGestureDetector(true);

        // The start call and each later step that is not the end move seekTarget back 5000 ms,
        // down to no less than 0. The end seeks there, resyncs the danmu, and restarts playback if
        // the video had completed. From 62000 ms, three steps including the start call give 47000
        // ms.
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {

            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (seekTarget == 0) {
                        seekTarget = videoView.getCurrentPosition();
                    }
                }
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                    videoView.seekTo(seekTarget);
                    danmuFragment.seekDanmu();
                    if (videoView.isCompletedState()) {
                        videoView.start();
                        danmuFragment.resumeDanmu();
                    }
                    seekTarget = 0;
                } else {
                    seekTarget = seekTarget - 5 * 1000;
                    tvSeekHint.setText("快退");
                    if (seekTarget < 0) {
                        seekTarget = 0;
                    }
                    tvGestureValue.setText(TimeFormatUtil.formatTime(seekTarget / 1000) + "/" + TimeFormatUtil.formatTime(videoView.getDuration() / 1000));
                }
            }
        });

        // Steps add 5000 ms up to the duration. If the swipe ends exactly at the duration, the
        // target is pulled back 5000 ms, so a 600000 ms video seeks to 595000 rather than to its
        // end.
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (seekTarget == 0) {
                        seekTarget = videoView.getCurrentPosition();
                    }
                }
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                    if (seekTarget == videoView.getDuration()) {
                        seekTarget = videoView.getDuration() - 5 * 1000;
                    }
                    videoView.seekTo(seekTarget);
                    danmuFragment.seekDanmu();
                    if (videoView.isCompletedState()) {
                        videoView.start();
                        danmuFragment.resumeDanmu();
                    }
                    seekTarget = 0;
                } else {
                    seekTarget = seekTarget + 5 * 1000;
                    tvSeekHint.setText("快进");
                    if (seekTarget > videoView.getDuration()) {
                        seekTarget = videoView.getDuration();
                    }
                    tvGestureValue.setText(TimeFormatUtil.formatTime(seekTarget / 1000) + "/" + TimeFormatUtil.formatTime(videoView.getDuration() / 1000));
                }
            }
        });
        // 亮度增加
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // 调节亮度
                int brightness = videoView.getBrightness(VideoDetailActivityOld.this) + 5;
                // Brightness moves in steps of 5, capped at 100 and shown as a percentage.
                brightness = brightness <= 100 ? brightness : 100;
                videoView.setBrightness(VideoDetailActivityOld.this, brightness);
                tvSeekHint.setText("亮度");
                tvGestureValue.setText(brightness + "%");
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        // 亮度减小
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // 调节亮度
                int brightness = videoView.getBrightness(VideoDetailActivityOld.this) - 5;
                // Brightness never goes below 0.
                brightness = brightness >= 0 ? brightness : 0;
                videoView.setBrightness(VideoDetailActivityOld.this, brightness);
                tvSeekHint.setText("亮度");
                tvGestureValue.setText(brightness + "%");
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // 调节音量
                int volume = videoView.getVolume() + 10;
                // Volume moves in steps of 10 and stays between 0 and 100.
                volume = volume <= 100 ? volume : 100;
                tvSeekHint.setText("音量");
                tvGestureValue.setText(volume + "%");
                videoView.setVolume(volume);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // 调节音量
                int volume = videoView.getVolume() - 10;
                // Volume never goes below 0.
                volume = volume >= 0 ? volume : 0;
                tvSeekHint.setText("音量");
                tvGestureValue.setText(volume + "%");
                videoView.setVolume(volume);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        // 点击事件 控制面板显示与否
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean start, boolean end) {
                // A tap shows or hides the control panel.
                mediaController.toggleVisiblity(false);
            }
        });
        // 各种监听器添加
        mediaController.setDanmuFragment(danmuFragment);
        // This activity receives share, bitrate and like events from the controls through its
        // interface methods.
        mediaController.setOnShareListener(this); // 分享 点击事件
        mediaController.setOnBitRateChangeListener(this); // 切换码率
        mediaController.setOnLikeClickListener(this); // 点赞 点击事件
        videoView.setMediaController(mediaController);
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void backclick() {
                if (isBought) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_back");
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_back");
                }
                //返回上一页

                onBackPressed();
            }
        });
        // The controls' landscape and portrait buttons drive fullscreen; back presses and
        // completion can also leave it.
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

    /**
     * Adds the danmu fragment to fl_danmu. The player callbacks start, pause, seek and resume it
     * alongside the video.
     */
    private void initDanmu() {
        danmuFragment = new DanmuFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        transaction.commit();
    }

    // 全屏
    public void enterFullscreen() {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 强制水平显示
        currentOrientation = targetOrientation;
        // Requests the sensor-chosen landscape, which is plain landscape until the listener has a
        // reading, and records it so the orientation listener does not request it again.
        setRequestedOrientation(targetOrientation);
        ScreenTool.reSetStatusBar(this);

        // The player fills the size that ScreenTool.getNormalWH reports for this activity, read as
        // width then height.
        int[] widthAndHeight = ScreenTool.getNormalWH(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]);
        layoutVideo.setLayoutParams(params);
        isFullscreen = !isFullscreen;
        layoutBuy.setVisibility(View.GONE);
        // Buyers see the video title in the landscape bar; other users see a preview-only notice.
        if (isBought) {
            //设置视频标题
            mediaController.changeToLandScape(curTitle);
        } else {
            //设置视频标题
            mediaController.changeToLandScape("您尚未购买该课程，只能观看预览视频");
        }
        // 点赞 分享 显示
        if (videos.get(curIndex).getLiked() == 1) {
            // When the video is liked, the landscape like counter shows the stored count.
            String likeNum = videos.get(curIndex).getLike();
            mediaController.setVideoLikedNum(likeNum);
        }
    }

    // 竖屏
    public void exitFullscreen() {
        // 退出全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 强制竖屏显示

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Restores the portrait size measured in initVideoPlayer. The buy bar comes back only when
        // the course is not bought.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, videoHeight);

        layoutVideo.setLayoutParams(params);
        isFullscreen = !isFullscreen;
        mediaController.changeToPortrait("");

        if (!isBought) {
            layoutBuy.setVisibility(View.VISIBLE);
        }
        // 点赞 分享 显示
        if (videos.get(curIndex).getLiked() == 1) {
            // Copies a like made in fullscreen to the page heart and count, since
            // likeFromMediaControl updates only the controls and the model.
            imgLike.setImageResource(R.mipmap.love_yes);
            String likeNum = videos.get(curIndex).getLike();
            tvLikeNum.setText(likeNum);
        }
    }

    // configuration改变时触发
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Hides the controls and resets the status bar for the new orientation.
        mediaController.hide();
        ScreenTool.reSetStatusBar(this);
    }

    // 设置GridView宽度与列数
    private void setupGrid(GridView gridView, int widthEachItem, int length) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        // Makes a one-row grid with one column per item and a width of (item width + 4) * count.
        // Three 420 px video cells need (420 + 4) * 3 = 1272 px, scrolled inside the horizontal
        // parent.
        gridView.setLayoutParams(new LinearLayout.LayoutParams((widthEachItem + 4) * length, LinearLayout.LayoutParams.MATCH_PARENT));
        // item间距
        gridView.setColumnWidth(widthEachItem);
        gridView.setHorizontalSpacing(3);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(length);
    }

    // 显示课程描述的dialog
    private void showCourseDescDialog() {

        // The content view is set after show() because AlertDialog installs its own layout when it
        // is first shown. The dialog is stretched to the display width and pinned to the bottom.
        // Its texts come from loadVideoDetail and are null until that request succeeds.
        courseDescDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
        Window window = courseDescDialog.getWindow();
        courseDescDialog.show();
        window.setContentView(R.layout.alertdialog_course_desc);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title); // 第一行
        tvTitle.setText(courseTitle);
        TextView tvSerialize = (TextView) window.findViewById(R.id.tv_serialize); // 连载
        tvSerialize.setText(serializeText);
        TextView tvTeacher = (TextView) window.findViewById(R.id.tv_teacher); // 老师
        tvTeacher.setText(teacherText);
        TextView tvVideo = (TextView) window.findViewById(R.id.tv_video); // 视频
        tvVideo.setText(videoText);
        TextView tvExercise = (TextView) window.findViewById(R.id.tv_exercise); // 习题
        tvExercise.setText(exerciseText);
        TextView tvDescValue = (TextView) window.findViewById(R.id.tv_desc_value); // 课程介绍
        tvDescValue.setText(descValue);
    }

    /**
     * Starts playing plId after a network check. Type -1 only shows a no-network toast. Type 1
     * takes the Wi-Fi branch and plays. Any other type plays only when mobile-data playback is
     * allowed; otherwise the countdown pauses and a prompt offers settings under request 38.
     * Playing hides the ready-to-play overlay and points the danmu at the same video.
     */
    private void loadVideo(String plId) {
        int networkState = NetworkStateUtil.getNetworkType(mContext);

        boolean mobileNetAllowed = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");

        if (networkState != -1) {
            if (networkState != 1) {
                // 移动网络
                if (mobileNetAllowed) {
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    layoutNextVideo.setVisibility(View.GONE);
                    videoView.setVid(plId);
                    danmuFragment.setVideo(plId, videoView);
                    Toast.makeText(mContext, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                } else {
                    handler.removeCallbacks(countdownRunnable);
                    new MyDailogBuilder(mContext)
                            .setTitle("提示")
                            .setMessage("当前无wifi，是否允许用流量播放")
                            .setNegativeButton("取消", new MyDailogBuilder.NegativeListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    //倒计时未结束时恢复倒计时
                                    if (countdown > 0 && countdown <= 5) {
                                        // Cancelling resumes an unfinished countdown. The post
                                        // runs a tick at once, so a countdown paused at 3 shows 2
                                        // straight away.
                                        handler.post(countdownRunnable);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("前往设置", new MyDailogBuilder.PositiveListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                    startActivityForResult(intent, 38);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();

                }
            } else {
                // wifi
                if (tvVideoName.getVisibility() == View.VISIBLE) {
                    tvVideoName.setVisibility(View.GONE);
                }
                if (tvPlay.getVisibility() == View.VISIBLE) {
                    tvPlay.setVisibility(View.GONE);
                }
                layoutNextVideo.setVisibility(View.GONE);
                videoView.setVid(plId);
                danmuFragment.setVideo(plId, videoView);
            }
        } else {
            Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 加载视频详情
     *
     * @param courseId 课程id
     * @param vid      要播放的视频id，可为空
     */
    private void loadVideoDetail(String courseId, final String vid) {

        // Fetches the course, with the optional vid, and fills the whole page. For a bought course
        // it chooses curIndex and fills the per-video stats, exercises, likes, download state,
        // ranking and comments. Otherwise it shows the buy bar, cart state, trial video id, course
        // texts, up to seven buyer avatars and the first video's comments. In both cases the
        // ready-to-play overlay is shown, so playback waits for tvPlay.
        mAPIService.getVideoDeatailData(courseId, vid).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {

                VideoDetailBean data = response.getData();
                int isBuy = data.getIs_buy();
                // 设置标题
                courseTitle = data.getTitle();
                tvCourseName.setText(courseTitle);

                // 处理video_num 和 total_video_num，为空时视为0
                videoNum = data.getVideo_num() == null ? 0 : Integer.parseInt(data.getVideo_num());
                // The counts must be numeric strings or null; null counts as 0.
                totalVideoNum = data.getTotal_video_num() == null ? 0 : Integer.parseInt(data.getTotal_video_num());

                // 显示已更新集数和未更新
                int min = totalVideoNum > videoNum ? videoNum : totalVideoNum;
                // Orders the two counts so the text reads correctly whichever is larger. A
                // video_num of 12 and a total of 20 give 20集连载，更新至第12集 and 共20集，更新中...; equal
                // counts report that all episodes are out.
                int max = totalVideoNum > videoNum ? totalVideoNum : videoNum;
                String serialize = max + "集连载，更新至第" + min + "集";
                serializeText = serialize;
                String updateStatus;
                if (min < max) {
                    updateStatus = String.format("共%s集，%s", max, "更新中...");
                } else {
                    updateStatus = String.format("共%s集，%s", max, "已全部更新");
                }

                tvUpdateStatus.setText(updateStatus);
                videoText = "视频：" + data.getVideo_num() + "集";
                teacherText = "主讲：" + data.getAuthor();
                exerciseText = "习题：" + data.getQuestion_num() + "题";
                descValue = data.getDesc();
                isDetailLoading = false;

                //头像加载
                Picasso.with(mContext)
                        .load(data.getMy_avatar())
                        .transform(new TransformCircle())
                        .into(imgUserAvatar);

                // Appends to the list the adapter holds. This request runs once from initData, so
                // the list is still empty here.
                videos.addAll(data.getVideos());

                // Each video cell is 140 dp converted to pixels.
                setupGrid(videoGrid, DensityUtil.dp2px(mContext, 140), videos.size());
                videoGrid.setAdapter(videoListAdapter); //加载视频列表

                //更改播放器顶部视频名称
                if (tvVideoName.getVisibility() == View.GONE) {
                    tvVideoName.setVisibility(View.VISIBLE);
                }

                if (tvPlay.getVisibility() == View.GONE) {
                    tvPlay.setVisibility(View.VISIBLE);
                }

                // Before playback, the overlay shows only the upcoming title and the play button,
                // without the countdown or end-of-video actions.
                llContainer.setVisibility(View.GONE);
                tvWaitTime.setVisibility(View.GONE);
                layoutNextVideo.setVisibility(View.VISIBLE);

                if (isBuy == 1) {
                    isBought = true;
                    layoutBuy.setVisibility(View.GONE);
                    tvAllExerciseIcon.setTextColor(Color.rgb(0, 183, 238));
                    // 根据VID判断播放哪一个视频
                    if (!TextUtils.isEmpty(vid)) {

                        // With a vid, curIndex becomes the index of the matching video, or keeps
                        // its previous value, 0 on the first load, if none matches. The same loop
                        // fills null datelines with empty strings, which the download task stores.
                        int size = videos == null ? 0 : videos.size();

                        for (int i = 0; i < size; i++) {
                            VideoDetailBean.VideosBean videosBean = videos.get(i);
                            isFreeVideo = Integer.parseInt(videosBean.getIsfree()) == 1;
                            if (videosBean.getDateline() == null) {
                                videosBean.setDateline("");
                            }
                            if (vid.equals(videosBean.getVid())) {
                                curIndex = i;
                            }
                        }
                    } else {
                        // 播放上次观看进度
                        curIndex = data.getLast_study();
                    }

                    // 按照数目决定题目是否显示
                    VideoDetailBean.ExerciseBean exercise = data.getExercise();

                    // The comprehensive exercise entry appears only when the exercise has an id
                    // and a question count above 0. The done and total counts feed the
                    // (done/total) label and the layoutAllExercise click.
                    if (exercise != null) {
                        exerciseId = exercise.getId();
                        if (exerciseId != null) {
                            if (exercise.getQ_num() != null) {

                                totalExercise = Integer.parseInt(data.getExercise().getQ_num());

                                if (totalExercise > 0) {

                                    layoutAllExercise.setVisibility(View.VISIBLE);
                                }

                            } else {
                                totalExercise = 0;
                            }

                            if (exercise.getDoX() != null) {
                                doneExercise = Integer.parseInt(data.getExercise().getDoX());
                            } else {
                                doneExercise = 0;
                            }
                            // 显示综合练习完成进度
                            tvAllExerciseNum.setText("(" + doneExercise + "/" + totalExercise + ")");
                        }

                    }

                    // From here on, the current video's fields drive the page: curPlId goes to the
                    // player and the downloader, and curVid to comments and exercises.
                    VideoDetailBean.VideosBean videosBean = videos.get(curIndex);
                    curTitle = videosBean.getTitle(); //用于分享
                    tvVideoTitle.setText(curTitle); //课程名称
                    tvVideoName.setText("即将播放 : " + curTitle);
                    curPlId = videosBean.getPl_id(); // 用于播放视频
                    curVid = videosBean.getVid(); // 用于查找练习题  用于请求评论区
                    playStartTime = nowSeconds();
                    tvSerialize.setVisibility(View.GONE);
                    tvVideo.setText("准确率：" + videosBean.getRate_rate() + "%"); //正确率（）%
                    tvExercise.setText("习题：" + videosBean.getQuestion_num() + "题"); //习题（）题
                    int questionTotal = videosBean.getQuestion_num() == null ? 0 : Integer.parseInt(videosBean.getQuestion_num());
                    // A null question count counts as 0. 3 of 5 done gives 1, 0 of 0 gives -1, and
                    // 5 of 5 gives 0.
                    if (videosBean.getComplete_question() < questionTotal) {
                        exerciseState = 1; // 未完成
                    } else if (questionTotal == 0) {
                        exerciseState = -1; // 无习题
                    } else {
                        exerciseState = 0; // 全部完成
                    }

                    //点赞
                    if (videosBean.getLiked() == 0) //未点过赞
                    {
                        imgLike.setImageResource(R.mipmap.love_no);
                    } else //已点赞
                    {
                        imgLike.setImageResource(R.mipmap.love_yes);
                    }

                    tvLikeNum.setText(videosBean.getLike()); //点赞（）
                    // Highlights the current video in the strip.
                    videoListAdapter.changeselected(curIndex);

                    // 缓存列表处理
                    if (downloadManager.isAddDownloadfinish(curPlId)) {
                        // A finished download makes the button inert and shows the finished label.
                        layoutDownload.setClickable(false);
                        iconDownload.setText(getString(R.string.download_finish_icon_font));
                        tvDownload.setText(getString(R.string.download_finish));
                    } else {
                        layoutDownload.setClickable(true);
                        iconDownload.setText(getString(R.string.icon_download));
                        tvDownload.setText(getString(R.string.download));
                    }

                    tvCredits.setText("积分：" + videosBean.getTotal_cridits() + "分"); //积分（）
                    tvDoExercise.setText("做题（" + videosBean.getComplete_question() + "/" + videosBean.getQuestion_num() + "）"); //做题（）
                    tvCommentsNum.setText(videosBean.getRemark());
                    tvCourseDesc.setText("视频简介");
                    descHtml = videosBean.getDesc();
                    jsBridge.setContent("" + descHtml);
                    tvRank.setText("排名");
                    coverImg = videosBean.getImg();
                    rankList.addAll(videosBean.getRank());

                    // Tells the controls whether liking is allowed, whether this video is already
                    // liked, and the current count.
                    mediaController.setCanLikeVideo(isBought, videosBean.getLiked() == 1, videosBean.getLike());
                    loadComments(curVid);
                    //排名
                    setupGrid(avatarGrid, DensityUtil.dp2px(mContext, 56), rankList.size());
                    avatarGrid.setAdapter(rankAdapter);
                } else {
                    isBought = false;
                    MobclickAgent.onEvent(mContext, "videodetail_nobuy");
                    layoutBuy.setVisibility(View.VISIBLE);
                    tvCommentsNum.setText("评论");
                    // in_cart 0 keeps the add-to-cart action; any other value switches the button
                    // to open the cart.
                    if (data.getIn_cart() == 0) {
                        inCart = false;
                    } else {
                        inCart = true;
                        btnAddCart.setText("前往购物车");
                    }

                    // The trial video becomes curPlId, so tvPlay plays it; without a trial video,
                    // curPlId keeps its previous value.
                    if (data.getTry_video() != null) {
                        curPlId = data.getTry_video().getPl_id();
                    }

                    curTitle = data.getTitle(); //用于分享
                    tvVideoTitle.setText(curTitle); //课程名称
                    tvVideoName.setText("即将播放 : 预览视频");
                    tvLikeNum.setText(data.getLike());
                    int size = videos == null ? 0 : videos.size();
                    for (int i = 0; i < size; i++) {

                        VideoDetailBean.VideosBean videosBean = videos.get(i);
                        isFreeVideo = Integer.parseInt(videosBean.getIsfree()) == 1;

                    }

                    //点赞 设置
                    if (videos.get(0).getLiked() == 0) //未点过赞
                    {
                        imgLike.setImageResource(R.mipmap.love_no);
                    } else //已点赞
                    {
                        imgLike.setImageResource(R.mipmap.love_yes);
                    }

                    videoListAdapter.changeselected(1000);
                    tvDoExercise.setText("做题"); //做题（）
                    tvBuyNum.setText(data.getBuyer_num() + "人已购买");
                    tvSerialize.setText(data.getTotal_video_num() + "集连载，更新至第" + data.getVideo_num() + "集");
                    tvVideo.setText("视频：" + data.getVideo_num() + "集");
                    tvExercise.setText("习题：" + data.getQuestion_num() + "题");
                    tvCredits.setText("积分:" + data.getCridits_num() + "分");
                    descHtml = data.getDesc();
                    jsBridge.setContent("" + descHtml);

                    coverImg = videos.get(0).getImg();
                    // Copies the avatars of at most seven users into bare rank entries: 10 users
                    // give 7 avatars, and 3 users give 3.
                    int rank_num = data.getUser().size();
                    if (rank_num > 0) {
                        if (rank_num > 7) {
                            for (int i = 0; i < 7; i++) {
                                VideoDetailBean.UserBean userBean = data.getUser().get(i);
                                VideoDetailBean.VideosBean.RankBean tempRank = new VideoDetailBean.VideosBean.RankBean();
                                tempRank.setAvatar(userBean.getAvatar());
                                rankList.add(tempRank);
                            }
                        } else {
                            for (int i = 0; i < rank_num; i++) {
                                VideoDetailBean.UserBean userBean = data.getUser().get(i);
                                VideoDetailBean.VideosBean.RankBean tempRank = new VideoDetailBean.VideosBean.RankBean();
                                tempRank.setAvatar(userBean.getAvatar());
                                rankList.add(tempRank);
                            }
                        }
                    }


                    // Not bought: the controls get no liked state and a zero count.
                    mediaController.setCanLikeVideo(isBought, false, "0");

                    loadComments(videos.get(0).getVid());
                    //排名
                    setupGrid(avatarGrid, DensityUtil.dp2px(mContext, 56), rankList.size());
                    avatarGrid.setAdapter(rankAdapter);
                }

            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 刷新课程详情
    private void loadCourseDetail() {
        // Refreshes the page after any return from another screen, since onActivityResult calls it
        // for every result. It does anything only when the course is now bought. It re-reads the
        // exercises and the current video's stats, download state and ranking, keeps curIndex, and
        // neither reloads comments nor restarts playback.
        mAPIService.getCourseDeatailData(courseId).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                VideoDetailBean data = response.getData();
                if (data.getIs_buy() == 1) {
                    isBought = true;
                    // Replaces the field with the new list object, so later reads through
                    // videos.get(curIndex) see the refreshed data.
                    videos = data.getVideos();
                    layoutBuy.setVisibility(View.GONE);
                    //按照数目决定题目是否显示
                    VideoDetailBean.ExerciseBean exercise = data.getExercise();

                    if (exercise != null) {
                        exerciseId = exercise.getId();
                        if (exerciseId != null) {
                            if (exercise.getQ_num() != null) {

                                totalExercise = Integer.parseInt(data.getExercise().getQ_num());

                                if (totalExercise > 0) {

                                    layoutAllExercise.setVisibility(View.VISIBLE);
                                }

                            } else {
                                totalExercise = 0;
                            }

                            if (exercise.getDoX() != null) {
                                doneExercise = Integer.parseInt(data.getExercise().getDoX());
                            } else {
                                doneExercise = 0;
                            }
                            // 显示综合练习完成进度
                            tvAllExerciseNum.setText("(" + doneExercise + "/" + totalExercise + ")");
                        }

                    }
                    videoListAdapter.notifyDataSetChanged();
                    VideoDetailBean.VideosBean videosBean = videos.get(curIndex);
                    curPlId = videosBean.getPl_id(); // 用于播放视频
                    curVid = videosBean.getVid(); // 用于查找练习题  用于请求评论区
                    curTitle = videosBean.getTitle();
                    playStartTime = nowSeconds(); // 开始播放
                    tvVideoTitle.setText(curTitle); //课程名称
                    tvSerialize.setVisibility(View.GONE);
                    tvVideo.setText("准确率:" + videosBean.getRate_rate() + "%"); //正确率（）%
                    tvExercise.setText("习题：" + videosBean.getQuestion_num() + "题"); //习题（）题
                    int questionTotal = videosBean.getQuestion_num() == null ? 0 : Integer.parseInt(videosBean.getQuestion_num());
                    if (videosBean.getComplete_question() < questionTotal) {
                        exerciseState = 1; // 未完成
                    } else if (questionTotal == 0) {
                        exerciseState = -1; // 无习题
                    } else {
                        exerciseState = 0; //全部完成
                    }
                    videoListAdapter.changeselected(curIndex);


                    // 缓存列表处理
                    if (downloadManager.isAddDownloadfinish(curPlId)) {
                        layoutDownload.setClickable(false);
                        iconDownload.setText(getString(R.string.download_finish_icon_font));
                        tvDownload.setText(getString(R.string.download_finish));
                    } else {
                        layoutDownload.setClickable(true);
                        iconDownload.setText(getString(R.string.icon_download));
                        tvDownload.setText(getString(R.string.download));
                    }

                    tvCredits.setText("积分" + videosBean.getTotal_cridits() + "分"); //积分（）
                    tvDoExercise.setText("做题（" + videosBean.getComplete_question() + "/" + videosBean.getQuestion_num() + "）"); //做题（）
                    tvCourseDesc.setText("视频简介");
                    descHtml = videosBean.getDesc();
                    jsBridge.setContent("" + descHtml);
                    tvRank.setText("排名");
                    coverImg = videosBean.getImg();

                    // Clearing and then adding keeps the list object that rankAdapter holds.
                    rankList.clear();
                    rankList.addAll(videosBean.getRank());
                    rankAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the comment section for vid from the server list. Each comment becomes an inflated
     * view in layoutListComment with at most two answers beneath it. Texts are escaped, their
     * emoji tags turned into image markup, wrapped in a small font tag and passed through the
     * LaTeX renderer. Tapping a comment or an answer opens the input for a reply to it.
     */
    private void loadComments(String vid) {
        mAPIService.getVideoCommentData(vid).enqueue(new HttpCallback<BaseResponse<List<VideoCommentBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<VideoCommentBean>>> call, BaseResponse<List<VideoCommentBean>> response) {
                // Replaces the field, so listComments item positions refer to this latest list.
                comments = response.getData();

                // Old views are removed first, so a reload after posting does not duplicate
                // comments.
                layoutListComment.removeAllViews();
                int size = comments == null ? 0 : comments.size();

                for (int i = 0; i < size; i++) {
                    final VideoCommentBean videoCommentBean = comments.get(i);
                    //Bind Data
                    String content = videoCommentBean.getContent();
                    try {
                        // Escaping runs before emoji conversion, so the image tags it adds stay as
                        // markup. If rendering throws, the escaped text is kept; if escaping
                        // throws, htmlEncode is used instead.
                        String text = "<font size=\"2\" >" + toHtmlEmoji(HtmlUtil.escapeHtml(content)) + "</font>";
                        try {
                            videoCommentBean.setContent(HtmlUtil.renderLatex(text));
                        } catch (Exception e) {
                            videoCommentBean.setContent(text);
                        }
                    } catch (Exception ignored) {

                        videoCommentBean.setContent("<font size=\"2\" >" + toHtmlEmoji(TextUtils.htmlEncode(String.valueOf(content))) + "</font>");
                    }

                    View view = inflater.inflate(R.layout.item_listview_comments, null);
                    ImageView imgAvatar = (ImageView) view.findViewById(R.id.image_avatar);
                    TextView tvNick = (TextView) view.findViewById(R.id.tv_nick);
                    TextView tvLevel = (TextView) view.findViewById(R.id.tv_level);
                    MathView mathView = (MathView) view.findViewById(R.id.webview_content);

                    TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                    final TextView tvAnswerNum = (TextView) view.findViewById(R.id.tv_answer_num);
                    TextView tvCheckMore = (TextView) view.findViewById(R.id.tv_checkmore);
                    LinearLayout layoutQuestion = (LinearLayout) view.findViewById(R.id.layout_checkanswer);
                    LinearLayout layoutAnswerContainer = (LinearLayout) view.findViewById(R.id.layout_answer);

                    // The see-all link appears from three answers up, since two are shown inline.
                    // A comment with 5 answers shows 2 rows, plus the link with the total from
                    // getCount.
                    if (videoCommentBean.getAnswers().size() < 3) {
                        tvCheckMore.setVisibility(View.GONE);
                    } else {
                        tvCheckMore.setVisibility(View.VISIBLE);
                    }

                    int minCount = videoCommentBean.getAnswers().size() < 2 ? videoCommentBean.getAnswers().size() : 2;
                    for (int j = 0; j < minCount; j++) {
                        final VideoCommentBean.AnswersBean answersBean = videoCommentBean.getAnswers().get(j);
                        final VideoCommentBean.AnswersBean.StartUserBean startUserBean = answersBean.getStart_user();

                        final VideoCommentBean.AnswersBean.ToUserBean toUserBean = answersBean.getTo_user();

                        //Bind data
                        String rawContent = answersBean.getContent();
                        // For answers, emoji conversion runs first and the whole result is then
                        // escaped. The reply target's nick is htmlEncoded and shown after @ in
                        // blue.
                        String convertedContent = toHtmlEmoji(rawContent);
                        String toNick = TextUtils.htmlEncode(String.valueOf(toUserBean.getNick()));
                        try {
                            String s = HtmlUtil.escapeHtml(convertedContent);
                            String text = "<font size=\"2\" >回复<font color=\"#1997eb\">@" + toNick + "</font>" + s + "</font>";
                            try {
                                answersBean.setContent(HtmlUtil.renderLatex(text));
                            } catch (Exception ignored) {
                                answersBean.setContent(text);
                            }
                        } catch (Exception ignored) {
                            answersBean.setContent("<font size=\"2\" >回复<font color=\"#1997eb\">@" + toNick + "</font>"
                                    + TextUtils.htmlEncode(String.valueOf(convertedContent)) + "</font>");
                        }

                        View viewAnswer = inflater.inflate(R.layout.item_listview_answer, null);
                        ImageView imgAvatarAnswer = (ImageView) viewAnswer.findViewById(R.id.image_avatar);
                        TextView tvNickAnswer = (TextView) viewAnswer.findViewById(R.id.tv_nick);
                        MathView mathViewAnswer = (MathView) viewAnswer.findViewById(R.id.webview_content);
                        TextView tvTimeAnswer = (TextView) viewAnswer.findViewById(R.id.tv_time);
                        //bind data
                        if (TextUtils.isEmpty(startUserBean.getNick()) || startUserBean.getNick().equals("null")) {
                            // 无昵称时显示随机游客编号
                            int nickSeed = (int) (Math.random() * 9000 + 1000);
                            // A missing nick, or the text null, shows 游客 plus a random number from
                            // 1000 to 9999, which changes on every reload.
                            tvNickAnswer.setText("游客" + nickSeed);
                        } else {
                            tvNickAnswer.setText(startUserBean.getNick());
                        }

                        // The same checks pick the default avatar when the answerer has none.
                        if (TextUtils.isEmpty(startUserBean.getAvatar()) || startUserBean.getAvatar().equals("null")) {
                            Picasso.with(mContext)
                                    .load(R.mipmap.default_ava)
                                    .transform(new TransformCircle())
                                    .into(imgAvatarAnswer);
                        } else {
                            Picasso.with(mContext)
                                    .load(startUserBean.getAvatar())
                                    .transform(new TransformCircle())
                                    .into(imgAvatarAnswer);
                        }

                        mathViewAnswer.setHorizontalScrollBarEnabled(false);//滚动条水平设置是否可用
                        mathViewAnswer.setVerticalScrollBarEnabled(false);
                        mathViewAnswer.setEngine(0);  //default 0
                        mathViewAnswer.setFocusable(false);//设置控件是否可以获得焦点
                        mathViewAnswer.setText(answersBean.getContent());
                        tvTimeAnswer.setText(answersBean.getTime());
                        // Tapping an answer replies to that answer through postComment with the
                        // answer's id.
                        viewAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isBought) {
                                    final String parent_comment_id = answersBean.getId();
                                    String nick = startUserBean.getNick();
                                    inputLayout.setVisibility(View.VISIBLE);
                                    inputEdit.setHint("回复" + nick);
                                    inputEdit.requestFocus();

                                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                    btnSend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                                                //发送
                                                String content = inputEdit.getText().toString();
                                                Pattern pattern = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
                                                Matcher matcher = pattern.matcher(content);
                                                while (matcher.find()) {
                                                    String target = matcher.group();
                                                    // 标签中前后缀之间为表情编号
                                                    int locationInt = Integer.parseInt(target.substring(6, target.length() - 6));

                                                    Log.i("location", locationInt + "");
                                                    content = content.replace(target, "[cjkt-" + locationInt + "-cjkt]");
                                                }
                                                if (content.length() <= 100) {
                                                    postComment(content, parent_comment_id);
                                                } else {
                                                    Toast.makeText(mContext, "回复不能超过100字", Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                inputEdit.setText("");
                                                Toast.makeText(VideoDetailActivityOld.this, "回复不能为空", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, "您尚未购买此课程，暂不能进行评价，快去购买吧", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        layoutAnswerContainer.addView(viewAnswer);
                    }
                    Picasso.with(mContext)
                            .load(videoCommentBean.getAvatar())
                            .transform(new TransformCircle())
                            .into(imgAvatar);
                    tvNick.setText(videoCommentBean.getNick());
                    tvLevel.setText("等级" + videoCommentBean.getLevel().getId() + ":" + videoCommentBean.getLevel().getName());
                    // Both the question row and the see-all link open AnswerDetailActivity with
                    // the comment id, but only when the comment has at least one answer.
                    final int answerTotal = videoCommentBean.getCount();
                    tvAnswerNum.setText(answerTotal + "");
                    tvCheckMore.setText("点击查看全部回复（" + answerTotal + ")");
                    mathView.setHorizontalScrollBarEnabled(false);//滚动条水平设置是否可用
                    mathView.setVerticalScrollBarEnabled(false);
                    mathView.setEngine(0);  //default 0
                    mathView.setFocusable(false);//设置控件是否可以获得焦点
                    mathView.setText(videoCommentBean.getContent());
                    tvTime.setText(videoCommentBean.getTime());

                    layoutQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //jump to detail
                            if (answerTotal > 0) {
                                String qid = videoCommentBean.getId();
                                // 跳转新的activity
                                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("qid", qid);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });

                    tvCheckMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            //jump to detail
                            if (answerTotal > 0) {
                                String qid = videoCommentBean.getId();
                                // 跳转新的activity
                                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("qid", qid);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        }
                    });

                    // Tapping the comment body replies to the comment through postReply.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //直接评论
                            if (isBought) {
                                final String comment_id = videoCommentBean.getId();
                                String nick = videoCommentBean.getNick();
                                inputLayout.setVisibility(View.VISIBLE);
                                inputEdit.setHint("回复" + nick);
                                inputEdit.requestFocus();

                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                                            //发送
                                            String content = inputEdit.getText().toString();
                                            Pattern pattern = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
                                            Matcher matcher = pattern.matcher(content);
                                            while (matcher.find()) {
                                                String target = matcher.group();
                                                // 标签中前后缀之间为表情编号
                                                int locationInt = Integer.parseInt(target.substring(6, target.length() - 6));

                                                Log.i("location", locationInt + "");
                                                content = content.replace(target, "[cjkt-" + locationInt + "-cjkt]");
                                            }
                                            if (content.length() <= 100) {
                                                postReply(content, comment_id);
                                            } else {
                                                Toast.makeText(mContext, "回复不能超过100字", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            inputEdit.setText("");
                                            Toast.makeText(VideoDetailActivityOld.this, "回复不能为空", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, "您尚未购买此课程，暂不能进行评价，快去购买吧", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    layoutListComment.addView(view);
                }

                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 视频播放结束 发送通知
     *
     * @param vid   视频id
     * @param start 开始播放时间（秒）
     * @param end   播放位置（秒）
     */
    private void postPlayEnd(String vid, long start, int end) {

        // Reports the position reached in seconds, with the start time in epoch seconds; success
        // and failure are both ignored. Completion, switchVideo and onPause (for buyers) send it,
        // so one video can be reported more than once.
        mAPIService.postPlayEnd(vid, "" + end, "" + start).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });


    }

    /**
     * Posts a new question on curVid. The send button stays disabled until the response arrives,
     * which blocks double sends. On either outcome the input closes and the draft is cleared;
     * success reloads the comments and failure shows the message.
     */
    private void postQuestion(String content) {
        btnSend.setEnabled(false);
        mAPIService.postAskVideo(curVid, content).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                btnSend.setEnabled(true);
                MobclickAgent.onEvent(mContext, "commont_success");
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view1 = getCurrentFocus();
                hideKeyboard(view1.getWindowToken());
                loadComments(curVid);
            }

            @Override
            public void onError(int code, String msg) {
                btnSend.setEnabled(true);
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view.getWindowToken());
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a reply to a comment. Unlike the other two post methods, a failure here reloads the
     * comments instead of showing a toast.
     */
    private void postReply(String content, String comment_id) {
        btnSend.setEnabled(false);
        mAPIService.postAskReply(comment_id, content).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                btnSend.setEnabled(true);
                MobclickAgent.onEvent(mContext, "commont_success");
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view1 = getCurrentFocus();
                hideKeyboard(view1.getWindowToken());
                loadComments(curVid);
            }

            @Override
            public void onError(int code, String msg) {
                btnSend.setEnabled(true);
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view.getWindowToken());
                loadComments(curVid);
            }
        });
    }

    /**
     * Posts a reply to an answer, keyed by the answer's id; on success and failure it behaves like
     * postQuestion.
     */
    private void postComment(String content, String comment_id) {
        btnSend.setEnabled(false);
        mAPIService.postAskComment(comment_id, content).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                btnSend.setEnabled(true);
                MobclickAgent.onEvent(mContext, "commont_success");
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view1 = getCurrentFocus();
                hideKeyboard(view1.getWindowToken());
                loadComments(curVid);
            }

            @Override
            public void onError(int code, String msg) {
                btnSend.setEnabled(true);
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view.getWindowToken());
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 将表情标签转换为网页可以识别的图片标签
     */

    private String toHtmlEmoji(String content) {
        // Turns each emoji tag into a 24 by 24 image element. Numbers below 107 are zero-padded to
        // three digits and use a .gif name; larger numbers keep their digits and use .png. For
        // example, [cjkt-7-cjkt] becomes f007.gif and [cjkt-120-cjkt] becomes f120.png.
        Pattern pattern = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
        Matcher matcher = pattern.matcher(content);
        // The matcher scans the original text while replace edits a copy and replaces every
        // occurrence of the tag. A repeated tag is therefore handled at its first match, and its
        // later matches change nothing.
        while (matcher.find()) {
            String target = matcher.group();
            String location = target.substring(6, target.length() - 6);
            int locationInt = Integer.parseInt(location);

            if (locationInt < 107) {
                if (location.length() == 1) {
                    location = "00" + location;
                } else if (location.length() == 2) {
                    location = "0" + location;
                }
                content = content.replace(target, "<img src=\"http://static.app.example/images/qqface/f"
                        + location + ".gif\" style=\"width:24px;height:24px;\">");
            } else {
                content = content.replace(target, "<img src=\"http://static.app.example/images/qqface/f"
                        + location + ".png\" style=\"width:24px;height:24px;\">");
            }
        }
        return content;
    }

    /**
     * 直接购买-获取订单ID
     */
    private void submitOrder(String courseId) {
        // Creates an order for this course, with two empty strings as the other arguments, and
        // opens ConfirmOrderActivity with the returned order id as a string.
        mAPIService.postSubmitOrder(courseId, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(response.getData().getId()));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 加入课程到购物车
     */
    private void addToCart(String course_id) {
        // Adds the course with 0 as the second argument. Success switches the button to open the
        // cart and sets addedToCart, which makes onBackPressed return result 1.
        mAPIService.postAddShopCar(course_id, 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                // update the btn
                Toast.makeText(mContext, "课程已成功加入购物车", Toast.LENGTH_SHORT).show();
                inCart = true;
                btnAddCart.setText("前往购物车");
                addedToCart = true;
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 用于  视频点赞
     */
    private void likeVideo(String vid) {

        // Like from the page heart. Only after the server accepts it does the heart animate, the
        // +1 label show for a second, and the local count and liked flag update, so the next tap
        // reports the video as already liked.
        mAPIService.postVideoLike(vid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                imgLike.clearAnimation();
                tvOne.startAnimation(addOneAnim);
                tvOne.setVisibility(View.VISIBLE);
                imgLike.setImageResource(R.mipmap.love_yes);
                imgLike.setAnimation(likeShowAnim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvOne.setVisibility(View.GONE);
                    }
                }, 1000); // 出现后1000ms后消失
                String current = videos.get(curIndex).getLike();
                // The count is kept as text and must be numeric: 12 becomes 13.
                String updated = String.valueOf(Integer.parseInt(current) + 1);
                videos.get(curIndex).setLike(updated);
                tvLikeNum.setText(updated);
                videos.get(curIndex).setLiked(1);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Confirms a review of exercises that are already finished. The id is the current vid from the
     * exercise buttons, or the course exerciseId from the comprehensive exercise. Confirming
     * cancels the countdown and opens ReExerciseActivity2 under REQUESTCODE_EXERCISE_ONLINE; that
     * result later resumes the countdown and may pass on 5011.
     */
    private void showExerciseDialog(final String vid) {

        exerciseDialog = new AlertDialog.Builder(mContext).create();
        Window window = exerciseDialog.getWindow();
        exerciseDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 84% of the display width.
        params.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(params);

        TextView tvInfo = (TextView) window.findViewById(R.id.tv_info);
        tvInfo.setText("本节题目已全部做完，复习题目将不会获得积分");
        Button btnSure = (Button) window.findViewById(R.id.btn_sure);
        btnSure.setText("去做题");
        btnSure.setTextColor(Color.rgb(0, 183, 238));
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReExerciseActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", vid);
                intent.putExtras(bundle);
                handler.removeCallbacks(countdownRunnable);
                startActivityForResult(intent, ExerciseOnlineActivity.REQUESTCODE_EXERCISE_ONLINE);
                exerciseDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseDialog.dismiss();
            }
        });

    }

    /**
     * Opens the share sheet and pauses the countdown while it is up. In portrait the sheet is full
     * width at the bottom. In fullscreen it is a right-hand panel of the real screen height, with
     * dimming set to 0.
     */
    private void showShareDialog() {
        Window window;
        if (!isFullscreen) {
            // 取消倒计时
            handler.removeCallbacks(countdownRunnable);
            shareDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
            window = shareDialog.getWindow();
            shareDialog.show();
            window.setContentView(R.layout.alertdialog_share);
            //  大小适配 alertdialog
            Display display = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = display.getWidth();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        } else {
            shareDialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
            window = shareDialog.getWindow();
            shareDialog.show();

            window.setContentView(R.layout.fullvideo_alertdialog_share);
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ScreenUtil.getRealScreenHeight(mContext);
            params.dimAmount = 0f;
            window.setAttributes(params);
            window.setGravity(Gravity.RIGHT);
        }

        // Any dismissal, whether the user closes the sheet or a target is chosen, resumes an
        // unfinished countdown.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //倒计时未结束时恢复倒计时
                if (countdown > 0 && countdown <= 5) {
                    handler.post(countdownRunnable);
                }
            }
        });
        LinearLayout layoutWechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout layoutMoment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout layoutQQ = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout layoutQonze = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout layoutWeibo = (LinearLayout) window.findViewById(R.id.layout_weibo);

        // Each target cancels the countdown again and shows a loading window that update() or
        // onPause hides. It then shares the title, a fixed message, a course link and the cover
        // image, and closes the sheet. The two shareToWeChat calls differ only in the integer 1 or
        // 0, as do the two shareToQQ calls.
        layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消倒计时
                handler.removeCallbacks(countdownRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(VideoDetailActivityOld.this, curTitle, "我正在#示例应用#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？",
                        "http://mobile.app.example/#video?cid=" + courseId, coverImg, 1, 5);
                shareDialog.dismiss();
            }
        });

        layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消倒计时
                handler.removeCallbacks(countdownRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(VideoDetailActivityOld.this, curTitle, "我正在#示例应用#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？",
                        "http://mobile.app.example/#video?cid=" + courseId, coverImg, 0, 5);
                shareDialog.dismiss();
            }
        });

        layoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消倒计时
                handler.removeCallbacks(countdownRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivityOld.this, curTitle, "我正在#示例应用#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？",
                        "http://mobile.app.example/#video?cid=" + courseId, coverImg, 1, 5);
                shareDialog.dismiss();
            }
        });

        layoutQonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消倒计时
                handler.removeCallbacks(countdownRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivityOld.this, curTitle, "我正在#示例应用#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？",
                        "http://mobile.app.example/#video?cid=" + courseId, coverImg, 0, 5);
                shareDialog.dismiss();
            }
        });

        layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消倒计时
                handler.removeCallbacks(countdownRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeiBo(VideoDetailActivityOld.this, curTitle, "我正在#示例应用#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？",
                        "http://mobile.app.example/#video?cid=" + courseId, coverImg, 5);
                shareDialog.dismiss();
            }
        });

    }

    /**
     * 隐藏键盘
     *
     * @param windowToken 当前焦点View的windowToken，可为空
     */
    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Epoch seconds by integer division, so a clock reading of 12345678 ms gives 12345.
     */
    private long nowSeconds() {
        long now_mil = System.currentTimeMillis();
        return now_mil / 1000;
    }

    /**
     * Handles returns from the share, exercise and settings screens. The share SDK sees every
     * result first, and then the course is refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        loadCourseDetail(); //刷新数据

        // Back from exercises: an unfinished countdown resumes, and 5011 is passed on to this
        // page's caller.
        if (requestCode == ExerciseOnlineActivity.REQUESTCODE_EXERCISE_ONLINE) {
            if (countdown > 0 && countdown <= 5) {
                handler.post(countdownRunnable);
            }

            if (resultCode == 5011) {
                Intent i = new Intent();
                i.putExtra("subject_id", subjectId);
                setResult(5011, i);
            }
        }

        // Next-video result: advances, or wraps from the last video to the first. With 4 videos
        // and curIndex 3, it switches to index 0 and says so.
        if (resultCode == ExerciseOnlineActivity.RESULTCODE_NEXT_VIDEO) {
            if (curIndex < videos.size() - 1) {
                switchVideo(curIndex + 1, true);
            } else if (curIndex == videos.size() - 1) {
                switchVideo(0, true);
                Toast.makeText(mContext, "这已经是最后一节了，已返回第一节", Toast.LENGTH_SHORT).show();
            }
        }

        // Request 38 is the playback prompt's settings screen: the video is loaded again. Request 39 is the
        // download prompt's: the download is asked for again once mobile-data downloads are allowed.
        if (requestCode == 38)
            loadVideo(curPlId);
        else if (requestCode == 39 && CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH"))
            Video.loadVideo(curPlId, videoLoadedListener);

        // The framework handler runs last, after this page has acted on the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 切换视频
     *
     * @param seek true 时只显示待播放界面，false 时直接播放
     */
    private void switchVideo(int position, boolean seek) {
        // 发送播放结束 请求
        postPlayEnd(curVid, playStartTime, videoView.getCurrentPosition() / 1000);
        // 取消倒计时
        handler.removeCallbacks(countdownRunnable);
        // The old video's play end is reported and the countdown cancelled before any
        // current-video field changes, so the report carries the old vid and start time. Setting
        // -1 keeps dialogs that close later from restarting the countdown.
        countdown = -1;
        // 停止视频
        videoView.stopPlayback();
        isReplay = false; //重置
        //切换视频
        VideoDetailBean.VideosBean videosBean = videos.get(position);
        // Scrolls the strip to the new video and highlights it.
        videoGrid.setSelection(position);
        videoListAdapter.changeselected(position);
        curPlId = videosBean.getPl_id();

        //缓存列表处理
        if (downloadManager.isAddDownloadfinish(curPlId)) {
            layoutDownload.setClickable(false);
            iconDownload.setText(getString(R.string.download_finish_icon_font));
            tvDownload.setText(getString(R.string.download_finish));
        } else {
            layoutDownload.setClickable(true);
            iconDownload.setText(getString(R.string.icon_download));
            tvDownload.setText(getString(R.string.download));
        }

        curTitle = videosBean.getTitle(); //用于分享
        tvVideoName.setText("即将播放 : " + curTitle);
        tvVideoTitle.setText(curTitle); //课程名称
        tvSerialize.setVisibility(View.GONE);
        tvVideo.setText("准确率：" + videosBean.getRate_rate() + "%"); //正确率（）%
        tvExercise.setText("习题：" + videosBean.getQuestion_num() + "题"); //习题（）题
        tvCredits.setText("积分：" + videosBean.getTotal_cridits() + "分"); //积分（）
        tvDoExercise.setText("做题（" + videosBean.getComplete_question() + "/" + videosBean.getQuestion_num() + "）");
        tvLikeNum.setText(videosBean.getLike()); //点赞（）
        tvCommentsNum.setText(videosBean.getRemark());
        if (videosBean.getLiked() == 0) //未点过赞
        {
            imgLike.setImageResource(R.mipmap.love_no);
        } else //已点赞
        {
            imgLike.setImageResource(R.mipmap.love_yes);
        }
        int questionTotal = videosBean.getQuestion_num() == null ? 0 : Integer.parseInt(videosBean.getQuestion_num());
        if (videosBean.getComplete_question() < questionTotal) {
            exerciseState = 1; // 未完成
        } else if (questionTotal == 0) {
            exerciseState = -1; // 无习题
        } else {
            exerciseState = 0; // 全部完成
        }
        // 通知Webview更新视频简介
        descHtml = videosBean.getDesc();
        // The new description follows the current expanded or collapsed mode.
        String result = descExpanded ? descHtml.replace("\n", "<br/>") : descHtml.replace("\n", "");
        jsBridge.setContent("" + result);
        tvRank.setText("排名");
        // Empties the list in place, keeping the object that rankAdapter holds.
        rankList.removeAll(rankList);
        rankList.addAll(videosBean.getRank()); // 去除再添加
        rankAdapter.notifyDataSetChanged();
        // curIndex and curVid change only here, after the old values were used above.
        curIndex = position;
        isDetailLoading = true;
        curVid = videosBean.getVid(); // 设置正确的VID
        mediaController.setCanLikeVideo(isBought, videosBean.getLiked() == 1, videosBean.getLike());
        // Restarting playStartTime makes the next play-end report measure from this switch.
        playStartTime = nowSeconds();
        //重新获取评论列表
        loadComments(curVid);

        // 视频切换处理
        if (seek) {
            //倒计时处理
            if (tvWaitTime.getVisibility() == View.VISIBLE) {
                tvWaitTime.setVisibility(View.GONE);
            }
            if (llContainer.getVisibility() == View.VISIBLE) {
                llContainer.setVisibility(View.GONE);
            }
            if (tvVideoName.getVisibility() == View.GONE) {
                tvVideoName.setVisibility(View.VISIBLE);
            }
            if (tvPlay.getVisibility() == View.GONE) {
                tvPlay.setVisibility(View.VISIBLE);
            }
            if (layoutNextVideo.getVisibility() == View.GONE) {
                layoutNextVideo.setVisibility(View.VISIBLE);
            }
        } else {
            // seek false plays at once; countdownRunnable uses this path once the countdown passes
            // 0.
            loadVideo(curPlId);
        }
    }

    /**
     * 用于  播放面板点赞
     */
    private void likeFromMediaControl(String vid) {

        // Like from the player controls. On success the count is updated in the model and on the
        // controls; exitFullscreen later copies it to the page heart and count.
        mAPIService.postVideoLike(vid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                String current = videos.get(curIndex).getLike();
                String updated = String.valueOf(Integer.parseInt(current) + 1);
                videos.get(curIndex).setLike(updated);
                mediaController.setVideoLikedNum(updated);
                videos.get(curIndex).setLiked(1);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * In fullscreen, back only leaves fullscreen. Otherwise it returns 1 when a course was added
     * to the cart, and 5011 with subject_id when an unfinished video has more than 1 ms and at
     * most 60 s left, for example 50000 ms left of 600000.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            exitFullscreen();
        } else {
            if (addedToCart) {
                setResult(1);
            }
            // 发出通知  同步视频
            if (videos != null && videos.size() != 0) {
                boolean completeCondition = Integer.parseInt(videos.get(curIndex).getIs_complete()) == 0;

                boolean extraCondition = videoView.getDuration() - videoView.getCurrentPosition() > 1 &&
                        videoView.getDuration() - videoView.getCurrentPosition() <= 60000;

                if (completeCondition && extraCondition) {
                    Intent i = new Intent();
                    i.putExtra("subject_id", subjectId);
                    setResult(5011, i);
                }
            }

            // The result is set before super, so the caller receives it when this activity
            // finishes.
            super.onBackPressed();
        }

    }

    /**
     * Hides the loading window and pauses video and danmu when the page leaves the foreground;
     * buyers also report the position reached.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("视频详情页面");
        hideLoadWindow();
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            danmuFragment.pauseDanmu();
            if (isBought) {
                postPlayEnd(curVid, playStartTime, videoView.getCurrentPosition() / 1000);
            }
        }

    }

    @Override
    public void onResume() {
        // Restarts only from the paused state, so a video that is not prepared or has finished is
        // left alone.
        if (videoView.isPauseState()) {
            videoView.start();
            danmuFragment.resumeDanmu();
        }

        MobclickAgent.onPageStart("视频详情页面");

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        ValueStore.remove(this, "APP_SHARE_KEY");
        orientationListener.disable();
        // Drops pending countdown ticks, network rechecks and download messages before the player
        // is released.
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.release(true);
        }
    }


    /**
     * Handler
     */
    private Handler handler = new Handler() {

        // Download events arrive here as messages: 1 for progress, 2 for success and 3 for
        // failure. Each one rewrites the single notification with id 291.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    //更新通知栏
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // Percent uses integer arithmetic: 2500000 of 10000000 bytes gives 25.
                    long percent = current * 100 / total;
                    VideoDetailActivityOld.this.notificationView.setTextViewText(R.id.tv_title, videos.get(curIndex).getTitle());
                    VideoDetailActivityOld.this.notificationView.setTextViewText(R.id.tv_percent, (percent) + "%");
                    VideoDetailActivityOld.this.notificationView.setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    VideoDetailActivityOld.this.notificationManager.notify(291, VideoDetailActivityOld.this.notification);
                    break;
                case 2:
                    iconDownload.setText(getString(R.string.download_finish_icon_font));
                    layoutDownload.setClickable(false);
                    tvDownload.setText(getString(R.string.download_finish));
                    // update data
                    VideoDownloadInfo downloadTask = (VideoDownloadInfo) msg.obj;
                    long totalBytes = msg.getData().getLong("total");

                    // On success the task gets its final size and moves from the downloading
                    // records to the finished ones, and the button shows the finished state.
                    downloadManager.updatePercent(downloadTask, totalBytes);
                    downloadManager.addDownloadfinishFile(downloadTask);
                    downloadManager.deleteDownloadingFile(downloadTask);

                    VideoDetailActivityOld.this.notificationView.setTextViewText(R.id.tv_title, "视频下载成功");
                    VideoDetailActivityOld.this.notificationView.setTextViewText(R.id.tv_percent, "100%");
                    VideoDetailActivityOld.this.notificationView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    VideoDetailActivityOld.this.notificationManager.notify(291, VideoDetailActivityOld.this.notification);
                    Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
                    videoListAdapter.notifyDataSetChanged();
                    break;
                // On failure the notification resets to 0%; nothing in the database is changed
                // here.
                case 3:
                    VideoDetailActivityOld.this.notificationView.setTextViewText(R.id.tv_title, "视频下载失败");
                    VideoDetailActivityOld.this.notificationView.setTextViewText(R.id.tv_percent, 0 + "%");
                    VideoDetailActivityOld.this.notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    VideoDetailActivityOld.this.notificationManager.notify(291, VideoDetailActivityOld.this.notification);
                default:
                    break;
            }
        }
    };

    /**
     * One tick per second: decrement, then show the value and post again while it is 0 or more;
     * otherwise switch to the next video with immediate play.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            countdown--;
            if (countdown >= 0) {

                String text = String.format(getString(R.string.wait_for_next_video), countdown);

                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue)), 0
                        ,
                        2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvWaitTime.setText(spannableString);
                handler.postDelayed(this, 1000);
            } else {
                // 播放下一个
                switchVideo(curIndex + 1, false);
            }
        }
    };

    /**
     * Heart and like count on the page. Buyers with liked 0 send likeVideo; everyone else gets a
     * toast.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isBought) {
                //获取当前VID
                int liked = videos.get(curIndex).getLiked();
                if (liked == 0) {
                    //未点赞 则点赞
                    likeVideo(videos.get(curIndex).getVid());
                } else {
                    //已经点赞
                    Toast.makeText(mContext, "您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "您未购买本课程,不可点赞", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Receives the SDK's video info after Video.loadVideo, from the download button or a settings
     * return. It offers one row per available bitrate, and choosing row i queues a download at
     * bitrate i + 1, so the first row is bitrate 1.
     */
    Video.OnVideoLoaded videoLoadedListener = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(final Video video) {
            if (video != null) {

                // The bitrate names come from the bitrate count the video reports.
                String[] bitRate = BitRateEnum.getBitRateNameArray(video.getDfNum());

                ArrayList<CJKTVideo> items = new ArrayList<CJKTVideo>();

                for (int i = 0; i < bitRate.length; i++) {
                    CJKTVideo bitRateItem = new CJKTVideo();
                    bitRateItem.title = bitRate[i];
                    items.add(bitRateItem);
                }

                final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                Window window = alertDialog.getWindow();
                // The dialog is shown only while the activity is not finishing.
                if (!((Activity) mContext).isFinishing()) {
                    alertDialog.show();
                }

                window.setContentView(R.layout.alertdialog_singlechoice);

                // 大小适配 alertdialog
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int) (display.getWidth() * 0.80);  // 宽度为屏幕80%
                window.setAttributes(params);

                ListView listView = (ListView) window.findViewById(R.id.list_bitrate);

                ListViewVideoBitrateAdapter bitRateAdapter = new ListViewVideoBitrateAdapter(mContext, items);

                listView.setAdapter(bitRateAdapter);  // 自定义适配器
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 初始化下载任务
                        final VideoDownloadInfo download = new VideoDownloadInfo(curPlId,
                                video.getDuration(),
                                video.getFileSize(position + 1),
                                videos.get(curIndex).getQuestion_num() == null ? 0 : Integer.parseInt(videos.get(curIndex).getQuestion_num()),
                                position + 1,
                                downloadDir,
                                "",
                                videos.get(curIndex).getDateline()
                        );
                        // The task records the current video's title, duration, file size for the
                        // chosen bitrate, question count and dateline.
                        download.setTitle(videos.get(curIndex).getTitle());
                        // A task is queued only when neither a finished copy nor a running
                        // download with the same vid and bitrate is recorded; otherwise a toast
                        // says it is already queued.
                        if (downloadManager != null && !downloadManager.isAddDownloadfinish(download)
                                && !downloadManager.isAddDownloading(download.getVid(), download.getBitrate())) {
                            //启动下载队列

                            downloadManager.addDownloadingFile(download);

                            PolyvDownloader polyvDownloader = PolyvDownloaderManager
                                    .getPolyvDownloader(videos.get(curIndex).getPl_id(),
                                            position + 1);
                            // The SDK callbacks post messages to handler instead of touching
                            // views, so view updates run on the thread that created handler.
                            // onDownload keeps the latest total so that the success message can
                            // report it.
                            polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                                private long totalBytes;

                                @Override
                                public void onDownloadSuccess() {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = download;
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("total", totalBytes);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public void onDownloadFail(PolyvDownloaderErrorReason error) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public void onDownload(long current, long total) {
                                    totalBytes = total;
                                    Message msg = new Message();
                                    msg.what = 1;
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("current", current);
                                    bundle.putLong("total", total);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            });
                            polyvDownloader.start();
                            Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                            // 创建通知栏
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            Intent intent = new Intent(mContext, DownloadListActivity.class);
                            // 设置点击通知栏后，跳转的Activity
                            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                            // One notification with a custom RemoteViews layout that opens
                            // DownloadListActivity and cancels itself when tapped.
                            notification = new Notification();
                            // 点击后自动取消通知
                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                            notificationView = new RemoteViews(getPackageName(), R.layout.notification_layout);
                            notification.contentView = notificationView;
                            notification.tickerText = "正在下载";
                            notification.icon = R.mipmap.icon_noty;
                            notification.contentIntent = pendingIntent;
                            VideoDetailActivityOld.this.notificationView.setTextViewText(R.id.tv_title, videos.get(curIndex).getTitle());
                            VideoDetailActivityOld.this.notificationView.setTextViewText(R.id.tv_percent, 0 + "%");
                            VideoDetailActivityOld.this.notificationView.setProgressBar(R.id.notificationProgress, 0, 100, false);
                            VideoDetailActivityOld.this.notificationManager.notify(291, notification);
                        } else {
                            //下载列表已经存在此视频
                            VideoDetailActivityOld.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The toast is posted to the main thread through
                                    // runOnUiThread.
                                    Toast.makeText(mContext, "下载任务已经增加到队列，无需重复添加", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        alertDialog.dismiss();
                    }
                });
            }

        }
    };

    // 表情分页切换
    class FacePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Deselects every dot, then selects the one at the new page index.
         */
        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                faceDotsContainer.getChildAt(i).setSelected(false);
            }
            faceDotsContainer.getChildAt(arg0).setSelected(true);
        }

    }

    /**
     * 网络状态监听器
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Matches the bitrate to connectivity while a video is playing: Wi-Fi selects ziDong and
         * mobile data selects liuChang. skipSeek keeps the re-prepare at the current position.
         * Nothing changes while paused or stopped; when no connection is found, only a toast is
         * shown.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            // From Lollipop on, only the active network is read; earlier versions check the Wi-Fi
            // and mobile entries separately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                if (info != null) {
                    // info 只会返回当前活动的网络
                    if (info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (videoView != null && videoView.isPlaying()) {
                                skipSeek = true;
                                videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                            }
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // 播放中切换流畅模式
                            if (videoView != null && videoView.isPlaying()) {
                                skipSeek = true;
                                videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                            }
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 暂无活动网络，1秒后重新检查
                    handler.postDelayed(new Runnable() {
                        // With no active network, the check runs once more after one second. If
                        // there is still none, a toast is shown; if mobile data is now connected
                        // during playback, liuChang is selected.
                        @Override
                        public void run() {
                            ConnectivityManager manager = (ConnectivityManager) VideoDetailActivityOld.this.mContext.getSystemService(CONNECTIVITY_SERVICE);
                            NetworkInfo subInfo = manager.getActiveNetworkInfo();
                            if (subInfo == null) {
                                Toast.makeText(VideoDetailActivityOld.this.mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                            } else if (subInfo.isConnected() && subInfo.getType() == ConnectivityManager.TYPE_MOBILE
                                    && videoView != null && videoView.isPlaying()) {
                                //流畅模式
                                skipSeek = true;
                                videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                            }
                        }
                    }, 1000);

                }

            } else {
                // Before Lollipop, Wi-Fi is checked first, so with both connected the ziDong
                // bitrate wins.
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiNetInfo.isConnected()) {
                    if (videoView != null && videoView.isPlaying()) {
                        skipSeek = true;
                        videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                    }
                } else if (mobNetInfo.isConnected()) {
                    if (videoView != null && videoView.isPlaying()) {
                        skipSeek = true;
                        videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                    }
                } else {
                    // 发出提示
                    Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();

                }
            }

        }
    }


    /**
     * JavaScript与web通信 可描述为桥梁
     */
    private class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        //注意要加@JavascriptInterface

        @JavascriptInterface
        public void confirmClick(String str) {
        }

        /**
         * Sends text to the page's setContent function. Posting to the WebView runs loadUrl on the
         * view's thread, and the text is passed through JsStringUtil.escape before it goes inside
         * the single-quoted call.
         */
        @JavascriptInterface
        public void setContent(final String content) {
            descWebView.post(new Runnable() {

                @Override
                public void run() {
                    descWebView.loadUrl("javascript: setContent('"
                            + JsStringUtil.escape(content, true) + "')");
                }
            });
        }

        /**
         * Switches the page to single-line mode; layoutDescExpand sets the WebView height to 30 dp
         * alongside it.
         */
        @JavascriptInterface
        public void setSingleLine() {
            descWebView.post(new Runnable() {
                @Override
                public void run() {
                    descWebView.loadUrl("javascript: setSingleLine()");
                }
            });
        }

        /**
         * Switches the page to expanded mode; layoutDescExpand sets the WebView height to wrap its
         * content alongside it.
         */
        @JavascriptInterface
        public void setExpand() {
            descWebView.post(new Runnable() {
                @Override
                public void run() {
                    descWebView.loadUrl("javascript: setExpand()");
                }
            });
        }
    }

}
