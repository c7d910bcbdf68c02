/*
 * Shows the user's credit totals and a list breaking down where credits came from and went, loaded
 * from the credits API. initData creates two parallel lists (amounts and labels) and hands them to
 * CreditListAdapter. loadCredits fills the header totals and rebuilds those lists on each success.
 * Pull-to-refresh calls loadCredits again, and both the error and success paths close the refresh
 * header. Three entry points open the lottery, the credits store and the credits detail screens.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.CreditListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MyCreditsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCreditsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    @BindView(R.id.tv_my_credits)
    public TextView tvMyCredits;
    @BindView(R.id.iv_luck_draw)
    public ImageView ivLuckDraw;
    @BindView(R.id.iv_credit_store)
    public ImageView ivCreditStore;
    @BindView(R.id.ptfv_credit)
    public PullToRefreshView refreshView;
    @BindView(R.id.lv_credit)
    public ListView creditListView;
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tv_add_credits)
    public TextView tvAddCredits;
    @BindView(R.id.tv_consume_credits)
    public TextView tvConsumeCredits;

    /**
     * Shares creditValues and creditLabels with the list; index i of one list pairs with index i
     * of the other.
     */
    private CreditListAdapter creditAdapter;
    private List<Integer> creditValues;
    private List<String> creditLabels;
    private int creditCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through the generated MyCreditsActivity_ViewBinding once the
        // base class has finished onCreate.
        ButterKnife.bind(this);

    }

    @Override
    public void bindListener() {
        ivLuckDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreditsLotteryActivity.class);
                startActivity(intent);
            }
        });
        ivCreditStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreditsStoreActivity.class);
                startActivity(intent);
            }
        });
        // The top bar's right action opens the credits detail screen.
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CriditsDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Makes the status bar transparent so the layout draws under it; this runs when the base class
     * asks for the layout.
     */
    @Override
    public int getLayoutId() {
        //设置状态栏透明，充满全屏
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        return R.layout.activity_my_credits;
    }

    @Override
    public void initData() {
        // The lists are created before the adapter so it receives the same instances that
        // loadCredits later refills.
        creditValues=new ArrayList<>();
        creditLabels=new ArrayList<>();
        creditAdapter =new CreditListAdapter(this, creditValues, creditLabels);
        creditListView.setAdapter(creditAdapter);
        loadCredits();
    }

    @Override
    public void initView() {
        refreshView.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is used; load-more at the bottom is turned off.
        refreshView.setEnablePullLoadMoreDataStatus(false);
    }

    private void loadCredits() {
        // An asynchronous call; the callbacks update the views after the response arrives.
        mAPIService.getMyCreditsData().enqueue(new HttpCallback<BaseResponse<MyCreditsBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // The header is only closed while the view is on screen.
                if (refreshView.isShown()) {
                    refreshView.onHeaderRefreshComplete();
                }
            }

            @Override
            public void onSuccess(Call<BaseResponse<MyCreditsBean>> call, BaseResponse<MyCreditsBean> response) {
                // Clearing first stops a refresh from adding the same rows a second time.
                creditValues.clear();
                creditLabels.clear();
                MyCreditsBean myCreditsBean=response.getData();
                tvMyCredits.setText(String.valueOf(myCreditsBean.getTotal()));
                tvAddCredits.setText(String.valueOf(myCreditsBean.getGet()));
                tvConsumeCredits.setText(String.valueOf(myCreditsBean.getExpend()));
                // Seven category amounts are read, and each becomes a row only if it is non-zero.
                int taskCreditsCount = myCreditsBean.getTask();
                int questionCreditsCount = myCreditsBean.getQuestion();
                int successLuckyDraw = myCreditsBean.getLottery();
                int failedLuckyDraw = myCreditsBean.getRefund();
                int exerciseCount = myCreditsBean.getExercises();
                int performSuccessfulLuckDraw = myCreditsBean.getDolottery();
                int buyGoodsRedeem = myCreditsBean.getRedeem();
                // Labels are taken by fixed position, 0 to 6, so arrCreditStatus needs at least
                // seven entries in this category order.
                String[] creditStatus = getResources().getStringArray(R.array.arrCreditStatus);
                // Zero amounts are skipped, so row positions shift. If task is 0 and question is
                // 5, the first row is 5 with label creditStatus[1].
                if (taskCreditsCount != 0) {
                    creditValues.add(taskCreditsCount);
                    creditLabels.add(creditStatus[0]);
                }
                if (questionCreditsCount != 0) {
                    creditValues.add(questionCreditsCount);
                    creditLabels.add(creditStatus[1]);
                }
                if (successLuckyDraw != 0) {
                    creditValues.add(successLuckyDraw);
                    creditLabels.add(creditStatus[2]);
                }
                if (failedLuckyDraw != 0) {
                    creditValues.add(failedLuckyDraw);
                    creditLabels.add(creditStatus[3]);
                }
                if (exerciseCount != 0) {
                    creditValues.add(exerciseCount);
                    creditLabels.add(creditStatus[4]);
                }
                if (performSuccessfulLuckDraw != 0) {
                    creditValues.add(performSuccessfulLuckDraw);
                    creditLabels.add(creditStatus[5]);
                }
                if (buyGoodsRedeem != 0) {
                    creditValues.add(buyGoodsRedeem);
                    creditLabels.add(creditStatus[6]);
                }
                // Passes the rebuilt lists back to the adapter so it redraws.
                creditAdapter.notifyData(creditValues, creditLabels);
                // The refresh header closes one second (1000 ms) after a successful load, not
                // right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshView.isShown()) {
                            refreshView.onHeaderRefreshComplete();
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down refetches everything; loadCredits clears and rebuilds the rows.
        loadCredits();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
