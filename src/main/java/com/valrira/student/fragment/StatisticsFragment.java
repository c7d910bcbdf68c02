/*
 * Statistics page with two child pages, video first and test second, in a ViewPager whose tabs
 * come from the same adapter. Tab titles are read from a string-array resource and matched to
 * pages by index. The status bar is set to white when the layout is built and each time the page
 * is shown again. Login state arrives through the observer callback. When the page reappears while
 * logged in, both child pages reload.
 */
package com.valrira.student.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.BaseFmPagerAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.TabLayoutUtils;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends BaseFragment implements LoginStateObserver{
    @BindView(R.id.tl_statistics)
    public TabLayout tlStatistics;
    @BindView(R.id.vp_statistics)
    public ViewPager vpStatistics;

    private BaseFmPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private String []titles;
    private VideoStaticticsFragment videoFragment;
    private TestStaticticsFragment testFragment;
    /**
     * Starts false and is changed only by onLoginStateChanged; it gates the reload in
     * onHiddenChanged.
     */
    private boolean isLogin = false;

    @Override
    public void bindListener() {

    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext,R.color.white));
        return inflater.inflate(R.layout.fragment_statistics_temp, container,false);
    }

    @Override
    public void initData() {
        videoFragment = new VideoStaticticsFragment();
        testFragment = new TestStaticticsFragment();
        // List order sets tab order and must line up with the title array's indexes.
        fragments.add(videoFragment);
        fragments.add(testFragment);
        titles = getResources().getStringArray(R.array.arrTongjiTitles);
        // Uses the child fragment manager, so both pages are nested under this fragment.
        pagerAdapter = new BaseFmPagerAdapter(getChildFragmentManager(),fragments,titles);
        vpStatistics.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's titles and keeps tab selection and paging in sync.
        tlStatistics.setupWithViewPager(vpStatistics);

        // Comes after setupWithViewPager so the tabs it styles already exist.
        TabLayoutUtils.setIndicator(mContext,tlStatistics);
    }

    @Override
    public void initHolder(View mFragmentView) {

    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //设置状态栏颜色
        if(!hidden){
            StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext,R.color.white));
            if(isLogin) {
                // Skipped if a child was never created or is detached; each reload is called with
                // false.
                if (videoFragment != null && !videoFragment.isDetached()) {
                    videoFragment.loadData(false);
                }
                if (testFragment != null && !testFragment.isDetached()) {
                    testFragment.loadData(false);
                }
            }
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        this.isLogin=isLogin;

    }
}
