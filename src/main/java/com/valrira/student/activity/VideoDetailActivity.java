/*
 * Runs the page for one course's videos. loadVideoDetail fetches the course and fills videoList,
 * the index strip and three pager pages: introduction, lesson list and discussion. It also uses
 * the purchase state to choose which lesson is queued and whether the buy bar shows. playVideoAt
 * and playVideo check the network type and the mobile-data switch before handing a pl_id to the
 * Polyv video view. On completion, an end overlay and a countdown on the shared handler lead to
 * the next lesson. Downloads pass a storage-permission check and SDK loading, and the downloader
 * posts progress back to that handler. Accessor names often differ from the fields they touch, so
 * trace each field through its accessors.
 */
package com.valrira.student.activity;
import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.valrira.student.R;
import com.valrira.student.adapter.ListViewVideoBitrateAdapter;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.student.adapter.VpVideoDetailAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.model.CJKTVideo;
import com.valrira.student.model.ExercisePDFInfo;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.FaceUtil;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ServiceUtils;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.cast.PolyvScreencastManager;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.Event;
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
import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.PolyvVideoView;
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
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.google.gson.Gson;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.DownloadCallback;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.FileUtils;
import com.obvimex.libutil.PolyvUtils;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;
import com.obvimex.libutil.ConstantData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Screen for a course's videos. It covers playback, screencasting, downloads, the cart and orders,
 * and the hot and question comment lists. The static accessors let callers read and set its
 * private state.
 * <p>
 * Video detail screen: plays, casts, downloads and shares the videos of one course, and shows its
 * comments. Implements many listener interfaces so the adapters, media controller and cast layouts
 * can all call back into this activity.
 * <p>
 * Course video screen: wires the player, its gesture controls, the end-of-video overlay, sharing,
 * screencasting and the comment input. Listener registration happens in bindListener.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener,
        RecycleVideoIndexAdapter.OnItemClickListener,
        MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener,
        MediaController.OnShareListener,
        VideoDetailListAdapter.OnExerciseClickListener,
        VideoDetailListAdapter.OnDownloadClickListener,
        VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean>,
        VideoDetailListAdapter.OnItemScreenCastClickListener,
        VideoDetailListAdapter.OnExerciseDownloadClickListener,
        PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener{

    /**
     * Holds the two most recent tap times from SystemClock.uptimeMillis, oldest first. The gesture
     * click listener shifts the array left, writes the new tap into the last slot, and treats the
     * tap as a double tap when the older slot is within 500 ms of now.
     */
    private long[] timestampArray = new long[2];
    private int cartStatus = 0;

    /**
     * changeToLandscape and changeToPortrait both flip this flag rather than set it, so the two
     * calls must alternate. The share sheet, the back key, the completion listener and the
     * keyboard layout listener all branch on it.
     */
    private boolean isFullScreen = false;

    /**
     * ButterKnife holder for the lesson-list page. initView inflates
     * video_detail_video_list_layout and passes that root here, and loadVideoDetail later writes
     * the episode count, the update status and the exercise footer through it.
     */
    public class VideoListHolder { //所有视频章节

        @BindView(R.id.iv_download_all)
        public ImageView ivDownloadAll;
        @BindView(R.id.iv_video_share)
        public ImageView ivVideoShare;
        @BindView(R.id.lv_video)
        public ListView lvVideo;
        @BindView(R.id.tv_ep)
        public TextView tvEp;
        @BindView(R.id.tv_update_status)
        public TextView tvUpdateStatus;

        /**
         * Binds the annotated fields from the given page root, not from the activity, so the ids
         * must exist in the inflated lesson-list layout.
         */
        public VideoListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Created in initView from the introduction page. bindCourseIntro, showEvaluateDialog and
     * bindListener all dereference it, so they depend on initView having run first.
     */
    public CourseIntroHolder courseIntroHolder;  //课程简介
    /**
     * Also created in initView. loadVideoDetail reads tvEp, tvUpdateStatus and lvVideo from it
     * when the course response arrives.
     */
    public VideoListHolder videoListHolder;  //视频列表
    /**
     * 播放器控制器
     */
    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;
    /**
     * 视频播放器
     */
    @BindView(R.id.videoview)
    public PolyvVideoView videoview;
    /**
     * Overlay shown while a seek, brightness or volume gesture is in progress. tvType names the
     * gesture and tvValue shows its current value; the gesture listeners show it on start and hide
     * it on end.
     */
    @BindView(com.valrira.student.R.id.layout_change)
    public LinearLayout layoutChange;
    /**
     * 视频区域（视频和加载是否显示）
     */
    @BindView(R.id.layout_video)
    public RelativeLayout layoutVideo;
    @BindView(com.valrira.student.R.id.image_share)
    public ImageView imgShare;
    @BindView(com.valrira.student.R.id.img_screencast_search)
    public ImageView imgScreencastSearch;

    /**
     * Buy and cart bar. loadVideoDetail shows it only for unbought courses, changeToLandscape
     * hides it, and changeToPortrait restores it while isPurchased is false.
     */
    @BindView(com.valrira.student.R.id.layout_btn)
    public LinearLayout layoutBtn;

    @BindView(com.valrira.student.R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tl_tab)
    public TabLayout tlTab;//tab
    @BindView(com.valrira.student.R.id.tv_price)
    public TextView tvPrice;

    /**
     * loadVideoDetail sets tvCjbOldPriceLine to the measured text width of this view plus 2 px, so
     * the line's width follows the old-price text.
     */
    @BindView(com.valrira.student.R.id.tv_cjb_old_price)
    public TextView tvCjbOldPrice;
    @BindView(com.valrira.student.R.id.tv_cjb_old_price_line)
    public TextView tvCjbOldPriceLine;

    @BindView(com.valrira.student.R.id.tv_value)
    public TextView tvValue;
    @BindView(com.valrira.student.R.id.tv_type)
    public TextView tvType;
    /**
     * 视频播放加载进度
     */
    @BindView(R.id.layout_progress)
    public LinearLayout layoutProgress;
    @BindView(com.valrira.student.R.id.ll_container)
    public LinearLayout llContainer;
    /**
     * After a successful add or an in_cart response, this button's label changes and
     * downloadAllFlag becomes true. From then on its click handler opens ShoppingCartActivity
     * instead of posting the course again.
     */
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;//加入购物车btn
    @BindView(com.valrira.student.R.id.ll_rootview)
    public RelativeLayout rootView;
    /**
     * End-of-video overlay. loadVideoDetail and playVideoAt hide it, and the completion listener
     * shows it, with or without the exercise button and the countdown text depending on the
     * purchase state and the lesson position.
     */
    @BindView(com.valrira.student.R.id.ll_video_container)
    public LinearLayout llVideoContainer;
    /**
     * Notice shown instead of the play controls when the queued lesson has an empty pl_id, in both
     * loadVideoDetail and playVideoAt.
     */
    @BindView(com.valrira.student.R.id.ll_no_video)
    public LinearLayout llNoVideo;
    /**
     * Shows either the formatted next-video countdown or the end-of-course text. countdownRunnable
     * rewrites it once per second while retryCount is 0 or above.
     */
    @BindView(com.valrira.student.R.id.tv_waite_time)
    public TextView tvWaiteTime;
    @BindView(com.valrira.student.R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(com.valrira.student.R.id.tv_play)
    public TextView tvPlay;
    @BindView(com.valrira.student.R.id.ll_share)
    public LinearLayout llShare;

    /**
     * 播放下一个视频
     */
    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;

    /**
     * Tapping this container calls fetchComments, which submits an order for the course and opens
     * the order confirmation screen.
     */
    @BindView(R.id.fl_to_buy_container)
    public FrameLayout flToBuyContainer; //立即购买占位布局

    @BindView(com.valrira.student.R.id.vp_container)
    public ViewPager vpContainer;
    @BindView(com.valrira.student.R.id.ll_do_exercise)
    public LinearLayout llDoExercise;
    @BindView(com.valrira.student.R.id.ll_replay)
    public LinearLayout llReplay;
    private static final String DOWNLOAD_PROGRESS_KEY = "download_progress";
    /**
     * Message codes 1, 2 and 3 (progress, finished, failed) are the protocol between
     * bindDownloadListener, which sends them, and handler, which switches on msg.what.
     */
    private static final int WHAT_DOWNLOAD_FINISHED = 2;
    /**
     * Holds one entry per lesson, built in loadVideoDetail in videoList order. playVideoAt clears
     * the selected flag at currentIndex and sets it at the new position, so this list must stay
     * the same length as videoList.
     */
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;    //视频列表数据
    private RecyclerView indexRecyclerView;
    private LinearLayoutManager layoutManager;
    private RecycleVideoIndexAdapter indexAdapter;
    /**
     * Constructed over videoList in initView. This activity registers itself as the adapter's
     * item, download, exercise, exercise-PDF and screencast listener.
     */
    private VideoDetailListAdapter videoDetailListAdapter;

    /**
     * Holds the launching intent's 'subject_id' extra. It is handed back to the caller under the
     * same key whenever a lesson's completion state may have changed, and getVideoTitle returns
     * it.
     */
    private String courseTitle;

    /**
     * Set from the server response in loadVideoDetail (bean.getId()). The cart, order, evaluation
     * and exercise-PDF calls use it, while the detail request itself uses courseId2 from the
     * intent.
     */
    private String courseId;
    /**
     * Question list on the discussion page. The hot-discussion header, with the index strip and
     * hot comments, is attached to it as a header view in initView.
     */
    private ListView listView;

    private EditText commentEdit; //输入框
    private TextView sendCommentText;
    private IconTextView emojiToggleIcon; //底部表情切换图标
    private TextView indexText;
    private FrameLayout flPlayerContainer;
    private LinearLayout commentContainer;
    private LinearLayout faceContainer;
    private ViewPager emojiViewPager;  //表情展示
    private OrientationEventListener orientationListener;
    private LinearLayout bottomBar;
    private int commentCount = 0;
    /**
     * True when the server reports is_buy == 1 or the price string is exactly "0". It gates
     * playing non-free lessons, downloads, sharing, exercises, likes and play-time reporting.
     */
    private boolean isPurchased = false; //是否已购买

    /**
     * Id used by the handler and the bit-rate dialog for every download notification, so the
     * progress, success and failure of any lesson replace one another in a single notification
     * slot.
     */
    private int notificationId = 291;

    private int videoLayoutHeight;
    private int screenWidth;
    private int screenHeight;
    private float density;

    private static final String TIP_TEXT = "悄悄告诉你，跟着超级课堂学知识，是提升成绩的秘密武器哦~";
    //点击的存在缓存视频的position
    private int cachePosition = -1;
    private String currVid = "-1";
    private boolean hasLiked = false;
    private RelativeLayout hotDiscussLine;
    private MyListView hotDiscussList;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter; //热门讨论适配器
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter; //最近讨论适配器
    /**
     * When true, onBackPressed sets result code 1 before the other result checks run.
     */
    private boolean autoPlay = false;
    private TextView commentsNumText;
    private MarqueeTextView marqueeTitle;
    private PLVMarqueeView marqueeView;
    /**
     * Created in initVideoView and handed to the media controller. playVideo gives it the same vid
     * and player as the video view, and the preload, info, completion and swipe listeners start,
     * pause, resume and seek it in step with playback.
     */
    private PolyvPlayerDanmuFragment danmuFragment;  //弹幕
    private XRefreshView refreshView;
    private static final String VIDEO_WEB_URL = "http://mobile.school.example/#video?cid=";
    private static final String SHARE_URL_PREFIX = "https://activity.school.example/videoshare/#/?id=";
    private String shareTitle;

    /**
     * Request codes for the settings screen opened from the mobile-data prompts. onActivityResult
     * retries playVideo for the first and reloads downloadPlId for the second once the data switch
     * is on.
     */
    private static final int REQUEST_CODE_SETTING = 38;
    private static final int REQUEST_CODE_SETTING_DOWNLOAD = 39;

    private static final int WHAT_DOWNLOAD_PROGRESS = 1;
    /**
     * Taken from the Polyv SDK's download directory in initData. The download paths create the
     * directory when it is missing and refuse to download when this is null; it is also stored in
     * every download record.
     */
    private String downloadPath;//下载地址
    private static final int WHAT_DOWNLOAD_FAILED = 3;
    /**
     * Main-thread handler shared by the download callbacks, the next-video countdown and the
     * delayed network recheck. onDestroy removes all of its callbacks and messages at once.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case rebuilds the RemoteViews and re-posts the one shared builder under the
            // same id, so whichever message arrives last decides what the single download
            // notification shows.
            switch (msg.what) {
                case WHAT_DOWNLOAD_PROGRESS:
                    // 下载进度通知
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // Guards against division by zero before a total is known. For example, 25 of
                    // 100 bytes gives 25, and 999 of 1000 gives 99, because long division
                    // truncates.
                    long percent = total != 0 ? current * 100 / total : 0;
                    msg.getData().getInt("vid");
                    String title = msg.getData().getString("title");
                    RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                    mRemoteViews.setTextViewText(R.id.tv_title, title);
                    mRemoteViews.setTextViewText(R.id.tv_percent, percent + "%");
                    // setProgressBar takes max and then progress, here total and current cast to
                    // int; sizes above Integer.MAX_VALUE bytes do not fit that cast.
                    mRemoteViews.setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    getNotificationBuilder(VideoDetailActivity.this).setCustomContentView(mRemoteViews)
                            .setSmallIcon(R.mipmap.icon)
                            .setTicker("正在下载")
                            .setContentIntent(getDownloadPendingIntent(VideoDetailActivity.this))
                            .setAutoCancel(true);
                    getNotificationManager(VideoDetailActivity.this).notify(getNotificationId(VideoDetailActivity.this), getNotificationBuilder(VideoDetailActivity.this).build());
                    break;
                case WHAT_DOWNLOAD_FINISHED:
                    // The finished message carries the download record as Gson JSON in obj, and
                    // its total is the last size the listener saw in onDownload.
                    VideoDownloadInfo infoQ = new Gson().fromJson((String) msg.obj, VideoDownloadInfo.class);
                    long total2 = msg.getData().getLong("total");
                    // Finishing moves the record between tables: it updates the stored size,
                    // deletes the downloading entry and adds a finished entry unless the vid is
                    // already there, so a repeated success adds no duplicate.
                    getDbManager(VideoDetailActivity.this).updatePercent(infoQ, total2);
                    getDbManager(VideoDetailActivity.this).deleteDownloadingFile(infoQ.getVid());
                    if (!getDbManager(VideoDetailActivity.this).isAddDownloadfinish(infoQ.getVid())) {
                        //如果下载完成的文件表中没有添加过
                        getDbManager(VideoDetailActivity.this).addDownloadfinishFile(infoQ);
                    }
                    // In download-all mode only the table work above happens, so the notification
                    // keeps whatever the last progress message drew.
                    if (!isDownloadingAll(VideoDetailActivity.this)) { //如果不是一键下载就发送notify
                        RemoteViews mRemoteViews2 = new RemoteViews(getPackageName(), R.layout.notification_layout);
                        mRemoteViews2.setTextViewText(R.id.tv_title, "视频下载成功");
                        mRemoteViews2.setTextViewText(R.id.tv_percent, "100%");
                        mRemoteViews2.setProgressBar(R.id.notificationProgress, 100, 100, false);
                        getNotificationBuilder(VideoDetailActivity.this).setCustomContentView(mRemoteViews2)
                                .setSmallIcon(R.mipmap.icon)
                                .setTicker("视频下载成功")
                                .setContentIntent(getDownloadPendingIntent(VideoDetailActivity.this))
                                .setAutoCancel(true);
                        getNotificationManager(VideoDetailActivity.this).notify(getNotificationId(VideoDetailActivity.this), getNotificationBuilder(VideoDetailActivity.this).build());
                    }
                    // Refreshes the lesson list so the row picks up the download state just
                    // written to the database.
                    getListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    break;
                case WHAT_DOWNLOAD_FAILED:
                    // A failure resets the shared notification to an empty bar at 0%, whatever
                    // progress had been shown.
                    RemoteViews mRemoteViews3 = new RemoteViews(getPackageName(), R.layout.notification_layout);
                    mRemoteViews3.setTextViewText(R.id.tv_title, "视频下载失败");
                    mRemoteViews3.setTextViewText(R.id.tv_percent, "0%");
                    mRemoteViews3.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    getNotificationBuilder(VideoDetailActivity.this).setCustomContentView(mRemoteViews3)
                            .setSmallIcon(R.mipmap.icon)
                            .setTicker("视频下载失败")
                            .setContentIntent(getDownloadPendingIntent(VideoDetailActivity.this))
                            .setAutoCancel(true);
                    getNotificationManager(VideoDetailActivity.this).notify(getNotificationId(VideoDetailActivity.this), getNotificationBuilder(VideoDetailActivity.this).build());
                    break;
                default:
                    break;
            }
        }
    };

    private VpVideoDetailAdapter pagerAdapter;
    /**
     * Lessons in server order. Its index is the position used by currentIndex, indexDataList, the
     * list adapter and the static position accessors.
     */
    private List<VideoDetailBean.VideosBean> videoList;//课时列表集合
    private List<VideoCommentBeanNew.DataBean> normalCommentList;//普通评论列表集合
    private List<VideoCommentBeanNew.DataBean> hotCommentList;
    private List<View> pageViews;

    private int lastIndex;
    private boolean isPlaying;
    private String videoId;
    /**
     * Position in videoList of the lesson that is queued or playing. The accessors
     * getCurrentVideoPosition and setCurrentVideoPosition also read and write it.
     */
    private int currentIndex;

    private int currentBitrate;
    private int videoDuration;
    /**
     * Course id from the launching intent's 'cid' extra; both detail requests send it together
     * with videoId2.
     */
    private String courseId2;
    private String courseName;


    private String currentPlId;//当前下载的plid
    private String currentTitle;
    private String shareContent;
    private String shareImage;
    private String playVid;
    private int lastOrientation;
    private int currentOrientation;
    private int playPosition;
    private boolean isCastConnected;
    private boolean isWaitingForSearch = false;
    private boolean networkChanged = false;
    private boolean isLoading = false;
    private int hotShowCount = 3;
    private int currentPage = 1;
    /**
     * Number of questions per page; loadComments and the load-more handler request pages of this
     * size, with commentStartPage as the page counter.
     */
    private int pageSize = 20;

    public InputMethodManager inputMethodManager = null;//键盘管理器
    private boolean isKeyboardShown = false;
    private boolean isEmojiShown = false;
    private boolean isScreencasting = false;
    private ImageView ivShareCover;
    private ImageView imgCastSearchToggle;
    private ImageView imgCastClose;
    /**
     * 投屏控制器状态布局
     */
    private PolyvScreencastStatusLayout screencastStatusLayout;
    /**
     * 投屏搜索界面布局
     */
    private PolyvScreencastSearchLayout screencastSearchLayout;
    /**
     * Landscape cast search panel. dispatchTouchEvent hides it on a touch-down left of its left
     * edge, and onBackPressed closes it before any other layer.
     */
    private PolyvScreencastSearchLayout castSearchLayout;
    private PolyvScreencastManager screencastManager;
    /**
     * Registered in initData and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private NetWorkStateChangeReceiver networkReceiver;

    /**
     * Holds a wall-clock time in milliseconds, not a playback position. onResume and the course
     * load set it, and onPause reports the seconds elapsed since then as Course_time.
     */
    private long lastPlayPosition;
    private int lastPosition;
    private DBManager dbManager;//sqlite数据库对象
    /**
     * Holds wall-clock seconds when playback last started, set by onPrepared and onResume.
     * reportPlayEnd receives it as the position argument, and play length is computed as now in
     * seconds minus this value.
     */
    private long lastDownloadTime;

    /**
     * Set by startDownload and by every downloadVideo2 call. While it is true,
     * onVideoLoadedListener starts downloads without the bit-rate dialog and the finish handler
     * skips its success notification; the next single request sets it back to false.
     */
    private boolean downloadAll = false;//是否全部缓存标志位
    private String shareUrl;

    /**
     * confirmDialog holds the share sheet, downloadDialog the PDF share sheet and dialog the
     * repeat-exercise prompt. Each is replaced on the next show, and the buttons inside dismiss
     * them through these fields.
     */
    private AlertDialog confirmDialog;
    private AlertDialog downloadDialog;
    private AlertDialog dialog;

    /**
     * Intent that opens DownloadListActivity from a notification. It is created when a download
     * starts, and the handler's progress and result notifications reuse it through
     * getDownloadPendingIntent.
     */
    private PendingIntent pendingIntent;//下载建立通知点击事件
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Notification notification;

    /**
     * Runs once per second. It decrements retryCount and, while the value is still 0 or above,
     * shows it and posts itself again. The run that takes it below zero moves to the next lesson.
     * For example, starting from 5 the runs show 4, 3, 2, 1 and 0, and the sixth run plays the
     * next lesson.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            decreaseRetryCount(VideoDetailActivity.this);
            if (getRetryCount2(VideoDetailActivity.this) >= 0) {
                String waiteTime = String.format(getString(R.string.wait_for_next_video), getRetryCount2(VideoDetailActivity.this));
                SpannableString tSpan = new SpannableString(waiteTime);
                // Colours the first two characters of the formatted text; setSpan throws if the
                // formatted string is shorter than two characters.
                tSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, com.valrira.student.R.color.font_blue)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvWaiteTime.setText(tSpan);
                handler.postDelayed(this, 1000);
            } else {
                // On the last lesson nothing follows, and retryCount stays at -1. The dismiss and
                // result handlers restart the countdown only for values 1 to 5, so it stays
                // stopped.
                if (currentIndex < videoList.size() - 1) {
                    videoDetailListAdapter.setSelectionId(currentIndex + 1);
                    // Passing false makes playVideoAt start the lesson at once instead of only
                    // showing the cover.
                    playVideoAt(VideoDetailActivity.this, currentIndex + 1, false);
                }
                //如果当前课节是最后一节,自然终止
            }
        }
    };

    /**
     * Callback of PolyvVideoVO.loadVideo for every video download. Vids already in the finished
     * table are ignored. A single running download is stopped on a second tap, and one already
     * recorded resumes at its stored bit rate. In download-all mode a new video starts without
     * asking, and otherwise the bit-rate dialog opens.
     */
    public Video.OnVideoLoaded onVideoLoadedListener = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(final Video video) {
            if (video == null) {
                return;
            }
            // Builds one placeholder CJKTVideo per bit-rate name for the video's dfNum. The dialog
            // lists their titles and maps row p to bit rate p + 1.
            String[] bitRateNameArray = BitRateEnum.getBitRateNameArray(video.getDfNum());
            List<CJKTVideo> bitrateList = new ArrayList<>();
            for (int i = 0; i < bitRateNameArray.length; i++) {
                CJKTVideo cjktVideo = new CJKTVideo();
                cjktVideo.title = bitRateNameArray[i];
                bitrateList.add(cjktVideo);
            }
            String vid = video.getVid();
            // The SDK video's vid is the lesson's pl_id, the key that downloadVideo uses for its
            // records, so the table checks here use pl_ids.
            if (!getDbManager(VideoDetailActivity.this).isAddDownloadfinish(vid)) {
                if (getDbManager(VideoDetailActivity.this).isAddDownloading(vid)) {
                    VideoDownloadInfo downloadingFile = getDbManager(VideoDetailActivity.this).getDownloadingFile(vid);
                    PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloadingFile.getVid(),
                            downloadingFile.getBitrate());
                    // 正在下载的视频再次点击则暂停
                    if (polyvDownloader != null && getDbManager(VideoDetailActivity.this) != null
                            && polyvDownloader.isDownloading() && !isDownloadingAll(VideoDetailActivity.this)) {
                        // During download-all a running download is not paused here; it falls to
                        // the else branch and starts again at its stored bit rate.
                        polyvDownloader.stop();
                        getListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    } else {
                        startDownload(VideoDetailActivity.this, video, downloadingFile.getBitrate());
                    }
                } else if (isDownloadingAll(VideoDetailActivity.this)) {
                    // Download-all uses bit rate number bitrateList.size(), the last entry of the
                    // list built above; for example, three names give bit rate 3.
                    startDownload(VideoDetailActivity.this, video, bitrateList.size());
                } else {
                    chooseBitrate(VideoDetailActivity.this, video, bitrateList);
                }
            }
        }
    };

    public static List getVideoList(VideoDetailActivity activity) {
        return activity.videoList;
    }

    public static boolean setNetworkChanged(VideoDetailActivity activity, boolean value) {
        activity.networkChanged = value;
        return value;
    }

    public static ListView getListView(VideoDetailActivity activity) {
        return activity.listView;
    }

    public static void playVideoAt(VideoDetailActivity activity, int index, boolean isWaitToPlay) {
        activity.playVideoAt(index, isWaitToPlay);
    }

    public static boolean isScreencasting(VideoDetailActivity activity) {
        return activity.isScreencasting;
    }

    public static Handler getHandler(VideoDetailActivity activity) {
        return activity.handler;
    }

    public static int getLastOrientation(VideoDetailActivity activity) {
        return activity.lastOrientation;
    }

    public static PLVMarqueeView getMarqueeView(VideoDetailActivity activity) {
        return activity.marqueeView;
    }

    public static boolean setWaitingForSearch(VideoDetailActivity activity, boolean value) {
        activity.isWaitingForSearch = value;
        return value;
    }

    public static int setLastOrientation(VideoDetailActivity activity, int value) {
        activity.lastOrientation = value;
        return value;
    }

    public static PolyvPlayerDanmuFragment getDanmuFragment(VideoDetailActivity activity) {
        return activity.danmuFragment;
    }

    public static AlertDialog getConfirmDialog(VideoDetailActivity activity) {
        return activity.confirmDialog;
    }

    public static int getCurrentOrientation(VideoDetailActivity activity) {
        return activity.currentOrientation;
    }

    public static String getShareTitle(VideoDetailActivity activity) {
        return activity.shareTitle;
    }

    public static AlertDialog getDownloadDialog(VideoDetailActivity activity) {
        return activity.downloadDialog;
    }

    public static int setCurrentOrientation(VideoDetailActivity activity, int value) {
        activity.currentOrientation = value;
        return value;
    }

    /**
     * Forwards to reportPlayEnd, where position is the start time in seconds and endTime is the
     * playback position in seconds.
     */
    public static void reportPlayRecord(VideoDetailActivity activity, String vid, long position, int endTime, int playLength) {
        activity.reportPlayEnd(vid, position, endTime, playLength);
    }

    public static AlertDialog getDialog(VideoDetailActivity activity) {
        return activity.dialog;
    }

    public static boolean getCastConnected(VideoDetailActivity activity) {
        return activity.isCastConnected;
    }

    public static int getCommentCount(VideoDetailActivity activity) {
        return activity.commentCount;
    }

    public static void startDownload(VideoDetailActivity activity, Video video, int bitrate) {
        activity.downloadVideo(video, bitrate);
    }

    public static boolean setCastConnected(VideoDetailActivity activity, boolean value) {
        activity.isCastConnected = value;
        return value;
    }

    public static int setCommentCount(VideoDetailActivity activity, int value) {
        activity.commentCount = value;
        return value;
    }

    public static void chooseBitrate(VideoDetailActivity activity, Video video, List bitrateList) {
        activity.showBitrateDialog(video, bitrateList);
    }

    public static void openShareWindow(VideoDetailActivity activity, String first, String second, String third) {
        activity.showshareWindow(first, second, third);
    }

    public static int addCommentCount(VideoDetailActivity activity, int delta) {
        return activity.commentCount += delta;
    }

    public static String getShareImage(VideoDetailActivity activity) {
        return activity.shareImage;
    }

    public static int getPlayPosition(VideoDetailActivity activity) {
        return activity.playPosition;
    }

    public static int subtractCommentCount(VideoDetailActivity activity, int delta) {
        return activity.commentCount -= delta;
    }

    public static boolean getKeyboardShown(VideoDetailActivity activity) {
        return activity.isKeyboardShown;
    }

    /**
     * Returns the live array, so the click listener's shift and write change the activity's state
     * directly.
     */
    public static long[] getTimestampArray(VideoDetailActivity activity) {
        return activity.timestampArray;
    }

    public static String getCurrentTitle(VideoDetailActivity activity) {
        return activity.currentTitle;
    }

    public static boolean setKeyboardShown(VideoDetailActivity activity, boolean value) {
        activity.isKeyboardShown = value;
        return value;
    }

    public static boolean isDownloadingAll(VideoDetailActivity activity) {
        return activity.downloadAll;
    }

    public static void handleDownloader(VideoDetailActivity activity, PolyvDownloader downloader, VideoDownloadInfo info, int bitrate) {
        activity.bindDownloadListener(downloader, info, bitrate);
    }

    public static boolean getEmojiShown(VideoDetailActivity activity) {
        return activity.isEmojiShown;
    }

    public static void requestDownload(VideoDetailActivity activity, int position, boolean isDownloadAll, VideoDetailBean.VideosBean bean) {
        activity.downloadVideo(position, isDownloadAll, bean);
    }

    public static int getCurrentIndex(VideoDetailActivity activity) {
        return activity.currentIndex;
    }

    public static boolean setEmojiShown(VideoDetailActivity activity, boolean value) {
        activity.isEmojiShown = value;
        return value;
    }

    public static EditText getCommentEdit(VideoDetailActivity activity) {
        return activity.commentEdit;
    }

    public static void handleFile(VideoDetailActivity activity, File file) {
        activity.showPdfShareDialog(file);
    }

    public static int getNotificationId(VideoDetailActivity activity) {
        return activity.notificationId;
    }

    public static LinearLayout getBottomBar(VideoDetailActivity activity) {
        return activity.bottomBar;
    }

    public static int setCurrentIndex(VideoDetailActivity activity, int index) {
        activity.currentIndex = index;
        return index;
    }

    public static LinearLayout getFaceContainer(VideoDetailActivity activity) {
        return activity.faceContainer;
    }

    public static int getCurrentPage(VideoDetailActivity activity) {
        return activity.currentPage;
    }
    private int currentIndex3=0;
    /**
     * Hot-comment list shared with hotDiscussAdapter. loadComments clears it and refills it in
     * place before notifying the adapter.
     */
    private List<VideoCommentBeanNew.DataBean> commentList;//评论数据
    /**
     * startDownload writes the loop index here for each lesson it visits.
     */
    private int currentIndex2;//该数据为当前缓存下载的下标
    /**
     * Holds the same value as notificationId, so downloadVideo's start notification and the
     * handler's later updates share one slot.
     */
    private int notificationId2 = 291;
    private int maxRetryCount = 3;
    private float ratio;

    private boolean hasStarted;
    private boolean isLocked = false;
    private boolean isScreenCasting = false;
    /**
     * Page counter for the question list, starting at 1. loadComments clears the list only on page
     * 1, so setting it back to 1 before a reload replaces the list, while load-more advances the
     * counter and appends.
     */
    private int commentStartPage = 1;


    private static final int REQUEST_CODE = 1;


    /**
     * Posts the course to the cart. On success it sets downloadAllFlag, which the cart button
     * reads as 'in cart', so the next tap opens the cart; it also sets isWaitingForSearch. An
     * error only shows the server message.
     */
    private void addToCart(final String cid) {
        mAPIService.postAddShopCar(cid, 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                ToastUtil.showSuccess("课程已成功加入购物车");
                VideoDetailActivity.setDownloadAllFlag(VideoDetailActivity.this, true);
                btnAddcart.setText("前往购物车");
                VideoDetailActivity.setSearchPending(VideoDetailActivity.this, true);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }

    public static boolean isFullScreen(VideoDetailActivity activity) {
        return activity.isFullScreen;
    }

    public static int setCommentStartPage(VideoDetailActivity activity, int page) {
        activity.commentStartPage = page;
        return page;
    }

    /**
     * Attaches the danmu fragment to fl_danmu under the tag 'danmuFragment'; initVideoView must
     * already have created danmuFragment.
     */
    private void addDanmuFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        fragmentTransaction.commit();
    }

    public static void callShowEvaluateDialog(VideoDetailActivity activity) {
        activity.showEvaluateDialog();
    }

    public static int addCommentStartPage(VideoDetailActivity activity, int count) {
        return activity.commentStartPage += count;
    }


    /**
     * Creates an order for the course with two empty extra arguments, then opens
     * ConfirmOrderActivity with the returned order id as the 'id' extra, converted to a String.
     */
    private void submitOrder(final String cid) {
        mAPIService.postSubmitOrder(cid, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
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
                ToastUtil.showFail(msg);
            }
        });
    }

    public static boolean isBought(VideoDetailActivity activity) {
        return activity.isPurchased;
    }

    public static void requestComments(VideoDetailActivity activity, int vid) {
        activity.loadComments(vid);
    }


    /**
     * Single, download-all and exercise-PDF requests all enter here. The generated dispatcher
     * first makes sure storage permission is held, then runs downloadVideo2 with the same
     * arguments.
     */
    @TargetApi(23)
    private void downloadVideo(int position, boolean isDownloadAll, VideoDetailBean.VideosBean bean) {
        VideoDetailActivityPermissionsDispatcher.downloadVideosWithPermission(VideoDetailActivity.this, position, isDownloadAll, bean);
    }

    public static boolean setBought(VideoDetailActivity activity, boolean bought) {
        activity.isPurchased = bought;
        return bought;
    }

    public static List getNormalCommentList(VideoDetailActivity activity) {
        return activity.normalCommentList;
    }

    /**
     * Download-all path. For each lesson whose pl_id is not in the finished table it calls
     * loadVideo, so each one enters onVideoLoadedListener, and it counts the lessons already
     * finished to pick the toast. On mobile data it runs only with the CARD_NET_SWITCH setting on;
     * otherwise it offers the settings screen.
     */
    private void startDownload() {
        // Set before the purchase, path and network checks, so download-all mode is on even when a
        // later check refuses the request.
        downloadAll = true;
        if (isPurchased) {
            if (downloadPath != null) {
                // 判断是否存在路径
                File laundFile = new File(downloadPath);
                if (!laundFile.exists()) {
                    laundFile.mkdirs();

                }
                // The network type picks the path: none shows a toast, Wi-Fi downloads at once,
                // and any other type needs the mobile-data switch.
                int network = NetworkUtil.GetNetype(mContext);//网络状况
                boolean allowCardNetWorkDownload = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");//是否允许用流量下载
                if (network != NetworkUtil.NETTYPE_NONE) {
                    if (network == NetworkUtil.NETTYPE_WIFI) {
                        // WiFi 直接下载
                        int count3 = 0;
                        for (int i = 0; i < videoList.size(); i++) {
                            currentPlId = videoList.get(i).getPl_id();
                            currentIndex2 = i;
                            // Finished lessons are only counted. For example, 10 lessons with 10
                            // finished give the 'all done' toast, while 7 finished queue the other
                            // 3 and report that tasks were added.
                            if (dbManager.isAddDownloadfinish(currentPlId)) {
                                //数据库中已有缓存完毕的此文件
                                count3 = count3 + 1;
                            } else {
                                //数据库中没有，则走正常下载流程
                                PolyvVideoVO.loadVideo(currentPlId, onVideoLoadedListener);
                            }

                        }
                        if (count3 == videoList.size()) {
                            ToastUtil.showSuccess("已全部下载完成");
                        } else {
                            ToastUtil.show("下载任务已经增加到队列");
                        }


                    } else {
                        //手机流量下载
                        if (allowCardNetWorkDownload) {
                            int count2 = 0;
                            for (int i = 0; i < videoList.size(); i++) {
                                currentPlId = videoList.get(i).getPl_id();
                                currentIndex2 = i;
                                if (dbManager.isAddDownloadfinish(currentPlId)) {
                                    //数据库中已有缓存完毕的此文件
                                    count2 = count2 + 1;
                                } else {
                                    //数据库中没有，则走正常下载流程
                                    PolyvVideoVO.loadVideo(currentPlId, onVideoLoadedListener);
                                }
                            }
                            if (count2 == videoList.size()) {
                                ToastUtil.showSuccess("已全部下载完成");
                            } else {
                                ToastUtil.showWrong("您正在使用流量下载");
                            }


                        } else {
                            new MyDailogBuilder(mContext)
                                    .setTitle("提示")
                                    .setContent("当前无wifi，是否允许用流量下载")
                                    .addCancelBtn()
                                    .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                        @Override
                                        public void confirmBtnOnClick(AlertDialog d) {
                                            Intent intent = new Intent(mContext, SettingActivity.class);
                                            // Opens settings with REQUEST_CODE_SETTING_DOWNLOAD so the user can
                                            // turn on the mobile-data switch.
                                            startActivityForResult(intent, REQUEST_CODE_SETTING_DOWNLOAD);
                                            d.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                } else {
                    ToastUtil.showWrong("无网络连接");
                }
            } else {
                ToastUtil.showWrong("未检测到可用的下载路径，请到设置中心设置正确的下载路径");
            }
        } else {
            ToastUtil.showWrong("您尚未购买此课程，暂不能进行下载");
        }
    }

    public static String getCourseName(VideoDetailActivity activity) {
        return activity.courseName;
    }

    public static VideoDetailNormalDiscussAdapter getNormalDiscussAdapter(VideoDetailActivity activity) {
        return activity.normalDiscussAdapter;
    }

    /**
     * 提交播放结束的数据
     */
    private void reportPlayEnd(final String vid, final long position, final int end_time, int play_length) {
        // Only bought courses report play time. The request sends end_time and then position as
        // strings, plus play_length. Callers pass the start timestamp in seconds as position and
        // the playback position in seconds as end_time. Both callbacks are empty, so a failure is
        // silent.
        if (isPurchased) {
            mAPIService.postPlayEnd(vid, end_time + "", position + "", play_length).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    public static String setCourseName(VideoDetailActivity activity, String name) {
        activity.courseName = name;
        return name;
    }

    public static XRefreshView getRefreshView(VideoDetailActivity activity) {
        return activity.refreshView;
    }

    /**
     * Sends two independent requests for one vid: the hot list (second argument 1, page 1, 20
     * items) and the question list (second argument 0) at page commentStartPage. Their callbacks
     * may run in either order, and each calls hideLoadWindow. Only the hot request ends the
     * pull-to-refresh spinner.
     */
    private void loadComments(int vid) {
        //加载热门评论
        mAPIService.getVideoCommentData(vid, 1, 1, 20).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                // The list is cleared before the null check, so a response without data empties
                // the hot section and leaves the hot line's visibility as it was.
                VideoDetailActivity.getCommentList(VideoDetailActivity.this).clear();
                List<VideoCommentBeanNew.DataBean> dataBeanList = response.getData().getData();
                if (dataBeanList != null) {
                    // getVideoContainer returns the hot-discussion line, which is shown when data
                    // arrives and hidden on error.
                    VideoDetailActivity.getVideoContainer(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                    VideoDetailActivity.getCommentList(VideoDetailActivity.this).addAll(dataBeanList);
                }
                VideoDetailActivity.getHotDiscussAdapter(VideoDetailActivity.this).setIsBuy(isBought(VideoDetailActivity.this));
                VideoDetailActivity.getHotDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                hideLoadWindow();
                //评论数据内容请求完毕，将xRefreshView的空闲状态通知执行
                getRefreshView(VideoDetailActivity.this).stopRefresh(500);
            }

            @Override
            public void onError(int code, String msg) {
                VideoDetailActivity.getCommentList(VideoDetailActivity.this).clear();
                VideoDetailActivity.getVideoContainer(VideoDetailActivity.this).setVisibility(View.GONE);
                VideoDetailActivity.getHotDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                hideLoadWindow();
                //评论数据内容请求完毕，将xRefreshView的空闲状态通知执行
                getRefreshView(VideoDetailActivity.this).stopRefresh(500);
            }
        });
        //加载提问列表
        mAPIService.getVideoCommentData(vid, 0, commentStartPage, pageSize).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                // getCurrentTitleIndex returns commentStartPage. Page 1 replaces the question
                // list, and any later page appends to it.
                if (VideoDetailActivity.getCurrentTitleIndex(VideoDetailActivity.this) == 1) {
                    normalCommentList.clear();
                }
                VideoCommentBeanNew videoCommentBeanNew = response.getData();
                List<VideoCommentBeanNew.DataBean> dataBeanList = videoCommentBeanNew.getData();
                // The total drives both the header count and the title of tab 2. Totals above 999
                // are capped in the title, so 1500 shows 999+ while 42 shows 42.
                int totalComment = videoCommentBeanNew.getPage().getTotal();
                VideoDetailActivity.getTitleTextView(VideoDetailActivity.this).setText(String.valueOf(totalComment));
                if (totalComment > 999) {
                    VideoDetailActivity.getPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "提问(999+)");
                } else {
                    VideoDetailActivity.getPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "提问(" + totalComment + ")");
                }
                if (dataBeanList != null) {
                    // getFullScreenLayout returns the no-discussion placeholder, which is hidden
                    // when a page of data arrives and shown on error.
                    VideoDetailActivity.getFullScreenLayout(VideoDetailActivity.this).setVisibility(View.GONE);
                    normalCommentList.addAll(dataBeanList);
                }
                getNormalDiscussAdapter(VideoDetailActivity.this).setIsBuy(isBought(VideoDetailActivity.this));
                getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                // getVideoListView returns the question list, which is scrolled back to its header
                // after every load that goes through this method.
                VideoDetailActivity.getVideoListView(VideoDetailActivity.this).setSelection(0);
                hideLoadWindow();
            }

            @Override
            public void onError(int code, String msg) {
                VideoDetailActivity.getFullScreenLayout(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                normalCommentList.clear();
                VideoDetailActivity.getPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "提问(0)");
                VideoDetailActivity.getTitleTextView(VideoDetailActivity.this).setText("0");
                getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                hideLoadWindow();
            }
        });
    }

    /**
     * Returns shareTitle, the field that setCourseTitle fills with the course title from the
     * response.
     */
    public static String getCourseTitle(VideoDetailActivity activity) {
        return activity.shareTitle;
    }

    public static int getPageSize(VideoDetailActivity activity) {
        return activity.pageSize;
    }
    /**
     * Index of the lesson from the latest single download request. The bit-rate dialog reads that
     * lesson's title, question count and dateline through getSelectedIndex.
     */
    private int downloadPosition;
    private int selectedIndex = 0;
    private int currentPlayIndex = -1;
    /**
     * pl_id of that lesson. onActivityResult loads it again after the user turns on the
     * mobile-data switch in settings.
     */
    private String downloadPlId;
    /**
     * vid, not pl_id, of the current lesson. Comments, likes and play-time reports use it, and it
     * holds "-1" until a course loads.
     */
    private String currentVid = "-1";
    /**
     * Course cover URL; getVid2 returns it as the picture for course and video shares.
     */
    private String picUrl;
    private boolean isNoticeShown = false;
    private String currentImageUrl;
    private float progressRatio;
    private ImageView castIcon;

    /**
     * First load of the course. It appends the lessons and picks the starting lesson: the intent's
     * vid or last_study for bought courses, lesson 0 otherwise. It fills the introduction, the
     * episode count and the exercise footer, and builds the index strip. Finally it prepares
     * either the cover for the chosen lesson or the buy bar with the trial video. Playback waits
     * for the play control.
     */
    private void loadVideoDetail() {
        showLoadWindow("正在加载中...");
        mAPIService.getVideoDeatailData(courseId2, videoId2).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> result) {
                VideoDetailBean bean = result.getData();
                setCourseId(VideoDetailActivity.this, bean.getId());
                // Appends to videoList; the reload in loadVideoDetail(boolean) clears the list
                // before adding instead.
                getVideoBeans(VideoDetailActivity.this).addAll(bean.getVideos());
                setCourseTitle(VideoDetailActivity.this, bean.getTitle());
                setPicUrl(VideoDetailActivity.this, bean.getPic_url());
                Map<String, Object> map = new HashMap<>();
                map.put("Course_id", getCourseId(VideoDetailActivity.this));
                map.put("Course_name", getCourseTitle(VideoDetailActivity.this));
                MobclickAgent.onEventObject(mContext, "Click_course", map);
                setLastPlayTime(VideoDetailActivity.this, System.currentTimeMillis());
                int isBuy = bean.getIs_buy();
                // The price is compared as a string, so only exactly "0" counts as free; "0.00"
                // does not match.
                if (isBuy == 1 || "0".equals(bean.getPrice())) {
                    // Bought courses open on the lesson-list page, index 1 of the three pager
                    // pages.
                    vpContainer.setCurrentItem(1);
                    setBought(VideoDetailActivity.this, true);
                    // With a target vid, every null dateline becomes "" and the last lesson whose
                    // vid matches becomes current. If no lesson matches, currentIndex keeps its
                    // earlier value, which is 0 on first load.
                    if (!TextUtils.isEmpty(getTargetVid(VideoDetailActivity.this))) {
                        int count = getVideoBeans(VideoDetailActivity.this) == null ? 0 : getVideoBeans(VideoDetailActivity.this).size();
                        for (int j = 0; j < count; j++) {
                            VideoDetailBean.VideosBean bean1 = getVideoBeans(VideoDetailActivity.this).get(j);
                            if (bean1.getDateline() == null) {
                                bean1.setDateline("");
                            }
                            if (getTargetVid(VideoDetailActivity.this).equals(bean1.getVid())) {
                                setCurrentVideoPosition(VideoDetailActivity.this, j);
                            }
                        }
                    } else {
                        // last_study is used directly as an index into videoList, so it must fall
                        // within the lesson count.
                        setCurrentVideoPosition(VideoDetailActivity.this, bean.getLast_study());
                    }
                } else {
                    setBought(VideoDetailActivity.this, false);
                    setCurrentVideoPosition(VideoDetailActivity.this, 0);
                }
                updateCourseIntro(VideoDetailActivity.this, bean, isBuy);
                // Both counts arrive as strings. null counts as 0, and any other non-numeric text
                // makes parseInt throw.
                int videoNum1 = bean.getVideo_num() == null ? 0 : Integer.parseInt(bean.getVideo_num());
                int videoNum2 = bean.getTotal_video_num() == null ? 0 : Integer.parseInt(bean.getTotal_video_num());

                // videoNum takes the smaller count and videoNum2 the larger. For example, 12 and
                // 20 show 12 episodes with the 'updating' status, while 20 and 20 show the 'fully
                // updated' status.
                int videoNum = videoNum1 > videoNum2 ? videoNum2 : videoNum1;
                videoNum2 = videoNum1 > videoNum2 ? videoNum1 : videoNum2;
                videoListHolder.tvEp.setText(videoNum + "集");
                String str = "";
                if (videoNum < videoNum2) {
                    str = "（更新中）";
                    videoListHolder.tvUpdateStatus.setText(str);
                } else {
                    str = "（已全部更新）";
                    videoListHolder.tvUpdateStatus.setText(str);
                }
                // The overall-exercise footer is added only when the exercise and its id exist.
                // Its click opens the online exercise while done is below the question count, and
                // the repeat prompt otherwise. Unbought users get a toast.
                if (bean.getExercise() != null) {
                    View moreContentView = LayoutInflater.from(mContext).inflate(R.layout.video_all_exercise_layout, null);
                    FrameLayout flContainer = moreContentView.findViewById(R.id.fl_container);
                    flContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isBought(VideoDetailActivity.this)) {
                                // Done and question counts come from the fields filled just below
                                // when the footer was built, so a later reload through
                                // loadVideoDetail(boolean) also changes this decision.
                                if (getExerciseDoneNum(VideoDetailActivity.this) < getExerciseQuestionNum(VideoDetailActivity.this)) {
                                    getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                                    mUIRouter.goExerciseOnline(mContext, Integer.parseInt(getExerciseId(VideoDetailActivity.this)), "课程");
                                } else {
                                    showExerciseReport(VideoDetailActivity.this, getExerciseId(VideoDetailActivity.this));
                                }
                            } else {
                                ToastUtil.showWrong("您尚未购买此课程，不能进行综合练习");
                            }
                        }
                    });
                    // The exercise id is kept in pendingVideoId, the same field that
                    // getPendingVideoId and setPendingVideoId use.
                    setExerciseId(VideoDetailActivity.this, bean.getExercise().getId());
                    if (getExerciseId(VideoDetailActivity.this) != null) {
                        if (bean.getExercise().getQ_num() != null) {
                            setExerciseQuestionNum(VideoDetailActivity.this, Integer.parseInt(bean.getExercise().getQ_num()));
                        } else {
                            setExerciseQuestionNum(VideoDetailActivity.this, 0);
                        }
                        if (bean.getExercise().getDoX() != null) {
                            setExerciseDoneNum(VideoDetailActivity.this, Integer.parseInt(bean.getExercise().getDoX()));
                        } else {
                            setExerciseDoneNum(VideoDetailActivity.this, 0);
                        }
                        videoListHolder.lvVideo.addFooterView(moreContentView);
                    }
                }
                getListAdapter(VideoDetailActivity.this).setIsBuy(isBought(VideoDetailActivity.this));
                int size = getVideoBeans(VideoDetailActivity.this).size();
                // Labels count from 1 and are zero-padded below 10, so lesson 1 shows 01 and
                // lesson 12 shows 12. Only the current lesson is selected, or lesson 1 when the
                // course is not bought.
                for (int j = 1; j <= size; j++) {
                    RecycleVideoIndexAdapter.VideoIndexData bean1 = getIndexAdapter(VideoDetailActivity.this).new VideoIndexData();
                    if (isBought(VideoDetailActivity.this)) {
                        if (j - 1 == getCurrentVideoPosition(VideoDetailActivity.this)) {
                            bean1.setSelected(true);
                        } else {
                            bean1.setSelected(false);
                        }
                    } else {
                        if (j == 1) {
                            bean1.setSelected(true);
                        } else {
                            bean1.setSelected(false);
                        }
                    }
                    if (j < 10) {
                        bean1.setIndexStr("0" + j);
                        getVideoIndexList(VideoDetailActivity.this).add(bean1);
                    } else {
                        bean1.setIndexStr(String.valueOf(j));
                        getVideoIndexList(VideoDetailActivity.this).add(bean1);
                    }
                }
                getIndexAdapter(VideoDetailActivity.this).upData(getVideoIndexList(VideoDetailActivity.this));
                if (isBought(VideoDetailActivity.this)) {
                    getCommentContainer(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                    layoutBtn.setVisibility(View.GONE);
                    // Needs at least one lesson and a currentIndex inside videoList.
                    VideoDetailBean.VideosBean bean1 = getVideoBeans(VideoDetailActivity.this).get(getCurrentVideoPosition(VideoDetailActivity.this));
                    setVideoName(VideoDetailActivity.this, bean1.getTitle());
                    tvVideoName.setText("即将播放 : " + getVideoName(VideoDetailActivity.this));
                    setCurrentPlId(VideoDetailActivity.this, bean1.getPl_id());
                    setCurrentVid(VideoDetailActivity.this, bean1.getVid());
                    setCurrentImageUrl(VideoDetailActivity.this, bean1.getImg());
                    getListAdapter(VideoDetailActivity.this).setSelectionId(getCurrentVideoPosition(VideoDetailActivity.this));
                    // Likes are enabled only for bought courses; liked == 1 marks the button as
                    // used, and getLike is the count string.
                    mediaController.setCanLikeVideo(isBought(VideoDetailActivity.this),
                            bean1.getLiked() == 1 ? true : false, bean1.getLike());
                } else {
                    getCommentContainer(VideoDetailActivity.this).setVisibility(View.GONE);
                    getListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    layoutBtn.setVisibility(View.VISIBLE);
                    // in_cart 0 leaves the button adding to the cart. Any other value sets the
                    // flag, so the next tap opens the cart.
                    if (bean.getIn_cart() == 0) {
                        setInCart(VideoDetailActivity.this, false);
                    } else {
                        setInCart(VideoDetailActivity.this, true);
                        btnAddcart.setText("前往购物车");
                    }
                    tvPrice.setText(bean.getPrice());
                    tvCjbOldPrice.setText(bean.getYprice());
                    tvCjbOldPriceLine.setWidth(StringUtils.getTextViewWidth(tvCjbOldPrice) + 2);
                    // Unbought users get the trial video's pl_id. Without a trial video
                    // currentPlId keeps its value, null on first load, and the no-video branch
                    // below runs.
                    if (bean.getTry_video() != null) {
                        setCurrentPlId(VideoDetailActivity.this, bean.getTry_video().getPl_id());
                    }
                    setVideoName(VideoDetailActivity.this, bean.getTitle());
                    tvVideoName.setText("即将播放 : 预览视频");
                    // The cover image and vid still come from lesson 0, so unbought comments and
                    // shares refer to the first lesson.
                    setCurrentImageUrl(VideoDetailActivity.this, getVideoBeans(VideoDetailActivity.this).get(0).getImg());
                    mediaController.setCanLikeVideo(isBought(VideoDetailActivity.this), false, "0");
                    setCurrentVid(VideoDetailActivity.this, getVideoBeans(VideoDetailActivity.this).get(0).getVid());

                }

                // An empty pl_id means there is nothing to play. The name, play, cast and share
                // controls are hidden and the no-video notice is shown; otherwise the reverse
                // happens.
                if (TextUtils.isEmpty(getCurrentPlId(VideoDetailActivity.this))) {
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    imgScreencastSearch.setVisibility(View.GONE);
                    imgShare.setVisibility(View.GONE);
                    if (llNoVideo.getVisibility() == View.GONE) {
                        llNoVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (llNoVideo.getVisibility() == View.VISIBLE) {
                        llNoVideo.setVisibility(View.GONE);
                    }
                    if (tvVideoName.getVisibility() == View.GONE) {
                        tvVideoName.setVisibility(View.VISIBLE);
                    }
                    if (tvPlay.getVisibility() == View.GONE) {
                        tvPlay.setVisibility(View.VISIBLE);
                    }
                    imgScreencastSearch.setVisibility(View.VISIBLE);
                    imgShare.setVisibility(View.VISIBLE);

                }
                // Ends with the pre-play cover visible and with the end overlay and the countdown
                // text hidden.
                llVideoContainer.setVisibility(View.GONE);
                tvWaiteTime.setVisibility(View.GONE);
                rlNextVideo.setVisibility(View.VISIBLE);
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    public static String setPicUrl(VideoDetailActivity videoDetailActivity, String picUrl) {
        videoDetailActivity.picUrl = picUrl;
        return picUrl;
    }

    public static int getLastPosition(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.lastPosition;
    }

    /**
     * Downloads all videos, the exercise PDF of one video (position == -1) or a single video.
     */
    private void downloadVideo2(int position, boolean downloadAllVideo, VideoDetailBean.VideosBean videoBean) {
        // Stored before the purchase check, so even a refused request sets download-all mode.
        downloadAll = downloadAllVideo;
        if (isPurchased) {
            if (downloadAllVideo) {
                startDownload();
            } else {
                if (position == -1) {
                    // Exercise PDFs are keyed by course id and vid. Without a record, the PDF is
                    // fetched into the exercise directory and recorded. If a record exists but its
                    // file is gone, the record is dropped and the request retried, which downloads
                    // the PDF again.
                    if (!dbManager.isAddExercisePDF(courseId, videoBean.getVid())) {
                        showLoadWindow("下载中....");
                        RetrofitClient.getAPIService().downloadVideoExercise(videoBean.getVid()).enqueue(new DownloadCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(Call<ResponseBody> call, final ResponseBody result) {
                                File pdfDir = new File(FileUtils.getmExerciseDir());
                                if (!pdfDir.exists()) {
                                    pdfDir.mkdirs();
                                }
                                // The lesson title is the file name, so two lessons with the same
                                // title write the same file.
                                File pdfFile = new File(pdfDir, videoBean.getTitle() + ".pdf");
                                boolean writeFile = com.valrira.student.util.FileUtils.writeResponseBodyToDisk(result, pdfFile);
                                hideLoadWindow();
                                if (writeFile) {
                                    ToastUtil.showSuccess("下载成功~");
                                    getDbManager(VideoDetailActivity.this).addExercisePDF(new ExercisePDFInfo(getCourseId(VideoDetailActivity.this), videoBean.getVid(),
                                            videoBean.getTitle(), videoBean.getQuestion_num(), pdfFile.getPath()));

                                    // Opens the share sheet for the new file straight after it is
                                    // recorded.
                                    onDownloadFileReady(VideoDetailActivity.this, pdfFile);
                                } else {
                                    ToastUtil.showWrong("下载失败,请稍后重试~");
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                hideLoadWindow();
                                ToastUtil.showFail(errorMsg);
                            }
                        });
                    } else {
                        ExercisePDFInfo pdfInfo = dbManager.getExercisePDF(courseId, videoBean.getVid());
                        File pdfFile = new File(pdfInfo.getPath());
                        if (pdfFile.exists()) {
                            showPdfShareDialog(pdfFile);
                        } else {
                            dbManager.deleteExcrcisePDF(pdfInfo);
                            // Goes back through downloadVideo with position -1, so the retry
                            // passes the permission check again and, with the record gone,
                            // downloads.
                            OnExerciseDownloadClick(videoBean);
                        }
                    }
                } else {
                    if (downloadPath != null) {
                        File downloadFile = new File(downloadPath);
                        if (!downloadFile.exists()) {
                            downloadFile.mkdirs();
                        }
                        int netWorkStatus = NetworkUtil.GetNetype(mContext);
                        boolean isCardNet = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                        // position must index videoList. The pl_id and position are saved so the
                        // bit-rate dialog and the return from settings know which lesson was asked
                        // for.
                        String pl_id = videoList.get(position).getPl_id();
                        downloadPlId = pl_id;
                        downloadPosition = position;
                        // Wi-Fi loads at once and no network refuses. Any other type needs the
                        // mobile-data switch, or else a dialog offers the settings screen.
                        switch (netWorkStatus) {
                            case NetworkUtil.NETTYPE_WIFI:
                                PolyvVideoVO.loadVideo(pl_id, onVideoLoadedListener);
                                break;
                            case NetworkUtil.NETTYPE_NONE:
                                ToastUtil.showWrong("无网络连接");
                                break;
                            default:
                                if (isCardNet) {
                                    PolyvVideoVO.loadVideo(pl_id, onVideoLoadedListener);
                                    ToastUtil.showWrong("您正在使用流量下载");
                                } else {
                                    new MyDailogBuilder(mContext)
                                            .setTitle("提示")
                                            .setContent("当前无wifi，是否允许用流量下载")
                                            .addCancelBtn()
                                            .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                                @Override
                                                public void confirmBtnOnClick(AlertDialog dialog) {
                                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                                    startActivityForResult(intent, REQUEST_CODE_SETTING_DOWNLOAD);
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                }
                                break;
                        }
                    } else {
                        ToastUtil.showWrong("未检测到可用的下载路径，请到设置中心设置正确的下载路径");
                    }
                }
            }
        } else {
            ToastUtil.showWrong("您尚未购买此课程，暂不能进行下载");
        }
    }

    public static String getCourseId(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.courseId;
    }

    public static int setLastPosition(VideoDetailActivity videoDetailActivity, int currentPosition) {
        videoDetailActivity.lastPosition = currentPosition;
        return currentPosition;
    }
    private PolyvScreencastSearchLayout landScreencastSearchLayout;

    private List<RecycleVideoIndexAdapter.VideoIndexData> videoIndexDataList;
    private TextView headerTextView;
    private TextView statusTextView;
    private float aspectRatio;
    private int videoHeight;
    private int pageIndex;
    private String shareDesc;
    private String shareImageUrl;
    private String currentPlid;
    private long lastTime;
    private long startTime;
    private boolean isPrepared;
    private int countdownSeconds = 3;
    private ImageView ivCover;
    private boolean isCasting = false;

    /**
     * 初始化下载进度通知
     */
    private void initNotification() {
        // The string literal is the value of Context.NOTIFICATION_SERVICE.
        notificationManager = (NotificationManager) getSystemService("notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves its user-visible settings as they are,
            // so this can run on every start.
            NotificationChannel channel = new NotificationChannel("download_progress", "视频下载进度通知", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // This one builder is shared and changed by every download notification, so each caller
        // sets its own content view and intent before calling build.
        notificationBuilder = new NotificationCompat.Builder(this, "download_progress");
    }

    public static String setCourseId(VideoDetailActivity activity, String courseId) {
        activity.courseId = courseId;
        return courseId;
    }

    public static VideoDetailListAdapter getVideoDetailListAdapter(VideoDetailActivity activity) {
        return activity.videoDetailListAdapter;
    }

    /**
     * Sizes the video area to the full screen width at 16:9. It then wires the player: buffering
     * indicator, danmu fragment, controller listeners, gestures, preloading and auto-continue.
     * danmuFragment is created here, and the player listeners and playVideo dereference it.
     */
    @SuppressLint("NewApi")
    private void initVideoView() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        // 计算16:9显示的高度
        aspectRatio = 16 / 9f;
        // Height is rounded up: a 1080 px wide screen gives 1080 / 1.777… = 607.5, so 608 px.
        // changeToPortrait reuses screenWidth and videoHeight.
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio);

        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
        
        //设置缓冲加载指示
        videoview.setMediaBufferingIndicator(layoutProgress);
        
        danmuFragment = new PolyvPlayerDanmuFragment();
        mediaController.setDanmuFragment(danmuFragment);
        mediaController.setCanShowDanmu(false);
        //设置分享、码率切换和点赞监听
        mediaController.setOnShareListener(this);
        mediaController.setOnBitRateChangeListener(this);
        mediaController.setOnLikeClickListener(this);
        //使用手势操作
        videoview.setNeedGestureDetector(true);

        videoview.setMediaController(mediaController);

        videoview.setOpenPreload(true, 2);
        videoview.setAutoContinue(true);
    }

    public static String getCurrentPlid(VideoDetailActivity activity) {
        return activity.currentPlid;
    }

    public static TextView getStatusTextView(VideoDetailActivity activity) {
        return activity.statusTextView;
    }

    /**
     * Starts a pl_id according to the network. Wi-Fi plays at PolyvBitRate.ziDong. Other networks
     * play at liuChang only with the mobile-data switch on, and otherwise show a prompt that
     * offers the settings screen. No network gives a toast. A pending next-video countdown is
     * cancelled first, so it cannot change lessons during this playback.
     */
    private void playVideo(String video_plid) {
        handler.removeCallbacks(countdownRunnable);//把之前正在返回的剔掉

        int netType = NetworkUtil.GetNetype(mContext);
        boolean isPlaybackUsingTrafficEnabled = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");//是否允许用流量播放

        switch (netType) {
            case NetworkUtil.NETTYPE_WIFI: {
                if (tvVideoName.getVisibility() == View.VISIBLE) {
                    tvVideoName.setVisibility(View.GONE);
                }
                if (tvPlay.getVisibility() == View.VISIBLE) {
                    tvPlay.setVisibility(View.GONE);
                }
                imgScreencastSearch.setVisibility(View.GONE);
                imgShare.setVisibility(View.GONE);
                rlNextVideo.setVisibility(View.GONE);
                // The danmu fragment gets the same vid and player before setVid starts loading.
                danmuFragment.setVid(video_plid, videoview);
                videoview.setVid(video_plid, PolyvBitRate.ziDong.getNum());

                //设置播放时埋点
                Map<String, Object> map = new HashMap<>();
                // The play event records currentVid and currentTitle, so it names the lesson that
                // playVideoAt or loadVideoDetail set last.
                map.put("video_id", currentVid);
                map.put("video_name", currentTitle);
                MobclickAgent.onEventObject(this, "Play_video", map);
                break;
            }
            default:
                if (isPlaybackUsingTrafficEnabled) {
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    imgScreencastSearch.setVisibility(View.GONE);
                    imgShare.setVisibility(View.GONE);
                    rlNextVideo.setVisibility(View.GONE);
                    danmuFragment.setVid(video_plid, videoview);
                    videoview.setVid(video_plid, PolyvBitRate.liuChang.getNum());

                    //设置播放时埋点
                    Map<String, Object> map = new HashMap<>();
                    map.put("video_id", currentVid);
                    map.put("video_name", currentTitle);
                    MobclickAgent.onEventObject(this, "Play_video", map);

                    ToastUtil.showWrong("您正在使用流量观看");
                } else {
                    new MyDailogBuilder(mContext).setTitle("提示")
                            .setContent("当前无wifi，是否允许用流量播放")
                            .addCancelBtn("取消", new MyDailogBuilder.OnCancelListener() {
                                @Override
                                public void cancelBtnOnClick(AlertDialog alertDialog) {
                                    // Cancelling restarts the next-video countdown when retryCount
                                    // is 1 to 5, posting it at once rather than a second later.
                                    if (getRetryCount2(VideoDetailActivity.this) > 0
                                            && getRetryCount2(VideoDetailActivity.this) <= 5) {
                                        getHandler(VideoDetailActivity.this).post(getHideRunnable(VideoDetailActivity.this));
                                    }
                                    alertDialog.dismiss();
                                }
                            }).addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                        @Override
                        public void confirmBtnOnClick(AlertDialog alertDialog) {
                            Intent intent = new Intent(mContext, SettingActivity.class);
                            // The result of the settings screen comes back to onActivityResult
                            // under REQUEST_CODE_SETTING.
                            startActivityForResult(intent, REQUEST_CODE_SETTING);
                            alertDialog.dismiss();
                        }
                    }).create().show();
                }
                break;
            // This case is placed after default in the source but is still matched by value; case
            // order does not change which branch runs.
            case NetworkUtil.NETTYPE_NONE:
                ToastUtil.showWrong("无网络连接");
                break;
        }
    }

    public static String setCurrentPlid(VideoDetailActivity activity, String currentPlid) {
        activity.currentPlid = currentPlid;
        return currentPlid;
    }

    public static void doSubmitComment(VideoDetailActivity activity, String content) {
        activity.submitComment(content);
    }

    public static ImageView getIvCover(VideoDetailActivity activity) {
        return activity.ivCover;
    }

    public static PolyvScreencastSearchLayout getLandScreencastSearchLayout(VideoDetailActivity activity) {
        return activity.landScreencastSearchLayout;
    }

    /**
     * 重新加载视频详情
     */
    private void loadVideoDetail(final boolean playNext) {
        // Reload after an exercise returns. It replaces videoList only when lessons arrive and
        // refreshes the overall-exercise numbers. With playNext it queues the next lesson, or the
        // first after the last, showing the cover rather than playing.
        showLoadWindow("正在加载中...");

        mAPIService.getVideoDeatailData(courseId2, videoId2).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                VideoDetailBean data = response.getData();

                if (data.getVideos() != null)
                    if (data.getVideos().size() != 0) {
                        getVideoBeans(VideoDetailActivity.this).clear();
                        getVideoBeans(VideoDetailActivity.this).addAll(data.getVideos());
                        videoDetailListAdapter.notifyDataSetChanged();
                    }

                // The pending id is stored even when it is null. The question count and done count
                // are updated only when it is not, and a null Q_num or doX resets them to 0.
                // Both strings must be plain integers for parseInt.
                setPendingVideoId(VideoDetailActivity.this, data.getExercise() == null ? null : data.getExercise().getId());
                if (getPendingVideoId(VideoDetailActivity.this) != null) {
                    if (data.getExercise().getQ_num() != null) {
                        setExerciseQuestionNum(VideoDetailActivity.this, Integer.parseInt(data.getExercise().getQ_num()));
                    } else {
                        setExerciseQuestionNum(VideoDetailActivity.this, 0);
                    }

                    if (data.getExercise().getDoX() != null) {
                        // setSelectedIndex2 writes the same field that setExerciseDoneNum writes
                        // and getExerciseDoneNum reads.
                        setSelectedIndex2(VideoDetailActivity.this, Integer.parseInt(data.getExercise().getDoX()));
                    } else {
                        setSelectedIndex2(VideoDetailActivity.this, 0);
                    }
                }

                if (playNext) {
                    //播放下一节视频
                    if (getCurrentVideoPosition(VideoDetailActivity.this) < getVideoBeans(VideoDetailActivity.this).size() - 1) {
                        // For example, with 8 lessons position 3 moves to 4, and position 7 wraps
                        // to 0 with a toast.
                        videoDetailListAdapter.setSelectionId(getCurrentVideoPosition(VideoDetailActivity.this) + 1);
                        playVideoAt(VideoDetailActivity.this, getCurrentVideoPosition(VideoDetailActivity.this) + 1, true);
                    }
                    //播放第一节视频
                    else if (getCurrentVideoPosition(VideoDetailActivity.this) == getVideoBeans(VideoDetailActivity.this).size() - 1) {
                        videoDetailListAdapter.setSelectionId(0);
                        playVideoAt(VideoDetailActivity.this, 0, true);
                        ToastUtil.showWrong("这已经是最后一节了，已返回第一节");
                    }
                }
                hideLoadWindow();
            }
        });
    }

    public static PolyvScreencastSearchLayout getScreencastSearchLayout(VideoDetailActivity activity) {
        return activity.screencastSearchLayout;
    }

    public static int getCountdownSeconds(VideoDetailActivity activity) {
        return activity.countdownSeconds;
    }

    public static NotificationManager getNotificationManager(VideoDetailActivity activity) {
        return activity.notificationManager;
    }

    public static int setCountdownSeconds(VideoDetailActivity activity, int countdownSeconds) {
        activity.countdownSeconds = countdownSeconds;
        return countdownSeconds;
    }

    /**
     * 视频点赞
     */
    private void likeVideo(final String vid) {
        // On success it parses the current lesson's like string, adds one and writes it back. The
        // controller then shows the new count, and liked becomes 1 so onLikeClick refuses another
        // like. The stored like string must be numeric.
        mAPIService.postVideoLike(vid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The lesson is looked up by currentIndex when the reply arrives, not when the
                // like was sent.
                int currentLikedNum = Integer.parseInt(getVideoBeans(VideoDetailActivity.this)
                        .get(getCurrentVideoPosition(VideoDetailActivity.this)).getLike()) + 1;

                String cN = String.valueOf(currentLikedNum);

                getVideoBeans(VideoDetailActivity.this)
                        .get(getCurrentVideoPosition(VideoDetailActivity.this)).setLike(cN);
                mediaController.setVideoLikedNum(cN);
                getVideoBeans(VideoDetailActivity.this)
                        .get(getCurrentVideoPosition(VideoDetailActivity.this)).setLiked(1);
            }
        });
    }

    /**
     * 绑定下载事件
     */
    private void bindDownloadListener(PolyvDownloader polyvDownloader, final VideoDownloadInfo videoInfo, final int vid) {
        // Turns downloader callbacks into handler messages, so the notification and database work
        // runs on the main thread. The numeric vid goes into every message, and the finish message
        // also carries the record as JSON.
        polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
            long total;

            @Override
            public void onDownloadSuccess() {
                // 处理下载完成
                Message msg = new Message();
                msg.what = WHAT_DOWNLOAD_FINISHED;
                // Serialised with Gson, so the handler deserialises its own copy of the record.
                msg.obj = new Gson().toJson(videoInfo);
                Bundle bundle = new Bundle();

                bundle.putLong("total", total);
                bundle.putInt("vid", vid);
                msg.setData(bundle);
                //发送下载完成消息
                handler.sendMessage(msg);
            }

            @Override
            public void onDownload(long current, long total) {
                // 处理下载进度
                this.total = total;
                Message msg = new Message();
                msg.what = WHAT_DOWNLOAD_PROGRESS;
                Bundle bundle = new Bundle();
                bundle.putLong("current", current);
                bundle.putLong("total", total);
                bundle.putInt("vid", vid);
                bundle.putString("title", videoInfo.getTitle());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                //发送下载失败消息
                Message msg = new Message();
                msg.what = WHAT_DOWNLOAD_FAILED;
                Bundle bundle = new Bundle();
                bundle.putInt("vid", vid);

                msg.setData(bundle);

                handler.sendMessage(msg);
            }
        });
    }

    public static String setCurrentTitle(VideoDetailActivity activity, String currentTitle) {
        activity.currentTitle = currentTitle;
        return currentTitle;
    }

    public static String getVideoId(VideoDetailActivity activity) {
        return activity.videoId;
    }

    /**
     * Fills the introduction page. The average rating becomes whole stars plus a possible half:
     * 3.5 gives three full icons, a half icon and empty icons after it, and 4.0 gives four full.
     * Bought users also see their own rating or the prompt to rate, plus animated progress bars
     * for lessons and questions.
     */
    private void bindCourseIntro(VideoDetailBean videoDetailBean, int isPurchased) {
        courseIntroHolder.tvTitle.setText(videoDetailBean.getTitle());
        courseIntroHolder.tvCourseIntro.setText(videoDetailBean.getDesc());
        courseIntroHolder.tvLearnedNum.setText("" + videoDetailBean.getBuyer_num());
        courseIntroHolder.tvTeacherName.setText(videoDetailBean.getAuthor());
        courseIntroHolder.tvVideoNum.setText(videoDetailBean.getTotal_video_num() + "集");
        courseIntroHolder.tvExerciseNum.setText(videoDetailBean.getQuestion_num() + "题");
        courseIntroHolder.tvEvaluateNum.setText(videoDetailBean.getStar());
        // getStar must parse as a float, and the star container needs at least ceil(star)
        // children.
        float totalStarFloat = Float.parseFloat(videoDetailBean.getStar());
        int totalStarInt = (int) totalStarFloat;
        boolean hasHalf = totalStarFloat != totalStarInt;
        if (hasHalf) totalStarInt++;
        for (int i = 0; i < totalStarInt; i++) {
            if ((i == totalStarInt - 1) && hasHalf) {
                ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(i)).setImageResource(R.mipmap.icon_evaluate_result_half);
            } else {
                ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(i)).setImageResource(R.mipmap.icon_evaluate_result_choosed);
            }
        }
        for (int i = totalStarInt; i < courseIntroHolder.llEvaluateResultContainer.getChildCount(); i++) {
            ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(i)).setImageResource(R.mipmap.icon_evaluate_result_not_choosed);
        }

        if (isPurchased == 1) {
            if (videoDetailBean.getUser_star() == 0) {
                courseIntroHolder.llEvaluateAllContainer.setVisibility(View.VISIBLE);
            } else {
                courseIntroHolder.tvUserEvaluateNum.setText(videoDetailBean.getUser_star() + ".0");
                for (int i = 0; i < videoDetailBean.getUser_star(); i++)
                    ((ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(i)).setImageResource(R.mipmap.icon_evaluate_result_choosed);
                courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
            }
            courseIntroHolder.llVideoProgressContainer.setVisibility(View.VISIBLE);
            courseIntroHolder.llExerciseProgressContainer.setVisibility(View.VISIBLE);

            //处理视频学习进度
            int currentVideoLearned = videoDetailBean.getComplete_video();
            // Percent of lessons completed; for example, 3 of 40 gives 7.5. Values between 0 and 1
            // are raised to 1 so small progress still shows, and the bar gets the animated value
            // truncated to an int. The total must be a numeric string.
            final float totalVideoLearned = ((float) currentVideoLearned) / Integer.parseInt(videoDetailBean.getTotal_video_num()) * 100;
            ValueAnimator videoLearnValueAnimator = new ValueAnimator();
            videoLearnValueAnimator = ValueAnimator.ofFloat(0, (totalVideoLearned < 1 && totalVideoLearned > 0) ? 1 : totalVideoLearned).setDuration(300);
            videoLearnValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    courseIntroHolder.pbVideoLearn.setProgress(value.intValue());
                }
            });
            videoLearnValueAnimator.start();

            courseIntroHolder.tvVideoLearned.setText("" + currentVideoLearned);
            courseIntroHolder.tvVideoTotal.setText(videoDetailBean.getTotal_video_num());

            //处理练习题进度
            final int currentExerLearned = videoDetailBean.getComplete_question();
            // Questions follow the same rule; for example, 1 of 200 answered gives 0.5, which is
            // shown as 1.
            final float totalExerLearned = ((float) currentExerLearned) / Integer.parseInt(videoDetailBean.getQuestion_num()) * 100;
            ValueAnimator exerLearnValueAnimator = new ValueAnimator();
            exerLearnValueAnimator = ValueAnimator.ofFloat(0, (totalExerLearned < 1 && totalExerLearned > 0) ? 1 : totalExerLearned).setDuration(300);
            exerLearnValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    courseIntroHolder.pbExerciseComplete.setProgress(value.intValue());
                }
            });
            exerLearnValueAnimator.start();
            courseIntroHolder.tvExerciseComplete.setText("" + currentExerLearned);
            courseIntroHolder.tvExerciseTotal.setText(videoDetailBean.getQuestion_num());
        }
    }

    public static String getCurrentVid(VideoDetailActivity activity) {
        return activity.currentVid;
    }

    public static void doBindCourseIntro(VideoDetailActivity activity, VideoDetailBean videoDetailBean, int isPurchased) {
        activity.bindCourseIntro(videoDetailBean, isPurchased);
    }

    private int selectedIndex2;
    private int selectedIndex3;
    private String pendingVideoId;
    private boolean isCommentLoading;
    private boolean downloadAllFlag;
    private int retryCount;
    private float playSpeed;
    private AlertDialog tipDialog;


    /**
     * 播放下一集
     */
    private void playVideoAt(int position, boolean isWaitToPlay) {
        // Switches the current lesson: it reports play time for the old one, stops playback, moves
        // the selection in the index strip, resets the like button and resets comment paging. With
        // isWaitToPlay it only shows the cover; otherwise playback starts at once. A lesson
        // without a pl_id gets the no-video notice and a new five-second countdown to the next
        // lesson.
        handler.removeCallbacks(countdownRunnable);

        // 上报播放时长
        reportPlayEnd(currentVid, lastDownloadTime, videoview.getCurrentPosition() / 1000, (int) ((System.currentTimeMillis() / 1000 - lastDownloadTime)));
        // Play time has just been reported while getCurrentPosition still referred to the outgoing
        // lesson, so stopping comes after the report.
        videoview.stopPlayback();
        VideoDetailBean.VideosBean videosBean = videoList.get(position);
        currentPlId = videosBean.getPl_id();
        currentTitle = videosBean.getTitle();
        tvVideoName.setText("即将播放 : " + currentTitle);
        currentImageUrl = videosBean.getImg();
        // The old entry is cleared by currentIndex before currentIndex changes, which leaves
        // exactly one selected entry in the strip.
        indexDataList.get(currentIndex).setSelected(false);
        indexDataList.get(position).setSelected(true);
        indexAdapter.notifyDataSetChanged();
        currentIndex = position;
        currentVid = videosBean.getVid();
        mediaController.setCanLikeVideo(isPurchased, videosBean.getLiked() == 1, videosBean.getLike());
        // Comment paging restarts at page 1, but comments are not reloaded here.
        commentStartPage = 1;

        if (isWaitToPlay || TextUtils.isEmpty(currentPlId)) {
            if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                tvWaiteTime.setVisibility(View.GONE);
            }
            if (llVideoContainer.getVisibility() == View.VISIBLE) {
                llVideoContainer.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(currentPlId)) {
                if (tvVideoName.getVisibility() == View.VISIBLE) {
                    tvVideoName.setVisibility(View.GONE);
                }
                if (tvPlay.getVisibility() == View.VISIBLE) {
                    tvPlay.setVisibility(View.GONE);
                }
                imgScreencastSearch.setVisibility(View.GONE);
                imgShare.setVisibility(View.GONE);

                if (llNoVideo.getVisibility() == View.GONE) {
                    llNoVideo.setVisibility(View.VISIBLE);
                }
                tvWaiteTime.setVisibility(View.VISIBLE);
                // Restarts the countdown from 5 and posts its first run at once, so 4 appears
                // immediately.
                retryCount = 5;
                handler.post(countdownRunnable);
            } else {
                if (llNoVideo.getVisibility() == View.VISIBLE) {
                    llNoVideo.setVisibility(View.GONE);
                }
                if (tvVideoName.getVisibility() == View.GONE) {
                    tvVideoName.setVisibility(View.VISIBLE);
                }
                if (tvPlay.getVisibility() == View.GONE) {
                    tvPlay.setVisibility(View.VISIBLE);
                }
                imgScreencastSearch.setVisibility(View.VISIBLE);
                imgShare.setVisibility(View.VISIBLE);
            }
            if (rlNextVideo.getVisibility() == View.GONE) {
                rlNextVideo.setVisibility(View.VISIBLE);
            }

        } else {
            playVideo(currentPlId);
        }
    }

    /**
     * 更新当前vid
     */
    public static String setCurrentVid(VideoDetailActivity videoDetailActivity, String vid) {
        videoDetailActivity.currentVid = vid;
        return vid;
    }

    public static int getSelectedIndex3(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.selectedIndex3;
    }

    /**
     * 课评价
     */
    private void showEvaluateDialog() {
        // 课评价
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        // Rating dialog. Each star child is tagged with its index, and tapping star i stores i + 1
        // as evaluationLevel, fills stars 0 to i and gives the rest their own outline icons.
        // Confirm sends the level for the course, and success updates the introduction page with
        // the user's stars.
        Window window = dialog.getWindow();
        // show() comes before setContentView so the dialog window exists when the custom layout
        // replaces its content.
        dialog.show();
        window.setContentView(R.layout.alertdialog_course_evaluate);

        final LinearLayout evaluateContainer = window.findViewById(R.id.ll_evaluate_container);
        final TextView evaluateLevelView = window.findViewById(R.id.tv_evaluate_level);
        TextView sureView = window.findViewById(R.id.tv_sure);

        int count = evaluateContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            evaluateContainer.getChildAt(i).setTag(i);
            evaluateContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    setEvaluationLevel(VideoDetailActivity.this, index+1);
                    switch (index) {
                        case 0:
                            evaluateLevelView.setText("较差");
                            break;
                        case 1:
                            evaluateLevelView.setText("普通");
                            break;
                        case 2:
                            evaluateLevelView.setText("良好");
                            break;
                        case 3:
                            evaluateLevelView.setText("推荐");
                            break;
                        case 4:
                            evaluateLevelView.setText("优秀");
                            break;
                    }
                    // For example, tapping the third star (index 2) stores level 3, fills children
                    // 0 to 2 and resets children 4 and 3 to their outline icons.
                    for (int j = 0; j <= index; j++) {
                        ImageView imageView = (ImageView) evaluateContainer.getChildAt(j);
                        imageView.setImageResource(R.mipmap.icon_evaluate_choosed);
                    }
                    // Walks down from the last child; case 0 is never reached, because j always
                    // stays above index, which is at least 0.
                    for (int j = evaluateContainer.getChildCount() - 1; j > index; j--) {
                        switch (j) {
                            case 0:
                                break;

                            case 1:
                                ImageView imageView = (ImageView) evaluateContainer.getChildAt(j);
                                imageView.setImageResource(R.mipmap.icon_evaluate_second);
                                break;
                            case 2:
                                ImageView imageView1 = (ImageView) evaluateContainer.getChildAt(j);
                                imageView1.setImageResource(R.mipmap.icon_evaluate_third);
                                break;
                            case 3:
                                ImageView imageView2 = (ImageView) evaluateContainer.getChildAt(j);
                                imageView2.setImageResource(R.mipmap.icon_evaluate_forth);
                                break;
                            case 4:
                                ImageView imageView3 = (ImageView) evaluateContainer.getChildAt(j);
                                imageView3.setImageResource(R.mipmap.icon_evaluate_fifth);
                                break;
                        }
                    }
                }
            });
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course id must be numeric. The level sent is the one stored by the last
                    // star tap, or 0 if no star was tapped.
                    mAPIService.commitCourseEvaluation(Integer.parseInt(getCourseId(VideoDetailActivity.this)), getEvaluationLevel(VideoDetailActivity.this)).enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.showFail(msg);
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse model) {
                            courseIntroHolder.llEvaluateAllContainer.setVisibility(View.GONE);
                            courseIntroHolder.tvUserEvaluateNum.setText(getEvaluationLevel(VideoDetailActivity.this) + ".0");
                            for (int i = 0; i < getEvaluationLevel(VideoDetailActivity.this); i++) {
                                ImageView imageView = (ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(i);
                                imageView.setImageResource(R.mipmap.icon_evaluate_result_choosed);
                            }
                            courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
                            ToastUtil.showSuccess("评价成功！");
                        }
                    });
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns hasLiked, which the replay button sets to true. onPrepared reads it to start from 0
     * instead of the saved position and then clears it.
     */
    public static boolean isVideoPlaying(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.hasLiked;
    }

    public static int setSelectedIndex3(VideoDetailActivity videoDetailActivity, int selectedIndex) {
        videoDetailActivity.selectedIndex3 = selectedIndex;
        return selectedIndex;
    }


    /**
     * 显示复习提示
     *
     * @param vid 视频id
     */
    private void showRepeatExerciseDialog(final String vid) {
        // Prompt for a lesson whose questions are all done. Its confirm button opens
        // ReExerciseActivity2 with the vid after cancelling the countdown. It is kept in dialog so
        // both buttons can dismiss it through getLoginDialog.
        dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_notitle);

        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Width is 84% of the display; for example, 1080 px gives 907 px.
        p.width = (int) (d.getWidth() * 0.84); // 宽度设置为屏幕宽度的0.84
        window.setAttributes(p);

        TextView textView = window.findViewById(R.id.tv_info);
        textView.setText("本节题目已全部做完，复习题目将不会获得积分");

        final Button btnSure = window.findViewById(R.id.btn_sure);
        btnSure.setText("去做题");
        btnSure.setTextColor(Color.rgb(0x00, 0xb7, 0xee));
        Button btnCancel = window.findViewById(R.id.btn_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入复习
                Intent intent = new Intent(mContext, ReExerciseActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", vid);
                intent.putExtras(bundle);
                getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                // The result returns to onActivityResult under the exercise request code, which
                // restarts a paused countdown.
                startActivityForResult(intent, ExerciseOnlineActivity.REQUESTCODE_EXERCISE_ONLINE);
                getLoginDialog(VideoDetailActivity.this).dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoginDialog(VideoDetailActivity.this).dismiss();
            }
        });

    }

    /**
     * Writes hasLiked, the flag that isVideoPlaying returns and onPrepared checks.
     */
    public static boolean setVideoPlaying(VideoDetailActivity videoDetailActivity, boolean isLiked) {
        videoDetailActivity.hasLiked = isLiked;
        return isLiked;
    }

    public static int getSelectedIndex2(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.selectedIndex2;
    }

    private void showPdfShareDialog(final File file) {
        // Bottom sheet that sends a PDF file to a chat app's share activity, named by explicit
        // component, with a content URI from FileUtils. Each button first checks through
        // UMShareAPI that the app is installed and shows a toast otherwise.
        View shareView = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_pdf_share, null, false);
        ImageView imgWechat = shareView.findViewById(R.id.iv_wechat);
        ImageView imgQQ = shareView.findViewById(R.id.iv_qq);
        TextView tvCancel = shareView.findViewById(R.id.tv_cancel);
        imgWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean install = UMShareAPI.get(mContext).isInstall(VideoDetailActivity.this, SHARE_MEDIA.WEIXIN);
                if (install) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(componentName);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("pdf");
                    Uri uri = FileUtils.getUriForFile(mContext,file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);
                } else {
                    ToastUtil.showWrong("请先安装微信应用");
                }
            }
        });
        imgQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean install = UMShareAPI.get(mContext).isInstall(VideoDetailActivity.this, SHARE_MEDIA.QQ);
                if (install) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    intent.setComponent(componentName);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("pdf");
                    Uri uri = FileUtils.getUriForFile(mContext,file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);
                } else {
                    ToastUtil.showWrong("请先安装QQ应用");
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDownloadDialog(VideoDetailActivity.this).dismiss();
            }
        });
        // Kept in downloadDialog so the cancel text can dismiss it.
        downloadDialog = new MyDailogBuilder(mContext)
                .setCustomView(shareView, true)
                .setWidth(1.f)
                .setGravity(Gravity.BOTTOM)
                .create()
                .show();
    }

    /**
     * 获取当前视频的pl_id
     *
     * @param videoDetailActivity 视频详情页activity
     * @return 当前视频的pl_id
     */
    public static String getCurrentPlId(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.currentPlId;
    }

    public static int setSelectedIndex2(VideoDetailActivity videoDetailActivity, int selectedIndex) {
        videoDetailActivity.selectedIndex2 = selectedIndex;
        return selectedIndex;
    }

    /**
     * 设置当前视频的pl_id
     *
     * @param videoDetailActivity 视频详情页activity
     * @param lId                 当前视频的pl_id
     */
    public static String setCurrentPlId(VideoDetailActivity videoDetailActivity, String lId) {
        videoDetailActivity.currentPlId = lId;
        return lId;
    }

    public static String getPendingVideoId(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.pendingVideoId;
    }

    /**
     * 下载视频
     *
     * @param video   视频
     * @param bitrate 分辨率
     */
    private void downloadVideo(final Video video, int bitrate) {
        // Starts a download at a known bit rate without a dialog. It finds the lesson whose pl_id
        // equals the SDK video's vid and adds a downloading record unless one exists. It then
        // starts the SDK downloader, binds the progress listener and posts a 0% notification. A
        // matching lesson must exist, or videosBean stays null.
        VideoDetailBean.VideosBean videosBean = null;
        // There is no break, so if two lessons share a pl_id the last one wins.
        for (VideoDetailBean.VideosBean videosBean1 : videoList) {
            if (videosBean1.getPl_id().equals(video.getVid())) {
                videosBean = videosBean1;
            }
        }

        // question_num must be a numeric string. The record stores the pl_id, the duration, the
        // size at this bit rate, downloadPath and the lesson's dateline.
        final VideoDownloadInfo downloadInfo = new VideoDownloadInfo(videosBean.getPl_id(),
                video.getDuration(), video.getFileSize(bitrate),
                Integer.parseInt(videosBean.getQuestion_num()), bitrate, downloadPath, "", videosBean.getDateline());
        downloadInfo.setTitle(videosBean.getTitle());
        if (!dbManager.isAddDownloading(videosBean.getPl_id())) {
            dbManager.addDownloadingFile(downloadInfo);
        }
        //下载
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videosBean.getPl_id(), bitrate);
        downloader.start(getApplicationContext());

        bindDownloadListener(downloader, downloadInfo, Integer.parseInt(videosBean.getVid()));
        Intent intent = new Intent(mContext, DownloadListActivity.class);
        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notificationView.setTextViewText(R.id.tv_title, videosBean.getTitle());
        notificationView.setTextViewText(R.id.tv_percent, "0%");
        notificationView.setProgressBar(R.id.notificationProgress, 0, 100, false);
        notificationBuilder
                .setCustomContentView(notificationView)
                .setSmallIcon(R.mipmap.icon)
                .setTicker("正在下载")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(notificationId2, notificationBuilder.build());
        videoDetailListAdapter.notifyDataSetChanged();
    }

    /**
     * 播放指定pl_id的视频
     *
     * @param videoDetailActivity 视频详情页activity
     * @param vid                 视频的pl_id
     */
    public static void playVideo(VideoDetailActivity videoDetailActivity, String vid) {
        videoDetailActivity.playVideo(vid);
    }

    public static String setPendingVideoId(VideoDetailActivity videoDetailActivity, String nextVid) {
        videoDetailActivity.pendingVideoId = nextVid;
        return nextVid;
    }
    private int commentEditCount;
    private float scaleRatio;
    private boolean bitRateChanged = false;




    // 选择清晰度后加入下载队列，开始下载并显示下载通知
    private void showBitrateDialog(final Video video, List<CJKTVideo> bitRate) {
        // Lists the offered bit rates. Picking row p queues the lesson from the last single
        // request (downloadPosition and downloadPlId) at bit rate p + 1, so the second row means
        // bit rate 2. The listener is bound before start, then the list is refreshed and a 0%
        // notification posted.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.alertdialog_singlechoice);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        ListView lv = (ListView) window.findViewById(R.id.list_bitrate);
        ListViewVideoBitrateAdapter adapter = new ListViewVideoBitrateAdapter(mContext, bitRate);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoDownloadInfo record = new VideoDownloadInfo(getVid3(VideoDetailActivity.this), video.getDuration(), video.getFileSize(position + 1),
                        Integer.parseInt(getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this)).getQuestion_num()), position + 1,
                        downloadPath, "",
                        getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this)).getDateline());
                record.setTitle(getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this)).getTitle());
                // The duplicate check uses the SDK video's vid, while the record uses
                // downloadPlId; both name the lesson that downloadVideo2 loaded.
                if (!dbManager.isAddDownloading(video.getVid())) {
                    dbManager.addDownloadingFile(record);
                }
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(
                        getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this)).getPl_id(), position + 1);
                int vidInt = Integer.parseInt(getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this)).getVid());
                handleDownloadStatus(VideoDetailActivity.this, downloader, record, vidInt);
                downloader.start(getApplicationContext());
                getListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                ToastUtil.show("下载任务已经增加到队列");
                Intent intent = new Intent(mContext, DownloadListActivity.class);
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                remoteViews.setTextViewText(R.id.tv_title,
                        getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this)).getTitle());
                remoteViews.setTextViewText(R.id.tv_percent, "0%");
                remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
                notificationBuilder.setCustomContentView(remoteViews).setSmallIcon(R.mipmap.icon).setTicker("正在下载").setContentIntent(pendingIntent);
                notificationBuilder.setAutoCancel(true);
                getNotificationManager(VideoDetailActivity.this).notify(getNotificationId(VideoDetailActivity.this), notificationBuilder.build());

                alertDialog.dismiss();
            }
        });
    }

    public static int getPlayingPosition(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.currentPlayIndex;
    }

    public static int getRetryCount2(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.retryCount;
    }

    private void submitComment(String s) {
        // Posts the text for currentVid, which must be numeric. On success it hides the emoji
        // panel, reloads comments from page 1, clears the input and hides the keyboard. In every
        // case the send control, disabled by its click handler, is enabled again.
        mAPIService.submitVideoComment(Integer.parseInt(currentVid), s).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                getCourseNameView(VideoDetailActivity.this).setEnabled(true);
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                if (getVideoActionLayout(VideoDetailActivity.this).getVisibility() == View.VISIBLE) {
                    getVideoActionLayout(VideoDetailActivity.this).setVisibility(View.GONE);
                }
                getEditText(VideoDetailActivity.this).clearFocus();

                setQuestionPage(VideoDetailActivity.this, 1);
                loadCommentsFor(VideoDetailActivity.this, Integer.parseInt(getVideoId2(VideoDetailActivity.this)));
                getEditText(VideoDetailActivity.this).setText("");
                getEditText(VideoDetailActivity.this).clearFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getEditText(VideoDetailActivity.this).getWindowToken(), 0);
                }
                getCourseNameView(VideoDetailActivity.this).setEnabled(true);

            }
        });
    }


    public static int setPlayingPosition(VideoDetailActivity videoDetailActivity, int currentPlayIndex) {
        return videoDetailActivity.currentPlayIndex = currentPlayIndex;
    }

    public static RecycleVideoIndexAdapter getIndexAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.indexAdapter;
    }

    /**
     * Forwards to showRepeatExerciseDialog, not to the player.
     */
    public static void startPlayback(VideoDetailActivity videoDetailActivity, String string) {
        videoDetailActivity.showRepeatExerciseDialog(string);
    }

    public static int setRetryCount2(VideoDetailActivity videoDetailActivity, int retryCount) {
        return videoDetailActivity.retryCount = retryCount;
    }

    /**
     * Returns countdownRunnable, the next-video countdown that listeners cancel and re-post.
     */
    public static Runnable getHideRunnable(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.countdownRunnable;
    }

    /**
     * Post-decrement: returns the value before the change, so 5 returns 5 and leaves 4, unlike
     * decreaseRetryCount(activity), which returns the new value.
     */
    public static int decrementRetryCount(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.retryCount--;
    }

    public static boolean isDownloadAllFlag(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.downloadAllFlag;
    }

    public static List getVideoIndexList(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.indexDataList;
    }

    /**
     * Share sheet with four targets. In portrait it is a full-width bottom dialog and cancels the
     * countdown; in full screen it is a right-side dialog without dimming. The link is the
     * video-share base when isLoading is true, else the course page, followed by the id. Each
     * target cancels the countdown, shows a loading window and dismisses the sheet.
     */
    private void showshareWindow(final String title, final String picUrl, final String cid) {
        Window window;
        if (!isFullScreen) {
            handler.removeCallbacks(countdownRunnable);
            confirmDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
            window = confirmDialog.getWindow();
            confirmDialog.show();
            window.setContentView(R.layout.alertdialog_share);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = display.getWidth();//设置dialog宽度为屏幕的宽度
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        } else {
            confirmDialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
            window = confirmDialog.getWindow();
            confirmDialog.show();
            window.setContentView(R.layout.fullvideo_alertdialog_share);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ScreenUtil.getScreenWidth(mContext);
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
            window.setGravity(Gravity.RIGHT);

        }
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (getRetryCount2(VideoDetailActivity.this) > 0 && getRetryCount2(VideoDetailActivity.this) <= 5) {
                    getHandler(VideoDetailActivity.this).post(getHideRunnable(VideoDetailActivity.this));
                }
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
        LinearLayout shareWechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout sharemoment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout shareQQ = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout shareQQzone = (LinearLayout) window.findViewById(R.id.layout_qonze);
        // tv_cancel is checked for null, but the four share layouts are used without checks, so
        // both share layouts must contain those four ids.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getConfirmDialog(VideoDetailActivity.this).dismiss();

                }
            });
        }
        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(VideoDetailActivity.this, title, "悄悄告诉你，跟着星火学园学知识，是提升成绩的秘密武器哦~", (isLoading(VideoDetailActivity.this) ? "https://activity.example/videoshare/#/?id=" : "http://mobile.example/#video?cid=") + cid, picUrl, 1, 5);
                getConfirmDialog(VideoDetailActivity.this).dismiss();
            }
        });
        sharemoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(VideoDetailActivity.this, title, "悄悄告诉你，跟着星火学园学知识，是提升成绩的秘密武器哦~", (isLoading(VideoDetailActivity.this) ? "https://activity.example/videoshare/#/?id=" : "http://mobile.example/#video?cid=") + cid, picUrl, 0, 5);
                getConfirmDialog(VideoDetailActivity.this).dismiss();
            }
        });
        shareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivity.this, title, "悄悄告诉你，跟着星火学园学知识，是提升成绩的秘密武器哦~", (isLoading(VideoDetailActivity.this) ? "https://activity.example/videoshare/#/?id=" : "http://mobile.example/#video?cid=") + cid, picUrl, 1, 5);
                getConfirmDialog(VideoDetailActivity.this).dismiss();
            }
        });
        shareQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivity.this, title, "悄悄告诉你，跟着星火学园学知识，是提升成绩的秘密武器哦~", (isLoading(VideoDetailActivity.this) ? "https://activity.example/videoshare/#/?id=" : "http://mobile.example/#video?cid=") + cid, picUrl, 0, 5);
                getConfirmDialog(VideoDetailActivity.this).dismiss();
            }
        });
    }

    public static boolean setDownloadAllFlag(VideoDetailActivity videoDetailActivity, boolean downloadAllFlag) {
        return videoDetailActivity.downloadAllFlag = downloadAllFlag;
    }

    public static LinearLayout getCommentContainer(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.commentContainer;
    }

    /**
     * Forwards to addToCart.
     */
    public static void fetchVideoDetail(VideoDetailActivity videoDetailActivity, String string) {
        videoDetailActivity.addToCart(string);
    }

    public static List getCommentList(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.commentList;
    }

    public static DBManager getDbManager(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.dbManager;
    }

    /**
     * Returns hotDiscussLine, the header row above the hot comments.
     */
    public static RelativeLayout getVideoContainer(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.hotDiscussLine;
    }

    /**
     * Forwards to submitOrder.
     */
    public static void fetchComments(VideoDetailActivity videoDetailActivity, String string) {
        videoDetailActivity.submitOrder(string);
    }

    public static VideoDetailHotDiscussAdapter getHotDiscussAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.hotDiscussAdapter;
    }

    public static PendingIntent getDownloadPendingIntent(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.pendingIntent;
    }

    public static long getLastTime(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.lastDownloadTime;
    }

    /**
     * Returns commentsNumText, the question count in the discussion header.
     */
    public static TextView getTitleTextView(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.commentsNumText;
    }

    public static PendingIntent setDownloadPendingIntent(VideoDetailActivity videoDetailActivity, PendingIntent pendingIntent) {
        return videoDetailActivity.pendingIntent = pendingIntent;
    }

    public static long setLastTime(VideoDetailActivity videoDetailActivity, long lastDownloadTime) {
        return videoDetailActivity.lastDownloadTime = lastDownloadTime;
    }

    public static VpVideoDetailAdapter getPagerAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.pagerAdapter;
    }

    public static NotificationCompat.Builder getNotificationBuilder(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.notificationBuilder;
    }

    /**
     * Returns bitRateChanged, which onBitRateChange and setPlayerPaused set and onPrepared reads.
     */
    public static boolean isScreenCasting(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.bitRateChanged;
    }

    /**
     * Returns flPlayerContainer, the no-discussion placeholder on the discussion page.
     */
    public static FrameLayout getFullScreenLayout(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.flPlayerContainer;
    }

    /**
     * Position -1 selects the exercise-PDF path of downloadVideo2.
     */
    @Override
    public void OnExerciseDownloadClick(VideoDetailBean.VideosBean data) {
        //下载练习
        downloadVideo(-1, false, data);

    }


    /**
     * Casting is allowed for bought courses and for lessons whose isfree is "1", so getIsfree must
     * not be null. A lesson without a pl_id gets only a toast; otherwise it starts at once and
     * either switches the cast video or opens the search panel.
     */
    @Override
    public void OnItemScreenCastClick(int position) {

        if (isPurchased || videoList.get(position).getIsfree().equals("1")) {
            if (TextUtils.isEmpty(videoList.get(position).getPl_id())) {
                ToastUtil.showWrong("视频正在研发中~");
            } else {
                // If a cast session is already shown, only the video is switched. Otherwise the
                // chosen video is played and the cast search panel is opened by clicking its toggle.
                if (screencastStatusLayout.isShown()) {
                    isCastConnected = true;
                    playVideoAt(position, false);
                    screencastSearchLayout.changeScreenCastVideo();
                } else {
                    isCastConnected = true;
                    playVideoAt(position, false);
                    imgCastSearchToggle.performClick();
                }
                // Tells the search layout whether this is the last lesson; for example, position 7
                // of 8 lessons is the last.
                screencastSearchLayout.setCourseData(isPurchased, position == videoList.size() - 1, position);
            }
        }

    }

    /**
     * Storage permission has been refused for good, so the dialog offers the app's system settings
     * page, where it can still be granted.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("文件存储权限被拒绝，请前往设置页面手动为星火学园开启权限。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private List<RecycleVideoIndexAdapter.VideoIndexData> list;
    private int minutes;
    private PolyvScreencastStatusLayout videoStatusLayout;
    private boolean hasBought;
    private String vid2;
    private boolean fullScreen = false;
    private OrientationEventListener orientationEventListener;
    private boolean bottomShown = false;
    private ImageView imgShareDuration; //竖屏视频分享图标
    private NetWorkStateChangeReceiver netWorkStateChangeReceiver;
    private LinearLayout pageIndicator;
    private List<View> viewList;
    private int replayShow;
    private int videoNum;
    private NotificationManager manager;
    private boolean onResultBack = false;
    private float swipeOffset;
    private int playerType;
    private List<VideoCommentBeanNew.DataBean> normalList;


    /**
     * Registers every controller, list, player, gesture, keyboard and input listener. It
     * dereferences the holders, adapters and views created in initView, so those must exist when
     * this runs.
     */
    @Override
    public void bindListener() {

        mediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                // llContainer follows the media controller, shown and hidden together with it.
                llContainer.setVisibility(View.VISIBLE);
            }
        });

        mediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                llContainer.setVisibility(View.GONE);
            }
        });

        videoDetailListAdapter.setOnShareClickListener(new VideoDetailListAdapter.OnShareClickListener() {
            @Override
            public void shareVideo(VideoDetailBean.VideosBean video) {
                MobclickAgent.onEvent(mContext, "Share_duration");
                // A lesson share sets video-link mode, then shares that lesson's title, image and
                // vid.
                setLoading(VideoDetailActivity.this, true);
                shareVideo2(VideoDetailActivity.this, video.getTitle(),video.getImg(),video.getVid());
            }
        });

        //输入法
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Detects the keyboard from the root view's bottom edge. A rise larger than
                // commentEditCount (a third of the screen height) means the keyboard closed, and
                // an equal drop means it opened. For example, on a 1920 px screen the threshold is
                // 640 px. Zero values from the first layout are skipped.
                if (oldBottom != 0 && bottom != 0) {
                    if (bottom - oldBottom > getLastPlayPos(VideoDetailActivity.this)) {
                        setBottomVisible(VideoDetailActivity.this, false);

                        // If the emoji button was tapped while the keyboard was up, the emoji
                        // panel is shown now that the keyboard has closed.
                        if (isReplayShown(VideoDetailActivity.this)) {
                            getVideoActionLayout(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                            setReplayShown(VideoDetailActivity.this, false);
                        }

                    } else if (oldBottom - bottom > getLastPlayPos(VideoDetailActivity.this)) {
                        if (!isFullScreen(VideoDetailActivity.this)) {
                            setBottomVisible(VideoDetailActivity.this, true);
                        }
                    }
                }
            }
        });

        courseIntroHolder.llEvaluateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEvaluate(VideoDetailActivity.this);
            }
        });

        courseIntroHolder.imgDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Share_courses");
                setLoading(VideoDetailActivity.this, false);
                if (isBought(VideoDetailActivity.this)) {
                    // A course share uses the course title, cover and course id, and only bought
                    // courses may share.
                    shareVideo2(VideoDetailActivity.this, getCourseTitle(VideoDetailActivity.this), getVid2(VideoDetailActivity.this), getCourseId(VideoDetailActivity.this));
                } else {
                    ToastUtil.showWrong("您尚未购买此课程，暂不能进行分享");
                }
            }
        });


        videoListHolder.ivVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Share_courses");
                setLoading(VideoDetailActivity.this, false);
                if (isBought(VideoDetailActivity.this)) {
                    shareVideo2(VideoDetailActivity.this, getCourseTitle(VideoDetailActivity.this), getVid2(VideoDetailActivity.this), getCourseId(VideoDetailActivity.this));
                } else {
                    ToastUtil.showWrong("您尚未购买此课程，暂不能进行分享");
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgScreencastSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's selected state tracks the portrait search panel's visibility, so it
                // decides whether a tap hides or shows the panel.
                if (getDownloadImage(VideoDetailActivity.this).isSelected()) {
                    getSearchLayout(VideoDetailActivity.this).hide(true);
                } else {
                    getSearchLayout(VideoDetailActivity.this).show();
                }

            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Share_duration");
                setLoading(VideoDetailActivity.this, true);
                if (isBought(VideoDetailActivity.this)) {
                    shareVideo2(VideoDetailActivity.this, getVideoName(VideoDetailActivity.this), getVid2(VideoDetailActivity.this), getVideoId2(VideoDetailActivity.this));
                } else {
                    ToastUtil.showWrong("您尚未购买此课程，暂不能进行分享");
                }
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Share_courses");
                setLoading(VideoDetailActivity.this, false);
                shareVideo2(VideoDetailActivity.this, getCourseTitle(VideoDetailActivity.this), getVid2(VideoDetailActivity.this), getCourseId(VideoDetailActivity.this));
            }
        });

        //重播
        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay sets hasLiked so onPrepared starts from 0 instead of the saved position.
                setVideoPlaying(VideoDetailActivity.this, true);
                playVideo(VideoDetailActivity.this, getCurrentPlId(VideoDetailActivity.this));
            }
        });

        //去做题
        llDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailBean.VideosBean videosBean = getVideoBeans(VideoDetailActivity.this).get(getCurrentVideoPosition(VideoDetailActivity.this));
                // A null question count means 0. currentPlayIndex records the decision: 1 opens
                // the exercise while questions remain, 0 opens the repeat prompt, and -1 means the
                // lesson has no questions.
                int questionNum = videosBean.getQuestion_num() == null ? 0 : Integer.parseInt(videosBean.getQuestion_num());
                int complete_question = videosBean.getComplete_question();
                if (complete_question < questionNum) {
                    setPlayingPosition(VideoDetailActivity.this, 1);//显示去做题

                } else {
                    if (questionNum==0){
                        setPlayingPosition(VideoDetailActivity.this, -1);//隐藏
                    }else {
                        setPlayingPosition(VideoDetailActivity.this, 0);//查看解析

                    }

                }
                switch (getPlayingPosition(VideoDetailActivity.this)){
                    case -1://本课程暂无习题
                        ToastUtil.showWrong("本课程暂未提供习题");
                        break;
                    case 0://查看解析
                        startPlayback(VideoDetailActivity.this, getVideoId2(VideoDetailActivity.this));
                        break;
                    case 1://去做题

                        getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                        mUIRouter.goExerciseOnline(mContext, Integer.parseInt(getVideoId2(VideoDetailActivity.this)),"视频");

                        break;

                }


            }
        });

        //加入购物车
        btnAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // downloadAllFlag is the in-cart flag, so a course already in the cart opens the
                // cart instead of being posted again.
                if(isDownloadAllFlag(VideoDetailActivity.this)){
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                }else {
                    fetchVideoDetail(VideoDetailActivity.this, getCourseId(VideoDetailActivity.this));
                }

            }
        });

        // 立即购买
        flToBuyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchComments(VideoDetailActivity.this, getCourseId(VideoDetailActivity.this));
            }
        });

        // 视频加载完成时
        videoview.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // Runs on each prepare. It stops the floating-window service and records the start
                // time in seconds, then places playback. A normal start seeks to last_position
                // (seconds), capped at the duration, so 90 saved on a 60 s video seeks to the end.
                // A replay starts at 0. After a bit-rate change the position is kept and the flag
                // cleared.
                mediaController.preparedView();
                //播放时先停止投屏小窗服务
                if (ServiceUtils.isServiceRunning(mContext, "com.valrira.student.service.SmallVideoService")) {
                    Intent intent = new Intent(mContext, SmallVideoService.class);
                    stopService(intent);
                }

                setLastTime(VideoDetailActivity.this, System.currentTimeMillis() / 1000);

                // isScreenCasting returns bitRateChanged here.
                if (!isVideoPlaying(VideoDetailActivity.this) && !isScreenCasting(VideoDetailActivity.this)) {
                    //从上次观看的位置继续播放
                    String videoStartPosition = getVideoBeans(VideoDetailActivity.this).get(getCurrentVideoPosition(VideoDetailActivity.this)).getLast_position();
                    int startPoint = videoStartPosition == null ? 0 : Integer.parseInt(videoStartPosition);
                    if(startPoint>0){
                        int videolength = videoview.getDuration();
                        if (startPoint * 1000 > videolength) {
                            videoview.seekTo(videoview.getDuration());
                        } else {
                            videoview.seekTo(startPoint * 1000);
                        }
                    }

                } else {

                    if (isVideoPlaying(VideoDetailActivity.this)) {
                        setVideoPlaying(VideoDetailActivity.this, false);
                        videoview.seekTo(0);
                    } else {
                        setPlayerPaused(VideoDetailActivity.this, false);
                    }
                }

                // isFullscreen returns isCastConnected; when a cast is connected, the local play
                // state is toggled.
                if (isFullscreen(VideoDetailActivity.this)) {
                    mediaController.doPauseResume();
                }

                if (getMarqueeView(VideoDetailActivity.this) != null) {
                    getMarqueeView(VideoDetailActivity.this).start();
                }

            }

        });

        // 暂停或开始播放时的监听器
        videoview.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onCompletion() {
                if (getMarqueeView(VideoDetailActivity.this) != null) {
                    getMarqueeView(VideoDetailActivity.this).stop();
                }
            }


            @Override
            public void onPause() {
                if (getMarqueeView(VideoDetailActivity.this) != null) {
                    getMarqueeView(VideoDetailActivity.this).pause();
                }
            }

            @Override
            public void onPlay() {
                if (getMarqueeView(VideoDetailActivity.this) != null) {
                    getMarqueeView(VideoDetailActivity.this).start();
                }
            }

        });

        // 预加载视频
        videoview.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                getDanmuFragment(VideoDetailActivity.this).start();
            }

        });

        // 视频信息监听器
        videoview.setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    // 开始缓冲时暂停弹幕
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        getDanmuFragment(VideoDetailActivity.this).pause(false);
                        break;
                    // 缓冲结束后恢复弹幕
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        getDanmuFragment(VideoDetailActivity.this).resume(false);
                        break;
                }
                return true;
            }
        });

        // 视频播放完成
        videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            // At the end of a lesson it may return a 'changed' result and pauses danmu, leaving
            // full screen if needed. It then shows the end overlay: for bought courses the
            // exercise button with the end-of-course text on the last lesson or a countdown
            // otherwise; for unbought courses a plain overlay. Finally it reports play time with
            // the full duration as end time.
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {

                //判断视频是否看完了
                VideoDetailBean.VideosBean currentVideoBean = getVideoBeans(VideoDetailActivity.this).get(getCurrentVideoPosition(VideoDetailActivity.this));
                // is_complete must be a numeric string; 0 marks the lesson as not yet complete.
                int iscomplete = Integer.parseInt(currentVideoBean.getIs_complete());
                if (iscomplete == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("subject_id", getVideoTitle(VideoDetailActivity.this));
                    setResult(ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE, intent);
                }

                getDanmuFragment(VideoDetailActivity.this).pause();

                if (isFullScreen(VideoDetailActivity.this)){
                    changeToPortrait();
                }
                if(isBought(VideoDetailActivity.this)){
                    if(getCurrentVideoPosition(VideoDetailActivity.this)==getVideoBeans(VideoDetailActivity.this).size()-1){ //如果是最后一个
                        tvWaiteTime.setText("本课程视频已播放完毕");
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaiteTime.getVisibility() == View.GONE) {
                            tvWaiteTime.setVisibility(View.VISIBLE);
                        }
                        if (llVideoContainer.getVisibility() == View.GONE) {
                            llVideoContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        imgScreencastSearch.setVisibility(View.GONE);
                        imgShare.setVisibility(View.GONE);
                        if (llNoVideo.getVisibility() == View.VISIBLE) {
                            llNoVideo.setVisibility(View.GONE);
                        }
                        rlNextVideo.setVisibility(View.VISIBLE);
                    }else{
                        //5秒后播放下一个视频
                        setRetryCount2(VideoDetailActivity.this, 5);
                        // Shows 5 straight away and posts the first tick a second later, so the
                        // text counts 5, 4, …, 0 and the next lesson plays about six seconds after
                        // completion.
                        String waiteTime = String.format(getString(R.string.wait_for_next_video), getRetryCount2(VideoDetailActivity.this));
                        SpannableString ss = new SpannableString(waiteTime);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvWaiteTime.setText(ss);
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaiteTime.getVisibility() == View.GONE) {
                            tvWaiteTime.setVisibility(View.VISIBLE);
                        }
                        if (llVideoContainer.getVisibility() == View.GONE) {
                            llVideoContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        imgScreencastSearch.setVisibility(View.GONE);
                        imgShare.setVisibility(View.GONE);
                        if (llNoVideo.getVisibility() == View.VISIBLE) {
                            llNoVideo.setVisibility(View.GONE);
                        }
                        rlNextVideo.setVisibility(View.VISIBLE);
                        getHandler(VideoDetailActivity.this).postDelayed(getHideRunnable(VideoDetailActivity.this), 1000);
                    }

                }else{
                    if (llDoExercise.getVisibility() == View.VISIBLE) {
                        llDoExercise.setVisibility(View.GONE);
                    }
                    if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                        tvWaiteTime.setVisibility(View.GONE);
                    }
                    if (llVideoContainer.getVisibility() == View.GONE) {
                        llVideoContainer.setVisibility(View.VISIBLE);
                    }
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    imgScreencastSearch.setVisibility(View.GONE);
                    imgShare.setVisibility(View.GONE);
                    if (llNoVideo.getVisibility() == View.VISIBLE) {
                        llNoVideo.setVisibility(View.GONE);
                    }
                    rlNextVideo.setVisibility(View.VISIBLE);
                }
                // Reports for currentVid, with the start time from getLastTime and the duration in
                // seconds as the end time.
                recordPlayProgress(VideoDetailActivity.this, getVideoId2(VideoDetailActivity.this),getLastTime(VideoDetailActivity.this),videoview.getDuration()/1000,(int)(System.currentTimeMillis()/1000-getLastTime(VideoDetailActivity.this)));

            }
        });

        // 左右手势事件
        videoview.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean start, boolean end) {
                // seekTarget is 0 when no swipe is active, so the first start captures the current
                // position. Each move steps back 5000 ms, clamped at 0, and shows target/duration.
                // The end seeks there, restarts a finished video and clears seekTarget. For
                // example, from 62 s three steps give 47 s.
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (getRetryCount(VideoDetailActivity.this) == 0) {
                        setRetryCount(VideoDetailActivity.this, videoview.getCurrentPosition()); // 当前播放的位置
                    }
                }
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                    videoview.seekTo(getRetryCount(VideoDetailActivity.this));  //跳转到此位置
                    getDanmuFragment(VideoDetailActivity.this).seekTo();
                    if (videoview.isCompletedState()) {  // 已播放完时重新开始播放
                        videoview.start();
                        getDanmuFragment(VideoDetailActivity.this).resume();
                    }
                    setRetryCount(VideoDetailActivity.this, 0);
                } else {
                    decreaseRetryCount(VideoDetailActivity.this, 5000); // 每次后退5s
                    tvType.setText("快退");
                    if (getRetryCount(VideoDetailActivity.this) < 0) {
                        setRetryCount(VideoDetailActivity.this, 0);
                    }
                    tvValue.setText(DateUtils.generateTime(getRetryCount(VideoDetailActivity.this) / 1000) + "/" + DateUtils.generateTime(videoview.getDuration() / 1000));
                }
            }
        });

        videoview.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (getRetryCount(VideoDetailActivity.this) == 0) {
                        setRetryCount(VideoDetailActivity.this, videoview.getCurrentPosition()); // 当前播放的位置
                    }
                }
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                    // A target exactly at the duration is moved 5000 ms earlier; for example,
                    // 600000 ms becomes 595000.
                    if (getRetryCount(VideoDetailActivity.this) == videoview.getDuration()) {
                        setRetryCount(VideoDetailActivity.this, videoview.getDuration() - 5000);

                    }

                    videoview.seekTo(getRetryCount(VideoDetailActivity.this));
                    getDanmuFragment(VideoDetailActivity.this).seekTo();
                    if (videoview.isCompletedState()) { // 已播放完时重新开始播放
                        videoview.start();
                        getDanmuFragment(VideoDetailActivity.this).resume();
                    }

                    setRetryCount(VideoDetailActivity.this, 0);
                } else {
                    //quick forward
                    increaseRetryCount(VideoDetailActivity.this, 5000);
                    tvType.setText("快进");
                    // Forward steps are capped at the duration, so the end-of-swipe check above
                    // can catch a target at the very end.
                    if (getRetryCount(VideoDetailActivity.this) > videoview.getDuration()) {
                        setRetryCount(VideoDetailActivity.this, videoview.getDuration());
                    }
                    tvValue.setText(DateUtils.generateTime(getRetryCount(VideoDetailActivity.this) / 1000) + "/" + DateUtils.generateTime(videoview.getDuration() / 1000));
                }

            }
        });

        videoview.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Brightness moves in steps of 5, capped at 100; for example, 98 goes to 100.
                int value = videoview.getBrightness(VideoDetailActivity.this);
                value += 5;
                if (value > 100) {  //最大亮度为100
                    value = 100;
                }
                videoview.setBrightness(VideoDetailActivity.this, value);
                tvType.setText("亮度");
                tvValue.setText(value + "%");
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start)
                    layoutChange.setVisibility(View.VISIBLE);
                int value = videoview.getBrightness(VideoDetailActivity.this);
                value -= 5;
                if (value < 0) {
                    value = 0;
                }
                videoview.setBrightness(VideoDetailActivity.this, value);
                tvType.setText("亮度");
                tvValue.setText(value + "%");
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Volume moves in steps of 10 between 0 and 100; for example, 95 goes to 100 and 5
                // goes down to 0.
                int value = videoview.getVolume();
                value += 10;
                if (value > 100) {
                    value = 100;
                }
                tvType.setText("音量");
                tvValue.setText(value + "%");
                videoview.setVolume(value);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                int value = videoview.getVolume();
                value -= 10;
                if (value < 0) {
                    value = 0;
                }
                tvType.setText("音量");
                tvValue.setText(value + "%");
                videoview.setVolume(value);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean start, boolean end) {
                // 记录最近几次点击的时间，用于判断双击
                long[] hits = getTimestampArray(VideoDetailActivity.this);
                // Shifting left and then writing the last slot keeps the two latest taps. For
                // example, taps at 1000 ms and 1300 ms give [1000, 1300], and since 1000 ≥ 1300 −
                // 500 playback toggles. A single tap toggles the controller only when a network
                // exists.
                System.arraycopy(hits, 1, hits, 0, hits.length - 1);

                hits[hits.length - 1] = SystemClock.uptimeMillis();

                if (hits[0] >= (SystemClock.uptimeMillis() - 500)) { //双击
                    mediaController.doPauseResume();
                    mediaController.show(3000);

                } else if (NetworkUtil.GetNetype(mContext) != NetworkUtil.NETTYPE_NONE) {    //有网情况下 单击
                    mediaController.toggleVisiblity(false);
                } else if (NetworkUtil.GetNetype(mContext) == NetworkUtil.NETTYPE_NONE) { //无网络 提示
                    ToastUtil.showWrong("无网络连接");
                }


            }
        });

        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void backclick() {
                onBackPressed();
            }
        });

        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onLandscape() {
                // The callbacks report the controller's current mode, so a tap while landscape
                // returns to portrait and a tap while portrait goes to landscape.
                changeToPortrait();
            }

            @Override
            public void onPortrait() {
                changeToLandscape();
            }
        });

        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(VideoDetailActivity.this, getCurrentPlId(VideoDetailActivity.this));
            }
        });

        // 课程下载按钮点击事件
        videoListHolder.ivDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 with isDownloadAll true reaches startDownload, because
                // downloadVideo2 checks downloadAllVideo before position.
                playSelectedVideo(VideoDetailActivity.this, -1, true,null);
            }
        });

    /*
    ****************************** 底部功能区 ********************************************
     */
        //表情切换
        emojiToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getVideoActionLayout returns the emoji panel. Opening it focuses the input and
                // hides the keyboard. If the keyboard was up, setReplayShown postpones the panel
                // until the layout listener sees the keyboard close.
                if (getVideoActionLayout(VideoDetailActivity.this).getVisibility() == View.GONE) { //表情不可见
                    getEditText(VideoDetailActivity.this).requestFocus();

                    if (!isBottomVisible(VideoDetailActivity.this)) {
                        getVideoActionLayout(VideoDetailActivity.this).setVisibility(View.VISIBLE); //可见
                    } else {  //   有键盘情况下
                        setReplayShown(VideoDetailActivity.this, true);
                    }

                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getEditText(VideoDetailActivity.this).getWindowToken(), 0);
                    }  //隐藏键盘
                } else {
                    getEditText(VideoDetailActivity.this).clearFocus();
                    getVideoActionLayout(VideoDetailActivity.this).setVisibility(View.GONE);
                }
            }
        });

        //表情滚动指示器
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dot container needs one child per emoji page; the selected page's dot alone
                // is marked.
                for (int i = 0; i < getPageIndicator(VideoDetailActivity.this).getChildCount(); i++) {
                    getPageIndicator(VideoDetailActivity.this).getChildAt(i).setSelected(false);
                }
                getPageIndicator(VideoDetailActivity.this).getChildAt(position).setSelected(true);
            }

        });

        //刷新
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more advances commentStartPage first, requests that page directly and
                // appends it. loadComments is not used here, so the list is never cleared.
                advanceQuestionPage(VideoDetailActivity.this, 1);
                mAPIService.getVideoCommentData(Integer.parseInt(getVideoId2(VideoDetailActivity.this)), 0, getCurrentTitleIndex(VideoDetailActivity.this), getPageSize(VideoDetailActivity.this)).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        getRefreshView(VideoDetailActivity.this).setLoadComplete(true);

                        hideLoadWindow();
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                        List<VideoCommentBeanNew.DataBean> commentList = response.getData().getData();
                        if (commentList != null) {
                            getNormalDiscussList(VideoDetailActivity.this).addAll(commentList);
                        }
                        getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                        getRefreshView(VideoDetailActivity.this).stopLoadMore(true);

                        hideLoadWindow();
                    }
                });
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh resets paging to page 1 and then reloads both lists through
                // loadComments, which clears the question list.
                setQuestionPage(VideoDetailActivity.this, 1);
                loadCommentsFor(VideoDetailActivity.this, Integer.parseInt(getVideoId2(VideoDetailActivity.this)));
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 统计输入框中表情图片的个数
                ImageSpan[] imageSpans = s.getSpans(0, s.length(), ImageSpan.class);
                setSelectedIndex3(VideoDetailActivity.this, imageSpans.length);
            }
        });

        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVideoActionLayout(VideoDetailActivity.this).setVisibility(View.GONE);
            }
        });

        sendCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot post again. Every validation failure and
                // every server reply enables it again.
                getCourseNameView(VideoDetailActivity.this).setEnabled(false);
                String content = getEditText(VideoDetailActivity.this).getText().toString();

                if (!TextUtils.isEmpty(content.trim())) {
                    // 每个表情按14个字符计入文本长度，需扣除
                    int length = content.length() - getSelectedIndex3(VideoDetailActivity.this) * 14;
                    // Each emoji counts as 14 characters and is subtracted; for example, 20
                    // characters holding one emoji count as 6. Lengths from 5 to 100 are sent.
                    // Blank input is rejected and cleared.
                    if (length <= 100) {
                        if (length < 5) {
                            getCourseNameView(VideoDetailActivity.this).setEnabled(true);
                            ToastUtil.showWrong("发布评论最少5个字～");
                        } else {
                            showContent(VideoDetailActivity.this, content);
                        }

                    } else {
                        getCourseNameView(VideoDetailActivity.this).setEnabled(true);
                        ToastUtil.showWrong("提问不能超过100字");
                    }
                } else {
                    getCourseNameView(VideoDetailActivity.this).setEnabled(true);
                    getEditText(VideoDetailActivity.this).setText("");
                    ToastUtil.showWrong("提问不能为空");
                }

            }
        });

        imgCastSearchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDownloadImage(VideoDetailActivity.this).isSelected()) {
                    getSearchLayout(VideoDetailActivity.this).hide(true);
                } else {
                    getSearchLayout(VideoDetailActivity.this).show();
                }
            }
        });

        imgShareDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Share_duration");
                setLoading(VideoDetailActivity.this, true);
                shareVideo2(VideoDetailActivity.this, getVideoName(VideoDetailActivity.this), getVid2(VideoDetailActivity.this), getVideoId2(VideoDetailActivity.this));

            }
        });

        castIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCastSearchLayout(VideoDetailActivity.this).show();
            }
        });

        screencastSearchLayout.setOnVisibilityChangedListener(new PolyvScreencastSearchLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                // Keeps the toggle's selected state equal to the portrait search panel's
                // visibility, which both toggle handlers read.
                getDownloadImage(VideoDetailActivity.this).setSelected(visibility == View.VISIBLE);
            }
        });
    }
    private int currentVideoIndex;
    private LinearLayout dotsLayout;
    private ViewPager viewPager;
    private String landscapeTitle;
    private boolean isBottomVisible = false;
    private String videoPlid;
    /**
     * Intercepts touch-down. A tap left of the visible landscape cast panel closes it. A tap
     * outside the comment bar closes the keyboard, or the emoji panel when no keyboard is up. In
     * those cases it returns true so the tap goes no further.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (castSearchLayout.getVisibility() == View.VISIBLE) {
                int[] coord = new int[2];
                castSearchLayout.getLocationInWindow(coord);
                if (ev.getX() < coord[0]) {
                    castSearchLayout.hide(true);
                    return true;
                }
            }
            if (PolyvUtils.isShouldHideKeyboard(commentContainer, ev)) {
                if (isBottomVisible) {
                    // 隐藏软键盘
                    if (inputMethodManager != null) {
                        commentEdit.clearFocus();
                        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                        // Consumes the tap only when the input manager exists; otherwise the event
                        // passes on to the views.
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
    private String videoId2;
    private String courseTitle2;
    /**
     * Registers the network receiver and reads the course id, name and target vid from the extras.
     * It then prepares the download path, the database and the keyboard threshold, and loads the
     * course. Without extras the ids stay null.
     */
    @Override
    public void initData() {
        //监听网络变化
        networkReceiver = new NetWorkStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered with a broadcast permission, so only senders holding that permission reach
        // this receiver.
        registerReceiver(networkReceiver, intentFilter, "com.valrira.student.permission.videoDetailActivity.CONNECTIVITY_CHANGE", null);
        //应用分享标志配置
        ValueStore.put(this, "APP_SHARE_KEY", ConstantData.VIDEO_SHARE);
        Intent intent = getIntent();
        if(intent != null ){
            Bundle bundle = intent.getExtras();
            if(bundle != null ){
                courseId2 = bundle.getString("cid");
                courseTitle2 = bundle.getString("cname");
                videoId2 = bundle.getString("vid");
                // Falls back from the 'vid' extra to 'videoID' when the first is absent.
                if(videoId2 ==null){
                    videoId2 = bundle.getString("videoID");
                }
                courseTitle = bundle.getString("subject_id");
            }
        }

        downloadPath = PolyvSDKClient.getInstance().getDownloadDir().toString();
        dbManager = new DBManager(this);
        // Keyboard threshold of a third of the screen height; for example, 1920 px gives 640.
        commentEditCount = ScreenUtil.getScreenHeight(mContext) / 3;
        loadVideoDetail();
    }

    /**
     * Builds the screen. It keeps the display on, registers for Boolean events (update hides the
     * loading window) and starts orientation tracking. It sets up notifications and the player,
     * then inflates the pager pages in the order introduction, lessons, discussion, and wires both
     * cast layouts to one shared manager.
     */
    @Override
    public void initView() {
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //注册监听
        EventBus.getBus().register(this, Boolean.class);

        orientationListener = new OrientationEventListener(mContext) {

            @Override
            public void onOrientationChanged(int arg0) {
                // Maps the sensor angle to ActivityInfo values: 45–135° gives 8 (reverse
                // landscape) and 225–315° gives 0 (landscape), while other angles keep the last
                // value. The request changes only while already landscape, so full screen can turn
                // between the two landscape sides.
                if (arg0 > 45 && arg0 < 135) {
                    currentVideoIndex = 8;
                } else if (arg0 > 225 && arg0 < 315) {
                    currentVideoIndex = 0;

                }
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
        // The cast holds because indexDataList was just created as an ArrayList.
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
        pageViews.add(discuss2);

        // Tab titles come from arrVideoDetail; loadComments later rewrites the title of tab 2 with
        // the question count.
        pagerAdapter = new VpVideoDetailAdapter(pageViews, getResources().getStringArray(R.array.arrVideoDetail));
        // A limit of 2 keeps all three pages alive, so the views held in fields stay attached
        // while the user switches tabs.
        vpContainer.setOffscreenPageLimit(2);
        vpContainer.setAdapter(pagerAdapter);
        tlTab.setIndicatorAutoFitText(true);
        tlTab.setupWithViewPager(vpContainer);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Connects the emoji pager and its dots to commentEdit so picked emoji go into the input.
        new FaceUtil(commentEdit, mContext, viewPager, dotsLayout);
        imgCastSearchToggle = (ImageView) mediaController.findViewById(R.id.iv_screencast_search);
        imgShareDuration = mediaController.findViewById(R.id.img_share);
        castIcon = mediaController.findViewById(R.id.iv_screencast_search_land);
        screencastSearchLayout = findViewById(R.id.fl_screencast_search);
        castSearchLayout = findViewById(R.id.fl_screencast_search_land);
        screencastStatusLayout =  findViewById(R.id.fl_screencast_status);
        // The status layout receives both search panels, the player and the controller, and
        // reports rotation requests back through onLandscape and onPortrait.
        screencastStatusLayout.setOnLandChangeListener(this);
        screencastStatusLayout.setScreencastSearchLayout(screencastSearchLayout);
        screencastStatusLayout.setLandScreencastSearchLayout(castSearchLayout);
        screencastStatusLayout.setVideoView(videoview);
        screencastStatusLayout.setMediaController(mediaController);
        // One manager instance serves both search panels; onDestroy releases it after destroying
        // the panels.
        screencastManager = PolyvScreencastManager.getInstance(this);
        screencastSearchLayout.setOnScreenCastVideoFinishListener(this);
        screencastSearchLayout.setScreencastHelper(screencastManager);
        castSearchLayout.setScreencastHelper(screencastManager);
        screencastSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
        castSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
        marqueeView = findViewById(R.id.polyv_marquee_view);

    }

    /**
     * Permission-guarded entry: the annotation lets the generated dispatcher run it once both
     * storage permissions are held.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void downloadVideo3(final int position, final boolean isDownloadAll, final VideoDetailBean.VideosBean bean) {
        downloadVideo2(position, isDownloadAll, bean);
    }

    /**
     * Rationale dialog: confirm lets the dispatcher request the permissions again, and refuse
     * cancels the request.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showStoragePermissionRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext).setTitle("温馨提示")
                .setContent("开启文件存储权限，允许视频下载到本地")
                .addConfirmBtn("开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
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

    /**
     * Handles returns from exercises and settings. Back from an exercise, a paused countdown
     * resumes and changed results trigger a reload that is passed on to this screen's caller. A
     * next-video result reloads and moves on. Settings returns retry playback, or load the pending
     * download when the data switch is now on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExerciseOnlineActivity.REQUESTCODE_EXERCISE_ONLINE) {
            if (retryCount > 0 && retryCount <= 5) {
                handler.post(countdownRunnable);
            }
            if (resultCode == ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE) {
                reloadVideoDetail(false);
                Intent intent = new Intent();
                intent.putExtra("subject_id",courseTitle);
                setResult(ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE, intent);
            }
        }
        if (resultCode == ExerciseOnlineActivity.RESULTCODE_NEXT_VIDEO) {
            reloadVideoDetail(true);
        }
        if (requestCode == REQUEST_CODE_SETTING) {
            playVideo(currentPlId);

        }else if (requestCode == REQUEST_CODE_SETTING_DOWNLOAD) {

            // Loads the requested download only when the CARD_NET_SWITCH flag is stored as true.
            if (CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH")) {
                PolyvVideoVO.loadVideo(downloadPlId, onVideoLoadedListener);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes layers in order: landscape cast panel, portrait cast panel, full screen, then the
     * emoji panel, and only after that leaves. Before leaving, an incomplete lesson with 1 ms to
     * 60 s remaining is reported as changed; for example, 45 s left counts but two minutes does
     * not.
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
            // The index must be valid for videoList, and is_complete must be numeric.
            if(videoList!=null&&videoList.size()!=0){
                int state = Integer.parseInt(videoList.get(currentIndex).getIs_complete());
                if(state==0){
                    //检验是否看完，用持续时间与当前时间的差值做检验
                    long a = videoview.getDuration() - videoview.getCurrentPosition();
                    if(a>1 && a<=60000){
                        Intent intent = new Intent();
                        intent.putExtra("subject_id",courseTitle);
                        setResult(ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE, intent);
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

    @Override
    public void onLandscape() {
        changeToLandscape();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mediaController.resetControllerLayout();


    }

    /**
     * Requests the orientation the listener last recorded (0, landscape, until it sees a side). It
     * flips isFullScreen, hides the buy bar and stretches the video area to fill the parent.
     * Unbought users see a notice in place of the title.
     */
    public void changeToLandscape() {

        currentOrientation = currentVideoIndex;
        isFullScreen = !isFullScreen;
        setRequestedOrientation(currentVideoIndex);
        layoutBtn.setVisibility(View.GONE);
        if (isPurchased) {
            mediaController.changeToLandScape(currentTitle);
        } else {
            mediaController.changeToLandScape("您尚未购买该课程，只能观看预览视频");
        }
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * Forces portrait, flips isFullScreen back and restores the buy bar for unbought courses. The
     * video area returns to its 16:9 size.
     */
    public void changeToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullScreen = !isFullScreen;
        mediaController.changeToPortrait("");
        if (!isPurchased) {
            layoutBtn.setVisibility(View.VISIBLE);
        }
        // The portrait size is rebuilt from screenWidth as width and videoHeight as height.
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
    }

    /**
     * Pauses the player and danmu and reports play time for bought courses. It also logs
     * Course_length with the seconds since lastPlayPosition. A null courseName passes the
     * emptiness test as well.
     */
    @Override
    public void onPause() {
        hideLoadWindow();
        super.onPause();

        if (videoview != null) {
            videoview.pause();
            danmuFragment.pause();
            if (isPurchased) {
                reportPlayEnd(currentVid, lastDownloadTime, videoview.getCurrentPosition() / 1000, (int) (System.currentTimeMillis() / 1000 - lastDownloadTime));
            }
        }

        // For example, a lastPlayPosition 90000 ms before now logs a Course_time of 90.
        if (!"".equals(courseName)) {
            Map<String, Object> course = new HashMap<>();
            course.put("Course_id", courseId2);
            course.put("Course_name", courseName);
            long duration = (System.currentTimeMillis() - lastPlayPosition) / 1000;
            course.put("Course_time", duration);
            MobclickAgent.onEventObject(this, "Course_length", course);
        }
    }


    /**
     * Undoes initData and initView: the receiver, the event bus, the share flag and the
     * orientation listener. It removes all handler work (countdown, network recheck, download
     * messages), then releases the player, the cast panels and the cast manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // 注销监听
        EventBus.getBus().unRegister(this);
        ValueStore.remove(this, "APP_SHARE_KEY");
        orientationListener.disable();
        handler.removeCallbacksAndMessages(null);
        if (videoview != null) {
            videoview.release(true);
        }
        screencastSearchLayout.destroy();
        castSearchLayout.destroy();
        screencastManager.release();
    }

    private String lastVid = "-1";

    /**
     * bean is null here, so this path suits single and download-all requests, which read the
     * lesson from videoList rather than from the bean.
     */
    @Override
    public void onDownloadClick(final int position, final boolean isDownloadAll) {
        downloadVideo(position, isDownloadAll, null);
    }

    /**
     * Uses the same decision as the lesson's exercise button. Unfinished questions open the
     * exercise, all done opens the repeat prompt, and none gives a toast; unbought users are
     * refused first.
     */
    @Override
    public void onExerciseClick(int position) {
        final VideoDetailBean.VideosBean videosBean = videoList.get(position);
        int hasExercise = videosBean.getQuestion_num()==null?0:Integer.parseInt(videosBean.getQuestion_num());
        int completeExerciseNum = videosBean.getComplete_question();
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

    /**
     * Taps on bought courses or free lessons only show that lesson's cover; playback waits for the
     * play control.
     */
    @Override
    public void onItemClick(int position) {
        if (isPurchased || videoList.get(position).getIsfree().equals("1")) {
            playVideoAt(position, true);
        }
    }

    /**
     * A lesson already liked (liked != 0) is refused locally without a request.
     */
    @Override
    public void onLikeClick() {
        if (videoList.get(currentIndex).getLiked() == 0) {
            likeVideo(videoList.get(currentIndex).getVid());
        } else {
            ToastUtil.showWrong("您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧");
        }
    }

    /**
     * Marks that the next prepare follows a bit-rate switch, so onPrepared keeps the current
     * position.
     */
    @Override
    public void onBitRateChange() {
        bitRateChanged = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_videodetail_temp;
    }

    @Override
    public void onPortrait() {
        changeToPortrait();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Resumes a paused player and danmu and restarts the play-time clock in seconds.
     * lastPlayPosition restarts the course-time clock in milliseconds.
     */
    @Override
    public void onResume() {
        if (videoview.isPauseState()) {
            videoview.start();
            danmuFragment.resume();
            lastDownloadTime = System.currentTimeMillis() / 1000;
        }
        lastPlayPosition = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * Controller share: isPlaying selects the video-share link, then the current lesson's title,
     * image and vid are shared.
     */
    @Override
    public void onShare() {
        MobclickAgent.onEvent(this, "Share_duration");
        isPlaying = true;
        showshareWindow(currentTitle, currentImageUrl, currentVid);
    }

    /**
     * A cast of lesson p has ended. The method queues and starts p + 1 at once and tells the
     * search layout whether p + 1 is the last lesson. p + 1 must index videoList.
     */
    @Override
    public void screenCastVideoFinish(int position) {
        videoDetailListAdapter.setSelectionId(position + 1);
        isCastConnected = true;
        playVideoAt(position + 1, false);
        screencastSearchLayout.setCourseData(isPurchased, position + 1 == videoList.size() - 1, position + 1);
        screencastSearchLayout.changeScreenCastVideo();
    }

    @Override
    public void update(Event<Boolean> event) {
        hideLoadWindow();
    }


    /**
     * Index-strip tap. It centres the item by scrolling by its centre's offset from the screen
     * centre: left 700 and width 100 on a 1080 px screen scroll by 700 − 540 + 50 = 210 px. It
     * then loads that lesson's comments from page 1 and sets currentVid, but leaves currentIndex
     * unchanged.
     */
    @Override
    public void onItemClick(RecycleVideoIndexAdapter.ViewHolder vh) {
        refreshView.setLoadComplete(false);
        indexRecyclerView.smoothScrollBy(vh.itemView.getLeft() - ScreenUtil.getScreenWidth(mContext) / 2 + vh.itemView.getWidth() / 2, 0);
        indexText.setText(indexDataList.get(vh.getAdapterPosition()).getIndexStr());
        marqueeTitle.setText(videoList.get(vh.getAdapterPosition()).getTitle());
        commentStartPage = 1;
        currentVid = videoList.get(vh.getAdapterPosition()).getVid();
        loadComments(Integer.parseInt(currentVid));
    }


    /**
     * ButterKnife holder for the introduction page inflated in initView; bindCourseIntro and the
     * evaluation dialog write into these views.
     */
    public class CourseIntroHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_teacher_name)
        public TextView tvTeacherName;
        @BindView(R.id.tv_learned_num)
        public TextView tvLearnedNum;
        @BindView(R.id.tv_evaluate_num)
        public TextView tvEvaluateNum;
        @BindView(R.id.tv_course_intro)
        public TextView tvCourseIntro;
        @BindView(R.id.ll_student_rank_container)
        public LinearLayout llStudentRankContainer;
        @BindView(R.id.img_detail_share)
        public ImageView imgDetailShare;
        @BindView(R.id.itv_to_rank)
        public IconTextView itvToRank;
        @BindView(R.id.ll_video_progress_container)
        public LinearLayout llVideoProgressContainer;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_video_learned)
        public TextView tvVideoLearned;
        @BindView(R.id.tv_video_total)
        public TextView tvVideoTotal;
        @BindView(R.id.pb_video_learn)
        public ProgressBar pbVideoLearn;
        @BindView(R.id.ll_exercise_progress_container)
        public LinearLayout llExerciseProgressContainer;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_exercise_complete)
        public TextView tvExerciseComplete;
        @BindView(R.id.tv_exercise_total)
        public TextView tvExerciseTotal;
        @BindView(R.id.pb_exercise_complete)
        public ProgressBar pbExerciseComplete;
        @BindView(R.id.ll_evaluate_container)
        public LinearLayout llEvaluateContainer;
        @BindView(R.id.ll_user_evaluate_result_container)
        public LinearLayout llUserEvaluateResultContainer;
        @BindView(R.id.ll_user_evaluate_result_all_container)
        public LinearLayout llUserEvaluateResultAllContainer;
        @BindView(R.id.tv_user_evaluate_num)
        public TextView tvUserEvaluateNum;
        @BindView(R.id.ll_evaluate_result_container)
        public LinearLayout llEvaluateResultContainer;
        @BindView(R.id.ll_evaluate_all_container)
        public LinearLayout llEvaluateAllContainer;

        public CourseIntroHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * While the player is playing, switches the bit rate when connectivity changes: ziDong on
     * Wi-Fi and liuChang on mobile. It marks the switch so onPrepared keeps the position. A null
     * active network is checked again a second later, and a toast reports no connection.
     */
    public class NetWorkStateChangeReceiver extends BroadcastReceiver {
        private NetWorkStateChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // From Lollipop on, the active network decides. Older versions query Wi-Fi and
                // mobile separately in the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        if (activeNetwork.isConnected()) {
                            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                                if (videoview != null && videoview.isPlaying()) {
                                    VideoDetailActivity.setPlayerPaused(VideoDetailActivity.this, true);
                                    videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                                }
                            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if (videoview != null && videoview.isPlaying() ) {
                                    VideoDetailActivity.setPlayerPaused(VideoDetailActivity.this, true);
                                    videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                                }
                            }

                        } else {
                            ToastUtil.showWrong("\u65e0\u7f51\u7edc\u8fde\u63a5");
                        }

                    } else {
                        // the active network may not be known yet while switching, so check again shortly
                        VideoDetailActivity.getHandler(VideoDetailActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                // In the recheck only a switch to mobile data changes the bit
                                // rate; a network still missing gives the toast.
                                if (activeNetwork == null) {
                                    ToastUtil.showWrong("\u65e0\u7f51\u7edc\u8fde\u63a5");
                                }else {
                                    if (activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                                        if (videoview != null && videoview.isPlaying()) {
                                            VideoDetailActivity.setPlayerPaused(VideoDetailActivity.this, true);

                                            videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                                        }
                                    }
                                }
                            }
                        }, 1000);
                    }

                } else {
                    // When both Wi-Fi and mobile report connected, the Wi-Fi branch wins.
                    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (wifiInfo != null && wifiInfo.isConnected()) {
                        if (videoview != null && videoview.isPlaying()) {
                            VideoDetailActivity.setPlayerPaused(VideoDetailActivity.this, true);
                            videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                        }
                    } else if (mobileInfo != null && mobileInfo.isConnected()) {
                        if (videoview != null && videoview.isPlaying() ) {
                            VideoDetailActivity.setPlayerPaused(VideoDetailActivity.this, true);
                            videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                        }
                    } else {
                        ToastUtil.showWrong("\u65e0\u7f51\u7edc\u8fde\u63a5");
                    }
                }
            }
        }

    }

    /**
     * Pending seek target of a horizontal swipe, in milliseconds; 0 means no swipe is in progress.
     * Read and written through getRetryCount/setRetryCount and the step helpers.
     */
    private int seekTarget;
    /**
     * Question count of the course's overall exercise (q_num).
     */
    private int exerciseQuestionNum;
    /**
     * Star rating chosen in the course evaluation dialog, 1 to 5.
     */
    private int evaluationLevel;

    /**
     * Called by the generated permissions dispatcher once storage permission is held; runs the
     * download through downloadVideo3.
     */
    public void downloadVideos(int position, boolean isDownloadAll, VideoDetailBean.VideosBean bean) {
        downloadVideo3(position, isDownloadAll, bean);
    }

    /**
     * 重新加载视频详情
     */
    private void reloadVideoDetail(boolean playNext) {
        loadVideoDetail(playNext);
    }

    /*
     * Static accessors and forwarders used by the anonymous classes above. Setters return the
     * value they assign.
     */
    public static List<VideoDetailBean.VideosBean> getVideoBeans(VideoDetailActivity activity) {
        return activity.videoList;
    }

    public static int getCurrentVideoPosition(VideoDetailActivity activity) {
        return activity.currentIndex;
    }

    public static int setCurrentVideoPosition(VideoDetailActivity activity, int position) {
        activity.currentIndex = position;
        return position;
    }

    public static VideoDetailListAdapter getListAdapter(VideoDetailActivity activity) {
        return activity.videoDetailListAdapter;
    }

    /**
     * Decreases the wait-for-next-video countdown by one and returns the new value.
     */
    public static int decreaseRetryCount(VideoDetailActivity activity) {
        return --activity.retryCount;
    }

    /**
     * Returns seekTarget, the swipe seek target, not the next-video countdown in retryCount.
     */
    public static int getRetryCount(VideoDetailActivity activity) {
        return activity.seekTarget;
    }

    public static int setRetryCount(VideoDetailActivity activity, int value) {
        activity.seekTarget = value;
        return value;
    }

    public static int increaseRetryCount(VideoDetailActivity activity, int delta) {
        return activity.seekTarget += delta;
    }

    public static int decreaseRetryCount(VideoDetailActivity activity, int delta) {
        return activity.seekTarget -= delta;
    }

    /**
     * Returns videoId2, the lesson vid from the launching intent that loadVideoDetail makes
     * current.
     */
    public static String getTargetVid(VideoDetailActivity activity) {
        return activity.videoId2;
    }

    /**
     * Writes shareTitle, the field that getCourseTitle and getShareTitle return.
     */
    public static String setCourseTitle(VideoDetailActivity activity, String title) {
        activity.shareTitle = title;
        return title;
    }

    /**
     * Returns courseTitle, the 'subject_id' extra passed back in results.
     */
    public static String getVideoTitle(VideoDetailActivity activity) {
        return activity.courseTitle;
    }

    public static String getVideoName(VideoDetailActivity activity) {
        return activity.currentTitle;
    }

    public static String setVideoName(VideoDetailActivity activity, String name) {
        activity.currentTitle = name;
        return name;
    }

    public static String setCurrentImageUrl(VideoDetailActivity activity, String url) {
        activity.currentImageUrl = url;
        return url;
    }

    /**
     * Writes lastPlayPosition, the millisecond course-time clock read in onPause.
     */
    public static long setLastPlayTime(VideoDetailActivity activity, long time) {
        activity.lastPlayPosition = time;
        return time;
    }

    /**
     * The in-cart flag is the one the add-to-cart button reads through isDownloadAllFlag.
     */
    public static boolean setInCart(VideoDetailActivity activity, boolean inCart) {
        activity.downloadAllFlag = inCart;
        return inCart;
    }

    public static boolean setSearchPending(VideoDetailActivity activity, boolean value) {
        activity.isWaitingForSearch = value;
        return value;
    }

    /**
     * Id of the course's overall exercise.
     */
    public static String getExerciseId(VideoDetailActivity activity) {
        return activity.pendingVideoId;
    }

    public static String setExerciseId(VideoDetailActivity activity, String id) {
        activity.pendingVideoId = id;
        return id;
    }

    public static int getExerciseQuestionNum(VideoDetailActivity activity) {
        return activity.exerciseQuestionNum;
    }

    public static int setExerciseQuestionNum(VideoDetailActivity activity, int num) {
        activity.exerciseQuestionNum = num;
        return num;
    }

    /**
     * Done count of the course's overall exercise (doX).
     */
    public static int getExerciseDoneNum(VideoDetailActivity activity) {
        return activity.selectedIndex2;
    }

    public static int setExerciseDoneNum(VideoDetailActivity activity, int num) {
        activity.selectedIndex2 = num;
        return num;
    }

    public static void showExerciseReport(VideoDetailActivity activity, String exerciseId) {
        activity.showRepeatExerciseDialog(exerciseId);
    }

    public static void updateCourseIntro(VideoDetailActivity activity, VideoDetailBean bean, int isBuy) {
        activity.bindCourseIntro(bean, isBuy);
    }

    public static int getEvaluationLevel(VideoDetailActivity activity) {
        return activity.evaluationLevel;
    }

    public static int setEvaluationLevel(VideoDetailActivity activity, int level) {
        activity.evaluationLevel = level;
        return level;
    }

    public static void openEvaluate(VideoDetailActivity activity) {
        activity.showEvaluateDialog();
    }

    /**
     * Returns dialog, the repeat-exercise prompt, whose buttons dismiss it through this accessor.
     */
    public static AlertDialog getLoginDialog(VideoDetailActivity activity) {
        return activity.dialog;
    }

    public static void onDownloadFileReady(VideoDetailActivity activity, File file) {
        activity.showPdfShareDialog(file);
    }

    /**
     * Index of the video whose download was requested last.
     */
    public static int getSelectedIndex(VideoDetailActivity activity) {
        return activity.downloadPosition;
    }

    /**
     * pl_id of the video whose download was requested last.
     */
    public static String getVid3(VideoDetailActivity activity) {
        return activity.downloadPlId;
    }

    public static void handleDownloadStatus(VideoDetailActivity activity, PolyvDownloader downloader, VideoDownloadInfo info, int vid) {
        activity.bindDownloadListener(downloader, info, vid);
    }

    /**
     * Forwards to the permission-checked downloadVideo, not to playback.
     */
    public static void playSelectedVideo(VideoDetailActivity activity, int position, boolean isDownloadAll, VideoDetailBean.VideosBean bean) {
        activity.downloadVideo(position, isDownloadAll, bean);
    }

    /**
     * Current video's vid.
     */
    public static String getVideoId2(VideoDetailActivity activity) {
        return activity.currentVid;
    }

    /**
     * Course cover image, used as the share picture.
     */
    public static String getVid2(VideoDetailActivity activity) {
        return activity.picUrl;
    }

    public static void shareVideo2(VideoDetailActivity activity, String title, String picUrl, String id) {
        activity.showshareWindow(title, picUrl, id);
    }

    /**
     * True while a share of a single video is prepared (video share link), false for a course
     * share.
     */
    public static boolean isLoading(VideoDetailActivity activity) {
        return activity.isPlaying;
    }

    public static boolean setLoading(VideoDetailActivity activity, boolean value) {
        activity.isPlaying = value;
        return value;
    }

    /**
     * Threshold, in pixels, of a root-view height change taken as the keyboard opening or closing.
     */
    public static int getLastPlayPos(VideoDetailActivity activity) {
        return activity.commentEditCount;
    }

    /**
     * Whether the soft keyboard is up.
     */
    public static boolean isBottomVisible(VideoDetailActivity activity) {
        return activity.isBottomVisible;
    }

    public static boolean setBottomVisible(VideoDetailActivity activity, boolean visible) {
        activity.isBottomVisible = visible;
        return visible;
    }

    /**
     * Whether the emoji panel is to be shown once the keyboard has closed.
     */
    public static boolean isReplayShown(VideoDetailActivity activity) {
        return activity.isEmojiShown;
    }

    public static boolean setReplayShown(VideoDetailActivity activity, boolean shown) {
        activity.isEmojiShown = shown;
        return shown;
    }

    /**
     * The emoji panel.
     */
    public static LinearLayout getVideoActionLayout(VideoDetailActivity activity) {
        return activity.faceContainer;
    }

    public static EditText getEditText(VideoDetailActivity activity) {
        return activity.commentEdit;
    }

    /**
     * The send-comment control.
     */
    public static TextView getCourseNameView(VideoDetailActivity activity) {
        return activity.sendCommentText;
    }

    public static LinearLayout getPageIndicator(VideoDetailActivity activity) {
        return activity.dotsLayout;
    }

    /**
     * Forwards to submitComment; the send handler calls it after checking the length.
     */
    public static void showContent(VideoDetailActivity activity, String content) {
        activity.submitComment(content);
    }

    /**
     * The cast toggle icon; its selected state mirrors the portrait cast search layout.
     */
    public static ImageView getDownloadImage(VideoDetailActivity activity) {
        return activity.imgCastSearchToggle;
    }

    public static PolyvScreencastSearchLayout getSearchLayout(VideoDetailActivity activity) {
        return activity.screencastSearchLayout;
    }

    public static PolyvScreencastSearchLayout getCastSearchLayout(VideoDetailActivity activity) {
        return activity.castSearchLayout;
    }

    /**
     * Marks that the next prepare follows a bit-rate switch, so the saved position is not
     * restored; onPrepared clears it.
     */
    public static boolean setPlayerPaused(VideoDetailActivity activity, boolean value) {
        activity.bitRateChanged = value;
        return value;
    }

    /**
     * True once playback has been handed to a cast device.
     */
    public static boolean isFullscreen(VideoDetailActivity activity) {
        return activity.isCastConnected;
    }

    /**
     * Same forward as reportPlayRecord: position is the start time in seconds and endTime the
     * playback position in seconds.
     */
    public static void recordPlayProgress(VideoDetailActivity activity, String vid, long position, int endTime, int playLength) {
        activity.reportPlayEnd(vid, position, endTime, playLength);
    }

    /**
     * Comment page counter of the question list.
     */
    public static int getCurrentTitleIndex(VideoDetailActivity activity) {
        return activity.commentStartPage;
    }

    public static int setQuestionPage(VideoDetailActivity activity, int page) {
        activity.commentStartPage = page;
        return page;
    }

    public static int advanceQuestionPage(VideoDetailActivity activity, int count) {
        return activity.commentStartPage += count;
    }

    /**
     * Forwards to loadComments, which reloads both lists and clears the question list when the
     * page counter is 1.
     */
    public static void loadCommentsFor(VideoDetailActivity activity, int vid) {
        activity.loadComments(vid);
    }

    public static List<VideoCommentBeanNew.DataBean> getNormalDiscussList(VideoDetailActivity activity) {
        return activity.normalCommentList;
    }

    /**
     * The question list of the discussion page.
     */
    public static ListView getVideoListView(VideoDetailActivity activity) {
        return activity.listView;
    }

}
