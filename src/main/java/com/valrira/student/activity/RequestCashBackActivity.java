/*
 * Runs the cash-withdrawal screen. It shows the balance and account passed in the launching
 * Intent, lets the user type an amount and an SMS captcha, and submits both through mAPIService.
 * initView fills the shared fields aliAccount, cashBalance and phoneNum and creates the handler,
 * and later steps read these. Sending a captcha starts a MyHandler countdown that keeps the send
 * label locked until it ends. Submitting swaps the input container for a success or failure panel,
 * and account changes come back through onActivityResult.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.ConstantData;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import retrofit2.Call;

/**
 * The binding class assigns views into the public fields below, which is why they are not private.
 */
public class RequestCashBackActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_custom_service)
    public ImageView ivCustomService;
    @BindView(R.id.iv_add_cash_account)
    public ImageView ivAddCashAccount;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.tv_change_account)
    public TextView tvChangeAccount;
    @BindView(R.id.ll_have_account)
    public LinearLayout llHaveAccount;
    @BindView(R.id.et_cash)
    public EditText etCash;
    @BindView(R.id.iv_clean_cash_input)
    public ImageView ivCleanCashInput;
    @BindView(R.id.tv_can_get_cash)
    public TextView tvCanGetCash;
    @BindView(R.id.tv_get_all_cash)
    public TextView tvGetAllCash;
    @BindView(R.id.et_captcha)
    public EditText etCaptcha;
    @BindView(R.id.tv_send_captcha)
    public TextView tvSendCaptcha;
    @BindView(R.id.tv_sure_get_cash)
    public TextView tvSureGetCash;
    @BindView(R.id.ll_get_cash_container)
    public LinearLayout llGetCashContainer;
    @BindView(R.id.tv_invite_again)
    public TextView tvInviteAgain;
    @BindView(R.id.ll_get_cash_succeed)
    public LinearLayout llGetCashSucceed;
    @BindView(R.id.tv_try_again)
    public TextView tvTryAgain;
    @BindView(R.id.ll_get_cash_failed)
    public LinearLayout llGetCashFailed;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Built on first use by showServiceDialog and reused on later opens, so its listeners are
     * attached only once.
     */
    private AlertDialog customServiceDialog;
    /**
     * Created in initView; the send-captcha success callback posts to it, so it is null until
     * initView has run.
     */
    private MyHandler handler;
    /**
     * Seconds left before the captcha can be resent; it starts at 61 so the first tick shows 60,
     * and MyHandler sets it back to 61 when it reaches 0.
     */
    private int countdown = 61;
    /**
     * Balance string from the launching Intent, shown as it is and copied unchanged into the
     * amount field by the all-cash button; nothing here parses it or checks its range.
     */
    private String cashBalance;
    /**
     * Payout account; empty or null until it arrives in the Intent or from AddAccountActivity, and
     * the confirm button is not enabled while it is empty.
     */
    private String aliAccount;
    /**
     * Read from the lower-case extra key "phonenum" and used both to send the captcha and in the
     * withdrawal request.
     */
    private String phoneNum;
    /**
     * Handed to MyHandler's constructor, which reads it once.
     */
    private WeakReference<RequestCashBackActivity> activityRef;

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_cash_back;
    }

    /**
     * Left empty; all startup state is read in initView instead.
     */
    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showServiceDialog();
            }
        });

        // Both the add icon and the change link open the same account screen, and the chosen
        // account comes back in onActivityResult under CASH_INFO_CHANGE_REQUEST_CODE.
        ivAddCashAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(mContext, AddAccountActivity.class), ConstantData.CASH_INFO_CHANGE_REQUEST_CODE);
            }
        });

        tvChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(mContext, AddAccountActivity.class), ConstantData.CASH_INFO_CHANGE_REQUEST_CODE);
            }
        });

        ivCleanCashInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCash.setText("");
            }
        });

        tvGetAllCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the amount with the raw balance string; when the balance extra was absent
                // this is null and the field shows empty text.
                etCash.setText(cashBalance);
            }
        });

        tvSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is locked before the request so repeated taps cannot send twice;
                // onError unlocks it, while after a success MyHandler unlocks it when the
                // countdown ends.
                tvSendCaptcha.setText("发送中…");
                tvSendCaptcha.setClickable(false);
                mAPIService.sendMessageCaptcha(phoneNum).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                        // The first tick comes one second after success, and MyHandler then
                        // reschedules itself every second.
                        handler.sendEmptyMessageDelayed(1, 1000);
                        ToastUtil.showSuccess("发送成功！");
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        tvSendCaptcha.setText("发送验证码");
                        tvSendCaptcha.setClickable(true);
                        ToastUtil.showFail(msg);
                    }
                });
            }
        });

        etCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables confirm only when amount, captcha and account are all non-empty; the
                // isEnabled check skips the test once the button is already on.
                if (!tvSureGetCash.isEnabled() && !TextUtils.isEmpty(editable) && !TextUtils.isEmpty(etCaptcha.getText().toString()) && !TextUtils.isEmpty(aliAccount)) {
                    tvSureGetCash.setEnabled(true);
                }
            }
        });

        etCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the amount watcher, so whichever field is filled last enables the
                // button.
                if (!tvSureGetCash.isEnabled() && !TextUtils.isEmpty(editable) && !TextUtils.isEmpty(etCash.getText().toString()) && !TextUtils.isEmpty(aliAccount)) {
                    tvSureGetCash.setEnabled(true);
                }
            }
        });

        tvSureGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCashBack();
            }
        });

        tvInviteAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the invite web page with FINISH_REQUEST_CODE, so any result from that
                // screen closes this one in onActivityResult.
                Intent intent = new Intent(mContext, WebDisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", "http://activity.app.example/inviteReceive/#/");
                bundle.putString("jump_type", "invite");
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantData.FINISH_REQUEST_CODE);
            }
        });

        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with the captcha, amount and account still held in the input fields,
                // because the failure path only hides the container.
                requestCashBack();
            }
        });

    }

    /**
     * Sends phone, captcha, the fixed argument "1", account and amount as typed; the amount is not
     * compared with the balance here.
     */
    private void requestCashBack() {
        showLoadWindow("确认中...");
        mAPIService.getCashBack(phoneNum, etCaptcha.getText().toString(), "1", aliAccount, etCash.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {


            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                // Success hides the failed panel as well as the form, which covers a retry made
                // while the failed panel is showing.
                tvTitle.setText("提现成功");
                llGetCashSucceed.setVisibility(View.VISIBLE);
                llGetCashFailed.setVisibility(View.GONE);
                llGetCashContainer.setVisibility(View.GONE);
                hideLoadWindow();
            }

            @Override
            public void onError(int errCode, String msg) {
                // Failure shows the failed panel and hides the form; the loading window is
                // dismissed on both paths.
                tvTitle.setText("提现失败");
                llGetCashFailed.setVisibility(View.VISIBLE);
                llGetCashContainer.setVisibility(View.GONE);
                hideLoadWindow();
            }
        });

    }

    @Override
    public void initView() {
        activityRef = new WeakReference<>(this);
        handler = new MyHandler(activityRef);
        // Extras are optional; without them the balance label keeps its layout text and the
        // add-account icon stays visible.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                aliAccount = extras.getString("aliAccount");
                cashBalance = extras.getString("cashBalance");
                phoneNum = extras.getString("phonenum");
                tvCanGetCash.setText(cashBalance);
            }
        }
        // With an account present, the add icon is replaced by the account row.
        if (!TextUtils.isEmpty(aliAccount)) {
            ivAddCashAccount.setVisibility(View.GONE);
            tvAccount.setText(aliAccount);
            llHaveAccount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the contact dialog once and afterwards only shows it again. The shown id comes from
     * the cache key "wx_id", with a fixed fallback used when the cached value equals "0".
     */
    private void showServiceDialog() {
        if (customServiceDialog == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
            ImageView ivClose = contentView.findViewById(R.id.iv_close);
            TextView tvWechatId = contentView.findViewById(R.id.tv_wechat_id);
            final String wechatId = !CacheUtils.getString(mContext, "wx_id").equals("0") ? CacheUtils.getString(mContext, "wx_id") : "SUPPORT-002";
            tvWechatId.setText("微信号：" + wechatId);
            TextView tvCopy = contentView.findViewById(R.id.tv_copy);
            // setFlags replaces every paint flag, so anti-aliasing is set again next to the
            // underline on both links.
            tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextView tvJump = contentView.findViewById(R.id.tv_jump);
            tvJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customServiceDialog.dismiss();
                }
            });
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(RequestCashBackActivity.this, "Wchat_talk");
                    // The id is copied before the app launch, so it stays on the clipboard even if
                    // the launch fails.
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", wechatId));
                    ToastUtil.showSuccess("复制成功");
                    // Starts the messaging app's launcher activity by explicit component; if it is
                    // not installed, startActivity throws ActivityNotFoundException, which becomes
                    // a toast. The dialog is dismissed in both cases.
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                    customServiceDialog.dismiss();
                }
            });
            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "QQ_talk");
                    String qq_number = "100000001";
                    // Opens the chat URI only when either of the two packages is installed,
                    // otherwise shows a toast; the dialog is dismissed either way.
                    if (ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq")
                            || ApkUtils.checkApkExist(mContext, "com.tencent.tim")) {
                        mContext.startActivity(new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="
                                        + qq_number)));
                    } else {
                        ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                    }
                    customServiceDialog.dismiss();
                }
            });
            // With setCancelable(false), only the close icon or the two actions dismiss the
            // dialog.
            customServiceDialog = new MyDailogBuilder(mContext)

                    .setCustomView(contentView, true)
                    .setWidth(0.86f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            customServiceDialog.show();
        }

    }

    /**
     * Any non-null result from the account screen overwrites aliAccount, even with an empty or
     * null value, but the account row changes only for a non-empty one. A return from the invite
     * page finishes this screen whatever the resultCode is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantData.CASH_INFO_CHANGE_REQUEST_CODE) {
            if (data != null) {
                aliAccount = data.getExtras().getString("aliAccount");
                if (!TextUtils.isEmpty(aliAccount)) {
                    ivAddCashAccount.setVisibility(View.GONE);
                    tvAccount.setText(aliAccount);
                    llHaveAccount.setVisibility(View.VISIBLE);
                }
                // Rechecks the confirm conditions, since a new account may be the last field still
                // missing.
                if (!tvSureGetCash.isEnabled() && !TextUtils.isEmpty(etCash.getText().toString()) && !TextUtils.isEmpty(etCaptcha.getText().toString()) && !TextUtils.isEmpty(aliAccount)) {
                    tvSureGetCash.setEnabled(true);
                }
            }
        } else if (requestCode == ConstantData.FINISH_REQUEST_CODE) {
            finish();
        }
    }

    // Ticks the captcha resend countdown once per second.
    public static class MyHandler extends Handler {
        /**
         * Resolved once from the WeakReference in the constructor and kept from then on.
         */
        private final RequestCashBackActivity activity;

        public MyHandler(WeakReference<RequestCashBackActivity> activityRef) {
            activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            // Only message 1 is handled. From 61 the ticks show 60 down to 0; at 0 the label is
            // restored, made clickable, and countdown is set back to 61 for the next send.
            switch (msg.what) {
                case 1:
                    activity.countdown--;
                    activity.tvSendCaptcha.setText(activity.countdown + "s后重发");
                    if (activity.countdown > 0) {
                        this.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        activity.tvSendCaptcha.setText("发送验证码");
                        activity.tvSendCaptcha.setClickable(true);
                        activity.countdown = 61;
                    }
                    break;
            }
        }
    }

}
