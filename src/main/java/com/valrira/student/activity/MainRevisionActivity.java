/*
 * Hosts the main student screen: a bottom nav of four tabs backed by FragmentSwitchTool, where
 * initView picks the school or regular fragment set from a saved preference or the analytics
 * channel. initData reads launch extras to show coupon, login-reward or relogin popups and fires
 * version and contact requests; it runs again after a MyLoginEvent. A full-screen WebView action
 * dialog talks back through a JavaScript bridge. The bridge posts its calls to myHandler, so
 * dismissal and navigation happen on the main thread. Back-key handling chooses among a rating
 * prompt, a periodic feedback prompt and press-twice-to-exit, all keyed on cached values.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.fragment.CourseFragment;
import com.valrira.student.fragment.MineFragment;
import com.valrira.student.fragment.NewIndexFragment;
import com.valrira.student.fragment.NewSchoolIndexFragment;
import com.valrira.student.fragment.NewSchoolMineFragment;
import com.valrira.student.fragment.StatisticsFragment;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.FragmentSwitchTool;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.Events.ShareOpenEvent;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CheckVersionData;
import com.obvimex.libhttp.model.ContactBean;
import com.obvimex.libhttp.model.MyLoginEvent;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.ConstantData;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Runtime-permission results reach the annotated callbacks below through
 * MainRevisionActivityPermissionsDispatcher, called from onRequestPermissionsResult.
 */
@RuntimePermissions
public class MainRevisionActivity extends BaseActivity {

    @BindView(R.id.fl_main_container)
    public FrameLayout flMainContainer;
    //nav
    @BindView(R.id.ll_nav)
    public LinearLayout llNav;
    @BindView(R.id.ll_host)
    public LinearLayout llHost;
    @BindView(R.id.iv_host)
    public ImageView ivHost;
    @BindView(R.id.tv_host)
    public TextView tvHost;
    @BindView(R.id.ll_my_course)
    public LinearLayout llMyCourse;
    @BindView(R.id.iv_my_course)
    public ImageView ivMyCourse;
    @BindView(R.id.tv_my_course)
    public TextView tvMyCourse;
    @BindView(R.id.ll_orbit)
    public LinearLayout llOrbit;
    @BindView(R.id.iv_orbit)
    public ImageView ivOrbit;
    @BindView(R.id.iv_mine)
    public ImageView ivMine;
    @BindView(R.id.tv_orbit)
    public TextView tvOrbit;
    @BindView(R.id.ll_mine)
    public LinearLayout llMine;
    @BindView(R.id.tv_mine)
    public TextView tvMine;
    //fragments
    public NewIndexFragment indexFragment;
    /**
     * initView creates all six fragments, but only four go into the switcher, chosen by the school
     * flag.
     */
    public NewSchoolIndexFragment schoolIndexFragment;
    public CourseFragment courseFragment;
    public StatisticsFragment statisticsFragment;
    public MineFragment mineFragment;
    public NewSchoolMineFragment schoolMineFragment;
    @BindView(R.id.view_read)
    public View viewRead;
    /**
     * Created in initView; methods that switch tabs assume it is set, except
     * turnToMycourseFragment, which checks for null.
     */
    private FragmentSwitchTool fragmentSwitchTool;
    /**
     * Built once on first use and reused after that; the static getter lets the inner click
     * listeners dismiss it.
     */
    private AlertDialog couponDialog;
    /**
     * Replaced on every reward popup; the delayed dismiss reads this field when it fires.
     */
    private AlertDialog rewardDialog;
    /**
     * Replaced by each showActionWindow call; closeMsg and intentMsg dismiss whatever instance it
     * holds at that moment.
     */
    private AlertDialog actionDialog;

    /**
     * Message codes for myHandler: close the action dialog, open an action window from a purseUrl
     * extra, or close it and open a URL in the in-app web view.
     */
    private final int closeMsg=5;
    private final int purseMsg=6;
    private final int intentMsg=7;

    /**
     * These static accessors let anonymous listeners and the handler reach the current dialog
     * instance.
     */
    public static AlertDialog getCouponDialog(MainRevisionActivity mainRevisionActivity){
        return mainRevisionActivity.couponDialog;
    }

    //退出计时
    private long lastBackPressTime = 0;

