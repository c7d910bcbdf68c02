/*
 * Shows the user's coupons in two swipeable tabs, each a MyCouponFragment: the first with type
 * "course", the second with type "package". An optional ticket_id from the intent is copied into
 * the arguments of both fragments. The pager takes its titles from the arr_use_coupon array in
 * fragment order, and the tab layout is bound to the pager only after the adapter is set.
 */
package com.valrira.student.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.BaseFmPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.MyCouponFragment;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.sub.auxilliary.LogUtil;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class UseCouponActivity extends BaseActivity {
    @BindView(R.id.itv_back)
    public IconTextView itvBack;
    @BindView(R.id.vp_use_coupon)
    public ViewPager vpUseCoupon;
    @BindView(R.id.tl_use_coupon)
    public TabLayout tlUseCoupon;
    private List<Fragment> fragments = new ArrayList<>();
    private MyCouponFragment courseCouponFragment;
    private MyCouponFragment packageCouponFragment;

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        itvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Sets the blue status bar color as a side effect before the layout id is returned.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.bg_blue));
        return R.layout.activity_use_coupon;
    }

    @Override
    public void initView() {
        courseCouponFragment = new MyCouponFragment();
        packageCouponFragment = new MyCouponFragment();

        Bundle bundleOne = new Bundle();
        Bundle bundleTwo = new Bundle();
        bundleOne.putString("type", "course");
        bundleTwo.putString("type", "package");

        // Both tabs receive the same id, so each fragment gets it whatever its coupon type.
        String ticketId = getIntent().getStringExtra("ticket_id");
        if (ticketId != null) {
            LogUtil.d("testerror", ticketId);
            bundleOne.putString("ticket_id", ticketId);
            bundleTwo.putString("ticket_id", ticketId);
        }

        courseCouponFragment.setArguments(bundleOne);
        packageCouponFragment.setArguments(bundleTwo);

        // Fragment order must match the title order in arr_use_coupon: index 0 is course and index
        // 1 is package.
        fragments.add(courseCouponFragment);
        fragments.add(packageCouponFragment);
        vpUseCoupon.setAdapter(new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.arr_use_coupon)));

        tlUseCoupon.setIndicatorAutoFitText(true);
        tlUseCoupon.setMyCustomViewId(R.layout.layout_use_coupon_tab_item);
        // Minimum tab width is half the screen width, passed from pixels to dp and back to pixels;
        // a 1080-pixel-wide screen gives about 540 pixels, so the two tabs together span the
        // width.
        tlUseCoupon.setRequestedTabMinWidth(DensityUtil.dp2px(mContext, DensityUtil.px2dp(mContext, ScreenUtil.getScreenWidth(mContext) / 2)));
        // Bound after setAdapter, so the pager already holds both fragments and their titles.
        tlUseCoupon.setupWithViewPager(vpUseCoupon);

    }


}
