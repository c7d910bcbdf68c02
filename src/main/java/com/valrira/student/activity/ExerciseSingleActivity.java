/*
 * Shows one exercise question in a WebView page loaded from the app's assets, and lets the student
 * check the answer and report a problem. The question id comes from the launching intent. initView
 * loads the page and initData starts the fetch; whichever of the two finishes second calls
 * loadQuestionContent, which passes the question text to the JavaScript bridge. Page clicks come
 * back through the listener set in bindListener, which either shows the stored answer or opens a
 * feedback dialog whose choice and text are posted to the server.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.javascript.ExerciseJavaScript;
import com.valrira.student.listener.OnSingleChoseRecylerViewListener;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.QuestionBean;

import retrofit2.Call;

public class ExerciseSingleActivity extends BaseActivity {
    @BindView(R.id.wv_exercise)
    public WebView wvExercise;
    //页面是否加载完成
    private boolean pageLoaded;
    private int exerciseMode;
    /**
     * First read from the intent extra, then overwritten by the fetched question's own id; the
     * feedback post sends whichever value is current.
     */
    private int questionId;
    private QuestionBean questionBean;
    private ExerciseJavaScript javaScript;
    /**
     * -1 means no category has been chosen. Otherwise it holds the selected position plus one.
     */
    private int feedbackType = -1;//反馈类型
    private AlertDialog feedbackDialog;
    private FeedBackViewHolder feedbackHolder;

    private void initWebView() {
        javaScript = new ExerciseJavaScript(mContext, wvExercise);//提供给js使用
        wvExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;//界面加载完成 准备加载问题 避免出现当界面未加载完成 问题崩溃现象
                // If the question arrived before the page finished loading, it is filled in here;
                // otherwise getQuestion's callback does it.
                if (questionBean != null) {
                    loadQuestionContent();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lower-cased both for the ad check and for the default handling that
                // follows.
                String current_url = url.toLowerCase();
                boolean hasAd = ADFilterTool.hasAd(mContext, current_url);
                if (hasAd) {
                    // An empty response with no MIME type, encoding or data is returned for a
                    // matched URL, so the WebView loads nothing for that resource.
                    WebResourceResponse webResourceResponse = new WebResourceResponse(null, null, null);
                    return webResourceResponse;
                }
                return super.shouldInterceptRequest(view, current_url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This overload passes its URL to the string version, so both request paths share
                // the same ad check.
                String current_url = request.getUrl().toString();
                return shouldInterceptRequest(view, current_url);
            }

        });

        String customUserAgent = wvExercise.getSettings().getUserAgentString();
        wvExercise.getSettings().setSavePassword(false);
        // The current user agent is read first so it stays as the prefix, and a 500-character
        // string from ADFilterTool is appended.
        wvExercise.getSettings().setUserAgentString(customUserAgent + ADFilterTool.getRandomString(500));
        wvExercise.getSettings().setJavaScriptEnabled(true);
        wvExercise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the ExerciseJavaScript bridge through the global name android.
        wvExercise.addJavascriptInterface(javaScript, "android");
        // TEXT_AUTOSIZING exists from KitKat on; older releases use NORMAL. If setting it throws,
        // the error is only logged and the default layout stays.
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

        //加载html文件
        wvExercise.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
    }

    /**
     * Binding against the Dialog makes ButterKnife search the dialog window's views, so the dialog
     * must already be shown with its content set.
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

    private void postFeedback(int qid, int feedback_type) {
        // The remark sent is the user's text, then a line marking the Android source, then device
        // details from PhoneInfoUtils.
        String amendRemark = feedbackHolder.editDesc.getText().toString() + "\n 来源:android \n" + PhoneInfoUtils.getPhoneInfo(this);

        // On success the dialog closes. On error only a failure toast appears and the dialog stays
        // open with the text still entered.
        RetrofitClient.getAPIService().postExcerciseFeedback(qid, feedback_type, 3, amendRemark).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持");
                feedbackDialog.dismiss();
            }
        });
    }



    private void loadQuestionContent() {
        // Replaces the intent's id with the fetched one. Both questionBean and its options must be
        // non-null here.
        questionId=questionBean.getId();
        String question=questionBean.getQuestion();
        QuestionBean.OptionsBean options=questionBean.getOptions();

        String optionA=options.getA();
        String optionB=options.getB();
        String optionC=options.getC();
        String optionD=options.getD();

        String description=questionBean.getDescription();

        //显示布局
        javaScript.setContent(question, optionA,optionB,optionC,optionD,
                description);

    }
    private void showFeedbackWindow() {
        //问题类型
        final String[] arrFeedbackType = getResources().getStringArray(R.array.arrExerciseFeedback);
        final String[] arrFeedbackTypeHint = getResources().getStringArray(R.array.arrExerciseFeedbackHint);//不同的问题类型给出不同的提示
        View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_question_feedback, null, false);
        feedbackDialog = new MyDailogBuilder(mContext).setCustomView(view, true)
                .setWidth(0.84f).create().show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the description EditText bring up the soft keyboard
        // inside the dialog.
        feedbackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        feedbackHolder = new FeedBackViewHolder(feedbackDialog);

        feedbackHolder.rvQuestionType.setAdapter(new SimpleRvAdapter(mContext, R.layout.item_question_feedback_rv, arrFeedbackType));
        feedbackHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(mContext, 3));
        feedbackHolder.rvQuestionType.addOnItemTouchListener(new OnSingleChoseRecylerViewListener(feedbackHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // selectPosition is a static field on the listener, set by the super call just
                // before it is read. Positions count from 0 and types from 1: the third item, at
                // position 2, gives type 3, and its hint comes from the parallel hint array at
                // position 2.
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
        // Reset on each opening so that a choice made in an earlier dialog does not carry over.
        feedbackType = -1;
        feedbackHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects -1 (nothing picked) and any value of 6 or more. Since types are a
                // position plus one, only 1 to 5 can pass.
                if (feedbackType < 0 || feedbackType >= 6) {
                    ToastUtil.showWrong("请选择问题类型");
                } else {
                    // The text must be longer than ten characters: 10 characters are refused, 11
                    // are posted.
                    if (feedbackHolder.editDesc.getText().toString().length() > 10) {
                        //提交问题到服务器
                        postFeedback(questionId, feedbackType);

                    } else {
                        ToastUtil.showWrong("请输入问题描述，且内容不低于10个字符");
                    }
                }

            }

        });
    }

    @Override
    public void bindListener() {
        javaScript.setOnWebClickListener(new ExerciseJavaScript.OnWebClickListener() {
            @Override
            public void onConfirmClick(String answerStr) {
                String tip = "选了" + answerStr + "正确答案为" + questionBean.getAnswer();
                // The answer is shown through runOnUiThread, so the WebView is touched on the main
                // thread even if this callback arrives on another thread. questionBean must
                // already be loaded, because the answer is read from it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        javaScript.showResult(questionBean.getAnswer());
                    }
                });

            }

            @Override
            public void onRecommendVideoClick() {

            }

            @Override
            public void onFeedbackClick(int questionid) {

            }

            @Override
            public void onFeedbackClick() {
                showFeedbackWindow();
            }

            @Override
            public void end() {
            }
        });
    }

    public void getQuestion() {
        // The fetched question is stored before it is shown, so onPageFinished can show it later
        // if the page is still loading.
        mAPIService.getQuestion(questionId).enqueue(new HttpCallback<BaseResponse<QuestionBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<QuestionBean>> call, BaseResponse<QuestionBean> response) {
                questionBean = response.getData();
                if (pageLoaded == true) {
                    loadQuestionContent();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }



    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which skips the fetch and leaves the page with no question.
        questionId = intent.getIntExtra("qid", 0);
        if (questionId != 0) {
            getQuestion();
        }
    }

    @Override
    public void initView() {
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_single;
    }
}
