/*
 * Shows account security for the phone number passed in the launching intent's extras. onCreate
 * must call initData before initView, because initView reads phoneNum to decide the bound state,
 * mask the number and label the bind button. The bind and password rows send the real and
 * displayed numbers on to PhoneSettingActivity and PassWordSetting. The cancellation row opens a
 * confirm dialog, and confirming it swaps to a customer-service dialog that offers two chat
 * contacts. Both dialogs are built once, cached in fields and re-shown on later taps.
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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;

public class  AccountSafeActivity extends OldBaseActivity {

    private String phoneNum;
    private TopBar topBar;
    private TextView iconChangePassword;
    private RelativeLayout layoutChangePassword;
    private Typeface iconTypeface;
    private TextView tvBind;
    private TextView tvPhoneNum;
    private Button btnBind;
    /**
     * This is 1 when phoneNum validated as a phone number and 0 otherwise, and it is sent on as
     * the "type" extra.
     */
    private int bindState;
    private TextView iconCancellation;
    private RelativeLayout layoutCancellation;
    private AlertDialog serviceDialog;
    private AlertDialog cancellationDialog;

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Confirm opens the service
     * dialog before dismissing this one.
     */
    private void showCancellationDialog() {
        if (cancellationDialog == null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.cancellation_dialog_layout, null, false);
            TextView tvCancel = (TextView) customView.findViewById(R.id.tv_cancel);
            TextView tvConfirm = (TextView) customView.findViewById(R.id.tv_confirm);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancellationDialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showServiceDialog();
                    cancellationDialog.dismiss();
                }
            });
            cancellationDialog = new MyDailogBuilder(this)
                    .setCustomView(customView, true)
                    .setWidth(0.86f)
                    .setCancelable(false)
                    .create().show();
        } else {
            cancellationDialog.show();
        }
    }

    private void initData() {
        // This assumes the intent carries extras; a launch with no extras fails here before any
        // view is set up.
        phoneNum = getIntent().getExtras().getString("phoneNum");
    }

    private void initView() {
        iconTypeface = IconFont.getInstance();
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.getTv_title().setText("账户安全");
        iconChangePassword = (TextView) findViewById(R.id.icon_changepasw_set);
        iconChangePassword.setTypeface(iconTypeface);
        iconCancellation = (TextView) findViewById(R.id.icon_cancellation);
        iconCancellation.setTypeface(iconTypeface);
        tvBind = (TextView) findViewById(R.id.tv_bind);
        tvPhoneNum = (TextView) findViewById(R.id.tv_phonenum);
        btnBind = (Button) findViewById(R.id.btn_bind);
        // Only a number that passes this check is masked and shown; otherwise tvPhoneNum keeps
        // whatever text the layout gave it.
        if(CheckInputUtils.getInstance().judgePhonenumNoToast(phoneNum)){
            tvBind.setText("已绑定");
            // 隐藏手机号中间四位
            String hide_phone = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tvPhoneNum.setText(hide_phone);
            btnBind.setText("更换号码");
            bindState = 1;
        }else{
            tvBind.setText("未绑定");
            btnBind.setText("绑定手机");
            bindState = 0;
        }
        layoutChangePassword = (RelativeLayout) findViewById(R.id.layout_changepasw);

        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSafeActivity.this,PhoneSettingActivity.class);
                Bundle bundle = new Bundle();
                // The int state is sent as a string, "1" or "0".
                bundle.putString("type",bindState+"");
                bundle.putString("true_phone",phoneNum);
                // This is the displayed text, so when the number is unbound it is the layout's
                // placeholder rather than a masked number.
                bundle.putString("hide_phone",tvPhoneNum.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        layoutChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSafeActivity.this,PassWordSetting.class);
                Bundle bundle = new Bundle();
                bundle.putString("true_phone",phoneNum);
                bundle.putString("hide_phone",tvPhoneNum.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        layoutCancellation = (RelativeLayout) findViewById(R.id.rl_cancellation);
        layoutCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancellationDialog();
            }
        });
    }

    private void showServiceDialog() {
        if (serviceDialog == null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.service_dialog_layout, null, false);
            ImageView ivClose = (ImageView) customView.findViewById(R.id.iv_close);
            TextView tvWechatID = (TextView)customView.findViewById(R.id.tv_wechat_id);
            // A cached "wx_id" equal to "0" counts as unset, and the fixed ID SERVICE-001 is shown
            // instead.
            final String wechatId = !CacheUtils.getString(this,"wx_id").equals("0")?CacheUtils.getString(this,"wx_id"):"SERVICE-001";
            tvWechatID.setText("微信号："+wechatId);
            TextView tvCopy = (TextView)customView.findViewById(R.id.tv_copy);
            // setFlags replaces all of the paint's flags, so anti-aliasing has to be listed again
            // alongside the underline.
            tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            TextView tvJump = (TextView)customView.findViewById(R.id.tv_jump);
            tvJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    serviceDialog.dismiss();
                }
            });
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event is logged and the ID copied before the launch attempt,
                    // so the copy happens even if that app is missing.
                    MobclickAgent.onEvent(AccountSafeActivity.this,"Wchat_talk");
                    ClipboardManager myClipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("Label", wechatId);
                    myClipboard.setPrimaryClip(myClip);
                    ToastUtil.showSuccess("复制成功");
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // The launch targets an explicit component. When that package is absent,
                        // startActivity throws ActivityNotFoundException, which the catch below
                        // reports.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                    // The dialog is dismissed whether or not the launch succeeded.
                    serviceDialog.dismiss();
                }
            });
            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(AccountSafeActivity.this,"QQ_talk");
                    // The chat link is opened only if either of the two checked packages is
                    // installed; otherwise a toast asks the user to install one.
                    if(ApkUtils.checkApkExist(AccountSafeActivity.this,"com.tencent.mobileqq")||ApkUtils.checkApkExist(AccountSafeActivity.this,"com.tencent.tim")){
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001"));
                        startActivity(intent);
                    }else{
                        ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                    }
                    serviceDialog.dismiss();
                }
            });
            // The service dialog is 86% of the screen width and can only be closed with its close
            // icon or one of its two actions.
            serviceDialog = new MyDailogBuilder(this)
                    .setCustomView(customView, true)
                    .setWidth(0.86f)
                    .setCancelable(false)
                    .create().show();
        } else {
            serviceDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The status bar is made opaque white before the content view is set.
        StatusBarCompat.setStatusBarColor(this, 0xffffffff);
        setContentView(R.layout.activity_account_safe);
        // initData has to run first because initView reads phoneNum to decide the bound state and
        // the masked text.
        initData();
        initView();
    }

}
