/*
 * Shows one type of order as a paged list with pull-down refresh and manual load-more, and sends
 * each order action the adapter reports (cancel, cancel refund, delete, buy again) to the server.
 * initHolder reads the type argument, builds the adapter and refresh view, and sets the
 * empty-state text. bindListener resets or advances page and then calls initData, which fetches
 * that page. After a successful action the fragment does not reload itself; it tells the host
 * activity through OnFragmentNotifyListener. The page field is shared by the refresh callbacks and
 * the response handlers, and a failed load-more steps it back.
 */
package com.valrira.student.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.BuyOrderInfoActivity;
import com.valrira.student.adapter.RvOrderAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.listener.OnAdapterNotifyListener;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.OrderBean;
import com.obvimex.libutil.ConstantData;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import retrofit2.Call;

public class OrderFragment extends BaseFragment implements OnAdapterNotifyListener {
    @BindView(R.id.rv_fragment_order)
    public RecyclerView rvFragmentOrder;
    @BindView(R.id.xrv_fragment_order)
    public XRefreshView xrvFragmentOrder;
    @BindView(R.id.layout_blank)        //空数据页面
    public FrameLayout layoutBlank;
    @BindView(R.id.tv_blank_des)
    public TextView tvBlankDes;
    private RvOrderAdapter adapter;

    /**
     * Sent with every page request; the values 4 and 3 also pick the empty-state message in
     * initHolder, and any other value gets the default text.
     */
    private int type;//订单类型
    /**
     * Set in onStart and never cleared, so notifyFragment reloads only after the fragment has
     * started once; before that it just hides the loading window.
     */
    private boolean started=false;//是否调用过onStart标记位

    //记录页码
    private int page = 1;
    /**
     * Taken from the host activity in onAttach; the cast there throws ClassCastException if the
     * activity does not implement OnFragmentNotifyListener.
     */
    private OnFragmentNotifyListener listener;


    /**
     * Stores the order type in the arguments bundle so that initHolder can read it back, including
     * after the system recreates the fragment.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindListener() {
        xrvFragmentOrder.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Pull-down starts again from the first page, so onSuccess replaces the rows
                // instead of appending to them.
                page = 1;
                initData();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is advanced before the request is sent; onError steps it back, so a
                // retry asks for the same page again.
                page++;
                initData();
            }
        });
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void initData() {
        mAPIService.getOrder(page,type).enqueue(new HttpCallback<BaseResponse<List<OrderBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<OrderBean>>> call, BaseResponse<List<OrderBean>> response) {
                List<OrderBean> data = response.getData();
                // On page 1, upData swaps in the new rows; on later pages, addALL appends them and
                // notifyDataSetChanged redraws. For example, a pull-down after three loaded pages
                // leaves only page 1 on screen.
                if (page == 1) {
                    adapter.upData(data);
                } else {
                    adapter.addALL(data);
                    adapter.notifyDataSetChanged();
                }
                // Both indicators are stopped whichever gesture started the request, since the
                // handler cannot tell a refresh from a load-more.
                xrvFragmentOrder.stopRefresh(500);
                xrvFragmentOrder.stopLoadMore(true);
                // A null page marks loading as complete and a non-null page clears that mark. The
                // check further down sets it again when the page is empty, so an empty second page
                // also stops further load-more.
                if(response.getData()==null){
                    xrvFragmentOrder.setLoadComplete(true);
                }else{
                    xrvFragmentOrder.setLoadComplete(false);
                }
                // Uses the adapter's whole list, not just this page, so an empty later page keeps
                // the rows already shown and hides the blank layout.
                if (adapter.getData().size()==0) {
                    layoutBlank.setVisibility(View.VISIBLE);
                }else{
                    layoutBlank.setVisibility(View.GONE);
                }
                if(data==null || data.size()==0){
                    xrvFragmentOrder.setLoadComplete(true);
                }
                hideLoadWindow();
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                hideLoadWindow();
                xrvFragmentOrder.stopRefresh();
                xrvFragmentOrder.stopLoadMore(true);
                // Page 1 is never stepped back, so the counter stays at 1 or above.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void initHolder(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to 0 when the argument is missing, which leads to the default empty-state
            // text.
            type = bundle.getInt("type",0);
        }
        adapter = new RvOrderAdapter(mContext);

        rvFragmentOrder.setLayoutManager(new LinearLayoutManager(mContext));
        rvFragmentOrder.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.VERTICAL, UIUtil.dip2px(mContext,7.5), mContext.getResources().getColor(R.color.divider_wide)));
        rvFragmentOrder.setAdapter(adapter);

        adapter.setOnAdapterNotifyListener(this);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(mContext));

        //刷新配置
        xrvFragmentOrder.setPullLoadEnable(true);
        // Auto load is off, so more rows load only when the user pulls up past the end and
        // releases, and that pull is still allowed after loading is marked complete.
        xrvFragmentOrder.setAutoLoadMore(false);
        xrvFragmentOrder.setMoveForHorizontal(true);
        xrvFragmentOrder.enableReleaseToLoadMore(true);
        xrvFragmentOrder.enableRecyclerViewPullUp(true);
        xrvFragmentOrder.enablePullUpWhenLoadCompleted(true);

        String blankText;
        switch (type) {
            case 4:
                blankText = "您没有取消的订单哦";
                break;

            case 3:
                blankText = "您没有退款的订单哦";
                break;

            default:
                blankText = "居然空空的，快去下单吧";
                break;
        }
        tvBlankDes.setText(blankText);

        // The loading window stays up until initData's response handler or notifyFragment hides
        // it.
        showLoadWindow("正在加载中...");
    }

    /**
     * Reloads the current page once the fragment has started; otherwise it only closes the loading
     * window opened in initHolder.
     */
    public void notifyFragment(){
        if (started){
            initData();
        }else {
            hideLoadWindow();
        }
    }

