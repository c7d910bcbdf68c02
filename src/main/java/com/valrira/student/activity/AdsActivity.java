/*
 * Shows a vertical list of ads fetched from getAdsData and opens an ad's link in a web view when
 * its row is tapped. The adapter is built over the same adsList that the response is appended to,
 * so addAll followed by notifyDataSetChanged refreshes the list. A null data field shows the
 * empty-state layout instead.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.adapter.RvAdsAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AdsData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AdsActivity extends BaseActivity {


    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_ads)
    public RecyclerView rvAds;
    @BindView(R.id.rl_no_ads)
    public RelativeLayout rlNoAds;
    private RvAdsAdapter adsAdapter;
    /**
     * Shared with the adapter by reference. Each successful load appends to it rather than
     * replacing it.
     */
    private List<AdsData.DataBean> adsList = new ArrayList<>();
    private int requestCount = 0;

    /**
     * The static accessors return the live list and adapter fields themselves.
     */
    public static List getAdsList(AdsActivity activity) {
        return activity.adsList;
    }

    public static RvAdsAdapter getAdsAdapter(AdsActivity activity) {
        return activity.adsAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ads;
    }

    @Override
    public void initView() {
        iconBack.setTypeface(iconfont);
        tvTitle.setText("广而告之");

        rvAds.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adsAdapter = new RvAdsAdapter(mContext, adsList);
        rvAds.setAdapter(adsAdapter);
    }

    //初始化网络数据
    @Override
    public void initData() {
        showLoadWindow("正在加载...");
        requestCount++;
        mAPIService.getAdsData().enqueue(new HttpCallback<BaseResponse<List<AdsData.DataBean>>>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<List<AdsData.DataBean>>> call, BaseResponse<List<AdsData.DataBean>> baseResponse) {
                // Only a null data field shows the empty-state view. A non-null empty list hides
                // that view and leaves the list blank.
                if (baseResponse.getData() != null) {
                    rlNoAds.setVisibility(View.GONE);
                    adsList.addAll(baseResponse.getData());
                    adsAdapter.notifyDataSetChanged();
                } else {
                    rlNoAds.setVisibility(View.VISIBLE);
                }
                hideLoadWindow();
            }
        });
    }

    //绑定监听器
    @Override
    public void bindListener() {
        rvAds.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvAds) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Indexes adsList by the tapped row's adapter position and passes that entry's
                // link to the router.
                AdsData.DataBean dataBeans = adsList.get(vh.getAdapterPosition());
                mUIRouter.goWebView(mContext, dataBeans.getLinkurl());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }


    @OnClick(R.id.icon_back)
    public void onClick() {
       finish();
    }


}
