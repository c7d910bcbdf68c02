/*
 * Runs a settings screen. On create it reads the saved cookie and token from the "Login"
 * preferences, then fetches the user's profile through a Volley queue to fill in avatar, nickname,
 * phone, unread count and app version. A single onClick switch routes each row tap to another
 * activity, to a cache-clearing confirmation dialog, or to a server version check. That check
 * offers an update only when the server's Android version code is higher than the installed one.
 * getProfile runs again on onRestart, so returning to this screen refreshes the profile.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.Service.MyLoadService;
import com.obvimex.libutil.image.TransformCircle;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.tools.CacheManager;
import com.valrira.student.tools.ShowRelogin;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click interface itself so one handler serves all eight rows, dispatching on the
 * clicked view's id.
 */
public class SystemSetting extends OldBaseActivity implements View.OnClickListener {
	private RelativeLayout layout_back, layout_user, layout_news, layout_suggest,
			layout_location, layout_about, layout_clear_cache, layout_update;
	private TextView tv_nick, tv_phone, tv_newsnum, tv_version, tv_cachesize;
	/**
	 * Filled from shared preferences in initData; both are null when the corresponding keys were
	 * never saved.
	 */
	private String rawCookies, token;
	private TextView icon_back, icon_user_set, icon_news_set,
			icon_suggest_set, icon_location_set, icon_about_set,
			icon_cache_set, icon_update_set;
	private ImageView image_avatar;
	private Typeface iconfont;
	/**
	 * Kept as fields so the anonymous button listeners can dismiss them; each call to a show
	 * method replaces the previous reference.
	 */
	private AlertDialog builder;
	private AlertDialog updatebuilder;

