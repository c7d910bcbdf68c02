package com.valrira.student.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.valrira.student.R;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MarqueeTextView;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.valrira.student.view.refreshview.XRefreshView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.image.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener, RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean>, VideoDetailListAdapter.OnItemScreenCastClickListener, VideoDetailListAdapter.OnExerciseDownloadClickListener, PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener {
    @BindView(R.id.ll_rootview)
    public RelativeLayout rootView;
    @BindView(R.id.videoview)
    public PolyvVideoView videoview;

    private XRefreshView refreshView;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private VideoDetailListAdapter videoDetailListAdapter;
    private FrameLayout flPlayerContainer;

    private boolean isPurchased = false;
    private TextView indexText;
    private RecyclerView indexRecyclerView;
    private MarqueeTextView marqueeTitle;
    /**
     * Stays "-1" until an index item is clicked.
     */
    private String currentVid = "-1";
    private int commentStartPage = 1;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private List<VideoDetailBean.VideosBean> videoList;
    private PolyvPlayerDanmuFragment danmuFragment;
    private boolean isCastConnected = false;
    private long lastDownloadTime;
    private long lastPlayPosition;
    private boolean isPlaying;
    private String currentTitle;
    private String currentImageUrl;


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
        // Passes the result to the generated PermissionsDispatcher class, which calls the
        // annotated permission methods of this activity.
        VideoDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        // Playback and danmu resume only if the player was paused. A stopped or never-started
        // player is left alone.
        if (videoview.isPauseState()) {
            videoview.start();
            danmuFragment.resume();
            // Stored in seconds, while lastPlayPosition below is stored in milliseconds, so the
            // two must not be compared directly.
            lastDownloadTime = System.currentTimeMillis() / 1000;
        }
        // Stamped on every resume, whether or not playback was restarted.
        lastPlayPosition = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    public void onShare() {
        MobclickAgent.onEvent(this, "Share_duration");
        isPlaying = true;
        showshareWindow(currentTitle, currentImageUrl, currentVid);
    }

    @Override
    public void screenCastVideoFinish(int position) {
        // Selection, playback and cast layout all move to the item after the one that finished,
        // always using position + 1.
        videoDetailListAdapter.setSelectionId(position + 1);
        isCastConnected = true;
        playVideoAt(position + 1, false);
        // The flag is true only when the next item is the last one. With 10 videos, finishing
        // position 8 gives 9 == 9, so true, while finishing position 7 gives false.
        screencastSearchLayout.setCourseData(isPurchased, position + 1 == videoList.size() - 1, position + 1);
        screencastSearchLayout.changeScreenCastVideo();
    }

    @Override
    public void update(Event<Boolean> event) {
        // Any event closes the load window, whatever its Boolean value.
        hideLoadWindow();
    }


    @Override
    public void onItemClick(RecycleVideoIndexAdapter.ViewHolder vh) {
        refreshView.setLoadComplete(false);
        // Scrolls so the clicked item ends up centred: item left edge minus half the screen width
        // plus half the item width. With left 900, screen 1080 and width 200 that is 900 - 540 +
        // 100 = 460 px to the right.
        indexRecyclerView.smoothScrollBy(vh.itemView.getLeft() - ScreenUtil.getScreenWidth(mContext) / 2 + vh.itemView.getWidth() / 2, 0);
        indexText.setText(indexDataList.get(vh.getAdapterPosition()).getIndexStr());
        marqueeTitle.setText(videoList.get(vh.getAdapterPosition()).getTitle());
        // A newly selected video starts its comments from the first page again.
        commentStartPage = 1;
        // currentVid is replaced before it is parsed, so the vid of every video must be a decimal
        // integer.
        currentVid = videoList.get(vh.getAdapterPosition()).getVid();
        loadComments(Integer.parseInt(currentVid));
    }


    /**
     * Binds the course intro views from the given view. That view must contain every id listed
     * here for the binding to succeed.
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
     * Binds the video list header views from the given view. All of the ids below must be present
     * in it.
     */
    public class VideoListHolder {
        @BindView(R.id.tv_ep)
        public TextView tvEp;
        @BindView(R.id.tv_update_status)
        public TextView tvUpdateStatus;
        @BindView(R.id.iv_download_all)
        public ImageView ivDownloadAll;
        @BindView(R.id.lv_video)
        public ListView lvVideo;
        @BindView(R.id.iv_video_share)
        public ImageView ivVideoShare;

        public VideoListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reacts to connectivity changes while a video is playing. Wi-Fi selects the ziDong bit rate
     * and mobile selects liuChang, each after calling setPlayerPaused with true. Nothing changes
     * when the player is not playing.
     */
    public class NetWorkStateChangeReceiver extends BroadcastReceiver {
        /**
         * Private, so only the enclosing activity can create it. As an inner class it also needs
         * that activity instance.
         */
        private NetWorkStateChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // From API 21 the active network decides. Older levels query the Wi-Fi and mobile
                // networks separately.
                if (Build.VERSION.SDK_INT >= 21) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        if (activeNetwork.isConnected()) {
                            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                                // The null check covers a broadcast that arrives when no video
                                // view is bound.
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
                                // The service and active network are fetched again because the
                                // state may have changed during the 1000 ms delay.
                                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                if (activeNetwork == null) {
                                    ToastUtil.showWrong("\u65e0\u7f51\u7edc\u8fde\u63a5");
                                }else {
                                    // After the delay only a connected mobile network changes the
                                    // bit rate. A Wi-Fi network leaves it unchanged here.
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
                    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // Wi-Fi is checked before mobile, so when both report connected the ziDong bit
                    // rate is chosen.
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

}
