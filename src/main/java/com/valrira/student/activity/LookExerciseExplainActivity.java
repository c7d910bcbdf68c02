/*
 * Shows a read-only review of a homework or video exercise set inside a WebView, one question at a
 * time. Once the bundled HTML page finishes loading, the activity fetches the questions with
 * Volley, turns each into an Exercise, and pushes the current one into the page through
 * JavaScriptInterface.setContent. The page calls back through the same object, registered as
 * "android", to go to the previous or next question, to confirm, or to scroll to the top. These
 * calls are handed to a main-thread Handler because bridge calls arrive off the UI thread.
 * currentIndex is the shared cursor read by the header, the time display and the answer-card
 * popup, whose grid adapter shares the exercises list.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewAnswerCardExpireAdapter;
import com.valrira.student.adapter.RecyclerViewVipTeacherAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.model.Exercise;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.StringTransform;
import com.valrira.student.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookExerciseExplainActivity extends BaseActivity {

    private TextView iconBack;
    private TextView iconClock;
    private TextView iconAnswerCard;
    private TextView titleName;
    private TextView maxNum;
    private TextView progress;
    private TextView grade;
    private TextView time;
    private TextView undo;
    private TextView title;

    private RelativeLayout layoutAll;
    private LinearLayout layoutAnswerCard;
    private FrameLayout layoutLoading;
    private View viewBlank;
    private View viewGrade;

    private WebView webView;
    private JavaScriptInterface jsInterface;

    private Typeface iconTypeface;
    private RequestQueue requestQueue = null;
    private RecyclerViewAnswerCardExpireAdapter answerCardAdapter;
    private PopupWindow answerCardPopup;
    private ScrollView scrollView;
    /**
     * Questions in server order. loadQuestions fills the list, and it is shared by reference with
     * answerCardAdapter, so notifyDataSetChanged is enough to refresh the card grid.
     */
    private List<Exercise> exercises;
    /**
     * Zero-based position of the question on screen. The progress label shows currentIndex + 1, so
     * index 2 displays "3".
     */
    private int currentIndex = 0;
    private int questionCount;
    /**
     * vid and hid choose which endpoint loadQuestions calls; vid wins when both are set.
     */
    private String vid;
    private String hid;
    private String cookies;
    /**
     * Reset to an empty string whenever previousQuestion or jumpToQuestion changes the question.
     */
    private String pendingAnswer = "";
    private String cid;

    private int spareInt;
    private int spareIndex = 0;

    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;

    private AlertDialog dialog;
    /**
     * Message codes for handler. JavaScriptInterface sends them so that bridge calls, which the
     * WebView delivers on a background thread, do their view work on the main thread.
     */
    private final int msgIdle = 1;
    private final int msgScrollTop = 2;
    private final int msgExit = 3;
    private final int msgLast = 4;
    private final int msgNext = 5;

    /**
     * Built with the no-argument constructor during field initialisation, so it binds to the
     * looper of the thread creating the activity, the main thread. Codes without a case, such as
     * msgIdle, are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgScrollTop:
                    scrollView.scrollTo(0, 0);
                    break;
                case msgExit:
                    onBackPressed();
                    break;
                case msgNext:
                    nextQuestion();
                    break;
                case msgLast:
                    previousQuestion();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the credentials saved under the "Login" preferences and takes vid and hid from the
     * launching intent's extras, which must be present or getExtras() returns null. It builds the
     * answer-card adapter over the still-empty list, shows the loading window and starts the
     * WebView. The questions themselves load later, from onPageFinished.
     */
    @Override
    public void initData() {
        //取出拿到的token和cookies
        requestQueue = Volley.newRequestQueue(LookExerciseExplainActivity.this);
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfCodeKey = preferences.getString("csrf_code_key", null);
        csrfCodeValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        vid = getIntent().getExtras().getString("vid");
        hid = getIntent().getExtras().getString("hid");
        exercises = new ArrayList<Exercise>();
        answerCardAdapter = new RecyclerViewAnswerCardExpireAdapter(this, exercises);
        // Card items exist only inside the popup built by showAnswerCard, so answerCardPopup is
        // set by the time a click arrives. The jump happens before the popup closes.
        answerCardAdapter.setOnItemClickListener(new RecyclerViewVipTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                jumpToQuestion(position);
                answerCardPopup.dismiss();
            }
        });
        // Hidden again by either the success path or the error path of loadQuestions.
        LookExerciseExplainActivity.this.showLoadWindow("努力加载中…");
        initWebView();

    }

    /**
     * loadQuestions writes into these TextViews, so this binding must be done before a response
     * arrives.
     */
    @Override
    public void initView() {
        // Icon TextViews draw their glyphs with this typeface, which the popup's back icon also
        // reuses.
        iconTypeface = IconFont.getInstance();
        iconBack = findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iconClock = findViewById(R.id.icon_clock);
        iconClock.setTypeface(iconTypeface);
        iconAnswerCard = findViewById(R.id.icon_answer_card);
        iconAnswerCard.setTypeface(iconTypeface);

        viewBlank = findViewById(R.id.view_blank);
        viewGrade = findViewById(R.id.view_grade);

        time = findViewById(R.id.tv_time);
        titleName = findViewById(R.id.tv_titlename);
        maxNum = findViewById(R.id.tv_maxnum);
        progress = findViewById(R.id.tv_progress);
        grade = findViewById(R.id.tv_grade);

        undo = findViewById(R.id.tv_undo);
        title = findViewById(R.id.tv_title);
        title.setText("习题解析");

        layoutAll = findViewById(R.id.Layout_all);
        layoutAnswerCard = findViewById(R.id.layout_answer_card);
        layoutLoading = findViewById(R.id.layout_loading);

        // The whole answer-card row opens the popup, not only its icon.
        layoutAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnswerCard();
            }
        });

        scrollView = findViewById(R.id.scrollView);

    }

    /**
     * 加载web
     */
    private void initWebView() {

        webView = (WebView) findViewById(R.id.webview_content);

        jsInterface = new JavaScriptInterface(this);

        // Questions are requested only after the local page has finished loading, so the
        // javascript: calls made by setContent find the page's functions already defined.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String urlm) {
                // hasAd receives the lower-cased URL, so letter case does not affect its matching.
                // The same lower-cased URL goes on to the default handling.
                urlm = urlm.toLowerCase();//对获取的Url进行小写转化
                if (ADFilterTool.hasAd(LookExerciseExplainActivity.this.mContext, urlm)) {
                    // A response with no MIME type, encoding or body stands in for the matched
                    // request, so the WebView receives nothing from it.
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, urlm);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // This request-object overload, which newer platform versions call, funnels into
                // the string overload so both paths share one filter.
                String url = webResourceRequest.getUrl().toString();
                return shouldInterceptRequest(webView, url);
            }

        });
        String ua = webView.getSettings().getUserAgentString();
        //不保存密码
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUserAgentString(ua + ADFilterTool.getRandomString(500));
        // JavaScript must be on for both directions of the bridge: the javascript: URLs sent by
        // JavaScriptInterface and the page's calls into the object registered below as "android",
        // which is added before loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持通过JS打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //webView添加接口
        webView.addJavascriptInterface(jsInterface, "android");
        // TEXT_AUTOSIZING is available from KitKat. The try keeps a failure while setting it from
        // stopping the rest of the WebView setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebChromeClient(new WebChromeClient());
        //加载html
        webView.loadUrl("file:///android_asset/questionWeb/exerciseExplain.html");
    }

    /**
     * 获取题目，或者获取答题记录
     */
    private void loadQuestions() {
        // Re-reads the token from preferences at request time rather than using the copy taken in
        // initData.
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        String newToken = preferences.getString("token", null);
        String query = null;
        // vid takes precedence over hid; with neither set, query stays null.
        if (vid != null) {
            query = CjktConstants.MAIN_ADDRESS + "member/homework/questions?id=" + vid + "&token=" + newToken;
        } else if (hid != null) {
            query = CjktConstants.MAIN_ADDRESS + "member/homework/get_question_homework_questions?classes_homework_id=" + hid + "&token=" + newToken;
        }
        // Volley delivers both listeners on the main thread, so they update views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, query, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // data and data.questions are required. A missing key throws
                            // JSONException, which the catch below only prints.
                            JSONObject jsondata = jsonObject.getJSONObject("data");
                            JSONArray jsonarray = jsondata.getJSONArray("questions");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.optJSONObject(i);
                                // Options are read under the keys A to D; a missing letter yields
                                // an empty string from optString.
                                JSONObject options = jsonobject.optJSONObject("options");
                                Exercise exercise = new Exercise();
                                String question = jsonobject.optString("question");
                                String choice_a = options.optString("A");
                                String choice_b = options.optString("B");
                                String choice_c = options.optString("C");
                                String choice_d = options.optString("D");
                                String description = jsonobject.optString("description");
                                exercise.status = jsonobject.optInt("status");
                                // id, answer and user_answer.tested are required keys. If one is
                                // missing, the loop stops at that question with a JSONException
                                // and keeps the questions already added.
                                exercise.id = jsonobject.getInt("id");
                                exercise.credits = jsonobject.optInt("credits");
                                exercise.hard = jsonobject.optString("hard");
                                exercise.right_answer = jsonobject.getString("answer");
                                //是否有做过这道题
                                JSONObject userAnswer = jsonobject.optJSONObject("user_answer");
                                exercise.tested = userAnswer.getBoolean("tested");
                                // Only attempted questions carry answer and timelen. Untested ones
                                // get empty strings, so the equals below never sees null, and
                                // updateTimeDisplay, which checks tested first, never parses an
                                // empty timelen.
                                if (exercise.tested) {
                                    exercise.answer = userAnswer.getString("answer");
                                    exercise.timelen = userAnswer.getString("timelen");
                                } else {
                                    exercise.answer = "";
                                    exercise.timelen = "";
                                }

                                //是否做对的题
                                if (exercise.answer.equals(exercise.right_answer)) {
                                    exercise.istrue = 1;
                                } else {
                                    exercise.istrue = 0;
                                }
                                exercise.question = question;
                                exercise.choice_a = choice_a;
                                exercise.choice_b = choice_b;
                                exercise.choice_c = choice_c;
                                exercise.choice_d = choice_d;
                                exercise.description = description;
                                exercise.isParsed = false;
                                exercises.add(exercise);
                            }

                            questionCount = jsonarray.length();
                            cid = jsondata.optString("cid");
                            titleName.setText(jsondata.optString("video_title"));
                            maxNum.setText("/" + questionCount);
                            // currentIndex is still 0 on the first load, so the label reads "1".
                            progress.setText("" + (currentIndex + 1));

                            // An empty list ends loading with a message and sends nothing to the
                            // page.
                            if (exercises.isEmpty()) {
                                layoutLoading.setVisibility(View.GONE);
                                LookExerciseExplainActivity.this.hideLoadWindow();
                                ToastUtil.showWrong("没有题目啦，请进行下一节的学习吧");
                                return;
                            }
                            // After the four choices, the arguments are the description, the
                            // user's answer and the correct answer, in that order. The final flag
                            // is 1 when question 0 is also the last one, as in a one-question set,
                            // and 0 otherwise.
                            if (exercises.size() == 1) {
                                jsInterface.setContent(exercises.get(0).question, exercises.get(0).choice_a, exercises.get(0).choice_b,
                                        exercises.get(0).choice_c, exercises.get(0).choice_d, exercises.get(0).description,
                                        exercises.get(0).answer, exercises.get(0).right_answer, 1);
                            } else {
                                jsInterface.setContent(exercises.get(0).question, exercises.get(0).choice_a, exercises.get(0).choice_b,
                                        exercises.get(0).choice_c, exercises.get(0).choice_d, exercises.get(0).description,
                                        exercises.get(0).answer, exercises.get(0).right_answer, 0);
                            }
                            grade.setText(exercises.get(0).hard + "");
                            String gradeValue = exercises.get(0).hard + "";
                            // Colours the difficulty marker to match the label just shown.
                            setGradeBackground(gradeValue);
                            updateTimeDisplay(0);
                            // Refreshes the answer card, which reads the same exercises list.
                            answerCardAdapter.notifyDataSetChanged();

                            layoutLoading.setVisibility(View.GONE);
                            LookExerciseExplainActivity.this.hideLoadWindow();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or server error, the loading UI is removed and the list
                        // stays empty.
                        layoutLoading.setVisibility(View.GONE);
                        LookExerciseExplainActivity.this.hideLoadWindow();
                        ToastUtil.showWrong("连接服务器失败，请重试");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the saved login cookie string as the Cookie header.
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Steps back one question, or shows a toast at index 0. The header is updated before the
     * content is sent. The finished flag is always 0 here, because moving back can never land on
     * the last index.
     */
    private void previousQuestion() {
        if (currentIndex > 0) {
            currentIndex--;
            grade.setText(exercises.get(currentIndex).hard);
            setGradeBackground(exercises.get(currentIndex).hard + "");
            updateTimeDisplay(currentIndex);
            progress.setText("" + (currentIndex + 1));
            pendingAnswer = "";
            jsInterface.setContent(exercises.get(currentIndex).question, exercises.get(currentIndex).choice_a, exercises.get(currentIndex).choice_b,
                    exercises.get(currentIndex).choice_c, exercises.get(currentIndex).choice_d, exercises.get(currentIndex).description,
                    exercises.get(currentIndex).answer, exercises.get(currentIndex).right_answer, 0);
        } else {
            ToastUtil.showWrong("当前已经是第一题了");
        }

    }

    /**
     * Advances while a later question exists and sends finished 1 when the new index is the last.
     * With no later question the activity closes. From the last of three questions (index 2, size
     * 3) it finishes quietly. The toast branch runs only when size is smaller than currentIndex +
     * 1, as with an empty list at index 0.
     */
    private void nextQuestion() {
        if (exercises.size() > currentIndex + 1) {
            currentIndex++;
            grade.setText(exercises.get(currentIndex).hard);
            setGradeBackground(exercises.get(currentIndex).hard + "");
            updateTimeDisplay(currentIndex);
            progress.setText("" + (currentIndex + 1));
            if (exercises.size() == currentIndex + 1) {
                jsInterface.setContent(exercises.get(currentIndex).question, exercises.get(currentIndex).choice_a, exercises.get(currentIndex).choice_b,
                        exercises.get(currentIndex).choice_c, exercises.get(currentIndex).choice_d, exercises.get(currentIndex).description,
                        exercises.get(currentIndex).answer, exercises.get(currentIndex).right_answer, 1);
            } else {
                jsInterface.setContent(exercises.get(currentIndex).question, exercises.get(currentIndex).choice_a, exercises.get(currentIndex).choice_b,
                        exercises.get(currentIndex).choice_c, exercises.get(currentIndex).choice_d, exercises.get(currentIndex).description,
                        exercises.get(currentIndex).answer, exercises.get(currentIndex).right_answer, 0);
            }
        } else {
            if (exercises.size() == currentIndex + 1) {
                finish();
            } else {
                ToastUtil.showWrong("没有题目啦，请进行下一节的学习吧");
                finish();
            }
        }
    }

    /**
     * For attempted questions, shows timelen seconds as mm:ss: 125 splits into 2 and 5 and
     * displays "02:05". Minutes are not capped, so 3725 shows "62:05". timelen must be an integer
     * string or parseInt throws NumberFormatException. Unattempted questions show the undo label
     * and hide the clock.
     */
    private void updateTimeDisplay(int index) {//设置花费时间的显示
        if (exercises.get(index).tested) {
            undo.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            iconClock.setVisibility(View.VISIBLE);
            int timelen = Integer.parseInt(exercises.get(index).timelen);
            int minutes = timelen / 60;
            int seconds = timelen % 60;
            time.setText(String.format("%1$02d:%2$02d", minutes, seconds));
        } else {
            undo.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            iconClock.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new full-screen, focusable PopupWindow on every call and centres it over the
     * content view. The grid reuses the shared answerCardAdapter with 5 columns, so 12 questions
     * fill rows of 5, 5 and 2.
     */
    private void showAnswerCard() {//显示答题卡
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_answercard_expired, null);
        TextView iconBack = (TextView) contentView.findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerCardPopup.dismiss();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_title)).setText("答题卡");

        ((LinearLayout) contentView.findViewById(R.id.layout_rank)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes hid to the rank screen. When this screen was opened with vid only, hid is
                // null here.
                Intent intent_homework_rank = new Intent(LookExerciseExplainActivity.this, HomeworkRankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("hid", hid);
                intent_homework_rank.putExtras(bundle);
                startActivity(intent_homework_rank);
            }
        });

        RecyclerView recyclerViewAnswer = contentView.findViewById(R.id.recyclerview_answer);
        recyclerViewAnswer.setAdapter(answerCardAdapter);
        recyclerViewAnswer.setLayoutManager(new GridLayoutManager(this, 5));

        answerCardPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        answerCardPopup.setTouchable(true);
        answerCardPopup.setOutsideTouchable(true);
        answerCardPopup.setFocusable(true);

        // ACTION_OUTSIDE arrives because outside touches are enabled above. It closes the popup
        // and consumes the event; other touches return false and reach the popup normally.
        answerCardPopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                //   如果点击了popupwindow的外部，popupwindow也会消失
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    answerCardPopup.dismiss();
                    return true;
                }

                return false;
            }
        });
        answerCardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        answerCardPopup.setBackgroundDrawable(new BitmapDrawable());
        answerCardPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Moves straight to the position chosen on the answer card, which must be a valid index into
     * exercises. finished is 1 only for the last index, for example position 9 of 10 questions.
     */
    private void jumpToQuestion(int position) {//跳转到相应的题目
        currentIndex = position;
        grade.setText(exercises.get(currentIndex).hard);
        setGradeBackground(exercises.get(currentIndex).hard + "");
        updateTimeDisplay(currentIndex);
        progress.setText("" + (currentIndex + 1));
        pendingAnswer = "";
        if (exercises.size() == currentIndex + 1) {
            jsInterface.setContent(exercises.get(currentIndex).question, exercises.get(currentIndex).choice_a, exercises.get(currentIndex).choice_b,
                    exercises.get(currentIndex).choice_c, exercises.get(currentIndex).choice_d, exercises.get(currentIndex).description,
                    exercises.get(currentIndex).answer, exercises.get(currentIndex).right_answer, 1);
        } else {
            jsInterface.setContent(exercises.get(currentIndex).question, exercises.get(currentIndex).choice_a, exercises.get(currentIndex).choice_b,
                    exercises.get(currentIndex).choice_c, exercises.get(currentIndex).choice_d, exercises.get(currentIndex).description,
                    exercises.get(currentIndex).answer, exercises.get(currentIndex).right_answer, 0);
        }
    }

    /**
     * Colours viewGrade by the difficulty label. A label outside these five leaves the previous
     * colour in place.
     */
    private void setGradeBackground(String gradeValue) {//根据难度设置颜色
        if (gradeValue.equals("轻松")) {
            viewGrade.setBackgroundResource(R.color.color_easy);
        } else if (gradeValue.equals("简单")) {
            viewGrade.setBackgroundResource(R.color.color_simpleness);
        } else if (gradeValue.equals("一般")) {
            viewGrade.setBackgroundResource(R.color.color_common);
        } else if (gradeValue.equals("困难")) {
            viewGrade.setBackgroundResource(R.color.color_hard);
        } else if (gradeValue.equals("疯狂")) {
            viewGrade.setBackgroundResource(R.color.color_crazy);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_explain;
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
    public void bindListener() {
    }


    public class JavaScriptInterface {
        public Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        /**
         * Called from the page. It hands status back to the page's showResult function after
         * StringTransform.stringToJson, placing it inside a single-quoted argument.
         */
        @JavascriptInterface
        public void showResult(final String status) {
            // Bridge methods run off the UI thread, and WebView calls must run on it, so the load
            // is posted to the view.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: showResult('" + StringTransform.stringToJson(status, true) + "')");
                }
            });
        }

        /**
         * Forwards its arguments in order to the page's setContent. The seventh argument is
         * upper-cased, and null becomes an empty string. From this activity's callers, that
         * seventh argument holds the user's answer, while the description and the correct answer
         * fill the parameters named answer and status.
         */
        @JavascriptInterface
        public void setContent(final String question, final String choice_a, final String choice_b, final String choice_c, final String choice_d,
                               final String answer, final String right_answer, final String status, final int finished) {

            final String checkedAnswer;
            if (right_answer == null) {//如果没有选择answer为空串
                checkedAnswer = "";
            } else {
                checkedAnswer = right_answer.toUpperCase();
            }

            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: setContent('" + StringTransform.stringToJson(question, true) + "','"
                            + StringTransform.stringToJson(choice_a, true) + "','"
                            + StringTransform.stringToJson(choice_b, true) + "','"
                            + StringTransform.stringToJson(choice_c, true) + "','"
                            + StringTransform.stringToJson(choice_d, true) + "','"
                            + StringTransform.stringToJson(answer, true) + "','"
                            + StringTransform.stringToJson(checkedAnswer, true) + "','"
                            + StringTransform.stringToJson(status, true) + "','"
                            + finished + "')");
                }
            });

        }

        /**
         * Called by the page once it has drawn a question. It scrolls the enclosing ScrollView to
         * the top on the main thread, so each question is shown from its beginning.
         */
        @JavascriptInterface
        public void paintComplete() {
            Message message = new Message();
            message.what = msgScrollTop;
            handler.sendMessage(message);
        }

        /**
         * Page's confirm action leaves the screen through onBackPressed on the main thread.
         */
        @JavascriptInterface
        public void confirmClick() {
            Message message = new Message();
            message.what = msgExit;
            handler.sendMessage(message);
        }

        /**
         * Page's previous action runs previousQuestion on the main thread.
         */
        @JavascriptInterface
        public void lastClick() {
            Message message = new Message();
            message.what = msgLast;
            handler.sendMessage(message);
        }

        /**
         * Page's next action runs nextQuestion on the main thread, which may finish the activity
         * after the last question.
         */
        @JavascriptInterface
        public void nextClick() {
            Message message = new Message();
            message.what = msgNext;
            handler.sendMessage(message);
        }

    }

}
