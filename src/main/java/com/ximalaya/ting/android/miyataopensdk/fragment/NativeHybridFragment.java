/*
 * Hosts a web page inside a native page, with a progress bar, a title taken from the page, and
 * cookie handling that carries saved cookies and the access token into https account-host pages.
 * newInstance and newInstanceWithTitle put the URL and a title flag into the arguments, and initUi
 * reads them, configures the WebView and installs both clients. On each page start syncCookies
 * rebuilds the cookies for that URL, and each finished account-host page saves its cookie string
 * under "wv-cookie" so the next start can restore it. URL interception handles app opening,
 * payment-app schemes and a pay-success URL that refreshes login info, broadcasts
 * "refresh_data_action" and closes the page.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.PlayerStateTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.JsBridge;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.StatusBarCompat;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.JumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * @Desc 原生页面嵌套H5 WebView
 */
public class NativeHybridFragment extends BaseFragment2 {
    private ProgressBar progressBar;
    /**
     * Destroyed and set to null in onDestroy; the back handling assumes it is still set.
     */
    private WebView webView;
    private final WebViewClient webViewClient = new WebViewClient() {

        // Hides the progress bar, and for account hosts only saves the page's full cookie string,
        // so cookies from other sites never reach shared preferences.
        public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString) {
            progressBar.setVisibility(View.GONE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (isAccountHost(paramAnonymousString)) {
                String str = cookieManager.getCookie(paramAnonymousString);
                SharedPreferencesUtil.getInstance(mContext).saveString("wv-cookie",str);
            }
        }

        // Shows the progress bar and rebuilds cookies for the URL being loaded, so each
        // account-host page gets the restored cookies and the current token.
        public void onPageStarted(WebView paramAnonymousWebView, String paramAnonymousString, Bitmap paramAnonymousBitmap) {
            progressBar.setVisibility(View.VISIBLE);
            syncCookies(getContext(),paramAnonymousString);
        }


        public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString) {
            try{
                // Exact match on the open-app constant; that URL is handed to JumpUtil instead of
                // being loaded.
                if (paramAnonymousString.equals(ConstantsOpenSdk.OPEN_APP_ACTION)) {
                    JumpUtil.openApp(mContext, paramAnonymousString);
                    return true;
                }
                // processing wechat or ali pay
                if (paramAnonymousString.startsWith("alipays://platformapi")
                        || paramAnonymousString.startsWith("weixin://wap/pay?")) {
                    // Payment schemes are passed to an external app through ACTION_VIEW. If no app
                    // handles them, startActivity throws, the catch below logs it and the default
                    // handling runs.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(paramAnonymousString));
                    startActivity(intent);
                    return true;
                }
                // 支付完成后刷新登录信息，通知刷新数据并关闭页面
                if (paramAnonymousString.equals("http://open_ui_sdk_scheme/open_sdk/com.example.miyataopensdkdemo/pay_success")) {
                    // Returns true at once and does not wait for the request. The page closes only
                    // in onSuccess; onError does nothing, so the page stays open.
                    DataRequester.getLoginInfo(new HashMap(), new IDataCallBack<ResponseData<LoginInfoModelNew>>() {
                        @Override
                        public void onSuccess(@Nullable ResponseData<LoginInfoModelNew> data) {
                            if (data != null && data.getData() != null) {
                                LoginInfoModelNew loginInfoModelNew = data.getData();
                                LoginManager.getInstance().setLoginInfo(loginInfoModelNew);
                            }
                            // The refresh broadcast is sent even when no login data came back,
                            // followed by closing the page.
                            Intent intent = new Intent("refresh_data_action");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            finishPage();
                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for ordinary URLs and after any exception in the checks above.
            return super.shouldOverrideUrlLoading(paramAnonymousWebView, paramAnonymousString);
        }
    };
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView paramAnonymousWebView, String paramAnonymousString1, String paramAnonymousString2,
                                 JsResult paramAnonymousJsResult) {
            // Shows the alert text in a native dialog, but confirms the JsResult immediately, so
            // the script continues without waiting for the user to tap the button.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramAnonymousWebView.getContext());
            localBuilder.setMessage(paramAnonymousString2).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            paramAnonymousJsResult.confirm();
            return true;
        }

        public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
            // Mirrors load progress, 0 to 100, onto the native bar.
            progressBar.setProgress(paramAnonymousInt);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 设置网页的 title 用来更新 webview 标题
            setTitleText(title);
            Logger2.d("dev","网页标题:" + title);
        }
    };

    /**
     * Clears session cookies on every call. A URL that is not an account host only gets a sync.
     * For account hosts the saved string is split on ";" and each trimmed pair is set separately,
     * so "a=1; b=2" gives setCookie("a=1") and setCookie("b=2"), and then an access_token cookie
     * is added. Any exception is only logged.
     */
    private void syncCookies(Context paramContext, String paramString) {
        try {
            String[] arrayOfString;
            // CookieSyncManager needs createInstance before getInstance is used further down.
            CookieSyncManager.createInstance(paramContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            if (!isAccountHost(paramString)) {
                CookieSyncManager.getInstance().sync();
                return;
            }
            String str2 = SharedPreferencesUtil.getInstance(mContext).getString("wv-cookie");
            arrayOfString = str2.split(";");
            // An empty saved string restores nothing, but the token cookie is still added.
            if (!TextUtils.isEmpty(str2)) {
                for(String str3 : arrayOfString) {
                    cookieManager.setCookie(paramString,str3.trim());
                }
            }
            // The token cookie is scoped to the parent domain, root path and secure connections,
            // so every subdomain page receives it.
            cookieManager.setCookie(paramString, "access_token=" + AccessTokenManager.getInstanse().getAccessToken() + ";domain=.audiohub.example;path=/;secure");
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger2.d("NativeHybridFragment Cookie",e.toString());
        }
    }

    /**
     * True only for https URLs whose lowercased host equals the account domain or ends with a dot
     * plus that domain. An http URL, a URL with no host, or a host that only ends with the same
     * letters without the dot all return false.
     */
    private static boolean isAccountHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!scheme.equals("https")) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("audiohub.example") || host.endsWith(".audiohub.example");
    }

