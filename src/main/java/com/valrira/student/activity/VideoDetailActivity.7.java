package com.valrira.student.activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.valrira.student.R;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ServiceUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.valrira.student.view.refreshview.XRefreshView;
import com.easefun.polyv.mediasdk.player.IMediaPlayer;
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
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.umeng.analytics.MobclickAgent;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Course video screen: wires the player, its gesture controls, the end-of-video overlay, sharing,
 * screencasting and the comment input. Listener registration happens in bindListener.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener,
        RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener,MediaController.OnShareListener,
        VideoDetailListAdapter.OnExerciseClickListener,VideoDetailListAdapter.OnDownloadClickListener
        ,VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean>, VideoDetailListAdapter.OnItemScreenCastClickListener,VideoDetailListAdapter.OnExerciseDownloadClickListener,PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener{

    private static final int REQUEST_CODE = 1;

    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;
    @BindView(R.id.videoview)
    public PolyvVideoView videoview;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.image_share)
    public ImageView imgShare;
    @BindView(R.id.img_screencast_search)
    public ImageView imgScreencastSearch;
    @BindView(R.id.layout_change)
    public LinearLayout layoutChange;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_value)
    public TextView tvValue;
    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    @BindView(R.id.ll_no_video)
    public LinearLayout llNoVideo;
    @BindView(R.id.ll_video_container)
    public LinearLayout llVideoContainer;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.ll_share)
    public LinearLayout llShare;
    @BindView(R.id.ll_do_exercise)
    public LinearLayout llDoExercise;
    @BindView(R.id.ll_replay)
    public LinearLayout llReplay;

    @BindView(R.id.ll_rootview)
    public RelativeLayout rootView;

    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;
    @BindView(R.id.tv_waite_time)
    public TextView tvWaiteTime;

    @BindView(R.id.fl_to_buy_container)
    public FrameLayout flToBuyContainer; //立即购买占位布局
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;//加购物车按钮
    private FrameLayout flPlayerContainer;

    private List<RecycleVideoIndexAdapter.VideoIndexData> list;
    private boolean autoPlay = false;
    private int minutes;
    private String courseId;
    private String courseTitle;
    private String downloadPath;
    private long lastDownloadTime;
    private boolean isCasting;
    private PolyvScreencastStatusLayout videoStatusLayout;
    private PolyvScreencastSearchLayout castSearchLayout;
    private ImageView imgCastSearchToggle;
    private ImageView castIcon;
    private String currentPlId;
    private boolean isPlaying;
    private boolean hasBought;
    private String vid2;
    private String courseId2;
    private String currentVid = "-1";
    private String currentTitle;
    private boolean fullScreen = false;
    private OrientationEventListener orientationEventListener;
    private boolean hasLiked = false;
    private String shareTitle;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    public CourseIntroHolder courseIntroHolder;  //课程简介
    public InputMethodManager inputMethodManager = null;
    public VideoListHolder videoListHolder;  //视频列表
    private VideoDetailListAdapter videoDetailListAdapter;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter; //热门讨论适配器
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter; //最近讨论适配器
    private int cartStatus = 0;
    private AlertDialog confirmDialog;
    private boolean bottomShown = false;
    private ImageView imgShareDuration; //竖屏视频分享图标
    private boolean downloadAll = false;
    private int currentOrientation;
    private int currentBitrate;
    private boolean bitRateChanged = false;
    private NetWorkStateChangeReceiver netWorkStateChangeReceiver;

    private EditText commentEdit; //输入框
    private TextView sendCommentText;
    private LinearLayout commentContainer;
    private IconTextView emojiToggleIcon; //底部表情切换图标
    private ViewPager emojiViewPager;  //表情展示
    private LinearLayout faceContainer;
    private LinearLayout pageIndicator;
    private int selectedIndex;
    private int selectedIndex2;
    private List<View> viewList;
    private int replayShow;
    private boolean isCommentLoading = false;
    private DBManager dbManager;
    private PolyvPlayerDanmuFragment danmuFragment;  //弹幕
    private int maxRetryCount = 3;
    private int videoNum;
    private NotificationManager manager;
    private PendingIntent pendingIntent;
    private boolean isNoticeShown = false;
    private boolean onResultBack = false;
    private float swipeOffset;
    private XRefreshView refreshView;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int playerType;
    private List<VideoCommentBeanNew.DataBean> normalList;


    /**
     * Every field used here must already be assigned before this runs, or the first setter call
     * throws a NullPointerException. That covers the bound views, videoDetailListAdapter, both
     * holders, refreshView, commentEdit, emojiToggleIcon, emojiViewPager, imgCastSearchToggle,
     * imgShareDuration, castIcon and screencastSearchLayout.
     */
    @Override
    public void bindListener() {

        mediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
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
                setLoading(VideoDetailActivity.this, true);
                shareVideo2(VideoDetailActivity.this, video.getTitle(),video.getImg(),video.getVid());
            }
        });

        //输入法
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero bottom appears on the first layout pass. Skipping it keeps the initial
                // layout from being read as the keyboard opening or closing.
                if (oldBottom != 0 && bottom != 0) {
                    // The root grew by more than the threshold returned by getLastPlayPos, so the
                    // keyboard has closed. A panel show that was deferred while the keyboard was
                    // up (see the emoji toggle) is carried out only now, so keyboard and panel
                    // never share the screen.
                    if (bottom - oldBottom > getLastPlayPos(VideoDetailActivity.this)) {
                        setBottomVisible(VideoDetailActivity.this, false);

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
                // Sharing here requires a purchase. The llShare and imgShareDuration listeners
                // below share without this check.
                if (isBought(VideoDetailActivity.this)) {
                    shareVideo2(VideoDetailActivity.this, getVideoId(VideoDetailActivity.this), getCourseTitle(VideoDetailActivity.this), getCourseId(VideoDetailActivity.this));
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
                    shareVideo2(VideoDetailActivity.this, getVideoId(VideoDetailActivity.this), getVid2(VideoDetailActivity.this), getCourseId(VideoDetailActivity.this));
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
                // The selected state of the download image mirrors the search layout's visibility
                // (set in the listener at the end of this method), so this click acts as a
                // show/hide toggle.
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
                shareVideo2(VideoDetailActivity.this, getVideoId(VideoDetailActivity.this), getVid2(VideoDetailActivity.this), getCourseId(VideoDetailActivity.this));
            }
        });

        //重播
        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoPlaying(VideoDetailActivity.this, true);
                playVideo(VideoDetailActivity.this, getCurrentPlId(VideoDetailActivity.this));
            }
        });

        //去做题
        llDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is recomputed from the question counts on every click. A null
                // question_num counts as 0, and a non-numeric one throws NumberFormatException.
                // Example: 3 questions with 2 complete gives 1 (do exercises), 3 of 3 gives 0
                // (view analysis), and 0 questions gives -1.
                VideoDetailBean.VideosBean videosBean = getVideoBeans(VideoDetailActivity.this).get(getCurrentVideoPosition(VideoDetailActivity.this));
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

                        // Removes the callback posted when the video completed, so it does not
                        // keep firing while the exercise screen is open.
                        getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                        // The video id must be numeric here; otherwise parseInt throws before
                        // navigation.
                        mUIRouter.goExerciseOnline(mContext, Integer.parseInt(getVideoId2(VideoDetailActivity.this)),"视频");

                        break;

                }


            }
        });

        //加入购物车
        btnAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the flag is set the cart screen opens directly. Otherwise the course detail
                // is fetched first.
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
                mediaController.preparedView();
                //播放时先停止投屏小窗服务
                if (ServiceUtils.isServiceRunning(mContext, "com.valrira.student.service.SmallVideoService")) {
                    Intent intent = new Intent(mContext, SmallVideoService.class);
                    stopService(intent);
                }

                // Stored in whole seconds since the epoch. Completion subtracts it from the
                // current time to get the watched duration.
                setLastTime(VideoDetailActivity.this, System.currentTimeMillis() / 1000);

                // The saved position is restored only on a fresh load, not on replay or while
                // casting. last_position is in seconds: "90" seeks to 90000 ms. A position past
                // the duration is clamped to the end. A null position means start from 0, and a
                // non-numeric one throws.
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

                    // On replay the flag is cleared and playback restarts from 0, so the saved
                    // position is not applied again.
                    if (isVideoPlaying(VideoDetailActivity.this)) {
                        setVideoPlaying(VideoDetailActivity.this, false);
                        videoview.seekTo(0);
                    } else {
                        setPlayerPaused(VideoDetailActivity.this, false);
                    }
                }

                if (isFullscreen(VideoDetailActivity.this)) {
                    mediaController.doPauseResume();
                }

                // The marquee view may be null, so every use of it in the player callbacks is
                // null-checked.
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
                // Returning true reports every info event as handled, including ones not matched
                // above.
                return true;
            }
        });

        // 视频播放完成
        videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {

                //判断视频是否看完了
                VideoDetailBean.VideosBean currentVideoBean = getVideoBeans(VideoDetailActivity.this).get(getCurrentVideoPosition(VideoDetailActivity.this));
                // Is_complete must be a numeric string; null or other text throws here and stops
                // the rest of the completion handling. For a video not yet complete, result code
                // 5033 is set with the value from getVideoTitle under "subject_id".
                int iscomplete = Integer.parseInt(currentVideoBean.getIs_complete());
                if (iscomplete == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("subject_id", getVideoTitle(VideoDetailActivity.this));
                    setResult(5033, intent);
                }

                getDanmuFragment(VideoDetailActivity.this).pause();

                // Returns to portrait before the end overlay is shown.
                if (isFullScreen(VideoDetailActivity.this)){
                    changeToPortrait();
                }
                if(isBought(VideoDetailActivity.this)){
                    // The last video in the list gets a finished message and no countdown to a
                    // next video.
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
                        String waiteTime = String.format(getString(R.string.wait_for_next_video), getRetryCount2(VideoDetailActivity.this));
                        SpannableString ss = new SpannableString(waiteTime);
                        // Colours the first two characters. The formatted string must have at
                        // least 2 characters or setSpan throws IndexOutOfBoundsException.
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
                // Arguments are the start time in epoch seconds, the video length in seconds and
                // the wall-clock seconds since onPrepared. Example: started at 1000, completed at
                // 1300, 600000 ms video gives (1000, 600, 300).
                recordPlayProgress(VideoDetailActivity.this, getVideoId2(VideoDetailActivity.this),getLastTime(VideoDetailActivity.this),videoview.getDuration()/1000,(int)(System.currentTimeMillis()/1000-getLastTime(VideoDetailActivity.this)));

            }
        });

        // 左右手势事件
        videoview.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            // The value held by get/setRetryCount is used here as the pending seek target in
            // milliseconds. 0 means no swipe is in progress, so the current position is captured
            // only at the start of a fresh swipe.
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
                    // The player and the danmu are both moved to the target. A completed video is
                    // restarted because seeking alone does not resume it.
                    videoview.seekTo(getRetryCount(VideoDetailActivity.this));  //跳转到此位置
                    getDanmuFragment(VideoDetailActivity.this).seekTo();
                    if (videoview.isCompletedState()) {  // 已播放完时重新开始播放
                        videoview.start();
                        getDanmuFragment(VideoDetailActivity.this).resume();
                    }
                    // Reset to 0 so the next swipe captures the current position again.
                    setRetryCount(VideoDetailActivity.this, 0);
                } else {
                    // Each intermediate callback steps back 5000 ms, floored at 0. Example: from
                    // 62000 ms, three steps reach 47000 ms.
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
                    // A target exactly at the end is pulled back 5000 ms. Example: a 600000 ms
                    // video seeks to 595000 ms.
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
                // Brightness moves in steps of 5 and is kept within 0 to 100. The same value is
                // shown as a percentage.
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
                // Volume moves in steps of 10 and is kept within 0 to 100. The label is updated
                // before the value is applied.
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
                System.arraycopy(hits, 1, hits, 0, hits.length - 1);

                hits[hits.length - 1] = SystemClock.uptimeMillis();

                // All hits.length taps fell within 500 ms. The first tap of such a series has
                // already run the single-tap branch, so a double tap also toggles the controller
                // once.
                if (hits[0] >= (SystemClock.uptimeMillis() - 500)) { //双击
                    mediaController.doPauseResume();
                    mediaController.show(3000);

                } else if (NetworkUtil.GetNetype(mContext) != -1) {    //有网情况下 单击
                    mediaController.toggleVisiblity(false);
                } else if (NetworkUtil.GetNetype(mContext) == -1) { //无网络 提示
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

        // Each callback switches to the orientation opposite to its name.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onLandscape() {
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
                // The GONE state of this layout means the emoji panel is hidden. If the keyboard
                // is up, showing the panel is deferred through setReplayShown until the layout
                // listener sees the keyboard close. The keyboard is then hidden here.
                if (getVideoActionLayout(VideoDetailActivity.this).getVisibility() == View.GONE) { //表情不可见
                    getEditText(VideoDetailActivity.this).requestFocus();

                    if (!isBottomVisible(VideoDetailActivity.this)) {
                        getVideoActionLayout(VideoDetailActivity.this).setVisibility(View.VISIBLE); //可见
                    } else {  //   有键盘情况下
                        setReplayShown(VideoDetailActivity.this, true);
                    }

                    // inputMethodManager may still be null. In that case the keyboard is left as
                    // it is.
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
        emojiViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every indicator is cleared before one is selected. The indicator must have at
                // least as many children as there are pages, or getChildAt returns null and
                // setSelected throws.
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
                // The page counter is advanced before the request is sent. The request takes the
                // value from getCurrentTitleIndex as its paging argument and getPageSize as the
                // count.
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
                        // A null list leaves the loaded comments unchanged, but the adapter and
                        // refresh view are still updated so loading ends.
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
                // Pull-to-refresh resets paging to 1 and reloads the first page for the current
                // video.
                setQuestionPage(VideoDetailActivity.this, 1);
                // The video id must be numeric; otherwise parseInt throws before the reload.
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
                setSelectedIndex(VideoDetailActivity.this, imageSpans.length);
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
                // The send control is disabled first so a second tap cannot send twice. Every
                // rejection below re-enables it. On the accepted path it stays disabled and is
                // left to showContent.
                getCourseNameView(VideoDetailActivity.this).setEnabled(false);
                String content = getEditText(VideoDetailActivity.this).getText().toString();

                if (!TextUtils.isEmpty(content.trim())) {
                    // 每个表情按14个字符计入文本长度，需扣除
                    int length = content.length() - getSelectedIndex2(VideoDetailActivity.this) * 14;
                    // Accepted lengths are 5 to 100 inclusive. Text that is empty after trimming
                    // is cleared from the field and rejected before this check.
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
                // Opens the cast search layout returned by getCastSearchLayout. Its visibility is
                // not mirrored by the listener below.
                getCastSearchLayout(VideoDetailActivity.this).show();
            }
        });

        screencastSearchLayout.setOnVisibilityChangedListener(new PolyvScreencastSearchLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                // Keeps the selected state equal to the search layout's visibility. Both show/hide
                // toggles above read this state to decide whether to show or hide.
                getDownloadImage(VideoDetailActivity.this).setSelected(visibility == View.VISIBLE);
            }
        });
    }

}
