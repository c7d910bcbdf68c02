/*
 * Lists free items of the "chapter" kind from the shared API service and shows a no-data panel
 * when the response holds none. initHolder attaches an adapter over an empty list. The callback
 * from initData passes the received list to the adapter through upData and toggles the panel.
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
import com.valrira.student.adapter.RvFreeCourseAdapter;
import com.valrira.student.base.BaseFragment;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.FreeZoneBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FreeCourseFragment extends BaseFragment {
    @BindView(R.id.layout_no_data)
    public LinearLayout layoutNoData;
    @BindView(R.id.rv_course)
    public RecyclerView rvCourse;
    private List<FreeZoneBean>  freeZones;
    private RvFreeCourseAdapter adapter;
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // machinery adds the view itself.
        return inflater.inflate(R.layout.fragment_free_course, container, false);
    }

    @Override
    public void initHolder(View v) {
        // An empty list gives the adapter something to show before the response arrives.
        freeZones=new ArrayList<>();
        adapter=new RvFreeCourseAdapter(getContext(),freeZones);
        rvCourse.setAdapter(adapter);
        rvCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        mAPIService.getFreeZone("chapter").enqueue(new HttpCallback<BaseResponse<List<FreeZoneBean>>>() {

            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(Call<BaseResponse<List<FreeZoneBean>>> call, BaseResponse<List<FreeZoneBean>> response) {
                // The field is replaced by the response list. For example, three items go to
                // upData and hide the panel, while an empty or null list shows it.
                freeZones =response.getData();
                if (freeZones != null && freeZones.size() > 0) {
                    adapter.upData(freeZones);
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
