/*
 * Shows a student's practice statistics: overall totals, a pie chart and subject grid with
 * per-subject details, and a weekly bar chart. loadData sends two requests at once; the subject
 * callback fills in the totals and then calls handlePieData, and the time callback refreshes the
 * week labels and calls drawBarChart. The subjectLoaded and timeLoaded flags are shared, so only
 * the callback that finishes second closes the loading window. pieIndexes maps pie slices back to
 * grid positions for grid taps and ValueTouchListener. initHolder must create the lists before
 * initData, pull refresh, the time dialog, a login change or a SchoolLevel event reach loadData.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.GridViewSubjectAdapter;
import com.valrira.student.adapter.GridViewTimeChooseAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.bean.SchoolLevel;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.MPChartHelper;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.PullToRefreshView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libhttp.model.SubjectIndexData;
import com.obvimex.libhttp.model.SubjectQuestionBean;
import com.obvimex.libhttp.model.TimeQuestionBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.cache.ACache;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 做题统计
 */

public class TestStaticticsFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, LoginStateObserver {

    @BindView(R.id.ccv_bg_chart)
    public BarChart ccvBgChart;
    @BindView(R.id.ccv_test_num)
    public BarChart ccvTestNum;
    @BindView(R.id.chart_testCount_Pie)
    public PieChart chartTestCountPie;
    @BindView(R.id.gv_subject)
    public MyGridView gvSubject;
    @BindView(R.id.ll_check_last_study_report)
    public LinearLayout llCheckLastStudyReport;
    @BindView(R.id.ptrv_refresh)
    public PullToRefreshView ptrvRefresh;
    @BindView(R.id.relativeLayout_pieChartView)
    public LinearLayout relativeLayoutPieChartView;
    @BindView(R.id.tv_beat_student_percent)
    public TextView tvBeatStudentPercent;
    @BindView(R.id.tv_complete_question_num)
    public TextView tvCompleteQuestionNum;
    @BindView(R.id.tv_do_queation_time)
    public TextView tvDoQueationTime;
    @BindView(R.id.tv_percent)
    public TextView tvPercent;
    @BindView(R.id.tv_right_rate)
    public TextView tvRightRate;
    @BindView(R.id.tv_subject)
    public TextView tvSubject;
    @BindView(R.id.tv_time_choose)
    public TextView tvTimeChoose;
    @BindView(R.id.tv_total_complete_question_num)
    public TextView tvTotalCompleteQuestionNum;
    @BindView(R.id.tv_total_tight_rate)
    public TextView tvTotalTightRate;

    private float lineWidth;
    /**
     * Bar heights for ccvTestNum, rebuilt by drawBarChart from every chart entry after the first
     * one.
     */
    private List<Float> barValues;
    /**
     * One color per entry of barValues, in the same order, chosen by drawBarChart from the value's
     * third of the maximum.
     */
    private List<Integer> barColors;
    private float animationDuration;
    private float textSizeValue;
    private float barWidth;
    private float barSpacing;
    private float chartOffsetA;
    private float pieRadius;
    /**
     * For each pie slice i, the position in subjectIndexList of that slice's subject. Only
     * subjects with a nonzero percent get a slice, so slice and grid positions can differ: if grid
     * position 0 has 0%, slice 0 maps to position 1.
     */
    private List<Integer> pieIndexes;
    private GridViewSubjectAdapter subjectAdapter;
    private int schoolLevel;
    /**
     * Backing list of subjectAdapter, shared by reference, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the grid.
     */
    private List<SubjectIndexData> subjectIndexList;
    /**
     * Single-element color list for the background bar chart, built in initHolder from
     * noDataColor.
     */
    private List<Integer> noDataColors;
    private int noDataColor;
    /**
     * Largest bar value drawn so far, passed to the background chart; drawBarChart only ever
     * raises it.
     */
    private float maxBarValue;
    public static String[] month;
    /**
     * Period key sent with the subject request; the time dialog replaces it with the entry of
     * timePatterns at the same position as the chosen label.
     */
    private String dateRange="week";
    private TimeQuestionBean timeQuestionData;
    private SubjectQuestionBean subjectQuestionData;
    /**
     * Labels shown in the time dialog; timePatterns holds the matching request keys at the same
     * indexes, so the two arrays must stay the same length and order.
     */
    private String[] timeOptions;
    private String[] timePatterns;
    /**
     * Bar chart axis labels, derived from the day of week of the token store's request time.
     */
    private List<String> weekLabels;
    //两个请求都返回后（这两个Boolean 值同时为TRUE的时候）
    //才关闭加载框
    private boolean subjectLoaded=false;
    private boolean timeLoaded=false;
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {

        // Inflates with a null parent and attachToRoot false, so the fragment's base class
        // attaches the returned view itself.
        return mInflater.inflate(R.layout.fragment_teststatistics_temp, null, false);
    }

