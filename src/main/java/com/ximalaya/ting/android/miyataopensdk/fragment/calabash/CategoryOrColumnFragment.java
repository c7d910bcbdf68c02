/*
 * Builds a screen of three swipeable tabs, each a CategoryOrColumnListFragment that gets the same
 * arguments except for its sort type. The two factory methods store the options in a Bundle, and
 * initUi reads them back into fields. buildArguments then copies those fields into each tab's own
 * Bundle, so the fields must be read before the tab holders are built. Selecting a tab records its
 * label in tabName and sends a click event. initUi sends a page-view event and onDestroy sends an
 * exit event, and both carry whatever tabName holds at that moment.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.calabash;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoryOrColumnFragment extends BaseFragment2 {


    /**
     * 声音广告出现的位置
     */
    private int showAudioAdIndex = 0;
    /**
     * 声音广告出现的个数
     */
    private int showAudioAdCount = 0;

    /**
     * Defaults to -1. initUi uses the same default when the argument is absent, and the value is
     * forwarded unchanged to every tab.
     */
    private int sourceId = -1;

    /**
     * 页面id
     */
    private String pageParamId;
    /**
     * 页面类型
     */
    private int pageType;

    private String tabName;


    /**
     * Same as newInstance except that it also stores pageType. Without it, initUi falls back to
     * page type 2.
     */
    public static CategoryOrColumnFragment newInstanceWithType(int pageType, String pageParamId, String title, int sourceId,int showAudioAdIndex, int showAudioAdCount) {
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        args.putString("pageParamId", pageParamId);
        args.putString("title", title);
        args.putInt("showAudioAdIndex", showAudioAdIndex);
        args.putInt("showAudioAdCount", showAudioAdCount);
        args.putInt("sourceId",sourceId);
        CategoryOrColumnFragment fragment = new CategoryOrColumnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CategoryOrColumnFragment newInstance(String pageParamId, String title,int sourceId,int showAudioAdIndex, int showAudioAdCount) {
        Bundle args = new Bundle();
        args.putString("pageParamId", pageParamId);
        args.putString("title", title);
        args.putInt("showAudioAdIndex", showAudioAdIndex);
        args.putInt("showAudioAdCount", showAudioAdCount);
        args.putInt("sourceId",sourceId);
        CategoryOrColumnFragment fragment = new CategoryOrColumnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_category;
    }

    @Override
    public int getContainerId(){
        return R.id.framework_vg_title_bar;
    }

    @Override
    public String getPageLogicName() {
        return "contentList";
    }

    @Override
    public void initUi(Bundle bundle) {

        if (getArguments() != null) {
            // The default of 2 applies whenever the fragment was built by newInstance, which
            // stores no pageType.
            pageType = getArguments().getInt("pageType", 2);
            pageParamId = getArguments().getString("pageParamId", "");
            showAudioAdIndex = getArguments().getInt("showAudioAdIndex", 0);
            showAudioAdCount = getArguments().getInt("showAudioAdCount", 0);
            sourceId = getArguments().getInt("sourceId",-1);
            // The title is only shown in the title bar. buildArguments does not forward it to the
            // tabs.
            setTitleText(getArguments().getString("title"));
        }

        MyViewPager pager = (MyViewPager) findViewById(R.id.pager_content);
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.view_indicator);

        // The order in which holders are added fixes the tab positions 0, 1 and 2. The switch in
        // onPageSelected maps those positions back to the same three labels, so reordering the
        // tabs means changing both places.
        List<TabCommonAdapter.FragmentHolder> holders = new ArrayList<>();
        holders.add(new TabCommonAdapter.FragmentHolder(CategoryOrColumnListFragment.class,
                "综合排序",buildArguments("week_score_plus")));
        holders.add(new TabCommonAdapter.FragmentHolder(CategoryOrColumnListFragment.class,
                "播放最多", buildArguments("play_count")));
        holders.add(new TabCommonAdapter.FragmentHolder(CategoryOrColumnListFragment.class,
                "最近更新", buildArguments("updated_at")));

        pager.setAdapter(new TabCommonAdapter(getChildFragmentManager(), holders));
        // With three tabs, a ViewPager limit of two pages on each side keeps every tab's fragment
        // alive while the user swipes between them.
        pager.setOffscreenPageLimit(2);
        indicator.setViewPager(pager);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A position outside 0 to 2 matches no case, so tabName keeps its previous value
                // and the event still goes out with it.
                switch (position){
                    case 0:
                        tabName = "综合排序";
                        break;
                    case 1:
                        tabName = "播放最多";
                        break;
                    case 2:
                        tabName = "最近更新";
                        break;
                }
                new TraceBuilder()
                        .click(37417)
                        .put("tabName",tabName)
                        .put("currPage", "contentList")
                        .send();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // On first creation no tab has been selected yet, so tabName has not been set by
        // onPageSelected when this page-view event is built.
        new TraceBuilder()
                .pageView(37415,"contentList")
                .put("tabName",tabName)
                .send();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new TraceBuilder()
                .pageExit(37416,"contentList")
                .put("tabName",tabName)
                .send();
    }

    @Override
    public void loadData() {
    }


    /**
     * Gives each tab a fresh Bundle holding the five page fields plus sortType. For example,
     * buildArguments("play_count") yields the current showAudioAdIndex, showAudioAdCount,
     * sourceId, pageType and pageParamId, with sortType "play_count".
     */
    public Bundle buildArguments(String type){
        Bundle bundle = new Bundle();
        bundle.putInt("showAudioAdIndex",showAudioAdIndex);
        bundle.putInt("showAudioAdCount", showAudioAdCount);
        bundle.putInt("sourceId",sourceId);
        bundle.putInt("pageType", pageType);
        bundle.putString("pageParamId", pageParamId);
        bundle.putString("sortType",type);
        return bundle;
    }


}
