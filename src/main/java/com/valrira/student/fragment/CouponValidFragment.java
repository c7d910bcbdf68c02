/*
 * Shows the user's coupons in a pull-to-refresh screen, either as a plain list or, when the
 * arguments carry type "order", as a picker that sorts coupons by an order amount and returns the
 * choice to the host activity. onCreateView creates the shared ticket lists and binds the views.
 * onActivityCreated then reads the arguments, attaches the valid-list adapter and starts the first
 * load. Both loaders call the same endpoint, refill the lists in place, update the counts and the
 * blank and loading views, and pass the server's rules text to the host through
 * onRulesGetListener. Redeeming a code and pulling the header both reload in the current mode.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewCouponUnvalidAdapter;
import com.valrira.student.adapter.RecyclerViewCouponValidAdapter;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CouponValidBean;
import com.obvimex.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CouponValidFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    //头部下箭头下拉
    private PullToRefreshView refreshView;

    //有效优惠券列表
    private RecyclerView validRecycler;
    private RecyclerViewCouponValidAdapter validAdapter;
    /**
     * Shared with validAdapter, so click positions index straight into this list.
     */
    private List<CouponValidBean.UserTicket> validTickets;

    //无效优惠券列表
    private RecyclerView unvalidRecycler;
    private RecyclerViewCouponUnvalidAdapter unvalidAdapter;
    /**
     * Filled only by loadCouponsForAmount; in plain list mode it stays empty, so the unusable
     * section stays hidden.
     */
    private List<CouponValidBean.UserTicket> unvalidTickets;

    //顶部部分视图
    private RelativeLayout exchangeLayout;
    private EditText codeEdit;
    private Button exchangeButton;
    private RelativeLayout unvalidLayout;
    private TextView unvalidNumView;
    private TextView validNumView;
    private RelativeLayout validLayout;

    //底部按钮
    private RelativeLayout unuseLayout;

    //加载部分
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;

    //优惠券选择的类型
    private String type;
    /**
     * In order mode checkedId starts as the preselected ticket id from the arguments and becomes
     * the tapped ticket's id; amount is the order total compared with each ticket's filter.
     */
    private String checkedId;
    private int amount;

    //优惠券具体规则
    private onRulesGetListener rulesListener;

    public CouponValidFragment() {
        // Non-null defaults; type can still become null later, because getString returns null for
        // a missing key, which is why each check tests type != null first.
        type = "";
        checkedId = "";
        amount = 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement onRulesGetListener, otherwise this cast throws
        // ClassCastException during attach.
        rulesListener = (onRulesGetListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_valid, container, false);
        // initData must run before initViews, because initViews hands unvalidTickets to its
        // adapter; in the other order that adapter would receive null.
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments neither branch runs, so no valid adapter is attached and no load
        // starts.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            //选择优惠券
            if (type != null && type.equals("order")) {
                checkedId = bundle.getString("checkedId");
                amount = bundle.getInt("amount");
                unuseLayout.setVisibility(View.VISIBLE);
                //不使用优惠券
                unuseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining a coupon returns an empty checkedId and value 0 under result
                        // code 26, the same code used when a coupon is picked, so the caller tells
                        // the two apart by checkedId.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("checkedId", "");
                        bundle.putInt("value", 0);
                        intent.putExtras(bundle);
                        getActivity().setResult(26, intent);
                        getActivity().finish();
                    }
                });
                //可用优惠券列表
                validAdapter = new RecyclerViewCouponValidAdapter(getActivity(), validTickets, checkedId);
                validRecycler.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
                validRecycler.setAdapter(validAdapter);
                validRecycler.setNestedScrollingEnabled(false);
                validAdapter.setOnItemClickListener(new RecyclerViewCouponValidAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Marks the tapped ticket as selected in the adapter, then returns its id
                        // and value and closes the activity.
                        validAdapter.changeselected(validTickets.get(position).getId());
                        //选择的优惠券
                        checkedId = validTickets.get(position).getId();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("checkedId", checkedId);
                        // getVal must be a decimal integer string; for example "20" returns value
                        // 20, while a non-numeric value makes parseInt throw NumberFormatException
                        // before the result is set.
                        bundle.putInt("value", Integer.parseInt(validTickets.get(position).getVal()));
                        intent.putExtras(bundle);
                        getActivity().setResult(26, intent);
                        getActivity().finish();
                    }
                });
                //加载有效优惠券
                loadCouponsForAmount(false, amount);
                // Making the container focusable in touch mode lets it take focus instead of the
                // code field when the screen opens.
                exchangeLayout.setFocusable(true);
                exchangeLayout.setFocusableInTouchMode(true);
                exchangeLayout.requestFocus();
            }
            //优惠券列表
            else {
                //可用优惠券列表
                validAdapter = new RecyclerViewCouponValidAdapter(getActivity(), validTickets, "无选中");
                validRecycler.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
                validRecycler.setAdapter(validAdapter);
                validRecycler.setNestedScrollingEnabled(false);
                // In plain list mode taps on coupons do nothing.
                validAdapter.setOnItemClickListener(new RecyclerViewCouponValidAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });
                //加载有效优惠券
                loadCoupons(false);
                //获取焦点
                exchangeLayout.setFocusable(true);
                exchangeLayout.setFocusableInTouchMode(true);
                exchangeLayout.requestFocus();
            }
        }
    }

    /**
     * 初始化优惠券数据
     */
    private void initData() {
        validTickets = new ArrayList<>();
        unvalidTickets = new ArrayList<>();
    }

    /**
     * 优惠券兑换
     *
     * @param string 兑换码
     */
    private void exchangeCoupon(final String string) {
        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        String csrf_code_value = sp.getString("csrf_code_value", null);
        String url = CjktConstants.MAIN_ADDRESS + "ticket/use_code";
        final Map<String, Object> params = new HashMap<>();
        params.put("csrf_token", csrf_code_value);
        params.put("token", token);
        params.put("code", string);
        // The call is asynchronous and sends only the code; onError is empty, so a failed exchange
        // leaves the typed code in the field and the list unchanged.
        RetrofitClient.getAPIService().postValidCoupon(string).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response1) {
                // After a successful exchange, the field is cleared and the list is reloaded
                // in the current mode, so order mode keeps the amount split.
                codeEdit.setText("");
                //刷新界面
                if (type != null && type.equals("order")) {
                    loadCouponsForAmount(false, amount);
                } else {
                    loadCoupons(false);
                }
                ToastUtil.showSuccess("兑换成功");
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * 加载优惠券
     *
     * @param flag true下拉刷新
     */
    private void loadCoupons(final boolean flag) {
        // Puts every returned ticket into the valid list with no amount check and leaves
        // unvalidTickets untouched.
        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        String url = CjktConstants.MAIN_ADDRESS + "ticket?type=1&token=" + token;
        RetrofitClient.getAPIService().getValidCoupon(1).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (flag) {
                    refreshView.onHeaderRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> response1) {
                //更新优惠券规则
                rulesListener.onRulesGet(response1.getData().getRules());
                //更新数据
                validTickets.removeAll(validTickets);
                if (response1.getData().getUser_tickets().size() > 0) {
                    for (int i = 0; i < response1.getData().getUser_tickets().size(); i++) {
                        validTickets.add(response1.getData().getUser_tickets().get(i));
                    }
                    blankLayout.setVisibility(View.GONE);
                } else {
                    // The blank page shows only when the server returns zero tickets.
                    blankLayout.setVisibility(View.VISIBLE);
                }
                //不可使用优惠券部分
                if (unvalidTickets.size() > 0) {
                    unvalidLayout.setVisibility(View.VISIBLE);
                    unvalidNumView.setText("不可使用优惠券（" + unvalidTickets.size() + "张）");
                } else {
                    unvalidLayout.setVisibility(View.GONE);
                }
                //可以使用优惠券部分
                validLayout.setVisibility(View.VISIBLE);
                validNumView.setText("可使用优惠券（" + validTickets.size() + "张）");
                unvalidAdapter.notifyDataSetChanged();
                validAdapter.notifyDataSetChanged();
                //刷新界面
                if (flag) {
                    // Only a pull refresh waits 1000 ms before closing the header and resetting
                    // focus; the loading overlay below is hidden at once in both cases.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //刷新界面
                            refreshView.onHeaderRefreshComplete();
                            exchangeLayout.setFocusable(true);
                            exchangeLayout.setFocusableInTouchMode(true);
                            exchangeLayout.requestFocus();
                        }
                    }, 1000);
                }
                //隐藏加载图
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 带价格加载优惠券
     *
     * @param flag  true下拉刷新
     * @param money 价格
     */
    private void loadCouponsForAmount(final boolean flag, final int money) {
        // Splits the same ticket response by minimum spend: each ticket's filter is compared with
        // money, and the ticket goes to the valid or the unusable list.
        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        String url = CjktConstants.MAIN_ADDRESS + "ticket?type=1&token=" + token;
        RetrofitClient.getAPIService().getValidCoupon(1).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (flag) {
                    refreshView.onHeaderRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> response1) {
                //更新优惠券规则
                rulesListener.onRulesGet(response1.getData().getRules());
                //更新数据
                validTickets.removeAll(validTickets);
                // Both lists are cleared so that repeated reloads after refresh or exchange do not
                // duplicate tickets.
                unvalidTickets.removeAll(unvalidTickets);
                if (response1.getData().getUser_tickets().size() > 0) {
                    for (int i = 0; i < response1.getData().getUser_tickets().size(); i++) {
                        // filter must parse as an integer; with money 50, a filter of "30" or "50"
                        // counts as valid because the test is >=, while "80" goes to unusable.
                        int filter = Integer.parseInt(response1.getData().getUser_tickets().get(i).getFilter());
                        //判断价格是否符合
                        if (money >= filter) {
                            validTickets.add(response1.getData().getUser_tickets().get(i));
                        } else {
                            unvalidTickets.add(response1.getData().getUser_tickets().get(i));
                        }
                    }
                    // The blank view depends on the total ticket count, so if every ticket is
                    // unusable the blank page stays hidden and only the unusable section shows.
                    blankLayout.setVisibility(View.GONE);
                } else {
                    blankLayout.setVisibility(View.VISIBLE);
                }
                //不可使用优惠券部分
                if (unvalidTickets.size() > 0) {
                    unvalidLayout.setVisibility(View.VISIBLE);
                    unvalidNumView.setText("不可使用优惠券（" + unvalidTickets.size() + "张）");
                } else {
                    unvalidLayout.setVisibility(View.GONE);
                }
                //可以使用优惠券部分
                validLayout.setVisibility(View.VISIBLE);
                // The valid section is always shown, even with a count of zero.
                validNumView.setText("可使用优惠券（" + validTickets.size() + "张）");
                unvalidAdapter.notifyDataSetChanged();
                validAdapter.notifyDataSetChanged();
                //刷新界面
                if (flag) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //刷新界面
                            refreshView.onHeaderRefreshComplete();
                            exchangeLayout.setFocusable(true);
                            exchangeLayout.setFocusableInTouchMode(true);
                            exchangeLayout.requestFocus();
                        }
                    }, 1000);
                }
                //隐藏加载图
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds every view and sets up the exchange button, pull-to-refresh and the unusable list; the
     * valid list's adapter is attached later in onActivityCreated, once the mode is known.
     */
    private void initViews(View view) {
        exchangeLayout = view.findViewById(R.id.layout_exchange);
        unvalidLayout = view.findViewById(R.id.layout_unvalid);
        unuseLayout = view.findViewById(R.id.btn_unuse);
        validLayout = view.findViewById(R.id.layout_valid);
        validNumView = view.findViewById(R.id.tv_valid_num);
        unvalidNumView = view.findViewById(R.id.tv_unvalid_num);
        //初始化自己定义加载view
        loadingLayout = view.findViewById(R.id.layout_loading);
        LoadingView laview = view.findViewById(R.id.loadingview);
        laview.setDuration(2000);
        laview.setmTwoBallColor(0xFF1997EB);
        laview.setOneBallColor(-1);
        // Spacing and ball radii are given in dp and converted to pixels for the current screen
        // density.
        laview.setDistance(DensityUtil.dip2px(getActivity(), 15));
        laview.setMaxRadius(DensityUtil.dip2px(getActivity(), 7));
        laview.setMinRadius(DensityUtil.dip2px(getActivity(), 3));
        //空白页面
        blankLayout = view.findViewById(R.id.layout_blank);
        // 兑换部分
        codeEdit = view.findViewById(R.id.edit_code);
        exchangeButton = view.findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; a code made of spaces is still sent.
                if (!codeEdit.getText().toString().equals("")) {
                    //兑换
                    exchangeCoupon(codeEdit.getText().toString());
                } else {
                    ToastUtil.showWrong("请输入兑换码");
                }
            }
        });
        //下拉刷新
        refreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        // Load-more is turned off, so the header pull is the only refresh path.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        //可用优惠券列表
        validRecycler = view.findViewById(R.id.recyclerview_cpupon);
        //不可用优惠券列表
        unvalidRecycler = view.findViewById(R.id.recyclerview_unvaild_cpupon);
        // This adapter is created once for both modes and is updated only through
        // notifyDataSetChanged on the shared unvalidTickets list.
        unvalidAdapter = new RecyclerViewCouponUnvalidAdapter(getActivity(), unvalidTickets, "unValid");
        unvalidRecycler.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        unvalidRecycler.setAdapter(unvalidAdapter);
        unvalidRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Picks the loader for the current mode and passes true, so the header is closed after the
        // reload either succeeds or fails.
        if (type != null && type.equals("order")) {
            loadCouponsForAmount(true, amount);
        } else {
            loadCoupons(true);
        }
    }

    /**
     * Required by the pull listener interfaces; pulling triggers no action here.
     */
    @Override
    public void onPull() {
    }

    @Override
    public void onPullhalf() {
    }

    /**
     * 监听优惠券规则是否获取
     */
    public interface onRulesGetListener {
        /**
         * Called on each successful load with the rules text from the response, before the lists
         * are refilled.
         */
        void onRulesGet(String rules);
    }
}
