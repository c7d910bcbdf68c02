/*
 * Lets the user pick a payment channel and top up the amount the caller passed in, in two network
 * steps. Tapping a row stores the choice in the static payType. Tapping the pay button posts a
 * recharge order. When the server returns an order id, payType chooses payByAlipay, payByWechat or
 * payByOppo, which fetches that channel's payment parameters. The Alipay path runs the PayTask
 * call on a worker thread and passes the result map back through handler, which shows a toast on
 * the main thread. The WeChat path sends a PayReq through wxApi, so initData must have created
 * wxApi first.
 */
package com.valrira.student.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.PayResult;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AliPayBean;
import com.obvimex.libhttp.model.OppoPayInfoBean;
import com.obvimex.libhttp.model.RechargeOrderData;
import com.obvimex.libhttp.model.WXPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 支付页面
 */

public class PayActivity extends BaseActivity {
    /**
     * Channel codes kept in payType; submitRecharge and its order callback both switch on them.
     */
    private static final int TYPE_WECHAT = 1;
    private static final int TYPE_ALIPAY = 2;
    private static final int TYPE_OPPO = 3;

    @BindView(R.id.tv_paymoney)
    public TextView tvPaymoney;
    @BindView(R.id.icon_alipay)
    public TextView iconAlipay;
    @BindView(R.id.icon_alipay_check)
    public TextView iconAlipayCheck;
    @BindView(R.id.layout_alipay)
    public RelativeLayout layoutAlipay;
    @BindView(R.id.icon_wechatpay)
    public TextView iconWechatpay;
    @BindView(R.id.icon_wechatpay_check)
    public TextView iconWechatpayCheck;
    @BindView(R.id.layout_wechatpay)
    public RelativeLayout layoutWechatpay;
    @BindView(R.id.activity_pay)
    public LinearLayout activityPay;
    @BindView(R.id.tv_surepay)
    public TextView tvSurepay;
    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.layout_topbar)
    public LinearLayout layoutTopbar;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.icon_oppopay)
    public IconTextView iconOppopay;
    @BindView(R.id.icon_oppopay_check)
    public IconTextView iconOppopayCheck;
    @BindView(R.id.layout_oppopay)
    public RelativeLayout layoutOppopay;
    /**
     * Amount read from the "payMoney" intent extra in initView; it is sent twice in the order
     * request and logged with the analytics event.
     */
    private int payMoney = 0;
    /**
     * Static, so it is shared by every PayActivity in the process. initData resets it to Alipay,
     * and it stays Alipay until a row is tapped.
     */
    private static int payType = TYPE_ALIPAY;//默认是支付宝支付
    /**
     * Has the same value as TYPE_WECHAT, so the case using it in submitRecharge is the one reached
     * when the WeChat row is selected.
     */
    private static final int TYPE_WECHAT_2 = 1;
    private IWXAPI wxApi;
    private PayTask payTask;


    /**
     * Built on the main thread while the activity is constructed, so it runs on the main looper.
     * The worker thread in pay posts what = 1 with the Alipay result map, and the toasts then show
     * on the UI thread; other what values are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // "9000" gives the success toast and "8000" the still-being-confirmed toast.
                    // Any other status, null included, is reported as a failure with the result
                    // text appended.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        ToastUtil.showSuccess("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        //支付结果确认中
                        ToastUtil.showWrong("支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败
                        ToastUtil.showFail("支付失败" + resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void bindListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The Alipay and WeChat rows set their own check icon to the checked colour, grey each
        // other's, and store the channel in payType. Nothing is paid until tvSurepay is tapped.
        layoutAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                iconAlipayCheck.setTextColor(0xFF1997EB);
                iconWechatpayCheck.setTextColor(Color.rgb(232, 232, 232));
                payType = TYPE_ALIPAY;
            }
        });

        layoutWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                iconAlipayCheck.setTextColor(Color.rgb(232, 232, 232));
                iconWechatpayCheck.setTextColor(0xFF1997EB);
                payType = TYPE_WECHAT;
            }
        });

        layoutOppopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconOppopayCheck.setTextColor(0xFF1997EB);
                payType = TYPE_OPPO;
            }
        });

        tvSurepay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                submitRecharge();
            }
        });
    }

    @Override
    public void initData() {
        payType = TYPE_ALIPAY;
        // wxApi must exist before the pay button is used, since submitRecharge calls
        // isWXAppInstalled on it and payByWechat sends through it.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    public void initView() {
        iconBack.setTypeface(iconfont);
        iconAlipay.setTypeface(iconfont);
        iconAlipayCheck.setTypeface(iconfont);
        iconWechatpay.setTypeface(iconfont);
        iconWechatpayCheck.setTypeface(iconfont);
        tvTitle.setText("在线充值");
        // The caller must put an Integer extra named "payMoney". The Object from the Bundle is
        // cast and unboxed, so a missing extra or a missing extras Bundle throws here.
        payMoney = (int) getIntent().getExtras().get("payMoney");
        // Zero leaves the amount label as laid out; an amount of 50 shows "¥50".
        if (payMoney != 0) tvPaymoney.setText("¥" + payMoney);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    /**
     * 提交充值到后台，生成对应的oredrid
     */
    private void submitRecharge() {
        // Starts as "alipay", so a payType outside the three codes still orders with that method.
        String payMethod = "alipay";
        switch (payType) {
            case TYPE_WECHAT_2:
                // Checked before any order is created, so no request is sent when the app is not
                // installed.
                if (!wxApi.isWXAppInstalled()) {//没安装微信
                    ToastUtil.showWrong("请先安装微信应用");
                    return;
                }
                payMethod = "wxpay";
                break;
            case TYPE_ALIPAY:
                payMethod = "alipay";
                break;
            case TYPE_OPPO:
                payMethod = "kbpay";
                break;
            default:
                break;
        }
        // The amount goes in both the first and the last argument. The order id in the response
        // keys every channel request below.
        Call<BaseResponse<RechargeOrderData>> call = mAPIService.postRechargeOrder(payMoney, payMethod, "", payMoney);
        call.enqueue(new HttpCallback<BaseResponse<RechargeOrderData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeOrderData>> call, BaseResponse<RechargeOrderData> body) {
                Map<String, Object> map = new HashMap<>();
                map.put("Recharge_amount", payMoney);
                // Logged as soon as the server accepts the order, before any payment step runs.
                MobclickAgent.onEventObject(mContext, "Recharge_success", map);

                RechargeOrderData data = body.getData();
                String orderid = data.getOrderid();
                // A null or empty order id ends the flow with no message to the user.
                if (orderid == null || orderid.equals("")) {
                    return;
                }
                // Reads payType as it is when the response arrives, not as it was when the order
                // was posted. A row tapped in between therefore changes the channel used here.
                switch (payType) {
                    case TYPE_ALIPAY:

                        payByAlipay(orderid);
                        break;
                    case TYPE_WECHAT:
                        payByWechat(orderid);
                        break;
                    case TYPE_OPPO:
                        payByOppo(orderid);
                }
            }

            @Override
            public void onError(int status, String message) {
                ToastUtil.showFail(message);
            }
        });
    }

    /**
     * oppo支付
     */
    private void payByOppo(String orderid) {
        // Asks the server for this order's payment parameters with the fixed "charge", "kbpay" and
        // "APP" arguments, and passes the returned data straight to handleOppoPayInfo.
        Call<BaseResponse<OppoPayInfoBean>> call = mAPIService.getOppoPayInfo(orderid, "charge", "kbpay", "APP");
        call.enqueue(new HttpCallback<BaseResponse<OppoPayInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OppoPayInfoBean>> call, BaseResponse<OppoPayInfoBean> body) {
                OppoPayInfoBean oppoPayInfoBean = body.getData();
                handleOppoPayInfo(oppoPayInfoBean);
            }

            @Override
            public void onError(int status, String message) {
                ToastUtil.showFail(message);
            }
        });
    }

    /**
     * oppo支付处理（当前为空实现）
     */
    private void handleOppoPayInfo(OppoPayInfoBean infoBean) {
    }

    /**
     * 微信支付，指定订单
     */
    private void payByWechat(final String orderid) {
        // Same request shape as the other channels, with "wxpay"; a response without data does
        // nothing.
        Call<BaseResponse<WXPayBean>> call = mAPIService.getWeChatPayInfo(orderid, "charge", "wxpay", "APP");
        call.enqueue(new HttpCallback<BaseResponse<WXPayBean>>() {
            @Override
            public void onError(int status, String message) {
                ToastUtil.showFail(message);
            }

            @Override
            public void onSuccess(Call<BaseResponse<WXPayBean>> call, BaseResponse<WXPayBean> body) {
                WXPayBean wxPayBean = body.getData();
                if (wxPayBean != null) {
                    // Copies the server's signed fields into a PayReq one to one, then sendReq
                    // hands the request to the WeChat app.
                    PayReq request = new PayReq();
                    request.appId = wxPayBean.getAppid();
                    request.partnerId = wxPayBean.getPartnerid();
                    request.prepayId = wxPayBean.getPrepayid();
                    request.packageValue = wxPayBean.getPackageX();
                    request.nonceStr = wxPayBean.getNoncestr();
                    request.timeStamp = wxPayBean.getTimestamp();
                    request.sign = wxPayBean.getSign();
                    boolean b = wxApi.sendReq(request);
                    String s = String.valueOf(b);
                }
            }
        });
    }

    /**
     * 支付宝-支付
     */
    private void payByAlipay(final String orderid) {
        // Same request shape as the other channels, but with "alipay" and a lower-case "app".
        Call<BaseResponse<AliPayBean>> call = mAPIService.getAliPayInfo(orderid, "charge", "alipay", "app");
        call.enqueue(new HttpCallback<BaseResponse<AliPayBean>>() {
            @Override
            public void onError(int status, String message) {

            }

            @Override
            public void onSuccess(Call<BaseResponse<AliPayBean>> call, BaseResponse<AliPayBean> body) {
                //获取服务器返回的orderstring
                AliPayBean aliPayBean = body.getData();

                // Builds the order string as key="value" pairs joined by &: seven fields come from
                // the server and three are fixed. For example, partner P and seller S start it as
                // partner="P"&seller_id="S".
                String orderInfo = "partner=" + "\"" + aliPayBean.getPartner() + "\"";
                orderInfo += "&seller_id=" + "\"" + aliPayBean.getSeller_id() + "\"";
                orderInfo += "&out_trade_no=" + "\"" + aliPayBean.getOut_trade_no() + "\"";
                orderInfo += "&subject=" + "\"" + aliPayBean.getSubject() + "\"";
                orderInfo += "&body=" + "\"" + aliPayBean.getBody() + "\"";
                orderInfo += "&total_fee=" + "\"" + aliPayBean.getTotal_fee() + "\"";
                orderInfo += "&notify_url=" + "\"" + aliPayBean.getNotify_url() + "\"";
                orderInfo += "&service=" + "\"mobile.securitypay.pay\"";
                orderInfo += "&payment_type=" + "\"1\"";
                orderInfo += "&_input_charset=" + "\"utf-8\"";

                // The sign also comes from the server; pay appends it together with the sign type.
                String sign = aliPayBean.getSign();
                pay(orderInfo, sign);
            }
        });
    }

    /**
     * 支付宝
     *
     * @param orderInfo 订单信息,sign 签名,getSignType() 签名类型
     */
    public void pay(final String orderInfo, String sign) {
        try {
            // Every Java platform must support UTF-8, so this catch is not reached in practice; if
            // it were, the sign would be used unencoded.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The result reads orderInfo&sign="<encoded sign>"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        // payV2 returns only once the payment flow ends, so it runs on a new thread rather than
        // the UI thread. Its result map comes back through handler with what = 1, which matches
        // the case there.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                payTask = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = payTask.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Appended last to the Alipay pay string by pay.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Both overrides only forward to BaseActivity; no page state is saved or restored here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
