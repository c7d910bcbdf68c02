/*
 * Shows shipment tracking for the item whose id arrives in the "id" extra. A GET returns the
 * carrier name, tracking number and a "kuaidi" object. Each entry of kuaidi's "data" array becomes
 * an ExpressData row (its "context" text and "ftime" time), appended to datalist and rendered by
 * ExpressAdapter. When that array is absent, kuaidi's "message" is shown instead.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckExpressActivity extends OldBaseActivity{
	private RelativeLayout layout_back;
	private Typeface iconfont;
	private TextView icon_back;
	private TextView tv_company;
	private TextView tv_ordernum;
	private TextView tv_message;
	private ListView mListView;
	private ExpressAdapter expressAdapter;
	private List<ExpressData> datalist;
	private RequestQueue mQueue = null;
	private String rawCookies;
	private String token;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkexpress);
		initData();
		initView();
		// The intent must carry extras, or getExtras() returns null and this line throws.
		String id = getIntent().getExtras().getString("id");
		getExpressData(id);
	}
	private void initView(){
		iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        icon_back = (TextView)findViewById(R.id.icon_back);
        icon_back.setTypeface(iconfont);
        tv_company = (TextView)findViewById(R.id.tv_company);
        tv_ordernum = (TextView)findViewById(R.id.tv_ordernum);
        tv_message = (TextView)findViewById(R.id.tv_message);
		layout_back = (RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView)findViewById(R.id.mListView);

        // The adapter holds this same list. The response callback appends to it and then calls
        // notifyDataSetChanged, so it must exist before getExpressData is called.
        datalist = new ArrayList<CheckExpressActivity.ExpressData>();
        expressAdapter = new ExpressAdapter(this,datalist);
        mListView.setAdapter(expressAdapter);
	}
	private void initData(){
		mQueue = Volley.newRequestQueue(this);
		SharedPreferences shadata = getSharedPreferences("Login", MODE_PRIVATE);
		rawCookies = shadata.getString("Cookies", null);
		token = shadata.getString("token", null);
	}
	private void getExpressData(String id){
		// The id and token are concatenated into the query without encoding.
		String URL = "https://api.study-app.example/mobile/credits/kuaidi?id=" + id + "&token=" + token;
		JsonObjectRequest dataRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int code = response.getInt("code");
							// Only code 0 is handled. Any other code leaves the screen empty with
							// no message.
							if (code == 0) {
								JSONObject data = response.getJSONObject("data");
								String express_no = data.getString("express_no");
								String express_name = data.getString("express_name");
								JSONObject kuaidi = data.getJSONObject("kuaidi");
	                            // optJSONArray returns null when "data" is missing or not an
	                            // array, which selects the message branch below.
	                            JSONArray express_contents = kuaidi.optJSONArray("data");
	                            if (express_contents != null) {
	                            	// A JSONException partway through leaves the rows already
	                            	// added in datalist. It also skips notifyDataSetChanged and
	                            	// the header labels.
	                            	for(int i=0;i<express_contents.length();i++){
	                                    JSONObject express_content = express_contents.getJSONObject(i);
	                                    ExpressData expressData = new ExpressData();
	                                    expressData.content = express_content.getString("context");
	                                    expressData.time = express_content.getString("ftime");
	                                    datalist.add(expressData);
	                                }
								}else{
									String message = kuaidi.getString("message");
									tv_message.setText(message);
									tv_message.setVisibility(View.VISIBLE);
								}
	                            // The notify runs in both branches, so the list refreshes whether
	                            // rows were added or the message was shown.
	                            expressAdapter.notifyDataSetChanged();
	                            tv_company.setText("快递公司：" + express_name);
								tv_ordernum.setText("快递单号：" + express_no);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(CheckExpressActivity.this, "连接服务器失败，请重试",
								Toast.LENGTH_SHORT).show();				
					}
        }){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie", rawCookies);
				return localHashMap;
			}
		};
		mQueue.add(dataRequest);
	}
	/**
	 * Plain row holder: content comes from "context", time from "ftime". It is an inner class, so
	 * each instance keeps a reference to the activity.
	 */
	public class ExpressData {
		public String content;
		public String time;
	}
	private class ExpressAdapter extends ArrayAdapter<CheckExpressActivity.ExpressData>{
		public ExpressAdapter(Context context,List<CheckExpressActivity.ExpressData> datalist) {
			// The resource id 0 is never used, because getView below inflates its own layout.
			super(context,0,datalist);
		}
    	@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			CheckExpressActivity.ExpressData data = getItem(position);
    		ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if(convertView == null) {
            	holder = new ViewHolder();
            	// The item_feedback_content layout must contain tv_content and tv_time. It is
            	// inflated without a parent.
            	convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_feedback_content, null);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder) convertView.getTag();
            }
            	// Appending "" turns the field into text. A null field would display as the word
            	// null.
            	holder.tv_content.setText(data.content+"");
            	holder.tv_time.setText(data.time+"");
            return convertView;
        }
        private class ViewHolder{
    		TextView tv_content;
        	TextView tv_time;
        }
	}
}
