/*
 * Displays a list of course orders as rows whose status text and two buttons depend on each
 * order's status, and lets the user pay, cancel, delete, request a refund, view refund details or
 * buy again. getView binds each row and wires its buttons. Cancel and delete first open a
 * confirmation dialog, whose confirm button posts to the server through cancelOrder or
 * deleteOrder. Those requests send the login cookie, token and a CSRF value from the "Login"
 * shared preferences, and each parsed response writes the server's next CSRF value back there.
 * Success is reported to the owning screen through the cancel or delete listener, with the row
 * position.
 */
package com.valrira.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.view.MyListView;
import com.obvimex.libutil.DensityUtil;
import com.valrira.model.Order;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.RefundWayActivity;
import com.valrira.student.activity.RequestRefundActivity;
import com.valrira.student.tools.GetCsrftoken;
import com.valrira.student.tools.ShowErrorWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are backed by the Order list passed in; the layout id 0 given to super is not used, because
 * getView inflates its own row layout.
 */
public class ListViewAllOrderAdapter extends ArrayAdapter<Order> {
	private Context context;// 上下文
	private RequestQueue mQueue = null;
	/**
	 * Static, so every instance of this adapter shares one Volley queue, created on first
	 * construction from the application context so the queue does not hold on to an activity.
	 */
	private static RequestQueue sharedRequestQueue = null;
	private SharedPreferences shadata;
	/**
	 * Cookie, CSRF parameter name and token are read once in the constructor, while
	 * csrf_code_value is reread before each request and replaced from each response, since the
	 * server hands back a new value every time.
	 */
	private String rawCookies;
	private	String csrf_code_key;
	private String	csrf_code_value;
	private String token;
    /**
     * Holds the most recently shown confirmation dialog; the request callbacks dismiss whichever
     * dialog this points to when the server reports success.
     */
    private AlertDialog builder;

	/**
	 * Implemented by the owning screen to drop the row at the given position after a confirmed
	 * delete; it must be registered before any delete succeeds, because deleteOrder calls it
	 * without checking for null.
	 */
	public interface onDeleteSuccessListener {
		// 删除成功,回调方法
		void onDeleteSuccess(int position);
	}

	private onDeleteSuccessListener mDeleteSuccessListener;

	public void setonDeleteSuccessListener(
			onDeleteSuccessListener deleteSuccessListener) {
		mDeleteSuccessListener = deleteSuccessListener;
	}

	/**
	 * Same contract as the delete listener, called by cancelOrder on a successful cancel, so it
	 * must also be registered beforehand.
	 */
	public interface onCancelSuccessListener {
		// 取消成功,回调方法
		void onCancelSuccess(int position);
	}

	private onCancelSuccessListener mCancelSuccessListener;

	public void setonCancelSuccessListener(
			onCancelSuccessListener cancelSuccessListener) {
		mCancelSuccessListener = cancelSuccessListener;
	}

