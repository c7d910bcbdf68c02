/*
 * Shows the user's recharge account screen. One getRechargeInfo request fills in the phone number,
 * the coin balance and a circular avatar. The top bar and the two recharge buttons open other
 * screens, and the coin-explanation row opens a dialog sized to part of the display. Card recharge
 * is started for a result, and a returned result code of 1 re-runs initData to refresh the shown
 * values.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RechargeBean;

import retrofit2.Call;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.tv_coin_value)
    public TextView tvCoinValue;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.icon_activity_recharge)
    public ImageView iconActivityRecharge;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.icon_card)
    public TextView iconCard;

    private AlertDialog explainDialog;
    /**
     * Icon font loaded from the app assets; the icon TextViews show their text as glyphs only once
     * it is set on them.
     */
    private Typeface typeface;

    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.icon_help)
    public TextView iconHelp;
    @BindView(R.id.icon_online)
    public TextView iconOnline;
    @BindView(R.id.btn_online)
    public LinearLayout btnOnline;
    @BindView(R.id.btn_card)
    public LinearLayout btnCard;
    @BindView(R.id.layout_sort)
    public RelativeLayout layoutSort;
    @BindView(R.id.layout_cridits_explain)
    public RelativeLayout layoutCriditsExplain;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.layout_account)
    public RelativeLayout layoutAccount;
    @BindView(R.id.layout_topbar)
    public LinearLayout layoutTopbar;
    @BindView(R.id.balance_coin)
    public TextView balanceCoin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack.setTypeface(typeface);
        iconHelp.setTypeface(typeface);
        iconOnline.setTypeface(typeface);
        iconCard.setTypeface(typeface);
        tvRight.setText("充值记录");
        tvTitle.setText("超级币充值");
    }

    @Override
    public void initData() {
        // Each success overwrites all three views with the server data; String.valueOf turns a
        // coin count such as 250 into "250". onError leaves whatever is already shown.
        mAPIService.getRechargeInfo().enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeBean>> call, BaseResponse<RechargeBean> response) {
                tvAccount.setText(String.valueOf(response.getData().getPhone()));
                tvCoinValue.setText(String.valueOf(response.getData().getCoins()));
                mImageManager.loadCircleImage(response.getData().getAvatar(), iconActivityRecharge);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void bindListener() {
        //超级币说明
        layoutCriditsExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new dialog is built on every tap, and the field always points to the newest
                // one, which the OK listener dismisses.
                explainDialog = new AlertDialog.Builder(RechargeActivity.this).create();
                Window window = explainDialog.getWindow();
                // show() runs before setContentView so the AlertDialog has already installed its
                // own content; the custom layout set afterwards replaces it instead of being
                // overwritten on first show.
                explainDialog.show();
                window.setContentView(R.layout.alertdialog_explain_coin);
                //获取窗口管理器
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();
                WindowManager.LayoutParams p = window.getAttributes();
                // The cast truncates: on a 1080-pixel-wide display 1080 × 0.84 = 907.2, so the
                // dialog is 907 pixels wide; the height stays as the window attributes already
                // hold it.
                p.width = (int) (d.getWidth() * 0.84);   // 宽度设置为屏幕的0.84
                window.setAttributes(p);

                // Looked up in the dialog window, because the button belongs to the dialog's
                // layout rather than the activity's.
                Button btnOk = (Button) window.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        explainDialog.dismiss();
                    }
                });
            }
        });

        //返回
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //tv充值记录
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RechargeActivity.this, RechargeHistoryActivity.class);
                startActivity(i);
            }
        });

        //在线充值btn-l
        btnOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RechargeActivity.this, OnlineRechargeActivity.class);
                startActivity(i);
            }
        });

        //充值卡充值btn-l
        btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RechargeActivity.this, CardRechargeActivity.class);
                // Request code 0 is not examined on return; only the result code decides whether
                // the data is reloaded.
                startActivityForResult(i, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other code, including a cancelled return, keeps the values already on screen.
        if (resultCode == 1) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
