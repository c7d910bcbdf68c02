/*
 * Shows a tabbed course browser: a ViewPager of CoursePagerItemFragment pages, one per subject
 * returned by getNewSubjects, plus a leading "全部" page with id -1, with a TabLayout showing their
 * titles. initHolder connects the adapter to the shared subjectIds, subjectTitles and
 * pageFragments lists. initData fills or extends those lists from the server and, when needSelect
 * is set, moves to initialSubject and initialModule after a short delay. Subject/module requests
 * arrive through notifyCourse, directly or from a CourseNotifyEvent on the event bus; they either
 * select a known page, queue pending choices until after a reload, or wipe every page and reload.
 * Login changes are recorded and acted on the next time the fragment is shown.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.adapter.BaseFmPagerListAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.util.eventBus.Events.CourseNotifyEvent;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TabLayout.TabLayout;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.model.HWReviewBean;
import com.obvimex.libhttp.model.NewSubjectsBean;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.ConstantData;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseFragment extends BaseFragment implements EventObserver<CourseNotifyEvent>, LoginStateObserver {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_top_left)
    public TextView tvTopLeft;
    @BindView(R.id.tv_top_right)
    public TextView tvTopRight;
    @BindView(R.id.tv_top_right_left)
    public TextView tvTopRightLeft;
    @BindView(R.id.tl_course)
    public TabLayout tlCourse;
    @BindView(R.id.vp_course)
    public ViewPager vpCourse;
    @BindView(R.id.tv_refresh)
    public TextView tvRefresh;
    @BindView(R.id.tv_tofind)
    public TextView tvTofind;
    @BindView(R.id.layout_blank)
    public FrameLayout layoutBlank;
    @BindView(R.id.fm_no_net)
    public FrameLayout fmNoNet;
    //当前视图
    private CoursePagerItemFragment currentFragment;

    /**
     * The static accessors below read or write private state for the anonymous listeners and
     * callbacks; each setter returns the value it just stored.
     */
    public static SparseArray getSubjectNames(CourseFragment courseFragment) {
        return courseFragment.subjectNames;
    }

    public static List getSubjectIds(CourseFragment courseFragment) {
        return courseFragment.subjectIds;
    }

    public static boolean isLoggedIn(CourseFragment courseFragment) {
        return courseFragment.loggedIn;
    }

    public static boolean setLoggedIn(CourseFragment courseFragment, boolean loggedIn) {
        courseFragment.loggedIn = loggedIn;
        return courseFragment.loggedIn;
    }

    public static List getPendingSubjectIds(CourseFragment courseFragment) {
        return courseFragment.pendingSubjectIds;
    }

    public static List getPendingModuleIds(CourseFragment courseFragment) {
        return courseFragment.pendingModuleIds;
    }

    /**
     * Delegates to chooseModules, which reads both lists pairwise by index.
     */
    public static void applyPendingSelection(CourseFragment courseFragment, List pendingSubjectIds
            , List pendingModuleIds) {
        courseFragment.chooseModules(pendingSubjectIds, pendingModuleIds);
    }

    public static List getSubjectTitles(CourseFragment courseFragment) {
        return courseFragment.subjectTitles;
    }

    public static List getPageFragments(CourseFragment courseFragment) {
        return courseFragment.pageFragments;
    }

    public static BaseFmPagerListAdapter getPagerAdapter(CourseFragment courseFragment) {
        return courseFragment.pagerAdapter;
    }

    public static boolean isNeedSelect(CourseFragment courseFragment) {
        return courseFragment.needSelect;
    }

    public static boolean setNeedSelect(CourseFragment courseFragment, boolean needSelect) {
        courseFragment.needSelect = needSelect;
        return courseFragment.needSelect;
    }

    public static int getInitialSubject(CourseFragment courseFragment) {
        return courseFragment.initialSubject;
    }

    public static CoursePagerItemFragment getCurrentFragment(CourseFragment courseFragment) {
        return courseFragment.currentFragment;
    }

    public static CoursePagerItemFragment setCurrentFragment(CourseFragment courseFragment, CoursePagerItemFragment
            fragment) {
        courseFragment.currentFragment = fragment;
        return courseFragment.currentFragment;
    }

    public static boolean isPendingModuleChoose(CourseFragment courseFragment) {
        return courseFragment.pendingModuleChoose;
    }

    public static boolean setPendingModuleChoose(CourseFragment courseFragment, boolean pendingModuleChoose) {
        courseFragment.pendingModuleChoose = pendingModuleChoose;
        return courseFragment.pendingModuleChoose;
    }

    public static int getInitialModule(CourseFragment courseFragment) {
        return courseFragment.initialModule;
    }

    /**
     * Sent with getNewSubjects; only newInstance assigns it, so a fragment built any other way
     * leaves it null.
     */
    private String token;
    /**
     * subjectIds, subjectTitles and pageFragments are parallel, index for index: entry 0 is the -1
     * "全部" page, which has a title but no entry in subjectNames. The adapter holds these same list
     * objects, so each change is followed by pagerAdapter.notifyDataSetChanged().
     */
    private List<String> subjectTitles=new ArrayList<>();
    private List<Integer> subjectIds = new ArrayList<>();
    /**
     * Subject/module pairs queued by notifyCourse for subjects not loaded yet; the delayed
     * selection step in initData applies and clears them.
     */
    private List<Integer> pendingSubjectIds=new ArrayList<>();
    private List<Integer> pendingModuleIds=new ArrayList<>();
    private List<Fragment> pageFragments=new ArrayList<>();
    /**
     * Maps subject id to name from the server; it is created in initHolder, which has to run
     * before initData writes to it.
     */
    private SparseArray<String> subjectNames;
    /**
     * When true, the next successful subject load selects initialSubject's page and initialModule,
     * then clears the flag.
     */
    private boolean needSelect=false;
    /**
     * A value of -1 means no subject or module was requested.
     */
    private int initialSubject=-1;
    private int initialModule=-1;
    private BaseFmPagerListAdapter pagerAdapter;
    /**
     * Set by onLoginStateChanged; while true, showing the fragment triggers a full reload, and the
     * delayed selection forces the first page visible.
     */
    private boolean loggedIn=false;
    /**
     * Tells onPageSelected that the page switch came from the delayed selection in initData, so
     * the target page may need its visible hint forced.
     */
    private boolean pendingModuleChoose=false;

    //重置当前页以外各页的加载状态
    private void resetFragmentsDataLoaded(int cur) {
        // Walks pages 0 to cur-1 only, clearing each loaded flag so the page fetches again when
        // next shown; the current page keeps its data.
        for (int i = 0; i < cur; i++) {
            CoursePagerItemFragment fragment = (CoursePagerItemFragment) pageFragments.get(i);
            if(fragment.equals(currentFragment)){
                continue;
            }
            fragment.setDataIsLoaded(false);
        }
    }

    private void chooseModules(List<Integer> toSubjectIds, List<Integer> toModuleIds) {
        // Each subject id must already be in subjectIds: indexOf gives -1 otherwise, and
        // pageFragments.get(-1) throws. The current page is skipped and left to the caller.
        for (int i = 0; i < toSubjectIds.size(); i++) {
            int subjectPos = subjectIds.indexOf(toSubjectIds.get(i));
            int moduleId = toModuleIds.get(i);
            CoursePagerItemFragment fragment = (CoursePagerItemFragment) pageFragments.get(subjectPos);
            if(fragment.equals(currentFragment)){
                continue;
            }
            fragment.chooseInModule(moduleId);
        }
    }
    @Override
    public void bindListener() {
        //设置viewpage滚动的监听器
        vpCourse.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Acts once after the delayed selection in initData has switched pages. It finds
                // the target page the same way, falling back to page 0, and if that page has
                // neither loaded nor become visible, it forces the visible hint 100 ms later so
                // the page loads.
                if(isPendingModuleChoose(CourseFragment.this)){
                    setPendingModuleChoose(CourseFragment.this,false);
                    CoursePagerItemFragment fragment = (CoursePagerItemFragment) pageFragments.get(Math.max(0, getSubjectIds(CourseFragment.this).indexOf(getInitialSubject(CourseFragment.this))));
                    String msg="学科:"+getInitialSubject(CourseFragment.this)+"--加载前--"+fragment.getDataIsLoaded()+"--isVisibleToUser--"+fragment.getUserVisibleHint();
                    if(!fragment.getDataIsLoaded()&&!fragment.getUserVisibleHint()){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.setUserVisibleHint(true);
                            }
                        },100);
                    }
                }
            }
        });
        //重新加载
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry repeats both requests; pages already present are kept, and only subjects
                // missing from subjectIds are added.
                initData();
            }
        });
        //直接跳转到课程中心
        tvTofind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                Bundle mbundle = new Bundle();
                // With no requested subject, subject 9 is sent instead; the module is sent as it
                // is, including -1.
                if(getInitialSubject(CourseFragment.this)==-1){
                    mbundle.putInt("subject", 9);
                }else{
                    mbundle.putInt("subject", getInitialSubject(CourseFragment.this));
                }
                mbundle.putInt("module",getInitialModule(CourseFragment.this));
                intent.putExtras(mbundle);
                startActivity(intent);
            }
        });
        //点击跳转到下载列表
        tvTopRightLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DownloadListActivity.class);
                startActivity(intent);
            }
        });
        //点击跳转到播放历史
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoHistoryActivity.class);
                startActivity(intent);
            }
        });
        //点击跳转到课程记录
        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseRecordActivity.class);
                startActivity(intent);
            }
        });
        //点击时刷新所有子页面的数据
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a toast is shown. Online, every child fragment reloads, so every
                // child of getChildFragmentManager must be a BaseFragment or the cast throws.
                if(NetworkUtil.GetNetype(mContext)==NetworkUtil.NETTYPE_NONE){
                    ToastUtil.showWrong("联网失败，请重试");
                }else{
                    for(Fragment fragment:getChildFragmentManager().getFragments()){
                        ((BaseFragment)fragment).initData();
                    }
                }
            }
        });
        //无网络时点击重新加载
        fmNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtil.GetNetype(mContext)==NetworkUtil.NETTYPE_NONE){
                    ToastUtil.showWrong("联网失败，请重试");
                }else{
                    for(Fragment fragment:getChildFragmentManager().getFragments()){
                        ((BaseFragment)fragment).initData();
                    }
                    // The no-network overlay is hidden only once a reload has actually started.
                    fmNoNet.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        //修改状态栏颜色
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext, R.color.white));
        // Inflated without a parent, so the XML root's layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_course,null);
    }

    @Override
    public void initData() {
        // Two requests run in parallel: this one only toggles tvTofind, and its failure is
        // ignored.
        mAPIService.getHWReview(PhoneInfoUtils.getAppVersionName(mContext), AnalyticsConfig.getChannel(mContext))
                .enqueue(new Callback<BaseResponse<HWReviewBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<HWReviewBean>> call, Response<BaseResponse<HWReviewBean>> response) {
                        if(response.body()==null||response.body().getData()==null) return;
                        // A hwreview of 0 shows the course-centre shortcut and any other value
                        // hides it; a null body or data keeps the current visibility.
                        if(response.body().getData().getHwreview()==0){
                            tvTofind.setVisibility(View.VISIBLE);
                        }else{
                            tvTofind.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponse<HWReviewBean>> call, Throwable t) {

                    }
                });
        // Both callbacks of the subject request below close this loading window.
        showLoadWindow("正在加载中....");
        mAPIService.getNewSubjects(token).enqueue(new Callback<NewSubjectsBean>() {
            @Override
            public void onFailure(Call<NewSubjectsBean> call, Throwable t) {
                // A failed load clears loggedIn, so the login-triggered reload in onHiddenChanged
                // does not run on the next show.
                setLoggedIn(CourseFragment.this,false);
                hideLoadWindow();
                ToastUtil.showFail(t.getMessage());
            }
            @Override
            public void onResponse(Call<NewSubjectsBean> call, Response<NewSubjectsBean> response) {
                // A null body yields an empty id list, so nothing is rebuilt, layoutBlank stays as
                // it was, and only the loading window closes.
                List<NewSubjectsBean.DataBean> subjectsBeanList = response.body() == null ? null : response.body().getData();
                List<Integer> serverSubjectIds = new ArrayList<>();
                //获得学科id,和学科对应的名字
                if (subjectsBeanList != null) {
                    for (NewSubjectsBean.DataBean subject : subjectsBeanList) {
                        // Ids arrive as strings and must parse as ints; otherwise parseInt throws
                        // NumberFormatException inside this callback.
                        subjectNames.put(Integer.parseInt(subject.getId()), subject.getName());
                        serverSubjectIds.add(Integer.parseInt(subject.getId()));
                    }
                }
                //当返回学科
                if(serverSubjectIds.size()!=0){
                    layoutBlank.setVisibility(View.GONE);
                    // Empty lists mean a first load or a reset: build the -1 "全部" page, then one
                    // page per server subject in server order.
                    if (subjectIds.size() == 0) {
                        subjectIds.add(-1);
                        subjectIds.addAll(serverSubjectIds);
                        subjectTitles.add("全部");
                        for (int subjectId : subjectIds) {
                            if (subjectId != -1) {
                                subjectTitles.add(subjectNames.get(subjectId));
                            }
                            pageFragments.add(CoursePagerItemFragment.newInstance(subjectId));
                        }
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        // Otherwise only subjects not shown yet are added, at server index + 1 to
                        // allow for the "全部" page, or appended when that index is past the end.
                        // Example: subjectIds [-1, 3, 5] and server [3, 4, 5]: 4 is at i = 1, and
                        // 1 > 3 is false, so it goes in at 2, giving [-1, 3, 4, 5]. Existing pages
                        // are never removed here.
                        int seveSize = serverSubjectIds.size();
                        for (int i = 0; i < seveSize; i++) {
                            int serverSubject = serverSubjectIds.get(i);
                            if (!subjectIds.contains(serverSubject)) {
                                if (i > subjectIds.size()) {
                                    subjectIds.add(serverSubject);
                                    subjectTitles.add(subjectNames.get(serverSubject));
                                    pageFragments.add(CoursePagerItemFragment.newInstance(serverSubject));
                                } else {
                                    subjectIds.add(i + 1, serverSubject);
                                    subjectTitles.add(i + 1, subjectNames.get(serverSubject));
                                    pageFragments.add(i + 1, CoursePagerItemFragment.newInstance(serverSubject));
                                }
                            }
                        }
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // A requested subject missing from subjectIds falls back to index 0. A reset
                    // initialSubject of -1 lands on index 0.
                    if (isNeedSelect(CourseFragment.this)) {
                        setNeedSelect(CourseFragment.this,false);
                        final int subjectsPos = Math.max(0, subjectIds.indexOf(getInitialSubject(CourseFragment.this)));
                        // The target page becomes currentFragment before the pager moves, so
                        // applyPendingSelection below skips it.
                        CoursePagerItemFragment coursePagerItemFragment = (CoursePagerItemFragment) pageFragments.get(subjectsPos);
                        setCurrentFragment(CourseFragment.this,coursePagerItemFragment);
                        // Runs 200 ms later on this thread's looper, after the adapter change
                        // above, rather than inside this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the pager is on another page, the module is chosen on the
                                // target page, pendingModuleChoose is raised for onPageSelected,
                                // and then the pager jumps without animation. If the pager is
                                // already there, the page refreshes the module in place.
                                if (vpCourse.getCurrentItem() != subjectsPos) {
                                    setPendingModuleChoose(CourseFragment.this,true);
                                    getCurrentFragment(CourseFragment.this).chooseInModule(getInitialModule(CourseFragment.this));
                                    vpCourse.setCurrentItem(subjectsPos, false);
                                } else {
                                    getCurrentFragment(CourseFragment.this).notifyInModule(getInitialModule(CourseFragment.this));
                                }
                                // After a login-triggered reload, the first page is forced visible
                                // so it loads, and the flag is cleared so this happens only once.
                                if(isLoggedIn(CourseFragment.this)){
                                    pageFragments.get(0).setUserVisibleHint(true);
                                    setLoggedIn(CourseFragment.this,false);
                                }
                                // Pairs queued by notifyCourse are applied only now that their
                                // subjects exist. When notifyCourse stored them, the fields hold
                                // the caller's own lists, so clear() empties those lists too.
                                applyPendingSelection(CourseFragment.this,getPendingSubjectIds(CourseFragment.this), getPendingModuleIds(CourseFragment.this));
                                getPendingSubjectIds(CourseFragment.this).clear();
                                getPendingModuleIds(CourseFragment.this).clear();
                            }
                        },200);

                    } else {
                        // No selection was requested, so the first page is treated as current.
                        CoursePagerItemFragment coursePagerItemFragment = (CoursePagerItemFragment) pageFragments.get(0);
                        setCurrentFragment(CourseFragment.this,coursePagerItemFragment);
                    }
                }
                hideLoadWindow();
            }
        });
    }

    @Override
    public void initHolder(View rootView) {
        //设置网络的连接情况
        if(NetworkUtil.GetNetype(getActivity())!=NetworkUtil.NETTYPE_NONE){
            fmNoNet.setVisibility(View.GONE);
        }
        subjectNames = new SparseArray<>();
        // Registered here and unregistered in onDetach.
        EventBus.getBus().register(this, CourseNotifyEvent.class);
        pagerAdapter = new BaseFmPagerListAdapter(getChildFragmentManager(), pageFragments, subjectTitles);
        vpCourse.setAdapter(pagerAdapter);
        //绑定tabLayout和viewPager
        tlCourse.setupWithViewPager(vpCourse);

    }

    /**
     * Needs an attached caller, because the token is read from getActivity()'s "SP" preferences,
     * with an empty string as the default; onCreate reads the arguments back.
     */
    public CourseFragment newInstance(int subject, int module, boolean needSelect) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject", subject);
        bundle.putInt("module", module);
        bundle.putBoolean("needSelect", needSelect);
        fragment.setArguments(bundle);
        fragment.token = getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("token", "");
        return fragment;
    }

    public void notifyCourse(List<Integer> subjectList, List<Integer> moudleList, boolean isNotifyAll) {
        // Null or empty lists are ignored. The last pair is the target: subjects [3, 5] with
        // modules [10, 20] select subject 5 and module 20.
        if(subjectList == null || subjectList.size() ==0 ||moudleList == null || moudleList.size() == 0){
            return;
        }
        initialSubject = subjectList.get(subjectList.size()-1);
        initialModule = moudleList.get(moudleList.size()-1);
        // Nothing is loaded yet, so load first and let needSelect perform the selection.
        if(pageFragments.size()==0){
            needSelect=true;
            initData();
        }else {
            //先检测是否全部包含
            if(subjectIds.containsAll(subjectList)){
                //寻找到对应到position
                final int subjectsPos = subjectIds.indexOf(initialSubject);
                //再通过获得的position对应到pagerFragment
                currentFragment = (CoursePagerItemFragment) pageFragments.get(subjectsPos);
                //选择viewpager对应的子资源
                vpCourse.setCurrentItem(subjectsPos, false);
                // With isNotifyAll, every page is discarded and rebuilt; resetting initialSubject
                // to -1 makes the reload land on page 0 rather than on the page just selected.
                if(isNotifyAll){
                    //清空
                    layoutBlank.setVisibility(View.VISIBLE);
                    needSelect=true;
                    initialSubject=-1;
                    initialModule=-1;
                    subjectIds.clear();
                    subjectTitles.clear();
                    pageFragments.clear();
                    pagerAdapter.notifyDataSetChanged();
                    initData();
                }else{
                    // Otherwise the current page refreshes its module, and the page of every other
                    // listed subject gets its module chosen.
                    currentFragment.notifyInModule(initialModule);
                    chooseModules(subjectList,moudleList);
                }
            }else{
                // Some subject is unknown. The last pair, already stored in
                // initialSubject/initialModule, is dropped, and the rest become pending by
                // reference, so these removes also change the caller's lists. Example: [3, 7] with
                // [10, 20] and 7 unknown selects 7/20 after the reload, with [3]/[10] pending.
                needSelect=true;
                subjectList.remove(subjectList.size()-1);
                moudleList.remove(moudleList.size()-1);
                pendingSubjectIds=subjectList;
                pendingModuleIds=moudleList;
                initData();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 转发结果并标记需要刷新的页
        if (resultCode == ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE && pageFragments.size()!=0 && vpCourse.getCurrentItem() != -1) {
            // This local is the page on screen, looked up by pager position; the currentFragment
            // field is not changed here.
            CoursePagerItemFragment currentFragment = (CoursePagerItemFragment) pageFragments.get(vpCourse.getCurrentItem());
            if (currentFragment != null) {
                // 1. 转发给当前fragment处理
                currentFragment.onActivityResult(requestCode, resultCode, data);
                // 2. 通知第一个fragment强制刷新
                if (currentFragment != pageFragments.get(0)) {
                    // * 当前页不在第一页
                    CoursePagerItemFragment firstFragment = (CoursePagerItemFragment) pageFragments.get(0);
                    if (firstFragment != null) {
                        firstFragment.setDataIsLoaded(false);
                    }
                } else  {
                    // * 反之, 当前页在第一页,此处单独处理subject_id对应的页
                    String subject_id = data.getStringExtra("subject_id");
                    // The subject id arrives as a string extra; a missing or empty value skips
                    // this step, and a known id marks that subject's page to reload.
                    if (!TextUtils.isEmpty(subject_id)) {
                        // 检查subject_id对应的页是否存在
                        if (subjectIds.indexOf(Integer.valueOf(Integer.parseInt(subject_id)))!=-1) {
                            // 设置该Fragment对应标记dataIsLoaded=false
                            CoursePagerItemFragment fmBySubjectId = (CoursePagerItemFragment) pageFragments.get(subjectIds.indexOf(Integer.parseInt(subject_id)));
                            fmBySubjectId.setDataIsLoaded(false);
                        }
                    }
                }
            }
        }
        // The result still reaches the base class in every case.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments set by newInstance; without arguments, the field defaults of -1, -1
        // and false remain.
        Bundle bundle = getArguments();
        if(bundle != null){
            //传递的是学科id
            initialSubject = bundle.getInt("subject",-1);
            //传递的是模块id
            initialModule = bundle.getInt("module",-1);
            //是否需要跳转到指定的subject
            needSelect = bundle.getBoolean("needSelect", false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initHolder so the bus stops calling update.
        EventBus.getBus().unRegister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when becoming visible: restores the white status bar and, if loggedIn is set,
        // discards all pages and reloads with needSelect so page 0 is selected. loggedIn stays set
        // until the delayed selection or a failed load clears it.
        if(!hidden){
            StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext, R.color.white));
            //登录状态变化后重新加载
            if(loggedIn){
                layoutBlank.setVisibility(View.VISIBLE);
                needSelect=true;
                initialSubject=-1;
                initialModule=-1;
                subjectIds.clear();
                subjectTitles.clear();
                pageFragments.clear();
                pagerAdapter.notifyDataSetChanged();
                initData();
            }
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Only records the state; the reload waits for onHiddenChanged.
        loggedIn = isLogin;
    }

    @Override
    public void update(Event<CourseNotifyEvent> data) {
        // Unwraps the bus event and forwards its lists and flag to notifyCourse.
        CourseNotifyEvent event = data.data;
        notifyCourse(event.getSubjectId(),event.getModuleId(),event.isNeedNotifyAll());
    }
}
