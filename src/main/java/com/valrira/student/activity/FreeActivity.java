/*
 * Shows FreeVideoFragment and FreeCourseFragment as two tabs in a ViewPager driven by a
 * SlidingTabLayout. The back image closes the activity.
 */
package com.valrira.student.activity;

import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.FreeCourseFragment;
import com.valrira.student.fragment.FreeVideoFragment;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class FreeActivity extends BaseActivity {

    @BindView(R.id.stl_tab)
    public SlidingTabLayout stlTab;
    @BindView(R.id.vp_list)
    public ViewPager vpList;

    @Override
    public void bindListener() {

    }



    @OnClick(R.id.img_back)
    public void back(){
        finish();
    }

    @Override
    public int getLayoutId() {
        // Sets the status bar to white as a side effect of supplying the layout id.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_free;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ArrayList<Fragment> fragments=new ArrayList<>();
        fragments.add(new FreeVideoFragment());
        fragments.add(new FreeCourseFragment());
        // The title array and the fragment list are matched by index: "视频" labels
        // FreeVideoFragment and "课程" labels FreeCourseFragment. Both arrays must keep the same
        // length and order.
        stlTab.setViewPager(vpList,new String[]{"视频","课程"},this,fragments);
    }
}
