/*
 * Shows the answers and replies to one question, identified by the qid extra, and lets the user
 * reply with text and picture faces. onCreate reads the login values and builds the list, then
 * loads face names from assets, finds the views and builds paged face grids, and finally fetches
 * answers with Volley into the answers list that the list adapter shares. Tapping an answer picks
 * the reply target and opens the input bar. Send rewrites the face tokens and posts through
 * Retrofit, and success reloads the list. In the editor, face tokens are fifteen-character
 * bracketed markers holding a three-digit number, shown as image spans.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.FaceGVAdapter;
import com.valrira.student.adapter.FaceVPAdapter;
import com.valrira.student.adapter.MyListViewAnswerAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.Answer;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.example.cjkt.json.ParseGS;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AnswerDetailActivity extends OldBaseActivity{

	private ListView answerListView;
	private List<Answer> answers;
	private TextView iconBack;
	private TextView iconFace;
	private MyListViewAnswerAdapter answerAdapter;
	/**
	 * Created in initData; every answer load goes through this queue.
	 */
	private RequestQueue requestQueue=null;
	private String cookies;
	private String token;
	private String csrf_code_key;
	private String csrf_code_value;
	private EditText inputEdit;
	private Button btn_send;
	private String question_id;
	private RelativeLayout layout_allinput;
	private String comment_id;
	//创建表情
	private LinearLayout chat_face_container;				//表情选择界面
	private ViewPager face_viewpager;					//表情切换界面
	private LinearLayout face_dots_container;			//表情页切换容器
	/**
	 * Each face page is a 6 by 4 grid: 23 faces plus a trailing delete key, which getPagerCount
	 * and viewPagerItem both assume.
	 */
	private int columns = 6;							//表情列数
	private int rows = 4;								//表情行数
	private List<View> views = new ArrayList<View>();	//表情页界面集合
	private List<String> staticFacesList;				//表情名字
	private Typeface iconfont;							//字体
	private TextView title;
	/**
	 * A six-character prefix, three digits and a six-character suffix. delete and judgeEmotion
	 * test or remove exactly this many characters, so tokens with other digit counts are removed
	 * one character at a time.
	 */
	private final int face_length = 15;					//表情名字的标识长度
	private int replyCommentIndex;
	private View view_blank;
	/**
	 * Static helpers that expose private state and methods through an activity argument; the
	 * callbacks below call several of them.
	 */
	public static LinearLayout getFaceDotsContainer(AnswerDetailActivity activity){
		return activity.face_dots_container;
	}
	public static String pD(AnswerDetailActivity activity, String str){
		return activity.pasringFaceD(str);
	}

	public static MyListViewAnswerAdapter getAnswerAdapter(AnswerDetailActivity activity){
		return activity.answerAdapter;
	}

	public static String getCookies(AnswerDetailActivity activity){
		return activity.cookies;
	}

	public static String getQuestionId(AnswerDetailActivity activity){
		return activity.question_id;
	}

	public static void loadAnswers(AnswerDetailActivity activity,String url){
		activity.getAnswers(url);
	}
	public static RelativeLayout getAllInputLayout(AnswerDetailActivity activity){
		return activity.layout_allinput;
	}
	public static EditText getInputEdit(AnswerDetailActivity activity){
		return activity.inputEdit;
	}
	public static void postComment(AnswerDetailActivity activity, String str){
		activity.postComment(str);
	}

	public static List getAnswers(AnswerDetailActivity activity){
		return activity.answers;
	}

	/**
	 * Stores the id that postComment sends as the reply target and returns it.
	 */
	public static String setReplyTargetId(AnswerDetailActivity activity, String id){
		activity.comment_id = id;
		return activity.comment_id;
	}

	public static SpannableStringBuilder setEmospan(AnswerDetailActivity activity, String emofileName){
		return activity.setEmospan(emofileName);
	}

	public static void insertText(AnswerDetailActivity activity, CharSequence text){
		activity.insertText(text);
	}

	public static void delete(AnswerDetailActivity activity){
		activity.delete();
	}

	public static LinearLayout getChatFaceContainer(AnswerDetailActivity activity){
		return activity.chat_face_container;
	}

	public static void InputMethod(AnswerDetailActivity activity, IBinder token){
		activity.InputMethod(token);
	}

	public void hideSoftInputView() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the window's soft input mode is not already hidden and some
		// view has focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData creates the list and adapter that initView attaches, initFace
		// fills the face names that initViewPager pages over, and initViewPager needs the dot
		// container found in initView.
		setContentView(R.layout.activity_answerdetail);
		initData();
		initFace();
		initView();
		initViewPager();
		//装载回答内容
		getAnswers(question_id);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Backspace for the reply box. With a collapsed cursor it removes a whole face token if one
	 * ends at the cursor, otherwise one character. With a selection it removes the selected range.
	 * On empty text or at position 0 it does nothing.
	 */
	private void delete(){

		if (inputEdit.getText().length() != 0) {
			// The names are swapped: selectionStart holds the selection end and selectionEnd its
			// start, so the range delete below runs from selectionEnd to selectionStart.
			int selectionStart = Selection.getSelectionEnd(inputEdit.getText());
			int selectionEnd = Selection.getSelectionStart(inputEdit.getText());
			if (selectionStart > 0) {
				if(selectionStart==selectionEnd){
					if (judgeEmotion(selectionStart)) {
						inputEdit.getText().delete(selectionStart - face_length, selectionStart);
					} else {
						inputEdit.getText().delete(selectionStart - 1, selectionStart);
					}
				}else{
					inputEdit.getText().delete(selectionEnd, selectionStart);

				}

			}
		}
	}

	/**创建小点*/
	private ImageView getImageView(int position) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myFootView= inflater.inflate(R.layout.dot_image, null);
		ImageView dot=(ImageView) myFootView.findViewById(R.id.face_dot);
		// The dot's id is its page index.
		dot.setId(position);
		return dot;
	}

	/**获取服务器数据，初始化*/
	private void getAnswers(String mAddress){
		// The question id and stored token go in the query string; the stored cookie goes in a
		// header below.
		String url=CjktConstants.MAIN_ADDRESS+"ask/get_answers?question_id="+mAddress+"&token="+token;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET,
				url,
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int status=response.getInt("code");
							// Code 0 replaces the whole list with the returned answers, and 40011
							// asks the user to log in again; any other code leaves the list as it
							// was.
							if(status==0){
								//获取请求成功
								getAnswers(AnswerDetailActivity.this).removeAll(getAnswers(AnswerDetailActivity.this));

								JSONArray answer = response.getJSONArray("data");
								for(int i=0;i<answer.length();i++){
									JSONObject result=answer.getJSONObject(i);
									// start_user supplies the author's id, nickname and avatar,
									// while to_user supplies only the nickname of the person
									// replied to.
									JSONObject start_user=result.optJSONObject("start_user");
									JSONObject to_user=result.optJSONObject("to_user");
									Answer singan=new Answer();
									singan.id=result.optString("id");
									singan.start_id=start_user.optString("id");
									singan.start_nick=start_user.optString("nick");
									singan.start_avatar=start_user.optString("avatar");
									singan.to_nick=to_user.optString("nick");
									// Markup in the content is escaped (only < and >, since parseTextLeft
									// drops "&amp;"), then face tokens become img tags before the
									// ParseGS passes run.
									singan.content = ParseGS.parseTextGS(ParseGS.parseTextLeft(pD(AnswerDetailActivity.this,result.optString("content").replace("<","&lt;").replace(">","&gt;"))));
									singan.time=result.optString("create_time");
									singan.is_comment=result.optInt("is_comment");
									singan.aid = result.optString("aid");
									//添加到回答列表
									getAnswers(AnswerDetailActivity.this).add(singan);
								}
								// The adapter holds the same answers list, so notifying it redraws
								// with the new content.
								getAnswerAdapter(AnswerDetailActivity.this).notifyDataSetChanged();
							}else if(status==40011){
								//重新登录
								ShowRelogin.showReloginWindow(AnswerDetailActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						//网络检查
						ToastUtil.showWrong("连接服务器失败，请重试");
					}
				}
		){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Sends the cookie stored at login with the request.
				headers.put("Cookie", getCookies(AnswerDetailActivity.this));
				return headers;
			}
		};
		requestQueue.add(jsonObjectRequest);
	}
	/**
	 * Builds a face token from characters 16 to 18 of the asset path and covers it with an
	 * ImageSpan of that asset, so the editor shows a picture while the text keeps the token. A
	 * path too short for the substring leaves the builder empty. A failed asset read leaves the
	 * token without an image.
	 */
	private SpannableStringBuilder setEmospan(String emofileName){
		SpannableStringBuilder sb = new SpannableStringBuilder();
		try {
			String fName="[cjkt-"+emofileName.substring(16, 19)+"-cjkt]";
			sb.append(fName);
			java.io.InputStream in=getAssets().open(emofileName);
			Bitmap bitmap=BitmapFactory.decodeStream(in);
			in.close();
			ImageSpan imageSpan=new ImageSpan(this,bitmap);
			// The span covers exactly the appended token, and EXCLUSIVE_EXCLUSIVE keeps text typed
			// next to it out of the span.
			sb.setSpan(imageSpan,sb.length()-fName.length(),sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}catch (Exception e){
			e.printStackTrace();
		}
		return sb;
	}

	/**获取表情个数*/
	private int getPagerCount() {
		int count = staticFacesList.size();
		int size = columns * rows;
		// Rounds up at 23 faces per page, since one of the 24 cells is the delete key. 46 faces
		// give 2 pages; 50 give 50 / 23 = 2, plus 1 for the remainder of 4, so 3 pages.
		int pageNum = count % (size - 1)==0?count / (size - 1):count / (size - 1) + 1;
		return pageNum;
	}

	//隐藏键盘
	private void InputMethod(IBinder token) {
		// Does nothing when there is no window token.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initFace() {
		staticFacesList=new ArrayList<String>();
		try {
			//获取表情名字
			String[] faces = getAssets().list("face/static");
			for (int i = 0; i < faces.length; i++) {
				//将Assets中的表情名称转为字符串一一添加进staticFacesList
				staticFacesList.add(faces[i]);
			}
			// 删除del
			staticFacesList.remove("emotion_del_normal.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initData() {
		requestQueue= Volley.newRequestQueue(AnswerDetailActivity.this);
		SharedPreferences share=getSharedPreferences("Login",MODE_PRIVATE);
		cookies=share.getString("Cookies",null);
		csrf_code_key=share.getString("csrf_code_key",null);
		csrf_code_value=share.getString("csrf_code_value",null);
		token=share.getString("token",null);

		//获取传入值
		Bundle bundle=AnswerDetailActivity.this.getIntent().getExtras();
		// Assumes the starting intent carries extras with a qid string; getAnswers and the reload
		// after posting both use this id.
		question_id=bundle.getString("qid");
		answers = new ArrayList<Answer>();
		answerAdapter = new MyListViewAnswerAdapter(this, answers);
	}
	private void initView() {
		iconfont = IconFont.getInstance();
		iconBack = (TextView) findViewById(R.id.icon_back);
		iconBack.setTypeface(iconfont);
		iconFace = (TextView) findViewById(R.id.icon_face);
		iconFace.setTypeface(iconfont);
		inputEdit= (EditText) findViewById(R.id.etDisuss);
		inputEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the text box closes the face panel, so the keyboard and the panel are
				// not both shown.
				chat_face_container.setVisibility(View.GONE);
			}
		});
		btn_send= (Button) findViewById(R.id.btn_send);
		layout_allinput=(RelativeLayout)findViewById(R.id.layout_allinput);
		answerListView = (ListView) findViewById(R.id.listView_answer);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("评价详情");

		iconBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iconFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chat_face_container.setVisibility(View.VISIBLE);
				// Opening the face panel hides the keyboard.
				InputMethod(inputEdit.getWindowToken());
			}
		});
		view_blank=findViewById(R.id.view_blank);
		view_blank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the blank area cancels the reply: it hides the input bar and faces,
				// clears the draft and hides the keyboard.
				layout_allinput.setVisibility(View.GONE);
				chat_face_container.setVisibility(View.GONE);
				getInputEdit(AnswerDetailActivity.this).setText("");
				InputMethod(inputEdit.getWindowToken());
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input sends nothing.
				if(!getInputEdit(AnswerDetailActivity.this).getText().toString().equals("")){
					String inputMsg=getInputEdit(AnswerDetailActivity.this).getText().toString();
					Pattern pattern = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
					Matcher matcher;
					matcher=pattern.matcher(inputMsg);
					while (matcher.find()){
						String find =matcher.group();
						int idx=Integer.parseInt(matcher.group(1));
						String fName=""+idx;
						// Rewrites each token with its number parsed as an integer, which drops
						// leading zeros: a token holding 007 is sent holding 7. String.replace
						// changes every copy of the same token at once.
						inputMsg =inputMsg.replace(find,"[cjkt-"+idx+"-cjkt]");
					}
					//发送评论
					postComment(inputMsg);
				}
			}
		});

		chat_face_container = (LinearLayout)findViewById(R.id.chat_face_container);
		face_viewpager = (ViewPager)findViewById(R.id.face_viewpager);
		face_viewpager.setOnPageChangeListener(new PageChange());
		face_dots_container = (LinearLayout)findViewById(R.id.face_dots_container);
		answerListView.setAdapter(answerAdapter);
		answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//获得该回答指向的回复
				if(((Answer) getAnswers(AnswerDetailActivity.this).get(position)).is_comment==0){
					setReplyTargetId(AnswerDetailActivity.this,((Answer) getAnswers(AnswerDetailActivity.this).get(position)).id);
				}else{
					setReplyTargetId(AnswerDetailActivity.this,((Answer) getAnswers(AnswerDetailActivity.this).get(position)).aid);
				}
				//获取点击的回复者
				String replyUser=((Answer) getAnswers(AnswerDetailActivity.this).get(position)).start_nick;
				layout_allinput.setVisibility(View.VISIBLE);
				getInputEdit(AnswerDetailActivity.this).setHint("回复"+replyUser);
				getInputEdit(AnswerDetailActivity.this).requestFocus();
				InputMethodManager inputMager = (InputMethodManager) getSystemService
						(INPUT_METHOD_SERVICE);
				// Shows the keyboard for the focused box; toggleSoftInput flips the current state
				// rather than forcing it open.
				inputMager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}});
	}

	private void insertText(CharSequence text) {
		int iCursorStart = Selection.getSelectionStart(inputEdit.getText());
		int iCursorEnd = Selection.getSelectionEnd(inputEdit.getText());

		// A selection is replaced: it is cleared first, and the text goes in at the resulting
		// cursor.
		if (iCursorStart != iCursorEnd) {
			inputEdit.getText().replace(iCursorStart, iCursorEnd, "");
		}

		iCursorEnd = Selection.getSelectionEnd(inputEdit.getText());
		inputEdit.getText().insert(iCursorEnd, text);
		String textStr = inputEdit.getText().toString();
	}

	/**
	 * True only when the 15 characters just before position end form one whole face token; text
	 * shorter than that returns false.
	 */
	private boolean judgeEmotion(int end){
		String str = inputEdit.getText().toString().substring(0,end);
		if(str.length()>=face_length){
			String key = str.substring(str.length()-face_length,str.length());
			Pattern pt = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
			Matcher ms = pt.matcher(key);
			if (ms.matches()) {
				return true;
			}else {
				return false;
			}
		}else{
			return false;
		}
	}

	private String pasringFaceD(String str) {
		Pattern pt = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
		Matcher ms = pt.matcher(str);
		while (ms.find()) {
			String key = ms.group();
			// Strips the six-character marker on each side to get the number.
			String value = key.substring(6, key.length() - 6);
			// Numbers below 107 are zero-padded to three digits and point to a .gif, while others
			// keep their digits and point to a .png: 5 becomes 005.gif, 42 becomes 042.gif and 120
			// stays 120.png.
			if(Integer.parseInt(value)<107){
				if(value.length()==1){
					value = "00" + value;
				}else if(value.length()==2){
					value = "0" + value;
				}
				// replace swaps every copy of this token, while the matcher keeps scanning the
				// original string, so a repeated token is matched again but finds nothing more to
				// change.
				str =str.replace(key,"<img src=\"http://static.example/images/qqface/f"+ value +".gif\" style=\"width:24px;height:24px;\">");
			}else{
				str =str.replace(key,"<img src=\"http://static.example/images/qqface/f"+ value +".png\" style=\"width:24px;height:24px;\">");
			}
		}
		return str;
	}

	//回复提交至服务器
	private void postComment(String msg) {
		// Sends the reply to the id last set by setReplyTargetId.
		RetrofitClient.getAPIService().postAskComment(comment_id,msg).enqueue(new HttpCallback<BaseResponse>(){

			@Override
			public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
				//提交后,隐藏表情和回复框
				layout_allinput.setVisibility(View.GONE);
				chat_face_container.setVisibility(View.GONE);
				getInputEdit(AnswerDetailActivity.this).setText("");
				InputMethod(inputEdit.getWindowToken());

				//提交成功，刷新
				loadAnswers(AnswerDetailActivity.this,getQuestionId(AnswerDetailActivity.this));
			}

			@Override
			public void onError(int code, String error) {
				//提交后,隐藏表情和回复框
				layout_allinput.setVisibility(View.GONE);
				chat_face_container.setVisibility(View.GONE);
				getInputEdit(AnswerDetailActivity.this).setText("");
				InputMethod(inputEdit.getWindowToken());
				ToastUtil.showFail(error);
			}
		});
	}

	/**初始化表情视图*/
	private void initViewPager(){
		// getPagerCount is evaluated on each pass but stays fixed, as staticFacesList does not
		// change here. Each page gets one dot, and the dot's id is its page index.
		for (int i = 0; i < getPagerCount(); i++) {
			views.add(viewPagerItem(i));
			//创建一个ImageView
			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(16, 16);
			face_dots_container.addView(getImageView(i), params1);
		}
		FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
		face_viewpager.setAdapter(mVpAdapter);
		//defalt set to the first dot
		face_dots_container.getChildAt(0).setSelected(true);
	}

	/** 表情页改变时，dots效果也要跟着改变*/
	public class PageChange implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
				// Clears every dot, then selects the one at the new page's index, relying on the
				// dots having been added in page order.
				for (int i = 0; i < face_dots_container.getChildCount(); i++) {
					face_dots_container.getChildAt(i).setSelected(false);
				}
				face_dots_container.getChildAt(arg0).setSelected(true);

		}
	}

	private View viewPagerItem(int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.face_gridview, null);//表情布局
		final GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);
		List<String> subList = new ArrayList<String>();
		// Page position takes faces from index 23 × position up to 23 × (position + 1), capped at
		// the list size. With 50 faces, page 2 takes indices 46 to 49.
		subList.addAll(staticFacesList.subList(position * (columns * rows - 1),
				(columns * rows - 1) * (position + 1) > staticFacesList.size() ? staticFacesList.size() : (columns * rows - 1)
						* (position + 1)));
		//把表情存入subList
		subList.add("emotion_del_normal.png");
		FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, this );
		gridview.setAdapter(mGvAdapter);
		gridview.setNumColumns(columns);
		// 单击表情执行的操作
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					LinearLayout layout=(LinearLayout) arg1;
					// The cell's second child holds the asset name, which decides between deleting
					// and inserting a face.
					TextView tv=(TextView) layout.getChildAt(1);
					String fileName=tv.getText().toString();
					if(fileName.contains("emotion_del_normal")){
						delete();
					}else {
						insertText(setEmospan(fileName));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Returns the grid itself, not the inflated layout around it.
		return gridview;
	}
}
