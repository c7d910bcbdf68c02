/*
 * Shows a form where the user types a refund reason for an order and submits it. onCreate sets the
 * layout, then initData reads login preferences and the order extras, and initView wires the back
 * and submit controls. Submitting posts the reason, order id and package flag; on success it
 * returns APPLY_REFUND_RESULT_CODE to the caller and closes.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libutil.ConstantData;

import retrofit2.Call;

public class RequestRefundActivity extends OldBaseActivity {
    /**
     * Icon font loaded from assets so the back TextView draws its glyph.
     */
    private Typeface iconTypeface;
    private TextView iconBack;
    private EditText reasonEdit;
    private Button commitButton;
    private RelativeLayout backLayout;

    private RequestQueue requestQueue=null;

    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;
    /**
     * Read with getInt, so it is 0 when the "is_package" extra is absent.
     */
    private int isPackage;
    private String oid;

    private void initData(){
        requestQueue= Volley.newRequestQueue(this);
        SharedPreferences preferences=this.getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies=preferences.getString("Cookies",null);
        csrfKey=preferences.getString("csrf_code_key",null);
        csrfValue=preferences.getString("csrf_code_value",null);
        token=preferences.getString("token",null);

        // getExtras is used directly, so this screen must be started with extras; a missing "oid"
        // gives null.
        oid=getIntent().getExtras().getString("oid");
        isPackage=getIntent().getExtras().getInt("is_package");
    }

    private void initView(){
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack= (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);

        reasonEdit= (EditText) findViewById(R.id.edit_reason);
        commitButton= (Button) findViewById(R.id.btn_commit);
        backLayout=(RelativeLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }

        });
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submitRefund(oid);
            }

        });

    }

    /**
     * The reason is sent as typed, even when empty; on failure the message is shown and the screen
     * stays open for another try.
     */
    private void submitRefund(final String id){
        RetrofitClient.getAPIService().postRefund(reasonEdit.getText().toString(),id,isPackage).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                ToastUtil.showSuccess("申请退款成功");
                // The result code is set before finish so the launching activity receives it in
                // onActivityResult.
                RequestRefundActivity.this.setResult(ConstantData.APPLY_REFUND_RESULT_CODE);
                finish();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_request_refund);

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
