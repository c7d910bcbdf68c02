package com.valrira.student.activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import com.valrira.student.R;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.cast.PolyvScreencastManager;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.FileUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements
        PolyvScreencastStatusLayout.OnLandChangeListener,
        RecycleVideoIndexAdapter.OnItemClickListener,
        MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener,
        MediaController.OnShareListener,
        VideoDetailListAdapter.OnExerciseClickListener,
        VideoDetailListAdapter.OnDownloadClickListener,
        VideoDetailListAdapter.OnItemClickListener,
        EventObserver<Boolean>,
        VideoDetailListAdapter.OnItemScreenCastClickListener,
        VideoDetailListAdapter.OnExerciseDownloadClickListener,
        PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener {

    private int selectedIndex2;
    private int selectedIndex3;
    private boolean hasLiked = false;
    private String currentTitle;
    private String pendingVideoId;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;    //视频列表数据
    private int currentIndex;
    private RecycleVideoIndexAdapter indexAdapter;
    private String currentPlId;
    private VideoDetailListAdapter videoDetailListAdapter;
    private boolean isCommentLoading;
    private PolyvScreencastManager screencastManager;
    private String currentImageUrl;
    private static final int REQUEST_CODE=1;
    private boolean downloadAllFlag;
    private int retryCount;
    private long lastDownloadTime;
    private PendingIntent pendingIntent;
    private float playSpeed;
    private List<VideoDetailBean.VideosBean> videoList;
    private String downloadPath;
    private DBManager dbManager;
    private AlertDialog tipDialog;
    private AlertDialog downloadDialog;
    public CourseIntroHolder courseIntroHolder;
    public VideoListHolder videoListHolder;
    @BindView(R.id.ll_no_video)
    public LinearLayout llNoVideo;

    @BindView(R.id.videoview)
    public PolyvVideoView videoview;

    @BindView(R.id.ll_video_container)
    public LinearLayout llVideoContainer;

    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;

    @BindView(R.id.image_share)
    public ImageView imgShare;


    @BindView(R.id.tv_play)
    public TextView tvPlay;

    @BindView(R.id.tv_waite_time)
    public TextView tvWaiteTime;

    @BindView(R.id.img_screencast_search)
    public ImageView imgScreencastSearch;

    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;

    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private int notificationId2 = 291;

    private boolean isPurchased = false;
    private int currentPlayIndex = -1;
    private String currentVid = "-1";
    private AlertDialog dialog;

    private int commentStartPage = 1;
    private boolean isCastConnected = false;


    /**
     * 播放下一集
     */
    private void playVideoAt(int position, boolean isWaitToPlay) {
        // Cancel any pending countdown first so a tick from an earlier empty entry cannot keep
        // running against the newly chosen one.
        handler.removeCallbacks(countdownRunnable);

        videoview.stopPlayback();
        // 上报播放时长
        reportPlayEnd(currentVid, lastDownloadTime, videoview.getCurrentPosition() / 1000, (int) ((System.currentTimeMillis() / 1000 - lastDownloadTime)));
        // position indexes videoList and indexDataList alike, so both lists must hold the same
        // entries in the same order.
        VideoDetailBean.VideosBean videosBean = videoList.get(position);
        currentPlId = videosBean.getPl_id();
        currentTitle = videosBean.getTitle();
        tvVideoName.setText("即将播放 : " + currentTitle);
        currentImageUrl = videosBean.getImg();
        // Deselect the old entry before selecting the new one. If position equals currentIndex,
        // the entry still ends up selected.
        indexDataList.get(currentIndex).setSelected(false);
        indexDataList.get(position).setSelected(true);
        indexAdapter.notifyDataSetChanged();
        // currentIndex moves only after the old entry has been cleared through it.
        currentIndex = position;
        currentVid = videosBean.getVid();
        mediaController.setCanLikeVideo(isPurchased, videosBean.getLiked() == 1, videosBean.getLike());
        // Comments restart from the first page for the newly chosen video.
        commentStartPage = 1;

        // An empty pl_id means there is nothing to play, so it takes the same non-playing path as
        // an explicit wait.
        if (isWaitToPlay || TextUtils.isEmpty(currentPlId)) {
            if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                tvWaiteTime.setVisibility(View.GONE);
            }
            if (llVideoContainer.getVisibility() == View.VISIBLE) {
                llVideoContainer.setVisibility(View.GONE);
            }
            // With no pl_id, the player controls are hidden and the "no video" panel is shown.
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
                // The countdown restarts from 5 each time an empty entry is reached.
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
            // Reached only when not waiting and pl_id is non-empty.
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
        Window window = dialog.getWindow();
        // The dialog is shown before its content view is set, so the window exists when
        // setContentView replaces its content.
        dialog.show();
        window.setContentView(R.layout.alertdialog_course_evaluate);

        final LinearLayout evaluateContainer = window.findViewById(R.id.ll_evaluate_container);
        final TextView evaluateLevelView = window.findViewById(R.id.tv_evaluate_level);
        TextView sureView = window.findViewById(R.id.tv_sure);

        int count = evaluateContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // The tag holds the child's position, which the click handler reads back as the star
            // index.
            evaluateContainer.getChildAt(i).setTag(i);
            evaluateContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // Star index 0..4 is stored as rating 1..5.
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
                    // Stars up to and including the tapped one are filled.
                    for (int j = 0; j <= index; j++) {
                        ImageView imageView = (ImageView) evaluateContainer.getChildAt(j);
                        imageView.setImageResource(R.mipmap.icon_evaluate_choosed);
                    }
                    // Stars after the tapped one get back their own unfilled icon. Case 0 is never
                    // reached because j is always greater than index, which is at least 0.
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
            // This is reassigned on every pass of the loop. Every pass installs the same
            // behaviour, so the last one is the one that stays.
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course id must be a decimal integer string, or parseInt throws
                    // NumberFormatException before any request is sent.
                    mAPIService.commitCourseEvaluation(Integer.parseInt(getCourseId(VideoDetailActivity.this)), getEvaluationLevel(VideoDetailActivity.this)).enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.showFail(msg);
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse model) {
                            courseIntroHolder.llEvaluateAllContainer.setVisibility(View.GONE);
                            courseIntroHolder.tvUserEvaluateNum.setText(getEvaluationLevel(VideoDetailActivity.this) + ".0");
                            // The result row must have at least as many children as the rating, up
                            // to 5.
                            for (int i = 0; i < getEvaluationLevel(VideoDetailActivity.this); i++) {
                                ImageView imageView = (ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(i);
                                imageView.setImageResource(R.mipmap.icon_evaluate_result_choosed);
                            }
                            courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
                            ToastUtil.showSuccess("评价成功！");
                        }
                    });
                    // The dialog closes right away and does not wait for the server's reply.
                    dialog.dismiss();
                }
            });
        }
    }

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
        dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_notitle);

        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide screen gives a dialog 907 pixels wide, after truncation.
        p.width = (int) (d.getWidth() * 0.84); // 宽度设置为屏幕宽度的0.84
        // The width is applied after show(), once the window already has its attributes.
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
                // Pending hide callbacks are removed before leaving this screen.
                getHandler(VideoDetailActivity.this).removeCallbacks(getHideRunnable(VideoDetailActivity.this));
                // Request code 703 lets the result handler tell a return from review apart from
                // other results.
                startActivityForResult(intent, 703);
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

    public static boolean setVideoPlaying(VideoDetailActivity videoDetailActivity, boolean isLiked) {
        videoDetailActivity.hasLiked = isLiked;
        return isLiked;
    }

    public static int getSelectedIndex2(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.selectedIndex2;
    }

    /**
     * Bottom sheet that sends a PDF straight to one of two chat apps by explicit component.
     */
    private void showPdfShareDialog(final File file) {
        View shareView = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_pdf_share, null, false);
        ImageView imgWechat = shareView.findViewById(R.id.iv_wechat);
        ImageView imgQQ = shareView.findViewById(R.id.iv_qq);
        TextView tvCancel = shareView.findViewById(R.id.tv_cancel);
        imgWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean install = UMShareAPI.get(mContext).isInstall(VideoDetailActivity.this, SHARE_MEDIA.WEIXIN);
                // The app is checked first, because starting an intent with an explicit component
                // that is not installed throws ActivityNotFoundException.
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
        // Full-width and anchored to the bottom. It is kept in downloadDialog so the cancel button
        // can close it.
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
        VideoDetailBean.VideosBean videosBean = null;
        // The last entry whose pl_id equals the video's vid wins. If none matches, videosBean
        // stays null and the next statement throws.
        for (VideoDetailBean.VideosBean videosBean1 : videoList) {
            if (videosBean1.getPl_id().equals(video.getVid())) {
                videosBean = videosBean1;
            }
        }

        // question_num must parse as an integer.
        final VideoDownloadInfo downloadInfo = new VideoDownloadInfo(videosBean.getPl_id(),
                video.getDuration(), video.getFileSize(bitrate),
                Integer.parseInt(videosBean.getQuestion_num()), bitrate, downloadPath, "", videosBean.getDateline());
        downloadInfo.setTitle(videosBean.getTitle());
        // The database row is added only once per pl_id, so starting the same download again does
        // not duplicate it.
        if (!dbManager.isAddDownloading(videosBean.getPl_id())) {
            dbManager.addDownloadingFile(downloadInfo);
        }
        //下载
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videosBean.getPl_id(), bitrate);
        downloader.start(getApplicationContext());

        // The listener gets the entry's vid as an int, so vid must be numeric.
        bindDownloadListener(downloader, downloadInfo, Integer.parseInt(videosBean.getVid()));
        Intent intent = new Intent(mContext, DownloadListActivity.class);
        // Tapping the notification opens the download list.
        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notificationView.setTextViewText(R.id.tv_title, videosBean.getTitle());
        notificationView.setTextViewText(R.id.tv_percent, "0%");
        // The progress bar runs from 0 to 100 and starts empty, with a matching "0%" label.
        notificationView.setProgressBar(R.id.notificationProgress, 0, 100, false);
        // notificationBuilder and notificationManager must already be initialised before this
        // runs.
        notificationBuilder
                .setCustomContentView(notificationView)
                .setSmallIcon(R.mipmap.icon)
                .setTicker("正在下载")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id is fixed, so a new download replaces the previous download's notification rather
        // than adding another.
        notificationManager.notify(notificationId2, notificationBuilder.build());
        // The list is refreshed so rows can reflect the newly queued download.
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
}
