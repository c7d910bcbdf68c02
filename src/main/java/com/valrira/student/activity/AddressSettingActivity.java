/*
 * Collects a delivery address and submits it with the item and quantity passed in the "pid" and
 * "num" extras. On create it reads the session values from the "Login" preferences, builds the
 * form, and fetches the user's saved name, phone and region to prefill it. Tapping the area row
 * opens PlaceSettingActivity for a result, which replaces the three region ids and the shown place
 * text. Submit runs CheckInput on phone and postcode, then posts the form with the CSRF pair. The
 * reply's CSRF value is written back to preferences before its code is acted on.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.tools.CheckInput;
import com.valrira.student.tools.ShowRelogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressSettingActivity extends OldBaseActivity{
	private RelativeLayout layout_back;
	private RelativeLayout layout_area;
	private Button btn_submit;
	private EditText edit_name;
	private EditText edit_phone;
	private EditText edit_post_code;
	private EditText edit_place;
	private TextView tv_place_value;
	private Typeface iconfont;
	private TextView icon_back;
	private String token;
	private String csrf_code_value;
	private String csrf_code_key;
	/**
	 * The region ids start as null. Either the prefill response or the place picker result sets
	 * them. Submit sends whatever is current when it runs.
	 */
	private String province_id;
	private String city_id;
	private String area_id;
	private String pid;
	private String num;
	private RequestQueue mQueue = null;
	private String rawCookies;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_setting);
		// getAddressData must run last: it uses mQueue and token from initData, and its callback
		// writes into the views that initView looks up.
		initData();
		initView();
		getAddressData();
	}
	private void initView(){
		iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        icon_back = (TextView)findViewById(R.id.icon_back);
        icon_back.setTypeface(iconfont);
		tv_place_value = (TextView)findViewById(R.id.tv_place_value);
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		edit_post_code = (EditText)findViewById(R.id.edit_post_code);
		edit_place = (EditText)findViewById(R.id.edit_place);
		layout_back = (RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		layout_area = (RelativeLayout)findViewById(R.id.layout_area);
		layout_area.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AddressSettingActivity.this,PlaceSettingActivity.class);
				Bundle bundle = new Bundle();
				// These two values are passed to the picker as they stand. onActivityResult only
				// accepts resultCode 2 back.
				bundle.putInt("provinceid", 0);
				bundle.putInt("settype", 2);
				intent.putExtras(bundle);
				startActivityForResult(intent,0);
			}
		});
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckInput checkInput = CheckInput.getInstance();
				// Submit only runs when both checks return true. Because of &&, the postcode check
				// is skipped once the phone check fails. Name, place and street text are not
				// checked.
				if (checkInput.judgephonenum(edit_phone.getText().toString(), AddressSettingActivity.this) && checkInput.judgezcode(edit_post_code.getText().toString(), AddressSettingActivity.this)) {
					submit();
				}
			}
		});
	}
	private void initData(){
		mQueue = Volley.newRequestQueue(this);
		SharedPreferences shadata = getSharedPreferences("Login", MODE_PRIVATE);
		rawCookies = shadata.getString("Cookies", null);
		csrf_code_key = shadata.getString("csrf_code_key", null);
		csrf_code_value = shadata.getString("csrf_code_value", null);
		token = shadata.getString("token", null);
		// The launching intent must carry extras: getExtras() returning null throws here. A
		// missing "pid" or "num" key just leaves the field null.
		pid = getIntent().getExtras().getString("pid");
		num = getIntent().getExtras().getString("num");
	}
	private void getAddressData(){
		// The token goes into the query string exactly as stored. The session cookie travels
		// separately in the Cookie header set in getHeaders below.
		String URL = "https://api.study-app.example/mobile/credits/user?token=" + token;
		JsonObjectRequest addressRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int code = response.getInt("code");
							// Code 0 fills the form, 40011 opens the relogin window, and any other
							// code is ignored without feedback. Each getString or getJSONObject
							// throws on a missing key. Example: if "area" is absent, province_id
							// and city_id are already overwritten but no text reaches the views.
							if (code == 0) {
								JSONObject data = response.getJSONObject("data");
								String name = data.getString("username");
								String phone = data.getString("phone");
								JSONObject province = data.getJSONObject("province");
								province_id = province.getString("id");
								String province_str = province.getString("name");
								JSONObject city = data.getJSONObject("city");
								city_id = city.getString("id");
								String city_str = city.getString("name");
								JSONObject area = data.getJSONObject("area");
								area_id = area.getString("id");
								String area_str = area.getString("name");
								edit_name.setText(name);
								edit_phone.setText(phone);
								// The place text joins the three names with single spaces. The
								// same text is later posted as area_str.
								tv_place_value.setText(province_str + " " + city_str + " " + area_str);
							}else if(code == 40011){
								ShowRelogin.showReloginWindow(AddressSettingActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}					
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(AddressSettingActivity.this, "连接服务器失败，请重试",
								Toast.LENGTH_SHORT).show();				
					}
        }){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHashMap = new HashMap<String, String>();
				// rawCookies is null when no "Cookies" entry was stored at login.
				localHashMap.put("Cookie", rawCookies);
				return localHashMap;
			}
		};
		mQueue.add(addressRequest);
	}
	private void submit(){
		String URL = "https://api.study-app.example/mobile/credits/submit";
		StringRequest submitRequest = new StringRequest(Request.Method.POST, URL, 
        		new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject datajson=new JSONObject(response);
							int code=datajson.getInt("code");
							// The reply may carry a fresh CSRF value under the key named by
							// csrf_code_key. optString keeps the current value when that key is
							// absent. It is saved before the code is checked, so later reads of
							// the Login preferences see it even when the submit failed.
							csrf_code_value=datajson.optString(csrf_code_key, csrf_code_value);
							SharedPreferences.Editor sharedata = getSharedPreferences("Login", MODE_PRIVATE).edit() ;
							sharedata.putString("csrf_code_value", csrf_code_value);
							sharedata.commit();
							if (code == 0) {
								Toast.makeText(AddressSettingActivity.this, "兑换成功，我们将尽快为您发货",
										Toast.LENGTH_SHORT).show();
								finish();
							}else if(code == 40011){
								ShowRelogin.showReloginWindow(AddressSettingActivity.this);
							}else{
								// For any other code the server's "msg" is shown. optString yields
								// an empty toast when there is none.
								String msg = datajson.optString("msg");
								Toast.makeText(AddressSettingActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(AddressSettingActivity.this, "连接服务器失败，请重试",
								Toast.LENGTH_SHORT).show();				
					}
        }){ 
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie", rawCookies);
				return localHashMap;
			}
			@Override    
			protected Map<String, String> getParams() throws AuthFailureError {  
				Map<String, String> map = new HashMap<String, String>();
				// The CSRF field's name is itself read from preferences. getParams runs when
				// Volley builds the body, so the form values are read at send time.
				map.put(csrf_code_key, csrf_code_value);
				map.put("token", token);
				map.put("id", pid);
				map.put("province_id", province_id);
				map.put("city_id", city_id);
				map.put("area_id", area_id);
				map.put("area_str", tv_place_value.getText().toString());
				map.put("realname", edit_name.getText().toString());
				map.put("mobile", edit_phone.getText().toString());
				map.put("zipcode", edit_post_code.getText().toString());
				map.put("street", edit_place.getText().toString());
				map.put("quantity", num);
				return map;  
			} 
        };
		mQueue.add(submitRequest);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 2 is handled, whatever the requestCode. When it is 2, data and its
		// extras are assumed to be present.
		if (resultCode == 2) {
			Bundle bundle = data.getExtras() ;
			province_id = bundle.getString("province_id");
			city_id = bundle.getString("city_id");
			area_id = bundle.getString("area_id");
			String placestr = bundle.getString("province_str") + " " + bundle.getString("city_str") + " " + bundle.getString("area_str");
			tv_place_value.setText(placestr);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
