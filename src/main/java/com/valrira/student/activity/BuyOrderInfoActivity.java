/*
 * Shows a purchase confirmation screen for one order: it loads the order's items, coin count and
 * coupons, works out what is still payable, and submits payment. initData reads the "id" and
 * "type" extras, builds the list footer and then calls loadLookOrder for "syn_course" orders or
 * loadOrderInfo for the rest. Both fill orderItems and set amount, coins, couponValue,
 * payableAmount and payMethod, which the click listeners and orderPay then read. orderPay posts
 * the order first and, on error code 50001, fetches payment parameters for the chosen channel and
 * hands them to the WeChat or Alipay SDK. A server success or an Alipay "9000" result ends in a
 * route chosen by orderType.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
 * Payment state is kept in fields and shared across callbacks, so every load, switch toggle and
 * coupon result changes what the next submit sends. All network callbacks and the Alipay handler
 * run their UI work on the main thread.
 */
public class BuyOrderInfoActivity extends BaseActivity {

  @BindView(R.id.topbar) public TopBar topbar;
  @BindView(R.id.lv_confirmorder) public ListView lvConfirmorder;
  @BindView(R.id.tv_price) public TextView tvPrice;
  @BindView(R.id.tv_priceTotal) public TextView tvPriceTotal;
  @BindView(R.id.tv_submitOrder) public TextView tvSubmitOrder;
  @BindView(R.id.rl_bottomBar) public RelativeLayout rlBottomBar;

  private AlertDialog payDialog;//支付dialog
  /**
   * Created on first use and then reused, unlike payDialog, which is rebuilt each time it is
   * shown.
   */
  private AlertDialog couponDialog;

  //微信支付成功返回
  private static final int WEXIN_PAY_SUCCESS = 30;
  /**
   * Result code for on-demand purchases ("onDemand" and "goOndemandList"), set just before
   * finish().
   */
  private static final int ONDEMAND_PAY_SUCCESS = 5030;
  /**
   * Result code for "syn_course" purchases, set after a server success or right after the WeChat
   * request is sent.
   */
  private static final int STEP_BUY_SUCCESS = 5049;
  /**
   * Result code returned by onBackPressed together with the launching intent.
   */
  private static final int CLOSE = 5028;

  private ListViewConfirmOrderAdapter confirmOrderAdapter;
  private ListViewCouponChoseAdapter couponAdapter;
  private IWXAPI wxApi;//微信支付
  /**
   * Integers parsed from item 0's string fields. amount is the order total and coins the coin
   * count shown as held; both feed payableAmount.
   */
  public int amount, coins;
  private TextView expireDayText, coinCountText, couponValueText, descText, payNumText;
  /**
   * A check icon's text colour marks the selection: rgb(0,183,238) for the chosen channel and
   * rgb(232,232,232) for the others.
   */
  private TextView alipayCheckIcon, wechatCheckIcon, oppoCheckIcon;//支付宝选中
  private RelativeLayout couponLayout, alipayLayout, wechatLayout, oppoLayout;//支付宝payLayout
  private SwitchButton coinSwitch;

  /**
   * These values are matched in orderPay's error switch to decide which payment-info request to
   * send.
   */
  private static final int PAY_TYPE_BALANCE = 0;
  private static final int PAY_TYPE_WECHAT = 1;
  private static final int PAY_TYPE_ALIPAY = 2;
  private static final int PAY_TYPE_OPPO = 3;

  private int payMethod = PAY_TYPE_ALIPAY;//paymethod 0 -->余额 1-->微信 2-->支付宝
  private boolean coinsEnabled = true;//开关状态，默认打开

  /**
   * Taken from item 0 after a load and used only in the analytics event map in handlePaySuccess.
   */
  private String orderId, tradeName;

  private List<OrderInfoBean.OrderCommonBean> orderItems; //提交订单列表数据
  private List<OrderInfoBean.TicketsBean> ticketList; //优惠券列表数据
  /**
   * Sent as-is to postPayOrder, so an empty string submits the order without a coupon.
   */
  private String couponUserTicketId = "";//优惠券ID
  private int couponValue = 0;//优惠劵价值
  /**
   * Replaced from the "type" extra in initData. It picks the load API, the adapter mode and the
   * success route.
   */
  private String orderType = " ";
  /**
   * The "id" extra. It is sent to both load endpoints and passed on to the coupon screen.
   */
  private String sourceOrderId;
  /**
   * Built in loadOrderInfo. The non-"syn_course" success routes pass the last element of each list
   * to MainRevisionActivity.
   */
  private List<Integer> subjectIds = new ArrayList<>();
  private List<Integer> moduleIds = new ArrayList<>();
  /**
   * Equals amount - coins - couponValue and may be negative. Above zero means coins do not cover
   * the order, so a third-party channel is needed.
   */
  private int payableAmount;//可支付价格
  /**
   * Set to true once any loaded item has is_package == 1. It is sent inverted as the "needSelect"
   * extra.
   */
  private boolean isPackageOrder = false;
  private boolean oppoPayEnabled;
  private boolean hasBoughtBefore;

  /**
   * Passed to every payment-info endpoint; initData sets it to "step_order" for "syn_course"
   * orders.
   */
  private String orderApiType = "order";

