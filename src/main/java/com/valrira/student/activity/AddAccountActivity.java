/*
 * Lets the user bind a cash-back account from two inputs, an account and a real name, and offers a
 * support dialog from a header icon. bindListener wires every control. Either text watcher enables
 * the bind view once both inputs hold text, and a click sends both strings to bindCashBackAccount.
 * On success the account string goes back to the caller as a result extra and the screen closes.
 * The support dialog is built on the first tap of the icon, kept in customServiceDialog, and shown
 * again on later taps.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class AddAccountActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_custom_service)
    public ImageView ivCustomService;
    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_true_name)
    public EditText etTrueName;
    @BindView(R.id.tv_bind_sure)
    public TextView tvBindSure;
    /**
     * Created by the first tap on the support icon and reused after that. The views, listeners and
     * ID chosen at that moment stay fixed for the life of the activity.
     */
    private AlertDialog customServiceDialog;

    /**
     * Static accessor for the given activity's dialog field. It is null until the support icon has
     * been tapped once.
     */
    public static AlertDialog getCustomServiceDialog(AddAccountActivity activity) {
        return activity.customServiceDialog;
    }

    /**
     * Replaces the given activity's dialog field and returns the same dialog. Because the field is
     * then non-null, a later icon tap shows this dialog instead of building a new one.
     */
    public static AlertDialog setCustomServiceDialog(AddAccountActivity activity, AlertDialog dialog) {
        activity.customServiceDialog = dialog;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_account;
    }

    @Override
    public void initView() {

    }

    //初始化网络数据
    @Override
    public void initData() {

    }

    //绑定监听器
    @Override
    public void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //点击联系客服
        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first tap inflates and wires the dialog; every later tap just shows the
                // stored instance again.
                if (customServiceDialog == null) {
                    //点击后显示联系客服提示框
                    View customServiceDialogView = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
                    ImageView ivClose = customServiceDialogView.findViewById(R.id.iv_close);
                    TextView tvWeixinId = customServiceDialogView.findViewById(R.id.tv_wechat_id);
                    String weiXinId = "";
                    // A cached value of "0" selects the fixed fallback ID; any other cached value
                    // is shown as is.
                    if (!CacheUtils.getString(mContext, "wx_id").equals("0")) {
                        weiXinId = CacheUtils.getString(mContext, "wx_id");
                    } else {
                        weiXinId = "support-002";
                    }
                    tvWeixinId.setText("微信号：" + weiXinId);

                    TextView tvCopy = customServiceDialogView.findViewById(R.id.tv_copy);
                    tvCopy.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG); //下划线
                    TextView tvJump = customServiceDialogView.findViewById(R.id.tv_jump);
                    tvJump.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG); //下划线
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customServiceDialog.dismiss();
                        }
                    });
                    // Copied into an effectively final local so the anonymous copy listener can
                    // capture it.
                    String finalWeiXinId = weiXinId;
                    tvCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(AddAccountActivity.this, "Wchat_talk");
                            // The ID is put on the clipboard before the app launch is tried, so
                            // the copy and its toast happen even when the launch fails.
                            ClipboardManager cmb = (ClipboardManager) (mContext.getSystemService(Context.CLIPBOARD_SERVICE));
                            ClipData clip = ClipData.newPlainText("Label", finalWeiXinId);
                            cmb.setPrimaryClip(clip);
                            ToastUtil.showSuccess("复制成功");
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                // Targets the app's launcher activity by explicit component. If
                                // the app is not installed, startActivity throws
                                // ActivityNotFoundException and the hint toast is shown instead.
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // Starts the other app in its own task rather than on top of this
                                // activity's task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                            }
                            // The dialog is dismissed whether or not the launch worked.
                            customServiceDialog.dismiss();

                        }
                    });

                    tvJump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(AddAccountActivity.this, "QQ_talk");
                            // The chat URI is opened only when ApkUtils reports one of the two
                            // packages installed; otherwise a toast asks for the install, and the
                            // dialog closes either way.
                            if (ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq") || ApkUtils.checkApkExist(mContext, "com.tencent.tim")) {
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001";
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } else {
                                ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                            }
                            customServiceDialog.dismiss();

                        }
                    });

                    //点击显示客服框
                    customServiceDialog = new MyDailogBuilder(mContext).setCustomView(customServiceDialogView, true).setWidth(0.86f).setCancelable(false).create().show();
                } else {
                    customServiceDialog.show();
                }
            }
        });

        // Works with the watcher on etTrueName. The test runs only while the bind view is disabled
        // and only ever enables it; neither watcher sets it back to disabled.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with the name still empty, typing "a" as the account leaves the view
                // disabled. Typing the first name character then fires the other watcher, which
                // finds both fields non-empty and enables it.
                if (!tvBindSure.isEnabled() && !TextUtils.isEmpty(s) && !TextUtils.isEmpty(etTrueName.getText().toString())) {
                    tvBindSure.setEnabled(true);
                }
            }
        });

        etTrueName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!tvBindSure.isEnabled() && !TextUtils.isEmpty(s) && !TextUtils.isEmpty(etAccount.getText().toString())) {
                    tvBindSure.setEnabled(true);
                }
            }
        });
        tvBindSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("绑定中...");
                // Sends the current text of both fields as typed. The load window stays up until
                // one of the two callbacks runs.
                mAPIService.bindCashBackAccount(etAccount.getText().toString(), etTrueName.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String msg) {
                        // On error the server message is shown and the screen stays open, so the
                        // user can press bind again.
                        hideLoadWindow();
                        ToastUtil.showFail(msg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                        ToastUtil.showSuccess("绑定成功！");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The bound account is returned under the "aliAccount" key with
                        // CASH_INFO_CHANGE_RESULT_CODE, so the launching screen receives it in its
                        // result.
                        bundle.putString("aliAccount", etAccount.getText().toString());
                        intent.putExtras(bundle);
                        setResult(ConstantData.CASH_INFO_CHANGE_RESULT_CODE, intent);
                        finish();
                        hideLoadWindow();
                    }
                });
            }
        });
    }


}
