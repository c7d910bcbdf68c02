/*
 * Runs the about screen. It shows the version label and a recoloured website line, then wires each
 * row to somewhere to go: the agreement screen, a bottom call dialog, an email composer, a
 * customer-care contact, or WebDisActivity loaded with the privacy-policy URL. Calls go through
 * AboutCJKTActivityPermissionsDispatcher. The dialog's call button asks it to check CALL_PHONE; it
 * then either runs callPhone at once or requests the permission. onRequestPermissionsResult passes
 * the answer back so the dispatcher can pick callPhone, onCallPhoneNeverAskAgain or
 * onCallPhoneDenied. The email and group-join paths copy the contact to the clipboard when the
 * needed app is missing.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.PersonalItemView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AboutCJKTActivity extends BaseActivity {


    /**
     * These bound views are public because AboutCJKTActivity_ViewBinding assigns them directly
     * from outside the class.
     */
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.piv_agreement)
    public PersonalItemView pivAgreement;
    @BindView(R.id.piv_phone)
    public PersonalItemView pivPhone;
    @BindView(R.id.piv_email)
    public PersonalItemView pivEmail;
    @BindView(R.id.piv_QQqun)
    public PersonalItemView pivQQqun;
    @BindView(R.id.piv_policy)
    public PersonalItemView pivPolicy;
    @BindView(R.id.tv_website)
    public TextView tvWebsite;
    /**
     * The call dialog is built on the first tap of the phone row and kept here, so later taps
     * re-show the same instance.
     */
    private AlertDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutcjkt;
    }


    @Override
    public void initView() {
        // The app name and the version name are joined with no separator between them.
        tvVersion.setText("学习乐园" + PhoneInfoUtils.getAppVersionName(mContext));
        // The text already in the layout is what gets passed in, so the website address inside
        // that layout string is the part recoloured with theme_blue.
        tvWebsite.setText(StringUtils.addColorForString(tvWebsite.getText().toString(), "www.school.example"
                , getResources().getColor(R.color.theme_blue), 1f));
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        //用户协议
        pivAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_register = new Intent(mContext, UseAgreement.class);
                startActivity(intent_register);
            }
        });
        //客服电话
        pivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh content view is inflated on every tap, but it is only wired up and used
                // when no dialog exists yet.
                final View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_about_phone, null, false);
                if (dialog == null) {
                    TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                    TextView tvCall = (TextView) contentView.findViewById(R.id.tv_call);
                    tvCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This goes through the dispatcher rather than calling callPhone
                            // directly, so CALL_PHONE is checked or requested before any call
                            // starts.
                            AboutCJKTActivityPermissionsDispatcher.callPhoneWithPermissionCheck(AboutCJKTActivity.this);
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog field is read only when the user taps, and by then the
                            // assignment below has already run.
                            dialog.dismiss();
                        }
                    });
                    // The builder's show() returns the dialog, so a single chain builds it full
                    // width and bottom-aligned, displays it and caches it.
                    dialog = new MyDailogBuilder(mContext).setCustomView(contentView,true).setWidth(1.0f).setGravity(Gravity.BOTTOM).create().show();
                } else {
                    dialog.show();
                }

            }
        });
        //邮箱
        pivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        //QQ群
        pivQQqun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkUtils.contactCustomerCare(mContext);
            }
        });

        //隐私政策
        pivPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebDisActivity.class);
                Bundle bundle = new Bundle();
                // The privacy-policy page address is handed to WebDisActivity under the "jump_url"
                // key.
                bundle.putString("jump_url", "https://www.school.example/privacy-policy.html");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The deep link is used only if either of the two checked chat packages is installed;
     * otherwise the group number from cjkt_qq_qun is copied to the clipboard and a toast says so.
     */
    public void joinQQGroup() {
        if (ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq") || ApkUtils.checkApkExist(mContext, "com.tencent.tim")) {
            Intent intent = new Intent();
            // The group key comes from the cjkt_qq_qun_key resource and is appended to the end of
            // an already percent-encoded query URL.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                    + mContext.getResources().getString(R.string.cjkt_qq_qun_key)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // 未安装QQ或TIM，复制群号
            String cmd = mContext.getResources().getString(R.string.cjkt_qq_qun);
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label", cmd);
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.showWrong("QQ应用未安装，QQ群号已复制到剪贴板");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then the result is forwarded so the dispatcher can match its own
        // request code; any other code is ignored there.
        AboutCJKTActivityPermissionsDispatcher.onCallPhonePermissionResult(AboutCJKTActivity.this, requestCode, grantResults);
    }

    /**
     * The recipient address comes from the cjkt_email resource and goes out as a one-element
     * EXTRA_EMAIL array, with a placeholder subject and body.
     */
    public void sendEmail() {
        String emailReciver = this.getResources().getString(R.string.cjkt_email);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailReciver});
        intent.putExtra(Intent.EXTRA_SUBJECT, "你的问题的主题");
        intent.putExtra(Intent.EXTRA_TEXT, "输入你的问题详细描述");
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws ActivityNotFoundException when nothing can handle the send
            // intent, which the catch block turns into a clipboard copy of the address.
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label", emailReciver);
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.showWrong("邮箱应用未安装,邮箱地址已复制到剪贴板");
        }
    }

    /**
     * Lint's missing-permission check is suppressed because the dispatcher only reaches this
     * method after CALL_PHONE has been granted. ACTION_CALL starts the call straight away rather
     * than opening the dialer.
     */
    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callPhone() {
        String phoneNum = mContext.getResources().getString(R.string.cjkt_phone);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    //用户选择不再询问并且拒绝权限后再次申请，会调用此函数
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    public void onCallPhoneNeverAskAgain() {
        // This runs once the system will no longer show the permission prompt. The only way
        // forward is the app-details settings page for this package, which is opened before the
        // dialog is dismissed.
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("拨号权限被拒绝，请前往设置页面手动为学习乐园开启权限。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    public void onCallPhoneDenied() {
        // This is reached when the permission is refused but the system can still ask again next
        // time.
        ToastUtil.showFail("拨打电话权限被拒绝了~");
    }

}
