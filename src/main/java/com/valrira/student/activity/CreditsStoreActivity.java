/*
 * Shows a paged two-column grid of gifts from getCreditsStore, along with the user's credit
 * balance and address count, and lets the user sort by one of three keys. queryParams is the
 * single request map: it holds "page" and at most one sort key, and page tracks its page entry.
 * Pulling down clears the grid and reloads page 1, pulling up requests the next page and appends
 * it, and each sort tap replaces the map and reloads from page 1. initView must run before
 * initData, since it creates queryParams and the adapter that loadData fills.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.RvCreditsStoreAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TasselsView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CreditsGiftBean;
import com.obvimex.libutil.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CreditsStoreActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Sort states for each of the three order buttons. ORDER_UP and ORDER_DOWN are also the values
     * sent with the sort key; ORDER_NONE is never sent.
     */
    private static final int ORDER_NONE =0;
    private static  final int ORDER_UP=1;
    private static final int ORDER_DOWN=2;
    private RvCreditsStoreAdapter adapter;
    /**
     * Page of the active query. During a pull-up it runs one ahead of the last successful load,
     * and onError steps it back when that request fails.
     */
    private int page=1;
    /**
     * Map sent to getCreditsStore. reloadSorted swaps in a new instance, and onError compares by
     * identity to ignore failures of a map that has been replaced.
     */
    private HashMap<String, Integer> queryParams;
    /**
     * Balance taken from the page-1 reply and passed to the detail screen with each item tap.
     */
    private int credits;
    private int initialPage=1;
    private int shelfTimeDefaultPage = 1;   //默认按时间排序 下的第一页
    private int creditNeedDefaultPage = 1;  //默认按所需积分排序 下的第一页
    private int exchangeDefaultPage = 1;  //默认按兑换量排序 下的第一页
    //当前的运算规则
    private int shelfTimeOrder=ORDER_NONE;
    private int creditNeedOrder=ORDER_NONE;
    private int exchangeOrder=ORDER_NONE;
    @BindView(R.id.tv_can_exchange_credits)
    public TextView tvCanExchangeCredits;
    @BindView(R.id.tv_addrs_num)
    public TextView tvAddrsNum;
    @BindView(R.id.iv_order1)
    public ImageView ivOrder1;
    @BindView(R.id.iv_order2)
    public ImageView ivOrder2;
    @BindView(R.id.iv_order3)
    public ImageView ivOrder3;
    @BindView(R.id.rv)public RecyclerView rv;
    @BindView(R.id.ll)public LinearLayout ll;
    @BindView(R.id.topbar)public RelativeLayout topbar;
    @BindView(R.id.ll_shelf_time)public LinearLayout llShelfTime;
    @BindView(R.id.ll_credit_need)public LinearLayout llCreditNeed;
    @BindView(R.id.ll_exchange_num)public LinearLayout llExchangeNum;
    @BindView(R.id.ll_credits)public LinearLayout llCredits;
    @BindView(R.id.iv_change_addr)public ImageView ivChangeAddr;
    @BindView(R.id.ll_edit)public LinearLayout llEdit;
    @BindView(R.id.icon_back)public TextView iconBack;
    @BindView(R.id.tv_title)public TextView tvTitle;
    @BindView(R.id.tv_right)public TextView tvRight;
    @BindView(R.id.ptrv_gift)public PullToRefreshView ptrvGift;
    @BindView(R.id.rl_top)public RelativeLayout rlTop;
    @BindView(R.id.tassels)public TasselsView tasselsView;

    @Override
    public int getLayoutId() {
        // Changes the window's status bar setting as a side effect before returning the layout;
        // initView then enlarges the header by the status bar height.
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        return R.layout.activity_credits_store;
    }

    @Override
    public void initView() {
        iconBack.setTypeface(iconfont);
        // Looks up the system status bar height by resource name. getIdentifier returns 0 when the
        // resource is absent, and the header then keeps its layout sizes.
        int resourceId=getResources().getIdentifier("status_bar_height","dimen","android");
        if(resourceId>0) {
            int measureHeight = getResources().getDimensionPixelSize(resourceId);
            ViewGroup.LayoutParams layoutParams = rlTop.getLayoutParams();
            // The header and top bar each grow by the status bar height, and the top bar is padded
            // by the same amount so its content starts below it. For example, a 72 px status bar
            // turns a 150 px top bar into 222 px with 72 px top padding.
            layoutParams.height = layoutParams.height + measureHeight;
            rlTop.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) topbar.getLayoutParams();
            tlp.height += measureHeight;
            topbar.setPadding(0, measureHeight, 0, 0);
            topbar.setLayoutParams(tlp);

            RelativeLayout.LayoutParams tlp2 = (RelativeLayout.LayoutParams) tasselsView.getLayoutParams();
            // Set outright rather than added to, so the tassels height becomes the status bar
            // height plus the view's default height.
            tlp2.height = measureHeight + tasselsView.getDefaultHeight();
            tasselsView.setLayoutParams(tlp2);
        }

        ptrvGift.setOnHeaderRefreshListener(this);
        ptrvGift.setOnFooterRefreshListener(this);
        adapter=new RvCreditsStoreAdapter(mContext);
        // Two columns scrolling vertically, with 15 dp gaps in the given color.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,2, GridLayoutManager.VERTICAL,false);
        rv.setLayoutManager(gridLayoutManager);
        rv.addItemDecoration(new RecyclerViewDivider(mContext,GridLayoutManager.VERTICAL, DensityUtil.dip2px(mContext,15.0F), Color.parseColor("#f1f3f9")));
        rv.setAdapter(adapter);
        // Created here rather than at declaration, so initData depends on initView having run
        // first.
        queryParams = new HashMap<>();
    }
    @Override
    public void bindListener() {
        //商品item的点击
        rv.addOnItemTouchListener(new OnRecylerViewItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position indexes the adapter's list directly. Request code 1 makes
                // onActivityResult reload the grid when the detail screen returns.
                int position=vh.getAdapterPosition();
                CreditsGiftBean.ProductsBean p = adapter.getData().get(position);
                Intent intent=new Intent(mContext,GoodsDetailActivity.class);
                intent.putExtra("pid",p.getPid());
                intent.putExtra("cridits",credits);
                startActivityForResult(intent,1);
            }
        });
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,ExchangeHistoryActivity.class);
                startActivity(intent);
            }
        });
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,MyAddressActivity.class);
                startActivity(intent);
            }
        });

        //上架时间
        llShelfTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping cycles from ORDER_NONE to up, then alternates between down and up.
                // Because the first tap resets the other two states, at most one of the three
                // states is ever not ORDER_NONE. For example, three taps send {new=1, page=1},
                // then {new=2, page=1}, then {new=1, page=1}.
                switch (shelfTimeOrder){
                    case ORDER_NONE:
                        ivOrder1.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder2.setImageResource(R.mipmap.credits_order);
                        ivOrder3.setImageResource(R.mipmap.credits_order);
                        shelfTimeOrder=ORDER_UP;
                        creditNeedOrder=ORDER_NONE;
                        exchangeOrder=ORDER_NONE;
                        //page默认为1
                        page=shelfTimeDefaultPage;
                        reloadSorted("new",ORDER_UP);
                        break;
                    case ORDER_UP:
                        ivOrder1.setImageResource(R.mipmap.icon_rank_down);
                        shelfTimeOrder=ORDER_DOWN;
                        reloadSorted("new",ORDER_DOWN);
                        break;
                    case ORDER_DOWN:
                        ivOrder1.setImageResource(R.mipmap.icon_rank_up);
                        shelfTimeOrder=ORDER_UP;
                        reloadSorted("new",ORDER_UP);
                        break;
                }
            }
        });
        //所需积分
        llCreditNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cycle as shelf time, with sort key "price_order". Tapping here after shelf
                // time drops "new" from the request, because reloadSorted builds a fresh map.
                switch (creditNeedOrder){
                    case ORDER_NONE:
                        ivOrder2.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder1.setImageResource(R.mipmap.credits_order);
                        ivOrder3.setImageResource(R.mipmap.credits_order);
                        creditNeedOrder=ORDER_UP;
                        shelfTimeOrder=ORDER_NONE;
                        exchangeOrder=ORDER_NONE;
                        page=creditNeedDefaultPage;
                        reloadSorted("price_order",ORDER_UP);
                        break;
                    case ORDER_UP:
                        ivOrder2.setImageResource(R.mipmap.icon_rank_down);
                        creditNeedOrder=ORDER_DOWN;
                        reloadSorted("price_order",ORDER_DOWN);
                        break;
                    case ORDER_DOWN:
                        ivOrder2.setImageResource(R.mipmap.icon_rank_up);
                        creditNeedOrder=ORDER_UP;
                        reloadSorted("price_order",ORDER_UP);
                        break;
                }
            }
        });
        //兑换量
        llExchangeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cycle again, with sort key "exchange".
                switch (exchangeOrder){
                    case ORDER_NONE:
                        ivOrder3.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder1.setImageResource(R.mipmap.credits_order);
                        ivOrder2.setImageResource(R.mipmap.credits_order);
                        exchangeOrder=ORDER_UP;
                        shelfTimeOrder=ORDER_NONE;
                        creditNeedOrder=ORDER_NONE;
                        page=exchangeDefaultPage;
                        reloadSorted("exchange",ORDER_UP);
                        break;
                    case ORDER_UP:
                        ivOrder3.setImageResource(R.mipmap.icon_rank_down);
                        exchangeOrder=ORDER_DOWN;
                        reloadSorted("exchange",ORDER_DOWN);
                        break;
                    case ORDER_DOWN:
                        ivOrder3.setImageResource(R.mipmap.icon_rank_up);
                        exchangeOrder=ORDER_UP;
                        reloadSorted("exchange",ORDER_UP);
                        break;
                }
            }
        });
    }
    @Override
    public void initData() {
        // First load requests page 1 with no sort key in the map.
        queryParams.put("page",1);
        loadData(queryParams);
    }




    public void loadData(final Map<String, Integer> params){
        // Both callbacks close the pull indicators only after a one-second delay, posted through a
        // Handler on the current thread's Looper.
        mAPIService.getCreditsStore(params).enqueue(new HttpCallback<BaseResponse<CreditsGiftBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // Rolls back a failed pull-up so the next one asks for the same page again. The
                // identity check skips replies for a map that reloadSorted has since replaced, and
                // page > 1 keeps page from dropping below 1. For example, if page 3 fails, page
                // becomes 2 and the next pull-up requests 3 again.
                if (params == queryParams && page > 1 && params.get("page") == page) {
                    page--;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrvGift.onFooterRefreshComplete();
                        ptrvGift.onHeaderRefreshComplete();
                    }
                }, 1000);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<CreditsGiftBean>> call, BaseResponse<CreditsGiftBean> body) {
                final CreditsGiftBean data=body.getData();
                if(data!=null) {
                    // The balance and address count are taken only from page-1 replies; later
                    // pages just add products.
                    if (params.get("page") == 1) {
                        credits = body.getData().getCredits();
                        tvCanExchangeCredits.setText("" + credits);
                        tvAddrsNum.setText("" + data.getAddress_counts());
                    }
                    if (data.getProducts() != null && data.getProducts().size() != 0) {
                        // Products are appended. An empty or missing list leaves the grid
                        // unchanged and, after the delay, shows the no-more toast; this also
                        // happens for an empty first page.
                        adapter.addALL(body.getData().getProducts());
                        adapter.notifyDataSetChanged();
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrvGift.onFooterRefreshComplete();
                        ptrvGift.onHeaderRefreshComplete();
                        if(data == null || data.getProducts() == null || data.getProducts().size() == 0){
                            ToastUtil.showWrong("已无更多");
                        }
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request is sent; onError decrements it again if this page fails.
        page++;
        queryParams.put("page",page);
        loadData(queryParams);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list and page number start over; the current sort key stays in the map.
        adapter.clearAll();
        page=1;
        queryParams.put("page",page);
        // A page-1 reply also refreshes the balance and address count in onSuccess.
        loadData(queryParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through CreditsStoreActivity_ViewBinding, after
        // super.onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's request code is handled. Any result code, including a cancel,
        // reloads page 1 with the current sort.
        if(requestCode==1) {
            onHeaderRefresh(ptrvGift);
        }
    }

    private void reloadSorted(String paramter,int value){
        // Clears the grid and replaces the map so that only this sort key and page 1 are sent,
        // then scrolls to the top. For example, after two credit-need taps the map is
        // {price_order=2, page=1}.
        adapter.clearAll();
        queryParams.keySet();
        queryParams = new HashMap<>();
        queryParams.put(paramter,value);
        page=1;
        queryParams.put("page",page);
        loadData(queryParams);
        rv.scrollToPosition(0);

    }
}