	public ListViewAllOrderAdapter(Context context,
			List<Order> datalist) {
		super(context, 0, datalist);
		this.context = context;
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue = sharedRequestQueue;
		shadata= context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		rawCookies = shadata.getString("Cookies", null);
		csrf_code_key=shadata.getString("csrf_code_key", null);
		token=shadata.getString("token", null);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final	Order data = getItem(position);
		ViewHolder holder;
		// Only freshly inflated rows capture the button defaults below; recycled rows get the
		// holder stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.adapter_list_waitpayorder, null);
			holder.tv_ordernum = (TextView) convertView
					.findViewById(R.id.tv_ordernum);
			holder.tv_creattime = (TextView) convertView
					.findViewById(R.id.tv_creattime);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.tv_coursenum = (TextView) convertView
					.findViewById(R.id.tv_coursenum);
			holder.btn_funtion1 = (Button) convertView
					.findViewById(R.id.btn_pay);
			holder.btn_funtion2 = (Button) convertView
					.findViewById(R.id.btn_cancel);
			holder.listview_product = (MyListView) convertView
					.findViewById(R.id.listview_product);
			// The layout's original text, colour, background and size of both buttons are saved so
			// that every bind can restore them before the status switch alters them; otherwise a
			// recycled row from a paid order would carry its refund styling into an unpaid one.
			holder.text1 = holder.btn_funtion1.getText();
			holder.color1 = holder.btn_funtion1.getTextColors();
			holder.bg1 = holder.btn_funtion1.getBackground();
			holder.text2 = holder.btn_funtion2.getText();
			holder.bg2 = holder.btn_funtion2.getBackground();
			holder.lp2 = holder.btn_funtion2.getLayoutParams();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_ordernum.setText("订单号：" + data.orderid);
		holder.tv_creattime.setText("下单时间：" + data.create_time);
		// Reset step: restores both buttons to their saved defaults and makes the first button
		// visible again, since the paid case hides it.
		holder.btn_funtion1.setVisibility(View.VISIBLE);
		holder.btn_funtion1.setText(holder.text1);
		holder.btn_funtion1.setTextColor(holder.color1);
		holder.btn_funtion1.setBackgroundDrawable(holder.bg1);
		holder.btn_funtion2.setText(holder.text2);
		holder.btn_funtion2.setBackgroundDrawable(holder.bg2);
		holder.btn_funtion2.setLayoutParams(holder.lp2);
		// Status codes 1 to 4 mean unpaid, paid, refunded and cancelled; any other value gets the
		// reset defaults but keeps the click listeners of whatever order the recycled row showed
		// last.
		switch (data.status) {
		case 1:// 未支付（待支付）
			holder.tv_status.setText("待支付 " );
			// Pay opens the confirmation screen with the order's id as the "id" extra.
			holder.btn_funtion1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String id=data.id;
					Intent intent = new Intent(context,
							ConfirmOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holder.btn_funtion2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showCancelWindow(data.id,position);
				}
			});
			break;

