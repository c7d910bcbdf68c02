/*
 * Lists the packages for one subject. initHolder builds the adapter over an empty list, and
 * initData reads the subjectId argument and requests that subject's packages. A non-empty result
 * fills the adapter and hides the no-data layout; a null or empty result shows that layout
 * instead. A failed request changes nothing on screen, and no loading window is used.
 */
package com.valrira.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvPackagesAdapter;
import com.valrira.student.base.BaseFragment;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PackagesBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PackageFragment extends BaseFragment {
    @BindView(R.id.rv_packages)
    public RecyclerView rvPackages;
    private RvPackagesAdapter adapter;
    /**
     * Starts as the empty list handed to the adapter; each successful response replaces it with
     * the server's list.
     */
    private List<PackagesBean.DataBean> packages;

    @BindView(R.id.layout_no_data)
    public LinearLayout layoutNoData;
    /**
     * Stores the subject id in the arguments bundle, which initData reads back on every load.
     */
    public static PackageFragment getInstance(String subjectId){
        PackageFragment fragment = new PackageFragment();
        Bundle bundle=new Bundle();
        bundle.putString("subjectId",subjectId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_package,container,false);
    }

    @Override
    public void initData() {
        String subjectId=getArguments().getString("subjectId");
        mAPIService.getPackages(subjectId).enqueue(new HttpCallback<BaseResponse<PackagesBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PackagesBean>> call, BaseResponse<PackagesBean> response) {
                // The response holds a wrapper object whose own data field is the package list,
                // hence the two getData calls.
                packages = response.getData().getData();
                if (packages != null && packages.size() > 0) {
                    adapter.upData(packages);
                    layoutNoData.setVisibility(View.GONE);
                }else {
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
            }
        });
    }

    @Override
    public void initHolder(View view) {
        packages = new ArrayList<>();
        adapter = new RvPackagesAdapter(getContext(), packages);
        rvPackages.setAdapter(adapter);
        rvPackages.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
    }

    @Override
    public void bindListener() {

    }

}
