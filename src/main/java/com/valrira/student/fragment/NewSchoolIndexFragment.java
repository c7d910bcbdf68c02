/*
 * Builds the home screen for a student learning app and fills it from several independent network
 * requests. initHolder reads the stored school level to pick which sections are visible, then
 * creates the adapters and banner page creators. loadData fires the requests. Each callback
 * replaces a list field and pushes it into its adapter or view: home content, news, study-method
 * videos, subjects and the activity dialog. Click listeners later read those same lists by
 * position, so a tap that arrives before the data returns without doing anything. Choosing a
 * sync-course subject triggers requestLastLearnSyncInfo, which sets the version and grade ids that
 * the sync-course entry saves before it opens.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.HeartActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.SafeEducationActivity;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.SyncCourseActivity;
import com.valrira.student.activity.TopicCourseDetailActivity;
import com.valrira.student.activity.TopicCoursesActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.adapter.BannerTopicPaimaryAdapter;
import com.valrira.student.adapter.RecycleCsgAdapter;
import com.valrira.student.adapter.RecycleFreeCourseAdapter;
import com.valrira.student.adapter.RecycleLimitCourseAdapter;
import com.valrira.student.adapter.RecycleNewHotCourseAdapter;
import com.valrira.student.adapter.RvIndexSubjectAdapter;
import com.valrira.student.adapter.RvSyncSubjectAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.bean.SchoolLevel;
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
import com.obvimex.libhttp.model.IndexHomeBean;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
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
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LoginStateObserver so that a login triggers a fresh profile request and a full reload
 * through onLoginStateChanged. EventBus registration in initHolder is paired with unregistration
 * in onDestroy.
 */
public class NewSchoolIndexFragment extends BaseFragment implements LoginStateObserver {

    /*搜索区域*/
    @BindView(R.id.layout_search)
    public LinearLayout layoutSearch;
    @BindView(R.id.image_search)
    public ImageView imageSearch;
    /**
     * Opened in initHolder before applySchoolLevelLayout runs, because that method reads
     * "school_level" from this preferences file every time it is called.
     */
    private SharedPreferences tokenPrefs;//信息共享区
    /**
     * The value 1 selects the primary-school layout and 3 selects the second alternate layout; any
     * other value, including the default 0, selects the default layout. tvCsg also reads it to
     * choose the subject extra.
     */
    private int schoolLevel;

    /*用户信息区*/
    @BindView(R.id.ll_edu)
    public LinearLayout llEdu;
    @BindView(R.id.rl_to_sync_course)
    public RelativeLayout rl_to_sync_course;//同步课入口
    @BindView(R.id.tv_sync_version)
    public TextView tv_sync_version;//教材版本
    @BindView(R.id.ll_learned_status)
    public LinearLayout ll_learned_status;//学过用户同步课显示区
    @BindView(R.id.ll_not_learned)
    public LinearLayout ll_not_learned;//未学用户同步课显示区
    @BindView(R.id.tv_learned_lesson)
    public TextView tv_learned_lesson;//学过课数
    @BindView(R.id.tv_total_lesson)
    public TextView tv_total_lesson;//总课数
    private RvSyncSubjectAdapter syncSubjectAdapter;// 同步课【学科列表】的adapter
    /**
     * Stays 1 until loadData receives a non-empty sync course list and replaces it with the first
     * entry's id. The sync-course entry writes it to the "lock" preferences as "subjectID".
     */
    private int syncSubjectId = 1;//默认同步课学科id
    /**
     * -1 matches no adapter position, so the first tap on any subject counts as a change and
     * triggers a request.
     */
    private int selectedSyncPos = -1;//同步课学科当前选中位置


    /*AI学习区*/
    @BindView(R.id.iv_ai_study)
    public ImageView ivAiStudy;//【AI智练】入口
    /*学科区*/
    @BindView(R.id.rv_subject)
    public RecyclerView rv_subject;
    private RvIndexSubjectAdapter indexSubjectAdapter;
    /**
     * Replaced wholesale by the subject-data callback. The animation subject images read it by
     * fixed indices 0 to 4 and ignore taps while it is too short.
     */
    private List<IndexSubjectStudyData.SubjectBean> subjects = new ArrayList<>();
    private IndexSubjectStudyData subjectStudyData;
    /*新闻区*/
    @BindView(R.id.vf_recom)
    public NewAdsAutoScrollView2 vfRecom;
    @BindView(R.id.vf_recom2)
    public NewAdsAutoScrollView3 vfRecom2;
    @BindView(R.id.layout_news)
    public LinearLayout layoutNews;

    /*动画课学科区*/
    @BindView(R.id.ll_animation_junior)
    public LinearLayout llAnimationJunior;
    @BindView(R.id.ll_animation_paimary)
    public LinearLayout llAnimationPaimary;
    @BindView(R.id.cb_top_banner)
    public ConvenientBanner cbTopBanner;
    @BindView(R.id.ll_animation_senior)
    public LinearLayout llAnimationSenior;
    /**
     * Replaced by the server's ad list on each successful home load. The banner click handler
     * indexes into whatever list is current.
     */
    private List<IndexHomeBean.AdBean> topBannerAds = new ArrayList<>();
    private CBViewHolderCreator topBannerCreator;
    private CBViewHolderCreator bottomBannerCreator;

    /*安全教育区*/
    @BindView(R.id.iv_safe_edu)
    public ImageView ivSafeEdu;//【安全教育】入口

    @BindView(R.id.ll_topic_junior)
    public LinearLayout llTopicJunior;
    @BindView(R.id.iv_heart_web)
    public ImageView ivHeartWeb;
    /*学习方法区*/
    @BindView(R.id.ll_learning_method)
    public LinearLayout llLearningMethod;
    /*免费课区*/
    @BindView(R.id.rv_free_course)
    public RecyclerView rvFreeCourse;
    private RecycleFreeCourseAdapter freeCourseAdapter;
    /**
     * Raw chapter and video lists from the home response. Only freeCourseItems, their merged form,
     * is shown and clicked.
     */
    private List<IndexHomeBean.FreeBean.ChaptersBean> freeChapters = new ArrayList<>();
    private List<IndexHomeBean.FreeBean.VideosBean> freeVideos = new ArrayList<>();
    /**
     * Cleared and refilled in place rather than reassigned, because freeCourseAdapter and the
     * free-course click handler both work with this same list instance.
     */
    private List<IndexHomeBean.FreeBean.ChapterVideoBean> freeCourseItems = new ArrayList<>();

    private RecycleLimitCourseAdapter limitCourseAdapter;
    private RecycleNewHotCourseAdapter newHotCourseAdapter;

