/*
 * Shows discounted chapter offers from getSpecials("chapter") in a vertical list, and a no-data
 * layout when none come back. initHolder sets up the list on an empty backing list, and initData
 * requests the offers and hands them to the adapter.
 */
package com.valrira.student.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvDiscountCourseAdapter;
import com.valrira.student.base.BaseFragment;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SpecialBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DiscountCourseFragment extends BaseFragment {
    @BindView(R.id.rv_course)
    public RecyclerView rvCourse;
    @BindView(R.id.layout_no_data)
    public LinearLayout layoutNoData;

    private List<SpecialBean> specials;
    private RvDiscountCourseAdapter adapter;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_discount_course, container, false);
    }

    @Override
    public void initHolder(View rootView) {
        // The adapter starts on an empty list; results reach it through upData.
        specials = new ArrayList<>();
        adapter = new RvDiscountCourseAdapter(getContext(), specials);
        rvCourse.setAdapter(adapter);
        rvCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // The request runs on every initData call, with no visibility or loaded check.
        mAPIService.getSpecials("chapter")
                .enqueue(new HttpCallback<BaseResponse<List<SpecialBean>>>() {
                    // Errors leave both the list and the no-data view as they were.
                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<List<SpecialBean>>> call, BaseResponse<List<SpecialBean>> response) {
                        specials = response.getData();
                        // A null or empty response shows layoutNoData and leaves the adapter's
                        // previous items unchanged.
                        if (specials != null && specials.size() > 0) {
                            adapter.upData(specials);
                            layoutNoData.setVisibility(View.GONE);
                        } else {
                            layoutNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void bindListener() {

    }
}
