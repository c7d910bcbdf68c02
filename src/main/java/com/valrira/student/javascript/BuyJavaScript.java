/*
 * Exposes purchase-page actions to the page's JavaScript through the WebView bridge. Most methods
 * cast mContext to WebDisActivity and forward to it. Others start ConfirmOrderActivity,
 * VideoDetailActivity or LoginNewActivity with id extras, submit an order over HTTP, or call back
 * into page functions. Bridge calls arrive on a WebView background thread, so goBack and the three
 * success/fail callbacks move their work to the UI thread first. mContext must be a WebDisActivity
 * for the forwarding methods and an Activity for the methods that start activities for a result;
 * otherwise the cast throws ClassCastException.
 */
package com.valrira.student.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.token.TokenStore;

import retrofit2.Call;

/**
 * Title :为购买界面WebView提供支持
 */

public class BuyJavaScript extends BaseJavaScript {

    public BuyJavaScript(Context context, WebView webView) {
        super(context, webView);
    }

    /**
     * 返回按钮
     */
    @JavascriptInterface
    public void goBack(int n) {
        ((WebDisActivity) mContext).runOnUiThread(new Runnable() {
            // This runs through runOnUiThread, so WebDisActivity.goBack executes on the main
            // thread rather than on the bridge thread that delivered the call. The argument n is
            // not used.
            @Override
            public void run() {
                ((WebDisActivity) mContext).goBack();
            }
        });
    }

    /**
     * 分享按钮
     *
     * @param title 标题
     * @param picUrl 图片链接
     * @param id 分享内容id
     */
    @JavascriptInterface
    public void goShare(String title, String picUrl, String id) {
        ((WebDisActivity) mContext).showshareWindow(title, id, picUrl);
    }

    /**
     * 通过本href参数调用原生分享sdk,如果需要分享的微信小程序使用，则shareTile，description，shareUrl，imgUrl参数都为必需，缺一不可
     *
     * @param shareTile   分享的标题
     * @param description 分享的描述
     * @param shareUrl    分享的链接地址
     * @param imgUrl      分享的imgUrl地址，安卓分享时强制验证要带上
     */
    @JavascriptInterface
    public void share(String shareTile, String description, String shareUrl, String imgUrl) {
        ((WebDisActivity) mContext).showshareWindow(shareTile, description, shareUrl, imgUrl);
    }

    /**
     * 更改分享按钮是否可见
     *
     * @param ifShare 布尔值，true：设置分享按钮可见；false：设置分享按钮不可见
     */
    @JavascriptInterface
    public void ifShare(boolean ifShare) {
        if (ifShare) {
            ((WebDisActivity) mContext).showShareIcon();
        } else {
            ((WebDisActivity) mContext).hideShareIcon();
        }
    }

    /**
     * 充值
     */
    @JavascriptInterface
    public void toRecharge() {
        ((WebDisActivity) mContext).toRecharge();
    }