    @Override
    public void initData() {
        //学科数据集合先清空
        subjectIndexList.clear();
        //时间选择器
        timeOptions = getResources().getStringArray(R.array.arrTime);
        timePatterns = getResources().getStringArray(R.array.arrTimePattern);
        //从SP 中获取学校信息
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        int enterSchoolId = sharedPreferences.getInt("enter_school", 0);
        // A missing value reads as 0, which makes loadData call the subject endpoint without the
        // New suffix; it is read here so loadData sees the current level.
        schoolLevel = sharedPreferences.getInt("school_level", 0);

        //绑定适配器
        subjectAdapter = new GridViewSubjectAdapter(mContext, subjectIndexList);
        gvSubject.setAdapter(subjectAdapter);
        //加载数据
        loadData(false);
    }


    /**
     * 设置饼图格式
     */
    public void handlePieData() {
        // Both lists are cleared before rebuilding from subjectQuestionData, so repeated calls
        // don't pile up grid items or slice mappings.
        pieIndexes.clear();
        subjectIndexList.clear();
        List<Float> value = new ArrayList<>();  // 学科百分比
        List<Integer> valueColor = new ArrayList<>();// 饼图颜色
        //有数据的 学科集合
        List<SubjectQuestionBean.SubjectBean> pieData = new ArrayList<>();

        // Grid order, slice order and the subject shown first all follow the map's iteration
        // order. Keys other than 1, 2, 3, 4, 5, 7, 9, 27, 33 and 34 leave subject null and are
        // left out of both the grid and the pie.
        for (Map.Entry<String, SubjectQuestionBean.SubjectBean> entry : subjectQuestionData.getSubjects().entrySet()) {
            String key = entry.getKey();
            SubjectQuestionBean.SubjectBean sb = entry.getValue();
            SubjectIndexData subject = null;
            switch (key) {
                case "1":
                    subject = new SubjectIndexData(R.drawable.circle_shape_chinese, sb.getSubject(), 0, 1);
                    break;
                case "2":
                    subject = new SubjectIndexData(R.drawable.circle_shape_math, sb.getSubject(), 0, 2);
                    break;
                case "3":
                    subject = new SubjectIndexData(R.drawable.circle_shape_english, sb.getSubject(), 0, 3);
                    break;
                case "4":
                    subject = new SubjectIndexData(R.drawable.circle_shape_physics, sb.getSubject(), 0, 4);
                    break;
                case "5":
                    subject = new SubjectIndexData(R.drawable.circle_shape_chemistry, sb.getSubject(), 0, 5);
                    break;
                case "7":
                    subject = new SubjectIndexData(R.drawable.circle_shape_highmath, sb.getSubject(), 0, 7);
                    break;
                case "9":
                    subject = new SubjectIndexData(R.drawable.circle_shape_primary_math_olympiad, sb.getSubject(), 0, 9);
                    break;
                case "27":
                    subject = new SubjectIndexData(R.drawable.circle_shape_primary_science, sb.getSubject(), 0, 27);
                    break;
                case "33":
                    subject = new SubjectIndexData(R.drawable.circle_shape_primary_english, sb.getSubject(), 0, 33);
                    break;
                case "34":
                    subject = new SubjectIndexData(R.drawable.circle_shape_primary_composition, sb.getSubject(), 0, 34);
                    break;
            }
            // Every recognized subject joins the grid, but only a nonzero percent makes a slice.
            // Example: keys 1 at 0%, 2 at 40%, 3 at 60% give grid [1, 2, 3], slices [40, 60] and
            // pieIndexes [1, 2].
            if (subject != null) {
                subjectIndexList.add(subject);
                // The percent string must parse as a float; a non-numeric value throws
                // NumberFormatException here.
                float subjectValue = Float.parseFloat(sb.getPercent());
                if (subjectValue != 0) {
                    subject.setSubjectValue(subjectValue);
                    value.add(subjectValue);
                    // The color is looked up by the numeric key, so value and valueColor stay
                    // parallel and slice i gets its subject's color.
                    valueColor.add(getSubjectColor(Integer.parseInt(key)));
                    pieIndexes.add(subjectIndexList.size() - 1);
                    pieData.add(sb);
                }
            }
        }
        subjectAdapter.notifyDataSetChanged();

        // With at least one slice the chart takes touches and slice 0 is highlighted; otherwise a
        // no-data pie is drawn and touch is turned off so nothing can be selected.
        if (value.size() != 0) {
            chartTestCountPie.setTouchEnabled(true);
            MPChartHelper.setPieChart(chartTestCountPie, value, valueColor, false, true);
            // Selecting slice 0 matches the details panel below, which shows pieData.get(0).
            chartTestCountPie.highlightValue(new Highlight(0, value.get(0), 0));
        } else {
            chartTestCountPie.setTouchEnabled(false);
            MPChartHelper.setNoDataPiechart(chartTestCountPie, noDataColor);
        }
        // pieData grows in step with value, so the details panel shows the highlighted first
        // slice's subject, or zeros and dashes when no subject has a share.
        if (pieData.size() != 0) {
            SubjectQuestionBean.SubjectBean sb = pieData.get(0);
            tvCompleteQuestionNum.setText(String.valueOf(sb.getCount()));
            tvRightRate.setText(String.valueOf(sb.getRight_percent()));
            // timelen is parsed as a float and shown with two decimals, e.g. "3.456" becomes
            // "3.46".
            tvDoQueationTime.setText(String.format("%.2f", Float.valueOf(sb.getTimelen())));
            // The share is rounded to a whole number, e.g. "33.6" becomes "34%".
            tvPercent.setText(Math.round(Float.parseFloat(sb.getPercent())) + "%");
            tvSubject.setText(sb.getSubject());
        } else {
            tvCompleteQuestionNum.setText("0");
            tvRightRate.setText("0");
            tvDoQueationTime.setText("0");
            tvPercent.setText("--");
            tvSubject.setText("");
        }
    }

