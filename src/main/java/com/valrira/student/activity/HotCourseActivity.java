/*
 * Lists hot courses in a vertical RecyclerView. initView creates an empty list and adapter, and
 * initData asks the API for hot chapters. A successful reply with courses goes to the adapter and
 * hides the no-data layout; a null or empty reply shows that layout instead. Tapping the back
 * image finishes the activity through its click binding.
 */
package com.valrira.student.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.adapter.RvHotCourseAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CourseBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HotCourseActivity extends BaseActivity {

  @BindView(R.id.rv_courses)
  public RecyclerView rvCourses;


  private List<CourseBean> courses;
  private RvHotCourseAdapter adapter;
  @BindView(R.id.layout_no_data)
  public LinearLayout layoutNoData;

  @Override
  public void bindListener() {

  }

  @Override
  public int getLayoutId() {
    // Sets the status bar to white as a side effect of supplying the layout id.
    StatusBarCompat.setStatusBarColor(this, Color.WHITE);
    return R.layout.activity_hot_course;
  }

  @Override
  public void initData() {
    mAPIService.getHotChapters().enqueue(new HttpCallback<BaseResponse<List<CourseBean>>>() {

      @Override
      public void onError(int code, String errorMsg) {

      }

      @Override
      public void onSuccess(Call<BaseResponse<List<CourseBean>>> call, BaseResponse<List<CourseBean>> response) {
        // From here the field refers to the server's list instead of the empty one made in
        // initView.
        courses = response.getData();
        if (courses != null && courses.size() > 0) {
          // The no-data layout is hidden only when at least one course arrived.
          adapter.upData(courses);
          layoutNoData.setVisibility(View.GONE);
        } else {
          layoutNoData.setVisibility(View.VISIBLE);
        }

      }
    });
  }

  @Override
  public void initView() {

    // Starts empty so the adapter has a list to show before the reply arrives.
    courses = new ArrayList<>();
    adapter = new RvHotCourseAdapter(mContext, courses);
    rvCourses.setAdapter(adapter);
    rvCourses.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

  }

  /**
   * Called by the view binding when img_back is clicked.
   */
  @OnClick(R.id.img_back)
  public void back() {
    finish();
  }
}
