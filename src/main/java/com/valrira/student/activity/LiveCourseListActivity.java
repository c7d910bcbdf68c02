/*
 * Shows a list of live courses fetched from the API and opens LiveCourseCenterActivity for the
 * tapped entry, passing that entry's cid. The adapter and courseList start empty in initData.
 * loadCourseList refills them on every onResume, and the click handler reads from the same
 * courseList.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.LiveCourseListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LiveCourseListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * @Function: 直播列表
 */
public class LiveCourseListActivity extends BaseActivity {

    @BindView(R.id.lv_course)
    public ListView lvCourse;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.rl_topbar)
    public RelativeLayout rlTopbar;
    private LiveCourseListAdapter adapter;
    private List<LiveCourseListBean> courseList;

    @Override
    public int getLayoutId() {
        // The status bar is made transparent while the layout id is requested, which is why
        // initView later pushes the top bar down.
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        return R.layout.activity_live_course_list;
    }

    @Override
    public void initData() {
        // Starts with an empty list so the ListView has a working adapter before the first
        // response arrives.
        courseList = new ArrayList<>();
        adapter = new LiveCourseListAdapter(mContext, courseList);
        lvCourse.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, including the first, so the list is refreshed after returning
        // from a course page.
        loadCourseList();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        // On KITKAT and above, the top bar's top margin is set to the status bar height so it sits
        // below the transparent status bar rather than under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtils.getStatusHeight(mContext);
            ((ViewGroup.MarginLayoutParams) rlTopbar.getLayoutParams()).topMargin = statusHeight;
        }
    }

    @Override
    public void bindListener() {
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LiveCourseListActivity.this, LiveCourseCenterActivity.class);
                // The position indexes courseList, which onSuccess replaces with the list handed
                // to the adapter, so the tapped row and the cid match. The "cid" key must match
                // whatever LiveCourseCenterActivity reads.
                intent.putExtra("cid", courseList.get(position).getCid());
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadCourseList() {
        // The "chapter" argument is passed to the API call unchanged.
        mAPIService.getLiveCourseListData("chapter").enqueue(new HttpCallback<BaseResponse<List<LiveCourseListBean>>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // On failure only a toast is shown; courseList and the adapter keep their previous
                // contents.
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<List<LiveCourseListBean>>> call, BaseResponse<List<LiveCourseListBean>> response) {
                // Replaces the field with the response list rather than copying into the old one,
                // and hands that same list to the adapter.
                courseList = response.getData();
                adapter.upData(courseList);
            }
        });
    }
}