  /**
   * Logs an analytics event and then routes by orderType. The logged price is amount - couponValue
   * with coins not subtracted. For example, amount 30 with couponValue 30 gives 0, which logs
   * "Pay_success_0" without a price. amount 30 with couponValue 10 logs "Pay_success" with price
   * 20.
   */
  private void handlePaySuccess() {
    int payedPrice = amount - couponValue;
    Map<String, Object> resportsmap = new HashMap<String, Object>();
    if (payedPrice > 0) {
      resportsmap.put("Pay_price", payedPrice);
      resportsmap.put("Pay_number", orderId);
      resportsmap.put("Trade_name", tradeName);
      MobclickAgent.onEventObject(BuyOrderInfoActivity.this, "Pay_success", resportsmap);
    } else {
      resportsmap.put("Pay_number", orderId);
      resportsmap.put("Trade_name", tradeName);
      MobclickAgent.onEventObject(BuyOrderInfoActivity.this, "Pay_success_0", resportsmap);
    }
    // Routes by orderType: "web" returns WEXIN_PAY_SUCCESS, the two on-demand types return
    // ONDEMAND_PAY_SUCCESS (one also opens the on-demand list), and "syn_course" returns
    // STEP_BUY_SUCCESS. Any other value opens the main screen.
    if (orderType != null) {
      if (orderType.equals("web")) {
        ToastUtil.showSuccess("购买成功!");
        Intent success = new Intent();
        setResult(WEXIN_PAY_SUCCESS, success);
        finish();
      } else if (orderType.equals("onDemand")) {//单次购买
        setResult(ONDEMAND_PAY_SUCCESS);
        finish();
      } else if (orderType.equals("goOndemandList")) {
        ToastUtil.showSuccess("购买成功!");
        Intent ondemandListIntent = new Intent(BuyOrderInfoActivity.this,
            MyOndemandListActivity.class);
        startActivity(ondemandListIntent);
        setResult(ONDEMAND_PAY_SUCCESS);
        finish();
      } else if (orderType.equals("syn_course")) {
        setResult(STEP_BUY_SUCCESS);
        finish();
      } else {
        // Broadcasts the bought subject and module ids first, then opens tab 1 of
        // MainRevisionActivity on the first listed item's subject and module.
        ToastUtil.showSuccess("购买成功!");
        Event<CourseNotifyEvent> event = new Event<>(
            new CourseNotifyEvent(subjectIds, moduleIds, isPackageOrder));
        EventBus.getBus().broadcastEvent(event);

        Intent success = new Intent(BuyOrderInfoActivity.this, MainRevisionActivity.class);
        success.putExtra("TabFragment", 1);
        success.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
        success.putExtra("module", moduleIds.get(moduleIds.size() - 1));
        success.putExtra("needSelect", !isPackageOrder);
        startActivity(success);
        finish();
      }
    } else {
      ToastUtil.showSuccess("购买成功!");
      Event<CourseNotifyEvent> event = new Event<>(
          new CourseNotifyEvent(subjectIds, moduleIds, isPackageOrder));
      EventBus.getBus().broadcastEvent(event);

      Intent success = new Intent(BuyOrderInfoActivity.this, MainRevisionActivity.class);
      success.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
      success.putExtra("module", moduleIds.get(moduleIds.size() - 1));
      success.putExtra("needSelect", !isPackageOrder);
      success.putExtra("TabFragment", 1);
      startActivity(success);
      finish();
    }
  }

  /**
   * Recomputes payableAmount and the bottom price after a coupon is chosen. For example, amount
   * 50, coins 20, coupon 10 gives 20, shown as "20元". amount 50, coins 60, coupon 10 gives -20, so
   * the else branch shows amount - coupon = 40, as "40超级币" if coins are on or "40元" if off.
   */
  private void updatePriceText() {
    payableAmount = amount - coins - couponValue;
    if (payableAmount > 0) {
      tvPrice.setText(payableAmount + "元");
    } else {
      // Clamped so that a coupon larger than the order total shows 0 rather than a negative price.
      int num = amount - couponValue;
      if (num < 0) {
        num = 0;
      }
      if (coinsEnabled) {//开关开
        tvPrice.setText(num + "超级币");
      } else {
        tvPrice.setText(num + "元");
      }
    }
  }

  /**
   * Fetches the server-signed Alipay order fields for this order. On success it closes the loading
   * window that orderPay opened and passes the fields to startAliPay.
   */
  private void requestAliPay(String orderid) {
    mAPIService.getAliPayInfo(orderid, orderApiType, "alipay", "app")
        .enqueue(new HttpCallback<BaseResponse<AliPayBean>>() {
          @Override
          public void onError(int code, String errorMsg) {
            hideLoadWindow();
            ToastUtil.showFail(errorMsg);
          }

          @Override
          public void onSuccess(Call<BaseResponse<AliPayBean>> call,
              BaseResponse<AliPayBean> body) {
            hideLoadWindow();
            AliPayBean infoBean = body.getData();
            startAliPay(infoBean);
          }
        });
  }

  /**
   * Same flow as requestAliPay, but with the "kbpay" channel, through
   * RetrofitClient.getAPIService() instead of mAPIService, passing the result to startOppoPay.
   */
  private void requestOppoPay(String orderid) {
    RetrofitClient.getAPIService().getOppoPayInfo(orderid, orderApiType, "kbpay", "app")
        .enqueue(new HttpCallback<BaseResponse<OppoPayInfoBean>>() {
          @Override
          public void onError(int code, String errorMsg) {
            hideLoadWindow();
            ToastUtil.showFail(errorMsg);
          }

          @Override
          public void onSuccess(Call<BaseResponse<OppoPayInfoBean>> call,
              BaseResponse<OppoPayInfoBean> body) {
            hideLoadWindow();
            OppoPayInfoBean infoBean = body.getData();
            startOppoPay(infoBean);
          }
        });
  }

