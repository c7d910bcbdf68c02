/*
 * Shows the user's video history as a vertical list that loads pages as the user scrolls. initData
 * requests page 1, and the scroll listener requests each later page through the same loader. Each
 * non-empty page is appended to both videoHistoryList and the adapter. A tap looks the item up in
 * videoHistoryList and opens its video detail.
 */
package com.valrira.student.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvVideoHistoryAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.listener.OnRecylerViewScrollEndLessListener;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoHistoryData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class VideoHistoryActivity extends BaseActivity {


    @BindView(R.id.rv_video_history)
    public RecyclerView rvVideoHistory;

    /**
     * Given to the adapter and indexed by adapter position on click, so it must grow in step with
     * what the adapter shows.
     */
    private List<VideoHistoryData> videoHistoryList = new ArrayList<>();
    private RvVideoHistoryAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public void initData() {
        // Uses adapter in its callback, so initView must have created the adapter before a
        // response arrives.
        loadVideoHistory(1);
    }
    private void loadVideoHistory(int page) {
        mAPIService.getVideoHistory(page).enqueue(new HttpCallback<BaseResponse<List<VideoHistoryData>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<VideoHistoryData>>> call, BaseResponse<List<VideoHistoryData>> response) {
                List<VideoHistoryData> data = response.getData();
                // A null or empty page ends the list for the user with a "no more data" error
                // toast; nothing is appended.
                if (data!=null && data.size()>0){
                    videoHistoryList.addAll(data);
                    // The same page goes to the list and the adapter, so click positions keep
                    // matching the list.
                    adapter.addAllAndUpdata(data);
                }else ToastUtil.showWrong("没有更多数据了");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }



    @Override
    public void initView() {
        // The adapter and layout manager must exist before bindListener, which hands layoutManager
        // to the scroll listener.
        adapter = new RvVideoHistoryAdapter(mContext, videoHistoryList);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvVideoHistory.setAdapter(adapter);
        rvVideoHistory.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutId() {
        // Sets the status bar to opaque white as a side effect of supplying the layout id.
        StatusBarCompat.setStatusBarColor(this, 0xffffffff);
        return R.layout.activity_video_history;
    }

    @Override
    public void bindListener() {
        rvVideoHistory.addOnScrollListener(new OnRecylerViewScrollEndLessListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Page 1 came from initData, so the listener's first call (currentPage 1)
                // requests page 2.
                loadVideoHistory(currentPage+1);
            }

        });
        rvVideoHistory.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvVideoHistory) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position is used directly as an index into videoHistoryList, so its entries
                // must match the adapter's rows.
                VideoHistoryData item = videoHistoryList.get(vh.getAdapterPosition());
                mUIRouter.goVideoDetail(mContext,item.getCid(),item.getId());
            }
        });
    }
}
