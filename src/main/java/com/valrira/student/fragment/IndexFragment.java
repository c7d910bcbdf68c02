/*
 * Builds the app's home screen and keeps it in step with the server. loadCachedData first fills
 * the list fields from one-day ACache entries, and initHolder wraps those lists in the banner,
 * subject grid, study strip, live, free, sale and hot-course views. Network callbacks then replace
 * the list fields and push the new data into the adapters. The tap handlers read those same fields
 * by adapter position, so each list the handlers read must keep the order its adapter shows.
 * classJoinState is set from the personal-info reply and from the class-joining dialogs, and the
 * study-centre tap reads it. A camera scan comes back through onActivityResult, which sorts the
 * scanned text into a web page, a recharge card or a JSON action.
 */
package com.valrira.student.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.valrira.student.R;
import com.valrira.student.activity.APPShareActivity;
import com.valrira.student.activity.CardRechargeActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.LiveCourseCenterActivity;
import com.valrira.student.activity.LiveCourseListActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MyClassActivity;
import com.valrira.student.activity.OneClickLoginActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.QrCodeVideoListActivity;
import com.valrira.student.activity.SaleCourseListActivity;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.adapter.RecycleHotCourseAdapter;
import com.valrira.student.adapter.RecycleLiveCourseAdapter;
import com.valrira.student.adapter.RecycleSaleCourseAdapter;
import com.valrira.student.adapter.RecycleTasteCourseAdapter;
import com.valrira.student.adapter.RvIndexStudyAdapter;
import com.valrira.student.adapter.RvIndexSubjectAdapter;
import com.valrira.student.adapter.ChoiceClassAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ColorGradient;
import com.valrira.student.util.InviteCodeChecker;
import com.valrira.student.util.NetworkStateUtil;
import com.valrira.student.util.QrCodeParser;
import com.valrira.student.util.TimeFormatUtil;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.NetworkUtils;
import com.valrira.student.util.SpaceItemDecoration;
import com.valrira.student.view.NewAdsAutoScrollView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.guideview.GuideView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.callback.SubscriberCallBack;
import com.obvimex.libhttp.model.ClassInfoBean;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.IndexBean;
import com.obvimex.libhttp.model.IndexItemBean;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libhttp.model.InfomationBean;
import com.obvimex.libhttp.model.LastVideoSeeData;
import com.obvimex.libhttp.model.LiveCourseListBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.QrCodeVideoListData;
import com.obvimex.libhttp.model.RechargeCardData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libraryzxing.CaptureActivity;
import com.obvimex.libutil.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.valrira.student.listener.OnRecylerViewItemClickListener;
import permissions.dispatcher.PermissionRequest;
import retrofit2.Call;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.obvimex.libutil.image.ScreenUtil;
import com.obvimex.libutil.cache.ACache;
import com.obvimex.libutil.cache.CacheUtils;

/**
 * Implements LoginStateObserver so that a login reloads the personal info, which sets
 * classJoinState and the unread-message dot on the host activity.
 */
public class IndexFragment extends BaseFragment implements LoginStateObserver {
    /**
     * Backs the four-column subject grid. The subject tap handler indexes this list by adapter
     * position.
     */
    private List<IndexSubjectStudyData.SubjectBean> subjectList = new ArrayList<>();
    /**
     * Holds the study-strip entries after reordering. It can become null when a study reply
     * carries no list, and the subject/study callback recreates it before refilling.
     */
    private List<IndexSubjectStudyData.StudyBean> studyList = new ArrayList<>();
    /**
     * Holds the full live-course reply. The live adapter receives at most the first two entries,
     * and the live tap handler indexes this full list. Positions 0 and 1 therefore name the same
     * items in both.
     */
    private List<LiveCourseListBean> liveCourseList = new ArrayList<>();
    /**
     * Holds the free-course list. It is passed whole to the taste-course adapter, and the taste
     * tap handler indexes it by position.
     */
    private List<IndexItemBean> freeCourseList = new ArrayList<>();
    private List<IndexItemBean> hotCourseList = new ArrayList<>();
    /**
     * Holds the full sale list. The sale strip shows at most its first two items, and the see-all
     * button passes the whole list on.
     */
    private List<IndexItemBean> saleCourseList = new ArrayList<>();
    /**
     * Value 0 means no class has been joined and 1 means a class has been joined. The study-centre
     * tap shows the join dialog on 0 and opens the homework link on 1.
     */
    private int classJoinState = 0;
    private RecycleLiveCourseAdapter liveCourseAdapter;
    private RecycleTasteCourseAdapter tasteCourseAdapter;
    private RecycleSaleCourseAdapter saleCourseAdapter;
    private RecycleHotCourseAdapter hotCourseAdapter;
    /**
     * postJoinSelectedClass reads this as an index into classList to pick the "key" it sends.
     */
    protected int selectedClassIndex = 0;   // 对话框中选择班级的索引
    /**
     * Holds the banner pages. The banner tap handler reads adList.get(position) and switches on
     * the item's type.
     */
    private List<IndexBean.AdBean> adList = new ArrayList<>();
    private CBViewHolderCreator bannerHolderCreator;
    /**
     * Holds the banner height in pixels, derived from the screen width in initHolder.
     */
    private int bannerHeight;
    private List<InfomationBean.DataBeanX.DataBean> infoList = new ArrayList<>();
    /**
     * Cache for the three home-screen entries: INDEX_DATA, INDEX_DATA_SUBJECTS_STUDYS and
     * INDEX_DATA_INFOS. Each entry is written with a lifetime of 86400 seconds.
     */
    private ACache cacheManager;
    /**
     * Set only by loadCachedData. The index callback in loadIndexData declares a local of the same
     * name, so this field keeps the cached value, and initData reads it to choose between a full
     * load and a personal-info-only load.
     */
    private IndexBean indexData;
    /**
     * Holds the cached subject/study data at first. A successful subject/study reply overwrites
     * it.
     */
    private IndexSubjectStudyData subjectStudyData;