    /**
     * 绘制周统计柱状图
     */
    private void drawBarChart() {
        // Both lists are cleared so each draw starts fresh. Chart entry 0 only seeds maxValue and
        // is not drawn; entries 1 to size-1 become bars. An empty chart list makes get(0) throw.
        barValues.clear();
        barColors.clear();
        Float maxValue = Float.valueOf(timeQuestionData.getChart().get(0).getTotal());
        for (int i = 1, ii = timeQuestionData.getChart().size(); i < ii; i++) {
            Float pointValue = Float.valueOf(timeQuestionData.getChart().get(i).getTotal());
            barValues.add(pointValue);
            if (pointValue > maxValue) {
                maxValue = pointValue;
            }
        }

        // Colors by thirds of maxValue. With maxValue 9: values 1 to 3 get the first color, above
        // 3 up to 6 the second, and anything else, including 0, the third.
        for (int m = 0, n = barValues.size(); m < n; m++) {
            Float c_value = barValues.get(m);
            if (maxBarValue < barValues.get(m)) {
                maxBarValue = barValues.get(m);
            }
            if (c_value > 0 && c_value <= maxValue / 3) {
                barColors.add(Color.parseColor("#A492F1"));
            } else if (c_value > (maxValue / 3) && c_value <= (maxValue * 2 / 3)) {
                barColors.add(Color.parseColor("#9FD4FD"));
            } else {
                barColors.add(Color.parseColor("#AAEFFF"));
            }
        }
        // The background chart is drawn with the no-data color and maxBarValue, then the real bars
        // on ccvTestNum with the same week labels.
        MPChartHelper.setNoDataBarchart(ccvBgChart, weekLabels, noDataColors, maxBarValue);
        MPChartHelper.setBarChart(ccvTestNum, weekLabels, barValues, 0, null, barColors, true, true);
    }