    /**
     * Shows a non-cancelable full-screen dialog with a WebView that loads actionUrl, with
     * JavaScript on and the bridge registered as "android". The dialog closes on a load error, on
     * a back press with no page history, or when the page calls closeActionWindow;
     * intentActionWindow closes it and opens another URL.
     */
    private void showActionWindow(String actionUrl){
        actionDialog = new AlertDialog.Builder(mContext,R.style.dialog_loading).create();
        Window action_window=actionDialog.getWindow();
        actionDialog.setCancelable(false);
        // The dialog is shown before its window content is replaced, so the AlertDialog's own
        // layout, installed on first show, does not overwrite the custom one that findViewById
        // relies on.
        actionDialog.show();
        action_window.setContentView(R.layout.popupwindow_index_action);
        //通过window获取LayoutParams
        WindowManager.LayoutParams layoutParams = action_window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        action_window.setGravity(Gravity.CENTER);

        WebView web_action = (WebView) action_window.findViewById(R.id.web_action);

        web_action.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any reported resource error closes the whole dialog, sent through the
                // main-thread handler.
                Message message = new Message();
                message.what = closeMsg;
                myHandler.sendMessage(message);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lowercased before both the ad check and the default handling; a hit
                // gets an empty response with no data, so that resource is not loaded.
                String str = url.toLowerCase();
                if (ADFilterTool.hasAd(MainRevisionActivity.this.mContext, str)){
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, str);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the string overload so both share one
                // filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });

        String oldAgent = web_action.getSettings().getUserAgentString();
        // 修改userAgent
        web_action.getSettings().setSavePassword(false);
        web_action.getSettings().setUserAgentString(oldAgent + ADFilterTool.getRandomString(500));
        web_action.getSettings().setJavaScriptEnabled(true);
        web_action.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_action.getSettings().setDefaultTextEncodingName("utf-8");
        // Color 0 is fully transparent, so the dialog style shows behind the page.
        web_action.setBackgroundColor(0);
        web_action.setWebChromeClient(new WebChromeClient());
        web_action.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 bytes = 8 MiB of app cache, kept in the app's cache directory.
        web_action.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        web_action.getSettings().setAppCachePath(appCachePath);
        web_action.getSettings().setAllowFileAccess(true);
        web_action .getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Serves cached content whenever present, even if stale, and uses the network only on
            // a miss.
            web_action.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Bridge methods run on a WebView thread rather than the main thread, which is why they
        // post messages instead of touching the dialog directly.
        web_action.addJavascriptInterface(new JavaScriptInterface(this),"android");
        web_action.loadUrl(actionUrl);
        actionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Acts once per press, on the non-canceled key-up; it first steps back through
                // page history and closes the dialog only when there is none.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent. ACTION_UP && !keyEvent.isCanceled()){
                    if (web_action.canGoBack()){
                        web_action.goBack();
                        return true;
                    }
                    Message message = new Message();
                    message.what = closeMsg;
                    myHandler.sendMessage(message);
                }
                return false;
            }
        });
    }

    /**
     * Exposes closeActionWindow and intentActionWindow to page scripts; both only post to the
     * outer activity's handler, and the stored context is not used by them.
     */
    public class JavaScriptInterface {
        public Context context;
        public JavaScriptInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void closeActionWindow(){
            Message message = new Message();
            message.what = closeMsg;
            myHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void intentActionWindow(String intentUrl){
            Message message = new Message();
            message.what = intentMsg;
            Bundle bundle = new Bundle();
            // The target URL travels under the key "url", which the intentMsg case reads back.
            bundle.putString("url",intentUrl);
            message.setData(bundle);
            myHandler.sendMessage(message);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case purseMsg:
                    String url = msg.getData().getString("purseUrl");
                    openActionWindow(MainRevisionActivity.this,url);
                    break;
                case closeMsg:
                    // Dismisses the dialog from the latest showActionWindow call.
                    getActionDialog(MainRevisionActivity.this).dismiss();
                    break;
                case intentMsg:
                    getActionDialog(MainRevisionActivity.this).dismiss();
                    // Closes the action dialog, then opens the URL from the bridge call through
                    // the app's web-view route.
                    mUIRouter.goWebView(mContext,msg.getData().getString("url"));
                    break;
                default:
                    break;
            }
        }
    };

    public static void openActionWindow(MainRevisionActivity mainRevisionActivity,String url){
        mainRevisionActivity.showActionWindow(url);
    }

    public static AlertDialog getActionDialog(MainRevisionActivity mainRevisionActivity){
        return mainRevisionActivity.actionDialog;
    }

    public static AlertDialog getRewardDialog(MainRevisionActivity mainRevisionActivity){
        return mainRevisionActivity.rewardDialog;
    }

    private void showCouponDialog() {
        if (couponDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_dialog_layout, null, false);
            ImageView cancel = view.findViewById(R.id.iv_coupon_dialog_cancel);
            ImageView enter = view.findViewById(R.id.iv_coupon_dialog_enter);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCouponDialog(MainRevisionActivity.this).dismiss();
                }
            });
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the coupon list with type "dialog", then closes the popup.
                    Intent intent = new Intent(mContext, MyCouponActivity.class);
                    intent.putExtra("type", "dialog");
                    startActivity(intent);
                    getCouponDialog(MainRevisionActivity.this).dismiss();
                }
            });
            // The custom view is attached with cancelable false, so only the two buttons close it;
            // later calls re-show this same instance.
            couponDialog = new MyDailogBuilder(mContext).setCustomView(view, true).setWidth(0.78f).setCancelable(false).create().show();
        } else {
            couponDialog.show();
        }
    }

    /**
     * 登录奖励dialog
     */
    private void showLoginRewardDialog(int days, int credits){
        // Builds a new dialog on each call, fills in days and credits, and schedules its dismissal
        // 3500 ms later.
        rewardDialog = new AlertDialog.Builder(this,R.style.dialog_center).create();
        Window rewarWindow=rewardDialog.getWindow();
        rewardDialog.show();
        rewarWindow .setContentView(R.layout.alertdialog_logintip);
        TextView tvDays = (TextView) rewarWindow.findViewById(R.id.tv_days);
        TextView tvCridits = (TextView) rewarWindow.findViewById(R.id.tv_cridits);
        tvDays.setText(days+"");
        tvCridits.setText(credits+"");
        // The handler uses the calling thread's looper; the runnable looks up the field when it
        // runs, so a newer reward dialog would be the one dismissed.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                    getRewardDialog(MainRevisionActivity.this).dismiss();
            }
        };
        handler.postDelayed(runnable,3500);
    }

    /**
     * All three outcomes (granted, denied, never ask again) end in initSDK; only the refusal paths
     * store the current time under "READ_PHONE_STATE".
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void initSdkGranted() {
        APP.getInstance().initSDK();
    }
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStateNeverAskAgain() {
        CacheUtils.putLong(mContext, "READ_PHONE_STATE", System.currentTimeMillis());
        APP.getInstance().initSDK();
    }
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStateDenied() {
        CacheUtils.putLong(mContext, "READ_PHONE_STATE", System.currentTimeMillis());
        APP.getInstance().initSDK();
    }
    /**
     * Goes straight to the system prompt without showing any explanation.
     */
    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    public void showPhoneStateRationale(final PermissionRequest request) {
        request.proceed();
    }


    @Override
    public int getLayoutId() {
        // Registration happens here, alongside supplying the layout, and a sticky ShareOpenEvent
        // already posted is delivered as soon as this runs; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.activity_main_revision;
    }

    /**
     * Reads versionCode from the package manager for this package; initData compares against
     * PhoneInfoUtils instead.
     */
    public int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * Set from the "isModule" extra; when true the nav is hidden and back simply finishes.
     */
    private boolean moduleMode;
    /**
     * A nonzero "enter_school" in the "token" preferences selects the school fragments.
     */
    private int enterSchool;


    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // A true newUser extra shows the coupon popup; a missing bundle counts as false.
        if (bundle!=null ? bundle.getBoolean("newUser",false) : false){
            showCouponDialog();
        }
        if(bundle!=null&&bundle.getString("from")!=null) {
            if (bundle.getString("from"). equals("SplashActivity")) {
                // loginCode defaults to -1 when absent, which matches neither case, so nothing is
                // shown.
                int code = bundle.getInt("loginCode",-1);
                String codeString = "logincode" + code;
                switch (code) {
                    case 0:
                        int days = bundle.getInt("days", 0);
                        int credits = bundle.getInt("credits", 0);
                        // The reward shows only when days is above 1, and at most once per day of
                        // the month: a saved 14 with today 14 skips it, while today 15 shows it
                        // and saves 15.
                        if (days>1){
                            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                            int lastDaySaved = CacheUtils.getInt(MainRevisionActivity.this.mContext, "LAST_TIPS_SHOW_TIME");
                            if (today != lastDaySaved){
                                showLoginRewardDialog(days, credits);
                                CacheUtils.putInt(MainRevisionActivity.this.mContext, "LAST_TIPS_SHOW_TIME",today);
                            }
                        }
                        break;
                    case 40011:
                        // Login code 40011 opens the relogin window.
                        ShowRelogin.showReloginWindow(mContext);
                        break;
                }
            }
        }
            // Runs on every initData call regardless of extras. An update dialog appears only when
            // the server's versionCode is strictly greater (120 against an installed 118 shows it,
            // 118 against 118 does not); errors are ignored.
            mAPIService.getVersion("android").enqueue(new HttpCallback<BaseResponse<CheckVersionData>>() {
                @Override
                public void onSuccess(Call<BaseResponse<CheckVersionData>> call, BaseResponse<CheckVersionData> response) {
                    int versionCode = PhoneInfoUtils.getAppVersionCode(mContext);
                    if (response.getData().getAndroid().getVersionCode()>versionCode) {
                        CheckVersionData.AndroidBean androidBean = response.getData().getAndroid();
                        new DialogHelper(mContext).showVersionUpData(androidBean.getChangeLog(), androidBean.getVersionName(), androidBean.getUrl());
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });

            // Caches the contact's wx value under "wx_id"; a null payload leaves the cache
            // unchanged, and errors are ignored.
            mAPIService.getContactInfo().enqueue(new HttpCallback<BaseResponse<ContactBean>>() {
                @Override
                public void onSuccess(Call<BaseResponse<ContactBean>> call, BaseResponse<ContactBean> response) {
                    ContactBean data = response.getData();
                    if (data!=null){
                        CacheUtils.putString(mContext, "wx_id", data.getWx());
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
    }

    @Override
    public void initView() {
        // Calls initSDK here regardless of the phone-state permission callbacks, which also call
        // it.
        APP.getInstance().initSDK();

        moduleMode=getIntent().getBooleanExtra("isModule",false);
        if (moduleMode) {
            // Module mode hides the whole nav bar; the fragments are still set up so that a tab
            // can be selected.
            llNav.setVisibility(View.GONE);
        }
        indexFragment = new NewIndexFragment();
        schoolIndexFragment = new NewSchoolIndexFragment();
        courseFragment = new CourseFragment();
        statisticsFragment = new StatisticsFragment();
        mineFragment = new MineFragment();
        schoolMineFragment = new NewSchoolMineFragment();

        SharedPreferences sharedPreferences= getSharedPreferences("token", Activity.MODE_PRIVATE);
        enterSchool = sharedPreferences.getInt("enter_school", 0);
        fragmentSwitchTool = new FragmentSwitchTool(getSupportFragmentManager(), R.id.fl_main_container);
        //设置导航栏中可点击切换的视图
        fragmentSwitchTool.setClickableViews(llHost, llMyCourse, llOrbit, llMine);

        // The school set is used when enter_school is nonzero or the analytics channel equals the
        // literal below. Both lists keep home, course, statistics and mine at the same positions
        // as the views passed to setClickableViews.
        String channel = AnalyticsConfig.getChannel(this);
        if (enterSchool != 0 || channel.equals("seewo")) {
            ArrayList<BaseFragment> fragments = new ArrayList<>();
            fragments.add(schoolIndexFragment);
            fragments.add(courseFragment);
            fragments.add(statisticsFragment);
            fragments.add(schoolMineFragment);
            fragmentSwitchTool.setFragments(fragments);
        } else {
            ArrayList<BaseFragment> fragments = new ArrayList<>();
            fragments.add(indexFragment);
            fragments.add(courseFragment);
            fragments.add(statisticsFragment);
            fragments.add(mineFragment);
            fragmentSwitchTool.setFragments(fragments);
        }

        //判断是需要跳转tab
        int tabNo = getIntent().getIntExtra("tab", 0);
        // A tab extra of 0 to 3 selects home, course, the third view (llOrbit) or mine; the
        // default 0 selects home, and any other value selects nothing here.
        switch (tabNo) {
            case 0:
                fragmentSwitchTool.changeTag(llHost);
                break;
            case 1:
                fragmentSwitchTool.changeTag(llMyCourse);
                break;
            case 2:
                fragmentSwitchTool.changeTag(llOrbit);
                break;
            case 3:
                fragmentSwitchTool.changeTag(llMine);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results only when a course fragment exists and resultCode equals
        // VIDEO_INFO_CHANGE_RESULT_CODE; the base class then receives every result.
        CourseFragment courseFragment = fragmentSwitchTool.getMyCourseFragment();
        if (courseFragment!=null && resultCode==ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE){
            courseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in getLayoutId.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(ShareOpenEvent soe) {
        // Starts the intent carried by the event; because the subscription is sticky, the event
        // arrives even if it was posted before this activity registered.
        startActivity(soe.getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on key-down and always consumes it by returning true; other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (moduleMode) {
                finish();
                return true;
            }
            // The rating prompt appears at most once: when "firstBuy" is true and "haveDialog" is
            // still false, after which haveDialog is stored as true.
            boolean hasFirstBuy = CacheUtils.getBoolean(mContext, "firstBuy");
            boolean haveDialog = CacheUtils.getBoolean(mContext, "haveDialog");
            int nowTime = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (hasFirstBuy && !haveDialog) {
                new MyDailogBuilder(mContext)
                        .setTitle("评价应用程序")
                        .setContent("喜欢我们的视频吗?支持一下吧!")
                        .addCancelBtn("不用了")
                        .addConfirmBtn("去评分", new MyDailogBuilder.OnConfirmListener() {
                            @Override
                            public void confirmBtnOnClick(AlertDialog materialDialog) {
                                Uri uri;
                                try {
                                    //跳转到有评分功能的应用市场
                                    uri = Uri.parse("market://details?id=" + getPackageName());
                                    // Any failure to start the market intent, such as no app to
                                    // handle it, shows a toast; the dialog is dismissed either
                                    // way.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtil.showWrong("未检测到应用市场");
                                }
                                materialDialog.dismiss();
                            }
                        }).create().show();
                CacheUtils.putBoolean(mContext, "haveDialog", true);
            } else {
                // The feedback prompt appears when at least intervalTime days of the year have
                // passed since lastTime, and afterwards the interval is fixed at 7. With lastTime
                // 100, day 106 gives 6 < 7 and falls through to the exit handling, while day 107
                // shows the prompt and stores 107.
                int lastTime = CacheUtils.getInt(mContext, "lastTime");
                int intervalTime = CacheUtils.getInt(mContext, "intervalTime");
                if (nowTime - lastTime >= intervalTime) {
                    new MyDailogBuilder(mContext)
                            .setTitle("提交举报投诉")
                            .setContent("我们非常看重您给我们的建议呢！")
                            .addCancelBtn("不提了")
                            .addConfirmBtn("去反馈", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog materialDialog) {
                                    Intent intent = new Intent(mContext, SubmitFeedActivity.class);
                                    startActivity(intent);
                                    materialDialog.dismiss();
                                }
                            }).create().show();
                    CacheUtils.putInt(mContext, "lastTime", nowTime);
                    CacheUtils.putInt(mContext, "intervalTime", 7);
                } else {
                    // Exiting needs two presses within 2000 ms: the first shows a toast and
                    // records the time, and a second press inside that window calls APP.exit.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        ToastUtil.showWrong("再按一次退出程序");
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        APP.getInstance().exit();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //第三方跳转到app
        Uri uri = intent.getData();
        // Links using the app's custom scheme pick a tab from the path; unknown paths do nothing.
        if (uri != null && "cjkt".equals(uri.getScheme())) {
            //判断路径
            switch (uri.getPath()) {
                case "/myCourse"://跳转到我的课程
                    fragmentSwitchTool.changeTag(llMyCourse);
                    break;
                case "/host"://跳转到首页
                    fragmentSwitchTool.changeTag(llHost);
                    break;
                case "/orbit"://跳转到学情
                    fragmentSwitchTool.changeTag(llOrbit);
                    break;
                default:
                    break;
            }
        } else {//APP内跳转
            // Internal intents with a TabFragment extra other than -1 pass subject, module and
            // needSelect to the course fragment and switch to it; the bundle goes in the second
            // slot, the course position.
            int tabIndex = intent.getIntExtra("TabFragment", -1);//跳转至具体fragment标记
            if (tabIndex != -1) {//跳转至MyCourseFragment
                Bundle bundle = new Bundle();
                bundle.putInt("subject", intent.getIntExtra("subject", 0));
                bundle.putInt("module", intent.getIntExtra("module", -1));
                bundle.putBoolean("needSelect", intent.getBooleanExtra("needSelect", false));
                fragmentSwitchTool.setBundles(null, bundle, null, null);
                fragmentSwitchTool.changeTag(llMyCourse);
            } else {
                // Any other new intent is started as its own activity and this one finishes.
                startActivity(intent);
                finish();
            }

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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which ignores request codes other than its own.
        MainRevisionActivityPermissionsDispatcher.handlePermissionResult(MainRevisionActivity.this, requestCode, grantResults);
    }

    public void removePoint() {
        // Hides the viewRead indicator; setPoint below shows it again.
        viewRead.setVisibility(View.GONE);
    }

    public void setPoint() {
        viewRead.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(MyLoginEvent myLoginEvent) {
        fragmentSwitchTool.changeTag(llHost);
        initData();
    }

    /**
     * 跳转到我的课程
     */
    public void turnToMycourseFragment(){
        // The null check allows calls before initView has built the switcher.
        if (fragmentSwitchTool!=null)fragmentSwitchTool.changeTag(llMyCourse);
    }
}
