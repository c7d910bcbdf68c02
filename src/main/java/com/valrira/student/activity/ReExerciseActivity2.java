/*
 * Runs a multiple-choice exercise inside a WebView: the question layout and buttons come from a
 * local HTML page, while this activity fetches the questions, tracks the current index and plays
 * sounds. initView builds the WebView and loads the page. When the page finishes loading,
 * questions are fetched by vid, or by pl_id and course_id when pl_id is present, and the first one
 * is pushed into the page. Page buttons call JavaScriptInterface methods, which post Handler
 * messages so confirm, skip, next and exit run on the main thread. Calls from Java to the page go
 * the other way, as javascript: URLs posted to the WebView.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.PhotoUtil;
import com.valrira.student.util.StringTransform;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.OnlineExcerciseData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 同步复习题的WebView练习界面
 */
public class ReExerciseActivity2 extends BaseActivity {


    private TextView backIconView;
    private TextView gradeIconView;
    private TextView titleView;
    private TextView maxNumView;
    private TextView progressView;
    private TextView gradeView;
    private TextView answerResultTextView;
    private RelativeLayout answerResultLayout;
    private RelativeLayout backLayout;
    private ImageView answerResultImage;
    private FrameLayout loadingLayout;
    private ScrollView scrollView;

    private String vid;
    private String plId;
    private String courseId;

    private Typeface iconTypeface;
    private List<OnlineExcerciseData.QuestionsBean> questionList;
    private String cid;
    private RequestQueue requestQueue = null;
    private String lastAnswer = "";
    /**
     * Zero-based position in questionList; the screen shows it plus one.
     */
    private int currentIndex = 0;
    private int questionCount;
    private String unusedS;
    private String unusedT;
    private String unusedR;
    private String unusedU;
    private int reserved;

