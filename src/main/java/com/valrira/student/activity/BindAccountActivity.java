/*
 * Shows two tabbed fragments that both receive the openid, type and access_token values passed in
 * the starting intent. initData copies those extras into fields and then builds the pager. The
 * pager setup uses views found in initView, so initView must run before initData. The back area
 * only closes the screen.
 */
package com.valrira.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valrira.student.R;
import com.valrira.student.adapter.BaseFmPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.HaveAccountBindFragment;
import com.valrira.student.fragment.NoAccountBindFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BindAccountActivity extends BaseActivity {

    /**
     * Two titles, one for each of the two fragments that setupViewPager adds in the same order.
     */
    private static final String[] tabTitles = {"已有示例学习账号", "没有示例学习账号"};
    private List<Fragment> fragments;
    private String type;
    private String accessToken;
    private String openId;
    private HaveAccountBindFragment haveAccountFragment;
    private NoAccountBindFragment noAccountFragment;

    private TextView iconBack;
    private RelativeLayout layoutBack;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindaccount;
    }

    @Override
    public void initView() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        // Renders the back label in the iconfont typeface held by the base class.
        iconBack.setTypeface(iconfont);
        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        viewPager = (ViewPager) findViewById(R.id.vp_bind_account);
        tabLayout = (TabLayout) findViewById(R.id.tl_bind_account);
    }

    @Override
    public void bindListener() {
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Bundle b = getIntent().getExtras();
        // Without extras the three fields stay null, and both fragments then receive null under
        // each key.
        if (b != null) {
            openId = b.getString("openid");
            type = b.getString("type");
            accessToken = b.getString("access_token");
        }

        setupViewPager();
    }

    private void setupViewPager() {
        // One Bundle instance is set as the arguments of both fragments, so each reads the same
        // openid, access_token and type.
        Bundle bundle = new Bundle();
        bundle.putString("openid",openId);
        bundle.putString("access_token",accessToken);
        bundle.putString("type",type);
        haveAccountFragment = new HaveAccountBindFragment();
        haveAccountFragment.setArguments(bundle);
        noAccountFragment = new NoAccountBindFragment();
        noAccountFragment.setArguments(bundle);
        fragments = new ArrayList<>();
        fragments.add(haveAccountFragment);
        fragments.add(noAccountFragment);
        BaseFmPagerAdapter adapter = new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter: linking the tab strip to the pager builds one tab per page from
        // the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
