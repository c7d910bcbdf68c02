/*
 * Builds and drives a home screen of course sections, banners, news tickers and dialogs inside a
 * fragment. initHolder sets layout managers and adapters on the bound views, and initBanners also
 * creates the banner holder creators and the sync-subject adapter. initData stores a fresh CSRF
 * token and calls loadData, which sends several independent requests whose callbacks replace list
 * fields and push them into those adapters, so the adapters must exist before any response
 * arrives. Click listeners read the same list fields at tap time, so a tap always acts on the
 * latest response. Pull-to-refresh, the no-network retry and a login all run the load again, and
 * hiding the fragment pauses the auto-scrolling views.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.activity.AIStatisticsActivity;
import com.valrira.student.activity.AIStudyFirstInActivity;
import com.valrira.student.activity.CommentRewardActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.HeartActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.SafeEducationActivity;
import com.valrira.student.activity.SaleCourseListActivity;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.SyncCourseActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.adapter.RecycleCsgAdapter;
import com.valrira.student.adapter.RecycleFreeCourseAdapter;
import com.valrira.student.adapter.RecycleLimitCourseAdapter;
import com.valrira.student.adapter.RecycleNewHotCourseAdapter;
import com.valrira.student.adapter.RvEducationsAdapter;
import com.valrira.student.adapter.RvIndexSubjectAdapter;
import com.valrira.student.adapter.RvSyncSubjectAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.IndexLinkView;
import com.valrira.student.view.NewAdsAutoScrollView;
import com.valrira.student.view.NewAdsAutoScrollView2;
import com.valrira.student.view.NewAdsAutoScrollView3;
import com.valrira.student.view.RecycleGridDivider;
import com.valrira.student.view.RoundImageView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.callback.SubscriberCallBack;
import com.obvimex.libhttp.model.ActivityDialogInfoBean;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.GroupMessageBean;
import com.obvimex.libhttp.model.IndexHomeBean;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libhttp.model.InfomationBean;
import com.obvimex.libhttp.model.IsFirstPracticeBean;
import com.obvimex.libhttp.model.LastLearnSyncInfo;
import com.obvimex.libhttp.model.LastVideoSeeData;
import com.obvimex.libhttp.model.NewSchoolStudyMethodBean;
import com.obvimex.libhttp.model.NewSchoolmationBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页
 */
public class NewIndexFragment extends BaseFragment implements LoginStateObserver {

    /**
     * Defaults to 1 until a textbook is chosen. It is then set from the first book of the checked
     * school or from a tapped book, written as "subjectID" to the "lock" preferences before the
     * sync screen opens, and reused by onActivityResult to reload progress.
     */
    private int subjectId = 1;//同步所选科目id
    /**
     * Holds -1 when no book has been tapped since the book list was last replaced. The school
     * radio listener resets it, so the first tap on any book after a school switch reloads
     * progress, even on the book already highlighted.
     */
    private int selectedPosition = -1;//记录上一次被点击的position
    /**
     * Last subject-study response; only its subject list is read.
     */
    private IndexSubjectStudyData subjectStudyData;

    /**
     * Backs the subject grid and the five animation pictures. The subject response replaces it
     * with a new list, so each consumer is updated through upData rather than through a shared
     * instance.
     */
    private List<IndexSubjectStudyData.SubjectBean> subjectBeans = new ArrayList<>();
    private RvIndexSubjectAdapter indexSubjectAdapter;
    private RecycleCsgAdapter csgAdapter;
    private RecycleFreeCourseAdapter freeCourseAdapter;
    private RecycleLimitCourseAdapter limitCourseAdapter;
    private RecycleNewHotCourseAdapter hotCourseAdapter;
    /**
     * Schools from the home response; each radio button keeps an index into this list and reads it
     * when it is checked.
     */
    private List<IndexHomeBean.SynchronizeSchoolBean> synchronizeSchools;
    private RvSyncSubjectAdapter syncSubjectAdapter;

    private List<IndexHomeBean.FreeBean.ChaptersBean> freeChapters = new ArrayList<>();
    private List<IndexHomeBean.FreeBean.VideosBean> freeVideos = new ArrayList<>();//仅限免费普通视频
    /**
     * Merged list that the free-course row shows: free videos come first with flag 1, then free
     * chapters with flag 2, and the row's click handler chooses the screen by that flag.
     */
    private List<IndexHomeBean.FreeBean.ChapterVideoBean> freeCourseItems = new ArrayList<>();//显示在首页的免费课程视频
    private List<IndexHomeBean.HotsBean.ChaptersBeanX> hotChapters = new ArrayList<>();
    private List<IndexHomeBean.HotsBean.PackageBean> hotPackages = new ArrayList<>();
    /**
     * Replaced by each home response; read by the row's click handler and passed whole to the
     * "more" screen.
     */
    private List<IndexHomeBean.TemaiBean> limitCourses = new ArrayList<>();
    /**
     * Can hold a single placeholder ad that loadData adds when the response has no ads.
     */
    private List<IndexHomeBean.AdBean> topBannerAds = new ArrayList<>();
    /**
     * Created once in initBanners and reused by every setPages call on the top banner.
     */
    private CBViewHolderCreator topBannerCreator;
    private CBViewHolderCreator bottomBannerCreator;

    /**
     * Built on the first tap of either customer-service icon and shared by both, so a later tap on
     * either icon only shows it again.
     */
    private AlertDialog serviceDialog;//客服dialog
    /**
     * Replaced each time showActivityDialog runs; its close and image listeners dismiss whichever
     * dialog this field holds at tap time.
     */
    private AlertDialog activityDialog;//活动dialog
    /**
     * Built from the first group message; later messages reuse it and only change its title text.
     */
    private AlertDialog groupMessageDialog;//群消息弹窗
    /**
     * Capped at two entries by the home callback, so the two-column grid shows a single row.
     */
    private List<IndexHomeBean.Hs1Bean> hs1List = new ArrayList<>();
//资讯
    private List<InfomationBean.DataBeanX.DataBean> recommendInfos = new ArrayList<>();
    private RvEducationsAdapter educationAdapter;
    /**
     * After the info response this is the same list instance as recommendInfos.
     */
    private List<InfomationBean.DataBeanX.DataBean> educationInfos;
    private List<NewSchoolmationBean.DataBean> newSchoolInfos = new ArrayList<>();
    /**
     * -1 means no textbook version is known for the current subject; loadLastLearnSync sets or
     * resets it, and the sync-course tap writes it to preferences.
     */
    private int syncVersionId = -1;
    /**
     * Follows the same -1 rule as syncVersionId and is always set next to it.
     */
    private int syncGradeId = -1;
    /**
     * Set only when a book in rv_subject is tapped, so it is null in the analytics event until the
     * user taps a book.
     */
    private String syncBookName;
    /**
     * Read in initData from the "token" preferences key "enter_school", defaulting to 0.
     */
    private int enterSchoolFlag;

    //同步专用
    public List<Integer> syncSubjectIds = new ArrayList<>();
    /**
     * The sync-subject adapter is built on this exact instance, so the code clears and refills it
     * instead of assigning a new list.
     */
    public List<IndexHomeBean.SynchronizeBean> syncBooks = new ArrayList<>();

    /**
     * Replaced by the study-method response; the four new-school pictures read indices 0 to 3 of
     * it when tapped.
     */
    private List<NewSchoolStudyMethodBean.DataBean> studyMethods = new ArrayList<>();
    @BindView(R.id.nsv_fragment_my_index)
    public NestedScrollView nsvFragmentMyIndex;
    @BindView(R.id.xrv_fragment_index)
    public XRefreshView xrvFragmentIndex;
    /**
     * Overlay shown when NetworkUtil reports no connection; its visibility is checked in
     * initHolder and on each retry tap.
     */
    @BindView(R.id.frameLayout_my_index_noInternet)
    public FrameLayout frameLayoutMyIndexNoInternet;//无网络层
    @BindView(R.id.iv_my_index_noInternet)
    public ImageView ivMyIndexNoInternet;//无网络图片
    @BindView(R.id.tv_my_index_noNetWork)
    public TextView tvMyIndexNoNetWork;//网络没有数据

