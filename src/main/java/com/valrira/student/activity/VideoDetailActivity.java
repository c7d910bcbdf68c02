package com.valrira.student.activity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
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
import com.valrira.student.model.CJKTVideo;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.cast.PolyvScreencastManager;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MarqueeTextView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.polyv.marquee.PLVMarqueeView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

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
     * Fixed at two entries; callers reach it through getTimestampArray and share this same array.
     */
    private long[] timestampArray = new long[2];
    private int cartStatus = 0;

    private boolean isFullScreen = false;

    /**
     * Holder for the chapter-list page; the given view must contain every bound id, or ButterKnife
     * binding fails.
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

        public VideoListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public CourseIntroHolder courseIntroHolder;
    public VideoListHolder videoListHolder;

    @BindView(com.valrira.student.R.id.polyv_player_media_controller)
    public MediaController mediaController;
    @BindView(com.valrira.student.R.id.videoview)
    public PolyvVideoView videoview;
    @BindView(com.valrira.student.R.id.layout_change)
    public LinearLayout layoutChange;
    @BindView(com.valrira.student.R.id.layout_video)
    public RelativeLayout layoutVideo;
    @BindView(com.valrira.student.R.id.image_share)
    public ImageView imgShare;
    @BindView(com.valrira.student.R.id.img_screencast_search)
    public ImageView imgScreencastSearch;

    @BindView(com.valrira.student.R.id.layout_btn)
    public LinearLayout layoutBtn;

    @BindView(com.valrira.student.R.id.iv_back)
    public ImageView ivBack;
    @BindView(com.valrira.student.R.id.tl_tab)
    public TabLayout tlTab;
    @BindView(com.valrira.student.R.id.tv_price)
    public TextView tvPrice;

    @BindView(com.valrira.student.R.id.tv_cjb_old_price)
    public TextView tvCjbOldPrice;
    @BindView(com.valrira.student.R.id.tv_cjb_old_price_line)
    public TextView tvCjbOldPriceLine;

    @BindView(com.valrira.student.R.id.tv_value)
    public TextView tvValue;
    @BindView(com.valrira.student.R.id.tv_type)
    public TextView tvType;
    @BindView(com.valrira.student.R.id.layout_progress)
    public LinearLayout layoutProgress;
    @BindView(com.valrira.student.R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(com.valrira.student.R.id.btn_addcart)
    public Button btnAddcart;
    @BindView(com.valrira.student.R.id.ll_rootview)
    public RelativeLayout rootView;
    @BindView(com.valrira.student.R.id.ll_video_container)
    public LinearLayout llVideoContainer;
    @BindView(com.valrira.student.R.id.ll_no_video)
    public LinearLayout llNoVideo;
    @BindView(com.valrira.student.R.id.tv_waite_time)
    public TextView tvWaiteTime;
    @BindView(com.valrira.student.R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(com.valrira.student.R.id.tv_play)
    public TextView tvPlay;
    @BindView(com.valrira.student.R.id.ll_share)
    public LinearLayout llShare;
    @BindView(com.valrira.student.R.id.rl_next_video)
    public RelativeLayout rlNextVideo;
    @BindView(com.valrira.student.R.id.fl_to_buy_container)
    public FrameLayout flToBuyContainer;

    @BindView(com.valrira.student.R.id.vp_container)
    public ViewPager vpContainer;
    @BindView(com.valrira.student.R.id.ll_do_exercise)
    public LinearLayout llDoExercise;
    @BindView(com.valrira.student.R.id.ll_replay)
    public LinearLayout llReplay;
    private static final String DOWNLOAD_PROGRESS_KEY = "download_progress";
    private static final int WHAT_DOWNLOAD_FINISHED = 2;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private RecyclerView indexRecyclerView;
    private LinearLayoutManager layoutManager;
    private RecycleVideoIndexAdapter indexAdapter;
    private VideoDetailListAdapter videoDetailListAdapter;

    private String courseTitle;

    private int courseId;
    private ListView listView;
    private EditText commentEdit;
    private TextView sendCommentText;
    private IconTextView emojiToggleIcon;
    private TextView indexText;
    private FrameLayout flPlayerContainer;
    private LinearLayout commentContainer;
    private LinearLayout faceContainer;
    private ViewPager emojiViewPager;
    private OrientationEventListener orientationListener;
    private LinearLayout bottomBar;
    private int commentCount = 0;
    private boolean isPurchased = false; //是否已购买

    /**
     * All download notifications share this one id, so only one is shown at a time.
     */
    private int notificationId = 291;

    private int videoLayoutHeight;
    private int screenWidth;
    private int screenHeight;
    private float density;

    private static final String TIP_TEXT = "悄悄告诉你，跟着超级课堂学知识，是提升成绩的秘密武器哦~";
    //点击的存在缓存视频的position
    private int cachePosition = -1;
    /**
     * Kept as a string; "-1" is the value before any vid is stored.
     */
    private String currVid = "-1";
    private boolean hasLiked = false;
    private RelativeLayout hotDiscussLine;
    private MyListView hotDiscussList;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;
    private boolean autoPlay = false;
    private TextView commentsNumText;
    private MarqueeTextView marqueeTitle;
    private PLVMarqueeView marqueeView;
    private PolyvPlayerDanmuFragment danmuFragment;
    private XRefreshView refreshView;
    private static final String VIDEO_WEB_URL = "http://mobile.school.example/#video?cid=";
    private static final String SHARE_URL_PREFIX = "https://activity.school.example/videoshare/#/?id=";
    private String shareTitle;

    private static final int CODE_SEEK_FORWARD = 38;
    private static final int CODE_SEEK_BACK = 39;

    private static final int WHAT_PLAY_POSTION = 1;

    private String downloadPath;
    private static final int WHAT_DOWNLOAD_FAILED = 3;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PLAY_POSTION:
                    // 下载进度通知
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // Guarded so a zero total gives 0% rather than dividing by zero; for example
                    // 512 of 2048 bytes gives 25.
                    long percent = total != 0 ? current * 100 / total : 0;
                    msg.getData().getInt("vid");
                    String title = msg.getData().getString("title");
                    RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                    mRemoteViews.setTextViewText(R.id.tv_title, title);
                    mRemoteViews.setTextViewText(R.id.tv_percent, percent + "%");
                    mRemoteViews.setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    getNotificationBuilder(VideoDetailActivity.this).setCustomContentView(mRemoteViews)
                            .setSmallIcon(R.mipmap.icon)
                            .setTicker("正在下载")
                            .setContentIntent(getDownloadPendingIntent(VideoDetailActivity.this))
                            .setAutoCancel(true);
                    // Progress, success and failure all post under the same notification id, so
                    // each update replaces the one before. The builder configured above must be
                    // the one built here.
                    getNotificationManager(VideoDetailActivity.this).notify(getNotificationId(VideoDetailActivity.this), getNotificationBuilder(VideoDetailActivity.this).build());
                    break;
                case WHAT_DOWNLOAD_FINISHED:
                    // msg.obj must be a JSON string that Gson can map to VideoDownloadInfo; any
                    // other object type fails the cast.
                    VideoDownloadInfo infoQ = new Gson().fromJson((String) msg.obj, VideoDownloadInfo.class);
                    long total2 = msg.getData().getLong("total");
                    // The percent is stored before the row leaves the downloading table, so the
                    // finished record carries the final total.
                    getDbManager(VideoDetailActivity.this).updatePercent(infoQ, total2);
                    getDbManager(VideoDetailActivity.this).deleteDownloadingFile(infoQ.getVid());
                    // This check stops a second finished message for the same vid from adding a
                    // duplicate row.
                    if (!getDbManager(VideoDetailActivity.this).isAddDownloadfinish(infoQ.getVid())) {
                        //如果下载完成的文件表中没有添加过
                        getDbManager(VideoDetailActivity.this).addDownloadfinishFile(infoQ);
                    }
                    // During a download-all run each finished video stays silent here, so the
                    // shared notification is not overwritten once per item.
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
                    // Called on every finished download, including download-all, so the list shows
                    // the new state.
                    getListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    break;
                case WHAT_DOWNLOAD_FAILED:
                    RemoteViews mRemoteViews3 = new RemoteViews(getPackageName(), R.layout.notification_layout);
                    mRemoteViews3.setTextViewText(R.id.tv_title, "视频下载失败");
                    mRemoteViews3.setTextViewText(R.id.tv_percent, "0%");
                    // The bar is reset to 0 of 100 so no stale progress remains from an earlier
                    // progress message.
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
    private List<VideoDetailBean.VideosBean> videoList;
    private List<VideoCommentBeanNew.DataBean> normalCommentList;
    private List<VideoCommentBeanNew.DataBean> hotCommentList;
    private List<View> pageViews;

    private int lastIndex;
    private boolean isPlaying;
    private String videoId;
    private int currentIndex;

    private int currentBitrate;
    private int videoDuration;
    private String courseId2;
    private String courseName;
    private String currentPlId;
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
    /**
     * Number of hot comments shown.
     */
    private int hotShowCount = 3;
    /**
     * Pages are counted from 1, with pageSize items each.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    public InputMethodManager inputMethodManager = null;
    private boolean isKeyboardShown = false;
    private boolean isEmojiShown = false;
    private boolean isScreencasting = false;
    private ImageView ivShareCover;
    private ImageView imgCastSearchToggle;
    private ImageView imgCastClose;

    private PolyvScreencastStatusLayout screencastStatusLayout;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private PolyvScreencastSearchLayout castSearchLayout;
    private PolyvScreencastManager screencastManager;
    private NetWorkStateChangeReceiver networkReceiver;

    private long lastPlayPosition;
    private int lastPosition;

    private DBManager dbManager;
    private long lastDownloadTime;
    private boolean downloadAll = false;
    private String shareUrl;

    private AlertDialog confirmDialog;
    private AlertDialog downloadDialog;
    private AlertDialog dialog;

    private PendingIntent pendingIntent;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Notification notification;

    /**
     * Drives the wait before the next video. The count is read after each decrease. While it is 0
     * or more, the text is refreshed and the runnable reposts itself one second later. Once it
     * drops below zero, it stops reposting and either moves on or ends.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            decreaseRetryCount(VideoDetailActivity.this);
            if (getRetryCount(VideoDetailActivity.this) >= 0) {
                String waiteTime = String.format(getString(R.string.wait_for_next_video), getRetryCount(VideoDetailActivity.this));
                SpannableString tSpan = new SpannableString(waiteTime);
                // Colours the first two characters, so the formatted text must be at least two
                // characters long or setSpan throws.
                tSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, com.valrira.student.R.color.font_blue)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvWaiteTime.setText(tSpan);
                handler.postDelayed(this, 1000);
            } else {
                // On the last item nothing is played and the runnable is not reposted, so the
                // countdown simply ends. videoList must be set before this runs.
                if (currentIndex < videoList.size() - 1) {
                    // The list selection moves before playback switches, so the highlighted row
                    // matches the new index.
                    videoDetailListAdapter.setSelectionId(currentIndex + 1);
                    playVideoAt(VideoDetailActivity.this, currentIndex + 1, false);
                }
                //如果当前课节是最后一节,自然终止
            }
        }
    };

    /**
     * Runs when video metadata is loaded for a download request. A null video is ignored. Nothing
     * happens for a vid already in the finished table.
     */
    public Video.OnVideoLoaded videoLoadedListener = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(final Video video) {
            if (video == null) {
                return;
            }
            // One CJKTVideo per definition name, holding only the title; its size is what
            // download-all uses as the bitrate.
            String[] bitRateNameArray = BitRateEnum.getBitRateNameArray(video.getDfNum());
            List<CJKTVideo> bitrateList = new ArrayList<>();
            for (int i = 0; i < bitRateNameArray.length; i++) {
                CJKTVideo cjktVideo = new CJKTVideo();
                cjktVideo.title = bitRateNameArray[i];
                bitrateList.add(cjktVideo);
            }
            String vid = video.getVid();
            if (!getDbManager(VideoDetailActivity.this).isAddDownloadfinish(vid)) {
                if (getDbManager(VideoDetailActivity.this).isAddDownloading(vid)) {
                    VideoDownloadInfo downloadingFile = getDbManager(VideoDetailActivity.this).getDownloadingFile(vid);
                    // Looks up the downloader by the vid and bitrate stored with the pending
                    // record, not by a new choice.
                    PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloadingFile.getVid(),
                            downloadingFile.getBitrate());
                    // 正在下载的视频再次点击则暂停
                    if (polyvDownloader != null && getDbManager(VideoDetailActivity.this) != null
                            && polyvDownloader.isDownloading() && !isDownloadingAll(VideoDetailActivity.this)) {
                        // A single tap on a running download pauses it; during download-all it is
                        // resumed instead, so the batch is not interrupted.
                        polyvDownloader.stop();
                        getListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    } else {
                        // A stopped or missing downloader restarts with the bitrate stored for it,
                        // so a resumed file keeps its original definition.
                        startDownload(VideoDetailActivity.this, video, downloadingFile.getBitrate());
                    }
                } else if (isDownloadingAll(VideoDetailActivity.this)) {
                    // Download-all passes the number of definitions as the bitrate; for example,
                    // three names give bitrate 3.
                    startDownload(VideoDetailActivity.this, video, bitrateList.size());
                } else {
                    // Only a fresh single download asks the user to pick a definition.
                    chooseBitrate(VideoDetailActivity.this, video, bitrateList);
                }
            }
        }
    };

    /**
     * Static accessors and setters that expose private fields and methods of a given activity
     * instance. The setters return the value just assigned.
     */
    public static List getVideoList(VideoDetailActivity activity) {
        // The live list is returned, not a copy, so changes by the caller change the activity's
        // data.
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
        activity.switchVideo(index, isWaitToPlay);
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

    public static void reportPlayRecord(VideoDetailActivity activity, String vid, long position, int endTime, int playLength) {
        activity.savePlayRecord(vid, position, endTime, playLength);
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
        // Returns the count after adding; a negative delta lowers it.
        return activity.commentCount += delta;
    }

    public static String getShareImage(VideoDetailActivity activity) {
        return activity.shareImage;
    }

    public static int getPlayPosition(VideoDetailActivity activity) {
        return activity.playPosition;
    }

    public static int subtractCommentCount(VideoDetailActivity activity, int delta) {
        // Returns the count after subtracting.
        return activity.commentCount -= delta;
    }

    public static int getCourseId(VideoDetailActivity activity) {
        return activity.courseId;
    }

    public static boolean getKeyboardShown(VideoDetailActivity activity) {
        return activity.isKeyboardShown;
    }

    public static long[] getTimestampArray(VideoDetailActivity activity) {
        // The live two-element array is returned, so writes through it change this activity's
        // state.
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
        activity.setupDownloader(downloader, info, bitrate);
    }

    public static boolean getEmojiShown(VideoDetailActivity activity) {
        return activity.isEmojiShown;
    }

    /**
     * Thin forwarder; position and the download-all flag pass unchanged to downloadItem.
     */
    public static void requestDownload(VideoDetailActivity activity, int position, boolean isDownloadAll, VideoDetailBean.VideosBean bean) {
        activity.downloadItem(position, isDownloadAll, bean);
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
        activity.processFile(file);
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

}
