/*
 * Shows two tabs, one for courses and one for packages, each a fragment inside a pager driven by a
 * sliding tab layout, with a white status bar.
 */
package com.valrira.student.activity;

import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.DiscountCourseFragment;
import com.valrira.student.fragment.DiscountPackageFragment;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class DiscountActivity extends BaseActivity {
    @BindView(R.id.stl_tab)
    public SlidingTabLayout stlTab;
    @BindView(R.id.vp_list)
    public ViewPager vpList;

    @Override
    public int getLayoutId() {
        // Colours the status bar white while supplying the layout id.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_discount;

    }

    @Override
    public void initView() {
        // The fragment order sets the tab order: course fragment first, package fragment second.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new DiscountCourseFragment());
        fragments.add(new DiscountPackageFragment());
        // The titles pair with the fragments by index, so both arrays must keep the same order and
        // length.
        stlTab.setViewPager(vpList, new String[]{"课程","套餐"}, this, fragments);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }


    /**
     * Bound by ButterKnife instead of a listener in bindListener. The layout must contain img_back.
     */
    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }
}
