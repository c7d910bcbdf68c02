/*
 * Base class for WebView JavaScript bridges: it stores the hosting Context and the WebView so that
 * subclasses can call activity methods and push JavaScript back into the page.
 */
package com.valrira.student.javascript;

import android.content.Context;
import android.webkit.WebView;

/**
 * Title :WebView通信基类
 * <p/>
 * Description : 与java进行交互的基类，用来给定webview，之后创建每个泛指具体业务的BaseJavaScript对象的子类时，可以传入具体的
 * Activity
 */

public abstract class BaseJavaScript {
    /**
     * 活动上下文
     */
    public Context mContext;
    /**
     * 要操作的WebView
     */
    public WebView mWebView;


    /**
     * 构造函数
     *
     * @param context   调用js方法的活动的上下文
     * @param webView  调用js方法的WebView对象
     */
    public BaseJavaScript(Context context, WebView webView) {
        mContext=context;
        mWebView=webView;
    }
}
