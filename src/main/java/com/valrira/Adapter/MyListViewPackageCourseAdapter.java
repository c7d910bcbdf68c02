/*
 * Shows purchasable course packages in a list, with one of two row layouts chosen by each Course's
 * is_buy flag: rows not yet bought have a buy button, and bought rows show progress. The
 * constructor loads the login cookie string, the CSRF key and value, and the token from the
 * "Login" preferences into fields. Tapping buy on an unbought row calls buyCourse, which posts an
 * order using those fields. buyCourse then writes the CSRF value returned by the server back into
 * the field and the preferences, so the next order sends the new value. Row areas open
 * CourseDetailActivity or VideoDetailActivity with the course id under "cid".
 */
package com.valrira.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.model.Course;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.tools.BitmapCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购课中心 中的套餐课程ListView适配器
 */
public class MyListViewPackageCourseAdapter extends ArrayAdapter<Course>{
	/**
	 * All adapters share one Volley queue; each builds its own image loader, so image loads and order
	 * submissions from this list share one queue.
	 */
	private Context context;
	private RequestQueue mQueue= null;
	private static RequestQueue sharedRequestQueue = null;
	private ImageLoader mImageLoader;
	private Typeface iconfont;
	/**
	 * Layout type 0 fills only part of this holder, so its tv_rightrate, tv_cridits, tv_yprice,
	 * progress fields, icon_rightrate and icon_cridits stay null. Layout type 1 leaves tv_love,
	 * tv_buyer and icon_love null. Binding code must touch only the fields its own layout sets.
	 */
	class ViewHolder {// 未购买和已购买条目共用的ViewHolder
		private TextView tv_title, tv_video, tv_exercise, tv_price, btn_buy,
				tv_checklist, tv_love, tv_buyer;
		private TextView icon_course, icon_video, icon_love, icon_toright,
				icon_exercise, icon_rightrate, icon_cridits;
		private TextView tv_rightrate, tv_cridits, tv_videoprogress,
				tv_exerciseprogress, tv_yprice;
		private RelativeLayout layout_mid, layout_top;
		private NetworkImageView image;
		private ProgressBar progress_video, progress_question;
	}

	/**
	 * Resource id 0 is passed to the superclass because getView inflates its own layouts and never
	 * uses ArrayAdapter's default view. Any preference key that is missing loads as null.
	 */
	public MyListViewPackageCourseAdapter(Context context, List<Course> courselist) {
		super(context, 0,courselist);
		// The static queue outlives any single adapter, so it is built from the application
		// context rather than from the context passed in.
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue = sharedRequestQueue;
		mImageLoader = new ImageLoader(mQueue,new BitmapCache());
		// The icon font is loaded from assets once per adapter and set on every icon TextView when
		// a row is inflated.
		iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		this.context=context;
		// Cookie, CSRF key and token are read only here. After that, only buyCourse changes
		// csrf_code_value.
		SharedPreferences shadata = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		rawCookies = shadata.getString("Cookies", null);
		csrf_code_key = shadata.getString("csrf_code_key", null);
		csrf_code_value = shadata.getString("csrf_code_value", null);
		token = shadata.getString("token", null);
	}

