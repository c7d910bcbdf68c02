/*
 * Shows FM content as sliding tabs, one for each category the server returns. Each tab pages to an
 * FMCategoryFragment built from that category's album ids. Tabs and pages are created only when
 * the detail request returns a body.
 */
package com.valrira.student.activity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.FMCategoryFragment;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.flyco.tablayout.SlidingTabLayout;
import com.obvimex.libhttp.model.FMDetailBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FMActivity extends BaseActivity {
    @BindView(R.id.stl_tab)
    public SlidingTabLayout stlTab;
    @BindView(R.id.vp)
    public ViewPager vp;

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        // As a side effect of this getter, the status bar is set to white each time the layout id
        // is requested.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.white));
        return R.layout.activity_fm;
    }

    @Override
    public void initData() {
        mAPIService.getFMDetail().enqueue(new Callback<FMDetailBean>() {
            @Override
            public void onResponse(Call<FMDetailBean> call, Response<FMDetailBean> response) {
                // A response without a body, such as an unsuccessful HTTP status, returns early
                // and no tabs are built.
                if (response.body() == null) {
                    return;
                }
                List<FMDetailBean.DataBean> data = response.body().getData();
                String[] tabs = new String[data.size()];
                ArrayList<Fragment> fragments = new ArrayList<>();
                // Titles and fragments are filled at the same index, so tab i pages to the
                // fragment for data item i.
                for (int i = 0; i < data.size(); i++) {
                    FMDetailBean.DataBean dataBean = data.get(i);
                    tabs[i] = dataBean.getTitle();
                    List<FMDetailBean.DataBean.AlbumBean> album = dataBean.getAlbum();
                    String alIds = "";
                    for (FMDetailBean.DataBean.AlbumBean albumBean : album) {
                        // Commas go only between ids: albums with ids 12, 34 and 56 give
                        // "12,34,56", and a category with no albums gives an empty string.
                        if(!alIds.equals("")){
                            alIds += ",";
                        }
                        alIds += albumBean.getAlbum_id();
                    }
                    fragments.add(FMCategoryFragment.getInstance(alIds));
                }
                stlTab.setViewPager(vp,tabs,FMActivity.this,fragments);
            }

            @Override
            public void onFailure(Call<FMDetailBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void bindListener() {

    }
}
