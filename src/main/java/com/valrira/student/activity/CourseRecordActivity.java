/*
 * Shows the user's course records in a vertical RecyclerView. initView builds an empty adapter and
 * initData requests the records through the API service, passing the returned list to the adapter.
 * The success callback uses recordAdapter, so initView has to have run before the response
 * arrives.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.MyRVCourseRecordAdapter;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CourseRecordBean;

import java.util.List;

import retrofit2.Call;

public class CourseRecordActivity extends BaseActivity {

    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.rv_courserecord)
    public RecyclerView rvCourserecord;

    private MyRVCourseRecordAdapter recordAdapter;

    @Override
    public void bindListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        // Requests the records with the argument 1. Errors are ignored, so on failure the list
        // just stays empty.
        mAPIService.getCourseRecord(1)
                .enqueue(new HttpCallback<BaseResponse<List<CourseRecordBean.DataBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<CourseRecordBean.DataBean>>> call, BaseResponse<List<CourseRecordBean.DataBean>> body) {
                        List<CourseRecordBean.DataBean> dataBeans = body.getData();
                        // Hands the whole returned list to the adapter, which it uses for its
                        // rows.
                        recordAdapter.updata(dataBeans);
                        dataBeans.toString();

                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                    }
                });
    }

    @Override
    public void initView() {
        iconBack.setTypeface(iconfont);
        tvTitle.setText(R.string.course_record_title);

        // Starts empty and is filled only through updata when the request succeeds.
        recordAdapter = new MyRVCourseRecordAdapter(mContext);

        rvCourserecord.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvCourserecord.setItemAnimator(new DefaultItemAnimator());
        rvCourserecord.setAdapter(recordAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_record;
    }
}
