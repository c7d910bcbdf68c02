/*
 * Runs a recharge screen where the user picks a preset amount from a three-column grid or types
 * one in, sees the coins it buys, and opens PayActivity with that amount. Each onResume disables
 * the pay button and fetches recharge info. It then checks the token store's request time to
 * decide whether the promotion window is open. That flag, together with whether the 488 tier was
 * already bought, drives the grid adapter, the background, the explanation text and the coin
 * summary. Grid taps arrive through transmitMoney and typed input through a TextWatcher. Both
 * write selectedMoney, selectedPosition and the two summary views, which the pay button and the
 * resume callback read later.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.RvRechargeMoneyAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.DividerGridItemDecoration;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RechargeBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.DensityUtil;

import retrofit2.Call;

public class OnlineRechargeActivity extends BaseActivity implements RvRechargeMoneyAdapter.TransmitMoney {
    /**
     * Regular tiers shown once the promotion has ended. Index i here, in promoAmounts and in
     * bonusAmounts all describe the same grid cell, so the three arrays must stay the same length
     * and order.
     */
    private static final int[] rechargeAmounts = {100, 300, 500, 1000, 2000, 3000, 4000, 5000, 6000};
    /**
     * Promotion-period prices. Index 2 holds 488, which transmitMoney treats as the once-only tier
     * by position alone.
     */
    private static final int[] promoAmounts = {98, 298, 488, 998, 1998, 2998, 3998, 4998, 5898};
    /**
     * Bonus coins for the promo tier at the same index. For example, index 2 gives 488 + 400 = 888
     * coins in total.
     */
    private static final int[] bonusAmounts = {40, 150, 400, 600, 1300, 2500, 3000, 4000, 5898};
    @BindView(R.id.rv_recharge_money)
    public RecyclerView rvRechargeMoney;
    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.layout_topbar)
    public LinearLayout layoutTopbar;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.btn_pay)
    public Button btnPay;
    @BindView(R.id.tv_totalmoney)
    public TextView tvTotalmoney;
    @BindView(R.id.tv_supermoney)
    public TextView tvSupermoney;
    @BindView(R.id.paybar)
    public RelativeLayout paybar;
    @BindView(R.id.icon_recharge)
    public TextView iconRecharge;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.et_recharge)
    public EditText etRecharge;
    @BindView(R.id.ll_online_recharge)
    public LinearLayout llOnlineRecharge;
    @BindView(R.id.tv_introduction)
    public TextView tvIntroduction;
    @BindView(R.id.tv_recharge_online)
    public TextView tvRechargeOnline;
    private RvRechargeMoneyAdapter adapter;
    /**
     * Last matched tier index into the three arrays. It starts at 0 and keeps its old value when
     * typed input matches no tier, yet onSuccess still reads it to rebuild the summary.
     */
    private int selectedPosition;
    private long requestTime;
    /**
     * Set only by the request-time check in onSuccess. It is false until the first response
     * arrives, so input typed before then is shown with promotion wording.
     */
    private boolean promotionEnded = false;
    private boolean hasBought488 = false;
    /**
     * Makes sure the layout manager, adapter and divider decoration are installed only on the
     * first successful response. Later resumes just refresh the existing adapter, so decorations
     * do not pile up.
     */
    private boolean isFirstLoad = true;
    /**
     * This field belongs to each instance of this activity, so a new screen starts with no amount.
     */
    private int selectedMoney;


    @Override
    public int getLayoutId() {
        return R.layout.activity_onlinerecharge;
    }

    @Override
    public void initView() {
        iconBack.setTypeface(iconfont);
        iconRecharge.setTypeface(iconfont);
        tvTitle.setText("在线充值");

    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the 488 amount is blocked, and only when the server reported it bought. Any
                // other positive amount, whether typed or picked, goes straight to PayActivity as
                // the int extra payMoney.
                if (selectedMoney > 0) {
                    if (selectedMoney == 488) {
                        if (hasBought488) {
                            ToastUtil.showWrong("该优惠仅限购一次");
                        } else {
                            Intent intent = new Intent(OnlineRechargeActivity.this, PayActivity.class);
                            intent.putExtra("payMoney", selectedMoney);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(OnlineRechargeActivity.this, PayActivity.class);
                        intent.putExtra("payMoney", selectedMoney);
                        startActivity(intent);
                    }
                } else {
                    // Zero means nothing was picked or the field was cleared, so the user is
                    // prompted to choose or enter an amount.
                    if (selectedMoney == 0) {
                        ToastUtil.showWrong("请选择或输入金额");

                    }
                }
            }
        });


        etRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears the grid highlight with position -1, so a typed amount and a grid
                // choice are never shown together.
                if (adapter != null) {
                    adapter.setP(-1);
                }
                if (!StringUtils.isEmpty(etRecharge.getText().toString())) {
                    selectedMoney = Integer.parseInt(String.valueOf(etRecharge.getText()));
                    tvTotalmoney.setText(etRecharge.getText() + "元");
                    // After the promotion, the coin count equals the amount. A typed value
                    // matching a regular tier only updates selectedPosition; for example, 500 sets
                    // position 2 and shows "(500超级币)".
                    if (promotionEnded) {
                        for (int i = 0, len = rechargeAmounts.length; i < len; i++) {
                            int item = rechargeAmounts[i];
                            if (selectedMoney == item) {
                                selectedPosition = i;
                                break;
                            }
                        }
                        tvSupermoney.setTextSize(13);
                        tvSupermoney.setText(String.format("(%s超级币)", etRecharge.getText()));
                        return;
                    }
                    boolean isHasPromotion = false;
                    int inputAmount = Integer.parseInt(etRecharge.getText().toString());
                    int giftMoney = 0;
                    int totalMoney = 0;
                    // Scans the promo prices for an exact match. For example, typing 298 matches
                    // index 1, giving 150 bonus coins and 448 in total in 9sp text; a non-matching
                    // value keeps the plain 13sp wording.
                    for (int i = 0, len = promoAmounts.length; i < len; i++) {
                        /** 输入了优惠金额*/
                        int itemAmount = promoAmounts[i];
                        if (inputAmount == itemAmount) {
                            isHasPromotion = true;
                            totalMoney = itemAmount + bonusAmounts[i];
                            giftMoney = bonusAmounts[i];
                            selectedPosition = i;
                            break;
                        }
                    }
                    if (isHasPromotion) {
                        // The summary's text size doubles as a marker: 9 means promotion wording
                        // is shown and 13 means plain wording. onSuccess compares getTextSize
                        // against these sizes to decide which text to rewrite.
                        tvSupermoney.setTextSize(9);
                        tvSupermoney.setText(String.format("(赠%s超级币，合计%s超级币)", giftMoney, totalMoney));
                    } else {
                        tvSupermoney.setTextSize(13);
                        tvSupermoney.setText(String.format("(%s超级币)", inputAmount));
                    }
                } else {
                    // An empty field resets selectedMoney to 0 and blanks both summary views, so
                    // the pay button falls back to its prompt.
                    selectedMoney = 0;
                    tvTotalmoney.setText("");
                    tvSupermoney.setText("");
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @BindView field through OnlineRechargeActivity_ViewBinding; the fields are
        // null before this call.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 请求数据
        btnPay.setEnabled(false);
        // Pay is disabled before the request and re-enabled only in onSuccess. On error it stays
        // disabled, so no payment starts while the 488 status is unknown.
        mAPIService.getRechargeInfo().enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeBean>> call, BaseResponse<RechargeBean> response) {
                btnPay.setEnabled(true);
                RechargeBean rechargeBean = response.getData();
                if (rechargeBean != null) {
                    int hasecharge488 = rechargeBean.getHasecharged488();//0-没购买过488，非0-购买过488
                    if (hasecharge488 == 0) {
                        hasBought488 = false;
                    } else {
                        hasBought488 = true;
                    }
                }
                //判断活动是否结束
                requestTime = TokenStore.getTokenStore().getRequestTime();
                // The promotion counts as open only when the request time lies inclusively between
                // the two timestamps; every other time marks it ended.
                if (requestTime >= DateUtils.getTimeStamp("2017-10-1-0-0-0")
                        &&
                        requestTime <= DateUtils.getTimeStamp("2017-10-8-23-59-59")
                        ) {
                    promotionEnded = false;
                } else {
                    promotionEnded = true;
                }
                //活动结束改变界面
                if (promotionEnded) {
                    // Switches an existing promotion summary to plain wording. This happens only
                    // when the 9sp marker is set and both views hold text, using
                    // rechargeAmounts[selectedPosition]; for example, position 1 gives "300".
                    if (tvSupermoney.getTextSize() == DensityUtil.sp2px(OnlineRechargeActivity.this, 9)) {
                        if (!TextUtils.isEmpty(tvSupermoney.getText()) && !TextUtils.isEmpty(tvTotalmoney.getText())) {
                            String selectedAmount = String.valueOf(rechargeAmounts[selectedPosition]);
                            tvSupermoney.setText(String.format("(%s超级币)", selectedAmount));
                            tvTotalmoney.setText(selectedAmount);
                        }
                    }
                    tvSupermoney.setTextSize(13);
                    llOnlineRecharge.setBackgroundResource(R.mipmap.recharge_online);
                    tvRechargeOnline.setVisibility(View.VISIBLE);
                    iconRecharge.setVisibility(View.VISIBLE);
                    tvIntroduction.setText(getString(R.string.recharge_explain));
                    iconRecharge.setTypeface(iconfont);

                } else {
                    // Switches a plain summary to promotion wording. The bonus is
                    // bonusAmounts[selectedPosition] added to selectedMoney, and the total view
                    // shows the promo price at that index; for example, 488 at position 2 gives
                    // 400 bonus and 888 total.
                    if (tvSupermoney.getTextSize() == DensityUtil.sp2px(OnlineRechargeActivity.this, 13)) {
                        if (!TextUtils.isEmpty(tvSupermoney.getText()) && !TextUtils.isEmpty(tvTotalmoney.getText())) {
                            int bonusMoney = bonusAmounts[selectedPosition];
                            int totalMoney = selectedMoney + bonusMoney;
                            tvSupermoney.setText(String.format("(赠%s超级币，合计%s超级币)", bonusMoney, totalMoney));
                            tvTotalmoney.setText(String.valueOf(promoAmounts[selectedPosition]));
                        }

                    }
                    tvSupermoney.setTextSize(9);
                    tvRechargeOnline.setVisibility(View.GONE);
                    iconRecharge.setVisibility(View.GONE);
                    llOnlineRecharge.setBackgroundResource(R.mipmap.recharge_bg);
                    tvIntroduction.setText("说明（活动期间）: 488元档只能购买一次，其他档可以购买多次");

                }
                // 初次加载
                if (isFirstLoad) {
                    rvRechargeMoney.setLayoutManager(new GridLayoutManager(mContext, 3));
                    // The adapter receives both flags at construction, so it must be created only
                    // after they have been set above.
                    adapter = new RvRechargeMoneyAdapter(mContext, promotionEnded, hasBought488);
                    adapter.setTransmitMoney(OnlineRechargeActivity.this);
                    rvRechargeMoney.setAdapter(adapter);
                    rvRechargeMoney.addItemDecoration(new DividerGridItemDecoration(mContext));
                    adapter.setP(-1);
                    isFirstLoad = false;
                } else {
                    // Later resumes push freshly fetched flags into the existing adapter instead
                    // of rebuilding the grid.
                    adapter.setActivtyGone(promotionEnded, hasBought488);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Leaves pay disabled after a failed fetch and shows the server's error message.
                btnPay.setEnabled(false);
                ToastUtil.showFail(errorMsg);
            }
        });


    }


    /**
     * 接口回调检测点击了哪一个条目
     */
    @Override
    public void transmitMoney(int amount, int position) {

        // After the promotion every tier is selectable with plain wording. During it, every tier
        // gets bonus wording unless 488 was already bought and the user tapped that tier.
        if (promotionEnded) {
            this.selectedPosition = position;
            // Clearing the field fires the TextWatcher, which zeroes selectedMoney and blanks the
            // summary. It must run before selectedMoney is assigned, or the tapped amount would be
            // overwritten.
            etRecharge.setText(null);
            selectedMoney = amount;
            tvTotalmoney.setText(selectedMoney + "元");
            tvSupermoney.setTextSize(13);
            tvSupermoney.setText(String.format("(%s超级币)", selectedMoney));
        } else {
            if (!hasBought488) {
                this.selectedPosition = position;
                etRecharge.setText(null);
                selectedMoney = amount;
                tvTotalmoney.setText(selectedMoney + "元");
                tvSupermoney.setTextSize(9);
                int bonusFees = bonusAmounts[position];
                int totalExp = selectedMoney + bonusFees;
                tvSupermoney.setText(String.format("(赠%s超级币，合计%s超级币)", bonusFees, totalExp));
            } else { //已购买488档
                // Position 2 is the 488 promo tier. When it was already bought, the previous
                // selection and summary are left unchanged.
                if (position == 2) { //选中488
                    ToastUtil.showWrong("该优惠仅限购一次");
                } else {
                    this.selectedPosition = position;
                    etRecharge.setText(null);
                    selectedMoney = amount;
                    tvTotalmoney.setText(selectedMoney + "元");
                    tvSupermoney.setTextSize(9);
                    int bonusFees = bonusAmounts[position];
                    int totalExp = selectedMoney + bonusFees;
                    tvSupermoney.setText(String.format("(赠%s超级币，合计%s超级币)", bonusFees, totalExp));
                }
            }

        }
    }


}
