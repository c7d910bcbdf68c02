/*
 * Lets a user set a new password once a phone number and code are known. onCreate inflates the
 * layout, initData reads the phone and code from the launching intent along with saved login
 * values, and initView sets up the icon font, the focus colouring and the reset button. Pressing
 * reset checks the input locally, shows a loading window and sends one request with the phone, the
 * code and both password fields. Either callback hides the window, and success opens the login
 * screen.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class RestPasswordActivity extends OldBaseActivity {
	private Typeface iconTypeface;
	private TextView passwordIcon, surePasswordIcon;
	private Button resetButton;
	private EditText passwordInput, surePasswordInput;
	private TextView backIcon, titleView;
	private String cookies, token;
	private String csrf_code_key, csrf_code_value;
	private RequestQueue requestQueue = null;
	private String phone, code;

	/**
	 * Reads values from the private "Login" preferences, each null when absent, then the phone and
	 * code extras that the reset request later sends.
	 */
	private void initData() {
		requestQueue = Volley.newRequestQueue(RestPasswordActivity.this);
		// 在这里取出保存的的Cookies,csrf_code_key,csrf_code_value,token
		SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
		cookies = sharedPreferences.getString("Cookies", null);
		csrf_code_key = sharedPreferences.getString("csrf_code_key", null);
		csrf_code_value = sharedPreferences.getString("csrf_code_value", null);
		token = sharedPreferences.getString("token", null);
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this line throws.
		phone = getIntent().getExtras().getString("phone");
		code = getIntent().getExtras().getString("code");
	}

	private void initView() {

		// The icon text views draw through this asset font, so each one is given it before it is
		// shown.
		iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		backIcon = (TextView) findViewById(R.id.icon_back);
		backIcon.setTypeface(iconTypeface);
		backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		passwordIcon = (TextView) findViewById(R.id.icon_password);
		passwordIcon.setTypeface(iconTypeface);
		surePasswordIcon = (TextView) findViewById(R.id.icon_surepassword);
		surePasswordIcon.setTypeface(iconTypeface);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("重置密码");

		passwordInput = (EditText) findViewById(R.id.edit_password);
		surePasswordInput = (EditText) findViewById(R.id.edit_surepaswinput);
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While a field has focus its icon is blue. When focus leaves, the icon stays blue
				// only if the text passes the silent password check, and otherwise turns grey.
				if (hasFocus == true) {
					passwordIcon.setTextColor(0xff1997eb);
				} else {
					boolean phoneFlag = CheckInputUtils.getInstance().newJudgepaswNoToast(passwordInput.getText().toString());
					if (phoneFlag) {
						passwordIcon.setTextColor(0xff1997eb);
					} else {
						passwordIcon.setTextColor(0xffadadad);
					}

				}

			}
		});
		surePasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					surePasswordIcon.setTextColor(0xff1997eb);
				} else {
					boolean phoneFlag = CheckInputUtils.getInstance().newJudgepaswNoToast(surePasswordInput.getText().toString());
					if (phoneFlag) {
						surePasswordIcon.setTextColor(0xff1997eb);
					} else {
						surePasswordIcon.setTextColor(0xffadadad);
					}
				}

			}
		});
		resetButton = (Button) findViewById(R.id.btn_sure_reset);
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckInputUtils check = CheckInputUtils.getInstance();
				// The && short-circuits, so the match check and its message run only when the
				// first password is valid. The request starts only when both checks pass.
				if (check.newJudgepasw(passwordInput.getText().toString(), RestPasswordActivity.this)
						&& check.judgeequalpasw(passwordInput.getText().toString(), surePasswordInput.getText().toString(), RestPasswordActivity.this)) {
					showLoadWindow("修改中…");
					startResetRequest();
				}

			}
		});
	}

	/**
	 * Both fields are sent as entered, so the server also receives the confirmation. Inside
	 * onError, the code parameter is the error code and hides the verification code field.
	 */
	private void startResetRequest() {
		RetrofitClient.getAPIService().postChangePassWord(phone, code, passwordInput.getText().toString(),
				surePasswordInput.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
			@Override
			public void onError(int code,String errorMsg) {
				hideLoadWindow();
				ToastUtil.showFail(errorMsg);
			}

			@Override
			public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
				hideLoadWindow();
				ToastUtil.showSuccess("密码重置成功");
				Intent intent = new Intent(RestPasswordActivity.this, LoginNewActivity.class);
				startActivity(intent);
			}

		});
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_restpassword);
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
