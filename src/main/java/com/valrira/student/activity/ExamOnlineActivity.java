/*
 * Runs an online exercise session. A WebView loads the page from the "url" extra and draws each
 * question through the ExerciseJavaScript bridge, while native buttons step through a three-state
 * cycle. getQuestion fetches an ExerciseBean, and bindQuestion pushes it into the page only once
 * the page has finished loading. The bridge then reports the chosen answer, btnNext submits it
 * through postAnswer, and applySubmitResult updates the score and may call loadExerciseResult to
 * show the result dialog. Every request branches on syncId or syncKey between the sync-exercise
 * endpoints and the plain ones. Outcomes go back to the calling screen through setResult.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.javascript.ExerciseJavaScript;
import com.valrira.student.listener.OnSingleChoseRecylerViewListener;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.ClockUtils;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ShowCriditsWindow;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.DraftView;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.valrira.student.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.ExerciseBean;
import com.obvimex.libhttp.model.SubmitAnswerData;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.ValueStore;

import java.util.Arrays;

import retrofit2.Call;

/**
 * 在线答题
 */

public class ExamOnlineActivity extends ShareActivity {
    @BindView(R.id.webview_exercise)
    public WebView webviewExercise;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.tv_credits)
    public TextView tvCredits;
    @BindView(R.id.btn_end)
    public Button btnEnd;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.icon_cridits)
    public IconTextView iconCridits;
    @BindView(R.id.tv_correct_degree)
    public TextView tvCorrectDegree;
    @BindView(R.id.icon_rightrate)
    public IconTextView iconRightrate;
    @BindView(R.id.tv_hard)
    public TextView tvHard;
    @BindView(R.id.icon_hard)
    public TextView iconHard;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.icon_time)
    public IconTextView iconTime;
    @BindView(R.id.layout_top)
    public LinearLayout layoutTop;
    @BindView(R.id.rl_answer_result)
    public RelativeLayout rlAnswerResult;
    @BindView(R.id.iv_answer_result)
    public ImageView ivAnswerResult;
    @BindView(R.id.tv_answer_result)
    public TextView tvAnswerResult;
    @BindView(R.id.tb)
    public TopBar tb;
    @BindView(R.id.rl_bule_bg)
    public RelativeLayout rlBuleBg;
    @BindView(R.id.draft_view)
    public DraftView draftView;
    @BindView(R.id.rl_draft_bottom)
    public RelativeLayout rlDraftBottom;
    @BindView(R.id.bt_draft_reset)
    public Button btDraftReset;
    @BindView(R.id.bt_draft_close)
    public Button btDraftClose;
    @BindView(R.id.tv_multiple)
    public TextView tvMultiple;
    @BindView(R.id.rl_multiple)
    public RelativeLayout rlMultiple;
    @BindView(R.id.iv_multiple)
    public ImageView ivMultiple;

    private int videoId;
    private ClockUtils clock;
    private String url;
    public static final int CHIOSING_STATE = 1;//状态，答题中
    public static final int CHIOSED_STATE = 2;//状态，答完题
    public static final int UN_CHIOSE_STATE = 0;//未答题
    /**
     * state decides what a tap on btnNext does, and it starts at 0, which is UN_CHIOSE_STATE. In
     * that state and in CHIOSED_STATE the tap fetches a question; in CHIOSING_STATE it submits the
     * chosen answer.
     */
    private int state;
    /**
     * Holds the latest question payload. It is null until getQuestion first succeeds, which is why
     * onPageFinished and bindQuestion check it.
     */
    private ExerciseBean exerciseBean;
    /**
     * The user's choice as reported by the page's onConfirmClick; postAnswer sends it.
     */
    private String answer;
    /**
     * The id of the most recently bound question, which getQuestion also sends. It is 0 before any
     * question has been bound.
     */
    private int questionId;

    private ExerciseJavaScript javascript;
    /**
     * Set only in onPageFinished. Together with the exerciseBean null checks, this makes sure
     * bindQuestion runs once both the page and the data are ready, whichever of the two arrives
     * last.
     */
    private boolean pageLoaded;
    private ResultDialogViewHolder resultHolder;
    private AlertDialog resultDialog;
    private AlertDialog feedbackDialog;
    private FeedBackViewHolder feedbackHolder;
    /**
     * The 1-based feedback type picked in the dialog. -1 means nothing is picked, and
     * showFeedbackDialog resets it to -1 on every open.
     */
    private int selectedFeedbackType = -1;

    //WEB请求地址
    public static final String ONLINE_URL = "https://activity.example/webWork/#/";

    /**
     * Counts the answers submitted successfully while syncId is set. It is returned to the caller
     * under "complete_q_num".
     */
    private int completeQNum;
    /**
     * A non-empty syncId sends question and result requests to the sync endpoints; postAnswer
     * instead checks syncKey to choose the sync submit call.
     */
    private String syncId;
    private String syncKey;

    /**
     * Lottery chances taken from the result payload. showResultDialog enables btnLottery only when
     * this is above 0, and the value is passed on to LotteryActivity.
     */
    private int lotteryCount;

    private String shareTitle;

    public static final int REQUESTCODE_EXERCISE_ONLINE = 703;
    //结果码：下一个视频
    public static final int RESULTCODE_NEXT_VIDEO =704;

    /**
     * 设置状态栏颜色并返回布局
     */
    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_exam_online;
    }

    @Override
    public void initData() {
        // This key stays stored for as long as this screen lives, and onDestroy removes it.
        ValueStore.put(this, "APP_SHARE_KEY", 4);
        url =  getIntent().getStringExtra("url");
        // initWebView creates javascript, which bindListener dereferences, and loads url at its
        // end, so url must be read before this call.
        initWebView();
    }

    @Override
    public void initView() {
        // The clock writes elapsed time into tvTime as mm:ss:S. bindQuestion restarts it for each
        // question, and postAnswer reads it and then stops it.
        clock = new ClockUtils(mContext);
        clock.init("mm:ss:S", tvTime);
    }

    @Override
    public void bindListener() {
        tb.setRightOnClickListener(new View.OnClickListener() {//练习规则
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ExerciseRuleActivity.class);
                startActivity(intent);
            }
        });

        tb.getIv_right_img().setOnClickListener(new View.OnClickListener() {//打开草稿箱
            @Override
            public void onClick(View v) {
                showDraft();
            }
        });
        btDraftClose.setOnClickListener(new View.OnClickListener() {//草稿箱 完成
            @Override
            public void onClick(View v) {
                draftView.setVisibility(View.GONE);
                rlDraftBottom.setVisibility(View.GONE);
            }
        });

        btDraftReset.setOnClickListener(new View.OnClickListener() {//草稿箱 清除
            @Override
            public void onClick(View v) {
                draftView.reset();
            }
        });
        // These callbacks come from the page through the bridge object that initWebView registers.
        javascript.setOnWebClickListener(new ExerciseJavaScript.OnWebClickListener() {
            @Override
            public void onFeedbackClick(int questionId) {//问题反馈
                showFeedbackDialog(questionId);
            }

            @Override
            public void onRecommendVideoClick() {
            }

            /**
             * 点击选项 确定按钮变化
             */
            @Override
            public void onConfirmClick(String answerStr) {
                // Picking an option moves to CHIOSING_STATE, so the next tap on btnNext submits
                // the answer instead of fetching a new question.
                answer = answerStr;
                state = CHIOSING_STATE;
                btnNext.setText("确定");
            }

            @Override
            public void onFeedbackClick() {

            }

            @Override
            public void end() {
                loadExerciseResult();
            }

        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                    case UN_CHIOSE_STATE:  // 未答题时点击 下一题
                        getQuestion();
                        break;
                    case CHIOSING_STATE:  // 答题时点击 确定
                        // The question's own answer is handed to the page for display, and then
                        // postAnswer sends the user's choice. state only changes in
                        // applySubmitResult, so after a failed submit the next tap submits again.
                        if (exerciseBean != null) {
                            ExerciseBean.QuestionBean questionBean = exerciseBean.getQuestion();
                            // This local answer is the question's stored answer and shadows the
                            // field that holds the user's choice.
                            String answer = questionBean.getAnswer();
                            javascript.showResult(answer);// 传答案
                            postAnswer();

                        }
                        break;
                    case CHIOSED_STATE:  // 答完题点击下一题===========================
                        getQuestion();
                        break;
                }
            }
        });

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExerciseResult();
            }
        });
    }


    /**
     * Requests the session summary by syncId and syncKey when syncId is non-empty, and by videoId
     * otherwise. Both paths end in bindExerciseResult, and a failure only shows a toast.
     */
    private void loadExerciseResult() {
        if(!TextUtils.isEmpty(syncId)){
            mAPIService.getSynExcersizeResult(syncId,syncKey).enqueue(new HttpCallback<BaseResponse<ExcersizeResultBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ExcersizeResultBean>> call, BaseResponse<ExcersizeResultBean> response) {
                    ExcersizeResultBean resultBean = response.getData();
                    bindExerciseResult(resultBean);
                }
            });
        }else{
            mAPIService.getExcersizeResult(videoId).enqueue(new HttpCallback<BaseResponse<ExcersizeResultBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ExcersizeResultBean>> call, BaseResponse<ExcersizeResultBean> response) {
                    ExcersizeResultBean resultBean = response.getData();
                    bindExerciseResult(resultBean);
                }
            });
        }
    }

    private void bindExerciseResult(final ExcersizeResultBean resultBean) {
        // lotteryCount must be set before showResultDialog runs, because that method reads it to
        // enable the lottery button.
        lotteryCount = resultBean.getIslottery();
        showResultDialog(resultBean.getComplete());
        // Worked example: getDefeat() of 85 gives "85%" and the text "你击败了全球85%的人". indexOf
        // returns 6 and end is 9, so exactly "85%" is drawn in theme_orange.
        String defeat = resultBean.getDefeat()+"%";
        String str = "你击败了全球" + defeat +"的人";
        int start = str.indexOf(defeat);
        int end = start + defeat.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_orange)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        resultHolder.tvBeat.setText(spannableString);
        resultHolder.tvCridits.setText(resultBean.getCredits());
        resultHolder.tvRightrate.setText(resultBean.getCorrect_rate()+"%");
        // getEx() indexes this five-entry table, so it must be between 0 and 4; any other value
        // throws ArrayIndexOutOfBoundsException.
        int[] drawId = new int[]{R.mipmap.exercise_result0,R.mipmap.exercise_result1,R.mipmap.exercise_result2,R.mipmap.exercise_result3,R.mipmap.exercise_result4};
        mImageManager.loadCircleImageWithBorder(drawId[resultBean.getEx()],resultHolder.imageStatus,Color.parseColor("#ffccd7e1"));
        // The share listener is attached again on every result, so it always shares the latest
        // resultBean.
        resultHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog(mContext, false,resultBean,shareTitle);
            }
        });
    }

    /**
     * Shows a loading window, turns the clock reading into whole seconds and stops the clock, then
     * submits through the plain endpoint or the sync endpoint depending on syncKey. On success
     * applySubmitResult hides the loading window; on failure the callback here hides it.
     */
    public void postAnswer() {
        showLoadWindow("正在提交...");
        double time = clock.getTime();//时间
        // The cast truncates, so a reading of 12345.0 becomes 12 seconds.
        int timeSec = (int) (time / 1000);
        String arg1 = "timeSec" + timeSec;
        clock.stop();

        if(TextUtils.isEmpty(syncKey)){
            mAPIService.postSubmitAnswer(questionId, answer, timeSec).enqueue(new HttpCallback<BaseResponse<SubmitAnswerData>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    hideLoadWindow();
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<SubmitAnswerData>> call, BaseResponse<SubmitAnswerData> response) {
                    SubmitAnswerData data = response.getData();
                    applySubmitResult(data);
                }
            });
        }else{
            mAPIService.submitSynAnswer(questionId, answer, timeSec,syncKey).enqueue(new HttpCallback<BaseResponse<SubmitAnswerData>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    hideLoadWindow();
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<SubmitAnswerData>> call, BaseResponse<SubmitAnswerData> response) {
                    SubmitAnswerData data = response.getData();
                    applySubmitResult(data);
                }
            });
        }

    }

    /**
     * setResult is called first with VIDEO_INFO_CHANGE_RESULT_CODE. In sync mode a second call
     * replaces it with TO_SYN_EXERCISE_RESULT_CODE and the running count, because the last
     * setResult before finish is the one delivered.
     */
    private void applySubmitResult(SubmitAnswerData data){
        setResult(ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE);
        if(!TextUtils.isEmpty(syncId)){
            completeQNum ++;
            Intent bundleData = new Intent();
            Bundle bundle= new Bundle();
            bundle.putInt("complete_q_num",completeQNum);
            bundleData.putExtras(bundle);
            setResult(ConstantData.TO_SYN_EXERCISE_RESULT_CODE,bundleData);
        }
        hideLoadWindow();//隐藏加载Loading Window
        int credits = data.getCredits();//获得的积分
        int level_up = data.getLevel_up();//是否升级
        int comple = data.getComplete();//是否完成答题
        int istrue = data.getIstrue();//是否正确 ==0时错误，>0时为正确
        int multiple = data.getMultiple();//是否是多倍，是的话显示几倍
        String correctRate = data.getCorrect_rate();//正确率
        tvCorrectDegree.setText("准确率" + correctRate + "%");
        // Earned credits are added to the cached payload, so the counter keeps running between
        // questions; for example, 8 plus 2 earned gives 10.
        exerciseBean.setAnswered_credits(exerciseBean.getAnswered_credits() + credits);//已获得学分
        int answeredCredits = exerciseBean.getAnswered_credits();
        int totalCredits = exerciseBean.getTotal_credits();
        // The summary is requested when answered credits reach the total (for example 10/10), on a
        // level-up, or when the server reports completion. The answer banner below is shown in any
        // case.
        if (answeredCredits == totalCredits || level_up == 1 || comple == 1) {//答完_显示结果页面
            loadExerciseResult();
        }
        rlAnswerResult.setVisibility(View.VISIBLE);
        int resId = istrue > 0 ? R.mipmap.answer_result_happy : R.mipmap.answer_result_cry;
        mImageManager.loadResImage(resId, ivAnswerResult);
        String result = istrue > 0 ? "恭喜你~回答正确" : "啊哦~回答错了哟";
        tvAnswerResult.setText(result);
        // The banner is hidden again 700 ms after it appears.
        new Handler().postDelayed(new Runnable() {
            //延迟后,结果图片隐藏
            @Override
            public void run() {
                rlAnswerResult.setVisibility(View.GONE);
            }
        }, 700);

        // CHIOSED_STATE makes the next tap on btnNext fetch a new question.
        state = CHIOSED_STATE;
        btnNext.setText("下一题");

        // The credits popup and the tvCredits update happen only for a correct answer; a wrong
        // answer leaves the counter text unchanged.
        if (istrue > 0 ) {

            ShowCriditsWindow.showCriditsWindow(mContext, credits, multiple);

            tvCredits.setText(answeredCredits + "/" + totalCredits);
        }

    }

    /**
     * Creates the bridge, installs a client that binds any pending question when the page finishes
     * and answers ad requests with empty responses, configures the settings, and finally loads
     * url.
     */
    private void initWebView(){

        javascript = new ExerciseJavaScript(mContext,webviewExercise);

        webviewExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {//页面加载完成后绑定已获取的题目
                pageLoaded = true;
                // If the question arrived first it is bound now; otherwise getQuestion's callback
                // binds it when it arrives.
                if(exerciseBean != null){
                    bindQuestion();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload forwards to the string overload, so both entry points
                // filter in the same way.
                return this.shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String originUrl) {
                // The URL is lower-cased before the ad check, and that lower-cased form is also
                // what super receives.
                String url = originUrl.toLowerCase();
                if(ADFilterTool.hasAd(mContext, url)){
                    // A response with null mime type, encoding and data stands in for any URL that
                    // ADFilterTool flags, so the page gets no content for it.
                    return new WebResourceResponse(null,null,null);
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        webviewExercise.getSettings().setSavePassword(false);
        //设置UA
        webviewExercise.getSettings().setUserAgentString(
                webviewExercise.getSettings().getUserAgentString()
                        .concat("cjkt"));
        // 设置与Js交互的权限
        webviewExercise.getSettings().setJavaScriptEnabled(true);

        // 设置允许JS弹窗
        webviewExercise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 自适应屏幕
        webviewExercise.getSettings().setUseWideViewPort(true);
        webviewExercise.getSettings().setLoadWithOverviewMode(true);
        // 建立Java和JS之间的桥梁
        webviewExercise.addJavascriptInterface(javascript, "android");
        // 应用缓存大小
        webviewExercise.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // The app cache is placed in the app's own cache directory.
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webviewExercise.getSettings().setAppCachePath(appCacheDir);// 缓存路径
        webviewExercise.getSettings().setAllowFileAccess(true);
        // 启用应用缓存
        webviewExercise.getSettings().setAppCacheEnabled(true);
        // 开启DOM storage与数据库存储
        webviewExercise.getSettings().setDomStorageEnabled(true);
        webviewExercise.getSettings().setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0+
            webviewExercise.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4+
            // LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are stale and goes to
            // the network only on a cache miss.
            webviewExercise.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //优化文字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Any exception from enabling TEXT_AUTOSIZING is only printed, so the rest of the
            // setup still runs.
            try{
                webviewExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            webviewExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webviewExercise.setWebChromeClient(new WebChromeClient());

        // The page is loaded last, so the client and the bridge are in place before it can call
        // back.
        webviewExercise.loadUrl(url);

    }

    /**
     * 提交问题反馈
     */
    private void sendFeedback(int questionNumber,int type) {
        // The text sent is the user's input followed by a source line and the device details from
        // PhoneInfoUtils. feedbackHolder must already exist, which holds because the only caller
        // is the dialog's confirm button.
        String desc = feedbackHolder.editDesc.getText().toString()+ "\n"+" 来源:android" + " \n" + PhoneInfoUtils.getPhoneInfo(this);

        RetrofitClient.getAPIService().postExcerciseFeedback(questionNumber,type,3,desc).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持");
                // The dialog closes only on success, so after an error the typed text stays in
                // place for another try.
                feedbackDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the lottery screen disables the lottery button whatever the result was.
        // The null checks cover the case where no result dialog has been shown yet.
        if(requestCode == ConstantData.LOTTERY_REQUEST_CODE){//抽奖返回
            if(resultHolder != null && resultHolder.btnLottery !=null){
                resultHolder.btnLottery.setEnabled(false);
            }
        }
    }

    /**
     * 获取下一题
     */
    public void getQuestion() {
        // Sends the id of the current question and 0, then replaces exerciseBean with whatever the
        // server returns.
        if(TextUtils.isEmpty(syncId)){//常规在线练习
            mAPIService.getVideoQuestion(videoId, questionId,0).enqueue(new HttpCallback<BaseResponse<ExerciseBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    // On errorCode 40001 btnNext is disabled, so no more fetches can start from
                    // it; any other error only shows a toast.
                    if(errorCode == 40001){
                        btnNext.setEnabled(false);
                    }
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ExerciseBean>> call, BaseResponse<ExerciseBean> response) {
                    exerciseBean = response.getData();
                    if (pageLoaded){
                        bindQuestion();//网页加载完成后才绑定题目
                    }
                }
            });
        }else{//同步练习
            mAPIService.getSynVideoQuestion(syncId, questionId,0,syncKey).enqueue(new HttpCallback<BaseResponse<ExerciseBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    if(errorCode == 40001){
                        btnNext.setEnabled(false);
                    }
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ExerciseBean>> call, BaseResponse<ExerciseBean> response) {
                    exerciseBean = response.getData();
                    if (pageLoaded){
                        bindQuestion();//网页加载完成后才绑定题目
                    }
                }
            });
        }
    }

    /**
     * Copies the payload into the header views and the page, restarts the clock and resets state.
     * Any later submit relies on questionId being set here.
     */
    private void bindQuestion(){
        if(exerciseBean != null){
            ExerciseBean.QuestionBean questionBean = exerciseBean.getQuestion();
            questionId = questionBean.getId();
            ExerciseBean.QuestionBean.OptionsBean options = questionBean.getOptions();
            String[] strings = getResources().getStringArray(R.array.arrIconExerciseHard);
            String[] stringHard= getResources().getStringArray(R.array.arrExerciseHard);
            String hard = questionBean.getHard();
            // The icon is found by taking the index of hard in arrExerciseHard and reading the
            // same index in arrIconExerciseHard; if hard is the second entry, the second icon is
            // used. A hard value that is not in the array gives -1 and throws.
            String hardIcon = strings[Arrays.asList(stringHard).indexOf(hard)];

            tvHard.setText(hard); //难度
            iconHard.setText(hardIcon); //图标
            tvCredits.setText(exerciseBean.getAnswered_credits() + "/" + exerciseBean.getTotal_credits());
            // The clock is restarted for each question, so the time postAnswer sends covers only
            // this question.
            clock.reStart();
            tvCorrectDegree.setText("正确率" + exerciseBean.getCorrect_rate()+ "%");
            String quesiton = questionBean.getQuestion();
            String opA = options.getA();
            String opB = options.getB();
            String opC = options.getC();
            String opD = options.getD();
            String desc = questionBean.getDescription();
            javascript.setContent(quesiton, opA, opB, opC, opD, desc);
            tvCount.setText(exerciseBean.getCurrent() + "/" + exerciseBean.getTotal());
            // UN_CHIOSE_STATE means that until the page reports a choice, a tap on btnNext fetches
            // another question.
            state = UN_CHIOSE_STATE;
            btnNext.setText("下一题");
        }
    }

    /**
     * Holds the feedback dialog's views. ButterKnife.bind fills these fields from the dialog's
     * content through the generated binding class.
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
            ButterKnife.bind(this,dialog);
        }
    }

    /**
     * 问题反馈窗口
     */
    private void showFeedbackDialog(final int qid) {

        // types and typeHints are read at the same index, so the two arrays must stay aligned.
        final String[] types = getResources().getStringArray(R.array.arrExerciseFeedback);
        final String[] typeHints = getResources().getStringArray(R.array.arrExerciseFeedbackHint);


        View contentView = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_question_feedback,null,false);
        // Every call builds a new dialog and holder and overwrites the fields, and sendFeedback
        // always uses the most recent ones.
        feedbackDialog = new MyDailogBuilder(mContext).setCustomView(contentView, true).setWidth(0.84f).create().show();
        feedbackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//使输入框可触发键盘

        feedbackHolder = new FeedBackViewHolder(feedbackDialog);
        SimpleRvAdapter simpleRvAdapter = new SimpleRvAdapter(mContext, R.layout.item_question_feedback_rv, types);
        feedbackHolder.rvQuestionType.setAdapter(simpleRvAdapter);
        // The feedback types are laid out in three columns.
        feedbackHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(mContext, 3));
        feedbackHolder.rvQuestionType.addOnItemTouchListener(new OnSingleChoseRecylerViewListener(feedbackHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // selectPosition is 0-based, so picking the third item (2) gives type 3.
                selectedFeedbackType = selectPosition + 1;//点击反馈下标 加1
                feedbackHolder.editDesc.setHint(typeHints[selectPosition]);
            }
        });
        feedbackHolder.iconFeedbackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        // Reset so that a choice from an earlier opening of the dialog does not carry over.
        selectedFeedbackType = -1;
        feedbackHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only values from 0 to 5 pass this check, so the first five items, types 1 to 5,
                // can be sent.
                if (selectedFeedbackType < 0 || selectedFeedbackType >= 6) {
                    ToastUtil.showWrong("请选择问题类型");
                    return;
                }
                String desc = feedbackHolder.editDesc.getText().toString();
                // The description must be longer than 10 characters, so exactly 10 is rejected.
                if (desc.length() > 10 ) {
                    sendFeedback(qid, selectedFeedbackType);
                    return;
                }
                ToastUtil.showWrong("请输入问题描述，且内容不低于10个字符");
            }
        });
    }

    /**
     * Holds the result dialog's views and is bound through the generated ResultDialogViewHolder
     * binding. showResultDialog creates a new one for every dialog.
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
     * When complete is 1, btnGoOn is disabled and the back key cannot close the dialog. It can
     * then still be closed with ivCancel or left through btnNext.
     */
    private void showResultDialog(int complete) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_exercise_result,null,false);
        resultDialog = new MyDailogBuilder(mContext,R.style.dialog_common).setCustomView(contentView, true).setWidth(0.84f).create().show();
        resultHolder = new ResultDialogViewHolder(resultDialog);
        boolean hasNextChapter = complete != 1;
        resultHolder.btnGoOn.setEnabled(hasNextChapter);
        resultDialog.setCancelable(hasNextChapter);
        resultHolder.btnLottery.setEnabled(lotteryCount>0);
        resultHolder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The original intent is returned with RESULTCODE_NEXT_VIDEO. In sync mode it is
                // replaced by TO_SYN_EXERCISE_RESULT_CODE carrying complete_q_num, and finish
                // delivers whichever was set last.
                setResult(RESULTCODE_NEXT_VIDEO,getIntent());
                if(!TextUtils.isEmpty(syncId)){
                    Intent bundledData = new Intent();
                    Bundle bundle= new Bundle();
                    bundle.putInt("complete_q_num",completeQNum);
                    bundledData.putExtras(bundle);
                    setResult(ConstantData.TO_SYN_EXERCISE_RESULT_CODE,bundledData);
                }
                finish();
            }
        });
        resultHolder.btnLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,LotteryActivity.class);
                Bundle bundle = new Bundle();//传递抽奖次数
                bundle.putInt("hasLotteryCount",lotteryCount);
                // The video id is sent as a String under "vid", next to the remaining lottery
                // count.
                bundle.putString("vid",""+videoId);
                intent.putExtras(bundle);
                startActivityForResult(intent,ConstantData.LOTTERY_REQUEST_CODE);
            }
        });
        resultHolder.btnGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
            }
        });
        resultHolder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
            }
        });
    }

  /**
   * 草稿箱打开
   */
    public void showDraft(){
        // runOnUiThread runs the block at once on the UI thread and posts it there from any other
        // thread, so either caller shows the draft views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                draftView.setVisibility(View.VISIBLE);
                rlDraftBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the share key stored in initData.
        ValueStore.remove(this, "APP_SHARE_KEY");
    }

}
