/*
 * Lets the user change their display name. The complete button validates the text through
 * CheckInputUtils. On success it disables the button, shows a submitting label and posts the name
 * with the field key "username". Both callbacks restore the button, so a failed attempt can be
 * retried. On success the activity also shows a toast and closes; on error it shows the server's
 * message and stays open. onCreate sets the status bar colour and layout before initView, so
 * findViewById can find the views, and then initData loads the saved login values from
 * preferences.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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

public class NamesettingActivity extends OldBaseActivity {
    private String csrfValue;
    private String csrfKey;
    private String cookies;
    private String token;
    private EditText editName;
    private Button completeButton;
    private Typeface typeface;
    private RelativeLayout rootLayout;
    private RequestQueue requestQueue = null;
    private TopBar topBar;

    private void updateUsername() {
        // The text is read again at send time, after it has already passed validation in the click
        // handler.
        RetrofitClient.getAPIService().postUpdateProfile(editName.getText().toString(), "username").
                enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        // Re-enabling the button and restoring its label lets the user correct the
                        // name and submit again.
                        completeButton.setClickable(true);
                        completeButton.setText("完成");
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                        completeButton.setClickable(true);
                        completeButton.setText("完成");
                        ToastUtil.showSuccess("修改成功");
                        finish();
                    }
                });
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // Values are read from the private "Login" preferences, and any key that was never stored
        // comes back as null.
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);

    }

    private void initView() {
        topBar = findViewById(R.id.topbar);
        editName = findViewById(R.id.edit_name);
        completeButton = findViewById(R.id.btn_complete);
        topBar.getTv_title().setText("修改姓名");
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only input accepted by judgephonename reaches the network call; rejected input
                // leaves the button active.
                if (CheckInputUtils.getInstance().judgephonename(editName.getText().toString(), NamesettingActivity.this)) {
                    completeButton.setText("提交中…");
                    // Making the button unclickable while the request is in flight prevents
                    // duplicate submissions.
                    completeButton.setClickable(false);
                    updateUsername();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_namesetting);
        // initView must come after setContentView, because it looks up views from that layout.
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
