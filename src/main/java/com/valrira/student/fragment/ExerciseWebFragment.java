/*
 * Fragment that shows one daily-practice question in a WebView and passes the page's taps on to
 * the hosting activity. When the page finishes loading, renderQuestion pushes the question in
 * through ExerciseJavaScript, and the page's confirm and feedback events come back over the same
 * bridge. ExerciseOnceDayActivity judges the answer and calls showResult back. The feedback dialog
 * is handled here and posted straight through mAPIService.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.activity.ExerciseOnceDayActivity;
import com.valrira.student.activity.ExerciseSingleActivity;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.javascript.ExerciseJavaScript;
import com.valrira.student.listener.OnSingleChoseRecylerViewListener;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.QuestionBean;

import retrofit2.Call;

/**
 * 每日练习中的一道题。题目由网页显示，用户在网页中选定选项后通知页面
 * （ExerciseOnceDayActivity.markDoQuestionByFm），页面确认后调用 showResult 显示答案和用时。
 * 参数：exercise（QuestionBean）、position（题目下标）。
 */
public class ExerciseWebFragment extends BaseFragment {
    private static final String EXERCISE_URL = "https://activity.dev.example/onceDayExercise/onceDayExercise.html";

    private WebView wvExercise;
    private ExerciseJavaScript exerciseJs;
    /**
     * Read from the exercise argument. renderQuestion and the click handlers use it without a null
     * check, so the argument has to be supplied.
     */
    private QuestionBean question;
    /**
     * Zero-based index; it numbers the question as position + 1 and tells the activity which
     * question was answered.
     */
    private int position;

