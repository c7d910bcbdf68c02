/*
 * Runs the course centre screen. A subject picker opens from the title bar, and version and grade
 * pickers open from a filter strip. Each course load fetches chapter data for the current subject,
 * version position and grade id, then rebuilds one ViewPager page per returned module. Subject 8
 * instead shows a package fragment in the pager's container. Picking a subject, version or grade
 * only updates the shared selection fields, and initData reads them again. Cart add and remove
 * taps send requests and adjust the floating counter, with a copy of the tapped image flying to
 * it. initViews must build the subjects, then the popups, then the title, before initListeners
 * attaches handlers to those popups.
 */
package com.valrira.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventObserver;

import com.valrira.student.R;
import com.valrira.student.adapter.RvCouseCenterAdapter;
import com.valrira.student.adapter.RvPopAdapter;
import com.valrira.student.adapter.VpCourseAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.MyBaseActivity;
import com.valrira.student.fragment.PackageListFragment;
import com.valrira.student.http.BaseResponse;
import com.valrira.student.http.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libhttp.model.ShopCarDelData;
import com.obvimex.libhttp.model.ShopCarCountData;
import com.obvimex.libutil.ConstantData;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.MyPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 课程中心视图(通过viewpager展示,滑动切换)
 *
 * 布局包括：TabLayout，viewpager，PopupWindow
 * 控件包括：TopBar，viewPager，IconTextView（课程版本，年级），CheckBox，CounterFab
 *
 * 数据包括：
 *           通过章节接口获取全部课程列表
 *
 * 说明：PopupWindow包括三个窗口（科目选择器、版本选择器、年级选择器）
 *      切换科目时重置版本和年级
 */
public class MyCourseCenterActivity extends MyBaseActivity implements EventObserver<Boolean> {
    //----------View---------------------
    @BindView(R.id.topbar) TopBar topbar;// 标题栏
    @BindView(R.id.tl_couseType) TabLayout tlCouseType;//滑动导航
    @BindView(R.id.vp_courseChoose) ViewPager vpCourseChoose;//viewpager
    /**
     * The flying cart image is added to this root so it can move over every other child on its way
     * to the cart button.
     */
    @BindView(R.id.activity_my_couse_center) RelativeLayout activityMyCouseCenter;// 根活动布局 只是在动画过渡时需要
    @BindView(R.id.fab_shopcar) CounterFab fabShopcar;//购物车
    @BindView(R.id.tv_grade) IconTextView tvGrade;// 年级选择
    @BindView(R.id.tv_version) IconTextView tvVersion;//课程版本选择
    /**
     * Its checked state mirrors the version popup: checking opens it, unchecking closes it, and
     * the popup's dismiss listener unchecks it again.
     */
    @BindView(R.id.cb_version) CheckBox cbVersion;// 一个控制更新版本列表
    @BindView(R.id.cb_grade) CheckBox cbGrade;// 一个控制更新年级列表
    @BindView(R.id.fl_filter) RelativeLayout flFilter;// 版本与年级的区域
    /**
     * initData removes vpCourseChoose from this container for subject 8, so the package fragment
     * fills it, and adds it back when another subject is shown.
     */
    @BindView(R.id.fl_container) FrameLayout flContainer;// viewpager的父布局 可以动态切换为PackageListFragment

    private TextView titleView;// 当前科目名称
    private ImageView arrowView;// 标题栏科目下拉箭头

    //----------variable------------------
    public static int shopCartCount;// 购物车商品数量
    /**
     * A new ImageView is created for every add tap; the field keeps only the latest one.
     */
    private ImageView flyingView;// 添加至购物车动画的View

    /**
     * Holds a key of subjectNames, not a list position; the keys skip 6, so key 7 sits at position
     * 5.
     */
    private int subject = 1;// 当前选择科目的ID（默认是语文）
    /**
     * A position in versionTitles and versions, with -1 meaning nothing chosen; this position is
     * what the chapter request receives.
     */
    private int versionIndex = -1;// 选择版本的下标索引
    /**
     * A position in gradeTitles, reset to -1 whenever a new version or subject is picked.
     */
    private int gradeIndex = -1;// 选择年级的下标索引
    /**
     * Id of grades[gradeIndex], sent with the chapter request; -1 while no grade is chosen.
     */
    private int gradeId = -1;// 当前年级ID
    /**
     * Module id from the launching intent; initData selects the pager page whose module has this
     * id.
     */
    private int moduleId = -1;// 通过intent传递过来的模块id
    /**
     * Not reassigned anywhere here, so every chapter request sends page 0.
     */
    private int pageIndex = 0;

