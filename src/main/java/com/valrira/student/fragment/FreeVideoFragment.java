/*
 * Lists free items of the "video" kind from the shared API service into a vertical RecyclerView. A
 * panel is shown when nothing comes back. The adapter starts empty in initHolder and receives the
 * response list through upData in the callback of initData, and the same callback sets the panel's
 * visibility.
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
import com.valrira.student.adapter.RvFreeVideoAdapter;
import com.valrira.student.base.BaseFragment;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.FreeZoneBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FreeVideoFragment extends BaseFragment {
    @BindView(R.id.layout_no_data)
    public LinearLayout layoutNoData;
    @BindView(R.id.rv_video)
    public RecyclerView rvVideo;
    private List<FreeZoneBean>  freeZones;
    private RvFreeVideoAdapter adapter;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Not attached to the container here; the container only supplies layout params.
        return inflater.inflate(R.layout.fragment_free_video, container, false);
    }

    @Override
    public void initHolder(View v) {
        // Empty starting list, so the adapter can be attached before any data exists.
        freeZones=new ArrayList<>();
        adapter=new RvFreeVideoAdapter(getContext(),freeZones);
        rvVideo.setAdapter(adapter);
        rvVideo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        mAPIService.getFreeZone("video").enqueue(new HttpCallback<BaseResponse<List<FreeZoneBean>>>() {

            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(Call<BaseResponse<List<FreeZoneBean>>> call, BaseResponse<List<FreeZoneBean>> response) {
                // Replaces the field with the response list. A non-empty list goes to the adapter
                // and hides the panel, while null or zero items show it.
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
