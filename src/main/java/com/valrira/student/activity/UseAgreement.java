/*
 * Shows the bundled user agreement HTML from the app's assets in a WebView under a top bar whose
 * back button closes the page.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;

/**
 * 用户协议页：显示应用内置的《用户协议》文档（assets/officialDocument/用户协议.html），
 * 不依赖网络，在隐私弹窗、登录和注册等处打开。
 */
public class UseAgreement extends BaseActivity {
    private static final String AGREEMENT_URL = "file:///android_asset/officialDocument/用户协议.html";

    private TopBar topbar;
    private WebView webView;

    @Override
    public int getLayoutId() {
        // 0xffffffff is opaque white in ARGB, the same colour as Color.WHITE used elsewhere.
        StatusBarCompat.setStatusBarColor(this, 0xffffffff);
        return R.layout.activity_use_agreement;
    }

    @Override
    public void initView() {
        topbar = (TopBar) findViewById(R.id.topbar);
        webView = (WebView) findViewById(R.id.web_view);
        topbar.setTitle("用户协议");
        // Setting a plain WebViewClient keeps links inside the page loading in this WebView rather
        // than being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // 协议页截屏不弹出反馈窗口
        forbidScreenShotListener(true);
    }

    @Override
    public void initData() {
        // The asset path contains a non-ASCII file name, so the HTML must be stored under exactly
        // this name in the assets folder.
        webView.loadUrl(AGREEMENT_URL);
    }

    @Override
    public void bindListener() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
