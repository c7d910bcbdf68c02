/*
 * Shows a student's enrolled courses for one subject tab in a RecyclerView, with a statistics
 * header and filters for textbook version, grade and module. getInstance stores the tab index in
 * the arguments, and onCreate reads it back. onCreateView inflates the layout, injects the
 * annotated views and builds two drop-down popups. onActivityCreated reads the saved login values,
 * wires the three adapters and starts the first load. loadNetWorkData sends a GET built from
 * tabindex, version, grade and module; on code "0" it refills the lists, builds the module tabs
 * once and fills the header once. Picking a version, grade or module updates the matching field
 * and calls loadNetWorkData again, so those fields are the shared filter state.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.valrira.Adapter.MyRecyclerViewCourseAdapter;
import com.valrira.Adapter.MyRecyclerViewCourseGradeAdapter;
import com.valrira.Adapter.MyRecyclerViewCourseVersionsAdapter;
import com.valrira.Myview.WrapHeightGridLayoutManager;
import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.tools.ShowRelogin;
import com.example.cjkt.json.ParseJson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DummyReFragment extends ListFragment {
	private Context context = this.getActivity();
	// 界面UI资源
	private RecyclerView recyclerView_course;
	/**
	 * Rows parsed from the latest successful response. Element 0 also carries the statistics
	 * fields (scredits, svideo_timelen, sq_rights and others) that fill the header.
	 */
	protected List<Map<String, String>> list;
	/**
	 * Handed to the course adapter when it is built; later data reaches the adapter through
	 * reloadAll(list), not by editing this list.
	 */
	private List<Map<String, String>> totalList = new ArrayList<Map<String, String>>();
	@ViewInject(R.id.frameLayout_noCourse)
	private FrameLayout frameLayout_noCourse;
	private RelativeLayout layout_CourseList;
	@ViewInject(R.id.horizontalScrollView_courseType)
	private HorizontalScrollView horizontalScrollView_courseType;
	@ViewInject(R.id.linearLayout_course_classify)
	private LinearLayout linearLayout_course_classify;
	@ViewInject(R.id.linearLayout_container_courseType)
	private LinearLayout linearLayout_container_courseType;
	// 字体图标资源
	private Typeface iconfont;
	private TextView textView_course_versionsIcon;
	private TextView textView_course_gradeIcon;
	@ViewInject(R.id.textView_noCourse_icon)
	private TextView textView_noCourse_icon;
	/**
	 * Module tab views in the same order as listModules; each view's tag is its index here, which
	 * setCurrentTab uses to find the selected tab.
	 */
	private TextView[] arrTextView = null;
	// 课程分类popupwindow资源
	private PopupWindow popupWindow_courseVersions;
	private PopupWindow popupWindow_courseGrade;
	/**
	 * Both popup views inflate the same layout, so each popup has its own RecyclerView under the
	 * id recyclerView_courseversion.
	 */
	private View popupView_courseVersions;
	private View popupView_courseGrade;
	@ViewInject(R.id.relativeLayout_course_versions)
	private RelativeLayout relativeLayout_course_versions;
	@ViewInject(R.id.textView_course_versions)
	private TextView textView_course_versions;
	@ViewInject(R.id.relativeLayout_course_grade)
	private RelativeLayout relativeLayout_course_grade;
	@ViewInject(R.id.textView_course_grade)
	private TextView textView_course_grade;
	@ViewInject(R.id.textView_linelineline)
	private TextView textView_linelineline;
	private RecyclerView recyclerView_courseversion;
	/**
	 * Version entries for the current tab; the version field stores a position in this list, not
	 * an id from the server.
	 */
	protected List<Map<String, String>> listVersions;
	private List<Map<String, String>> totalListversion = new ArrayList<Map<String, String>>();
	private RecyclerView recyclerView_courseGrade;
	/**
	 * Grade entries for the chosen version. Unlike version, the grade field stores the parsed
	 * "graid" value rather than a list position.
	 */
	protected List<Map<String, String>> listGrade;
	private List<Map<String, String>> totalListgrade = new ArrayList<Map<String, String>>();
	/**
	 * Parsed only on the first successful response, together with the single call to initTabs.
	 */
	protected List<Map<String, String>> listModules;
	// 进度信息界面资源
	private RelativeLayout relativeLayout_header_mycourse;
	private TextView textView_myCourse_credits;
	private TextView textView_myCourse_creditsIcon;
	private TextView textView_myCourse_videoTime;
	private TextView textView_myCourse_videoTimeIcon;
	private TextView textView_myCourse_exerciseTime;
	private TextView textView_myCourse_exerciseTimeIcon;
	private TextView textView_myCourse_precision;
	private TextView textView_myCourse_precisionIcon;
	private TextView textView_myCourse_subProgress;
	private TextView textView_myCourse_exerciseProgress;
	private TextView textView_myCourse_videoProgress;
	private ProgressBar progressBar_myCourse_sub;
	private ProgressBar progressBar_myCourse_exercise;
	private ProgressBar progressBar_myCourse_video;
	private FrameLayout frameLayout_myCourse_pullLine;
	private RelativeLayout relativeLayout_course_statistics;
	private RelativeLayout relativeLayout_course_noStatistics;
	private TextView textView_myCourse_pullLine;
	private TextView textView_myCourse_pullLine2;
	private TextView textView_myCourse_pullLine3;
	private ImageView imageView_myCourse_pullIcon;
	@ViewInject(R.id.textView_noCourse_toFind)
	private TextView textView_noCourse_toFind;
	// 数据源资源
	private String rawCookies;
	private String csrf_code_key;
	private String csrf_code_value;
	private ProgressBar progressBar_course;
	// 課程適配器
	private MyRecyclerViewCourseAdapter myRecyclerViewCourseAdapter;
	// 課程分類適配器
	private MyRecyclerViewCourseVersionsAdapter myRecyclerViewCourseVersionsAdapter;
	private MyRecyclerViewCourseGradeAdapter myRecyclerViewCourseGradeAdapter;

	private String urlString = "";
	/**
	 * Subject id for this tab. It is sent as subject_id, used as the JSON key under data.subject,
	 * chooses which filter bar is shown, and is passed on to CourseCenterActivity.
	 */
	private int tabindex = 0;
	private String token = "";
	/**
	 * -1 means no choice yet, and the value is sent literally in the query. The grade popup
	 * refuses to open while version is -1.
	 */
	private int version = -1;
	private int grade = -1;
	private int module = -1;
	/**
	 * One-shot flags that start at 1 and become 2 once the header (time) or the module tabs
	 * (time2) have been filled. They never go back to 1, so that work happens at most once per
	 * fragment instance.
	 */
	private int time = 1;
	private int time2 = 1;
	/**
	 * Created lazily by loadNetWorkData and stopped and cleared in onDestroy.
	 */
	private RequestQueue requestQueue;

	/**
	 * Factory that puts the tab index into the arguments Bundle. onCreate reads it from
	 * getArguments(), so an instance made without this method would have no arguments there.
	 */
	public static DummyReFragment getInstance(int tabindex) {
		DummyReFragment fragment = new DummyReFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tabindex", tabindex);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		tabindex = getArguments().getInt("tabindex");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts dispatch of pending requests. Clearing the field means any
		// later loadNetWorkData call builds a new queue instead of adding to the stopped one.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dummyre, container,
				false);
		// Must run before any annotated field is touched, such as textView_noCourse_icon and the
		// relativeLayout_course_* click targets below.
		ViewUtils.inject(this, view);
		// The popup views are inflated with no parent, so their size comes from the PopupWindow:
		// full width and content height. Passing true makes each popup focusable.
		popupView_courseVersions = getLayoutInflater(savedInstanceState)
				.inflate(R.layout.popupwindow_courseversions, null);
		recyclerView_courseversion = (RecyclerView) popupView_courseVersions
				.findViewById(R.id.recyclerView_courseversion);
		popupWindow_courseVersions = new PopupWindow(popupView_courseVersions,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow_courseVersions.setBackgroundDrawable(new ColorDrawable(
				Color.WHITE));
		popupView_courseGrade = getLayoutInflater(savedInstanceState).inflate(
				R.layout.popupwindow_courseversions, null);
		recyclerView_courseGrade = (RecyclerView) popupView_courseGrade
				.findViewById(R.id.recyclerView_courseversion);
		popupWindow_courseGrade = new PopupWindow(popupView_courseGrade,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow_courseGrade.setBackgroundDrawable(new ColorDrawable(
				Color.WHITE));
		// Icon TextViews draw their glyphs with this asset font, so each one needs setTypeface
		// before its icon shows.
		iconfont = Typeface.createFromAsset(getActivity().getAssets(),
				"iconfont/iconfont.ttf");
		recyclerView_course = (RecyclerView) view
				.findViewById(R.id.recyclerView_course);
		layout_CourseList = (RelativeLayout) view
				.findViewById(R.id.layout_CourseList);
		progressBar_course = (ProgressBar) view
				.findViewById(R.id.progressBar_course);
		textView_course_versionsIcon = (TextView) view
				.findViewById(R.id.textView_course_versionsIcon);
		textView_course_versionsIcon.setTypeface(iconfont);
		textView_course_gradeIcon = (TextView) view
				.findViewById(R.id.textView_course_gradeIcon);
		textView_course_gradeIcon.setTypeface(iconfont);
		textView_noCourse_icon.setTypeface(iconfont);

		recyclerView_course.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView_course.setLayoutManager(linearLayoutManager);
		recyclerView_course.setItemAnimator(new DefaultItemAnimator());
		recyclerView_courseversion.setHasFixedSize(true);
		// Both popup lists use a WrapHeightGridLayoutManager with a span count of 3, so the
		// popups' WRAP_CONTENT height follows the rows.
		WrapHeightGridLayoutManager gm = new WrapHeightGridLayoutManager(
				getActivity(), 3);
		recyclerView_courseversion.setLayoutManager(gm);
		recyclerView_courseGrade.setHasFixedSize(true);
		WrapHeightGridLayoutManager gm2 = new WrapHeightGridLayoutManager(
				getActivity(), 3);
		recyclerView_courseGrade.setLayoutManager(gm2);
		// Toggles the version popup, with the label and icon blue while it is open and grey when
		// it is closed. The dismiss listener set in onActivityCreated also greys them when the
		// popup closes another way.
		relativeLayout_course_versions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow_courseVersions.isShowing()) {
					popupWindow_courseVersions.dismiss();
					textView_course_versions
							.setTextColor(Color.rgb(170, 168, 168));
					textView_course_versionsIcon
							.setTextColor(Color.rgb(170, 168, 168));
				} else if (!popupWindow_courseVersions.isShowing()) {
					popupWindow_courseVersions
							.showAsDropDown(textView_linelineline);
					textView_course_versions.setTextColor(Color.rgb(0, 183,
							235));
					textView_course_versionsIcon.setTextColor(Color.rgb(0, 183,
							235));
				}
			}
		});
		relativeLayout_course_grade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Grades are parsed per version (parseCourseGradeToList takes the version
				// position), so the grade popup has nothing to show until a version is chosen.
				if (version == -1) {
					Toast.makeText(getActivity(), "请先选择教材版本!",
							Toast.LENGTH_SHORT).show();
				} else if (popupWindow_courseGrade.isShowing()) {
					popupWindow_courseGrade.dismiss();
					textView_course_grade.setTextColor(Color.rgb(170, 168, 168));
					textView_course_gradeIcon.setTextColor(Color.rgb(170, 168,
							168));
				} else if (!popupWindow_courseGrade.isShowing()) {
					popupWindow_courseGrade.showAsDropDown(textView_linelineline);
					textView_course_grade
							.setTextColor(Color.rgb(0, 183, 235));
					textView_course_gradeIcon.setTextColor(Color.rgb(0, 183,
							235));
				}

			}
		});
		// An empty listener still makes the overlay clickable, so taps on it are consumed and do
		// not reach the views underneath.
		frameLayout_noCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 读取登录保存的数据
		SharedPreferences shadata = getActivity().getSharedPreferences("Login",
				Context.MODE_PRIVATE);
		// Values saved at login under the "Login" preferences. The cookies become the Cookie
		// header and the token goes into the query string; a missing key yields null.
		rawCookies = shadata.getString("Cookies", null);
		csrf_code_key = shadata.getString("csrf_code_key", null);
		csrf_code_value = shadata.getString("csrf_code_value", null);

		token = shadata.getString("token", null);
		Log.i("---->", token + "");
		// The adapter must exist before setHeader runs, because setHeader hands the header view to
		// it.
		myRecyclerViewCourseAdapter = new MyRecyclerViewCourseAdapter(
				getActivity(), totalList, recyclerView_course);
		recyclerView_course.setAdapter(myRecyclerViewCourseAdapter);

		setHeader(recyclerView_course);
		myRecyclerViewCourseAdapter
				.setOnRecyclerViewListener(new MyRecyclerViewCourseAdapter.OnRecyclerViewListener() {
					@Override
					public void onItemClick(int position) {
					}

					@Override
					public boolean onItemLongClick(int position) {

						return false;
					}
				});
		myRecyclerViewCourseVersionsAdapter = new MyRecyclerViewCourseVersionsAdapter(
				getActivity(), totalListversion, recyclerView_courseversion);
		recyclerView_courseversion
				.setAdapter(myRecyclerViewCourseVersionsAdapter);

		myRecyclerViewCourseVersionsAdapter
				.setOnRecyclerViewListener(new MyRecyclerViewCourseVersionsAdapter.OnRecyclerViewVersionListener() {

					@Override
					public boolean onItemLongClick(View view, int position) {

						return false;
					}

					@Override
					public void onItemClick(View view, int position) {
						// Stores the clicked position as version. It then resets grade to -1 and
						// clears the grade highlight, because grades belong to a version. The
						// reload then runs with grade -1.
						myRecyclerViewCourseVersionsAdapter
								.changeSelected(position);
						version = position;
						textView_course_versions.setText(listVersions.get(
								position).get("vername"));
						grade = -1;
						myRecyclerViewCourseGradeAdapter.changeSelected(-1);
						loadNetWorkData();

						// Closes the version popup and opens the grade popup so the next step is
						// choosing a grade. Its list is refreshed when the reload answers, since
						// version is no longer -1.
						popupWindow_courseVersions.dismiss();
						textView_course_grade.setTextColor(Color.rgb(0, 183,
								235));
						textView_course_gradeIcon.setTextColor(Color.rgb(0,
								183, 235));
						popupWindow_courseGrade
								.showAsDropDown(textView_linelineline);

					}
				});
		myRecyclerViewCourseGradeAdapter = new MyRecyclerViewCourseGradeAdapter(
				getActivity(), totalListgrade, recyclerView_courseGrade);
		recyclerView_courseGrade
				.setAdapter(myRecyclerViewCourseGradeAdapter);

		myRecyclerViewCourseGradeAdapter
				.setOnRecyclerViewListener(new MyRecyclerViewCourseGradeAdapter.OnRecyclerViewGradeListener() {

					@Override
					public boolean onItemLongClick(View view, int position) {
						return false;
					}

					@Override
					public void onItemClick(View view, int position) {
						myRecyclerViewCourseGradeAdapter
								.changeSelected(position);
						// Integer.parseInt throws NumberFormatException if "graid" is missing or
						// not numeric.
						grade = Integer.parseInt(listGrade.get(position).get(
								"graid"));
						textView_course_grade.setText(listGrade.get(position)
								.get("graname"));
						loadNetWorkData();
						popupWindow_courseGrade.dismiss();

					}
				});
		// These listeners run on every dismissal, including item clicks and outside touches, so
		// the grey colour is restored whatever closed the popup.
		popupWindow_courseVersions.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				textView_course_versions.setTextColor(Color.rgb(170, 168, 168));
				textView_course_versionsIcon.setTextColor(Color.rgb(170, 168,
						168));
			}
		});
		popupWindow_courseGrade.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				textView_course_grade.setTextColor(Color.rgb(170, 168, 168));
				textView_course_gradeIcon
						.setTextColor(Color.rgb(170, 168, 168));
			}
		});
		// Opens the course centre for the same subject, passing tabindex under the key "subject".
		textView_noCourse_toFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 直接跳转到找课程
				Intent intent = new Intent(getActivity(),
						CourseCenterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("subject", tabindex);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// First load: version, grade and module are all still -1.
		loadNetWorkData();
	}

	/**
	 * Inflates the header with the list as parent only for layout params (attachToRoot false),
	 * because the adapter inserts it. It then caches the header's views in fields that
	 * loadNetWorkData fills later.
	 */
	private void setHeader(RecyclerView view) {
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_header_mycourse, view, false);
		textView_myCourse_credits = (TextView) header
				.findViewById(R.id.textView_myCourse_credits);
		textView_myCourse_creditsIcon = (TextView) header
				.findViewById(R.id.textView_myCourse_creditsIcon);
		textView_myCourse_videoTime = (TextView) header
				.findViewById(R.id.textView_myCourse_videoTime);
		textView_myCourse_videoTimeIcon = (TextView) header
				.findViewById(R.id.textView_myCourse_videoTimeIcon);
		textView_myCourse_exerciseTime = (TextView) header
				.findViewById(R.id.textView_myCourse_exerciseTime);
		textView_myCourse_exerciseTimeIcon = (TextView) header
				.findViewById(R.id.textView_myCourse_exerciseTimeIcon);
		textView_myCourse_precision = (TextView) header
				.findViewById(R.id.textView_myCourse_precision);
		textView_myCourse_precisionIcon = (TextView) header
				.findViewById(R.id.textView_myCourse_precisionIcon);
		textView_myCourse_subProgress = (TextView) header
				.findViewById(R.id.textView_myCourse_subProgress);
		textView_myCourse_exerciseProgress = (TextView) header
				.findViewById(R.id.textView_myCourse_exerciseProgress);
		textView_myCourse_videoProgress = (TextView) header
				.findViewById(R.id.textView_myCourse_videoProgress);
		progressBar_myCourse_sub = (ProgressBar) header
				.findViewById(R.id.progressBar_myCourse_sub);
		progressBar_myCourse_exercise = (ProgressBar) header
				.findViewById(R.id.progressBar_myCourse_exercise);
		progressBar_myCourse_video = (ProgressBar) header
				.findViewById(R.id.progressBar_myCourse_video);
		relativeLayout_course_statistics = (RelativeLayout) header
				.findViewById(R.id.relativeLayout_course_statistics);
		relativeLayout_course_noStatistics = (RelativeLayout) header
				.findViewById(R.id.relativeLayout_course_noStatistics);
		relativeLayout_header_mycourse = (RelativeLayout) header
				.findViewById(R.id.relativeLayout_header_mycourse);
		myRecyclerViewCourseAdapter.setHeaderView(header);
		frameLayout_myCourse_pullLine = (FrameLayout) header
				.findViewById(R.id.frameLayout_myCourse_pullLine);
		textView_myCourse_pullLine = (TextView) header
				.findViewById(R.id.textView_myCourse_pullLine);
		textView_myCourse_pullLine2 = (TextView) header
				.findViewById(R.id.textView_myCourse_pullLine2);
		textView_myCourse_pullLine3 = (TextView) header
				.findViewById(R.id.textView_myCourse_pullLine3);
		imageView_myCourse_pullIcon = (ImageView) header
				.findViewById(R.id.imageView_myCourse_pullIcon);
		// Toggles between the full statistics panel and the collapsed panel. The second and third
		// pull lines are shown only while the statistics are visible.
		frameLayout_myCourse_pullLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (relativeLayout_course_statistics.getVisibility() == View.VISIBLE) {
					relativeLayout_course_statistics.setVisibility(View.GONE);
					relativeLayout_course_noStatistics
							.setVisibility(View.VISIBLE);
					textView_myCourse_pullLine2.setVisibility(View.GONE);
					textView_myCourse_pullLine3.setVisibility(View.GONE);
				} else {
					relativeLayout_course_statistics
							.setVisibility(View.VISIBLE);
					relativeLayout_course_noStatistics.setVisibility(View.GONE);
					textView_myCourse_pullLine2.setVisibility(View.VISIBLE);
					textView_myCourse_pullLine3.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/** 网络加载数据，并通过数据判断显示界面View */
	private void loadNetWorkData() {
		// 数据请求
		if (requestQueue == null) {
			// Reuses one queue across calls, so each filter change adds a request to the same
			// queue.
			requestQueue = Volley.newRequestQueue(getActivity());
		}
		// Every filter is appended as is, so unchosen filters go out as -1.
		String JSONDataUrl = "https://api.studyapp.example/myChapter?token=" + token
				+ "&subject_id=" + tabindex + "&version=" + version + "&grade="
				+ grade + "&module=" + module;
		StringRequest request = new StringRequest(Request.Method.GET, JSONDataUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.optString("code");
							JSONObject jsonObject_data = jsonObject
									.optJSONObject("data");
							// The data → subject → "<tabindex>" path is read before the code
							// check. A missing level leaves have_versions empty, so responses
							// without it, such as the 40011 case, still reach the code check.
							JSONObject jsonObject_subject = jsonObject_data == null ? null
									: jsonObject_data.optJSONObject("subject");
							JSONObject jsonObject_index = jsonObject_subject == null ? null
									: jsonObject_subject.optJSONObject(tabindex + "");
							String have_versions = jsonObject_index == null ? ""
									: jsonObject_index.optString("have_versions");
							// Only code "0" updates the screen; "40011" opens the relogin window,
							// and any other code leaves the screen unchanged.
							if ("0".equals(code)) {
								if (progressBar_course.getVisibility() == View.VISIBLE) {
									progressBar_course.setVisibility(View.GONE);
								}
								// Tabs 2, 4 and 5 get the version and grade bar, and tabs 1 and 3
								// get the module strip; any other tab index shows neither.
								if (tabindex == 2 || tabindex == 4
										|| tabindex == 5) {
									// 显示分类布局
									linearLayout_course_classify
											.setVisibility(View.VISIBLE);
								}
								if (tabindex == 1 || tabindex == 3) {
									// 显示单行文本
									horizontalScrollView_courseType
											.setVisibility(View.VISIBLE);
								}
								// 解析返回的Json数据
								list = ParseJson.parseMyCourseToList(response,
										tabindex);
								Log.i("=====>", "listsize:" + list.size());
								// Only a have_versions of "1" refreshes the version list. The
								// grade list is refreshed only once a version position is set, and
								// it is parsed for that position.
								if ("1".equals(have_versions)) {

									listVersions = ParseJson
											.parseCourseVersionsToList(
													response, tabindex);
									myRecyclerViewCourseVersionsAdapter
											.reloadAll(listVersions);
									if (version != -1) {
										listGrade = ParseJson
												.parseCourseGradeToList(
														response, tabindex,
														version);
										myRecyclerViewCourseGradeAdapter
												.reloadAll(listGrade);
									}
								}
								// initTabs appends views to the container, so running it on every
								// response would add duplicate tabs; the time2 flag limits it to
								// the first success.
								if (time2 == 1) {
									time2 = 2;
									listModules = ParseJson
											.parseCourseModulesToList(response,
													tabindex);
									initTabs();
								}
								// 课程为0 显示空白布局
								if (list.size() == 0) {
									frameLayout_noCourse
											.setVisibility(View.VISIBLE);
								} else {
									// The header is filled only from the first non-empty response.
									// Later filter changes reload the rows but leave the
									// statistics as they were.
									if (time == 1) {
										Log.i("=====>", "ssss");
										time = 2;
										relativeLayout_header_mycourse
												.setVisibility(View.VISIBLE);
										textView_myCourse_creditsIcon
												.setTypeface(iconfont);
										textView_myCourse_videoTimeIcon
												.setTypeface(iconfont);
										textView_myCourse_exerciseTimeIcon
												.setTypeface(iconfont);
										textView_myCourse_precisionIcon
												.setTypeface(iconfont);
										textView_myCourse_credits.setText("获得积分: "
												+ list.get(0).get("scredits"));
										DecimalFormat df = new DecimalFormat(
												"#.00");
										double svideo_timelen = Double
												.parseDouble(list.get(0).get(
														"svideo_timelen")) / 3600;
										BigDecimal b = new BigDecimal(
												svideo_timelen);
										// Scale 2 with rounding mode ROUND_HALF_UP keeps two
										// decimals. For example, 4000 s / 3600 = 1.111… becomes
										// 1.11 and 5400 s becomes 1.5. The df formatter above is
										// not applied to either value.
										double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
												.doubleValue();
										double sexercise_timelen = Double
												.parseDouble(list.get(0).get(
														"sexercise_timelen")) / 3600;
										BigDecimal b2 = new BigDecimal(
												sexercise_timelen);
										double f2 = b2.setScale(2, BigDecimal.ROUND_HALF_UP)
												.doubleValue();
										textView_myCourse_videoTime
												.setText("视频时长: " + f1 + "小时");
										textView_myCourse_exerciseTime
												.setText("做题时长: " + f2 + "小时");
										int wrong = Integer.parseInt(list.get(0)
												.get("sq_wrongs"));
										int right = Integer.parseInt(list.get(0)
												.get("sq_rights"));
										// Truncated integer percentage. For example, right 45 and
										// wrong 5 gives 45/50*100 = 90, and right 2 and wrong 1
										// gives 66.66…, which becomes 66. If both are 0, the float
										// division gives NaN and the int cast yields 0.
										int yrate = (int) (((float) right / (right + wrong) * 100));
										textView_myCourse_precision
												.setText("准确率: " + yrate + "%");
										textView_myCourse_subProgress
												.setText(list.get(0).get(
														"scomplete_course")
														+ "/"
														+ list.get(0).get(
																"scourse_count"));
										// Each bar's max is the total and its progress is the
										// completed count. The matching text reads
										// "completed/total", for example "3/10".
										progressBar_myCourse_sub.setMax(Integer
												.parseInt(list.get(0).get(
														"scourse_count")));
										progressBar_myCourse_sub
												.setProgress(Integer
														.parseInt(list.get(0)
																.get("scomplete_course")));
										textView_myCourse_exerciseProgress
												.setText(list.get(0).get(
														"scomplete_questions")
														+ "/"
														+ list.get(0).get(
																"stotal_questions"));
										progressBar_myCourse_exercise
												.setMax(Integer.parseInt(list
														.get(0)
														.get("stotal_questions")));
										progressBar_myCourse_exercise
												.setProgress(Integer
														.parseInt(list.get(0)
																.get("scomplete_questions")));
										textView_myCourse_videoProgress
												.setText(list.get(0).get(
														"scomplete_videos")
														+ "/"
														+ list.get(0).get(
																"stotal_videos"));
										progressBar_myCourse_video
												.setMax(Integer.parseInt(list
														.get(0)
														.get("stotal_videos")));
										progressBar_myCourse_video
												.setProgress(Integer
														.parseInt(list.get(0)
																.get("scomplete_videos")));
									}
									// The overlay is hidden before reloadAll so the refreshed rows
									// are visible.
									frameLayout_noCourse.setVisibility(View.GONE);
									// 填充数据
									myRecyclerViewCourseAdapter
											.reloadAll(list);
								}

							} else if ("40011".equals(code)) {
								// 用户被踢出
								ShowRelogin.showReloginWindow(getActivity());
							}

						} catch (JSONException e) {
							// A malformed body is only logged; the progress bar and current list
							// stay as they were.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error only the spinner is hidden; the list, popups and
						// filter fields keep their current values.
						progressBar_course.setVisibility(View.GONE);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Added to each attempt of this request, carrying the cookies saved at login.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", rawCookies);
				return headers;
			}
		};
		// 60 s initial timeout, one retry, backoff multiplier 1.0. Volley raises the timeout by
		// current × multiplier on retry, so the second attempt waits 120000 ms, and a request can
		// take about three minutes before the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
		requestQueue.add(request);
	}

	/**
	 * 设置所有的TextView，加载相关属性，并添加到课程类型容器中
	 */
	protected void initTabs() {
		// The array is sized to the module count, and each tab's tag is its index, which the click
		// handler uses to look up "modid" in listModules.
		arrTextView = new TextView[listModules.size()];
		for (int i = 0; i < listModules.size(); i++) {
			TextView textView = new TextView(getActivity());
			textView.setText(" " + listModules.get(i).get("modname"));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(13);
			textView.setBackgroundResource(R.drawable.bg_textview_mycoursetype);
			textView.setTextColor(Color.rgb(93, 93, 93));
			textView.setPadding(10, 10, 10, 10);
			textView.setEnabled(true);
			textView.setTag(i);
			arrTextView[i] = textView;
			linearLayout_container_courseType.addView(textView);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Highlights the tapped tab, sets module from that entry's "modid", and
					// reloads. The version and grade filters are kept unchanged.
					setCurrentTab((Integer) v.getTag());
					Log.i("=====>", ((Integer) v.getTag()) + "");
					module = Integer.parseInt(listModules
							.get((Integer) v.getTag()).get("modid"));
					Log.i("=====>", "module" + module);
					loadNetWorkData();
				}
			});
		}
	}

	/**
	 * 改变选中的Tab的外观，同时设置tab处于中间的位置
	 * 
	 * @param position
	 */
	private void setCurrentTab(int position) {
		// All tabs are reset to grey and enabled, then the chosen one is made white and disabled,
		// so tapping the current tab again triggers no click or reload.
		for (int i = 0; i < arrTextView.length; i++) {
			arrTextView[i].setTextColor(Color.rgb(93, 93, 93));
			arrTextView[i].setEnabled(true);
		}
		arrTextView[position].setTextColor(Color.WHITE);
		arrTextView[position].setEnabled(false);

		// Centres the tab on the screen. For example, left 600, tab width 200 and screen width
		// 1080 give 600 − (1080 − 200)/2 = 160. Tabs near the start give negative offsets, which
		// smoothScrollTo clamps to 0.
		int scrollPos = arrTextView[position].getLeft();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int offesttoCenter = scrollPos
				- (width - arrTextView[position].getWidth()) / 2;
		horizontalScrollView_courseType.smoothScrollTo(offesttoCenter, 0);

	}

}
