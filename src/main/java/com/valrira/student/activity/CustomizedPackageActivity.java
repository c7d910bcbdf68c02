/*
 * Lets the user pick a grade and a textbook on a two-page pager, then requests matching packages
 * and swaps the picker for a result list. initData fills both grids from one condition request.
 * The grid click listeners in bindListener record each choice, move the pager to the other page
 * while one side is still unpicked, and enable the request button once both are set. The request
 * callback appends to the packages list, which is shared with the list adapter, and the reset
 * button returns the selection state to its start and empties that list. The listeners and
 * callbacks rely on the grids, adapters and lists that initView creates.
 */
package com.valrira.student.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.CustomizedConditionAdapter;
import com.valrira.student.adapter.CustomizedPackageAdapter;
import com.valrira.student.adapter.VpBaseAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CustomizedConditionBean;
import com.obvimex.libhttp.model.CustomizedPackageBean;
import com.obvimex.libutil.ViewPagerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CustomizedPackageActivity extends BaseActivity {

    /**
     * Set by a grid click and cleared only by reset; the request button is enabled only when both
     * flags are true.
     */
    private boolean gradeSelected = false;
    private boolean textbookSelected = false;


    @BindView(R.id.vp_customized)
    public ViewPager vpCustomized;
    @BindView(R.id.ll_guide_circle)
    public LinearLayout llGuideCircle;
    @BindView(R.id.tv_customized)
    public TextView tvCustomized;
    @BindView(R.id.tv_choose_item)
    public TextView tvChooseItem;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.tv_choosed_class)
    public TextView tvChoosedClass;
    @BindView(R.id.tv_choosed_textbook)
    public TextView tvChoosedTextbook;
    @BindView(R.id.tv_reset)
    public TextView tvReset;
    @BindView(R.id.lv_customized)
    public ListView lvCustomized;
    @BindView(R.id.rl_customized_container)
    public RelativeLayout rlCustomizedContainer;

    private VpBaseAdapter pageAdapter;
    private List<View> pageViews;//存放各页视图

    private GridView gradeGrid;
    /**
     * gradeNames and gradeIds are filled in the same loop, so index i of each refers to the same
     * grade entry; the grid click reads the id by that shared position.
     */
    private List<String> gradeNames;
    private List<Integer> gradeIds;
    private Map<String,String> gradeMap;
    private CustomizedConditionAdapter gradeAdapter;

    private GridView textbookGrid;
    private List<String> textbookNames;
    private CustomizedConditionAdapter textbookAdapter;

    private CustomizedPackageAdapter packageAdapter;
    private List<CustomizedPackageBean> packages;

    /**
     * Current choice; -1 and empty mean nothing is picked, and the ids are sent as they are with
     * the package request.
     */
    private String gradeName="";
    private int gradeId=-1;
    private String textbookName="";
    private int textbookId=-1;


    @Override
    public int getLayoutId() {
        // Makes the status bar transparent while supplying the layout id, which is why initView
        // pushes the back button down.
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        return R.layout.activity_customized_package;
    }

    @Override
    public void initView() {
        // The back button's top margin is set to the status bar height so it sits below the
        // transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtils.getStatusHeight(mContext);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
            params.topMargin = statusHeight;
        }
        // Starts disabled; only a grid click that completes both choices enables it.
        tvCustomized.setEnabled(false);
        pageViews = new ArrayList<>();
        // Both pages inflate the same condition layout without a parent, and each gets its own
        // grid and adapter over its own name list.
        View gradeView = LayoutInflater.from(this).inflate(R.layout.customized_condition_layout, null);
        gradeGrid = gradeView.findViewById(R.id.gv_condition);
        gradeNames=new ArrayList<>();
        gradeMap=new HashMap<>();
        gradeIds=new ArrayList<>();
        gradeAdapter = new CustomizedConditionAdapter(this,gradeNames);
        gradeGrid.setAdapter(gradeAdapter);

        View textbookView = LayoutInflater.from(this).inflate(R.layout.customized_condition_layout, null);
        textbookGrid = textbookView.findViewById(R.id.gv_condition);
        textbookNames=new ArrayList<>();
        textbookAdapter = new CustomizedConditionAdapter(this,textbookNames);
        textbookGrid.setAdapter(textbookAdapter);

        // Index 0 is the grade page and index 1 the textbook page, which onPageSelected and the
        // setCurrentItem calls depend on.
        pageViews.add(gradeView);
        pageViews.add(textbookView);
        pageAdapter = new VpBaseAdapter(pageViews);
        vpCustomized.setAdapter(pageAdapter);
        ViewPagerUtil.setViewPagerScroller(vpCustomized,500);

        // The adapter gets this list, so additions show once notifyDataSetChanged is called.
        packages=new ArrayList();
        packageAdapter=new CustomizedPackageAdapter(mContext,packages);
        lvCustomized.setAdapter(packageAdapter);
    }

    @Override
    public void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vpCustomized.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only positions 0 and 1 exist, so the heading is set for one of the two pages.
                if(i==0){
                    tvChooseItem.setText("选择你的年级");
                }else if(i==1){
                    tvChooseItem.setText("选择你的教材");
                }

                // Each child of llGuideCircle is cast to ImageView and treated as one dot per
                // page; selecting page 1 with two dots fills dot 1 and outlines dot 0.
                for (int j = 0; j < llGuideCircle.getChildCount(); j++) {
                    ImageView imageView = (ImageView)llGuideCircle.getChildAt(j);
                    if (j == i) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.bg_oval_blue));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.bg_oval_blue_stroke));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        gradeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: picking position 2 first, with no textbook yet, stores the name and id
                // at index 2 and slides to page 1; a later textbook click then sees gradeSelected
                // and enables the button.
                gradeAdapter.setChoosedPos(position);
                gradeName=gradeNames.get(position);
                gradeId=gradeIds.get(position);
                gradeSelected=true;
                if(textbookSelected==true){
                    tvCustomized.setEnabled(true);
                    tvCustomized.setBackgroundColor(ContextCompat.getColor(mContext,R.color.theme_blue));
                }else{
                    vpCustomized.setCurrentItem(1,true);
                }
            }
        });


        textbookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textbookAdapter.setChoosedPos(position);
                textbookName=textbookNames.get(position);
                // textbookId is the grid position, so it follows the order of the names list
                // loaded in initData.
                textbookId=position;
                textbookSelected=true;
                if(gradeSelected==true){
                    tvCustomized.setEnabled(true);
                    tvCustomized.setBackgroundColor(ContextCompat.getColor(mContext,R.color.theme_blue));
                }else{
                    // With no grade picked yet, the pager returns to the grade page.
                    vpCustomized.setCurrentItem(0,true);
                }
            }
        });

        tvCustomized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current gradeId and textbookId; the loading window is hidden on both
                // success and error.
                showLoadWindow("正在加载中...");
                mAPIService.getCustomizedPackageData(gradeId,textbookId).enqueue(new HttpCallback<BaseResponse<List<CustomizedPackageBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<CustomizedPackageBean>>> call, BaseResponse<List<CustomizedPackageBean>> response) {
                        hideLoadWindow();
                        List<CustomizedPackageBean> data = response.getData();
                        // Null or empty data leaves the picker shown and only shows a toast;
                        // otherwise the picker is hidden and the results shown with the chosen
                        // names.
                        if(data!=null&&data.size()!=0){
                            tvChoosedClass.setText(gradeName);
                            tvChoosedTextbook.setText(textbookName);
                            llContainer.setVisibility(View.GONE);
                            rlCustomizedContainer.setVisibility(View.VISIBLE);
                            if(response.getData()!=null){
                                // Appends to the shared list; the reset handler empties it.
                                packages.addAll(response.getData());
                            }
                            // The adapter receives the chosen names before the list is redrawn.
                            packageAdapter.setData(gradeName,textbookName);
                            packageAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtil.showWrong("暂时还没有您定制的套餐");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoadWindow();
                        ToastUtil.showFail(msg);
                    }
                });
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns every selection value to its start: chosen positions -1, ids -1, names
                // empty, both flags false, pager on page 0 without animation, grey disabled
                // button, picker shown and results hidden.
                tvCustomized.setEnabled(false);
                gradeAdapter.setChoosedPos(-1);
                gradeName="";
                gradeId=-1;
                tvChoosedClass.setText("");
                textbookAdapter.setChoosedPos(-1);
                textbookName="";
                textbookId=-1;
                tvChoosedTextbook.setText("");
                gradeSelected=false;
                textbookSelected=false;
                vpCustomized.setCurrentItem(0,false);
                tvCustomized.setBackgroundColor(Color.parseColor("#cccccc"));
                rlCustomizedContainer.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
                packages.clear();
            }
        });

    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        // One request supplies both the textbook names and the grade map.
        mAPIService.getCustomizedConditionData().enqueue(new HttpCallback<BaseResponse<CustomizedConditionBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CustomizedConditionBean>> call, BaseResponse<CustomizedConditionBean> response) {
                hideLoadWindow();
                CustomizedConditionBean data = response.getData();
                // A null key-zero list leaves the textbook grid empty, though it is still
                // refreshed.
                if(data.getVersions().getKeyZeroList()!=null){
                    textbookNames.addAll(data.getVersions().getKeyZeroList());
                }
                textbookAdapter.notifyDataSetChanged();

                // Replaces the empty map from initView; each key must parse as an integer or
                // parseInt throws. Example: key "3" with value "Grade 3" adds "Grade 3" to
                // gradeNames and 3 to gradeIds at the same index, in the map's iteration order.
                gradeMap=data.getGrade();

                for (Map.Entry<String, String> entry : gradeMap.entrySet()) {
                    gradeNames.add(entry.getValue());
                    gradeIds.add(Integer.parseInt(entry.getKey()));
                }

                gradeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }
        });
    }
}
