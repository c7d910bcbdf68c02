/*
 * Shows a list of coupons in one RecyclerView, choosing the adapter and the request from the
 * fragment arguments. initHolder reads type, inWay and orderId (and ticket_id for the package and
 * course cases), builds either an RvUseCouponAdapter or an RvMyCouponAdapter around the shared
 * couponList, and starts one asynchronous load. Each load callback replaces couponList with the
 * response data and hands it to the adapter built for that case. The package and course cases fill
 * one of the adapter's two lists, while the other cases pass it a one-element list holding a
 * coupon bean.
 */
package com.valrira.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvMyCouponAdapter;
import com.valrira.student.adapter.RvUseCouponAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyCouponBean;
import com.obvimex.libhttp.model.UseCouponCourseBean;
import com.obvimex.libhttp.model.UseCouponPackageBean;
import com.obvimex.libhttp.token.TokenStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCouponFragment extends BaseFragment {

    @BindView(R.id.rv_my_coupon)
    public RecyclerView rvMyCoupon;
    private RvMyCouponAdapter myCouponAdapter;
    /**
     * Raw list shared by every case: it starts empty and is given to whichever adapter is built.
     * Each callback then points the field at a new list, so the adapter only sees the new data
     * through upData.
     */
    private List couponList = new ArrayList();
    /**
     * Selects the branch in initHolder: package, course, exchangeCoupon or coupon. Any other value
     * leaves the list with no layout manager or adapter.
     */
    private String type;
    /**
     * 0 loads the user's usable coupons; any other value loads the coupons for orderId.
     */
    private int inWay;
    private String orderId;
    /**
     * Read only in the package and course cases and sent with their coupon requests.
     */
    private String ticketId;
    private RvUseCouponAdapter useCouponAdapter;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_my_coupon, parent, false);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initHolder(View indexView) {
        // Arguments must be set and must carry a non-null type, because switching on a null String
        // throws NullPointerException.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        inWay = bundle.getInt("inWay");
        orderId = bundle.getString("orderId");
        LinearLayoutManager linearLayoutManager = null;
        switch (type) {
            case "package"://点击课程套餐进来
                // Course coupons go in the adapter's first list and package coupons in its second,
                // matching the upData argument order in loadUseCourseCoupons and
                // loadUsePackageCoupons.
                useCouponAdapter = new RvUseCouponAdapter(mContext, null, couponList);
                linearLayoutManager =
                        new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(linearLayoutManager);
                rvMyCoupon.setAdapter(useCouponAdapter);
                ticketId = bundle.getString("ticket_id");
                loadUsePackageCoupons();
                break;
            case "course"://点击单课进来的
                useCouponAdapter = new RvUseCouponAdapter(mContext, couponList, null);
                linearLayoutManager =
                        new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(linearLayoutManager);
                rvMyCoupon.setAdapter(useCouponAdapter);
                ticketId = bundle.getString("ticket_id");
                loadUseCourseCoupons();
                break;
            case "exchangeCoupon":
                linearLayoutManager =
                        new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(linearLayoutManager);
                // With inWay 0 every usable coupon is loaded with no order. Otherwise the order's
                // coupons are loaded, and passing "package" keeps only usable convert coupons.
                if (inWay == 0) {
                    myCouponAdapter = new RvMyCouponAdapter(mContext, couponList, inWay, RvMyCouponAdapter.TYPE_CONVERT, "-1");
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadUsableCoupons();
                } else {
                    myCouponAdapter = new RvMyCouponAdapter(mContext, couponList, inWay, RvMyCouponAdapter.TYPE_CONVERT, orderId);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadOrderCoupons(orderId, "package");
                }

                break;
            case "coupon":
                linearLayoutManager =
                        new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(linearLayoutManager);
                // Same split as exchangeCoupon but with TYPE_REDUCTION for the adapter. "course" makes the
                // order request keep reduction coupons, and both branches hand the adapter "-1".
                if (inWay == 0) {
                    myCouponAdapter = new RvMyCouponAdapter(mContext, couponList, inWay, RvMyCouponAdapter.TYPE_REDUCTION, "-1");
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadUsableCoupons();
                } else {
                    myCouponAdapter = new RvMyCouponAdapter(mContext, couponList, inWay, RvMyCouponAdapter.TYPE_REDUCTION, "-1");
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadOrderCoupons(orderId, "course");
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void initData() {

    }

    /**
     * Requests all usable coupons for the stored token, with no order id, and shows them without
     * filtering.
     */
    private void loadUsableCoupons() {

        mAPIService.getUsableCouponData(TokenStore.getTokenStore().getToken()).enqueue(new HttpCallback<BaseResponse<MyCouponBean>>(){
            @Override
            public void onSuccess(Call<BaseResponse<MyCouponBean>> call, BaseResponse<MyCouponBean> resp) {
                // The single response bean is wrapped in a one-element list because
                // RvMyCouponAdapter.upData takes a list. A null bean leaves the current list in
                // place and shows a no-coupons toast.
                MyCouponBean couponBean = resp.getData();
                if (couponBean != null) {
                    List list = new ArrayList();
                    list.add(couponBean);
                    couponList = list;
                    myCouponAdapter.upData(couponList);
                } else {
                    ToastUtil.showWrong("暂无优惠券！");
                }
            }

            @Override
            public void onError(int i, String msg) {

            }
        });
    }


    /**
     * 获取购买单课时可用的优惠券
     */
    private void loadUseCourseCoupons() {
        mAPIService.getUseCouponCouese(TokenStore.getTokenStore().getToken(), 4, ticketId).enqueue(new HttpCallback<BaseResponse<List<UseCouponCourseBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<UseCouponCourseBean>>> call, BaseResponse<List<UseCouponCourseBean>> resp) {
                // The response list replaces couponList as it is, and the package slot is passed
                // as null.
                couponList = resp.getData();
                useCouponAdapter.upData(couponList, null);
            }

            @Override
            public void onError(int i, String msg) {
                ToastUtil.showWrong("出现异常，请重试！");
            }
        });
    }

    /**
     * 获取购买套餐时可用的优惠券
     */
    private void loadUsePackageCoupons() {
        // Unlike the course request, this one sends no token.
        mAPIService.getUseCouponPackage(4, ticketId).enqueue(new HttpCallback<BaseResponse<List<UseCouponPackageBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<UseCouponPackageBean>>> call, BaseResponse<List<UseCouponPackageBean>> resp) {
                couponList = resp.getData();
                useCouponAdapter.upData(null, couponList);
            }

            @Override
            public void onError(int i, String msg) {
                ToastUtil.showWrong("出现异常，请重试！");
            }
        });
    }


    /**
     * Fetches one order's coupons and keeps only one kind: "course" keeps reduction coupons and
     * any other couponType keeps convert coupons, in each case only entries whose usable is 1.
     * Example: reduction usable values 1, 0, 1 with "course" give a two-item reduction list and an
     * empty convert list.
     */
    private void loadOrderCoupons(String orderId, final String couponType) {

        mAPIService.getUsableCouponData(TokenStore.getTokenStore().getToken(), orderId).enqueue(new HttpCallback<BaseResponse<MyCouponBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCouponBean>> call, BaseResponse<MyCouponBean> resp) {
                MyCouponBean couponBean = resp.getData();
                if (couponBean != null) {
                    List list = new ArrayList();

                    List<MyCouponBean.ConvertEntity> convertEntityList = new ArrayList<>();
                    List<MyCouponBean.ReductionEntity> reductionEntityList = new ArrayList<MyCouponBean.ReductionEntity>();


                    if (couponType.equals("course")) {
                        for (MyCouponBean.ReductionEntity reductionEntity : couponBean.getReduction()) {
                            if (reductionEntity.getUsable() == 1) {
                                reductionEntityList.add(reductionEntity);
                            }
                        }
                    } else {
                        for (MyCouponBean.ConvertEntity convertEntity : couponBean.getConvert()) {
                            if (convertEntity.getUsable() == 1) {
                                convertEntityList.add(convertEntity);
                            }
                        }
                    }


                    // A new bean is built with both lists set, one of them empty, so the adapter
                    // never receives the filtered-out entries or the other kind.
                    MyCouponBean bean = new MyCouponBean();
                    bean.setConvert(convertEntityList);
                    bean.setReduction(reductionEntityList);
                    list.add(bean);
                    couponList = list;
                    myCouponAdapter.upData(couponList);
                } else {
                    ToastUtil.showWrong("暂无优惠券！");
                }
            }

            @Override
            public void onError(int i, String msg) {

            }
        });
    }
}