		case 2:// 已支付（交易成功）
			holder.tv_status.setText("支付成功 ");
			holder.btn_funtion1.setText(R.string.delete_order);
			holder.btn_funtion1.setTextColor(Color.rgb(51, 51, 51));
			holder.btn_funtion1.setBackgroundResource(R.drawable.btn_edge_selecter);
			holder.btn_funtion1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showDeleteWindow(data.id,position);
				}
			});
			// Paid orders show no delete button: the listener is attached above, but the button is
			// hidden.
			holder.btn_funtion1.setVisibility(View.GONE);
			// The current time is formatted with the slash pattern and parsed back, and dashes in
			// pay_time become slashes, so both strings go through the same Date(String) parse; the
			// formatted current time drops its milliseconds.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss");
			String currentdate = dateFormat.format(new Date());
			String paytime = data.pay_time.replaceAll("-", "/");
			Date date1 = new Date(paytime);
			Date date2 = new Date(currentdate);
			// 86400000 ms is one day, so the limit is 259,200,000 ms, which still fits in an int.
			// An order paid four days ago gives about 345,600,000 ms and takes this branch, whose
			// refund button only shows a toast; one paid two days ago (172,800,000 ms) goes to the
			// else branch and opens the refund request screen.
			if (date2.getTime() - date1.getTime() > 86400000 * 3) {// 支付超过3天后不能退款
				holder.btn_funtion2.setText("申请退款");
				// Both branches give the refund button a fixed 75 by 27 dp size pinned to the
				// parent's right edge; the saved default layout params are restored on the next
				// bind.
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 75),DensityUtil.dip2px(context, 27));
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.btn_funtion2.setLayoutParams(lp);
				holder.btn_funtion2.setBackgroundResource(R.drawable.btn_edge_down);
				holder.btn_funtion2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(context, "该订单已过退款期限：三个工作日，无法退款", Toast.LENGTH_SHORT).show();
					}
				});
			} 
			else {
				holder.btn_funtion2.setText("申请退款");
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 75),DensityUtil.dip2px(context, 27));
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.btn_funtion2.setLayoutParams(lp);
				holder.btn_funtion2.setBackgroundResource(R.drawable.btn_edge_selecter);
				holder.btn_funtion2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								RequestRefundActivity.class);
						Bundle bundle = new Bundle();
						// The refund request screen receives the order id under the key "oid", not
						// "id".
						bundle.putString("oid", data.id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}
			break;

		case 3:// 已退款
			holder.tv_status.setText("已退款 " );
			holder.btn_funtion1.setText(R.string.delete_order);
			
			holder.btn_funtion1.setTextColor(Color.rgb(51, 51, 51));
			holder.btn_funtion1.setBackgroundResource(R.drawable.btn_edge_selecter);
			holder.btn_funtion1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showDeleteWindow(data.id,position);
				}
			});
			// Refunded orders open the refund details screen keyed by the order's refund_id rather
			// than its order id.
			holder.btn_funtion2.setText(R.string.refund_way);
			holder.btn_funtion2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							RefundWayActivity.class);
					String id=data.refund_id;
					Bundle bundle = new Bundle();
					bundle.putString("rid", id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;

		case 4:// 已取消
			holder.tv_status.setText("已取消");
			holder.btn_funtion1.setText("删除订单");
			holder.btn_funtion1.setTextColor(Color.rgb(51, 51, 51));
			holder.btn_funtion1.setBackgroundResource(R.drawable.btn_edge_selecter);
			holder.btn_funtion1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showDeleteWindow(data.id,position);
				}
			});
			// Buy again reuses the pay flow, opening the confirmation screen with the same order
			// id.
			holder.btn_funtion2.setText(R.string.newly_buy);
			holder.btn_funtion2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String id=data.id;
					Intent intent = new Intent(context,
							ConfirmOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		// The nested product list is bound to the adapter stored on the order itself.
		holder.listview_product.setAdapter(data.prouctAdapter);
		holder.tv_amount.setText(data.amount);
		holder.tv_coursenum.setText("共" + data.coursesize + "个课程，订单金额：");
		return convertView;
	}

	/**
	 * Holds the row's views plus the default button appearance captured when the row was inflated.
	 */
	private class ViewHolder {
		public TextView tv_ordernum;
		public TextView tv_creattime;
		public TextView tv_status;
		public TextView tv_coursenum;
		public TextView tv_amount;
		public Button btn_funtion1;
		public Button btn_funtion2;
		public MyListView listview_product;
		public CharSequence text1;
		public ColorStateList color1;
		public Drawable bg1;
		public CharSequence text2;
		public Drawable bg2;
		public ViewGroup.LayoutParams lp2;
	}

	/**
	 * Requires context to be an Activity, because the dialog width comes from that activity's
	 * display. show() runs before setContentView so the custom layout replaces the dialog's
	 * content, and the width is then set to 84% of the display, e.g. 907 px on a 1080 px wide
	 * screen.
	 */
	private void showCancelWindow(final String id, final int position) {
		builder = new AlertDialog.Builder(context).create();
		Window window=builder.getWindow();
	    builder.show();
		window.setContentView(R.layout.alertdialog_notitle);
		WindowManager windowManager = ((Activity) context).getWindowManager();
		  Display display = windowManager.getDefaultDisplay();
		  WindowManager.LayoutParams lParams = window.getAttributes();
		  lParams.width = (int)(display.getWidth()*0.84); //宽度为屏幕宽度的0.84
		  window.setAttributes(lParams);
		TextView tv_info=(TextView) window.findViewById(R.id.tv_info);
		tv_info.setText(R.string.sure_cancel_order);
		Button btn_sure = (Button) window.findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirm leaves the dialog open; cancelOrder dismisses it only when the server
				// reports success.
				cancelOrder(id,position);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
	}

	/**
	 * Same dialog setup as showCancelWindow, with the delete prompt and deleteOrder on confirm.
	 */
	private void showDeleteWindow(final String id,final int position) {
		builder = new AlertDialog.Builder(context).create();
		Window window=builder.getWindow();
	    builder.show();
		window.setContentView(R.layout.alertdialog_notitle);
		WindowManager windowManager = ((Activity) context).getWindowManager();
		  Display display = windowManager.getDefaultDisplay();
		  WindowManager.LayoutParams lParams = window.getAttributes();
		  lParams.width = (int)(display.getWidth()*0.84); //宽度为屏幕宽度的0.84
		  window.setAttributes(lParams);
		TextView tv_info=(TextView) window.findViewById(R.id.tv_info);
		tv_info.setText(R.string.sure_delete_order);
		Button btn_sure = (Button) window.findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteOrder(id,position);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
	}

	private void cancelOrder(final String id,final int position) {
		// The stored value is read here and picked up by getParams when the request is sent, so a
		// value saved by an earlier response is used.
		csrf_code_value=shadata.getString("csrf_code_value", null);
		String URL = "https://api.learnsite.example/mobile/order/cancel";
		Log.i("URL", URL);
		StringRequest cancelRequest = new StringRequest(Request.Method.POST,
				URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject dataJson = new JSONObject(response);
							int code = dataJson.getInt("code");
							// The server returns the next CSRF value under the same key name used
							// for the request parameter; it is saved before the code is checked,
							// so later requests use it whatever the outcome. If that field is
							// missing, the JSONException skips all handling below.
							csrf_code_value=dataJson.getString(csrf_code_key);
							SharedPreferences.Editor sharedata = context
							        .getSharedPreferences("Login",Context.MODE_PRIVATE)
							        .edit();
					        sharedata.putString("csrf_code_value",csrf_code_value);
					        sharedata.commit();
							if (code == 0) {// 0代表取消成功
								mCancelSuccessListener.onCancelSuccess(position);
								Toast.makeText(context, "取消成功",
										Toast.LENGTH_SHORT).show();
								builder.dismiss();
							}
							else if(code==40009){//40009代表csrf验证错误
								csrf_code_value=GetCsrftoken.getCsrftoken(context);
								SharedPreferences.Editor sharedatas = context
								        .getSharedPreferences("Login",Context.MODE_PRIVATE)
								        .edit();
						        sharedatas.putString("csrf_code_value",csrf_code_value);
						        sharedatas.commit();
								
								// The Handler is tied to the thread running this callback, which
								// for Volley is the main thread, so the retry runs there.
								new Handler().postDelayed(new Runnable(){
									 public void run() {
									     cancelOrder(id,position);
									    }
									   }, 500);
								}
							else if(code==40009){
								ShowErrorWindow.showerrorWindow(context);
							}
							else {
								String msg = dataJson.getString("msg");
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network or HTTP errors only show a toast; the dialog stays open so the user
					// can confirm again.
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(context, "连接服务器失败，请重试",
								Toast.LENGTH_SHORT).show();
						
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie", rawCookies);
				return localHashMap;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put(csrf_code_key, csrf_code_value);
				map.put("token", token);
				map.put("id", id);
				return map;
			}
		};
		// The request runs asynchronously; its listeners are called later on the main thread.
		mQueue.add(cancelRequest);

	}

	/**
	 * Mirrors cancelOrder against the delete endpoint, with one difference: a 40009 CSRF error
	 * shows the error window instead of fetching a new value and retrying.
	 */
	private void deleteOrder(final String id,final int position) {
		csrf_code_value=shadata.getString("csrf_code_value", null);
		String URL = "https://api.learnsite.example/mobile/order/delete";
		StringRequest deleteRequest = new StringRequest(Request.Method.POST,
				URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject dataJson = new JSONObject(response);
							int code = dataJson.getInt("code");
							csrf_code_value=dataJson.getString(csrf_code_key);
							SharedPreferences.Editor sharedata = context
							        .getSharedPreferences("Login",Context.MODE_PRIVATE)
							        .edit();
					        sharedata.putString("csrf_code_value",csrf_code_value);
					        sharedata.commit();
							if (code == 0) {// 0代表删除成功
								// The position passed on is the one captured when this row was
								// bound.
								mDeleteSuccessListener.onDeleteSuccess(position);
								Toast.makeText(context, "删除成功",
										Toast.LENGTH_SHORT).show();
								builder.dismiss();
							}
							else if(code==40009){
								ShowErrorWindow.showerrorWindow(context);
							}
							else {
								String msg = dataJson.getString("msg");
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(context, "连接服务器失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie", rawCookies);
				return localHashMap;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put(csrf_code_key, csrf_code_value);
				map.put("token", token);
				map.put("id", id);
				return map;
			}
		};
		// As with cancel, the delete dialog is dismissed only from the success branch of the
		// response listener.
		mQueue.add(deleteRequest);
	}

}