    private Integer getSubjectColor(int subjectId) {
        // Uses the same subject ids as handlePieData; any other id keeps the transparent color.
        int holo_color = mContext.getResources().getColor(R.color.transparent);
        switch (subjectId) {
            case 1:
                holo_color = mContext.getResources().getColor(R.color.color_chinese);
                break;
            case 2:
                holo_color = mContext.getResources().getColor(R.color.color_math);
                break;
            case 3:
                holo_color = mContext.getResources().getColor(R.color.color_english);
                break;
            case 4:
                holo_color = mContext.getResources().getColor(R.color.color_physics);
                break;
            case 5:
                holo_color = mContext.getResources().getColor(R.color.color_chemistry);
                break;
            case 7:
                holo_color = mContext.getResources().getColor(R.color.color_highmath);
                break;
            case 9:
                holo_color = mContext.getResources().getColor(R.color.color_primary_math_olympiad);
                break;
            case 27:
                holo_color = mContext.getResources().getColor(R.color.color_primary_science);
                break;
            case 33:
                holo_color = mContext.getResources().getColor(R.color.color_primary_english);
                break;
            case 34:
                holo_color = mContext.getResources().getColor(R.color.color_primary_composition);
                break;
        }
        return holo_color;
    }


    /**
     * 选择时间对话框
     */
    private void showTimeChooseDialog() {
        // The content view is set only after show(), as the existing note says; the dialog width
        // is then 84% of the display width, e.g. 1080 px gives 907 px.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.alertdialog_time_choose);// 为确认框设置内容,在show之后调用
        //设置对话框大小
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        // 获取窗口属性
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (d.getWidth() * 0.84);
        window.setAttributes(params);
        //设置点击事件
        GridView timeChooseGrid = (GridView) window.findViewById(R.id.gv_time);
        // The adapter receives the label currently shown in tvTimeChoose along with all options.
        GridViewTimeChooseAdapter timeChooseAdapter = new GridViewTimeChooseAdapter(mContext, timeOptions, tvTimeChoose.getText().toString());
        timeChooseGrid.setAdapter(timeChooseAdapter);
        timeChooseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes both arrays, so the label and the request key stay matched;
                // the dialog closes and loadData reruns with the new dateRange.
                tvTimeChoose.setText(timeOptions[position]);
                dateRange=timePatterns[position];
                alertDialog.dismiss();
                loadData(false);
            }
        });
    }
    @Override
    public void bindListener() {
        chartTestCountPie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //禁止父布局拦截触摸事件，避免滑动冲突
                chartTestCountPie.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event to the chart's own touch handling after the
                // parent is told not to intercept.
                return false;
            }
        });
        //饼图点击事件
        chartTestCountPie.setOnChartValueSelectedListener(new ValueTouchListener());
        // 饼图选项按钮
        gvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts a grid position to a slice index by searching pieIndexes. Subjects with
                // 0% have no slice, so tapping them changes nothing. Passing true calls the
                // listener, so ValueTouchListener refreshes the details panel.
                for (int i = 0, ii = pieIndexes.size(); i < ii; i++) {
                    if (pieIndexes.get(i) == position) {
                        chartTestCountPie.highlightValue(new Highlight(i, subjectIndexList.get(position).getSubjectValue(), 0), true);
                    }
                }
            }
        });
        //选择时间段
        tvTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the analytics event before opening the time dialog.
                MobclickAgent.onEvent(mContext,"Exercise_7day_report");
                showTimeChooseDialog();
            }
        });

        //查看学习分析
        llCheckLastStudyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"Exercise_study_report");
                // Uses cached study data when present. Otherwise it fetches the data with the app
                // version code behind a loading window. Either way, a web view opens for each
                // study entry whose URL scheme is http or https, so several matching entries open
                // several views.
                IndexSubjectStudyData subjects_studys = (IndexSubjectStudyData) ACache.get(mContext).getAsObject("INDEX_DATA_SUBJECTS_STUDYS");//从缓存获取数据
                if (subjects_studys != null){
                    for (final IndexSubjectStudyData.StudyBean sy : subjects_studys.getStudy()){
                        String targetUrl = sy.getUrl();
                        // The scheme test ignores case, so "HTTPS" passes; entries with any other
                        // scheme are skipped.
                        String schema = Uri.parse(targetUrl).getScheme();
                        if ("http".equalsIgnoreCase(schema) || "https".equalsIgnoreCase(schema)){
                            mUIRouter.goWebView(mContext, targetUrl);//传入要跳转的url
                        }
                    }
                }else {
                    showLoadWindow("正在加载中...");
                    mAPIService.getIndexSubjectStudyData(PhoneInfoUtils.getAppVersionCode(mContext)).enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>(){
                        @Override
                        public void onError(int errorCode, String msg) {
                            ToastUtil.showFail(msg);
                            hideLoadWindow();
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> response) {
                            // The loading window closes before navigation; this path does not
                            // write the response into ACache, so later taps fetch again while the
                            // cache is empty.
                            hideLoadWindow();
                            IndexSubjectStudyData subjects_studys = response.getData();
                            for (final IndexSubjectStudyData.StudyBean sy : subjects_studys.getStudy()){
                                String targetUrl = sy.getUrl();
                                String schema = Uri.parse(targetUrl).getScheme();
                                if ("http".equalsIgnoreCase(schema) || "https".equalsIgnoreCase(schema)){
                                    mUIRouter.goWebView(mContext, targetUrl);//传入要跳转的url
                                }
                            }
                        }
                    });
                }
            }
        });

    }
    @Override
    public void initHolder(View view) {
        // Registered here and unregistered in onDestroy so SchoolLevel events reach onGetMessage
        // while the fragment exists.
        EventBus.getDefault().register(this);
        noDataColors = new ArrayList<>();
        noDataColor =  ContextCompat.getColor(mContext,R.color.nodata_color);
        noDataColors.add(noDataColor);
        // Draws empty placeholder charts before any data arrives; the background bar chart starts
        // with a maximum of 0.
        MPChartHelper.setNoDataPiechart(chartTestCountPie, noDataColor);
        weekLabels = DateUtils.getWeekData(DateUtils.getDayOfWeek(TokenStore.getTokenStore().getRequestTime()));

        MPChartHelper.setNoDataBarchart(ccvBgChart,weekLabels,noDataColors,0f);
        ptrvRefresh.setOnHeaderRefreshListener(this);
        // Only the header pull is used; pulling up to load more is turned off.
        ptrvRefresh.setEnablePullLoadMoreDataStatus(false);//禁用上拉加载
        // 初始化
        barColors = new ArrayList<>();
        barValues = new ArrayList<>();
        subjectIndexList = new ArrayList<>();
        pieIndexes = new ArrayList<>();
    }

    public void loadData(final  boolean isPull){
        // Both flags are reset before the requests go out. Each callback sets its own flag on
        // success and on error, so a failure still lets the loading window close once the other
        // request returns.
        subjectLoaded=false;
        timeLoaded=false;
        showLoadWindow("努力加载中...");
        HttpCallback<BaseResponse<SubjectQuestionBean>> subjectCallBack = new HttpCallback<BaseResponse<SubjectQuestionBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                // Set before the check so whichever callback returns last sees both flags true.
                subjectLoaded=true;
                ToastUtil.showFail(msg);
                if (timeLoaded) {
                    if (isPull) {
                        // For a pull refresh, ending the header refresh and closing the loading
                        // window wait 1000 ms; a normal load closes the window at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1000);
                    }else {
                        hideLoadWindow();
                    }
                }
            }

            @Override
            public void onSuccess(Call<BaseResponse<SubjectQuestionBean>> call, BaseResponse<SubjectQuestionBean> response) {
                subjectQuestionData = response.getData();
                subjectLoaded=true;
                int totalQuestionNum = subjectQuestionData.getAmount().getCount();
                // A total of 0 shows dashes and skips the rate division.
                if (totalQuestionNum != 0) {
                    tvTotalCompleteQuestionNum.setText(String.valueOf(totalQuestionNum));
                    // Rate = right / count * 100, e.g. 37 of 50 gives 74.0; the format drops
                    // fractions, so 2 of 3 gives 66.67 and shows "67%".
                    float totalRightRate = (float) subjectQuestionData.getAmount().getRight() / (float) subjectQuestionData.getAmount().getCount();
                    totalRightRate *= 100;
                    NumberFormat percentFormat = NumberFormat.getNumberInstance();
                    percentFormat.setMaximumFractionDigits(0);// 最大百分比小数位
                    String text = percentFormat.format(totalRightRate) + "%";
                    SpannableString spannableString = new SpannableString(text);
                    // Only the trailing "%" gets the color and a 15 dip size; the number keeps the
                    // view's own style.
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_a2)) // 设置字体颜色
                            , text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvTotalTightRate.setText(spannableString);
                } else {
                    tvTotalCompleteQuestionNum.setText("--");
                    tvTotalTightRate.setText("--");
                }

                float beatStudent = subjectQuestionData.getAmount().getBeat();
                if (0 != beatStudent) {
                    // The float is concatenated as is, so 85 shows as "85.0%".
                    String text = beatStudent + "%";
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_a2)), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvBeatStudentPercent.setText(spannableString);
                } else {
                    tvBeatStudentPercent.setText("--");
                }
                //学科分析
                handlePieData();
                if (timeLoaded) {
                    if (isPull) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1000);
                    }else {
                        hideLoadWindow();
                    }
                }
            }
        };
        // A positive school level selects the New subject endpoint; both endpoints share
        // subjectCallBack.
        if (schoolLevel > 0) {
            RetrofitClient.getAPIService().getSubjectQuestionInfoDataNew(dateRange).enqueue(subjectCallBack);
        }else {
            RetrofitClient.getAPIService().getSubjectQuestionInfoData(dateRange).enqueue(subjectCallBack);
        }

        HttpCallback<BaseResponse<TimeQuestionBean>> timeCallBack =new  HttpCallback<BaseResponse<TimeQuestionBean>>() {


            @Override
            public void onError(int errorCode, String msg) {
                    timeLoaded=true;
                    ToastUtil.showFail(msg);
                if (subjectLoaded) {
                    if (isPull) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1000);
                    }else {
                        hideLoadWindow();
                    }
                }
            }

            @Override
            public void onSuccess(Call<BaseResponse<TimeQuestionBean>> call, BaseResponse<TimeQuestionBean> response) {
                // Week labels are recomputed because the request time in the token store may have
                // moved since initHolder.
                weekLabels = DateUtils.getWeekData(DateUtils.getDayOfWeek(TokenStore.getTokenStore().getRequestTime()));
                timeQuestionData = response.getData();
                drawBarChart();
                timeLoaded=true;
                if (subjectLoaded) {
                    if (isPull) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1000);
                    }else {
                        hideLoadWindow();
                    }
                }
            }
        };//end callBack
        // The time request always asks for "week", so only the subject request follows the chosen
        // dateRange.
        mAPIService.getTimeQuestionInfoDataNew("week").enqueue(timeCallBack);
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads with the delayed close that also ends the refresh animation.
        loadData(true);
    }
    /**
     * 饼图点击事件设置
     * 选中饼图中某一块设置点击事件，数据值跟着变化
     */
    public class ValueTouchListener implements OnChartValueSelectedListener {

        /**
         * Private, so only this fragment creates the listener, in bindListener.
         */
        private ValueTouchListener() {
        }

        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // An empty bean is the fallback if no subject matches the selected slice.
            SubjectQuestionBean.SubjectBean sb = new SubjectQuestionBean.SubjectBean();
            for (SubjectIndexData subjectIndexData : subjectIndexList) {
                // Maps the selected slice index back to a subject through pieIndexes. If none
                // match, sb stays an empty new bean.
                if (subjectIndexData == subjectIndexList.get(pieIndexes.get((int) h.getX()))) {
                    sb = subjectQuestionData.getSubjects().get(String.valueOf(subjectIndexData.getId()));
                }
            }
            // Shows the matched subject's count, right rate, time and name; the share comes from
            // the entry's Y value, e.g. 33.6 shows "34%".
            tvCompleteQuestionNum.setText(String.valueOf(sb.getCount()));
            tvRightRate.setText(String.valueOf(sb.getRight_percent()));
            tvDoQueationTime.setText(String.format("%.2f", Float.valueOf(sb.getTimelen())));
            tvPercent.setText(Math.round(e.getY()) + "%");
            tvSubject.setText(sb.getSubject());
        }

        @Override
        public void onNothingSelected() {
        }
    }


    //登录、退出时触发
    @Override
    public void onLoginStateChanged(boolean loginState) {
        // Only a login reloads the data; a logout leaves the current figures on screen.
        if (loginState) {//获取数据
          initData();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initHolder so EventBus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread; initData rereads school_level, so the subject endpoint choice
     * follows the new level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SchoolLevel event) {
        initData();
    }
}
