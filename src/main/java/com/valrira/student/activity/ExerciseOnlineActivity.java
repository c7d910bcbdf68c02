/*
 * Runs an online exercise session: questions are fetched from the server and rendered in a WebView
 * page through a JavaScript bridge, the answer the page reports is timed and submitted, and a
 * report dialog closes the session. The page load and the question fetch can finish in either
 * order; each records its own state (pageFinished, currentExercise), and whichever ends second
 * calls showQuestion. answerState switches the bottom button between fetching the next question
 * and submitting the chosen answer. When plId is set, the list variants of the question and report
 * requests are used and the completed count is returned as the activity result.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.ValueStore;

import java.util.Arrays;

import retrofit2.Call;

public class ExerciseOnlineActivity extends ShareActivity {

    /**
     * Exposed for callers; RESULTCODE_NEXT_VIDEO is the result set when the report dialog's next
     * button finishes this screen.
     */
    public static final int REQUESTCODE_EXERCISE_ONLINE = 703;
    public static final int RESULTCODE_NEXT_VIDEO = 704;
    /**
     * Values of answerState: 0 after a question is shown (and initially), 1 once the page has
     * reported a chosen answer, 2 after the server has accepted it.
     */
    public static final int UN_CHIOSE_STATE = 0, CHIOSING_STATE = 1, CHIOSED_STATE = 2;
    public static final String ONLINE_URL = "https://activity.exercise.example/webWork/#/";
    @BindView(R.id.tb)
    public TopBar tb;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.icon_time)
    public IconTextView iconTime;
    @BindView(R.id.tv_credits)
    public TextView tvCredits;
    @BindView(R.id.icon_cridits)
    public IconTextView iconCridits;
    @BindView(R.id.tv_correct_degree)
    public TextView tvCorrectDegree;
    @BindView(R.id.icon_rightrate)
    public IconTextView iconRightrate;
    @BindView(R.id.layout_top)
    public LinearLayout layoutTop;
    @BindView(R.id.icon_hard)
    public TextView iconHard;
    @BindView(R.id.tv_hard)
    public TextView tvHard;
    @BindView(R.id.tv_multiple)
    public TextView tvMultiple;
    @BindView(R.id.iv_multiple)
    public ImageView ivMultiple;
    @BindView(R.id.rl_multiple)
    public RelativeLayout rlMultiple;
    @BindView(R.id.rl_bule_bg)
    public RelativeLayout rlBuleBg;
    @BindView(R.id.webview_exercise)
    public WebView webviewExercise;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.btn_end)
    public Button btnEnd;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.rl_answer_result)
    public RelativeLayout rlAnswerResult;
    @BindView(R.id.iv_answer_result)
    public ImageView ivAnswerResult;
    @BindView(R.id.tv_answer_result)
    public TextView tvAnswerResult;
    @BindView(R.id.draft_view)
    public DraftView draftView;
    @BindView(R.id.bt_draft_reset)
    public Button btDraftReset;
    @BindView(R.id.bt_draft_close)
    public Button btDraftClose;
    @BindView(R.id.rl_draft_bottom)
    public RelativeLayout rlDraftBottom;
    /**
     * Times each question: showQuestion restarts it and postAnswer stops it, and its elapsed
     * milliseconds become the submitted seconds.
     */
    private ClockUtils clockUtils;
    /**
     * Both dialogs and their holders are replaced each time a dialog opens, so these fields refer
     * to the most recent instance, which sendFeedback and onActivityResult depend on.
     */
    private AlertDialog feedbackDialog;
    private FeedBackViewHolder feedBackViewHolder;
    private AlertDialog resultDialog;
    private ResultDialogViewHolder resultDialogViewHolder;
    /**
     * questionId starts at 0 and is then taken from each shown question; getQuestion and
     * postAnswer both send it.
     */
    private int videoId, questionId;
    private ExerciseJavaScript exerciseJavaScript;
    /**
     * Becomes true once the page has finished loading; a question that arrives earlier waits in
     * currentExercise until then.
     */
    private boolean pageFinished;
    private ExerciseBean currentExercise;
    private String plId;// 进入习题线上列表的id
    /**
     * Counts answers the server accepted in this session; it reaches the caller only when plId is
     * set.
     */
    private int completeCount; // 刷题数量
    private String fromSource;// 分享课程使用
    /**
     * The answer text from the page's confirm callback, which postAnswer sends unchanged.
     */
    private String answerStr;
    /**
     * The 1-based index of the selected feedback category, or -1 until one is picked in the
     * current dialog.
     */
    private int feedbackType = -1;
    private int answerState;
    private String courseId;
    /**
     * Read from the report; a positive value enables the lottery button and is passed on to the
     * lottery screen.
     */
    private int lotteryCount;

    /**
     * Requires exerciseJavaScript, which initWebView creates during initData, so this must run
     * after initData.
     */
    @Override
    public void bindListener() {
        tb.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExerciseRuleActivity.class);
                startActivity(intent);
            }
        });

        // The top bar's right image shows draftView together with its bottom button row; close
        // hides both, and reset clears the view.
        tb.getIv_right_img().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftView.setVisibility(View.VISIBLE);
                rlDraftBottom.setVisibility(View.VISIBLE);
            }
        });

        btDraftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftView.setVisibility(View.GONE);
                rlDraftBottom.setVisibility(View.GONE);
            }
        });

        btDraftReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                draftView.reset();
            }
        });

        // Callbacks from the page script: end opens the report, the id-taking feedback callback
        // opens the feedback dialog, and confirm records the answer; the no-argument feedback and
        // video callbacks do nothing.
        exerciseJavaScript.setOnWebClickListener(new ExerciseJavaScript.OnWebClickListener() {
            @Override
            public void end() {
                loadExerciseResult();
            }

            @Override
            public void onFeedbackClick() {

            }

            @Override
            public void onRecommendVideoClick() {

            }

            @Override
            public void onFeedbackClick(int QuestionId) {
                displayFeedbackDialog(QuestionId);
            }

            // Storing the answer and switching to the choosing state turns the bottom button into
            // a submit action with a confirm label.
            @Override
            public void onConfirmClick(String answerStr) {
                ExerciseOnlineActivity.this.answerStr = answerStr;
                answerState = CHIOSING_STATE;
                btnNext.setText("确定");
            }
        });

        // In the choosing state, the correct answer goes to the page through showResult and the
        // choice is then submitted; in the other two states the button requests another question,
        // so tapping it before choosing skips the current one.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (answerState) {
                    case CHIOSING_STATE:
                        if (currentExercise != null) {
                            exerciseJavaScript.showResult(currentExercise.getQuestion().getAnswer());
                            postAnswer();
                        }
                        break;
                    case CHIOSED_STATE:
                        getQuestion();
                        break;
                    case UN_CHIOSE_STATE:
                        getQuestion();
                        break;
                }
            }
        });

        // Ending early requests the same report that a completed or levelled-up session reaches.
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExerciseResult();
            }
        });
    }

    /**
     * Sets a white status bar as a side effect before the layout id is returned.
     */
    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_exercise_online;
    }

    /**
     * Stores a share marker that onDestroy removes and reads the launch extras, then starts both
     * the page load and the first question fetch; their order of completion does not matter
     * because each completion checks for the other.
     */
    @Override
    public void initData() {
        ValueStore.put(this, "APP_SHARE_KEY", 4);
        Intent intent = getIntent();
        plId = intent.getStringExtra("pl_id");
        // Without a vid extra, videoId is 0; a missing pl_id selects the per-video requests for
        // the whole session.
        videoId = intent.getIntExtra("vid", 0);
        fromSource = intent.getStringExtra("from");
        courseId = intent.getStringExtra("course_id");

        initWebView();
        getQuestion();
    }

    @Override
    public void initView() {
        clockUtils = new ClockUtils(mContext);
        clockUtils.init("mm:ss:S", tvTime);
    }

    /**
     * Coming back from the lottery screen disables the lottery button whatever the result code;
     * the holder is checked because no report dialog may have been shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantData.LOTTERY_REQUEST_CODE) {
            if (resultDialogViewHolder != null && resultDialogViewHolder.btnLottery != null) {
                resultDialogViewHolder.btnLottery.setEnabled(false);
            }
        }
    }

    /**
     * Pairs with the put in initData, so the share marker lasts only as long as this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ValueStore.remove(this, "APP_SHARE_KEY");
    }

    /**
     * Expects answerStr to have been set by the page and questionId to belong to the shown
     * question; the loading window stays up until handleAnswerResult or an error hides it.
     */
    public void postAnswer() {
        showLoadWindow("正在提交...");
        // Elapsed milliseconds are truncated to whole seconds, so 12,345 ms gives 12. The clock is
        // stopped here and restarts only when the next question is shown.
        int timeSec = (int) (clockUtils.getTime() / 1000);
        String timeSecText = "timeSec" + timeSec;
        clockUtils.stop();
        // Here the course variant is chosen by courseId, whereas the question and report requests
        // choose by plId.
        if (TextUtils.isEmpty(courseId)) {
            mAPIService.postSubmitAnswer(questionId, answerStr, timeSec).enqueue(new HttpCallback<BaseResponse<SubmitAnswerData>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    hideLoadWindow();
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<SubmitAnswerData>> call, BaseResponse<SubmitAnswerData> response) {
                    handleAnswerResult(response.getData());
                }

            });
        } else {
            mAPIService.submitSynAnswer(questionId, answerStr, timeSec, courseId).enqueue(new HttpCallback<BaseResponse<SubmitAnswerData>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    hideLoadWindow();
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<SubmitAnswerData>> call, BaseResponse<SubmitAnswerData> response) {
                    handleAnswerResult(response.getData());
                }

            });
        }

    }

    /**
     * 请求当前课程的题目数据
     * 上线端会返回题目数据+选项，显示到WEBVIEW
     */
    public void getQuestion() {
        // Without plId, questions come from the video request keyed by videoId; otherwise from the
        // list request with plId and courseId. Both pass the last shown questionId.
        if (TextUtils.isEmpty(plId)) {
            mAPIService.getVideoQuestion(videoId, questionId, 0).enqueue(new HttpCallback<BaseResponse<ExerciseBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    // Error code 40001 also disables the next button, so it can send no further
                    // requests; any other error only shows its message.
                    if (errorCode == 40001) {
                        btnNext.setEnabled(false);
                    }
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ExerciseBean>> call, BaseResponse<ExerciseBean> response) {
                    // If the page is still loading, onPageFinished shows this question later.
                    currentExercise = response.getData();
                    if (pageFinished)
                        showQuestion();
                }
            });
        } else {
            mAPIService.getSynVideoQuestion(plId, questionId, 0, courseId).enqueue(new HttpCallback<BaseResponse<ExerciseBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    if (errorCode == 40001) {
                        btnNext.setEnabled(false);
                    }
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ExerciseBean>> call, BaseResponse<ExerciseBean> response) {
                    currentExercise = response.getData();
                    if (pageFinished)
                        showQuestion();
                }
            });
        }
    }

    /**
     * Creates the JavaScript bridge first so it can be registered under the name android. It then
     * loads the exercise page with either the video id or the list and course ids, plus the stored
     * token, as query parameters.
     */
    private void initWebView() {
        exerciseJavaScript = new ExerciseJavaScript(mContext, webviewExercise);
        webviewExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
                if (currentExercise != null) {
                    showQuestion();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload hands its URL to the string overload, so both API
                // levels share one filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // URLs are lowercased before matching, and a match returns an empty response, so
                // that resource is not loaded.
                final String LowerUrl = url.toLowerCase();
                if (ADFilterTool.hasAd(mContext, LowerUrl)) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, LowerUrl);
            }
        });

        webviewExercise.getSettings().setSavePassword(false);
        // Appends a suffix directly to the default user agent string, with no separator.
        webviewExercise.getSettings().setUserAgentString(webviewExercise.getSettings().getUserAgentString().concat("studyapp"));
        webviewExercise.getSettings().setJavaScriptEnabled(true);
        webviewExercise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewExercise.addJavascriptInterface(exerciseJavaScript, "android");

        // Text autosizing is used from KitKat on, inside a try; earlier releases use the normal
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                webviewExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webviewExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webviewExercise.setWebChromeClient(new WebChromeClient());
        if (TextUtils.isEmpty(plId)) {
            webviewExercise.loadUrl(ONLINE_URL + "?video_id=" + videoId + "&user_device=4" + "&token=" + TokenStore.getTokenStore().getToken());
        } else {
            webviewExercise.loadUrl(ONLINE_URL + "?pl_id=" + plId + "&course_id=" + courseId + "&user_device=4" + "&token=" + TokenStore.getTokenStore().getToken());
        }
    }

    /**
     * Runs after a successful submit. The result code is first set to the video-change code and,
     * when plId is set, replaced by the list code carrying the incremented completion count, so
     * the caller receives whichever applies when the screen finishes.
     */
    private void handleAnswerResult(final SubmitAnswerData submitAnswerData) {
        setResult(ConstantData.VIDEO_INFO_CHANGE_RESULT_CODE);
        if (!TextUtils.isEmpty(plId)) {
            completeCount++;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("complete_q_num", completeCount);
            intent.putExtras(bundle);
            setResult(ConstantData.TO_SYN_EXERCISE_RESULT_CODE, intent);
        }

        hideLoadWindow();
        int credits = submitAnswerData.getCredits();
        int level_up = submitAnswerData.getLevel_up();
        int complete = submitAnswerData.getComplete();
        int istrue = submitAnswerData.getIstrue();
        int multiple = submitAnswerData.getMultiple();
        String correct_rate = submitAnswerData.getCorrect_rate();
        tvCorrectDegree.setText("准确率" + correct_rate + "%");
        // Earned credits are added to the local total: 30 answered plus 10 earned gives 40. If
        // that equals a total of 40, or the server reports a level-up or completion, the report is
        // requested while the answer overlay below still appears.
        currentExercise.setAnswered_credits(currentExercise.getAnswered_credits() + credits);
        int answeredCredits = currentExercise.getAnswered_credits();
        int totalCredits = currentExercise.getTotal_credits();
        if (answeredCredits == totalCredits || level_up == 1 || complete == 1) { // 升级了，或者全部答完了
            loadExerciseResult();
        }
        // The right-or-wrong overlay hides itself after 700 ms.
        rlAnswerResult.setVisibility(View.VISIBLE);
        mImageManager.loadResImage(istrue > 0 ? R.mipmap.answer_result_happy : R.mipmap.answer_result_cry, ivAnswerResult);
        tvAnswerResult.setText(istrue > 0 ? "恭喜你~回答正确" : "啊哦~回答错了哟");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlAnswerResult.setVisibility(View.GONE);
            }
        }, 700);
        // Marking the answer as accepted makes the next tap fetch a new question.
        answerState = CHIOSED_STATE;
        btnNext.setText("下一题");
        // The credits popup and label change only on a correct answer; a wrong one leaves the
        // label as it was.
        if (istrue > 0) {
            ShowCriditsWindow.showCriditsWindow(mContext, credits, multiple);
            tvCredits.setText(answeredCredits + "/" + totalCredits);
        }
    }

    /**
     * 刷新界面
     */
    private void showQuestion() {
        // Does nothing until a question has arrived.
        if (currentExercise != null) {
            ExerciseBean.QuestionBean questionBean = currentExercise.getQuestion();
            // Stored so that the next getQuestion and postAnswer refer to this question.
            questionId = questionBean.getId();
            ExerciseBean.QuestionBean.OptionsBean optionsBean = questionBean.getOptions();
            // 难度字型
            String[] arrIconExerciseHard = getResources().getStringArray(R.array.arrIconExerciseHard);
            String[] arrExerciseHard = getResources().getStringArray(R.array.arrExerciseHard);
            String hard = questionBean.getHard();
            // The two arrays are parallel: the position of the difficulty text in arrExerciseHard
            // picks the icon at the same position, so a match at index 2 shows icon 2. Every
            // difficulty the server sends must appear in that array.
            String icon = arrIconExerciseHard[Arrays.asList(arrExerciseHard).indexOf(hard)];
            iconHard.setText(icon);
            tvHard.setText(hard);
            // 设置积分
            tvCredits.setText(currentExercise.getAnswered_credits() + "/" + currentExercise.getTotal_credits());
            // Timing restarts for each shown question, which pairs with the stop in postAnswer.
            clockUtils.reStart();
            tvCorrectDegree.setText("正确率" + currentExercise.getCorrect_rate() + "%");
            String question = questionBean.getQuestion();
            String optionA = optionsBean.getA();
            String optionB = optionsBean.getB();
            String optionC = optionsBean.getC();
            String optionD = optionsBean.getD();
            String description = questionBean.getDescription();
            // The question text, the four options and the explanation go to the page through the
            // bridge.
            exerciseJavaScript.setContent(question, optionA, optionB, optionC, optionD, description);
            // Shows progress as current over total, for example 3/10, and returns to the
            // unanswered state.
            tvCount.setText(currentExercise.getCurrent() + "/" + currentExercise.getTotal());
            answerState = UN_CHIOSE_STATE;
            btnNext.setText("下一题");
        }
    }

    /**
     * Builds a new dialog on each call, replacing feedbackDialog and feedBackViewHolder; the
     * question id is captured here for the later send.
     */
    private void displayFeedbackDialog(final int questionId) {
        String[] arrContent = getResources().getStringArray(R.array.arrExerciseFeedback);
        final String[] arrHint = getResources().getStringArray(R.array.arrExerciseFeedbackHint);
        View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_question_feedback, null, false);
        feedbackDialog = new MyDailogBuilder(mContext).setCustomView(view, true).setWidth(0.84f).create().show();
        // Clearing this flag lets the dialog's text field bring up the soft keyboard.
        feedbackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        feedBackViewHolder = new FeedBackViewHolder(feedbackDialog);
        feedBackViewHolder.rvQuestionType.setAdapter(new SimpleRvAdapter(mContext, R.layout.item_question_feedback_rv, arrContent));
        // Categories are laid out three per row.
        feedBackViewHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(mContext, 3));
        feedBackViewHolder.rvQuestionType.addOnItemTouchListener(new OnSingleChoseRecylerViewListener(feedBackViewHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // Selection positions start at 0, so the first category sends type 1. The hint
                // array uses the same position and must be at least as long as the category array.
                feedbackType = OnSingleChoseRecylerViewListener.selectPosition + 1;
                feedBackViewHolder.editDesc.setHint(arrHint[OnSingleChoseRecylerViewListener.selectPosition]);
            }
        });

        feedBackViewHolder.iconFeedbackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });

        // Reset for each dialog, so a choice made in an earlier dialog cannot be submitted.
        feedbackType = -1;

        feedBackViewHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 0 to 5 pass. The description then needs more than 10 characters, so a
                // text of exactly 10 is refused.
                if (feedbackType < 0 || feedbackType >= 6) {
                    ToastUtil.showWrong("请选择问题类型");
                    return;
                }
                if (feedBackViewHolder.editDesc.getText().toString().length() > 10) {
                    sendFeedback(questionId, feedbackType);
                } else {
                    ToastUtil.showWrong("请输入问题描述，且内容不低于10个字符");
                }
            }
        });
    }

    /**
     * Appends a platform line and device information to the typed text, which is read from the
     * current holder. The dialog closes only after the server accepts the feedback and stays open
     * on error.
     */
    private void sendFeedback(int question_id, int type) {
        String description = feedBackViewHolder.editDesc.getText().toString() + "\n 来源:android \n" + PhoneInfoUtils.getPhoneInfo(this);
        RetrofitClient.getAPIService().postExcerciseFeedback(question_id, type, 3, description).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持");
                feedbackDialog.dismiss();
            }
        });
    }

    /**
     * When complete is 1 the report is final: continue is disabled and setCancelable(false) makes
     * the dialog ignore cancel. lotteryCount must already be set, because the lottery button reads
     * it here.
     */
    private void showResultDialog(int complete) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_exercise_result, null, false);
        resultDialog = new MyDailogBuilder(mContext, R.style.dialog_common).setCustomView(view, true).setWidth(0.84f).create().show();
        resultDialogViewHolder = new ResultDialogViewHolder(resultDialog);
        boolean canCancel = complete != 1;
        resultDialogViewHolder.btnGoOn.setEnabled(canCancel);
        resultDialog.setCancelable(canCancel);
        resultDialogViewHolder.btnLottery.setEnabled(lotteryCount > 0);
        resultDialogViewHolder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves with the original intent under RESULTCODE_NEXT_VIDEO, or, when plId is
                // set, with the list result code and the completion count.
                setResult(RESULTCODE_NEXT_VIDEO, getIntent());
                if (!TextUtils.isEmpty(plId)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("complete_q_num", completeCount);
                    intent.putExtras(bundle);
                    setResult(ConstantData.TO_SYN_EXERCISE_RESULT_CODE, intent);
                }
                finish();
            }
        });
        // The lottery screen is started for a result so that onActivityResult can disable this
        // button afterwards.
        resultDialogViewHolder.btnLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LotteryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("hasLotteryCount", lotteryCount);
                bundle.putString("vid", videoId + "");
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantData.LOTTERY_REQUEST_CODE);
            }
        });
        resultDialogViewHolder.btnGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
            }
        });

        resultDialogViewHolder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
            }
        });
    }

    /**
     * 显示自定义背景的答题报告
     */
    private void loadExerciseResult() {
        // Requests the list report by plId and courseId, or the video report by videoId; an error
        // only shows its message, and no dialog appears.
        if (!TextUtils.isEmpty(plId)) {
            mAPIService.getSynExcersizeResult(plId, courseId).enqueue(new HttpCallback<BaseResponse<ExcersizeResultBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ExcersizeResultBean>> call, BaseResponse<ExcersizeResultBean> response) {
                    ExcersizeResultBean excersizeResultBean = response.getData();
                    showExerciseResult(excersizeResultBean);
                }
            });
        } else {
            mAPIService.getExcersizeResult(videoId).enqueue(new HttpCallback<BaseResponse<ExcersizeResultBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                    ToastUtil.showFail(msg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<ExcersizeResultBean>> call, BaseResponse<ExcersizeResultBean> response) {
                    ExcersizeResultBean excersizeResultBean = response.getData();
                    showExerciseResult(excersizeResultBean);
                }
            });
        }
    }

    /**
     * Reads lotteryCount before building the dialog, then fills its views, so
     * resultDialogViewHolder here is the holder just created.
     */
    private void showExerciseResult(final ExcersizeResultBean excersizeResultBean) {
        lotteryCount = excersizeResultBean.getIslottery();
        showResultDialog(excersizeResultBean.getComplete());
        // Only the percentage is coloured: with a defeat value of 85, the text 85% is searched for
        // in the tip and spanned from its start for its 3 characters.
        String beatRate = excersizeResultBean.getDefeat() + "%";
        String beatTips = "你击败了全球" + beatRate + "的人";
        int beatStart = beatTips.indexOf(beatRate);
        int beatEnd = beatStart + beatRate.length();
        SpannableStringBuilder beatSpannable = new SpannableStringBuilder(beatTips);
        beatSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_orange)),
                beatStart, beatEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        resultDialogViewHolder.tvBeat.setText(beatSpannable);
        resultDialogViewHolder.tvCridits.setText(excersizeResultBean.getCredits());
        resultDialogViewHolder.tvRightrate.setText(excersizeResultBean.getCorrect_rate() + "%");
        int[] images = new int[]{
                R.mipmap.exercise_result0,
                R.mipmap.exercise_result1,
                R.mipmap.exercise_result2,
                R.mipmap.exercise_result3,
                R.mipmap.exercise_result4,
        };
        // ex indexes the five result images, so it must be between 0 and 4.
        int ex = excersizeResultBean.getEx();
        mImageManager.loadCircleImageWithBorder(images[ex], resultDialogViewHolder.imageStatus, Color.parseColor("#ffccd7e1"));

        // Sharing passes the report and the launch source to the inherited share dialog.
        resultDialogViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(mContext, false, excersizeResultBean, fromSource);
            }
        });

    }

    /**
     * Holds the feedback dialog's views, which the constructor binds from the dialog passed in.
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
     * Holds the report dialog's views, which the constructor binds from the dialog passed in.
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
}
