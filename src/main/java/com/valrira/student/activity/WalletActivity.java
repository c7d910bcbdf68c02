/*
 * Shows the wallet screen: initData fetches the coin balance into tvBalanceValue, and
 * initListeners links the top bar and the three entry points (recharge history, online recharge
 * and card recharge) to other activities. It also adds an in-place coupon redemption dialog. Views
 * arrive through ButterKnife field binding, while context, typeface and apiService are inherited
 * from MyBaseActivity. The explanation dialog is kept in the dialog field so its OK button can
 * dismiss the instance created by the latest showExplainDialog call.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.MyBaseActivity;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.valrira.student.http.BaseResponse;
import com.valrira.student.http.HttpCallback;
import com.obvimex.libhttp.model.RechargeBean;

import com.valrira.student.util.ToastUtil;

import retrofit2.Call;

/**
 * 我的钱包
 */
public class WalletActivity extends MyBaseActivity {
    /**
     * Bound fields must not be private, because WalletActivity_ViewBinding assigns them directly.
     */
    @BindView(R.id.icon_back)
    public TextView iconBack;//返回按钮
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.tv_balance_value)
    public TextView tvBalanceValue;
    @BindView(R.id.layout_topbar)
    public LinearLayout layoutTopbar;
    @BindView(R.id.tv_online_recharge)
    public TextView tvOnlineRecharge;
    @BindView(R.id.tv_card_recharge)
    public TextView tvCardRecharge;
    @BindView(R.id.tv_add_coupon)
    public TextView tvAddCoupon;
    @BindView(R.id.tv_blank)
    public TextView tvBlank;
    @BindView(R.id.icon_help)
    public IconTextView iconHelp;
    /**
     * Tapping this layout opens the coin explanation dialog.
     */
    @BindView(R.id.ll)
    public LinearLayout ll;
    /**
     * Holds the latest explanation dialog. It is null until showExplainDialog first runs and is
     * replaced on each call.
     */
    public android.app.AlertDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initViews() {
        iconBack.setTypeface(typeface);
        tvRight.setText("充值记录");
        tvTitle.setText("我的钱包");
    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExplainDialog(WalletActivity.this);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, RechargeHistoryActivity.class);
                startActivity(i);
            }
        });
        tvOnlineRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OnlineRechargeActivity.class);
                startActivity(i);
            }
        });
        tvCardRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CardRechargeActivity.class);
                // This screen is started for a result with request code 0, while the other entry
                // points use plain startActivity.
                startActivityForResult(i, 0);
            }
        });
        tvAddCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is inflated without a parent and handed to the builder through setView.
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null, false);
                EditText et = (EditText) dialogView.findViewById(R.id.et);
                et.setHint("请输入优惠券兑换码");
                MyDailogBuilder builder = new MyDailogBuilder(context)
                        .setTitle("添加优惠券")
                        .setView(dialogView, false)
                        .setCancelable(true)
                        .addCancelButton()
                        .setPositiveButton("添加", new MyDailogBuilder.OnDialogClickListener() {
                            @Override
                            public void onClick(final android.app.AlertDialog dialog) {
                                // The code is read when the button is tapped. The dialog parameter
                                // here shadows the field, so success dismisses the coupon dialog
                                // rather than the explanation dialog. On error only a toast
                                // appears, and the dialog stays open for another try.
                                apiService.postValidCoupon(et.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                        dialog.dismiss();
                                        ToastUtil.showSuccess("兑换成功");
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        ToastUtil.show("请输入有效优惠券码");
                                    }
                                });
                            }
                        });
                builder.create().show();
            }
        });
    }

    @Override
    public void initData() {
        // Requests the wallet info asynchronously. On success the coins value is shown as text
        // through String.valueOf, and on error the balance keeps the text it already had.
        apiService.getRechargeInfo()
                .enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<RechargeBean>> call, BaseResponse<RechargeBean> response) {
                        tvBalanceValue.setText(String.valueOf(response.getData().getCoins()));
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }
                });
    }

    /**
     * Static entry point that only delegates to the instance method on the given activity.
     */
    public static void openExplainDialog(WalletActivity activity) {
        activity.showExplainDialog();
    }

    private void showExplainDialog() {
        // Creates a fresh dialog on each call and stores it in the field, so the OK button and
        // getExplainDialog can reach it.
        dialog = new android.app.AlertDialog.Builder(context, R.style.dialog_center).create();
        Window window = dialog.getWindow();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, which would replace content set earlier.
        dialog.show();
        window.setContentView(R.layout.alertdialog_explain_coin);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whatever dialog the field holds at click time. That is this dialog
                // unless showExplainDialog has run again since.
                getExplainDialog(WalletActivity.this).dismiss();
            }
        });
    }

    /**
     * Returns the stored field without creating anything, so the result is null before the first
     * showExplainDialog call.
     */
    public static AlertDialog getExplainDialog(WalletActivity activity) {
        return activity.dialog;
    }

}
