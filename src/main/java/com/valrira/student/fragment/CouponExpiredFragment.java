/*
 * Fetches the coupon list from getValidCoupon(2) and shows it in a pull-to-refresh RecyclerView,
 * with a loading overlay and an empty-state placeholder. onCreateView creates the backing list,
 * wires the views, then starts the first load. A header pull starts another load through
 * onHeaderRefresh. The fragment owns the coupons list and hands that same instance to the adapter,
 * so each successful response rewrites it in place and then notifies the adapter. Every response,
 * success or error, hides the loading overlay.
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
import com.valrira.student.util.CjktConstants;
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

public class CouponExpiredFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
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
        // Must run before initViews, because the adapter is built with the coupons list; swapping
        // these calls would give it null.
        initData();
        initViews(view);
        // The first load passes false, so neither callback tries to end a header refresh that
        // never started.
        loadCoupons(false);
        return view;
    }
    /**
     * isRefresh is true only for loads started by a header pull, and it decides whether the
     * callbacks end the refresh animation.
     */
    private void loadCoupons(final boolean isRefresh){
        SharedPreferences sp=getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token=sp.getString("token",null);
        String url=CjktConstants.MAIN_ADDRESS+"ticket?type=2&token="+token;
        RetrofitClient.getAPIService().getValidCoupon(2).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            // On failure the loading overlay is hidden and any header refresh is ended. The list
            // and placeholder keep whatever the last successful load left.
            @Override
            public void onError(int code, String errorMsg) {
               if (isRefresh){
                   refreshView.onHeaderRefreshComplete();
               }
               loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> body) {
                // Empties the list in place instead of assigning a new one, because the adapter
                // keeps a reference to this exact instance.
                coupons.removeAll(coupons);
                // A response with 3 tickets yields 3 rows and hides the placeholder; a response
                // with 0 tickets leaves the list empty and shows the placeholder.
                if (body.getData().getUser_tickets().size()>0){
                    coupons.addAll(body.getData().getUser_tickets());
                    blankLayout.setVisibility(View.GONE);
                }else {
                    blankLayout.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                if (isRefresh){
                    // Ending the header refresh is delayed by 1000 ms, so the header stays up for
                    // a second after the new rows are drawn.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onHeaderRefreshComplete();
                        }
                    },1000);
                }
                loadingLayout.setVisibility(View.GONE);

            }
        });

    }

    private void initViews(View view) {
        loadingLayout=view.findViewById(R.id.layout_loading);
        blankLayout=view.findViewById(R.id.layout_blank);
        LoadingView loadingView=view.findViewById(R.id.loadingview);
        // Animation settings for the loading overlay; sizes are given in dp and converted by
        // dip2px so they scale with screen density.
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(DensityUtil.dip2px(getActivity(),15));
        loadingView.setMaxRadius(DensityUtil.dip2px(getActivity(),7));
        loadingView.setMinRadius(DensityUtil.dip2px(getActivity(),3));

        refreshView=view.findViewById(R.id.mPullToRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        // Only the header pull is used; pulling to load more is turned off.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        recyclerView=view.findViewById(R.id.recyclerview_cpupon);
        adapter=new RecyclerViewCouponUnvalidAdapter(getActivity(),coupons,"expired");
        recyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Stops the RecyclerView from dispatching nested-scroll events to an enclosing
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initData() {
        coupons=new ArrayList<>();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadCoupons(true);
    }

    /**
     * The half-pull and full-pull callbacks are required by the implemented interfaces and do
     * nothing here.
     */
    @Override
    public void onPullhalf() {

    }

    @Override
    public void onPull() {

    }
}
