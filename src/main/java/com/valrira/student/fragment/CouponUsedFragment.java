/*
 * Loads coupons from getValidCoupon(3) into a pull-to-refresh RecyclerView, switches between the
 * list and an empty placeholder, and hides a loading overlay once a response arrives. Setup in
 * onCreateView builds the list, binds the views and adapter, then issues the first request. Header
 * pulls repeat the request with the refresh flag set. The list object is shared with the adapter,
 * so responses replace its contents rather than the list itself.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewCouponUnvalidAdapter;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CouponValidBean;
import com.obvimex.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CouponUsedFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    private RecyclerView recyclerView;
    private RecyclerViewCouponUnvalidAdapter adapter;
    private List<CouponValidBean.UserTicket> coupons;
    private FrameLayout blankLayout;
    private PullToRefreshView refreshView;
    private FrameLayout loadingLayout;


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_coupon_expired,container,false);
        // Creates coupons before initViews hands it to the adapter; the reverse order would pass
        // null.
        initData();
        initViews(view);
        // Starts with isRefresh false, because no header refresh is in progress yet.
        loadCoupons(false);
        return view;
    }
    /**
     * The flag is final so the anonymous callback can capture it; true means a header pull is
     * waiting to be ended.
     */
    private void loadCoupons(final boolean isRefresh){
        SharedPreferences sp=getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token=sp.getString("token",null);
        RetrofitClient.getAPIService().getValidCoupon(3).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            // Failure hides the loading overlay and ends a header refresh. Rows and placeholder
            // stay as the last successful load set them.
            @Override
            public void onError(int code, String errorMsg) {
                if (isRefresh){
                    refreshView.onHeaderRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> body) {
                // Clearing in place keeps the adapter's reference valid; a freshly assigned list
                // would not be seen by the adapter.
                coupons.removeAll(coupons);
                // Example: 5 tickets hide the placeholder and give 5 rows, while an empty tickets
                // list shows the placeholder with no rows.
                if (body.getData().getUser_tickets().size()>0){
                    coupons.addAll(body.getData().getUser_tickets());
                    blankLayout.setVisibility(View.GONE);
                }else {
                    blankLayout.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                if (isRefresh){
                    // The refresh header is ended one second (1000 ms) after the data update
                    // rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onHeaderRefreshComplete();
                        }
                    },1000);
                }
                // The overlay is hidden after any response, and nothing here shows it again, so
                // later reloads show progress only through the pull header.
                loadingLayout.setVisibility(View.GONE);
            }
        });

    }

    private void initViews(View view) {
        loadingLayout=view.findViewById(R.id.layout_loading);
        blankLayout=view.findViewById(R.id.layout_blank);
        LoadingView loadingView=view.findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(DensityUtil.dip2px(getActivity(),15));
        loadingView.setMaxRadius(DensityUtil.dip2px(getActivity(),7));
        loadingView.setMinRadius(DensityUtil.dip2px(getActivity(),3));

        refreshView=view.findViewById(R.id.mPullToRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        // Load-more pulling is disabled, which leaves the header pull as the only gesture that
        // reloads.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        recyclerView=view.findViewById(R.id.recyclerview_cpupon);
        // This is the list instance that loadCoupons refills later.
        adapter=new RecyclerViewCouponUnvalidAdapter(getActivity(),coupons,"used");
        recyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initData() {
        coupons=new ArrayList<>();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull reloads with the flag set, so both callbacks end the header refresh.
        loadCoupons(true);
    }

    @Override
    public void onPullhalf() {

    }

    @Override
    public void onPull() {

    }
}
