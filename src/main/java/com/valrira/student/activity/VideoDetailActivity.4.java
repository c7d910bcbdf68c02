package com.valrira.student.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import com.valrira.student.R;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.cast.PolyvScreencastManager;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

// Part 4 of 9 of VideoDetailActivity. It covers notification and video view setup,
// playback start, loading video details, likes, download progress and course intro binding.
// Used here, declared in other parts:
//   private Handler handler
//   private Runnable countdownRunnable
//   public static List getVideoBeans(VideoDetailActivity activity)
//   public static void playVideoAt(VideoDetailActivity activity, int i, boolean z)
//   public static Handler getHandler(VideoDetailActivity activity)
//   public static int getCurrentVideoPosition(VideoDetailActivity activity)
//   public static int setSelectedIndex2(VideoDetailActivity activity, int i)
//   public static int setEvaluationLevel(VideoDetailActivity activity, int i)
//   public static String getPendingVideoId(VideoDetailActivity activity)
//   public static String setPendingVideoId(VideoDetailActivity activity, String s)
//   public static int getRetryCount2(VideoDetailActivity activity)
//   private void submitComment(String content)
//   public static Runnable getHideRunnable(VideoDetailActivity activity)
//   public class CourseIntroHolder
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener, RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean>, VideoDetailListAdapter.OnItemScreenCastClickListener, VideoDetailListAdapter.OnExerciseDownloadClickListener, PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener {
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
     * 投屏控制器状态布局
     */
    private PolyvScreencastStatusLayout screencastStatusLayout;
    /**
     * 投屏搜索界面布局
     */
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private PolyvScreencastSearchLayout landScreencastSearchLayout;
    private PolyvScreencastManager screencastManager;
    /**
     * 视频区域（视频和加载是否显示）
     */
    @BindView(R.id.layout_video)
    public RelativeLayout layoutVideo;

    private static final String SHARE_URL_PREFIX = "https://activity.example/videoshare/#/?id=";
    /**
     * 视频播放加载进度
     */
    @BindView(R.id.layout_progress)
    public LinearLayout layoutProgress;

    /**
     * 播放下一个视频
     */
    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;

    @BindView(R.id.img_screencast_search)
    public ImageView imgScreencastSearch;
    @BindView(R.id.image_share)
    public ImageView imgShare;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;

    public CourseIntroHolder courseIntroHolder;

    private List<RecycleVideoIndexAdapter.VideoIndexData> videoIndexDataList;
    private TextView headerTextView;
    private TextView statusTextView;
    private VideoDetailListAdapter videoDetailListAdapter;
    private PolyvPlayerDanmuFragment danmuFragment;
    private String shareTitle;
    private float aspectRatio;
    private int screenWidth;
    private int screenHeight;
    private int videoHeight;
    private int pageIndex;
    private String courseId;
    private String videoId;
    private String currentTitle;
    private String shareDesc;
    private String shareImageUrl;
    private String currentPlid;
    private boolean hasStarted = false;
    private String currentVid = "-1";
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private long lastTime;
    private long startTime;
    private boolean isPrepared;
    private int countdownSeconds = 3;
    private ImageView ivCover;
    private ImageView ivBack;
    private boolean isCasting = false;

    /**
     * 初始化下载进度通知
     */
    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 2 is NotificationManager.IMPORTANCE_LOW. Creating a channel that already
            // exists leaves its user-visible settings as they are, so this can run on every start.
            NotificationChannel channel = new NotificationChannel("download_progress", "视频下载进度通知", 2);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // This channel id must match the one created above; below API 26 the builder ignores it.
        notificationBuilder = new NotificationCompat.Builder(this, "download_progress");
    }

    /**
     * Static accessors and setters let other parts of the activity reach its private state.
     * Setters return the value they assign.
     */
    public static String setCourseId(VideoDetailActivity activity, String courseId) {
        activity.courseId = courseId;
        return courseId;
    }

    public static VideoDetailListAdapter getVideoDetailListAdapter(VideoDetailActivity activity) {
        return activity.videoDetailListAdapter;
    }

    @SuppressLint("NewApi")
    private void initVideoView() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        // 计算16:9显示的高度
        aspectRatio = 16 / 9f;
        // The video area is sized to a 16:9 box across the full screen width, rounded up, e.g.
        // 1080 px wide gives ceil(607.5) = 608 px high.
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio);

        // The size is fixed from the display size read here and is not recomputed in this method.
        layoutVideo.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
        
        //设置缓冲加载指示
        videoview.setMediaBufferingIndicator(layoutProgress);
        
        danmuFragment = new PolyvPlayerDanmuFragment();
        mediaController.setDanmuFragment(danmuFragment);
        // The danmu fragment is attached, but the controller starts with danmu hidden.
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

    private void playVideo(String video_plid) {
        // Drops a countdown posted earlier so it cannot fire after the new vid has been set.
        handler.removeCallbacks(countdownRunnable);//把之前正在返回的剔掉

        int netType = NetworkUtil.GetNetype(mContext);
        boolean isPlaybackUsingTrafficEnabled = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");//是否允许用流量播放

        // Java matches case labels regardless of their order, so -1 still reaches its own case
        // even though default is written first, and the break after default keeps the no-network
        // toast from running for other types.
        switch (netType) {
            case 1: {
                if (tvVideoName.getVisibility() == View.VISIBLE) {
                    tvVideoName.setVisibility(View.GONE);
                }
                if (tvPlay.getVisibility() == View.VISIBLE) {
                    tvPlay.setVisibility(View.GONE);
                }
                imgScreencastSearch.setVisibility(View.GONE);
                imgShare.setVisibility(View.GONE);
                rlNextVideo.setVisibility(View.GONE);
                // The danmu fragment is given the same vid before the video view, so comments
                // follow the video being started.
                danmuFragment.setVid(video_plid, videoview);
                // Network type 1 starts at once at the ziDong bit rate with no prompt. Every other
                // type except -1 depends on the CARD_NET_SWITCH setting.
                videoview.setVid(video_plid, PolyvBitRate.ziDong.getNum());

                //设置播放时埋点
                Map<String, Object> map = new HashMap<>();
                // The event records the currentVid and currentTitle fields rather than video_plid,
                // so those fields must already describe this video before playVideo is called.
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
                    // With mobile data allowed, playback uses the liuChang bit rate and always
                    // warns that data is being used.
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
                                    // The hide runnable is posted again only while the retry count
                                    // is between 1 and 5; outside that range, cancelling just
                                    // closes the dialog.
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
                            // under request code 38.
                            startActivityForResult(intent, 38);
                            alertDialog.dismiss();
                        }
                    }).create().show();
                }
                break;
            case -1:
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
        // The loading window is closed on both the error path and the success path.
        showLoadWindow("正在加载中...");

        mAPIService.getVideoDeatailData(courseId, videoId).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                VideoDetailBean data = response.getData();

                // The current list is replaced only when the response carries at least one video,
                // so an empty or missing list keeps the videos already shown.
                if (data.getVideos() != null)
                    if (data.getVideos().size() != 0) {
                        getVideoBeans(VideoDetailActivity.this).clear();
                        getVideoBeans(VideoDetailActivity.this).addAll(data.getVideos());
                        videoDetailListAdapter.notifyDataSetChanged();
                    }

                // The pending id is stored even when it is null. The evaluation level and selected
                // index are updated only when it is not, and a null Q_num or doX resets them to 0.
                // Both strings must be plain integers for parseInt.
                setPendingVideoId(VideoDetailActivity.this, data.getExercise().getId());
                if (getPendingVideoId(VideoDetailActivity.this) != null) {
                    if (data.getExercise().getQ_num() != null) {
                        setEvaluationLevel(VideoDetailActivity.this, Integer.parseInt(data.getExercise().getQ_num()));
                    } else {
                        setEvaluationLevel(VideoDetailActivity.this, 0);
                    }

                    if (data.getExercise().getDoX() != null) {
                        setSelectedIndex2(VideoDetailActivity.this, Integer.parseInt(data.getExercise().getDoX()));
                    } else {
                        setSelectedIndex2(VideoDetailActivity.this, 0);
                    }
                }

                if (playNext) {
                    //播放下一节视频
                    if (getCurrentVideoPosition(VideoDetailActivity.this) < getVideoBeans(VideoDetailActivity.this).size() - 1) {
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
        mAPIService.postVideoLike(vid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The new count is the stored like string plus one, e.g. "41" becomes "42", rather
                // than a value returned by the server. It is read from the video at the current
                // position when the response arrives, and like must be an integer string.
                int currentLikedNum = Integer.parseInt(((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this)
                        .get(getCurrentVideoPosition(VideoDetailActivity.this))).getLike()) + 1;

                String cN = String.valueOf(currentLikedNum);

                ((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this)
                        .get(getCurrentVideoPosition(VideoDetailActivity.this))).setLike(cN);
                mediaController.setVideoLikedNum(cN);
                ((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this)
                        .get(getCurrentVideoPosition(VideoDetailActivity.this))).setLiked(1);
            }
        });
    }

    public static String getCurrentTitle(VideoDetailActivity activity) {
        return activity.currentTitle;
    }

    public static long setLastTime(VideoDetailActivity activity, long lastTime) {
        activity.lastTime = lastTime;
        return lastTime;
    }

    /**
     * 绑定下载事件
     */
    private void bindDownloadListener(PolyvDownloader polyvDownloader, final VideoDownloadInfo videoInfo, final int vid) {
        polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
            // Holds the last total reported by onDownload so the success message can carry it. It
            // stays 0 if success is reported without any progress call.
            long total;

            @Override
            public void onDownloadSuccess() {
                // 处理下载完成
                Message msg = new Message();
                // Message codes sent to handler: 1 is progress, 2 is success with the download
                // info as JSON in obj, 3 is failure. Every message carries vid in its data bundle.
                msg.what = 2;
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
                msg.what = 1;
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
                msg.what = 3;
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

    private void bindCourseIntro(VideoDetailBean videoDetailBean, int isPurchased) {
        courseIntroHolder.tvTitle.setText(videoDetailBean.getTitle());
        courseIntroHolder.tvCourseIntro.setText(videoDetailBean.getDesc());
        courseIntroHolder.tvLearnedNum.setText("" + videoDetailBean.getBuyer_num());
        courseIntroHolder.tvTeacherName.setText(videoDetailBean.getAuthor());
        courseIntroHolder.tvVideoNum.setText(videoDetailBean.getTotal_video_num() + "集");
        courseIntroHolder.tvExerciseNum.setText(videoDetailBean.getQuestion_num() + "题");
        courseIntroHolder.tvEvaluateNum.setText(videoDetailBean.getStar());
        float totalStarFloat = Float.parseFloat(videoDetailBean.getStar());
        int totalStarInt = (int) totalStarFloat;
        // Any fractional part counts as a half star, so "3.5" and "3.2" both give three full
        // icons, a half icon in slot 3 and empty icons from slot 4 on; "4.0" gives four full icons
        // and no half. The container must hold at least as many ImageView children as the
        // rounded-up star value.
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

        // Progress, personal rating and the progress containers are bound only when isPurchased is
        // 1; for any other value these views keep their previous state.
        if (isPurchased == 1) {
            if (videoDetailBean.getUser_star() == 0) {
                courseIntroHolder.llEvaluateAllContainer.setVisibility(View.VISIBLE);
            } else {
                // User ratings are whole numbers, so ".0" is appended for display, e.g. 4 shows as
                // "4.0". Only the first user_star icons are set to filled; the others keep their
                // layout image. A user_star of 0 means no rating yet and shows the rating entry
                // instead.
                courseIntroHolder.tvUserEvaluateNum.setText(videoDetailBean.getUser_star() + ".0");
                for (int i = 0; i < videoDetailBean.getUser_star(); i++)
                    ((ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(i)).setImageResource(R.mipmap.icon_evaluate_result_choosed);
                courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
            }
            courseIntroHolder.llVideoProgressContainer.setVisibility(View.VISIBLE);
            courseIntroHolder.llExerciseProgressContainer.setVisibility(View.VISIBLE);

            //处理视频学习进度
            int currentVideoLearned = videoDetailBean.getComplete_video();
            final float totalVideoLearned = ((float) currentVideoLearned) / Integer.parseInt(videoDetailBean.getTotal_video_num()) * 100;
            ValueAnimator videoLearnValueAnimator = new ValueAnimator();
            // Progress is a percentage, e.g. 1 of 150 videos gives about 0.67, which is raised to
            // 1 so that any started course shows a visible bar; exactly 0 stays 0. The bar
            // animates from 0 over 300 ms and is truncated to an int on each frame.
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
            // Same percentage rule as for videos, based on completed questions over question_num,
            // which must be an integer string.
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
}
