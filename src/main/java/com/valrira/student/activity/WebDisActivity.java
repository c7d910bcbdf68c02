/*
 * Shows an in-app web page in a WebView and connects it to native features such as sharing,
 * customer-service contact, video playback, cash-back and recharge screens. initView reads the
 * launch extras and configures the WebView. It then adds the login token to the app's own URLs,
 * pulls out a package id, requests package details asynchronously and loads the URL last.
 * MyWebViewClient handles custom-scheme links, pl_id play links and ad requests, and BuyJavaScript
 * is exposed to the page under the name "android". The show/hide methods post their view changes
 * through runOnUiThread, so they can be called from any thread. The fields for title, description,
 * image and package id are shared between page loading, the async detail request and the share
 * button, so what gets shared depends on whether that request has completed.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.fragment.MineFragment;
import com.valrira.student.javascript.BuyJavaScript;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PackageDetailBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;
import com.obvimex.libutil.ConstantData;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Call;

/**
 * mContext, mAPIService, showLoadWindow, hideLoadWindow and getQrCodeAndShow are used here without
 * being declared, so they come from the superclass chain.
 */
public class WebDisActivity extends ShareActivity {


    @BindView(R.id.wv)
    public WebView webView;
    /**
     * The package id is appended directly to this prefix, so id 42 yields a link ending in
     * "id=42"; both showshareWindow paths for packages build their link this way.
     */
    public static final String SHARE_URL = "http://mobile.studyapp.example/#package-detail?id="; //从打包课分享出来的url
    @BindView(R.id.tb)
    public TopBar topbar;
    /**
     * jumpUrl is rewritten during initView with tokens and layout parameters before loading, while
     * originalUrl keeps the URL as it was passed in.
     */
    private String jumpUrl;
    private String originalUrl;

    private ImageView imageView;
    private static final int SETTING_REQUEST_CODE = 38;

    private String description;

    private String pageTitle;
    private String imageUrl;
    private String jumpType;
    private String fromType;
    /**
     * When true, onReceivedTitle never replaces the top bar title with the page title.
     */
    private boolean jumpToView;
    private String packageId; //打包课的包课id 用来从网页分享出去用
    /**
     * Set only by a successful package-detail response, and from then on the right button also
     * shares the package link.
     */
    private boolean packageLoaded;

    /**
     * Built lazily on the first goShowServiceDialog call and reused afterwards.
     */
    private AlertDialog serviceDialog;
    private AlertDialog dialog;

    private BuyJavaScript buyJavaScript;
    /**
     * Shared by the custom-scheme branch, onPageStarted and checkNetworkAndPlay; the network check
     * starts whatever intent was stored last, including after returning from the settings screen.
     */
    private Intent playIntent;

