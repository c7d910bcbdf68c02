/*
 * Offers two actions: opening this app's listing in an app store, and a customer-service dialog
 * that shows a chat ID and opens a chat app. initData requests contact data and, on success,
 * replaces the default service ID held in serviceWechatId. The dialog is inflated on the first tap
 * of the custom button and reused after, and its confirm button hands the current ID to
 * goWechatService. goWechatService copies the ID to the clipboard, then checks through the share
 * SDK that the chat app is installed and supported before launching it.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CustomContractData;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Call;

public class CommentRewardActivity extends BaseActivity{
    @BindView(R.id.btn_comment)
    public Button btnComment;
    @BindView(R.id.btn_custom)
    public Button btnCustom;

    private AlertDialog serviceDialog;
    /**
     * Default ID used until requestContactData succeeds; a successful response overwrites it.
     */
    private String serviceWechatId="service-wx-01";
    @Override
    public void bindListener() {
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Builds a market URI for this app's own package. Any exception while starting
                    // it, such as when no store can handle the intent, is caught and a toast is
                    // shown.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                    // On one distribution channel the intent is pinned to that store app's
                    // activity instead of letting the system choose a handler.
                    if (AnalyticsConfig.getChannel(mContext).equals("HuaWeiStore")) {
                        goToMarket.setClassName("com.huawei.appmarket", "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity");
                    }
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                }catch(Exception e){
                    ToastUtil.showWrong("未检测到应用市场");
                }
            }
        });
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once; later taps reuse it, so the ID text set here
                // reflects serviceWechatId at the moment of the first tap.
                if(serviceDialog == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.custom_wechat_dialog_layout, null, false);
                    TextView tvWeChat = (TextView) view.findViewById(R.id.tv_wechat_id);
                    TextView tvSure=(TextView) view.findViewById(R.id.tv_sure);
                    ImageView ivClose=(ImageView)view.findViewById(R.id.iv_fork);
                    ImageView ivCustom=(ImageView)view.findViewById(R.id.iv_avatar);
                    mImageManager.loadResImage(R.mipmap.pic_custom_avatar,ivCustom );
                    tvWeChat.setText("微信号:"+serviceWechatId+" 已复制");
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm button reads serviceWechatId at click time, so it uses
                            // the latest fetched ID; an empty ID skips the copy and launch.
                            if(!serviceWechatId.equals(""))
                                goWechatService(serviceWechatId);
                        }
                    });
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serviceDialog.dismiss();
                        }
                    });
                    serviceDialog=new MyDailogBuilder(mContext)
                            .setCustomView(view,true).setWidth(0.86f)
                            .setCancelable(false)
                            .create().show();
                }else {
                    serviceDialog.show();
                }
            }
        });
    }
    /**
     * The ID is copied and a toast shown before any checks, so the clipboard holds it even when
     * the app is missing or outdated. Launching needs the chat app to be both installed and
     * supported according to the share SDK; either failing check shows a toast and returns early.
     */
    public void goWechatService(String weChatID){
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", weChatID);
        cmb.setPrimaryClip(mClipData);
        ToastUtil.showSuccess( "微信号已复制！");
        if(!UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.WEIXIN)){
            ToastUtil.showWrong("请先安装微信应用");
            return ;
        }
        if (!UMShareAPI.get(mContext).isSupport(this, SHARE_MEDIA.WEIXIN)){
            ToastUtil.showWrong("请先更新微信应用");
            return;
        }
        // Opens the chat app's launcher activity by explicit component in a new task.
        Intent intent=new Intent();
        ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }
    /**
     * Fetches the service contact data. On success the ID from getWx replaces serviceWechatId; on
     * error a toast is shown and the current ID stays.
     */
    private void requestContactData() {
        mAPIService.getContactData().enqueue(new HttpCallback<BaseResponse<CustomContractData>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showWrong("获取客服信息失败,请重试");
            }

            @Override
            public void onSuccess(Call<BaseResponse<CustomContractData>> call, BaseResponse<CustomContractData> response) {
                CustomContractData data = response.getData();
                serviceWechatId = data.getWx();
            }
        });
    }

    @Override
    public void initData() {
        requestContactData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_reward;
    }

    @Override
    public void initView() {
        // Tints the status bar white for this screen.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext,R.color.white));
    }
}