    /*公开直播课区*/
    @BindView(R.id.rl_csg)
    public RelativeLayout rlCsg;
    @BindView(R.id.tv_csg)
    public TextView tvCsg;
    @BindView(R.id.rv_csg)
    public RecyclerView rvCsg;
    private RecycleCsgAdapter csgAdapter;

    @BindView(R.id.img_animation)
    public ImageView imgAnimation;// 动画课图标
    @BindView(R.id.img_csg)
    public ImageView imgCsg;// 初高中公开直播课图标
    @BindView(R.id.img_xsc)
    public ImageView imgXsc;// 小升初公开直播课图标

    /**
     * Filled from the "hots" and "temai" parts of the home response and handed to their adapters.
     * hotPackages may receive a placeholder entry when the server sends none.
     */
    private List<IndexHomeBean.HotsBean.ChaptersBeanX> hotChapters = new ArrayList<>();
    private List<IndexHomeBean.HotsBean.PackageBean> hotPackages = new ArrayList<>();
    private List<IndexHomeBean.TemaiBean> hotTopics = new ArrayList<>();


    /*小学学科区*/
    @BindView(R.id.img_articles_paimary)
    public ImageView imgArticlesPaimary;
    @BindView(R.id.img_english_paimary)
    public ImageView imgEnglishPaimary;//英语课
    @BindView(R.id.img_science_paimary)
    public ImageView imgSciencePaimary;//科学课
    @BindView(R.id.img_math_paimary)
    public ImageView imgMathPaimary;//数学课

    /*专题课程区*/
    @BindView(R.id.ll_topic)
    public LinearLayout llTopic;
    @BindView(R.id.ll_topic_paimary)
    public LinearLayout llTopicPaimary;
    @BindView(R.id.banner_topic_paimary)
    public Banner bannerTopicPaimary;
    /**
     * Holds every topic course from the server. The primary-school banner shows them all, while
     * the llTopic row shows at most the first two.
     */
    private List<IndexHomeBean.TopicCoursesBean> topicCourses = new ArrayList<>();// 专题课程

    /*动画课区*/
    @BindView(R.id.tv_animation_more)
    public TextView tvAnimationMore;
    @BindView(R.id.rv_animation_senior)
    public RecyclerView rvAnimationSenior;

    /*其它*/
    @BindView(R.id.textView)
    public TextView textView;
    @BindView(R.id.tv_more_topic)
    public TextView tvMoreTopic;
    @BindView(R.id.newschool_pic1)
    public ImageView newschool_pic1;
    @BindView(R.id.newschool_pic2)
    public ImageView newschool_pic2;
    @BindView(R.id.newschool_pic3)
    public ImageView newschool_pic3;
    @BindView(R.id.newschool_pic4)
    public ImageView newschool_pic4;

    // 动画课学科
    @BindView(R.id.animation_chinese)
    public ImageView animation_chinese;
    @BindView(R.id.animation_english)
    public ImageView animation_english;
    @BindView(R.id.animation_math)
    public ImageView animation_math;
    @BindView(R.id.animation_physics)
    public ImageView animation_physics;
    @BindView(R.id.animation_chemstry)
    public ImageView animation_chemstry;

    /**
     * Set from the news response and given to both scrolling ticker views. The click callbacks
     * receive it back as their list argument.
     */
    private List<NewSchoolmationBean.DataBean> infoList = new ArrayList<>();// 信息集合

    /*客服弹窗相关*/
    @BindView(R.id.iv_custom_service)
    public ImageView ivCustomService;//【客服】
    /**
     * Created on the first tap of the service icon and reused afterward, so its content is fixed
     * from that first build.
     */
    private AlertDialog serviceDialog;//客服弹窗

    //--------------------------------
    // 同步课教材版本与年级
    private int syncVersionId = -1;
    private int syncGradeId = -1;

    // 记录公共课参与小老虎的学科ID
    public List<Integer> synchronizedSubjectIds = new ArrayList<>();

    /**
     * 同步课学科列表
     */
    public List<IndexHomeBean.SynchronizeBean> syncCourses = new ArrayList<>();

    // 学习方法的数据
    private List<NewSchoolStudyMethodBean.DataBean> studyMethods = new ArrayList<>();


    /*无网络提示区*/
    @BindView(R.id.frameLayout_my_index_noInternet)
    public FrameLayout frameLayoutMyIndexNoInternet;
    @BindView(R.id.iv_my_index_noInternet)
    public ImageView ivMyIndexNoInternet;
    @BindView(R.id.tv_my_index_noInternet2)
    public TextView tvMyIndexNoInternet2;
    @BindView(R.id.tv_my_index_noNetWork)
    public TextView tvMyIndexNoNetWork;

    @BindView(R.id.cl_snackbar)
    public CoordinatorLayout clSnackbar;//用于snackbar

    /**
     * Reassigned on each home load and capped at two entries before it reaches csgAdapter. That
     * adapter is shared by rvCsg and rvAnimationSenior.
     */
    private List<IndexHomeBean.Hs1Bean> hs1Items = new ArrayList<>();

    @BindView(R.id.xrv_fragment_index)
    public XRefreshView xrvFragmentIndex;// 外层刷新控件

    @BindView(R.id.nsv_fragment_my_index)
    public NestedScrollView nsvFragmentMyIndex;

    /**
     * Reassigned on each displayActivityDialog call; the dialog's own close and image handlers
     * dismiss it through this field.
     */
    private AlertDialog activityDialog;


    /**
     * Builds each page of the top ConvenientBanner as a rounded, center-cropped image. The creator
     * in setupTopBannerAndSubjects makes one holder per page.
     */
    public class TopBannerViewHolder implements Holder<IndexHomeBean.AdBean> {
        private RoundImageView imageView;

        private TopBannerViewHolder() {}