    /**
     * Message codes for messageHandler. The bridge methods send PAINT_COMPLETE through EXIT, and
     * NONE and START are ignored.
     */
    private final int MSG_NONE = 0;
    private final int MSG_START = 1;
    private final int MSG_PAINT_COMPLETE = 2;
    private final int MSG_CONFIRM = 3;
    private final int MSG_SKIP = 4;
    private final int MSG_NEXT = 5;
    private final int MSG_EXIT = 6;
    private WebView webView;
    private JavaScriptInterface jsInterface;
    /**
     * Holds the last clip played. Each new clip releases the previous one first, and onDestroy
     * releases the last.
     */
    private MediaPlayer mediaPlayer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_reexercise2;
    }


    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread. This is how the bridge's calls, which WebView delivers on its own background thread,
     * reach the views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NONE:  //空,不处理
                case MSG_START:  //不处理
                    break;
                // The page reports it has finished drawing a question, so the surrounding
                // ScrollView returns to the top.
                case MSG_PAINT_COMPLETE:
                    scrollView.scrollTo(0, 0);
                    break;
                case MSG_CONFIRM:
                    // checkAnswer hides this loading window once it has shown the result.
                    showLoadWindow("正在提交");
                    Bundle bundle = msg.getData();
                    String answerStr = bundle.getString("answerStr");
                    checkAnswer(answerStr);
                    break;
                case MSG_SKIP:
                    skipToNextQuestion();
                    break;
                case MSG_NEXT:
                    showNextQuestion();
                    break;
                case MSG_EXIT:
                    onBackPressed();
                    break;
            }
        }
    };

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_content);
        jsInterface = new JavaScriptInterface(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                fetchQuestions();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lowercased before the check, and the lowercased form is also what the
                // base implementation receives.
                url = url.toLowerCase();
                if (ADFilterTool.hasAd(mContext, url)) {
                    // A response with no MIME type, encoding or body keeps the WebView from
                    // loading a URL that ADFilterTool.hasAd flags.
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            //如果手机系统在Android 5.0及以上，则执行这个过滤。
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Routes the request-based overload through the string overload above so both go
                // through the same check.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

        });
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUserAgentString(ua + ADFilterTool.getRandomString(500));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes jsInterface to page scripts as the global object android; only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(jsInterface, "android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING is defined only from KitKat onward, and the try keeps a failure to
            // set it from stopping the rest of setup.
            try {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/questionWeb/reExercise.html");
    }

    /**
     * Bridge object bound to the page as android. Its methods never touch views directly: they
     * either send a Message to messageHandler or post a javascript: call to the WebView.
     */
    public class JavaScriptInterface {
        public Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void paintComplete() {
            Message msg = new Message();
            msg.what = MSG_PAINT_COMPLETE;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        //设置内容
        public void setContent(final String stem, final String optA, final String optB, final String optC, final String optD, final String description) {
            // The javascript: URL must be loaded on the WebView's thread, hence post. Each field
            // is run through StringTransform.stringToJson before being placed between single
            // quotes, in the order stem, A, B, C, D, description.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: setContent('" +
                            StringTransform.stringToJson(stem, true) + "','" +
                            StringTransform.stringToJson(optA, true) + "','" +
                            StringTransform.stringToJson(optB, true) + "','" +
                            StringTransform.stringToJson(optC, true) + "','" +
                            StringTransform.stringToJson(optD, true) + "','" +
                            StringTransform.stringToJson(description, true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void showResult(final String rightAnswer) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Passes the correct answer to the page's showResult, using the same post and
                    // encoding as setContent.
                    webView.loadUrl("javascript: showResult('" + StringTransform.stringToJson(rightAnswer, true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void confirmClick(String answerStr) {
            Message confirm = new Message();
            confirm.what = MSG_CONFIRM;
            Bundle bundle = new Bundle();
            bundle.putString("answerStr", answerStr);
            confirm.setData(bundle);
            messageHandler.sendMessage(confirm);
        }

        @JavascriptInterface
        public void skipClick() {
            Message msg = new Message();
            msg.what = MSG_SKIP;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void nextClick() {
            Message msg = new Message();
            msg.what = MSG_NEXT;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void exerciseEnd() {
            Message msg = new Message();
            msg.what = MSG_EXIT;
            messageHandler.sendMessage(msg);
        }


    }

    /**
     * An empty or missing pl_id selects the fetch by vid; otherwise getSynReviewQuestions is
     * called with pl_id and course_id. Both paths show the server's error text on failure and
     * ignore a response without data.
     */
    private void fetchQuestions() {
        if (TextUtils.isEmpty(plId)) {
            mAPIService.getQuestion(vid).enqueue(new HttpCallback<BaseResponse<OnlineExcerciseData>>() {
                @Override
                public void onError(int code, String errorMsg) {
                    ToastUtil.showFail(errorMsg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<OnlineExcerciseData>> call, BaseResponse<OnlineExcerciseData> response) {
                    OnlineExcerciseData data = response.getData();
                    if (data != null) {
                        applyQuestions(data);
                    }
                }
            });
        } else {
            mAPIService.getSynReviewQuestions(plId, courseId).enqueue(new HttpCallback<BaseResponse<OnlineExcerciseData>>() {
                @Override
                public void onError(int code, String errorMsg) {
                    ToastUtil.showFail(errorMsg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<OnlineExcerciseData>> call, BaseResponse<OnlineExcerciseData> response) {
                    OnlineExcerciseData data = response.getData();
                    if (data != null) {
                        applyQuestions(data);
                    }
                }
            });
        }
    }

    // 总题量、难度、加载进度、题目更新
    private void applyQuestions(OnlineExcerciseData onlineExcerciseData) {
        // Questions are appended to questionList, which must already exist; the count and cid are
        // read after the append.
        questionList.addAll(onlineExcerciseData.getQuestions());
        questionCount = questionList.size();
        cid = onlineExcerciseData.getCid();
        // 设置当前练习的名称
        titleView.setText("当前练习：" + onlineExcerciseData.getTitle());
        // 用于设置总数目
        maxNumView.setText("/" + questionCount);
        // 显示当前进度
        progressView.setText("" + (currentIndex + 1));
        // With no questions the header still shows the title, /0 and progress 1, then stops before
        // item 0 is read.
        if (questionList.isEmpty()) {
            return;
        }
        //设置题目难度
        gradeView.setText(questionList.get(0).getHard());
        //设置当前题目信息
        jsInterface.setContent(questionList.get(0).getQuestion(), questionList.get(0).getOptions().getA(),
                questionList.get(0).getOptions().getB(), questionList.get(0).getOptions().getC(),
                questionList.get(0).getOptions().getD(), questionList.get(0).getDescription());
    }

    private void checkAnswer(String answerStr) {
        // Runs only while currentIndex points at a question, for example index 4 of 5 since 5 >=
        // 5. The correct answer is sent to the page and the result panel is shown before the
        // comparison, which ignores letter case, so an answer of a matches A.
        if (questionList.size() >= (currentIndex + 1)) {
            progressView.setText("" + (currentIndex + 1));
            jsInterface.showResult(questionList.get(currentIndex).getAnswer());
            answerResultLayout.setVisibility(View.VISIBLE);
            if (questionList.get(currentIndex).getAnswer().equalsIgnoreCase(answerStr)) {
                // The previous clip is released so two sounds do not overlap.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(this, R.raw.right);
                mediaPlayer.start();
                answerResultImage.setImageBitmap(PhotoUtil.readBitMap(this, R.mipmap.answer_result_happy));
                answerResultTextView.setText("恭喜你~回答正确");
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(this, R.raw.wrong);
                mediaPlayer.start();
                answerResultImage.setImageBitmap(PhotoUtil.readBitMap(this, R.mipmap.answer_result_cry));
                answerResultTextView.setText("啊哦~回答错了哟");
            }

            // The panel hides itself after 2000 ms; showNextQuestion hides it sooner if next is
            // tapped first.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerResultLayout.setVisibility(View.GONE);
                }
            }, 2000);
            // Closes the window opened by the MSG_CONFIRM case.
            hideLoadWindow();
        }
    }

    /**
     * Moves on after an answered question: with 5 questions, index 3 moves to 4 with the next
     * sound and new content, while at index 4 the exercise ends with a toast and finish. The
     * result panel is hidden in both cases.
     */
    private void showNextQuestion() {
        if (questionList.size() > (currentIndex + 1)) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, R.raw.next);
            mediaPlayer.start();
            currentIndex++;
            gradeView.setText(questionList.get(currentIndex).getHard());
            progressView.setText("" + (currentIndex + 1));
            jsInterface.setContent(questionList.get(currentIndex).getQuestion(), questionList.get(currentIndex).getOptions().getA(),
                    questionList.get(currentIndex).getOptions().getB(), questionList.get(currentIndex).getOptions().getC(),
                    questionList.get(currentIndex).getOptions().getD(), questionList.get(currentIndex).getDescription());
        } else {
            ToastUtil.showWrong("没有题目啦，请进行下一节的学习吧");
            finish();
        }
        answerResultLayout.setVisibility(View.GONE);
    }

    /**
     * Same advance as showNextQuestion, but with no sound and without hiding the result panel; it
     * serves the page's skip button.
     */
    private void skipToNextQuestion() {
        if (questionList.size() > (currentIndex + 1)) {
            currentIndex++;
            gradeView.setText(questionList.get(currentIndex).getHard());
            progressView.setText("" + (currentIndex + 1));
            jsInterface.setContent(questionList.get(currentIndex).getQuestion(), questionList.get(currentIndex).getOptions().getA(),
                    questionList.get(currentIndex).getOptions().getB(), questionList.get(currentIndex).getOptions().getC(),
                    questionList.get(currentIndex).getOptions().getD(), questionList.get(currentIndex).getDescription());
        } else {
            ToastUtil.showWrong("没有题目啦，请进行下一节的学习吧");
            finish();
        }
    }


    @Override
    public void bindListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Extras are optional; a missing vid, pl_id or course_id stays null, and a null pl_id
        // makes fetchQuestions use vid.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                vid = bundle.getString("vid");
                plId = bundle.getString("pl_id");
                courseId = bundle.getString("course_id");
            }
        }
        // applyQuestions appends to this list, so it must exist before the first fetch completes.
        questionList = new ArrayList<>();
    }

    @Override
    public void initView() {
        // The icon font draws the back and grade icons as text glyphs.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIconView = (TextView) findViewById(R.id.icon_back);
        backIconView.setTypeface(iconTypeface);
        gradeIconView = (TextView) findViewById(R.id.icon_grade);
        gradeIconView.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_titlename);
        maxNumView = (TextView) findViewById(R.id.tv_maxnum);
        progressView = (TextView) findViewById(R.id.tv_progress);
        gradeView = (TextView) findViewById(R.id.tv_grade);
        answerResultTextView = (TextView) findViewById(R.id.tv_answer_result);
        answerResultLayout = (RelativeLayout) findViewById(R.id.layout_answer_result);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        answerResultImage = (ImageView) findViewById(R.id.image_answer_result);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Built after the header views are bound, because a finished page load leads to
        // applyQuestions writing into them.
        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last clip played so its resources are freed with the activity.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
