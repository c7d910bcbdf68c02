/*
 * Runs a timed, one-question-at-a-time exercise. The questions are shown in a WebView that loads a
 * local HTML page and talks to it through a JavaScript bridge. When the page finishes loading, the
 * question list is fetched from the server. Each question is then pushed into the page, and a
 * per-question timer restarts at zero. Button clicks in the page reach the bridge, which forwards
 * them as messages to a main-thread handler. That handler either submits the answer, moves to
 * another question, or opens an answer-card popup that splits questions into answered and
 * unanswered. The shared state is the questions list, currentIndex and the seconds counter, which
 * is sent with every submission.
 */
package com.valrira.student.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.GridViewNunAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.StringTransform;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.MyGridView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.HomeworkExerciseBean;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * @放题作业
 */
public class HomeworkExerciseActivity extends BaseActivity {
    /**
     * timeMode holds one of these two values. In MODE_MINUTE_SECOND every tick counts as one
     * second; in MODE_MINUTE_SECOND_TENTH ten ticks make one second.
     */
    private static final int MODE_MINUTE_SECOND = 102;
    private static final int MODE_MINUTE_SECOND_TENTH = 103;

    private static final String TIMER_LOG_TAG = "MYTIMER_LOG";

    @BindView(R.id.icon_back) public TextView iconBack;
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.webview_content) public WebView webviewContent;

    @BindView(R.id.icon_clock) public TextView iconClock;
    @BindView(R.id.tv_time) public TextView tvTime;
    @BindView(R.id.layout_bule_bg) public RelativeLayout layoutBuleBg;

    @BindView(R.id.tv_progress) public TextView tvProgress;

    @BindView(R.id.tv_maxnum) public TextView tvMaxnum;

    @BindView(R.id.process) public ProgressBar process;
    @BindView(R.id.image_answer_result) public ImageView imageAnswerResult;
    @BindView(R.id.tv_answer_result)  public TextView tvAnswerResult;
    @BindView(R.id.layout_answer_result)  public RelativeLayout layoutAnswerResult;
    @BindView(R.id.layout_info)   public LinearLayout layoutInfo;
    @BindView(R.id.scrollView) public ScrollView scrollView;

    @BindView(R.id.view_grade) public View viewGrade;
    @BindView(R.id.tv_grade) public TextView tvGrade;
    @BindView(R.id.tv_titlename)  public TextView tvTitlename;

    @BindView(R.id.layout_topbar)  public LinearLayout layoutTopbar;

    @BindView(R.id.tv_right) public TextView tvRight;
    @BindView(R.id.layout_answer_card) public LinearLayout layoutAnswerCard;
    @BindView(R.id.icon_answer_card) public TextView iconAnswerCard;
    @BindView(R.id.answer_card) public TextView answerCard;

    @BindView(R.id.Layout_all) public RelativeLayout LayoutAll;
    @BindView(R.id.layout_commiting) public FrameLayout layoutCommiting;
