/*
 * Lists the user's synchronised courses and returns the version, grade and subject ids of the
 * tapped course to the calling screen. initView creates the list, its adapter and a vertical
 * layout manager. initData requests the courses, and the success callback replaces courseList and
 * gives it to the adapter, so the adapter must exist before the response arrives. A tap packs the
 * ids into a result intent, sets the result code from ConstantData and finishes. The go-find
 * button finishes without setting a result.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvMySynCourseAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.OnRecylerViewItemClickListener;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MySynCourseBean;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MySynCourseActivity extends BaseActivity {
    @BindView(R.id.rv_syn_course)
    public RecyclerView rvSynCourse;
    @BindView(R.id.tv_go_find)
    public TextView tvGoFind;
    @BindView(R.id.ll_no_course_cover)
    public LinearLayout llNoCourseCover;
    private List<MySynCourseBean> courseList;
    private RvMySynCourseAdapter adapter;

    @Override
    public void bindListener() {
        rvSynCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvSynCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // courseList is the same list last passed to adapter.upData, so the holder's
                // adapter position indexes it directly.
                MySynCourseBean bean = courseList.get(vh.getAdapterPosition());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("version_id", bean.getVersion_id());
                bundle.putInt("grade_id", bean.getGrade_id());
                bundle.putInt("subject_id", bean.getSubject_id());
                intent.putExtras(bundle);
                // The caller reads the three ints under the keys version_id, grade_id and
                // subject_id when it sees this result code.
                setResult(ConstantData.TO_MY_SYN_COURSE_RESULT_CODE, intent);
                finish();
            }
        });
        tvGoFind.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No setResult call is made here, so the caller receives Android's default
                        // RESULT_CANCELED with no data.
                        finish();
                    }
                }
        );
    }

    @Override
    public void initData() {
        mAPIService.getMySynCourse().enqueue(new HttpCallback<BaseResponse<List<MySynCourseBean>>>() {
            @Override
            public void onError(int code, String errorMsg) {
                llNoCourseCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Call<BaseResponse<List<MySynCourseBean>>> call, BaseResponse<List<MySynCourseBean>> body) {
                courseList = body.getData();
                // A null or empty response shows the no-course cover and leaves the adapter
                // unchanged.
                if (courseList != null && courseList.size() != 0) {
                    adapter.upData(courseList);
                } else {
                    llNoCourseCover.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initView() {
        courseList = new ArrayList<>();
        adapter = new RvMySynCourseAdapter(mContext, courseList);
        rvSynCourse.setAdapter(adapter);
        // A vertical, non-reversed LinearLayoutManager makes the RecyclerView a simple
        // top-to-bottom list.
        rvSynCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_syn_course;
    }
}
