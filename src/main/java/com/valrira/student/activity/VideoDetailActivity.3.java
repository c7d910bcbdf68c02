package com.valrira.student.activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.valrira.student.R;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.adapter.VpVideoDetailAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.model.ExercisePDFInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.DownloadCallback;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.FileUtils;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener,
        RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener,
        VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean>,
        VideoDetailListAdapter.OnItemScreenCastClickListener, VideoDetailListAdapter.OnExerciseDownloadClickListener, PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener {
    private int currentIndex = -1;
    private int downloadPosition;
    private int selectedIndex = 0;
    private boolean isFullScreen = false;
    private boolean isPurchased = false;
    private String courseId;
    private String videoId;
    private int currentPlayIndex;
    private String downloadPlId;
    private String currentVid = "-1";
    private String picUrl;
    private boolean autoPlay = false;
    private int lastPosition;
    private int notificationId = 0x123;
    private boolean downloadAll = false;
    private boolean isNoticeShown = false;
    private String currentImageUrl;
    private Notification notification;
    private long lastDownloadTime;
    private float progressRatio;
    private String downloadPath;

    @BindView(R.id.ll_video_container)
    public LinearLayout llVideoContainer;
    @BindView(R.id.vp_container)
    public ViewPager vpContainer;
    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;
    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(R.id.ll_no_video)
    public LinearLayout llNoVideo;
    @BindView(R.id.img_screencast_search)
    public ImageView imgScreencastSearch;
    @BindView(R.id.image_share)
    public ImageView imgShare;
    @BindView(R.id.layout_btn)
    public LinearLayout layoutBtn;
    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_cjb_old_price)
    public TextView tvCjbOldPrice;
    @BindView(R.id.tv_cjb_old_price_line)
    public TextView tvCjbOldPriceLine;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    @BindView(R.id.tv_waite_time)
    public TextView tvWaiteTime;


    private List<VideoDetailBean.VideosBean> videoList;
    private VpVideoDetailAdapter pagerAdapter;
    public VideoListHolder videoListHolder;
    private ImageView imgCastSearchToggle;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private ImageView castIcon;
    private DBManager dbManager;
    private List<VideoCommentBeanNew.DataBean> commentList;
    private List<VideoCommentBeanNew.DataBean> normalCommentList;
    private AlertDialog dialog;
    private static final int REQUEST_CODE = 1;

    private void loadVideoDetail() {
        showLoadWindow("正在加载中...");
        mAPIService.getVideoDeatailData(courseId, videoId).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> result) {
                VideoDetailBean bean = result.getData();
                // The course id is replaced by the id the server returns.
                setCourseId(VideoDetailActivity.this, bean.getId());
                // Appends to the existing list without clearing it, so entries from an earlier
                // load would remain. The index list built below is appended in the same way.
                getVideoBeans(VideoDetailActivity.this).addAll(bean.getVideos());
                setCourseTitle(VideoDetailActivity.this, bean.getTitle());
                setPicUrl(VideoDetailActivity.this, bean.getPic_url());
                Map<String, Object> map = new HashMap<>();
                map.put("Course_id", getCourseId(VideoDetailActivity.this));
                map.put("Course_name", getCourseTitle(VideoDetailActivity.this));
                // Records the analytics event "Click_course" with the course id and name just
                // stored.
                MobclickAgent.onEventObject(mContext, "Click_course", map);
                // The last play time is stamped with the load time, not the time playback starts.
                setLastPlayTime(VideoDetailActivity.this, System.currentTimeMillis());
                int isBuy = bean.getIs_buy();
                // A free course (price "0") is treated like a bought one: it gets the second page,
                // full access and the remembered or target position.
                if (isBuy == 1 || "0".equals(bean.getPrice())) {
                    vpContainer.setCurrentItem(1);
                    setBought(VideoDetailActivity.this, true);
                    if (!TextUtils.isEmpty(getTargetVid(VideoDetailActivity.this))) {
                        int count = getVideoBeans(VideoDetailActivity.this) == null ? 0 : getVideoBeans(VideoDetailActivity.this).size();
                        // Every entry is scanned, so if several share the target vid, the last
                        // match wins. If none matches, the current position keeps whatever value
                        // it already had. Null datelines are turned into "" on the way.
                        for (int j = 0; j < count; j++) {
                            VideoDetailBean.VideosBean bean1 = (VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(j);
                            if (bean1.getDateline() == null) {
                                bean1.setDateline("");
                            }
                            if (getTargetVid(VideoDetailActivity.this).equals(bean1.getVid())) {
                                setCurrentVideoPosition(VideoDetailActivity.this, j);
                            }
                        }
                    } else {
                        // Without a target vid, playback resumes at the server's last_study index.
                        setCurrentVideoPosition(VideoDetailActivity.this, bean.getLast_study());
                    }
                } else {
                    setBought(VideoDetailActivity.this, false);
                    setCurrentVideoPosition(VideoDetailActivity.this, 0);
                }
                updateCourseIntro(VideoDetailActivity.this, bean, isBuy);
                // Counts come as strings; a null count reads as 0, and a non-numeric one makes
                // Integer.parseInt throw NumberFormatException.
                int videoNum1 = bean.getVideo_num() == null ? 0 : Integer.parseInt(bean.getVideo_num());
                int videoNum2 = bean.getTotal_video_num() == null ? 0 : Integer.parseInt(bean.getTotal_video_num());

                // videoNum becomes the smaller count and videoNum2 the larger, whichever field
                // holds which. For example, video_num "12" and total "20" show "12集 （更新中）". Equal
                // counts show "（已全部更新）".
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
                if (bean.getExercise() != null) {
                    View moreContentView = LayoutInflater.from(mContext).inflate(R.layout.video_all_exercise_layout, null);
                    FrameLayout flContainer = moreContentView.findViewById(R.id.fl_container);
                    flContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isBought(VideoDetailActivity.this)) {
                                // Fewer done than total questions reopens the online exercise;
                                // otherwise the report is shown. The exercise id must parse as an
                                // int.
                                if (getExerciseDoneNum(VideoDetailActivity.this) < getExerciseQuestionNum(VideoDetailActivity.this)) {
                                    // Cancels the pending hide callback before leaving for the
                                    // exercise screen.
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
                    setExerciseId(VideoDetailActivity.this, bean.getExercise().getId());
                    // The footer is added only when the exercise has an id. Missing q_num or do
                    // counts fall back to 0.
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
                // Labels are 1-based and zero-padded below 10, so 7 becomes "07" and 12 stays
                // "12". Bought courses select the entry at the current position (j - 1); otherwise
                // only the first is selected.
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
                    // The current position must be a valid index into the video list here. This
                    // holds only if last_study or the matched target lies inside the list.
                    VideoDetailBean.VideosBean bean1 = (VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(getCurrentVideoPosition(VideoDetailActivity.this));
                    setVideoName(VideoDetailActivity.this, bean1.getTitle());
                    tvVideoName.setText("即将播放 : " + getVideoName(VideoDetailActivity.this));
                    setCurrentPlId(VideoDetailActivity.this, bean1.getPl_id());
                    setCurrentVid(VideoDetailActivity.this, bean1.getVid());
                    setCurrentImageUrl(VideoDetailActivity.this, bean1.getImg());
                    getListAdapter(VideoDetailActivity.this).setSelectionId(getCurrentVideoPosition(VideoDetailActivity.this));
                    // liked == 1 means the user already liked this video.
                    mediaController.setCanLikeVideo(isBought(VideoDetailActivity.this),
                            bean1.getLiked() == 1 ? true : false, bean1.getLike());
                } else {
                    getCommentContainer(VideoDetailActivity.this).setVisibility(View.GONE);
                    getListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    layoutBtn.setVisibility(View.VISIBLE);
                    // in_cart 0 means not in cart; any other value relabels the button to go to
                    // the cart.
                    if (bean.getIn_cart() == 0) {
                        setInCart(VideoDetailActivity.this, false);
                    } else {
                        setInCart(VideoDetailActivity.this, true);
                        btnAddcart.setText("前往购物车");
                    }
                    tvPrice.setText(bean.getPrice());
                    tvCjbOldPrice.setText(bean.getYprice());
                    // Sizes the strike-through line to the old price's text width plus 2.
                    tvCjbOldPriceLine.setWidth(StringUtils.getTextViewWidth(tvCjbOldPrice) + 2);
                    if (bean.getTry_video() != null) {
                        setCurrentPlId(VideoDetailActivity.this, bean.getTry_video().getPl_id());
                    }
                    setVideoName(VideoDetailActivity.this, bean.getTitle());
                    tvVideoName.setText("即将播放 : 预览视频");
                    // The not-bought branch reads entry 0, so it needs at least one video in the
                    // list. The preview plays the try_video pl_id when present, but the image and
                    // vid come from the first video.
                    setCurrentImageUrl(VideoDetailActivity.this, ((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(0)).getImg());
                    mediaController.setCanLikeVideo(isBought(VideoDetailActivity.this), false, "0");
                    setCurrentVid(VideoDetailActivity.this, ((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(0)).getVid());

                }

                // An empty pl_id switches to the no-video state, hiding name, play, screencast and
                // share. A non-empty one restores them.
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
                // Runs on both the bought and not-bought paths. The load window is hidden only
                // after all views are set.
                llVideoContainer.setVisibility(View.GONE);
                tvWaiteTime.setVisibility(View.GONE);
                rlNextVideo.setVisibility(View.VISIBLE);
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure no field is changed; only the load window is closed and the message
                // shown.
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    /**
     * Static setter that returns the value it stores.
     */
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
        // The flag is stored before the purchase check, so it changes even when the download is
        // refused.
        downloadAll = downloadAllVideo;
        if (isPurchased) {
            if (downloadAllVideo) {
                startDownload();
            } else {
                // Position -1 means the exercise PDF of videoBean rather than a video.
                if (position == -1) {
                    if (!dbManager.isAddExercisePDF(courseId, videoBean.getVid())) {
                        showLoadWindow("下载中....");
                        RetrofitClient.getAPIService().downloadVideoExercise(videoBean.getVid()).enqueue(new DownloadCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(Call<ResponseBody> call, final ResponseBody result) {
                                File pdfDir = new File(FileUtils.getmExerciseDir());
                                if (!pdfDir.exists()) {
                                    pdfDir.mkdirs();
                                }
                                // The PDF is named after the video title inside the exercise
                                // folder, which is created if missing.
                                File pdfFile = new File(pdfDir, videoBean.getTitle() + ".pdf");
                                boolean writeFile = com.valrira.student.util.FileUtils.writeResponseBodyToDisk(result, pdfFile);
                                hideLoadWindow();
                                // The database record is added only after a successful write, so a
                                // failed write leaves no record and a later click tries again.
                                if (writeFile) {
                                    ToastUtil.showSuccess("下载成功~");
                                    getDbManager(VideoDetailActivity.this).addExercisePDF(new ExercisePDFInfo(getCourseId(VideoDetailActivity.this), videoBean.getVid(),
                                            videoBean.getTitle(), videoBean.getQuestion_num(), pdfFile.getPath()));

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
                        // A record whose file no longer exists is deleted and the click is handed
                        // back to OnExerciseDownloadClick. An existing file is offered for sharing
                        // instead.
                        ExercisePDFInfo pdfInfo = dbManager.getExercisePDF(courseId, videoBean.getVid());
                        File pdfFile = new File(pdfInfo.getPath());
                        if (pdfFile.exists()) {
                            showPdfShareDialog(pdfFile);
                        } else {
                            dbManager.deleteExcrcisePDF(pdfInfo);
                            OnExerciseDownloadClick(videoBean);
                        }
                    }
                } else {
                    // Without a download path nothing is created or loaded; only a hint is shown.
                    if (downloadPath != null) {
                        File downloadFile = new File(downloadPath);
                        if (!downloadFile.exists()) {
                            downloadFile.mkdirs();
                        }
                        int netWorkStatus = NetworkUtil.GetNetype(mContext);
                        boolean isCardNet = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                        // Here position indexes videoList, not videoBean. Id and position are
                        // stored before the network check, so they are set even when no load
                        // starts.
                        String pl_id = videoList.get(position).getPl_id();
                        downloadPlId = pl_id;
                        downloadPosition = position;
                        // Status 1 loads directly and -1 means no connection. Any other status
                        // needs the "CARD_NET_SWITCH" setting on, or the user is sent to settings
                        // with request code 39.
                        switch (netWorkStatus) {
                            case 1:
                                PolyvVideoVO.loadVideo(pl_id, onVideoLoadedListener);
                                break;
                            case -1:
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
                                                    startActivityForResult(intent, 39);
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

    /**
     * Static setter that returns the stored position.
     */
    public static int setLastPosition(VideoDetailActivity videoDetailActivity, int currentPosition) {
        videoDetailActivity.lastPosition = currentPosition;
        return currentPosition;
    }

}