        @Override
        public View createView(Context context) {
            // 8dp is converted to pixels and repeated eight times, giving x and y radii for all
            // four corners.
            int radius = DensityUtil.dip2px(mContext, 8);
            imageView = new RoundImageView(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, IndexHomeBean.AdBean data) {
            // A resId of -1 loads the ad's image URL. Any other value, such as the placeholder
            // drawable that loadData inserts when the server sends no ads, loads a local resource.
            if (data.getResId() == -1) {
                mImageManager.loadUrlImage(data.getImg(), imageView);
            } else {
                mImageManager.loadResImage(data.getResId(), imageView);
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    public class BottomBannerViewHolder implements Holder<IndexHomeBean.HotsBean.PackageBean> {
        private RoundImageView imageView;

        private BottomBannerViewHolder() {}

        @Override
        public View createView(Context context) {
            int radius = DensityUtil.dip2px(mContext, 4);
            imageView = new RoundImageView(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, IndexHomeBean.HotsBean.PackageBean data) {
            if (data.getResId() == -1) {
                mImageManager.loadUrlImage(data.getImg2(), imageView);
            } else {
                mImageManager.loadResImage(data.getResId(), imageView);
            }
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // The status bar is set to white before the layout is inflated. onHiddenChanged sets it
        // again each time the fragment becomes visible.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        return inflater.inflate(R.layout.fragment_new_schoolindex, container, false);
    }

    /**
     * Wires every click, touch and refresh handler. Handlers that index lists filled by network
     * callbacks check the size first and return silently when the data has not arrived.
     */
    @Override
    public void bindListener() {
        tvCsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                // Level 1 sends subject 2 to the course center; every other level sends 7.
                if (schoolLevel != 1) {
                    intent.putExtra("subject", 7);
                } else {
                    intent.putExtra("subject", 2);
                }
                startActivity(intent);
            }
        });

        tvAnimationMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", 7);
                startActivity(intent);
            }
        });

        tvMoreTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicCoursesActivity.class);
                startActivity(intent);
            }
        });

        // Only items of type 1 react on this ticker, by opening the info center; items of any
        // other type are ignored.
        vfRecom2.setOnItemClickListener(new NewAdsAutoScrollView3.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<NewSchoolmationBean.DataBean> list) {
                // Guards against a tap on a position beyond the list, for example when the ticker
                // still shows an old item after a shorter list arrived.
                if (null == list || position >= list.size()) {
                    return;
                }
                if (list.get(position).getType() == 1) {
                    Intent mIntent = new Intent(getActivity(), InfoCenterActivity.class);
                    startActivity(mIntent);
                }
            }
        });
        // On this ticker, type 1 opens the item URL in WebDisActivity. Any other type is treated
        // as a chapter and opens VideoDetailActivity with its id and title.
        vfRecom.setOnItemClickListener(new NewAdsAutoScrollView2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<NewSchoolmationBean.DataBean> list) {
                if (null == list || position >= list.size()) {
                    return;
                }
                if (list.get(position).getType() == 1) {
                    Intent mIntent = new Intent(getContext(), WebDisActivity.class);
                    mIntent.putExtra("jump_url", list.get(position).getUrl());
                    startActivity(mIntent);
                } else {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", list.get(position).getId());
                    bundle.putString("cname", list.get(position).getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        //--------------------------------------------------
        // 学习方法
        newschool_pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                if (studyMethods == null || studyMethods.size() <= 0) {
                    return;
                }
                bundle.putString("cid", studyMethods.get(0).getId());
                bundle.putString("cname", studyMethods.get(0).getTitle());
                intent.putExtras(bundle);
                startActivityForResult(intent, 5028);
            }
        });

        newschool_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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

        //-----------------------------------------------------------
        // 动画课学科
        animation_math.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjects == null || subjects.size() <= 0) {
                    return;
                }
                IndexSubjectStudyData.SubjectBean subjectBean = subjects.get(0);
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", subjectBean.getId());
                startActivity(intent);
            }
        });

        animation_chinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjects == null || subjects.size() <= 1) {
                    return;
                }
                IndexSubjectStudyData.SubjectBean subjectBean = subjects.get(1);
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", subjectBean.getId());
                startActivity(intent);
            }
        });

        animation_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjects == null || subjects.size() <= 2) {
                    return;
                }
                IndexSubjectStudyData.SubjectBean subjectBean = subjects.get(2);
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", subjectBean.getId());
                startActivity(intent);
            }
        });

        animation_physics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjects == null || subjects.size() <= 3) {
                    return;
                }
                IndexSubjectStudyData.SubjectBean subjectBean = subjects.get(3);
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", subjectBean.getId());
                startActivity(intent);
            }
        });

        animation_chemstry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjects == null || subjects.size() <= 4) {
                    return;
                }
                IndexSubjectStudyData.SubjectBean subjectBean = subjects.get(4);
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", subjectBean.getId());
                startActivity(intent);
            }
        });

        //--------------------------------------------------------
        // 小学学科
        imgMathPaimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", 9);
                startActivity(intent);
            }
        });

        imgSciencePaimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", 27);
                startActivity(intent);
            }
        });

        imgEnglishPaimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", 33);
                startActivity(intent);
            }
        });

        imgArticlesPaimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                intent.putExtra("subject", 34);
                startActivity(intent);
            }
        });


        // 客服按钮
        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceDialog == null) {
                    //服务选项的弹出框
                    View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout,
                            null, false);
                    ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
                    TextView tv_wechat_id = (TextView) view.findViewById(R.id.tv_wechat_id);
                    final String wx_id;
                    // A cached "wx_id" of "0" selects the built-in fallback id. The chosen id is
                    // captured in a final local so the copy handler copies the same text the
                    // dialog shows.
                    if (!CacheUtils.getString(mContext, "wx_id").equals("0")) {
                        wx_id = CacheUtils.getString(mContext, "wx_id");
                    } else {
                        wx_id = "example-service-002";
                    }
                    tv_wechat_id.setText("微信号：" + wx_id);

                    TextView tv_copy = (TextView) view.findViewById(R.id.tv_copy);
                    // Underlines the two action labels; ANTI_ALIAS_FLAG is kept because setFlags
                    // replaces the paint's whole flag set.
                    tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置字体下划线
                    TextView tv_jump = (TextView) view.findViewById(R.id.tv_jump);
                    tv_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serviceDialog.dismiss();
                        }
                    });

                    // Copies the displayed id to the clipboard and records an analytics event. It
                    // then tries to open the messaging app's launcher activity. When that activity
                    // is not installed, ActivityNotFoundException shows an error toast instead.
                    // The dialog is dismissed in both cases.
                    tv_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getContext(), "Wchat_talk");
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            String copy_string = wx_id;
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", copy_string));
                            ToastUtil.showSuccess("复制成功");
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                ComponentName cmp = new ComponentName("com.tencent.mm",
                                        "com.tencent.mm.ui.LauncherUI");
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // FLAG_ACTIVITY_NEW_TASK starts the other app's launcher activity
                                // in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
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
                            // The chat URI is opened only if at least one of the two checked
                            // packages is installed; otherwise a toast is shown. The dialog closes
                            // either way.
                            if (!ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq") && !ApkUtils.checkApkExist(mContext, "com.tencent.tim")) {
                                ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                            } else {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000")));
                            }
                            serviceDialog.dismiss();
                        }
                    });
                    // Not cancelable, so it closes only through its close icon or one of the two
                    // actions, each of which dismisses it.
                    serviceDialog = new MyDailogBuilder(mContext).setCustomView(view, true)
                            .setWidth(0.86f).setCancelable(false).create().show();
                } else {
                    serviceDialog.show();
                }
            }
        });

        // 同步课学科切换
        rv_subject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rv_subject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getAdapterPosition();
                if (selectedSyncPos != pos) {// 与当前选中的不同
                    syncSubjectAdapter.setSelectedPos(pos);
                    selectedSyncPos = pos;
                    syncSubjectId = Integer.parseInt(syncCourses.get(pos).getId());
                    requestLastLearnSyncInfo(Integer.parseInt(syncCourses.get(pos).getId()));

                }
            }
        });

        // 没有网络的基本显示图
        frameLayoutMyIndexNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // initData always fires its requests. Afterward the overlay is hidden when GetNetype
        // reports a type above 0 and shown again otherwise.
        tvMyIndexNoNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新数据
                initData();
                if (NetworkUtil.GetNetype(mContext) > 0) {
                    // 有网络，隐藏无网络提示
                    frameLayoutMyIndexNoInternet.setVisibility(View.GONE);
                } else {
                    frameLayoutMyIndexNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });

        //--------------------------------------------------
        //---------------- 按钮 ---------------
        // AI智练
        ivAiStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFirstPractice();// 检查是否是首次进入AI学习
            }
        });
        //安全教育
        ivSafeEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SafeEducationActivity.class);
                startActivity(intent);
            }
        });

        //--------------------------------------------------
        //轮播图的监听事件响应跳转
        cbTopBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (String.valueOf(topBannerAds.get(position).getType())) {
                    case "chapter":
                        intent.setClass(getActivity(), VideoDetailActivity.class);
                        bundle.putString("cid", topBannerAds.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "package":
                        intent.setClass(getActivity(), PackageDetailActivity.class);
                        bundle.putString("sid", topBannerAds.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "webpage":
                        String url = topBannerAds.get(position).getUrl();
                        // URLs containing the marker string are dispatched as ACTION_VIEW intents,
                        // so whatever intent filter matches that URI handles them.
                        if (url.contains("cjkt://app")) {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } else if (URLUtil.isValidUrl(topBannerAds.get(position).getUrl()) || Patterns.WEB_URL.matcher(topBannerAds.get(position).getUrl()).matches()) {
                            mUIRouter.goWebView(mContext, topBannerAds.get(position).getUrl());
                        } else {
                            // Otherwise the URL is parsed as JSON whose "Android" object names an
                            // activity class under "className", which is loaded by reflection and
                            // started. Text that is not JSON falls into the JSONException branch.
                            // There it is split on "/": "packagedetail/123" opens package detail
                            // with sid "123", and "coursedetail/45" opens video detail with cid
                            // "45". Any other shape is ignored, as is a class that cannot be
                            // found.
                            try {
                                JSONObject jsonObject = new JSONObject(topBannerAds.get(position).getUrl()).getJSONObject("Android");
                                intent.setClass(mContext, Class.forName(jsonObject.getString("className")));
                                startActivity(intent);
                            } catch (JSONException e) {
                                String[] mSplit = topBannerAds.get(position).getUrl().split("/");
                                if (mSplit.length == 2) {
                                    String key = mSplit[0];
                                    if (key.equals("packagedetail")) {
                                        intent.setClass(mContext, PackageDetailActivity.class);
                                        bundle.putString("sid", mSplit[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (key.equals("coursedetail")) {
                                        intent.setClass(mContext, VideoDetailActivity.class);
                                        bundle.putString("cid", mSplit[1]);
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
        // 基本样式的搜索框
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // Only the plain onRefresh callback does work. It calls loadData, whose home-data
        // callbacks stop the refresh animation on both success and error.
        xrvFragmentIndex.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onRefresh() {

                loadData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Merged items with flag 1 (single videos) play directly through startVideoFullActivity.
        // Flag 2 items (chapters) open the chapter detail screen with their id and title.
        rvFreeCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvFreeCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getAdapterPosition();
                IndexHomeBean.FreeBean.ChapterVideoBean videoBean = freeCourseItems.get(pos);
                if (videoBean.getFlag() == 1) {
                    startVideoFullActivity(videoBean);
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    bundle.putString("cid", videoBean.getId());

                    bundle.putString("cname", videoBean.getTitle());

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // 同步课入口
        rl_to_sync_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = mContext.getSharedPreferences("lock", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("subjectID", syncSubjectId);
                editor.putInt("syn_version_id", syncVersionId);
                editor.putInt("syn_grade_id", syncGradeId);
                editor.commit();
                // 跳转至同步课界面
                Intent intent = new Intent(mContext, SyncCourseActivity.class);
                // The result is handled in onActivityResult, which refetches the current subject's
                // progress.
                startActivityForResult(intent, ConstantData.TO_SYN_COURSE_REQUEST_CODE);
            }
        });

    }

    /**
     * Must run before loadData, because the callbacks call upData on adapters created here.
     * tokenPrefs is opened before applySchoolLevelLayout because that method reads from it.
     */
    @Override
    public void initHolder(View view) {
        APP instance = APP.getInstance();
        String channel = instance.getChannel(mContext);
        // The education row is hidden for one specific distribution channel.
        if (channel.equals("seewo")) {
            llEdu.setVisibility(View.GONE);
        }
        // 注册事件监听
        EventBus.getDefault().register(this);
        tokenPrefs = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        applySchoolLevelLayout();

        //-------------------------------------------------
        // 专题课程
        bannerTopicPaimary.addBannerLifecycleObserver(getActivity())//添加生命周期观察者
                .setAdapter(new BannerTopicPaimaryAdapter(mContext, null))
                .setIndicator(new CircleIndicator(mContext))
                .setIndicatorSelectedColor(Color.parseColor("#1997EB"))
                .setIndicatorNormalColor(Color.parseColor("#D6D7D8"));
        bannerTopicPaimary.setOnBannerListener(new OnBannerListener<IndexHomeBean.TopicCoursesBean>() {
            @Override
            public void OnBannerClick(IndexHomeBean.TopicCoursesBean data, int position) {
                Intent intent = new Intent(mContext, TopicCourseDetailActivity.class);
                intent.putExtra("id", String.valueOf(data.getId()));
                startActivity(intent);
            }
        });
        //-------------------------------------------------

        csgAdapter = new RecycleCsgAdapter(mContext, hs1Items);
        rvCsg.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        rvCsg.addItemDecoration(new RecycleGridDivider(0, DensityUtil.dip2px(mContext, 16)));
        rvCsg.setAdapter(csgAdapter);

        // 【初高中（动画课）】
        rvAnimationSenior.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        rvAnimationSenior.addItemDecoration(new RecycleGridDivider(0, DensityUtil.dip2px(mContext, 16)));
        rvAnimationSenior.setAdapter(csgAdapter);

        // Allows horizontal drags inside the refresh view and turns off pull-up loading, leaving
        // pull-down refresh as the only gesture.
        xrvFragmentIndex.setMoveForHorizontal(true);
        xrvFragmentIndex.enableRecyclerViewPullUp(false);
        xrvFragmentIndex.setMoveFootWhenDisablePullLoadMore(false);
        // Also creates syncSubjectAdapter, which the rv_subject tap handler and loadData depend
        // on.
        setupTopBannerAndSubjects();

        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        // Receives the subjects list now; the subject-data callback refreshes it later through
        // upData.
        indexSubjectAdapter = new RvIndexSubjectAdapter(mContext, subjects);

        freeCourseAdapter = new RecycleFreeCourseAdapter(mContext, freeCourseItems);
        rvFreeCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvFreeCourse.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext, 12), Color.WHITE));
        rvFreeCourse.setAdapter(freeCourseAdapter);

        // These adapters are created empty-backed here, and loadData keeps them updated through
        // upData.
        newHotCourseAdapter = new RecycleNewHotCourseAdapter(mContext, hotChapters);
        limitCourseAdapter = new RecycleLimitCourseAdapter(mContext, hotTopics);

        // The overlay is shown at startup when GetNetype reports 0, meaning no connection.
        if (NetworkUtil.GetNetype(mContext) > 0) {
            frameLayoutMyIndexNoInternet.setVisibility(View.GONE);
        } else {
            frameLayoutMyIndexNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SchoolLevel events are delivered on the main thread. The reload's success callback re-reads
     * the level from preferences and reapplies the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SchoolLevel message) {
        // 刷新数据
        loadData();
    }

    /**
     * 同步课区域回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current syncSubjectId is refetched when resultCode equals the sync-course constant,
        // so the progress numbers reflect what was studied there.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ConstantData.TO_SYN_COURSE_REQUEST_CODE) {
            requestLastLearnSyncInfo(syncSubjectId);// 重新获取最新的同步课数据
        }
    }

    /**
     * 适配初高中或小学界面
     */
    private void applySchoolLevelLayout() {
        // The level is re-read on every call, so a level saved to preferences elsewhere takes
        // effect on the next successful home load.
        schoolLevel = tokenPrefs.getInt("school_level", 0);
        switch (schoolLevel) {
            // 小学
            case 1:
                ivSafeEdu.setImageResource(R.mipmap.safe_paimary);
                ivHeartWeb.setImageResource(R.mipmap.heart_paimary);

                // The news block and the AI entry are hidden here. The news block is hidden in all
                // three branches; AI study appears only in the default branch.
                layoutNews.setVisibility(View.GONE);
                ivAiStudy.setVisibility(View.GONE);

                llAnimationJunior.setVisibility(View.GONE);
                llAnimationPaimary.setVisibility(View.VISIBLE);

                llTopicJunior.setVisibility(View.GONE);
                llTopicPaimary.setVisibility(View.VISIBLE);

                llLearningMethod.setVisibility(View.GONE);

                imgCsg.setVisibility(View.GONE);
                imgXsc.setVisibility(View.VISIBLE);

                rlCsg.setVisibility(View.VISIBLE);
                rvCsg.setVisibility(View.VISIBLE);
                llAnimationSenior.setVisibility(View.GONE);

                imgAnimation.setVisibility(View.VISIBLE);
                break;

            // Level 3 hides the animation and topic rows, the learning methods and the rlCsg/rvCsg
            // grid, and shows llAnimationSenior instead, so csgAdapter's items appear there.
            case 3:
                ivSafeEdu.setImageResource(R.mipmap.safe_senior);
                ivHeartWeb.setImageResource(R.mipmap.heart_senior);

                layoutNews.setVisibility(View.GONE);
                ivAiStudy.setVisibility(View.GONE);

                llAnimationJunior.setVisibility(View.GONE);
                llAnimationPaimary.setVisibility(View.GONE);


                llTopicJunior.setVisibility(View.GONE);
                llTopicPaimary.setVisibility(View.GONE);

                llLearningMethod.setVisibility(View.GONE);

                imgCsg.setVisibility(View.GONE);
                imgXsc.setVisibility(View.VISIBLE);

                rlCsg.setVisibility(View.GONE);
                rvCsg.setVisibility(View.GONE);
                llAnimationSenior.setVisibility(View.VISIBLE);

                imgAnimation.setVisibility(View.GONE);

                break;

            // Covers level 2, the unset value 0 and any unexpected value.
            default:
                ivSafeEdu.setImageResource(R.mipmap.pic_safe2x);
                ivHeartWeb.setImageResource(R.mipmap.pic_heart2x);

                layoutNews.setVisibility(View.GONE);
                ivAiStudy.setVisibility(View.VISIBLE);

                llAnimationJunior.setVisibility(View.VISIBLE);
                llAnimationPaimary.setVisibility(View.GONE);

                llTopicJunior.setVisibility(View.VISIBLE);
                llTopicPaimary.setVisibility(View.GONE);

                llLearningMethod.setVisibility(View.VISIBLE);

                imgCsg.setVisibility(View.VISIBLE);
                imgXsc.setVisibility(View.GONE);

                rlCsg.setVisibility(View.VISIBLE);
                rvCsg.setVisibility(View.VISIBLE);
                llAnimationSenior.setVisibility(View.GONE);

                imgAnimation.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {

        //刷新用户信息
        requestPersonalInfo();

        mAPIService.getSchoolIndexHomeData("android", PhoneInfoUtils.getAppVersionName(mContext))
                .enqueue(new HttpCallback<BaseResponse<IndexHomeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexHomeBean>> call, final BaseResponse<IndexHomeBean> response) {
                // 按学段刷新界面
                applySchoolLevelLayout();
                xrvFragmentIndex.stopRefresh();
                final IndexHomeBean data = response.getData();
                topBannerAds = data.getAd();

                // The heart entry becomes tappable only after the first successful home load.
                ivHeartWeb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HeartActivity.class);
                        startActivity(intent);
                    }
                });

                //------------------------------------------------------------------------
                if (topBannerAds != null && topBannerAds.size() == 0) {
                    IndexHomeBean.AdBean adBean = new IndexHomeBean.AdBean();
                    adBean.setResId(R.drawable.img_holder_rect);
                    topBannerAds.add(adBean);
                    cbTopBanner.setCanLoop(false);
                    cbTopBanner.setPointViewVisible(false);
                } else if (topBannerAds != null && topBannerAds.size() == 1) {
                    cbTopBanner.setCanLoop(false);
                    cbTopBanner.setPointViewVisible(false);
                } else if (topBannerAds != null && topBannerAds.size() > 1) {
                    cbTopBanner.setCanLoop(true);
                    cbTopBanner.setPointViewVisible(true);
                }
                if (topBannerAds!=null){
                    cbTopBanner.setPages(topBannerCreator, topBannerAds);// 顶部Banner
                }
                //------------------------------------------------------------------------

                // 免费课区
                if (data.getFree() != null) {
                    freeCourseItems.clear();
                    freeChapters = data.getFree().getChapters();
                    freeVideos = data.getFree().getVideos();
                    if (freeVideos != null) {// 单个视频
                        for (IndexHomeBean.FreeBean.VideosBean videoBean : freeVideos) {
                            IndexHomeBean.FreeBean.ChapterVideoBean courseBean
                                    = new IndexHomeBean.FreeBean.ChapterVideoBean();
                            courseBean.setId(videoBean.getId());
                            courseBean.setDuration(videoBean.getDuration());
                            courseBean.setImg(videoBean.getImg());
                            courseBean.setIslearning(videoBean.getIslearning());
                            courseBean.setPl_id(videoBean.getPl_id());
                            courseBean.setTitle(videoBean.getTitle());
                            courseBean.setFlag(1);
                            freeCourseItems.add(courseBean);
                        }
                    }

                    if (freeChapters != null) {// 打包课程
                        for (IndexHomeBean.FreeBean.ChaptersBean bean : freeChapters) {
                            IndexHomeBean.FreeBean.ChapterVideoBean courseBean
                                    = new IndexHomeBean.FreeBean.ChapterVideoBean();
                            courseBean.setId(bean.getId());
                            courseBean.setImg(bean.getPic_url());
                            courseBean.setIslearning(bean.getBuyers());
                            courseBean.setVideos(bean.getVideos());
                            courseBean.setTotal_videos(bean.getTotal_videos());
                            courseBean.setFlag(2);
                            freeCourseItems.add(courseBean);
                        }
                    }
                    freeCourseAdapter.upData(freeCourseItems);
                }

                hs1Items = data.getHs1();

                // 最多显示两项
                hs1Items = hs1Items.size() > 2 ? hs1Items.subList(0, 2) : hs1Items;
                csgAdapter.upData(hs1Items);

                topicCourses = data.getTopic_courses();
                // The full list goes to the primary-school banner. The loop below fills only the
                // first up to two children of llTopic, each expected to be a LinearLayout holding
                // an ImageView at index 0 and a TextView at index 1.
                bannerTopicPaimary.setDatas(topicCourses);
                // 循环填充专题课程，不超过两个，适配xml
                int size = topicCourses.size();
                if (topicCourses.size()>=2){
                    size = 2;
                }
                for (int i = 0; i < size; i++) {
                    IndexHomeBean.TopicCoursesBean bean = topicCourses.get(i);
                    LinearLayout linearLayout = (LinearLayout) llTopic.getChildAt(i);
                    // 加载图片
                    Glide.with(mContext)
                            .load(bean.getImg())
                            .into((ImageView) linearLayout.getChildAt(0));
                    // 加载文字
                    ((TextView) linearLayout.getChildAt(1)).setText(bean.getTitle());

                    // A final copy is captured so each row's listener opens its own topic.
                    final IndexHomeBean.TopicCoursesBean finalBean = bean;
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, TopicCourseDetailActivity.class);
                            intent.putExtra("id", String.valueOf(finalBean.getId()));
                            startActivity(intent);
                        }
                    });
                }

                //--------------
                hotTopics = data.getTemai();
                limitCourseAdapter.upData(hotTopics);

                if (data.getHots() != null) {
                    hotPackages = data.getHots().getPackages();

                    if (hotPackages != null) {
                        // An empty package list gets one placeholder whose resId makes
                        // BottomBannerViewHolder show a local image.
                        if (hotPackages.size() == 0) {      //从服务器获取空数据，使用静态图片填充
                            IndexHomeBean.HotsBean.PackageBean bean = new IndexHomeBean.HotsBean.PackageBean();
                            bean.setResId(R.drawable.img_holder_rect);
                            hotPackages.add(bean);
                        }
                    }
                    hotChapters = data.getHots().getChapters();
                    newHotCourseAdapter.upData(hotChapters);
                }

                // 同步课区域
                syncCourses.clear();
                if (data.getSynchronize() != null) {
                    syncCourses.addAll(data.getSynchronize());
                }
                List<IndexHomeBean.SynchronizeBean> syncCourseList = syncCourses;
                // With at least one subject, the first one becomes the current sync subject and
                // its progress is requested right away.
                if (syncCourseList != null && syncCourseList.size() > 0) {
                    syncSubjectAdapter.upData(syncCourses);
                    syncSubjectId = Integer.parseInt(syncCourses.get(0).getId());
                    requestLastLearnSyncInfo(Integer.parseInt(syncCourses.get(0).getId()));
                }
                //----------------
                // 停止加载
                hideLoadWindow();
                xrvFragmentIndex.stopRefresh();

            }

            @Override
            public void onError(int code, String errorMsg) {
                // On failure only the loading window and the refresh animation are stopped;
                // previously shown content stays.
                hideLoadWindow();// 停止加载
                xrvFragmentIndex.stopRefresh();
            }
        });

        // 获取媒体资讯数据
        mAPIService.getNewShcoolInfoListData().enqueue(new Callback<NewSchoolmationBean>() {
            @Override
            public void onResponse(Call<NewSchoolmationBean> call, Response<NewSchoolmationBean> response) {
                if (response.body() == null) {
                    return;
                }
                List<NewSchoolmationBean.DataBean> data = response.body().getData();
                infoList = data;
                vfRecom.setData(infoList);
                vfRecom2.setData(infoList);
            }

            @Override
            public void onFailure(Call<NewSchoolmationBean> call, Throwable t) {

            }
        });

        // 获取学习方法数据
        mAPIService.getNewSchoolStudyMethod().enqueue(new Callback<NewSchoolStudyMethodBean>() {
            @Override
            public void onResponse(Call<NewSchoolStudyMethodBean> call, Response<NewSchoolStudyMethodBean> response) {
                NewSchoolStudyMethodBean body = response.body();
                if (body == null) {
                    return;
                }
                studyMethods = body.getData();
            }

            @Override
            public void onFailure(Call<NewSchoolStudyMethodBean> call, Throwable t) {

            }
        });

        // After refreshing the subject adapter, this rebuilds the ids of subjects whose has_step
        // equals 1 and caches them as "syn_subject_list".
        mAPIService.getIndexSubjectStudyData(PhoneInfoUtils.getAppVersionCode(mContext)).enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> response) {
                subjectStudyData = response.getData();
                subjects = subjectStudyData.getSubject();
                // 刷新学科区域信息
                indexSubjectAdapter.upData(subjects);
                // 重新设置小老虎的内容
                synchronizedSubjectIds.clear();
                for (IndexSubjectStudyData.SubjectBean bean : subjects) {
                    if (bean.getHas_step() == 1) {
                        synchronizedSubjectIds.add(bean.getId());
                    }
                }
                CacheUtils.putObject(mContext, "syn_subject_list", synchronizedSubjectIds);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });

        //活动弹窗
        requestActivityDialogInfo();

    }

    /**
     * Requests the CSRF token, loads the page data and checks for a resumable video. The three
     * calls run concurrently; loadData does not wait for the token.
     */
    @Override
    public void initData() {
        mAPIService.getCsrfToken()
                .enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                        String csrfToken = response.getCsrf_token();
                        //获取到csrfToken后本地存储在TokenStore,用于刷新token
                        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(null, csrfToken));
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                    }
                });

        //加载页面数据
        loadData();

        // 请求最后一次观看的视频信息，显示snackbar提示
        requestLastVideoSee();
    }

    /**
     * Runs on the io scheduler and delivers on the main thread so the Snackbar can be built in
     * onSuccess.
     */
    private void requestLastVideoSee() {
        mAPIRxService.getLastVideoSee()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<BaseResponse<LastVideoSeeData>>(){

                    @Override
                    public void onSuccess(BaseResponse<LastVideoSeeData> response) {
                        LastVideoSeeData data = response.getData();

                        // The prompt appears only when both the "have" flag and the saved position
                        // are non-zero.
                        if (data.getHave() != 0 && data.getPosition() != 0) {
                            // 展示最后一次观看记录snackbar
                            Snackbar snackbar = Snackbar.make(clSnackbar, "您上次退出时正在观看《"+data.getVideo_title()+"》，继续观看?",Snackbar.LENGTH_LONG);
                            // The action reopens the chapter at the saved video by passing chapter
                            // id, title and video id as strings.
                            snackbar.setAction("继续", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cid", String.valueOf(data.getChapter_id()));
                                    bundle.putString("cname", String.valueOf(data.getVideo_title()));
                                    bundle.putString("vid", String.valueOf(data.getVideo_id()));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });

                            // The default Snackbar background is replaced with the snk_bg color
                            // before showing.
                            View view = snackbar.getView();
                            view.setBackgroundResource(R.color.snk_bg);
                            snackbar.show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Caches the profile as "USER_DATA". A task count above 1 shows the reward dialog at most once
     * per day: today's value from DateUtils.getCurrentDays is compared with
     * "SHOW_TASKSUC_DIALOG_LASTDAY" and stored after showing. Unread messages toggle the host's
     * badge.
     */
    private void requestPersonalInfo() {
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean personalBean = response.getData();

                CacheUtils.putObject(mContext, "USER_DATA", personalBean);
                PersonalBean.TaskBean task = personalBean.getTask();
                // count and credits arrive as strings and go through Integer.parseInt.
                if (task != null && Integer.parseInt(task.getCount()) > 1) {
                    int currentDays = DateUtils.getCurrentDays();
                    if (currentDays != CacheUtils.getInt(mContext, "SHOW_TASKSUC_DIALOG_LASTDAY")) {
                        // 今日还没有显示过弹窗,显示一次，并放入今日到缓存
                        DialogHelper dialogHelper = new DialogHelper(mContext);
                        dialogHelper.showTipWindow(Integer.parseInt(task.getCount()), Integer.parseInt(task.getCredits()));
                        CacheUtils.putInt(mContext, "SHOW_TASKSUC_DIALOG_LASTDAY", DateUtils.getCurrentDays());
                    }
                }

                // The host activity is cast to MainRevisionActivity, so this fragment expects to
                // be hosted there.
                if (personalBean.getUnread() != 0) {
                    ((MainRevisionActivity) activity).setPoint();
                } else {
                    ((MainRevisionActivity) activity).removePoint();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    /**
     * Unregisters the EventBus subscriber that initHolder registered, so no SchoolLevel events
     * reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件监听
        EventBus.getDefault().unregister(this);
    }

    /**
     * 活动弹窗请求
     */
    private void requestActivityDialogInfo() {
        // The dialog is shown when no id is cached, or when the server id is non-empty and differs
        // from the cached one; the server id is then stored. For example, cached "a1" and server
        // "a2" shows it and stores "a2"; the next "a2" is skipped.
        mAPIService.getActivityDialogInfo().enqueue(new HttpCallback<BaseResponse<ActivityDialogInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ActivityDialogInfoBean>> call, BaseResponse<ActivityDialogInfoBean> response) {
                ActivityDialogInfoBean data = response.getData();
                if (data != null) {
                    ActivityDialogInfoBean.DialogBean dialog = data.getDialog();
                    if (dialog != null) {
                        String localActId = CacheUtils.getString(mContext, "activity_id");
                        String activityId = dialog.getId();
                        if (TextUtils.isEmpty(localActId) || (!TextUtils.isEmpty(activityId) && !activityId.equals(localActId))) {
                            displayActivityDialog(dialog);
                            // 供下次使用
                            CacheUtils.putString(mContext, "activity_id", activityId);
                        }

                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });

    }

    /**
     * The image width is the screen width minus 50dp. Tapping the image opens its link in the
     * in-app web view and closes the dialog. The dialog is not cancelable, so the close icon or
     * the image tap are the only ways out.
     */
    private void displayActivityDialog(final ActivityDialogInfoBean.DialogBean dialogBean) {
        View dialogView = mInflater.inflate(R.layout.activity_dialog_layout, null, false);
        ImageView close = (ImageView) dialogView.findViewById(R.id.iv_close);
        ImageView activity = (ImageView) dialogView.findViewById(R.id.iv_activity);

        mImageManager.loadUrlImageNofit(dialogBean.getImg(), activity,
                ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 50));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityDialog.dismiss();
            }
        });
        activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUIRouter.goWebView(mContext, dialogBean.getLinkurl());
                activityDialog.dismiss();
            }
        });
        activityDialog = new MyDailogBuilder(mContext).setCustomView(dialogView, true)
                .setWidth(1).setCancelable(false).create().show();
    }

    /**
     * 检查是否是首次AI学习
     */
    private void checkFirstPractice() {
        // Stores the returned status under "ai_practice_times". Status 1 opens the first-visit
        // screen and any other status opens statistics. A null data object opens nothing.
        mAPIService.isFirstPractice().enqueue(new HttpCallback<BaseResponse<IsFirstPracticeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IsFirstPracticeBean>> call, BaseResponse<IsFirstPracticeBean> response) {
                IsFirstPracticeBean data = response.getData();
                if (data != null) {
                    int status = data.getStatus();
                    CacheUtils.putInt(mContext, "ai_practice_times", status);
                    if (status == 1) {
                        startActivity(new Intent(mContext, AIStudyFirstInActivity.class));
                    } else {
                        startActivity(new Intent(mContext, AIStatisticsActivity.class));
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    /**
     * Hiding stops both tickers and banner autoplay. Showing restores the white status bar and
     * restarts them, with the banner at 3000 ms, the same interval as initial setup. The running
     * checks avoid restarting what is already running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切换可见性时暂停或恢复滚动资讯和轮播图
        if (hidden) {// 不可见
            if (vfRecom.isFlipping()) {
                vfRecom.stopFlipping();
            }
            if (vfRecom2.isFlipping()) {
                vfRecom2.stopFlipping();
            }
            if (cbTopBanner.isTurning()) {
                cbTopBanner.stopTurning();
            }
        } else {
            StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
            if (!vfRecom.isFlipping()) {
                vfRecom.startFlipping();
            }
            if (!vfRecom2.isFlipping()) {
                vfRecom2.startFlipping();
            }
            if (!cbTopBanner.isTurning()) {
                cbTopBanner.startTurning(3000);
            }
        }
    }

    /**
     * Only a login reacts; a logout does nothing here. initData's loadData also calls
     * requestPersonalInfo, so a login issues the profile request twice.
     */
    @Override
    public void onLoginStateChanged(boolean isLogin) {
        if (isLogin) {
            // 更新用户信息
            requestPersonalInfo();
            //重新刷新数据
            initData();
        }
    }

    //-------------------------------------------------------------------------------------
    private void setupTopBannerAndSubjects() {
        // Turns on dot indicators, autoplay every 3 seconds (3 * 1000 ms) and centered indicator
        // placement.
        cbTopBanner.setPointViewVisible(true)
                .startTurning(3 * 1000)
                .setPageIndicator(new int[]{R.drawable.rect_white, R.drawable.rect_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The creator is kept in a field because loadData passes it again to setPages with each
        // new ad list.
        topBannerCreator = new CBViewHolderCreator() {
            @Override
            public TopBannerViewHolder createHolder() {
                return new TopBannerViewHolder();
            }
        };
        // 按屏幕宽度以343:177的比例设置Banner高度
        ViewGroup.LayoutParams topBannerParams = cbTopBanner.getLayoutParams();
        // Height keeps a 343:177 ratio with the width, which is the screen width minus 32dp. For
        // example, 1080px at density 3 gives a width of 984 and a height of 984 * 177 / 343, or
        // about 507.78, truncated to 507. The cast assumes the banner sits in a LinearLayout.
        int width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 32);
        int height = (int) (width * 177.0 / 343.0);
        ((LinearLayout.LayoutParams) topBannerParams).height = height;
        // The first pages come from the still-empty ad list; loadData replaces them once the
        // server responds.
        cbTopBanner.setPages(topBannerCreator, topBannerAds);

        // Built over syncCourses itself, so loadData's in-place refill followed by upData keeps
        // positions aligned with the tap handler.
        syncSubjectAdapter = new RvSyncSubjectAdapter(getContext(), syncCourses);
        rv_subject.setAdapter(syncSubjectAdapter);
        rv_subject.setLayoutManager(new LinearLayoutManager(mContext, GridLayoutManager.HORIZONTAL, false));

    }

    /**
     * 播放首页课程视频
     */
    private void startVideoFullActivity(IndexHomeBean.FreeBean.ChapterVideoBean bindData) {
        // The video id is sent as both "vid" and "shareId". On Wi-Fi playback starts with request
        // code 5028, and with no network only a toast appears. On other networks it plays with a
        // warning when "CARD_NET_SWITCH" is on; otherwise a dialog offers the settings screen and
        // nothing plays.
        Intent intent = new Intent(mContext, VideoFullActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pl_id", bindData.getPl_id());
        bundle.putString("vid", bindData.getId());
        bundle.putString("shareId", bindData.getId());
        bundle.putString("title", bindData.getTitle());
        bundle.putString("picUrl", bindData.getImg());
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        int netWorkState = NetworkUtil.GetNetype(mContext);
        boolean isOpenCard = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        switch (netWorkState) {
            case NetworkUtil.NETTYPE_WIFI:
                startActivityForResult(intent, 5028);
                break;
            case NetworkUtil.NETTYPE_NONE:
                ToastUtil.showWrong("无网络连接");
                break;
            default:
                if (isOpenCard) {
                    startActivity(intent);
                    ToastUtil.showWrong("您正在使用流量观看");
                } else {
                    new MyDailogBuilder(mContext).setTitle("提示").setContent("当前无wifi，是否允许用流量播放")
                            .addCancelBtn()
                            .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog dialog) {
                                    Intent mIntent = new Intent(mContext, SettingActivity.class);
                                    startActivity(mIntent);
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
                break;
        }
    }

    /**
     * The raw body is parsed by hand. When a "data" key exists, Gson maps it to DataBean, the
     * version and grade ids are parsed for the sync entry, and the learned and total counts are
     * shown. Without it, both ids reset to -1 and the "choose a textbook" prompt is shown. JSON
     * and IO errors are only logged, leaving the previous display.
     */
    private void requestLastLearnSyncInfo(int subjectID) {

        mAPIService.getLastLearnSyncInf2(subjectID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                try {
                    // body.string() consumes the response body, so it is read exactly once here.
                    JSONObject object = new JSONObject(body.string());
                    if (object.has("data")) {
                        Gson gson = new Gson();
                        LastLearnSyncInfo.DataBean bean = gson.fromJson(object.optString("data"), LastLearnSyncInfo.DataBean.class);

                        syncVersionId = Integer.parseInt(bean.getVersion_id());
                        syncGradeId = Integer.parseInt(bean.getGrade_id());

                        tv_sync_version.setText(bean.getName());
                        // Appending "" turns the numeric counts into text, so setText does not
                        // treat them as resource ids.
                        tv_learned_lesson.setText(bean.getComplete_videos() + "");
                        tv_total_lesson.setText(bean.getVideos() + "");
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
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    //-------------------------------------------------------------------------------------
}
