/*
 * Lists the user's expired coupons and lets the top bar's right button delete them all on the
 * server. initView builds the adapter over an empty list. initData then fetches the expired
 * coupons with the session token, refreshes the adapter and joins the coupon ids into ticketIds.
 * The clear request sends those ids with the CSRF token and, on success, empties the list on
 * screen.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvUselessCouponAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.UselessCouponBean;
import com.obvimex.libhttp.token.TokenStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 已失效优惠券
 */
public class UselessCouponActivity extends BaseActivity {

    @BindView(R.id.rv_my_coupon_inactivity)
    public RecyclerView rvMyCoupon;
    @BindView(R.id.tv_my_coupon_nomore_inactivity)
    public TextView tvNomre;
    @BindView(R.id.topbar_my_coupon)
    public TopBar topBar;
    private RvUselessCouponAdapter adapter;
    /**
     * Replaced by the server's list after a successful fetch; the clear button checks it to decide
     * whether there is anything to delete.
     */
    private List<UselessCouponBean.ExpiredEntity> expiredCoupons = new ArrayList<>();
    /**
     * Comma-separated ids of the fetched expired coupons; null until a non-empty list arrives.
     */
    private String ticketIds;

    @Override
    public void initData() {


        mAPIService.getUselessCoupon(TokenStore.getTokenStore().getToken())
                .enqueue(new HttpCallback<BaseResponse<UselessCouponBean>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<UselessCouponBean>> call, BaseResponse<UselessCouponBean> response) {
                        expiredCoupons = response.getData().getExpired();
                        // An empty result leaves the adapter and ticketIds untouched.
                        if (expiredCoupons.size() != 0) {
                            adapter.upData(expiredCoupons);
                            // The single-coupon branch gives the same result as the loop; e.g. ids
                            // a, b, c join to "a,b,c", and a lone a gives "a".
                            if (response.getData().getExpired().size() == 1) {
                                ticketIds = response.getData().getExpired().get(0).getId();
                            } else {
                                for (int j = 0; j < response.getData().getExpired().size(); j++) {
                                    if (j == 0) {
                                        ticketIds = response.getData().getExpired().get(j).getId();
                                    } else {
                                        ticketIds = ticketIds + "," + response.getData().getExpired().get(j).getId();
                                    }
                                }
                            }

                        }


                    }
                });
    }

    @Override
    public void bindListener() {
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null or empty means no fetch has returned coupons, so a toast is shown instead
                // of sending a request.
                if (expiredCoupons == null || expiredCoupons.size() == 0) {
                    ToastUtil.showWrong("已经没有优惠券可以清理！");
                } else {
                    mAPIService.clearUselessCoupon(TokenStore.getTokenStore().getToken(), ticketIds,
                            TokenStore.getTokenStore().getCsrfToken())
                            .enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    // On success the same list object is cleared and passed back
                                    // to the adapter, so the screen empties and a second tap gets
                                    // the empty-list toast.
                                    expiredCoupons.clear();
                                    adapter.upData(expiredCoupons);

                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {

                                }
                            });
                }
            }
        });
    }

    @Override
    public void initView() {

        // This starting list is replaced by the server's list once initData's request succeeds.
        expiredCoupons = new ArrayList<>();

        adapter = new RvUselessCouponAdapter(mContext, (ArrayList) expiredCoupons);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvMyCoupon.setLayoutManager(layoutManager);
        rvMyCoupon.setAdapter(adapter);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_useless_coupon;
    }
}
