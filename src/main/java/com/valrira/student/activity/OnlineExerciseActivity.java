/*
 * Runs one video's online practice session. A Volley GET loads the questions and sorts them into
 * an unanswered list and a skipped list by status, then shows one question at a time as math views
 * with up to four choices. One action button moves through three states held in btnState: skip
 * (1), submit (2) and next (3). unposition and skipposition index the current question, taking
 * unanswered ones first and skipped ones after. Each POST reads the CSRF value from the "Login"
 * preferences and saves the new value the server returns, so each request uses the value left by
 * the one before it. A Timer feeds ticks to a Handler that keeps the elapsed-time label and the
 * time sent with each answer, and a result dialog loads statistics and offers the lottery and
 * WeChat, QQ, Qzone and Weibo sharing.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.Myview.MyMathView;
import com.valrira.Util.PhotoUtil;
import com.valrira.model.Exercise;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.tools.ShareSuccess;
import com.valrira.student.tools.ShowCriditsWindow;
import com.valrira.student.tools.ShowErrorWindow;
import com.valrira.student.tools.ShowRelogin;
import com.obvimex.libutil.ConstantData;
import com.example.cjkt.AccessTokenKeeper;
import com.example.cjkt.json.ParseGS;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the four choice rows (see onClick) and the Weibo response
 * handler, whose result arrives in onResponse at the bottom.
 */