private  int submitCount ;
    /**
     * Rebuilt on every showAnswerCard call; its back button, grid taps and outside touches all
     * dismiss it.
     */
    private PopupWindow answerCardPopup;
    /**
     * Built in initView and shared by both warning views on the answer card.
     */
    private Animation blinkAnimation;

    /**
     * Both come from intent extras, and whichever is non-null picks the server endpoints used to
     * load and submit questions.
     */
    private String homeworkId;
    private String videoId;
    private String currentCid;

    /**
     * Null until the load callback stores the server list, so every method that indexes it assumes
     * loading has finished. Each entry's user answer carries the tested flag and the answer text,
     * and both are updated locally as the user submits.
     */
    private List<HomeworkExerciseBean.QuestionsBean> questions;
    private int questionCount;//题目总数量
    /**
     * Zero-based position of the shown question; only showQuestion assigns it.
     */
    private int currentIndex = 0;

    private JavaScriptInterface jsInterface;

    /**
     * Timer and task are replaced together: resetTimer cancels both and builds new ones.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * The tick message most recently sent; resetTimer reads its what code to drop pending ticks.
     */
    private Message timerMessage = null;
    private boolean timerPaused = false;
    /**
     * Ticks since the last reset; with the default 100 ms unit, ten ticks equal one second.
     */
    private long elapsedTicks = 0;
    private long timeUnit = 100; // 定时器的单位时间，默认为100毫秒，此时有"分：秒：0.1秒"的显示模式
    private int timeMode = MODE_MINUTE_SECOND_TENTH; // 显示时间的模式，默认为"分：秒：0.1秒"模式
    /**
     * Whole seconds spent on the current question, rewritten by every tick.
     */
    private int seconds;//时间 秒

    /**
     * Stays null until initTimer runs, which lets resetTimer tell the first question apart from
     * later ones.
     */
    private Handler timerHandler;
    public long totalElapsed = 0;

    public class JavaScriptInterface {
        public Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        /**
         * 绘制html元素完成时调用
         */
        @JavascriptInterface
        public void paintComplete() {
            // Handled on the main thread by scrolling the container back to the top.
            Message message = new Message();
            message.what = MSG_PAINT_COMPLETE;
            eventHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void nextClick(String answrStr) {
            // The answer travels in the bundle under "answerStr", the key eventHandler reads back.
            Message message = new Message();
            message.what = MSG_NEXT_CLICK;
            Bundle data = new Bundle();
            data.putString("answerStr", answrStr);
            message.setData(data);
            eventHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void lastClick() {
            Message message = new Message();
            message.what = MSG_LAST_CLICK;
            eventHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void confirmClick(String answrStr) {
            // Uses the same bundle key as nextClick; onConfirmClick, unlike onNextClick, also acts
            // on the final question.
            Message message = new Message();
            message.what = MSG_CONFIRM_CLICK;
            Bundle data = new Bundle();
            data.putString("answerStr", answrStr);
            message.setData(data);
            eventHandler.sendMessage(message);
        }

        //设置Content
        @JavascriptInterface
        public void setContent(String question, String A, String B, String C, String D,String description, String answerStr, final int lastone) {
            // Also called directly from showQuestion. A null saved answer becomes empty; otherwise
            // it is upper-cased, so a stored "b" reaches the page as "B".
            if (answerStr == null) {
                answerStr = "";
            } else {
                answerStr = answerStr.toUpperCase();
            }
            // Every value goes through StringTransform.stringToJson before being put inside the
            // single-quoted arguments of the javascript: URL. lastone is sent as '1' for the final
            // question and '0' otherwise.
            final String finalAnswerStr = StringTransform.stringToJson(answerStr,true);
            final String finalQuestion = StringTransform.stringToJson(question,true);
            final String finalA = StringTransform.stringToJson(A,true);
            final String finalB = StringTransform.stringToJson(B,true);
            final String finalC = StringTransform.stringToJson(C,true);
            final String finalD = StringTransform.stringToJson(D,true);
            final String finalDescription = StringTransform.stringToJson(description,true);

            // loadUrl is posted to the WebView instead of being called from the bridge thread,
            // because WebView methods must run on the UI thread.
            webviewContent.post(new Runnable() {
                @Override
                public void run() {
                    webviewContent.loadUrl("javascript: setContent('" + finalQuestion + "','" + finalA + "','" + finalB + "','" + finalC + "','" + finalD + "','"+finalDescription+"','" + finalAnswerStr + "','" + lastone + "')");
                }
            });
        }

        //显示结果
        @JavascriptInterface
        public void showResult(final String result) {
            // A null result is replaced by an empty string before conversion.
            final String finalResult = StringTransform.stringToJson(result == null ? "" : result,true);
            webviewContent.post(new Runnable() {
                @Override
                public void run() {
                    webviewContent.loadUrl("javascript: showResult('" + finalResult + "')");
                }
            });
        }

    }

    /**
     * MSG_TIMER_TICK is only sent to timerHandler; the other four codes go from the bridge to
     * eventHandler.
     */
    private final int MSG_TIMER_TICK = 1;
    private final int MSG_PAINT_COMPLETE = 2;
    private final int MSG_CONFIRM_CLICK = 3;
    private final int MSG_LAST_CLICK = 4;
    private final int MSG_NEXT_CLICK = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must not be null here. Either id may be missing, in which case the other one
        // selects the endpoints.
        videoId = this.getIntent().getExtras().getString("vid");
        homeworkId = this.getIntent().getExtras().getString("id");

        //初始化WebView
        initWebView();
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
    public void onDestroy() {
        // Stops the timer thread and clears queued ticks, so no tick updates tvTime after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homewprk_exercise;
    }

    @Override
    public void bindListener() {
        // Goes through onBackPressed so the back icon also sets the result code.
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the same popup that appears after the last question is submitted.
        layoutAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnswerCard();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        iconBack.setTypeface(iconfont);
        iconClock.setTypeface(iconfont);
        iconAnswerCard.setTypeface(iconfont);
        tvTitle.setText("习题作业");

        // Fades from 1 to 0 over 300 ms; three reversed repeats give four passes (out, in, out,
        // in) lasting 1.2 s and ending fully visible.
        blinkAnimation = new AlphaAnimation(1, 0);
        blinkAnimation.setDuration(300);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(3);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public void onBackPressed() {
        // Uses the same code as a completed submission from the answer card, so the caller
        // receives one code either way.
        setResult(ConstantData.HOMEWORK_EXERCISE_BACK_RESULT_CODE);
        super.onBackPressed();
    }

    /**
     * Matches the label exactly against the five entries and uses the color at the same index. An
     * unmatched label leaves the background unchanged.
     */
    private void showDifficultyColor(String diff){
        String[] diffs={"轻松","简单","一般","困难","疯狂"};
        int[] colors={ R.color.color_easy,R.color.color_simpleness, R.color.color_common,R.color.color_hard,R.color.color_crazy};
        for(int i=0;i<diffs.length;i++){
            if(diffs[i].equals(diff)){
                viewGrade.setBackgroundResource(colors[i]);
                break;
            }
        }
    }
    //显示第i个question
    private void showQuestion(int i)
    {
        currentIndex = i;
        // Progress is shown one-based: index 2 displays "3".
        tvProgress.setText(""+(currentIndex+1));
        HomeworkExerciseBean.QuestionsBean question= questions.get(currentIndex);
        // 1 only when i is the last index; with 5 questions, i = 4 gives 1.
        int lastOne= questions.size()==currentIndex+1?1:0;
        // The saved user answer is passed in, so a question the user returns to shows the earlier
        // choice.
        jsInterface.setContent(question.getQuestion(), question.getOptions().getA(),
                question.getOptions().getB(), question.getOptions().getC(),
                question.getOptions().getD(),question.getDescription(), question.getUser_answer().getAnswer(), lastOne);
        // The difficulty label and color come from the first question in the list, whichever
        // question is shown.
        tvGrade.setText(""+questions.get(0).getHard());
        showDifficultyColor(""+questions.get(0).getHard());
        // Restarting here means seconds counts time on this question only. On the first call
        // resetTimer creates the timer through initTimer.
        resetTimer();
    }

    //选择答案提交
    private void submitAnswer(final String qid,final String answer)
    {
       // The index and the old tested flag are captured before the caller marks the question
       // tested. That way onError restores the right question even if the user has moved on.
       final int index = currentIndex;
       final boolean wasTested = questions.get(index).getUser_answer().isTested();
       // videoId is checked first here, while loadQuestions checks homeworkId first. The time goes
       // to the server as the string form of seconds.
       if(videoId!=null)
       {
           RetrofitClient
                   .getAPIService()
                   .postQuestionSubmit(videoId,answer,String.valueOf(seconds),qid)
                   .enqueue(new HttpCallback<BaseResponse>() {
                       @Override
                       public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                           // Reads the current index when the response arrives, not the captured
                           // one. From the last question it opens the answer card; otherwise it
                           // advances by one.
                           if(getCurrentIndex()==getQuestions().size()-1){
                               openAnswerCard();
                           }else{
                               jumpToQuestion(getCurrentIndex()+1);
                           }

                       }

                       @Override
                       public void onError(int code, String errorMsg) {
                           // Restoring the flag returns the question to the unanswered group of
                           // the answer card. The answer text set by the caller is left as it is.
                           getQuestions().get(index).getUser_answer().setTested(wasTested);
                           ToastUtil.showFail(errorMsg);
                       }
                   });
       }else if(homeworkId!=null){

           // Same flow as the video branch, sent to the homework endpoint.
           RetrofitClient
                   .getAPIService()
                   .postQuestionHomeworkSubmit(homeworkId,answer,String.valueOf(seconds),qid)
                   .enqueue(new HttpCallback<BaseResponse>() {
                       @Override
                       public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                           if(getCurrentIndex()==getQuestions().size()-1){
                               openAnswerCard();
                           }else{
                               jumpToQuestion(getCurrentIndex()+1);
                           }
                       }

                       @Override
                       public void onError(int code, String errorMsg) {
                           getQuestions().get(index).getUser_answer().setTested(wasTested);
                           ToastUtil.showFail(errorMsg);
                       }
                   });

       }

    }

    //点击确定按钮接口
    private void onConfirmClick(String answerStr){
        // The question was already answered, either this session or on an earlier visit loaded
        // from the server.
        if (questions.get(currentIndex).getUser_answer().isTested()) {
            // Resubmits only when the new answer is non-empty and differs ignoring case. With "A"
            // saved, confirming "a" sends no request and just moves on.
            if (!answerStr.equals("") && !answerStr.equalsIgnoreCase(questions.get(currentIndex).getUser_answer().getAnswer())) {
                // Advancing is left to the submit callback, so this branch does not call
                // showQuestion.
                submitAnswer(questions.get(currentIndex).getId()+"",answerStr);
                questions.get(currentIndex).getUser_answer().setAnswer(answerStr);
            } else {
                // An unchanged answer on the last question opens the answer card instead of
                // advancing.
                if(currentIndex==questions.size()-1){
                    showAnswerCard();
                }else{
                    showQuestion(currentIndex+1);
                }
            }
        } else {
            // An unanswered question with an empty answer does nothing. A non-empty answer is
            // submitted and marked tested locally right away, before the response arrives.
            if (!answerStr.equals("")) {
                submitAnswer(questions.get(currentIndex).getId()+"",answerStr);
                questions.get(currentIndex).getUser_answer().setTested(true);
                questions.get(currentIndex).getUser_answer().setAnswer(answerStr);
            }
        }
    }
    //点击上一题接口
    private void goToPreviousQuestion(){

        // On the first question a toast is shown instead of moving.
        if(currentIndex>0){
            showQuestion(currentIndex-1);
        }else{
            ToastUtil.showWrong("当前已经是第一题了");
        }
    }
    //点击下一题接口
    private void onNextClick(String answrStr){
        //处理下一题逻辑
        if (questions.size() > currentIndex + 1) {
            // Runs only when a later question exists, so a next click on the last question does
            // nothing; finishing goes through confirm. The branches below match onConfirmClick.
            if (questions.get(currentIndex).getUser_answer().isTested()) {
                if (!answrStr.equals("") && !answrStr.equalsIgnoreCase(questions.get(currentIndex).getUser_answer().getAnswer())) {
                    submitAnswer(questions.get(currentIndex).getId()+"",answrStr);
                    questions.get(currentIndex).getUser_answer().setAnswer(answrStr);
                } else {
                    if(currentIndex==questions.size()-1){
                        showAnswerCard();
                    }else{
                        showQuestion(currentIndex+1);
                    }
                }
            } else {
                if (!answrStr.equals("")) {
                    submitAnswer(questions.get(currentIndex).getId()+"",answrStr);
                    questions.get(currentIndex).getUser_answer().setTested(true);
                    questions.get(currentIndex).getUser_answer().setAnswer(answrStr);
                }
            }
        }

    }
    //JavaScript和Java的交互处理函数
    private Handler eventHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, so
        // these cases run on the main thread and may touch views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT_CLICK: { //下一题
                    String answerStr = msg.getData().getString("answerStr");
                    onNextClick(answerStr);
                    break;
                }
                case MSG_LAST_CLICK: { //上一题
                    goToPreviousQuestion();
                    break;
                }
                case MSG_CONFIRM_CLICK: { //提交答案
                    String answerStr = msg.getData().getString("answerStr");
                    onConfirmClick(answerStr);
                    break;
                }
                case MSG_PAINT_COMPLETE: { //绘制完成，定位到顶部
                    // Scrolls to the top once the page reports it has drawn, so each new question
                    // starts at the top.
                    scrollView.scrollTo(0, 0);

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 计时器
     */
    private int getSeconds() {
        return seconds;
    }

    private void setSeconds(int second) {
        this.seconds = second;
    }


    /**
     * Read and written from the Timer thread inside the tick task.
     */
    private Message getTimerMessage() {
        return timerMessage;
    }

    private void setTimerMessage(Message message) {
        this.timerMessage = message;
    }

    private Handler getTimerHandler() {
        return timerHandler;
    }

    /**
     * 初始化计时器
     */
    private void initTimer() {

        // 加载计时器时间单位
        SharedPreferences timerSettings = getSharedPreferences("mytimer_unit", Context.MODE_PRIVATE);
        // The unit comes from the private preferences file "mytimer_unit" under key "time_unit",
        // and defaults to 100 ms.
        timeUnit = timerSettings.getLong("time_unit", 100);
        String timerUnitLog = "mlTimerUnit = " + timeUnit;

        // 设置显示时间的模式
        if (1000 == timeUnit) {
            timeMode = MODE_MINUTE_SECOND;
            tvTime.setText("00:00:0");
        } else if (100 == timeUnit) {
            timeMode = MODE_MINUTE_SECOND_TENTH;
            tvTime.setText("00:00:0");
        }

        // The tick messages are sent from the Timer thread, and this handler receives them on the
        // looper of the thread that called initTimer, where it updates the label.
        timerHandler = new Handler() {
            public void handleMessage(Message msg) {

                if (msg.what == MSG_TIMER_TICK) {
                    elapsedTicks++;
                    int minutes = 0;
                    int seconds = 0;
                    int tenths = 0;

                    if (MODE_MINUTE_SECOND == timeMode) {
                        // With a 1000 ms unit each tick adds one second, and tenths stays 0.
                        seconds = (int) elapsedTicks;
                    } else if (MODE_MINUTE_SECOND_TENTH == timeMode) {
                        // Example: 754 ticks gives 75 s and 4 tenths, then minutes 1 and seconds
                        // 15. The label shows "01:15:4" and the field holds 75.
                        seconds = (int) (elapsedTicks / 10);
                        tenths = (int) (elapsedTicks % 10);
                    }

                    minutes = seconds / 60;
                    seconds = seconds % 60;
                    // The field keeps the whole count in seconds. submitAnswer sends
                    // this value as the time.
                    setSeconds(minutes * 60 + seconds);
                    // Pads minutes and seconds to two digits; if formatting throws, the label
                    // falls back to unpadded numbers joined by colons.
                    try {
                        if (MODE_MINUTE_SECOND == timeMode) {
                            tvTime.setText(String.format("%1$02d:%2$02d", minutes, seconds));
                        } else if (MODE_MINUTE_SECOND_TENTH == timeMode) {
                            tvTime.setText(String.format("%1$02d:%2$02d:%3$d", minutes, seconds, tenths));
                        }
                    } catch (Exception e) {
                        tvTime.setText(minutes + ":" + seconds + ":" + tenths);
                        e.printStackTrace();
                    }


                }

                super.handleMessage(msg);
            }
        };

        // A timer is only created when none exists, and an existing task object is reused.
        if (timer == null) {
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        // A new Message is used for every tick: the first is constructed, the rest
                        // come from Message.obtain(), because a message belongs to the handler
                        // once it is sent.
                        if (getTimerMessage() == null) {
                            setTimerMessage(new Message());
                        } else {
                            setTimerMessage(Message.obtain());
                        }
                        getTimerMessage().what = MSG_TIMER_TICK;
                        getTimerHandler().sendMessage(getTimerMessage());
                    }
                };
            }
            // A daemon Timer fires the first tick one unit after scheduling and then every unit
            // after that.
            timer = new Timer(true);
            timer.schedule(timerTask, timeUnit, timeUnit);
        }
        // The first question starts with "00:00:00", while resets show "00:00:0".
        tvTime.setText("00:00:00");

    } // initTimer

    /**
     * 重置计时器
     */
    private void resetTimer() {

        // The first call hands off to initTimer, which starts the timer; returning here avoids
        // scheduling a second one.
        if (null == timerHandler) {
            initTimer();
            return;
        }

        // Cancels and purges the old timer and removes queued ticks, so a stale tick cannot add to
        // the count after it is zeroed.
        if (timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
            timerHandler.removeMessages(timerMessage.what);
        }

        // Only the tick count is zeroed; seconds keeps its old value until the next tick rewrites
        // it.
        elapsedTicks = 0;
        timerPaused = false;

        // 其实两个“00:00:0”显示的效果一样
        if (MODE_MINUTE_SECOND == timeMode) {
            tvTime.setText("00:00:0");
        } else if (MODE_MINUTE_SECOND_TENTH == timeMode) {
            tvTime.setText("00:00:0");
        }

        // A cancelled TimerTask or Timer cannot be scheduled again, so both are created fresh
        // here.
        if (null == timer) {
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (getTimerMessage() == null) {
                            setTimerMessage(new Message());
                        } else {
                            setTimerMessage(Message.obtain());
                        }
                        getTimerMessage().what = MSG_TIMER_TICK;
                        getTimerHandler().sendMessage(getTimerMessage());
                    }
                };
            }
            timer = new Timer(true);
            timer.schedule(timerTask, timeUnit, timeUnit);
        }

    } // resetTimer

    //显示题目集合
    private void showAnswerCard() {
        // The popup view is inflated anew each time, so its lists reflect the questions' current
        // tested flags.
        View outerView = LayoutInflater.from(this).inflate(R.layout.pop_submit_homework, null);
        MyGridView WShowGridCom = (MyGridView) outerView.findViewById(R.id.gridview_complete);
        MyGridView WShowGridUncom = (MyGridView) outerView.findViewById(R.id.gridview_uncomplete);

        TextView back = (TextView) outerView.findViewById(R.id.icon_back);
        back.setTypeface(iconfont);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerCardPopup.dismiss();
            }
        });

        TextView title = (TextView) outerView.findViewById(R.id.tv_title);
        title.setText("答题卡");

        final TextView tvWarning = (TextView) outerView.findViewById(R.id.tv_warning);
        final FrameLayout layoutDash = (FrameLayout) outerView.findViewById(R.id.layout_dash);
        layoutDash.setVisibility(View.INVISIBLE);
        tvWarning.setVisibility(View.INVISIBLE);

        final Button submitButton = (Button) outerView.findViewById(R.id.btn_commit);

        RelativeLayout layoutuncomplete = (RelativeLayout) outerView.findViewById(R.id.layout_uncomplete);
        boolean allComplete;
        final List<String> needFinishedList = new ArrayList<String>();
        final List<String> completeList = new ArrayList<String>();
        // Numbers are stored one-based as strings. With 5 questions where the first and third are
        // tested, complete is ["1","3"] and the other list is ["2","4","5"].
        for (int i = 0; questions != null && i < questions.size(); i++) {
            if (questions.get(i).getUser_answer().isTested()) {
                completeList.add(i + 1 + "");
            } else {
                needFinishedList.add(i + 1 + "");
            }
        }

        // With nothing unanswered, the unanswered section is hidden and submitting is allowed.
        if (needFinishedList.size() < 1) {
            allComplete = true;
            layoutuncomplete.setVisibility(View.GONE);
        } else {
            allComplete = false;
            layoutuncomplete.setVisibility(View.VISIBLE);
        }

        // The flag is frozen when the card is built, so answering more questions only counts after
        // the card is opened again.
        final boolean finalAllComplete = allComplete;
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Answers were already sent one at a time, so finishing here makes no request; it
                // sets the result code and closes.
                if (finalAllComplete) {
                    setResult(ConstantData.HOMEWORK_EXERCISE_BACK_RESULT_CODE);
                    finish();
                    ToastUtil.showSuccess("提交成功");
                } else {
                    // The hidden warning and dashed frame are revealed and blinked together using
                    // the shared animation.
                    layoutDash.setVisibility(View.VISIBLE);
                    tvWarning.setVisibility(View.VISIBLE);
                    layoutDash.startAnimation(blinkAnimation);
                    tvWarning.startAnimation(blinkAnimation);
                }
            }
        });

        // Each adapter gets its list, a completed flag and the current index.
        final GridViewNunAdapter needFinishedAdapter = new GridViewNunAdapter(needFinishedList, this, false,currentIndex);
        final GridViewNunAdapter completeAdapter = new GridViewNunAdapter(completeList, this, true,currentIndex);

        WShowGridCom.setAdapter(completeAdapter);
        WShowGridUncom.setAdapter(needFinishedAdapter);

        WShowGridCom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the label back to a zero-based index: "3" becomes 2.
                int number = Integer.parseInt(completeList.get(position)) - 1;
                answerCardPopup.dismiss();
                jumpToQuestion(number);
            }
        });

        WShowGridUncom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int number = Integer.parseInt(needFinishedList.get(position)) - 1;
                answerCardPopup.dismiss();
                jumpToQuestion(number);
            }
        });

        // A full-screen, focusable popup that lays the card over the whole activity.
        answerCardPopup = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        answerCardPopup.setTouchable(true);
        answerCardPopup.setOutsideTouchable(true);
        answerCardPopup.setFocusable(true);
        answerCardPopup .setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches outside the popup dismiss it; all other events pass through.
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
        // On older platform versions a PopupWindow needs a background drawable for outside touches
        // and the back key to dismiss it.
        answerCardPopup.setBackgroundDrawable(new BitmapDrawable());
        // Centered over the root layout of the activity.
        answerCardPopup.showAtLocation(LayoutAll, Gravity.CENTER, 0, 0);
    }

    //webview 地址请求完成 加载各类练习
    private void loadQuestions() {
        String homew = "homewokr: " + homeworkId;
        String clas = "class_video:  " + videoId;
        // When a homework id is present, the homework endpoint is used and videoId is passed along
        // as well, even if it is null.
        if (homeworkId != null) {
            RetrofitClient
                    .getAPIService()
                    .getHomeWorkQuestion(homeworkId, videoId)
                    .enqueue(new HttpCallback<BaseResponse<HomeworkExerciseBean>>() {
                        @Override
                        public void onSuccess(Call<BaseResponse<HomeworkExerciseBean>> call, BaseResponse<HomeworkExerciseBean> body) {
                            HomeworkExerciseBean data=   body.getData();
                              setQuestions(data.getQuestions());
                            // For questions the user has already tested, the saved user answer is
                            // copied onto the question's own answer field.
                            for (HomeworkExerciseBean.QuestionsBean question:getQuestions()) {
                                if(question.getUser_answer().isTested()){
                                    question.setAnswer(question.getUser_answer().getAnswer());
                                }
                            }
                              setQuestionCount(getQuestions().size());
                            // get(0) requires the returned list to hold at least one question.
                            setCurrentCid(getQuestions().get(0).getCid());
                            tvTitlename.setText("当前练习：" + data.getVideo_title());
                              tvMaxnum.setText("/"+getQuestionCount());
                            // Shows the first question, which also starts the timer.
                            jumpToQuestion(0);
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            ToastUtil.showFail(errorMsg);
                        }
                    });
        } else if (videoId != null) {
            // The video-only endpoint; the response is handled exactly as in the homework branch.
            RetrofitClient
                    .getAPIService()
                    .getClassVideoHomeWorkQuestion(videoId)
                    .enqueue(new HttpCallback<BaseResponse<HomeworkExerciseBean>>() {

                        @Override
                        public void onError(int code, String errorMsg) {
                            ToastUtil.showFail(errorMsg);
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse<HomeworkExerciseBean>> call, BaseResponse<HomeworkExerciseBean> body) {
                            HomeworkExerciseBean data = body.getData();
                            setQuestions(data.getQuestions());
                            for (HomeworkExerciseBean.QuestionsBean question:getQuestions()) {
                             if(question.getUser_answer().isTested()){
                                 question.setAnswer(question.getUser_answer().getAnswer());
                             }
                            }
                              setQuestionCount(getQuestions().size());
                            setCurrentCid(getQuestions().get(0).getCid());
                            tvTitlename.setText("当前练习：" + data.getVideo_title());
                            tvMaxnum.setText("/"+getQuestionCount());
                            jumpToQuestion(0);
                        }
                    });
        }
    }

    private void openAnswerCard() {
        showAnswerCard();
    }


    /**
     * The public entry point used by the answer card and the submit callbacks to show a question.
     */
    public void jumpToQuestion(int num) {
        showQuestion(num);
    }

    //初始化WebView
    private void initWebView() {
        webviewContent = (WebView) findViewById(R.id.webview_content);
        jsInterface = new JavaScriptInterface(this);

        //过滤页面广告
        webviewContent.setWebViewClient(new WebViewClient() {

            // Questions are requested only after the page has loaded, so the page's setContent
            // function already exists when showQuestion calls it.
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lower-cased before the filter check and is also passed to super in
                // lower case.
                url = url.toLowerCase();//转小写
                // A request the filter matches gets a response with null MIME type, encoding and
                // data in place of the real content.
                if (ADFilterTool.hasAd(mContext, url)) {
                    return new WebResourceResponse(null, null, null);
                }

                return super.shouldInterceptRequest(view, url);

            }

            // Extracts the URL and hands it to the string overload, so requests on both API paths
            // go through the same filter.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return shouldInterceptRequest(view, url);
            }
        });

        // The user agent keeps its default value and has the 500-character string from
        // ADFilterTool appended.
        String uesrAgent = webviewContent.getSettings().getUserAgentString();
        webviewContent.getSettings().setSavePassword(false);
        webviewContent.getSettings().setUserAgentString(uesrAgent + ADFilterTool.getRandomString(500));

        // JavaScript must be on for both the page script and the bridge calls.
        webviewContent.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webviewContent.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置本地调用对象及其接口
        webviewContent.addJavascriptInterface(jsInterface, "android");

        // TEXT_AUTOSIZING exists from KitKat on, and the try catches any failure setting it; older
        // versions use NORMAL.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webviewContent.setWebChromeClient(new WebChromeClient());
        // Loads the bundled page; its finish event triggers loadQuestions.
        webviewContent.loadUrl("file:///android_asset/questionWeb/homeworkExercise.html");

    }

    public List<HomeworkExerciseBean.QuestionsBean> getQuestions() {
        return questions;
    }

    /**
     * The setters return the value they store and are called from the network callbacks.
     */
    public List<HomeworkExerciseBean.QuestionsBean> setQuestions(List<HomeworkExerciseBean.QuestionsBean> questions) {
        this.questions = questions;
        return questions;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
        return questionCount;
    }

    /**
     * The submit callbacks read this when the response arrives to decide where to go next.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public String setCurrentCid(String currentCid) {
        this.currentCid = currentCid;
        return currentCid;
    }
}