    private AlertDialog feedbackDialog;
    private ExerciseSingleActivity.FeedBackViewHolder feedbackHolder;
    /**
     * -1 表示还没有选择反馈类型，选中后为位置 + 1
     */
    private int feedbackType = -1;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_exercise_web, container, false);
    }

    @Override
    public void initHolder(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, question stays null and position stays 0.
            question = (QuestionBean) bundle.getSerializable("exercise");
            position = bundle.getInt("position");
        }
        wvExercise = (WebView) rootView.findViewById(R.id.wv_exercise);
        initWebView();
    }

    private void initWebView() {
        exerciseJs = new ExerciseJavaScript(mContext, wvExercise);
        wvExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Content can only be pushed once the page has loaded, so each finished load draws
                // the question again.
                renderQuestion();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lowercased before the ad check. A matching request gets an empty
                // response, so nothing is loaded for it.
                url = url.toLowerCase();
                if (ADFilterTool.hasAd(mContext, url)) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based callback passes to the string one, so both callback forms run
                // the same filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });
        String ua = wvExercise.getSettings().getUserAgentString();
        wvExercise.getSettings().setSavePassword(false);
        // With no cache, the page is fetched fresh on every load.
        wvExercise.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvExercise.getSettings().setUserAgentString(ua + ADFilterTool.getRandomString(500));
        wvExercise.getSettings().setJavaScriptEnabled(true);
        wvExercise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches exerciseJs through the global name android.
        wvExercise.addJavascriptInterface(exerciseJs, "android");
        // From KitKat on, text autosizing is tried; any exception is only printed and the default
        // layout stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                wvExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wvExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        wvExercise.setWebChromeClient(new WebChromeClient());
        wvExercise.loadUrl(EXERCISE_URL);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListener() {
        // Uses exerciseJs, which initWebView creates, so initHolder has to run before this.
        exerciseJs.setOnWebClickListener(new ExerciseJavaScript.OnWebClickListener() {
            @Override
            public void onConfirmClick(String choice) {
                // 已作答的题不能再改选项
                if (question.isdo()) {
                    return;
                }
                // Copied into a final local for the posted Runnable. The hosting activity has to
                // be ExerciseOnceDayActivity, or the cast inside the Runnable throws.
                final String selected = choice;
                // 网页回调不在主线程，页面按钮状态要回到主线程修改
                wvExercise.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ExerciseOnceDayActivity) getActivity()).markDoQuestionByFm(position, selected);
                    }
                });
            }

            @Override
            public void onFeedbackClick() {
                // Posted to the main thread for the same reason as the confirm click, since the
                // dialog is built there.
                wvExercise.post(new Runnable() {
                    @Override
                    public void run() {
                        showFeedbackWindow();
                    }
                });
            }

            // Page events not used by this fragment are accepted and ignored.
            @Override
            public void onFeedbackClick(int questionId) {
            }

            @Override
            public void end() {
            }

            @Override
            public void onRecommendVideoClick() {
            }
        });
    }

    /**
     * 网页加载完成后显示题目；已作答的题（如从缓存恢复）同时显示所选项和答案
     */
    private void renderQuestion() {
        QuestionBean.OptionsBean options = question.getOptions();
        // Sends the id, the shown number (position 0 shows 1), two empty fields, the question
        // text, options A to D and the explanation, in the order setContent takes them.
        exerciseJs.setContent(String.valueOf(question.getId()), String.valueOf(position + 1), "", "",
                question.getQuestion(), options.getA(), options.getB(), options.getC(), options.getD(),
                question.getDescription());
        // A question already answered shows its stored choice and answer with an empty time.
        // onConfirmClick then refuses a new answer.
        if (question.isdo()) {
            exerciseJs.showChoice(question.getChoice());
            exerciseJs.showResult(question.getAnswer(), question.getChoice(), "");
        }
    }

    /**
     * 显示本题的答案、用户的选择和用时。对错由网页根据答案和所选项标出，isRight 只是页面已判断的结果
     */
    public void showResult(String useTime, boolean isRight) {
        exerciseJs.showResult(question.getAnswer(), question.getChoice(), useTime);
    }

    /**
     * 题目报错对话框：选择问题类型并填写不少于 10 个字的描述后提交
     */
    public void showFeedbackWindow() {
        // The hint array is indexed by the same position as the type array, so the two have to be
        // the same length.
        final String[] arrFeedbackType = getResources().getStringArray(R.array.arrExerciseFeedback);
        final String[] arrFeedbackTypeHint = getResources().getStringArray(R.array.arrExerciseFeedbackHint);
        View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_question_feedback, null, false);
        feedbackDialog = new MyDailogBuilder(mContext).setCustomView(view, true)
                .setWidth(0.84f).create().show();
        // 清除该标志后对话框中的输入框才能弹出软键盘
        feedbackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        feedbackHolder = new ExerciseSingleActivity.FeedBackViewHolder(feedbackDialog);
        feedbackHolder.rvQuestionType.setAdapter(new SimpleRvAdapter(mContext, R.layout.item_question_feedback_rv, arrFeedbackType));
        // Types are laid out three per row.
        feedbackHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(mContext, 3));
        feedbackHolder.rvQuestionType.addOnItemTouchListener(new OnSingleChoseRecylerViewListener(feedbackHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // Types are kept one-based, e.g. the third type (position 2) is sent as 3.
                feedbackType = OnSingleChoseRecylerViewListener.selectPosition + 1;
                feedbackHolder.editDesc.setHint(arrFeedbackTypeHint[OnSingleChoseRecylerViewListener.selectPosition]);
            }
        });
        feedbackHolder.iconFeedbackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        // Reset on every opening, so a type picked in an earlier dialog is not reused.
        feedbackType = -1;
        feedbackHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 1 to 5 pass, i.e. the first five positions. The description must then
                // be longer than 10 characters, so exactly 10 is rejected.
                if (feedbackType < 0 || feedbackType >= 6) {
                    ToastUtil.showWrong("请选择问题类型");
                } else if (feedbackHolder.editDesc.getText().toString().length() > 10) {
                    postFeedback(question.getId(), feedbackType);
                } else {
                    ToastUtil.showWrong("请输入问题描述，且内容不低于10个字符");
                }
            }
        });
    }

    private void postFeedback(int questionId, int type) {
        // The description is followed by a source line and the device details from PhoneInfoUtils.
        String content = feedbackHolder.editDesc.getText().toString() + "\n 来源:android \n" + PhoneInfoUtils.getPhoneInfo(mContext);
        mAPIService.postExcerciseFeedback(questionId, type, 3, content).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String msg) {
                // On error the dialog stays open, so the user can send again.
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持");
                // Closed only after the server has accepted the report.
                feedbackDialog.dismiss();
            }
        });
    }
}
