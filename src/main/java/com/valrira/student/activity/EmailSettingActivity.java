/*
 * Lets the user either change or bind an account email, with the mode chosen once from the
 * launching intent's "type" extra. onCreate sets the layout, then initView wires the views and
 * installs one click listener for the chosen mode, then initData loads saved login values from the
 * "Login" preferences. A click first checks the address with CheckInputUtils. It then sends either
 * the change request, carrying password and email, or the bind request, carrying email only, and
 * locks the button. Both request callbacks share the same button field: they unlock it and reset
 * its label, and on success the screen closes.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class EmailSettingActivity extends OldBaseActivity {
	private TopBar topBar;
	/**
	 * passwordEdit is only sent in the change flow; bind mode hides it.
	 */
	private EditText passwordEdit,emailEdit;
	private Button emailButton;
	private RequestQueue requestQueue = null;
	private Typeface iconFont;
	private String cookies;
	private String csrfCodeKey ;
	private String csrfCodeValue ;
	private String token;

	/**
	 * Bind flow sends only the email text; the button stays locked from the click until one of
	 * these callbacks runs.
	 */
	private void sendBindEmail(){
		RetrofitClient.getAPIService().postBindEmail(emailEdit.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
			@Override
			public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
				emailButton.setClickable(true);
				emailButton.setText("获取验证邮件");
				ToastUtil.showSuccess("验证邮件发送成功，请登录邮箱验证");
				EmailSettingActivity.this.finish();
			}

			@Override
			public void onError(int code, String errorMsg) {
				// On failure the screen stays open with the same input, and the button is usable
				// again so the user can retry.
				emailButton.setClickable(true);
				emailButton.setText("获取验证邮件");
				ToastUtil.showFail(errorMsg);
			}
		});
	}
	/**
	 * Change flow sends the current password text alongside the new email.
	 */
	private void sendChangeEmail(){
		RetrofitClient.getAPIService().postEmail(passwordEdit.getText().toString(),emailEdit.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
			@Override
			public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
				emailButton.setClickable(true);
				emailButton.setText("获取验证邮件");
				ToastUtil.showSuccess("验证邮件发送成功，请登录邮箱验证");
				EmailSettingActivity.this.finish();
			}

			@Override
			public void onError(int code, String errorMsg) {
				emailButton.setClickable(true);
				emailButton.setText("获取验证邮件");
				ToastUtil.showFail(errorMsg);
			}
		});
	}
	private void initData() {
		requestQueue = Volley.newRequestQueue(this);
		// Each value is read with a null default, so a missing key leaves the field null rather
		// than throwing.
		SharedPreferences pref=getSharedPreferences("Login", MODE_PRIVATE);
		cookies=pref.getString("Cookies", null);
		csrfCodeKey=pref.getString("csrf_code_key", null);
		csrfCodeValue=pref.getString("csrf_code_value", null);
		token=pref.getString("token", null);
		
	}
	private void initView() {
		iconFont = IconFont.getInstance();
		topBar= findViewById(R.id.topbar);
		passwordEdit= findViewById(R.id.edit_password);
		//密码输入框禁止输入空格
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if(source.equals(" ")){
					return "";
				}else{
					return null;
				}
			}
		};
		passwordEdit.setFilters(new InputFilter[]{filter});
		emailEdit= findViewById(R.id.edit_email);
		emailButton= findViewById(R.id.btn_getemail);
		//接收类型判断从哪里来
		int type=getIntent().getExtras().getInt("type");
		if(type==1){//修改邮箱
			topBar.getTv_title().setText("修改邮箱");
			emailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// An address that fails the check stops here, so no request is made and the
					// button stays enabled.
					if(CheckInputUtils.getInstance().judgemail(emailEdit.getText().toString(), EmailSettingActivity.this)){
						changeEmail(EmailSettingActivity.this);
						emailButton.setText("发送中…");
						// Disabling after enqueueing blocks a second send until a callback
						// re-enables it.
						emailButton.setClickable(false);
					}
				}
			});
		}else if(type==0){//绑定邮箱
			passwordEdit.setVisibility(View.GONE);
			topBar.getTv_title().setText("绑定邮箱");
			emailEdit.setHint("请输入需要绑定的邮箱");
			emailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(CheckInputUtils.getInstance().judgemail(emailEdit.getText().toString(), EmailSettingActivity.this)){
						bindEmail(EmailSettingActivity.this);
						emailButton.setText("发送中…");
						emailButton.setClickable(false);
					}
				}
			});
		}
	}

	/**
	 * Static bridge that starts the change request on the given instance; the click listener above
	 * calls through it.
	 */
	public static void changeEmail(EmailSettingActivity emailSettingActivity) {
		emailSettingActivity.sendChangeEmail();
	}

	public static void bindEmail(EmailSettingActivity emailSettingActivity) {
		emailSettingActivity.sendBindEmail();
	}

	/**
	 * Exposes the private button field to code that holds the instance.
	 */
	public static Button getEmailButton(EmailSettingActivity emailSettingActivity) {
		return emailSettingActivity.emailButton;
	}

	public static EditText getEmailEdit(EmailSettingActivity emailSettingActivity) {
		return emailSettingActivity.emailEdit;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		StatusBarCompat.setStatusBarColor(this, Color.WHITE);
		setContentView(R.layout.activity_emailsetting);
		// initView runs before initData; the click handlers read only the edit texts, so they do
		// not depend on the preferences loaded afterwards.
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
