/*
 * Lets the user redeem a study card by typing or scanning its password and posting it to the
 * server. The password field also works as a show/hide toggle through its right-hand icon.
 * Scanning goes through a tip dialog, then the permissions dispatcher, which calls back into the
 * annotated methods here, and finally a capture screen whose result returns in onActivityResult
 * and is kept only if it looks like a card code. A successful recharge returns result code 1 with
 * the launching intent and closes the screen.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RechargeCardData;
import com.obvimex.libraryzxing.CaptureActivity;

import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * The generated CardRechargeActivityPermissionsDispatcher calls the methods carrying the
 * permission annotations, so those must stay public.
 */
@RuntimePermissions
public class CardRechargeActivity extends BaseActivity {

    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.edit_password)
    public EditText editPassword;
    @BindView(R.id.btn_pay)
    public Button btnPay;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    /**
     * Intent that started the screen, stored in initView and handed back through setResult after a
     * successful recharge.
     */
    private Intent launchIntent;
    /**
     * Built on the first scan tap and reused afterwards, so the tip dialog is created once per
     * activity instance.
     */
    private MyDailogBuilder dialogBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cardrecharge;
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
                // An empty field is rejected with a toast; only non-empty text reaches the
                // recharge request.
                if (editPassword.getText().toString() == null || editPassword.getText().toString().equals("")) {
                    ToastUtil.showWrong("学习卡密码不能为空！");
                } else {
                    rechargeWithPassword();
                }
            }
        });
        editPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand icon; without one the
                // listener lets the field handle the touch alone.
                Drawable drawable = editPassword.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Only a finger-up inside the icon area toggles: with width 600, right padding 20
                // and a 48-pixel icon, a tap needs x > 532.
                if (event.getX() > editPassword.getWidth() - editPassword.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    // Input types 144 and 129 swap together with the icons, 144 with input_look
                    // and 129 with input_nolook; the new icon takes the old one's minimum size so
                    // the field keeps its layout.
                    if (editPassword.getInputType() == 144) {
                        editPassword.setInputType(129);
                        Drawable draw = mContext.getResources().getDrawable(R.mipmap.input_nolook);
                        draw.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        editPassword.setCompoundDrawables(null, null, draw, null);

                    } else {
                        editPassword.setInputType(144);
                        Drawable draw = mContext.getResources().getDrawable(R.mipmap.input_look);
                        draw.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        editPassword.setCompoundDrawables(null, null, draw, null);
                    }
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    Editable etable = editPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }
                // Returning false leaves the EditText's own touch handling, such as focus and
                // cursor placement, in place.
                return false;
            }
        });
        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionTipDialog();
            }
        });
    }

    @Override
    public void initData() {
        // A password passed under the extra "CardPass" pre-fills the field.
        String cardPass = getIntent().getStringExtra("CardPass");
        if (cardPass != null) {
            editPassword.setText(cardPass);
        }
    }

    @Override
    public void initView() {
        launchIntent = getIntent();
        iconBack.setTypeface(iconfont);
        tvTitle.setText("学习卡充值");
    }

    /**
     * 充值接口
     */
    private void rechargeWithPassword() {
        mAPIService.postRechargeCard(editPassword.getText().toString())
                .enqueue(new HttpCallback<BaseResponse<RechargeCardData>>() {
                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtil.showFail(message);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<RechargeCardData>> call, BaseResponse<RechargeCardData> response) {
                        // Shows the coins added, then reports result code 1 with the launch intent
                        // and closes; on error the screen stays open with only a toast.
                        ToastUtil.show("增加超级币" + response.getData().getCoins());
                        setResult(1, launchIntent);
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the one startQrScan uses; results without data, such as a
        // cancelled scan, are ignored.
        if (requestCode == 3 && data != null) {
            String ScanResult = data.getStringExtra("ScanResult");
            try {
                // Accepts exactly 13 characters with at least one digit and one uppercase letter:
                // "AB12345678901" fills the field, while "abcdefghijklm" only shows the not-found
                // toast.
                Pattern pattern = Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*).{13}$");
                if (ScanResult.length() == 13 && pattern.matcher(ScanResult).matches()) {
                    editPassword.setText(ScanResult);
                } else {
                    ToastUtil.showWrong("未扫描到充值卡信息");
                }
            } catch (Exception e) {
                // A missing ScanResult extra fails at length() and ends here, where the error is
                // only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkScanPermission() {
        // The dispatcher either starts the scan at once, shows the rationale dialog, or asks the
        // system for the three permissions.
        CardRechargeActivityPermissionsDispatcher.checkAndStartScanWithPermissionCheck(this);
    }

    /**
     * 显示权限申请提示框
     */
    private void showPermissionTipDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new MyDailogBuilder(mContext).setTitle("温馨提示")
                    .setContent("需要获取您的摄像头权限来拍摄照片，获取您的存储权限来保存照片")
                    .addConfirmBtn("确认", new MyDailogBuilder.OnConfirmListener() {
                        @Override
                        public void confirmBtnOnClick(AlertDialog dialog) {
                            // Confirming starts the permission check and closes the tip; refusing
                            // only closes it, so no permission is requested.
                            checkScanPermission();
                            dialog.dismiss();
                        }
                    }).addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
                        @Override
                        public void cancelBtnOnClick(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).create();
        }

        dialogBuilder.show();
    }


    /*扫描二维码所需权限↓↓↓*/

    /**
     * 用户拒绝该权限，提示打开权限。如果用户同意了就不会再提示了
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showPermissionRationale(final PermissionRequest request) {
        // proceed asks the system again for the permissions, while cancel leads to
        // showPermissionDenied.
        new MyDailogBuilder(mContext).setTitle("温馨提示").setContent("开启摄像头及读写图片权限，允许拍摄照片并读写")
                .addConfirmBtn("开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        request.proceed();
                        dialog.dismiss();
                    }
                }).addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
            @Override
            public void cancelBtnOnClick(AlertDialog dialog) {
                request.cancel();
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 权限申请未通过
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showPermissionDenied() {
        ToastUtil.showFail("权限被拒绝了TAT~");
    }
    /**
     * 勾选不再询问并拒绝后，提示前往设置页面开启权限
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showPermissionSettingsDialog() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示").setContent("相机及读写图片权限被拒绝，请前往设置页面手动为学习助手开启权限。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        // Opens this package's app-details settings page so the user can grant the
                        // permissions by hand.
                        Uri uri = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void startQrScan() {
        // Reached only when all three permissions are granted; history display is switched off and
        // request code 3 ties the result to onActivityResult.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        startActivityForResult(intent, 3);
    }
    /**
     * 权限监听
     *
     * @param requestCode  请求码
     * @param grantResults 允许结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the grant results lets the dispatcher start the scan or show the denial
        // dialogs; without it the system prompt has no effect here.
        CardRechargeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
