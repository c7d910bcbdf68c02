/*
 * Runs a live course screen: it fetches the course and its videos, orders the dated videos by
 * start time and uses handler messages to start each one when its slot opens, seeking into a slot
 * that is already running. Playback first passes a network check, which may ask before using
 * mobile data, and a connectivity receiver swaps the bit rate while a video plays. A web socket
 * receives chat pushes, which the handler turns into rows of a paged discussion list, while
 * sending goes over HTTP. Likes, booking and share-to-unlock call the API, and watched progress is
 * reported on completion or when the screen is destroyed.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.LiveCourseCenterListAdapter;
import com.valrira.student.adapter.RecycleLiveDiscussAdapter;
import com.valrira.student.adapter.VpLiveCourseAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ServiceUtils;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.TabLayoutUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.IconTextView;
import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LiveCourseCenterBean;
import com.obvimex.libhttp.model.LiveDiscussBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;
import com.umeng.socialize.UMShareAPI;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 直播课堂
 */
public class LiveCourseCenterActivity extends BaseActivity implements EventObserver<Boolean>, MediaController.OnBitRateChangeListener, MediaController.OnShareListener {

    public static final String TAG = "LiveCourseCenterActivity";

    private static final int requestCodeSetting = 0x26;//跳转到setting的requestCode
    public static final String ADDRESS = "ws://chat.example:58282";//聊天室webgsocket地址
    public static final int MESSAGE_RECEIVE_FLAG = 1;//服务器推送消息
    public static final int RECONNECTED = 0;//重新连接
    public static final int TIME_SCH_FLAG = 3;//时间调度
    /**
     * Number of discussion rows asked for per request in loadDiscussList; the page counter itself
     * starts at 1.
     */
    public static final int PAGE_SIZE = 50;

