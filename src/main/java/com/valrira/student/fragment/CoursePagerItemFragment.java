/*
 * Shows one subject's courses in a pull-to-refresh list, with a strip of module tabs above it that
 * re-sorts the list through the adapter. Loading depends on visibility: setUserVisibleHint calls
 * initData while the page is visible and dataLoaded is false. initData fetches chapters from
 * mAPIService, rebuilds the module tabs, fills the adapter and, if notifyInModule or
 * chooseInModule asked for a module, selects that module's tab once the response arrives. Tab
 * clicks, the header refresh and the find button all share the courses list and selectedModuleId.
 * Clearing dataLoaded is how callers make the next visible call reload.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.adapter.RvMyCourseAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.listener.OnTabSelectedSimpleListener;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.rvUtils.rvItemAnimator.SlideInOutLeftItemAnimator;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PullToRefreshView;
import com.google.android.material.tabs.TabLayout;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyChapterBean;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CoursePagerItemFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener {
    @BindView(R.id.tv_version)
    public IconTextView tvVersion;
    @BindView(R.id.tv_grade)
    public IconTextView tvGrade;
    @BindView(R.id.cb_version)
    public CheckBox cbVersion;
    @BindView(R.id.cb_grade)
    public CheckBox cbGrade;
    @BindView(R.id.fm_filter)
    public FrameLayout fmFilter;
    @BindView(R.id.tl_couse_module)
    public TabLayout tlCouseModule;
    @BindView(R.id.rv_course)
    public RecyclerView rvCourse;
    @BindView(R.id.tv_refresh)
    public TextView tvRefresh;
    @BindView(R.id.tv_tofind)
    public TextView tvTofind;
    @BindView(R.id.layout_blank)
    public FrameLayout layoutBlank;
    @BindView(R.id.ptrv_course)
    public PullToRefreshView refreshView;

    private RvMyCourseAdapter adapter;

    /**
     * Filter values for getMyChapter, where -1 means none. subject is read from the arguments in
     * onCreate; version, grade and module are never reassigned here, so they stay at -1.
     */
    private int subject = -1;
    private int version = -1;
    private int grade = -1;
    private int module = -1;
    /**
     * Module the list is tied to, or -1 for none. It is set by a tab click, notifyInModule or
     * chooseInModule, and is sent with the header refresh and to CourseCenterActivity.
     */
    private int selectedModuleId = -1;
    /**
     * True while a requested module is waiting for the next successful initData response to select
     * its tab. The error callback clears it, and so does the success callback after the tab has
     * been selected.
     */
    private boolean pendingModuleSelection = false;

    /**
     * Replaced by the lists in each initData response. The tab listener and selectModuleTab hand
     * courses to sortInModule, so it must be the list last loaded.
     */
    private List<MyChapterBean.ModulesBean> modules = new ArrayList<>();
    private List<MyChapterBean.CourseBean> courses = new ArrayList<>();

    /**
     * Set only after a successful response. While it is false, a visible setUserVisibleHint call
     * runs initData.
     */
    private boolean dataLoaded = false;
    /**
     * Turned off while refreshModuleTabs adds tabs. TabLayout selects the first tab added to an
     * empty strip, and this flag keeps that automatic selection from reaching the sorting
     * listener.
     */
    private boolean tabListenerEnabled = true;


    /**
     * Stores the subject in the fragment arguments so that onCreate reads it back, including when
     * the system recreates the fragment.
     */
    public static CoursePagerItemFragment newInstance(int subject) {
        CoursePagerItemFragment fragment = new CoursePagerItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 把模块列表同步到Tab */
    private void refreshModuleTabs() {
        // A null or empty module list clears all tabs. Otherwise an unchanged list keeps its
        // existing tabs and therefore its current selection.
        if (modules != null && modules.size() > 0) {
            // ⚠️ 仅当Tab与模块列表不一致时重建Tab，避免每次调用都removeAllTabs
            if (!tabsMatchModules()) {
                tlCouseModule.removeAllTabs();
                tabListenerEnabled = false;
                for (int i = 0; i < modules.size(); i++) {
                    TabLayout.Tab tab = tlCouseModule.newTab();
                    tab.setText(modules.get(i).getName());
                    tlCouseModule.addTab(tab);
                }
                tabListenerEnabled = true;
            }
        } else {
            tlCouseModule.removeAllTabs();
        }
    }

    /**
     * Checks the count first, then compares each tab's text with the module name at the same index
     * as strings. Example: tabs A, B, C against modules A, B, D return false at index 2.
     */
    private boolean tabsMatchModules() {
        if (tlCouseModule.getTabCount() != modules.size()) {
            return false;
        }
        for (int i = 0; i < modules.size(); i++) {
            TabLayout.Tab tab = tlCouseModule.getTabAt(i);
            if (tab == null || !String.valueOf(tab.getText()).equals(String.valueOf(modules.get(i).getName()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据用户模块id，选中相应的模块Tab
     */
    private void selectModuleTab(int module_id) {
        // 找到该 module_id 在当前模块列表中的索引
        int targetIndex = 0;
        // If module_id is not in modules, targetIndex stays 0 and the first tab is used.
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getId() == module_id) {
                targetIndex = i;
                break;
            }
        }

        // ⚠️ 当选中的Tab和目标位置相同时，TabLayout.select不会触发
        // onTabSelected监听器，所以需要手动调用更新逻辑
        if (tlCouseModule.getSelectedTabPosition() == targetIndex) {
            adapter.sortInModule(courses, module_id);
            layoutBlank.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            // A different position goes through select(). Its onTabSelected callback then sets
            // selectedModuleId and re-sorts the list.
            TabLayout.Tab targetTab = tlCouseModule.getTabAt(targetIndex);
            if (targetTab != null) {
                targetTab.select();
            }
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so layout attributes on the root of the layout file are not
        // resolved against a container.
        return mInflater.inflate(R.layout.fragment_course_pager_item, null, false);
    }

    @Override
    public void initHolder(View rootView) {
        // Only header pull-to-refresh is enabled; bottom load-more stays off. Pulls arrive at
        // onHeaderRefresh.
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(this);

        fmFilter.setVisibility(View.GONE);

        // The adapter starts on the initial empty list, and later responses reach it through
        // upData.
        adapter = new RvMyCourseAdapter(mContext, courses);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvCourse.setLayoutManager(manager);
        rvCourse.setAdapter(adapter);
        rvCourse.setItemAnimator(new SlideInOutLeftItemAnimator(rvCourse));

        tlCouseModule.addOnTabSelectedListener(new OnTabSelectedSimpleListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 如果是选择Tab切换，过滤展示的课程
                if (tabListenerEnabled) {
                    // The tab position indexes modules directly. This relies on refreshModuleTabs
                    // adding tabs in module order.
                    int position = tab.getPosition();
                    MyChapterBean.ModulesBean module = modules.get(position);
                    selectedModuleId = module.getId();
                    adapter.sortInModule(courses, selectedModuleId);
                    layoutBlank.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Records the module, marks it pending and clears dataLoaded, then calls
     * setUserVisibleHint(true), which runs initData when rootView exists. The tab itself is
     * selected in the success callback, after the tabs have been rebuilt.
     */
    public void notifyInModule(int module_id) {
        String trace = "notifyInModule" + module_id;
        this.selectedModuleId = module_id;
        pendingModuleSelection = true;
        // 使数据重新加载，并在加载完成时对模块Tab进行处理
        dataLoaded = false;
        setUserVisibleHint(true);
    }

    /**
     * 结果码为5033时重新加载数据
     * @param requestCode 请求标示
     * @param resultCode 结果标示
     * @param data 返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clearing dataLoaded first makes setUserVisibleHint(true) reach initData instead of only
        // hiding the loading window.
        if (resultCode == ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE) {
            dataLoaded = false;
            setUserVisibleHint(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, subject stays -1, and the module tabs are then hidden after
            // loading.
            subject = arguments.getInt("subject");
        }
    }

    @Override
    public void initData() {
        // rootView未初始化或不可见时不加载
        String trace = "学科--" + subject + "--加载前--" + dataLoaded + "--rootview--" + (rootView == null ? 0 : 1) + "--isVisibleToUser--" + getUserVisibleHint();
        if (rootView != null && getUserVisibleHint()) {
            dataLoaded = false;
            showLoadWindow("努力加载中...");
            String loadTrace = "学科" + subject + "--加载前--" + dataLoaded;
            String serviceTrace = "mAPIService" + mAPIService;
            // This request always sends -1 for the fourth parameter, unlike onHeaderRefresh, which
            // sends selectedModuleId.
            mAPIService.getMyChapter(subject, version, module, -1, "android")
                    .enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
                        @Override
                        public void onError(int code, String msg) {
                            pendingModuleSelection = false;
                            ToastUtil.showFail(msg);
                            hideLoadWindow();
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                            // modules must be stored before refreshModuleTabs runs, because both
                            // that method and the tab listener read the field.
                            modules = response.getData().getModules();
                            // With subject -1 the tab strip is hidden rather than rebuilt.
                            if (subject == -1) {
                                tlCouseModule.setVisibility(View.GONE);
                            } else {
                                refreshModuleTabs();
                            }
                            // The new course list replaces courses and feeds the adapter, so later
                            // tab changes work from this response.
                            courses = response.getData().getCourse();
                            adapter.upData(courses);
                            layoutBlank.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                            dataLoaded = true;
                            String loadedTrace = "学科" + subject + "--加载后--" + dataLoaded;

                            // Selection waits until tabs and courses hold the new data, otherwise
                            // it would index the old tabs. Example: after notifyInModule(12),
                            // modules with ids [10, 12] give index 1, and the second tab is
                            // selected.
                            if (pendingModuleSelection && subject != -1) {
                                selectModuleTab(selectedModuleId);
                                pendingModuleSelection = false;
                            }
                            hideLoadWindow();
                        }
                    });
        }
    }

    @Override
    public void bindListener() {
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh text runs the same request as a pull-down.
                onHeaderRefresh(refreshView);
            }
        });

        tvTofind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                Bundle intentBundle = new Bundle();
                //当前学科
                intentBundle.putInt("subject", subject == -1 ? 9 : subject);
                intentBundle.putInt("module", selectedModuleId);
                intent.putExtras(intentBundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String trace = "学科" + subject + "--加载前--" + dataLoaded + "--isVisibleToUser--" + isVisibleToUser;
        //当前Fragment可见时如果数据没有加载就去加载数据
        if (!dataLoaded && isVisibleToUser) {
            initData();
        } else {
            // 不加载数据时直接隐藏加载窗口
            hideLoadWindow();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showLoadWindow("努力加载中...");
        // Unlike initData, this sends selectedModuleId and does not rebuild tabs or handle a
        // pending module selection.
        mAPIService.getMyChapter(subject, version, module, selectedModuleId, "android")
                .enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showFail(msg);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshView.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1 * 1000);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                        List<MyChapterBean.CourseBean> datas = response.getData().getCourse();
                        // courses is replaced only when no module is selected. A module-scoped
                        // response is shown, but it does not overwrite the list that tab changes
                        // sort from.
                        if (selectedModuleId == -1) {
                            courses = datas;
                        }
                        adapter.upData(datas);
                        layoutBlank.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        dataLoaded = true;

                        if (datas == null || datas.size() == 0) {
                            ToastUtil.showWrong("暂无课程");
                        }
                        // On both success and error, the header completes and the window hides
                        // 1000 ms after the response, so the refresh indicator stays up for that
                        // second.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshView.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1 * 1000);
                    }
                });
    }

    /**
     * Lets a host read dataLoaded, for example to decide whether this page still needs loading.
     */
    public boolean getDataIsLoaded() {
        return dataLoaded;
    }

    /**
     * Clearing the flag here makes the next setUserVisibleHint(true) call reload the data.
     */
    public void setDataIsLoaded(boolean isLoaded) {
        this.dataLoaded = isLoaded;
    }

    /**
     * Unlike notifyInModule, this starts no load. The module is applied only when a later visible
     * call runs initData and succeeds.
     */
    public void chooseInModule(int module_id) {
        // 记录指定模块，待下次加载数据后选中
        this.selectedModuleId = module_id;
        this.pendingModuleSelection = true;
        this.dataLoaded = false;
    }
}