    /**
     * Simple class name inside the activity package, defaulting to LoginActivity; read only when
     * fromType is "guideAds".
     */
    private String nextActivity;
    private Bundle mainBundle;
    /**
     * Fixed share description used for package shares in place of the page's own description.
     */
    private String shareText="我正在#学习乐园#学习 ，所谓才华撑不起梦想，不过是坚持的时间太短。我们和梦想之间，所缺的只是时间和套餐。";

    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        /**
         * Hides the loading window that initView opened and asks the page to run its
         * tooltip_bar_close function; any exception from either call is swallowed so a finished
         * page never crashes the activity.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                hideLoadWindow();
                view.loadUrl("javascript:tooltip_bar_close()");
            } catch (Exception e) {

            }


        }


        /**
         * Forwards to the String overload so both API levels apply one set of routing rules.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        /**
         * Returning true consumes the link so the WebView loads nothing; false lets the WebView
         * load it in place. An empty scheme is consumed, and "studyapp" links go to the system as
         * ACTION_VIEW. The http and https branches are empty and fall through to the host check.
         * Own-host URLs load in place. Other hosts are consumed only when fromType is null and the
         * device is a pad, so an external https link on a phone returns false and opens here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri parse = Uri.parse(url);
            String scheme = parse.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return true;
            }
            if (scheme.equals("studyapp")) {
                playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(playIntent);
                return true;
            } else if (scheme.equals("http")) {


            } else if (scheme.equals("https")) {

            }
            if (isStudyAppHost(url)) {
                return false;
            } else {
                return fromType == null && PhoneInfoUtils.isPad(mContext);
            }
        }

        /**
         * Play links are detected on page start rather than through the override, so they are
         * caught however the navigation began.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Both checks are substring tests on the whole URL, not on the host. For a link ending
            // in "?pl_id=77" the id passed on is "77". The WebView is hidden because
            // checkNetworkAndPlay may finish this activity.
            if (url.contains("studyapp.example") && url.contains("pl_id")) {
                webView.setVisibility(View.GONE);
                String playUrl = url.split("pl_id=")[1];
                playIntent = new Intent(mContext, VideoFullActivity.class);
                String webTitle = view.getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", playUrl);
                bundle.putString("title", webTitle);
                bundle.putBoolean("canShare", false);
                playIntent.putExtras(bundle);
                checkNetworkAndPlay();
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Forwards to the String overload so ad filtering applies on every API level.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Lowercasing first means ADFilterTool.hasAd always receives a lowercase URL.
            url = url.toLowerCase(); //change url to lower case
            boolean ad = ADFilterTool.hasAd(WebDisActivity.this.mContext, url);
            if (ad) {
                // An empty response with null MIME type, encoding and data blocks the ad resource;
                // falling through to super lets the WebView fetch normally.
                WebResourceResponse response = new WebResourceResponse(null, null, null);
                return response;
            }

            return super.shouldInterceptRequest(view, url);
        }


        /**
         * Every SSL error is cancelled without a prompt, so pages with certificate problems do not
         * load.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * The white status bar is set here as a side effect of looking up the layout.
     */
    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_web_dis;
    }

    /**
     * The value stays stored for the activity's lifetime; onDestroy removes the same key.
     */
    @Override
    public void initData() {
        ValueStore.put(this, "APP_SHARE_KEY", ConstantData.APP_SHARE);
    }

    /**
     * The order matters: extras first, then WebView setup, URL rewriting, the package-detail
     * request, and finally loadUrl, so the loaded URL carries every appended parameter.
     */
    @Override
    public void initView() {
        // Stays visible until MyWebViewClient.onPageFinished hides it.
        showLoadWindow("正在加载...");
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                jumpUrl = extras.getString("jump_url");
                pageTitle = extras.getString("title", "");
                description = extras.getString("description", "");
                imageUrl = extras.getString("image_url");
                jumpType = extras.getString("jump_type");
                fromType = extras.getString("fromType");
                jumpToView = extras.getBoolean("jump_to_view", false);
                nextActivity = extras.getString("nextActivity", "LoginActivity");
                mainBundle = extras.getBundle("bundleForMain");
                // The right button starts visible only when jump_type is given; a loaded package
                // detail, showShareIcon or showDetail can make it visible later.
                if (jumpType == null) {
                    topbar.getTv_right().setVisibility(View.GONE);
                } else {
                    topbar.getTv_right().setVisibility(View.VISIBLE);
                }
            }
        }

        // BuyJavaScript receives the WebView so it can call back into the page.
        buyJavaScript = new BuyJavaScript(mContext, webView);
        webView.getSettings().setSavePassword(false);
        String userAgent = webView.getSettings().getUserAgentString();
        // "studyapp" is appended to the default user agent with no separator.
        webView.getSettings().setUserAgentString(userAgent.concat("studyapp"));
        userAgent = webView.getSettings().getUserAgentString();

        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(buyJavaScript, "android");
        // The page title replaces the top bar title unless jumpToView is set, the title is itself
        // a valid URL, or the current URL contains the title. The last two skip the URL-like
        // titles that pages without a title report.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!jumpToView && !URLUtil.isValidUrl(title) && !view.getUrl().contains(title)) {
                    topbar.setTitle(title);
                }

            }
        });

        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 gives an 8,388,608-byte app cache, stored in the app's cache directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached copies are used even when stale, and the network is used only when nothing is
            // cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Snapshot taken before any token is added, so shares built from originalUrl never include
        // it.
        originalUrl = jumpUrl;
        //拼接token
        if (isStudyAppHost(jumpUrl)) {
            if (jumpUrl.contains("?")) {
                jumpUrl += "&&token=" + TokenStore.getTokenStore().getToken();
            } else {
                jumpUrl += "?" + "token=" + TokenStore.getTokenStore().getToken();
            }

        }
        // This is matched by substring regardless of host, so a single URL can receive both token
        // and apptoken.
        if (jumpUrl.contains("shareRebates") || (jumpUrl.contains("lopolovelogodetail"))) {
            if (jumpUrl.contains("?")) {
                jumpUrl += "&&apptoken=" + TokenStore.getTokenStore().getToken();
            } else {
                jumpUrl += "?" + "apptoken=" + TokenStore.getTokenStore().getToken();
            }
        }

        String urlMsg = "url" + jumpUrl;
        // The id comes from the "id" query parameter. For a URL like "h/#/detail?id=5" the part
        // after "#" is a fragment, so the query lookup returns null. Stripping every "#" and
        // parsing again gives "h//detail?id=5", whose id is 5.
        if (jumpUrl.contains("id=")) {
            Uri uri = Uri.parse(jumpUrl);
            String urlWithoutParams = jumpUrl.contains("?") ? jumpUrl.substring(0, jumpUrl.indexOf("?")) : jumpUrl;
            packageId = uri.getQueryParameter("id");
            if (packageId == null && urlWithoutParams.contains("#")) { //适配/#/跳转出来的页面 在id前面有个/
                Uri parseUrl = Uri.parse(jumpUrl.replace("#", ""));
                packageId = parseUrl.getQueryParameter("id");
            }
        }

        //如果是包课详情
        if (!TextUtils.isEmpty(packageId)) {
            // Runs only when an id was found. On success it fills only the share fields still
            // empty from the extras, marks packageLoaded and shows the right button. Errors are
            // ignored, so the button keeps its earlier state.
            mAPIService.getPackageDetailInfo(packageId).enqueue(new HttpCallback<BaseResponse<PackageDetailBean>>() {
                @Override
                public void onSuccess(Call<BaseResponse<PackageDetailBean>> call, BaseResponse<PackageDetailBean> response) {
                    packageLoaded = true;
                    topbar.getTv_right().setVisibility(View.VISIBLE);
                    PackageDetailBean detail = response.getData();
                    if (detail != null) {
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl = detail.getImg();
                        }
                        if (TextUtils.isEmpty(description)) {
                            description = detail.getDesc();
                        }
                        if (TextUtils.isEmpty(pageTitle)) {
                            pageTitle = detail.getTitle();
                        }
                    }
                }

                @Override
                public void onError(int code, String error) {

                }
            });

        }

        // Package detail pages draw their own header: the top bar is hidden, the status bar turns
        // transparent, and its height and 44 dp in pixels are passed to the page, e.g.
        // topbarheight=132 at density 3.0.
        if (jumpUrl.contains("packageDetails")) {
            topbar.setVisibility(View.GONE);
            StatusBarUtils.setWindowStatusBarTrasparentWithIconBlack(WebDisActivity.this);
            jumpUrl = jumpUrl + "&&" + "statusbarheight=" + ScreenUtil.getStatusBarHeight(mContext) + "&&" + "topbarheight=" + DensityUtil.dip2px(mContext, 44);
        }

        // The package-detail request may still be in flight when loading starts.
        webView.loadUrl(jumpUrl);

    }

    @Override
    public void bindListener() {

        // The two checks are independent, so when jump_type is set and package details have
        // loaded, both actions run. showShareIcon and showDetail later replace this listener.
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpType != null) {
                    if (jumpType.equals("invite_type")) {   //如果是邀请有奖  就显示二维码
                        getQrCodeAndShow(mContext);
                    } else {
                        // originalUrl is shared rather than jumpUrl, so no token leaves the app.
                        showshareWindow(pageTitle, description, originalUrl, imageUrl);
                    }
                }
                if (packageLoaded) {
                    showshareWindow(pageTitle, shareText, SHARE_URL + packageId, imageUrl);
                }
            }
        });

        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    /**
     * Walks back through WebView history first and leaves only at its start, through
     * finishWithNextActivity; unlike onBackPressed it sets no result.
     */
    public void goBack() {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithNextActivity();
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the share SDK gets its callbacks whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // With result 30, request 35 reports a purchase to the page, 36 a group purchase, and 37
        // rebuilds the activity.
        if (resultCode == 30) {
            if (requestCode == 35) {
                buyJavaScript.buySuccess();
            }
            if (requestCode == 36) {
                buyJavaScript.groupBuySuccess();
            }
            if (requestCode == 37) {
                recreate();
            }
        }
        // Returning from settings reruns the network check for any result code, using the stored
        // playIntent.
        if(requestCode == SETTING_REQUEST_CODE){
            checkNetworkAndPlay();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // The result is set before navigating, so the caller gets TO_WEBVIEW_CODE whichever path
        // ends the activity.
        setResult(ConstantData.TO_WEBVIEW_CODE);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithNextActivity();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the value stored in initData.
        ValueStore.remove(this, "APP_SHARE_KEY");
        super.onDestroy();
    }

    /**
     * The WeChat id is copied and confirmed before the install check, so the copy happens even
     * when WeChat is missing or outdated. Only when both UMShareAPI checks pass is WeChat's
     * launcher screen started in a new task.
     */
    public void goWechatService(String wechat) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", wechat));
        ToastUtil.showSuccess("微信号已复制！");

        UMShareAPI umShareAPI = UMShareAPI.get(mContext);
        if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.showWrong("请先安装微信应用");
        } else {
            if (!UMShareAPI.get(mContext).isSupport(this, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.showWrong("请先更新微信应用");
            } else {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
            }
        }
    }

    /**
     * A null fromType or a start from MineFragment opens CashBackActivity tagged with this class
     * name. A start from CashBackActivity just finishes to return there. Any other fromType does
     * nothing.
     */
    public void goCashBack(int id) {
        if (fromType == null) {
            Intent intent=  new Intent(mContext,CashBackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jumpFrom",WebDisActivity.class.getSimpleName());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (fromType.equals(MineFragment.class.getSimpleName())) {
            Intent intent=  new Intent(mContext, CashBackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jumpFrom",WebDisActivity.class.getSimpleName());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (fromType.equals(CashBackActivity.class.getSimpleName())) {
            finish();
        }
    }

    /**
     * The first call builds and shows the dialog; later calls re-show the same instance, so the
     * WeChat id shown is the cached value read on the first call.
     */
    public void goShowServiceDialog(int courseId) {
        if (serviceDialog == null) {
            View serviceDialogLayout = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null,false);
            ImageView ivClose = (ImageView) serviceDialogLayout.findViewById(R.id.iv_close);
            TextView wechatNo = (TextView) serviceDialogLayout.findViewById(R.id.tv_wechat_id);
            /***
             * 缓存的 wx_id 为 0 时使用默认微信号
             */
            String wechat = CacheUtils.getString(mContext, "wx_id").equals("0") ? "STUDYAPP-002" : CacheUtils.getString(mContext, "wx_id");
            wechatNo.setText("微信号：" + wechat);
            TextView tvCopy = (TextView) serviceDialogLayout.findViewById(R.id.tv_copy);
            tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
            TextView tvJump = (TextView) serviceDialogLayout.findViewById(R.id.tv_jump);
            tvJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceDialog.dismiss();
                }
            });
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(WebDisActivity.this, "Wchat_talk");
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", wechat));
                    ToastUtil.showSuccess("复制成功");
                    // A missing WeChat surfaces as ActivityNotFoundException and becomes a toast;
                    // the dialog is dismissed either way.
                    try {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                    serviceDialog.dismiss();
                }

            });
            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(WebDisActivity.this, "QQ_talk");
                    // Either QQ or TIM counts as installed for opening the chat link.
                    boolean isInstallQQ = ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq") || ApkUtils.checkApkExist(mContext, "com.tencent.tim");
                    if (!isInstallQQ) {
                        ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                    } else {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                    }
                    serviceDialog.dismiss();
                }
            });
            // The dialog is not cancelable, so only the close, copy and QQ actions dismiss it;
            // 0.86f sets it to 86% width.
            serviceDialog = new MyDailogBuilder(mContext).setCustomView(serviceDialogLayout, true).setWidth(0.86f).setCancelable(false).create().show();
        } else {
            serviceDialog.show();
        }

    }

    /**
     * Shows the same QR code as the invite_type right button.
     */
    public void goInviteGetCash(int id) {
        getQrCodeAndShow(mContext);
    }

    /**
     * Builds a launch request for the release mini program at the training camp page; campId 12
     * gives a path ending "camp_id=12".
     */
    public void goWechatMiniprogram(int campId) {
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "page/trainingcamp/trainingcamp?camp_id=" + campId;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        wxAPI.sendReq(req);
    }

    /**
     * The mini program path carries the cached USER_ID, the activity id and user_device=4;
     * activityId 9 gives "...&activity_id=9&user_device=4". originalUrl is passed along with it.
     */
    public void shareWechatMiniprogram(int activityId, String title, String description, String pickUrl) {
        ShareUtil.shareMiniProgramToWeChat(WebDisActivity.this, "page/bargain/bargain?" +
                        "user_id=" + CacheUtils.getString(WebDisActivity.this, "USER_ID") +
                        "&activity_id=" + activityId + "&user_device=4",
                title, description, originalUrl, pickUrl);
    }

    /**
     * Replaces the right-button listener, so sharing is then handled by the page's own share()
     * function rather than by showshareWindow.
     */
    public void showShareIcon() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topbar.getTv_right().setText(R.string.icon_share);
                topbar.getTv_right().setVisibility(View.VISIBLE);
                topbar.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("javascript:share()");
                    }
                });

            }
        });

    }

    /**
     * Only hides the button; the last listener set stays attached.
     */
    public void hideShareIcon() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topbar.getTv_right().setVisibility(View.GONE);
            }
        });

    }

    /**
     * The detail link opens inside this WebView, so back navigation returns to the current page.
     */
    public void showDetail(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topbar.getTv_right().setText("查看明细");
                topbar.getTv_right().setVisibility(View.VISIBLE);
                topbar.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(url);
                    }
                });

            }
        });
    }

    public void hideDetail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topbar.getTv_right().setVisibility(View.GONE);
            }
        });
    }

    public void toRecharge(){
        startActivity(new Intent(mContext, WalletActivity.class));
    }

    /**
     * Bottom sheet at full screen width. Its height is measured with unspecified specs before
     * showing, and it sits with a y offset of -20. The first numeric share argument is 1 for the
     * chat and QQ targets and 0 for moments and Qzone, following which layout is tapped.
     */
    public void showshareWindow(final String shareTitle, final String shareDesc, final String shareUrl, final String picUrl) {
        final Dialog shareWindow = new Dialog(this, R.style.dialog_common);
        View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_share, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        LinearLayout wechatLayout = (LinearLayout) view.findViewById(R.id.layout_wechat);
        LinearLayout momentLayout = (LinearLayout) view.findViewById(R.id.layout_moment);
        LinearLayout qqLayout = (LinearLayout) view.findViewById(R.id.layout_qq);
        LinearLayout qzoneLayout = (LinearLayout) view.findViewById(R.id.layout_qonze);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
            }
        });
        shareWindow.setContentView(view);

        Window dialogWindow = shareWindow.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        shareWindow.show();
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareUtil.shareToWeChat(WebDisActivity.this, shareTitle, shareDesc, shareUrl, picUrl, 1, 5);
                shareWindow.dismiss();
            }
        });
        momentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareUtil.shareToWeChat(WebDisActivity.this, shareTitle, shareDesc, shareUrl, picUrl, 0, 5);
                shareWindow.dismiss();
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareUtil.shareToQQ(WebDisActivity.this, shareTitle, shareDesc, shareUrl, picUrl, 1, 5);
                shareWindow.dismiss();
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareUtil.shareToQQ(WebDisActivity.this, shareTitle, shareDesc, shareUrl, picUrl, 0, 5);
                shareWindow.dismiss();
            }
        });
    }

    private AlertDialog shareDialog;

    /**
     * Always shares the package link built from SHARE_URL and id, with shareText as the
     * description. A new dialog is created on every call, and each target shows the loading window
     * before handing off to ShareUtil.
     */
    public void showshareWindow(final String title, final String id, final String picUrl) {
        shareDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
        Window window = shareDialog.getWindow();
        shareDialog.show();
        // The content is set after show(), because show() installs the AlertDialog's own layout,
        // which would replace anything set earlier.
        window.setContentView(R.layout.alertdialog_share);
        Display d = getWindowManager().getDefaultDisplay();    //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        LinearLayout wechatLayout = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout momentLayout = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout qqLayout = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout qzoneLayout = (LinearLayout) window.findViewById(R.id.layout_qonze);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(WebDisActivity.this, title, shareText, SHARE_URL+id, picUrl, 1, 5);
                shareDialog.dismiss();
            }
        });
        momentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(WebDisActivity.this, title, shareText, SHARE_URL+id, picUrl, 0, 5);

                shareDialog.dismiss();
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(WebDisActivity.this, title, shareText, SHARE_URL+id, picUrl, 1, 5);
                shareDialog.dismiss();
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(WebDisActivity.this, title, shareText, SHARE_URL+id, picUrl, 0, 5);
                shareDialog.dismiss();
            }
        });


    }


    /**
     * On Wi-Fi playback starts and this activity finishes. On other networks the CARD_NET_SWITCH
     * setting either starts playback with a mobile-data toast or asks the user; Cancel finishes,
     * and "go to settings" returns through request 38, which reruns this check. The default label
     * precedes NETTYPE_NONE, but Java matches case labels regardless of order, so a no-network
     * state always takes its own branch.
     */
    private void checkNetworkAndPlay() {
        int netType = NetworkUtil.GetNetype(mContext);
        boolean canCard = CacheUtils.getBoolean(mContext,"CARD_NET_SWITCH");
        switch (netType) {
            case NetworkUtil.NETTYPE_WIFI:
                startActivity(playIntent);
                finish();
                break;
            default:
                if(canCard){
                    startActivity(playIntent);
                    ToastUtil.showWrong("您正在使用流量观看");
                    finish();
                }else {
                    new MyDailogBuilder(mContext)
                            .setTitle("提示")
                            .setContent("当前无wifi，是否允许用流量播放")
                            .addCancelBtn("取消", new MyDailogBuilder.OnCancelListener() {
                                @Override
                                public void cancelBtnOnClick(AlertDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog dialog) {
                                    Intent intent = new Intent(mContext,SettingActivity.class);
                                    startActivityForResult(intent,SETTING_REQUEST_CODE);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }

                break;
            case NetworkUtil.NETTYPE_NONE:
                ToastUtil.showWrong("无网络连接");
                finish();
                break;
        }
    }

    /**
     * Case-insensitive match on the host alone: "m.studyapp.example" passes, while
     * "xstudyapp.example" fails because a leading dot is required. A URL with no host returns
     * false.
     */
    private static boolean isStudyAppHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("studyapp.example") || host.endsWith(".studyapp.example");
    }

    /**
     * Only a "guideAds" start goes on to another screen: MainRevisionActivity receives mainBundle
     * as extras, and any other name is resolved by reflection inside the activity package. If that
     * class is missing, the activity stays open and the stack trace is printed; every other
     * fromType simply finishes.
     */
    private void finishWithNextActivity(){
        if(fromType!=null&&fromType.equals("guideAds")){
            if (nextActivity.equals("MainRevisionActivity")) {
                Intent toMain= new Intent(mContext,MainRevisionActivity.class);
                toMain.putExtras(mainBundle);
                startActivity(toMain);
                finish();
            } else {
                try {
                    Class<?> toClass = Class.forName("com.valrira.student.activity." + nextActivity);
                    startActivity(new Intent(mContext, toClass));
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }else {
            finish();
        }
    }


}
