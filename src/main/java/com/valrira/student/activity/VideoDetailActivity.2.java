package com.valrira.student.activity;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import com.valrira.student.R;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailListAdapter;
import com.valrira.student.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.PolyvScreencastSearchLayout;
import com.valrira.student.view.PolyvScreencastStatusLayout;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.refreshview.XRefreshView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.cache.CacheUtils;

import java.io.File;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Screen for a course's videos. It covers playback, screencasting, downloads, the cart and orders,
 * and the hot and question comment lists. The static accessors let callers read and set its
 * private state.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements PolyvScreencastStatusLayout.OnLandChangeListener,
        RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener,
        VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener,
        EventObserver<Boolean>, VideoDetailListAdapter.OnItemScreenCastClickListener,
        VideoDetailListAdapter.OnExerciseDownloadClickListener,PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener {
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;//加入购物车btn
    @BindView(R.id.tl_tab)
    public TabLayout tlTab;//tab
    private int currentIndex3=0;
    private DBManager dbManager;//sqlite数据库对象
    private List<VideoDetailBean.VideosBean> videoList;//课时列表集合
    private List<VideoCommentBeanNew.DataBean> normalCommentList;//普通评论列表集合
    private List<VideoCommentBeanNew.DataBean> commentList;

    private boolean isFullScreen = false;
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;
    private int lastIndex;


    private String currentPlId;//当前下载的plid
    private boolean isPurchased = false;//是否购买
    private String downloadPath;//下载地址
    private int currentIndex2;//该数据为当前缓存下载的下标
    private int notificationId2 = 291;

    private boolean downloadAll = false;//是否全部缓存标志位
    private String courseName;
    private String shareTitle;
    private int maxRetryCount = 3;
    private float ratio;

    private boolean hasStarted;
    private XRefreshView refreshView;
    private boolean isLocked = false;
    private boolean isScreenCasting = false;
    private int commentStartPage = 1;
    private int pageSize = 20;
    private boolean isKeyboardShown = false;


    private static final int REQUEST_CODE = 1;


    private List<View> pageViews;

    public InputMethodManager inputMethodManager = null;//键盘管理器


    private PolyvPlayerDanmuFragment danmuFragment;


    private void addToCart(final String cid) {
        // The 0 is passed as is with the course id. The server's answer is reported only by toast.
        mAPIService.postAddShopCar(cid, 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                ToastUtil.showSuccess("课程已成功加入购物车");
                // After a successful add, the download-all and search-pending flags are set and
                // the button changes to "go to cart".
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

    /**
     * Returns the page it stored so a caller can use it inline.
     */
    public static int setCommentStartPage(VideoDetailActivity activity, int page) {
        activity.commentStartPage = page;
        return page;
    }

    private void addDanmuFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        // commit() is asynchronous, so the fragment is attached to fl_danmu after this method
        // returns, not during it.
        fragmentTransaction.commit();
    }

    public static void callShowEvaluateDialog(VideoDetailActivity activity) {
        activity.showEvaluateDialog();
    }

    /**
     * Adds to the stored page and returns the new value. Page 1 plus count 1 gives 2.
     */
    public static int addCommentStartPage(VideoDetailActivity activity, int count) {
        return activity.commentStartPage += count;
    }


    private void submitOrder(final String cid) {
        // The two extra arguments are sent as empty strings.
        mAPIService.postSubmitOrder(cid, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                // The new order id reaches ConfirmOrderActivity as a string under the key "id".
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


    @TargetApi(23)
    private void downloadVideo(int position, boolean isDownloadAll, VideoDetailBean.VideosBean bean) {
        // The dispatcher class is generated from @RuntimePermissions. downloadVideos runs through
        // it only once the needed runtime permission is granted.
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
     * Sets the download-all flag before any check, so it stays true even when the purchase, path
     * or network check stops here with a toast. A download starts only if the course is bought, a
     * download path is set and some network is present.
     */
    private void startDownload() {
        downloadAll = true;
        if (isPurchased) {
            if (downloadPath != null) {
                // 判断是否存在路径
                File laundFile = new File(downloadPath);
                if (!laundFile.exists()) {
                    laundFile.mkdirs();

                }
                int network = NetworkUtil.GetNetype(mContext);//网络状况
                // Read for every network type but used only on the mobile-data branch.
                boolean allowCardNetWorkDownload = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");//是否允许用流量下载
                // -1 is the no-network case handled by the last else. 1 is taken as WiFi, and any
                // other value counts as mobile data.
                if (network != -1) {
                    if (network == 1) {
                        // WiFi 直接下载
                        int count3 = 0;
                        for (int i = 0; i < videoList.size(); i++) {
                            currentPlId = videoList.get(i).getPl_id();
                            currentIndex2 = i;
                            // currentPlId and currentIndex2 are overwritten for every item, so
                            // after the loop they hold the values of the last video in the list.
                            if (dbManager.isAddDownloadfinish(currentPlId)) {
                                //数据库中已有缓存完毕的此文件
                                count3 = count3 + 1;
                            } else {
                                //数据库中没有，则走正常下载流程
                                PolyvVideoVO.loadVideo(currentPlId, onVideoLoadedListener);
                            }

                        }
                        // Equal only when every video is already marked finished in the database.
                        // With an empty video list both values are 0, so the "all done" toast is
                        // shown.
                        if (count3 == videoList.size()) {
                            ToastUtil.showSuccess("已全部下载完成");
                        } else {
                            ToastUtil.show("下载任务已经增加到队列");
                        }


                    } else {
                        //手机流量下载
                        if (allowCardNetWorkDownload) {
                            // Same loop as the WiFi branch. Only the toast differs, warning that
                            // mobile data is in use.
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
                                            // Opens settings with request code 39 so the user can
                                            // turn on the mobile-data switch.
                                            startActivityForResult(intent, 39);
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
        // Play-end data is sent only for bought courses. The end time and position go to the
        // server as strings, and the result is ignored either way.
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
     * Sends two requests that run side by side: hot comments (type 1, always page 1 with 20 items)
     * and the question list (type 0, paged by commentStartPage and pageSize). Both callbacks call
     * hideLoadWindow, and either may finish first.
     */
    private void loadComments(int vid) {
        //加载热门评论
        mAPIService.getVideoCommentData(vid, 1, 1, 20).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                // Clears the list first so a reload replaces the hot comments instead of appending
                // to them.
                VideoDetailActivity.getCommentList(VideoDetailActivity.this).clear();
                List<VideoCommentBeanNew.DataBean> dataBeanList = response.getData().getData();
                if (dataBeanList != null) {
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
                // The question list is cleared only when the current title index is 1. Otherwise
                // the new page is appended to what is already loaded.
                if (VideoDetailActivity.getCurrentTitleIndex(VideoDetailActivity.this) == 1) {
                    normalCommentList.clear();
                }
                VideoCommentBeanNew videoCommentBeanNew = response.getData();
                List<VideoCommentBeanNew.DataBean> dataBeanList = videoCommentBeanNew.getData();
                int totalComment = videoCommentBeanNew.getPage().getTotal();
                VideoDetailActivity.getTitleTextView(VideoDetailActivity.this).setText(String.valueOf(totalComment));
                // The tab shows at most three digits. A total of 1234 gives "提问(999+)" and 57
                // gives "提问(57)". The title text view above always gets the exact number.
                if (totalComment > 999) {
                    VideoDetailActivity.getPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "提问(999+)");
                } else {
                    VideoDetailActivity.getPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "提问(" + totalComment + ")");
                }
                if (dataBeanList != null) {
                    VideoDetailActivity.getFullScreenLayout(VideoDetailActivity.this).setVisibility(View.GONE);
                    normalCommentList.addAll(dataBeanList);
                }
                getNormalDiscussAdapter(VideoDetailActivity.this).setIsBuy(isBought(VideoDetailActivity.this));
                getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                // Scrolls the video list back to the top after every question-list load.
                VideoDetailActivity.getVideoListView(VideoDetailActivity.this).setSelection(0);
                hideLoadWindow();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the question count is shown as 0 in both the tab and the title, and
                // the full-screen layout is made visible again.
                VideoDetailActivity.getFullScreenLayout(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                normalCommentList.clear();
                VideoDetailActivity.getPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "提问(0)");
                VideoDetailActivity.getTitleTextView(VideoDetailActivity.this).setText("0");
                getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                hideLoadWindow();
            }
        });
    }

    public static String getCourseTitle(VideoDetailActivity activity) {
        return activity.shareTitle;
    }

    public static int getPageSize(VideoDetailActivity activity) {
        return activity.pageSize;
    }

}
