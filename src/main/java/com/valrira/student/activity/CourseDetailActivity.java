/*
 * Shows one course's details and its videos, and lets the user buy the course, add it to the cart
 * or open its exercises. onCreate reads the login values and the course id, builds the list with
 * its header and footer, then calls loadCourseDetail. The Volley response rebuilds videoList,
 * rewires the buy, cart and footer listeners according to is_buy and in_cart, and fills the header
 * text. onRestart rereads the login values and reloads, so purchase and cart state are refreshed
 * after returning from login, cart or order screens. Ordering and cart actions go through Retrofit
 * callbacks.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.MylistViewVideoAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.CJKTVideo;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CourseDetailActivity extends OldBaseActivity {

	private TextView iconBackView;
	private TextView titleView;

	private LinearLayout buttonLayout;

	private String csrfKey;
	private String csrfValue;
	private String token;
	private String cookies;
	private String courseId;

	private ListView listView;
	private MylistViewVideoAdapter adapter;
	private List<CJKTVideo> videoList;

	private TextView teacherIconView;
	private TextView exerciseIconView;

	private Button buyStateButton;
	private Button addCartButton;
	private Button buyButton;
	private TextView courseNameView;
	private TextView serializeView;
	private TextView teacherView;
	private TextView videoView;
	private TextView exerciseView;
	private TextView descView;

	private View footerView;
	private Typeface iconTypeface;
	/**
	 * Set from the server's in_cart on each load and to true after a successful add; the cart
	 * listener reads it at click time to choose between adding and opening the cart.
	 */
	private boolean inCart;
	private boolean bought;

	/**
	 * Created in initData, which has to run before loadCourseDetail queues a request on it.
	 */
	private RequestQueue requestQueue = null;

	/**
	 * Posts the course id with a second argument of 0. On success it flips inCart and relabels the
	 * button, so the next tap on the same listener opens the cart instead of adding again; on
	 * error only the server message is shown and the state is unchanged.
	 */
	private void requestAddToCart(final String cid) {
		RetrofitClient.getAPIService()
				.postAddShopCar(cid, 0)
				.enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
					@Override
					public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> body) {
						ToastUtil.showSuccess("课程已成功加入购物车");
						inCart = true;
						addCartButton.setText("前往购物车");
					}

					@Override
					public void onError(int code, String errorMsg) {
						ToastUtil.showFail(errorMsg);
					}
				});
	}


	/**
	 * On success it reads the new order id from the response data and passes it as the string
	 * extra "id" to ConfirmOrderActivity, e.g. 57 becomes "57" through the string concatenation.
	 */
	private void requestSubmitOrder(final String cid) {
		RetrofitClient.getAPIService()
				.postSubmitOrder(cid, null, "")
				.enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
					@Override
					public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> body) {
						int orderId = body.getData().getId();
						Intent intent = new Intent(CourseDetailActivity.this, ConfirmOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", orderId + "");
						intent.putExtras(bundle);
						startActivity(intent);
					}

					@Override
					public void onError(int code, String errorMsg) {
						ToastUtil.showFail(errorMsg);
					}
				});
	}

	private void loadCourseDetail(final String cid) {

		// The course id and token go into the query string, and the stored cookie is sent as a
		// header by getHeaders below.
		String url = CjktConstants.MAIN_ADDRESS + "chapter/detail?cid=" + cid + "&token=" + token;

		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						try {
							// Code 0 fills the screen and 40011 opens the relogin window; any
							// other code leaves the screen as it was.
							int code = arg0.getInt("code");
							if (code == 0) {
								JSONObject data = arg0.getJSONObject("data");

								String title = data.optString("title");
								String author = data.optString("author");
								String videoNum = data.optString("video_num");
								String totalVideos = data.optString("total_videos");
								String sid = data.optString("sid");

								JSONObject exercise = data.optJSONObject("exercise");

								// Empties the list before refilling it, so a reload from onRestart
								// does not duplicate the videos.
								videoList.removeAll(videoList);

								if (exercise != null) {

									final String exerciseId = exercise.optString("id");
									final int exerciseQNum = exercise.optInt("q_num");
									final int exerciseDo = exercise.optInt("do");

									// The footer is clickable only when the exercise has
									// questions; otherwise it is taken out of the list.
									if (exerciseQNum > 0) {

										footerView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												// While fewer questions are answered than exist, the
												// online exercise opens; once they are equal the
												// review dialog is shown instead, e.g. q_num 10 with
												// do 7 opens the exercise, and do 10 shows the
												// dialog.
												if (exerciseDo < exerciseQNum) {
													mUIRouter.goExerciseOnline(CourseDetailActivity.this, Integer.parseInt(exerciseId), "视频");
												} else {
													showExerciseCompleteDialog(exerciseId);
												}
											}
										});
									} else {
										listView.removeFooterView(footerView);
									}

								} else {
									listView.removeFooterView(footerView);
								}

								int qNum = data.optInt("q_num");
								String description = data.optString("description");

								int isBuy = data.optInt("is_buy");

								// Only is_buy 1 counts as purchased. The state button is disabled
								// and the bottom buy bar is hidden; any other value takes the
								// not-bought branch.
								if (isBuy == 1) {
									buyStateButton.setText("已购买");
									buyStateButton.setTextColor(Color.rgb(102, 102, 102));
									buyStateButton.setBackgroundResource(R.drawable.btn_edge_up);
									buyStateButton.setClickable(false);
									buttonLayout.setVisibility(View.GONE);
									bought = true;
								} else {
									bought = false;
									// The state button and the bottom buy button behave the same:
									// with a stored token they submit an order, and without one
									// they open the login screen.
									buyStateButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (token != null) {
												requestSubmitOrder(cid);
											} else {
												Intent intent = new Intent(CourseDetailActivity.this, LoginNewActivity.class);
												startActivity(intent);
											}
										}
									});
									buyButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (token != null) {
												requestSubmitOrder(cid);
											} else {
												Intent intent = new Intent(CourseDetailActivity.this, LoginNewActivity.class);
												startActivity(intent);
											}
										}
									});

									//判断课程是否在购物车
									if (data.optInt("in_cart") == 0) {
										// This listener checks inCart when clicked, so after
										// requestAddToCart succeeds the same button leads to the
										// cart.
										inCart = false;
										addCartButton.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (token != null) {
													if (inCart) {
														Intent intent = new Intent(CourseDetailActivity.this, ShoppingCartActivity.class);
														startActivity(intent);
													} else
														requestAddToCart(cid);
												} else {
													Intent intent = new Intent(CourseDetailActivity.this, LoginNewActivity.class);
													startActivity(intent);
												}
											}
										});
									} else {
										// Already in the cart, so the button only navigates to the
										// cart, without a token check.
										inCart = true;
										addCartButton.setText("前往购物车");
										addCartButton.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(CourseDetailActivity.this, ShoppingCartActivity.class);
												startActivity(intent);
											}
										});
									}

									// Replaces any exercise listener set above, so for an unbought
									// course the footer only shows a toast asking the user to buy.
									footerView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ToastUtil.showWrong("您尚未购买此课程，暂不能进行综合练习，快去购买吧！");
										}
									});
								}

								// getJSONArray and the getString calls below throw JSONException
								// when a key is missing. That stops the rest of the update: the
								// list stays partly filled and the header texts are not set.
								JSONArray jsonArray = data.getJSONArray("videos");

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject resultObj = (JSONObject) jsonArray.get(i);
									CJKTVideo video = new CJKTVideo();
									String videoTitle = resultObj.getString("title");
									String vid = resultObj.getString("vid");
									String videoDesc = resultObj.getString("description");
									String img = resultObj.getString("img");
									String totalCredits = resultObj.getString("total_credits");
									String plId = resultObj.getString("pl_id");
									int questionCount = resultObj.optInt("total_questions");

									video.title = videoTitle;
									video.id = vid;
									video.desc = videoDesc;
									video.img = img;
									video.cid = cid;
									video.sid = sid;
									video.all_cridits = totalCredits;
									video.q_num = questionCount;
									video.pl_id = plId;
									video.isexpand = false;

									// Progress fields are read only for purchased courses and are
									// required then; a missing one throws and ends the loop.
									if (isBuy == 1) {
										String completeCredits = resultObj.getString("complete_credits");
										int completeQuestions = resultObj.getInt("complete_questions");
										String beat = resultObj.getString("beat");
										String rightRate = resultObj.getString("right_rate");
										video.get_ceidits = completeCredits;
										video.complete_q_num = completeQuestions;
										video.beatnum = beat;
										video.right_rate = rightRate;
										video.is_buy = 1;

										// The course-level dateline is copied into every video.
										String dateline = data.optString("dateline");
										if (dateline == null)
											video.deadline = "";
										else
											video.deadline = dateline;
									} else {
										video.is_buy = 0;
									}

									// The course-level video counts are copied into every video so
									// the adapter can read them per row.
									video.video_num = videoNum;
									video.total_video_num = totalVideos;
									videoList.add(video);
								}
								// Notified once after the loop so the list redraws a single time.
								adapter.notifyDataSetChanged();
								titleView.setText(title);
								courseNameView.setText(title);
								// For example, totalVideos "20" and videoNum "12" produce
								// "（20集连载，更新至第12集）".
								serializeView.setText("（" + totalVideos + "集连载，更新至第" + videoNum + "集）");
								teacherView.setText("主讲：" + author);
								videoView.setText("视频：" + videoNum + "集");
								exerciseView.setText("习题：" + qNum + "题");
								descView.setText(description);
							} else if (code == 40011) {
								ShowRelogin.showReloginWindow(CourseDetailActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				String str = "arg0" + arg0;
				ToastUtil.showWrong("连接服务器失败，请重试");
			}
		}) {
			// Every request carries the stored cookie string as its Cookie header.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Cookie", cookies);
				return headers;
			}
		};
		requestQueue.add(mJsonObjectRequest);

	}

	/**
	 * Shows a custom dialog for an exercise whose questions are all answered. The confirm button
	 * opens ReExerciseActivity2 with the given id as the "vid" extra and closes the dialog.
	 */
	private void showExerciseCompleteDialog(final String vid) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		// The dialog is shown before the custom layout is set, so the layout set next replaces the
		// dialog's default content.
		dialog.show();
		window.setContentView(R.layout.alertdialog_notitle);
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Width is 84% of the screen, e.g. a 1080-pixel-wide display gives (int) 907.2 = 907.
		p.width = (int) (d.getWidth() * 0.84); // 宽度设置为屏幕的0.84
		window.setAttributes(p);

		TextView infoView = (TextView) window.findViewById(R.id.tv_info);
		infoView.setText("本节题目已全部做完，复习题目将不会获得积分");
		Button redoButton = (Button) window.findViewById(R.id.btn_sure);
		redoButton.setText("去做题");
		redoButton.setTextColor(Color.rgb(0, 183, 238));
		Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);

		redoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CourseDetailActivity.this, ReExerciseActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putString("vid", vid);
				intent.putExtras(bundle);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}


	/**
	 * Needs an intent with extras holding "cid"; if there are no extras, getExtras() returns null
	 * and the call on it throws. Missing login values stay null.
	 */
	private void initData() {
		requestQueue = Volley.newRequestQueue(this);
		SharedPreferences sharedPreferences = this.getSharedPreferences("Login", Context.MODE_PRIVATE);
		cookies = sharedPreferences.getString("Cookies", null);
		csrfKey = sharedPreferences.getString("csrf_code_key", null);
		csrfValue = sharedPreferences.getString("csrf_code_value", null);
		token = sharedPreferences.getString("token", null);
		courseId = getIntent().getExtras().getString("cid");
	}

	/**
	 * The header and footer are inflated without a parent and handed to the ListView; the fields
	 * bound here are filled later by loadCourseDetail.
	 */
	private void initView() {
		iconTypeface = IconFont.getInstance();
		iconBackView = (TextView) findViewById(R.id.icon_back);
		iconBackView.setTypeface(iconTypeface);

		titleView = (TextView) findViewById(R.id.tv_title);
		buttonLayout = (LinearLayout) findViewById(R.id.layout_btn);
		addCartButton = (Button) findViewById(R.id.btn_addcart);
		buyButton = (Button) findViewById(R.id.btn_buy);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.header_course_detail, null);
		teacherIconView = (TextView) view.findViewById(R.id.icon_teacher);
		teacherIconView.setTypeface(iconTypeface);

		exerciseIconView = (TextView) view.findViewById(R.id.icon_exercise);
		exerciseIconView.setTypeface(iconTypeface);

		courseNameView = (TextView) view.findViewById(R.id.tv_course_name);
		serializeView = (TextView) view.findViewById(R.id.tv_serialize);
		teacherView = (TextView) view.findViewById(R.id.tv_teacher);
		videoView = (TextView) view.findViewById(R.id.tv_video);
		exerciseView = (TextView) view.findViewById(R.id.tv_exercise);
		descView = (TextView) view.findViewById(R.id.tv_desc_value);
		buyStateButton = (Button) view.findViewById(R.id.btn_buystate);


		footerView = inflater.inflate(R.layout.footer_course_detail, null);
		TextView multExerciseTextView = (TextView) footerView.findViewById(R.id.icon_mult_exercise);
		multExerciseTextView.setTypeface(iconTypeface);

		listView = (ListView) findViewById(R.id.myListView_course);

		iconBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CourseDetailActivity.this.finish();
			}
		});

		// The adapter keeps this same list instance, so loadCourseDetail changes it in place
		// rather than replacing it.
		videoList = new ArrayList<CJKTVideo>();
		adapter = new MylistViewVideoAdapter(this, videoList);

		// Header and footer are added before setAdapter so the ListView wraps the adapter with
		// them.
		listView.addHeaderView(view);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursedetail);

		initData();
		initView();
		loadCourseDetail(courseId);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Rereads the login values, which may have changed on another screen, and reloads the course
	 * with the same id.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		SharedPreferences sharedPreferences = this.getSharedPreferences("Login", Context.MODE_PRIVATE);
		cookies = sharedPreferences.getString("Cookies", null);
		csrfKey = sharedPreferences.getString("csrf_code_key", null);
		csrfValue = sharedPreferences.getString("csrf_code_value", null);
		token = sharedPreferences.getString("token", null);
		loadCourseDetail(courseId);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