    /**
     * Both are built from the same popup layout and closed by their checkbox, their blank area or
     * an item tap.
     */
    private MyPopupWindow versionPopup, gradePopup;// RecyclerView内容的弹出框
    private PopupWindow timePopup;// 科目选择弹出框

    private RvPopAdapter timeAdapter, versionAdapter, gradeAdapter;// 选择的适配器
    private RecyclerView timeRecycler, versionRecycler, gradeRecycler;// 选择列表

    // 弹出框的数据（当前科目选择框的内容）
    private java.util.LinkedHashMap<Integer, String> subjectNames = new java.util.LinkedHashMap<>();// 科目选择框内容
    /**
     * Filled in the map's insertion order, so position p in the subject popup matches the p-th key
     * of subjectNames.
     */
    private List<String> subjectTitles = new ArrayList<>();// 科目名称
    private List<String> versionTitles = new ArrayList<>();// 版本名称
    private List<String> gradeTitles = new ArrayList<>();// 年级名称
    /**
     * This list and pageViews are cleared and refilled in place by initData, then
     * coursePagerAdapter is notified; they must stay the same list objects.
     */
    private List<String> moduleTitles = new ArrayList<>();// 模块名称

    private List<ChapterData.VersionsBean> versions = new ArrayList<>();// 版本
    private List<ChapterData.VersionsBean.GradesBean> grades = new ArrayList<>();// 年级
    private List<ChapterData.ModulesBean> modules = new ArrayList<>();// 模块
    /**
     * Replaced on each chapter response; each module page's adapter receives the list that is
     * current when the page is built.
     */
    private List<ChapterData.CourseBean> courses = new ArrayList<>();
    /**
     * One view per module in module order: either a RecyclerView of courses or a placeholder when
     * that module has no items.
     */
    private List<View> pageViews = new ArrayList<>();// 存储各个viewpager的子View
    private VpCourseAdapter coursePagerAdapter;// 课程viewPager的适配器
    /**
     * Created on the first load of subject 8, then shown or hidden instead of being rebuilt.
     */
    private PackageListFragment packageFragment;// 套餐Fragment

    @Override public int getLayoutId() {
        return R.layout.activity_my_couse_center;
    }

    /**
     * Order matters here: initPopups reads subjectTitles and subject, which initSubjects fills
     * from the intent.
     */
    @Override public void initViews() {
        initSubjects();//进行科目选择器（subjectTitles）的创建
        initPopups();//创建版本、年级、科目选择弹出框
        initTitleView();//初始化顶部标题布局（带有箭头）
        coursePagerAdapter = new VpCourseAdapter(context, moduleTitles, pageViews);
        vpCourseChoose.setAdapter(coursePagerAdapter);//使用viewpager布局课程
        tlCouseType.setupWithViewPager(vpCourseChoose);
    }

