/*
 * Shows the signed-in user's credit exchange orders in a pull-to-refresh list and lets the user
 * filter them by date range and by result. onCreate reads the saved token and cookie, then builds
 * the views, and building them starts an unfiltered fetch. fetchOrders sends a GET request with
 * the token and filters as query parameters and the cookie as a header, then refills the orders
 * list that the adapter draws from. A dialog on the right with three date wheels sets the
 * startTime, endTime and stateFilter fields, and later pull-to-refresh requests reuse them.
 * Tapping a row opens ExchangeDetailActivity with that order's id.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.ListViewCriditsOrderAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.datepick.NumericWheelAdapter;
import com.valrira.student.datepick.OnWheelScrollListener;
import com.valrira.student.datepick.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学分兑换记录页面
 *
 */
public class ExchangeHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnPullHalfListener,PullToRefreshView.OnPullListener {
	private TextView tvBack;
	private TextView tvTitle;
	private TextView tvSort;
	private FrameLayout blankLayout;
	private FrameLayout loadingLayout;
	private PullToRefreshView refreshView;
	private ListView orderListView;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Typeface iconFont;
	private String cookie;
	private String token;
	/**
	 * The adapter keeps this same list instance, so fetchOrders empties and refills it in place
	 * rather than replacing it.
	 */
	private List<CriditsOrder> orders;
	private ListViewCriditsOrderAdapter orderAdapter;
	private AlertDialog sortDialog;

