/*
 * Shows a list of articles fetched from the server and opens a tapped article as a web page.
 * initData sends one request. Its callback builds the adapter, attaches the adapter and a layout
 * manager to the bound RecyclerView, and installs the click listener. A click first reports the
 * article's id to the server. The link opens only when that second reply carries code 0.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.ArticleConsultationAdapter;
import com.valrira.student.adapter.MoreArticleConsultationAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MoreArticlesBean;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArtcleConsultationActivity extends BaseActivity {

    @BindView(R.id.artcleConsultation_recyclerview)
    public RecyclerView artcleConsultation_recyclerview;

    /**
     * Created only inside the response callback, so it stays null until the article request
     * answers.
     */
    private MoreArticleConsultationAdapter adapter;

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        // Sets the status bar to white as a side effect, before the layout is inflated from the
        // returned id.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext,R.color.white));
        return R.layout.activity_artcle_consultation;
    }

    @Override
    public void initData() {
        Call<MoreArticlesBean> call = mAPIService.getMoreArticlesBean("10", "1");
        call.enqueue(new Callback<MoreArticlesBean>() {
            @Override
            public void onResponse(Call<MoreArticlesBean> call, final Response<MoreArticlesBean> response) {
                // A missing body falls back to an empty list, so the adapter is still built and
                // simply shows no rows.
                final List<MoreArticlesBean.DataBeanX.DataBean> articles = response.body() != null
                        ? response.body().getData().getData()
                        : new ArrayList<MoreArticlesBean.DataBeanX.DataBean>();
                adapter = new MoreArticleConsultationAdapter(articles,mContext);
                artcleConsultation_recyclerview.setAdapter(adapter);
                artcleConsultation_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
                // The listener captures articles, so the position from a click indexes the same
                // list the adapter was built with.
                adapter.setOnItemClickListener(new ArticleConsultationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        mAPIService.submitPlayArtcles(articles.get(position).getId()).enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                // Only code 0 opens the page. Any other code, and any call that
                                // ends in onError, leaves the user on the list with no feedback.
                                if(response.getCode() == 0){
                                    Intent intent = new Intent(mContext, WebDisActivity.class);
                                    intent.putExtra("jump_url", articles.get(position).getLink());
                                    // The link is passed under the "jump_url" key, and the request
                                    // code marks the result of that page when it returns to this
                                    // activity.
                                    startActivityForResult(intent, ConstantData.TO_ARTICLE_REQUEST_CODE);
                                }

                            }

                            @Override
                            public void onError(int code, String errorMsg) {

                            }
                        });
                        // Jump to the web browser page
                    }
                });

            }

            @Override
            public void onFailure(Call<MoreArticlesBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void bindListener() {

    }
}