    @BindView(R.id.ll_rootview)
    public LinearLayout rootView;
    @BindView(R.id.layout_video)
    public RelativeLayout layoutVideo;
    @BindView(R.id.ivv_video)
    public PolyvVideoView ivvVideo;
    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;
    @BindView(R.id.itv_like_icon)
    public IconTextView itvLikeIcon;
    @BindView(R.id.tv_like_num)
    public TextView tvLikeNum;
    @BindView(R.id.tv_like_add)
    public TextView tvLikeAdd;
    @BindView(R.id.tv_live_time)
    public TextView tvLiveTime;
    @BindView(R.id.layout_change)
    public LinearLayout layoutChange; // 视频亮音布局
    @BindView(R.id.tv_value)
    public TextView tvValue; // 视频亮度、音量值
    @BindView(R.id.tv_type)
    public TextView tvType; // 视频亮度、音量
    @BindView(R.id.layout_progress)
    public LinearLayout layoutProgress; // 加载布局
    @BindView(R.id.progressBar)
    public ProgressBar progressBar; // 加载进度条
    @BindView(R.id.iv_video_liked)
    public ImageView ivVideoLiked;
    @BindView(R.id.itv_share_icon)
    public IconTextView itvShareIcon;
    @BindView(R.id.tv_share_num)
    public TextView tvShareNum;
    @BindView(R.id.tl_tab)
    public TabLayout tlTab;
    @BindView(R.id.vp_container)
    public ViewPager vpContainer;
    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;
    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(R.id.tv_order)
    public TextView tvOrder;
    @BindView(R.id.et_discuss)
    public EditText etDiscuss;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.rl_like)
    public RelativeLayout likeContainer;
    @BindView(R.id.rl_share)
    public RelativeLayout shareContainer;
    @BindView(R.id.fl_like_container)
    public FrameLayout flLikeContainer;
    @BindView(R.id.fl_unlock_container)
    public FrameLayout unlockContainer;
    @BindView(R.id.iv_unlock_back)
    public ImageView ivUnlockBack;
    @BindView(R.id.iv_unlock)
    public ImageView ivUnlock;
    @BindView(R.id.image_logo)
    public ImageView imageLogo;


    /**
     * Created in initView and handed to the media controller; selectVideoByNetwork gives it the
     * same vid as the player, and the player's buffering and completion callbacks pause and resume
     * it.
     */
    private PolyvPlayerDanmuFragment danmuFragment;
    private TextView titleTextView;
    private TextView introTextView;
    private ListView courseListView;
    private RecyclerView discussRecyclerView;
    /**
     * The three pager pages in tab order: introduction, video list, discussion. onPageSelected
     * depends on the discussion page sitting at index 2.
     */
    private List<View> pageViews;
    private LiveCourseCenterListAdapter courseListAdapter;
    private RecycleLiveDiscussAdapter discussAdapter;
    private LinearLayoutManager layoutManager;
    private float aspectRatio;//视频长宽比
    /**
     * Last landscape direction the orientation listener saw, either landscape or reverse
     * landscape. Until a matching rotation is reported it keeps the int default 0, which is
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
     */
    private int screenOrientation;
    /**
     * Videos of the course in server order; playOrder, currentIndex and the handler's arg1 all
     * hold indexes into this list, so it must not be reordered.
     */
    private List<LiveCourseCenterBean.VideoBean> videoList;
    private List<LiveDiscussBean> discussList;
    /**
     * Indexes into videoList of each video that has a live_time, sorted by start time; nextIndex
     * walks this list as videos complete. Videos without a live_time are never added.
     */
    private List<Integer> playOrder;
    /**
     * Player id of the video to load, set by the TIME_SCH_FLAG message just before
     * selectVideoByNetwork reads it.
     */
    private String playVid = "";
    private NetWorkStateChangeReceiver networkReceiver;
    private TokenStore tokenStore;
    /**
     * One third of the screen height; the root layout's bottom moving by more than this is read as
     * the soft keyboard opening or closing.
     */
    private int keyboardThreshold;
    private int videoHeight;
    private int screenWidth;
    private int screenHeight;
    /**
     * Flipped rather than set by changeToLandscape and changeToPortrait, so the two must be called
     * alternately to stay in step with the layout.
     */
    private boolean fullScreen = false;
    private VpLiveCourseAdapter pagerAdapter;
    private OrientationEventListener orientationListener;
    /**
     * Orientation last requested for full screen; compared with screenOrientation so the listener
     * re-requests only when the direction really changes.
     */
    private int orientationMode;
    /**
     * Set when a chat message arrives while autoScroll is off, so the list jumps to the newest row
     * once the keyboard closes.
     */
    private boolean scrollPending = false;
    /**
     * False while the keyboard is open; incoming chat messages then do not move the list.
     */
    private boolean autoScroll = true;
    private String courseId = "";
    private String vid = "";
    /**
     * videoList index of the video the last TIME_SCH_FLAG message started; onCompletion resets
     * that video's status to 0.
     */
    private int currentIndex;
    /**
     * Position in playOrder, starting at 0; onCompletion advances it, and once it equals
     * playOrder.size() the series is treated as finished and booking is refused.
     */
    private int nextIndex;
    /**
     * True from completion until the next prepare; while set, returning from settings or resuming
     * does not retry playback.
     */
    private boolean videoEnded = false;
    /**
     * True when the request time falls inside some video's slot; the next TIME_SCH_FLAG message
     * consumes it to seek into the slot instead of starting at 0.
     */
    private boolean inLiveWindow = false;
    /**
     * Milliseconds to seek to once the player is prepared; set per start by the handler.
     */
    private long seekPosition;
    /**
     * Server id of the current video, used for the chat room, discussion list, likes and chat
     * posts. -1 means not known yet; 0 means the bean carried no vid.
     */
    private int videoId = -1;
    private WebSocketClient webSocketClient;
    /**
     * Chat connection id from the socket's init message; empty until then, so joinLiveRoom is only
     * called once both this and videoId are known.
     */
    private String clientId = "";
    /**
     * Discussion page being loaded, from 1; an empty or failed load steps it back so the same page
     * is asked for again.
     */
    private int page = 1;
    /**
     * True when no discussion request is in flight: the scroll listener clears it before asking
     * for the next page and every response sets it again. It starts false, so no paging happens
     * before the first list arrives.
     */
    private boolean loadingMore = false;
    /**
     * Like count of the shown video parsed from its bean; an empty value counts as 0.
     */
    private int likeNum;
    /**
     * Whether the course is booked; decides whether a tvOrder tap calls book or cancel.
     */
    private boolean booked = false;
    /**
     * Built on the first mobile-data prompt and kept, so later calls only show it again.
     */
    private AlertDialog mobileDataDialog;
    /**
     * The bean's lid for the current video, sent with progress and share reports.
     */
    private int liveId = -1;
    /**
     * 1-based position in videoList passed in the intent, read only when no video has a live_time.
     */
    private String disorder = "";
    /**
     * False after the user cancels the mobile-data prompt; onResume then runs selectVideoByNetwork
     * again.
     */
    private boolean canAutoPlay = true;
    /**
     * Wall-clock ms when playback first waited on the mobile-data choice, 0 when not waiting;
     * onPrepared adds the waited time to the seek so a live slot is joined where it stands now.
     */
    private long mobileDataStartTime;
    /**
     * Set when completion has reported progress, so onDestroy does not report a second time;
     * cleared on each prepare.
     */
    private boolean progressReported = false;
    /**
     * Marks that the next prepare comes from a bit rate switch, so onPrepared keeps the current
     * position instead of seeking.
     */
    private boolean bitRateChanged = false;
    /**
     * Start position in seconds of the current play, -1 until a prepare sets it; a progress report
     * needs both this and durationSeconds to be set.
     */
    private int watchedSeconds = -1;
    /**
     * Second value of the progress report: the video length on completion, or the current position
     * in onDestroy.
     */
    private int durationSeconds = -1;
    private AlertDialog shareDialog;
    private int shareNum;
    /**
     * Image that every share target sends, decoded once in initView.
     */
    private Bitmap sharePic;
    /**
     * Uptime in ms of the last two taps on the video, oldest first, used to tell a double tap from
     * a single one.
     */
    private long[] clickTimes = new long[2];
    /**
     * Last volume set by the right-side swipe gestures, kept within 0..100.
     */
    private int volume;


    /**
     * Built on the main thread, so it runs chat pushes from the socket thread, reconnects and
     * timed video starts where views may be touched. Returning false only lets the Handler's own
     * empty handleMessage run afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_RECEIVE_FLAG:
                    // msg.obj is the raw text the socket received; text that is not JSON, or lacks
                    // type, ends in the catch below and is dropped.
                    String message = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String type = jsonObject.getString("type");
                        // init carries this connection's client_id: the id is posted to the server
                        // and the room is joined if a video is already known. When the course
                        // details arrive later, loadCourseDetail joins instead.
                        if (type.equals("init")) {
                            clientId = jsonObject.getString("client_id");
                            mAPIService.postClientInfo(clientId).enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                                }

                                @Override
                                public void onError(int errCode, String msg) {
                                    ToastUtil.showFail(msg);
                                }
                            });
                            if(videoId!=-1){
                                joinLiveRoom();
                            }
                        } else if (type.equals("msg")) {
                            JSONObject tempJson = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            LiveDiscussBean discussBean = gson.fromJson(tempJson.toString(), LiveDiscussBean.class);
                            discussList.add(discussBean);
                            discussAdapter.addOneDataLast(discussBean);

                            layoutManager.findLastVisibleItemPosition();
                            layoutManager.findLastCompletelyVisibleItemPosition();
                            // Marked first so that, with the keyboard open and autoScroll off, the
                            // new row is scrolled to once the keyboard closes.
                            scrollPending = true;
                            if (autoScroll) {
                                scrollPending = false;
                                discussRecyclerView.scrollToPosition(discussAdapter.getData().size() - 1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted by onClose after 3000 ms: a new client object is built and then
                // connected.
                case RECONNECTED:
                    connectChatSocket();
                    connectWebSocket();
                    break;
                // Starts the video at videoList index arg1, either when its slot opens or at once
                // when the slot is already running.
                case TIME_SCH_FLAG:
                    currentIndex = msg.arg1;
                    LiveCourseCenterBean.VideoBean videoBean1 = videoList.get(currentIndex);
                    // Status 2 is set on start and reset to 0 on completion; the list page is
                    // redrawn from these values by upData.
                    videoBean1.setStatus(2);

                    //视频播放设置
                    if (!inLiveWindow) {
                        seekPosition = 0;
                    } else {
                        inLiveWindow = false;
                        // Joins the slot where it now stands. Request time and live_time are in
                        // the same seconds, so e.g. 1000 - 940 = 60 s becomes a 60000 ms seek.
                        seekPosition = (tokenStore.getRequestTime() - Long.parseLong(videoBean1.getLive_time())) * 1000;
                    }
                    // Clears the wait mark so a mobile-data delay from an earlier start is not
                    // added to this one.
                    mobileDataStartTime = 0;
                    courseListAdapter.upData(videoList);
                    playVid = videoBean1.getPl_id();
                    // Loading only happens through the network check; on mobile data with the
                    // switch off it waits for the prompt.
                    selectVideoByNetwork();
                    // Undoes the hideAfterLiving(true) made when the previous video completed.
                    mediaController.hideAfterLiving(false);
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /*
    显示弹幕
     */
    private void addDanmuFragment() {
        // Puts danmuFragment into the fl_danmu container under the tag danmuFragment.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        fragmentTransaction.commit();
    }

    /*
    关闭聊天室的web socket连接，并置空
     */
    private void closeChatSocket() {
        // The field is nulled in finally even if close throws, so an onClose arriving after this
        // sees null and schedules no reconnect, and connectWebSocket does nothing until
        // connectChatSocket runs again.
        try {
            webSocketClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            webSocketClient = null;
        }
    }

    /**
     * Only builds the client; connectWebSocket must run afterwards to open it. If the URI fails to
     * parse, the field keeps whatever value it had.
     */
    private void connectChatSocket() {
        //客户端只配置连接地址即可
        try {
            webSocketClient = new WebSocketClient(new URI(ADDRESS)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {

                }

                @Override
                public void onMessage(String message) {
                    // Socket callbacks run on the socket library's own thread, so the text is
                    // handed to handler rather than handled here.
                    Message message1 = Message.obtain();
                    message1.what = MESSAGE_RECEIVE_FLAG;
                    message1.obj = message;
                    handler.sendMessage(message1);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // A null field means closeChatSocket ran, so only other closes, such as a
                    // dropped link, retry after 3000 ms.
                    if (webSocketClient != null) {
                        Message message1 = Message.obtain();
                        message1.what = RECONNECTED;
                        handler.sendMessageDelayed(message1, 3 * 1000);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    ex.toString();
                }
            };
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties this chat connection to the current videoId on the server. Callers check that clientId,
     * and in two cases videoId, are set first; failures only show a toast.
     */
    private void joinLiveRoom() {
        mAPIService.joinLiveRoom(videoId, clientId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }

    /*
    根据网络选择播放视频
     */
    private void selectVideoByNetwork() {
        // Decides how to load playVid: Wi-Fi plays at once at ziDong, mobile data plays at
        // liuChang only when the cached CARD_NET_SWITCH flag is on, and otherwise the user is
        // asked. With no network it only shows a toast and loads nothing.
        int type = NetworkUtil.GetNetype(mContext);
        boolean CARD_NET_SWITCH = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        if (type != NetworkUtil.NETTYPE_NONE) {
            if (type == ConnectivityManager.TYPE_WIFI) {
                canAutoPlay = true;
                ivvVideo.setVid(playVid, PolyvBitRate.ziDong.getNum());
                danmuFragment.setVid(playVid, ivvVideo);
                rlNextVideo.setVisibility(View.GONE);
            } else {
                //移动网络
                if (CARD_NET_SWITCH) {
                    canAutoPlay = true;
                    ivvVideo.setVid(playVid, PolyvBitRate.liuChang.getNum());
                    danmuFragment.setVid(playVid, ivvVideo);
                    rlNextVideo.setVisibility(View.GONE);
                    ToastUtil.showWrong("您正在使用流量观看");
                } else {
                    // Keeps the first waiting time only; a later call while still waiting must not
                    // restart the count.
                    if (mobileDataStartTime == 0) {
                        mobileDataStartTime = System.currentTimeMillis();
                    }
                    if (mobileDataDialog == null) {
                        mobileDataDialog = new MyDailogBuilder
                                (mContext).setTitle("提示")
                                .setContent("当前无wifi，是否允许用流量播放")
                                .addCancelBtn("取消", new MyDailogBuilder.OnCancelListener() {
                                    @Override
                                    public void cancelBtnOnClick(AlertDialog dialog) {
                                        // Cancel leaves the video unloaded; onResume sees
                                        // canAutoPlay false and runs the check again.
                                        canAutoPlay = false;
                                        dialog.dismiss();
                                    }
                                })
                                .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                    @Override
                                    public void confirmBtnOnClick(AlertDialog dialog) {
                                        // On return, onActivityResult runs this method again,
                                        // picking up whatever CARD_NET_SWITCH now holds.
                                        Intent intent = new Intent(mContext, SettingActivity.class);
                                        startActivityForResult(intent, requestCodeSetting);
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }

                    // Later calls reuse the kept dialog and show it only if it is not already
                    // visible.
                    if (!mobileDataDialog.isShowing()) {
                        mobileDataDialog.show();
                    }
                }
            }
        } else {
            ToastUtil.showWrong("无网络连接");
        }
    }

    /**
     * Fills the intro page, marks each video's status, builds playOrder and either schedules the
     * next start or starts the running slot, then loads the discussion. Every time comparison uses
     * tokenStore.getRequestTime(), in the same seconds as live_time and timelen.
     */
    private void loadCourseDetail() {
        mAPIService.getLiveCourseDetailData(courseId).enqueue(new HttpCallback<BaseResponse<LiveCourseCenterBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LiveCourseCenterBean>> call, BaseResponse<LiveCourseCenterBean> response) {
                LiveCourseCenterBean courseBean = response.getData();
                if (courseBean != null) {
                    LiveCourseCenterBean.ChapterBean chapterBean = courseBean.getChapter();
                    if (chapterBean != null) {
                        titleTextView.setText(chapterBean.getTitle() + " :");
                        introTextView.setText(chapterBean.getDescr());

                        // Only 1 counts as booked; any other value leaves tvOrder's default look.
                        if (chapterBean.getIsbook() == 1) {
                            booked = true;
                            tvOrder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_cb));
                            tvOrder.setText("已预约");
                        } else {
                            booked = false;
                        }
                    }

                    videoList = courseBean.getVideo();
                    if (videoList != null) {
                        for (int i = 0; i < videoList.size(); i++) {
                            LiveCourseCenterBean.VideoBean videoBean = videoList.get(i);
                            // A video with no live_time gets status 0 and is kept out of
                            // playOrder, so it is never scheduled.
                            if (TextUtils.isEmpty(videoBean.getLive_time())) {
                                //直播时间为空，不能自动播放
                                videoBean.setStatus(0);
                            } else {
                                long startTime = Long.parseLong(videoBean.getLive_time());
                                long timeLen = Long.parseLong(videoBean.getTimelen());
                                // The slot is [start, start + timelen): e.g. start 900 and timelen
                                // 600 contain request time 1000 but not 1500. If several videos
                                // match, the counters and ids of the last one remain.
                                if (tokenStore.getRequestTime() >= startTime && tokenStore.getRequestTime() < (startTime + timeLen)) {
                                    inLiveWindow = true;
                                    if (TextUtils.isEmpty(videoBean.getLike())) {
                                        tvLikeNum.setText("0");
                                        likeNum = 0;
                                    } else {
                                        tvLikeNum.setText(videoBean.getLike());
                                        likeNum = Integer.parseInt(videoBean.getLike());
                                    }

                                    if (TextUtils.isEmpty(videoBean.getShare())) {
                                        tvShareNum.setText("0");
                                        shareNum = 0;
                                    } else {
                                        tvShareNum.setText(videoBean.getShare());
                                        shareNum = Integer.parseInt(videoBean.getShare());
                                    }

                                    if (videoBean.getIsshare() == 0) {
                                        unlockContainer.setVisibility(View.VISIBLE);
                                    }

                                    if (videoBean.getIslike() == 1) {
                                        itvLikeIcon.setVisibility(View.GONE);
                                        ivVideoLiked.setVisibility(View.VISIBLE);
                                        likeContainer.setEnabled(false);
                                    }

                                    if (TextUtils.isEmpty(videoBean.getVid())) {
                                        videoId = 0;
                                    } else {
                                        videoId = Integer.parseInt(videoBean.getVid());
                                    }

                                    liveId = videoBean.getLid();

                                    playOrder.add(i);
                                } else {
                                    //不在直播时间内
                                    videoBean.setStatus(1);
                                    playOrder.add(i);
                                }
                            }
                        }

                        //根据直播时间排序
                        Collections.sort(playOrder, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                long diff = Long.parseLong(videoList.get(o1).getLive_time()) - Long.parseLong(videoList.get(o2).getLive_time());
                                if (diff == 0) {
                                    return 0;
                                } else if (diff > 0) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        });

                        // No slot running: the earliest dated video is shown on the next-video
                        // panel with its counts, and the handler is told to start it.
                        if (!inLiveWindow) {
                            if (playOrder.size() != 0) {
                                LiveCourseCenterBean.VideoBean videoBean = videoList.get(playOrder.get(0));
                                long startTime = Long.parseLong(videoBean.getLive_time());

                                if (TextUtils.isEmpty(videoBean.getLike())) {
                                    tvLikeNum.setText("0");
                                    likeNum = 0;
                                } else {
                                    tvLikeNum.setText(videoBean.getLike());
                                    likeNum = Integer.parseInt(videoBean.getLike());
                                }

                                if (TextUtils.isEmpty(videoBean.getShare())) {
                                    tvShareNum.setText("0");
                                    shareNum = 0;
                                } else {
                                    tvShareNum.setText(videoBean.getShare());
                                    shareNum = Integer.parseInt(videoBean.getShare());
                                }

                                if (TextUtils.isEmpty(videoBean.getVid())) {
                                    videoId = 0;
                                } else {
                                    videoId = Integer.parseInt(videoBean.getVid());
                                }

                                liveId = videoBean.getLid();

                                Message message = Message.obtain();
                                message.what = TIME_SCH_FLAG;
                                message.arg1 = playOrder.get(0);
                                // Delay in ms until the slot opens, e.g. start 1600 with request
                                // time 1000 gives 600000 ms. A start already past gives a negative
                                // delay, which Handler treats as zero.
                                handler.sendMessageDelayed(message, (startTime - tokenStore.getRequestTime()) * 1000);

                                tvVideoName.setText(videoBean.getTitle());
                                tvLiveTime.setText(DateUtils.getFormatTimeStr(startTime, "MM-dd HH:mm"));

                                // With isshare 0 the unlock overlay is shown and the panel's time
                                // and title are hidden; a successful share in update removes it
                                // again.
                                if (videoBean.getIsshare() == 0) {
                                    unlockContainer.setVisibility(View.VISIBLE);
                                    tvLiveTime.setVisibility(View.GONE);
                                    tvVideoName.setVisibility(View.GONE);
                                }

                                rlNextVideo.setVisibility(View.VISIBLE);

                                if (videoBean.getIslike() == 1) {
                                    itvLikeIcon.setVisibility(View.GONE);
                                    ivVideoLiked.setVisibility(View.VISIBLE);
                                    likeContainer.setEnabled(false);
                                }
                            } else {
                                // No dated video at all: the disorder extra, a 1-based position,
                                // picks whose counts to show, and the panel says the series is
                                // finished.
                                if (!TextUtils.isEmpty(disorder)) {
                                    LiveCourseCenterBean.VideoBean videoBean = videoList.get(Integer.parseInt(disorder) - 1);

                                    if (videoBean.getIslike() == 1) {
                                        itvLikeIcon.setVisibility(View.GONE);
                                        ivVideoLiked.setVisibility(View.VISIBLE);
                                        likeContainer.setEnabled(false);
                                    }

                                    if (TextUtils.isEmpty(videoBean.getLike())) {
                                        tvLikeNum.setText("0");
                                        likeNum = 0;
                                    } else {
                                        tvLikeNum.setText(videoBean.getLike());
                                        likeNum = Integer.parseInt(videoBean.getLike());
                                    }

                                    if (TextUtils.isEmpty(videoBean.getShare())) {
                                        tvShareNum.setText("0");
                                        shareNum = 0;
                                    } else {
                                        tvShareNum.setText(videoBean.getShare());
                                        shareNum = Integer.parseInt(videoBean.getShare());
                                    }
                                }

                                tvVideoName.setText("该课程系列视频已直播完成");
                                tvLiveTime.setVisibility(View.GONE);
                                rlNextVideo.setVisibility(View.VISIBLE);

                            }
                        } else {
                            // A slot is running: the first playOrder entry is started at once, and
                            // the handler uses inLiveWindow to seek into it.
                            Message message = Message.obtain();
                            message.what = TIME_SCH_FLAG;
                            message.arg1 = playOrder.get(0);
                            handler.sendMessage(message);
                        }
                        // Loaded here because videoId is only settled above; the room is also
                        // joined here when the socket's init message came first.
                        loadDiscussList();
                        if (videoId != -1 && !TextUtils.isEmpty(clientId)) {
                            joinLiveRoom();
                        }
                    }
                    // Runs even when the course has no video list, so the list page always
                    // reflects the current videoList.
                    courseListAdapter.upData(videoList);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * Fetches one page of discussion for videoId and reverses it before use. Page 1 replaces the
     * list and jumps to the bottom; later pages, asked for by scrolling to the top, are inserted
     * above the rows already shown.
     */
    private void loadDiscussList() {
        mAPIService.getLiveDiscussListData(videoId, page, PAGE_SIZE).enqueue(new HttpCallback<BaseResponse<List<LiveDiscussBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<LiveDiscussBean>>> call, BaseResponse<List<LiveDiscussBean>> response) {
                List<LiveDiscussBean> discussBeans = response.getData();
                if (discussBeans != null) {
                    Collections.reverse(discussBeans);//反排数据
                    if (page == 1) {
                        discussList = discussBeans;
                        discussAdapter.upData(discussList);
                        discussRecyclerView.scrollToPosition(discussAdapter.getData().size() - 1);
                    } else {
                        // Inserting shifts every row down by the page's size, so the last visible
                        // position plus that size keeps the same rows in view: row 10 with 50
                        // added becomes 60.
                        discussList.addAll(0, discussBeans);
                        int firstLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        discussAdapter.addAllInFirstAndUpdata(discussBeans);
                        discussRecyclerView.scrollToPosition(firstLastVisibleItemPosition + discussBeans.size());
                    }
                } else {
                    // A null page leaves the list as it is; stepping back makes the next top
                    // scroll ask for the same page.
                    if (page != 1) {
                        page--;
                    }
                }
                // Set on every outcome so the scroll listener may ask again.
                loadingMore = true;
            }

            @Override
            public void onError(int errCode, String msg) {
                loadingMore = true;
                if (page != 1) {
                    page--;
                }
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * Sends liveId with watchedSeconds and durationSeconds; callers check that neither is -1. Both
     * outcomes are ignored.
     */
    private void reportLiveProgress() {
        mAPIService.postLiveVideoData(liveId, watchedSeconds, durationSeconds).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

            }

            @Override
            public void onError(int errCode, String msg) {

            }
        });
    }

    /**
     * Builds a new dialog on each call and binds the five share targets and the optional cancel
     * view. The portrait form sits at the bottom at full screen width; the full-screen form sits
     * at the right without dimming, its height taken from the screen width.
     */
    private void showShareDialog() {
        Window window;
        if (!fullScreen) {
            shareDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
            window = shareDialog.getWindow();
            // show() comes before setContentView because an AlertDialog installs its own content
            // when first shown, which would replace a layout set earlier.
            shareDialog.show();
            window.setContentView(R.layout.live_video_share_dialog);
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = ScreenUtil.getScreenWidth(mContext);
            params.width = screenWidth;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        } else {
            shareDialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
            window = shareDialog.getWindow();
            shareDialog.show();
            window.setContentView(R.layout.fullvideo_alertdialog_share);
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ScreenUtil.getScreenWidth(mContext);
            params.dimAmount = 0.0f;
            window.setAttributes(params);
            window.setGravity(Gravity.RIGHT);
        }
        LinearLayout layout_wechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout layout_moment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout layout_qq = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout layout_qonze = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout layout_weibo = (LinearLayout) window.findViewById(R.id.layout_weibo);
        FrameLayout flCancelDialog = (FrameLayout) window.findViewById(R.id.fl_cancel_dialog);

        layout_wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loading window opened here is closed in update when the share result event
                // arrives.
                showLoadWindow("正在加载...");
                ShareUtil.sharePicToWeChat(LiveCourseCenterActivity.this, null, null, 0, sharePic, null, 1, 5);
                shareDialog.dismiss();
            }
        });

        //分享到朋友圈
        layout_moment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.sharePicToWeChat(LiveCourseCenterActivity.this, null, null, 0, sharePic, null, 0, 5);
                shareDialog.dismiss();
            }
        });
        //分享到QQ
        layout_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtil.sharePicToQQ(LiveCourseCenterActivity.this, null, null, 0, sharePic, null, 1, 5);
                shareDialog.dismiss();
            }
        });
        //分享到QQ空间
        layout_qonze.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.sharePicToQQ(LiveCourseCenterActivity.this, null, null, 0, sharePic, null, 0, 5);
                shareDialog.dismiss();
            }
        });

        //分享到微博
        layout_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.sharePicToWeibo(LiveCourseCenterActivity.this, null, null, 0, sharePic, null, 5);
                shareDialog.dismiss();
            }
        });

        // The view may be absent from the inflated layout, so its listener is set only when it is
        // found.
        if (flCancelDialog != null) {
            flCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
        }
    }

    /**
     * Wires the view, pager, list, input and player listeners. Several of them use objects made in
     * initView, such as discussRecyclerView and danmuFragment, which must already exist when this
     * runs.
     */
    @Override
    public void bindListener() {
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both bottoms must be non-zero, which skips the first layout pass. A drop larger
                // than keyboardThreshold means the keyboard opened: on a 1920 px screen the
                // threshold is 640, so a bottom moving from 1920 to 1100 counts.
                if ((oldBottom != 0) && (bottom != 0) && (oldBottom - bottom) > keyboardThreshold) {
                    autoScroll = false;
                    // With a single row the list is scrolled by that row's bottom edge, 0 if it is
                    // not laid out; with more rows it jumps to the last one.
                    if (discussAdapter.getData().size() == 1) {
                        View view = discussRecyclerView.getChildAt(0);
                        int height = 0;
                        if (view != null) {
                            height = view.getBottom();
                        }
                        discussRecyclerView.scrollBy(0, height);
                    } else {
                        discussRecyclerView.scrollToPosition(discussAdapter.getData().size() - 1);
                    }
                } else if ((oldBottom != 0) && (bottom != 0) && (bottom - oldBottom) > keyboardThreshold) {
                    //键盘隐藏啦
                    autoScroll = true;
                    etDiscuss.clearFocus();
                    // Catches up on messages that arrived while the keyboard was open.
                    if (scrollPending) {
                        scrollPending = false;
                        discussRecyclerView.scrollToPosition(discussAdapter.getData().size() - 1);
                    }
                }
            }
        });
        //vp的切换
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the discussion page, the third view in pageViews; there the chat
                // input takes the booking button's place.
                if (position == 2) {
                    tvOrder.setVisibility(View.GONE);
                    etDiscuss.setVisibility(View.VISIBLE);
                } else {
                    tvOrder.setVisibility(View.VISIBLE);
                    etDiscuss.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //聊天室滑动监听
        discussRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Resting at the very top asks for the next page once the previous request has
                // finished; loadingMore is cleared first so repeated idle events start one request
                // only.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && !recyclerView.canScrollVertically(-1)) {
                    if (loadingMore) {
                        loadingMore = false;
                        page++;
                        loadDiscussList();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //聊天室清除焦点

        etDiscuss.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus, including the clearFocus made when the keyboard closes, hides the
                // soft keyboard.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });

        //聊天室发言
        etDiscuss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action posts, and blank text is ignored. Returning false lets the
                // input method's default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String message = etDiscuss.getText().toString().trim();
                    if (!TextUtils.isEmpty(message)) {
                        // A closed socket blocks sending with a toast; a null socket does not
                        // block it.
                        if (webSocketClient != null && webSocketClient.isClosed()) {
                            ToastUtil.showWrong("聊天室已断开，正在重连...");
                            return false;
                        }
                        // Disabled while the request runs so the same text is not sent twice; both
                        // outcomes enable it again, and only success clears the text.
                        etDiscuss.setEnabled(false);
                        mAPIService.postChatMessage(videoId, message).enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                etDiscuss.setText("");
                                etDiscuss.setEnabled(true);
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                etDiscuss.setEnabled(true);
                                ToastUtil.showFail(msg);
                            }
                        });
                    }
                }
                return false;
            }
        });

        //聊天室输入监听
        etDiscuss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //预约课程
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextIndex equal to playOrder's size means every dated video has played, or none
                // exists, so there is nothing to book.
                if (nextIndex == playOrder.size()) {
                    ToastUtil.showWrong("该课程系列视频已直播完成");
                    return;
                }

                if (booked) {
                    // courseId must parse as an int; initData sets it to "-1" when the intent gave
                    // none.
                    mAPIService.cancelBookLiveCourse(Integer.parseInt(courseId)).enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            tvOrder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_blue));
                            tvOrder.setText(getString(R.string.order_tips));
                            ToastUtil.showSuccess("取消预约成功！");
                            booked = false;
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            ToastUtil.showFail(msg);
                        }
                    });
                } else {
                    mAPIService.bookLiveCourse(Integer.parseInt(courseId)).enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            tvOrder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_cb));
                            tvOrder.setText("已预约");
                            ToastUtil.showSuccess("预约成功！");
                            booked = true;
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            ToastUtil.showFail(msg);
                        }
                    });
                }
            }
        });

        //点赞
        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the count shown becomes likeNum + 1 while likeNum itself stays; the
                // container stays disabled until onCompletion moves to a video not yet liked.
                mAPIService.likeLiveVideo(videoId).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        likeContainer.setEnabled(false);
                        tvLikeNum.setText(String.valueOf(likeNum + 1));
                        itvLikeIcon.setVisibility(View.GONE);
                        ivVideoLiked.setVisibility(View.VISIBLE);

                        // The +1 label rises 50 px while fading out over 1000 ms, then is hidden
                        // in onAnimationEnd.
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                                Animation.ABSOLUTE, -50f);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setDuration(1000);
                        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tvLikeAdd.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        tvLikeAdd.setVisibility(View.VISIBLE);
                        tvLikeAdd.startAnimation(animationSet);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        ToastUtil.showFail(msg);
                    }
                });
            }
        });

        //分享
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        //解锁界面返回键
        ivUnlockBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //解锁
        ivUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        //单击显示/隐藏控制栏，双击暂停/播放
        ivvVideo.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean start, boolean end) {
                // Shifts the two-slot history left and stores this tap. If the older tap is within
                // 500 ms, it is a double tap: taps at 10000 and 10300 give 10000 >= 9800.
                // Otherwise a single tap toggles the controller.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);//实现左移，然后最后一个位置更新距离开机的毫秒数，
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
                    //双击
                    mediaController.doPauseResume();
                    mediaController.show(3000);
                } else {
                    mediaController.toggleVisiblity(false);
                }
            }
        });

        // 视频准备好的回调
        ((PolyvVideoViewListenerEvent) ivvVideo).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.preparedView();
                //停止小窗播放
                boolean isServiceRunning = ServiceUtils.isServiceRunning(mContext, "com.valrira.student.service.SmallVideoService");
                if (isServiceRunning) {
                    Intent smallVideoService = new Intent(mContext, SmallVideoService.class);
                    stopService(smallVideoService);
                }

                // Each prepare starts a new play: not yet reported and not ended.
                progressReported = false;
                videoEnded = false;
                // A prepare caused by a bit rate switch keeps its position. Otherwise it seeks to
                // seekPosition plus any time spent waiting on mobile data: 60000 ms plus a 15000
                // ms wait seeks to 75000, and watchedSeconds becomes 75.
                if (!bitRateChanged) {
                    if (mobileDataStartTime != 0) {
                        seekPosition += (System.currentTimeMillis() - mobileDataStartTime);
                    }
                    ivvVideo.seekTo(seekPosition);
                    watchedSeconds = (int) (seekPosition / 1000);
                }
                bitRateChanged = false;
            }
        });

        //预加载（开始播放）
        ivvVideo.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                // danmuFragment starts together with playback.
                danmuFragment.start();
            }
        });

        //视频加载时回调
        ((PolyvVideoViewListenerEvent) ivvVideo).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    // 701, marked as loading, pauses danmuFragment; 702 resumes it.
                    case 701:
                        //加载中
                        danmuFragment.pause(false);
                        break;
                    case 702:
                        danmuFragment.resume(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        ivvVideo.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                danmuFragment.pause();
                // getDuration is divided by 1000 for seconds. The report is sent only if a prepare
                // set watchedSeconds, and progressReported stops onDestroy from sending again.
                durationSeconds = ivvVideo.getDuration() / 1000;
                if (watchedSeconds != -1 && durationSeconds != -1) {
                    progressReported = true;
                    reportLiveProgress();
                }

                // Leaves full screen before the next-video panel is shown.
                if (fullScreen) {
                    changeToPortrait();
                }

                videoEnded = true;
                mediaController.hideAfterLiving(true);

                // The finished video's overlay is removed; the next video's isshare decides
                // whether it comes back.
                if (unlockContainer.getVisibility() == View.VISIBLE) {
                    unlockContainer.setVisibility(View.GONE);
                }

                // Moves to the next dated video: its counts, ids, like state and discussion
                // replace the old ones, and its start is scheduled.
                nextIndex++;
                if (nextIndex < playOrder.size()) {
                    LiveCourseCenterBean.VideoBean videoBean = videoList.get(playOrder.get(nextIndex));

                    if (TextUtils.isEmpty(videoBean.getLike())) {
                        tvLikeNum.setText("0");
                        likeNum = 0;
                    } else {
                        tvLikeNum.setText(videoBean.getLike());
                        likeNum = Integer.parseInt(videoBean.getLike());
                    }

                    if (TextUtils.isEmpty(videoBean.getShare())) {
                        tvShareNum.setText("0");
                        shareNum = 0;
                    } else {
                        tvShareNum.setText(videoBean.getShare());
                        shareNum = Integer.parseInt(videoBean.getShare());
                    }

                    if (TextUtils.isEmpty(videoBean.getVid())) {
                        videoId = 0;
                    } else {
                        videoId = Integer.parseInt(videoBean.getVid());
                    }

                    liveId = videoBean.getLid();

                    tvVideoName.setText(videoBean.getTitle());
                    tvLiveTime.setText(DateUtils.getFormatTimeStr(Long.parseLong(videoBean.getLive_time()), "MM-dd HH:mm"));

                    if (videoBean.getIsshare() == 0) {
                        unlockContainer.setVisibility(View.VISIBLE);
                        tvLiveTime.setVisibility(View.GONE);
                        tvVideoName.setVisibility(View.GONE);
                    }

                    rlNextVideo.setVisibility(View.VISIBLE);

                    if (videoBean.getIslike() == 1) {
                        itvLikeIcon.setVisibility(View.GONE);
                        ivVideoLiked.setVisibility(View.VISIBLE);
                        likeContainer.setEnabled(false);
                    } else {
                        itvLikeIcon.setVisibility(View.VISIBLE);
                        ivVideoLiked.setVisibility(View.GONE);
                        likeContainer.setEnabled(true);
                    }
                    // Discussion restarts at page 1 for the new videoId.
                    page = 1;
                    loadDiscussList();
                    if (!TextUtils.isEmpty(clientId)) {
                        joinLiveRoom();
                    }

                    Message message = Message.obtain();
                    message.what = TIME_SCH_FLAG;
                    message.arg1 = playOrder.get(nextIndex);
                    long startTime = Long.parseLong(videoBean.getLive_time());
                    LiveCourseCenterBean.VideoBean lastVideoBean = videoList.get(playOrder.get(nextIndex - 1));
                    long lastStartTime = Long.parseLong(lastVideoBean.getLive_time());
                    long lastTimeLen = Long.parseLong(lastVideoBean.getTimelen());
                    // The delay is the gap from the end of the finished slot to the next start,
                    // counted from this completion: last start 1000, length 600 and next start
                    // 2000 give 400000 ms.
                    handler.sendMessageDelayed(message, (startTime * 1000 - (lastStartTime + lastTimeLen) * 1000));
                } else {
                    tvVideoName.setText("该课程系列视频已直播完成");
                    tvLiveTime.setVisibility(View.GONE);
                    rlNextVideo.setVisibility(View.VISIBLE);
                }

                // The finished video, not the next one, goes back to status 0 in the list.
                videoList.get(currentIndex).setStatus(0);
                courseListAdapter.upData(videoList);
            }
        });


        ivvVideo.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Each upward swipe step raises brightness by 5, capped at 100, and shows the
                // value; start and end show and hide the overlay.
                int brightness = ivvVideo.getBrightness(LiveCourseCenterActivity.this) + 5;
                if (brightness > 100) {
                    brightness = 100;
                }
                tvType.setText("亮度");
                tvValue.setText(brightness + "%");
                ivvVideo.setBrightness(LiveCourseCenterActivity.this, brightness);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });


        ivvVideo.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Same as the upward case, lowering by 5 and stopping at 0.
                int brightness = ivvVideo.getBrightness(LiveCourseCenterActivity.this) - 5;
                if (brightness < 0) {
                    brightness = 0;
                }
                tvType.setText("亮度");
                tvValue.setText(brightness + "%");
                ivvVideo.setBrightness(LiveCourseCenterActivity.this, brightness);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });


        ivvVideo.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Volume moves in steps of 10, capped at 100; the value is kept in the volume
                // field.
                volume = ivvVideo.getVolume() + 10;
                if (volume > 100) {
                    volume = 100;
                }
                tvType.setText("音量");
                tvValue.setText(volume + "%");
                ivvVideo.setVolume(volume);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });


        ivvVideo.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Lowers by 10 and stops at 0.
                volume = ivvVideo.getVolume() - 10;
                if (volume < 0) {
                    volume = 0;
                }
                tvType.setText("音量");
                tvValue.setText(volume + "%");
                ivvVideo.setVolume(volume);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });


        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void backclick() {
                LiveCourseCenterActivity.this.onBackPressed();
            }
        });


        // onPortrait enters full screen and onLandscape leaves it.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {

            @Override
            public void onPortrait() {
                changeToLandscape();
            }

            @Override
            public void onLandscape() {
                changeToPortrait();
            }
        });

        //返回键
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Requests the last landscape direction the sensor reported, hides the tab area and lets the
     * video fill the root. It flips fullScreen, so it must only be called while not in full
     * screen.
     */
    public void changeToLandscape() {
        setRequestedOrientation(orientationMode = screenOrientation);
        fullScreen = !fullScreen;
        llContainer.setVisibility(View.GONE);
        mediaController.changeToLandScape("");
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Restores portrait, the tabs and the 16:9 size from initView. It also flips fullScreen, so
     * callers check fullScreen first, as onBackPressed and onCompletion do.
     */
    public void changeToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreen = !fullScreen;
        llContainer.setVisibility(View.VISIBLE);
        mediaController.changeToPortrait("");
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, videoHeight));
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_course_center_layout;
    }

    /**
     * Registers the network receiver, reads cid, vid and disorder from the intent, then starts the
     * socket and the course request. courseId falls back to "-1" so the request and booking calls
     * still get a number.
     */
    @Override
    public void initData() {
        //注册网络监听的广播
        networkReceiver = new NetWorkStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The permission argument limits which senders may deliver this broadcast to the receiver.
        registerReceiver(networkReceiver, intentFilter, "com.valrira.student.permission.liveCourseCenterActivity.CONNECTIVITY_CHANGE", null);

        tokenStore = TokenStore.getTokenStore();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle paramsBundle = intent.getExtras();
            if (paramsBundle != null) {
                courseId = paramsBundle.getString("cid");
                vid = paramsBundle.getString("vid");
                if (!TextUtils.isEmpty(vid)) {
                    // A vid extra lets the chat room be joined as soon as init arrives, before the
                    // course details load.
                    videoId = Integer.parseInt(vid);
                }
                disorder = paramsBundle.getString("disorder");
            }
        }

        if (TextUtils.isEmpty(courseId)) {
            courseId = "-1";
        }

        keyboardThreshold = ScreenUtil.getScreenHeight(mContext) / 3;

        // The client must be built before connectWebSocket opens it; the course request runs
        // alongside.
        connectChatSocket();
        connectWebSocket();
        loadCourseDetail();
    }

    /**
     * Creates the lists, adapters and pager pages that the network callbacks fill, sizes the video
     * area, configures the player and controller, and registers for the Boolean share-result
     * events handled in update.
     */
    @Override
    public void initView() {
        playOrder = new ArrayList<>();
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //监听屏幕旋转方向
        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int rotation) {
                // 设置反向横屏
                if (rotation > 45 && rotation < 135) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                // 设置横屏
                else if (rotation > 225 && rotation < 315) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                //如果横屏，并且屏幕旋转时
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && orientationMode != screenOrientation) {
                    orientationMode = screenOrientation;
                    setRequestedOrientation(screenOrientation);
                }

            }
        };
        orientationListener.enable();

        //设置竖屏视频播放器，视频长宽比，列如标准的就是16:9
        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);
        screenWidth = outPoint.x;
        screenHeight = outPoint.y;
        //依照长宽比把视频高调整一下
        aspectRatio = 16f / 9f;
        // A 1080 px wide screen gives 1080 / 1.777... = 607.5, rounded up to 608 px.
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio);
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, videoHeight));

        //视频播放加载指示器（就是一个进度条）
        ivvVideo.setMediaBufferingIndicator(layoutProgress);

        //弹幕fragment
        danmuFragment = new PolyvPlayerDanmuFragment();
        mediaController.setDanmuFragment(danmuFragment);
        //  是否能显示弹幕
        mediaController.setCanShowDanmu(false);

        //设置分享点击监听
        mediaController.setOnShareListener(this);

        //设置是否为直播模式，直播和点播样式不同
        mediaController.setIsLive(true);

        mediaController.setOnBitRateChangeListener(this);

        ivvVideo.setMediaController(mediaController);
        //开启预加载
        ivvVideo.setOpenPreload(true, 2);
        //设置自动续播
        ivvVideo.setAutoContinue(true);

        //开启手势监听
        ivvVideo.setNeedGestureDetector(true);

        // 设置三个标签的内容
        pageViews = new ArrayList<View>();
        View weikeIntro = LayoutInflater.from(mContext).inflate(R.layout.course_introduction_layout, null);
        titleTextView = weikeIntro.findViewById(R.id.tv_title);
        introTextView = weikeIntro.findViewById(R.id.tv_course_intro);
        pageViews.add(weikeIntro);

        View courseDetail = LayoutInflater.from(mContext).inflate(R.layout.live_course_center_list_layout, null);
        courseListView = courseDetail.findViewById(R.id.lv_course);
        videoList = new ArrayList<>();
        courseListAdapter = new LiveCourseCenterListAdapter(mContext, videoList);
        courseListView.setAdapter(courseListAdapter);
        pageViews.add(courseDetail);

        View discussView = LayoutInflater.from(mContext).inflate(R.layout.live_discuss_layout, null);
        discussList = new ArrayList<>();
        discussAdapter = new RecycleLiveDiscussAdapter(mContext, discussList);
        discussRecyclerView = discussView.findViewById(R.id.rv_discuss);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        discussRecyclerView.setLayoutManager(layoutManager);
        discussRecyclerView.setAdapter(discussAdapter);
        pageViews.add(discussView);

        pagerAdapter = new VpLiveCourseAdapter(pageViews, getResources().getStringArray(R.array.arrLiveCourse));
        vpContainer.setAdapter(pagerAdapter);
        tlTab.setupWithViewPager(vpContainer);
        //设置indicator的宽度
        TabLayoutUtils.setIndicator(mContext, tlTab);

        sharePic = BitmapFactory.decodeResource(getResources(), R.mipmap.live_video_share_pic);


        // Registers for Boolean events; update receives the share result.
        EventBus.getBus().register(this, Boolean.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to the share library first; a return from the settings screen
        // retries playback unless the video has ended.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeSetting && !videoEnded) {
            selectVideoByNetwork();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 退出全屏和直接返回
        if (fullScreen) {
            changeToPortrait();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBitRateChange() {
        // Set when the controller switches the bit rate, so the following prepare does not seek.
        bitRateChanged = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the controller rebuild its layout for the new orientation.
        mediaController.resetControllerLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields; they are null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        orientationListener.disable();
        // If completion has not reported, the current position is sent as the second value;
        // watchedSeconds -1 means nothing was prepared and nothing is sent.
        if (!progressReported) {
            durationSeconds = ivvVideo.getCurrentPosition() / 1000;
            if (watchedSeconds != -1 && durationSeconds != -1) {
                reportLiveProgress();
            }
        }
        // Closing nulls the client so onClose schedules no reconnect, and clearing the handler
        // drops pending reconnects and timed video starts.
        closeChatSocket();
        ivvVideo.release(true);
        EventBus.getBus().unRegister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        // Sound is muted while paused and opened again in onResume.
        if (ivvVideo != null && ivvVideo.isOpenSound()) {
            ivvVideo.closeSound();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (ivvVideo != null && !ivvVideo.isOpenSound()) {
            ivvVideo.openSound();
        }

        // Covers returning after the mobile-data prompt was cancelled.
        if (!canAutoPlay && !videoEnded) {
            selectVideoByNetwork();
        }
        super.onResume();
    }

    @Override
    public void onShare() {
        // The controller's share button opens the same dialog as the share and unlock buttons.
        showShareDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void update(Event<Boolean> arg) {
        hideLoadWindow();
        boolean result = arg.data;
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (result) {
            if (unlockContainer.getVisibility() == View.VISIBLE) {
                unlockContainer.setVisibility(View.GONE);
                tvLiveTime.setVisibility(View.VISIBLE);
                tvVideoName.setVisibility(View.VISIBLE);
            }
            tvShareNum.setText(String.valueOf(++shareNum));
            mAPIService.shareLiveVideo(liveId).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtil.showFail(msg);
                }
            });
        }
    }

    /**
     * Switches the bit rate when connectivity changes during playback, Wi-Fi to ziDong and mobile
     * to liuChang, setting bitRateChanged first so the re-prepare does not seek. With no
     * connection it only shows a toast.
     */
    public class NetWorkStateChangeReceiver extends BroadcastReceiver {

        private NetWorkStateChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            // From Lollipop on the active network decides; older versions check Wi-Fi first, then
            // mobile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            //切换到wifi
                            if (ivvVideo == null || !ivvVideo.isPlaying()) {
                                // Nothing is switched while not playing; a later start picks its
                                // bit rate in selectVideoByNetwork.
                                return;
                            }
                            bitRateChanged = true;
                            ivvVideo.changeBitRate(PolyvBitRate.ziDong.getNum());
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (ivvVideo == null || !ivvVideo.isPlaying()) {
                                return;
                            }
                            bitRateChanged = true;
                            ivvVideo.changeBitRate(PolyvBitRate.liuChang.getNum());
                        }
                    } else {
                        ToastUtil.showWrong("无网络连接");
                    }
                } else {
                    ToastUtil.showWrong("无网络连接");
                }
            } else {
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobNetWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                    //切换到wifi
                    if (ivvVideo == null || !ivvVideo.isPlaying()) {
                        return;
                    }
                    bitRateChanged = true;
                    ivvVideo.changeBitRate(PolyvBitRate.ziDong.getNum());
                } else if (mobNetWorkInfo != null && mobNetWorkInfo.isConnected()) {
                    if (ivvVideo == null || !ivvVideo.isPlaying()) {
                        return;
                    }
                    bitRateChanged = true;
                    ivvVideo.changeBitRate(PolyvBitRate.liuChang.getNum());
                } else {
                    ToastUtil.showWrong("无网络连接");
                }
            }
        }
    }

    /**
     * Opens the client built by connectChatSocket; does nothing when none exists.
     */
    private void connectWebSocket() {
        if (webSocketClient != null) {
            webSocketClient.connect();
        }
    }


}
