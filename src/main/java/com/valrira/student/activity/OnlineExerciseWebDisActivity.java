/*
 * Runs one online exercise: a bundled HTML page in a WebView renders the question text, while this
 * activity fetches questions, submits answers, times each question and shows result, lottery and
 * feedback dialogs. When the page finishes loading, loadQuestions fetches the set, splits it into
 * an unanswered list and a skipped list, shows the first question and starts the timer. The page
 * calls back through JavaScriptInterface, which only posts codes to messageHandler, so that
 * submitting, skipping, advancing and the dialogs run on the main thread. The two list indices,
 * the answer counters and the Timer/timeHandler pair are shared state that all of these paths read
 * and update.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.listener.OnSingleChoseRecylerViewListener;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ShowCriditsWindow;
import com.valrira.student.util.StringTransform;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.valrira.student.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.OnlineExcerciseData;
import com.obvimex.libhttp.model.SubmitAnswerData;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

@Deprecated
public class OnlineExerciseWebDisActivity extends ShareActivity {

    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.layout_back)
    public RelativeLayout layoutBack;
    @BindView(R.id.tv_titlename)
    public TextView tvTitlename;
    @BindView(R.id.icon_cridits)
    public TextView iconCridits;
    @BindView(R.id.tv_cridits)
    public TextView tvCridits;
    @BindView(R.id.icon_rightrate)
    public TextView iconRightrate;
    @BindView(R.id.tv_rightrate)
    public TextView tvRightrate;
    @BindView(R.id.layout_topbar)
    public RelativeLayout layoutTopbar;
    @BindView(R.id.image_logo)
    public TextView imageLogo;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    @BindView(R.id.process)
    public ProgressBar process;
    @BindView(R.id.tv_maxnum)
    public TextView tvMaxnum;
    @BindView(R.id.layout_progress)
    public LinearLayout layoutProgress;
    @BindView(R.id.icon_grade)
    public TextView iconGrade;
    @BindView(R.id.tv_grade)
    public TextView tvGrade;
    @BindView(R.id.icon_time)
    public TextView iconTime;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.view_blank)
    public View viewBlank;
    @BindView(R.id.layout_title)
    public RelativeLayout layoutTitle;
    @BindView(R.id.view_line)
    public View viewLine;
    @BindView(R.id.webview_content)
    public WebView webviewContent;
    @BindView(R.id.image_multiple)
    public ImageView imageMultiple;
    @BindView(R.id.tv_multiple)
    public TextView tvMultiple;
    @BindView(R.id.layout_multiple)
    public RelativeLayout layoutMultiple;
    @BindView(R.id.layout_answer_result)
    public RelativeLayout layoutAnswerResult;
    @BindView(R.id.tv_answer_result)
    public TextView tvAnswerResult;
    @BindView(R.id.image_answer_result)
    public ImageView imageAnswerResult;
    @BindView(R.id.layout_info)
    public LinearLayout layoutInfo;
    @BindView(R.id.layout_bule_bg)
    public RelativeLayout layoutBuleBg;
    @BindView(R.id.Layout_all)
    public RelativeLayout LayoutAll;
    @BindView(R.id.layout_loading)
    public FrameLayout layoutLoading;
    @BindView(R.id.layout_commiting)
    public FrameLayout layoutCommiting;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.tv_checkrule)
    public TextView tvCheckrule;

    /**
     * Bridge exposed to page scripts under the name android; Java code also uses it to push
     * question text and answers into the page.
     */
    private JavaScriptInterface jsInterface;
    /**
     * Display modes for the clock: 102 shows minutes:seconds from one-second ticks, 103 adds a
     * tenths digit from 100 ms ticks.
     */
    private static final int UNIT_SECOND_MODE = 102;
    private static final int UNIT_CENTISECOND_MODE = 103;
    /**
     * Difficulty text of the question on screen, copied into tvGrade.
     */
    private String hardLevel;
    //当前提交习题可以获得的学分数
    private int currentCredits;
    /**
     * Questions the server reports with status 0, answered in order through currentUnDoIndex.
     */
    private List<OnlineExcerciseData.QuestionsBean> unDoQuestions = new ArrayList<>();
    /**
     * Questions with status 2 plus any skipped during this session, since skipQuestion appends
     * them; reached only after unDoQuestions runs out, through currentDoneIndex.
     */
    private List<OnlineExcerciseData.QuestionsBean> doneQuestions = new ArrayList<>();
    /**
     * Once this equals unDoQuestions.size(), the session has moved on to doneQuestions and
     * submitAnswer uses currentDoneIndex instead.
     */
    private int currentUnDoIndex = 0;
    private int currentDoneIndex = 0;
    /**
     * Starts from the server's answered count and grows by one per successful submit; drives the
     * progress label and the local correct rate.
     */
    private int answeredCount;
    private int correctCount;//回答正确的数
    private float correctRate;//正确率
    private int totalQuestions;
    private int lotteryCount; //每次提交答案后判断能否得到抽奖资格,答案正确后判断是否满足100%,return 1满足,0不满足
    private String lastQuestionId;//试题id（用于反馈请求）
    private int totalCredits;//总学分
    private int answeredCredits;//已经得到的学分
    private int multiple = 1;//得分倍数
    /**
     * 10 means no type picked yet: the feedback confirm button accepts only values below 6, which
     * a click on one of the five types sets to 1 to 5.
     */
    private int feedbackType = 10;//反馈问题的类型
    /**
     * Count of timer ticks since the current question began, one per INTERVAL, not milliseconds.
     */
    private long mseconds = 0;
    /**
     * Tick period in ms; initTimer replaces it with the stored time_unit preference, which
     * defaults to 100.
     */
    private long INTERVAL = 100;
    /**
     * Daemon Timer and its task; both are nulled whenever stopped, because a cancelled TimerTask
     * cannot be scheduled again.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Last tick message sent to timeHandler; its what value 1 is what stopTimer and restartTimer
     * remove from the queue.
     */
    private Message mMessge = null;

    private boolean runFlag = false;
    private int timeUnitFlag = UNIT_CENTISECOND_MODE;
    public long totalTime = 0;
    //计时器当前分钟内的秒数
    private int spareTime;
    private AlertDialog resultDialog;
    /**
     * Kept so postFeedback's success callback can dismiss the dialog it was sent from.
     */
    private AlertDialog FeedbackWindow;
    private ResultDialogViewHolder resultDialogViewHolder;//答题结果弹框的控件
    private FeedBackViewHolder feedBackViewHolder;//问题反馈弹框的控件
    private String courseId;
    /**
     * The from extra, forwarded unchanged to showShareDialog.
     */
    private String fromSource;

    private String Vid;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Marks the share context for as long as this screen lives; onDestroy removes the key.
        ValueStore.put(this, "APP_SHARE_KEY", ConstantData.QUESTION_SHARE);
        // getExtras() is dereferenced directly, so the starting Intent must carry extras with vid
        // and from.
        Vid = getIntent().getExtras().getString("vid");
        fromSource = getIntent().getExtras().getString("from");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 25 is handled: its extras carry the new hasLotteryCount, and the
        // current result dialog's lottery button is restyled and re-wired to match, blue and
        // opening LotteryActivity while the count is positive, grey with a refusal toast
        // otherwise.
        if (resultCode == 25) {
            // Assumes a result dialog has already been built, since its lottery button is updated
            // here.
            lotteryCount = data.getExtras().getInt("hasLotteryCount");
            if (lotteryCount > 0) {
                resultDialogViewHolder.btnLottery.setBackgroundResource(R.drawable.shape_blue_out);
                resultDialogViewHolder.btnLottery.setTextColor(getResources().getColor(R.color.theme_blue));
            } else {
                resultDialogViewHolder.btnLottery.setBackgroundResource(R.drawable.btn_gray_shape_radius5);
                resultDialogViewHolder.btnLottery.setTextColor(getResources().getColor(R.color.white));
            }
            resultDialogViewHolder.btnLottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (lotteryCount > 0) {
                        Intent intent = new Intent(OnlineExerciseWebDisActivity.this, LotteryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("hasLotteryCount", lotteryCount);
                        bundle.putString("vid", Vid);
                        intent.putExtras(bundle);
                        // Request code 0; whatever comes back returns to onActivityResult, where
                        // only code 25 changes the button.
                        startActivityForResult(intent, 0);
                    } else {
                        ToastUtil.showWrong("您没有抽奖资格哦，继续努力吧");
                    }
                }
            });
        }
    }

    /**
     * 如果还有未做的试题页面就显示未做的试题，如果没有就显示做过的试题
     */
    private void loadQuestions() {
        // Fetches the exercise for Vid; on an empty body or an error nothing is shown and the
        // timer is not started.
        RetrofitClient.getAPIService().getQuestion(Vid).enqueue(new HttpCallback<BaseResponse<OnlineExcerciseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OnlineExcerciseData>> call, BaseResponse<OnlineExcerciseData> response) {
                OnlineExcerciseData data = response.getData();
                if (data != null) {
                    List<OnlineExcerciseData.QuestionsBean> questions = data.getQuestions();
                    // Questions with any other status go into neither list, though totalQuestions
                    // below still counts them.
                    for (OnlineExcerciseData.QuestionsBean question : questions) {//分别将未做标白试题和已做标白试题分类放入不同list
                        if (question.getStatus() == 0)
                            unDoQuestions.add(question);
                        else if (question.getStatus() == 2)//如果试题的状态为已跳过（即标白），加入到已做试题中
                            doneQuestions.add(question);
                    }
                    courseId = data.getCid();
                    answeredCount = data.getAnswered_count();//答了多少题
                    totalQuestions = questions.size();
                    totalCredits = data.getTotal_credits();
                    answeredCredits = data.getAnswered_credits();
                    correctCount = data.getCorrect_count();//回答正确的数
                    correctRate = data.getCorrect_rate();//回答正确率
                    tvTitlename.setText("当前练习：" + data.getTitle());
                    tvCridits.setText(answeredCredits + "/" + totalCredits);
                    tvRightrate.setText("正确率" + correctRate + "%");
                    tvMaxnum.setText("/" + totalQuestions);
                    tvProgress.setText((answeredCount + 1) + "");//进度从0开始，所以加1
                    //若有未做试题就显示未做试题，否则显示已做试题
                    if (unDoQuestions.size() > 0) {
                        OnlineExcerciseData.QuestionsBean bean = unDoQuestions.get(0);//显示未做试题
                        showQuestion(bean);
                    } else if (doneQuestions.size() > 0) {
                        OnlineExcerciseData.QuestionsBean bean = doneQuestions.get(0);//显示已经做的试题
                        showQuestion(bean);
                    } else {// 未做或者做过的都没有
                        // With nothing left to answer, the final result dialog opens at once; the
                        // timer still starts just below.
                        showResultDialog(true);
                    }
                    // Started only here, after the questions arrive, so loading time is not
                    // counted; initTimer must already have created timeHandler.
                    startTimer();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    /**
     * Reads the tick period from preferences, picks the display mode and creates timeHandler,
     * which turns each tick into the tvTime text; a stored period other than 1000 or 100 keeps
     * mode 103 but ticks at that stored rate.
     */
    private void initTimer() {
        SharedPreferences myTimerUnit = getSharedPreferences("mytimer_unit", MODE_PRIVATE);
        long interval = myTimerUnit.getLong("time_unit", 100);
        INTERVAL = interval;
        if (1000 == interval) {
            timeUnitFlag = UNIT_SECOND_MODE;
            tvTime.setText("00:00:0");
        } else if (100 == interval) {
            timeUnitFlag = UNIT_CENTISECOND_MODE;
            tvTime.setText("00:00:0");
        }
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 is a tick; this handler is created on the main thread in
                // onCreate, so tvTime may be changed here although ticks are sent from the Timer
                // thread.
                if (msg.what == 1) {
                    int minute = 0;
                    int second = 0;
                    int spare = 0;
                    mseconds++;
                    //以1秒为时间描述单位
                    if (UNIT_SECOND_MODE == timeUnitFlag) {
                        // In mode 102 a tick is one second: mseconds 125 gives minute 2 and
                        // spareTime 5, shown as 02:05.
                        second = (int) mseconds;
                    }
                    //以0.1秒为单位时，每10次计数为1秒
                    else if (UNIT_CENTISECOND_MODE == timeUnitFlag) {
                        // Example in mode 103: mseconds 653 gives second 65 and spare 3, then
                        // minute 1 and spareTime 5, shown as 01:05:3.
                        second = (int) (mseconds / 10);
                        spare = (int) (mseconds % 10);
                    }
                    minute = second / 60;
                    spareTime = second % 60;
                    try {
                        if (UNIT_SECOND_MODE == timeUnitFlag) {
                            tvTime.setText(String.format("%1$02d:%2$02d", minute, spareTime));
                        } else if (UNIT_CENTISECOND_MODE == timeUnitFlag) {
                            tvTime.setText(String.format("%1$02d:%2$02d:%3$d", minute, spareTime, spare));
                        }
                    } catch (Exception e) {
                        tvTime.setText(minute + ":" + spareTime + ":" + spare);
                        e.printStackTrace();
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Overrides the mode-specific reset text set above; the first tick replaces it.
        tvTime.setText("00:00:00");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initWebView and initTimer use webviewContent and tvTime, so these views must be bound
        // when super.onCreate returns; the page load completes later on the main thread, so
        // timeHandler exists before loadQuestions starts the timer.
        super.onCreate(savedInstanceState);
        initWebView();
        initTimer();
    }

    private void initWebView() {
        jsInterface = new JavaScriptInterface(this);
        // Questions are requested only after the local page has finished loading, so the page's
        // setContent function exists when showQuestion calls it.
        webviewContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }

            //实现广告拦截
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Lower-cased before matching; a match gets an empty response so the resource
                // never loads, anything else is left to WebView's normal handling.
                url = url.toLowerCase();

                if (ADFilterTool.hasAd(mContext, url)) {
                    return new WebResourceResponse(null, null, null);
                }

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return shouldInterceptRequest(view, request.getUrl()
                        .toString());
            }
        });
        String ua = webviewContent.getSettings().getUserAgentString();
        webviewContent.getSettings().setSavePassword(false);
        // Appends ADFilterTool.getRandomString(500) to the default user agent string.
        webviewContent.getSettings().setUserAgentString(ua + ADFilterTool.getRandomString(500));
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Makes jsInterface callable from page scripts as window.android; only its
        // @JavascriptInterface methods are reachable.
        webviewContent.addJavascriptInterface(jsInterface, "android");
        // TEXT_AUTOSIZING is used from KitKat on, inside try so a failure leaves the default
        // layout; older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webviewContent.setWebChromeClient(new WebChromeClient());
        // Loading this bundled page is what eventually triggers onPageFinished and therefore
        // loadQuestions.
        webviewContent.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
    }

    @Override
    public void onDestroy() {
        // Stops the Timer thread first so no tick is queued for timeHandler after the activity is
        // gone.
        stopTimer();
        super.onDestroy();
        ValueStore.remove(this, "APP_SHARE_KEY");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_exercise2;
    }


    @Override
    public void bindListener() {
        // Back goes through onBackPressed; the rule link opens ExerciseRuleActivity.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvCheckrule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ruleIntent = new Intent(mContext, ExerciseRuleActivity.class);
                startActivity(ruleIntent);
            }
        });
    }

    /**
     * Picks the question the answer belongs to by the same rule as navigation: the current
     * unanswered one while currentUnDoIndex is inside unDoQuestions, otherwise doneQuestions at
     * currentDoneIndex. Example: with 3 unanswered questions and index 3, that list is used up, so
     * done[0] is submitted. When both are exhausted nothing is sent, but the timer still stops.
     */
    private void submitAnswer(String answerStr) {
        if (unDoQuestions.size() >= currentUnDoIndex + 1) {//未做的试题还有，就提交当前未做的试题
            submitAnswerRequest(answerStr, unDoQuestions.get(currentUnDoIndex).getId() + "");
        } else if (doneQuestions.size() >= currentDoneIndex + 1) {//否则提交当前已做的试题
            submitAnswerRequest(answerStr, doneQuestions.get(currentDoneIndex).getId() + "");
        }
        // The clock stays frozen until showNextQuestion or skipQuestion restarts it for the next
        // question.
        stopTimer();
    }

    private void submitAnswerRequest(final String answerStr, final String questionId) {
        showLoadWindow("正在提交");
        // Elapsed time is sent in whole seconds: in mode 103 ticks are divided by 10 (653 ticks
        // give 65), in mode 102 a tick already is a second.
        RetrofitClient.getAPIService().postAnswer(questionId, answerStr, (UNIT_CENTISECOND_MODE == timeUnitFlag ? mseconds / 10 : mseconds) + "").enqueue(new HttpCallback<BaseResponse<SubmitAnswerData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitAnswerData>> call, BaseResponse<SubmitAnswerData> response) {
                // Lets feedback refer to the last answered question; postFeedback refuses to send
                // while this is still null.
                lastQuestionId = questionId + "";
                answeredCount++;
                SubmitAnswerData data = response.getData();
                int credits = data.getCredits();//获得学分
                int isTrue = data.getIstrue();
                int level_up = data.getLevel_up();//是否满足100%提升
                String answer = data.getAnswer();//替换文字回答情况的答案
                multiple = data.getMultiple();//翻倍得学分
                // A correct answer shows the credit popup with the multiple and adds its credits;
                // the result dialog opens early when level_up is 1 or when credits reach the
                // total, and both cases grant one lottery chance.
                if (isTrue > 0) {//答案正确
                    ShowCriditsWindow.showCriditsWindow(OnlineExerciseWebDisActivity.this, credits, multiple);
                    answeredCredits += credits;
                    if (level_up == 1) {//100%升级条件
                        lotteryCount = 1;
                        // The dialog counts as not-last only while another unanswered question
                        // follows the current one.
                        if (unDoQuestions.size() > currentUnDoIndex + 1) {//未做题中还有其他题目
                            showResultDialog(false);
                        } else {//未做题做完了全做完了
                            showResultDialog(true);
                        }
                    } else {
                        if (totalCredits == answeredCredits) {// 学分满了也可以抽奖
                            lotteryCount = 1;
                            showResultDialog(true);
                        }
                    }
                    tvCridits.setText(answeredCredits + "/" + totalCredits);
                    correctCount++;
                    layoutAnswerResult.setVisibility(View.VISIBLE);
                    mImageManager.loadResImage(R.mipmap.answer_result_happy, imageAnswerResult);
                    tvAnswerResult.setText("恭喜你~回答正确");
                } else {
                    layoutAnswerResult.setVisibility(View.VISIBLE);
                    mImageManager.loadResImage(R.mipmap.answer_result_cry, imageAnswerResult);
                    tvAnswerResult.setText("啊哦~回答错了哟");
                }
                // Recomputed locally instead of taken from the server: 3 correct of 4 answered
                // gives (int) 75.0 = 75, displayed as 75.0% because correctRate is a float;
                // answeredCount was just incremented, so the zero branch only guards the division.
                if (answeredCount != 0)
                    correctRate = (int) (((float) correctCount / (float) answeredCount) * 100f);
                else correctRate = 0;
                tvRightrate.setText("准确率" + correctRate + "%");
                // Sends the server's answer text to the page through the UI-thread post in
                // showResult.
                jsInterface.showResult(answer);//webview替换文字回答情况的答案
                Handler handler = new Handler();
                // The correct or wrong banner hides itself 700 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutAnswerResult.setVisibility(View.GONE);
                    }
                }, 700);
                hideLoadWindow();
            }

            @Override
            public void onError(int code, String errorMsg) {
                hideLoadWindow();
            }
        });
    }

    /**
     * Sends the text typed in the feedback dialog for the last submitted question, with a source
     * line and the PhoneInfoUtils.getPhoneInfo output appended; questionId must be numeric because
     * it is parsed with Integer.parseInt.
     */
    private void postFeedback(final String questionId, final int type) {
        if (questionId == null) {
            ToastUtil.showWrong("请先作答再反馈问题");
            return;
        }
        String desc = feedBackViewHolder.editDesc.getText().toString() + "\n 来源:android \n"
                + PhoneInfoUtils.getPhoneInfo(this);
        RetrofitClient.getAPIService().postExcerciseFeedback(Integer.parseInt(questionId), type, 3, desc)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        ToastUtil.showSuccess("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持");
                        // The dialog closes only on success; on error it stays open with the
                        // user's text intact.
                        FeedbackWindow.dismiss();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                    }
                });
    }

    /**
     * Fills the header and passes the question, four options and description to the page's
     * setContent; getOptions must return a non-null value.
     */
    private void showQuestion(OnlineExcerciseData.QuestionsBean questionsBean) {
        currentCredits = questionsBean.getCredits();
        hardLevel = questionsBean.getHard();
        OnlineExcerciseData.QuestionsBean.OptionsBean options = questionsBean.getOptions();
        tvGrade.setText(hardLevel);
        jsInterface.setContent(questionsBean.getQuestion(),
                options.getA(), options.getB(), options.getC(), options.getD(),
                questionsBean.getDescription());
    }

    /**
     * Walks through unDoQuestions and then doneQuestions, ending in the final result dialog, and
     * always restarts the timer. Example: with 3 unanswered and 2 done questions, at unanswered
     * index 2 the second branch moves the index to 3 and shows done[0] without moving
     * currentDoneIndex; the following calls show done[1] and then open the result dialog.
     */
    private void showNextQuestion() {
        // The progress label is 1-based: with 4 answered it shows 5.
        tvProgress.setText((answeredCount + 1) + "");
        if (unDoQuestions.size() > currentUnDoIndex + 1) {//如果未做的试题还有，就显示下一个未做的试题
            currentUnDoIndex++;
            showQuestion(unDoQuestions.get(currentUnDoIndex));
        } else if (unDoQuestions.size() == currentUnDoIndex + 1 && doneQuestions.size() > 0) {//未做试题的都做完了就开始显示已经做的试题
            currentUnDoIndex++;
            showQuestion(doneQuestions.get(currentDoneIndex));
        } else {
            if (doneQuestions.size() > currentDoneIndex + 1) {
                currentDoneIndex++;
                showQuestion(doneQuestions.get(currentDoneIndex));
            } else {// 未做或者做过的都做完了
                // currentDoneIndex now points past the end, so submitAnswer finds no question and
                // skipQuestion goes straight to the result dialog.
                currentDoneIndex++;
                tvProgress.setText(totalQuestions + "");
                showResultDialog(true);
            }
        }
        // Runs even when the result dialog was just opened, so the clock keeps counting behind it.
        restartTimer();
    }

    /**
     * Builds a fresh dialog on every call, replacing resultDialog and resultDialogViewHolder;
     * islast greys out Continue and makes the dialog non-cancelable, otherwise Continue simply
     * dismisses it.
     */
    private void showResultDialog(boolean islast) {
        resultDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window window = resultDialog.getWindow();
        // show() comes before setContentView so the custom layout replaces the window content the
        // dialog installs when shown; the holder below can bind only once this layout is in place.
        resultDialog.show();
        window.setContentView(R.layout.alertdialog_exercise_result);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();   //获取对话框当前的参数值
        // Width is 84% of the screen width, for example 907 px on a 1080 px screen.
        layoutParams.width = (int) (display.getWidth() * 0.84);
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setAttributes(layoutParams);
        resultDialogViewHolder = new ResultDialogViewHolder(resultDialog);
        resultDialogViewHolder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Result code 19 goes back to the caller with the original Intent, and this screen
                // closes.
                setResult(19, getIntent());
                finish();
            }
        });
        // The summary text, status image and share button are filled later, when this request
        // answers.
        loadExerciseResult(Vid);
        int btnDrawbleId = R.drawable.btn_gray_shape_radius5;
        if (islast) {//判断是不是最后一题
            resultDialogViewHolder.btnGoOn.setBackgroundResource(R.drawable.btn_gray_shape_radius5);
            resultDialogViewHolder.btnGoOn.setTextColor(Color.WHITE);
            resultDialogViewHolder.btnGoOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ToastUtil.showWrong("没有更多题目了，请进行学习下一节");
                }
            });
            resultDialog.setCancelable(false);
        } else {//并非最后一题
            resultDialogViewHolder.btnGoOn.setBackgroundResource(R.drawable.shape_blue_out);
            resultDialogViewHolder.btnGoOn.setTextColor(getResources().getColor(R.color.theme_blue));
            resultDialogViewHolder.btnGoOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    resultDialog.dismiss();
                }
            });
            resultDialog.setCancelable(true);
        }
        // lotteryCount decides the button: blue and opening LotteryActivity when positive, grey
        // with a refusal toast otherwise; onActivityResult later restyles it by the same rule.
        resultDialogViewHolder.btnLottery.setBackgroundResource(lotteryCount > 0 ? R.drawable.shape_blue_out : btnDrawbleId);
        if (lotteryCount > 0) {
            resultDialogViewHolder.btnLottery.setTextColor(getResources().getColor(R.color.theme_blue));
            resultDialogViewHolder.btnLottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnlineExerciseWebDisActivity.this, LotteryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("hasLotteryCount", lotteryCount);
                    bundle.putString("vid", Vid);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            });
        } else {
            resultDialogViewHolder.btnLottery.setTextColor(getResources().getColor(R.color.white));

            resultDialogViewHolder.btnLottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showWrong("您没有抽奖资格哦，继续努力吧");
                }
            });
        }
        resultDialogViewHolder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
            }
        });
    }

    /**
     * 加载当前能力测试结果数据
     */
    private void loadExerciseResult(final String vid) {
        // Fetches the summary for vid, parsed as an int, and fills whichever dialog
        // resultDialogViewHolder holds when the response arrives; failures show the error message
        // as a toast.
        mAPIService.getExcersizeResult(Integer.parseInt(vid)).enqueue(new HttpCallback<BaseResponse<ExcersizeResultBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<ExcersizeResultBean>> call, BaseResponse<ExcersizeResultBean> response) {
                final ExcersizeResultBean result = response.getData();
                int defeat = result.getDefeat();//%击败
                int status = result.getEx();
                int correctRate = result.getCorrect_rate();
                String cridis = result.getCredits();
                String lotteryInfo = "结束练习islottery——" + result.getIslottery() + "hasLotteryCount-" + lotteryCount;
                String defeatStr = defeat + "%";
                String resultStr = "你击败了全球" + defeatStr + "的人";
                // Colours only the percentage: with defeat 80 the sentence has 11 characters,
                // "80%" starts at index 6, and the span covers 6 to 9.
                int index = resultStr.indexOf(defeatStr);
                int size = index + defeatStr.length();
                SpannableStringBuilder style = new SpannableStringBuilder(resultStr);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_orange)), index, size, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                resultDialogViewHolder.tvBeat.setText(style);
                resultDialogViewHolder.tvCridits.setText(cridis);
                resultDialogViewHolder.tvRightrate.setText(correctRate + "%");
                // The ex value indexes these five status images.
                int[] statusId = new int[]{R.mipmap.exercise_result0, R.mipmap.exercise_result1, R.mipmap.exercise_result2, R.mipmap.exercise_result3, R.mipmap.exercise_result4};

                mImageManager
                        .loadCircleImageWithBorder(statusId[status], resultDialogViewHolder.imageStatus, Color.parseColor("#ffccd7e1"));
                resultDialogViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the fetched result object together with fromSource.
                        showShareDialog(OnlineExerciseWebDisActivity.this, false, result, fromSource);
                    }
                });
            }
        });
    }

    /**
     * Two-way bridge: methods the page calls run on a WebView thread, so they only post a Message
     * with codes 2 to 7 to messageHandler for main-thread handling; setContent and showResult go
     * the other way, calling page functions through javascript: URLs.
     */
    public class JavaScriptInterface {
        public Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String text) {
            ToastUtil.show(text);
        }

        @JavascriptInterface
        public void skipClick() {
            Message msg = new Message();
            msg.what = 4;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void nextClick() {
            Message msg = new Message();
            msg.what = 5;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void confirmClick(String answerStr) {
            Message msg = new Message();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("answerStr", answerStr);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }

        //绘制完成
        @JavascriptInterface
        public void paintComplete() {
            Message msg = new Message();
            msg.what = 2;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void setContent(final String question, final String optionA, final String optionB, final String optionC,
                               final String optionD, final String description) {
            // post keeps loadUrl on the UI thread whatever thread calls setContent.
            webviewContent.post(new Runnable() {
                @Override
                public void run() {
                    // Each argument passes through StringTransform.stringToJson before being
                    // placed between single quotes in the javascript: call.
                    webviewContent.loadUrl("javascript: setContent('" + StringTransform.stringToJson(question, true) + "','"
                            + StringTransform.stringToJson(optionA, true) + "','"
                            + StringTransform.stringToJson(optionB, true) + "','"
                            + StringTransform.stringToJson(optionC, true) + "','"
                            + StringTransform.stringToJson(optionD, true) + "','"
                            + StringTransform.stringToJson(description, true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void showResult(final String answer) {
            webviewContent.post(new Runnable() {
                @Override
                public void run() {
                    webviewContent.loadUrl("javascript: showResult('" + StringTransform.stringToJson(answer, true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void exerciseEnd() {
            Message msg = new Message();
            msg.what = 7;
            messageHandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void showFeedbackWindow() {
            Message msg = new Message();
            msg.what = 6;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Opens a new feedback dialog each time and rebinds feedBackViewHolder to it; feedbackType is
     * not reset, so a type picked earlier still counts when the dialog is opened again.
     */
    private void showFeedbackWindow() {
        FeedbackWindow = new AlertDialog.Builder(this, R.style.dialog_common).create();
        Window window = FeedbackWindow.getWindow();
        FeedbackWindow.show();
        window.setContentView(R.layout.alertdialog_question_feedback);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the description EditText inside this AlertDialog
        // bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();   //获取对话框当前的参数值
        layoutParams.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(layoutParams);
        TextView iconFd = (TextView) window.findViewById(R.id.icon_feedback_close);
        iconFd.setTypeface(iconfont);
        iconFd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FeedbackWindow.dismiss();
            }
        });

        feedBackViewHolder = new FeedBackViewHolder(FeedbackWindow);
        String[] typesArr = new String[]{"答案错误", "解析不全", "题目超纲", "图片错误", "其他"};
        feedBackViewHolder.rvQuestionType.setAdapter(new SimpleRvAdapter(mContext, R.layout.item_question_feedback_rv, typesArr));
        // Three columns, so the five types lay out as a row of three and a row of two.
        feedBackViewHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(mContext, 3));
        feedBackViewHolder.rvQuestionType.addOnItemTouchListener(new OnSingleChoseRecylerViewListener(feedBackViewHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // Reads the listener's static selectPosition after super.onItemClick handles the
                // click; position 4, the last type, gives 5.
                feedbackType = OnSingleChoseRecylerViewListener.selectPosition + 1;
            }
        });
        feedBackViewHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends only when a type from 1 to 5 was picked and the trimmed description is
                // non-empty.
                if (feedbackType < 6) {
                    if (feedBackViewHolder.editDesc.getText().toString().trim().length() > 0) {
                        postFeedback(lastQuestionId, feedbackType);
                    } else {
                        ToastUtil.showWrong("请输入问题描述");
                    }
                } else {
                    ToastUtil.showWrong("请选择问题类型");
                }
            }
        });
    }

    /**
     * Holds the result dialog's views; the constructor binds them from the dialog, which must
     * already have its content view set.
     */
    public static class ResultDialogViewHolder {
        @BindView(R.id.image_status)
        public ImageView imageStatus;
        @BindView(R.id.tv_beat)
        public TextView tvBeat;
        @BindView(R.id.tv_cridits)
        public TextView tvCridits;
        @BindView(R.id.tv_rightrate)
        public TextView tvRightrate;
        @BindView(R.id.ll_content)
        public LinearLayout llContent;
        @BindView(R.id.btn_go_on)
        public Button btnGoOn;
        @BindView(R.id.btn_share)
        public Button btnShare;
        @BindView(R.id.btn_next)
        public Button btnNext;
        @BindView(R.id.btn_lottery)
        public Button btnLottery;
        @BindView(R.id.iv_cancel)
        public ImageView ivCancel;

        public ResultDialogViewHolder(Dialog dialog) {
            ButterKnife.bind(this, dialog);
        }
    }

    /**
     * Holds the feedback dialog's views, bound the same way from a dialog whose layout is already
     * set.
     */
    public static class FeedBackViewHolder {
        @BindView(R.id.icon_feedback_close)
        public TextView iconFeedbackClose;
        @BindView(R.id.rv_question_type)
        public RecyclerView rvQuestionType;
        @BindView(R.id.edit_desc)
        public EditText editDesc;
        @BindView(R.id.tv_sure)
        public TextView tvSure;

        public FeedBackViewHolder(Dialog dialog) {
            ButterKnife.bind(this, dialog);
        }
    }

    /**
     * Main-thread dispatcher for page events posted by JavaScriptInterface; each code maps to one
     * action and any other code is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://绘制完成
                    scrollView.scrollTo(0, 0);
                    break;
                case 3://确认按钮
                    submitAnswer(msg.getData().getString("answerStr"));
                    break;
                case 4://跳过
                    skipQuestion();
                    break;
                case 5://下一题
                    showNextQuestion();
                    break;
                case 6://问题反馈
                    showFeedbackWindow();
                    break;
                case 7://结束练习
                    showResultDialog(true);
                    break;
            }
        }
    };

    /**
     * Moves the current unanswered question to the end of doneQuestions, reports it and shows the
     * next one; on the last unanswered question the next shown is doneQuestions at
     * currentDoneIndex, which is the question just skipped when no others were there. A question
     * already in the done phase cannot be skipped, and once both lists are finished the result
     * dialog opens.
     */
    private void skipQuestion() {
        if (unDoQuestions.size() > currentUnDoIndex + 1) {
            //对被跳过的题添加标记
            OnlineExcerciseData.QuestionsBean questionsBean = unDoQuestions.get(currentUnDoIndex);
            reportSkip(questionsBean.getId() + "");
            // Appending here is what brings a skipped question back after the unanswered ones.
            doneQuestions.add(questionsBean);
            currentUnDoIndex++;
            questionsBean = unDoQuestions.get(currentUnDoIndex);
            currentCredits = questionsBean.getCredits();
            tvGrade.setText(questionsBean.getHard());
            OnlineExcerciseData.QuestionsBean.OptionsBean options = questionsBean.getOptions();
            jsInterface.setContent(questionsBean.getQuestion(), options.getA(), options.getB(), options.getC(), options.getD(), questionsBean.getDescription());
            restartTimer();
        } else if (unDoQuestions.size() == currentUnDoIndex + 1) {//未做试题的都做完了就开始显示已经做的试题
            OnlineExcerciseData.QuestionsBean bean = unDoQuestions.get(currentUnDoIndex);
            reportSkip(bean.getId() + "");
            doneQuestions.add(bean);
            currentUnDoIndex++;
            bean = doneQuestions.get(currentDoneIndex);
            currentCredits = bean.getCredits();
            tvGrade.setText(bean.getHard());
            OnlineExcerciseData.QuestionsBean.OptionsBean options = bean.getOptions();
            currentCredits = bean.getCredits();
            tvGrade.setText("难度系数" + bean.getHard());
            jsInterface.setContent(bean.getQuestion(),
                    options.getA(), options.getB(), options.getC(), options.getD(),
                    bean.getDescription());
            restartTimer();
        } else {
            if (doneQuestions.size() >= currentDoneIndex + 1) {
                ToastUtil.showWrong("已经跳过的题目不能再次跳过了哦");
            } else showResultDialog(true);
        }
    }

    /**
     * Both callbacks are empty, so a failed report changes nothing locally and the question still
     * moves to doneQuestions.
     */
    private void reportSkip(String questionId) {
        RetrofitClient.getAPIService().postSkipQuestion(questionId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    /**
     * Cancels the task and Timer and drops queued ticks; the try absorbs the NullPointerException
     * a repeat call meets once the fields are null, as when submitAnswer is followed by onDestroy.
     */
    private void stopTimer() {
        try {
            runFlag = false;
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
            timeHandler.removeMessages(mMessge.what);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the count to zero and schedules a new task on a new Timer; the old task is replaced
     * because a cancelled TimerTask cannot be scheduled again, and queued ticks are removed so
     * none counts toward the new question.
     */
    private void restartTimer() {
        // 取消timer
        if (timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
            timeHandler.removeMessages(mMessge.what);
        }
        // 清除数值
        mseconds = 0;
        runFlag = false;
        if (UNIT_SECOND_MODE == timeUnitFlag) {
            tvTime.setText("00:00:0");
        } else if (UNIT_CENTISECOND_MODE == timeUnitFlag) {
            tvTime.setText("00:00:0");
        }

        // 时间计数器task
        if (timer == null) {
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    public void run() {
                        if (mMessge == null)
                            mMessge = new Message();
                        else
                            mMessge = Message.obtain();
                        mMessge.what = 1;
                        timeHandler.sendMessage(mMessge);
                    }
                };
            }
            timer = new Timer(true);
            // First tick after one INTERVAL, then one every INTERVAL ms on the Timer's daemon
            // thread.
            timer.schedule(timerTask, INTERVAL, INTERVAL);
        }

    }

    /**
     * Created in initTimer; must exist before startTimer or restartTimer schedules ticks.
     */
    private Handler timeHandler;

    /**
     * Does nothing while a Timer exists, so repeat calls add no second tick source; unlike
     * restartTimer it keeps the current count.
     */
    private void startTimer() {
        // 时间计数器task
        if (timer == null) {
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    public void run() {
                        if (mMessge == null)
                            mMessge = new Message();
                        else
                            mMessge = Message.obtain();
                        mMessge.what = 1;
                        // 让主activity更新UI
                        timeHandler.sendMessage(mMessge);
                    }
                };
            }
            timer = new Timer(true);
            timer.schedule(timerTask, INTERVAL, INTERVAL);
        }

    }

}
