/*
 * Shows an AI practice report. Each time the screen resumes, it requests the report from the API
 * service, writes the subject/module heading and the assessment text, and rebuilds a two-level
 * list of results in a RecyclerView. initView creates the shared treeItems list and the adapter;
 * buildReportTree later clears that same list, refills it and hands it back to the adapter. For
 * that reason initView must have run before the first response arrives. subjectId and moduleId
 * come only from a report's module and are forwarded to the two screens opened for result. A
 * result code of AI_FINISH_RESULT_CODE from either of them closes this screen too.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvAIReportAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.model.ReportListData;
import com.valrira.student.model.TreeItem;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AIPracticeReportBean;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

public class AIStatisticsActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.rv_practice_statistic)
    public RecyclerView rvPracticeStatistic;
    @BindView(R.id.tv_comment)
    public TextView tvComment;
    @BindView(R.id.tv_author)
    public TextView tvAuthor;
    @BindView(R.id.tv_subject_grade)
    public TextView tvSubjectGrade;
    @BindView(R.id.ll_subject_grade)
    public LinearLayout llSubjectGrade;
    @BindView(R.id.tv_open_ai_study)
    public TextView tvOpenAiStudy;

    private RvAIReportAdapter reportAdapter;
    /**
     * Flat list that the adapter displays: each parent row followed by its first child, in display
     * order.
     */
    private List<TreeItem<ReportListData>> treeItems;
    /**
     * Both stay null until a report with a module has loaded; a click before then puts null extras
     * into the bundle.
     */
    private String                         subjectId, moduleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_statistics;
    }

    /**
     * Nothing is loaded here; the report is fetched in onResume instead, so it refreshes every
     * time the screen comes back to the front.
     */
    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        tvOpenAiStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转去学习
                Intent intent = new Intent(mContext, AIPracticeMatchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mid", moduleId);
                intent.putExtras(bundle);
                // Started for result so that onActivityResult can close this screen as well when
                // the practice flow returns AI_FINISH_RESULT_CODE.
                startActivityForResult(intent, ConstantData.AIFIRST_TO_MATH_REQUEST_CODE);
            }
        });

        tvSubjectGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择科目等级
                Intent intent = new Intent(mContext, AISubjectChooseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", subjectId);
                bundle.putString("mid", moduleId);
                intent.putExtras(bundle);
                // Opened for result as well; returning from the subject choice triggers onResume,
                // which reloads the report and may replace subjectId and moduleId.
                startActivityForResult(intent, ConstantData.AIFIRST_TO_SUBJECT_REQUEST_CODE);
            }
        });
    }

    @Override
    public void initView() {

        treeItems = new ArrayList<>();
        // The adapter is built on this same list instance, and buildReportTree later clears and
        // refills it in place.
        reportAdapter = new RvAIReportAdapter(mContext, treeItems);

        rvPracticeStatistic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvPracticeStatistic.setAdapter(reportAdapter);

        // 添加动画效果
        rvPracticeStatistic.getItemAnimator()
                           .setAddDuration(100);
        rvPracticeStatistic.getItemAnimator()
                           .setRemoveDuration(100);
        rvPracticeStatistic.getItemAnimator()
                           .setMoveDuration(200);
        rvPracticeStatistic.getItemAnimator()
                           .setChangeDuration(100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 关闭当前界面
        if (resultCode == ConstantData.AI_FINISH_RESULT_CODE) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the practice and subject screens, so the
        // heading, comment and tree reflect any change made there.
        mAPIService.getAIPracticeReport()
                   .enqueue(new HttpCallback<BaseResponse<AIPracticeReportBean>>() {
                       @Override
                       public void onSuccess(Call<BaseResponse<AIPracticeReportBean>> call, BaseResponse<AIPracticeReportBean> response) {
                           AIPracticeReportBean reportBean = response.getData();
                           if (reportBean != null) {
                               // module
                               AIPracticeReportBean.ModuleBeanX moduleBeanX = reportBean.getModule();
                               if (moduleBeanX != null) {
                                   tvSubjectGrade.getPaint()
                                                 .setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                   tvSubjectGrade.setText("【" + moduleBeanX.getSubject()
                                                                          .getName() + " " + moduleBeanX.getModule()
                                                                                                        .getName() + "】");
                                   subjectId = moduleBeanX.getSubject()
                                                          .getId();
                                   moduleId = moduleBeanX.getModule()
                                                         .getId();
                               }
                               // assess
                               AIPracticeReportBean.AssessBean assessBean = reportBean.getAssess();
                               if (assessBean != null) {
                                   tvComment.setText(assessBean.getContent());
                                   tvAuthor.setText(assessBean.getAuthor());
                               }
                               // result
                               List<AIPracticeReportBean.ResultBean> resultBeans = reportBean.getResult();
                               // A null result list leaves the previous tree on screen, while an
                               // empty list reaches buildReportTree and empties the display.
                               if (resultBeans != null) {
                                   buildReportTree(resultBeans);
                               }
                           }
                       }

                       @Override
                       public void onError(int errorCode, String errorMsg) {

                       }
                   });
    }

    /**
     * 生成报告树图
     */

    private void buildReportTree(List<AIPracticeReportBean.ResultBean> resultBeans) {
        // Clearing first stops repeated onResume calls from stacking duplicate rows, because the
        // adapter displays this same list.
        treeItems.clear();
        for (AIPracticeReportBean.ResultBean resultBean : resultBeans) {
            // Each result becomes one parent row with a fresh random id, so the ids change on
            // every rebuild.
            TreeItem<ReportListData> parenTreeItem = new TreeItem<>(1, false, true, 1, UUID.randomUUID()
                                                                                           .toString());
            treeItems.add(parenTreeItem);
            parenTreeItem.setData(new ReportListData(resultBean.getName()));
            List<AIPracticeReportBean.ResultBean.ModuleBeanXX> moduleBeanXXS = resultBean.getModule();
            // A result with a null or empty module list stays a parent with no children list
            // assigned.
            if (moduleBeanXXS != null && moduleBeanXXS.size() != 0) {
                List<TreeItem<ReportListData>> childTreeItems = new ArrayList<>();
                TreeItem<ReportListData> childTreeItem;
                AIPracticeReportBean.ResultBean.ModuleBeanXX moduleBeanXX;
                for (int i = 0; i < moduleBeanXXS.size(); i++) {
                    childTreeItem = new TreeItem<>(2, false, false, 2, UUID.randomUUID()
                                                                           .toString());
                    childTreeItem.setParentBean(parenTreeItem);
                    moduleBeanXX = moduleBeanXXS.get(i);
                    childTreeItem.setData(new ReportListData(moduleBeanXX.getName(), moduleBeanXX.getNumber(), moduleBeanXX.getRate()));
                    // Only the first child is put into the flat list and marked visible by
                    // default; the others exist only in the parent's children list. For a result
                    // with three modules, treeItems gains two entries (the parent and its first
                    // child), while the parent holds all three children.
                    if (i == 0) {
                        childTreeItem.setVisibleDefault(true);
                        treeItems.add(childTreeItem);
                    }
                    childTreeItems.add(childTreeItem);
                }
                parenTreeItem.setChildrenList(childTreeItems);
            }
        }
        // Passes the rebuilt list back to the adapter; it is the same instance the adapter was
        // created with in initView.
        reportAdapter.upData(treeItems);
    }
}
