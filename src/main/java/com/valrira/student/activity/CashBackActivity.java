/*
 * Shows a user's cash-back summary and lets them qualify with a phone number and SMS code,
 * withdraw, invite others and reach support. loadCashBackInfo fetches the summary, fills the text
 * views and keeps phone, balance and account in fields that the withdraw button later forwards. It
 * runs from initData, after a successful qualification and whenever the withdraw screen returns. A
 * successful captcha send posts to MyHandler, which counts down once per second and re-enables the
 * send button at zero. The notice and service dialogs are built on first use and then reused.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.fragment.MineFragment;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CashBackInfoBean;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class CashBackActivity extends ShareActivity {
    @BindView(R.id.iv_back) public ImageView ivBack;
    @BindView(R.id.ll_check_invite) public LinearLayout llCheckInvite;
    @BindView(R.id.et_phone) public EditText etPhone;
    @BindView(R.id.et_verification_code) public EditText etVerificationCode;
    @BindView(R.id.tv_send_captcha) public TextView tvSendCaptcha;
    @BindView(R.id.tv_get_qualification) public TextView tvGetQualification;
    @BindView(R.id.ll_info_container) public LinearLayout llInfoContainer;
    @BindView(R.id.fl_dot) public FrameLayout flDot;
    @BindView(R.id.iv_custom_service) public ImageView ivCustomService;
    @BindView(R.id.ll_not_get_qualification) public LinearLayout llNotGetQualification;
    @BindView(R.id.tv_total_cash) public TextView tvTotalCash;
    @BindView(R.id.tv_invite_num) public TextView tvInviteNum;
    @BindView(R.id.tv_go_get_cash) public TextView tvGoGetCash;
    @BindView(R.id.tv_cash_alreay_get) public TextView tvAlreadyGetCash;
    @BindView(R.id.tv_invite_again) public TextView tvInviteAgain;
    @BindView(R.id.fl_get_qualification) public FrameLayout flGetQualification;
    @BindView(R.id.tv_check_cash_detail) public TextView tvCheckCashDetail;
    @BindView(R.id.tv_cash_waite_get) public TextView tvCashBalance;

    /**
     * Filled only by a successful summary load, so it is null until then and is forwarded as is to
     * the withdraw screen.
     */
    private String phone;
    private AlertDialog serviceDialog;
    /**
     * Seconds left on the resend timer. Starting at 61 means the first tick, one second after a
     * send, shows 60; MyHandler puts it back to 61 when it reaches zero.
     */
    private int captchaCountdown = 61;
    private String cashBalance;
    private String aliAccount;

    private WeakReference<CashBackActivity> activityRef;
    /**
     * Created in initView; the send-captcha success callback posts to it, so it must exist before
     * any send succeeds.
     */
    private MyHandler handler;
    @BindView(R.id.tv_cash_back_detail) public TextView tvCashBackDetail;
    /**
     * Decides what the cash-back detail link does: open the rebate page, or close this screen.
     */
    private String jumpFrom;

    @Override public int getLayoutId() {
        // Sets a white status bar as a side effect of supplying the layout.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.white));
        return R.layout.activity_cash_back;
    }

    @Override public void initView() {
        activityRef = new WeakReference<CashBackActivity>(this);
        handler = new MyHandler(activityRef);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key defaults to MineFragment's name. If the intent carries no extras
                // at all, jumpFrom stays null and the detail link does nothing.
                jumpFrom = bundle.getString("jumpFrom", MineFragment.class.getSimpleName());
            }
        }
    }

    private void loadCashBackInfo() {
        // Shows the spinner only if the inherited loadingDialog exists, is not already up and the
        // activity is not finishing. After a qualification submit the submit spinner is still up,
        // so no second one opens and this call's callback hides it.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            showLoadWindow("加载中...");
        }
        mAPIService.getCashBackInfo().enqueue(new HttpCallback<BaseResponse<CashBackInfoBean>>() {
            @Override public void onError(int code, String errorMsg) {
                // On failure the views and cached fields keep their previous values; only the
                // spinner is cleared.
                ToastUtil.showFail(errorMsg);
                hideLoadWindow();
            }

            @Override public void onSuccess(Call<BaseResponse<CashBackInfoBean>> call, BaseResponse<CashBackInfoBean> response) {
                CashBackInfoBean cashBackInfo = response.getData();
                // The three cached values are used later by the withdraw button; the server
                // strings go into the text views unformatted.
                phone = cashBackInfo.getPhone();
                cashBalance = cashBackInfo.getBalance();
                tvTotalCash.setText(cashBackInfo.getTotal_money());
                tvInviteNum.setText(cashBackInfo.getInvite_num());
                tvCashBalance.setText(cashBalance);
                tvAlreadyGetCash.setText(cashBackInfo.getAlready_money());
                aliAccount = cashBackInfo.getAlipay_account();
                hideLoadWindow();
            }
        });
    }

    @Override public void initData() {
        loadCashBackInfo();

    }

    @Override public void bindListener() {
        tvCashBackDetail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opened from MineFragment, the link starts the rebate web page; opened from
                // WebDisActivity it just finishes instead of opening another WebDisActivity on
                // top.
                if (MineFragment.class.getSimpleName().equals(jumpFrom)) {
                    Intent intent = new Intent(mContext, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fromType",CashBackActivity.class.getSimpleName());
                    bundle.putString("jump_url","https://activity.example/shareRebates/#/");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (WebDisActivity.class.getSimpleName().equals(jumpFrom)) {
                    finish();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showServiceDialog();
            }
        });

        llCheckInvite.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, WebDisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                bundle.putString("jump_type", "invite");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tvSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Nothing is sent unless judgephonenum accepts the entered number.
                if (CheckInputUtils.getInstance().judgephonenum(etPhone.getText().toString(), mContext)) {
                    tvSendCaptcha.setText("发送中…");
                    // Disabled so the request cannot be repeated while in flight; it is re-enabled
                    // only by onError or when the countdown ends.
                    tvSendCaptcha.setClickable(false);
                    mAPIService.sendMessageCaptcha(etPhone.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
                        @Override public void onError(int code, String errorMsg) {
                            tvSendCaptcha.setText("发送验证码");
                            tvSendCaptcha.setClickable(true);
                        }

                        @Override public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            // Starts the countdown; the button stays disabled for about 60
                            // seconds, one tick per second.
                            handler.sendEmptyMessageDelayed(1, 1000);
                            ToastUtil.showSuccess("发送成功！");
                        }
                    });
                }
            }
        });

        tvGetQualification.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only the phone is checked for emptiness; an empty verification code is still
                // submitted and left to the server to reject.
                if (!StringUtils.isEmpty(etPhone.getText().toString())) {
                    showLoadWindow("提交中...");
                    mAPIService.getCashBackQualification(etPhone.getText().toString(), etVerificationCode.getText().toString())
                            .enqueue(new HttpCallback<BaseResponse>() {
                                @Override public void onError(int code, String errorMsg) {
                                    // Error code 41000 also opens the notice dialog, on top of the
                                    // usual failure toast.
                                    if (code==41000){
                                        showNoticeDialog();
                                    }
                                    ToastUtil.showFail(errorMsg);
                                    hideLoadWindow();
                                }

                                @Override public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    // No hideLoadWindow here: the reload's own callback hides the
                                    // submit spinner and refreshes the summary.
                                    loadCashBackInfo();
                                }
                            });
                }
            }
        });

        tvCheckCashDetail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(mContext, CashBackListActivity.class));
            }
        });

        tvGoGetCash.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, RequestCashBackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("aliAccount", aliAccount);
                bundle.putString("cashBalance", cashBalance);
                bundle.putString("phonenum", phone);
                intent.putExtras(bundle);
                // The request code matches the check in onActivityResult, which reloads the
                // summary when this screen returns.
                startActivityForResult(intent, ConstantData.CASH_INFO_CHANGE_REQUEST_CODE);
            }
        });

        tvInviteAgain.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Inherited from ShareActivity.
                getQrCodeAndShow(mContext);
            }
        });

    }

    private void showNoticeDialog() {
        // Built once; later calls only reshow the same dialog.
        if (noticeDialog==null){
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.notice_dialog_layout,null,false);
            ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
            TextView tvToInvite = (TextView) dialogView.findViewById(R.id.tv_to_invite);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    noticeDialog.dismiss();
                }
            });
            tvToInvite.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                    bundle.putString("jump_type", "invite");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    noticeDialog.dismiss();
                }
            });
            // Not cancelable, so only the close icon or the invite link dismisses it. The value
            // returned by show() is kept so later calls reuse it.
            noticeDialog = new MyDailogBuilder(mContext)
                    .setCustomView(dialogView, true)
                    .setWidth(0.8f)
                    .setCancelable(false)
                    .create()
                    .show();
        }else{
            noticeDialog.show();
        }
    }
    private AlertDialog noticeDialog;

    private void showServiceDialog() {
        if (serviceDialog == null) {
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
            ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
            TextView tvWechatId = (TextView) dialogView.findViewById(R.id.tv_wechat_id);
            // Read only when the dialog is first built, so later cache changes are not shown. A
            // cached value of "0" is replaced by the fixed fallback ID.
            final String wxId =
                    CacheUtils.getString(mContext, "wx_id").equals("0") ? "SERVICE-001" : CacheUtils.getString(mContext, "wx_id");

            //显示微信号
            tvWechatId.setText("微信号：" + wxId);
            TextView tvCopy = (TextView) dialogView.findViewById(R.id.tv_copy);
            // setFlags replaces all paint flags, so anti-aliasing is set again together with the
            // underline.
            tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            //设置下划线
            TextView tvJump = (TextView) dialogView.findViewById(R.id.tv_jump);
            tvJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    serviceDialog.dismiss();
                }
            });

            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    MobclickAgent.onEvent(CashBackActivity.this, "Wchat_talk");
                    //复制微信号到剪切板
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", wxId));
                    ToastUtil.showSuccess("复制成功");

                    //跳转微信
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // Targets a messaging app's launcher activity by explicit package and
                        // class; if that app is absent, startActivity throws
                        // ActivityNotFoundException, caught below.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                    }

                    // Dismisses whether or not the app launch worked; the ID is already on the
                    // clipboard.
                    serviceDialog.dismiss();
                }
            });

            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    MobclickAgent.onEvent(CashBackActivity.this, "QQ_talk");
                    // The custom-scheme chat URI is fired only when one of the two packages is
                    // installed; otherwise a warning toast is shown.
                    if (ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq") || ApkUtils.checkApkExist(mContext,
                            "com.tencent.tim")) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                    } else {
                        ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                    }
                    serviceDialog.dismiss();
                }
            });

            serviceDialog =
                    new MyDailogBuilder(mContext).setCustomView(dialogView, true).setWidth(0.86f).setCancelable(false).create().show();
        } else {
            serviceDialog.show();
        }
    }

    /**
     * Constructed in initView on the UI thread, so the no-argument Handler constructor binds it to
     * the main looper and handleMessage may update views.
     */
    public static class MyHandler extends Handler {

        private final CashBackActivity activity;

        public MyHandler(WeakReference<CashBackActivity> weakReference) {
            activity = weakReference.get();
        }

        @Override public void handleMessage(Message msg) {
            if (activity != null) {
                switch (msg.what) {
                    case 1: {
                        // Trace: 61 becomes 60 and shows 60s, and so on down to 1. The step from 1
                        // to 0 briefly sets 0s, which the else branch below immediately replaces.
                        activity.captchaCountdown--;
                        activity.tvSendCaptcha.setText(activity.captchaCountdown + "s后重发");
                        if (activity.captchaCountdown > 0) {
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            activity.tvSendCaptcha.setText("发送验证码");
                            activity.tvSendCaptcha.setClickable(true);
                            // Reset so the next successful send again counts down from 60.
                            activity.captchaCountdown = 61;
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for this request code whatever resultCode is, so backing out of the withdraw
        // screen also refreshes the summary.
        if (requestCode == ConstantData.CASH_INFO_CHANGE_REQUEST_CODE) {
            loadCashBackInfo();
        }
    }
}
