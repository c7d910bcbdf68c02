/*
 * Shows a student's video-study statistics: a summary row of totals, a pie chart of per-subject
 * percentages with a matching subject grid, and a bar chart of daily watch time. initHolder sets
 * up empty charts and the shared lists, and initData reads the stored school level, attaches the
 * grid adapter and starts loadData. loadData fires two requests at once, the learn-info request
 * (filling the summary and pie) and the watch-time request (filling the bar chart), and two flags
 * let whichever finishes second dismiss the loading window. The pie slice index is mapped to a
 * subject through videoId, both when a slice is picked and when a grid item is clicked. A login
 * event or a SchoolLevel event on the EventBus reruns initData and so reloads everything.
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
import android.text.TextUtils;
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
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libhttp.model.SubjectIndexData;
import com.obvimex.libhttp.model.VideoLearnInfoBean;
import com.obvimex.libhttp.model.VideoLearnTimeInfoBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.cache.ACache;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Acts as the pull-to-refresh header listener and as a login-state observer; the refresh always
 * reloads with isRefresh true so the header is closed after a delay.
 */
public class VideoStaticticsFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, LoginStateObserver {
    @BindView(R.id.ccv_whatch_time)
    public BarChart ccvWhatchTime;
    @BindView(R.id.chart_videoCount_Pie)
    public PieChart chartVideoCountPie;
    @BindView(R.id.gv_subject)
    public MyGridView gvSubject;
    @BindView(R.id.tv_time_choose)
    public TextView tvTimeChoose;
    @BindView(R.id.ll_check_last_study_report)
    public LinearLayout llCheckLastStudyReport;
    @BindView(R.id.tv_watched_video_time)
    public TextView tvWatchedVideoTime;
    @BindView(R.id.tv_all_watched_video_time)
    public TextView tvAllWatchedVideoTime;
    @BindView(R.id.tv_all_watched_video_num)
    public TextView tvAllWatchedVideoNum;
    @BindView(R.id.tv_watched_video_num)
    public TextView tvWatchedVideoNum;
    @BindView(R.id.tv_percent)
    public TextView tvPercent;
    @BindView(R.id.tv_subject)
    public TextView tvSubject;
    @BindView(R.id.tv_not_watched_video_num)
    public TextView tvNotWatchedVideoNum;
    @BindView(R.id.tv_beat_student_percent)
    public TextView tvBeatStudentPercent;
    @BindView(R.id.ptrv_refresh)
    public PullToRefreshView ptrvRefresh;
    @BindView(R.id.ccv_bg_chart)
    public BarChart ccvBgChart;
    public static String[] month;
    private String[] timeChooseLabels;//时间选项标签
    private String[] timePatterns;//时间选项pattern
    private String timeRange = "week";//选择的时间范围


    private float green, yellow, red, noDataFloat, lowValue, midValue, highValue;
    /**
     * Never reset in this class, so it holds the largest bar value seen by any load since the
     * fragment was created; it only ever grows.
     */
    private float maxViewTime;//最大观看时间
    private List<Integer> colors;//观看时间统计图颜色集合
    private List<Float> barchartData;//条形图上数据
    private List<String> weekLabels;
    private int schoolLevel = 0;//学部
    private int noDataColor;//圆饼图无数据时颜色