    @BindView(R.id.layout_topbar)
    RelativeLayout layoutTopbar;
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.icon_scan)
    ImageView iconScan;
    @BindView(R.id.nsv_fragment_my_index)
    XScrollView nsvFragmentMyIndex;
    @BindView(R.id.frameLayout_my_index_no_internet)
    FrameLayout frameLayoutMyIndexNoInternet;
    @BindView(R.id.iv_my_index_no_internet)
    ImageView ivMyIndexNoInternet;
    @BindView(R.id.tv_my_index_no_internet2)
    TextView tvMyIndexNoInternet2;
    @BindView(R.id.tv_my_index_no_net_work)
    TextView tvMyIndexNoNetWork;
    @BindView(R.id.cl_snackbar)
    CoordinatorLayout clSnackbar;
    @BindView(R.id.cb_fragment_my_index)
    ConvenientBanner cbFragmentMyIndex;
    @BindView(R.id.icon_share)
    TextView iconShare;
    @BindView(R.id.view_divider_live1)
    View viewDividerLive1;
    @BindView(R.id.view_divider_live2)
    View viewDividerLive2;
    @BindView(R.id.ll_live_container)
    RelativeLayout rlLiveContainer;
    @BindView(R.id.rv_live_course)
    RecyclerView rvLiveCourse;
    @BindView(R.id.view_divider_live3)
    View viewDividerLive3;
    @BindView(R.id.rv_taste_course)
    RecyclerView rvTasteCourse;
    @BindView(R.id.view_divider_live4)
    View viewDividerLive4;
    @BindView(R.id.rv_hot_course)
    MyListView rvHotCourse;
    @BindView(R.id.icon_news)
    ImageView imageSearch;
    @BindView(R.id.vf_recom)
    NewAdsAutoScrollView vfRecom;
    @BindView(R.id.layout_news)
    LinearLayout layoutNews;
    @BindView(R.id.rv_index_subject)
    RecyclerView rvIndexSubject;
    @BindView(R.id.rv_index_study)
    RecyclerView rvIndexStudy;
    @BindView(R.id.ll_check_all_live)
    LinearLayout llCheckAllLive;
    @BindView(R.id.rv_sale_course)
    RecyclerView rvSaleCourse;
    @BindView(R.id.ll_check_all_sale)
    LinearLayout llCheckAllSale;
    @BindView(R.id.xrv_fragment_index)
    XRefreshView xrvFragmentIndex;
    @BindView(R.id.ll_free_course_container)
    LinearLayout llFreeCourseContainer;
    @BindView(R.id.ll_limit_free_course_container)
    LinearLayout llLimitFreeCourseContainer;
    /**
     * Kept from the bind in onCreateView so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    /**
     * Filled by queryClassInfo when the phone lookup matches more than one class. Each map holds
     * that class's "key" and "name".
     */
    private List<Map<String, String>> classList;
    private AlertDialog addClassDialog;
    private AlertDialog choiceClassDialog;
    private RecyclerView rvChoiceClass;
    /**
     * Holds the phone field of the join-class dialog. Its text is read when the query is sent, and
     * its window token is used to hide the keyboard when the dialog closes.
     */
    private EditText phoneInput;
    private ChoiceClassAdapter choiceClassAdapter;
    private RvIndexSubjectAdapter subjectAdapter;
    private RvIndexStudyAdapter studyAdapter;
    /**
     * Tracks whether the live section is currently shown, so loadLiveCourses calls setLiveVisible
     * only when the state actually flips.
     */
    private boolean liveVisible = true;  //直播是否显示
    private GuideView guideCourse;
    private GuideView guideFreeCourse;
    private GuideView guideShare;
    private GuideView guideLimitFreeCourse;
    /**
     * Set when the share guide closes and starts a scroll. The scroll listener clears it and
     * resumes the free-course guide once scrolling goes idle.
     */
    private boolean pendingGuideScroll = false;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching to the container, leaving the parent to add the view, then
        // binds the annotated view fields to it.
        View view = inflater.inflate(R.layout.fragment_my_index, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initHolder(View rootView) {
        // Runs before any adapter is built, so the adapters wrap the cached lists whenever the
        // cache holds data.
        loadCachedData();
        // Configures pull-down refresh only: pull-up load-more is disabled and the footer does not
        // move.
        xrvFragmentIndex.setMoveForHorizontal(true);
        xrvFragmentIndex.setPullLoadEnable(false);
        xrvFragmentIndex.setMoveFootWhenDisablePullLoadMore(false);
        // 跑马灯 可以无限轮播
        cbFragmentMyIndex.setCanLoop(true) //设置需要loop
                .startTurning(3000) //设置自动切换,和时间间隔
                .setPageIndicator(new int[]{R.drawable.dot_white, R.drawable.dot_blue}) //设置圆点指示器 style resource
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL); //设置圆点指示器位置，居中

        // 设置参数创建ConvenientBanner的匿名内部类
        bannerHolderCreator = new CBViewHolderCreator() {
            // Each banner page gets a fresh BannerHolder, which creates the page's ImageView and
            // loads its image.
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        };
        // Makes the banner height a fixed fraction of the screen width. For example, 1080 px ×
        // 0.5146667 ≈ 555.8, which the cast truncates to 555 px.
        bannerHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.5146667F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        cbFragmentMyIndex.setLayoutParams(lp);
        // Shows the cached ads at once, or an empty banner when nothing was cached. The index
        // callback later calls setPages again with fresh data.
        cbFragmentMyIndex.setPages(bannerHolderCreator, adList);

        // 科目Adapter
        if (subjectList == null) {
            // A cached subject/study object can carry a null list, and this keeps the adapter from
            // receiving null.
            subjectList = new ArrayList<>();
        }
        subjectAdapter = new RvIndexSubjectAdapter(mContext, subjectList);
        // Lays subjects out four to a row. The guide code later anchors on the fourth child, which
        // is the end of the first row.
        rvIndexSubject.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        rvIndexSubject.setAdapter(subjectAdapter);
        // 学习中心
        if (studyList == null) {
            studyList = new ArrayList<>();
        }
        // The study adapter shares studyList. Later updates go through upData rather than through
        // a new adapter.
        studyAdapter = new RvIndexStudyAdapter(mContext, studyList);
        rvIndexStudy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvIndexStudy.setAdapter(studyAdapter);
        // 推荐课程
        vfRecom.setData(infoList);
        // 直播课程
        liveCourseAdapter = new RecycleLiveCourseAdapter(mContext, liveCourseList);
        // The live, free and sale strips each scroll horizontally and get an 8 dp white gap from
        // SpaceItemDecoration.
        rvLiveCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvLiveCourse.addItemDecoration(new SpaceItemDecoration(mContext, 0, DensityUtil.dp2px(mContext, 8), Color.WHITE));
        rvLiveCourse.setAdapter(liveCourseAdapter);
        // 限时免费
        tasteCourseAdapter = new RecycleTasteCourseAdapter(mContext, freeCourseList);
        rvTasteCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvTasteCourse.addItemDecoration(new SpaceItemDecoration(mContext, 0, DensityUtil.dp2px(mContext, 8), Color.WHITE));
        rvTasteCourse.setAdapter(tasteCourseAdapter);
        // 课程特卖
        List<IndexItemBean> tempSale = new ArrayList<>();
        // Copies at most the first two sale items into the strip's own list. Five items show items
        // 0 and 1; two or fewer are shown in full; a null list leaves the strip empty.
        if (saleCourseList != null) {
            if (saleCourseList.size() > 2) {
                tempSale.add(saleCourseList.get(0));
                tempSale.add(saleCourseList.get(1));
            } else {
                tempSale.addAll(saleCourseList);
            }
        }
        // The adapter gets the trimmed copy. saleCourseList itself stays whole for the see-all
        // screen and for tap lookups.
        saleCourseAdapter = new RecycleSaleCourseAdapter(mContext, tempSale);
        rvSaleCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvSaleCourse.addItemDecoration(new SpaceItemDecoration(mContext, 0, DensityUtil.dp2px(mContext, 8), Color.WHITE));
        rvSaleCourse.setAdapter(saleCourseAdapter);
        // 热门课程
        hotCourseAdapter = new RecycleHotCourseAdapter(mContext, hotCourseList);
        // The hot-course list uses MyListView with an AdapterView item-click listener rather than
        // a RecyclerView touch listener.
        rvHotCourse.setAdapter(hotCourseAdapter);

        // Any network type above zero counts as connected and hides the no-internet overlay.
        // Otherwise the overlay covers the page until the retry text is tapped.
        if (NetworkStateUtil.getNetworkType(mContext) > 0) {
            // 有网络
            frameLayoutMyIndexNoInternet.setVisibility(View.GONE);
        } else {
            // 无网络
            frameLayoutMyIndexNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedData() {
        // Reads from the app's default ACache. getAsObject returns null when a key is absent or
        // has expired.
        cacheManager = ACache.get(mContext);
        indexData = (IndexBean) cacheManager.getAsObject("INDEX_DATA");
        subjectStudyData = (IndexSubjectStudyData) cacheManager.getAsObject("INDEX_DATA_SUBJECTS_STUDYS");
        // The unchecked cast trusts that this key only ever stores the list written by the info
        // callback. The result may be null, and it is handed to vfRecom as it is.
        infoList = (List<InfomationBean.DataBeanX.DataBean>) cacheManager.getAsObject("INDEX_DATA_INFOS");
        // Each group of lists is replaced only when its cache entry exists. Without a cache, the
        // empty lists from the field initialisers stay in place.
        if (subjectStudyData != null) {
            subjectList = subjectStudyData.getSubject();
            studyList = subjectStudyData.getStudy();
        }
        if (indexData != null) {
            adList = indexData.getAd();
            freeCourseList = indexData.getFree();
            hotCourseList = indexData.getHots();
            saleCourseList = indexData.getTemai();
        }
    }


    /**
     * 刷新数据
     */
    @Override
    public void initData() {
        // Fetches a CSRF token and stores it in TokenStore as RefreshTokenData with a null first
        // argument. A failure is ignored, and the other requests below do not wait for this one.
        mAPIService.getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                String csrfToken = response.getCsrf_token();
                TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(null, csrfToken));
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });

        // Without cached index data, every home request is sent. With a cache, only the personal
        // info is refreshed, and the cached lists stay until a pull-to-refresh calls
        // loadIndexData.
        if (indexData == null) {
            loadIndexData(false);
        } else {
            loadPersonalInfo();
        }

        // Asks for the last-watched video on every initData, whichever branch ran above.
        loadLastVideoSee();
    }

    /**
     * 获取直播课程数据
     */

    private void loadLiveCourses() {
        // Called from loadIndexData, onResume and onHiddenChanged, so the live strip is re-fetched
        // each time the page comes back into view.
        mAPIService.getLiveCourseListData("chapter").enqueue(new HttpCallback<BaseResponse<List<LiveCourseListBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<LiveCourseListBean>>> call, BaseResponse<List<LiveCourseListBean>> response) {

                // Replaces the field with the full reply before trimming, so that the live tap
                // handler indexes the same order the adapter shows.
                liveCourseList = response.getData();
                List<LiveCourseListBean> templiveList = new ArrayList<>();
                // Visibility rules: a null or empty reply hides the section; one or two items show
                // them all; three or more show only items 0 and 1. For example, four items show
                // the first two with the section visible.
                if (liveCourseList != null) {
                    if (liveCourseList.size() > 2) {
                        if (!liveVisible) {
                            liveVisible = true;
                            setLiveVisible(liveVisible);
                        }
                        templiveList.add(liveCourseList.get(0));
                        templiveList.add(liveCourseList.get(1));
                    } else if (liveCourseList.size() == 0) {
                        if (liveVisible) {
                            liveVisible = false;
                            setLiveVisible(liveVisible);
                        }
                    } else {
                        if (!liveVisible) {
                            liveVisible = true;
                            setLiveVisible(liveVisible);
                        }
                        templiveList.addAll(liveCourseList);
                    }
                } else {
                    if (liveVisible) {
                        liveVisible = false;
                        setLiveVisible(liveVisible);
                    }
                }
                // Always updates the adapter, with an empty list when the section is being hidden.
                liveCourseAdapter.upData(templiveList);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Stops the refresh spinner on failure. The success path leaves stopping it to the
                // index request's callback.
                xrvFragmentIndex.stopRefresh();
                // On failure the section is hidden and the old list is cleared, but the adapter is
                // not updated here.
                if (liveCourseList != null) {
                    liveCourseList.clear();
                    if (liveVisible) {
                        liveVisible = false;
                        setLiveVisible(liveVisible);
                    }
                } else {
                    if (liveVisible) {
                        liveVisible = false;
                        setLiveVisible(liveVisible);
                    }
                }
            }
        });
    }


    /**
     * 加载首页数据
     */
    private void loadIndexData(boolean isReresh) {
        // Starts five independent requests: live courses, personal info, index data, info list and
        // subject/study data. Their callbacks can finish in any order, and each one updates only
        // its own views.
        loadLiveCourses();
        loadPersonalInfo();

        // Sends the platform name and the app's version code with the index request.
        mAPIService.getIndexData("android", com.valrira.student.util.PhoneInfoUtils.getAppVersionCode(mContext)).enqueue(new HttpCallback<BaseResponse<IndexBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexBean>> call, final BaseResponse<IndexBean> response) {
                // Posts the cache write to the current thread's Handler, so it runs after this
                // callback has finished updating the views.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        cacheManager.put("INDEX_DATA", (Serializable) response.getData(), 60 * 60 * 24);
                    }
                });
                // The index reply is the one that ends a pull-to-refresh, whether it succeeds or
                // fails.
                xrvFragmentIndex.stopRefresh();
                // This local shadows the field, so a fresh reply never changes the field that
                // initData checks.
                IndexBean indexData = response.getData();
                // Banner
                adList = indexData.getAd();
                // Rebuilds the banner pages from the new ad list. The tap handler then reads the
                // same new adList.
                cbFragmentMyIndex.setPages(bannerHolderCreator, adList);
                // 限时免费
                freeCourseList = indexData.getFree();
                saleCourseList = indexData.getTemai();
                hotCourseList = indexData.getHots();
                tasteCourseAdapter.upData(freeCourseList);
                // Uses the same first-two trimming as initHolder. A reply with three sale items
                // shows items 0 and 1, and saleCourseList keeps all three.
                List<IndexItemBean> tempSale = new ArrayList<>();
                if (saleCourseList != null) {
                    if (saleCourseList.size() > 2) {
                        tempSale.add(saleCourseList.get(0));
                        tempSale.add(saleCourseList.get(1));
                    } else {
                        tempSale.addAll(saleCourseList);
                    }
                }
                saleCourseAdapter.upData(tempSale);
                hotCourseAdapter.upData(hotCourseList);


            }

            @Override
            public void onError(int errorCode, String message) {
                xrvFragmentIndex.stopRefresh();
                // Shows a toast only for the index request. The info and subject/study requests
                // fail silently.
                Toast.makeText(mContext, "联网失败,请重试", Toast.LENGTH_SHORT).show();
            }
        });

        mAPIService.getInfoListData(10, 1).enqueue(new HttpCallback<BaseResponse<InfomationBean.DataBeanX>>() {
            @Override
            public void onSuccess(Call<BaseResponse<InfomationBean.DataBeanX>> call, BaseResponse<InfomationBean.DataBeanX> response) {
                // 推荐数据
                infoList = response.getData().getData();
                // Caches the info list for a day under the key that loadCachedData reads, then
                // hands it to the auto-scrolling view.
                cacheManager.put("INDEX_DATA_INFOS", (Serializable) infoList, 60 * 60 * 24);
                vfRecom.setData(infoList);
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });

        //请求科目数据
        mAPIService.getIndexSubjectStudyData(com.valrira.student.util.PhoneInfoUtils.getAppVersionCode(mContext)).enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call,
                                  BaseResponse<IndexSubjectStudyData> response) {
                // Caches the whole subject/study object for a day under the key that
                // loadCachedData reads back.
                subjectStudyData = response.getData();
                cacheManager.put("INDEX_DATA_SUBJECTS_STUDYS", subjectStudyData, 60 * 60 * 24);
                //科目
                subjectList = subjectStudyData.getSubject();
                //学习中心
                List<IndexSubjectStudyData.StudyBean> temp = subjectStudyData.getStudy();
                // The study strip shows entries in the order second, first, third. Anything past
                // the third is dropped. A non-null list with fewer than three entries is shown
                // as it is.
                if (studyList == null) {
                    studyList = new ArrayList<>();
                }
                studyList.clear();
                // Example: a reply [A, B, C, D] becomes [B, A, C]; a reply [A, B] stays [A, B]; a
                // null reply sets studyList to null.
                if (temp != null && temp.size() >= 3) {
                    studyList.add(temp.get(1));
                    studyList.add(temp.get(0));
                    studyList.add(temp.get(2));
                } else if (temp != null) {
                    studyList.addAll(temp);
                } else {
                    studyList = temp;
                }
                // Both adapters are refreshed from the rebuilt lists. The study tap handler
                // indexes studyList, which now matches the adapter's order.
                subjectAdapter.upData(subjectList);
                studyAdapter.upData(studyList);
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    @Override
    public void bindListener() {
        frameLayoutMyIndexNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空方法 阻止最外层点击
            }
        });

        // Retries every load through initData, then sets the overlay from connectivity at the
        // moment of the tap, not from how the requests turn out.
        tvMyIndexNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
                if (NetworkStateUtil.getNetworkType(mContext) > 0) {
                    // 有网络
                    frameLayoutMyIndexNoInternet.setVisibility(View.GONE);
                } else {
                    // 无网络
                    frameLayoutMyIndexNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });

        vfRecom.setOnItemClickListener(new NewAdsAutoScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, InfomationBean.DataBeanX.DataBean data) {
                // Ignores info items that have no link. Title, description and image go to the web
                // view along with the "info_type" tag.
                if (data == null || data.getLink() == null)
                    return;
                mUIRouter.goWebView(mContext, data.getLink(), data.getTitle(),
                        data.getDescription(), data.getImage(), "info_type");
            }
        });

        layoutNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InfoCenterActivity.class);
                startActivity(intent);
            }
        });

        // Routes a banner tap by the ad's type. "chapter" opens video detail with the ad id as
        // "cid", "package" opens package detail with it as "sid", "webpage" is parsed further, and
        // any other type does nothing.
        cbFragmentMyIndex.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (adList.get(position).getType()) {
                    case "chapter":
                        intent.setClass(getActivity(), VideoDetailActivity.class);
                        bundle.putString("cid", adList.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "package":
                        intent.setClass(getActivity(), PackageDetailActivity.class);
                        bundle.putString("sid", adList.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "webpage":
                        //处理普通链接
                        if (URLUtil.isValidUrl(adList.get(position).getUrl()) ||
                                Patterns.WEB_URL.matcher(adList.get(position).getUrl()).matches()) {
                            // A URL accepted by either URLUtil or the WEB_URL pattern opens in the
                            // in-app web view.
                            mUIRouter.goWebView(mContext, adList.get(position).getUrl());
                        } else {
                            // A non-URL value is tried as JSON whose "Android" object names an
                            // activity class in "className". That class is loaded by name and
                            // started.
                            try {
                                JSONObject object = new JSONObject(adList.get(position).getUrl());
                                JSONObject jsonObject = object.getJSONObject("Android");
                                intent.setClass(mContext, Class.forName(jsonObject.getString("className")));
                                startActivity(intent);
                            } catch (JSONException e2) {
                                String[] ids = adList.get(position).getUrl().split("/");
                                if (ids.length == 2) {
                                    String atx = ids[0];
                                    if (atx.equals("packagedetail")) {// 打开课程包详情
                                        intent.setClass(mContext, PackageDetailActivity.class);
                                        bundle.putString("sid", ids[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (atx.equals("coursedetail")) {//打开章节
                                        intent.setClass(mContext, VideoDetailActivity.class);
                                        bundle.putString("cid", ids[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }

                            } catch (ClassNotFoundException e) {
                            }
                        }

                        break;
                }

            }
        });

        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event under a fixed key before opening search. The share and
                // scan buttons below do the same with their own keys.
                MobclickAgent.onEvent(getActivity(), "index_search");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        iconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "index_app_share");
                // Sharing needs a logged-in user; otherwise the login screen opens instead.
                if (!APP.isLogin()) {
                    Intent intent = new Intent(getActivity(), OneClickLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), APPShareActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 点击扫描二维码
        iconScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "index_qrcode");
                // Scanning waits on camera permission. requestCameraPermission hands off to
                // PermissionHelper, and startScan is what opens the scanner.
                requestCameraPermission();
            }
        });

        // 滑动渐变
        final ColorGradient gradient = new ColorGradient(0xFF1997EB, 0xFF1997EB);
        // The top-bar text colour is blended by scroll progress between the two ColorGradient
        // endpoints.
        final ColorGradient textGradient = new ColorGradient(0xFF999999, 0xFF000000);
        // Works out the scroll distance over which the top bar fades. With a 144 px bar height at
        // density 3, px2dp gives 48 dp, 200 − 48 = 152 dp, and dp2px gives 456 px.
        float topBarHeightF = getResources().getDimension(R.dimen.top_bar_height);
        int topBarHeightDp = DensityUtil.px2dp(mContext, topBarHeightF);
        final int threshold = DensityUtil.dp2px(mContext, 200 - topBarHeightDp);
        nsvFragmentMyIndex.setOnScrollListener(new XScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ScrollView view, int scrollState, boolean isTop) {
                // State 0 is treated as idle. Once the scroll started by the share guide settles,
                // the paused free-course guide resumes over its target.
                if (scrollState == 0 && pendingGuideScroll) {
                    guideFreeCourse.resume();
                    pendingGuideScroll = false;
                }
            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                // Gives the scroll progress as a fraction of the threshold. With a 456 px
                // threshold, a 228 px scroll gives 0.5. Past the threshold the bar is set to the
                // fixed blue and the text colour is left as it was.
                float f = top * 1.0f / threshold;
                int color = gradient.evaluateAlpha(f);
                // Brings back a top bar that onHeaderMove hid during a pull-down as soon as the
                // page scrolls.
                if (layoutTopbar.getVisibility() == View.INVISIBLE) {
                    layoutTopbar.setVisibility(View.VISIBLE);
                }
                if (top < threshold) {
                    int textColor = textGradient.evaluate(f);
                    layoutTopbar.setBackgroundColor(color);
                    textView.setTextColor(textColor);
                } else {
                    layoutTopbar.setBackgroundColor(0xFF1997EB);
                }
            }
        });

        layoutTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防穿透用
            }
        });
        //科目点击事件
        rvIndexSubject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvIndexSubject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Looks up the subject at the tapped adapter position. It logs an event named from
                // a fixed prefix plus the subject name, then opens the course centre with the
                // subject's id.
                int holderPosition = vh.getAdapterPosition();
                IndexSubjectStudyData.SubjectBean subjectBean = subjectList.get(holderPosition);
                MobclickAgent.onEvent(mContext, "首页_" + subjectBean.getSubject());
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", subjectBean.getId());
                startActivity(intent);
            }
        });

        // 等待第四个科目布局完成后显示引导
        rvIndexSubject.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The course guide needs the fourth subject cell as its anchor, so the guides wait
                // until that child exists. The listener removes itself after the first success. If
                // fewer than four subjects are laid out, it keeps listening and no guide is shown.
                if (rvIndexSubject.getChildAt(3) != null) {

                    showGuideOverlays();

                    // 移除布局变化监听
                    rvIndexSubject.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });


        //学习中心点击事件
        rvIndexStudy.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvIndexStudy) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int holderPosition = vh.getAdapterPosition();

                // Indexes studyList, which the subject/study callback rebuilds in the same order
                // it gives the study adapter.
                IndexSubjectStudyData.StudyBean studyBean = studyList.get(holderPosition);
                MobclickAgent.onEvent(mContext, "首页_" + studyBean.getName());
                String url = studyBean.getUrl();
                //跳转链接
                Uri dataUri = Uri.parse(url);
                String scheme = dataUri.getScheme();
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                    mUIRouter.goWebView(mContext, url);
                } else if (scheme.equalsIgnoreCase("cjkt")) {//自定义处理
                    // Compares the URI path with "/" plus the homework activity's simple name. A
                    // URI whose path is "/HomeworkListActivity" takes the class-membership check.
                    if (dataUri.getPath().equals("/" + HomeworkListActivity.class.getSimpleName())) {
                        // Homework needs a joined class. State 0 opens the join dialog, state 1
                        // opens the link, and any other value does nothing.
                        if (classJoinState == 0) {     //未加入班级
                            showAddClassDialog();
                        } else if (1 == classJoinState) {//加入班级

                            Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
                        startActivity(intent);
                    }
                } else {//其他
                    // startActivity throws ActivityNotFoundException when no app handles the URI.
                    // The catch swallows it, so such a tap does nothing.
                    try {
                        //交给系统处理自定义链接
                        Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        xrvFragmentIndex.setXRefreshViewListener(new XRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reruns the full set of home requests. The index callback then stops
                // the spinner.
                loadIndexData(true);
            }

            @Override
            public void onLoadMore(boolean b) {

            }

            @Override
            public void onRelease(boolean b) {

            }

            @Override
            public void onHeaderMove(double y, int z) {
                // Hides the top bar while the refresh header is pulled down (y > 0) and shows it
                // again once the header returns.
                if (y > 0) {
                    layoutTopbar.setVisibility(View.INVISIBLE);
                } else {
                    layoutTopbar.setVisibility(View.VISIBLE);
                }
            }
        });
        //直播点击事件
        rvLiveCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvLiveCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter shows the first two entries of liveCourseList in order, so the
                // tapped position indexes the full list directly.
                int holderPosition = vh.getAdapterPosition();
                Intent intent = new Intent(mContext, LiveCourseCenterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", liveCourseList.get(holderPosition).getCid());
                bundle.putString("vid", liveCourseList.get(holderPosition).getVid());
                bundle.putString("disorder", liveCourseList.get(holderPosition).getDisorder());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //限时免费点击事件
        rvTasteCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvTasteCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Packs the free course's ids, title and image for the full-screen player, then
                // checks the network. -1 shows a no-network toast, 1 (WiFi) plays at once, and any
                // other type depends on the saved CARD_NET_SWITCH setting.
                int position = vh.getAdapterPosition();
                Intent intent = new Intent(mContext, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", freeCourseList.get(position).getPl_id());
                bundle.putString("shareId", freeCourseList.get(position).getId());
                bundle.putString("title", freeCourseList.get(position).getTitle());
                bundle.putString("picUrl", freeCourseList.get(position).getImg());
                intent.putExtras(bundle);
                int type = NetworkStateUtil.getNetworkType(mContext);
                boolean netSwitch = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                if (type == -1) {//无网络
                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                } else if (type == 1) {//WiFi
                    startActivity(intent);
                } else {
                    // With mobile-data playback allowed, the video plays and a toast says mobile
                    // data is in use. Otherwise an uncancelable dialog offers only a path to the
                    // settings screen.
                    if (netSwitch) {        //提示正在使用流量观看
                        startActivity(intent);
                        Toast.makeText(mContext, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                    } else {    //提示不能流量观看
                        MyDailogBuilder builder = new MyDailogBuilder(mContext);
                        builder.setTitle("提示")
                                .setMessage("当前无wifi，是否允许用流量播放")
                                .build()
                                .setPositiveButton("前往设置", new MyDailogBuilder.PositiveListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        Intent intent = new Intent(mContext, SettingActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                                .setUncancelable()
                                .show();
                    }

                }
            }
        });
        //课程特卖点击事件
        rvSaleCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvSaleCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The sale strip shows items 0 and 1 of saleCourseList, so the adapter position
                // maps straight onto the full list.
                int position = vh.getAdapterPosition();
                Bundle bundle = new Bundle();
                IndexItemBean data = saleCourseList.get(position);
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                bundle.putString("cid", data.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //热门课程点击事件
        rvHotCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The hot-course list shows hotCourseList as it is, so the position from the
                // AdapterView indexes it directly.
                IndexItemBean data = hotCourseList.get(position);
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                bundle.putString("cid", data.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //所有直播
        llCheckAllLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveCourseListActivity.class);
                startActivity(intent);
            }
        });
        //所有特卖
        llCheckAllSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SaleCourseListActivity.class);
                Bundle bundle = new Bundle();
                // Passes the full, untrimmed sale list, cast to Serializable, to the sale list
                // screen.
                bundle.putSerializable("saleCourse", (Serializable) saleCourseList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @TargetApi(23)
    private void requestCameraPermission() {
        // TargetApi(23) marks this for the runtime-permission API level. PermissionHelper receives
        // the fragment and handles the request flow.
        PermissionHelper.requestCamera(this);
    }

    /**
     * Starts the scanner with history turned off. Request code 3 is the value onActivityResult
     * checks.
     */
    void startScan() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        startActivityForResult(intent, 3);
    }

    /**
     * Continues a permission request that is waiting on a rationale step.
     */
    void handleCameraPermission(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Shown when the camera permission has been refused. The button opens this app's details page
     * in system settings, where the permission can be granted by hand.
     */
    void showCameraPermissionDialog() {
        MyDailogBuilder builder = new MyDailogBuilder(getActivity());
        builder.setTitle("温馨提示")
                .setMessage("相机权限被拒绝，请前往设置页面手动为示例应用开启相机权限。")
                .setPositiveButton("去开启", new MyDailogBuilder.PositiveListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        // The "package:" scheme plus this app's package name addresses its own
                        // settings page.
                        Uri uri = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent1 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent1);
                        dialog.dismiss();
                    }
                })
                .setUncancelable()
                .show();
    }

    void onCameraDenied() {
        Toast.makeText(getContext(), "相机权限被拒绝了TAT~", Toast.LENGTH_SHORT).show();
    }

    /**
     * 切换直播隐藏显示
     */
    private void setLiveVisible(boolean visible) {
        if (visible) {
            viewDividerLive1.setVisibility(View.VISIBLE);
            viewDividerLive2.setVisibility(View.VISIBLE);
            viewDividerLive3.setVisibility(View.VISIBLE);
            viewDividerLive4.setVisibility(View.VISIBLE);
            rlLiveContainer.setVisibility(View.VISIBLE);
            rvLiveCourse.setVisibility(View.VISIBLE);
        } else {
            viewDividerLive1.setVisibility(View.GONE);
            viewDividerLive2.setVisibility(View.GONE);
            viewDividerLive3.setVisibility(View.GONE);
            viewDividerLive4.setVisibility(View.GONE);
            rlLiveContainer.setVisibility(View.GONE);
            rvLiveCourse.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加入班级dialog
     */

    private void showAddClassDialog() {
        // The dialog is shown before its window is changed. The focus flags are then cleared so
        // the phone field can receive keyboard input, and the layout is set after show.
        addClassDialog = new AlertDialog.Builder(getActivity(), R.style.dialog_center).create();
        Window window = addClassDialog.getWindow();
        addClassDialog.show();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.alertdialog_noclass);

        TextView sureAddClass = (TextView) window.findViewById(R.id.textView_noclass_sureAdd);
        phoneInput = (EditText) window.findViewById(R.id.editText_noclass_phone);
        phoneInput.requestFocus();
        sureAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the lookup only when InviteCodeChecker accepts the typed phone number.
                if (InviteCodeChecker.getInstance().checkPhone(phoneInput.getText().toString(), mContext)) {
                    queryClassInfo();
                }
            }
        });
        // Closing the dialog by any route hides the soft keyboard through the phone field's window
        // token.
        addClassDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
            }
        });

    }

    /**
     * 查询班级信息
     */
    private void queryClassInfo() {
        // Looks up classes for the typed phone number and reads the field again at send time.
        mAPIService.getClassInfoData(phoneInput.getText().toString(), "android").enqueue(new HttpCallback<BaseResponse<List<ClassInfoBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<ClassInfoBean>>> call, BaseResponse<List<ClassInfoBean>> response) {
                List<ClassInfoBean> data = response.getData();
                // More than one match builds classList and moves to the choice dialog. For
                // example, three matches give a three-row list. The else branch, which also covers
                // an empty or null list, reports success and sets classJoinState to 1.
                if (data != null && data.size() > 1) {   //匹配多个班级
                    classList = new ArrayList<>();
                    //添加到list集合
                    for (ClassInfoBean info : data) {
                        Map<String, String> map = new HashMap<>();
                        map.put("key", info.getKey());
                        map.put("name", info.getName());
                        classList.add(map);
                    }
                    // Closes the phone dialog before the choice dialog opens, so only one of the
                    // two is on screen.
                    addClassDialog.dismiss();
                    showChoiceClassDialog();
                } else {    //匹配一个班级
                    Toast.makeText(mContext, "成功加入班级", Toast.LENGTH_SHORT).show();
                    classJoinState = 1;
                    addClassDialog.dismiss();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示多个班级的dialog
     */

    private void showChoiceClassDialog() {
        // Uses the same show, clear focus flags, then set content order as the phone dialog.
        choiceClassDialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        Window window = choiceClassDialog.getWindow();
        choiceClassDialog.show();
        choiceClassDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        choiceClassDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.alertdialog_choiceclass);
        TextView sureAddtBtn = (TextView) window.findViewById(R.id.textView_choiceclass_sureAdd);
        rvChoiceClass = (RecyclerView) window.findViewById(R.id.recyclerView_choiceClass);
        rvChoiceClass.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvChoiceClass.setLayoutManager(layoutManager);
        rvChoiceClass.setItemAnimator(new DefaultItemAnimator());
        // The adapter lists the maps built by queryClassInfo. Row order matches classList, so a
        // tapped position can index it.
        choiceClassAdapter = new ChoiceClassAdapter(mContext, classList, rvChoiceClass);
        rvChoiceClass.setAdapter(choiceClassAdapter);

        //默认选中第一个
        choiceClassAdapter.setSelectedPosition(0);
        // Resets the index to match the adapter's default highlight on row 0. Confirming without
        // tapping therefore joins the first class.
        selectedClassIndex = 0;
        choiceClassAdapter.setOnItemClickListener(new ChoiceClassAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Moves the highlight and the stored index together, so the confirm button sends
                // the row the user sees selected.
                choiceClassAdapter.setSelectedPosition(position);
                selectedClassIndex = position;
            }
        });
        sureAddtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postJoinSelectedClass();
            }
        });
    }

    /**
     * 确认加入班级
     */
    private void postJoinSelectedClass() {
        // Joins the class whose "key" sits at selectedClassIndex. That index is reset when the
        // choice dialog opens and is then updated by taps in the choice list.
        mAPIService.postJoinClass(classList.get(selectedClassIndex).get("key")).enqueue(new HttpCallback<BaseResponse<ClassInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ClassInfoBean>> call, BaseResponse<ClassInfoBean> response) {
                // Only a reply with data closes the dialog and marks the class as joined. An error
                // leaves the dialog open with no message.
                if (response.getData() != null) {
                    choiceClassDialog.dismiss();
                    classJoinState = 1;
                    Toast.makeText(mContext, "成功加入班级", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    /**
     * 上次观看提示，无观看记录时显示广告
     */
    private void loadLastVideoSee() {
        // Runs the request on the RxJava io scheduler and delivers the reply on the Android main
        // thread, where the snackbar and dialog are created.
        mAPIRxService.getLastVideoSee().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<BaseResponse<LastVideoSeeData>>() {
                    @Override
                    public void onSuccess(BaseResponse<LastVideoSeeData> response) {
                        final LastVideoSeeData lastVideoBean = response.getData();
                        // A non-zero have value means there is a previous viewing. The resume
                        // snackbar appears only when the stored position is non-zero. With have at
                        // 0, the ad dialog appears only if the ad has both an image and a link.
                        if (lastVideoBean.getHave() != 0) {//流程一
                            if (lastVideoBean.getPosition() != 0) {
                                // Shows the title of the last video in a long-duration snackbar
                                // inside clSnackbar. Its action reopens video detail with the
                                // stored chapter and video ids as strings.
                                Snackbar snackbar = Snackbar.make(clSnackbar, "您上次退出时正在观看《" + lastVideoBean.getVideo_title() + "》，继续观看?", Snackbar.LENGTH_LONG)
                                        .setAction("继续", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("cid", String.valueOf(lastVideoBean.getChapter_id()));
                                                bundle.putString("vid", String.valueOf(lastVideoBean.getVideo_id()));
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                snackbar.getView().setBackgroundResource(R.color.snk_bg);
                                snackbar.show();
                            }
                        } else {//流程二
                            LastVideoSeeData.AdBean ad = lastVideoBean.getAd();
                            if (ad != null && ad.getImg() != null && ad.getLinkurl() != null) {
                                showAdDialog(lastVideoBean.getAd());
                            }
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String message) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void loadPersonalInfo() {
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean personalBean = response.getData();
                //存储用户数据
                CacheUtils.putObject(mContext, "USER_DATA", personalBean);
                String class_id = personalBean.getClass_id();
                // A class id of "0" means no class and gives state 0. Any other id, such as "15",
                // gives state 1.
                classJoinState = class_id.equals("0") ? 0 : 1;
                //奖励积分系统使用
                PersonalBean.TaskBean task = personalBean.getTask();
                // Shows the task-reward dialog when the task count is above one and the stored day
                // differs from today. It then stores today, so the dialog appears at most once per
                // day.
                if (task != null && Integer.parseInt(task.getCount()) > 1//是任务
                        && TimeFormatUtil.getToday() != CacheUtils.getLong(mContext, "SHOW_TASKSUC_DIALOG_LASTDAY")//今天未显示过
                        ) {
                    new DialogHelper(mContext).showTaskSuccess(Integer.parseInt(task.getCount()), Integer.parseInt(task.getCredits()));
                    CacheUtils.putLong(mContext, "SHOW_TASKSUC_DIALOG_LASTDAY", TimeFormatUtil.getToday());
                }
                // Stops before touching the host activity once the fragment is detached. The cache
                // writes and task dialog above have already run by then.
                if (getActivity() == null) {
                    return;
                }
                // The unread count drives the red dot on the host. The cast requires the host to
                // be MainRevisionActivity.
                if (personalBean.getUnread() != 0) {//红点提示
                    ((MainRevisionActivity) getActivity()).setPoint();
                } else {
                    ((MainRevisionActivity) getActivity()).removePoint();
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Only a login reloads the personal info. A logout leaves the current state as it is.
        if (isLogin) {
            loadPersonalInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only replies to the scanner's request code 3 that carry data. The scanned text
        // arrives in the "ScanResult" extra.
        if (requestCode == 3 && data != null) {
            final String scanResult = data.getStringExtra("ScanResult");

            try {
                //判断是否是网址
                Pattern pUrl = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
                Matcher mUrl = pUrl.matcher(scanResult);
                if (mUrl.matches()) {
                    //判断是url地址

                    new Thread() {
                        // Fetching the page is network I/O, which Android does not allow on the
                        // main thread, so it runs on a new thread.
                        @Override
                        public void run() {
                            try {
                                //判断链接中是否有json字符串
                                String response = QrCodeParser.fetchHtml(scanResult);
                                // Looks for embedded JSON in the fetched page. If found, Gson
                                // reads it as a list of QrCodeVideoListData through a TypeToken,
                                // and a non-empty list opens the scanned-video list screen.
                                String jsonArrayFromHtml = QrCodeParser.extractJson(response);
                                if (jsonArrayFromHtml != null) {
                                    Log.e("TAG", "jsonArrayFromHtml" + jsonArrayFromHtml);
                                    Gson gson = new Gson();
                                    List<QrCodeVideoListData> list = gson.fromJson(jsonArrayFromHtml, new TypeToken<List<QrCodeVideoListData>>() {

                                    }.getType());
                                    if (list != null && list.size() > 0) {
                                        Intent intent = new Intent(mContext, QrCodeVideoListActivity.class);
                                        intent.putExtra("QrCodeVideoListData", (Serializable) list);
                                        startActivity(intent);
                                    }
                                } else {
                                    // A page with no embedded JSON opens in the web view, with the
                                    // extra true flag, only when WiFi is off and the page contains
                                    // a fixed marker string. Otherwise a cannot-recognise toast is
                                    // shown.
                                    if (!NetworkUtils.isWifiConnected(mContext) && response.contains("eduapp.example")) {
                                        mUIRouter.goWebView(mContext, scanResult, true);
                                    } else {
                                        // Toasts must be created on the UI thread, so this one is
                                        // posted there from the worker thread.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext, "无法识别二维码", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while fetching or parsing is only logged, and the
                                // user sees nothing.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    //匹配卡密规则
                    Pattern p = Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*).{13}$");
                    Matcher m = p.matcher(scanResult);
                    // The pattern needs exactly 13 characters with at least one digit and at least
                    // one uppercase letter. For example "ABCDEFGHIJK12" qualifies and opens card
                    // recharge with it as CardPass. "abcdefghijk12" has no uppercase letter and
                    // falls through to the JSON check.
                    if (scanResult.length() == 13 && m.matches()) {
                        Intent intent = new Intent(mContext, CardRechargeActivity.class);
                        intent.putExtra("CardPass", scanResult);
                        startActivity(intent);
                    } else {//兼容加入班级
                        // Any other text must be a JSON object with an "action" field.
                        // "JOIN_CLASS" joins by its "class_id", and "TRYOUT_CHARGE" offers its
                        // "content". Other actions do nothing, and non-JSON text such as "hello"
                        // ends in the JSONException catch.
                        JSONObject jsonObject = new JSONObject(scanResult);
                        String action = jsonObject.getString("action");
                        if ("JOIN_CLASS".equals(action)) {
                            String classId = jsonObject.getString("class_id");
                            mAPIService.postJoinClassById(classId).enqueue(new HttpCallback<BaseResponse<ClassInfoBean>>() {
                                @Override
                                public void onSuccess(Call<BaseResponse<ClassInfoBean>> call, BaseResponse<ClassInfoBean> response) {
                                    // Joining by scan sets the same joined state as the join
                                    // dialogs, then opens the class screen.
                                    classJoinState = 1;
                                    Toast.makeText(mContext, "恭喜你已成功加入新的班级", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(mContext, MyClassActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if ("TRYOUT_CHARGE".equals(action)) {

                            showTryoutDialog(jsonObject.getString("content"));
                        }
                    }
                }
            } catch (JSONException e) {

                // A malformed scan, or JSON missing a required field, is only logged.
                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a full-screen offer dialog. Receiving posts the scanned content as a recharge card,
     * and success and error both dismiss the dialog after their toast.
     */
    public void showTryoutDialog(final String content) {
        // Builder.show creates and displays the dialog at once, so the window already exists when
        // its content is replaced below.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog_full).show();

        final Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_index_tc, null, false);
        View btn_close = view.findViewById(R.id.btn_close);
        View btn_receive = view.findViewById(R.id.btn_receive);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAPIService.postRechargeCard(content).enqueue(new HttpCallback<BaseResponse<RechargeCardData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<RechargeCardData>> call, BaseResponse<RechargeCardData> response) {
                        Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }
        });
        // Sets the inflated view as the window content after both buttons are wired.
        window.setContentView(view);
    }

    /**
     * Shows an ad popup that spans the screen width, scales its image to a 630:840 height-to-width
     * ratio, and routes a tap on the image by its link.
     */
    private void showAdDialog(LastVideoSeeData.AdBean adBean) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        // Only the close icon or a handled image tap closes the dialog. Touches outside it are
        // ignored.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        dialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        // Window attributes are changed after show, so the full screen width applies to the
        // displayed window.
        params.width = ScreenUtil.getScreenWidth(mContext);
        window.setAttributes(params);
        window.setContentView(R.layout.alertdialog_advertisement);


        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
        ImageView iv_ad_bg = (ImageView) window.findViewById(R.id.iv_ad_bg);
        // Sizes the image to the dialog width minus 50 dp. On a 1080 px screen at density 3, iw =
        // 1080 − 150 = 930 px and the height is 930 × 0.75 = 697 px after truncation.
        int iw = params.width - DensityUtil.dip2px(mContext, 50);
        iv_ad_bg.getLayoutParams().height = (int) (iw * (630 / 840.0));
        // Loads the ad image at the computed width, with the height already fixed above.
        mImageManager.loadUrlImageNofit(adBean.getImg(), iv_ad_bg, iw);

        final String linkurl = adBean.getLinkurl();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_ad_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理普通链接
                if (URLUtil.isValidUrl(linkurl) ||
                        Patterns.WEB_URL.matcher(linkurl).matches()) {
                    mUIRouter.goWebView(mContext, linkurl);
                    dialog.dismiss();
                } else {//处理特殊
                    // Non-URL links are read only as "packagedetail/id". Any other form leaves the
                    // dialog open and does nothing.
                    String[] ids = linkurl.split("/");
                    if (ids.length == 2) {
                        String atx = ids[0];
                        if (atx.equals("packagedetail")) {// 打开课程包详情
                            Intent intent = new Intent();
                            intent.setClass(mContext, PackageDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("sid", ids[1]);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the permission outcome to PermissionHelper, which pairs with requestCameraPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestResult(this, requestCode, grantResults);
    }

    /**
     * 隐藏时停止轮播，显示时刷新直播并恢复轮播
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses both auto-scrolling views. Showing again re-fetches the live strip and
        // restarts them, with the banner using the same 3000 ms interval as initHolder.
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (vfRecom.isFlipping()) {
                vfRecom.stopFlipping();
            }
            if (cbFragmentMyIndex.isTurning()) {
                cbFragmentMyIndex.stopTurning();
            }

        } else {
            loadLiveCourses();
            if (!vfRecom.isFlipping()) {
                vfRecom.startFlipping();
            }
            if (!cbFragmentMyIndex.isTurning()) {
                cbFragmentMyIndex.startTurning(3000);
            }
        }
    }

    /**
     * One holder per banner page. createView makes a stretch-to-fit ImageView, and UpdateUI loads
     * the page's ad image into it.
     */
    class BannerHolder implements Holder<IndexBean.AdBean> {
        private ImageView adImageView;

        @Override
        public View createView(Context context) {
            adImageView = new ImageView(context);
            adImageView.getLayoutParams();
            adImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            return adImageView;
        }

        @Override
        public void UpdateUI(Context context, int position, IndexBean.AdBean data) {
            // Loads the ad image with size arguments 360 and 200 into the view made by createView.
            mImageManager.loadUrlImage(data.getImg(), adImageView, 360, 200);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds again to the view returned by the base class and keeps the Unbinder for
        // onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references after the base class has torn the view down.
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the live strip every time the fragment resumes.
        loadLiveCourses();
    }

    /**
     * Builds four guide overlays that run in a chain: subject cell, share button, free courses,
     * limited-free courses. Closing each guide shows the next; closing the last one resets the
     * first.
     */
    private void showGuideOverlays() {

        ImageView course = new ImageView(mContext);
        course.setImageResource(R.mipmap.guide_course);
        course.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView share = new ImageView(mContext);
        share.setImageResource(R.mipmap.guide_share);
        share.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView free = new ImageView(mContext);
        free.setImageResource(R.mipmap.guide_free_course);
        free.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView limitFree = new ImageView(mContext);
        limitFree.setImageResource(R.mipmap.guide_limit_free_course);
        limitFree.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Anchors the first guide on the fourth subject cell, which the layout listener has
        // confirmed exists, with a 15 dp right and 15 dp upward offset.
        guideCourse = GuideView.GuideBuilder.newInstance(mContext)
                .setTargetView(rvIndexSubject.getChildAt(3))
                .setGuideView(course)
                .setDirection(GuideView.GuideDirection.LEFT_BOTTOM)
                .setShape(GuideView.GuideShape.CIRCULAR)
                .setOffset(DensityUtil.dp2px(mContext, 15), -DensityUtil.dp2px(mContext, 15))
                .setListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss() {
                        guideCourse.hide();
                        guideShare.show();
                    }
                }).build();
        guideShare = GuideView.GuideBuilder.newInstance(mContext).setTargetView(iconShare)
                .setGuideView(share)
                .setDirection(GuideView.GuideDirection.RIGHT_BOTTOM)
                .setShape(GuideView.GuideShape.CIRCULAR)
                .setRadius(DensityUtil.dp2px(mContext, 6))
                .setListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss() {
                        guideShare.hide();
                        // Pauses the free-course guide, sets pendingGuideScroll, then scrolls so
                        // the sale strip's bottom sits 49 dp above the screen bottom. For example,
                        // with the strip's screen top at 1800, height 400, screen height 1920 and
                        // 147 px for 49 dp, the target is 427. The scroll listener resumes the
                        // guide when scrolling stops.
                        guideFreeCourse.pause();
                        pendingGuideScroll = true;
                        int[] location = new int[2];
                        rvSaleCourse.getLocationOnScreen(location);
                        nsvFragmentMyIndex.smoothScrollTo(0,
                                location[1] + rvSaleCourse.getMeasuredHeight() - ScreenUtil.getScreenHeight(mContext) + DensityUtil.dip2px(mContext, 49));
                    }
                }).build();
        guideFreeCourse = GuideView.GuideBuilder.newInstance(mContext).setTargetView(llFreeCourseContainer)
                .setGuideView(free)
                .setDirection(GuideView.GuideDirection.TOP)
                .setPadding(DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 8))
                .setShape(GuideView.GuideShape.ELLIPSE)
                .setListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss() {
                        guideFreeCourse.hide();
                        guideLimitFreeCourse.show();
                    }
                }).build();
        guideLimitFreeCourse = GuideView.GuideBuilder.newInstance(mContext).setTargetView(llLimitFreeCourseContainer)
                .setGuideView(limitFree)
                .setDirection(GuideView.GuideDirection.RIGHT_TOP)
                .setShape(GuideView.GuideShape.ELLIPSE)
                .setPadding(DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 8))
                .setListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss() {
                        guideLimitFreeCourse.hide();
                        // Ends the chain by resetting the first guide.
                        guideCourse.reset();
                    }
                }).build();
        // Starts the chain. The later guides appear only through the dismiss listeners above.
        guideCourse.show();
    }
}
