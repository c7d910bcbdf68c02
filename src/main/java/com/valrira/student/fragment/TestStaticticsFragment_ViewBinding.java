/*
 * Connects a TestStaticticsFragment to the views of its inflated layout through ButterKnife. The
 * constructor looks up sixteen views by resource id and writes them into the fragment's fields,
 * and unbind clears the same sixteen fields again. The two calls form a pair that must run in that
 * order, once each, on the UI thread. Between them the fragment may use its chart, text, grid and
 * refresh fields.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.PullToRefreshView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public class TestStaticticsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is held only until unbind, and null afterwards marks the
   * binding as spent.
   */
  private TestStaticticsFragment target;

  @UiThread
  public TestStaticticsFragment_ViewBinding(TestStaticticsFragment target, View source) {
    this.target = target;

    // Both bar charts and the pie chart are MPAndroidChart types. The class passed in is what the
    // found view is checked against before it is assigned.
    target.ccvBgChart = Utils.findRequiredViewAsType(source, R.id.ccv_bg_chart, "field 'ccvBgChart'", BarChart.class);
    target.ccvTestNum = Utils.findRequiredViewAsType(source, R.id.ccv_test_num, "field 'ccvTestNum'", BarChart.class);
    target.tvTimeChoose = Utils.findRequiredViewAsType(source, R.id.tv_time_choose, "field 'tvTimeChoose'", TextView.class);
    target.chartTestCountPie = Utils.findRequiredViewAsType(source, R.id.chart_testCount_Pie, "field 'chartTestCountPie'", PieChart.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvCompleteQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_question_num, "field 'tvCompleteQuestionNum'", TextView.class);
    target.tvRightRate = Utils.findRequiredViewAsType(source, R.id.tv_right_rate, "field 'tvRightRate'", TextView.class);
    target.tvDoQueationTime = Utils.findRequiredViewAsType(source, R.id.tv_do_queation_time, "field 'tvDoQueationTime'", TextView.class);
    target.gvSubject = Utils.findRequiredViewAsType(source, R.id.gv_subject, "field 'gvSubject'", MyGridView.class);
    target.tvTotalCompleteQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_total_complete_question_num, "field 'tvTotalCompleteQuestionNum'", TextView.class);
    target.tvTotalTightRate = Utils.findRequiredViewAsType(source, R.id.tv_total_tight_rate, "field 'tvTotalTightRate'", TextView.class);
    target.tvBeatStudentPercent = Utils.findRequiredViewAsType(source, R.id.tv_beat_student_percent, "field 'tvBeatStudentPercent'", TextView.class);
    target.llCheckLastStudyReport = Utils.findRequiredViewAsType(source, R.id.ll_check_last_study_report, "field 'llCheckLastStudyReport'", LinearLayout.class);
    target.relativeLayoutPieChartView = Utils.findRequiredViewAsType(source, R.id.relativeLayout_pieChartView, "field 'relativeLayoutPieChartView'", LinearLayout.class);
    target.ptrvRefresh = Utils.findRequiredViewAsType(source, R.id.ptrv_refresh, "field 'ptrvRefresh'", PullToRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestStaticticsFragment target = this.target;
    // A second unbind call fails here instead of nulling the fields of a fragment that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding drops its own hold on the
    // fragment even though the fragment may outlive it.
    this.target = null;

    // Nulling every bound field lets the fragment drop its view tree once its view is gone. Any
    // later access to these fields gets null.
    target.ccvBgChart = null;
    target.ccvTestNum = null;
    target.tvTimeChoose = null;
    target.chartTestCountPie = null;
    target.tvPercent = null;
    target.tvSubject = null;
    target.tvCompleteQuestionNum = null;
    target.tvRightRate = null;
    target.tvDoQueationTime = null;
    target.gvSubject = null;
    target.tvTotalCompleteQuestionNum = null;
    target.tvTotalTightRate = null;
    target.tvBeatStudentPercent = null;
    target.llCheckLastStudyReport = null;
    target.relativeLayoutPieChartView = null;
    target.ptrvRefresh = null;
  }
}
