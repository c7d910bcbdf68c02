/*
 * Shows a paged ranking for one subject in a RecyclerView and loads further pages as the user
 * scrolls down. newInstance stores the subject in the arguments, initHolder reads it and attaches
 * an RvCreditRankAdapter, and initData requests the current page. Each successful response sets
 * the user's own rank and appends that page's ranks. The scroll listener then raises page and
 * calls initData again when the list nears its end.
 */
package com.valrira.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvCreditRankAdapter;
import com.valrira.student.base.BaseFragment;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SubjectRankBean;

import retrofit2.Call;

public class MyCreditRankFragment extends BaseFragment {

    @BindView(R.id.rv)
    public RecyclerView rv;

    private RvCreditRankAdapter rankAdapter;
    private int subject;
    /**
     * Page that initData requests. It starts at 1, is raised before each scroll-triggered load,
     * and is lowered again if that load fails.
     */
    public int page=1;
    /**
     * Allows one page request at a time. It is cleared before a request and set again on
     * success, or after a failed later page so that page can be requested again.
     */
    private boolean canLoadMore=false;

    @Override
    public void bindListener() {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //大于0表示向下滚动
                if (dy > 0) {
                    int pageSize = layoutManager.getItemCount();
                    int lastVisiblePostion = layoutManager.findLastVisibleItemPosition();
                    // Loads when the last visible row is within the final four rows. With 20
                    // items, position 16 passes because 16 > 15, and position 15 does not.
                    // Clearing canLoadMore first stops further scroll events from requesting the
                    // same page twice.
                    if (lastVisiblePostion > (pageSize - 5) && canLoadMore) {
                        canLoadMore = false;
                        page += 1;
                        initData();
                    }
                }
            }
        });
    }


    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_my_credit_rank, parent, false);
    }

    @Override
    public void initHolder(View pIndexView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, subject keeps its default of 0.
            subject = bundle.getInt("subject");
        }
        rankAdapter = new RvCreditRankAdapter(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(rankAdapter);
    }

    @Override
    public void initData() {
        mAPIService.getSubjectRank(subject, page, 10, 0).enqueue(new HttpCallback<BaseResponse<SubjectRankBean>>(){
            @Override
            public void onSuccess(Call<BaseResponse<SubjectRankBean>> call, BaseResponse<SubjectRankBean> resp) {
                resp.getData().toString();
                rankAdapter.setMyRank(resp.getData().getMy());
                // Ranks are appended rather than replaced, so pages pile up in order, while
                // setMyRank is overwritten by each page's response.
                rankAdapter.addALL(resp.getData().getRanks());
                rankAdapter.notifyDataSetChanged();
                canLoadMore = true;
            }

            @Override
            public void onError(int i, String msg) {
                // Lowering page makes the next qualifying scroll request the failed page again
                // instead of skipping it.
                if (page > 1) {
                    page -= 1;
                    canLoadMore = true;
                }
            }
        });
    }

    public static MyCreditRankFragment newInstance(int subject) {
        MyCreditRankFragment fragment = new MyCreditRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }
}
