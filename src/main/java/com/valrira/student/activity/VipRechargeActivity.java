/*
 * Lets a signed-in user pick a half-year or one-year membership plan and a payment channel, then
 * creates an order and hands it to the matching payment flow. onCreate reads the stored login
 * values, builds the Volley queue and the WeChat API, binds views and click handlers, and fetches
 * the user's nick and phone to show. The pay button logs an analytics event and calls
 * createVipOrder, which posts the plan and channel through Retrofit. Once it has an order id, it
 * branches to the kbpay info request, the Alipay order request or the WeChat prepay request.
 * Alipay runs PayTask on a worker thread and reports back through payHandler on the main thread,
 * while WeChat gets a PayReq sent through the WeChat API. The click handlers overwrite the
 * planType and payMethod fields, and the order step reads them.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.PayResult;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.OppoPayInfoBean;
import com.obvimex.libhttp.model.VipCreateOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 包年包月购买页面
 */

public class VipRechargeActivity extends OldBaseActivity {

    /**
     * The back, Alipay and WeChat icon views get the iconfont typeface in initView, so their text
     * renders as glyphs from that font.
     */
    private TextView backIcon;
    private TextView alipayIcon;
    private TextView wechatpayIcon;
    private IconTextView oppopayIcon;

    /**
     * The channel click handlers switch the text color of these check marks to show which channel
     * is chosen.
     */
    private TextView alipayCheckIcon;
    private TextView wechatpayCheckIcon;
    private IconTextView oppopayCheckIcon;

    private Typeface iconTypeface;

    /**
     * Created in initData and shared by the user info, Alipay and WeChat requests, so it must
     * exist before any of them is added.
     */
    private RequestQueue requestQueue = null;
    /**
     * Read from the "Login" preferences in initData and null if absent. cookies becomes the Cookie
     * header of each Volley request, and token is appended to each Volley URL.
     */
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;

    /**
     * createVipOrder asks it whether the WeChat app is installed, and requestWechatPay sends the
     * PayReq through it.
     */
    private IWXAPI wxApi;//微信支付API

    private RelativeLayout backLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatpayLayout;
    private RelativeLayout oppopayLayout;//OPPO支付

    /**
     * These plan cards act as toggles: their click handlers swap blue and gray backgrounds on the
     * inner time and price layouts and set planType.
     */
    private RelativeLayout layoutHalfyear;
    private RelativeLayout layoutOneyear;
    private Button payButton;
    private TextView oneyearYPrice;
    private TextView halfyearYPrice;
    private TextView nickText;
    private TextView phoneText;
    /**
     * These strike-line views are sized in initView to the measured width of the matching original
     * price text.
     */
    private TextView halfyearPriceLine;
    private TextView oneyearPriceLine;//一学年/原价

    private RelativeLayout layoutHalfyearTime;
    private RelativeLayout layoutHalfyearPrice;
    private RelativeLayout layoutOneyearTime;
    private RelativeLayout layoutOneyearPrice;

    private LinearLayout payContainer;

    /**
     * Holds one of the PAY_TYPE_* values. It starts as Alipay, the three channel handlers replace
     * it, and the pay button reads it to pick the order flow.
     */
    private int payMethod = PAY_TYPE_ALIPAY;//支付方式
    private int pendingPayType;
    /**
     * Holds PLAN_HALF_YEAR or PLAN_ONE_YEAR and starts at one year until the half-year card is
     * tapped. createVipOrder maps it to the validity parameter.
     */
    private int planType = PLAN_ONE_YEAR;//包年包月套餐类型
    /**
     * The pay button compares planType with this when choosing the analytics label and price. Its
     * value equals PLAN_HALF_YEAR, so that check is true exactly for the half-year plan.
     */
    private static final int DEFAULT_VALUE = 1;
    private static final int PLAN_HALF_YEAR = 1;//半学年
    private static final int PLAN_ONE_YEAR = 2;//一学年