	@Override
	public int getItemViewType(int position) {
		Course data = getItem(position);
		// An is_buy of 0 maps to type 0, the unbought layout, and any other value maps to type 1.
		// Types must stay within 0 to getViewTypeCount() - 1 for ListView recycling to work.
		return data.is_buy == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// With two declared types, ListView passes getView only a recycled view inflated for the
		// same type, so the getTag cast below always gets a holder built for the matching layout.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder for the current type is assigned; the other one stays null for the whole
		// call.
		ViewHolder holderView_nobuy = null;
		ViewHolder holderView_havebuy = null;
		int type = getItemViewType(position);// 得到此时条目类型
		Course data = getItem(position);
		if (convertView == null) {
			switch (type) {
			case 0:// 没有购买过的条目
				holderView_nobuy = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.adapter_list_course_nobuy, null);
				holderView_nobuy.tv_title = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_title);
				holderView_nobuy.image = (NetworkImageView) convertView
					.findViewById(R.id.imageView_courseCenter_pic);
				holderView_nobuy.icon_toright = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_toWatchAllIcon);
				holderView_nobuy.icon_toright.setTypeface(iconfont);
				holderView_nobuy.icon_love = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_favourableIcon);
				holderView_nobuy.icon_exercise = (TextView)convertView.findViewById(R.id.icon_exercise);
				holderView_nobuy.icon_exercise.setTypeface(iconfont);
				holderView_nobuy.icon_video = (TextView)convertView.findViewById(R.id.icon_video);
				holderView_nobuy.icon_video.setTypeface(iconfont);
				holderView_nobuy.icon_love.setTypeface(iconfont);
				holderView_nobuy.tv_checklist = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_toWatchAll);
				holderView_nobuy.tv_love = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_favourable);
				holderView_nobuy.tv_buyer = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_islearning);
				holderView_nobuy.tv_video = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_videos);
				holderView_nobuy.tv_exercise = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_questions);
				holderView_nobuy.tv_price = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_price);
				holderView_nobuy.layout_top = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_courseCenter_top);
				holderView_nobuy.layout_mid = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_courseCenter_mid);
				holderView_nobuy.btn_buy = (TextView) convertView
					.findViewById(R.id.textView_courseCenter_toBuy);
				convertView.setTag(holderView_nobuy);
				break;
			case 1:// 已经购买过的条目

				holderView_havebuy = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.adapter_list_course_havebuy, null);
				holderView_havebuy.tv_title = (TextView)convertView.findViewById(R.id.textView_courseCenter_title);
				holderView_havebuy.image = (NetworkImageView)convertView.findViewById(R.id.imageView_myCourse_pic);
				holderView_havebuy.icon_toright =  (TextView) convertView
						.findViewById(R.id.textView_courseCenter_toWatchAllIcon);
				holderView_havebuy.icon_toright.setTypeface(iconfont);
				holderView_havebuy.icon_rightrate = (TextView) convertView
						.findViewById(R.id.textView_myCourse_precisionIcon);
				holderView_havebuy.icon_rightrate.setTypeface(iconfont);
				holderView_havebuy.icon_cridits = (TextView) convertView
						.findViewById(R.id.textView_myCourse_creditsIcon);
				holderView_havebuy.icon_cridits.setTypeface(iconfont);
				holderView_havebuy.icon_video = (TextView) convertView
						.findViewById(R.id.textView_myCourse_videoIcon);
				holderView_havebuy.icon_video.setTypeface(iconfont);
				holderView_havebuy.icon_exercise = (TextView) convertView
						.findViewById(R.id.textView_myCourse_exercisesIcon);
				holderView_havebuy.icon_exercise.setTypeface(iconfont);
				holderView_havebuy.tv_checklist = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_toWatchAll);
				holderView_havebuy.tv_rightrate = (TextView) convertView
						.findViewById(R.id.textView_myCourse_precision);
				holderView_havebuy.tv_cridits = (TextView) convertView
						.findViewById(R.id.textView_myCourse_credits);
				holderView_havebuy.tv_video = (TextView) convertView
						.findViewById(R.id.textView_myCourse_video);
				holderView_havebuy.tv_exercise = (TextView) convertView
						.findViewById(R.id.textView_myCourse_exercises);
				holderView_havebuy.tv_price = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_price);
				holderView_havebuy.tv_yprice = (TextView) convertView
						.findViewById(R.id.textView_courseCenter_yprice);
				holderView_havebuy.tv_videoprogress = (TextView) convertView
						.findViewById(R.id.textView_myCourse_videoProgress);
				holderView_havebuy.tv_exerciseprogress = (TextView) convertView
						.findViewById(R.id.textView_myCourse_subProgress);
				holderView_havebuy.progress_video = (ProgressBar) convertView
						.findViewById(R.id.progressBar_myCourse_video);
				holderView_havebuy.progress_question = (ProgressBar) convertView
						.findViewById(R.id.progressBar_myCourse_sub);
				holderView_havebuy.layout_top = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_courseCenter_top);
				holderView_havebuy.layout_mid = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_courseCenter_mid);
				holderView_havebuy.btn_buy = (TextView) convertView
					.findViewById(R.id.textView_courseCenter_toBuy);
				convertView.setTag(holderView_havebuy);
				break;
			}
		} else {// 有缓存情况，直接获取
			switch (type) {
			case 0:
				holderView_nobuy = (ViewHolder) convertView.getTag();
				break;
			case 1:
				holderView_havebuy = (ViewHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case 0:
			// Every field is rebound on each call, so a recycled row never shows the previous
			// item's image or text.
			holderView_nobuy.image.setImageUrl(data.img, mImageLoader);
			holderView_nobuy.tv_title.setText(data.title);
			holderView_nobuy.tv_checklist.setText("查看" + data.videos + "集视频");
			holderView_nobuy.tv_love.setText("喜欢（" + data.posts + "）");
			holderView_nobuy.tv_buyer.setText(data.buyers);
			// total_videos is a string and is parsed here; a value that is not numeric makes
			// getView throw NumberFormatException. For example, total_videos "20" with videos 12
			// gives "视频12集（20集连载，更新至第12集）". With total_videos "12", the label is just "视频12集".
			int total = Integer.parseInt(data.total_videos);
			if(total>data.videos){
				holderView_nobuy.tv_video.setText("视频" + data.videos + "集（"
						+ data.total_videos + "集连载，更新至第"+data.videos+"集）");	
			}else{
				holderView_nobuy.tv_video.setText("视频" + data.videos + "集");
			}
			holderView_nobuy.tv_exercise.setText("习题：" + data.q_num + "题");
			holderView_nobuy.tv_price.setText(data.price);
			// Each bind replaces the listeners, and the anonymous classes capture this call's
			// data, so a recycled row always opens the current course.
			holderView_nobuy.layout_top.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							CourseDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cid", data.id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holderView_nobuy.layout_mid.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							VideoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cid", data.id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			// In unbought rows the button places an order right away, without a confirmation step.
			holderView_nobuy.btn_buy.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					buyCourse(data.id);
				}
			});
			break;
		case 1:
			// Bought rows add accuracy, credits, the price in 超级币 and two progress bars to the
			// shared fields.
			holderView_havebuy.image.setImageUrl(data.img, mImageLoader);
			holderView_havebuy.tv_title.setText(data.title);
			holderView_havebuy.tv_checklist.setText("查看" + data.videos
					+ "集视频");
			holderView_havebuy.tv_rightrate.setText("准确率：" + data.right_rate);
			holderView_havebuy.tv_cridits.setText("积分：" + data.cridits_num
					+ "分");
			holderView_havebuy.tv_video.setText("视频" + data.videos + "集");
			holderView_havebuy.tv_exercise.setText("习题：" + data.q_num + "题");
			holderView_havebuy.tv_price.setText( data.price);
			holderView_havebuy.tv_yprice.setText("超级币"
					+ data.yprice);
			// The progress bars use the totals as their maximum. For example, videos 10 with
			// complete_video_num 4 shows a bar at 40% and the text "4/10". The question bar works
			// the same way with q_num and complete_question_num.
			holderView_havebuy.progress_video.setMax(data.videos);
			holderView_havebuy.progress_video
					.setProgress(data.complete_video_num);
			holderView_havebuy.progress_question.setMax(data.q_num);
			holderView_havebuy.progress_question
					.setProgress(data.complete_question_num);
			holderView_havebuy.tv_videoprogress.setText(""
					+ data.complete_video_num + "/" + data.videos);
			holderView_havebuy.tv_exerciseprogress.setText(""
					+ data.complete_question_num + "/" + data.q_num);
			holderView_havebuy.layout_top
					.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,
									CourseDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("cid", data.id);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
			// Unlike the unbought middle area, this intent also carries v_position 0.
			holderView_havebuy.layout_mid
					.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,
									VideoDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("cid", data.id);
							bundle.putInt("v_position", 0);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
			// In bought rows the same button view does not buy. It opens VideoDetailActivity with
			// the same extras as the middle area.
			holderView_havebuy.btn_buy
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							VideoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cid", data.id);
					bundle.putInt("v_position", 0);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * These fields are filled by the constructor and read by buyCourse's request overrides.
	 * csrf_code_value is also rewritten by each order response.
	 */
	private String rawCookies, csrf_code_key, csrf_code_value, token;

	/**
	 * 购课接口
	 * 
	 * @param cid 课程id
	 */
	private void buyCourse(String cid) {
		// Posts a form with the CSRF pair, the token and chapters set to the course id, sending
		// the stored cookie string as the Cookie header. Callbacks come back through the shared
		// queue.
		String URL = "https://api.school.example/buy/submit_order";
		StringRequest buyRequest = new StringRequest(Request.Method.POST, URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("response", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject jsonObject_data = jsonObject .optJSONObject("data");
							int code = jsonObject.optInt("code");
							// The server's reply carries a new CSRF value under the key held in
							// csrf_code_key. It is stored in the field and in the "Login"
							// preferences before the code is checked, so failed orders also
							// refresh it.
							csrf_code_value = jsonObject.optString(csrf_code_key);
							SharedPreferences.Editor sharedata = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
							sharedata.putString("csrf_code_value",csrf_code_value);
							// commit writes synchronously, so the new value is on disk before this
							// callback goes on.
							sharedata.commit();
							// Only code 0 leads to ConfirmOrderActivity, which receives the id
							// from the response's data object. Other codes are just logged.
							if (code == 0) {
								Log.i("====>", "提交成功");
								String id = jsonObject_data.optString("id");
								Intent intent = new Intent(context,
										ConfirmOrderActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("id", id);
								intent.putExtras(bundle);
								context.startActivity(intent);
							} else {
								Log.i("====>", "提交失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) { 
						// Any network or HTTP error only shows a toast; the request is not
						// retried.
						Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			// 这里是设置请求头内容
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The returned map replaces Volley's default headers, so the stored cookie string
				// is the only header this code adds.
				Map<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie", rawCookies);
				return localHashMap;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the request body, so the CSRF value sent
				// is whatever the field holds at that moment.
				Map<String, String> map = new HashMap<String, String>();
				map.put(csrf_code_key, csrf_code_value);
				map.put("token", token);
				map.put("chapters", cid);
				return map;
			}
		};
		mQueue.add(buyRequest);
	}
}
