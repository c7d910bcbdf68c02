/*
 * Shows safety-education content: one request returns a bundle of videos, shown in a horizontal
 * list, and articles, shown in a vertical list. initView builds each adapter over an empty list,
 * and initData later refills that list in place. bindListener makes a tapped article open in a web
 * view for a result and reports a hit for it. When that web view returns, the data is fetched
 * again.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvSafeEduArticleAdapter;
import com.valrira.student.adapter.RvSafeEduVideoAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.OnRecylerViewItemClickListener;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SafeEduBean;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 安全教育
 */

public class SafeEducationActivity extends BaseActivity {

    @BindView(R.id.rv_video)
    public RecyclerView rvVideo;
    @BindView(R.id.rv_article)
    public RecyclerView rvArticle;

    /**
     * The video adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    private List<SafeEduBean.VideosBean> videoList;

    private RvSafeEduVideoAdapter videoAdapter;

    /**
     * Shared with the article adapter in the same way, and item taps index into it directly.
     */
    private List<SafeEduBean.ArticlesBean.DataBean> articleList;

    private RvSafeEduArticleAdapter articleAdapter;

    @Override
    public void initView() {

        videoList = new ArrayList<>();
        videoAdapter = new RvSafeEduVideoAdapter(mContext, videoList);
        rvVideo.setAdapter(videoAdapter);
        rvVideo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));


        articleList = new ArrayList<>();
        articleAdapter = new RvSafeEduArticleAdapter(mContext, articleList);
        rvArticle.setAdapter(articleAdapter);
        rvArticle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // A missing payload changes nothing. A null or empty video list keeps the videos already
        // shown, and a null articles object returns before the article list is touched. For
        // example, a reply with no videos and three articles leaves the old videos and replaces
        // the articles with those three.
        mAPIService.getSafeEduInfo().enqueue(new HttpCallback<BaseResponse<SafeEduBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SafeEduBean>> call, BaseResponse<SafeEduBean> body) {
                SafeEduBean safeEduBean = body.getData();
                if (null == safeEduBean) return;
                List<SafeEduBean.VideosBean> videos = safeEduBean.getVideos();
                if (null != videos && videos.size() != 0) {
                    videoList.clear();
                    videoList.addAll(videos);
                    videoAdapter.upData(videoList);
                }
                SafeEduBean.ArticlesBean articles = safeEduBean.getArticles();
                if (null == articles) return;
                List<SafeEduBean.ArticlesBean.DataBean> data = articles.getData();

                if (null != data && data.size() != 0) {
                    articleList.clear();
                    articleList.addAll(data);
                    articleAdapter.upData(articleList);
                }
            }

            // Failures are ignored, so both lists keep what they last showed.
            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the web view reloads, whatever its result code.
        switch (requestCode) {
            case ConstantData.TO_WEBVIEW_CODE:
                initData();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this sets the status bar to white.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_safe_education;
    }

    @Override
    public void bindListener() {
        rvArticle.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvArticle) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position matches articleList because the adapter draws from that
                // same list.
                SafeEduBean.ArticlesBean.DataBean dataBean = articleList.get(vh.getAdapterPosition());

                String shareLink = dataBean.getLink();
                String shareTitle = dataBean.getTitle();
                String shareBody = dataBean.getDescription();
                String shareImg = dataBean.getImage();
                mUIRouter.goWebViewForResult(mContext, shareLink, shareTitle, shareBody, shareImg,
                        "info_type");

                // The hit report runs alongside the navigation, and its outcome is ignored.
                mAPIService.submitArticleHit(dataBean.getId()).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse body) {

                    }
                });
            }
        });
    }
}
