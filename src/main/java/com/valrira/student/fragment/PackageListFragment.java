/*
 * Shows the general package list in a single shared fragment instance. initHolder creates the
 * adapter over the current packages field. initData shows a loading window, fetches the list, and
 * then either replaces the adapter's rows or shows the server's error message, closing the window
 * in both cases.
 */
package com.valrira.student.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvPackagelistAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PagckageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PackageListFragment extends BaseFragment {
    @BindView(R.id.rv_package_list)
    public RecyclerView rvPackageList;
    private RvPackagelistAdapter adapter;
    public List<PagckageBean> packages = new ArrayList<>();
    /**
     * Held statically and created only on the first getInstance call, so every later call returns
     * the same fragment with its packages field intact.
     */
    private static PackageListFragment instance = null;
    public static PackageListFragment getInstance(){
        if (instance == null){
            instance = new PackageListFragment();
        }
        return instance;
    }
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_package_list,null);
    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        mAPIService.getPackageListData().enqueue(new HttpCallback<BaseResponse<List<PagckageBean>>>() {
            @Override
            public void onError(int errCode, String errorMsg) {
                ToastUtil.showFail(errorMsg);
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<List<PagckageBean>>> call, BaseResponse<List<PagckageBean>> response) {
                // The field is replaced by the response list before it is passed to upData, so a
                // later initHolder builds its adapter over the last loaded data.
                packages = response.getData();
                adapter.upData(packages);
                hideLoadWindow();
            }
        });
    }

    @Override
    public void initHolder(View view) {
        adapter = new RvPackagelistAdapter(mContext,packages);
        rvPackageList.setAdapter(adapter);
        rvPackageList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    public void bindListener() {

    }


}
