/*
 * Lists the question-bank subjects in a grid and opens QuestionBankSActivity for the one tapped.
 * initView builds the adapter over the subjects list, and initData fetches subjects from the API
 * and appends them to that same list before notifying the adapter. The click handler reads from
 * the list by grid position. The top bar's right button opens the bank with subject -1 instead of
 * a subject id.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.GridViewQuesNumAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyQuestionSubjectData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class QuestionStoreActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.gv_course_type)
    public GridView gvCourseType;

    /**
     * Shared with gridAdapter by reference, so it is changed in place, as onSuccess does, rather
     * than replaced.
     */
    public List<MyQuestionSubjectData> subjects = new ArrayList<>();
    public GridViewQuesNumAdapter gridAdapter;


    @Override
    public void bindListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, QuestionBankSActivity.class);
                i.putExtra("subject", -1);
                startActivity(i);  //  启动习题库
            }
        });

        gvCourseType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid position indexes this list directly, which holds because the adapter is
                // built on the same list.
                int lessonId = subjects.get(position).getId();
                Intent intent = new Intent(mContext, QuestionBankSActivity.class);
                intent.putExtra("subject", lessonId);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, -1);
        return R.layout.activity_my_question_store;
    }

    @Override
    public void initData() {
        //  获取题库科目列表
        mAPIService.getQuestionSubejects()
                .enqueue(new HttpCallback<BaseResponse<List<MyQuestionSubjectData>>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<List<MyQuestionSubjectData>>> call, BaseResponse<List<MyQuestionSubjectData>> response) {
                        // Appends rather than replaces, so each successful call adds its subjects
                        // after any already shown; it relies on gridAdapter having been set in
                        // initView.
                        subjects.addAll(response.getData());
                        gridAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void initView() {
        gridAdapter = new GridViewQuesNumAdapter(mContext, subjects);
        gvCourseType.setAdapter(gridAdapter);

    }
}
