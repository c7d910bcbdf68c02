/*
 * Shows the progress of one refund as a step timeline and lets the user cancel it. onCreate sets
 * the layout, then initData reads the saved login values and the intent extras, then initView
 * binds the views and starts loadRefundDetail. loadRefundDetail fetches the refund with Volley and
 * fills the steps according to the returned status. The cancel button posts through the Retrofit
 * client instead. Both requests share refundId and isPackage, so initData must run before either
 * one.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RefundWayActivity extends OldBaseActivity {
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    /**
     * Created in initData. loadRefundDetail adds to it, so it is null until initData has run.
     */
    private RequestQueue requestQueue = null;
    private String token;
    private String refundId;
    private Typeface typeface;
    private TextView backIcon;
    private TextView titleView;
    private Button cancelButton;
    private TextView firstTimeView, firstDescView;
    private TextView secondStatusView, secondTimeView, secondDescView;
    private TextView thirdNumView, thirdTimeView;
    private TextView fourthNumView, fourthDescView, fourthTimeView;
    private RelativeLayout thirdTalkLayout, fourthTalkLayout;
    private ImageView thirdImage, fourthImage;
    private View secondLine, thirdLine;
    /**
     * Read from the "is_package" intent extra and sent with both the detail query and the cancel
     * call.
     */
    private int isPackage = 0; //是否是套餐

    /**
     * Sends the id and isPackage to the cancel endpoint. A success only shows a toast and does not
     * reload the detail, so the timeline keeps the state it last loaded.
     */
    private void postCancelRefund(final String id) {
        RetrofitClient.getAPIService()
                .postCancelRefundOrder(id, isPackage)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showFail(msg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        ToastUtil.show("取消成功");
                    }
                });
    }

    private void loadRefundDetail(String id) {
        // Parameters are joined by plain concatenation. For example, id "12" with isPackage 1
        // gives ".../mobile/order/refund_detail?id=12&is_package=1&token=" followed by the saved
        // token.
        String url = CjktConstants.MAIN_ADDRESS + "mobile/order/refund_detail" + "?id=" + id + "&is_package=" + isPackage + "&token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The views change only when code is 0. Any other code is ignored without a
                    // message.
                    if (response.getInt("code")==0) {
                        JSONObject jo = response.getJSONObject("data");
                        int status = jo.getInt("status");
                        JSONArray ja = jo.getJSONArray("reason");
                        // The first reason entry is required. On an empty array, get(0) throws a
                        // JSONException, which is caught below, and the views stay as the layout
                        // set them.
                        JSONObject joreason1 = (JSONObject) ja.get(0);
                        // The empty default lets the optString calls in the rejected branch return
                        // empty strings instead of throwing when only one entry exists. A second
                        // entry is read only when the array length is exactly 2.
                        JSONObject joreason2 = new JSONObject();
                        if (ja.length() == 2){
                            joreason2 = (JSONObject)ja.get(1);
                        }

                        String time1 = joreason1.getString("ctime");
                        String desc1 = joreason1.getString("reason");
                        firstDescView.setText("申请原因：" + desc1);
                        firstTimeView.setText(time1);

                        // Only statuses 1, 2 and 3 change the second step. Any other status leaves
                        // everything after the first step as it is in the layout.
                        switch (status){
                            case 3: //拒绝
                                String time2 = joreason2.optString("ctime");
                                String desc2 = joreason2.optString("denyreason");
                                secondStatusView.setText("审核结束");
                                secondTimeView.setText(time2);
                                secondDescView.setText("拒绝退款，原因：" + desc2);
                                break;
                            case 2: //全部退款
                                secondStatusView.setText("审核结束");
                                // getString throws if refund_time is missing. Because
                                // secondStatusView is already set at that point, the screen is
                                // left partly updated. The same time is shown on steps two, three
                                // and four.
                                String time_all = jo.getString("refund_time");
                                secondTimeView.setText(time_all);
                                thirdTimeView.setText(time_all);
                                fourthTimeView.setText(time_all);
                                fourthDescView.setText("超级币已退至您的账户");
                                secondDescView.setVisibility(View.GONE);

                                // This branch is the only one that makes the lines, numbers,
                                // images and bubbles of steps three and four visible.
                                secondLine.setVisibility(View.VISIBLE);
                                thirdLine.setVisibility(View.VISIBLE);
                                thirdNumView.setVisibility(View.VISIBLE);
                                fourthNumView.setVisibility(View.VISIBLE);
                                thirdImage.setVisibility(View.VISIBLE);
                                fourthImage.setVisibility(View.VISIBLE);
                                thirdTalkLayout.setVisibility(View.VISIBLE);
                                fourthTalkLayout.setVisibility(View.VISIBLE);
                                break;
                            case 1: //正在审核
                                secondStatusView.setText("审核中");
                                secondDescView.setVisibility(View.GONE);
                                break;

                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged. Any views set before the failing read keep
                    // their new values.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors show one generic retry toast, whatever the cause.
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
        // The request runs asynchronously. Volley delivers the listener callbacks on the main
        // thread, so they can touch the views directly.
        requestQueue.add(jsonObjectRequest);
    }

    private void initData() {
        // A new queue is made for each activity instance.
        requestQueue = Volley.newRequestQueue(this);
        // Reads the "Login" preferences. Any key that was never saved comes back as null.
        SharedPreferences sp_cookies = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp_cookies.getString("Cookies", null);
        csrfCodeKey = sp_cookies.getString("csrf_code_key", null);
        csrfCodeValue = sp_cookies.getString("csrf_code_value", null);
        token = sp_cookies.getString("token", null);
        // The "rid" extra is the refund id that both the detail load and the cancel call use.
        refundId = getIntent().getExtras().getString("rid");
        isPackage = getIntent().getExtras().getInt("is_package");
    }

    private void initView() {
        // Loads the icon font so the back TextView draws its text as a glyph.
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(typeface);

        firstTimeView = (TextView) findViewById(R.id.tv_time1);
        firstDescView = (TextView) findViewById(R.id.tv_desc1);
        secondStatusView = (TextView) findViewById(R.id.tv_status2);
        secondTimeView = (TextView) findViewById(R.id.tv_time2);
        secondDescView = (TextView) findViewById(R.id.tv_desc2);
        thirdNumView = (TextView) findViewById(R.id.tv_num3);
        thirdTimeView = (TextView) findViewById(R.id.tv_time3);
        fourthNumView = (TextView) findViewById(R.id.tv_num4);
        fourthTimeView = (TextView) findViewById(R.id.tv_time4);
        fourthDescView = (TextView) findViewById(R.id.tv_desc4);
        thirdTalkLayout = (RelativeLayout) findViewById(R.id.layout_talk3);
        fourthTalkLayout = (RelativeLayout) findViewById(R.id.layout_talk4);
        thirdImage = (ImageView) findViewById(R.id.image_t3);
        fourthImage = (ImageView) findViewById(R.id.image_t4);
        secondLine = findViewById(R.id.line2);
        thirdLine = findViewById(R.id.line3);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // Each tap sends another cancel request, using the refundId read in initData.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postCancelRefund(refundId);
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("退款详情");

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Started only after every view is bound, because the response handler writes to those
        // fields.
        loadRefundDetail(refundId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundway);
        // Must come before initView, since initView ends by calling loadRefundDetail, which needs
        // requestQueue, token and refundId.
        initData();
        initView();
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
