/*
 * Shows the course catalogue for one subject in two modes. The default system mode fetches chapter
 * data by subject, version and grade and builds one list page per module inside a ViewPager. The
 * synchronized mode fetches by subject, synchronized version and synchronized grade and renders a
 * three-level chapter, module and video tree beside a tab strip. initView builds the subject and
 * filter popups and the title, initData reloads system-mode data and the cart count after every
 * subject, filter, login or cart change, and bindListener wires popups, tabs and scrolling. Each
 * selection is kept as a matching pair of list index and id fields, and picking a version resets
 * the grade and reopens the grade popup, whose dismissal triggers the reload. A floating cart
 * button keeps a count, plays a flying-image animation on add and slides off screen when a module
 * list reports an upward scroll.
 */
package com.valrira.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvCourseCenterAdapter;
import com.valrira.student.adapter.RvPopAdapter;
import com.valrira.student.adapter.RvSynCourseAdapter;
import com.valrira.student.adapter.VpCourseAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.bean.SynCourseBean;
import com.valrira.student.fragment.PackageListFragment;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.model.TreeItem;
import com.valrira.student.util.ActivityUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyPopupWindow;
import com.valrira.student.view.ScrollRecycleView;
import com.valrira.student.view.TopBar;
import com.google.android.material.tabs.TabLayout;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.ShopCarCountData;
import com.obvimex.libhttp.model.ShopCarDelData;
import com.obvimex.libhttp.model.SubmitSynCourseOrderBean;
import com.obvimex.libhttp.model.SynCourseInfoBean;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;

/**
 * Implements the login observer so a fresh login reloads data, the scroll-direction callback so
 * the cart button slides in and out with module lists, and the exercise click callback raised by
 * the synchronized tree adapter.
 */