    /**
     * 支付类型
     */
    private static final int PAY_TYPE_WECHAT = 1; // 微信
    /**
     * These codes drive both the payMethod switch in the pay button and the payport string in
     * createVipOrder: 1 gives wxpay, 2 gives alipay and 3 gives kbpay.
     */
    private static final int PAY_TYPE_ALIPAY = 2; // 支付宝
    private static final int PAY_TYPE_KBPAY = 3; // OPPO

    /**
     * Built during field initialization on the main thread with the no-argument constructor, so it
     * runs on that thread's Looper and lets the Alipay worker thread show toasts. Only what == 1,
     * the value pay() sends, is handled; other messages are ignored.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // The unchecked cast relies on pay() putting the Map returned by payV2 into
                    // msg.obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals accepts a null status, which matches neither code and so
                    // falls through to the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showSuccess("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showWrong("支付结果确认中");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showFail("支付失败");
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprecharge);
        // The order matters. initData must come before loadUserInfo because it creates
        // requestQueue and reads token and cookies. initView must also come first because the user
        // info response writes into phoneText and nickText.
        initData();
        initView();
        loadUserInfo();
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
     * 初始化数据
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // A private preferences file; each missing key yields null, and a null token becomes the
        // literal text null when concatenated into request URLs.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        csrfCodeKey = sp.getString("csrf_code_key", null);
        csrfCodeValue = sp.getString("csrf_code_value", null);
        token = sp.getString("token", null);

        // The third argument true turns on the SDK's signature check. registerApp then registers
        // the same app id with the WeChat app so later sendReq calls go to it.
        wxApi = WXAPIFactory.createWXAPI(VipRechargeActivity.this, "YOUR_WECHAT_APP_ID",true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    private void initView() {
        // Loaded once and shared by every icon view that gets it below; createFromAsset throws a
        // runtime exception if the asset is missing.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);

        alipayIcon = (TextView) findViewById(R.id.icon_alipay);
        alipayIcon.setTypeface(iconTypeface);

        alipayCheckIcon = (TextView) findViewById(R.id.icon_alipay_check);
        alipayCheckIcon.setTypeface(iconTypeface);

        wechatpayIcon = (TextView) findViewById(R.id.icon_wechatpay);
        wechatpayIcon.setTypeface(iconTypeface);

        wechatpayCheckIcon = (TextView) findViewById(R.id.icon_wechatpay_check);
        wechatpayCheckIcon.setTypeface(iconTypeface);

        // The kbpay icon views are IconTextView instances and get no typeface here.
        oppopayIcon = findViewById(R.id.icon_oppopay);

        oppopayCheckIcon = findViewById(R.id.icon_oppopay_check);

        oppopayLayout = findViewById(R.id.layout_oppopay);

        payContainer = findViewById(R.id.ll_pay_container);

        //半学年原价值
        halfyearYPrice = findViewById(R.id.tv_halfyear_yprice);
        halfyearPriceLine = findViewById(R.id.tv_halfyear_yprice_line);
        // Width in pixels taken from StringUtils.getTextViewWidth plus 2, so the line reaches
        // slightly past the price text. It is measured once here, so a later change to the price
        // text does not resize the line.
        int halfWidth = StringUtils.getTextViewWidth(halfyearYPrice)+2;//获取halfyearPrice的最小宽度
        //设置halfyearPriceLine随halfyearPrice动态缩放
        halfyearPriceLine.setWidth(halfWidth);
        // Anti-aliasing on the price text paint smooths its edges.
        halfyearYPrice.getPaint().setAntiAlias(true);


        //一学年原价值
        oneyearYPrice = findViewById(R.id.tv_oneyear_yprice);
        oneyearPriceLine = findViewById(R.id.tv_oneyear_yprice_line);
        int oneyearWidth = StringUtils.getTextViewWidth(oneyearYPrice)+2;
        oneyearPriceLine.setWidth(oneyearWidth);
        oneyearYPrice.getPaint().setAntiAlias(true);

        nickText = findViewById(R.id.tv_nick);
        phoneText = findViewById(R.id.tv_phonenum);
        payButton = findViewById(R.id.btn_pay);


        layoutHalfyear = findViewById(R.id.layout_halfyear);
        layoutOneyear = findViewById(R.id.layout_oneyear);

        layoutHalfyearTime = findViewById(R.id.layout_halfyear_time);
        layoutHalfyearPrice = findViewById(R.id.layout_halfyear_price);
        layoutOneyearTime = findViewById(R.id.layout_oneyear_time);
        layoutOneyearPrice = findViewById(R.id.layout_oneyear_price);

        //按钮点击事件
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        alipayLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting Alipay colors its own check mark and grays the WeChat one. Only
                // payMethod, not the colors, decides which flow the pay button starts.
                alipayCheckIcon.setTextColor(Color.rgb(0, 183, 238));
                wechatpayCheckIcon.setTextColor(Color.rgb(232, 232, 232));
                payMethod = PAY_TYPE_ALIPAY;

            }
        });

        wechatpayLayout = (RelativeLayout) findViewById(R.id.layout_wechatpay);
        wechatpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckIcon.setTextColor(Color.rgb(232, 232, 232));
                wechatpayCheckIcon.setTextColor(Color.rgb(0, 183, 238));
                payMethod = PAY_TYPE_WECHAT;
            }
        });

        // The kbpay handler colors only its own check mark before setting payMethod.
        oppopayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oppopayCheckIcon.setTextColor(Color.rgb(0, 183, 238));
                payMethod = PAY_TYPE_KBPAY;
            }
        });

        //点击半学年时改变选中的组和按钮背景
        layoutHalfyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-year handler below applies the exact inverse of these four backgrounds.
                // planType is the only value the order step reads.
                layoutHalfyearTime.setBackgroundResource(R.mipmap.bg_viprecharge_time_blue);
                layoutHalfyearPrice.setBackgroundResource(R.drawable.bg_viprecharge_price_blue);
                layoutOneyearTime.setBackgroundResource(R.mipmap.bg_viprecharge_time_gray);
                layoutOneyearPrice.setBackgroundResource(R.mipmap.bg_viprecharge_price_gray);
                planType = PLAN_HALF_YEAR;
            }
        });
        layoutOneyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutHalfyearTime.setBackgroundResource(R.mipmap.bg_viprecharge_time_gray);
                layoutHalfyearPrice.setBackgroundResource(R.mipmap.bg_viprecharge_price_gray);
                layoutOneyearTime.setBackgroundResource(R.mipmap.bg_viprecharge_time_blue);
                layoutOneyearPrice.setBackgroundResource(R.drawable.bg_viprecharge_price_blue);
                planType = PLAN_ONE_YEAR;
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {//Orders_classvip 友盟统计下单事件
            @Override
            public void onClick(View view) {
                String vipTimeType;
                int vipPrice;
                // Example: after tapping the half-year card planType is 1, which equals
                // DEFAULT_VALUE, giving 一学期 and 180; otherwise it is 2, giving 一学年 and 360. These
                // figures go only to the analytics event, since the order request sends no price.
                if (planType == DEFAULT_VALUE) {
                    vipTimeType = "一学期";
                    vipPrice = 180;
                } else {
                    vipTimeType = "一学年";
                    vipPrice = 360;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Classvip_price", vipPrice);
                map.put("Classvip_name", vipTimeType);
                // The event is logged before any order exists, so it also counts taps that stop at
                // the WeChat install check.
                MobclickAgent.onEventObject(VipRechargeActivity.this, "Orders_classvip", map);
                // Each case passes its own constant, and an unknown payMethod does nothing.
                switch (payMethod) {
                    case PAY_TYPE_WECHAT:
                        createVipOrder(PAY_TYPE_WECHAT);
                        break;
                    case PAY_TYPE_ALIPAY:
                        createVipOrder(PAY_TYPE_ALIPAY);
                        break;
                    case PAY_TYPE_KBPAY:
                        createVipOrder(PAY_TYPE_KBPAY);
                        break;
                    default:
                        break;
                }

            }

        });

    }

    private void createVipOrder(final int payType) {
        String validity = null;
        String payport = null;
        // Half-year maps to validity "1" and one-year to "0"; any other planType would leave
        // validity null.
        switch (planType){
            case PLAN_HALF_YEAR:
                validity = "1";
                break;
            case PLAN_ONE_YEAR:
                validity = "0";
                break;
            default:
                break;

        }
        // The WeChat case returns with a toast when the app is missing, so no order is created and
        // no request is sent.
        switch (payType){
            case PAY_TYPE_KBPAY:
                payport = "kbpay";
                break;
            case PAY_TYPE_ALIPAY:
                payport = "alipay";
                break;
            case PAY_TYPE_WECHAT:
                if(!wxApi.isWXAppInstalled()){
                    ToastUtil.showWrong("请先安装微信应用");
                    return;
                }
                payport = "wxpay";
                break;
            default:
                break;
        }

        // The plan and channel go out as validity and payport; a failure only toasts the error
        // message returned by the callback.
        RetrofitClient
                .getAPIService().postVipCreateOrder(validity, payport)
                .enqueue(new HttpCallback<BaseResponse<VipCreateOrderBean>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<VipCreateOrderBean>> call,
                                          BaseResponse<VipCreateOrderBean> response) {
                        VipCreateOrderBean orderBean = response.getData();
                        String orderid = orderBean.getOrderid();
                        // A null or empty order id ends the flow with no message. The switch uses
                        // the final payType parameter, so changing the channel after tapping pay
                        // does not redirect this order.
                        if(orderid != null && !orderid.equals("")){
                            switch (payType){
                                case PAY_TYPE_KBPAY:
                                    requestOppoPayInfo(orderid);
                                    break;
                                case PAY_TYPE_ALIPAY:
                                    requestAlipayOrder(orderid);
                                    break;
                                case PAY_TYPE_WECHAT:
                                    requestWechatPay(orderid);
                                    break;
                                default:break;
                            }
                        }

                    }
                });
    }

    private void requestOppoPayInfo(String orderId) {
        RetrofitClient
                .getAPIService().getVipOppoPayInipfo(orderId, "vip", "kbpay", "APP")
                .enqueue(new HttpCallback<BaseResponse<OppoPayInfoBean>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<OppoPayInfoBean>> call,
                                          BaseResponse<OppoPayInfoBean> response) {
                        OppoPayInfoBean oppoPayInfoBean = response.getData();
                        handleOppoPayInfo(oppoPayInfoBean);
                    }
                });

    }

    private void handleOppoPayInfo(OppoPayInfoBean oppoPayInfoBean) {
    }

    private void requestAlipayOrder(String orderId) {

        // A GET to the pay endpoint with the order id, fixed type vip, port alipay and device app,
        // plus the token. getHeaders below adds the Cookie.
        String url = CjktConstants.MAIN_ADDRESS + "pay?orderid=" +orderId+"&type=vip&payport=alipay&device=app" +
                "&token=" + token;
        JsonObjectRequest alipayRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        jsonObject.toString();
                        try {
                            int code = jsonObject.getInt("code");
                            // Only code 0 continues. Any other code shows nothing, and a missing
                            // field makes getString throw into the catch below, which just prints
                            // the stack trace.
                            if (code == 0) {
                                JSONObject dataJg = jsonObject.getJSONObject("data");

                                String body = dataJg.getString("body");
                                String notify_url = dataJg.getString("notify_url");
                                String out_trade_no = dataJg.getString("out_trade_no");
                                String partner = dataJg.getString("partner");
                                String payment_type = dataJg.getString("payment_type");
                                String seller_id = dataJg.getString("seller_id");
                                String service = dataJg.getString("service");
                                String subject = dataJg.getString("subject");
                                String total_fee = dataJg.getString("total_fee");

                                String sign = dataJg.getString("sign");
                                String sign_str = dataJg.getString("sign_str");
                                //调用支付宝
                                String orderInfo = "partner=" + "\"" + partner + "\"";
                                orderInfo += "&seller_id=" + "\"" + seller_id + "\"";
                                orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
                                orderInfo += "&subject=" + "\"" + subject + "\"";
                                orderInfo += "&body=" + "\"" + body + "\"";
                                orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
                                orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
                                orderInfo += "&service=" + "\"mobile.securitypay.pay\"";
                                orderInfo += "&payment_type=" + "\"1\"";
                                orderInfo += "&_input_charset=" + "\"utf-8\"";
                                pay(orderInfo, sign);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP errors reach this listener, and the user only sees a retry
                // toast.
                ToastUtil.showWrong("连接服务器失败，请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Overriding getHeaders makes Cookie the only custom header; the same pattern
                // repeats in the other two Volley requests.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(alipayRequest);
    }

    /**
     * 从服务器获取基本信息
     */
    private void loadUserInfo() {
        // Fetches the member summary whose data.me object supplies the phone and nick shown at the
        // top of the page.
        String loadDataUrl = CjktConstants.MAIN_ADDRESS + "member/classes/index?token=" + token;
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, loadDataUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Code 0 fills the two text views; 40011 opens the relogin window; any other
                    // code leaves the views unchanged. A missing phone or nick field throws
                    // JSONException before either view is set.
                    if (code == 0){
                        JSONObject data = response.getJSONObject("data");
                        JSONObject me = data.getJSONObject("me");

                        String phone = me.getString("phone");
                        String nick = me.getString("nick");

                        phoneText.setText(phone);
                        nickText.setText(nick);


                    }else if (code == 40011){//登录信息过期 显示对话框
                        ShowRelogin.showReloginWindow(VipRechargeActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showWrong("连接服务器失败,请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }

        };
        requestQueue.add(mJsonObjectRequest);
    }

    /**
     * 请求微信支付
     * @param orderId
     */
    private void requestWechatPay(String orderId) {
        // The WeChat prepay endpoint takes the same order id and token, with payport wxpay and
        // trade_type APP.
        String url = CjktConstants.MAIN_ADDRESS + "pay/lili?orderid=" +orderId +
                "&type=vip&payport=wxpay&trade_type=APP&token=" + token;

        JsonObjectRequest wechatpayRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        jsonObject.toString();
                        try {
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONObject dataJg = jsonObject.getJSONObject("data");

                                String appid = dataJg.getString("appid");
                                String timestamp = dataJg.getString("timestamp");
                                String noncestr = dataJg.getString("noncestr");
                                String partnerid = dataJg.getString("partnerid");
                                String packageValue = dataJg.getString("package");
                                String prepayid = dataJg.getString("prepayid");
                                String sign = dataJg.getString("sign");
                                String orderNo = dataJg.getString("trade_no");

                                // Each server field is copied into PayReq as-is. timestamp is
                                // already a String, so adding "" leaves it unchanged.
                                PayReq req = new PayReq();
                                req.appId = appid;
                                req.partnerId = partnerid;
                                req.prepayId = prepayid;
                                req.packageValue = packageValue;
                                req.nonceStr = noncestr;
                                req.timeStamp = timestamp + "";
                                req.sign = sign;
                                // The request goes to the WeChat app through the API registered in
                                // initData.
                                wxApi.sendReq(req);//微信支付
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showWrong("连接服务器失败，请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(wechatpayRequest);
    }

    /**
     * 支付宝支付业务
     */
    public void pay(String orderInfo, String signStr) {

        /**
         * 仅需对sign 做URL编码
         */
        String sign = signStr;
        try {
            // Only the sign is URL-encoded. Java always supports UTF-8, so in practice the catch,
            // which would keep the raw sign, never runs.
            sign = URLEncoder.encode(signStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example result: <orderInfo>&sign="<encoded sign>"&sign_type="RSA", with the sign and
        // sign_type added after the fields from requestAlipayOrder.
        final String finalOrderStr = orderInfo + "&" + "sign=" + "\"" + sign + "\"&" + buildSignType();

        // payV2 blocks until the Alipay screen finishes, so it runs off the main thread. Its
        // result map travels back as message what = 1 to payHandler, which shows the toast on the
        // main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(VipRechargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(finalOrderStr, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started for each call to pay().
        payThread.start();
    }

    private String buildSignType() {
        // Yields sign_type="RSA", which pay() places last in the order string.
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

}
