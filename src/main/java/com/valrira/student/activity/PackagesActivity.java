/*
 * Builds a tab strip of package lists grouped by subject. initData asks the API for packages with
 * the id "-1". It then creates one leading tab for all subjects, followed by one tab per returned
 * subject, each backed by a PackageFragment for that id. The titles and fragments go to the
 * sliding tab layout together with the pager.
 */
package com.valrira.student.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.PackageFragment;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.flyco.tablayout.SlidingTabLayout;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PackagesBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 套餐列表
 */
public class PackagesActivity extends BaseActivity {
    @BindView(R.id.stl_tab)
    public SlidingTabLayout stlTab;
    @BindView(R.id.vp_list)
    public ViewPager        vpList;

    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, -1);
        return R.layout.activity_packages;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        mAPIService.getPackages("-1").enqueue(new HttpCallback<BaseResponse<PackagesBean>>() {
            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(Call<BaseResponse<PackagesBean>> call, BaseResponse<PackagesBean> baseResponse) {
                List<PackagesBean.SubjectsBean> subjects = baseResponse.getData().getSubjects();
                // One extra slot holds the leading "全部" tab. For two subjects A and B this gives
                // the titles {"全部", A, B} and three fragments, with subject i-1 placed at tab i.
                String[] mTitles = new String[subjects.size() + 1];
                ArrayList<Fragment> fragments = new ArrayList<>();
                mTitles[0] = "全部";
                fragments.add(PackageFragment.getInstance("-1"));
                for (int i = 1; i <= subjects.size(); i++) {
                    PackagesBean.SubjectsBean subjectsBean = subjects.get(i - 1);
                    mTitles[i] = subjectsBean.getName();
                    fragments.add(PackageFragment.getInstance(subjectsBean.getId()));
                }
                stlTab.setViewPager(vpList, mTitles, PackagesActivity.this, fragments);
            }
        });
    }

    /**
     * Closes the screen when the back image is tapped.
     */
    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }
}