  /**
   * Copies the server's prepay fields into a WeChat PayReq and sends it through wxApi. The
   * activity finishes right after sending, without waiting for WeChat's result, so no success
   * route here runs handlePaySuccess.
   */
  private void requestWeChatPay(String orderid) {
    mAPIService.getWeChatPayInfo(orderid, orderApiType, "wxpay", "APP")
        .enqueue(new HttpCallback<BaseResponse<WXPayBean>>() {
          @Override
          public void onError(int code, String errorMsg) {
            hideLoadWindow();
            ToastUtil.showFail(errorMsg);
          }

          @Override
          public void onSuccess(Call<BaseResponse<WXPayBean>> call,
              BaseResponse<WXPayBean> body) {
            hideLoadWindow();
            WXPayBean data = body.getData();
            PayReq request = new PayReq();
            request.appId = data.getAppid();
            request.partnerId = data.getPartnerid();
            request.prepayId = data.getPrepayid();
            request.packageValue = data.getPackageX();
            request.nonceStr = data.getNoncestr();
            // PayReq.timeStamp is a String, so the numeric timestamp is concatenated with "" to
            // convert it.
            request.timeStamp = data.getTimestamp() + "";
            request.sign = data.getSign();
            // Tag that WeChat echoes back in its response, letting the response handler identify
            // this request.
            request.transaction = "buyCourse";
            //发送支付请求
            wxApi.sendReq(request);
            if (orderType.equals("syn_course")) {
              setResult(STEP_BUY_SUCCESS);
            }
            finish();
          }
        });
  }

  private void startOppoPay(OppoPayInfoBean infoBean){

  }

  /**
   * Builds the Alipay order string as &-joined key="value" pairs from the server fields, plus
   * fixed service, payment_type and charset entries. pay() then appends the server signature and
   * sign type. The values are inserted without escaping, so the string holds exactly what the
   * server sent.
   */
  private void startAliPay(AliPayBean infoBean) {
    String orderInfo = "partner=" + "\"" + infoBean.getPartner() + "\"";
    orderInfo += "&seller_id=" + "\"" + infoBean.getSeller_id() + "\"";
    orderInfo += "&out_trade_no=" + "\"" + infoBean.getOut_trade_no() + "\"";
    orderInfo += "&subject=" + "\"" + infoBean.getSubject() + "\"";
    orderInfo += "&body=" + "\"" + infoBean.getBody() + "\"";
    orderInfo += "&total_fee=" + "\"" + infoBean.getTotal_fee() + "\"";
    orderInfo += "&notify_url=" + "\"" + infoBean.getNotify_url() + "\"";
    orderInfo += "&service=\"mobile.securitypay.pay\"";
    orderInfo += "&payment_type=\"1\"";
    orderInfo += "&_input_charset=\"utf-8\"";
    String signedStr = infoBean.getSign();
    pay(orderInfo, signedStr);
  }

