/*
 * Binds each order item map to a confirm-order row: the course fields are set on every bind, and
 * maps whose is_package is "1" also get a collapsible nested list of the package's chapters
 * fetched over the network. getView reuses rows through ViewHolder and first hides the package
 * views. For a package it creates a fresh MyListViewCourseAdapter, stores it in
 * myListViewCourseAdapter and calls getPackageCourse. That method captures the field before its
 * asynchronous request, so the reply fills the right nested list. The constructor reads the login
 * cookie once, and each chapter request sends it.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewConfirmOrderAdapter extends BaseAdapter implements SectionIndexer {


	private LayoutInflater inflater = null;
	private List<Map<String, String>> list = null;		//lists数据
	private BitmapUtils bitmapUtils = null;
	/**
	 * Set by the latest package bind in getView and read at once by getPackageCourse; each later
	 * package bind overwrites it.
	 */
	private MyListViewCourseAdapter myListViewCourseAdapter;
	/**
	 * Created lazily by getPackageCourse and reused by every later chapter request from this
	 * adapter.
	 */
	private RequestQueue requestQueue;
	private Typeface iconfont;
	private Context context;
    private String diskCachePath;
	/**
	 * Read once in the constructor from the Login preferences; rawCookies becomes the Cookie
	 * header of chapter requests.
	 */
	private String rawCookies,csrf_code_key,csrf_code_value,token;
	private List<Map<String, String>> totalList=new ArrayList<>();

	/**
	 * ListViewConfirmOrderAdapter的构造函数
	 * @param context
	 * @param lists		lists数据
	 */
	public ListViewConfirmOrderAdapter(Context  context, List<Map<String, String>> lists) {
		super();
		this.list = lists;
		this.context=context;

		// These values are a snapshot taken at construction, so later changes to the Login
		// preferences do not reach this adapter.
		SharedPreferences shadata = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        csrf_code_key=shadata.getString("csrf_code_key", null);
        csrf_code_value = shadata.getString("csrf_code_value", null);
        token = shadata.getString("token", null);

		iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");  //本地化字体
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the app's external cache directory when external storage is mounted, otherwise the
		// internal cache directory, so images are disk-cached either way.
		if (!ExistSDCard()) {
            diskCachePath = context.getCacheDir().getAbsolutePath();
        }else {
            diskCachePath = context.getExternalCacheDir().getAbsolutePath();
        }
		// 1024 * 1024 * 4 = 4,194,304 bytes of memory cache; the next line gives 1024 * 1024 * 50
		// = 52,428,800 bytes on disk.
		int memoryCacheSize = 1024 * 1024 * 4;  // 内存分配
		int diskCacheSize = 1024 * 1024 * 50;   // sd卡分配
		bitmapUtils = new BitmapUtils(context, diskCachePath,memoryCacheSize, diskCacheSize);
		// Five loader threads; bitmaps are scaled to at most 780x400 in RGB_565 (2 bytes per
		// pixel); default_img shows while loading and on failure; the expiry is 1000 * 60 * 60 *
		// 24 * 30 = 2,592,000,000 ms.
		bitmapUtils.configThreadPoolSize(5).configDefaultBitmapMaxSize(780,400)
				.configDefaultBitmapConfig(Bitmap.Config.RGB_565)
				.configDefaultLoadingImage(R.drawable.default_img)
				.configDefaultLoadFailedImage(R.drawable.default_img)
				.configMemoryCacheEnabled(true).configDefaultCacheExpiry(1000L * 60 * 60 * 24 * 30);// 设置缓存30天
	}

	/**
	 * True only for the MEDIA_MOUNTED state, which means readable and writable; a read-only mount
	 * counts as absent.
	 */
	private boolean ExistSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id refers to whatever row sits there after
		// reloadlistView.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// ViewUtils.inject fills the holder's @ViewInject fields from the inflated row, and the
		// tag keeps the holder so recycled rows skip inflation and lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_confirmorderc, parent, false);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// A recycled row may have shown a package, so the package header and nested list are
		// hidden on every bind and shown again only for packages.
		holder.relativeLayout_confirmorder_course.setVisibility(View.GONE);
		holder.listView_confirmorder_course.setVisibility(View.GONE);
		holder.textView_confirmorder_courseIcon.setTypeface(iconfont);
		//course图像本地化电子字体
		bitmapUtils.display(holder.imageView_confirmorder_pic, list.get(position).get("img"));


		// Starts as the course label and is overwritten in the package branch.
		holder.textView_confirmorder_courseOrPackage.setText("课程");
		holder.textView_confirmorder_name.setText(list.get(position).get("name"));
		holder.textView_confirmorder_abstract.setText(list.get(position).get("description"));
		// Values are joined as they are, so a missing key shows as the text "null", e.g.
		// "null超级币".
		holder.textView_confirmorder_price.setText(list.get(position).get("price")+"超级币");
		holder.textView_confirmorder_yprice.setText("超级币:"+list.get(position).get("yprice"));
		holder.textView_confirmorder_videoNum.setText(list.get(position).get("videos")+"集");
		holder.textView_confirmorder_testNum.setText(list.get(position).get("q_num")+"题");

		//套餐添加
		if("1".equals(list.get(position).get("is_package"))){
			// The literal is compared first, so a missing is_package leaves the row as a plain
			// course.
			holder.relativeLayout_confirmorder_course.setVisibility(View.VISIBLE);
			holder.textView_confirmorder_courseOrPackage.setText("套餐");
			holder.textView_confirmorder_courseNum.setText(list.get(position).get("count")+"套");
			//套餐课程点击事件
			holder.relativeLayout_confirmorder_course.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap toggles the nested list between VISIBLE and GONE; it starts GONE
					// because of the reset above.
					holder.listView_confirmorder_course.setVisibility(holder.listView_confirmorder_course.getVisibility() == View.VISIBLE? View.GONE : View.VISIBLE);
				}
			});

			//套餐课程列表
			myListViewCourseAdapter = new MyListViewCourseAdapter(context, new ArrayList<Map<String, String>>());
			// Each package bind gets a new empty adapter that the chapter request fills later, so
			// scrolling back to the row fetches the chapters again.
			holder.listView_confirmorder_course.setAdapter(myListViewCourseAdapter);
			//解决sylistview和listview的滑动冲突问题
			holder.listView_confirmorder_course.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Stops the outer list from taking over the gesture so the nested list can
					// scroll; returning false still lets the nested list handle the touch.
					holder.listView_confirmorder_course.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});

			// Must come after myListViewCourseAdapter is assigned, because getPackageCourse reads
			// that field to pick the target adapter.
			getPackageCourse(list.get(position).get("id"));
		}


		return convertView;
	}

	/**
	 * Requests the chapter names of package cid. On code "0" it builds one id/name map per entry
	 * and reloads the adapter created by the package bind that made this request.
	 */
	private void getPackageCourse(String cid) {
		// Captured in a final local because the response arrives later, after other binds may have
		// replaced the field.
		final MyListViewCourseAdapter courseAdapter = myListViewCourseAdapter;
		final List<Map<String,String>> listCourse=new ArrayList<>();

		if(listCourse.size()!=0){
			listCourse.removeAll(listCourse);
			listCourse.clear();
		}

		// All calls share one request queue, created on first use.
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(context);
		String JSONDataUrl = "https://api.example/package/get_chapter_names?id="+cid;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, JSONDataUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.i("--------->",s);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(s);
					// Any code other than "0", including a missing one (optString then gives ""),
					// leaves the nested list empty and shows no message.
					String code = jsonObject.optString("code");
					if ("0".equals(code)) {
						JSONObject jsonObject_data;
						JSONArray jsonArray_data = jsonObject.optJSONArray("data");
						for (int i = 0; i < jsonArray_data.length(); i++) {
							jsonObject_data = jsonArray_data.optJSONObject(i);
							final Map<String, String> map = new HashMap<String, String>();
							map.put("id", jsonObject_data.optString("id"));
							map.put("name", jsonObject_data.optString("name"));
							listCourse.add(map);
						}
						// Called once after the loop, so the nested list redraws a single time
						// with all chapters.
						courseAdapter.reloadlistView(listCourse, true);
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged, and the nested list stays empty.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A network failure or timeout shows a toast, and the nested list stays empty.
				Toast.makeText(context, "网络异常，数据加载失败！", Toast.LENGTH_SHORT).show();
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Only the Cookie header is sent; if no cookie was saved, its value is null.
				Map<String,String> headers =new HashMap<String,String>();
				headers.put("Cookie",rawCookies);
				return headers;
			}
		};
		// Each attempt gets a 60,000 ms timeout, with Volley's default retry count and backoff
		// multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				60000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(stringRequest);
	}

	@SuppressWarnings("unchecked")
	public void reloadlistView(Collection<? extends Map<String,String>> collection,boolean isClear){
		if(isClear)
			list.clear();
		list.addAll(collection);
		notifyDataSetChanged();

	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).get("subject");
			char firstChar = sortStr.charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String sortStr = list.get(position).get("subject");
		char firstChar = sortStr.charAt(0);
        return firstChar;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	
	class ViewHolder {
		@ViewInject(R.id.textView_confirmorder_courseIcon)
		private TextView textView_confirmorder_courseIcon;

		@ViewInject(R.id.imageView_confirmorder_pic)
		private ImageView imageView_confirmorder_pic;

		@ViewInject(R.id.textView_confirmorder_courseOrPackage)
		private TextView textView_confirmorder_courseOrPackage;

		@ViewInject(R.id.textView_confirmorder_name)
		private TextView textView_confirmorder_name;

		@ViewInject(R.id.textView_confirmorder_abstract)
		private TextView textView_confirmorder_abstract;

		@ViewInject(R.id.textView_confirmorder_price)
		private TextView textView_confirmorder_price;

		@ViewInject(R.id.textView_confirmorder_yprice)
		private TextView textView_confirmorder_yprice;

		@ViewInject(R.id.textView_confirmorder_videoNum)
		private TextView textView_confirmorder_videoNum;

		@ViewInject(R.id.textView_confirmorder_testNum)
		private TextView textView_confirmorder_testNum;

		@ViewInject(R.id.relativeLayout_confirmorder_course)
		private RelativeLayout relativeLayout_confirmorder_course;

		@ViewInject(R.id.textView_confirmorder_courseNum)
		private TextView textView_confirmorder_courseNum;

		@ViewInject(R.id.listView_confirmorder_course)
		private ListView listView_confirmorder_course;
	}


}