    private List<SubjectIndexData> subjects;//视频概览学科集合
    /**
     * Entry j is the index into subjects of pie slice j. For example, if subjects holds Chinese
     * (0%), Math (40%) and English (60%), videoId is [1, 2], because subjects with zero percent
     * get no slice.
     */
    private List<Integer> videoId;//饼图数据对应的学科下标集合
    private List<Integer> noDataColors;//无数据时条形图颜色
    private GridViewSubjectAdapter gridViewSubjectAdapter;
    /**
     * Both flags mean "request finished", not "request succeeded": each callback sets its own flag
     * on error as well, and hides the loading window only if the other flag is already true.
     */
    private boolean isLoadsuccess = false;
    private boolean isWatchtimesuccess = false;
    private VideoLearnInfoBean learnInfo;
    private VideoLearnTimeInfoBean learnTimeInfo;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with the base class's mInflater and no parent, ignoring the inflater and
        // container passed in.
        return mInflater.inflate(R.layout.fragment_videostatistics_temp, null, false);
    }

    @Override
    public void initHolder(View view) {
        // Registration here is matched by the unregister in onDestroy; registering twice would
        // throw, so initHolder must run once per instance.
        EventBus.getDefault().register(this);
        noDataColor = mContext.getResources().getColor(R.color.nodata_color);
        MPChartHelper.setNoDataPiechart(chartVideoCountPie, noDataColor);//设置无数据时的饼图

        noDataColors = new ArrayList<>();
        noDataColors.add(ContextCompat.getColor(mContext, R.color.nodata_color));
        // Builds the day labels for the bars from the day of week of the token store's request
        // time, and the bar-chart callback recomputes them the same way.
        weekLabels = DateUtils.getWeekData(DateUtils.getDayOfWeek(TokenStore.getTokenStore().getRequestTime()));
        // Draws the background bar chart with a ceiling of 0 until real data arrives and
        // updateBarChart passes maxViewTime.
        MPChartHelper.setNoDataBarchart(ccvBgChart, weekLabels, noDataColors, 0);

        ptrvRefresh.setOnHeaderRefreshListener(this);
        // Only the header refresh is used; pulling up to load more is switched off.
        ptrvRefresh.setEnablePullLoadMoreDataStatus(false);

        colors = new ArrayList<Integer>();
        barchartData = new ArrayList<Float>();

        // These lists are created once and later cleared and refilled in place; the grid adapter
        // holds the subjects list itself, so reassigning it would leave the grid showing a stale
        // list.
        subjects = new ArrayList<>();
        videoId = new ArrayList<>();
    }

    @Override
    public void initData() {
        // Empties the grid's list before a reload, so a failed request leaves the grid empty
        // rather than showing old subjects.
        subjects.clear();
        timeChooseLabels = getResources().getStringArray(R.array.arrTime);
        timePatterns = getResources().getStringArray(R.array.arrTimePattern);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        int stages = sharedPreferences.getInt("enter_school", 0);
        // A school level above 0 makes loadData call the new learn-info endpoint; 0, the default
        // when nothing is stored, uses the old one.
        schoolLevel = sharedPreferences.getInt("school_level", 0);

        // A new adapter is created on every initData call, but it always wraps the same subjects
        // list that handlePieData refills.
        gridViewSubjectAdapter = new GridViewSubjectAdapter(mContext, subjects);
        gvSubject.setAdapter(gridViewSubjectAdapter);

        // Not a refresh, so the loading window is hidden at once when both requests finish, with
        // no delay.
        loadData(false);

    }

    @Override
    public void bindListener() {

        /** 处理chart与父容器的滑动冲突*/
        chartVideoCountPie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent (such as the pull-to-refresh view) from taking over the gesture
                // while the pie is touched; returning false lets the chart still handle the event.
                chartVideoCountPie.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        //圆饼图点击响应
        chartVideoCountPie.setOnChartValueSelectedListener(new ValueTouchListener());

        gvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Grid position i is an index into subjects. The loop finds the slice j whose
                // videoId entry is i and highlights it with the listener enabled, so
                // ValueTouchListener refreshes the detail text. Subjects with zero percent have no
                // slice, so clicking them does nothing.
                int size = videoId.size();
                for (int j = 0; j < size; j++) {
                    if (videoId.get(j) == i) {
                        chartVideoCountPie.highlightValue(new Highlight((j), subjects.get(i).getSubjectValue(), 0), true);
                    }
                }
            }
        });

        tvTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Video_7day_report");
                showTimeChooseDialog();
            }
        });
        llCheckLastStudyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Video_study_report");
                // Prefers the cached study data; only when nothing is cached is it fetched from
                // the server.
                IndexSubjectStudyData data = (IndexSubjectStudyData) ACache.get(mContext).getAsObject("INDEX_DATA_SUBJECTS_STUDYS");
                if (data != null) {
                    List<IndexSubjectStudyData.StudyBean> study = data.getStudy();
                    // Every study entry whose URL has an http or https scheme is opened in a web
                    // view, so several such entries open several pages; other schemes are skipped.
                    for (IndexSubjectStudyData.StudyBean bean : study) {
                        String url = bean.getUrl();
                        String scheme = Uri.parse(url).getScheme();
                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            mUIRouter.goWebView(mContext, url);
                        }
                    }
                } else {
                    // The loading window stays up until either callback below hides it.
                    showLoadWindow("正在加载中...");
                    mAPIService.getIndexSubjectStudyData(PhoneInfoUtils.getAppVersionCode(mContext)).enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
                        @Override
                        public void onError(int code, String errorMsg) {
                            ToastUtil.showFail(errorMsg);
                            hideLoadWindow();
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> body) {
                            hideLoadWindow();
                            // The fetched data is used directly and is not written to the cache
                            // here, so the next click fetches again.
                            List<IndexSubjectStudyData.StudyBean> study = body.getData().getStudy();
                            for (IndexSubjectStudyData.StudyBean bean : study) {
                                String url = bean.getUrl();
                                String scheme = Uri.parse(url).getScheme();
                                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                    mUIRouter.goWebView(mContext, url);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Only a login triggers a reload; a logout leaves the current view as it is.
        if (isLogin) {
            initData();
        }
    }

    //饼图选中数据的监听器
    public class ValueTouchListener implements OnChartValueSelectedListener {
        /**
         * The private constructor means only this fragment can create the listener.
         */
        private ValueTouchListener() {
        }

        /**
         * Maps the selected slice index back to a subject through videoId. If none match, the
         * empty SubjectBean made above is shown.
         */
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            VideoLearnInfoBean.SubjectBean subject = new VideoLearnInfoBean.SubjectBean();
            Iterator<SubjectIndexData> iterator = subjects.iterator();
            while (iterator.hasNext()) {
                SubjectIndexData next = iterator.next();
                // h.getX() is the slice index, and videoId turns it into a subjects index. The
                // match uses identity, since both sides come from the same list, and then the
                // learn-info map is read by the subject id as a string. Example: slice 1 with
                // videoId [1, 2] maps to subjects[2], English with id 3, so key "3" is used.
                if (next == subjects.get(videoId.get((int) h.getX()))) {
                    subject = learnInfo.getSubjects().get(String.valueOf(next.getId()));
                }
            }
            tvWatchedVideoNum.setText(String.valueOf(subject.getLooked()));
            tvNotWatchedVideoNum.setText(String.valueOf(subject.getVideos() - subject.getLooked()));
            // Shows the watch time with two decimals, for example 1.5 becomes "1.50".
            tvWatchedVideoTime.setText(String.format("%.2f", subject.getTimes()));
            // The percent comes from the chart entry's value, not from the subject bean, and is
            // rounded, for example 33.6 becomes "34%".
            tvPercent.setText(Math.round(e.getY()) + "%");
            tvSubject.setText(subject.getSubject());
        }

        @Override
        public void onNothingSelected() {

        }
    }

    /**
     * 弹出选择时间的dialog
     */
    private void showTimeChooseDialog() {
        // The dialog is shown before its content is set, so the custom layout replaces whatever
        // content the dialog built when shown. Its width is then set to 84% of the screen width.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_time_choose);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = (int) (d.getWidth() * 0.84); // 宽度为屏幕0.84
        window.setAttributes(attrs);

        GridView gv = (GridView) window.findViewById(R.id.gv_time);
        // Along with the labels, the adapter is given the label currently shown on the button.
        gv.setAdapter(new GridViewTimeChooseAdapter(mContext, timeChooseLabels, tvTimeChoose.getText().toString()));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label and pattern arrays are matched by index, so one position picks both
                // the shown text and the timeRange value sent by the learn-info request.
                tvTimeChoose.setText(timeChooseLabels[position]);
                timeRange = timePatterns[position];
                dialog.dismiss();
                // Only the learn-info request uses timeRange; the watch-time bar chart is always
                // requested for "week".
                loadData(false);
            }
        });
    }

    public void loadData(final boolean isRefresh) {
        // Resetting both flags first makes sure the window is hidden only after both of this
        // call's requests have reported back.
        isLoadsuccess = false;
        isWatchtimesuccess = false;
        showLoadWindow("努力加载中...");

        HttpCallback<BaseResponse<VideoLearnInfoBean>> callback = new HttpCallback<BaseResponse<VideoLearnInfoBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                isLoadsuccess = true;
                ToastUtil.showFail(errorMsg);
                if (isWatchtimesuccess) {
                    if (isRefresh) {
                        // On a pull refresh, closing the header and hiding the window are delayed
                        // by 1000 ms on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1000);
                    } else {
                        hideLoadWindow();
                    }
                }
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoLearnInfoBean>> call, BaseResponse<VideoLearnInfoBean> body) {
                learnInfo = body.getData();
                isLoadsuccess = true;

                int complete = learnInfo.getAmount().getComplete();
                // A completed count of 0 is shown as "--" instead of "0".
                if (complete != 0) {
                    tvAllWatchedVideoNum.setText(String.valueOf(complete));
                } else {
                    tvAllWatchedVideoNum.setText("--");
                }

                String totalTime = learnInfo.getAmount().getTotal();
                if (!TextUtils.isEmpty(totalTime)) {
                    // The total string is parsed as a float and rounded to an int before
                    // conversion. times[0] is used as the hour part and times[1] as the minute
                    // part.
                    int allTime = Math.round(Float.parseFloat(totalTime));
                    String times[] = DateUtils.minToHour(allTime);
                    SpannableString spannableString = null;
                    if (!times[0].equals("0")) {//大于1hour
                        String allTimeResult = times[0] + "h" + times[1] + "mins";
                        spannableString = new SpannableString(allTimeResult);
                        //设置小时单位颜色
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_a2)), times[0].length(), times[0].length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置小时单位文字大小
                        spannableString.setSpan(new AbsoluteSizeSpan(15, true), times[0].length(), times[0].length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置分钟单位颜色
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_a2)), allTimeResult.length() - 4, allTimeResult.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置分钟单位文字大小
                        spannableString.setSpan(new AbsoluteSizeSpan(15, true), allTimeResult.length() - 4, allTimeResult.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {//小于1hour
                        String allTimeResult = times[1] + "mins";
                        spannableString = new SpannableString(allTimeResult);
                        //设置分钟单位颜色
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_a2)), times[1].length(), allTimeResult.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置分钟单位文字大小
                        spannableString.setSpan(new AbsoluteSizeSpan(15, true), times[1].length(), allTimeResult.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    // A total that works out to zero minutes is shown as "--", the same as an
                    // empty total.
                    if (!spannableString.toString().equals("0mins")) {
                        tvAllWatchedVideoTime.setText(spannableString);
                    } else {
                        tvAllWatchedVideoTime.setText("--");
                    }
                } else {
                    tvAllWatchedVideoTime.setText("--");
                }

                double percent = learnInfo.getAmount().getBeat();
                if (percent != 0) {
                    // The double is concatenated as-is, so 12.0 becomes "12.0%". Only the last
                    // character, the percent sign, is styled.
                    String percentResult = percent + "%";
                    SpannableString spannableString = new SpannableString(percentResult);
                    //设置百分号颜色
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_a2)), percentResult.length() - 1, percentResult.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //设置百分号文字大小
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), percentResult.length() - 1, percentResult.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvBeatStudentPercent.setText(spannableString);
                } else {
                    tvBeatStudentPercent.setText("--");
                }

                // The pie and grid are rebuilt before the loading window can be hidden.
                handlePieData();
                if (isWatchtimesuccess) {
                    if (isRefresh) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1000);
                    } else {
                        hideLoadWindow();
                    }
                }
            }
        };
        if (schoolLevel > 0) {
            mAPIService.getVideoLearnInfoDataNew(timeRange).enqueue(callback);
        } else {
            mAPIService.getVideoLearnInfoData(timeRange).enqueue(callback);
        }
        // This request runs alongside the learn-info request, and the two may finish in either
        // order.
        mAPIService.getVideoLearnTimeInfoDataNew("week").enqueue(new HttpCallback<BaseResponse<VideoLearnTimeInfoBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                isWatchtimesuccess = true;
                ToastUtil.showFail(errorMsg);
                if (isLoadsuccess) {
                    if (isRefresh) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1000);
                    } else {
                        hideLoadWindow();
                    }
                }
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoLearnTimeInfoBean>> call, BaseResponse<VideoLearnTimeInfoBean> body) {
                weekLabels = DateUtils.getWeekData(DateUtils.getDayOfWeek(TokenStore.getTokenStore().getRequestTime()));
                learnTimeInfo = body.getData();
                // The chart is updated before the flag is set, so by the time the window is hidden
                // the bar chart is already drawn.
                updateBarChart();
                isWatchtimesuccess = true;
                if (isLoadsuccess) {
                    if (isRefresh) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoadWindow();
                            }
                        }, 1000);
                    } else {
                        hideLoadWindow();
                    }
                }
            }
        });
    }

    /**
     * 更新最近七日学习情况表数据
     */
    private void updateBarChart() {
        barchartData.clear();
        colors.clear();
        // Element 0 only seeds the maximum and is never drawn; the bars are elements 1 onward, and
        // the chart list must not be empty. Example: totals [5, 3, 9, 0, 6] give max 9 and bars
        // [3, 9, 0, 6].
        Float max = Float.valueOf(learnTimeInfo.getChart().get(0).getTotal());//当前数据最大值

        int size = learnTimeInfo.getChart().size();
        for (int i = 1; i < size; i++) {
            Float time = Float.valueOf(learnTimeInfo.getChart().get(i).getTotal());
            barchartData.add(time);
            if (time > max) {
                max = time;
            }
        }
        int size1 = barchartData.size();
        for (int i = 0; i < size1; i++) {
            Float value = barchartData.get(i);
            if (maxViewTime < barchartData.get(i)) {
                maxViewTime = barchartData.get(i);
            }
            // The limits are max/3 and 2·max/3. With max 9: 3 gets the low colour, 6 the middle
            // colour, and 9 the top colour. A value of 0 fails the first two tests and also gets
            // the top colour.
            if (value <= max / 3 && value > 0) {//最低
                colors.add(Color.parseColor("#A492F1"));
            } else if (value > max / 3 && value <= max * 2 / 3) {//中间值
                colors.add(Color.parseColor("#9FD4FD"));
            } else {//最高值
                colors.add(Color.parseColor("#AAEFFF"));
            }
        }

        //更新显示图表
        MPChartHelper.setNoDataBarchart(ccvBgChart, weekLabels, noDataColors, maxViewTime);
        // The bars use weekLabels and the per-bar colours computed above, so both lists have one
        // entry per bar.
        MPChartHelper.setBarChart(ccvWhatchTime, weekLabels, barchartData, 2, null, colors, true, true);
    }

    /**
     * 处理饼图上的数据
     */
    public void handlePieData() {
        videoId.clear();
        subjects.clear();
        List<Float> videoCount = new ArrayList<>();
        List<Integer> colorPie = new ArrayList<>();
        List<VideoLearnInfoBean.SubjectBean> subject = new ArrayList<>();
        // The map is keyed by subject id as a string. Only the ids listed in the switch produce
        // grid entries, and any other key is skipped entirely. Entries are handled in the map's
        // iteration order.
        Map<String, VideoLearnInfoBean.SubjectBean> subjectList = learnInfo.getSubjects();
        for (Map.Entry<String, VideoLearnInfoBean.SubjectBean> entry : subjectList.entrySet()) {
            String key = entry.getKey();
            VideoLearnInfoBean.SubjectBean subjectBean = entry.getValue();
            SubjectIndexData data = null;
            switch (key) {
                case "1":
                    data = new SubjectIndexData(R.drawable.circle_shape_chinese, subjectBean.getSubject(), 0f, 1);
                    break;
                case "2":
                    data = new SubjectIndexData(R.drawable.circle_shape_math, subjectBean.getSubject(), 0f, 2);
                    break;
                case "3":
                    data = new SubjectIndexData(R.drawable.circle_shape_english, subjectBean.getSubject(), 0f, 3);
                    break;
                case "4":
                    data = new SubjectIndexData(R.drawable.circle_shape_physics, subjectBean.getSubject(), 0f, 4);
                    break;
                case "5":
                    data = new SubjectIndexData(R.drawable.circle_shape_chemistry, subjectBean.getSubject(), 0f, 5);
                    break;
                case "7":
                    data = new SubjectIndexData(R.drawable.circle_shape_highmath, subjectBean.getSubject(), 0f, 7);
                    break;
                case "9":
                    data = new SubjectIndexData(R.drawable.circle_shape_primary_math_olympiad, subjectBean.getSubject(), 0f, 9);
                    break;
                case "27":
                    data = new SubjectIndexData(R.drawable.circle_shape_primary_science, subjectBean.getSubject(), 0f, 27);
                    break;
                case "33":
                    data = new SubjectIndexData(R.drawable.circle_shape_primary_english, subjectBean.getSubject(), 0f, 33);
                    break;
                case "34":
                    data = new SubjectIndexData(R.drawable.circle_shape_primary_composition, subjectBean.getSubject(), 0f, 34);
                    break;
            }
            if (data != null) {
                subjects.add(data);
                // Every recognised subject enters the grid, but only one with a non-zero percent
                // gets a pie slice, a colour, a videoId entry and a place in the detail list, all
                // in the same order.
                float percent = Float.parseFloat(subjectBean.getPercent());
                if (percent != 0f) {
                    data.setSubjectValue(percent);
                    videoCount.add(percent);
                    colorPie.add(getSubjectColor(Integer.parseInt(key)));
                    // subjects.size() - 1 is the index just added, which links this slice back to
                    // its grid item.
                    videoId.add(subjects.size() - 1);
                    subject.add(subjectBean);
                }
            }
        }
        // The adapter already holds the subjects list, so a notify is enough for the grid to pick
        // up the new contents.
        gridViewSubjectAdapter.notifyDataSetChanged();
        if (videoCount.size() != 0) {
            chartVideoCountPie.setTouchEnabled(true);//数据不为空时，可点击
            MPChartHelper.setPieChart(chartVideoCountPie, videoCount, colorPie, false, true);
            //初始化选中第一个数据
            chartVideoCountPie.highlightValue(new Highlight(0, videoCount.get(0), 0));
        } else {
            chartVideoCountPie.setTouchEnabled(false);//数据为空时，不可点击
            MPChartHelper.setNoDataPiechart(chartVideoCountPie, noDataColor);
        }

        if (subject.size() != 0) {
            VideoLearnInfoBean.SubjectBean subjectBean = subject.get(0);
            tvWatchedVideoNum.setText(String.valueOf(subjectBean.getLooked()));
            tvNotWatchedVideoNum.setText(String.valueOf(subjectBean.getVideos() - subjectBean.getLooked()));
            tvWatchedVideoTime.setText(String.format("%.2f", subjectBean.getTimes()));
            // The percent string is parsed and rounded the same way the listener rounds the entry
            // value, for example "33.6" gives "34%".
            tvPercent.setText(Math.round(Float.parseFloat(subjectBean.getPercent())) + "%");
            tvSubject.setText(subjectBean.getSubject());
        } else {
            // With no non-zero subject, counts show "0", the percent shows "--" and the subject
            // name is cleared.
            tvWatchedVideoNum.setText("0");
            tvNotWatchedVideoNum.setText("0");
            tvWatchedVideoTime.setText("0");
            tvPercent.setText("--");
            tvSubject.setText("");
        }
    }

    /**
     * 获得学科颜色
     */
    private Integer getSubjectColor(int id) {
        // The ids match the keys handled in handlePieData, so every slice gets its subject colour;
        // any other id gets transparent.
        switch (id) {
            case 1:
                return mContext.getResources().getColor(R.color.color_chinese);
            case 2:
                return mContext.getResources().getColor(R.color.color_math);
            case 3:
                return mContext.getResources().getColor(R.color.color_english);
            case 4:
                return mContext.getResources().getColor(R.color.color_physics);
            case 5:
                return mContext.getResources().getColor(R.color.color_chemistry);
            case 7:
                return mContext.getResources().getColor(R.color.color_highmath);
            case 9:
                return mContext.getResources().getColor(R.color.color_primary_math_olympiad);
            case 33:
                return mContext.getResources().getColor(R.color.color_primary_english);
            case 27:
                return mContext.getResources().getColor(R.color.color_primary_science);
            case 34:
                return mContext.getResources().getColor(R.color.color_primary_composition);
        }
        return mContext.getResources().getColor(R.color.transparent);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Passing true delays closing the header and hiding the window by a second once both
        // requests finish.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initHolder.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SchoolLevel event) {
        // Rereads the school level from preferences and reloads, so the right learn-info endpoint
        // is used for the new level.
        initData();
    }
}