	/**
	 * Stays null until initData, so getProfile and getVersion must not run before it.
	 */
	private RequestQueue mQueue = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemsetting);
		// initView comes first because the profile response written by initData's request fills
		// views that initView looks up.
		initView();
		initData();
	}

	private void initView() {
		iconfont = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");
		image_avatar = (ImageView) findViewById(R.id.image_avatar);
		icon_back = (TextView) findViewById(R.id.icon_back);
		icon_back.setTypeface(iconfont);
		icon_user_set = (TextView) findViewById(R.id.icon_user_set);
		icon_user_set.setTypeface(iconfont);
		icon_news_set = (TextView) findViewById(R.id.icon_news_set);
		icon_news_set.setTypeface(iconfont);
		icon_suggest_set = (TextView) findViewById(R.id.icon_suggest_set);
		icon_suggest_set.setTypeface(iconfont);
		icon_location_set = (TextView) findViewById(R.id.icon_location_set);
		icon_location_set.setTypeface(iconfont);
		icon_about_set = (TextView) findViewById(R.id.icon_about_set);
		icon_about_set.setTypeface(iconfont);
		icon_cache_set = (TextView) findViewById(R.id.icon_cache_set);
		icon_cache_set.setTypeface(iconfont);
		icon_update_set = (TextView) findViewById(R.id.icon_update_set);
		icon_update_set.setTypeface(iconfont);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_phone = (TextView) findViewById(R.id.tv_phonenum);
		tv_newsnum = (TextView) findViewById(R.id.tv_newsnum);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_cachesize = (TextView) findViewById(R.id.tv_cachesize);
		// The label shows the cache size concatenated to an empty string; on any exception the
		// stack trace is printed and the layout's default text stays.
		try {
			tv_cachesize.setText(CacheManager.getTotalCacheSize(this)+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_user = (RelativeLayout) findViewById(R.id.layout_user);
		layout_news = (RelativeLayout) findViewById(R.id.layout_news);
		layout_suggest = (RelativeLayout) findViewById(R.id.layout_suggest);
		layout_location = (RelativeLayout) findViewById(R.id.layout_location);
		layout_about = (RelativeLayout) findViewById(R.id.layout_about);
		layout_clear_cache = (RelativeLayout)findViewById(R.id.layout_clear_cache);
		layout_update = (RelativeLayout)findViewById(R.id.layout_update);
		layout_back.setOnClickListener(this);
		layout_user.setOnClickListener(this);
		layout_news.setOnClickListener(this);
		layout_suggest.setOnClickListener(this);
		layout_location.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		layout_clear_cache.setOnClickListener(this);
		layout_update.setOnClickListener(this);

	}

	private void initData() {
		mQueue = Volley.newRequestQueue(this);
		// Private preferences file named "Login", the source of both the cookie and the token.
		SharedPreferences shadata = getSharedPreferences("Login", MODE_PRIVATE);
		rawCookies = shadata.getString("Cookies", null);
		token = shadata.getString("token", null);
		getProfile();
	}

	private void getProfile() {
		// The token travels as a query parameter, while the cookie is added as a header by
		// getHeaders below.
		String URL = "https://api.learning.example/mobile/setting/user?token=" + token;

		JsonObjectRequest profileRequest = new JsonObjectRequest(Request.Method.GET,
				URL, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							int code = response.getInt("code");
							// Code 0 means success; 40011 opens the relogin window; any other code
							// is ignored and leaves the screen unchanged.
							if (code == 0) {
								JSONObject data = response
										.getJSONObject("data");
								// All four fields are read before any view is touched, so a
								// missing key throws JSONException here and no view is updated.
								String avatar = data.getString("avatar");
								String nick = data.getString("nick");
								String phone = data.getString("phone");
								int message = data.getInt("message");
								// Picasso loads the avatar asynchronously and crops it to a circle
								// before placing it in image_avatar.
								Picasso.with(SystemSetting.this).load(avatar)
										.transform(new TransformCircle())
										.into(image_avatar);
								tv_nick.setText(nick);
								tv_phone.setText("手机：" + phone);
								// The unread badge appears only for positive counts, e.g. message
								// 3 shows "3", while 0 hides the badge with GONE.
								if (message > 0) {
									tv_newsnum.setText(message + "");
									tv_newsnum.setVisibility(View.VISIBLE);
								} else {
									tv_newsnum.setVisibility(View.GONE);
								}
								try {
									// Version text is set only on a successful profile response,
									// e.g. version name "1.2.0" shows "V1.2.0".
									tv_version.setText("V" + getVersionName());
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if(code==40011){
								ShowRelogin.showReloginWindow(SystemSetting.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Any Volley error, whether network failure or HTTP error, gives the same
						// short retry toast.
						Toast.makeText(SystemSetting.this, "连接服务器失败,请重试",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", rawCookies);
				return headers;
			}
		};
		mQueue.add(profileRequest);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches the profile whenever the activity is restarted after being stopped, e.g. after
		// returning from the user settings screen.
		getProfile();
	}

	/**
	 * Flag 0 asks for no extra package details; the version name comes straight from the installed
	 * package's PackageInfo.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	private int getVersionCode() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionCode;
	}

	private void getVersion() {
		String URL = "https://api.learning.example/mobile/index/app_version";

		JsonObjectRequest versionRequest = new JsonObjectRequest(Request.Method.GET,
				URL, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Expects a response shaped like {"android":{"versionCode":n}}; a
							// missing key is caught below and only printed.
							int versionCode = response.getJSONObject("android")
									.getInt("versionCode");
							try {
								int currentcode = getVersionCode();
								// Only a strictly higher server code prompts an update, e.g.
								// server 12 vs installed 11 shows the dialog, while 11 vs 11 shows
								// the no-new-version toast.
								if (versionCode > currentcode)
									showUpdateWindow();
								else {
									Toast.makeText(SystemSetting.this, "暂未发现新版本",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(SystemSetting.this, "连接服务器失败,请重试",
								Toast.LENGTH_SHORT).show();
					}
				});

		mQueue.add(versionRequest);
	}

	private void showDeleteWindow() {
		// create() builds the dialog without showing it, so the window can be customized around
		// the show call.
		builder = new AlertDialog.Builder(this).create();
		Window window = builder.getWindow();
		// show() comes before setContentView because the dialog installs its own layout when first
		// shown, which would replace a layout set earlier.
		builder.show();
		window.setContentView(R.layout.alertdialog_notitle);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lParams = window.getAttributes();
		// Sizes the dialog to 84% of the display width, e.g. a 1080 px wide screen gives (int)
		// 907.2 = 907 px.
		lParams.width = (int) (display.getWidth() * 0.84);
		window.setAttributes(lParams);
		TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
		tv_info.setText("确定清除所有缓存？");
		Button btn_sure = (Button) window.findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears first, then re-queries the size so the label reflects what is left after
				// clearing.
				CacheManager.clearAllCache(SystemSetting.this);
				builder.dismiss();
				try {
					tv_cachesize.setText(CacheManager.getTotalCacheSize(SystemSetting.this)+"");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
	}

	private void showUpdateWindow() {
		updatebuilder = new AlertDialog.Builder(this).create();
		Window window = updatebuilder.getWindow();
		updatebuilder.show();
		// Same layout and sizing steps as the cache dialog, including showing before setting the
		// content.
		window.setContentView(R.layout.alertdialog_notitle);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = (int) (display.getWidth() * 0.84);
		window.setAttributes(lParams);
		TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
		tv_info.setText("发现新版本呢，确认更新？");
		Button btn_sure = (Button) window.findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirming starts MyLoadService and closes the dialog; the activity keeps no
				// handle to the service afterward.
				startService(new Intent(SystemSetting.this, MyLoadService.class));
				updatebuilder.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updatebuilder.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the eight rows registered in initView reach this switch; any other id falls to the
		// empty default.
		switch (v.getId()) {
		case R.id.layout_back:
			// Back here calls finish directly, without going through onBackPressed.
			finish();
			break;
		case R.id.layout_user:
			Intent userintent = new Intent(SystemSetting.this,
					UserSettingActivity.class);
			startActivity(userintent);
			break;
		case R.id.layout_news:
			Intent newsintent = new Intent(SystemSetting.this, NewsActivity.class);
			startActivity(newsintent);
			break;
		case R.id.layout_about:
			Intent aboutintent = new Intent(SystemSetting.this,
					AboutCJKTActivity.class);
			startActivity(aboutintent);
			break;
		case R.id.layout_suggest:
			Intent suggestintent = new Intent(SystemSetting.this,
					FeedbackActivity.class);
			startActivity(suggestintent);
			break;
		case R.id.layout_location:
			Intent pathintent = new Intent(SystemSetting.this,
					SetDownloadPath.class);
			startActivity(pathintent);
			break;
		case R.id.layout_clear_cache:
			showDeleteWindow();
			break;
		case R.id.layout_update:
			// Only starts the version request; the update dialog appears later from the response
			// callback, and only if a newer code is reported.
			getVersion();
			break;
		default:
			break;
		}
	}
}
