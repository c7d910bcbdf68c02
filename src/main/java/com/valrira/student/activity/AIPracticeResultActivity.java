/*
 * Loads one practice result by qs_id and fills a fixed layout of five level rows and five
 * difficulty rows from it. initView reads the extras and sets up the recommended course list.
 * initData sends the request under a loading window, and showResult writes the response into the
 * views. showResult needs the courseAdapter created in initView. The mid extra is only kept so a
 * new match can be started in the same module.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvHotCourseAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AIPracticeResultBean;
import com.obvimex.libhttp.model.CourseBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * AI 练习结果页。按 qs_id 取练习结果：总分、学科和模块、五个能力等级（当前等级高亮，
 * ivLevel 按等级切换图片层级）、五种难度的得分与排名、老师评语和推荐课程。
 * “再练一次”用同一个模块 mid 重新进入练习，“返回首页”回到主界面。
 */
public class AIPracticeResultActivity extends BaseActivity {
    public TopBar topbar;
    public TextView tvFinalMarks;
    public TextView tvSubject;
    public TextView tvModule;
    public ImageView ivLevel;
    public TextView tvFirstLevel;
    public TextView tvFirstLevelRank;
    public TextView tvSecondLevel;
    public TextView tvSecondLevelRank;
    public TextView tvThirdLevel;
    public TextView tvThirdLevelRank;
    public TextView tvForthLevel;
    public TextView tvForthLevelRank;
    public TextView tvFifthLevel;
    public TextView tvFifthLevelRank;
    public TextView tvEasyMarks;
    public TextView tvSimpleMarks;
    public TextView tvNormalMarks;
    public TextView tvHardMarks;
    public TextView tvInsaneMarks;
    public TextView tvComment;
    public TextView tvAuthor;
    public TextView tvBackHost;
    public TextView tvPracticeAgain;
    public RecyclerView rvRecommendCourse;
    public LinearLayout llLevel;
    public TextView tvSecondFirstLevel;
    public TextView tvSecondSecondLevel;
    public TextView tvSecondThirdLevel;
    public TextView tvSecondForthLevel;
    public TextView tvSecondFifthLevel;
    public LinearLayout llSecondIntoLevel;
    public FrameLayout flQuestionLevel;
    public LinearLayout llMarks;
    public TextView tvEasyRank;
    public TextView tvSimpleRank;
    public TextView tvNormalRank;
    public TextView tvHardRank;
    public TextView tvInsaneRank;

    private int qsId;
    private String mid;
    private RvHotCourseAdapter courseAdapter;

    @Override
    public int getLayoutId() {
        // Sets the status bar to opaque white (ARGB 0xffffffff) before returning the layout id.
        StatusBarCompat.setStatusBarColor(this, 0xffffffff);
        return R.layout.activity_ai_practice_result;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Without extras, qsId stays 0 and mid stays null, and the request is still sent with id
        // 0.
        if (intent != null && intent.getExtras() != null) {
            // qs_id must be stored as an int; getInt returns 0 for a missing key or for a value of
            // another type.
            qsId = intent.getExtras().getInt("qs_id");
            mid = intent.getExtras().getString("mid");
        }
        courseAdapter = new RvHotCourseAdapter(mContext, new ArrayList<CourseBean>());
        rvRecommendCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the list does not coordinate its scrolling with a scrolling
        // parent.
        rvRecommendCourse.setNestedScrollingEnabled(false);
        rvRecommendCourse.setAdapter(courseAdapter);
    }

    @Override
    public void initData() {
        showLoadWindow("加载中...");
        mAPIService.getAIPracticeResult(qsId).enqueue(new HttpCallback<BaseResponse<AIPracticeResultBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AIPracticeResultBean>> call, BaseResponse<AIPracticeResultBean> response) {
                // The loading window is hidden on both paths, so it never stays on screen. A
                // successful response with null data leaves the layout unchanged.
                hideLoadWindow();
                AIPracticeResultBean result = response.getData();
                if (result != null) {
                    showResult(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }
        });
    }

