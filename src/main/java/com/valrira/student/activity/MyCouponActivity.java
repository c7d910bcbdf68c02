/*
 * Shows the user's coupons as two swipeable tabs, plain coupons and exchange coupons, each a
 * MyCouponFragment configured through its arguments. The launching Intent's "type" extra decides
 * how the fragments are set up: "dialog" and "order" build the same two tabs and differ only in
 * the inWay flag and whether "orderId" is passed on. The pager and tab strip are wired only in
 * those two cases. The top bar's right text opens a separate screen, UselessCouponActivity.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.BaseFmPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.MyCouponFragment;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity {
    @BindView(R.id.topbar_my_coupon)
    public TopBar topBar;
    @BindView(R.id.tl_my_coupon)
    public TabLayout tlMyCoupon;
    @BindView(R.id.vp_my_coupon)
    public ViewPager vpMyCoupon;
    /**
     * Both tabs use the same fragment class; only the "type" argument ("coupon" or
     * "exchangeCoupon") tells them apart.
     */
    private MyCouponFragment couponFragment, exchangeFragment;
    /**
     * Insertion order is tab order, so it must match the title order in R.array.arr_my_coupon.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String type;
    private String orderId;

    @Override
    public void bindListener() {
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UselessCouponActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the status bar colour as a side effect; BaseActivity asks for the layout id during
     * setup, which is when this runs.
     */
    @Override
    public int getLayoutId() {
        //设置状态栏为白色背景
        StatusBarCompat.setStatusBarColor(this, 0xffffffff);
        return R.layout.activity_mycoupon;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Extras may be absent, leaving type and orderId null.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            orderId = intent.getStringExtra("orderId");
        }
        // A null type is mapped to "" because switching on a null String throws
        // NullPointerException. Any other unknown value reaches default and leaves the pager with
        // no adapter.
        switch (type == null ? "" : type) {
            // Entry from a dialog: inWay 0 and no orderId.
            case "dialog":
                couponFragment = new MyCouponFragment();
                exchangeFragment = new MyCouponFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "coupon");
                bundle.putInt("inWay", 0);
                couponFragment.setArguments(bundle);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("inWay", 0);
                bundle1.putString("type", "exchangeCoupon");
                exchangeFragment.setArguments(bundle1);
                fragments.add(couponFragment);
                fragments.add(exchangeFragment);
                // The adapter pairs fragments with titles by index, so "coupon" gets the first
                // title of arr_my_coupon and "exchangeCoupon" the second.
                vpMyCoupon.setAdapter(new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.arr_my_coupon)));
                tlMyCoupon.setIndicatorAutoFitText(true);
                // Called after the adapter is set so the tab strip can read the pages and their
                // titles.
                tlMyCoupon.setupWithViewPager(vpMyCoupon);
                break;
            // Entry from an order: inWay 1, and both fragments receive the orderId, which may be
            // null if the extra was missing.
            case "order":
                couponFragment = new MyCouponFragment();
                exchangeFragment = new MyCouponFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "coupon");
                bundle2.putInt("inWay", 1);
                bundle2.putString("orderId", orderId);
                couponFragment.setArguments(bundle2);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("inWay", 1);
                bundle3.putString("orderId", orderId);
                bundle3.putString("type", "exchangeCoupon");
                exchangeFragment.setArguments(bundle3);
                fragments.add(couponFragment);
                fragments.add(exchangeFragment);
                vpMyCoupon.setAdapter(new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.arr_my_coupon)));
                tlMyCoupon.setIndicatorAutoFitText(true);
                tlMyCoupon.setupWithViewPager(vpMyCoupon);
                break;
            default:
                break;
        }

    }
}
