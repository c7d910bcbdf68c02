/*
 * Shows a two-column grid of meditation items fetched from the API, and opens
 * MeditaterelaxDetailsActivity with the tapped item's id. The adapter and grid layout are attached
 * only inside the success callback, so the screen shows no list until a response with a body
 * arrives. A null body or a failed request leaves it empty without telling the user. getLayoutId
 * also paints the status bar white.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.MoreMeditaterlaxAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.model.MoreMeditationInfoBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreMeditaterelaxActivity extends BaseActivity {

    @BindView(R.id.activity_meditaterelax_recycler)
    public RecyclerView activity_meditaterelax_recycler;
    private MoreMeditaterlaxAdapter adapter;

    @Override
    public int getLayoutId() {
        // A side effect inside getLayoutId: the status bar colour is set whenever the base class
        // asks for the layout.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.white));
        return R.layout.activity_meditaterelax;
    }

    @Override
    public void initData() {
        mAPIService.getMoreMeditationInfo().enqueue(new Callback<MoreMeditationInfoBean>() {
            @Override
            public void onResponse(Call<MoreMeditationInfoBean> call, Response<MoreMeditationInfoBean> response) {
                // Retrofit gives a null body for non-2xx responses, and those end here with
                // nothing shown.
                if (response.body() == null) return;
                List<MoreMeditationInfoBean.DataBean> data = response.body().getData();
                // The adapter is rebuilt on each response, and the click listener below captures
                // this same data list.
                adapter=new MoreMeditaterlaxAdapter(data,mContext);
                activity_meditaterelax_recycler.setAdapter(adapter);
                // Span count 2 lays the items out in two columns, filling row by row.
                activity_meditaterelax_recycler.setLayoutManager(new GridLayoutManager(mContext,2));
                adapter.setOnItemClickListener(new MoreMeditaterlaxAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent=new Intent(mContext,MeditaterelaxDetailsActivity.class);
                        // The id is read from the captured list at the clicked position and passed
                        // under the key "id".
                        intent.putExtra("id",data.get(position).getId());
                        startActivity(intent);
                    }
                });
            }

            // Failures are ignored, so a network error leaves the grid blank.
            @Override
            public void onFailure(Call<MoreMeditationInfoBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }
}
