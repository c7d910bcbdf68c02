package com.valrira.student.activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valrira.student.R;
import com.valrira.student.adapter.ListViewVideoBitrateAdapter;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.adapter.VpVideoDetailAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.model.CJKTVideo;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.valrira.student.view.refreshview.XRefreshView;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.image.ScreenUtil;
import java.util.List;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Video detail screen: plays, casts, downloads and shares the videos of one course, and shows its
 * comments. Implements many listener interfaces so the adapters, media controller and cast layouts
 * can all call back into this activity.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener,
        RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener, MediaController.OnShareListener,
        VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener,
        VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean>,
        VideoDetailListAdapter.OnItemScreenCastClickListener, VideoDetailListAdapter.OnExerciseDownloadClickListener,
        PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener {
    private int pageIndex, commentEditCount, lastPosition;
    private List<VideoDetailBean.VideosBean> videoList; // 列表数据
    private List<VideoCommentBeanNew.DataBean> commentList;//评论数据


    private static final int REQUEST_CODE = 1;

    private PendingIntent pendingIntent;//下载建立通知点击事件

    private DBManager dbManager;
    private ListView listView;

    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;

    private RecycleVideoIndexAdapter indexAdapter;
    private VpVideoDetailAdapter pagerAdapter;


    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private int currentIndex = 0;
    private boolean isFullScreen = false;
    private boolean isPurchased = false;
    /**
     * -1 means no item is playing yet; the static getter and setter below read and write it.
     */
    private int currentPlayIndex = -1;
    /**
     * currentVid starts as "-1" and is passed to Integer.parseInt when a comment is sent, so it
     * must always hold a numeric string.
     */
    private String courseId, currentVid = "-1", videoId;

    private boolean hasLiked = false;

    private XRefreshView refreshView;

    private RelativeLayout hotDiscussLine;
    private FrameLayout flPlayerContainer;
    private TextView commentsNumText;
    private LinearLayout commentContainer;

    private boolean autoPlay = false;
    private int cartStatus = 0;
    private float scaleRatio;
    private int notificationId2 = 291;

    private NotificationCompat.Builder notificationBuilder;

    private boolean downloadAll = false;

    private boolean downloadAllFlag;

    private int retryCount;


    private int maxRetryCount = 3;
    private boolean bitRateChanged = false;
    private long lastDownloadTime;


    private boolean isPlaying;

    public InputMethodManager inputMethodManager = null;

    private NotificationManager notificationManager;

    private Notification notification;
    private LinearLayoutManager layoutManager;

    private AlertDialog confirmDialog;

    private PolyvScreencastStatusLayout screencastStatusLayout;
    private PolyvPlayerDanmuFragment danmuFragment;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private boolean isCastConnected = false;
    private ImageView imgCastSearchToggle;
    private ImageView castIcon;




    // 选择清晰度后加入下载队列，开始下载并显示下载通知
    private void showBitrateDialog(final Video video, List<CJKTVideo> bitRate) {
        // The window is filled only after show(), because AlertDialog installs its own content on
        // show and would replace a layout set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.alertdialog_singlechoice);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog width is 80% of the display width, e.g. 1080 px gives 864 px.
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        ListView lv = (ListView) window.findViewById(R.id.list_bitrate);
        ListViewVideoBitrateAdapter adapter = new ListViewVideoBitrateAdapter(mContext, bitRate);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position is converted to a bitrate with position + 1, so the first row is
                // bitrate 1. The same conversion is used for the file size and the downloader.
                // question_num must parse as an int, or this throws NumberFormatException.
                VideoDownloadInfo record = new VideoDownloadInfo(getVid3(VideoDetailActivity.this), video.getDuration(), video.getFileSize(position + 1),
                        Integer.parseInt(((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this))).getQuestion_num()), position + 1,
                        getShareTitle(VideoDetailActivity.this), "",
                        ((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this))).getDateline());
                record.setTitle(((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this))).getTitle());
                // Checks by vid first so choosing a bitrate again does not add a second
                // downloading row to the database.
                if (!dbManager.isAddDownloading(video.getVid())) {
                    dbManager.addDownloadingFile(record);
                }
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(
                        ((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this))).getPl_id(), position + 1);
                // The vid must be numeric; Integer.parseInt throws on anything else.
                int vidInt = Integer.parseInt(((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this))).getVid());
                // Download status handling is set up before start() is called.
                handleDownloadStatus(VideoDetailActivity.this, downloader, record, vidInt);
                downloader.start(getApplicationContext());
                getListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                ToastUtil.show("下载任务已经增加到队列");
                Intent intent = new Intent(mContext, DownloadListActivity.class);
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                remoteViews.setTextViewText(R.id.tv_title,
                        ((VideoDetailBean.VideosBean) getVideoBeans(VideoDetailActivity.this).get(getSelectedIndex(VideoDetailActivity.this))).getTitle());
                remoteViews.setTextViewText(R.id.tv_percent, "0%");
                // The notification starts at 0 of 100 to match the "0%" label set above.
                remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
                notificationBuilder.setCustomContentView(remoteViews).setSmallIcon(R.mipmap.icon).setTicker("正在下载").setContentIntent(pendingIntent);
                // Tapping the notification opens the download list and also removes the
                // notification.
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

    /**
     * Sends a comment for the current video. Both callbacks re-enable the view returned by
     * getCourseNameView, so it is usable again whether the request succeeds or fails.
     */
    private void submitComment(String s) {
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

                // Resets to page 1 before reloading, so the new comment list replaces the old one
                // instead of being appended as a later page.
                setQuestionPage(VideoDetailActivity.this, 1);
                loadCommentsFor(VideoDetailActivity.this, Integer.parseInt(getVideoId2(VideoDetailActivity.this)));
                getEditText(VideoDetailActivity.this).setText("");
                getEditText(VideoDetailActivity.this).clearFocus();
                // inputMethodManager may still be null here, so hiding the keyboard is skipped in
                // that case.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getEditText(VideoDetailActivity.this).getWindowToken(), 0);
                }
                getCourseNameView(VideoDetailActivity.this).setEnabled(true);

            }
        });
    }


    /**
     * Like the other static setters here, this returns the value it assigned.
     */
    public static int setPlayingPosition(VideoDetailActivity videoDetailActivity, int currentPlayIndex) {
        return videoDetailActivity.currentPlayIndex = currentPlayIndex;
    }

    public static RecycleVideoIndexAdapter getIndexAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.indexAdapter;
    }

    /**
     * Shows the repeat-exercise dialog with the given string.
     */
    public static void startPlayback(VideoDetailActivity videoDetailActivity, String string) {
        videoDetailActivity.showRepeatExerciseDialog(string);
    }

    public static int setRetryCount2(VideoDetailActivity videoDetailActivity, int retryCount) {
        return videoDetailActivity.retryCount = retryCount;
    }

    public static Runnable getHideRunnable(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.countdownRunnable;
    }

    /**
     * Post-decrement: this returns the count before it was lowered, e.g. 3 is returned and the
     * field becomes 2.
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

    private void showshareWindow(final String title, final String picUrl, final String cid) {
        Window window;
        // In portrait, the share dialog stops the countdown runnable and sits full width at the
        // bottom. In full screen, it sits at the right without dimming the video behind it.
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
            // The full-screen dialog height is set to the screen width reported by ScreenUtil.
            lp.height = ScreenUtil.getScreenWidth(mContext);
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
            window.setGravity(Gravity.RIGHT);

        }
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The countdown is posted again on dismiss only when retryCount is between 1 and
                // 5. Every share button dismisses the dialog, so this also runs after a share.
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
        // tv_cancel is looked up with a null check, so either layout may leave it out. The four
        // share views are used without a check and must exist in both layouts.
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
                // The link prefix depends on isLoading, and cid is appended to it. This call
                // differs from the moment button only in the 1/0 argument.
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
                // This call differs from the Qzone button only in the 1/0 argument.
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
     * Adds the given id to the cart.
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
     * Returns the hotDiscussLine layout.
     */
    public static RelativeLayout getVideoContainer(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.hotDiscussLine;
    }

    /**
     * Submits an order for the given id.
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
     * Returns the comment count text view.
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
     * Returns the bitRateChanged flag.
     */
    public static boolean isScreenCasting(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.bitRateChanged;
    }

    /**
     * Returns the player container.
     */
    public static FrameLayout getFullScreenLayout(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.flPlayerContainer;
    }

    @Override
    public void OnExerciseDownloadClick(VideoDetailBean.VideosBean data) {
        //下载练习
        downloadVideo(-1, false, data);

    }


    @Override
    public void OnItemScreenCastClick(int position) {

        // Casting is allowed only for purchased courses or items whose isfree is "1"; other taps
        // do nothing.
        if (isPurchased || videoList.get(position).getIsfree().equals("1")) {
            if (TextUtils.isEmpty(videoList.get(position).getPl_id())) {
                ToastUtil.showWrong("视频正在研发中~");
            } else {
                // If a cast session is already shown, only the video is switched. Otherwise the
                // course is played and the cast search panel is opened by clicking its toggle.
                if (screencastStatusLayout.isShown()) {
                    isCastConnected = true;
                    playVideoAt(position, false);
                    screencastSearchLayout.changeScreenCastVideo();
                } else {
                    isCastConnected = true;
                    playVideo(courseId);
                    imgCastSearchToggle.performClick();
                }
                // Tells the cast layout whether this item is the last one in the list.
                screencastSearchLayout.setCourseData(isPurchased, position == videoList.size() - 1, position);
            }
        }

    }

    /**
     * Runs when storage permission was denied with "don't ask again". The app can no longer
     * request it, so the user is sent to this app's system settings page.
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

}
