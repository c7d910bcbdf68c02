/*
 * Shows a paged news list in a RecyclerView inside an XRefreshView. loadMore fetches one page,
 * stores the page number the server reports in currentPage, and appends the items to the adapter.
 * initData loads page 1, a pull-down clears the adapter and reloads page 1, and a pull-up requests
 * the next page until currentPage passes 9. Tapping a row of view type -4 passes its link, title,
 * description and image to mUIRouter.goWebView.
 */
package com.valrira.student.activity;

import android.graphics.Color;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.MyRVInfoCenterAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.InfomationBean;

import java.util.List;

import retrofit2.Call;

public class InfoCenterActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    public TopBar topBar;
    @BindView(R.id.xrefreshview)
    public XRefreshView refreshView;
    @BindView(R.id.rv_info_center)
    public RecyclerView rvInfoCenter;

    private MyRVInfoCenterAdapter adapter;
    /**
     * The last page number reported by the server, not the number last requested; it stays 0 until
     * the first reply.
     */
    private int currentPage;

    @Override
    public void bindListener() {
        OnRecylerViewItemClickListener recylerViewItemClickListener = new OnRecylerViewItemClickListener(rvInfoCenter) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only rows of view type -4 react to a tap; all other view types are ignored.
                if (vh.getItemViewType() == -4) {
                    // getAdapterPosition gives the tapped row's position in the adapter's data at
                    // the moment of the tap.
                    InfomationBean.DataBeanX.DataBean bean = adapter.getData(vh.getAdapterPosition());
                    mUIRouter.goWebView(mContext, bean.getLink(), bean.getTitle(), bean.getDescription(), bean.getImage(), "info_type");
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        rvInfoCenter.addOnItemTouchListener(recylerViewItemClickListener);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // At most ten pages are fetched. When the server reports page 9, page 10 is
                // requested; once it reports 10, the next pull-up marks loading as complete and
                // shows a toast.
                if (currentPage <= 9) {
                    loadMore(currentPage + 1);
                } else {
                    refreshView.setLoadComplete(true);
                    ToastUtil.showWrong("已无更多");
                }
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Clearing first keeps the reloaded page 1 from being appended after the old
                // items.
                adapter.clear();
                loadMore(1);
            }
        });
    }

    /**
     * The argument shadows the field, which is updated only from the server's reply.
     */
    private void loadMore(int currentPage) {
        mAPIService.getInfoListData(10, currentPage).enqueue(new HttpCallback<BaseResponse<InfomationBean.DataBeanX>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // Both indicators are stopped because this request may have come from either a
                // refresh or a load-more.
                refreshView.stopRefresh();
                refreshView.stopLoadMore(true);
            }

            @Override
            public void onSuccess(Call<BaseResponse<InfomationBean.DataBeanX>> call, BaseResponse<InfomationBean.DataBeanX> response) {
                // Items are always appended, so a refresh depends on the clear done before its
                // request.
                List<InfomationBean.DataBeanX.DataBean> dataBeans = response.getData().getData();
                InfoCenterActivity.this.currentPage = response.getData().getCurrent_page();
                refreshView.stopRefresh(1000);
                // An empty page adds nothing to the adapter but still ends the load-more state
                // below.
                if (dataBeans.size() != 0) {
                    adapter.updata(dataBeans);
                }
                refreshView.stopLoadMore(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_info_center;
    }

    @Override
    public void initData() {
        // Loads the first page at start-up, without waiting for a pull-down.
        loadMore(1);
    }

    @Override
    public void initView() {
        topBar.getTv_title().setText("新闻资讯");
        adapter = new MyRVInfoCenterAdapter(mContext);
        rvInfoCenter.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvInfoCenter.setItemAnimator(new DefaultItemAnimator());
        rvInfoCenter.setAdapter(adapter);
        refreshView.setPullLoadEnable(true);
        // With automatic loading off, the next page is requested only when the user pulls up at
        // the end of the list.
        refreshView.setAutoLoadMore(false);
        // The load-more footer view is supplied through the adapter.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
    }
}