    @BindView(R.id.layout_search)
    public LinearLayout layoutSearch;
    @BindView(R.id.image_search)
    public ImageView imageSearch;
    @BindView(R.id.cl_snackbar)
    public CoordinatorLayout clSnackbar;
    @BindView(R.id.layout_news)
    public LinearLayout layoutNews;
    @BindView(R.id.layout_news2)
    public LinearLayout layout_news2;
    @BindView(R.id.img_invite_friends)
    public ImageView imgInviteFriends;
    /**
     * Auto-scrolling news ticker fed by the info list; onHiddenChanged starts and stops its
     * flipping.
     */
    @BindView(R.id.vf_recom)//新消息流入口
    public NewAdsAutoScrollView vfRecom;
    @BindView(R.id.vf_recom2)//新消息流入口
    public NewAdsAutoScrollView2 vfRecom2;
    @BindView(R.id.vf_recom3)//新消息流入口
    public NewAdsAutoScrollView3 vfRecom3;
    /**
     * Top ad banner; initBanners gives it a height derived from screen width and starts
     * auto-turning.
     */
    @BindView(R.id.cb_top_banner)
    public ConvenientBanner cbTopBanner;         //上方轮播
    @BindView(R.id.rv_index_subject)
    public RecyclerView rvIndexSubject;         //科目
    @BindView(R.id.rv_subject)
    public RecyclerView rv_subject;             //学科
    @BindView(R.id.rv_csg)
    public RecyclerView rvCsg;                  // 初升高
    @BindView(R.id.tv_csg)
    public TextView tvCsg;                            //初升高
    @BindView(R.id.ll_edu)
    public LinearLayout llEdu;                      // 教育资讯
    @BindView(R.id.tv_education_more)
    public TextView tvEducationMore;
    @BindView(R.id.rv_education)
    public RecyclerView rvEducation;                // 教育
    @BindView(R.id.ll_index_link)
    public LinearLayout llIndexLink;
    @BindView(R.id.iv_custom_service)
    public ImageView ivCustomService;
    @BindView(R.id.iv_custom_service2)
    public ImageView ivCustomService2;
    @BindView(R.id.rl_csg)
    public RelativeLayout rlCsg;
    @BindView(R.id.tv_sync_version)
    public TextView tv_sync_version;//章节版本号
    @BindView(R.id.tv_learned_lesson)//已完成课程数
    public TextView tv_learned_lesson;
    @BindView(R.id.tv_total_lesson)//总课程数
    public TextView tv_total_lesson;
    @BindView(R.id.ll_not_learned)
    public LinearLayout ll_not_learned;
    @BindView(R.id.ll_learned_status)
    public LinearLayout ll_learned_status;
    @BindView(R.id.rl_to_sync_course)
    public RelativeLayout rl_to_sync_course;
    /**
     * Holds one radio button per school; the home callback rebuilds its children on every load.
     */
    @BindView(R.id.rg_syn_subjects)
    public RadioGroup rgSynSubjects;
    /**
     * Hot-package banner; it uses the same placeholder and looping rules as the top banner.
     */
    @BindView(R.id.cb_bottom_packages)
    public ConvenientBanner cbBottomPackages;
    @BindView(R.id.rv_free_course)
    public RecyclerView rvFreeCourse;
    @BindView(R.id.rv_limit_course)
    public RecyclerView rvLimitCourse;
    @BindView(R.id.tv_limit_more)
    public TextView tvLimitMore;
    @BindView(R.id.rv_hot_course)
    public RecyclerView rvHotCourse;
    /**
     * Hidden together with llIndexLink when the home response's hwreview is 1.
     */
    @BindView(R.id.ll_review)
    public LinearLayout llReview;
    @BindView(R.id.tv_my_index_noInternet2)
    public TextView tvMyIndexNoInternet2;
    @BindView(R.id.iv_ai_study)//AI智能链接
    public ImageView ivAiStudy;
    @BindView(R.id.textView)
    public TextView textView;
    @BindView(R.id.animationCourseLayout)
    public LinearLayout animationCourseLayout;
    @BindView(R.id.animation_math)
    public ImageView animation_math;
    @BindView(R.id.animation_chinese)
    public ImageView animation_chinese;
    @BindView(R.id.animation_english)
    public ImageView animation_english;
    @BindView(R.id.animation_chemstry)
    public ImageView animation_chemstry;
    @BindView(R.id.animation_physics)
    public ImageView animation_physics;
    @BindView(R.id.learningMethodLayout)
    public GridLayout learningMethodLayout;
    @BindView(R.id.newschool_pic1)
    public ImageView newschool_pic1;
    @BindView(R.id.newschool_pic2)
    public ImageView newschool_pic2;
    @BindView(R.id.newschool_pic3)
    public ImageView newschool_pic3;
    @BindView(R.id.newschool_pic4)
    public ImageView newschool_pic4;
    @BindView(R.id.iv_safe_edu)//安全教育入口
    public ImageView ivSafeEdu;
    @BindView(R.id.iv_heart_web)//心灵成长入口
    public ImageView iv_heart_web;
    @BindView(R.id.beWellReceivedPic)
    public ImageView beWellReceivedPic;
    @BindView(R.id.specialOfferPic)
    public FrameLayout specialOfferPic;
    @BindView(R.id.animationCoursePic)//动画
    public ImageView animationCoursePic;
    /**
     * Sets the status bar colour before inflating; onHiddenChanged applies the same value again
     * each time the fragment becomes visible.
     */
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        StatusBarCompat.setStatusBarColor(getActivity(), -1);
        return inflater.inflate(R.layout.fragment_new_index, container, false);
    }

    /**
     * Runs on first load, on the no-network retry tap and after a login. The CSRF request is not
     * awaited, so loadData's requests go out while it is still pending.
     */
    @Override
    public void initData() {
        SharedPreferences sp = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        enterSchoolFlag = sp.getInt("enter_school", 0);
        mAPIService.getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                String csrf_token = response.getCsrf_token();
                // Replaces the token store's refresh data with an object that carries only the new
                // CSRF token; the first constructor argument is null.
                TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(null, csrf_token));
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
        loadData(false);
        // Asks the server for the last watched video, separately from loadData, so it runs only
        // from initData and not on pull-to-refresh.
        checkLastVideoResume();
    }


    @Override
    public void initHolder(View view) {
        // On one named distribution channel the education-news block is hidden for good; no other
        // code in this class shows it again.
        String channel = APP.getInstance().getChannel(mContext);
        if (channel.equals("seewo")) {
            llEdu.setVisibility(View.GONE);
        }
        // Configures the pull-to-refresh container: horizontal drags are allowed and pull-up
        // load-more is switched off, so only the pull-down refresh wired in bindListener is used.
        xrvFragmentIndex.setMoveForHorizontal(true);
        xrvFragmentIndex.enableRecyclerViewPullUp(false);
        xrvFragmentIndex.setMoveFootWhenDisablePullLoadMore(false);
        // Must run before the adapters below are used by responses, because it also creates
        // syncSubjectAdapter and the two holder creators that the home callback passes to
        // setPages.
        initBanners();
        // The subject response can replace subjectBeans with whatever the server sent, including
        // null, so the grid adapter is always given a non-null list here.
        if (subjectBeans == null) {
            subjectBeans = new ArrayList<>();
        }
        indexSubjectAdapter = new RvIndexSubjectAdapter(mContext, subjectBeans);
        // Four-column vertical grid with a 16dp horizontal gap between cells; for example, 8
        // subjects fill two rows.
        rvIndexSubject.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext, 16), 0));
        rvIndexSubject.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        rvIndexSubject.setAdapter(indexSubjectAdapter);

        // Two columns with a 16dp vertical gap; hs1List never holds more than two items after a
        // response.
        csgAdapter = new RecycleCsgAdapter(mContext, hs1List);
        rvCsg.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        rvCsg.addItemDecoration(new RecycleGridDivider(0, DensityUtil.dip2px(mContext, 16)));
        rvCsg.setAdapter(csgAdapter);

        freeCourseAdapter = new RecycleFreeCourseAdapter(mContext, freeCourseItems);
        // Horizontal row with a 12dp divider between cards; the limit-course row below uses the
        // same spacing.
        rvFreeCourse.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvFreeCourse.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext, 12), -1
        ));
        rvFreeCourse.setAdapter(freeCourseAdapter);

        limitCourseAdapter = new RecycleLimitCourseAdapter(mContext, limitCourses);
        rvLimitCourse.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvLimitCourse.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext, 12), -1
        ));
        rvLimitCourse.setAdapter(limitCourseAdapter);

        // Plain vertical list for hot chapters; its click handler reads hotChapters at the tapped
        // position.
        hotCourseAdapter = new RecycleNewHotCourseAdapter(mContext, hotChapters);
        rvHotCourse.setLayoutManager(new LinearLayoutManager(mContext));
        rvHotCourse.setAdapter(hotCourseAdapter);

        // A positive network type counts as connected; any other value shows the no-network
        // overlay.
        if (NetworkUtil.GetNetype(mContext) > 0) {
            frameLayoutMyIndexNoInternet.setVisibility(View.GONE);
        } else {
            frameLayoutMyIndexNoInternet.setVisibility(View.VISIBLE);
        }
        educationInfos = new ArrayList<>();
        // educationInfos is created here and later replaced by the info response, which pushes the
        // new list through upData.
        educationAdapter = new RvEducationsAdapter(getContext(), educationInfos);
        rvEducation.setAdapter(educationAdapter);
        rvEducation.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    }

    /**
     * 拉取页面数据
     */
    private void loadData(final boolean isRefresh) {
        // Starts eight independent requests: personal info, group message, home data, info list,
        // new-school info, study methods, subject data and the activity dialog. None waits for
        // another, so callbacks arrive in any order, and each one writes its own fields and views.
        // The loading window is hidden by the group-message and home callbacks, and the refresh
        // indicator is stopped only by the home callback.
        fetchPersonalInfo();//拉个人信息
        fetchGroupMessage();//拉群消息
        String channel = AnalyticsConfig.getChannel(mContext);
        // Sends the platform name, the app version name and the analytics channel; every home
        // section below is filled from this one response.
        mAPIService.getIndexHomeData("android", PhoneInfoUtils.getAppVersionName(mContext), channel).enqueue(new HttpCallback<BaseResponse<IndexHomeBean>>() {//首页数据
            @Override
            public void onError(int errorCode, String msg) {
                // Stops the refresh header on failure so that a pull-to-refresh does not stay
                // open.
                hideLoadWindow();
                xrvFragmentIndex.stopRefresh();
            }

            @Override
            public void onSuccess(Call<BaseResponse<IndexHomeBean>> call, final BaseResponse<IndexHomeBean> response) {
                xrvFragmentIndex.stopRefresh();
                final IndexHomeBean data = response.getData();
                int hwreview = data.getHwreview();
                // A value of 1 hides the review block and the link row; any other value shows both
                // again, so a later response can restore them.
                if(hwreview == 1){
                    llReview.setVisibility(View.GONE);
                    llIndexLink.setVisibility(View.GONE);
                }else {
                    llReview.setVisibility(View.VISIBLE);
                    llIndexLink.setVisibility(View.VISIBLE);
                }
                //初升高
                hs1List = data.getHs1();
                // Keeps at most the first two entries; for example, 5 items become items 0 and 1.
                // subList returns a view of the response list rather than a copy.
                hs1List = hs1List.size() > 2 ? hs1List.subList(0, 2) : hs1List;
                csgAdapter.upData(hs1List);
                //banner广告位
                topBannerAds = data.getAd();

                // The link row is rebuilt on every load. Each link gets width 0 with weight 1, so
                // N links share the row equally; for example, 4 links get a quarter each.
                List<IndexHomeBean.IndexLinkBean> index_link = data.getIndex_link();
                llIndexLink.removeAllViews();
                for (IndexHomeBean.IndexLinkBean item : index_link) {
                    IndexLinkView linkView = new IndexLinkView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1.0f;
                    linkView.setLayoutParams(layoutParams);
                    llIndexLink.addView(linkView);
                    linkView.setImageUrl(item.get_$Img3x278());
                    linkView.setText(item.getTitle());
                    // Captured as final so the web-link listener opens the URL that this item had
                    // when the row was built.
                    final String url = item.getUrl();
                    // Type 1 means the link names a screen in this app; every other type opens the
                    // link's URL in WebDisActivity.
                    if (Integer.valueOf(item.getType()) == 1) {
                        final String activityName = item.getAnd_activity();
                        linkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // A type-1 link names an activity in com.valrira.student.activity
                                    // by its simple class name. If no such class exists, only the
                                    // stack trace is printed and the click does nothing.
                                    Intent intent = new Intent(mContext, Class.forName("com.valrira.student.activity." + activityName));
                                    startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        linkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), WebDisActivity.class);
                                intent.putExtra("jump_url", url);
                                startActivity(intent);
                            }
                        });
                    }
                }

                // Loads the invite image only while the host activity is alive, because the
                // response can arrive after the user has left the screen.
                if (mContext != null && getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(mContext).load(data.getActivity_rec().getImg()).into(imgInviteFriends);
                }
                // Captures this response's data, so a tap uses the link that was current when the
                // listener was set. A link equal to the app-scheme string opens the review-reward
                // screen, and any other link opens in WebDisActivity tagged with MineFragment's
                // simple name as fromType.
                imgInviteFriends.setOnClickListener(new View.OnClickListener() {//邀请好友
                    @Override
                    public void onClick(View v) {
                        if ("cjkt://app/reviewAwards/".equals(data.getActivity_rec().getLinkurl())) {
                            Intent intent = new Intent(mContext, CommentRewardActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, WebDisActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("fromType", MineFragment.class.getSimpleName());
                            bundle.putString("jump_url", data.getActivity_rec().getLinkurl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }
                });

                // Set again on every successful load; each call replaces the previous listener.
                iv_heart_web.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //心灵成长
                        MobclickAgent.onEvent(mContext, "Click_spiritual_growth");
                        Intent intent = new Intent(getContext(), HeartActivity.class);
                        startActivity(intent);
                    }
                });

                // Normalises the banner list before handing it over. An empty list gets one
                // placeholder ad that carries a drawable resId, and looping and dots are turned
                // off. A single ad does not loop either, and two or more ads loop with dots. For
                // example, 0 ads show one placeholder page, and 3 ads loop with 3 dots.
                if (topBannerAds != null) {
                    if (topBannerAds.size() == 0) {
                        // The placeholder goes into topBannerAds itself, so the top banner's click
                        // handler also reads it when it is tapped.
                        IndexHomeBean.AdBean adBean = new IndexHomeBean.AdBean();
                        adBean.setResId(R.drawable.img_holder_rect);
                        topBannerAds.add(adBean);
                        cbTopBanner.setCanLoop(false);
                        cbTopBanner.setPointViewVisible(false);
                    } else if (topBannerAds.size() == 1) {
                        cbTopBanner.setCanLoop(false);
                        cbTopBanner.setPointViewVisible(false);
                    } else {
                        cbTopBanner.setCanLoop(true);
                        cbTopBanner.setPointViewVisible(true);
                    }
                    // Uses the creator built in initBanners; TopBannerViewHolder draws the
                    // placeholder from its resId.
                    cbTopBanner.setPages(topBannerCreator, topBannerAds);
                }

                //免费区
                IndexHomeBean.FreeBean free = data.getFree();
                // When the response has no free section, the previous free items stay on screen.
                if (free != null) {
                    // Cleared in place because freeCourseAdapter was built on this list instance.
                    freeCourseItems.clear();
                    freeChapters = free.getChapters();
                    freeVideos = free.getVideos();
                    if (freeVideos != null) {
                        // Each free video becomes a flag-1 item that carries pl_id and duration,
                        // which startFreeVideo and the card need.
                        for (IndexHomeBean.FreeBean.VideosBean videosBean : freeVideos) {
                            IndexHomeBean.FreeBean.ChapterVideoBean item = new IndexHomeBean.FreeBean.ChapterVideoBean();
                            item.setId(videosBean.getId());
                            item.setDuration(videosBean.getDuration());
                            item.setImg(videosBean.getImg());
                            item.setIslearning(videosBean.getIslearning());
                            item.setPl_id(videosBean.getPl_id());
                            item.setTitle(videosBean.getTitle());
                            item.setFlag(1);
                            freeCourseItems.add(item);
                        }
                    }
                    if (freeChapters != null) {
                        // Each free chapter becomes a flag-2 item whose image is pic_url and whose
                        // islearning field holds the buyer count. For example, 3 videos and 2
                        // chapters give positions 0 to 2 with flag 1 and positions 3 to 4 with
                        // flag 2.
                        for (IndexHomeBean.FreeBean.ChaptersBean courseBean : freeChapters) {
                            IndexHomeBean.FreeBean.ChapterVideoBean item = new IndexHomeBean.FreeBean.ChapterVideoBean();
                            item.setId(courseBean.getId());
                            item.setImg(courseBean.getPic_url());
                            item.setIslearning(courseBean.getBuyers());
                            item.setVideos(courseBean.getVideos());
                            item.setTotal_videos(courseBean.getTotal_videos());
                            item.setFlag(2);
                            freeCourseItems.add(item);
                        }
                    }
                    freeCourseAdapter.upData(freeCourseItems);
                }

                //限时特卖
                limitCourses = data.getTemai();
                // limitCourses now points at the response list, which the row's click handler and
                // the "more" button both read.
                limitCourseAdapter.upData(limitCourses);

                //热门推荐
                hotPackages = data.getHots().getPackages();
                // Same placeholder and looping rules as the top banner; BottomBannerViewHolder
                // shows img2 for real packages.
                if (hotPackages != null) {
                    if (hotPackages.size() == 0) {
                        IndexHomeBean.HotsBean.PackageBean bean = new IndexHomeBean.HotsBean.PackageBean();
                        bean.setResId(R.drawable.img_holder_rect);
                        hotPackages.add(bean);
                        cbBottomPackages.setCanLoop(false);
                        cbBottomPackages.setPointViewVisible(false);
                    } else if (hotPackages.size() == 1) {
                        cbBottomPackages.setCanLoop(false);
                        cbBottomPackages.setPointViewVisible(false);
                    } else {
                        cbBottomPackages.setCanLoop(true);
                        cbBottomPackages.setPointViewVisible(true);
                    }
                    cbBottomPackages.setPages(bottomBannerCreator, hotPackages);
                }
                // hotChapters now points at the response list, which the vertical list's click
                // handler indexes.
                hotChapters = data.getHots().getChapters();
                hotCourseAdapter.upData(hotChapters);
                //同步课堂
                synchronizeSchools = data.getSynchronize_school();
                // Removes the old buttons first so that a refresh does not append a second set.
                rgSynSubjects.removeAllViews();
                for (int i = 0; i < synchronizeSchools.size(); i++) {
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setButtonDrawable(null);
                    radioButton.setText(synchronizeSchools.get(i).getSchool().getTitle());
                    radioButton.setGravity(Gravity.CENTER);
                    radioButton.setBackgroundResource(R.drawable.shape_sync_junior_bg);
                    // Each tab is 97dp wide with a -18dp left margin, so neighbouring backgrounds
                    // overlap by 18dp. Tab i starts at i×79dp − 18dp; for example, the second tab
                    // starts at 61dp.
                    RadioGroup.LayoutParams rb1LP = new RadioGroup.LayoutParams(DensityUtil.dip2px(mContext, 97), ViewGroup.LayoutParams.MATCH_PARENT);
                    rb1LP.leftMargin = DensityUtil.dip2px(mContext, -18);
                    // Copied into a final local so each listener reads its own school from
                    // synchronizeSchools.
                    final int index = i;
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // When a school is checked, its books are copied into the shared
                            // syncBooks instance and the tap memory is reset. The first book is
                            // then highlighted, becomes subjectId, and has its progress loaded. If
                            // the school has no books, syncBooks is only cleared.
                            if (isChecked) {
                                List<IndexHomeBean.SynchronizeBean> subjects = synchronizeSchools.get(index).getSubjects();
                                syncBooks.clear();
                                syncBooks.addAll(subjects);
                                selectedPosition = -1;
                                if (syncBooks != null && syncBooks.size() > 0) {
                                    syncSubjectAdapter.setSelectedPos(0);
                                    syncSubjectAdapter.upData(syncBooks);
                                    // Book ids arrive as strings and are parsed to int for
                                    // subjectId and the progress request.
                                    subjectId = Integer.parseInt(syncBooks.get(0).getId());
                                    loadLastLearnSync(Integer.parseInt(syncBooks.get(0).getId()));
                                }

                            }
                        }
                    });
                    rgSynSubjects.addView(radioButton, rb1LP);
                    // The listener is attached before setChecked, so checking the first button
                    // runs that listener at once and loads the first school's first book.
                    if (i == 0) {
                        radioButton.setChecked(true);
                    }
                }

                // Repeats the school-0 setup without going through the radio listener, so the
                // first school's first book is selected and its progress requested here as well.
                // get(0) requires at least one school in the response.
                syncBooks.clear();
                syncBooks.addAll(synchronizeSchools.get(0).getSubjects());
                if (syncBooks != null && syncBooks.size() > 0) {
                    syncSubjectAdapter.upData(syncBooks);
                    subjectId = Integer.parseInt(syncBooks.get(0).getId());
                    loadLastLearnSync(Integer.parseInt(syncBooks.get(0).getId()));
                }
                // The refresh indicator was already stopped at the start of this callback; it is
                // stopped again together with hiding the loading window.
                hideLoadWindow();
                xrvFragmentIndex.stopRefresh();
            }
        });

        // A single info response feeds both the scrolling ticker and the education list.
        mAPIService.getInfoListData(2, 1).enqueue(new HttpCallback<BaseResponse<InfomationBean.DataBeanX>>() {//滚动消息（资讯）
            @Override
            public void onSuccess(Call<BaseResponse<InfomationBean.DataBeanX>> call, BaseResponse<InfomationBean.DataBeanX> response) {
                recommendInfos = response.getData().getData();
                vfRecom.setData(recommendInfos);
                //教育信息
                educationInfos = response.getData().getData();
                educationAdapter.upData(educationInfos);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
        mAPIService.getNewShcoolInfoListData().enqueue(new Callback<NewSchoolmationBean>() {
            @Override
            public void onResponse(Call<NewSchoolmationBean> call, Response<NewSchoolmationBean> response) {
                // A missing body is dropped without changing the tickers; the last shown data
                // stays.
                if (response.body() == null) {
                    return;
                }
                List<NewSchoolmationBean.DataBean> data = response.body().getData();
                newSchoolInfos = data;
                // The same list feeds both new-school tickers; bindListener gives them different
                // click handling.
                vfRecom2.setData(newSchoolInfos);
                vfRecom3.setData(newSchoolInfos);

            }

            @Override
            public void onFailure(Call<NewSchoolmationBean> call, Throwable t) {
                // The failure is read but not used, so a network error leaves the tickers
                // unchanged.
                t.getMessage();
            }
        });

        mAPIService.getNewSchoolStudyMethod().enqueue(new Callback<NewSchoolStudyMethodBean>() {
            @Override
            public void onResponse(Call<NewSchoolStudyMethodBean> call, Response<NewSchoolStudyMethodBean> response) {
                NewSchoolStudyMethodBean bean = response.body();
                if (bean == null) {
                    return;
                }
                // Replaced on every response; the picture listeners read it when tapped, so they
                // always see the latest list.
                studyMethods = bean.getData();
                // The four pictures are bound to studyMethods indices 0–3, and each index is read
                // when its picture is tapped. A picture past the end of a shorter list opens nothing.
                newschool_pic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        if (studyMethods == null || studyMethods.size() <= 0) {
                            return;
                        }
                        bundle.putString("cid", studyMethods.get(0).getId());
                        bundle.putString("cname", studyMethods.get(0).getTitle());
                        intent.putExtras(bundle);
                        // Request code 5028 is also used by startFreeVideo on Wi-Fi;
                        // onActivityResult only checks against the sync-course constant.
                        startActivityForResult(intent, 5028);
                    }
                });
                newschool_pic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        if (studyMethods == null || studyMethods.size() <= 1) {
                            return;
                        }
                        bundle.putString("cid", studyMethods.get(1).getId());
                        bundle.putString("cname", studyMethods.get(1).getTitle());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5028);
                    }
                });
                newschool_pic3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        if (studyMethods == null || studyMethods.size() <= 2) {
                            return;
                        }
                        bundle.putString("cid", studyMethods.get(2).getId());
                        bundle.putString("cname", studyMethods.get(2).getTitle());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5028);
                    }
                });
                newschool_pic4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        if (studyMethods == null || studyMethods.size() <= 3) {
                            return;
                        }
                        bundle.putString("cid", studyMethods.get(3).getId());
                        bundle.putString("cname", studyMethods.get(3).getTitle());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5028);
                    }
                });

            }

            @Override
            public void onFailure(Call<NewSchoolStudyMethodBean> call, Throwable t) {

            }
        });

        // Sends the app version code; the response fills the subject grid, the animation pictures
        // and the cached list of sync-capable subjects.
        mAPIService.getIndexSubjectStudyData(PhoneInfoUtils.getAppVersionCode(mContext)).enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> response) {
                subjectStudyData = response.getData();
                subjectBeans = subjectStudyData.getSubject();
                // Pushes the new list into the grid adapter, because subjectBeans was just
                // replaced by a new instance.
                indexSubjectAdapter.upData(subjectBeans);

                // Each animation picture is tied to a fixed index of subjectBeans that is read at
                // tap time: math 0, Chinese 1, English 2, physics 3 and chemistry 4. The order of
                // the server's subjects therefore decides which course centre each picture opens.
                animation_math.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndexSubjectStudyData.SubjectBean item = subjectBeans.get(0);
                        Intent intent = new Intent(mContext, CourseCenterActivity.class);
                        intent.putExtra("subject", item.getId());
                        startActivity(intent);
                    }
                });


                animation_chinese.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndexSubjectStudyData.SubjectBean item = subjectBeans.get(1);
                        Intent intent = new Intent(mContext, CourseCenterActivity.class);
                        intent.putExtra("subject", item.getId());
                        startActivity(intent);
                    }
                });


                animation_english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndexSubjectStudyData.SubjectBean item = subjectBeans.get(2);
                        Intent intent = new Intent(mContext, CourseCenterActivity.class);
                        intent.putExtra("subject", item.getId());
                        startActivity(intent);
                    }
                });

                animation_physics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndexSubjectStudyData.SubjectBean item = subjectBeans.get(3);
                        Intent intent = new Intent(mContext, CourseCenterActivity.class);
                        intent.putExtra("subject", item.getId());
                        startActivity(intent);
                    }
                });

                animation_chemstry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndexSubjectStudyData.SubjectBean item = subjectBeans.get(4);
                        Intent intent = new Intent(mContext, CourseCenterActivity.class);
                        intent.putExtra("subject", item.getId());
                        startActivity(intent);
                    }
                });

                //获取有同步课资源的课程id
                syncSubjectIds.clear();
                // Collects the ids of subjects with has_step equal to 1; for example, has_step
                // values [1, 0, 1] keep the first and third ids. The result is stored under
                // "syn_subject_list" for other screens.
                for (IndexSubjectStudyData.SubjectBean subjectBean : subjectBeans) {
                    if (subjectBean.getHas_step() == 1) {
                        syncSubjectIds.add(subjectBean.getId());
                    }
                }
                //保存至缓存
                CacheUtils.putObject(mContext, "syn_subject_list", syncSubjectIds);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
        // Requested last, after all other page loads have been sent.
        fetchActivityDialogInfo();//拉活动dialog
    }

    /**
     * Shows each activity dialog only once. It is shown when no id is cached, or when the new id
     * is non-empty and differs from the cached one, and then the new id is cached. For example,
     * cached "12" with new "12" is skipped, while new "13" is shown and becomes the cached id.
     */
    private void fetchActivityDialogInfo() {
        mAPIService.getActivityDialogInfo().enqueue(new HttpCallback<BaseResponse<ActivityDialogInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ActivityDialogInfoBean>> call, BaseResponse<ActivityDialogInfoBean> response) {
                ActivityDialogInfoBean data = response.getData();
                if (data != null) {
                    ActivityDialogInfoBean.DialogBean dialog = data.getDialog();
                    if (dialog != null) {
                        String cacheActivityId = CacheUtils.getString(mContext, "activity_id");
                        String newId = dialog.getId();
                        //如果已展示过id为cacheId的弹窗，则无需再次弹窗
                        if (TextUtils.isEmpty(cacheActivityId) || (!TextUtils.isEmpty(newId) && !newId.equals(cacheActivityId))) {
                            showActivityDialog(dialog);
                            CacheUtils.putString(mContext, "activity_id", newId);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * The first message builds a non-cancelable dialog at 86% of the screen width. Later messages
     * reuse that dialog, update its title and show it again, and a null payload shows nothing.
     */
    private void fetchGroupMessage() {
        mAPIService.getGroupMessage().enqueue(new HttpCallback<BaseResponse<GroupMessageBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                // Also hides the loading window so that a failed message request does not leave it
                // on screen.
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<GroupMessageBean>> call, BaseResponse<GroupMessageBean> response) {
                GroupMessageBean data = response.getData();
                if (data != null) {
                    if (groupMessageDialog == null) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.group_message_dialog_layout, null, false);
                        TextView title = view.findViewById(R.id.tv_title);
                        TextView close = view.findViewById(R.id.tv_close);
                        title.setText(data.getMessage());
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the field when tapped, which by then holds the dialog
                                // built just below.
                                groupMessageDialog.dismiss();
                            }
                        });
                        groupMessageDialog = new MyDailogBuilder(mContext)
                                .setCustomView(view, true)
                                .setWidth(0.86f)
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        // Finds the title inside the existing dialog instead of inflating a new
                        // layout.
                        TextView title = groupMessageDialog.findViewById(R.id.tv_title);
                        title.setText(data.getMessage());
                        groupMessageDialog.show();
                    }
                }
                hideLoadWindow();
            }
        });
    }

    /**
     * Caches the whole profile under "USER_DATA" for other screens, then decides on the sign-in
     * tip and the unread badge.
     */
    private void fetchPersonalInfo() {
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean data = response.getData();
                CacheUtils.putObject(mContext, "USER_DATA", data);
                PersonalBean.TaskBean task = data.getTask();
                //判断是否弹出签到Dialog
                if (task != null && Integer.parseInt(task.getCount()) > 1) {//判断是否连续签到超过一天
                    // Shows the streak tip at most once per day by comparing today's day number
                    // with the last one stored. For example, a count of "3" on a new day shows the
                    // tip with 3 days and the credits, then stores today, so a refresh later that
                    // day shows nothing.
                    if (DateUtils.getCurrentDays() != CacheUtils.getInt(mContext, "SHOW_TASKSUC_DIALOG_LASTDAY")) {//判断是否今天已弹过连续签到信息
                        DialogHelper dialogHelper = new DialogHelper(mContext);
                        dialogHelper.showTipWindow(Integer.parseInt(task.getCount()), Integer.parseInt(task.getCredits()));
                        CacheUtils.putInt(mContext, "SHOW_TASKSUC_DIALOG_LASTDAY", DateUtils.getCurrentDays());
                    }
                }
                // Any non-zero unread count sets the host's badge and zero clears it. The host
                // held in activity is cast to MainRevisionActivity, so this fragment must live
                // inside that activity.
                if (data.getUnread() != 0) {
                    ((MainRevisionActivity) activity).setPoint();
                } else {
                    ((MainRevisionActivity) activity).removePoint();
                }

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * The request runs on the IO scheduler and its result is handled on the main thread, because
     * the Snackbar and the views must be touched there.
     */
    private void checkLastVideoResume() {
        mAPIRxService.getLastVideoSee()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<BaseResponse<LastVideoSeeData>>() {
                    @Override
                    public void onSuccess(BaseResponse<LastVideoSeeData> baseResponse) {
                        final LastVideoSeeData lastVideo = baseResponse.getData();
                        // Offers the resume prompt only when the server reports a last video and a
                        // non-zero position; a video left at position 0 gets no prompt.
                        if (lastVideo.getHave() != 0 && lastVideo.getPosition() != 0) {
                            Snackbar snackbar = Snackbar.make(clSnackbar, "您上次退出时正在观看《" + lastVideo.getVideo_title() + "》，继续观看?", Snackbar.LENGTH_LONG);
                            snackbar.setAction("继续", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The continue action passes the chapter id, title and video
                                    // id as strings, which is how VideoDetailActivity is opened
                                    // everywhere in this class.
                                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cid", String.valueOf(lastVideo.getChapter_id()));
                                    bundle.putString("cname", String.valueOf(lastVideo.getVideo_title()));
                                    bundle.putString("vid", String.valueOf(lastVideo.getVideo_id()));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                            snackbar.getView().setBackgroundResource(R.color.snk_bg);
                            snackbar.show();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Reads the raw body and decides by whether a "data" key is present. With data, it stores the
     * version and grade ids and shows the book name and lesson counts. Without data, it resets
     * both ids to -1 and shows the prompt to choose a textbook. JSON, IO and number-format errors
     * are only printed and leave the previous state.
     */
    private void loadLastLearnSync(final int subjectID) {//上一次观看章节版本
        mAPIService.getLastLearnSyncInf2(subjectID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                try {
                    // body.string() reads the entire body into memory, so it can be called only
                    // once per response.
                    JSONObject jsonObject = new JSONObject(body.string());
                    if (jsonObject.has("data")) {
                        LastLearnSyncInfo.DataBean data = new Gson().fromJson(jsonObject.optString("data"), LastLearnSyncInfo.DataBean.class);
                        // Both ids are parsed before any label changes; for example, version "5"
                        // and grade "7" give 5 and 7. A non-numeric id stops here and leaves the
                        // labels unchanged.
                        syncVersionId = Integer.parseInt(data.getVersion_id());
                        syncGradeId = Integer.parseInt(data.getGrade_id());
                        tv_sync_version.setText(data.getName());
                        // Appending "" makes the counts a CharSequence; if the getter returns an
                        // int, setText(int) would otherwise look it up as a string resource id.
                        tv_learned_lesson.setText(data.getComplete_videos() + "");
                        tv_total_lesson.setText(data.getVideos() + "");
                        ll_not_learned.setVisibility(View.GONE);
                        ll_learned_status.setVisibility(View.VISIBLE);
                    } else {
                        syncVersionId = -1;
                        syncGradeId = -1;
                        tv_sync_version.setText("赶紧去选择教材学习吧");
                        ll_learned_status.setVisibility(View.GONE);
                        ll_not_learned.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Both banners auto-turn every 3000 ms with a two-drawable page indicator centred
     * horizontally, and their heights come from the screen width. This method also creates
     * syncSubjectAdapter, so initHolder must call it before any response arrives.
     */
    private void initBanners() {
        //顶部banner
        cbTopBanner.setPointViewVisible(true)
                .startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.rect_white, R.drawable.rect_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        topBannerCreator = new CBViewHolderCreator() {
            @Override
            public Holder<IndexHomeBean.AdBean> createHolder() {
                return new TopBannerViewHolder();
            }
        };
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cbTopBanner.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the height is (screen width − 32dp) × 177/343. For a 1080px screen at
            // density 3, that is (1080 − 96) × 177 / 343 = 507px after truncation.
            layoutParams.height = (int) ((screenWidth - DensityUtil.dip2px(mContext, 32)) * 177.0 / 343.0);
        } else {
            // In landscape half the screen width is used. For a 2340px screen at density 3, that
            // is (1170 − 96) × 177 / 343 = 554px.
            layoutParams.height = (int) ((screenWidth / 2 - DensityUtil.dip2px(mContext, 32)) * 177.0 / 343.0);
        }

        // Binds the current, possibly empty, list so that the banner has its holder creator before
        // the home response arrives.
        cbTopBanner.setPages(topBannerCreator, topBannerAds);
        //热销课程包banner
        cbBottomPackages.setPointViewVisible(true)
                .startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.rect_white, R.drawable.rect_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        bottomBannerCreator = new CBViewHolderCreator() {
            @Override
            public Holder<IndexHomeBean.HotsBean.PackageBean> createHolder() {
                return new BottomBannerViewHolder();
            }
        };
        LinearLayout.LayoutParams layoutParams_recom = (LinearLayout.LayoutParams) cbBottomPackages.getLayoutParams();
        int width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 32);
        // The height keeps a 343:128 ratio of the padded width; for example, 984px gives 984 × 128
        // / 343 = 367px.
        layoutParams_recom.height = (int) (width * 128.0 / 343.0);
        cbBottomPackages.setPages(bottomBannerCreator, hotPackages);
        // Built on the syncBooks instance, which later code clears and refills rather than
        // replaces, so this adapter keeps seeing the current books.
        syncSubjectAdapter = new RvSyncSubjectAdapter(getContext(), syncBooks);
        rv_subject.setAdapter(syncSubjectAdapter);
        rv_subject.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));//学科
    }

    /**
     * 显示活动弹窗
     */
    private void showActivityDialog(final ActivityDialogInfoBean.DialogBean dialogBean) {

        // Builds a fresh dialog for each new activity id. The image is sized to the screen width
        // minus 50dp, and the close icon and the image are the only ways out, because the dialog
        // is not cancelable.
        View activityView = mInflater.inflate(R.layout.activity_dialog_layout, null, false);
        ImageView iv_close = activityView.findViewById(R.id.iv_close);
        ImageView iv_activity = activityView.findViewById(R.id.iv_activity);

        mImageManager.loadUrlImageNofit(dialogBean.getImg(),
                iv_activity, ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 50));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityDialog.dismiss();
            }
        });

        iv_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog's link through the router and then dismisses the dialog, so it
                // does not stay open under the new screen.
                mUIRouter.goWebView(mContext, dialogBean.getLinkurl());
                activityDialog.dismiss();
            }
        });

        // Full-width and non-cancelable; the field is assigned before any click can happen, so
        // both listeners dismiss this dialog.
        activityDialog = new MyDailogBuilder(mContext)
                .setCustomView(activityView, true).setWidth(1).setCancelable(false).create().show();


    }

    /**
     * Attaches all static click handlers. List handlers index their backing fields when tapped, so
     * they act on whatever the latest response stored.
     */
    @Override
    public void bindListener() {
        tvEducationMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InfoCenterActivity.class);
                startActivity(intent);
            }
        });

        // Only type-1 items react and open the info centre; other types are ignored. The bounds
        // check skips positions beyond the list.
        vfRecom3.setOnItemClickListener(new NewAdsAutoScrollView3.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<NewSchoolmationBean.DataBean> infos) {
                if (infos != null && position < infos.size()) {
                    if (infos.get(position).getType() == 1) {
                        Intent intent = new Intent(getActivity(), InfoCenterActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // Type-1 items open their URL in WebDisActivity; every other type is treated as a chapter
        // and opens VideoDetailActivity with its id and title.
        vfRecom2.setOnItemClickListener(new NewAdsAutoScrollView2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<NewSchoolmationBean.DataBean> infos) {
                if (infos != null && position < infos.size()) {

                    if (infos.get(position).getType() == 1) {
                        Intent intent = new Intent(getContext(), WebDisActivity.class);
                        intent.putExtra("jump_url", infos.get(position).getUrl());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cid", infos.get(position).getId());
                        bundle.putString("cname", infos.get(position).getTitle());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        // This icon and ivCustomService run the same code. Whichever is tapped first builds
        // serviceDialog, and after that either icon only shows it again.
        ivCustomService2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceDialog == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
                    ImageView close = view.findViewById(R.id.iv_close);
                    TextView tv_id = view.findViewById(R.id.tv_wechat_id);
                    String wxInfo;
                    // A cached value of "0" means no ID was configured, and the fixed fallback ID
                    // is shown instead.
                    if (!CacheUtils.getString(mContext, "wx_id").equals("0")) {
                        wxInfo = CacheUtils.getString(mContext, "wx_id");
                    } else {
                        wxInfo = "SUPPORT-002";
                    }
                    tv_id.setText("微信号：" + wxInfo);
                    TextView tv_copy = view.findViewById(R.id.tv_copy);
                    // setFlags replaces all paint flags, so anti-aliasing is set again next to the
                    // underline.
                    tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    TextView tv_jump = view.findViewById(R.id.tv_jump);
                    tv_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serviceDialog.dismiss();
                        }
                    });
                    // Captured as final so that the copy listener copies exactly the ID shown in
                    // the dialog.
                    final String copyText = wxInfo;
                    tv_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getContext(), "Wchat_talk");
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", copyText);
                            cm.setPrimaryClip(mClipData);
                            ToastUtil.showSuccess("复制成功");
                            // Launches the chat app's launcher screen through an explicit
                            // component. If it is not installed, startActivity throws
                            // ActivityNotFoundException and a message is shown; the dialog closes
                            // in both cases.
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cn);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                            }
                            serviceDialog.dismiss();
                        }
                    });
                    tv_jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getContext(), "QQ_talk");
                            // Checks for either of two package names before firing the
                            // custom-scheme view intent; if neither is installed, only a message
                            // is shown.
                            if (ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq") || ApkUtils.checkApkExist(mContext, "com.tencent.tim"))
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001")));
                            else ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                            serviceDialog.dismiss();
                        }
                    });
                    serviceDialog = new MyDailogBuilder(mContext)
                            .setCustomView(view, true)
                            .setWidth(0.86f)
                            .setCancelable(false)
                            .create()
                            .show();
                } else serviceDialog.show();
            }
        });
        // Same flow as ivCustomService2, and both icons share the single serviceDialog field.
        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceDialog == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
                    ImageView close = view.findViewById(R.id.iv_close);
                    TextView tv_id = view.findViewById(R.id.tv_wechat_id);
                    String wxInfo;
                    if (!CacheUtils.getString(mContext, "wx_id").equals("0")) {
                        wxInfo = CacheUtils.getString(mContext, "wx_id");
                    } else {
                        wxInfo = "SUPPORT-002";
                    }
                    tv_id.setText("微信号：" + wxInfo);
                    TextView tv_copy = view.findViewById(R.id.tv_copy);
                    tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    TextView tv_jump = view.findViewById(R.id.tv_jump);
                    tv_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serviceDialog.dismiss();
                        }
                    });
                    final String copyText = wxInfo;
                    tv_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getContext(), "Wchat_talk");
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", copyText);
                            cm.setPrimaryClip(mClipData);
                            ToastUtil.showSuccess("复制成功");
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cn);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                            }
                            serviceDialog.dismiss();
                        }
                    });
                    tv_jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getContext(), "QQ_talk");
                            if (ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq") || ApkUtils.checkApkExist(mContext, "com.tencent.tim"))
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001")));
                            else ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                            serviceDialog.dismiss();
                        }
                    });
                    serviceDialog = new MyDailogBuilder(mContext)
                            .setCustomView(view, true)
                            .setWidth(0.86f)
                            .setCancelable(false)
                            .create()
                            .show();
                } else serviceDialog.show();
            }
        });
        rv_subject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rv_subject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Reacts only when the tapped position differs from the last tap; it then
                // highlights the book, stores its id and name, and reloads that book's progress.
                int pos = vh.getAdapterPosition();
                if (selectedPosition != pos) {
                    syncSubjectAdapter.setSelectedPos(pos);
                    selectedPosition = pos;
                    subjectId = Integer.parseInt(syncBooks.get(pos).getId());
                    syncBookName = syncBooks.get(pos).getName();
                    loadLastLearnSync(Integer.parseInt(syncBooks.get(pos).getId()));
                }
            }
        });
        // A listener that does nothing still makes the overlay clickable, so taps on it do not
        // reach the content underneath.
        frameLayoutMyIndexNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvMyIndexNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the full start-up: CSRF token, page load and resume check. The overlay is
                // re-evaluated right away from the current network type, not after the load
                // finishes.
                initData();
                if (NetworkUtil.GetNetype(mContext) > 0) {
                    frameLayoutMyIndexNoInternet.setVisibility(View.GONE);
                } else {
                    frameLayoutMyIndexNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });
        ivAiStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Click_AI");
                // The server decides the target screen; see fetchIsFirstPractice.
                fetchIsFirstPractice();
            }
        });
        //安全教育入口
        ivSafeEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Click_safety_education");
                startActivity(new Intent(mContext, SafeEducationActivity.class));
            }
        });

        vfRecom.setOnItemClickListener(new NewAdsAutoScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, InfomationBean.DataBeanX.DataBean data) {
                // Items without a link are ignored; the router receives the title, description and
                // image along with the "info_type" tag.
                if (data != null && data.getLink() != null) {
                    mUIRouter.goWebView(mContext, data.getLink(), data.getTitle(), data.getDescription(), data.getImage(), "info_type");
                }
            }
        });

        cbTopBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Logs the banner's id and title before routing, so the placeholder page, which
                // has neither, is logged with empty values.
                Map<String, Object> params = new HashMap<>();        //友盟统计
                params.put("Banner_id", topBannerAds.get(position).getId());
                params.put("Banner_name", topBannerAds.get(position).getTitle());
                MobclickAgent.onEventObject(mContext, "Click_banner", params);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Routes by type string: "package" opens a package by sid, "chapter" opens a
                // chapter by cid, and "webpage" goes through URL handling. Any other type only
                // logs the event.
                switch (String.valueOf(topBannerAds.get(position).getType())) {
                    case "package":
                        intent.setClass(getActivity(), PackageDetailActivity.class);
                        bundle.putString("sid", topBannerAds.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "chapter":
                        intent.setClass(getActivity(), VideoDetailActivity.class);
                        bundle.putString("cid", topBannerAds.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "webpage":
                        String url = topBannerAds.get(position).getUrl();
                        // Webpage links are tried in this order: the app-scheme prefix opens a
                        // view intent, a web URL opens in the router, a JSON object names a screen
                        // under "Android"."className", and anything else goes to the two-part path
                        // form.
                        if (url.contains("cjkt://app")) {
                            Intent inti = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(inti);
                        } else if (URLUtil.isValidUrl(url) || Patterns.WEB_URL.matcher(url).matches())
                            mUIRouter.goWebView(mContext, url);
                        else {
                            try {
                                // The class name is taken as a full name, unlike the index links,
                                // which prefix the activity package.
                                JSONObject jsonObject = new JSONObject(url).getJSONObject("Android");
                                intent.setClass(mContext, Class.forName(jsonObject.getString("className")));
                                startActivity(intent);
                            } catch (JSONException e) {
                                // A URL that is not JSON is read as "kind/id" and must split into
                                // exactly two parts. For example, "coursedetail/42" opens
                                // VideoDetailActivity with cid "42", and "packagedetail/7" opens
                                // PackageDetailActivity with sid "7".
                                String[] args = url.split("/");
                                if (args.length == 2) {
                                    String param = args[0];
                                    if (param.equals("packagedetail")) {
                                        intent.setClass(mContext, PackageDetailActivity.class);
                                        bundle.putString("sid", args[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (param.equals("coursedetail")) {
                                        intent.setClass(mContext, VideoDetailActivity.class);
                                        bundle.putString("cid", args[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            } catch (ClassNotFoundException e1) {
                            }
                        }
                        break;
                }
            }
        });
        layoutNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "Click_education_News");
                Intent intent = new Intent(getActivity(), InfoCenterActivity.class);
                startActivity(intent);
            }
        });

        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        tvCsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", 7);
                startActivity(intent);
            }
        });

        rvIndexSubject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvIndexSubject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Opens the course centre for the tapped subject, then logs its position and
                // subject name to analytics.
                int pos = vh.getAdapterPosition();
                IndexSubjectStudyData.SubjectBean item = subjectBeans.get(pos);
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", item.getId());
                startActivity(intent);
                Map<String, Object> params = new HashMap<>();        //友盟统计
                params.put("Location_id", pos);
                params.put("Location_name", item.getSubject());
                MobclickAgent.onEventObject(mContext, "Click_subject", params);
            }
        });

        // Only onRefresh() does anything, reloading every section; the other callbacks are left
        // empty.
        xrvFragmentIndex.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onRefresh(boolean b) {

            }

            @Override
            public void onHeaderMove(double v, int i) {

            }

            @Override
            public void onRelease(float v) {

            }

            @Override
            public void onLoadMore(boolean b) {

            }
        });

        rvFreeCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvFreeCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Picks the screen by flag: a flag-1 free video goes through startFreeVideo and
                // its network checks, and any other item opens as a chapter in
                // VideoDetailActivity.
                int pos = vh.getAdapterPosition();
                IndexHomeBean.FreeBean.ChapterVideoBean item = freeCourseItems.get(pos);
                Map<String, Object> params = new HashMap<>();        //友盟统计
                params.put("Location_id", pos);
                params.put("Video_name", item.getTitle());
                MobclickAgent.onEventObject(mContext, "Click_free_course", params);
                if (item.getFlag() == 1) {
                    startFreeVideo(item);
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    bundle.putString("cid", item.getId());
                    bundle.putString("cname", item.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        rvLimitCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvLimitCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Indexes limitCourses, the same list the row adapter received, so the positions
                // match.
                int pos = vh.getAdapterPosition();
                Bundle bundle = new Bundle();
                IndexHomeBean.TemaiBean item = limitCourses.get(pos);
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                bundle.putString("cid", item.getId());
                bundle.putString("cname", item.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
                Map<String, Object> params = new HashMap<>();        //友盟统计
                params.put("Location_id", pos);
                params.put("Course_name", item.getTitle());
                MobclickAgent.onEventObject(mContext, "Click_Special_course", params);
            }
        });

        cbBottomPackages.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each page's package id goes to PackageDetailActivity as "sid"; the page index
                // and title are logged afterwards.
                Intent intent = new Intent(mContext, PackageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", hotPackages.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
                Map<String, Object> params = new HashMap<>();        //友盟统计
                params.put("Location_id", position);
                params.put("Course_name", hotPackages.get(position).getTitle());
                MobclickAgent.onEventObject(mContext, "Click_popular_course", params);
            }
        });

        rvHotCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvHotCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getAdapterPosition();
                Bundle bundle = new Bundle();
                // Indexes hotChapters, the same list that was last pushed to the vertical adapter.
                IndexHomeBean.HotsBean.ChaptersBeanX item = hotChapters.get(pos);
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                bundle.putString("cid", item.getId());
                bundle.putString("cname", item.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tvLimitMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Click_special_all");
                Intent intent = new Intent(mContext, SaleCourseListActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole list as a Serializable extra; the cast succeeds only if the
                // list's runtime class implements Serializable, as ArrayList does.
                bundle.putSerializable("saleCourse", (Serializable) limitCourses);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

// 同步课堂
        rl_to_sync_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the subject, version and grade synchronously, so the values are
                // stored before the sync screen starts. Both ids are -1 when no progress was found
                // for the subject.
                SharedPreferences sp = mContext.getSharedPreferences("lock", mContext.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("subjectID", subjectId);
                editor.putInt("syn_version_id", syncVersionId);
                editor.putInt("syn_grade_id", syncGradeId);
                editor.commit();
                Map<String, Object> params = new HashMap<>();        //友盟统计
                params.put("Select_book", syncBookName);
                MobclickAgent.onEventObject(mContext, "Select_textbook", params);
                Intent intent = new Intent(mContext, SyncCourseActivity.class);
                // Started for a result; onActivityResult reloads progress for subjectId when the
                // result code equals this same constant.
                startActivityForResult(intent, ConstantData.TO_SYN_COURSE_REQUEST_CODE);
            }
        });
    }

    /**
     * Caches the status under "ai_practice_times". Status 1 opens the guide screen and any other
     * value opens the statistics screen, while a null payload opens nothing.
     */
    private void fetchIsFirstPractice() {
        mAPIService.isFirstPractice().enqueue(new HttpCallback<BaseResponse<IsFirstPracticeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IsFirstPracticeBean>> call, BaseResponse<IsFirstPracticeBean> response) {
                IsFirstPracticeBean data = response.getData();
                if (data != null) {
                    int status = data.getStatus();
                    CacheUtils.putInt(mContext, "ai_practice_times", status);
                    if (status == 1) {//跳往引导页
                        startActivity(new Intent(mContext, AIStudyFirstInActivity.class));
                    } else {//数据统计页
                        startActivity(new Intent(mContext, AIStatisticsActivity.class));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Puts the item id in the bundle as both "vid" and "shareId", with type 1. The network type
     * then decides what happens: no network shows a message, Wi-Fi starts the player for result
     * 5028, and any other type checks the mobile-data switch.
     */
    private void startFreeVideo(IndexHomeBean.FreeBean.ChapterVideoBean item) {
        Intent intent = new Intent(mContext, VideoFullActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pl_id", item.getPl_id());
        bundle.putString("vid", item.getId());
        bundle.putString("shareId", item.getId());
        bundle.putString("title", item.getTitle());
        bundle.putString("picUrl", item.getImg());
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        //流量跳转处理
        int netType = NetworkUtil.GetNetype(mContext);
        boolean enabled = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        switch (netType) {
            case NetworkUtil.NETTYPE_NONE://无网络
                ToastUtil.showWrong("无网络连接");
                break;
            case NetworkUtil.NETTYPE_WIFI://wifi
                startActivityForResult(intent, 5028);
                break;
            default:
                // With the "CARD_NET_SWITCH" setting on, playback starts over mobile data with a
                // warning. Otherwise a dialog offers to open SettingActivity and does not play the
                // video.
                if (enabled) {
                    startActivity(intent);
                    ToastUtil.showWrong("您正在使用流量观看");
                } else {
                    new MyDailogBuilder(mContext).setTitle("提示").setContent("当前无wifi，是否允许用流量播放").addCancelBtn().addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                        @Override
                        public void confirmBtnOnClick(AlertDialog dialog) {

                            Intent intent = new Intent(mContext, SettingActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).create().show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares the result code, not the request code, with the sync-course constant, and then
        // reloads progress for the current subjectId.
        if (resultCode == ConstantData.TO_SYN_COURSE_REQUEST_CODE) {
            loadLastLearnSync(subjectId);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the ticker and both banners if they are running. Showing applies the status
        // bar colour again and restarts each one at 3000 ms; the two new-school tickers are left
        // alone.
        if (hidden) {
            if (vfRecom.isFlipping()) {
                vfRecom.stopFlipping();
            }
            if (cbTopBanner.isTurning()) {
                cbTopBanner.stopTurning();
            }
            if (cbBottomPackages.isTurning()) {
                cbBottomPackages.stopTurning();
            }
        } else {
            StatusBarCompat.setStatusBarColor(getActivity(), -1);
            if (!vfRecom.isFlipping())
                vfRecom.startFlipping();

            if (!cbTopBanner.isTurning())
                cbTopBanner.startTurning(3000);
            if (!cbBottomPackages.isTurning())
                cbBottomPackages.startTurning(3000);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Runs only on login, where initData reloads everything, including a second personal-info
        // request from loadData. A logout changes nothing here.
        if (isLogin) {
            fetchPersonalInfo();
            initData();
        }
    }

    /**
     * 顶部广告栏ViewHolder
     */
    public class TopBannerViewHolder implements Holder<IndexHomeBean.AdBean> {
        /**
         * Each holder creates its own image view, which UpdateUI then fills for the page it is
         * bound to.
         */
        private RoundImageView bannerImage;

        @Override
        public View createView(Context context) {
            int dp_dis = DensityUtil.dip2px(mContext, 8);
            // Eight radius values of 8dp each give every corner the same rounding.
            bannerImage = new RoundImageView(context, new float[]{dp_dis, dp_dis, dp_dis, dp_dis, dp_dis, dp_dis, dp_dis, dp_dis});
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImage.setAdjustViewBounds(true);
            return bannerImage;
        }

        @Override
        public void UpdateUI(Context context, int position, IndexHomeBean.AdBean data) {
            // -1 loads the ad's img URL; any other value loads that drawable, which is how
            // loadData's placeholder page is drawn.
            if (data.getResId() == -1) {
                mImageManager.loadUrlImage(data.getImg(), bannerImage);
            } else {
                mImageManager.loadResImage(data.getResId(), bannerImage);
            }
        }
    }

    /**
     * 底部广告栏ViewHolder
     */
    public class BottomBannerViewHolder implements Holder<IndexHomeBean.HotsBean.PackageBean> {
        private RoundImageView bannerImage;

        @Override
        public void UpdateUI(Context context, int position, IndexHomeBean.HotsBean.PackageBean data) {
            // Same resId rule as the top banner, except that real packages load img2.
            if (data.getResId() == -1) {
                mImageManager.loadUrlImage(data.getImg2(), bannerImage);
            } else {
                mImageManager.loadResImage(data.getResId(), bannerImage);
            }
        }

        @Override
        public View createView(Context context) {
            // Uses 4dp corners, against 8dp for the top banner.
            int dp_dis = DensityUtil.dip2px(mContext, 4);
            bannerImage = new RoundImageView(context, new float[]{dp_dis, dp_dis, dp_dis, dp_dis, dp_dis, dp_dis, dp_dis, dp_dis});
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImage.setAdjustViewBounds(true);
            return bannerImage;
        }
    }
}