	private RequestQueue requestQueue=null;
	/**
	 * Tells the date OK button which label the wheels are picking for: 1 is the start and 2 is the
	 * end. It stays 0 until one of the two date labels is tapped, and while it is 0 the OK button
	 * changes nothing.
	 */
	private int pickTarget=0;
	/**
	 * The result choice made in the dialog. It becomes stateFilter "1" when true and "2" when
	 * false, but only when the dialog is confirmed.
	 */
	private boolean successOnly=true;
	/**
	 * These are the last confirmed filters, held as yyyy-MM-dd strings or left empty.
	 * Pull-to-refresh sends them again, while the first load passes empty strings instead.
	 */
	private String startTime="";
	private String endTime="";
	private String stateFilter="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_history);
		// initData must run first, because initView ends by calling fetchOrders, which needs
		// requestQueue, token and cookie.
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
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull refresh repeats the last confirmed filters, not the values still open in the
		// dialog.
		fetchOrders(true, startTime, endTime, stateFilter);
	}
	@Override
	public void onPull() {
	}
	@Override
	public void onPullhalf() {
	}

	/**
	 * Holds one row of the list, with one field per key read from each element of the response's
	 * data array. Only state is parsed as an int.
	 */
	public class CriditsOrder{
		public String id;
		public int state;
		public String total;
		public String quantity;
		public String create_time;
		public String express_id;
		public String express_no;
		public String title;
		public String image_small;
		public String pid;
	}

	private void initData() {
		requestQueue= Volley.newRequestQueue(this);
		// If the saved preferences hold no cookie or token, the value is null.
		SharedPreferences sharedPreferences=getSharedPreferences("Login", Context.MODE_PRIVATE);
		this.cookie=sharedPreferences.getString("Cookies", null);
		this.token=sharedPreferences.getString("token",null);
	}

	private void initView() {
		iconFont=IconFont.getInstance();
		tvBack=(TextView) findViewById(R.id.icon_back);
		tvBack.setTypeface(iconFont);
		tvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("兑换记录");
		tvSort=(TextView) findViewById(R.id.tv_right);
		tvSort.setText(R.string.icon_sort);
		tvSort.setTypeface(iconFont);
		tvSort.setTextSize(18);
		tvSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortDialog();
			}
		});
		blankLayout=(FrameLayout) findViewById(R.id.layout_blank);
		loadingLayout=(FrameLayout) findViewById(R.id.layout_loading);
		LoadingView loadingView=(LoadingView)findViewById(R.id.loadingview);
		loadingView.setDuration(2000);
		loadingView.setmTwoBallColor(0xFF1997EB);
		loadingView.setOneBallColor(Color.WHITE);
		loadingView.setDistance(dip2px(this,15));
		loadingView.setMaxRadius(dip2px(this,7));
		loadingView.setMinRadius(dip2px(this,3));
		refreshView=(PullToRefreshView) findViewById(R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnPullHalfListener(this);
		refreshView.setOnPullListener(this);
		refreshView.setEnablePullLoadMoreDataStatus(false);
		orderListView=(ListView) findViewById(R.id.lsitview_order);
		orders=new ArrayList<>();
		orderAdapter=new ListViewCriditsOrderAdapter(this,orders);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The click position indexes orders directly, because no header rows are added to
				// this list.
				String exchangeId=orders.get(arg2).id;
				Intent intent=new Intent(ExchangeHistoryActivity.this,ExchangeDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id",exchangeId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The first load sends no filters, and isRefresh is false, so the refresh header is not
		// finished here.
		fetchOrders(false, "", "", "");
	}

	/**
	 * 获取兑换订单
	 */
	private void fetchOrders(final boolean isRefresh, String startTime, String endTime, String state) {
		// The values are joined into the URL unencoded. With no filters the query ends in
		// start_time=&end_time=&state=.
		String url = CjktConstants.MAIN_ADDRESS + "mobile/credits/order" + "?token=" + token + "&start_time=" + startTime + "&end_time=" + endTime + "&state=" + state;
		JsonObjectRequest orderRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int code=response.getInt("code");
							// Code 0 rebuilds the list, and 40011 opens the re-login window. Any
							// other code leaves the list as it is and only hides the loading
							// overlay.
							if(code==0) {
								JSONArray jsonArray = response.optJSONArray("data");
								// The list is emptied before it is refilled, so it shows only this
								// response's orders.
								orders.removeAll(orders);
								// When the response has no data array, the list stays empty and
								// the blank placeholder is shown instead.
								if (jsonArray != null) {
									blankLayout.setVisibility(View.GONE);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jo = (JSONObject) jsonArray.get(i);
										CriditsOrder criditsOrder = new CriditsOrder();
										criditsOrder.id = jo.getString("id");
										criditsOrder.state = jo.getInt("state");
										criditsOrder.total = jo.getString("total");
										criditsOrder.quantity = jo.getString("quantity");
										criditsOrder.create_time = jo.getString("create_time");
										criditsOrder.express_id = jo.getString("express_id");
										criditsOrder.express_no = jo.getString("express_no");
										criditsOrder.title = jo.getString("title");
										criditsOrder.image_small = jo.getString("image_small");
										criditsOrder.pid = jo.getString("pid");
										orders.add(criditsOrder);
									}
								} else {
									blankLayout.setVisibility(View.VISIBLE);
								}
								orderAdapter.notifyDataSetChanged();
							}else if(code==40011){
								ShowRelogin.showReloginWindow(ExchangeHistoryActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// After a successful response the refresh header closes 1000 ms later. On
						// a network error it closes at once.
						if (isRefresh) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									refreshView.onHeaderRefreshComplete();
								}
							}, 1000);
						}
						// The loading overlay is hidden after every response, whatever code it
						// carries.
						loadingLayout.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.showWrong("连接服务器失败，请重试");
						loadingLayout.setVisibility(View.GONE);
						if (isRefresh) {
							refreshView.onHeaderRefreshComplete();
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The stored session cookie is sent with each request as the Cookie header.
				Map<String, String> headers = new HashMap<>();
				headers.put("Cookie", cookie);
				return headers;
			}
		};
		requestQueue.add(orderRequest);
	}

	//监听和设置WheelView
	public OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
		// This listener is added to all three wheels, so any scroll that finishes, even on the day
		// wheel, rebuilds the day range from the chosen year and month. For example, year index 8
		// and month index 1 give February 2016, so days 1 to 29.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			int year = yearWheel.getCurrentItem() + 2008;
			int month = monthWheel.getCurrentItem() + 1;
			setDayWheelAdapter(year, month);
		}

	};
	private void setDayWheelAdapter(int year, int month) {
		// The "%02d" format shows days as two digits, so 5 is shown as 05.
		dayWheel.setViewAdapter(new NumericWheelAdapter(ExchangeHistoryActivity.this, 1, getDaysInMonth(year, month), "%02d"));
	}

	/**
	 * Returns 28 to 31 for months 1 to 12, and 30 for any other month value. A year divisible by 4
	 * counts as leap, which matches the Gregorian rule for every year on the wheel, 2008 to 2021
	 * or the current year if later.
	 */
	private int getDaysInMonth(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
			case 0:
				flag = true;
				break;
			default:
				flag = false;
				break;
		}
		switch (month) {
			case 1:
				day = 31;
				break;
			case 2:
				day = flag ? 29 : 28;
				break;
			case 3:
				day = 31;
				break;
			case 4:
				day = 30;
				break;
			case 5:
				day = 31;
				break;
			case 6:
				day = 30;
				break;
			case 7:
				day = 31;
				break;
			case 8:
				day = 31;
				break;
			case 9:
				day = 30;
				break;
			case 10:
				day = 31;
				break;
			case 11:
				day = 30;
				break;
			case 12:
				day = 31;
				break;
		}
		return day;
	}

	/**
	 * 显示排序选择框
	 */
	private void showSortDialog() {
		// The dialog object is reused, but show is followed by setContentView every time. The
		// views, wheels and listeners are therefore built again each time it opens.
		if(sortDialog==null) {
			sortDialog = new AlertDialog.Builder(this).create();
		}
		sortDialog.show();
		//进入Dialog设置
		Window window = sortDialog.getWindow();
		window.setWindowAnimations(R.style.dialog_style);
		window.setContentView(R.layout.alertdailog_criditsstore_recordsort);
		WindowManager windowManager = this.getWindowManager();
		windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sets the panel to 250 dp wide and full height, placed against the right edge.
		lp.width = dip2px(this, 250);
		lp.height=WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.RIGHT);

		final Calendar c = Calendar.getInstance();
		int m_year = c.get(Calendar.YEAR);
		int m_month = c.get(Calendar.MONTH) + 1;
		int m_day = c.get(Calendar.DAY_OF_MONTH);

		final LinearLayout dateLayout=(LinearLayout) window.findViewById(R.id.layout_datepick);
		final TextView tvStartTime=(TextView) window.findViewById(R.id.tv_starttime);
		final TextView tvEndTime=(TextView) window.findViewById(R.id.tv_endtime);
		yearWheel = (WheelView) window.findViewById(R.id.wheel_year);
		// The year range runs from 2008 to the later of 2021 and the current year, so the current
		// year is always on the wheel.
		yearWheel.setViewAdapter(new NumericWheelAdapter(this,2008, Math.max(2021, m_year)));
		// The index is the year minus 2008, e.g. 2016 selects index 8 of the range from 2008.
		yearWheel.setCurrentItem(m_year-2008);// 初始化时显示的数据
		// Cyclic wheels wrap around, so scrolling past December shows January again.
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.addScrollingListener(scrollListener);
		monthWheel = (WheelView) window.findViewById(R.id.wheel_month);
		monthWheel.setViewAdapter(new NumericWheelAdapter(this,1, 12));
		// The month index is the month minus one, so for example March is index 2.
		monthWheel.setCurrentItem(m_month-1);
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(scrollListener);
		dayWheel = (WheelView) window.findViewById(R.id.wheel_day);
		dayWheel.setViewAdapter(new NumericWheelAdapter(this,1, getDaysInMonth(m_year,m_month), "%02d"));
		// The day index is the day minus one, and the day range already fits the current month.
		dayWheel.setCurrentItem(m_day-1);
		dayWheel.setCyclic(true);
		dayWheel.addScrollingListener(scrollListener);
		tvStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping either label opens the wheel panel and records which date the next OK
				// will fill in.
				dateLayout.setVisibility(View.VISIBLE);
				pickTarget=1;
			}
		});
		tvEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateLayout.setVisibility(View.VISIBLE);
				pickTarget=2;
			}
		});

		final RelativeLayout successButton=(RelativeLayout) window.findViewById(R.id.btn_success);
		final RelativeLayout failButton=(RelativeLayout) window.findViewById(R.id.btn_unsuccess);
		final View successTag=window.findViewById(R.id.tag_success);
		final View failTag=window.findViewById(R.id.tag_unsuccess);

		successButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two result buttons toggle each other's look and set successOnly. The choice
				// takes effect only when the dialog is confirmed.
				successButton.setBackgroundResource(R.drawable.bg_exchange_result_yes);
				successTag.setVisibility(View.VISIBLE);
				failButton.setBackgroundResource(R.drawable.bg_exchange_result_no);
				failTag.setVisibility(View.GONE);
				successOnly=true;
			}
		});
		failButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				successButton.setBackgroundResource(R.drawable.bg_exchange_result_no);
				successTag.setVisibility(View.GONE);
				failButton.setBackgroundResource(R.drawable.bg_exchange_result_yes);
				failTag.setVisibility(View.VISIBLE);
				successOnly=false;
			}
		});
		Button dateSure = (Button) window.findViewById(R.id.btn_datesure);
		dateSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int month=monthWheel.getCurrentItem()+1;
				String month_str=month<10?"0"+month:""+month;
				int day=dayWheel.getCurrentItem()+1;
				String day_str=day<10?"0"+day:""+day;
				// Builds a date from the wheel indices. Year 8, month 1 and day 4 give
				// "2016-02-05".
				String dataTime=(yearWheel.getCurrentItem()+2008)+"-"+month_str+"-"+day_str;
				switch (pickTarget) {
					case 1: {
						tvStartTime.setText(dataTime);
						tvStartTime.setTextColor(0xFF333333);
						dateLayout.setVisibility(View.GONE);
						break;
					}
					case 2: {
						tvEndTime.setText(dataTime);
						tvEndTime.setTextColor(0xFF333333);
						dateLayout.setVisibility(View.GONE);
						break;
					}
				}
			}
		});
		Button dateCancel = (Button) window.findViewById(R.id.btn_datecancel);
		dateCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateLayout.setVisibility(View.GONE);
			}
		});
		Button btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A label that still shows its placeholder text counts as not picked, so the field
				// keeps its previous value.
				if(!tvStartTime.getText().toString().equals("起始时间")){
					startTime=tvStartTime.getText().toString();
				}
				if(!tvEndTime.getText().toString().equals("结束时间")){
					endTime=tvEndTime.getText().toString();
				}
				// The order is checked only when both dates were picked in this dialog. If the
				// start is later, a message is shown and the dialog stays open without fetching.
				if(!tvStartTime.getText().toString().equals("起始时间")&&!tvEndTime.getText().toString().equals("结束时间")&& DateUtils.getTimeStampDay(startTime)>DateUtils.getTimeStampDay(endTime)){
					ToastUtil.showWrong("结束时间不能比开始时间早");
				}else{
					stateFilter=successOnly?"1":"2";
					// Fetches with isRefresh false, because no pull gesture is active here.
					fetchOrders(false, startTime, endTime, stateFilter);
					sortDialog.dismiss();
				}
			}
		});
	}
}