    /**
     * 只提供显示功能
     */
    @JavascriptInterface
    public void buySuccess() {
        // WebView methods must run on the UI thread, and this method is called from the bridge
        // thread. Posting to the WebView queues loadUrl onto the UI thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The page calls buySuccess on the bridge, and the app answers by invoking the
                // page's own global buySuccess() function.
                mWebView.loadUrl("javascript:buySuccess()");
            }
        });
    }

    /**
     * 只提供显示功能
     */
    @JavascriptInterface
    public void groupBuySuccess() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // A group-buy success is answered with the page's successCb() function, not a
                // function named after this method.
                mWebView.loadUrl("javascript:successCb()");
            }
        });
    }

    /**
     * 只提供显示功能
     */
    @JavascriptInterface
    public void groupBuyFail() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // A group-buy failure is answered with the page's failCb() function.
                mWebView.loadUrl("javascript:failCb()");
            }
        });
    }

    /**
     * 拼团
     */
    @JavascriptInterface
    public void groupBuy(String pid) {
        // Sends id plus type "web". ConfirmOrderActivity's result returns to the host's
        // onActivityResult with request code 36.
        Intent intent=new Intent(mContext,ConfirmOrderActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("id",pid);
        bundle.putString("type","web");
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent,36);
    }

    /**
     * 提示框
     */
    @JavascriptInterface
    public void showToast() {
        // Shows a fixed success message. Nothing from the page is read.
        ToastUtil.showSuccess("购买成功");
    }

    /**
     * 显示服务弹窗
     */
    @JavascriptInterface
    public void toShowServiceDialog(int flag) {
        ((WebDisActivity) mContext).goShowServiceDialog(flag);
    }

    /**
     * 控制详情图片展示
     */
    @JavascriptInterface
    public void ifDetail(boolean ifDetail, String detailUrl) {
        // When false, detailUrl is ignored and the detail view is hidden.
        if (ifDetail) {
            ((WebDisActivity) mContext).showDetail(detailUrl);
        } else {
            ((WebDisActivity) mContext).hideDetail();
        }
    }

    /**
     * 购买
     */
    @JavascriptInterface
    public void toPayOrder(String orderId) {
        // Does nothing when the page passes the literal text "undefined". orderId must not be
        // null, because equals is called on it. Unlike groupBuy, no type extra is sent and no
        // result is requested.
        if (!orderId.equals("undefined")) {
            Intent intent=new Intent(mContext,ConfirmOrderActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("id",orderId);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到课程详情界面
     */
    @JavascriptInterface
    public void goToCourseDetail(String cId) {
        // The course id travels under the key "cid", not "id" as in the order screens.
        Intent intent=new Intent(mContext,VideoDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("cid",cId);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 提交订单
     */
    @JavascriptInterface
    public void goBuy(String pid) {
        // enqueue returns at once, and the callback runs later. Only pid carries data; the other
        // two arguments are empty. On failure the message from onError is shown as a fail toast.
        RetrofitClient.getAPIService().postSubmitOrder("", pid, "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                // Assumes a successful response carries non-null data. A numeric id such as 1024
                // becomes the text "1024" before it is sent to ConfirmOrderActivity.
                String orderId=String.valueOf(response.getData().getId());
                Intent intent=new Intent(mContext,ConfirmOrderActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id",orderId);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 跳转到下单界面
     */
    @JavascriptInterface
    public void intentOrderWindow(String id) {
        // Uses the same extras as groupBuy but request code 35, so the host can tell the two flows
        // apart when the result arrives.
        Intent intent=new Intent(mContext,ConfirmOrderActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        bundle.putString("type","web");
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent,35);
    }

    /**
     * 调用直接分享到微信小程序
     */
    @JavascriptInterface
    public void shareWechatMiniprogram(int activityId,String title, String description,String imgUrl) {
        ((WebDisActivity) mContext).shareWechatMiniprogram(activityId,title, description, imgUrl);
    }

    /**
     * 跳转到添加好友界面
     */
    @JavascriptInterface
    public void toWechatService(String wId) {
        ((WebDisActivity) mContext).goWechatService(wId);
    }

    /**
     * 邀请好友
     */
    @JavascriptInterface
    public void goInvite(String token) {
        ((WebDisActivity) mContext).getQrCodeAndShow(mContext);
    }

    /**
     * 跳转到微信小程序
     */
    @JavascriptInterface
    public void toWechatMiniprogram(int flag) {
        ((WebDisActivity) mContext).goWechatMiniprogram(flag);
    }

    /**
     * 返现
     */
    @JavascriptInterface
    public void toCashBack(int flag) {
        ((WebDisActivity) mContext).goCashBack(flag);
    }

    /**
     * 邀请得现金
     */
    @JavascriptInterface
    public void toInviteGetCash(int flag) {
        ((WebDisActivity) mContext).goInviteGetCash(flag);
    }

    /**
     * 保存用户信息到本地
     */
    @JavascriptInterface
    public void saveToken2Client(String token) {
        // The page's token is wrapped with a null second value and handed to the TokenStore
        // returned by getTokenStore().
        RefreshTokenData refreshTokenData=new RefreshTokenData(token, null);
        TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
    }

    /**
     * 要求客户端提供token
     */
    @JavascriptInterface
    public void requestToken() {
        // Opens login with an "activity" extra naming WebDisActivity. Nothing is returned to the
        // page directly; the outcome reaches the host only through onActivityResult with request
        // code 37.
        Intent intent=new Intent(mContext,LoginNewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("activity","WebDisActivity");
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, 37);
    }

}
