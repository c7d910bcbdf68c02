/*
 * Shows the launch screen: a consent gate, a line animation, then a hand-off to the next screen.
 * When the user has not yet agreed to the privacy policy, the animation waits until they confirm
 * in the policy dialog. initData can start two asynchronous requests, token verification (only
 * when a token is stored) and an ad-page flag. Their callbacks write tokenValid, showAds and the
 * shared extras Bundle. When the animation ends, the end callback reads those fields as they stand
 * at that moment to choose a route. It posts a message to mHandler, which starts the chosen
 * activity and finishes this one.
 */
package com.valrira.student.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.FluorescenceAnimaView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShowPageBean;
import com.obvimex.libhttp.model.VerifyToken;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.AnalyticsConfig;

import retrofit2.Call;

public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Set only by verifyToken's callbacks, so it stays false when no token is stored or the reply
     * has not arrived by the time the animation ends.
     */
    private boolean tokenValid = false;//token是否有效

    private FluorescenceAnimaView fluorescenceView;//引导页动画实现的自定义控件
    /**
     * Created in initData and filled by the request callbacks (from, loginCode, days, credits) and
     * by the handler (nextActivity); passed on as intent extras.
     */
    private Bundle extras;

    /**
     * Read once in initData from the IS_NOT_FIRST_RUN cache flag.
     */
    private boolean notFirstRun;//是否已经运行过
    private static final int MSG_MAIN = 1000;//MainActivity
    private static final int MSG_GUIDE = 1001;//GuideActivity
    private static final int MSG_LOGIN = 1002;//login
    private static final int MSG_DOWNLOAD = 4003;//离线缓存页面


    /**
     * Each message starts one destination and finishes the splash screen. When showAds is true the
     * intent targets GuideAdsActivity instead, and the real destination's simple name is stored in
     * extras under nextActivity.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message arg0) {
            switch (arg0.what) {
                case MSG_MAIN: {
                    // Of the four routes, only this one writes IS_NOT_FIRST_RUN; the guide, login
                    // and download routes leave the flag unchanged.
                    CacheUtils.putBoolean(mContext, "IS_NOT_FIRST_RUN", true);
                    Intent intent = new Intent();
                    if (showAds){
                        intent.setClass(mContext, GuideAdsActivity.class);
                        extras.putString("nextActivity","MainRevisionActivity");
                    }else {
                        intent.setClass(mContext,MainRevisionActivity.class);
                    }
                    intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                    break;
                }
                case MSG_GUIDE: {
                    Intent intent = new Intent();
                    if (showAds){
                        intent.setClass(mContext,GuideAdsActivity.class);
                        extras.putString("nextActivity","GuideActivity");
                        intent.putExtras(extras);
                    }else {
                        // Without ads, the guide, login and download intents carry no extras; only
                        // the main route attaches extras in both branches.
                        intent.setClass(mContext,GuideActivity.class);

                    }
                    startActivity(intent);
                    finish();
                    break;
                }
                case MSG_LOGIN: {
                    Intent intent = new Intent();
                    if (showAds){
                        intent.setClass(mContext,GuideAdsActivity.class);
                        extras.putString("nextActivity","LoginNewActivity");
                        intent.putExtras(extras);
                    }else {
                        intent.setClass(mContext,LoginNewActivity.class);

                    }
                    startActivity(intent);
                    finish();
                    break;
                }
                case MSG_DOWNLOAD:{
                    Intent intent = new Intent();
                    if (showAds){
                        intent.setClass(mContext,GuideAdsActivity.class);
                        extras.putString("nextActivity","DownloadListActivity");
                        intent.putExtras(extras);
                    }else {
                        intent.setClass(mContext,DownloadListActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    break;
                }

            }
        }
    };

    private AlertDialog policyDialog;
    private AlertDialog refuseDialog;
    private ImageView ppLogo;
    /**
     * Starts as true, so if the ad-flag request fails or has not returned before the animation
     * ends, routing goes through GuideAdsActivity.
     */
    private boolean showAds=true;



    /**
     * 动画开启
     */
    @TargetApi(23)
    private void startAnimation() {
        // Routing is driven by the end of this animation, through the listener set in
        // bindListener, so nothing leaves the splash screen until startRun has been called.
        fluorescenceView.startRun();
    }
    /**
     * 是否已经运行过
     */
    private boolean isNotFirstRun() {
        return CacheUtils.getBoolean(mContext, "IS_NOT_FIRST_RUN");
    }

    /**
     * 显示拒绝隐私协议dialog
     */
    private void showRefuseDialog() {
        // Built on first use and reused afterwards. Cancel exits the whole app through APP;
        // confirm reopens the policy dialog, so the user moves between the two dialogs until they
        // agree or quit.
        if (refuseDialog==null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_personal_policy_refuse, null, false);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuseDialog.dismiss();
                    APP.getInstance().exit();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuseDialog.dismiss();
                    showPolicyDialog();
                }
            });
             // The built dialog is kept in refuseDialog, so later calls only show it again instead
             // of inflating a new view.
             refuseDialog = new MyDailogBuilder(mContext)
                    .setCustomView(view,true)
                    .setWidth(0.79f)
                    .setCancelable(false)
                    .create()
                    .show();
        }else {
            refuseDialog.show();
        }

    }

    /**
     * 校验已存储的token是否有效
     */
    private void verifyToken() {
        // Asynchronous. On error, the code goes into loginCode and tokenValid stays false. On
        // success, tokenValid becomes true and the day count, credits and response code are copied
        // into extras for the next screen.
        mAPIService.getVerifyToken().enqueue(new HttpCallback<BaseResponse<VerifyToken>>() {
                   @Override
                   public void onError(int code, String errorMsg) {
                       tokenValid = false;
                       extras.putInt("loginCode", code);
                   }
                   @Override
                   public void onSuccess(Call<BaseResponse<VerifyToken>> call, BaseResponse<VerifyToken> baseResponse) {
                       VerifyToken data = baseResponse.getData();
                       tokenValid = true;
                       extras.putInt("days", data.getCount());
                       extras.putInt("credits", data.getCredits());
                       extras.putInt("loginCode", baseResponse.getCode());
                   }
               }
       );

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void bindListener() {
        // Progress updates are ignored; only the end of the animation matters.
        fluorescenceView.setProgressListener(new FluorescenceAnimaView.ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onEndCallBack() {
                // The network check happens when the animation ends, not at launch. For example, a
                // returning user with no network goes to the download list whatever the token
                // state. A returning user online with a verified token goes to main, and one
                // online without a verified token goes to login. A first launch always goes to the
                // guide.
                if (notFirstRun) {
                    //已经启动过APP
                    if (NetworkUtil.GetNetype(mContext) == NetworkUtil.NETTYPE_NONE) {
                        //没有网络，直接进入离线缓存界面
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD);
                    } else {
                        if (tokenValid) {
                            //有网络，并且token有效，直接进入首页
                            mHandler.sendEmptyMessage(MSG_MAIN);
                        } else {
                            //有网络，但是token无效，进入登录页面
                            mHandler.sendEmptyMessage(MSG_LOGIN);
                        }
                    }
                } else {
                    //如果是第一次启动应用 进入引导页面
                    mHandler.sendEmptyMessage(MSG_GUIDE);
                }
            }
        });
    }


    /**
    *是否需要广告弹窗
    */
    public void getShowAdsOrNot(){
       // A show value of 1 turns ads on and any other value turns them off; on error showAds keeps
       // its current value.
       mAPIService.getShowPage(4).enqueue(new HttpCallback<BaseResponse<ShowPageBean>>() {
           @Override
           public void onSuccess(Call<BaseResponse<ShowPageBean>> call, BaseResponse<ShowPageBean> baseResponse) {
               ShowPageBean data = baseResponse.getData();
               if (data.getShow()==1){
                   showAds = true;
               }else {
                   showAds = false;
               }
           }

           @Override
           public void onError(int code, String errorMsg) {

           }
       });
    }

    @Override
    public void initData() {
        // extras must exist before verifyToken runs, because its callbacks write into it; "from"
        // records this class's simple name.
        extras = new Bundle();
        extras.putString("from", getClass().getSimpleName());
        if (TokenStore.getTokenStore().getToken()!=null) {
            verifyToken();
        }else {
            // A loginCode of -1 marks that no token was stored, so no verification request was
            // made.
            extras.putInt("loginCode",-1);
        }
        notFirstRun = isNotFirstRun();
        getShowAdsOrNot();
        // Consent gate: if the agreement flag is not stored, the animation, and with it the
        // routing, waits for confirmation in the policy dialog.
        boolean isAgreeUserPolicy = CacheUtils.getBoolean(mContext, "IS_SPLASH_USERAGREEMENT_AGREEED");
        if (!isAgreeUserPolicy){
            showPolicyDialog();
        }else {
            startAnimation();
        }

    }

    @Override
    public void initView() {
        fluorescenceView = (FluorescenceAnimaView) findViewById(R.id.fav_splash_line);
        ppLogo = (ImageView) findViewById(R.id.iv_pp_logo);
        // The logo is shown for exactly one distribution channel read from the analytics config
        // and hidden for every other channel.
        String channel = AnalyticsConfig.getChannel(mContext);
        if (channel.equals("WanDouJia")){
            ppLogo.setVisibility(View.VISIBLE);
        }else {
            ppLogo.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String message = "requestCode" + requestCode + "resultCode" + resultCode + "intent" + intent;
        // Returning with request code 111 starts the animation, which then leads to routing.
        if (requestCode == 111) {
            startAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IconFont.getInstance();
        forbidScreenShotListener(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getData();
    }

    /**
     * 显示隐私协议dialog
     */
    public void showPolicyDialog() {
        // Built on first use and reused afterwards. The text gets colored, underlined, clickable
        // ranges for two documents, and the buttons either open the refuse dialog or store consent
        // and start the animation.
        if (policyDialog==null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_personal_policy, null, false);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了隐私政策，请您仔细阅读并确认“隐私权相关政策”和“用户协议”（特别是加粗或下划线标注的内容），我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，帮助您在app中使用视频学习、播放、投屏功能，感谢您的信任。");
            //添加第1个span   隐私权相关政策
            int backgroundColor1 = Color.parseColor("#3993FF");
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(backgroundColor1);
            // These are hard-coded character offsets into the text above; changing the wording
            // shifts what the color, underline and click ranges cover, so all three sets of
            // offsets must move together.
            stringBuilder.setSpan(colorSpan1, 44, 53, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //添加第2个span   用户协议
            stringBuilder.setSpan(colorSpan1, 54, 60, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //添加下划线
            UnderlineSpan underlineSpan = new UnderlineSpan();
            stringBuilder.setSpan(underlineSpan, 44, 53, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(underlineSpan, 54, 60, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // Offline, this opens a bundled asset HTML page with a title extra. Online, it opens
            // the remote policy page, passing only jump_url. Both are shown in WebDisActivity.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (NetworkUtil.GetNetype(mContext) == NetworkUtil.NETTYPE_NONE) {
                        Intent intent = new Intent(mContext, WebDisActivity.class);
                        intent.putExtra("jump_url", "file:///android_asset/officialDocument/隐私保护政策.html");
                        intent.putExtra("title", "隐私保护政策");
                        startActivity(intent);
                    } else {
                        //隐私保护政策
                        String URL = "https://www.edu-site.example/privacy-policy.html";
                        Intent mIntent = new Intent(mContext, WebDisActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("jump_url", URL);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Sets the color after super, so the link keeps the same blue as the color
                    // span instead of the default link color.
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#3993FF"));
                }
            };

            // Opens the user agreement screen; this does not depend on the network state.
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //用户协议
                    startActivity(new Intent(mContext, UseAgreement.class));

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#3993FF"));
                }
            };

            stringBuilder.setSpan(clickableSpan1, 44, 53, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(clickableSpan2, 54, 60, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            tvContent.setText(stringBuilder);
            // LinkMovementMethod is needed for taps on ClickableSpan to reach onClick; the
            // transparent highlight removes the press background.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT);

            // Declining closes this dialog and opens the refuse dialog; nothing is stored.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    policyDialog.dismiss();
                    showRefuseDialog();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    policyDialog.dismiss();
                    // The agreement is stored before the animation starts, so later launches skip
                    // the dialog and go straight to the animation in initData.
                    CacheUtils.putBoolean(mContext,"IS_SPLASH_USERAGREEMENT_AGREEED",true);
                    startAnimation();
                }
            });
            policyDialog = new MyDailogBuilder(mContext)
                    .setCustomView(view,true)
                    .setWidth(0.79f)
                    .setCancelable(false)
                    .create()
                    .show();
        }else {
            policyDialog.show();
        }

    }
}