    @Override
    public void onAdapterCancelNotify(String order_id,int is_package) {
        showLoadWindow("正在加载中...");
        mAPIService.postCancelOrder(order_id,is_package).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("取消成功");
                listener.onFragmentCancelNotify();
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    @Override
    public void onAdapterCancelRefundNotify(String refundId,int is_package) {
        showLoadWindow("正在加载中...");
        mAPIService.postCancelRefundOrder(refundId,is_package).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                listener.onFragmentCancelRefundNotify();
                ToastUtil.showSuccess("取消成功");
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    @Override
    public void onAdapterDeleteNotify(String orderId,int is_package) {
        showLoadWindow("正在加载中...");
        mAPIService.postDeleteOrder(orderId,is_package).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("删除成功");
                listener.onFragmentDeleteNotify();
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    @Override
    public void onAdapterNewlyNotify(final String orderId,final int is_package) {
        showLoadWindow("正在加载中...");
        // The string id is parsed to an int for the request, so a non-numeric id throws
        // NumberFormatException before anything is sent.
        mAPIService.postNewlyBuy(Integer.parseInt(orderId),is_package).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The next screen gets the original string id. It is started through the host
                // activity cast from mContext, so the result for the request code goes to the
                // activity.
                Intent intent = new Intent(mContext, BuyOrderInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, ConstantData.ON_DEMAND_NEWLY_BUY_ORDER_REQUEST_CODE);
                listener.onFragmentNewlyNotify();
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    //回调接口，Fragment里的动作交由宿主Activity一并处理
    public interface OnFragmentNotifyListener {
        void onFragmentCancelNotify();

        void onFragmentCancelRefundNotify();

        void onFragmentDeleteNotify();

        void onFragmentNewlyNotify();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses getActivity rather than the context parameter, so the listener is always the
        // hosting activity.
        listener= (OnFragmentNotifyListener) getActivity();
    }
    @Override
    public void onStart() {
        super.onStart();
        started=true;
    }
}
