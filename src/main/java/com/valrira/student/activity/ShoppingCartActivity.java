/*
 * Shows the user's cart of chapters and packages in a list, keeps a running price for the checked
 * rows, and lets the user delete or check out what is checked. initView sets up the adapter and
 * top bar, and initData fetches the cart. The click handlers and onItemClickListner then update
 * the adapter's isSelect map, its selectAll flag and totalPrice together. getSelectedIdList turns
 * isSelect into comma-joined id strings for deleteCartItems or submitOrder. A return from order
 * confirmation reloads the cart, and going back reports the row count and resultCode to the
 * caller.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvShoppingCartAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShoppingCartBean;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ShoppingCartActivity extends BaseActivity implements BaseRvAdapter.ItemClickListener {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.iv_selectall)
    public ImageView ivSelectall;
    @BindView(R.id.tv_selectall)
    public TextView tvSelectall;
    @BindView(R.id.relativelayout_shoppingcart_selectAll)
    public RelativeLayout relativelayoutShoppingcartSelectAll;
    @BindView(R.id.tv_accounts)
    public TextView tvAccounts;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.relativelayout_shoppingcart_bottomBar)
    public RelativeLayout relativelayoutShoppingcartBottomBar;
    @BindView(R.id.rv_activity_shoppingcart)
    public RecyclerView rvActivityShoppingcart;
    @BindView(R.id.activity_mshoping_cart)
    public RelativeLayout activityMshopingCart;
    @BindView(R.id.frameLayout_shoppingcart_noCourse)
    public FrameLayout frameLayoutShoppingcartNoCourse;
    /**
     * Right-hand top bar label, taken from the topbar in initView; its text also serves as the
     * edit-mode flag.
     */
    private TextView tvRight;

    /**
     * Holds the rows (chapters first, then packages), the isSelect map from row index to checked
     * state, and the selectAll flag, all of which this activity reads and writes directly.
     */
    private RvShoppingCartAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to setResult on back; starts at 0 and becomes 1 once any delete or checkout is
     * attempted, even when nothing was checked.
     */
    private int resultCode = 0;
    /**
     * Sum shown in tvPrice; a row tap adds or subtracts one price, while select-all, reloads and
     * deletes recompute or reset it.
     */
    private int totalPrice = 0;
    /**
     * Formats totalPrice for tvPrice, so 30 is shown as "30超级币".
     */
    private String priceFormat = "%d超级币";

    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);//状态栏颜色，传颜色值
        return R.layout.activity_mshopping_cart;
    }

    /**
     * Sends comma-joined chapter ids and package ids, either of which may be null, to create an
     * order. The returned order id is passed to ConfirmOrderActivity, and its return reaches
     * onActivityResult, which reloads the cart.
     */
    private void submitOrder(String cidsNormal, String cidsPackage) {
        resultCode = 1;
        if (cidsNormal == null && cidsPackage == null) {
            ToastUtil.showWrong("请选择要购买的课程或套餐");
        } else {
            showLoadWindow("正在加载中...");
            mAPIService.postSubmitOrder(cidsNormal, cidsPackage, "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
                @Override
                public void onError(int code, String msg) {
                    hideLoadWindow();
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                    // Clears the checked state because onActivityResult refetches the cart and
                    // rebuilds every row.
                    adapter.isSelect.clear();
                    Intent intent = new Intent(ShoppingCartActivity.this, ConfirmOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(response.getData().getId()));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ConstantData.CONFIRM_ORDER_REQUEST_CODE);
                    hideLoadWindow();
                }
            });
        }

    }

    //删除所选的item
    private void deleteCartItems(String cids, String duids) {
        // Set before the empty check, so a tap with nothing checked still changes what
        // onBackPressed reports.
        resultCode = 1;
        if (cids == null && duids == null) {
            ToastUtil.showWrong("请选择要删除的课程或套餐");
        } else {

            showLoadWindow("正在加载中...");
            mAPIService.postCartDel(cids, duids).enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
                @Override
                public void onError(int code, String msg) {
                    hideLoadWindow();
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                    // The response carries the remaining cart, so the rows are rebuilt from it,
                    // nothing stays checked, and the total drops to 0 to match.
                    totalPrice = 0;
                    adapter.clearAll();
                    adapter.isSelect.clear();
                    adapter.addALL(response.getData().getContents().getChapters());
                    adapter.addALL(response.getData().getContents().getPackages());

                    // An empty cart hides the edit toggle and shows the placeholder, whose empty
                    // click listener swallows taps meant for the views beneath it.
                    if (adapter.getData().size() == 0) {
                        tvRight.setVisibility(View.GONE);
                        frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
                    } else {
                        tvRight.setVisibility(View.VISIBLE);
                        frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    tvPrice.setText(String.format(priceFormat, totalPrice));
                    hideLoadWindow();
                }
            });
        }


    }

    //获取所选item的id
    private List<String> getSelectedIdList() {
        // Returns a two-element list of chapter ids and package ids, each comma-joined or null if
        // none of that kind is checked, or null after a toast when the cart is empty. For example,
        // with checked rows 0 and 2 flagged 0 with ids 5 and 7 and checked row 3 flagged 1 with id
        // 9, it gives ["5,7", "9"], ordered by the map's iteration.
        List<ShoppingCartBean.ContentsBean.ChaptersBean> data = adapter.getData();
        String cids = null;
        String duids = null;
        if (data == null || adapter.getData().size() == 0) {
            ToastUtil.showWrong("您的购物车空无一物");
            return null;
        } else {
            // Keys of isSelect are used as row indices into getData, so they must be rebuilt
            // whenever the rows change.
            for (Map.Entry<Integer, Boolean> entry : adapter.isSelect.entrySet()) {
                if (entry.getValue()) {
                    int index = entry.getKey();
                    String key = String.valueOf(index);
                    // An is_package value of 0 adds the id to cids and 1 adds it to duids; any
                    // other value is left out of both.
                    switch (adapter.getData().get(index).getIs_package()) {
                        case 0:
                            if (cids == null) {
                                cids = adapter.getData().get(index).getId();
                            } else {
                                cids = cids + "," + adapter.getData().get(index).getId();
                            }
                            break;
                        case 1:
                            if (duids == null) {
                                duids = adapter.getData().get(index).getId();
                            } else {
                                duids = duids + "," + adapter.getData().get(index).getId();
                            }
                            break;
                    }
                }
            }
            List<String> list = new ArrayList<>();
            list.add(cids);
            list.add(duids);
            return list;
        }
    }


    @Override
    public void bindListener() {
        //拦截点击事件，防止点击穿透
        frameLayoutShoppingcartNoCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //全选按钮监听
        relativelayoutShoppingcartSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击后视图逻辑
                if (adapter.selectAll) {
                    totalPrice = 0;
                    tvPrice.setText(String.format(priceFormat, totalPrice));
                } else {
                    totalPrice = 0;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        totalPrice += Integer.parseInt(adapter.getData().get(i).getPrice());
                    }
                    tvPrice.setText(String.format(priceFormat, totalPrice));
                }
                adapter.selectAll = !adapter.selectAll;
                // Every row index is then written into isSelect with the new state, so later
                // lookups see each row.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.isSelect.put(i, adapter.selectAll);
                }
                ivSelectall.setSelected(adapter.selectAll);
                adapter.notifyDataSetChanged();
            }
        });

        // Toggles edit mode by comparing the label text, swapping the price readout for the delete
        // button and back; the compared text must match the label set in initView.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvRight.getText().toString().equals("编辑")) {
                    tvPrice.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);
                    tvRight.setText("取消编辑");
                } else {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                    tvRight.setText("编辑");
                }
            }
        });
        //删除按钮监听
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> selectedIds = getSelectedIdList();
                tvPrice.setText(String.format(priceFormat, totalPrice));
                // getSelectedIdList returns null on an empty cart, and then no request is sent.
                if (selectedIds != null) {
                    deleteCartItems(selectedIds.get(0), selectedIds.get(1));
                }
            }
        });
        //结算按钮的监听
        tvAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same selection lookup as delete, feeding submitOrder instead.
                List<String> selectedIds = getSelectedIdList();
                tvPrice.setText(String.format(priceFormat, totalPrice));
                if (selectedIds != null) {
                    submitOrder(selectedIds.get(0), selectedIds.get(1));
                }
            }
        });

    }

    /**
     * Fetches the whole cart and rebuilds the rows, chapters first and then packages, so row
     * indices follow that order. The total is reset to the sum of every row's price without
     * reading isSelect; each price must be an integer string, or Integer.parseInt throws.
     */
    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        mAPIService.getShoppingCart().enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                adapter.clearAll();
                // Emptiness is checked on the response lists themselves, before they are added to
                // the adapter.
                if (response.getData().getContents().getChapters().size() == 0 && response.getData().getContents().getPackages().size() == 0) {
                    tvRight.setVisibility(View.GONE);
                    frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.VISIBLE);
                    frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
                }
                adapter.addALL(response.getData().getContents().getChapters());
                adapter.addALL(response.getData().getContents().getPackages());
                adapter.notifyDataSetChanged();
                totalPrice = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    totalPrice += Integer.parseInt(adapter.getData().get(i).getPrice());
                }
                tvPrice.setText(String.format(priceFormat, totalPrice));
                hideLoadWindow();
            }
        });
    }

    /**
     * Assigns tvRight and adapter, which bindListener, initData and the callbacks all use. The
     * shopping_num extra lets the empty placeholder show before loading; a missing extra defaults
     * to -1 and is treated as non-empty.
     */
    @Override
    public void initView() {
        tvRight = topbar.getTv_right();
        if (getIntent().getIntExtra("shopping_num", -1) == 0) {
            tvRight.setVisibility(View.GONE);
            frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
        }
        topbar.getTv_title().setText("购物车");
        tvRight.setText("编辑");
        adapter = new RvShoppingCartAdapter(mContext);
        layoutManager = new LinearLayoutManager(mContext);
        rvActivityShoppingcart.setLayoutManager(layoutManager);
        rvActivityShoppingcart.setAdapter(adapter);
        rvActivityShoppingcart.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter.setClickListener(this);
        // Only the select-all icon starts checked; adapter.selectAll and isSelect are not touched
        // here.
        ivSelectall.setSelected(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from ConfirmOrderActivity reloads the cart, whatever its result code.
        if (requestCode == ConstantData.CONFIRM_ORDER_REQUEST_CODE) {
            adapter.clearAll();
            initData();
        }
    }

    //返回情况的回调
    @Override
    public void onBackPressed() {
        // Reports the current row count as shopCarNum and returns resultCode, which stays 0 if no
        // delete or checkout was tried.
        Intent intent = new Intent();
        intent.putExtra("shopCarNum", adapter.getData().size());
        String key = "result_code" + resultCode;
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Toggles one row by the view's selected state, keeping isSelect, totalPrice and the
     * select-all icon in step. Checking a row scans isSelect keys 0 to count-1 and sets selectAll
     * true only if none of them is false; for example, {0: true, 1: false} with row 1 tapped
     * becomes all true. Unchecking a row always clears selectAll.
     */
    @Override
    public void onItemClickListner(View view, int position) {
        if (!view.isSelected()) {
            adapter.isSelect.put(position, true);
            view.setSelected(true);
            totalPrice = totalPrice + Integer.parseInt(adapter.getData().get(position).getPrice());
            int count = adapter.isSelect.size();  //已记录选择状态的item数
            for (int i = 0; i < count; i++) {
                if (adapter.isSelect.get(i) == false) {
                    adapter.selectAll = false;
                    break;
                } else {
                    adapter.selectAll = true;
                }
            }
            ivSelectall.setSelected(adapter.selectAll);
        } else {
            view.setSelected(false);
            adapter.isSelect.put(position, false);
            totalPrice = totalPrice - Integer.parseInt(adapter.getData().get(position).getPrice());
            ivSelectall.setSelected(false);
            adapter.selectAll = false;

        }
        tvPrice.setText(String.format(priceFormat, totalPrice));
    }


}
