/*
 * Shows an order's items and settles its payment, either from the user's coin balance or through a
 * third-party channel chosen on the page. initData inflates a list footer that holds the price,
 * coupon and payment-method controls. It then loads the order with requestOrderInfo or
 * requestSynCourseOrderInfo, which fill orderItems and set amount, coins, couponValue, payRemain
 * and payType. The click handlers in bindListener and the coupon result in onActivityResult keep
 * those fields in step with the footer text, and submitting calls orderPay. When the server
 * answers orderPay with code 50001, gotoThirdPartyPay fetches channel parameters for the current
 * payType; the Alipay path runs PayTask on a worker thread and returns its result through
 * payHandler. A completed payment sets an activity result or opens another screen depending on
 * orderType, then finishes.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.valrira.student.R;
import com.valrira.student.adapter.ListViewConfirmOrderAdapter;
import com.valrira.student.adapter.ListViewCouponChoseAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.PayResult;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.Events.CourseNotifyEvent;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.SwitchButton;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AliPayBean;
import com.obvimex.libhttp.model.OppoPayInfoBean;
import com.obvimex.libhttp.model.OrderInfoBean;
import com.obvimex.libhttp.model.WXPayBean;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * All money values are ints parsed from server strings: amount is the order price, coins the
 * user's balance, couponValue the chosen coupon's face value, and payRemain = amount - coins -
 * couponValue is what a third-party channel must still cover. A positive payRemain forces a
 * third-party payType, while zero or less lets PAY_BALANCE stand. Text colour rgb(0,183,238) marks
 * a selected payment method and rgb(232,232,232) a greyed one, so the icon colours are the only
 * visible record of payType.
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Values stored in payType. gotoThirdPartyPay has a case for every one except PAY_BALANCE, so
     * a balance payment never fetches third-party parameters.
     */
    private static final int PAY_BALANCE = 0;
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;
    private static final int PAY_OPPO = 3;

    private static final int DEFAULT_PAY_WECHAT = 1;

    @BindView(R.id.lv_confirmorder)
    public ListView lvConfirmorder;
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_priceTotal)
    public TextView tvPriceTotal;
    @BindView(R.id.tv_submitOrder)
    public TextView tvSubmitOrder;
    @BindView(R.id.rl_bottomBar)
    public RelativeLayout rlBottomBar;

    /**
     * Created on first use and then reused, so the coupon chooser keeps its window object between
     * openings.
     */
    private AlertDialog couponDialog;
    /**
     * These views all live in the footer inflated in initData; they stay null until then, so every
     * method that writes to them depends on initData having run.
     */
    private TextView expireDayView, descView;
    private TextView couponValueView;
    private TextView alipayCheck, wechatCheck, oppoCheck;
    private RelativeLayout couponLayout, alipayLayout, wechatLayout, oppoLayout;
    private SwitchButton coinSwitch;
    /**
     * Built over orderItems itself, so appending to that list and calling notifyDataSetChanged is
     * how loaded rows appear on screen.
     */
    private ListViewConfirmOrderAdapter orderAdapter;
    private ListViewCouponChoseAdapter couponAdapter;
    /**
     * Flattened rows built from the server response. Row 0 supplies the order id, trade name,
     * coins and amount used for payment and analytics.
     */
    private List<OrderInfoBean.OrderCommonBean> orderItems;
    /**
     * Holds the tickets returned with the order; the coupon chooser adapter reads this same list
     * object, so it must be filled in place and never replaced.
     */
    private List<OrderInfoBean.TicketsBean> coupons;

    private String orderId;
    /**
     * Starts on PAY_ALIPAY and is rewritten after the order loads, from the sign of payRemain.
     */
    private int payType = PAY_ALIPAY;
    /**
     * Mirrors the coin switch. It flips only at the end of the switch's click handler, so inside
     * that handler it still holds the previous state.
     */
    private boolean useCoins = true;
    /**
     * Sent as the coupon id with postPayOrder; it stays empty until a coupon is preselected or
     * picked.
     */
    private String checkedCouponId = "";
    private int couponValue = 0; //优惠券金额
    /**
     * Recomputed in the two load callbacks and in refreshPriceText. The payment-row click handlers
     * read it without recomputing, so it reflects whichever of those ran last.
     */
    private int payRemain;
    private TextView payNumView;
    private AlertDialog cancelBuyDialog;
    private AlertDialog payDialog;
    private TextView haveCoinView;
    /**
     * Overwritten from row 0 on every submit tap, so any value set elsewhere is replaced before
     * paying.
     */
    public int coins;
    public int amount;

    /**
     * Stays a single space when the launching intent has no extras; with extras but no type key it
     * becomes empty. Both fall into the default branch of onPaySuccess.
     */
    private String orderType = " ";
    /**
     * Filled in requestOrderInfo. The last element of this list and of moduleIds becomes the
     * subject and module extras passed to MainRevisionActivity after payment.
     */
    private List<Integer> subjectIds = new ArrayList<>();
    private List<Integer> moduleIds = new ArrayList<>();
    /**
     * Set when any loaded row has is_package 1; it is passed inverted as needSelect and also goes
     * into CourseNotifyEvent.
     */
    private boolean hasPackage = false;

    /**
     * Created and registered in initData; orderPay uses it to check that WeChat is installed, and
     * the WeChat request path uses it to send the payment.
     */
    private IWXAPI wxApi;

    /**
     * While false, a successful orderPay stores firstBuy=true in the cache.
     */
    private boolean hasPurchased;

    /**
     * Sent with every third-party parameter request; initData sets it to step_order for syn_course
     * orders and to order otherwise.
     */
    private String orderScene = "order";

    /**
     * Chooses which payment icons the coin switch recolours, and whether turning coins off falls
     * back to PAY_OPPO instead of PAY_ALIPAY.
     */
    private boolean isOppoSupported;

    /**
     * Both are taken from row 0 once an order loads and are read only as analytics attributes in
     * onPaySuccess.
     */
    private String payOrderId;
    private String tradeName;

    /**
     * 完成支付，关闭确认订单页
     */
    private void onPaySuccess(){
        // Coins are not subtracted here: with amount 100 and couponValue 20 the event reports
        // Pay_price 80 even if the balance covered part of it. At 0 or below, Pay_success_0 is
        // sent with no price attribute.
        int payBalance = this.amount - this.couponValue;//支付金额，需考虑优惠券
        Map<String, Object> map = new HashMap<>();
        if (payBalance > 0) {
            map.put("Pay_price", payBalance);
            map.put("Pay_number", payOrderId);
            map.put("Trade_name", tradeName);
            MobclickAgent.onEventObject(ConfirmOrderActivity.this, "Pay_success", map);
        } else {
            map.put("Pay_number", payOrderId);
            map.put("Trade_name", tradeName);
            MobclickAgent.onEventObject(ConfirmOrderActivity.this, "Pay_success_0", map);
        }
        // Each orderType routes the user differently. The codes passed to setResult go back to
        // whichever activity started this one for a result.
        if (orderType != null){
            if (orderType.equals("web")){
                ToastUtil.showSuccess("购买成功!");
                setResult(30,new Intent());
                finish();
            }else if (orderType.equals("onDemand")){
                setResult(ConstantData.ON_DEMAND_ORDER_RESULT_CODE);
                finish();
            }else if (orderType.equals("goOndemandList")){
                ToastUtil.showSuccess("购买成功!");
                Intent intent = new Intent(ConfirmOrderActivity.this,MyOndemandListActivity.class);
                startActivity(intent);
                setResult(ConstantData.ON_DEMAND_ORDER_RESULT_CODE);
                finish();
            }else if (orderType.equals("syn_course")){
                setResult(ConstantData.SYN_COURSE_BUY_RESULT_CODE);
                finish();
            } else {
                ToastUtil.showSuccess("购买成功!");
                Event event = new Event<>(new CourseNotifyEvent(subjectIds, moduleIds, hasPackage));
                EventBus.getBus().broadcastEvent(event);
                Intent intent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                intent.putExtra("TabFragment", 1);
                intent.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
                intent.putExtra("module", moduleIds.get(moduleIds.size() - 1));
                intent.putExtra("needSelect", !hasPackage);
                startActivity(intent);
                finish();
            }
        } else {
            ToastUtil.showSuccess("购买成功!");
            Event event = new Event<>(new CourseNotifyEvent(subjectIds, moduleIds, hasPackage));
            EventBus.getBus().broadcastEvent(event);
            Intent intent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
            intent.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
            intent.putExtra("module", moduleIds.get(moduleIds.size() - 1));
            intent.putExtra("needSelect", !hasPackage);
            intent.putExtra("TabFragment",1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 选择优惠券弹框
     */
    private void showCouponChoseDialog() {
        // The dialog object is reused, but its content view is set again on every call, so the
        // adapter and both listeners are reattached each time it opens.
        if (couponDialog == null) {
            couponDialog = new AlertDialog.Builder(this).create();
        }
        Window window = couponDialog.getWindow();
        // show() runs before setContentView because an AlertDialog installs its own content when
        // it is first shown, which would replace a layout set earlier.
        couponDialog.show();
        window.setContentView(R.layout.alertdialog_coupon_chose);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        ListView couponListView = (MyListView) window.findViewById(R.id.myListView_coupon);
        // The adapter is built only once over the coupons list, so coupons must already hold the
        // tickets when the dialog first opens.
        if (couponAdapter == null) {
            couponAdapter = new ListViewCouponChoseAdapter(this, coupons);
        }
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap updates the selected row, checkedCouponId, couponValue and the coupon
                // label together, but not the total price text. btn_confirm only dismisses, so the
                // choice stands whether or not it is pressed.
                couponAdapter.changeselected(position);
                checkedCouponId = coupons.get(position).getUt_id();
                // val must be a decimal integer string; anything else makes parseInt throw
                // NumberFormatException.
                couponValue = Integer.parseInt(coupons.get(position).getVal());
                couponValueView.setText("立减" + couponValue + "元");
            }
        });
        ((Button) window.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponDialog.dismiss();
            }
        });
    }

    /**
     * 超级币支付确认弹框
     */
    private void openPayDialog() {
        // A new dialog is built on every call and stored in payDialog, which onDestroy dismisses.
        payDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window window = payDialog.getWindow();
        payDialog.show();
        window.setContentView(R.layout.alertdialog_pay);
        ((TextView) window.findViewById(R.id.tv_havenum)).setText("" + coins);
        ((TextView) window.findViewById(R.id.tv_paynum)).setText("" + (amount - couponValue));
        Button sureButton = (Button) window.findViewById(R.id.btn_sure);
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        sureButton.setText("支付");
        cancelButton.setText("取消");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // orderPay runs without dismissing this dialog first.
                orderPay();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                payDialog.dismiss();
            }
        });
    }

    /**
     * 刷新总价信息，如果按钮为选中状态，则一并计算超级币金额
     */
    private void refreshPriceText(){
        // Recomputed from the current coins and coupon: amount 100, coins 30 and couponValue 20
        // give payRemain 50 and the label 50元.
        this.payRemain = this.amount - this.coins - this.couponValue;
        if (payRemain > 0){
            tvPrice.setText(payRemain+"元");
            payNumView.setText(payRemain + "");
            // A positive remainder cannot be paid from the balance alone, so PAY_BALANCE is
            // replaced by PAY_ALIPAY and the Alipay icon is highlighted.
            if (payType == PAY_BALANCE) {
                alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                payType = PAY_ALIPAY;
            }
        }else{
            payNumView.setText("0");
            // When the balance covers the rest, the label shows the price after the coupon,
            // clamped at zero: amount 30 with a 50 coupon gives 0. The unit is coins or 元
            // according to the switch.
            int couponUse = this.amount - this.couponValue;
            if (couponUse < 0){
                couponUse = 0;
            }
            if (useCoins){
                tvPrice.setText(couponUse+"超级币");
            }else{
                tvPrice.setText(couponUse+"元");
            }
        }
    }

    //支付宝支付 1 创建支付宝订单
    private void requestAliPayInfo(final String orderId) {
        // Asks the server for Alipay order fields for this order id and orderScene; hideLoadWindow
        // runs on both outcomes before anything else.
        mAPIService.getAliPayInfo(orderId,orderScene, "alipay", "app")
                .enqueue(new HttpCallback<BaseResponse<AliPayBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        // 创建支付宝订单失败
                        hideLoadWindow();
                        ToastUtil.showFail(msg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<AliPayBean>> call,
                                          BaseResponse<AliPayBean> response) {
                        hideLoadWindow();
                        AliPayBean infoBean = response.getData();
                        buildAndPayAliPay(infoBean); // 开始支付宝支付
                    }
                });
    }

    private void requestOppoPayInfo(final String orderId) {
        // Unlike the Alipay and WeChat requests, this one obtains its service from
        // RetrofitClient.getAPIService() instead of mAPIService, and passes the returned bean to
        // onOppoPayInfo.
        RetrofitClient.getAPIService().getOppoPayInfo(orderId, orderScene, "kbpay", "app")
                .enqueue(new HttpCallback<BaseResponse<OppoPayInfoBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        // 创建OPPO支付订单失败
                        hideLoadWindow();
                        ToastUtil.showFail(msg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<OppoPayInfoBean>> call,
                                          BaseResponse<OppoPayInfoBean> response) {
                        hideLoadWindow();
                        OppoPayInfoBean infoBean = response.getData();
                        onOppoPayInfo(infoBean);
                    }
                });
    }

    private void requestWeChatPayInfo(final String orderId) {
        // The server returns WeChat's payment parameters already prepared, and each is copied
        // field for field into a PayReq.
        mAPIService.getWeChatPayInfo(orderId, orderScene, "wxpay", "APP")
                .enqueue(new HttpCallback<BaseResponse<WXPayBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        // 创建微信支付订单失败
                        hideLoadWindow();
                        ToastUtil.showFail(msg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<WXPayBean>> call,
                                          BaseResponse<WXPayBean> response) {
                        hideLoadWindow();
                        WXPayBean wxPayBean = response.getData();
                        PayReq request = new PayReq();
                        request.appId = wxPayBean.getAppid();
                        request.partnerId = wxPayBean.getPartnerid();
                        request.prepayId = wxPayBean.getPrepayid();
                        request.packageValue = wxPayBean.getPackageX();
                        request.nonceStr = wxPayBean.getNoncestr();
                        // The timestamp is turned into a string by concatenation because PayReq
                        // holds it as a String.
                        request.timeStamp = wxPayBean.getTimestamp() + "";
                        request.sign = wxPayBean.getSign();
                        // transaction is a caller-chosen tag attached to this request.
                        request.transaction = "buyCourse";
                        // Nothing here waits for the payment outcome: the request is handed to the
                        // WeChat app and the activity finishes straight away.
                        wxApi.sendReq(request);
                        // Only syn_course orders set a result code before finishing on this path.
                        if (getOrderType(ConfirmOrderActivity.this).equals("syn_course")) {
                            setResult(ConstantData.SYN_COURSE_BUY_RESULT_CODE);
                        }
                        finish();
                    }
                });
    }

    /**
     * Builds the order string as key="value" pairs joined by &, such as partner="…"&seller_id="…",
     * with the seven server fields first and the fixed service, payment_type and _input_charset
     * parameters last. The sign from the server travels with this string unchanged, so the fields
     * and their quoting are tied to what the server signed.
     */
    private void buildAndPayAliPay(AliPayBean infoBean) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + infoBean.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + infoBean.getSeller_id() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + infoBean.getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + infoBean.getSubject() + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + infoBean.getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + infoBean.getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + infoBean.getNotify_url() + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // pay appends the URL-encoded sign and the sign type, then starts the SDK.
        pay(orderInfo, infoBean.getSign());
    }

    /**
     * Static accessor over an instance; the payment callbacks use it to read orderType.
     */
    public static String getOrderType(ConfirmOrderActivity activity) {
        return activity.orderType;
    }

    /**
     * Loads the order and flattens its chapters, packages and videos into orderItems, in that
     * order, then derives ids, prices, the coupon and the starting payment method from those rows.
     * orderItems is appended to and never cleared, so this expects one call per activity.
     */
    private void requestOrderInfo() {
        showLoadWindow("正在加载中...");
        mAPIService.getOrderInfo(orderId, "1").enqueue(new HttpCallback<BaseResponse<OrderInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OrderInfoBean>> call, BaseResponse<OrderInfoBean> response) {
                OrderInfoBean orderInfoBean = response.getData();
                // getChapters, getPackages and getVideos are each dereferenced, so the response
                // must carry all three lists, empty or not.
                if (orderInfoBean.getChapters().size() != 0) {
                    List<OrderInfoBean.ChaptersBean> chapters = orderInfoBean.getChapters();
                    for (OrderInfoBean.ChaptersBean chaptersBean : chapters) {
                        OrderInfoBean.OrderCommonBean orderCommonBean = new OrderInfoBean.OrderCommonBean();
                        // Every row carries the order-level coins, amount and id, which is why
                        // later code can read them from row 0 alone.
                        if (orderInfoBean.getOrder() != null) {
                            orderCommonBean.setCoins(orderInfoBean.getOrder().getCoins());
                            orderCommonBean.setAmount(orderInfoBean.getOrder().getAmount());
                            orderCommonBean.setOrderid(orderInfoBean.getOrder().getId());
                        }
                        orderCommonBean.setSid(chaptersBean.getSid());
                        orderCommonBean.setMid(chaptersBean.getMid());
                        orderCommonBean.setImg(chaptersBean.getImg());
                        orderCommonBean.setName(chaptersBean.getName());
                        orderCommonBean.setIs_package(chaptersBean.getIs_package());
                        orderCommonBean.setValidity(chaptersBean.getValidity());
                        orderCommonBean.setPrice(chaptersBean.getPrice());
                        orderCommonBean.setYprice(chaptersBean.getYprice());
                        orderCommonBean.setVideos(chaptersBean.getVideos());
                        orderCommonBean.setQ_num(chaptersBean.getQ_num());
                        orderItems.add(orderCommonBean);
                    }
                }
                if (orderInfoBean.getPackages().size() != 0) {
                    List<OrderInfoBean.PackagesBean> packages = orderInfoBean.getPackages();
                    for (OrderInfoBean.PackagesBean packagesBean : packages) {
                        OrderInfoBean.OrderCommonBean orderCommonBean = new OrderInfoBean.OrderCommonBean();
                        if (orderInfoBean.getOrder() != null) {
                            orderCommonBean.setCoins(orderInfoBean.getOrder().getCoins());
                            orderCommonBean.setAmount(orderInfoBean.getOrder().getAmount());
                            orderCommonBean.setOrderid(orderInfoBean.getOrder().getId());
                        }
                        orderCommonBean.setImg(packagesBean.getImg());
                        orderCommonBean.setName(packagesBean.getName());
                        orderCommonBean.setIs_package(packagesBean.getIs_package());
                        orderCommonBean.setValidity(packagesBean.getValidity());
                        orderCommonBean.setPrice(packagesBean.getPrice());
                        orderCommonBean.setYprice(packagesBean.getYprice());
                        // Video and question counts are converted with String.valueOf so package
                        // rows store them the same way chapter rows do.
                        orderCommonBean.setVideos(String.valueOf(packagesBean.getVideos()));
                        orderCommonBean.setQ_num(String.valueOf(packagesBean.getQ_num()));
                        // Only package rows get a chapter count and a chapter list.
                        orderCommonBean.setCount(packagesBean.getCount());
                        orderCommonBean.setChapters(packagesBean.getChapters());
                        orderItems.add(orderCommonBean);
                    }
                }
                if (orderInfoBean.getVideos().size() != 0) {
                    List<OrderInfoBean.VideosBean> videos = orderInfoBean.getVideos();
                    for (OrderInfoBean.VideosBean videosBean : videos) {
                        OrderInfoBean.OrderCommonBean orderCommonBean = new OrderInfoBean.OrderCommonBean();
                        if (orderInfoBean.getOrder() != null) {
                            orderCommonBean.setCoins(orderInfoBean.getOrder().getCoins());
                            orderCommonBean.setAmount(orderInfoBean.getOrder().getAmount());
                            orderCommonBean.setOrderid(orderInfoBean.getOrder().getId());
                        }
                        // Video rows get no validity, sid or mid, so the id loop below sees them
                        // only through is_package.
                        orderCommonBean.setImg(videosBean.getImg());
                        orderCommonBean.setName(videosBean.getName());
                        orderCommonBean.setIs_package(videosBean.getIs_package());
                        orderCommonBean.setPrice(String.valueOf(videosBean.getPrice()));
                        orderCommonBean.setYprice(String.valueOf(videosBean.getYprice()));
                        orderCommonBean.setQ_num(String.valueOf(videosBean.getQ_num()));
                        orderItems.add(orderCommonBean);
                    }
                }
                // The rows are shown before prices and coupons are worked out below.
                orderAdapter.notifyDataSetChanged();
                //收集所有课程的科目和模块id，套餐记为-1
                for (int i = orderItems.size() - 1; i >= 0; i--) {
                    // The loop walks backwards, so the last ids added, which onPaySuccess reads,
                    // belong to row 0. Rows [course sid 3 mid 7, package] give subjectIds [-1, 3]
                    // and moduleIds [-1, 7]; rows [package, course sid 3 mid 7] give [-1, 3, -1]
                    // and [-1, 7, -1], so the final ids are -1.
                    if (orderItems.get(i).getIs_package() == 0) {//课程
                        String subjectId = orderItems.get(i).getSid();
                        // A null sid becomes -1; a non-numeric one makes parseInt throw.
                        int sid = subjectId != null ? Integer.parseInt(subjectId) : -1;
                        // Course rows put a single leading -1 into each list before their own ids,
                        // while package rows append -1 every time they occur.
                        if (!subjectIds.contains(-1))
                            subjectIds.add(-1);
                        subjectIds.add(sid);
                        String mid = orderItems.get(i).getMid();
                        if (moduleIds.size() == 0) moduleIds.add(-1);
                        if (mid != null)
                            moduleIds.add(Integer.parseInt(mid));
                        else
                            moduleIds.add(-1);
                    } else if (orderItems.get(i).getIs_package() == 1) {//点播套餐
                        hasPackage = true;
                        subjectIds.add(-1);
                        moduleIds.add(-1);
                        //点播列表跳转的点播套餐保留一天有效期
                        if (!getOrderType(ConfirmOrderActivity.this).equals("onDemand") && !getOrderType(ConfirmOrderActivity.this).equals("goOndemandList")) {
                            // Packages show their validity in the footer except on the two
                            // on-demand flows, where initData has already set the one-day text.
                            expireDayView.setText(orderItems.get(i).getValidity() + "有效期");
                        }
                    }
                }
                //取第一项的超级币和金额
                if (orderItems.size() != 0) {
                    // coins and amount keep their previous values, 0 at start, when row 0 lacks
                    // them.
                    OrderInfoBean.OrderCommonBean orderCommonBean = orderItems.get(0);
                    if (orderCommonBean.getCoins() != null) {
                        coins = Integer.parseInt(orderItems.get(0).getCoins());
                    }
                    if (orderCommonBean.getAmount() != null) {
                        amount = Integer.parseInt(orderItems.get(0).getAmount());
                    }
                }
                //优惠券绑定
                if (amount!=0){
                    List<OrderInfoBean.TicketsBean> tickets = orderInfoBean.getTickets();
                    if (tickets!=null){
                        if (tickets.size()!=0){
                            // Tickets are appended to coupons, the same list the chooser adapter
                            // reads.
                            coupons.addAll(tickets);
                            //默认选中最大的优惠券
                            boolean haveCoupon = false;
                            int couponMaxIndex = 0;
                            int maxValue = 0;
                            // Only types 1 and 6 are candidates for preselection, and among them
                            // the first with the largest positive value wins: values 5, 20, 20
                            // select index 1.
                            for (int i=0;i<coupons.size();i++){
                                if (coupons.get(i).getType() == 1 || coupons.get(i).getType() == 6){
                                    int couponValue = Integer.parseInt(coupons.get(i).getVal());
                                    if (couponValue>maxValue){
                                        maxValue = couponValue;
                                        couponMaxIndex = i;
                                    }
                                    haveCoupon = true;
                                }
                            }
                            if (haveCoupon){
                                // Preselecting sets checkedCouponId and couponValue, so the
                                // payRemain computed below already includes this discount.
                                couponValueView.setText("立减"+coupons.get(couponMaxIndex).getVal()+"元");
                                couponValueView.setTextColor(ContextCompat.getColor(mContext,R.color.font_red));
                                checkedCouponId = coupons.get(couponMaxIndex).getUt_id();
                                couponValue = Integer.parseInt(coupons.get(couponMaxIndex).getVal());
                            }else{
                                // Tickets exist but none of type 1 or 6, so the label only invites
                                // the user to choose one.
                                couponValueView.setTextColor(ContextCompat.getColor(mContext,R.color.font_red));
                                couponValueView.setText("您有优惠券可以使用");
                            }
                            // Picking a coupon happens in MyCouponActivity, started with request
                            // code 16, and its answer is read in onActivityResult. This listener
                            // is attached only when tickets exist.
                            couponLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ConfirmOrderActivity.this, MyCouponActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "order");
                                    bundle.putString("orderId", orderId);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 16);
                                }
                            });
                        }else{
                            couponValueView.setText("无可用优惠券");
                        }
                    }
                }
                // Index 0 is read only when the response produced at least one order item.
                if (orderItems.size() != 0) {
                    payOrderId = orderItems.get(0).getOrderid();
                    tradeName = orderItems.get(0).getName();
                }
                // payRemain sets the starting method: amount 100, coins 30 and a 20 coupon give 50
                // and PAY_ALIPAY; with 120 coins it is -40, PAY_BALANCE is chosen and the label
                // shows 80超级币.
                payRemain = amount - coins - couponValue;
                if (payRemain > 0) {
                    payType = PAY_ALIPAY;
                    payNumView.setText(payRemain + "");
                    tvPrice.setText(payRemain + "元");
                } else {
                    payType = PAY_BALANCE;
                    payNumView.setText("0");
                    // With no rows the label is fixed at 0超级币 rather than worked out from amount.
                    if (orderItems.size() == 0) {
                        tvPrice.setText("0超级币");
                    } else {
                        tvPrice.setText(amount - couponValue + "超级币");
                    }
                    // Greying the Alipay and PAY_OPPO icons shows that third-party methods are off
                    // while the balance covers the price.
                    alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                    oppoCheck.setTextColor(Color.rgb(232, 232, 232));
                }
                haveCoinView.setText(coins + "");
                hideLoadWindow();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * Returns the activity's own list, as a raw List.
     */
    public static List getSubjectIds(ConfirmOrderActivity activity) {
        return activity.subjectIds;
    }

    /**
     * Loads a syn_course order, which yields at most one row built from course_data. No coupons
     * are offered on this path, and subject and module ids are not collected.
     */
    private void requestSynCourseOrderInfo() {
        showLoadWindow("正在加载中...");
        mAPIService.getSynCourseOrderInfo(orderId).enqueue(new HttpCallback<BaseResponse<OrderInfoBean>>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<OrderInfoBean>> call, BaseResponse<OrderInfoBean> response) {
                OrderInfoBean orderInfoBean = response.getData();
                if (orderInfoBean == null) {
                    return;
                }
                OrderInfoBean.CourseDataBean courseDataBean = orderInfoBean.getCourse_data();
                if (courseDataBean != null) {
                    OrderInfoBean.OrderCommonBean orderCommonBean = new OrderInfoBean.OrderCommonBean();
                    if (orderInfoBean.getOrder() != null) {
                        orderCommonBean.setCoins(orderInfoBean.getOrder().getCoins());
                        orderCommonBean.setAmount(orderInfoBean.getOrder().getAmount());
                        orderCommonBean.setOrderid(orderInfoBean.getOrder().getId());
                    }
                    orderCommonBean.setImg(courseDataBean.getImg());
                    orderCommonBean.setName(courseDataBean.getName());
                    orderCommonBean.setValidity(courseDataBean.getValidity());
                    orderCommonBean.setPrice(courseDataBean.getPrice());
                    orderCommonBean.setVideos(String.valueOf(courseDataBean.getVideos()));
                    orderCommonBean.setQ_num(String.valueOf(courseDataBean.getQ_num()));
                    // getChapters is dereferenced for the count and again for the loop, so
                    // course_data must include a chapters list.
                    orderCommonBean.setCount(courseDataBean.getChapters().size());
                    orderCommonBean.setIs_package(courseDataBean.getIs_package());
                    // Each chapter name is wrapped in its own one-element list, matching the
                    // List<List<String>> shape that package rows carry.
                    List<List<String>> chapters = new ArrayList<>();
                    for (OrderInfoBean.CourseDataBean.ChaptersBean chaptersBean : courseDataBean.getChapters()) {
                        List<String> chapter = new ArrayList<>();
                        chapter.add(chaptersBean.getName());
                        chapters.add(chapter);
                    }
                    orderCommonBean.setChapters(chapters);
                    orderItems.add(orderCommonBean);
                }

                orderAdapter.notifyDataSetChanged();
                if (orderItems != null && orderItems.size() != 0) {
                    // The footer shows this course's validity, since no on-demand text applies
                    // here.
                    expireDayView.setText(orderItems.get(0).getValidity() + "有效期");
                    //取第一项的超级币和金额
                    OrderInfoBean.OrderCommonBean orderCommonBean = orderItems.get(0);
                    if (orderCommonBean.getCoins() != null) {
                        coins = Integer.parseInt(orderItems.get(0).getCoins());
                    }
                    if (orderCommonBean.getAmount() != null) {
                        amount = Integer.parseInt(orderItems.get(0).getAmount());
                    }
                }

                // Coupons are never offered here, so checkedCouponId and couponValue are left as
                // they are.
                couponValueView.setText("无可用优惠券");
                if (orderItems.size() != 0) {
                    payOrderId = orderItems.get(0).getOrderid();
                    tradeName = orderItems.get(0).getName();
                }
                // Same starting-method rule as requestOrderInfo, applied to the single row.
                payRemain = amount - coins - couponValue;
                if (payRemain > 0) {
                    payType = PAY_ALIPAY;
                    payNumView.setText(payRemain + "");
                    tvPrice.setText(payRemain + "元");
                } else {
                    payType = PAY_BALANCE;
                    payNumView.setText("0");
                    if (orderItems.size() == 0) {
                        tvPrice.setText("0超级币");
                    } else {
                        tvPrice.setText(amount - couponValue + "超级币");
                    }
                    alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                    oppoCheck.setTextColor(Color.rgb(232, 232, 232));
                }
                haveCoinView.setText(coins + "");
                hideLoadWindow();
            }
        });
    }

    //支付宝选中图标
    public static TextView getAlipayCheck(ConfirmOrderActivity activity) {
        // Returns the footer's Alipay icon, which is null before initData.
        return activity.alipayCheck;
    }

    /**
     * 返回提示弹框
     */
    private void showCancelBuyDialog() {
        // The view and its listeners are built once and later calls only reshow the dialog, so
        // copyText is fixed at the first build.
        if (cancelBuyDialog == null) {
            // 1 填充布局
            View view = LayoutInflater.from(mContext).inflate(R.layout.cancel_buy_dialog_layout, null, false);
            ImageView close = view.findViewById(R.id.iv_close);
            TextView tv_wechat_id = view.findViewById(R.id.tv_wechat_id);
            final String copyText;
            // A cached wx_id equal to "0" is replaced by a built-in id.
            if (!CacheUtils.getString(mContext, "wx_id").equals("0")) {
                copyText = CacheUtils.getString(mContext, "wx_id");
            } else {
                copyText = "EXAMPLE-002";
            }
            tv_wechat_id.setText("微信号：" + copyText);
            TextView tv_copy = view.findViewById(R.id.tv_copy);
            tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // 2 设置关闭
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelBuyDialog.dismiss();
                }
            });
            // 3 设置复制
            tv_copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is copied to the clipboard before WeChat is launched by explicit
                    // component, so it can be pasted there. If WeChat is absent the start throws
                    // ActivityNotFoundException, which is caught and reported with a message.
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", copyText);
                    cmb.setPrimaryClip(clipData);
                    ToastUtil.showWrong("复制成功");
                    try {
                        Intent wechat = new Intent(Intent.ACTION_MAIN);
                        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        wechat.addCategory(Intent.CATEGORY_LAUNCHER);
                        wechat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        wechat.setComponent(cn);
                        startActivity(wechat);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                    // The dialog closes whether or not WeChat opened.
                    cancelBuyDialog.dismiss();
                }
            });

            // 弹出dialog
            cancelBuyDialog = new MyDailogBuilder(mContext).setCustomView(view, true).setWidth(0.86f)
                    .setCancelable(false).create().show();
        } else {
            cancelBuyDialog.show();
        }
        // The show time is stored on every call, first or repeat, and onBackPressed measures its
        // 48-hour window from it.
        CacheUtils.putLong(mContext, "cancelBuy", System.currentTimeMillis());
    }

    /**
     * Wires the top bar, the submit button, the coin switch and the three payment rows; the footer
     * views must already exist when this runs.
     */
    @Override
    public void bindListener() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One distribution channel, read from the analytics config, blocks payment
                // entirely and only shows a message.
                if (AnalyticsConfig.getChannel(mContext).equals("seewo")) {
                    ToastUtil.show("暂不支持，请联系老师");
                    return;
                }
                // coins and amount are re-read from row 0 on each tap, which needs at least one
                // loaded row.
                if (orderItems.get(0).getCoins() != null) {
                    coins = Integer.parseInt(orderItems.get(0).getCoins());
                }
                if (orderItems.get(0).getAmount() != null) {
                    amount = Integer.parseInt(orderItems.get(0).getAmount());
                }
                // The confirm dialog opens only when the balance strictly exceeds the full price,
                // coupon ignored: amount 50 with 60 coins opens it, while amount 50 with 50 coins
                // goes straight to orderPay.
                if (amount < coins && useCoins) {
                    //超级币足够支付，弹出确认支付框
                    openPayDialog();
                } else {
                    orderPay();
                }
            }
        });
        coinSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Branches on the old value of useCoins, which is flipped at the end. Turning
                // coins off shows amount - couponValue in 元 and, if PAY_BALANCE was active, moves
                // to a third-party method; turning them on shows the remainder, or greys the
                // third-party icons and restores PAY_BALANCE when coins cover the price.
                if (useCoins) {
                    tvPrice.setText(amount - couponValue + "元");
                    //变为可以点击
                    if (payType == PAY_BALANCE) {
                        if (!isOppoSupported) {
                            alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                            wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                            payType = PAY_ALIPAY;
                        } else {
                            oppoCheck.setTextColor(Color.rgb(0,183,238));
                            payType = PAY_OPPO;
                        }
                    }
                } else {
                    // payRemain is not recomputed here; it still holds the value from the last
                    // load or coupon change.
                    if (payRemain > 0) {
                        tvPrice.setText(payRemain + "元");
                    } else {
                        tvPrice.setText(amount - couponValue + "超级币");
                        //变为不可点击，灰色
                        if (!isOppoSupported) {
                            alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                            wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                        } else {
                            oppoCheck.setTextColor(Color.rgb(232,232,232));
                        }
                        payType = PAY_BALANCE;
                    }
                }
                useCoins = !useCoins;
            }
        });
        alipayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each payment row accepts the selection when a remainder exists or coins are
                // switched off. With coins on and nothing left to pay it only shows a warning, and
                // PAY_BALANCE stays.
                if (payRemain > 0) {
                    alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                    wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                    payType = PAY_ALIPAY;
                } else if (useCoins) {
                    ToastUtil.showWrong("您的账户余额足够支付，若需第三方支付，请先关闭超级币支付");
                } else {
                    alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                    wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                    payType = PAY_ALIPAY;
                }
            }
        });
        wechatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (payRemain > 0) {
                    alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                    wechatCheck.setTextColor(Color.rgb(0, 183, 238));
                    payType = PAY_WECHAT;
                } else if (useCoins) {
                    ToastUtil.showWrong("您的账户余额足够支付，若需第三方支付，请先关闭超级币支付");
                } else {
                    alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                    wechatCheck.setTextColor(Color.rgb(0, 183, 238));
                    payType = PAY_WECHAT;
                }
            }
        });
        oppoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payRemain > 0) {
                    // This row recolours only its own icon and leaves the Alipay and WeChat icons
                    // as they were.
                    oppoCheck.setTextColor(Color.rgb(0, 183, 238));
                    payType = PAY_OPPO;
                } else if (useCoins) {
                    ToastUtil.showWrong("您的账户余额足够支付，若需第三方支付，请先关闭超级币支付");
                } else {
                    oppoCheck.setTextColor(Color.rgb(0, 183, 238));
                    payType = PAY_OPPO;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirmorder;
    }

    /**
     * Needs orderItems from initView, because the adapter is built over that list here. It then
     * builds the footer, picks the adapter mode from orderType and starts the matching order
     * request.
     */
    @Override
    public void initData() {
        MobclickAgent.onEvent(this, "Order_confirm");
        // The API object is created and registered under the same app id; isWXAppInstalled and
        // sendReq later go through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getString with a default returns that default when the key is missing or null, so
            // neither field is null once extras are present.
            orderId = bundle.getString("id", "");
            orderType = bundle.getString("type", "");
        }
        coupons = new ArrayList<>();
        // The footer holds every price and payment control. It is added to the list rather than to
        // the activity layout, so it scrolls after the order rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_confirmorder, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_footer_content);
        expireDayView = (TextView) view.findViewById(R.id.tv_expire_day);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        haveCoinView = (TextView) view.findViewById(R.id.tv_havecoin);
        payNumView = view.findViewById(R.id.tv_paynum);
        couponValueView = view.findViewById(R.id.tv_coupon_value);
        alipayCheck = (TextView) view.findViewById(R.id.icon_alipay_check);
        wechatCheck = (TextView) view.findViewById(R.id.icon_wechatpay_check);
        couponLayout = view.findViewById(R.id.layout_coupon);
        alipayLayout = (RelativeLayout) view.findViewById(R.id.layout_alipay);
        wechatLayout = (RelativeLayout) view.findViewById(R.id.layout_wechatpay);
        coinSwitch = (SwitchButton) view.findViewById(R.id.sb_net_set);
        oppoCheck = view.findViewById(R.id.icon_oppopay_check);
        oppoLayout = view.findViewById(R.id.layout_oppopay);
        // The two on-demand flows hide the footer's content block and fix a one-day validity text,
        // and only they pass false as the adapter's last argument.
        if (orderType.equals("onDemand") || orderType.equals("goOndemandList")) {
            linearLayout.setVisibility(View.GONE);
            expireDayView.setText("一天有效期");
            descView.setText("在有效期内，可重复观看该视频，错过有效期则需要重新点播。");
            orderAdapter = new ListViewConfirmOrderAdapter(this, orderItems,false);
        } else {
            orderAdapter = new ListViewConfirmOrderAdapter(this, orderItems,true);
        }
        // addFooterView comes before setAdapter, the order older Android releases require for
        // ListView footers.
        lvConfirmorder.addFooterView(view);
        lvConfirmorder.setAdapter(orderAdapter);

        // syn_course orders use a separate load endpoint and the step_order scene for third-party
        // requests.
        if (orderType.equals("syn_course")) {
            orderScene = "step_order";
            requestSynCourseOrderInfo();
        } else {
            orderScene = "order";
            requestOrderInfo();
        }
    }

    @Override
    public void initView() {
        orderItems = new ArrayList<>();
    }

    /**
     * Only resultCode 26 is handled, whatever the request code; its extras carry the chosen coupon
     * id and its value as a string.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 26) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                checkedCouponId = bundle.getString("checkedId");
                // A missing or non-numeric value makes parseInt throw NumberFormatException.
                couponValue = Integer.parseInt(bundle.getString("value"));//优惠券价值
                // A zero value means no coupon, and only the label text differs.
                if (couponValue == 0) {
                    couponValueView.setText("暂不使用优惠券");
                } else {
                    couponValueView.setText("立减" + couponValue + "元");
                }
                // 刷新价格显示
                refreshPriceText();
            }
        }
    }

    /**
     * The retention dialog shows at most once per 172800000 ms, which is 48 hours, counted from
     * its last showing. The first back press after that window shows it and stores the time, so
     * the next press finds a gap near zero and finishes with result 1210.
     */
    @Override
    public void onBackPressed() {
        if (!cancelBuyShown) {
            if (System.currentTimeMillis() - CacheUtils.getLong(mContext, "cancelBuy") > 172800000 ) { // 两天弹一次
                showCancelBuyDialog();
                return;
            }
        }
        setResult(1210, getIntent());
        finish();
    }

    private boolean cancelBuyShown; // 为true时不再展示cancelBuy弹框

    /**
     * Dismissing payDialog here avoids a leaked-window error when the activity finishes while that
     * dialog is still showing, for example after orderPay succeeds from it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 支付
     */
    public void orderPay() {
        // Every exit path below hides this loading window again: the WeChat check, and both
        // callbacks of each request.
        showLoadWindow("正在加载中...");
        // The switch state is captured now and sent as 1 or 0.
        boolean useCoin = this.useCoins;
        // Pays for the order id held by row 0, so the order must already have loaded.
        final String orderId = orderItems.get(0).getOrderid();
        // WeChat availability is checked before any request, so the server is not called for a
        // method that cannot complete.
        if (payType == PAY_WECHAT && !wxApi.isWXAppInstalled()) {
            ToastUtil.showWrong("请先安装微信应用");
            hideLoadWindow();
            return;
        }
        // syn_course orders go to their own endpoint, which takes no coupon id.
        if (orderType.equals("syn_course")) {
            mAPIService.postSynCoursePayOrder(orderId, useCoin?1:0)
                    .enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onError(int code, String msg) {
                            hideLoadWindow();
                            // Any code other than 50001 ends the attempt with the server message.
                            if (code == 50001) { // 需要继续调用第三方
                                gotoThirdPartyPay(orderId);
                            } else {
                                ToastUtil.showFail(msg);
                            }
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            hideLoadWindow();
                            // A success response is treated as a finished payment with no
                            // third-party step, so onPaySuccess runs directly.
                            if (!hasPurchased) {
                                CacheUtils.putBoolean(ConfirmOrderActivity.this, "firstBuy", true);
                            }
                            onPaySuccess();
                        }
                    });
        } else {
            // checkedCouponId goes with the request and is empty when no coupon was chosen.
            mAPIService.postPayOrder(orderId, useCoin?1:0, checkedCouponId)
                    .enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onError(int code, String msg) {
                            hideLoadWindow();
                            if (code == 50001) { // 需要继续调用第三方
                                gotoThirdPartyPay(orderId);
                            } else {
                                ToastUtil.showFail(msg);
                            }
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            hideLoadWindow();
                            if (!hasPurchased) {
                                CacheUtils.putBoolean(ConfirmOrderActivity.this, "firstBuy", true);
                            }
                            onPaySuccess();
                        }
                    });
            }
    }

    /**
     * Dispatches on payType. PAY_BALANCE has no case, so a 50001 response while PAY_BALANCE is
     * selected starts no payment.
     */
    private void gotoThirdPartyPay(String orderId) {
        switch (payType) {
            case PAY_ALIPAY:
                requestAliPayInfo(orderId);
                break;
            case PAY_OPPO:
                requestOppoPayInfo(orderId);
                break;
            case PAY_WECHAT:
                requestWeChatPayInfo(orderId);
                break;
        }
    }

    /**
     * Appends the sign and sign type to the order string, then runs PayTask.payV2 on a new thread
     * because that call blocks until the Alipay flow ends. The result returns to the main thread
     * through payHandler as message 1.
     */
    public void pay(final String orderInfo, String sign) {
        try {
            // UTF-8 is always available in Java, so the checked exception cannot occur and the
            // catch only logs.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final string has the shape orderInfo&sign="encoded sign"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + buildSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                // The second argument asks the SDK to show its own loading indicator during
                // payment.
                Map<String, String> result = alipay.payV2(payInfo, true);

                // The result map travels as msg.obj and is cast back in handleMessage.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付宝支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created when the framework constructs the activity on the main thread, so it binds to the
     * main looper and handleMessage may touch views. Only what == 1 is handled.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // This branch repeats the routing of onPaySuccess without its analytics
                        // event, and uses literal result codes 5030 and 5049 where onPaySuccess
                        // uses ConstantData constants, so a change to one routing needs the same
                        // change in the other.
                        if (getOrderType(ConfirmOrderActivity.this) != null) {
                            if (getOrderType(ConfirmOrderActivity.this).equals("web")) {
                                ToastUtil.showSuccess("购买成功!");
                                setResult(30, new Intent());
                                finish();
                            } else if (getOrderType(ConfirmOrderActivity.this).equals("onDemand")) {
                                setResult(5030);
                                finish();
                            } else if (getOrderType(ConfirmOrderActivity.this).equals("goOndemandList")) {
                                ToastUtil.showSuccess("购买成功!");
                                Intent intent = new Intent(ConfirmOrderActivity.this, MyOndemandListActivity.class);
                                startActivity(intent);
                                setResult(5030);
                                finish();
                            } else if (getOrderType(ConfirmOrderActivity.this).equals("syn_course")) {
                                setResult(5049);
                                finish();
                            } else {
                                ToastUtil.showSuccess("购买成功!");
                                Event event = new Event<>(new CourseNotifyEvent(subjectIds, moduleIds, hasPackage));
                                EventBus.getBus().broadcastEvent(event);
                                Intent intent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                                intent.putExtra("TabFragment", 1);
                                intent.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
                                intent.putExtra("module", moduleIds.get(moduleIds.size() - 1));
                                intent.putExtra("needSelect", !hasPackage);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            ToastUtil.showSuccess("购买成功!");
                            Event event = new Event<>(new CourseNotifyEvent(subjectIds, moduleIds, hasPackage));
                            EventBus.getBus().broadcastEvent(event);
                            Intent intent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                            intent.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
                            intent.putExtra("module", moduleIds.get(moduleIds.size() - 1));
                            intent.putExtra("needSelect", !hasPackage);
                            intent.putExtra("TabFragment", 1);
                            startActivity(intent);
                            finish();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Only a message is shown and the page stays open.
                        ToastUtil.showWrong("支付结果确认中");
                    } else {
                        // 判断resultStatus为非9000则代表可能支付失败
                        ToastUtil.showFail("支付失败" + resultInfo);
                    }
                    break;
            }
        }
    };

    /**
     * get the sign type we use. 获取签名方式
     */
    private String buildSignType() {
        // Fixed at RSA and appended by pay as the last parameter of the payment string.
        return "sign_type=\"RSA\"";
    }

    // OPPO支付信息暂不处理
    private void onOppoPayInfo(OppoPayInfoBean result) {
    }
}