public class CourseCenterActivity extends BaseActivity implements LoginStateObserver, ScrollRecycleView.OnScrollDirectionListener,
    RvSynCourseAdapter.OnSynExerciseClickListener {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.fab_shopcar)
    public CounterFab fabShopcar;
    @BindView(R.id.activity_my_couse_center)
    public RelativeLayout activityMyCouseCenter;
    /**
     * Arrow inside the custom title view. It is rotated between 0 and 180 degrees to show whether
     * the subject popup is open, and it is hidden while synchronized mode is on.
     */
    private ImageView titleArrow;
    private TextView titleText;
    /**
     * Dropdowns for the system-mode version and grade filters. Both are built non-focusable and
     * not outside-touchable, so they close only from code, from a tap on their blank view, or when
     * their check box is unchecked.
     */
    private MyPopupWindow versionPopup, gradePopup;
    /**
     * Grid lists inside the version popup, the grade popup and the subject popup. Item taps are
     * read through touch listeners added in bindListener and initPopWindow.
     */
    private RecyclerView versionRecycler, gradeRecycler, timeRecycler;
    private RvPopAdapter versionAdapter, gradeAdapter;

    /**
     * Subject picker dropped below the title. Unlike the filter popups it is focusable and
     * outside-touchable; the window alpha is lowered to 0.7 while it shows and set back to 1 in
     * its dismiss listener.
     */
    private PopupWindow statisticsPopup;
    /**
     * Lists subjectNameList. Its checked position is the index of the current subject's name in
     * that list.
     */
    private RvPopAdapter timeAdapter;
    /**
     * Built over moduleNames and moduleViews. initData clears and refills those same list objects
     * in place and then notifies this adapter, so the fields are never reassigned.
     */
    private VpCourseAdapter vpAdapter;
    @BindView(R.id.vp_course_choose)
    public ViewPager vpCourseChoose;
    @BindView(R.id.cb_version)
    public CheckBox cbVersion;
    @BindView(R.id.cb_grade)
    public CheckBox cbGrade;
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.fl_filter)
    public RelativeLayout flFilter;
    @BindView(R.id.fl_tip)
    public FrameLayout flTip;
    @BindView(R.id.tv_version)
    public IconTextView tvVersion;
    @BindView(R.id.tv_grade)
    public IconTextView tvGrade;
    @BindView(R.id.ll_version_grade)
    public LinearLayout llVersionGrade;
    @BindView(R.id.ll_cbs)
    public LinearLayout llCbs;
    @BindView(R.id.iv_syn_sys)
    public ImageView ivSynSys;
    @BindView(R.id.iv_close_tip)
    public ImageView ivCloseTip;
    @BindView(R.id.ll_tab_course_type)
    public LinearLayout llTabCourseType;
    @BindView(R.id.tl_couse_type)
    public TabLayout tlCouseType;
    @BindView(R.id.tl_syn_module)
    public com.valrira.student.view.TabLayout.TabLayout tlSynModule;
    @BindView(R.id.rv_syn_course)
    public RecyclerView rvSynCourse;
    @BindView(R.id.ll_syn_version)
    public LinearLayout llSynVersion;
    @BindView(R.id.iv_syn_version_flag)
    public ImageView ivSynVersionFlag;
    @BindView(R.id.tv_syn_version_str)
    public TextView tvSynVersionStr;
    @BindView(R.id.ll_syn_grade)
    public LinearLayout llSynGrade;
    @BindView(R.id.iv_syn_grade_flag)
    public ImageView ivSynGradeFlag;
    @BindView(R.id.tv_syn_grade_str)
    public TextView tvSynGradeStr;
    /**
     * Synchronized-mode counterparts of the version and grade dropdowns. They are anchored under
     * llVersionGrade and built with the same non-focusable, not outside-touchable settings.
     */
    private RecyclerView synVersionRecycler, synGradeRecycler;
    private MyPopupWindow synVersionPopup, synGradePopup;
    private RvPopAdapter synVersionAdapter, synGradeAdapter;
    @BindView(R.id.fl_syn_go_buy)
    public FrameLayout flSynGoBuy;
    @BindView(R.id.iv_to_my_syn_course)
    public ImageView ivToMySynCourse;
    @BindView(R.id.ll_syn_layout)
    public LinearLayout llSynLayout;
    @BindView(R.id.tv_syn_price)
    public TextView tvSynPrice;

    private PackageListFragment packageFragment;
    /**
     * Set from the "subject" intent extra, from the subject picker, or from the
     * my-synchronized-course result. It drives both data requests, the filter bar visibility, and
     * the package fragment branch taken when it equals 8.
     */
    private int subjectId = 1;  //当前选择的学科id
    /**
     * Static, so one value is shared by every instance of this activity in the process. It is
     * filled from the cart count request and passed to the cart screen as "shopping_num".
     */
    public static int num_shopcar;
    /**
     * -1 means no version filter. The grade check box refuses to open while this is -1 or lower,
     * and the version label shows its placeholder text.
     */
    private int versionFilterId = -1;  //教材版本id
    /**
     * Position in versionIds, versionNames and chapterVersionBeans, which are always filled in the
     * same order so one index addresses all three.
     */
    private int versionIndex = 0;//所选教材版本 在 chapterVersionBeans 中的位置
    /**
     * -1 means no grade is chosen. The grade label then shows its placeholder, and the grade
     * adapter is given -1 as its checked item.
     */
    private int gradeIndex = -1;//当前选择的年级pos
    private int gradeFilterId = -1;  //年级id
    /**
     * Read from the "module" intent extra. initData opens the pager on the page whose module has
     * this id, or on the first page when none matches.
     */
    private int moduleId = -1;  //模块id
    /**
     * Sent unchanged as a filter argument of the chapter request; nothing in this class changes
     * it.
     */
    private int chapterFilter = 0;
    /**
     * Read from the "enter_school" preference. A value of 1 hides the cart button everywhere and
     * limits the subject list by the "school_level" preference.
     */
    private int enterSchool; //是否是校园版 0 不是 1是
    /**
     * -1 marks an unset synchronized version or grade. These values are sent with
     * getSynCourseData, and bindSynCourse overwrites them with whatever the server reports as
     * current.
     */
    private int synVersionId = -1;
    private int synGradeId = -1;
    private int synGradeIndex = -1;
    private int synVersionIndex = 0;
    /**
     * Course id from the response's course_data. It is sent when an order is submitted and copied
     * into every video node of the synchronized tree.
     */
    private String courseId;
    /**
     * Mirrors is_buy == 1 from the last synchronized response. It hides the buy bar and is handed
     * to the tree adapter.
     */
    private boolean isBought = false;
    private boolean hasVersions = false;
    /**
     * Chapter entries behind the synchronized side tabs, in tab order, so a tab position indexes
     * straight into this list.
     */
    private List<SynCourseInfoBean.ChapterDataBean> chapterDataList = new ArrayList<>();
    private List<String> synVersionNames = new ArrayList<>();
    private List<Integer> synVersionIds = new ArrayList<>();
    /**
     * Versions exactly as the server sent them; synVersionBeans holds the same entries reordered
     * so that the id -1 entry comes first, matching synVersionIds and synVersionNames.
     */
    private List<SynCourseInfoBean.VersionsBean> synVersions = new ArrayList<>();
    private List<SynCourseInfoBean.VersionsBean> synVersionBeans = new ArrayList<>();
    /**
     * Grades of the currently chosen synchronized version. synGradeIndex indexes this list.
     */
    private List<SynCourseInfoBean.VersionsBean.GradesBean> synGrades = new ArrayList<>();
    private List<String> synGradeNames = new ArrayList<>();
    /**
     * Set when picking a synchronized version opens the grade popup automatically. The grade
     * popup's dismiss listener then fetches once and clears it, so closing the popup without
     * picking a grade still reloads with the new version.
     */
    private boolean gradeClickPending = false;
    /**
     * Cached subject ids read under "syn_subject_list"; it may be null. Subjects in it show the
     * mode toggle and the tip banner.
     */
    private List<Integer> syncSubjectIds = new ArrayList<>();

    /**
     * ArrayMap orders keys by hash code, and an Integer's hash is its own value, so iteration runs
     * in ascending id order. subjectNameList is built from that same order, so a picker position
     * maps back to an id through keyAt. Example: ids 1,2,3,4,5,7,8,9 make position 6 map to id 8.
     */
    private ArrayMap<Integer, String> subjectNames = new ArrayMap<>(); //所有学科映射
    /**
     * Display names in subjectNames order, shown by the subject picker.
     */
    private List<String> subjectNameList = new ArrayList<>();
    private List<String> versionNames = new ArrayList<>();
    private List<Integer> versionIds = new ArrayList<>();    //版本id集合
    private List<String> gradeNames = new ArrayList<>();      //年级名字集合
    private List<String> moduleNames = new ArrayList<>();      //模块名字集合
    /**
     * Versions as the server sent them. chapterVersionBeans holds the same entries with the id -1
     * entry moved to the front.
     */
    private List<ChapterData.VersionsBean> chapterVersions = new ArrayList<>(); //版本集合
    private List<ChapterData.VersionsBean> chapterVersionBeans = new ArrayList<>(); //版本集合
    /**
     * Grades of the currently selected version, rebuilt on each version pick. gradeIndex indexes
     * it, and gradeNames mirrors its names.
     */
    private List<ChapterData.VersionsBean.GradesBean> chapterGrades = new ArrayList<>(); //年级集合
    private List<ChapterData.ModulesBean> modules = new ArrayList<>();
    /**
     * Course and package lists from the latest chapter response. They are replaced wholesale on
     * every load and handed to every module page's adapter.
     */
    private List<ChapterData.CourseBean> courses = new ArrayList<>();
    private List<ChapterData.PagckageBean> packages = new ArrayList<>(); //套餐
    /**
     * One page view per module, in module order. A page is either a course list or the empty-state
     * layout.
     */
    private List<View> moduleViews = new ArrayList<>();  //模块view集合
    /**
     * Set when a version pick opens the grade popup. The grade popup's dismiss listener reloads
     * once while this is true and then flips it back.
     */
    private boolean gradeChanged = false; //年级是否改变
    private AlertDialog exerciseDialog;

    /**
     * True while the synchronized layout is shown. It keeps the cart button hidden and the title
     * unclickable.
     */
    private boolean synMode = false;
    /**
     * Flattened tree rows in depth-first order: a chapter, then each of its modules, then each
     * module's videos.
     */
    public List<TreeItem<SynCourseBean>> treeItems = new ArrayList<>();
    private RvSynCourseAdapter synAdapter;
    /**
     * Second step of moveToPosition for targets below the visible rows. The scroll-state listener
     * consumes it once and repeats the move to scrollTarget.
     */
    private boolean pendingScroll;
    private int scrollTarget;
    /**
     * Adapter position of the last exercise tap. The exercise result uses it to refresh just that
     * row.
     */
    private int selectedSynPosition;
    /**
     * Temporary copy of a course image that flies to the cart. It is added to the root layout on
     * each add-to-cart.
     */
    private ImageView flyImage;

    @Override
    public int getLayoutId() {
        // The status bar colour is set here, before the layout id is returned.
        StatusBarCompat.setStatusBarColor(CourseCenterActivity.this, Color.WHITE);
        return R.layout.activity_my_couse_center;
    }

    @Override
    public void initView() {
        // initSubjectConfig must fill subjectNames and subjectId first, because initPopWindow
        // builds the subject list and its checked item from them and initTitleView reads the title
        // from them. initPopWindow also creates the popups and recyclers that bindListener
        // attaches to.
        initSubjectConfig();
        initPopWindow();
        initTitleView();
        vpAdapter = new VpCourseAdapter(mContext, moduleNames, moduleViews);
        vpCourseChoose.setAdapter(vpAdapter);
        //和ViewPager关联
        tlCouseType.setupWithViewPager(vpCourseChoose);
        // Selecting any module tab brings the cart button back on screen if it had slid away.
        tlCouseType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                slideShopCarFab(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Lets the synchronized side tab indicator size itself to each tab's text.
        tlSynModule.setIndicatorAutoFitText(true);
    }

    /**
     * Reloads system-mode data for the current subject and filters, and refreshes the cart count.
     * It runs from the subject picker, from the filter popups, after login, and after returning
     * from the cart or from the synchronized course list.
     */
    @Override
    public void initData() {
        // The loading window is shown only while this activity is in the foreground, since
        // initData can also run from callbacks such as a login change.
        if (ActivityUtils.isForeground(this)) {
            showLoadWindow("正在加载中...");
        }
        String log = "suject=" + subjectId;
        // Subject 8 shows package content. The cart, tab strip, pager and filter bar are hidden,
        // the pager is detached from its container, and PackageListFragment is shown in that
        // container instead. The method returns before any network request.
        if (subjectId == 8) {
            fabShopcar.setVisibility(View.GONE);
            llTabCourseType.setVisibility(View.GONE);
            vpCourseChoose.setVisibility(View.GONE);
            flFilter.setVisibility(View.GONE);
            flContainer.removeView(vpCourseChoose);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            packageFragment = PackageListFragment.getInstance();
            if (!packageFragment.isAdded()) {
                // commitAllowingStateLoss lets the transaction go through even if the activity
                // state has already been saved.
                transaction.add(R.id.fl_container, packageFragment).show(packageFragment).commitAllowingStateLoss();
            } else {
                transaction.show(packageFragment).commitAllowingStateLoss();
            }
            hideLoadWindow();
            return;
        } else {
            // Cart visibility: hidden in synchronized mode, in the school edition, or for one
            // specific analytics channel; shown otherwise.
            if (synMode) {
                fabShopcar.setVisibility(View.GONE);
            } else {
                if (enterSchool == 1 || AnalyticsConfig.getChannel(this).equals("seewo")) {
                    fabShopcar.setVisibility(View.GONE);
                } else {
                    fabShopcar.setVisibility(View.VISIBLE);
                }
            }
            // Leaving package mode hides the fragment, restores the tab strip and pager, and
            // re-adds the pager view that the package branch removed from the container.
            if (packageFragment != null && !packageFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(packageFragment).commit();
                llTabCourseType.setVisibility(View.VISIBLE);
                vpCourseChoose.setVisibility(View.VISIBLE);
                flContainer.addView(vpCourseChoose);
            }
        }

        // The filter bar is hidden for the listed subject ids and shown for every other subject;
        // the response handler checks the same list before rebuilding versions.
        if (subjectId != 1 && subjectId != 3 && subjectId != 7 && subjectId != 9
            && subjectId != 27 && subjectId != 33 && subjectId != 34) {
            flFilter.setVisibility(View.VISIBLE);
        } else {
            flFilter.setVisibility(View.GONE);
        }

        // Sends the subject, the version and grade filters (-1 when unset), a fixed -1,
        // chapterFilter and the platform string. Both callbacks close the loading window.
        mAPIService.getChapterData(subjectId, versionFilterId, gradeFilterId, -1, chapterFilter, "android").enqueue(new HttpCallback<BaseResponse<ChapterData>>() {
                @Override
                public void onSuccess(Call<BaseResponse<ChapterData>> call, BaseResponse<ChapterData> response) {
                    // Only subjects that show the filter bar rebuild their version list; for the
                    // rest the version lists keep their previous contents.
                    if (subjectId != 1
                        && subjectId != 3
                        && subjectId != 7
                        && subjectId != 9
                        && subjectId != 27
                        && subjectId != 33
                        && subjectId != 34
                    ) {
                        chapterVersions = response.getData().getVersions();
                        versionNames.clear();
                        versionIds.clear();
                        chapterVersionBeans.clear();
                        if (chapterVersions != null) {
                            for (ChapterData.VersionsBean chapterVersion : chapterVersions) {
                                // The entry whose id is -1, the same value used as the no-filter
                                // marker, is inserted at index 0 of all three lists so they stay
                                // aligned. Example: versions with ids 3, -1, 5 give versionIds
                                // [-1, 3, 5].
                                if (chapterVersion.getId() == -1) {
                                    versionIds.add(0, chapterVersion.getId());
                                    versionNames.add(0, chapterVersion.getName());
                                    chapterVersionBeans.add(0, chapterVersion);
                                } else {
                                    versionIds.add(chapterVersion.getId());
                                    versionNames.add(chapterVersion.getName());
                                    chapterVersionBeans.add(chapterVersion);
                                }
                            }
                            // Hands the refreshed names to the version popup.
                            versionAdapter.upData(versionNames);
                        }
                    }
                    courses = response.getData().getCourse();
                    packages = response.getData().getPackages();
                    modules = response.getData().getModules();
                    moduleNames.clear();
                    moduleViews.clear();
                    // Old page views are removed from the pager before the module lists are
                    // refilled and the adapter is notified.
                    vpCourseChoose.removeAllViews();
                    for (ChapterData.ModulesBean module : modules) {
                        moduleNames.add(module.getName());
                    }
                    // Picks the page to open: the position of the module whose id equals moduleId,
                    // else 0. With duplicate ids the last match wins. Example: module ids [4, 6,
                    // 9] with moduleId 6 give index 1.
                    int index = 0;
                    for (int i = 0; i < modules.size(); i++) {
                        int id = modules.get(i).getId();
                        if (id == moduleId) {
                            index = i;
                        }
                        // Each page is built now from the courses and packages just received.
                        moduleViews.add(addRvInModule(id));
                    }
                    vpAdapter.notifyDataSetChanged();
                    String log = "module" + moduleId + "--moduleIndex" + index;
                    vpCourseChoose.setCurrentItem(index);
                    hideLoadWindow();
                }

                @Override
                public void onError(int code, String msg) {
                    // On failure only the loading window is closed; the previous pages stay as
                    // they were.
                    String log = "onError" + msg;
                    hideLoadWindow();
                }
            }
        );
        //每次进来都请求一次购物车数量
        mAPIService.getNumShopCar().enqueue(new HttpCallback<BaseResponse<ShopCarCountData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarCountData>> call, BaseResponse<ShopCarCountData> response) {
                // Runs on every initData call. The count is stored in the static field and shown
                // on the cart button.
                num_shopcar = response.getData().getCount();
                fabShopcar.setCount(num_shopcar);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void bindListener() {
        // The title toggles the subject popup. Closing turns the arrow back to 0 degrees; opening
        // first dismisses both filter popups so only one dropdown shows, turns the arrow to 180
        // degrees and dims the window.
        topbar.setTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statisticsPopup != null && statisticsPopup.isShowing()) {
                    ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(titleArrow, "rotation", 180, 0).setDuration(400);
                    arrowAnimator.start();
                    statisticsPopup.dismiss();
                } else {
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(titleArrow, "rotation", 0, 180).setDuration(400);
                    arrowAnimator.start();
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    statisticsPopup.showAsDropDown(titleText);
                }
            }
        });
        // The right-hand top-bar button opens search. initSubjectConfig and the subject picker
        // disable it for subjects that offer synchronized mode.
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
        // Toggles between system and synchronized mode. Entering synchronized mode fetches data
        // with the current synchronized ids, shows the synchronized layout, hides the cart and
        // makes the title unclickable so the subject picker cannot open. Leaving restores the
        // arrow, the cart rules and title clicks.
        ivSynSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (synMode) {
                    synMode = false;
                    ivSynSys.setImageResource(R.drawable.btn_synchronization);
                    llSynLayout.setVisibility(View.GONE);
                    titleArrow.setVisibility(View.VISIBLE);
                    if (enterSchool == 1 || AnalyticsConfig.getChannel(CourseCenterActivity.this).equals("seewo")) {
                        fabShopcar.setVisibility(View.GONE);
                    } else {
                        fabShopcar.setVisibility(View.VISIBLE);
                    }
                    topbar.getCenterView().setClickable(true);
                } else {
                    synMode = true;
                    ivSynSys.setImageResource(R.drawable.btn_system);
                    fetchSynCourse();
                    llSynLayout.setVisibility(View.VISIBLE);
                    titleArrow.setVisibility(View.GONE);
                    fabShopcar.setVisibility(View.GONE);
                    topbar.getCenterView().setClickable(false);
                }
            }
        });
        // Closing the tip is remembered under "SYS_COURSE_TIP_CLOSED", so later subject changes no
        // longer show it.
        ivCloseTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flTip.setVisibility(View.GONE);
                CacheUtils.putBoolean(mContext, "SYS_COURSE_TIP_CLOSED", true);
            }
        });
        // A logged-in user opens the cart for a result, passing the current count; anyone else is
        // sent to the login screen instead.
        fabShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (APP.isLogin()) {
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    intent.putExtra("shopping_num", num_shopcar);
                    startActivityForResult(intent, ConstantData.SHOP_CAR_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The label shows the placeholder while no version is chosen, otherwise the chosen name,
        // followed by an up or down arrow icon string. The label is disabled while the box is
        // checked, and opening this popup closes the grade popup.
        cbVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (versionFilterId == -1) {
                        tvVersion.setText("教材版本 " + getResources().getString(R.string.icon_pullup));
                    } else {
                        tvVersion.setText(versionNames.get(versionIndex) + " " + getResources().getString(R.string.icon_pullup));
                    }
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    versionPopup.showAsDropDown(flFilter);
                } else {
                    if (versionFilterId == -1) {
                        tvVersion.setText("教材版本 " + getResources().getString(R.string.icon_pulldown));
                    } else {
                        tvVersion.setText(versionNames.get(versionIndex) + " " + getResources().getString(R.string.icon_pulldown));
                    }
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                }
                tvVersion.setEnabled(!isChecked);
            }
        });
        // Checking is refused until a version is chosen. The setChecked(false) call re-enters this
        // listener with false, and that pass restores the label and re-enables it before the early
        // return.
        cbGrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (versionFilterId <= -1) {
                        ToastUtil.showWrong("请先选择教材版本");
                        cbGrade.setChecked(false);
                        return;
                    }
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                    if (gradeIndex == -1) {
                        tvGrade.setText("年级 " + getResources().getString(R.string.icon_pullup));
                    } else {
                        tvGrade.setText(gradeNames.get(gradeIndex) + " " + getResources().getString(R.string.icon_pullup));
                    }
                    gradePopup.showAsDropDown(flFilter);
                } else {
                    if (gradeIndex == -1) {
                        tvGrade.setText("年级 " + getResources().getString(R.string.icon_pulldown));
                    } else {
                        tvGrade.setText(gradeNames.get(gradeIndex) + " " + getResources().getString(R.string.icon_pulldown));
                    }
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                }
                tvGrade.setEnabled(!isChecked);
            }
        });
        // Runs however the subject popup closes, including outside taps: the arrow turns back and
        // the window alpha returns to 1.
        statisticsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {    //切换科目上方popupwindow关闭
            @Override
            public void onDismiss() {
                ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(titleArrow, "rotation", 180, 0).setDuration(400);
                arrowAnimator.start();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Any way the version popup closes, it unchecks its box, which resets the label arrow and
        // re-enables the label.
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cbVersion.setChecked(false);
            }
        });
        // Reloads once when the grade popup was opened by a version pick, so a new version takes
        // effect even if no grade is tapped.
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (gradeChanged) {
                    initData();
                    gradeChanged = !gradeChanged;
                }
                cbGrade.setChecked(false);
            }
        });
        versionRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(versionRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Example: tapping the second row sets versionIndex 1 and versionFilterId to
                // versionIds.get(1); chapterVersionBeans.get(1) then supplies that version's grade
                // list.
                int pos = vh.getAdapterPosition();
                versionIndex = pos;
                versionFilterId = versionIds.get(versionIndex);
                versionAdapter.setCheckedItem(versionIndex);
                versionPopup.dismiss();

                ChapterData.VersionsBean versionsBean = chapterVersionBeans.get(versionIndex);
                //更新年级
                chapterGrades = versionsBean.getGrades();
                // Grade names are rebuilt from the chosen version, and the grade choice is reset
                // to none because the old index belongs to another version's list.
                gradeNames.clear();
                for (ChapterData.VersionsBean.GradesBean grade : chapterGrades) {
                    gradeNames.add(grade.getName());
                }
                gradeAdapter.upData(gradeNames);
                gradeIndex = -1;
                gradeFilterId = -1;
                gradeAdapter.setCheckedItem(gradeIndex);
                tvGrade.setText("年级 " + getResources().getString(R.string.icon_pulldown));
                tvVersion.setText(versionNames.get(versionIndex) + " " + getResources().getString(R.string.icon_pullup));
                // Picking the id -1 entry reloads at once with no grade. Any other version sets
                // gradeChanged and checks the grade box, which opens the grade popup; closing it
                // then reloads.
                if (versionFilterId == -1) {
                    initData();
                } else {
                    gradeChanged = true;
                    cbGrade.setChecked(true);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        gradeRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(gradeRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The tapped position indexes chapterGrades, whose order matches the gradeNames
                // list shown in the popup.
                gradeIndex = vh.getAdapterPosition();
                gradeFilterId = chapterGrades.get(gradeIndex).getId();
                gradeAdapter.setCheckedItem(gradeIndex);
                initData();
                gradePopup.dismiss();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        // Toggles the synchronized version popup. Opening highlights the label and flag in blue
        // and closes the grade popup; closing restores the grey colour.
        llSynVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!synVersionPopup.isShowing()) {
                    if (synVersionId == -1) {
                        tvSynVersionStr.setText("教材版本");
                    } else {
                        tvSynVersionStr.setText(synVersionNames.get(synVersionIndex));
                    }
                    if (synGradePopup != null && synGradePopup.isShowing()) {
                        synGradePopup.dismiss();
                    }
                    tvSynVersionStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue));
                    ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom_blue);
                    synVersionPopup.showAsDropDown(llVersionGrade);
                } else {
                    if (synVersionId == -1) {
                        tvSynVersionStr.setText("教材版本");
                        ivSynVersionFlag.setVisibility(View.VISIBLE);
                    } else {
                        tvSynVersionStr.setText(synVersionNames.get(synVersionIndex));
                    }
                    if (synVersionPopup != null && synVersionPopup.isShowing()) {
                        synVersionPopup.dismiss();
                    }
                    tvSynVersionStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_666666));
                    ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
                }
            }
        });
        // Toggles the synchronized grade popup. Opening is refused until a synchronized version id
        // is set; the rest mirrors the version toggle.
        llSynGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!synGradePopup.isShowing()) {
                    if (synVersionId <= -1) {
                        ToastUtil.showWrong("请先选择教材版本");
                        return;
                    }
                    if (synVersionPopup != null && synVersionPopup.isShowing()) {
                        synVersionPopup.dismiss();
                    }
                    if (synGradeId == -1) {
                        tvSynGradeStr.setText("年级");
                    } else {
                        tvSynGradeStr.setText(synGradeNames.get(synGradeIndex));
                    }
                    tvSynGradeStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue));
                    ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom_blue);
                    synGradePopup.showAsDropDown(llVersionGrade);
                } else {
                    if (synGradeId == -1) {
                        tvSynGradeStr.setText("年级");
                    } else {
                        tvSynGradeStr.setText(synGradeNames.get(synGradeIndex));
                    }
                    if (synGradePopup != null && synGradePopup.isShowing()) {
                        synGradePopup.dismiss();
                    }
                    tvSynGradeStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_666666));
                    ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
                }
            }
        });

        // Restores the grey label and flag however the popup closes.
        synVersionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSynVersionStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_666666));
                ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
            }
        });
        synGradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fetches once after a version pick opened this popup, then clears the flag, so
                // dismissing without a grade tap still loads the new version.
                if (gradeClickPending) {
                    fetchSynCourse();
                    gradeClickPending = !gradeClickPending;
                }
                tvSynGradeStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_666666));
                ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
            }
        });
        synVersionRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(synVersionRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The same steps as the system-mode version pick. The id -1 entry fetches
                // immediately; any other version sets gradeClickPending and clicks the grade
                // header, which now passes the version check and opens the grade popup.
                synVersionIndex = vh.getAdapterPosition();
                synVersionId = synVersionIds.get(synVersionIndex);
                synVersionAdapter.setCheckedItem(synVersionIndex);
                synVersionPopup.dismiss();

                SynCourseInfoBean.VersionsBean versionsBean = synVersionBeans.get(synVersionIndex);
                //更新年级
                synGrades = versionsBean.getGrades();
                synGradeNames.clear();
                for (SynCourseInfoBean.VersionsBean.GradesBean grade : synGrades) {
                    synGradeNames.add(grade.getName());
                }
                synGradeAdapter.upData(synGradeNames);
                synGradeIndex = -1;
                synGradeId = -1;
                synGradeAdapter.setCheckedItem(synGradeIndex);
                tvSynGradeStr.setText("年级");
                tvSynVersionStr.setText(synVersionNames.get(synVersionIndex));
                if (synVersionId == -1) {
                    fetchSynCourse();
                } else {
                    gradeClickPending = true;
                    llSynGrade.performClick();
                }
            }
        });
        synGradeRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(synGradeRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Stores the grade, fetches with it, then closes the popup.
                synGradeIndex = vh.getAdapterPosition();
                synGradeId = synGrades.get(synGradeIndex).getId();
                synGradeAdapter.setCheckedItem(synGradeIndex);
                fetchSynCourse();
                synGradePopup.dismiss();
            }
        });
        // Selecting a side tab scrolls the tree to the chapter row with the same id. It searches
        // level-1 items only and falls back to row 0 when none matches.
        tlSynModule.addOnTabSelectedListener(new com.valrira.student.view.TabLayout.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(com.valrira.student.view.TabLayout.TabLayout.Tab tab) {
                //左侧tab选中 右侧滚动到相应位置
                if (rvSynCourse.getLayoutManager() == null) {
                    return;
                }
                //选中的模块
                SynCourseInfoBean.ChapterDataBean nowSelectedModule = chapterDataList.get(tab.getPosition());
                // Example: with rows [chapter A, module, video, chapter B] and tab B selected, the
                // loop stops at i = 3.
                int firstVisibleViewIndex = 0;
                for (int i = 0; i < synAdapter.getData().size(); i++) {
                    TreeItem<SynCourseBean> item = synAdapter.getData().get(i);
                    if (item.getLevel() == 1) {
                        if (item.getData().getId().equals(nowSelectedModule.getId())) {
                            firstVisibleViewIndex = i;
                            break;
                        }
                    }
                }
                // The layout manager was set as a LinearLayoutManager in bindSynCourse, so this
                // cast holds once data has been bound.
                moveToPosition((LinearLayoutManager) rvSynCourse.getLayoutManager(), firstVisibleViewIndex);
            }

            @Override
            public void onTabUnselected(com.valrira.student.view.TabLayout.TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(com.valrira.student.view.TabLayout.TabLayout.Tab tab) {

            }
        });
        // Keeps the side tab in step with manual scrolling. When the first visible row is a
        // chapter, the tab with that chapter's id is highlighted; other levels leave the tab
        // unchanged.
        rvSynCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //检测目前第一个可见位置
                int firstItemPosition = ((LinearLayoutManager) rvSynCourse.getLayoutManager()).findFirstVisibleItemPosition();
                // A negative position means no row is visible, for example while the list is
                // empty.
                if (firstItemPosition < 0) {
                    return;
                }
                TreeItem<SynCourseBean> treeItem = synAdapter.getData().get(firstItemPosition);
                //只有模块级别滑动 tab 才会跟着变化
                if (treeItem.getLevel() != 1) {
                    return;
                }
                for (int i = 0; i < chapterDataList.size(); i++) {
                    SynCourseInfoBean.ChapterDataBean chapterDataBean = chapterDataList.get(i);
                    if (treeItem.getData().getId().equals(chapterDataBean.getId())) {
                        tlSynModule.setScrollPosition(i, 0, true);
                        break;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Consumes the flag set when moveToPosition had to scroll to a row below the
                // visible range. The move is repeated on the next scroll-state change, when the
                // target may be on screen and can be aligned to the top.
                if (pendingScroll) {
                    pendingScroll = false;
                    moveToPosition((LinearLayoutManager) rvSynCourse.getLayoutManager(), scrollTarget);
                }
            }
        });
        // Submits an order for courseId. On success the returned order id and type "syn_course" go
        // to the confirm screen for a result, and a successful purchase result re-fetches. A
        // failure shows the server message.
        flSynGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAPIService.submitSynCourseOrder(courseId).enqueue(new HttpCallback<BaseResponse<SubmitSynCourseOrderBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showFail(msg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<SubmitSynCourseOrderBean>> call, BaseResponse<SubmitSynCourseOrderBean> response) {
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", String.valueOf(response.getData().getOrderid()));
                        bundle.putString("type", "syn_course");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, ConstantData.SYN_COURSE_BUY_REQUEST_CODE);
                    }
                });
            }
        });
        // Opens the user's synchronized courses for a result. That result can switch subject,
        // version and grade.
        ivToMySynCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, MySynCourseActivity.class), ConstantData.TO_MY_SYN_COURSE_REQUEST_CODE);
            }
        });
    }

    /**
     * 初始化学科配置
     */
    private void initSubjectConfig() {
        // Reads the edition flags from the "token" preferences. In the school edition, or on one
        // specific analytics channel, the subjects come from school_level (1, 3 or anything else);
        // every other build gets the full list, including package id 8.
        SharedPreferences pref = mContext.getSharedPreferences("token", MODE_PRIVATE);
        enterSchool = pref.getInt("enter_school", 0);
        int school_level = pref.getInt("school_level", 0);
        String channelName = AnalyticsConfig.getChannel(this);
        if (enterSchool == 1 || channelName.equals("seewo")) {
            fabShopcar.setVisibility(View.GONE);
            switch (school_level) {
                case 1:   //小学
                    subjectNames.put(9, "小学数学");
                    subjectNames.put(27, "小学科学");
                    subjectNames.put(33, "趣味英语");//小学英语
                    subjectNames.put(34, "光影作文");
                    subjectNames.put(2, "初中数学");
                    break;
                case 3:  //高中
                    subjectNames.put(7, "高中数学");
                    break;
                default:                    //初中及其他
                    subjectNames.put(1, "语文");
                    subjectNames.put(2, "初中数学");
                    subjectNames.put(3, "英语");
                    subjectNames.put(4, "初中物理");
                    subjectNames.put(5, "初中化学");
                    subjectNames.put(7, "高中数学");
                    break;
            }
        } else {
            fabShopcar.setVisibility(View.VISIBLE);
            subjectNames.put(1, "语文");
            subjectNames.put(2, "初中数学");
            subjectNames.put(3, "英语");
            subjectNames.put(4, "初中物理");
            subjectNames.put(5, "初中化学");
            subjectNames.put(7, "高中数学");
            subjectNames.put(9, "小学数学");
            subjectNames.put(8, "套餐");
        }

        // subjectNameList is filled in the map's iteration order, which keyAt shares, so positions
        // in the picker line up with keys.
        for (Map.Entry<Integer, String> integerStringEntry : subjectNames.entrySet()) {
            String v = integerStringEntry.getValue();
            subjectNameList.add(v);
        }
        // The intent may carry a subject id missing from subjectNames. The title then gets null
        // and the picker's checked index is -1.
        subjectId = getIntent().getIntExtra("subject", 1);   // 获取之前保存的id
        moduleId = getIntent().getIntExtra("module", -1);
        //是否有系统配备课
        List<Integer> syncSubject = (List<Integer>) CacheUtils.getObject(mContext, "syn_subject_list");
        // The cast is unchecked; a missing cache entry gives null, which the checks below and in
        // the subject picker handle.
        syncSubjectIds = syncSubject;
        // Subjects offering synchronized mode show the mode toggle and disable the search button.
        // The tip banner is touched only if the user has not closed it before.
        if (syncSubject != null && syncSubject.contains(subjectId)) {
            ivSynSys.setVisibility(View.VISIBLE);
            topbar.getTv_right().setEnabled(false);
            if (!CacheUtils.getBoolean(mContext, "SYS_COURSE_TIP_CLOSED")) {
                flTip.setVisibility(View.VISIBLE);
            }
        } else {
            ivSynSys.setVisibility(View.GONE);
            topbar.getTv_right().setEnabled(true);
            if (!CacheUtils.getBoolean(mContext, "SYS_COURSE_TIP_CLOSED")) {
                flTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换科目的popupwindow
     */
    private void initPopWindow() {
        // Builds five dropdowns: system version and grade, subject, and synchronized version and
        // grade. The four filter popups share one layout, a three-column grid, and a blank area
        // that dismisses them.
        LayoutInflater inflater;
        inflater = LayoutInflater.from(this);
        //筛选区域下拉
        View versionPopView = inflater.inflate(R.layout.popupwindow_courseversions, null);
        versionRecycler = (RecyclerView) versionPopView.findViewById(R.id.recyclerView_courseversion);
        versionPopView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionPopup != null && versionPopup.isShowing()) {
                    versionPopup.dismiss();
                }
            }
        });
        versionRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Starts with position 0 checked, which after reordering is the id -1 entry whenever the
        // server sends one.
        versionAdapter = new RvPopAdapter(mContext, versionNames, 0);
        versionRecycler.setAdapter(versionAdapter);
        versionPopup = new MyPopupWindow(versionPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setBackgroundDrawable(new BitmapDrawable());
        versionPopup.setTouchable(true);
        versionPopup.setFocusable(false);//false,点击空白区域不消失
        versionPopup.setOutsideTouchable(false);  //false,点击空白区域不消失

        View gradePopView = inflater.inflate(R.layout.popupwindow_courseversions, null);
        gradeRecycler = (RecyclerView) gradePopView.findViewById(R.id.recyclerView_courseversion);
        gradePopView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradePopup != null && gradePopup.isShowing()) {
                    gradePopup.dismiss();
                }
            }
        });
        gradeRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // gradeIndex is -1 at this point, so no grade starts checked.
        gradeAdapter = new RvPopAdapter(mContext, gradeNames, gradeIndex);
        gradeRecycler.setAdapter(gradeAdapter);
        gradePopup = new MyPopupWindow(gradePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setTouchable(true);
        gradePopup.setFocusable(false);//false,点击空白区域不消失
        gradePopup.setOutsideTouchable(false);  //false,点击空白区域不消失

        //学科上方的下拉
        View statisticsPopView = inflater.inflate(R.layout.popupwindow_statistics, null);

        timeRecycler = (RecyclerView) statisticsPopView.findViewById(R.id.recyclerView_popwindown_chooseTime);
        timeRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        timeAdapter = new RvPopAdapter(mContext, subjectNameList, 0);
        timeRecycler.setAdapter(timeAdapter);
        // Uses the name of the current subject to find its position. An id missing from the map
        // gives -1.
        int checkItem = subjectNameList.indexOf(subjectNames.get(subjectId));
        timeAdapter.setCheckedItem(checkItem);
        timeRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(timeRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // keyAt turns the tapped position back into a subject id. Afterwards the toggle
                // and tip are updated, the system filters and their labels are reset, initData
                // reloads, and the picker marks the new row before closing.
                subjectId = subjectNames.keyAt(vh.getAdapterPosition());
                String subjectName = subjectNames.get(subjectId);
                titleText.setText(subjectName);
                if (syncSubjectIds != null && syncSubjectIds.contains(subjectId)) {
                    ivSynSys.setVisibility(View.VISIBLE);
                    topbar.getTv_right().setEnabled(false);
                    if (!CacheUtils.getBoolean(mContext, "SYS_COURSE_TIP_CLOSED")) {
                        flTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivSynSys.setVisibility(View.GONE);
                    topbar.getTv_right().setEnabled(true);
                    if (!CacheUtils.getBoolean(mContext, "SYS_COURSE_TIP_CLOSED")) {
                        flTip.setVisibility(View.GONE);
                    }
                }
                versionFilterId = -1;
                versionIndex = 0;
                gradeIndex = -1;
                gradeFilterId = -1;
                versionAdapter.setCheckedItem(versionIndex);
                gradeAdapter.setCheckedItem(gradeIndex);
                tvVersion.setText("教材版本 " + getResources().getString(R.string.icon_pulldown));
                tvGrade.setText("年级 " + getResources().getString(R.string.icon_pulldown));
                initData();
                timeAdapter.setCheckedItem(vh.getAdapterPosition());
                timeAdapter.notifyDataSetChanged();
                statisticsPopup.dismiss();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        // Unlike the filter popups this one takes focus and closes on an outside touch, which
        // fires the dismiss listener that restores the arrow and alpha.
        statisticsPopup = new PopupWindow(statisticsPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statisticsPopup.setBackgroundDrawable(new BitmapDrawable());
        statisticsPopup.setTouchable(true);
        statisticsPopup.setFocusable(true);
        statisticsPopup.setOutsideTouchable(true);

        //系统配备课的
        View synVersionView = inflater.inflate(R.layout.popupwindow_courseversions, null);
        synVersionRecycler = (RecyclerView) synVersionView.findViewById(R.id.recyclerView_courseversion);
        synVersionView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (synVersionPopup != null && synVersionPopup.isShowing()) {
                    synVersionPopup.dismiss();
                }
            }
        });
        synVersionRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Like the system version list, it starts at position 0; bindSynCourse later moves the
        // checked item to the server's current version.
        synVersionAdapter = new RvPopAdapter(mContext, synVersionNames, 0);
        synVersionRecycler.setAdapter(synVersionAdapter);
        synVersionPopup = new MyPopupWindow(synVersionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        synVersionPopup.setBackgroundDrawable(new BitmapDrawable());
        synVersionPopup.setTouchable(true);
        synVersionPopup.setFocusable(false);//false,点击空白区域不消失
        synVersionPopup.setOutsideTouchable(false);  //false,点击空白区域不消失

        View synGradeView = inflater.inflate(R.layout.popupwindow_courseversions, null);
        synGradeRecycler = (RecyclerView) synGradeView.findViewById(R.id.recyclerView_courseversion);
        synGradeView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (synGradePopup != null && synGradePopup.isShowing()) {
                    synGradePopup.dismiss();
                }
            }
        });
        synGradeRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        synGradeAdapter = new RvPopAdapter(mContext, synGradeNames, synGradeIndex);
        synGradeRecycler.setAdapter(synGradeAdapter);
        synGradePopup = new MyPopupWindow(synGradeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        synGradePopup.setBackgroundDrawable(new BitmapDrawable());
        synGradePopup.setTouchable(true);
        synGradePopup.setFocusable(false);//false,点击空白区域不消失
        synGradePopup.setOutsideTouchable(false);  //false,点击空白区域不消失
    }

    /**
     * 顶部切换学科布局
     */
    private void initTitleView() {
        // Inflated with the top bar's centre container as parent only for layout parameters
        // (attachToRoot is false), then added through addCenterView.
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.layout_title_couse, topbar.center_container, false);
        titleText = (TextView) titleView.findViewById(R.id.tv_title);
        titleArrow = (ImageView) titleView.findViewById(R.id.iv);
        titleText.setText(subjectNames.get(subjectId));
        topbar.addCenterView(titleView);
    }

    /**
     * 在vp中加入recyclerview
     *
     * @param moduleId
     */
    public View addRvInModule(int moduleId) {
        // Builds one pager page. Each page gets its own list and adapter, given the full course
        // and package lists plus the module id, and returns the no-course layout instead when that
        // adapter has no items.
        String moduleName = "module" + moduleId;
        ScrollRecycleView recyclerView = new ScrollRecycleView(mContext);
        RvCourseCenterAdapter adapter = new RvCourseCenterAdapter(mContext, courses, packages, moduleId, new RvCourseCenterAdapter.ChangeShopCarListener() {
            @Override
            public void addShopCar(ChapterData.CourseBean course, final ImageView ivCourseItemPic) {
                // Adding a course slides the cart in, posts the add request and plays a
                // flying-image animation from the course picture to the cart.
                slideShopCarFab(true);
                postAddShopCar(course);
                //设置小球飞入购物车
                flyImage = new ImageView(mContext);
                // The copy shares the item picture's drawable and size and is added on top of the
                // root layout.
                flyImage.setImageDrawable(ivCourseItemPic.getDrawable());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (ivCourseItemPic.getWidth(), ivCourseItemPic.getHeight());
                activityMyCouseCenter.addView(flyImage, params);
                //得到图片本身在整个空间的位置
                int[] parentLocation = new int[2];
                // Window coordinates of the item picture and of the cart button become the start
                // and end translations of the copy.
                ivCourseItemPic.getLocationInWindow(parentLocation);

                int[] startLoc = new int[2];
                fabShopcar.getLocationInWindow(startLoc);

                //路径动画
                ObjectAnimator mAnimatorPlusX = ObjectAnimator.ofFloat(flyImage, "translationX", parentLocation[0], startLoc[0]);
                // The copy moves on both axes while shrinking to scale 0 and fading to alpha 0.
                ObjectAnimator mAnimatorPlusY = ObjectAnimator.ofFloat(flyImage, "translationY", parentLocation[1], startLoc[1]);
                //缩放动画
                ObjectAnimator mAnimatorPlusXA = ObjectAnimator.ofFloat(flyImage, "scaleX", 1F, 0);
                ObjectAnimator mAnimatorPlusYA = ObjectAnimator.ofFloat(flyImage, "scaleY", 1F, 0);
                //透明度动画
                ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(flyImage, "alpha", 1F, 0F);

                AnimatorSet set = new AnimatorSet();
                //缩放、路径和透明度动画同时执行
                set.play(mAnimatorPlusXA).with(mAnimatorPlusYA).with(mAnimatorPlusX).with(mAnimatorPlusY).with(imageAlpha);
                // All five animators run together for 700 ms.
                set.setDuration(700);
                set.start();
                //动画监听
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The count goes up when the animation ends, not when the server replies,
                        // and it is not rolled back if the request fails.
                        fabShopcar.increase();  //数量增加
                    }
                });
            }

            @Override
            public void delShopCar(ChapterData.CourseBean course, ImageView ivCourseItemPic) {
                // Removing a course lowers the count at once, without waiting for the server.
                slideShopCarFab(true);
                postDelShopCar(course);
                fabShopcar.decrease();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollDirectionListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The check runs after the adapter is built with the current data, so an empty module
        // shows the placeholder layout.
        if (adapter.getItemCount() == 0) {
            return LayoutInflater.from(mContext).inflate(R.layout.layout_no_course, null, false);
        }
        return recyclerView;
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Only a login triggers a reload; logging out leaves the current data on screen.
        if (isLogin) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollDown() {
        // A downward scroll brings the cart back; slideShopCarFab ignores calls unless the button
        // is exactly off screen.
        slideShopCarFab(true);
    }

    @Override
    public void onScrollUp() {
        // An upward scroll slides the cart off to the right; this is ignored unless it sits
        // exactly at translation 0.
        slideShopCarFab(false);
    }


    /*
     * 加入购物车
     * 传课程的id
     */
    public void postAddShopCar(final ChapterData.CourseBean courseBean) {
        // The kind string "0" is parsed, so 0 is sent as the kind. The response's exist value is
        // read but nothing depends on it, and failures only build a log string.
        String courseid = courseBean.getId();
        String kind = "0";
        mAPIService.postAddShopCar(courseid, Integer.parseInt(kind)).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onError(int code, String msg) {
                String log = "errorMsg" + msg;
            }

            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                int exist = response.getData().getExist();
            }
        });
    }

    /*
   * 删除购物车中的课程
   * 传课程的id
   */
    public void postDelShopCar(final ChapterData.CourseBean courseBean) {
        // Sends the course id with a null second argument. Neither callback changes the screen.
        String courseid = courseBean.getId();
        mAPIService.postDelShopCar(courseid, null).enqueue(new HttpCallback<BaseResponse<ShopCarDelData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarDelData>> call, BaseResponse<ShopCarDelData> response) {
            }

            @Override
            public void onError(int code, String msg) {
                String log = "errorMsg" + msg;
            }
        });
    }

    @Override
    public void onSynExerciseClick(int position) {
        // Chooses the action from progress. Example: 3 of 5 questions done gives type 1 and opens
        // the exercise; 5 of 5 gives type 0 and the review dialog; 0 of 0 gives -1 and a toast.
        // Done counts above the total also fall into the review or toast branches.
        selectedSynPosition = position;
        //判断是否做完题目，没做完就去做题，做完就弹框复习
        SynCourseBean synCourseBean = synAdapter.getData().get(selectedSynPosition).getData();
        int type = -1; //0 弹框复习答题，1去做题，-1无题目不跳转
        int question_num = synCourseBean.getQuestion_num();
        if (synCourseBean.getComplete_question() < question_num) {
            type = 1;
        } else {
            if (question_num == 0) {
                type = -1;
            } else {
                type = 0;
            }
        }
        switch (type) {
            case -1:
                //不做任何跳转
                ToastUtil.showWrong("本课程暂未提供习题");
                break;
            case 0:
                //复习答题
                showExerciseDialog(synCourseBean);
                break;
            case 1:
                //去做题
                Intent toExercise = new Intent(mContext, ExerciseOnlineActivity.class);
                toExercise.putExtra("pl_id", synCourseBean.getPl_id());
                toExercise.putExtra("from", "视频");
                toExercise.putExtra("course_id", synCourseBean.getCid());
                startActivityForResult(toExercise, ConstantData.TO_SYN_EXERCISE_REQUEST_CODE);
                break;
        }
    }

    /**
     * 复习答题 弹框
     */
    private void showExerciseDialog(final SynCourseBean synCourse) {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would otherwise cover the custom one.
        exerciseDialog = new AlertDialog.Builder(mContext).create();
        final Window window = exerciseDialog.getWindow();
        exerciseDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is 84% of the display. Example: a 1080 px wide display gives 907 px.
        p.width = (int) (d.getWidth() * 0.84);
        window.setAttributes(p);
        TextView tv_dialog = (TextView) window.findViewById(R.id.tv_info);
        tv_dialog.setText("本节题目已全部做完，复习题目将不会获得积分");
        Button btnSure = (Button) window.findViewById(R.id.btn_sure);
        btnSure.setText("去做题");
        btnSure.setTextColor(Color.rgb(0, 183, 238));
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        // Confirming starts the review screen with the lesson's pl_id and course id and closes the
        // dialog. That screen is not started for a result, so the row is not refreshed afterwards.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent reExercise = new Intent(mContext, ReExerciseActivity2.class);
                Bundle bd = new Bundle();
                bd.putString("pl_id", synCourse.getPl_id());
                bd.putString("course_id", synCourse.getCid());
                reExercise.putExtras(bd);
                startActivity(reExercise);
                exerciseDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exerciseDialog.dismiss();
            }
        });
    }

    /**
     * 滑动到item第一个可见位置
     *
     * @param manager
     * @param n
     */
    public void moveToPosition(LinearLayoutManager manager, int n) {
        // Three cases. Example with rows 10 to 15 visible: n = 8 scrolls up to it; n = 12 scrolls
        // by the top of child 2 so row 12 reaches the top; n = 20 scrolls until row 20 appears and
        // sets pendingScroll so the scroll listener aligns it afterwards.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            rvSynCourse.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = rvSynCourse.getChildAt(n - firstItem).getTop();
            rvSynCourse.smoothScrollBy(0, top);
        } else {
            rvSynCourse.smoothScrollToPosition(n);
            scrollTarget = n;
            pendingScroll = true;
        }
    }

    /**
     * The off-screen offset is the screen width minus the button's left edge. Example: width 1080
     * and left 900 give translationX 180. A slide runs only from the exact resting value, so calls
     * made during an animation do nothing.
     */
    private void slideShopCarFab(boolean show) {
        //购物车球滑入或滑出屏幕
        if (show) {
            ObjectAnimator xTransition = ObjectAnimator.ofFloat(fabShopcar, "translationX", 0);
            xTransition.setDuration(800);
            if (fabShopcar.getTranslationX() == ScreenUtil.getScreenWidth(CourseCenterActivity.this) - fabShopcar.getLeft()) {
                xTransition.start();
            }
        } else {
            ObjectAnimator xTransition = ObjectAnimator.ofFloat(fabShopcar, "translationX", ScreenUtil.getScreenWidth(CourseCenterActivity.this) -
                fabShopcar.getLeft());
            xTransition.setDuration(800);
            if (fabShopcar.getTranslationX() == 0) {
                xTransition.start();
            }
        }
    }

    /**
     * Handles results from login via video detail, the cart, purchase, the synchronized course
     * list and exercises. Each branch acts only on its own expected result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String log = "requestCode" + requestCode + "--resultCode" + resultCode;
        switch (requestCode) {
            case ConstantData.VEDIO_DETAIL_REQUEST_CODE:
                if (resultCode == 1) {  //登录成功
                    initData();
                }
                break;
            case ConstantData.SHOP_CAR_REQUEST_CODE:
                if (resultCode == 1) {
                    // Result code 1 from the cart carries the new count under "shopCarNum"; the
                    // count is shown and the page reloaded.
                    int count = data.getIntExtra("shopCarNum", 0);
                    fabShopcar.setCount(count);
                    initData();
                }
                break;
            case ConstantData.SYN_COURSE_BUY_REQUEST_CODE:
                if (resultCode == ConstantData.SYN_COURSE_BUY_RESULT_CODE) {
                    fetchSynCourse();
                }
                break;
            case ConstantData.TO_MY_SYN_COURSE_REQUEST_CODE:
                if (resultCode == ConstantData.TO_MY_SYN_COURSE_RESULT_CODE) {
                    if (data != null) {
                        Bundle bd = data.getExtras();
                        if (bd != null) {
                            // getInt returns 0 for a missing key. The returned ids feed both a
                            // synchronized fetch and a full system-mode reset and reload, and the
                            // subject picker's checked row follows the new subject.
                            subjectId = bd.getInt("subject_id");
                            synVersionId = bd.getInt("version_id");
                            synGradeId = bd.getInt("grade_id");
                            fetchSynCourse();
                            String subjectName = subjectNames.get(subjectId);
                            titleText.setText(subjectName);
                            versionFilterId = -1;
                            versionIndex = 0;
                            gradeIndex = -1;
                            gradeFilterId = -1;
                            versionAdapter.setCheckedItem(versionIndex);
                            gradeAdapter.setCheckedItem(gradeIndex);
                            tvVersion.setText("教材版本 " + getResources().getString(R.string.icon_pulldown));
                            tvGrade.setText("年级 " + getResources().getString(R.string.icon_pulldown));
                            initData();
                            timeAdapter.setCheckedItem(subjectNameList.indexOf(subjectNames.get(subjectId)));
                            timeAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case ConstantData.TO_SYN_EXERCISE_REQUEST_CODE:
                if (resultCode == ConstantData.TO_SYN_EXERCISE_RESULT_CODE) {
                    if (data != null) {
                        Bundle bd = data.getExtras();
                        if (bd != null) {
                            int completeQ = bd.getInt("complete_q_num");
                            // The completed-question count is passed as a payload, so only the row
                            // tapped earlier is rebound.
                            synAdapter.notifyItemChanged(selectedSynPosition, completeQ);
                        }
                    }
                }
                break;
        }
    }

    /**
     * A null data object is ignored, and errors leave the previous tree on screen.
     */
    private void fetchSynCourse() {
        mAPIService.getSynCourseData(subjectId, synVersionId, synGradeId).enqueue(new HttpCallback<BaseResponse<SynCourseInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SynCourseInfoBean>> call, BaseResponse<SynCourseInfoBean> response) {
                SynCourseInfoBean synCourseInfoBean = response.getData();
                if (synCourseInfoBean != null) {
                    bindSynCourse(synCourseInfoBean);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }

    /**
     * Binds one synchronized response: buy bar, version and grade dropdowns and labels, price and
     * course id, side tabs, then a fresh tree and adapter.
     */
    private void bindSynCourse(SynCourseInfoBean synCourseInfoBean) {
        isBought = synCourseInfoBean.getIs_buy() == 1;
        if (isBought) {
            flSynGoBuy.setVisibility(View.GONE);
        } else {
            flSynGoBuy.setVisibility(View.VISIBLE);
        }
        hasVersions = synCourseInfoBean.getHave_versions() == 1;
        if (!hasVersions) {
            llVersionGrade.setVisibility(View.GONE);
        } else {
            llVersionGrade.setVisibility(View.VISIBLE);
        }
        synVersions = synCourseInfoBean.getVersions();
        synVersionNames.clear();
        synVersionIds.clear();
        synVersionBeans.clear();
        if (synVersions != null) {
            for (SynCourseInfoBean.VersionsBean synVersion : synVersions) {
                // As in system mode, the id -1 version goes to the front of all three lists so one
                // index addresses them together.
                if (synVersion.getId() == -1) {
                    synVersionIds.add(0, synVersion.getId());
                    synVersionNames.add(0, synVersion.getName());
                    synVersionBeans.add(0, synVersion);
                } else {
                    synVersionIds.add(synVersion.getId());
                    synVersionNames.add(synVersion.getName());
                    synVersionBeans.add(synVersion);
                }
                if (synCourseInfoBean.getVersion() == synVersion.getId()) {
                    //版本相同
                    tvSynVersionStr.setText(synVersion.getName());
                    // This index comes from the server's order in synVersions. The indexOf lookup
                    // in synVersionIds after the loop replaces it with the position in the
                    // reordered lists.
                    synVersionIndex = synVersions.indexOf(synVersion);
                    synVersionId = synVersion.getId();
                    synVersionAdapter.setCheckedItem(synVersionIndex);

                    // Only the version matching the server's current version fills the grade list
                    // and selects the grade the server reports.
                    synGrades = synVersion.getGrades();
                    synGradeNames.clear();
                    for (SynCourseInfoBean.VersionsBean.GradesBean synGrade : synGrades) {
                        synGradeNames.add(synGrade.getName());
                        if (synCourseInfoBean.getGrade() == synGrade.getId()) {
                            //年级相同
                            tvSynGradeStr.setText(synGrade.getName());
                            synGradeIndex = synGrades.indexOf(synGrade);
                            synGradeId = synGrade.getId();
                            synGradeAdapter.setCheckedItem(synGradeIndex);
                        }
                    }
                    synGradeAdapter.upData(synGradeNames);
                }
            }
            // The checked row follows the reordered lists. Example: versions with ids 3, -1, 5 and
            // current version 5 give index 2. When the current version is absent the earlier value
            // is kept.
            int checkedVersionIndex = synVersionIds.indexOf(synCourseInfoBean.getVersion());
            if (checkedVersionIndex != -1) {
                synVersionIndex = checkedVersionIndex;
                synVersionAdapter.setCheckedItem(synVersionIndex);
            }
            synVersionAdapter.upData(synVersionNames);
        }
        //课程信息
        SynCourseInfoBean.CourseDataBean courseData = synCourseInfoBean.getCourse_data();
        // course_data is read before the tree is built, so the video nodes copy the current
        // courseId.
        if (courseData != null) {
            tvSynPrice.setText(courseData.getPrice());
            courseId = courseData.getCourse_id();
        }
        //侧边tab
        chapterDataList = synCourseInfoBean.getChapter_data();

        // The side tabs are rebuilt from chapter_data in order, so positions line up with
        // chapterDataList.
        tlSynModule.removeAllTabs();
        for (SynCourseInfoBean.ChapterDataBean chapterDatum : chapterDataList) {
            tlSynModule.addTab(tlSynModule.newTab().setText(chapterDatum.getName()));
        }
        List<SynCourseInfoBean.ChapterListBean> data = synCourseInfoBean.getChapter_list();
        treeItems.clear();
        for (SynCourseInfoBean.ChapterListBean chapterDatum : data) {
            //一级节点
            TreeItem<SynCourseBean> chapterParent = new TreeItem<SynCourseBean>(1, false, true, 1,
                UUID.randomUUID().toString());
            // Each chapter row is titled "第" + sort + "节 " followed by its name, at tree level 1.
            chapterParent.setData(new SynCourseBean(chapterDatum.getId(), "第" + chapterDatum.getSort() + "节 " + chapterDatum.getName()));
            treeItems.add(chapterParent);
            List<SynCourseInfoBean.ChapterListBean.FatherListBean> fatherList = chapterDatum.getFather_list();
            if (fatherList != null && fatherList.size() != 0) {
                List<TreeItem<SynCourseBean>> chapterChildren = new ArrayList<>();
                for (int i = 0; i < fatherList.size(); i++) {
                    SynCourseInfoBean.ChapterListBean.FatherListBean fatherListBean = fatherList.get(i);
                    //二级节点
                    TreeItem<SynCourseBean> moduleChild = new TreeItem<>(2, false, true, 2,
                        UUID.randomUUID().toString());
                    // Module rows carry their node count. A single module is flagged last only;
                    // with three modules, index 0 is flagged first, index 2 last, and index 1
                    // neither.
                    SynCourseBean synCourseBean = new SynCourseBean(fatherListBean.getId(), fatherListBean.getFather_name(), fatherListBean.getCount_node());
                    if (fatherList.size() == 1) {
                        synCourseBean.setLastChapterOneModule(true);
                    } else {
                        if (i == 0) {
                            synCourseBean.setFirstChapterOneModule(true);
                        } else if (i == fatherList.size() - 1) {
                            synCourseBean.setLastChapterOneModule(true);
                        }
                    }

                    moduleChild.setData(synCourseBean);
                    moduleChild.setParentBean(chapterParent);
                    chapterChildren.add(moduleChild);
                    treeItems.add(moduleChild);
                    List<SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean> nodeList = fatherListBean.getNode_list();
                    if (nodeList != null && nodeList.size() != 0) {
                        List<TreeItem<SynCourseBean>> moduleChildrenList = new ArrayList<>();
                        for (SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean nodeListBean : nodeList) {
                            //三级节点
                            TreeItem<SynCourseBean> videoChild = new TreeItem<>(3, false, false, 3,
                                UUID.randomUUID().toString());
                            // Video rows carry the node id, the shared courseId, pl_id, name and
                            // free flag, plus question progress for the exercise button.
                            SynCourseBean courseBean = new SynCourseBean(nodeListBean.getId(), courseId, nodeListBean.getPl_id(), nodeListBean.getNode_name(), nodeListBean.getIsfree());
                            courseBean.setComplete_question(nodeListBean.getComplete_question());
                            courseBean.setQuestion_num(nodeListBean.getQuestion_num());
                            videoChild.setData(courseBean);
                            videoChild.setParentBean(moduleChild);
                            moduleChildrenList.add(videoChild);
                        }
                        moduleChild.setChildrenList(moduleChildrenList);
                    }
                }
                chapterParent.setChildrenList(chapterChildren);
            }
            // In the last chapter, the chapter row, its final module and that module's final video
            // each get an end flag.
            if (synCourseInfoBean.getChapter_list().indexOf(chapterDatum) == synCourseInfoBean.getChapter_list().size() - 1) {
                chapterParent.getData().setLastModule(true);
                List<TreeItem<SynCourseBean>> childrenList = chapterParent.getChildrenList();
                if (childrenList != null && childrenList.size() != 0) {
                    childrenList.get(childrenList.size() - 1).getData().setLastChapterALLModule(true);
                    List<TreeItem<SynCourseBean>> childrenList1 = childrenList.get(childrenList.size() - 1).getChildrenList();
                    if (childrenList1 != null && childrenList1.size() != 0) {
                        childrenList1.get(childrenList1.size() - 1).getData().setLastVideo(true);
                    }
                }
            }
        }

        // A new adapter is created on every bind over the rebuilt treeItems and the latest bought
        // state.
        synAdapter = new RvSynCourseAdapter(mContext, rvSynCourse, treeItems, isBought);
        synAdapter.setOnSynExerciseClickListener(this);
        rvSynCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvSynCourse.setAdapter(synAdapter);

    }
}