public class OnlineExerciseActivity extends OldBaseActivity implements
		OnClickListener, IWeiboHandler.Response {
	// 未作完的题目
	private List<Exercise> dataundo;
	// 跳过的题目
	private List<Exercise> dataskip;
	/**
	 * btn_sure and btn_end come from the activity layout. btn_next, btn_go_on, btn_share and
	 * btn_lottery belong to the result dialog, are null until showResultWindow runs, and are
	 * rebound each time it creates a new dialog.
	 */
	private Button btn_next, btn_go_on, btn_share, btn_sure, btn_end,
			btn_lottery;
	/**
	 * The whole rows are the click targets for picking A–D. setChoiceContent hides a row when its
	 * option text is empty, and only initChecked makes it visible again.
	 */
	private RelativeLayout layout_wholechoice_a, layout_wholechoice_b,
			layout_wholechoice_c, layout_wholechoice_d;
	/**
	 * layout_choice_a..d hold the rendered option text. Their backgrounds switch between
	 * unchecked, checked, right and wrong as a question is picked and graded.
	 */
	private RelativeLayout layout_description, layout_question, layout_explain,
			layout_choice_a, layout_choice_b, layout_choice_c, layout_choice_d,
			layout_answer_result, layout_multiple, layout_back;
	/**
	 * These are the letter-tag boxes beside each option. They are painted in step with the content
	 * backgrounds above.
	 */
	private LinearLayout layout_choice_TGA_a, layout_choice_TGA_b,
			layout_choice_TGA_c, layout_choice_TGA_d;
	/**
	 * tv_beat, tv_result_cridits and tv_result_rightrate point into the result dialog and are
	 * filled by endExercise. They stay null until showResultWindow has bound them.
	 */
	private TextView icon_grade, icon_cridits, icon_time,
			icon_rightrate, tv_feedback, tv_maxnum, tv_progress, tv_grade,
			tv_cridits, tv_time, tv_rightrate, tv_beat, tv_result_cridits,
			tv_result_rightrate, tv_answer_result, tv_multiple, icon_back,
			tv_titlename;
	/**
	 * image_resultstatus lives in the result dialog. The other images are in the practice layout
	 * and show each choice's letter style and its right or wrong mark.
	 */
	private ImageView image_answer_result, image_multiple,
			image_choice_a, image_choice_b, image_choice_c, image_choice_d,
			image_state_a, image_state_b, image_state_c, image_state_d,
			image_loading, image_resultstatus;
	/**
	 * resultBuilder is rebuilt on every showResultWindow call, and the share dialog shows it again
	 * when the share dialog closes. feedbackBuilder is dismissed by feedback() only on success.
	 */
	private AlertDialog resultBuilder, feedbackBuilder, shareBuilder;
	/**
	 * layout_loading covers the screen until the question request finishes. layout_commiting is
	 * shown while an answer is being submitted and hidden on every response path of submitAnswer.
	 */
	private FrameLayout layout_loading, layout_commiting;
	/**
	 * A blank overlay shown together with the answer-result banner and hidden with it after two
	 * seconds.
	 */
	private View view_blank;
	/**
	 * Belongs to the feedback dialog. feedback() reads its text when the request parameters are
	 * built.
	 */
	private EditText edit_desc;
	private Typeface iconfont;
	/**
	 * Share title and text pairs are indexed by the ex value (0–4) from the stats response. Each
	 * share method copies the pair for that value; an ex outside 0–4 leaves the title and text
	 * empty.
	 */
	private String SHARE_TITLE0 = "在学习乐园被虐成汪，先看视频再做题分数更高";
	private String SHARE_STR0 = "伤心欲绝！本宝宝不服，你们也做不出来，是不是？";
	private String SHARE_TITLE1 = "在学习乐园被虐成汪，先看视频再做题分数更高";
	private String SHARE_STR1 = "再接再厉！笑容的背后是咬紧牙关的灵魂！";
	private String SHARE_TITLE2 = "明天会更好！先看视频再答题分数会更高";
	private String SHARE_STR2 = "战绩可嘉！跟你们这些学霸不同，光是答对这些题我已经拼尽全力了！";
	private String SHARE_TITLE3 = "不服来战！先看视频再答题分数会更高";
	private String SHARE_STR3 = "捷报频传！野心那么大，这么点墨水怎么够！";
	private String SHARE_TITLE4 = "不服来战！先看视频再答题分数会更高";
	private String SHARE_STR4 = "轻松完胜！承载了太多期许的目光 ，怎敢轻易辜负";
	/**
	 * Started in initView and stopped by either outcome of the question request.
	 */
	private AnimationDrawable drawable_loading = null;

	// 计时器相关变量
	private long mlCount = 0, mlTimerUnit = 100;
	/**
	 * timer, task and msg are shared by initClock, clockRunFromO and clockPause. A null timer
	 * means the clock is stopped, and task is set to null alongside it so that a new task gets
	 * created.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Holds the last tick message sent. Its what value (1) is used to clear pending ticks when the
	 * clock stops.
	 */
	private Message msg = null;
	private boolean bIsRunningFlg = false;
	/**
	 * Chooses the display format: SETTING_SECOND_ID shows mm:ss and SETTING_100MILLISECOND_ID
	 * shows mm:ss:t. initClock sets it from the stored timer unit.
	 */
	private int settingTimerUnitFlg = 103;
	private final static int SETTING_SECOND_ID = 102;
	private final static int SETTING_100MILLISECOND_ID = 103;
	private final static String MYTIMER_TAG = "MYTIMER_LOG";
	long startTime = 0;
	/**
	 * Created in onCreate and used by shareToQzone for both QQ and Qzone shares.
	 */
	public Tencent mTencent;
	// 网络链接
	private RequestQueue mQueue = null;
	// 网络请求参数
	private String rawCookies, csrf_code_key, csrf_code_value, token, vid, cid,
			current_qid;
	// 按钮状态
	private int btnState = 1;
	// 用户选择的答案
	private String currentChecked = "";
	// 答对题数与正确率
	private int correct_count, correct_rate;
	// 当前积分
	private int currentCridits, totalCridits, exerciseCridits;
	// 用时
	private int second, totalSecond, problem_type = 10, unposition = 0, skipposition = 0,
			answered_count;
	// 倍数
	private int beishu = 1;
	// 是否可以抽奖
	private int islottery;
	// 总题目个数，已做题目个数
	private int totalNum, completeNum;
	/**
	 * These two constants select how shareToWeibo sends its request. mShareType is only ever
	 * initialised, so the all-in-one path is the one taken.
	 */
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	private IWeiboShareAPI mWeiboShareAPI = null; // 微博分享所需的api
	private int mShareType = SHARE_ALL_IN_ONE;
	// QQ 应用 id
	public static String mAppid = "YOUR_QQ_APP_ID";
	/**
	 * WeChat API handle created in onCreate. shareToWechat checks installation and API support on
	 * it before sending.
	 */
	private IWXAPI api;

	/**
	 * The order matters. initData must run first because the question URL needs vid and token, and
	 * initView must run before the request, whose callback writes to the views. Volley delivers
	 * callbacks on the main thread after onCreate returns, so the share SDK objects created below
	 * already exist by then.
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_online_exercise);
		initData();
		initView();
		getQuestionData();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		mTencent = Tencent.createInstance(mAppid, this);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(
				OnlineExerciseActivity.this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
	}

	/**
	 * Binds the practice screen's views, applies the icon font and starts the loading animation.
	 * The action button gets btn_listener, and the end button opens the result window as not-last,
	 * so that dialog can be dismissed to keep practising.
	 */
	private void initView() {
		// The icon_* TextViews show glyphs from this font, so each one gets setTypeface below.
		iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

		icon_back = (TextView) findViewById(R.id.icon_back);
		icon_back.setTypeface(iconfont);
		icon_grade = (TextView) findViewById(R.id.icon_grade);
		icon_grade.setTypeface(iconfont);
		icon_cridits = (TextView) findViewById(R.id.icon_cridits);
		icon_cridits.setTypeface(iconfont);
		icon_time = (TextView) findViewById(R.id.icon_time);
		icon_time.setTypeface(iconfont);
		icon_rightrate = (TextView) findViewById(R.id.icon_rightrate);
		icon_rightrate.setTypeface(iconfont);

		view_blank = findViewById(R.id.view_blank);
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		// 题目
		tv_maxnum = (TextView) findViewById(R.id.tv_maxnum);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_cridits = (TextView) findViewById(R.id.tv_cridits);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_rightrate = (TextView) findViewById(R.id.tv_rightrate);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_multiple = (TextView) findViewById(R.id.tv_multiple);
		tv_answer_result = (TextView) findViewById(R.id.tv_answer_result);
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		// btn_listener is a field initialiser, so it already exists when onCreate calls this
		// method.
		btn_sure.setOnClickListener(btn_listener);
		btn_end.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showResultWindow(false);
			}
		});

		layout_answer_result = (RelativeLayout) findViewById(R.id.layout_answer_result);
		layout_multiple = (RelativeLayout) findViewById(R.id.layout_multiple);
		layout_question = (RelativeLayout) findViewById(R.id.layout_question);
		layout_explain = (RelativeLayout) findViewById(R.id.layout_explain);
		layout_description = (RelativeLayout) findViewById(R.id.layout_description);
		layout_wholechoice_a = (RelativeLayout) findViewById(R.id.layout_wholechoice_a);
		layout_wholechoice_b = (RelativeLayout) findViewById(R.id.layout_wholechoice_b);
		layout_wholechoice_c = (RelativeLayout) findViewById(R.id.layout_wholechoice_c);
		layout_wholechoice_d = (RelativeLayout) findViewById(R.id.layout_wholechoice_d);
		// All four rows go to this activity's onClick, which tells them apart by view id.
		layout_wholechoice_a.setOnClickListener(this);
		layout_wholechoice_b.setOnClickListener(this);
		layout_wholechoice_c.setOnClickListener(this);
		layout_wholechoice_d.setOnClickListener(this);
		layout_choice_TGA_a = (LinearLayout) findViewById(R.id.layout_choice_TGA_a);
		layout_choice_TGA_b = (LinearLayout) findViewById(R.id.layout_choice_TGA_b);
		layout_choice_TGA_c = (LinearLayout) findViewById(R.id.layout_choice_TGA_c);
		layout_choice_TGA_d = (LinearLayout) findViewById(R.id.layout_choice_TGA_d);
		layout_choice_a = (RelativeLayout) findViewById(R.id.layout_choice_a);
		layout_choice_b = (RelativeLayout) findViewById(R.id.layout_choice_b);
		layout_choice_c = (RelativeLayout) findViewById(R.id.layout_choice_c);
		layout_choice_d = (RelativeLayout) findViewById(R.id.layout_choice_d);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		image_answer_result = (ImageView) findViewById(R.id.image_answer_result);
		image_multiple = (ImageView) findViewById(R.id.image_multiple);
		image_choice_a = (ImageView) findViewById(R.id.image_choice_a);
		image_choice_b = (ImageView) findViewById(R.id.image_choice_b);
		image_choice_c = (ImageView) findViewById(R.id.image_choice_c);
		image_choice_d = (ImageView) findViewById(R.id.image_choice_d);
		image_state_a = (ImageView) findViewById(R.id.image_state_a);
		image_state_b = (ImageView) findViewById(R.id.image_state_b);
		image_state_c = (ImageView) findViewById(R.id.image_state_c);
		image_state_d = (ImageView) findViewById(R.id.image_state_d);
		// 加载动画
		image_loading = (ImageView) findViewById(R.id.image_loading);
		// The background comes from an animation resource and is cast to AnimationDrawable. It
		// keeps running until the question request completes.
		image_loading.setBackgroundResource(R.anim.superman);
		drawable_loading = (AnimationDrawable) image_loading.getBackground();
		drawable_loading.start();
		layout_loading = (FrameLayout) findViewById(R.id.layout_loading);

		layout_commiting = (FrameLayout) findViewById(R.id.layout_commiting);

		layout_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Going back finishes without setResult, unlike btn_next in the result dialog,
				// which sets result 19.
				finish();
			}
		});
		tv_feedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showFeedbackWindow();
			}
		});

	}

	/**
	 * Loads the session values from the "Login" preferences. The cookies become the Cookie header
	 * of every request, and the token is sent as a query or form field. The launching intent must
	 * carry extras with a "vid" string, because getExtras() is dereferenced directly.
	 */
	private void initData() {
		mQueue = Volley.newRequestQueue(this);
		SharedPreferences shadata = getSharedPreferences("Login",
				MODE_PRIVATE);
		rawCookies = shadata.getString("Cookies", null);
		csrf_code_key = shadata.getString("csrf_code_key", null);
		csrf_code_value = shadata.getString("csrf_code_value", null);
		token = shadata.getString("token", null);
		vid = getIntent().getExtras().getString("vid");
		// Both lists start empty and are filled only by the question response; skips and the
		// last-unanswered move in btn_listener append to dataskip.
		dataundo = new ArrayList<Exercise>();
		dataskip = new ArrayList<Exercise>();
	}

	/**
	 * Puts all four rows back to unselected, clickable and visible. It must run before
	 * setChoiceContent, because setChoiceContent only hides rows whose text is empty and never
	 * shows them again.
	 */
	private void initChecked() {
		layout_wholechoice_a.setClickable(true);
		layout_wholechoice_b.setClickable(true);
		layout_wholechoice_c.setClickable(true);
		layout_wholechoice_d.setClickable(true);

		layout_wholechoice_a.setVisibility(View.VISIBLE);
		layout_wholechoice_b.setVisibility(View.VISIBLE);
		layout_wholechoice_c.setVisibility(View.VISIBLE);
		layout_wholechoice_d.setVisibility(View.VISIBLE);
		image_choice_a.setImageResource(R.drawable.choice_a_blue);
		image_choice_b.setImageResource(R.drawable.choice_b_blue);
		image_choice_c.setImageResource(R.drawable.choice_c_blue);
		image_choice_d.setImageResource(R.drawable.choice_d_blue);

		image_state_a.setVisibility(View.GONE);
		image_state_b.setVisibility(View.GONE);
		image_state_c.setVisibility(View.GONE);
		image_state_d.setVisibility(View.GONE);
		layout_choice_a.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
		layout_choice_b.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
		layout_choice_c.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
		layout_choice_d.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
		layout_choice_TGA_a
				.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
		layout_choice_TGA_b
				.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
		layout_choice_TGA_c
				.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
		layout_choice_TGA_d
				.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
		// Clearing the pick means the next answer sent is whatever onClick sets after this reset.
		currentChecked = "";
	}

	/**
	 * Created in initClock. Until then it is null, and clockRunFromO and the timer tasks both send
	 * messages through it.
	 */
	private Handler stepTimeHandler;

	/**
	 * 获取习题信息
	 */
	private void getQuestionData() {
		// Fetches the questions and the session summary for this video. The token goes in the
		// query and the session cookie in the header added by getHeaders below.
		String URL = "https://api.lessons.example/question/get?video_id=" + vid
				+ "&token=" + token;
		JsonObjectRequest questionRequest = new JsonObjectRequest(
				Method.GET, URL, null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Code 0 fills the lists and the header. Code 40011 opens the re-login
							// window. Any other code changes nothing here but still reaches
							// initClock after the try.
							int code = response.getInt("code");
							if (code == 0) {
								JSONObject data = response.getJSONObject("data");
								JSONArray questions = data
										.getJSONArray("questions");
								// Each text field goes through parseTextLeft and then parseTextGS
								// before it is stored on the Exercise.
								for (int i = 0; i < questions.length(); i++) {
									JSONObject question = questions
											.optJSONObject(i);
									JSONObject options = question
											.optJSONObject("options");
									Exercise data1 = new Exercise();
									String questiontext = ParseGS
											.parseTextLeft(question
													.optString("question"));
									String choice_a = ParseGS
											.parseTextLeft(options.optString("A"));
									String choice_b = ParseGS
											.parseTextLeft(options.optString("B"));
									String choice_c = ParseGS
											.parseTextLeft(options.optString("C"));
									String choice_d = ParseGS
											.parseTextLeft(options.optString("D"));
									String description = ParseGS
											.parseTextLeft(question
													.optString("description"));
									// A missing id makes getInt throw. The catch then skips the
									// remaining questions and every label update, though initClock
									// and hiding the loader still run.
									data1.id = question.getInt("id");
									data1.question = ParseGS
											.parseTextGS(questiontext);
									data1.choice_a = ParseGS
											.parseTextGS(choice_a);
									data1.choice_b = ParseGS
											.parseTextGS(choice_b);
									data1.choice_c = ParseGS
											.parseTextGS(choice_c);
									data1.choice_d = ParseGS
											.parseTextGS(choice_d);
									data1.description = ParseGS
											.parseTextGS(description);
									data1.credits = question.optInt("credits");
									data1.hard = question.optString("hard");
									data1.status = question.optInt("status");
									// Only status 0 (unanswered) and status 2 (skipped) enter a
									// list; any other status is left out of both. For example, 10
									// questions with 6 at status 0, 2 at status 2 and 2 others
									// give dataundo 6 and dataskip 2, while totalNum is still 10.
									if (data1.status == 0) {
										dataundo.add(data1);
									} else if (data1.status == 2) {
										dataskip.add(data1);
									}
								}

								// totalNum counts every question returned, including answered
								// ones, so the progress label reads completeNum out of this total.
								totalNum = questions.length();
								cid = data.optString("cid");
								// completeNum starts at the server's count and goes up by one for
								// each successful submit.
								completeNum = data.optInt("answered_count");
								totalCridits = data.optInt("total_credits");
								currentCridits = data.optInt("answered_credits");
								correct_count = data.optInt("correct_count");
								correct_rate = data.optInt("correct_rate");
								tv_titlename.setText("当前练习："
										+ data.optString("title"));
								tv_cridits.setText(String
										.valueOf(currentCridits) + "/"
										+ totalCridits);
								tv_rightrate.setText("正确率" + correct_rate + "%");
								tv_maxnum.setText("/" + totalNum);
								tv_progress.setText(completeNum + "");
								// The first question shown is dataundo[0] if any exist, otherwise
								// dataskip[0]. unposition and skipposition both stay 0, which is
								// what btn_listener expects.
								if (dataundo.size() > 0) {
									exerciseCridits = dataundo.get(0).credits;
									Log.i("==quset==>", dataundo.get(0).question);
									setQuestion(dataundo.get(0).question);
									setChoiceContent(dataundo.get(0).choice_a,
											dataundo.get(0).choice_b,
											dataundo.get(0).choice_c,
											dataundo.get(0).choice_d);
									// 获取难度系数
									tv_grade.setText(dataundo.get(0).hard);
								} else if (dataskip.size() > 0) {
									exerciseCridits = dataskip.get(0).credits;
									// 获取难度系数
									tv_grade.setText(dataskip.get(0).hard);
									setQuestion(dataskip.get(0).question);
									
									setChoiceContent(dataskip.get(0).choice_a,
											dataskip.get(0).choice_b,
											dataskip.get(0).choice_c,
											dataskip.get(0).choice_d);
								} else {
									// Nothing is left to answer, so the result window opens as the
									// last one: not cancelable, with its continue button disabled.
									showResultWindow(true);
								}

							} else if (code == 40011) {
								ShowRelogin.showReloginWindow(OnlineExerciseActivity.this);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The clock starts after a success, an error code or a parse failure, but
						// not after a network error. In that case stepTimeHandler stays null and
						// no timer runs.
						initClock();
						drawable_loading.stop();
						layout_loading.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network failure the loader is hidden and a toast is shown. No retry
						// is made.
						drawable_loading.stop();
						layout_loading.setVisibility(View.GONE);
						Toast.makeText(OnlineExerciseActivity.this,
								"连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie", rawCookies);
				return localHashMap;
			}
		};
		mQueue.add(questionRequest);
	}

	/**
	 * Replaces whatever question view was there with a new MyMathView. The question text is passed
	 * as it is, while the options and the explanation are wrapped in <p>.
	 */
	private void setQuestion(String str_question) {
		layout_question.removeAllViews();
		final MyMathView mathView = new MyMathView(this, null);
		mathView.setHorizontalScrollBarEnabled(false);
		mathView.setVerticalScrollBarEnabled(false);
		mathView.setEngine(0);
		mathView.setText(str_question);
		layout_question.addView(mathView);
	}

	/**
	 * For each option, non-empty text rebuilds that container with a new math view, and null or
	 * empty text hides the whole row. For example, a two-option question with empty C and D shows
	 * only rows A and B until initChecked restores them.
	 */
	private void setChoiceContent(String str_a, String str_b, String str_c,
			String str_d) {
		if (str_a != null && !str_a.equals("")) {
			layout_choice_a.removeAllViews();
			final MyMathView MaChoice_a = new MyMathView(this, null);
			MaChoice_a.setHorizontalScrollBarEnabled(false);
			MaChoice_a.setVerticalScrollBarEnabled(false);
			MaChoice_a.setClickable(false);
			MaChoice_a.setEngine(0);
			MaChoice_a.setText("<p>" + str_a + "</p>");
			layout_choice_a.addView(MaChoice_a);
		} else {
			layout_wholechoice_a.setVisibility(View.GONE);
		}

		if (str_b != null && !str_b.equals("")) {
			layout_choice_b.removeAllViews();
			final MyMathView MaChoice_b = new MyMathView(this, null);
			MaChoice_b.setHorizontalScrollBarEnabled(false);
			MaChoice_b.setVerticalScrollBarEnabled(false);
			MaChoice_b.setClickable(false);
			MaChoice_b.setEngine(0);
			MaChoice_b.setText("<p>" + str_b + "</p>");
			layout_choice_b.addView(MaChoice_b);
		} else {
			layout_wholechoice_b.setVisibility(View.GONE);
		}

		if (str_c != null && !str_c.equals("")) {
			layout_choice_c.removeAllViews();
			final MyMathView MaChoice_c = new MyMathView(this, null);
			MaChoice_c.setHorizontalScrollBarEnabled(false);
			MaChoice_c.setVerticalScrollBarEnabled(false);
			MaChoice_c.setEngine(0);
			MaChoice_c.setText("<p>" + str_c + "</p>");
			layout_choice_c.addView(MaChoice_c);
		} else {
			layout_wholechoice_c.setVisibility(View.GONE);
		}

		if (str_d != null && !str_d.equals("")) {
			layout_choice_d.removeAllViews();
			final MyMathView MaChoice_d = new MyMathView(this, null);
			MaChoice_d.setHorizontalScrollBarEnabled(false);
			MaChoice_d.setVerticalScrollBarEnabled(false);
			MaChoice_d.setClickable(false);
			MaChoice_d.setEngine(0);
			MaChoice_d.setText("<p>" + str_d + "</p>");
			layout_choice_d.addView(MaChoice_d);
		} else {
			layout_wholechoice_d.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the explanation after grading. submitAnswer calls it and then makes layout_explain
	 * visible.
	 */
	private void setDescription(String str_question) {
		layout_description.removeAllViews();
		MyMathView mathView = new MyMathView(this, null);
		mathView.setHorizontalScrollBarEnabled(false);
		mathView.setVerticalScrollBarEnabled(false);
		mathView.setEngine(0);
		mathView.setText("<p>" + str_question + "</p>");
		layout_description.addView(mathView);
	}

	/**
	 * 计时器清零后重新开始计时
	 */
	private void clockRunFromO() {
		// The task is cancelled and set to null as well as the timer, because a TimerTask that was
		// scheduled once cannot be scheduled again. The null forces a new task to be built below.
		if (null != timer) {
			task.cancel();
			task = null;
			timer.cancel();
			timer.purge();
			timer = null;
			// Removes ticks already queued from the old timer, so they can't advance the count
			// that was just reset.
			stepTimeHandler.removeMessages(msg.what);
		}
		mlCount = 0L;
		bIsRunningFlg = false;
		// Both formats start from the same label. The first tick replaces it in the chosen format.
		if (SETTING_SECOND_ID == settingTimerUnitFlg) {
			tv_time.setText("00:00:0");
		} else if (SETTING_100MILLISECOND_ID == settingTimerUnitFlg) {
			tv_time.setText("00:00:0");
		}
		if (null == timer) {
			if (null == task) {
				task = new TimerTask() {
					public void run() {
						// Each tick needs its own Message, because one instance can't be queued
						// twice. The first tick builds one and later ticks take one from the pool.
						if (null == msg) {
							msg = new Message();
						} else {
							msg = Message.obtain();
						}
						msg.what = 1;
						stepTimeHandler.sendMessage(msg);
					}
				};
			}
			// The timer runs on a daemon thread and its task only sends a message. All label
			// updates happen in the Handler on the main thread.
			timer = new Timer(true);
			timer.schedule(task, mlTimerUnit, mlTimerUnit);
		}
	}

	/**
	 * Reads the tick period from the "mytimer_unit" preferences, defaulting to 100 ms, then builds
	 * the tick Handler and starts the timer. A period of 1000 selects the seconds format and 100
	 * the tenths format. Any other value keeps the default tenths flag while ticks arrive at that
	 * other period.
	 */
	private void initClock() {
		SharedPreferences timer_unit = this.getSharedPreferences(
				"mytimer_unit", MODE_PRIVATE);
		mlTimerUnit = timer_unit.getLong("time_unit", 100);
		Log.i(MYTIMER_TAG, "mlTimerUnit = " + mlTimerUnit);
		if (1000 == mlTimerUnit) {
			settingTimerUnitFlg = SETTING_SECOND_ID;
			tv_time.setText("00:00:0");
		} else if (100 == mlTimerUnit) {
			settingTimerUnitFlg = SETTING_100MILLISECOND_ID;
			tv_time.setText("00:00:0");
		}
		// Created on the main thread, so it handles ticks on the main looper and can touch the
		// views.
		stepTimeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// In tenths mode, mlCount 754 gives totalSec 75 and yushu 4, then min 1 and
					// second 15, shown as "01:15:4". In seconds mode the same count is 754 s,
					// shown as "12:34".
					mlCount = mlCount + 1;
					int totalSec = 0, yushu = 0;
					if (SETTING_SECOND_ID == settingTimerUnitFlg) {
						totalSec = (int) mlCount;
					} else if (SETTING_100MILLISECOND_ID == settingTimerUnitFlg) {
						totalSec = (int) (mlCount / 10);
						yushu = (int) (mlCount % 10);
					}
					int min = totalSec / 60;
					second = totalSec % 60;
					// totalSecond is sent as "timelen" when an answer is submitted.
					totalSecond = totalSec;
					// If formatting throws, the label falls back to plain concatenation without
					// zero padding, for example "1:5:3".
					try {
						if (SETTING_SECOND_ID == settingTimerUnitFlg)
							tv_time.setText(String.format("%1$02d:%2$02d", min,
									second));
						else if (SETTING_100MILLISECOND_ID == settingTimerUnitFlg)
							tv_time.setText(String.format("%1$02d:%2$02d:%3$d",
									min, second, yushu));
					} catch (Exception e) {
						tv_time.setText(min + ":" + second + ":" + yushu);
						e.printStackTrace();
						Log.e("MyTimer onCreate", "Format string error.");
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// 启动定时器
		if (null == timer) {
			if (null == task) {
				task = new TimerTask() {
					public void run() {
						if (null == msg) {
							msg = new Message();
						} else {
							msg = Message.obtain();
						}
						msg.what = 1;
						stepTimeHandler.sendMessage(msg);
					}
				};
			}
			timer = new Timer(true);
			timer.schedule(task, mlTimerUnit, mlTimerUnit);
		}
		// This overrides the label set above until the first tick arrives one unit later.
		tv_time.setText("00:00:00");
	}

	/**
	 * 让计时器停留在恢复默认之前的暂停状态，不被重置
	 */
	private void clockPause() {
		try {
			bIsRunningFlg = false;
			task.cancel();
			task = null;
			timer.cancel();
			timer.purge();
			timer = null;
			stepTimeHandler.removeMessages(msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交答案
	 */
	private void submitAnswer(final int id, final int status) {
		csrf_code_value = getSharedPreferences("Login", MODE_PRIVATE).getString("csrf_code_value",
				null);
		String URL = "https://api.lessons.example/question/post";
		// Method 1 is Volley's POST. The form fields come from getParams below.
		StringRequest submitRequest = new StringRequest(1, URL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("===.", response);
						 JSONObject dataJson;
						try {
							 dataJson = new JSONObject(response);
							int code = dataJson.getInt("code");
							// The new CSRF value sits in the response under the key named by
							// csrf_code_key. It is saved before the code is checked, so it rotates
							// even when the submit is refused. A response without that field makes
							// getString throw and ends handling here.
							csrf_code_value = dataJson
									.getString(csrf_code_key);
							Editor sharedata = getSharedPreferences("Login",
									MODE_PRIVATE).edit();
							sharedata.putString("csrf_code_value",
									csrf_code_value);
							sharedata.commit();
							if (code == 0) {
								// Records the answered id; the feedback dialog reuses current_qid
								// when neither index is in range.
								current_qid = id + "";
								completeNum += 1;
								tv_progress.setText(completeNum + "");
								JSONObject data = dataJson
										.getJSONObject("data");
								int credits = data.getInt("credits");
								int istrue = data.getInt("istrue");
								int level_up = data.optInt("level_up");
								// Any positive istrue counts as correct. Only correct answers add
								// the returned credits and raise correct_count.
								if (istrue > 0) {
									// 答案正确
									ShowCriditsWindow.showCriditsWindow(
											OnlineExerciseActivity.this,
											credits, beishu);
									// The credits window above was given beishu from the previous
									// response. The new multiplier is read further down and
									// applies to the next question.
									currentCridits += credits;
									tv_cridits.setText(String
											.valueOf(currentCridits)
											+ "/"
											+ totalCridits);
									correct_count += 1;
									layout_answer_result
											.setVisibility(View.VISIBLE);
									view_blank.setVisibility(View.VISIBLE);
									image_answer_result
											.setImageResource(R.drawable.answer_result_happy);
									tv_answer_result.setText("恭喜你~回答正确");
								} else {
									layout_answer_result
											.setVisibility(View.VISIBLE);
									view_blank.setVisibility(View.VISIBLE);
									image_answer_result
											.setImageResource(R.drawable.answer_result_cry);
									tv_answer_result.setText("啊哦~回答错了哟");
								}
								// This uses the local counts, truncated toward zero. For example,
								// 7 correct out of 9 gives 77.77, shown as 77. completeNum was
								// just incremented, so the divisor is at least 1.
								correct_rate = (int) ((float) correct_count
										/ completeNum * 100);
								tv_rightrate.setText("准确率" + correct_rate + "%");
								String answer = data.getString("answer");
								// The multiplier applies to the next question. The banner appears
								// only for values above 1, and only values 2 to 5 change its image
								// and text.
								beishu = data.getInt("multiple");
								if (beishu > 1) {
									layout_multiple
											.setVisibility(View.VISIBLE);
									switch (beishu) {
									case 1:
										image_multiple
												.setImageResource(R.drawable.criditsx1);
										tv_multiple.setText("下一题单倍积分");
										break;
									case 2:
										image_multiple
												.setImageResource(R.drawable.criditsx2);
										tv_multiple.setText("下一题双倍积分");
										break;
									case 3:
										image_multiple
												.setImageResource(R.drawable.criditsx3);
										tv_multiple.setText("下一题三倍积分");
										break;
									case 4:
										image_multiple
												.setImageResource(R.drawable.criditsx4);
										tv_multiple.setText("下一题四倍积分");
										break;
									case 5:
										image_multiple
												.setImageResource(R.drawable.criditsx5);
										tv_multiple.setText("下一题五倍积分");
										break;
									}
									// The multiplier banner hides itself 1.8 seconds after being
									// shown.
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											layout_multiple
													.setVisibility(View.GONE);
										}
									}, 1800);
								} else {
									layout_multiple.setVisibility(View.GONE);
								}
								// The indexes still point at the submitted question, because they
								// only move in button states 1 and 3.
								if (status == 0)
									setDescription(dataundo
											.get(unposition).description);
								else
									setDescription(dataskip
											.get(skipposition).description);
								// Rows are locked after grading so the pick can't change.
								// initChecked unlocks them for the next question.
								layout_wholechoice_a.setClickable(false);
								layout_wholechoice_b.setClickable(false);
								layout_wholechoice_c.setClickable(false);
								layout_wholechoice_d.setClickable(false);
								// The user's pick is painted as wrong first. The correct answer is
								// then painted as right, so a correct pick ends up overwritten to
								// right.
								if (currentChecked.equals("A")) {
									image_choice_a
											.setImageResource(R.drawable.choice_a_white);
									layout_choice_TGA_a
											.setBackgroundResource(R.drawable.bg_answer_tag_wrong);
									layout_choice_a
											.setBackgroundResource(R.drawable.bg_answer_content_wrong);
									image_state_a.setVisibility(View.VISIBLE);
									image_state_a
											.setImageResource(R.drawable.answer_wrong);
								} else if (currentChecked.equals("B")) {
									image_choice_b
											.setImageResource(R.drawable.choice_b_white);
									layout_choice_TGA_b
											.setBackgroundResource(R.drawable.bg_answer_tag_wrong);
									layout_choice_b
											.setBackgroundResource(R.drawable.bg_answer_content_wrong);
									image_state_b.setVisibility(View.VISIBLE);
									image_state_b
											.setImageResource(R.drawable.answer_wrong);
								} else if (currentChecked.equals("C")) {
									image_choice_c
											.setImageResource(R.drawable.choice_c_white);
									layout_choice_TGA_c
											.setBackgroundResource(R.drawable.bg_answer_tag_wrong);
									layout_choice_c
											.setBackgroundResource(R.drawable.bg_answer_content_wrong);
									image_state_c.setVisibility(View.VISIBLE);
									image_state_c
											.setImageResource(R.drawable.answer_wrong);
								} else if (currentChecked.equals("D")) {
									image_choice_d
											.setImageResource(R.drawable.choice_d_white);
									layout_choice_TGA_d
											.setBackgroundResource(R.drawable.bg_answer_tag_wrong);
									layout_choice_d
											.setBackgroundResource(R.drawable.bg_answer_content_wrong);
									image_state_d.setVisibility(View.VISIBLE);
									image_state_d
											.setImageResource(R.drawable.answer_wrong);
								}
								// Any answer other than A, B or C falls through to D.
								if (answer.equals("A")) {
									image_choice_a
											.setImageResource(R.drawable.choice_a_white);
									layout_choice_TGA_a
											.setBackgroundResource(R.drawable.bg_answer_tag_right);
									layout_choice_a
											.setBackgroundResource(R.drawable.bg_answer_content_right);
									image_state_a.setVisibility(View.VISIBLE);
									image_state_a
											.setImageResource(R.drawable.answer_right);
								} else if (answer.equals("B")) {
									image_choice_b
											.setImageResource(R.drawable.choice_b_white);
									layout_choice_TGA_b
											.setBackgroundResource(R.drawable.bg_answer_tag_right);
									layout_choice_b
											.setBackgroundResource(R.drawable.bg_answer_content_right);
									image_state_b.setVisibility(View.VISIBLE);
									image_state_b
											.setImageResource(R.drawable.answer_right);
								} else if (answer.equals("C")) {
									image_choice_c
											.setImageResource(R.drawable.choice_c_white);
									layout_choice_TGA_c
											.setBackgroundResource(R.drawable.bg_answer_tag_right);
									layout_choice_c
											.setBackgroundResource(R.drawable.bg_answer_content_right);
									image_state_c.setVisibility(View.VISIBLE);
									image_state_c
											.setImageResource(R.drawable.answer_right);
								} else {
									image_choice_d
											.setImageResource(R.drawable.choice_d_white);
									layout_choice_TGA_d
											.setBackgroundResource(R.drawable.bg_answer_tag_right);
									layout_choice_d
											.setBackgroundResource(R.drawable.bg_answer_content_right);
									image_state_d.setVisibility(View.VISIBLE);
									image_state_d
											.setImageResource(R.drawable.answer_right);
								}
								// The result banner and the blank overlay hide two seconds after
								// grading.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										layout_answer_result
												.setVisibility(View.GONE);
										view_blank.setVisibility(View.GONE);
									}
								}, 2000);

								// When level_up is set the result window opens as not last, so the
								// user can close it and keep going.
								if (level_up > 0) {
									showResultWindow(false);
								}
								layout_explain.setVisibility(View.VISIBLE);
								layout_commiting.setVisibility(View.GONE);
								btn_sure.setText(R.string.next_question);
								// State 3 makes the next tap on the action button move on to the
								// next question.
								btnState = 3;
							} else if (code == 40011) {
								ShowRelogin.showReloginWindow(OnlineExerciseActivity.this);
								layout_commiting.setVisibility(View.GONE);
							} else if (code == 40009) {
								ShowErrorWindow.showerrorWindow(OnlineExerciseActivity.this);
								layout_commiting.setVisibility(View.GONE);
							} else {
								layout_commiting.setVisibility(View.GONE);
								String message = dataJson.getString("msg");
								Toast.makeText(OnlineExerciseActivity.this,
										"提交失败" + message, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						layout_commiting.setVisibility(View.GONE);
						Toast.makeText(OnlineExerciseActivity.this,
								"连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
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
				// Volley builds these fields when it sends the request, so they reflect
				// currentChecked and totalSecond at that moment. The clock is paused right after
				// queueing, so the time does not move in between.
				Map<String, String> map = new HashMap<String, String>();
				map.put(csrf_code_key, csrf_code_value);
				map.put("token", token);
				map.put("id", id + "");
				map.put("answer", currentChecked);
				map.put("timelen", totalSecond + "");
				return map;
			}
		};
		mQueue.add(submitRequest);
	}

	/**
	 * 结束练习
	 */
	private void endExercise(final String vid) {
		String URL = "https://api.lessons.example/question/stats?video_id=" + vid
				+ "&token=" + token;
		JsonObjectRequest endRequest = new JsonObjectRequest(Method.GET, URL,
				null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								JSONObject data = response.getJSONObject("data");
								int defeat = data.getInt("defeat");
								final int ex = data.getInt("ex");
								int correct_rate = data.getInt("correct_rate");
								int credits = data.getInt("credits");
								// Stored in a field so that onActivityResult's rebuilt lottery
								// listener can pass the same level.
								islottery = data.getInt("islottery");
								tv_beat.setText("你击败了全网" + defeat + "%的人");
								tv_result_cridits.setText("累计积分" + credits);
								tv_result_rightrate.setText("正确率"
										+ correct_rate + "%");
								// ex picks the result image and is captured for the share dialog.
								// Values outside 0–4 leave the layout's default image.
								switch (ex) {
								case 0:
									image_resultstatus
											.setImageResource(R.drawable.exercise_result0);
									break;
								case 1:
									image_resultstatus
											.setImageResource(R.drawable.exercise_result1);
									break;
								case 2:
									image_resultstatus
											.setImageResource(R.drawable.exercise_result2);
									break;
								case 3:
									image_resultstatus
											.setImageResource(R.drawable.exercise_result3);
									break;
								case 4:
									image_resultstatus
											.setImageResource(R.drawable.exercise_result4);
									break;
								}
								btn_share.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										showshareWindow(ex);
									}
								});
								// A positive islottery makes the button look active. The click
								// handler repeats the same check before starting the lottery.
								if (islottery > 0) {
									btn_lottery
											.setBackgroundResource(R.drawable.btn_orangepic_selector);
								} else {
									btn_lottery
											.setBackgroundResource(R.drawable.btn_unclick);
								}
								btn_lottery.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (islottery > 0) {
											Intent intent = new Intent(OnlineExerciseActivity.this, LotteryActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("level", islottery);
											bundle.putString("vid", vid);
											intent.putExtras(bundle);
											// Request code 0. The lottery's reply comes back
											// through onActivityResult as result code 25.
											startActivityForResult(intent, 0);
										} else {
											Toast.makeText(
													OnlineExerciseActivity.this,
													"您没有抽奖资格哦，继续努力吧",
													Toast.LENGTH_SHORT).show();
										}

									}
								});

							} else if (code == 40011) {
								ShowRelogin.showReloginWindow(OnlineExerciseActivity.this);
							} else {
								// Any other code closes the dialog and shows the server's message.
								// Code 40011 leaves the dialog open behind the re-login window.
								resultBuilder.dismiss();
								String message = response.optString("msg");
								Toast.makeText(OnlineExerciseActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network failure the dialog stays up with its layout defaults, and
						// the share and lottery buttons keep no listeners from this request.
						Toast.makeText(OnlineExerciseActivity.this,
								"连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHashMap = new HashMap<String, String>();
				localHashMap.put("Cookie", rawCookies);
				return localHashMap;
			}
		};
		mQueue.add(endRequest);
	}

	/**
	 * 跳过掉此题
	 */
	private void skipQuestion(final int qid) {
		csrf_code_value = getSharedPreferences("Login", MODE_PRIVATE).getString("csrf_code_value",
				null);
		String URL = "https://api.lessons.example/question/skip";
		StringRequest skipRequest = new StringRequest(1, URL,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject dataJson;
						try {
							dataJson = new JSONObject(response);
							int code = dataJson.getInt("code");
							csrf_code_value = dataJson
									.getString(csrf_code_key);
							Editor sharedata = getSharedPreferences("Login",
									MODE_PRIVATE).edit();
							sharedata.putString("csrf_code_value",
									csrf_code_value);
							sharedata.commit();
							// Only 40009 shows an error window. Success and all other codes are
							// silent here.
							if (code == 40009) {
								ShowErrorWindow.showerrorWindow(OnlineExerciseActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(OnlineExerciseActivity.this,
								"连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> localHasMap = new HashMap<String, String>();
				localHasMap.put("Cookie", rawCookies);
				return localHasMap;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put(csrf_code_key, csrf_code_value);
				map.put("token", token);
				map.put("id", qid + "");
				return map;
			}
		};
		mQueue.add(skipRequest);
	}

	/**
	 * 提交题目反馈
	 */
	private void feedback(final String qid, final int type) {
		csrf_code_value = getSharedPreferences("Login", MODE_PRIVATE).getString("csrf_code_value",
				null);
		String URL = "https://api.lessons.example/feedback";
		StringRequest feedbackRequest = new StringRequest(1, URL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("---->", response);
						JSONObject dataJson;
						try {
							dataJson = new JSONObject(response);
							int code = dataJson.getInt("code");
							csrf_code_value = dataJson
									.getString(csrf_code_key);
							Editor sharedata = getSharedPreferences("Login",
									MODE_PRIVATE).edit();
							sharedata.putString("csrf_code_value",
									csrf_code_value);
							sharedata.commit();
							if (code == 0) {
								Toast.makeText(
										OnlineExerciseActivity.this,
										"问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持",
										Toast.LENGTH_SHORT).show();
								// The dialog closes only on success, so the user can retry after
								// an error.
								feedbackBuilder.dismiss();
							} else if (code == 40011) {
								ShowRelogin.showReloginWindow(OnlineExerciseActivity.this);
							} else if (code == 40009) {
								ShowErrorWindow.showerrorWindow(OnlineExerciseActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(OnlineExerciseActivity.this,
								"连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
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
				map.put("object_id", qid);
				map.put("type", type + "");
				map.put("submit_type", "3");
				map.put("content", edit_desc.getText().toString() + "");
				return map;
			}
		};
		mQueue.add(feedbackRequest);
	}

	/**
	 * 控制按钮的点击事件
	 */
	OnClickListener btn_listener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// btnState 1 skips the shown question, 2 submits the picked answer, and 3 moves on
			// after grading. onClick sets 2 when a choice is picked, and submitAnswer sets 3 after
			// a graded reply.
			switch (btnState) {
			case 1:
				Log.i("undo", dataundo.size() + "");
				Log.i("unposition", unposition + "");
				initChecked();
				// With more unanswered questions after this one, the current one is reported as
				// skipped, appended to dataskip, and the next unanswered one is shown. The skip is
				// sent before moving and is not undone if the request fails.
				if (dataundo.size() > unposition + 1) {
					skipQuestion(dataundo.get(unposition).id);
					dataskip.add(dataundo.get(unposition));
					unposition += 1;
					exerciseCridits = dataundo.get(unposition).credits;
					tv_grade.setText(dataundo.get(unposition).hard);
					setQuestion(dataundo.get(unposition).question);
					setChoiceContent(dataundo.get(unposition).choice_a,
							dataundo.get(unposition).choice_b,
							dataundo.get(unposition).choice_c,
							dataundo.get(unposition).choice_d);
					clockRunFromO();
				} else if (dataundo.size() == unposition + 1) {
					skipQuestion(dataundo.get(unposition).id);
					dataskip.add(dataundo.get(unposition));
					unposition += 1;
					exerciseCridits = dataskip.get(skipposition).credits;
					// Only this path adds the difficulty prefix to the grade label; the other
					// paths show the raw value.
					tv_grade.setText("难度系数"+dataskip.get(skipposition).hard);
					setQuestion(dataskip.get(skipposition).question);
					setChoiceContent(dataskip.get(skipposition).choice_a,
							dataskip.get(skipposition).choice_b,
							dataskip.get(skipposition).choice_c,
							dataskip.get(skipposition).choice_d);
					clockRunFromO();
				} else if (dataskip.size() >= skipposition + 1) {
					Toast.makeText(OnlineExerciseActivity.this,
							"已经跳过的题目不能再次跳过了哦", Toast.LENGTH_SHORT).show();
				} else {
					showResultWindow(true);
					btn_sure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Toast.makeText(OnlineExerciseActivity.this,
									"没有题目了请进行下一节的学习吧",
									Toast.LENGTH_SHORT).show();
						}
					});
				}

				break;
			case 2:
				// 提交答案
				layout_commiting.setVisibility(View.VISIBLE);
				// Unanswered questions take priority while unposition is in range; otherwise the
				// skipped one at skipposition is submitted with status 2.
				if (dataundo.size() >= unposition + 1) {
					submitAnswer(dataundo.get(unposition).id, 0);
				} else if (dataskip.size() >= skipposition + 1) {
					submitAnswer(dataskip.get(skipposition).id, 2);
				}
				// 计时器停留
				clockPause();
				break;
			// Next question. The order is: the next unanswered question; then, after the last
			// unanswered one, dataskip[skipposition] without moving that index; then the following
			// skipped one; otherwise the end. For example, with 2 unanswered and 1 skipped,
			// answering unanswered 1 shows skipped 0. Answering that one leads to the result
			// window.
			case 3:
				btnState = 1;
				initChecked();
				if (dataundo.size() > unposition + 1) {
					unposition += 1;
					exerciseCridits = dataundo.get(unposition).credits;
					tv_grade.setText(dataundo.get(unposition).hard);
					setQuestion(dataundo.get(unposition).question);
					setChoiceContent(dataundo.get(unposition).choice_a,
							dataundo.get(unposition).choice_b,
							dataundo.get(unposition).choice_c,
							dataundo.get(unposition).choice_d);
				} else if (dataundo.size() == unposition + 1
						&& dataskip.size() > 0) {
					unposition += 1;
					exerciseCridits = dataskip.get(skipposition).credits;
					tv_grade.setText(dataskip.get(skipposition).hard);
					setQuestion(dataskip.get(skipposition).question);
					setChoiceContent(dataskip.get(skipposition).choice_a,
							dataskip.get(skipposition).choice_b,
							dataskip.get(skipposition).choice_c,
							dataskip.get(skipposition).choice_d);
				} else if (dataskip.size() > skipposition + 1) {
					skipposition += 1;
					exerciseCridits = dataskip.get(skipposition).credits;
					tv_grade.setText(dataskip.get(skipposition).hard);
					setQuestion(dataskip.get(skipposition).question);
					setChoiceContent(dataskip.get(skipposition).choice_a,
							dataskip.get(skipposition).choice_b,
							dataskip.get(skipposition).choice_c,
							dataskip.get(skipposition).choice_d);
				} else {
					// Moving skipposition past the end also makes the feedback dialog's range
					// checks fail from now on.
					skipposition += 1;
					showResultWindow(true);
					btn_sure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Toast.makeText(OnlineExerciseActivity.this,
									"没有题目了请进行下一节的学习吧",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				layout_explain.setVisibility(View.GONE);
				layout_answer_result.setVisibility(View.GONE);
				view_blank.setVisibility(View.GONE);
				// 计时器恢复
				btn_sure.setText(R.string.jump);
				// The clock restarts from zero for every new question, and also when the result
				// window has just opened.
				clockRunFromO();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_wholechoice_a:
			// 选择答案
			btnState = 2;
			btn_sure.setText(R.string.sure);
			image_choice_a.setImageResource(R.drawable.choice_a_white);
			image_choice_b.setImageResource(R.drawable.choice_b_blue);
			image_choice_c.setImageResource(R.drawable.choice_c_blue);
			image_choice_d.setImageResource(R.drawable.choice_d_blue);
			layout_choice_TGA_a
					.setBackgroundResource(R.drawable.bg_answer_tag_checked);
			layout_choice_TGA_b
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_c
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_d
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_a
					.setBackgroundResource(R.drawable.bg_answer_content_checked);
			layout_choice_b
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_c
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_d
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			currentChecked = "A";
			break;
		case R.id.layout_wholechoice_b:
			btnState = 2;
			btn_sure.setText(R.string.sure);
			image_choice_a.setImageResource(R.drawable.choice_a_blue);
			image_choice_b.setImageResource(R.drawable.choice_b_white);
			image_choice_c.setImageResource(R.drawable.choice_c_blue);
			image_choice_d.setImageResource(R.drawable.choice_d_blue);
			layout_choice_TGA_a
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_b
					.setBackgroundResource(R.drawable.bg_answer_tag_checked);
			layout_choice_TGA_c
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_d
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_a
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_b
					.setBackgroundResource(R.drawable.bg_answer_content_checked);
			layout_choice_c
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_d
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			currentChecked = "B";
			break;
		case R.id.layout_wholechoice_c:
			btnState = 2;
			btn_sure.setText(R.string.sure);
			image_choice_a.setImageResource(R.drawable.choice_a_blue);
			image_choice_b.setImageResource(R.drawable.choice_b_blue);
			image_choice_c.setImageResource(R.drawable.choice_c_white);
			image_choice_d.setImageResource(R.drawable.choice_d_blue);
			layout_choice_TGA_a
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_b
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_c
					.setBackgroundResource(R.drawable.bg_answer_tag_checked);
			layout_choice_TGA_d
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_a
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_b
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_c
					.setBackgroundResource(R.drawable.bg_answer_content_checked);
			layout_choice_d
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			currentChecked = "C";
			break;
		case R.id.layout_wholechoice_d:
			btnState = 2;
			btn_sure.setText(R.string.sure);
			image_choice_a.setImageResource(R.drawable.choice_a_blue);
			image_choice_b.setImageResource(R.drawable.choice_b_blue);
			image_choice_c.setImageResource(R.drawable.choice_c_blue);
			image_choice_d.setImageResource(R.drawable.choice_d_white);
			layout_choice_TGA_a
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_b
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_c
					.setBackgroundResource(R.drawable.bg_answer_tag_uncheck);
			layout_choice_TGA_d
					.setBackgroundResource(R.drawable.bg_answer_tag_checked);
			layout_choice_a
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_b
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_c
					.setBackgroundResource(R.drawable.bg_answer_content_uncheck);
			layout_choice_d
					.setBackgroundResource(R.drawable.bg_answer_content_checked);
			currentChecked = "D";
			break;
		}
	}

	/**
	 * 截屏工具
	 */
	private Bitmap takeScreenShot(Window window) {
		// View是你需要截图的View
		View view = window.getDecorView();
		// Draws the decor view into its drawing cache and copies a region from the top-left corner
		// sized by the window's layout width and height. The cache is destroyed afterwards, and
		// the copied bitmap is what is returned.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);

		// 获取窗口宽和高
		WindowManager.LayoutParams lParams = window.getAttributes();
		int width = lParams.width;
		int height = lParams.height;
		System.out.println("w=" + width + "h=" + height);

		Bitmap b = Bitmap.createBitmap(b1, 0, 0, width, height);
		view.destroyDrawingCache();
		return b;
	}

	/**
	 * 练习结果，level_up 分享
	 */
	private void showResultWindow(boolean islast) {
		// A new dialog is built on each call. show() must come before setContentView, because
		// AlertDialog installs its own layout when first shown and would replace a layout set
		// earlier.
		resultBuilder = new AlertDialog.Builder(this).create();
		final Window window = resultBuilder.getWindow();
		resultBuilder.show();
		window.setContentView(R.layout.alertdialog_exercise_result);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lParams = window.getAttributes();
		// The dialog is 84% of the screen width, for example 907 px on a 1080 px screen.
		lParams.width = (int) (display.getWidth() * 0.84);
		window.setGravity(Gravity.CENTER_VERTICAL);
		window.setAttributes(lParams);
		// These fields are rebound to the new dialog's views on each call, and endExercise fills
		// them when its response arrives.
		tv_beat = (TextView) window.findViewById(R.id.tv_beat);
		tv_result_cridits = (TextView) window.findViewById(R.id.tv_cridits);
		tv_result_rightrate = (TextView) window.findViewById(R.id.tv_rightrate);
		btn_go_on = (Button) window.findViewById(R.id.btn_go_on);
		btn_share = (Button) window.findViewById(R.id.btn_share);
		btn_next = (Button) window.findViewById(R.id.btn_next);
		btn_lottery = (Button) window.findViewById(R.id.btn_lottery);
		image_resultstatus = (ImageView) window.findViewById(R.id.image_status);
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Result code 19 is returned with the launching intent before finishing.
				setResult(19, getIntent());
				finish();
			}
		});
		// Called only after the views above are bound, because its callback writes to them.
		endExercise(vid);
		// For the last question the continue button only shows a toast and the dialog can't be
		// cancelled. Otherwise continuing closes the dialog and practice goes on.
		if (islast) {
			btn_go_on.setBackgroundResource(R.drawable.btn_unclick);
			btn_go_on.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(OnlineExerciseActivity.this, "没有更多题目了，请进行学习下一节",
							Toast.LENGTH_SHORT).show();
				}
			});
			resultBuilder.setCancelable(false);
		} else {
			btn_go_on.setBackgroundResource(R.drawable.btn_orangepic_selector);
			btn_go_on.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					resultBuilder.dismiss();
				}
			});
			resultBuilder.setCancelable(true);
		}
	}

	/**
	 * Hides the result dialog while the full-width share sheet is shown at the bottom. Closing the
	 * sheet by any means shows the result dialog again. ex picks the share text and image, and cid
	 * is used for the shared link.
	 */
	private void showshareWindow(final int ex) {
		resultBuilder.dismiss();
		shareBuilder = new AlertDialog.Builder(this).create();
		final Window window = shareBuilder.getWindow();
		shareBuilder.show();
		shareBuilder.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				resultBuilder.show();
			}
		});
		window.setContentView(R.layout.alertdialog_share);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = display.getWidth();
		window.setAttributes(lParams);
		window.setGravity(Gravity.BOTTOM);
		TextView icon_wechat = (TextView) window.findViewById(R.id.icon_wechat);
		icon_wechat.setTypeface(iconfont);
		TextView icon_moment = (TextView) window.findViewById(R.id.icon_moment);
		icon_moment.setTypeface(iconfont);
		TextView icon_qq = (TextView) window.findViewById(R.id.icon_qq);
		icon_qq.setTypeface(iconfont);
		TextView icon_qonze = (TextView) window.findViewById(R.id.icon_qonze);
		icon_qonze.setTypeface(iconfont);
		TextView icon_weibo = (TextView) window.findViewById(R.id.icon_weibo);
		icon_weibo.setTypeface(iconfont);
		TextView icon_copy = (TextView) window.findViewById(R.id.icon_copy);
		icon_copy.setTypeface(iconfont);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		LinearLayout layout_wechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
		LinearLayout layout_moment = (LinearLayout) window.findViewById(R.id.layout_moment);
		LinearLayout layout_qq = (LinearLayout) window.findViewById(R.id.layout_qq);
		LinearLayout layout_qonze = (LinearLayout) window.findViewById(R.id.layout_qonze);
		LinearLayout layout_weibo = (LinearLayout) window.findViewById(R.id.layout_weibo);
		LinearLayout layout_copy = (LinearLayout) window.findViewById(R.id.layout_copy);

		layout_wechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A type of 1 sends to a WeChat chat, and 0 posts to the timeline.
				shareToWechat(ex, cid, 1);
			}
		});
		layout_moment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareToWechat(ex, cid, 0);
			}
		});
		layout_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A type of 1 shares to QQ, and 0 shares to Qzone.
				shareToQzone(ex, cid, 1);
			}
		});
		layout_qonze.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareToQzone(ex, cid, 0);
			}
		});
		layout_weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareToWeibo(ex, cid);
			}
		});
		layout_copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses the older android.text ClipboardManager, whose setText stores plain text.
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				String URL = "http://m_v2.lessons.example/#video?cid=" + cid;
				cmb.setText(URL);
				Toast.makeText(OnlineExerciseActivity.this, "已复制到剪切板",
						Toast.LENGTH_SHORT).show();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareBuilder.dismiss();
			}
		});
	}

	/**
	 * 题目反馈
	 */
	private void showFeedbackWindow() {
		// Same build-then-show-then-set-content order as the result dialog. The confirm handler
		// needs a category from 1 to 5 before it sends a report.
		feedbackBuilder = new AlertDialog.Builder(this).create();
		Window window = feedbackBuilder.getWindow();
		feedbackBuilder.show();
		window.setContentView(R.layout.alertdialog_feedback);
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field. Clearing
		// it lets edit_desc bring up the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = (int) (display.getWidth() * 0.84);
		window.setAttributes(lParams);
		TextView icon_feedback_close = (TextView) window
				.findViewById(R.id.icon_feedback_close);
		icon_feedback_close.setTypeface(iconfont);
		icon_feedback_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				feedbackBuilder.dismiss();
			}
		});
		// Stored in a field because feedback() reads its text when the request is built.
		edit_desc = (EditText) window.findViewById(R.id.edit_desc);
		final TextView tv_answer_wrong = (TextView) window
				.findViewById(R.id.tv_answer_wrong);
		final TextView tv_explain_wrong = (TextView) window
				.findViewById(R.id.tv_explain_wrong);
		final TextView tv_question_out = (TextView) window
				.findViewById(R.id.tv_question_out);
		final TextView tv_pic_wrong = (TextView) window
				.findViewById(R.id.tv_pic_wrong);
		final TextView tv_other = (TextView) window.findViewById(R.id.tv_other);
		tv_answer_wrong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_answer_wrong.setSelected(true);
				tv_explain_wrong.setSelected(false);
				tv_question_out.setSelected(false);
				tv_pic_wrong.setSelected(false);
				tv_other.setSelected(false);
				// The categories are numbered 1 to 5. The field starts at 10, which the confirm
				// handler treats as no category chosen.
				problem_type = 1;
			}
		});
		tv_explain_wrong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_answer_wrong.setSelected(false);
				tv_explain_wrong.setSelected(true);
				tv_question_out.setSelected(false);
				tv_pic_wrong.setSelected(false);
				tv_other.setSelected(false);
				problem_type = 2;
			}
		});
		tv_question_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_answer_wrong.setSelected(false);
				tv_explain_wrong.setSelected(false);
				tv_question_out.setSelected(true);
				tv_pic_wrong.setSelected(false);
				tv_other.setSelected(false);
				problem_type = 3;
			}
		});
		tv_pic_wrong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_answer_wrong.setSelected(false);
				tv_explain_wrong.setSelected(false);
				tv_question_out.setSelected(false);
				tv_pic_wrong.setSelected(true);
				tv_other.setSelected(false);
				problem_type = 4;
			}
		});
		tv_other.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_answer_wrong.setSelected(false);
				tv_explain_wrong.setSelected(false);
				tv_question_out.setSelected(false);
				tv_pic_wrong.setSelected(false);
				tv_other.setSelected(true);
				problem_type = 5;
			}
		});
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (problem_type < 6) {
					// The question id is resolved with the same range checks as submit. If neither
					// index is in range, current_qid keeps its last value.
					if (dataundo.size() >= unposition + 1) {
						current_qid = dataundo.get(unposition).id + "";
					} else if (dataskip.size() >= skipposition + 1) {
						current_qid = dataskip.get(skipposition).id + "";
					}
					feedback(current_qid, problem_type);
				} else {
					Toast.makeText(OnlineExerciseActivity.this, "请选择问题类型",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 分享微信
	 */
	private void shareToWechat(int ex, String pid, int type) {
		// The app must be installed and must support the API. Otherwise a toast is shown and
		// nothing is sent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(OnlineExerciseActivity.this, "请先安装微信应用",
					Toast.LENGTH_SHORT).show();
		} else if (!api.isWXAppSupportAPI()) {
			Toast.makeText(OnlineExerciseActivity.this, "请先更新微信应用",
					Toast.LENGTH_SHORT).show();
		} else {
			api.registerApp("YOUR_WECHAT_APP_ID");
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://m_v2.lessons.example/#video?cid=" + pid;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			String title = "";
			String desc = "";
			int res = 0;
			switch (ex) {
			case 0:
				title = SHARE_TITLE0;
				desc = SHARE_STR0;
				res = R.drawable.share_result0;
				break;
			case 1:
				title = SHARE_TITLE1;
				desc = SHARE_STR1;
				res = R.drawable.share_result1;
				break;
			case 2:
				title = SHARE_TITLE2;
				desc = SHARE_STR2;
				res = R.drawable.share_result2;
				break;
			case 3:
				title = SHARE_TITLE3;
				desc = SHARE_STR3;
				res = R.drawable.share_result3;
				break;
			case 4:
				title = SHARE_TITLE4;
				desc = SHARE_STR4;
				res = R.drawable.share_result4;
				break;
			}
			msg.title = title;
			msg.description = desc;
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), res);
			// The thumbnail is decoded from the result image for ex and converted to bytes for the
			// message.
			msg.thumbData = PhotoUtil.bmpToByteArray(thumb, true); // 设置缩略图
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "4";
			req.message = msg;
			// A type of 0 posts to the timeline, and any other value sends to a chat session.
			if (type == 0) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);
		}
	}

	/**
	 * One listener handles QQ and Qzone results, including those delivered through
	 * onActivityResult. Only onComplete reports the share to ShareSuccess.
	 */
	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Toast.makeText(OnlineExerciseActivity.this, "分享取消",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(OnlineExerciseActivity.this, "分享失败",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(OnlineExerciseActivity.this, "分享成功",
					Toast.LENGTH_SHORT).show();
			ShareSuccess.shareSuccess(OnlineExerciseActivity.this, 1, ConstantData.QUESTION_SHARE);
		}

	};

	/**
	 * 分享QQ or Qzone
	 */
	private void shareToQzone(int ex, String pid, int type) {
		// Both targets use req_type 1 with the same title, summary and link. Qzone takes imageUrl
		// as a list, while QQ takes it as a single string plus an app name.
		Bundle params = new Bundle();
		String title = "";
		String desc = "";
		String pic_res = "";
		switch (ex) {
		case 0:
			title = SHARE_TITLE0;
			desc = SHARE_STR0;
			pic_res = "http://static_v2.lessons.example/images/share_result0.jpg";
			break;
		case 1:
			title = SHARE_TITLE1;
			desc = SHARE_STR1;
			pic_res = "http://static_v2.lessons.example/images/share_result1.jpg";
			break;
		case 2:
			title = SHARE_TITLE2;
			desc = SHARE_STR2;
			pic_res = "http://static_v2.lessons.example/images/share_result2.jpg";
			break;
		case 3:
			title = SHARE_TITLE3;
			desc = SHARE_STR3;
			pic_res = "http://static_v2.lessons.example/images/share_result3.jpg";
			break;
		case 4:
			title = SHARE_TITLE4;
			desc = SHARE_STR4;
			pic_res = "http://static_v2.lessons.example/images/share_result4.jpg";
			break;
		}
		if (type == 0) {
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", desc);
			ArrayList<String> imageurl = new ArrayList<String>();
			imageurl.add(pic_res);
			params.putString("targetUrl",
					"http://m_v2.lessons.example/#video?cid=" + pid);
			params.putStringArrayList("imageUrl", imageurl);
			mTencent.shareToQzone(this, params, qZoneShareListener);
		} else {
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", desc);
			params.putString("targetUrl",
					"http://m_v2.lessons.example/#video?cid=" + pid);
			params.putString("imageUrl", pic_res);
			params.putString("appName", "学习乐园");
			mTencent.shareToQQ(this, params, qZoneShareListener);
		}
	}

	/**
	 * 分享微博
	 */
	private void shareToWeibo(int ex, String pid) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		String title = "";
		String desc = "";
		int res = 0;
		switch (ex) {
		case 0:
			title = SHARE_TITLE0;
			desc = SHARE_STR0;
			res = R.drawable.share_result0;
			break;
		case 1:
			title = SHARE_TITLE1;
			desc = SHARE_STR1;
			res = R.drawable.share_result1;
			break;
		case 2:
			title = SHARE_TITLE2;
			desc = SHARE_STR2;
			res = R.drawable.share_result2;
			break;
		case 3:
			title = SHARE_TITLE3;
			desc = SHARE_STR3;
			res = R.drawable.share_result3;
			break;
		case 4:
			title = SHARE_TITLE4;
			desc = SHARE_STR4;
			res = R.drawable.share_result4;
			break;
		}
		// The share is reported here before sending, whatever the outcome; shareToWeibo does not
		// wait for onResponse.
		ShareSuccess.shareSuccess(OnlineExerciseActivity.this, 0, ConstantData.QUESTION_SHARE);
		ImageObject imageObject = new ImageObject();
		Bitmap imagebitmap = BitmapFactory.decodeResource(getResources(), res);
		imageObject.setImageObject(imagebitmap);
		weiboMessage.imageObject = imageObject;

		TextObject textObject = new TextObject();
		textObject.text = desc;
		weiboMessage.textObject = textObject;

		WebpageObject mediaObject = new WebpageObject();
		// Each webpage object gets a fresh GUID as its identify value.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = desc;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = "http://m_v2.lessons.example/#video?cid=" + pid;
		mediaObject.defaultText = desc;
		weiboMessage.mediaObject = mediaObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// mShareType keeps its initial SHARE_ALL_IN_ONE, so the authorising branch below runs.
		if (mShareType == SHARE_CLIENT) {
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			AuthInfo authInfo = new AuthInfo(
					OnlineExerciseActivity.this,
					"YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// Reuses a saved access token if there is one; otherwise an empty token is passed.
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token,
					new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException arg0) {
						}

						@Override
						public void onComplete(Bundle bundle) {
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							AccessTokenKeeper.writeAccessToken(
									getApplicationContext(), newToken);
							Toast.makeText(
									getApplicationContext(),
									"onAuthorizeComplete token = "
											+ newToken.getToken(),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel() {

						}
					});
		}
	}

	/**
	 * Reloads the session values from the "Login" preferences, so requests made after returning
	 * use whatever those preferences now hold.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharedPreferences shadata = getSharedPreferences("Login", MODE_PRIVATE);
		rawCookies = shadata.getString("Cookies", null);
		csrf_code_key = shadata.getString("csrf_code_key", null);
		csrf_code_value = shadata.getString("csrf_code_value", null);
		token = shadata.getString("token", null);
		// QQ 空间与 QQ 分享的请求码
		if (requestCode == 10103 || requestCode == 10104)
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qZoneShareListener);
		// Result code 25 comes back from the lottery. The intent must carry extras with
		// "canlottery". It repaints and rebinds btn_lottery, which exists only once the result
		// dialog has been shown.
		if (resultCode == 25) {
			final int canlottery = data.getExtras().getInt("canlottery");
			if (canlottery > 0) {
				btn_lottery.setBackgroundResource(R.drawable.btn_orangepic_selector);
			} else {
				btn_lottery.setBackgroundResource(R.drawable.btn_unclick);
			}
			btn_lottery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if (canlottery > 0) {
						Intent intent = new Intent(OnlineExerciseActivity.this, LotteryActivity.class);
						Bundle bundle = new Bundle();
						// The level passed on is the islottery value from the stats response,
						// while canlottery only decides whether the lottery opens.
						bundle.putInt("level", islottery);
						bundle.putString("vid", vid);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(OnlineExerciseActivity.this,
								"您没有抽奖资格哦，继续努力吧", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止计时器
		clockPause();
	}

	/**
	 * 接收微博分享结果：0 成功，1 取消，2 失败
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// A null response and any code other than these three show nothing.
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case 0:
				Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this,
						"分享失败" + "Error Message: " + baseResp.errMsg,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

}
