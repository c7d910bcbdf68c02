/*
 * Lists topic course packages for the school level stored in preferences. Tapping a package opens
 * its detail screen, passing the package id as the "id" extra. initView builds the adapter over
 * the packages list. The response replaces both that list and the adapter data, and clicks read
 * the package at the tapped position from the list.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RecycleTopicCoursesAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PagckageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TopicCoursesActivity extends BaseActivity {
    @BindView(R.id.rv_topic_courses)
    public RecyclerView rvTopicCourses;
    private List<PagckageBean> packages = new ArrayList<>();
    private RecycleTopicCoursesAdapter courseAdapter;
    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_topic_courses;
    }

    @Override
    public void initData() {
        // Reads the level from the "token" preferences, with 0 when it was never saved.
        int school_level = getSharedPreferences("token", MODE_PRIVATE).getInt("school_level",0);
        mAPIService.getTopicCourses(school_level).enqueue(new HttpCallback<BaseResponse<List<PagckageBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<PagckageBean>>> call, BaseResponse<List<PagckageBean>> response) {
                List<PagckageBean> beans = response.getData();
                // Replaced together with the adapter data, so the click handler indexes the list
                // that is shown.
                packages = beans;
                courseAdapter.upData(beans);
            }

            // On failure the list stays empty.
            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    @Override
    public void initView() {
        //install
        courseAdapter = new RecycleTopicCoursesAdapter(mContext,packages);
        rvTopicCourses.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        rvTopicCourses.setAdapter(courseAdapter);
    }

    @Override
    public void bindListener() {
        rvTopicCourses.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvTopicCourses) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getAdapterPosition();
                // The adapter position indexes the list the response installed.
                PagckageBean bean = packages.get(pos);
                Intent intent = new Intent(mContext, TopicCourseDetailActivity.class);
                intent.putExtra("id",bean.getId());
                startActivity(intent);
            }
        });
    }
}