    /**
     * Inflates with the top bar's centre container only for layout params, then adds the view
     * through addCenterView.
     */
    private void initTitleView() {
        //获取顶部布局（将科目选择作为顶部标题）
        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_title_couse, topbar.center_container, false);
        this.titleView = (TextView) titleView.findViewById(R.id.tv_title);
        this.arrowView = (ImageView) titleView.findViewById(R.id.iv);
        // subject has already been read from the intent, so the title shows the subject the screen
        // was opened with.
        this.titleView.setText(subjectNames.get(subject));
        topbar.addCenterView(titleView);
    }

    /**
     * A LinkedHashMap keeps insertion order, so keySet and subjectTitles line up position by
     * position.
     */
    private void initSubjects() {
        subjectNames.put(1, "语文");
        subjectNames.put(2, "数学");
        subjectNames.put(3, "英语");
        subjectNames.put(4, "物理");
        subjectNames.put(5, "化学");
        subjectNames.put(7, "高中数学");
        subjectNames.put(8, "套餐");

        //将subject中的value值添加到subjectTitles中去
        for (Map.Entry<Integer, String> subjectName : subjectNames.entrySet()) {
            String title = subjectName.getValue();
            subjectTitles.add(title);
        }
        // Read after the map is built; an extra that is not a key makes subjectNames.get return
        // null for the title and gives index -1 in initPopups.
        subject = getIntent().getIntExtra("subject", 1);
        moduleId = getIntent().getIntExtra("module", -1);//读取moduleId 控制跳转到对应的推荐课程
    }


    /**
     * Builds the page for one module id from the current courses list and a cart listener. The
     * empty check makes the page a placeholder layout instead of an empty list, which is why
     * update() checks whether a page is a RecyclerView.
     */
    public View createModuleView(int module) {
        Log.e("TAG","module"+module);
        RecyclerView recyclerView = new RecyclerView(context);
        RvCouseCenterAdapter adapter = new RvCouseCenterAdapter(context, courses, module, new RvCouseCenterAdapter.OnShopCarListener() {
            // The add request is sent first, but the counter rises when the animation ends,
            // whatever the server answers.
            @Override public void onAdd(ChapterData.CourseBean c, ImageView v) {
                addToShopCar(c);
                flyingView = new ImageView(context);
                flyingView.setImageDrawable(v.getDrawable());
                // The copy takes the tapped image's size and has no margins, so before translation
                // it sits at the root's top-left corner.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    v.getWidth(), v.getHeight());
                activityMyCouseCenter.addView(flyingView, params);

                // Translation runs from the tapped image's window coordinates to the cart button's
                // window coordinates; for example, an image at (40, 600) and the button at (900,
                // 1500) move the copy by those values.
                int[] vPosition = new int[2];
                v.getLocationInWindow(vPosition);
                int[] fabPosition = new int[2];
                fabShopcar.getLocationInWindow(fabPosition);
                ObjectAnimator x =
                    ObjectAnimator.ofFloat(flyingView, "translationX", vPosition[0], fabPosition[0]);
                ObjectAnimator y =
                    ObjectAnimator.ofFloat(flyingView, "translationY", vPosition[1], fabPosition[1]);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(flyingView, "scaleX", 1f, 0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(flyingView, "scaleY", 1f, 0f);
                // Despite its name, this animator fades the copy out through alpha.
                ObjectAnimator rotation = ObjectAnimator.ofFloat(flyingView, "alpha", 1f, 0f);
                AnimatorSet set = new AnimatorSet();
                // All five animators run together, so the copy shrinks, fades and moves over the
                // same 700 ms.
                set.play(scaleX).with(scaleY).with(x).with(y).with(rotation);
                set.setDuration(700);
                set.start();
                //动画结束后更新购物车按钮
                set.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        fabShopcar.increase();
                    }
                });
            }

            @Override public void onRemove(ChapterData.CourseBean c, ImageView v) {
                removeFromShopCar(c);
                // Unlike add, the counter drops at once, without waiting for the removal response.
                fabShopcar.decrease();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Checked after the adapter is set, so the count reflects the courses this module's
        // adapter took from the list.
        if (adapter.getItemCount() == 0){
            View blankView = LayoutInflater.from(context).inflate(R.layout.layout_no_course, null, false);
            return blankView;
        }else {
            return  recyclerView;
        }
    }

    /**
     * 添加对应ID到购物车
     *
     * @param courseBean 对应课程的实体类
     */
    public void addToShopCar(final ChapterData.CourseBean courseBean) {
        // The response only logs whether the course was added or already present (exist == 1); the
        // counter was already handled by the animation.
        apiService.postAddShopCar(courseBean.getId(), 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                if (response.getData().getExist() != 1) {
                    Log.e("TAG", "添加到购物车成功");
                } else {
                    Log.e("TAG", "该商品已存在");
                }
            }

            @Override public void onError(int e, String errorMsg) {
                Log.e("TAG", "errorMsg" + errorMsg);
            }
        });
    }

    /**
     * 从购物车删除对应的商品
     *
     * @param courseBean 对应商品实体类
     */

    public void removeFromShopCar(final ChapterData.CourseBean courseBean) {
        apiService.postDelShopCar(courseBean.getId(), null).enqueue(new HttpCallback<BaseResponse<ShopCarDelData>>() {
            @Override public void onSuccess(Call<BaseResponse<ShopCarDelData>> call, BaseResponse<ShopCarDelData> response) {
                Log.e("TAG", "从购物车删除商品成功");
            }

            @Override public void onError(int code, String errorMsg) {
                Log.e("TAG", "errorMsg" + errorMsg);
            }
        });
    }

    // -------------数据获取-----------------------------------------------------------------------

    /**
     * 更新显示根据subjectId的数据（课程版本+年级的不同）
     */

    @Override public void initData() {
        // In the subject 8 branch the loading view is dismissed at once; otherwise only the
        // chapter callback dismisses it, on both success and error.
        showLoading("正在加载中...");//显示加载中
        Log.e("TAG","suject="+subject);
        // Subject 8 hides the tabs, pager and filters and takes the pager out of fl_container, so
        // the package fragment occupies it alone.
        if (subject == 8) {// 创建套餐Fragment
            tlCouseType.setVisibility(View.GONE);
            vpCourseChoose.setVisibility(View.GONE);
            flFilter.setVisibility(View.GONE);
            flContainer.removeView(vpCourseChoose);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//开启事务
            // The fragment instance is created on the first load of subject 8 and reused after.
            if (packageFragment == null) {
                packageFragment = PackageListFragment.getInstance();
            }
            // The fragment is added to the container only once; later visits to subject 8 just
            // show it.
            if (!packageFragment.isAdded()) {
                transaction.add(R.id.fl_container, packageFragment).show(packageFragment).commit();
            } else {
                transaction.show(packageFragment).commit();
            }
            dismissLoading();
        } else {// 显示其他类别
            // 隐藏或者添加必要view
            if (packageFragment != null && !packageFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(packageFragment).commit();
                tlCouseType.setVisibility(View.VISIBLE);
                vpCourseChoose.setVisibility(View.VISIBLE);
                flContainer.addView(vpCourseChoose);
            }

            // 科目对应的UI逻辑
            if (subject != 1 && subject != 3 && subject != 7){//语文、英语、高中数学不显示版本和年级筛选
                flFilter.setVisibility(View.VISIBLE);
            }else {
                flFilter.setVisibility(View.GONE);
            }

            //获取课程章节
            apiService.getChapterData(subject, versionIndex, gradeId,-1,pageIndex,"android").enqueue(new HttpCallback<BaseResponse<ChapterData>>() {
                @Override
                public void onSuccess(Call<BaseResponse<ChapterData>> call, BaseResponse<ChapterData> response) {
                    // 当subject不是语文、英语和高中数学时才进行版本号设置，否则没有版本号和年级可选择
                    if (subject != 1 && subject != 3 && subject != 7){
                        /**设置版本显示**/
                        versions = response.getData().getVersions();
                        versionTitles.clear();
                        if (versions != null) {//versions可能为空
                            for (ChapterData.VersionsBean version : versions) {
                                versionTitles.add(version.getName());
                            }
                            // Adapter is refreshed only when versions is non-null; a null list
                            // leaves the version titles cleared.
                            versionAdapter.setData(versionTitles);//更新版本
                        }
                    }
                    /**设置课程和模块**/
                    courses = response.getData().getCourse();
                    modules = response.getData().getModules();
                    moduleTitles.clear();
                    pageViews.clear();
                    vpCourseChoose.removeAllViews();
                    // Stays 0 when no module matches moduleId; for example module ids [3, 5, 9]
                    // with moduleId 5 give page 1, while moduleId -1 gives page 0.
                    int vpIndex = 0;//用于控制viewpager对应的索引

                    for (ChapterData.ModulesBean module: modules){//遍历所有模块并获取标题
                        moduleTitles.add(module.getName());
                    }

                    /**遍历所有模块并获取其内容**/
                    for (int i = 0; i < modules.size(); i++) {
                        int module = modules.get(i).getId();
                        if (module == moduleId){//判断是否传递过来模块Id
                            vpIndex = i;
                        }
                        // Each page is built with the courses list just received, so every module
                        // filters the same response.
                        pageViews.add(createModuleView(module));
                    }
                    // The adapter is notified before setCurrentItem so the target page index
                    // exists.
                    coursePagerAdapter.notifyDataSetChanged();
                    Log.e("TAG","module"+moduleId+"--moduleIndex"+vpIndex);
                    vpCourseChoose.setCurrentItem(vpIndex);//根据传过来的模块id选择至viewpager对应的位置
                    dismissLoading();
                }

                @Override
                public void onError(int i, String s) {
                    Log.e("TAG", "onError"+s);
                    dismissLoading();
                }
            });

            //得到购物车商品数量
            apiService.getNumShopCar().enqueue(new HttpCallback<BaseResponse<ShopCarCountData>>() {
                @Override
                public void onSuccess(Call<BaseResponse<ShopCarCountData>> call, BaseResponse<ShopCarCountData> response) {
                    //购物车数量
                    shopCartCount = response.getData().getCount();
                    fabShopcar.setCount(shopCartCount);//设置购物车显示数字
                }

                @Override
                public void onError(int code, String errorMsg) {

                }
            });
        }
    }

    /**
     * Attaches handlers to the popups and recyclers, so it must run after initPopups has created
     * them.
     */
    @Override
    public void initListeners() {
        //标题单击
        topbar.setTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title tap toggles the subject popup; closing it here also fires its dismiss
                // listener, which restores the arrow and brightness.
                if (timePopup != null && timePopup.isShowing()) {//箭头恢复
                    ObjectAnimator.ofFloat(arrowView, "rotation", 180, 0)
                            .setDuration(400)
                            .start();
                    timePopup.dismiss();
                } else {
                    // Any open filter popup is closed first so that only one popup is shown at a
                    // time.
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    ObjectAnimator.ofFloat(arrowView, "rotation", 0, 180)
                            .setDuration(400)
                            .start();
                    //设置背景颜色变暗
                    WindowManager.LayoutParams lp = APP.getCurrentActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    APP.getCurrentActivity().getWindow().setAttributes(lp);
                    timePopup.showAsDropDown(titleView);
                }
            }
        });
        //搜索
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context,"coursecenter_search");

                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });

        //购物车单击
        fabShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context,"coursecenter_tocart");

                // A logged-in user goes to the cart, which is started for a result so the count
                // can be updated on return; others are sent to login.
                if (APP.isLogin()){
                    Intent intent = new Intent(context, ShoppingCartActivity.class);
                    intent.putExtra("shopping_num", shopCartCount);
                    startActivityForResult(intent, ConstantData.SHOP_CAR_REQUEST_CODE);
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //课程版本的选择
        cbVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (versionIndex == -1){
                        tvVersion.setText("教材版本" +" "+ getResources().getString(R.string.icon_pullup));
                    }else {
                        tvVersion.setText(versionTitles.get(versionIndex) +" "+ getResources().getString(R.string.icon_pullup));
                    }

                    //打开版本选择框前关闭年级选择框
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    versionPopup.showAsDropDown(flFilter);
                } else {
                    if (versionIndex == -1){
                        tvVersion.setText("教材版本" +" "+ getResources().getString(R.string.icon_pulldown));
                    }else {
                        tvVersion.setText(versionTitles.get(versionIndex) +" "+ getResources().getString(R.string.icon_pulldown));
                    }
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                }
                // The label is disabled while the popup is open and enabled again once the
                // checkbox is unchecked.
                tvVersion.setEnabled(!isChecked);
            }
        });

        //课程年级的选择
        cbGrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (versionIndex <= -1) {
                        Toast.makeText(context, "请先选择教材版本", Toast.LENGTH_SHORT).show();
                        // Unchecking here re-enters this listener with false, which resets the
                        // label and re-enables tvGrade; the return then skips the rest of this
                        // call.
                        cbGrade.setChecked(false);
                        return;
                    }
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                    if (gradeIndex == -1){
                        tvGrade.setText("年级" +" "+ getResources().getString(R.string.icon_pullup));
                    }else {
                        tvGrade.setText(gradeTitles.get(gradeIndex) +" "+ getResources().getString(R.string.icon_pullup));
                    }

                    gradePopup.showAsDropDown(flFilter);
                } else {
                    if (gradeIndex == -1){
                        tvGrade.setText("年级" +" "+ getResources().getString(R.string.icon_pulldown));
                    }else {
                        tvGrade.setText(gradeTitles.get(gradeIndex) +" "+ getResources().getString(R.string.icon_pulldown));
                    }

                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                }
                tvGrade.setEnabled(!isChecked);
            }
        });
        //科目选择框消失后,箭头恢复
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                ObjectAnimator.ofFloat(arrowView, "rotation", 180, 0).setDuration(400).start();
                WindowManager.LayoutParams lp = APP.getCurrentActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                APP.getCurrentActivity().getWindow().setAttributes(lp);
            }
        });
        //课程版本选择框消失后
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                cbVersion.setChecked(false);
            }
        });

        // Every dismissal reloads, including a blank-area tap and the closing triggered when the
        // version popup opens.
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                cbGrade.setChecked(false);
                // 版本，年级选择完毕时刷新view
                initData();
            }
        });

        // Order matters: versionIndex is set before cbGrade is checked, so the grade guard passes
        // and the grade popup opens with the new version's grades.
        versionRecycler.addOnItemTouchListener(new com.valrira.student.listener.OnRecylerViewItemClickListener(versionRecycler) {
            @Override public void onItemClick(RecyclerView.ViewHolder vh) {
                versionIndex = vh.getAdapterPosition();
                gradeIndex = -1;
                gradeId = -1;
                gradeAdapter.setSelectedPosition(-1);
                versionAdapter.setSelectedPosition(versionIndex);
                versionPopup.dismiss();
                ChapterData.VersionsBean version = versions.get(versionIndex);
                // The grade list comes from the chosen version inside the last chapter response,
                // not from a new request.
                grades = version.getGrades();
                gradeTitles.clear();
                for (ChapterData.VersionsBean.GradesBean grade : grades) {
                    gradeTitles.add(grade.getName());
                }
                gradeAdapter.setData(gradeTitles);//更新年级
                cbGrade.setChecked(true);
            }

            @Override public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

            }
        });

        // Tapping a grade stores its id and dismisses the popup; the dismiss listener then
        // unchecks cbGrade and reloads with the new gradeId.
        gradeRecycler.addOnItemTouchListener(new com.valrira.student.listener.OnRecylerViewItemClickListener(gradeRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                gradeIndex = vh.getAdapterPosition();
                gradeId=  grades.get(gradeIndex).getId();
                gradeAdapter.setSelectedPosition(gradeIndex);
                gradePopup.dismiss();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * 初始化PopupWindow窗口（版本选择框、年级选择框、科目选择框）
     */

    private void initPopups() {
        //课程版本选择
        View slide_view = LayoutInflater.from(this).inflate(R.layout.popupwindow_courseversions, null);
        // The version and grade popups share this layout; each gets its own inflated copy.
        versionRecycler = (RecyclerView) slide_view.findViewById(R.id.recyclerView_courseversion);

        // The blank part of the popup layout acts as a close area, because outside touches do not
        // close this popup.
        slide_view.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (versionPopup != null && versionPopup.isShowing()) {
                    versionPopup.dismiss();
                }
            }
        });
        versionRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        // Starts with versionIndex as the selected position, which is -1, so no version is
        // highlighted yet.
        versionAdapter = new RvPopAdapter(context, versionTitles, versionIndex);
        versionRecycler.setAdapter(versionAdapter);

        // The popup is not focusable and not outside-touchable, so touches outside it still reach
        // the activity, such as the checkboxes that toggle it.
        versionPopup = new MyPopupWindow(slide_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setBackgroundDrawable(new BitmapDrawable());
        versionPopup.setTouchable(true);
        versionPopup.setFocusable(false);
        versionPopup.setOutsideTouchable(false);

        //课程年级选择
        View slide_view2 = LayoutInflater.from(this).inflate(R.layout.popupwindow_courseversions, null);
        gradeRecycler = (RecyclerView) slide_view2.findViewById(R.id.recyclerView_courseversion);
        slide_view2.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gradePopup != null && gradePopup.isShowing()) {
                    gradePopup.dismiss();
                }
            }
        });
        gradeRecycler.setLayoutManager(new GridLayoutManager(context,3));
        gradeAdapter = new RvPopAdapter(context,gradeTitles,gradeIndex);
        gradeRecycler.setAdapter(gradeAdapter);
        gradePopup = new MyPopupWindow(slide_view2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setTouchable(true);
        gradePopup.setFocusable(false);
        gradePopup.setOutsideTouchable(false);

        //科目选择
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_statistics, null);
        timeRecycler = (RecyclerView) popupView.findViewById(R.id.recyclerView_popwindown_chooseTime);
        timeRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        // The initial selection of 0 is replaced below by the position of the current subject; for
        // subject 7 that is position 5.
        timeAdapter = new RvPopAdapter(context, subjectTitles, 0);
        timeRecycler.setAdapter(timeAdapter);
        int pos = subjectTitles.indexOf(subjectNames.get(subject));
        timeAdapter.setSelectedPosition(pos);
        timeRecycler.addOnItemTouchListener(new com.valrira.student.listener.OnRecylerViewItemClickListener(timeRecycler) {
            @Override public void onItemClick(RecyclerView.ViewHolder vh) {
                // Converts the tapped position into a subject key through the map's key order; for
                // example position 5 gives 7 and position 6 gives 8.
                subject = new ArrayList<>(subjectNames.keySet()).get(vh.getAdapterPosition());//设置对应科目ID
                String titleName = subjectNames.get(subject);
                titleView.setText(titleName);//选择科目后标题需要重新显示
                //清空版本和年级记录
                versionIndex = -1;
                gradeIndex = -1;
                gradeId = -1;
                versionAdapter.setSelectedPosition(0);
                gradeAdapter.setSelectedPosition(-1);
                tvVersion.setText("教材版本"+" "+getResources().getString(R.string.icon_pulldown));//版本IconTextView恢复
                tvGrade.setText("年级"+" "+getResources().getString(R.string.icon_pulldown));//年级IconTextView恢复
                // Reloads before the popup is dismissed; the dismiss then restores the arrow and
                // window brightness.
                initData();//重新获取数据
                timeAdapter.setSelectedPosition(vh.getAdapterPosition());//样式修改
                timeAdapter.notifyDataSetChanged();
                timePopup.dismiss();//选择完后PopupWindow消失
            }

            @Override public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

            }
        });
        // Unlike the filter popups, this one is focusable and closes on outside touches, which
        // fires its dismiss listener.
        timePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        timePopup.setTouchable(true);
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(true);
    }


    /**
     * Only result code 1 triggers a reload; any other result leaves the screen as it is.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "requestCode" + requestCode + "--resultCode" + resultCode);
        switch (requestCode) {
            case ConstantData.VEDIO_DETAIL_REQUEST_CODE:
                if (resultCode == 1) {
                    Log.d("VEDIO", "1111");
                    initData();//重新获取数据刷新页面
                }
                break;
            case ConstantData.SHOP_CAR_REQUEST_CODE://从购物车返回
                if (resultCode == 1) {
                    // The returned count is shown at once, and initData then fetches the count
                    // again from the server.
                    int shopCarNum = data.getIntExtra("shopCarNum", 0);
                    fabShopcar.setCount(shopCarNum);
                    initData();//从购物车返回重新刷新
                }
                break;
        }
    }

    @Override public void onResume() {
        MobclickAgent.onPageStart("CourseCenterScreen"); // 统计页面
        super.onResume();
        // Reloads every time the screen comes back to the foreground, on top of reloads triggered
        // by picks and results.
        initData();
    }

    @Override public void onPause() {
        MobclickAgent.onPageEnd("CourseCenterScreen");
        super.onPause();
    }

    /**
     * Called with an event when the event this screen observes fires. The bounds check handles an
     * empty or shorter page list. Only course-list pages get buyAfterLogin; placeholder pages are
     * skipped before the reload.
     */
    @Override public void update(Event<Boolean> event) {
        int curIndex = vpCourseChoose.getCurrentItem();
        View view = curIndex < pageViews.size() ? pageViews.get(curIndex) : null;
        if (view instanceof RecyclerView){
            ((RvCouseCenterAdapter) ((RecyclerView) view).getAdapter()).buyAfterLogin();
        }
        initData();
    }
}
