/*
 * Runs the first-launch guide: three fragment pages in a ViewPager with a row of indicator dots,
 * leading to the login screen. initView stores the current day of year and an interval value in
 * the cache, then builds the pages. initData sends a conversion report only when the stored
 * channel is "duiba1" and a TUIA_ID is stored. The user can leave through the login button, or by
 * trying to swipe past the last page, which is detected in onPageScrollStateChanged. Both paths
 * set IS_NOT_FIRST_RUN, open LoginNewActivity and finish this activity.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.MyPagerStateAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.GuidefirstFragemnt;
import com.valrira.student.fragment.GuideforthFragment;
import com.valrira.student.fragment.GuidesecondFragment;
import com.valrira.student.view.AutoHeightViewpager;
import com.obvimex.libhttp.model.TuiaWrongBean;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.cache.CacheUtils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.ll_guide_circle)
    public LinearLayout llGuideCircle;
    private ViewGroup viewGroup;
    private ImageView imageView;
    @BindView(R.id.viewPager_guide)
    public AutoHeightViewpager viewPagerGuide;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    /**
     * Set false when a drag starts and true when the pager settles or goes idle. It is therefore
     * still false at idle only when a drag ended without the page moving.
     */
    private boolean userDragged;
    private ArrayList<Fragment> fragments;
    private MyPagerStateAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        if (ValueStore.get(this, "CHANNEL_NAME", "").equals("duiba1")&&!TextUtils.isEmpty((String) ValueStore.get(this, "TUIA_ID", ""))) {
            // The report is fire-and-forget: the response and any failure are turned into strings
            // and discarded.
            mAPIService.tuiaUrlSend("https://activity.tuia.cn/log/effect/v1?a_oId=" + ValueStore.get(this, "TUIA_ID", "") + "&subType=1").enqueue(new Callback<TuiaWrongBean>() {
                @Override
                public void onResponse(Call<TuiaWrongBean> call, Response<TuiaWrongBean> response) {
                    String s = response.toString();

                }

                @Override
                public void onFailure(Call<TuiaWrongBean> call, Throwable t) {
                    String s = t.toString();
                }
            });
        }
    }

    @Override
    public void initView() {
        Calendar calendar = Calendar.getInstance();
        String s = calendar + "";
        // Stores Calendar.DAY_OF_YEAR (1 to 366) under "lastTime", next to the fixed
        // "intervalTime" of 3.
        CacheUtils.putInt(this, "lastTime", calendar.get(Calendar.DAY_OF_YEAR));
        CacheUtils.putInt(this, "intervalTime", 3);
        // The three views are looked up again by id here, in addition to their @BindView
        // annotations.
        llGuideCircle = (LinearLayout) findViewById(R.id.ll_guide_circle);
        viewPagerGuide = (AutoHeightViewpager) findViewById(R.id.viewPager_guide);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        GuidefirstFragemnt myFragment1 = new GuidefirstFragemnt();
        GuidesecondFragment myFragment2 = new GuidesecondFragment();
        GuideforthFragment myFragment3 = new GuideforthFragment();
        fragments = new ArrayList<>();
        fragments.add(myFragment1);
        fragments.add(myFragment2);
        fragments.add(myFragment3);
        // Page order follows this list, so the pager has indices 0 to 2.
        pagerAdapter = new MyPagerStateAdapter(getSupportFragmentManager(), fragments, null);
        viewPagerGuide.setAdapter(pagerAdapter);
        viewPagerGuide.addOnPageChangeListener(this);
        forbidScreenShotListener(true);
    }

    @Override
    public void bindListener() {
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtils.putBoolean(mContext, "IS_NOT_FIRST_RUN", true);
                Intent intent = new Intent();
                intent.setClass(mContext, LoginNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // For any position other than 3, the dots row is shown and the dot at the selected index
        // is filled while the others are outlined. Position 3 hides the row instead.
        if (position != 3) {
            if (llGuideCircle.getVisibility() == View.GONE) {
                llGuideCircle.setVisibility(View.VISIBLE);
            }
            // Casts every child of the dots row to ImageView, so the layout must contain only
            // image children.
            for (int i = 0; i < llGuideCircle.getChildCount(); i++) {
                ImageView imageView = (ImageView) llGuideCircle.getChildAt(i);
                if (i == position) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_oval_white));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_oval_white_stroke));
                }
            }
        } else {
            llGuideCircle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ViewPager states: 0 is idle, 1 is dragging and 2 is settling.
        switch (state) {
            case 0:
                // A drag followed by a settle reaches idle with userDragged true and does nothing.
                // A drag that reaches idle without settling, such as pulling past page index 2,
                // leaves it false and moves on to login.
                if (!userDragged) {
                    if (viewPagerGuide.getCurrentItem() == 2) {
                        CacheUtils.putBoolean(mContext, "IS_NOT_FIRST_RUN", true);
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginNewActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                userDragged = true;
                break;
            case 1:
                userDragged = false;
                break;
            case 2:
                userDragged = true;
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