    private void showResult(AIPracticeResultBean result) {
        tvFinalMarks.setText(String.valueOf(result.getScore()));
        tvSubject.setText(result.getSubject());
        tvModule.setText(result.getModule());

        // 五个等级：名称、该等级的排名说明；当前等级在两行等级条中都高亮
        int level = result.getLevel();
        // setImageLevel passes the level to the image's drawable, which decides what to show for
        // it.
        ivLevel.setImageLevel(level);
        TextView[] levelNames = {tvFirstLevel, tvSecondLevel, tvThirdLevel, tvForthLevel, tvFifthLevel};
        TextView[] levelRanks = {tvFirstLevelRank, tvSecondLevelRank, tvThirdLevelRank, tvForthLevelRank, tvFifthLevelRank};
        TextView[] intoLevels = {tvSecondFirstLevel, tvSecondSecondLevel, tvSecondThirdLevel, tvSecondForthLevel, tvSecondFifthLevel};
        List<AIPracticeResultBean.LevelBean> levels = result.getLevels();
        for (int i = 0; i < levelNames.length; i++) {
            // Levels are 1-based: level 3 selects index 2 in all three rows, and 0 or any value
            // above 5 selects none.
            boolean current = (i + 1) == level;
            // If the list has fewer than five entries, the extra rows keep their layout text but
            // still get their selection state set.
            if (levels != null && i < levels.size()) {
                levelNames[i].setText(levels.get(i).getName());
                levelRanks[i].setText(levels.get(i).getRank());
                intoLevels[i].setText(levels.get(i).getName());
            }
            levelNames[i].setSelected(current);
            levelRanks[i].setSelected(current);
            intoLevels[i].setSelected(current);
        }
        // The three level areas are shown or hidden together, depending on whether the response
        // has any levels.
        boolean hasLevels = levels != null && levels.size() > 0;
        llLevel.setVisibility(hasLevels ? View.VISIBLE : View.GONE);
        llSecondIntoLevel.setVisibility(hasLevels ? View.VISIBLE : View.GONE);
        flQuestionLevel.setVisibility(hasLevels ? View.VISIBLE : View.GONE);

        // 五种难度（容易、简单、一般、困难、极难）的得分和排名
        TextView[] marks = {tvEasyMarks, tvSimpleMarks, tvNormalMarks, tvHardMarks, tvInsaneMarks};
        TextView[] markRanks = {tvEasyRank, tvSimpleRank, tvNormalRank, tvHardRank, tvInsaneRank};
        List<AIPracticeResultBean.MarkBean> markBeans = result.getMarks();
        for (int i = 0; i < marks.length; i++) {
            // Rows beyond the list show "0" with an empty rank, so every difficulty row always
            // shows a value.
            if (markBeans != null && i < markBeans.size()) {
                marks[i].setText(String.valueOf(markBeans.get(i).getScore()));
                markRanks[i].setText(markBeans.get(i).getRank());
            } else {
                marks[i].setText("0");
                markRanks[i].setText("");
            }
        }
        // The marks area is hidden when the marks list is null or empty.
        llMarks.setVisibility(markBeans != null && markBeans.size() > 0 ? View.VISIBLE : View.GONE);

        tvComment.setText(result.getComment());
        tvAuthor.setText(result.getAuthor());
        courseAdapter.upData(result.getCourses());
    }

    @Override
    public void bindListener() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar's back button only closes this page.
                finish();
            }
        });
        tvBackHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainRevisionActivity.class);
                // CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing
                // MainRevisionActivity and hands this intent to that instance instead of creating
                // a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // finish() closes this result page whether or not the flags have already removed
                // it.
                finish();
            }
        });
        tvPracticeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AIPracticeMatchActivity.class);
                Bundle bundle = new Bundle();
                // Only mid is passed on, so the new match page gets no qs_id. This page then
                // closes, so pressing back does not return to the old result.
                bundle.putString("mid", mid);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }
}
