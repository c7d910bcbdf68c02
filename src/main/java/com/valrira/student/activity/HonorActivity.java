/*
 * Shows three ranking fragments as swipeable pages with a tab strip above them, and routes a click
 * on the back icon to onBackPressed. initData creates the study, invincible and advance fragments
 * in that order. It hands them, together with the titles from arrRankTitles, to a pager adapter
 * and then links the tab layout to the pager.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.BaseFmPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.AdvanceRankFragment;
import com.valrira.student.fragment.InvincibleRankFragment;
import com.valrira.student.fragment.StudyRankFragment;
import com.valrira.student.view.IconTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣誉榜
 */
public class HonorActivity extends BaseActivity {

    @BindView(R.id.icon_back)
    public IconTextView iconBack;
    @BindView(R.id.tl_honor)
    public TabLayout tlHonor;
    @BindView(R.id.vp_honor)
    public ViewPager vpHonor;


    /**
     * Holds the three page fragments, added in initData and passed to the pager adapter.
     */
    private List<Fragment> c = new ArrayList<>();

    @Override
    public void bindListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        String[] arrRankTitles = getResources().getStringArray(R.array.arrRankTitles);
        StudyRankFragment studyRankFragment = new StudyRankFragment();
        c.add(studyRankFragment);
        InvincibleRankFragment invincibleRankFragment = new InvincibleRankFragment();
        c.add(invincibleRankFragment);
        AdvanceRankFragment advanceRankFragment = new AdvanceRankFragment();
        c.add(advanceRankFragment);

        // The support fragment manager is used because the pages are androidx fragments owned by
        // this activity.
        BaseFmPagerAdapter baseFmPagerAdapter = new BaseFmPagerAdapter(getSupportFragmentManager(), c, arrRankTitles);
        vpHonor.setAdapter(baseFmPagerAdapter);
        // Must come after setAdapter, because setupWithViewPager builds the tabs from the pager's
        // current adapter and takes their text from its page titles.
        tlHonor.setupWithViewPager(vpHonor);

    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor;
    }
}
