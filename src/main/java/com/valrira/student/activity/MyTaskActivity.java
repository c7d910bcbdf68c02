/*
 * Shows task pages in a tab bar above a ViewPager. The top bar's right action opens the credits
 * screen. initView creates the pager adapter over the fragments list, with titles taken from the
 * arrMyTaskType string array. initData then adds the pages and notifies the adapter, so initView
 * must run first. On the first resume, while the cached "mytask" flag is unset, a tip dialog is
 * shown and the flag is stored so the tip does not appear again.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.BaseFmPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.NewTashFragment;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.TopBar;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivity {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tl_task_type)
    public TabLayout tlTaskType;
    @BindView(R.id.vp_task)
    public ViewPager vpTask;
    private List<Fragment> fragments = new ArrayList<>();
    private BaseFmPagerAdapter pagerAdapter;
    private FrameLayout container;

    @Override
    public void bindListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCreditsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Setting the status bar colour here is a side effect of the layout lookup, so it happens
        // whenever the base class asks for the layout id.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_mytask;
    }

    @Override
    public void initData() {
        // The loop runs for i = 1 and i = 2, giving two pages, one for each task type passed to
        // NewTashFragment.getInstance.
        for (int i = 1; i < 3; i++) {
            fragments.add(NewTashFragment.getInstance(i));
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        pagerAdapter = new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.arrMyTaskType));
        vpTask.setAdapter(pagerAdapter);
        tlTaskType.setupWithViewPager(vpTask);
        // Half the screen width is converted to dp and back to px, so each tab asks for about half
        // the screen. For example, a 1080 px wide screen requests roughly 540 px, subject to
        // rounding in the conversions.
        tlTaskType.setRequestedTabMinWidth(DensityUtil.
                dp2px(mContext, DensityUtil.
                        px2dp(mContext, ScreenUtil.getScreenWidth(mContext) / 2)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CacheUtils.getBoolean(this, "mytask")) {
            new MyDailogBuilder(this).setTitle("温馨提示")
                    .addOtherIcon(R.string.icon_bulb, getResources().getColor(R.color.theme_blue))
                    .setContent("  做任务就会获得丰厚的积分奖励，积分可用于在商场兑换礼物哦~")
                    .addConfirmBtn("我知道了").create().show();
            // The flag is written right after the dialog is shown, not when it is dismissed, so
            // closing the app early still counts as seen.
            CacheUtils.putBoolean(this, "mytask", true);
        }
    }
}