    // 沉浸式状态栏时为容器加上状态栏高度的上边距
    private void applyStatusBarMargin(ViewGroup container) {
        // Only MarginLayoutParams are adjusted, and each call adds the status-bar height again, so
        // it must run only once per container.
        if (StatusBarCompat.isImmersive) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += DensityUtil2.getStatusBarHeight(mContext);
                container.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * @Desc 新建实例
     * @param paramString 加载的网址
     */
    public static NativeHybridFragment newInstance(String paramString) {
        // Passes false, so the native title bar stays visible.
        return newInstanceWithTitle(paramString,false);
    }

    /**
     * @Desc 新建实例
     * @param paramString 加载的网址
     * @param showTitle 为 true 时隐藏原生标题栏
     */
    public static NativeHybridFragment newInstanceWithTitle(String paramString, boolean showTitle) {
        // The URL and flag travel in the arguments bundle under "key_url" and "key_show_title",
        // which initUi reads back.
        NativeHybridFragment localNativeHybridFragment = new NativeHybridFragment();
        Bundle localBundle = new Bundle();
        localBundle.putString("key_url", paramString);
        localBundle.putBoolean("key_show_title",showTitle);
        localNativeHybridFragment.setArguments(localBundle);
        return localNativeHybridFragment;
    }



    /**
     * Used by the title-bar back button: it steps back in web history when possible and otherwise
     * pops this page.
     */
    private void retryLoad(View paramView) {
        if (!handleBackPressed()) {
            popPage(false);
        }
    }

    /**
     * Returns true when the WebView consumed the back press by going to its previous page.
     */
    public boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_native_hybrid;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public void initUi(Bundle bundle) {
        webView = (WebView) findViewById(R.id.framework_native_hybrid_web);
        progressBar = (ProgressBar) findViewById(R.id.framework_native_hybrid_progress);
        getTitleBar().getActionView("back").setOnClickListener(v -> retryLoad(v));
        // Without arguments initUi falls through to finishPage at the end.
        if(getArguments() != null) {
            // 隐藏原生标题栏
            if(getArguments().getBoolean("key_show_title",false)) {
                getTitleBar().hideTitleBar();
                ViewGroup container = (ViewGroup) findViewById(R.id.framework_native_hybrid_container);
                applyStatusBarMargin(container);
            }

            String url = getArguments().getString("key_url");
            // A null or empty URL closes the page before any WebView setup.
            if (TextUtils.isEmpty(url)) {
                finishPage();
                return;
            }
            webView.loadUrl(url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // 开启本地存储
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);

            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);
            // Exposes a JsBridge object to page scripts under the name "nativeJsInterface", which
            // works because JavaScript is enabled above.
            webView.addJavascriptInterface(new JsBridge(), "nativeJsInterface");
            // 5.0以上开启混合模式加载
            if (Build.VERSION.SDK_INT > 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // 允许加载网络图片
            webSettings.setBlockNetworkImage(false);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Third-party cookies are accepted on API 21 and above, where this per-WebView
                // setting exists.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            // Returning here skips the finishPage call below, which is reached only when there are
            // no arguments.
            return;
        }
        finishPage();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the main navigation, which isMainNavVisible keeps hidden while this page is
        // shown, then releases the WebView.
        showMainNavigation();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Marks the audition state while the page is in front; onPause clears it again.
        PlayerStateTracker.getInstance().setInAudition(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerStateTracker.getInstance().setInAudition(false);
    }

    @Override
    public boolean isMainNavVisible() {
        return false;
    }

    @Nullable
    @Override
    public String getPageLogicName() {
        return "NativeHybridFragment";
    }
}
