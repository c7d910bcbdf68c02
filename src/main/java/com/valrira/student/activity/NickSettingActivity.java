/*
 * Lets the user change their nickname. The complete button checks the input with CheckInputUtils,
 * then posts it through the Retrofit API with "nick" as the second argument. While the request
 * runs, the button is disabled and shows a pending label. Either callback restores the button, and
 * success also closes the screen. Stored login values are read from the "Login" preferences when
 * the screen is created.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class NickSettingActivity extends OldBaseActivity {

    private Typeface typeface;
    private TopBar topBar;
    private EditText editNick;
    private Button btnComplete;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;
    private String cookies;
    private RequestQueue requestQueue = null; //连接队列

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topbar);
        editNick = ((EditText) findViewById(R.id.edit_nick));
        btnComplete = ((Button) findViewById(R.id.btn_complete));
        topBar.getTv_title().setText("修改昵称");
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // judgenick gets the text and this activity; a false result leaves the button and
                // the screen as they were.
                if (CheckInputUtils.getInstance().judgenick(editNick.getText().toString(), NickSettingActivity.this)) {
                    btnComplete.setText("提交中…");
                    // Turning off clicks blocks a second submit while the request is pending; both
                    // callbacks turn it back on.
                    btnComplete.setClickable(false);
                    requestNickUpdate();
                }
            }
        });
    }
    private  void initData(){
        requestQueue = Volley.newRequestQueue(this);

        // Each value is null when its key is absent from the private "Login" store.
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfCodeKey = pref.getString("csrf_code_key", null);
        csrfCodeValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);
    }

    private void requestNickUpdate() {
        RetrofitClient.getAPIService()
                .postUpdateProfile(editNick.getText().toString(),"nick")
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        btnComplete.setClickable(true);
                        btnComplete.setText("完成");
                        ToastUtil.showSuccess("修改成功");
                        // finish runs only on success, so after an error the user stays on the
                        // screen to edit and retry.
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        btnComplete.setClickable(true);
                        btnComplete.setText("完成");
                        ToastUtil.showFail(errMessage);
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_nicksetting);
        // initView runs before initData, but the click handler it installs can only fire after
        // onCreate returns, and by then the preferences are loaded.
        initView();
        initData();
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