  /**
   * Flattens the order's chapters, then packages, then videos into OrderCommonBean rows for the
   * adapter, in that order. It then derives subject/module ids, coins, amount, the auto-picked
   * coupon and the default payment channel.
   */
  private void loadOrderInfo() {
    showLoadWindow("正在加载中...");
    mAPIService.getOrderInfo(sourceOrderId, "1")
        .enqueue(new HttpCallback<BaseResponse<OrderInfoBean>>() {
          @Override
          public void onError(int code, String errorMsg) {
            hideLoadWindow();
            ToastUtil.showFail(errorMsg);
          }

          @Override
          public void onSuccess(Call<BaseResponse<OrderInfoBean>> call,
              BaseResponse<OrderInfoBean> body) {
            OrderInfoBean info = body.getData();
            // Each item copies the order-level coins, amount and id, so item 0 carries them for the
            // whole order.
            if (info.getChapters().size() != 0) {
              for (OrderInfoBean.ChaptersBean bean : info.getChapters()) {
                OrderInfoBean.OrderCommonBean commonBean = new OrderInfoBean.OrderCommonBean();
                if (info.getOrder() != null) {
                  commonBean.setCoins(info.getOrder().getCoins());
                  commonBean.setAmount(info.getOrder().getAmount());
                  commonBean.setOrderid(info.getOrder().getId());
                }
                commonBean.setSid(bean.getSid());
                commonBean.setMid(bean.getMid());
                commonBean.setImg(bean.getImg());
                commonBean.setName(bean.getName());
                commonBean.setIs_package(bean.getIs_package());
                commonBean.setValidity(bean.getValidity());
                commonBean.setPrice(bean.getPrice());
                commonBean.setYprice(bean.getYprice());
                commonBean.setVideos(bean.getVideos());
                commonBean.setQ_num(bean.getQ_num());
                orderItems.add(commonBean);
              }
            }
            // Package rows also carry their chapter count and chapter lists, which chapter rows
            // and video rows do not set.
            if (info.getPackages().size() != 0) {
              for (OrderInfoBean.PackagesBean bean : info.getPackages()) {
                OrderInfoBean.OrderCommonBean commonBean = new OrderInfoBean.OrderCommonBean();
                if (info.getOrder() != null) {
                  commonBean.setCoins(info.getOrder().getCoins());
                  commonBean.setAmount(info.getOrder().getAmount());
                  commonBean.setOrderid(info.getOrder().getId());
                }
                commonBean.setImg(bean.getImg());
                commonBean.setName(bean.getName());
                commonBean.setIs_package(bean.getIs_package());
                commonBean.setValidity(bean.getValidity());
                commonBean.setPrice(bean.getPrice());
                commonBean.setYprice(bean.getYprice());
                commonBean.setVideos(
                    String.valueOf(bean.getVideos()));//这俩个整数转字符串
                commonBean.setQ_num(String.valueOf(bean.getQ_num()));
                commonBean.setCount(bean.getCount());
                commonBean.setChapters(bean.getChapters());
                orderItems.add(commonBean);
              }
            }
            if (info.getVideos().size() != 0) {
              for (OrderInfoBean.VideosBean bean : info.getVideos()) {
                OrderInfoBean.OrderCommonBean commonBean = new OrderInfoBean.OrderCommonBean();
                if (info.getOrder() != null) {
                  commonBean.setCoins(info.getOrder().getCoins());
                  commonBean.setAmount(info.getOrder().getAmount());
                  commonBean.setOrderid(info.getOrder().getId());
                }
                commonBean.setImg(bean.getImg());
                commonBean.setName(bean.getName());
                commonBean.setIs_package(bean.getIs_package());
                // Video rows store numeric price fields as strings to fit the shared
                // OrderCommonBean.
                commonBean.setPrice(String.valueOf(bean.getPrice()));
                commonBean.setYprice(String.valueOf(bean.getYprice()));
                commonBean.setQ_num(String.valueOf(bean.getQ_num()));
                orderItems.add(commonBean);
              }
            }
            // Refreshes the list before the footer fields below are set from the same items.
            confirmOrderAdapter.notifyDataSetChanged();
            // Walks the items from last to first, so each list's final element belongs to item 0.
            // For example, non-package items with sids "3" then "5" give [-1, 5, 3], and 3 is
            // passed on success. A -1 is put first in each list once, and a null sid or mid adds
            // -1. A package row adds -1 to both lists and marks the order as a package.
            for (int i = orderItems.size() - 1; i >= 0; --i) {
              if (orderItems.get(i).getIs_package() == 0) {
                String subjectId = orderItems.get(i).getSid();
                int sId = subjectId != null ? Integer.parseInt(subjectId) : -1;
                if (!subjectIds.contains(-1)) {
                  subjectIds.add(-1);
                }
                subjectIds.add(sId);
                String moduleId = orderItems.get(i).getMid();
                if (moduleIds.size() == 0) {
                  moduleIds.add(-1);
                }
                if (moduleId != null) {
                  int mId = Integer.parseInt(moduleId);
                  moduleIds.add(mId);
                } else {
                  moduleIds.add(-1);
                }
              } else if (orderItems.get(i).getIs_package() == 1) {//如果是套餐
                isPackageOrder = true;
                subjectIds.add(-1);
                moduleIds.add(-1);
                if (!orderType.equals("onDemand") || !orderType.equals("goOndemandList")) {
                  expireDayText
                      .setText(orderItems.get(i).getValidity() + "有效期");
                }
              }
            }
            // Every row copies the same order-level coins and amount, so item 0 is enough. Fields
            // stay at their previous values when the order part is missing.
            if (orderItems.size() != 0) {
              OrderInfoBean.OrderCommonBean bean = orderItems.get(0);
              if (bean.getCoins() != null) {
                coins = Integer.parseInt(orderItems.get(0).getCoins());
              }
              if (bean.getAmount() != null) {
                amount = Integer.parseInt(orderItems.get(0).getAmount());
              }
            }
            // Coupons are only offered when the order total is non-zero.
            if (amount != 0) {
              List<OrderInfoBean.TicketsBean> tickets = info.getTickets();
              if (tickets != null) {
                if (tickets.size() != 0) {
                  ticketList.addAll(tickets);
                  int couponItemIndex = 0;//当前最大优惠券位置(优惠券大小排序)
                  int maxValue = 0;//当前最大优惠价格
                  boolean isCouponChoosed = false;
                  // Auto-selects the highest-valued ticket of type 1 or 6. A strict ">" keeps the
                  // earliest of equal values, so values 5, 10, 10 select index 1. If no ticket has
                  // either type, only a hint is shown and couponValue stays 0.
                  for (int i = 0; i < ticketList.size(); i++) {
                    if (ticketList.get(i).getType() == 1 || ticketList.get(i).getType() == 6) {
                      final int val = Integer.parseInt(ticketList.get(i).getVal());
                      if (val > maxValue) {
                        couponItemIndex = i;
                        maxValue = val;
                      }
                      isCouponChoosed = true;
                    }
                  }
                  if (isCouponChoosed) {
                    couponValueText.setText("立减" + ticketList.get(couponItemIndex).getVal() + "元");
                    couponValueText.setTextColor(
                        ContextCompat.getColor(mContext, R.color.font_red));
                    couponUserTicketId = ticketList.get(couponItemIndex).getUt_id();
                    couponValue = Integer.parseInt(ticketList.get(couponItemIndex).getVal());
                  } else {
                    couponValueText
                        .setTextColor(ContextCompat.getColor(mContext, R.color.font_red));
                    couponValueText.setText("您有优惠券可以使用");
                  }
                  // Opens the coupon picker with request code 16. The picked coupon comes back in
                  // onActivityResult with result code 26.
                  couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Intent to_coupon = new Intent(BuyOrderInfoActivity.this,
                          MyCouponActivity.class);
                      Bundle couponBundle = new Bundle();
                      couponBundle.putString("type", "order");
                      couponBundle.putString("orderId", sourceOrderId);
                      to_coupon.putExtras(couponBundle);
                      startActivityForResult(to_coupon, 16);//继续前往选优惠页
                    }
                  });
                } else {
                  couponValueText.setText("无可用优惠券");
                }
              }
            }
            if (orderItems.size() != 0) {
              orderId = orderItems.get(0).getOrderid();
              tradeName = orderItems.get(0).getName();
            }
            // Picks the default channel from the balance. If coins do not cover the order, Alipay
            // is chosen and the remainder is shown in yuan. Otherwise balance payment is chosen
            // and amount - couponValue is shown in coins. For example, amount 30 and coins 50
            // gives -20, which shows "30超级币".
            payableAmount = amount - coins - couponValue;
            if (payableAmount > 0) {
              payMethod = PAY_TYPE_ALIPAY;
              payNumText.setText(payableAmount + "");
              tvPrice.setText(payableAmount + "元");
            } else {
              payMethod = PAY_TYPE_BALANCE;
              payNumText.setText("0");
              if (orderItems.size() == 0) {
                tvPrice.setText("0超级币");
              } else {
                tvPrice.setText(amount - couponValue + "超级币");
              }
              alipayCheckIcon.setTextColor(Color.rgb(232, 232, 232));
              oppoCheckIcon.setTextColor(Color.rgb(232, 232, 232));
            }
            coinCountText.setText(coins + "");
            hideLoadWindow();
          }
        });
  }

  /**
   * Loads a "syn_course" order, which has a single course_data entry instead of chapter, package
   * and video lists. No coupons are read here, and subjectIds and moduleIds stay empty. The
   * "syn_course" success routes do not read those lists.
   */
  private void loadLookOrder() {
    showLoadWindow("正在加载中...");
    mAPIService.getLookOrder(sourceOrderId).enqueue(new HttpCallback<BaseResponse<OrderInfoBean>>() {
      @Override
      public void onError(int code, String errorMsg) {
        hideLoadWindow();
        ToastUtil.showFail(errorMsg);
      }

      @Override
      public void onSuccess(Call<BaseResponse<OrderInfoBean>> call,
          BaseResponse<OrderInfoBean> body) {
        OrderInfoBean data = body.getData();
        if (data != null) {
          OrderInfoBean.CourseDataBean courseInfo = data.getCourse_data();//1.课程数据 2.支付信息
          if (courseInfo != null) {
            OrderInfoBean.OrderCommonBean commonBean = new OrderInfoBean.OrderCommonBean();
            if (data.getOrder() != null) {
              //支付信息
              commonBean.setCoins(data.getOrder().getCoins());
              commonBean.setAmount(data.getOrder().getAmount());
              commonBean.setOrderid(data.getOrder().getId());
            }
            //课程信息
            commonBean.setImg(courseInfo.getImg());
            commonBean.setName(courseInfo.getName());
            commonBean.setValidity(courseInfo.getValidity());
            commonBean.setPrice(courseInfo.getPrice());
            commonBean.setVideos(String.valueOf(courseInfo.getVideos()));
            commonBean.setQ_num(String.valueOf(courseInfo.getQ_num()));
            commonBean.setCount(courseInfo.getChapters().size());
            commonBean.setIs_package(courseInfo.getIs_package());
            // Each chapter name is wrapped in its own one-element list to fit the
            // List<List<String>> shape that setChapters takes.
            List<List<String>> childList = new ArrayList<>();
            for (OrderInfoBean.CourseDataBean.ChaptersBean chaptersBean : courseInfo
                .getChapters()) {
              List<String> strings = new ArrayList<>();
              strings.add(chaptersBean.getName());
              childList.add(strings);
            }
            commonBean.setChapters(childList);
            orderItems.add(commonBean);
          }

          confirmOrderAdapter.notifyDataSetChanged();
          if (orderItems != null && orderItems.size() != 0) {
            expireDayText.setText(orderItems.get(0).getValidity() + "有效期");
            //获取覆盖全局变量
            OrderInfoBean.OrderCommonBean bean = orderItems.get(0);
            if (bean.getCoins() != null) {
              coins = Integer.parseInt(orderItems.get(0).getCoins());
            }
            if (bean.getAmount() != null) {
              amount = Integer.parseInt(orderItems.get(0).getAmount());
            }
          }
          couponValueText.setText("无可用优惠券");
          if (orderItems.size() != 0) {
            orderId = orderItems.get(0).getOrderid();
            tradeName = orderItems.get(0).getName();
          }
          // Same balance split and default channel choice as in loadOrderInfo; couponValue is
          // whatever it already held, 0 on first load.
          payableAmount = amount - coins - couponValue;
          if (payableAmount > 0) {
            payMethod = PAY_TYPE_ALIPAY;
            payNumText.setText(payableAmount + "");
            tvPrice.setText(payableAmount + "元");
          } else {
            payMethod = PAY_TYPE_BALANCE;
            payNumText.setText("0");
            if (orderItems.size() == 0) {
              tvPrice.setText("0超级币");
            } else {
              tvPrice.setText(amount - couponValue + "超级币");
            }
            alipayCheckIcon.setTextColor(Color.rgb(232, 232, 232));
            oppoCheckIcon.setTextColor(Color.rgb(232, 232, 232));
          }
          coinCountText.setText(coins + "");
          hideLoadWindow();
        }
      }
    });
  }

  /**
   * Confirmation shown when the coins exceed the order total while coins are on. It shows the
   * coins held and amount - couponValue to pay, and its pay button runs orderPay. A new dialog is
   * built on every call.
   */
  private void showPayDialog() {
    payDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
    Window window = payDialog.getWindow();
    payDialog.show();
    // The custom layout is set after show() so that the layout the AlertDialog installs on its
    // first show does not replace it.
    window.setContentView(R.layout.alertdialog_pay);
    TextView havenum = 	window.findViewById(R.id.tv_havenum);
    havenum.setText(coins + "");
    TextView paynum = 	window.findViewById(R.id.tv_paynum);
    paynum.setText((amount - couponValue) + "");
    Button pay = window.findViewById(R.id.btn_sure);
    Button back = window.findViewById(R.id.btn_cancel);
    pay.setText("支付");
    back.setText("取消");
    pay.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        orderPay();
      }
    });
    back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        payDialog.dismiss();
      }
    });
  }

  private void showCouponDialog() {
    if (couponDialog == null) {
      couponDialog = new AlertDialog.Builder(this).create();
    }
    Window window = couponDialog.getWindow();
    couponDialog.show();
    //显示dialog
    window.setContentView(R.layout.alertdialog_coupon_chose);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setGravity(Gravity.BOTTOM);
    //自定义dialog
    MyListView couponListView = window.findViewById(R.id.myListView_coupon);
    if (couponAdapter == null) {
      couponAdapter = new ListViewCouponChoseAdapter(BuyOrderInfoActivity.this, ticketList);
    }
    couponListView.setAdapter(couponAdapter);
    couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        couponAdapter.changeselected(position);
        couponUserTicketId = ticketList.get(position).getUt_id();
        couponValue = Integer.parseInt(ticketList.get(position).getVal());
        String couponId = couponUserTicketId;
        couponValueText.setText("立减" + couponValue + "元");
      }
    });
    Button confirm = window.findViewById(R.id.btn_confirm);
    confirm.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        couponDialog.dismiss();
      }
    });
  }

  @Override
  public int getLayoutId() {
    // Layout inflated for this screen.
    return R.layout.activity_buy_corder_info;
  }

  @Override
  public void initView() {
    // initData hands this list to the adapter and both load callbacks append to it, so it must
    // exist before initData runs.
    orderItems = new ArrayList<>();
  }

  /**
   * Registers the app with the WeChat API, reads the extras, builds the footer and adapter, and
   * then starts the matching load. The Bundle getters with a default return "" for a missing or
   * null value, so orderType stays non-null. Without extras it keeps its initial " ".
   */
  @Override
  public void initData() {
    String APPID = "YOUR_WECHAT_APP_ID";// 微信的AppId
    wxApi = WXAPIFactory.createWXAPI(this, APPID, true);
    // 将应用的appId注册到微信
    wxApi.registerApp(APPID);
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      sourceOrderId = extras.getString("id", "");
      orderType = extras.getString("type", "");
    }
    ticketList = new ArrayList<OrderInfoBean.TicketsBean>();

    // 初始化底部的footerView
    View footerView = LayoutInflater.from(mContext)
        .inflate(R.layout.item_footer_confirmorder, null);
    LinearLayout linearLayout_content = footerView
        .findViewById(R.id.linearLayout_footer_content);
    expireDayText = footerView.findViewById(R.id.tv_expire_day);// 课程或套餐的有效期
    descText = footerView.findViewById(R.id.tv_desc);
    coinCountText = footerView.findViewById(R.id.tv_havecoin);//可用超级币
    payNumText = footerView.findViewById(R.id.tv_paynum);  //实际支付价格
    couponValueText = footerView.findViewById(R.id.tv_coupon_value); //优惠券
    alipayCheckIcon = footerView.findViewById(R.id.icon_alipay_check);
    wechatCheckIcon = footerView.findViewById(R.id.icon_wechatpay_check);
    couponLayout = footerView.findViewById(R.id.layout_coupon);
    alipayLayout = footerView.findViewById(R.id.layout_alipay);
    wechatLayout = footerView.findViewById(R.id.layout_wechatpay);
    coinSwitch = footerView.findViewById(R.id.sb_net_set);
    oppoCheckIcon = footerView.findViewById(R.id.icon_oppopay_check);
    oppoLayout = footerView.findViewById(R.id.layout_oppopay);

    // On-demand orders hide the footer's content block and show a fixed one-day validity and
    // replay note. They also build the adapter with its flag set to false instead of true.
    if (!orderType.equals("onDemand") && !orderType.equals("goOndemandList")) {
      confirmOrderAdapter = new ListViewConfirmOrderAdapter(this, orderItems, true);
    } else {//单次购买的 有效期价说明有区别
      linearLayout_content.setVisibility(View.GONE);
      expireDayText.setText("一天有效期");
      descText.setText("在有效期内，可重复观看该视频，错过有效期则需要重新点播。");
      confirmOrderAdapter = new ListViewConfirmOrderAdapter(this, orderItems, false);
    }
    lvConfirmorder.addFooterView(footerView);
    lvConfirmorder.setAdapter(confirmOrderAdapter);
    if (orderType.equals("syn_course")) {
      orderApiType = "step_order";
      loadLookOrder();
    } else {
      orderApiType = "order";
      loadOrderInfo();
    }
  }

  @Override
  public void bindListener() {
    topbar.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // One distribution channel is blocked from paying with a toast. Otherwise the submit path
    // chooses between the coin confirmation dialog and a direct orderPay.
    tvSubmitOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String channel = AnalyticsConfig.getChannel(mContext);
        if (channel.equals("seewo")) {
          ToastUtil.show("暂不支持，请联系老师");
        } else {
          // Re-reads coins and amount from item 0 on every submit, overwriting the loaded values.
          // orderItems must therefore hold at least one item; a null coins or amount keeps the
          // loaded value.
          if (orderItems.get(0).getCoins() != null) {
            coins = Integer.parseInt(orderItems.get(0).getCoins());
          }
          if (orderItems.get(0).getAmount() != null) {
            amount = Integer.parseInt(orderItems.get(0).getAmount());
          }
          // The dialog appears only when coins strictly exceed the total. Equal values, or coins
          // switched off, go straight to orderPay.
          if (amount < coins && coinsEnabled) {
            showPayDialog();
          } else {
            orderPay();
          }
        }
      }
    });
    // coinsEnabled is read here before it is flipped at the end, so the first branch handles
    // turning coins off. That branch shows amount - couponValue in yuan and moves a balance
    // selection to Alipay, or to PAY_TYPE_OPPO when oppoPayEnabled is set. Turning coins on shows
    // payableAmount in yuan when positive, or otherwise the coin price, and selects balance
    // payment.
    coinSwitch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (coinsEnabled) {//开关当前开启状态
          tvPrice.setText((amount - couponValue) + "元");
          if (payMethod == PAY_TYPE_BALANCE) {
            if (!oppoPayEnabled) {
              alipayCheckIcon.setTextColor(Color.rgb(0, 183, 238));
              wechatCheckIcon.setTextColor(Color.rgb(232, 232, 232));
              payMethod = PAY_TYPE_ALIPAY;
            } else {
              oppoCheckIcon.setTextColor(Color.rgb(0, 183, 238));
              payMethod = PAY_TYPE_OPPO;
            }
          }
        } else {//开关当前关闭状态
          if (payableAmount > 0) {
            tvPrice.setText(payableAmount + "元");
          } else {
            tvPrice.setText((amount - couponValue) + "超级币");
            if (!oppoPayEnabled) {
              alipayCheckIcon.setTextColor(Color.rgb(232, 232, 232));
              wechatCheckIcon.setTextColor(Color.rgb(232, 232, 232));
            } else {
              oppoCheckIcon.setTextColor(Color.rgb(232, 232, 232));
            }
            payMethod = PAY_TYPE_BALANCE;
          }
        }
        coinsEnabled = !coinsEnabled;
      }
    });
    // Alipay can be selected when coins do not cover the order, or when coins are switched off. If
    // coins cover it and are on, a toast asks the user to turn coins off first.
    alipayLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        if (payableAmount > 0) {
          alipayCheckIcon.setTextColor(Color.rgb(0, 183, 238));
          wechatCheckIcon.setTextColor(Color.rgb(232, 232, 232));
          payMethod = PAY_TYPE_ALIPAY;
        } else {
          if (coinsEnabled) {//开关开启状态
            ToastUtil.showWrong("您的账户余额足够支付，若需第三方支付，请先关闭超级币支付");
          } else {
            alipayCheckIcon.setTextColor(Color.rgb(0, 183, 238));
            wechatCheckIcon.setTextColor(Color.rgb(232, 232, 232));
            payMethod = PAY_TYPE_ALIPAY;
          }
        }
      }
    });
    // Same rule as the Alipay row, selecting PAY_TYPE_WECHAT.
    wechatLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        if (payableAmount > 0) {
          alipayCheckIcon.setTextColor(Color.rgb(232, 232, 232));
          wechatCheckIcon.setTextColor(Color.rgb(0, 183, 238));
          payMethod = PAY_TYPE_WECHAT;
        } else {
          if (coinsEnabled) {//开关开启状态
            ToastUtil.showWrong("您的账户余额足够支付，若需第三方支付，请先关闭超级币支付");
          } else {
            alipayCheckIcon.setTextColor(Color.rgb(232, 232, 232));
            wechatCheckIcon.setTextColor(Color.rgb(0, 183, 238));
            payMethod = PAY_TYPE_WECHAT;
          }
        }
      }
    });

    // Same rule again, for PAY_TYPE_OPPO; only its own check icon is recoloured.
    oppoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (payableAmount > 0) {
          oppoCheckIcon.setTextColor(Color.rgb(0, 183, 238));
          payMethod = PAY_TYPE_OPPO;
        } else {
          if (coinsEnabled) {//开关开启状态
            ToastUtil.showWrong("您的账户余额足够支付，若需第三方支付，请先关闭超级币支付");
          } else {
            oppoCheckIcon.setTextColor(Color.rgb(0, 183, 238));
            payMethod = PAY_TYPE_OPPO;
          }
        }
      }
    });
  }

  /**
   * Result code 5005 re-runs initData. Result code 26 carries the coupon picked on the screen
   * opened from the coupon row. A "value" of 0 means no coupon, and then only the label changes. A
   * non-zero value also recomputes the price through updatePriceText. The 26 branch reads data
   * without a null check, so that result must come with an intent.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 5005) {
      initData();
    }
    if (resultCode == 26) {
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        couponUserTicketId = bundle.getString("checkedId");//返回子项选中值
        String values = bundle.getString("value");
        couponValue = Integer.parseInt(values);
        // 优惠券优惠值
        if (couponValue == 0) {
          couponValueText.setText("暂不使用优惠券");
        } else {
          couponValueText.setText("立减" + couponValue + "元");
          updatePriceText();
        }
      }
    }
  }

  /**
   * Message code that the Alipay thread uses to post its result to handler.
   */
  private static final int SDK_PAY_FLAG = 1;
  /**
   * Created by the field initializer while the activity is constructed on the main thread, so it
   * is bound to the main looper. That lets handleMessage show toasts and finish the activity.
   */
  private Handler handler = new Handler() {
    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          /**
           对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
           */
          String resultInfo = payResult.getResult();
          // 同步返回需要验证的信息
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            // Same orderType routing as handlePaySuccess, but no analytics event is logged and the
            // "firstBuy" flag is not set.
            if (orderType != null) {
              if (orderType.equals("web")) {
                ToastUtil.showSuccess("购买成功!");
                Intent success = new Intent();
                setResult(WEXIN_PAY_SUCCESS, success);
                finish();
              } else if (orderType.equals("onDemand")) {//单次购买
                setResult(ONDEMAND_PAY_SUCCESS);
                finish();
              } else if (orderType.equals("goOndemandList")) {//购买成功跳转当前用户单次购买列表
                ToastUtil.showSuccess("购买成功!");
                Intent ondemandListIntent = new Intent(BuyOrderInfoActivity.this,
                    MyOndemandListActivity.class);
                startActivity(ondemandListIntent);
                setResult(ONDEMAND_PAY_SUCCESS);
                finish();
              } else if (orderType.equals("syn_course")) {
                setResult(5049);
                finish();
              } else {
                ToastUtil.showSuccess("购买成功!");
                Event<CourseNotifyEvent> event = new Event<>(
                    new CourseNotifyEvent(subjectIds, moduleIds, isPackageOrder));
                EventBus.getBus().broadcastEvent(event);
                Intent success = new Intent(BuyOrderInfoActivity.this, MainRevisionActivity.class);
                success.putExtra("TabFragment", 1);
                success.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
                success.putExtra("module", moduleIds.get(moduleIds.size() - 1));
                success.putExtra("needSelect", !isPackageOrder);
                startActivity(success);
                finish();
              }
            } else {
              ToastUtil.showSuccess("购买成功!");
              Event<CourseNotifyEvent> event = new Event<>(
                  new CourseNotifyEvent(subjectIds, moduleIds, isPackageOrder));
              EventBus.getBus().broadcastEvent(event);
              Intent success = new Intent(BuyOrderInfoActivity.this, MainRevisionActivity.class);
              success.putExtra("subject", subjectIds.get(subjectIds.size() - 1));
              success.putExtra("module", moduleIds.get(moduleIds.size() - 1));
              success.putExtra("needSelect", !isPackageOrder);
              success.putExtra("TabFragment", 1);
              startActivity(success);
              finish();
            }
          } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000")) {
              ToastUtil.showWrong("支付结果确认中");
            } else {
              ToastUtil.showFail("支付失败");
            }
          }
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * URL-encodes the server signature, appends it and the sign type to the order string, and runs
   * PayTask.payV2 on a new thread. payV2 blocks until the Alipay flow ends, so it cannot run on
   * the main thread. Its result map is posted to handler. If encoding throws, the raw signature is
   * appended instead.
   */
  public void pay(final String orderInfo, String signedStr) {
    try {
      signedStr = URLEncoder.encode(signedStr, "UTF-8");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    final String orderInfo2 = orderInfo + "&sign=" + "\"" + signedStr + "\"" + "&" + getSignType();

    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        PayTask alipay = new PayTask(BuyOrderInfoActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo2, true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        handler.sendMessage(msg);
      }
    };
    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Sign type appended after the signature in pay().
   */
  private String getSignType() {
    return "sign_type=\"RSA\"";
  }

  /**
   * Submits item 0's order, so at least one item must be loaded. The local orderId hides the field
   * of the same name. "syn_course" orders go to submitLook with the coin flag only; others go to
   * postPayOrder with the coin flag and the coupon id. The WeChat install check runs before any
   * request is sent.
   */
  public void orderPay() {
    showLoadWindow("正在加载中...");
    final String orderId = orderItems.get(0).getOrderid();
    int useCoins = 0;//超级币选中状态，选中状态下使用
    if (coinsEnabled) {
      useCoins = 1;
    }
    if (payMethod == PAY_TYPE_WECHAT && !wxApi.isWXAppInstalled()) {
      ToastUtil.showWrong("请先安装微信应用");
      hideLoadWindow();
      return;
    }
    if (orderType.equals("syn_course")) {
      mAPIService.submitLook(orderId, String.valueOf(useCoins))
          .enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
              // Error code 50001 is the only case that goes on to a payment-info request for the
              // chosen channel. Any other code closes the loading window and shows the server
              // message.
              if (code == 50001) {
                switch (payMethod) {
                  case PAY_TYPE_BALANCE:
                    break;
                  case PAY_TYPE_WECHAT:
                    requestWeChatPay(orderId);
                    break;
                  case PAY_TYPE_ALIPAY:
                    requestAliPay(orderId);
                    break;
                  case PAY_TYPE_OPPO:
                    requestOppoPay(orderId);
                    break;
                }
              } else {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
              }
            }

            @Override
            public void onSuccess(
                Call<BaseResponse> call, BaseResponse body) {
              // hasBoughtBefore is read here only, and when it is false the cached "firstBuy" flag
              // is stored as true.
              if (!hasBoughtBefore) {
                CacheUtils.putBoolean(BuyOrderInfoActivity.this, "firstBuy", true);
              }
              handlePaySuccess();
              hideLoadWindow();
            }
          });
    } else {
      mAPIService.postPayOrder(orderId, useCoins, couponUserTicketId)
          .enqueue(new HttpCallback<BaseResponse>() {

            @Override
            public void onError(int code, String errorMsg) {
              // Same 50001 handling as the "syn_course" branch above.
              if (code == 50001) {
                switch (payMethod) {
                  case PAY_TYPE_BALANCE:
                    break;
                  case PAY_TYPE_WECHAT:
                    requestWeChatPay(orderId);
                    break;
                  case PAY_TYPE_ALIPAY:
                    requestAliPay(orderId);
                    break;
                  case PAY_TYPE_OPPO:
                    requestOppoPay(orderId);
                    break;
                }
              } else {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
              }
            }

            @Override
            public void onSuccess(
                Call<BaseResponse> call, BaseResponse body) {
              if (!hasBoughtBefore) {
                CacheUtils.putBoolean(BuyOrderInfoActivity.this, "firstBuy", true);
              }
              handlePaySuccess();
              hideLoadWindow();
            }
          });
    }
  }

  @Override
  public void onBackPressed() {
    // Returns CLOSE together with the launching intent, whatever the purchase state.
    setResult(CLOSE, getIntent());
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismisses the confirmation dialog so that it is not left attached to a destroyed activity's
    // window.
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
}
