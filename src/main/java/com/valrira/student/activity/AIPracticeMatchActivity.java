/*
 * Runs one practice session. It fetches a question set for the "mid" extra, shows each question in
 * a WebView page through a JavaScript bridge, times the answer and submits it. A question is
 * rendered only once both the page has loaded and the question has arrived, whichever happens
 * last. The bottom button cycles through confirm, next and finish labels, and these drive
 * submitAnswer, loadNextPractice or the result screen. A wrong answer loads a recommended video;
 * clicking it checks the order and then plays the video, depending on the network, or offers to
 * order it. A feedback dialog reports problems with an answered question.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AIPracticesBean;
import com.obvimex.libhttp.model.RecommendVideoBean;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.model.VideoIsOrderBean;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import retrofit2.Call;

public class AIPracticeMatchActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.wv_exercise)
    public WebView wvExercise;
    @BindView(R.id.tv_choose)
    public TextView tvChoose;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.iv_practice_match)
    public ImageView ivParacticeMatch;
    @BindView(R.id.ll_exercise)
    public LinearLayout llExercise;
    //错误反馈
    private int selectedFeedbackType = -1;
    /**
     * Read from the "mid" extra; it is sent with the first fetch and passed on to the result
     * screen.
     */
    private String practiceMid;
    /**
     * Set from the first response; submitAnswer, loadNextPractice and the result screen all use
     * it.
     */
    private int qsId;
    private AIPracticesBean mCurrentPractices;
    private AIPracticesBean.QuestionBean mQuestion;
    /**
     * The last option the page reported; the bottom button ignores clicks while it is empty.
     */
    private String mChoice = "";
    private ExerciseJavaScript exerciseJs;
    private AlertDialog mAlertDialog;
    private FeedBackViewHolder fbHolder;

    /**
     * Stays empty until loadRecommendVideo succeeds; checkVideoOrder and submitOrder both send it.
     */
    private String vid = "";
    private String vTitle = "";

    /**
     * Seconds spent on the current question, counted by mRunnable and reset to 0 after each result
     * is shown.
     */
    private int second = 0;

    private Handler mHandler = new Handler();
    /**
     * Set in onPageFinished; together with a non-null mQuestion it decides which callback performs
     * the first render.
     */
    private boolean mPageLoaded = false;
    /**
     * Each run adds one and reposts itself 1000 ms later, so it keeps ticking until removed. For
     * example, 3.5 s after it is first posted, second is 3.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            second = second + 1;
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_practice_match;
    }

    @Override
    public void bindListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads mQuestion, which is safe to reach only because the right button stays
                // hidden until a question has rendered.
                if (mQuestion.isdo()) {
                    showFeedbackWindow();
                } else {
                    ToastUtil.showWrong("做完此习题才能报错");
                }
            }
        });
        // exerciseJs is created in initWebView, so initView must run before this method.
        exerciseJs.setOnWebClickListener(new ExerciseJavaScript.OnWebClickListener() {
            @Override
            public void onConfirmClick(final String choice) {
                // Views may only be changed on the main thread. Getting a choice enables the
                // button and turns its text white.
                AIPracticeMatchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChoice = choice;
                        tvChoose.setTextColor(Color.WHITE);
                        tvChoose.setEnabled(true);
                    }
                });

            }

            @Override
            public void onRecommendVideoClick() {
                checkVideoOrder();
            }

            @Override
            public void end() {

            }

            @Override
            public void onFeedbackClick() {
            }

            @Override
            public void onFeedbackClick(int type) {

            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label acts as the state: confirm submits the answer, next loads
                // another question, and finish opens the results.
                if (!TextUtils.isEmpty(mChoice)) {
                    if (tvChoose.getText().equals("确定选择")) {
                        submitAnswer();
                        // The timer stops before the result is shown, so second holds the final
                        // time.
                        mHandler.removeCallbacks(mRunnable);
                        mQuestion.setIsdo(true);
                        mQuestion.setChoice(mChoice);
                        // A sub-second answer leaves second at 0, so it is raised to 1 and the
                        // result shows one second.
                        if (second == 0) {
                            second = second + 1;
                        }
                        // Only the choice is upper-cased, so a choice of "b" matches a stored
                        // answer of "B". The result is judged locally and does not wait for
                        // submitAnswer.
                        if (mQuestion.getChoice().toUpperCase().equals(mQuestion.getAnswer())) {
                            showResult(DateUtils.transformTime(second), true);
                        } else {
                            showResult(DateUtils.transformTime(second), false);
                        }
                        second = 0;
                        // When isNext is false there is no further question, so the button
                        // switches to finish.
                        if (!mQuestion.isNext()) {
                            tvChoose.setText("完成");
                        } else {
                            tvChoose.setText("下一题");
                        }
                    } else if (tvChoose.getText().equals("下一题")) {
                        // The button is reset to a grey, disabled confirm until the page reports a
                        // new choice, and the timer starts again from 0.
                        loadNextPractice();
                        tvChoose.setText("确定选择");
                        tvChoose.setEnabled(false);
                        tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.font_82));
                        mHandler.postDelayed(mRunnable, 1000);  //每隔1s执行
                    } else if (tvChoose.getText().equals("完成")) {
                        // Returns the finish result code to the caller, opens the results with
                        // qs_id and mid, and closes this screen.
                        setResult(ConstantData.AI_FINISH_RESULT_CODE);
                        Intent intent = new Intent(mContext, AIPracticeResultActivity.class);
                        final Bundle bundle = new Bundle();
                        bundle.putInt("qs_id", qsId);
                        bundle.putString("mid", practiceMid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                practiceMid = bundle.getString("mid");
            }
        }

        // The start time is used to keep the loading animation on screen for at least 2000 ms.
        final long startTime = System.currentTimeMillis();
        mAPIService.getAIPractices(practiceMid).enqueue(new HttpCallback<BaseResponse<AIPracticesBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AIPracticesBean>> call, BaseResponse<AIPracticesBean> response) {
                AIPracticesBean data = response.getData();
                if (data != null) {
                    mCurrentPractices = data;
                    qsId = data.getQs_id();
                    mQuestion = mCurrentPractices.getQuestion();

                    final long endTime = System.currentTimeMillis();
                    final long iv = endTime - startTime;
                    // If the response takes 800 ms, the exercise appears 1200 ms later; if it
                    // takes 2500 ms, it appears at once. In both cases the timer starts one second
                    // after the exercise appears.
                    if (iv < 2000) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llExercise.setVisibility(View.VISIBLE);
                                mHandler.postDelayed(mRunnable, 1000);
                            }
                        }, 2000 - iv);
                    } else {
                        llExercise.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                    // Renders here only if the page has already loaded; otherwise onPageFinished
                    // renders once it loads.
                    if (mPageLoaded && mQuestion != null) {
                        topbar.getTv_right().setVisibility(View.VISIBLE);
                        renderQuestion();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // With no question there is nothing to show, so the screen closes.
                ToastUtil.showFail(errorMsg);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // Stays hidden until a question renders, because the feedback click reads mQuestion.
        topbar.getTv_right().setVisibility(View.GONE);
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.mipmap.ai_practice_match_gif);
            // If decoding fails, the error is only logged and the image stays empty.
            ivParacticeMatch.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        initWebView();
    }

    @Override
    public void onDestroy() {
        // Removes the timer and any pending delayed reveal, so neither runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code comes back from ConfirmOrderActivity, which submitOrder starts.
        if (resultCode == ConstantData.ON_DEMAND_ORDER_RESULT_CODE) {
            ToastUtil.showSuccess("点播成功");
        }
    }

    /**
     * Runs only after a wrong answer. It stores the video id and title, then asks the page to show
     * a video entry, whose click returns through onRecommendVideoClick.
     */
    private void loadRecommendVideo() {
        showLoadWindow("正在加载中...");
        mAPIService.getRecommendVideoData(mQuestion.getId()).
                enqueue(new HttpCallback<BaseResponse<RecommendVideoBean>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideLoadWindow();
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<RecommendVideoBean>> call,
                                          BaseResponse<RecommendVideoBean> response) {
                        hideLoadWindow();
                        RecommendVideoBean data = response.getData();
                        vid = data.getVid();
                        vTitle = data.getTitle();
                        exerciseJs.showVideo(vTitle, true);
                    }
                });
    }

    /**
     * An isorder value of 1 means the video is ordered and can play; any other value opens a
     * dialog offering to order it.
     */
    private void checkVideoOrder() {
        showLoadWindow("正在加载中...");
        mAPIService.getVideoIsOrderData(vid).
                enqueue(new HttpCallback<BaseResponse<VideoIsOrderBean>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideLoadWindow();
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<VideoIsOrderBean>> call,
                                          BaseResponse<VideoIsOrderBean> response) {
                        VideoIsOrderBean data = response.getData();
                        hideLoadWindow();
                        if (data.getIsorder() == 1) {
                            //播放视频
                            Intent intent = new Intent(mContext, VideoFullActivity.class);
                            Bundle bundleObject = new Bundle();
                            bundleObject.putString("vid", vid);
                            bundleObject.putString("title", vTitle);
                            bundleObject.putBoolean("canShare", false);
                            bundleObject.putInt("type", 1);
                            intent.putExtras(bundleObject);
                            int netWorkType = NetworkUtil.GetNetype(mContext);
                            boolean netCardListenSwitch = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                            // With no network only a toast appears, and on Wi-Fi the video plays.
                            // On other networks it plays only if the cached CARD_NET_SWITCH flag
                            // is on; otherwise a dialog sends the user to settings and nothing
                            // plays.
                            switch (netWorkType) {
                                case NetworkUtil.NETTYPE_NONE:
                                    ToastUtil.showWrong("无网络连接");
                                    break;
                                case NetworkUtil.NETTYPE_WIFI:
                                    startActivity(intent);
                                    break;
                                default:
                                    if (netCardListenSwitch) {
                                        startActivity(intent);
                                        ToastUtil.showWrong("您正在使用流量观看");
                                    } else {
                                        new MyDailogBuilder(mContext)
                                                .setTitle("提示")
                                                .setContent("当前无wifi，是否允许用流量播放")
                                                .addCancelBtn()
                                                .addConfirmBtn("前往设置",
                                                        new MyDailogBuilder.OnConfirmListener() {
                                                            @Override
                                                            public void confirmBtnOnClick(
                                                                    AlertDialog alertDialog) {
                                                                Intent intent = new Intent(mContext, SettingActivity.class);
                                                                startActivity(intent);
                                                                alertDialog.dismiss();
                                                            }


                                                        })
                                                .create()
                                                .show();
                                    }
                                    break;
                            }
                        } else {
                            //未点播，弹出点播提示
                            final Dialog dialog_no_listen = new Dialog(mContext, R.style.dialog_center);
                            View dialogContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_exercise_recommend_video, null);
                            dialog_no_listen.setContentView(dialogContent);
                            dialog_no_listen.show();
                            TextView tvCancel = (TextView) dialogContent.findViewById(R.id.tv_cancel);
                            TextView tvOnDemand = (TextView) dialogContent.findViewById(R.id.tv_on_demand);
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog_no_listen.dismiss();
                                }
                            });
                            tvOnDemand.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitOrder();
                                    dialog_no_listen.dismiss();
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Sends qsId and the current question id. On error only the loader is hidden, so the previous
     * question stays on the page.
     */
    private void loadNextPractice() {
        showLoadWindow("加载中...");
        mAPIService.getNextAIPractices(qsId, mQuestion.getId()).enqueue(new HttpCallback<BaseResponse<AIPracticesBean>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<AIPracticesBean>> call,
                                  BaseResponse<AIPracticesBean> response) {
                hideLoadWindow();
                AIPracticesBean data = response.getData();
                if (data != null) {
                    mCurrentPractices = data;
                    mQuestion = mCurrentPractices.getQuestion();
                    // Renders directly, because the page has already loaded by the time a next
                    // question can be requested.
                    if (mQuestion != null) {
                        renderQuestion();
                    }
                }
            }
        });
    }


    /**
     * Creates the bridge, sets up request filtering and page settings, then loads the exercise
     * page. onPageFinished is one of the two render triggers.
     */
    private void initWebView() {
        exerciseJs = new ExerciseJavaScript(mContext, wvExercise);
        wvExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mPageLoaded = true;
                if (mQuestion != null) {
                    topbar.getTv_right().setVisibility(View.VISIBLE);
                    renderQuestion();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The lower-cased URL is used both for the filter check and for the default
                // handling.
                url = url.toLowerCase();//转为小写
                if (ADFilterTool.hasAd(mContext, url)) {
                    // A response with every value null gives the page an empty resource in place
                    // of the matched one.
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // 在每一次请求资源时，都会通过这个函数来回调
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

        });
        String ua = wvExercise.getSettings().getUserAgentString();
        wvExercise.getSettings().setSavePassword(false);//不保存密码
        // Every page load goes to the network and skips the cache.
        wvExercise.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvExercise.getSettings().setUserAgentString(ua + ADFilterTool.getRandomString(500));
        wvExercise.getSettings().setJavaScriptEnabled(true);
        wvExercise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page's scripts call exerciseJs under the name "android"; this needs JavaScript,
        // which is enabled above.
        wvExercise.addJavascriptInterface(exerciseJs, "android");//exerciseJs对象映射到js的android对象

        // TEXT_AUTOSIZING is requested only on KitKat and later; older versions use NORMAL.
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
        wvExercise.loadUrl("https://activity.dev.example/onceDayExercise/onceDayExercise.html");
    }

    /**
     * Holds the feedback dialog's views; the binding class fills these public fields from the
     * dialog passed in.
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

        public FeedBackViewHolder(Dialog d) {
            ButterKnife.bind(this, d);
        }
    }

    /**
     * Each call builds a new dialog and holder, replacing mAlertDialog and fbHolder, which the
     * close and submit paths then use.
     */
    public void showFeedbackWindow() {
        String[] feedbackTypes = getResources().getStringArray(R.array.arrExerciseFeedback);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_question_feedback, null, false);
        mAlertDialog = new MyDailogBuilder(mContext).setCustomView(contentView, true).setWidth(0.84f).create().show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog bring up the
        // soft keyboard.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        fbHolder = new FeedBackViewHolder(mAlertDialog);
        SimpleRvAdapter adapter = new SimpleRvAdapter(mContext,
                R.layout.item_question_feedback_rv,
                feedbackTypes);
        fbHolder.rvQuestionType.setAdapter(adapter);
        // The feedback types are shown in a three-column grid.
        fbHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(mContext, 3));
        fbHolder.rvQuestionType.addOnItemTouchListener(new OnSingleChoseRecylerViewListener(fbHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // Converts the zero-based position to a one-based type, so tapping the third item
                // gives type 3.
                selectedFeedbackType = selectPosition + 1;

            }
        });

        fbHolder.iconFeedbackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        // Reset on every opening, so a choice from an earlier dialog is not reused.
        selectedFeedbackType = -1;

        fbHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only types 1 to 5 pass this check; -1 means no type was picked.
                if (selectedFeedbackType < 0 || selectedFeedbackType >= 6) {
                    ToastUtil.showWrong("请选择问题类型");
                } else {
                    // The text must be longer than 10 characters: 10 is rejected and 11 is
                    // accepted.
                    if (fbHolder.editDesc.getText().toString().length() > 10) {
                        //有选中的
                        submitFeedback(mQuestion.getId(), selectedFeedbackType);
                    } else {
                        ToastUtil.showWrong("请输入问题描述，且内容不低于10个字符");
                    }
                }
            }
        });

    }

    private void submitFeedback(int questionId, int type) {
        // The typed text is followed by a fixed line and the device info from PhoneInfoUtils.
        String content = fbHolder.editDesc.getText().toString()+"\n \u6765\u6e90:android \n"+PhoneInfoUtils.getPhoneInfo(mContext);
        HttpCallback callback = new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持");
                // The dialog closes only on success, so after an error the typed text stays for
                // another try.
                mAlertDialog.dismiss();
            }
        };
        RetrofitClient.getAPIService().postExcerciseFeedback(questionId, type, 3, content)
                .enqueue(callback);
    }

    public void showResult(String time, boolean IsAnswerRight) {
        // The page shows the correct answer, the chosen answer and the formatted time; a wrong
        // answer also loads a recommended video.
        exerciseJs.showResult(mQuestion.getAnswer(), mQuestion.getChoice(), time);
        if (!IsAnswerRight) {
            loadRecommendVideo();
        }
    }

    private void renderQuestion() {
        //获取题干
        AIPracticesBean.QuestionBean.OptionsBean options = mQuestion.getOptions();
        String question = mQuestion.getQuestion();
        String a = options.getA();
        String b = options.getB();
        String c = options.getC();
        String d = options.getD();
        String explain = mQuestion.getDescription();
        // Sends the index, count, difficulty, set score, stem, options A to D and explanation to
        // the page in one call.
        exerciseJs.setContent(mQuestion.getIndex(), mQuestion.getCount(), mQuestion.getDifficult(), mCurrentPractices.getScore(), question, a, b, c, d, explain);
    }

    private void submitAnswer() {
        showLoadWindow("提交中...");
        // The response is ignored except for hiding the loader; the result was already shown
        // locally.
        mAPIService.submitAnswer(qsId,mQuestion.getId(),mChoice)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        hideLoadWindow();

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideLoadWindow();
                    }
                });
    }

    private void submitOrder() { //创建点播订单
        showLoadWindow("正在加载中...");
        // The first two arguments are empty and only vid is sent. On success, ConfirmOrderActivity
        // opens for a result with the new order id as a string and the type "onDemand".
        mAPIService.postSubmitOrder("", "", vid).
                enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideLoadWindow();
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call,
                                          BaseResponse<SubmitOrderBean> response) {
                        SubmitOrderBean data = response.getData();
                        hideLoadWindow();
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        Bundle bundleObject = new Bundle();
                        bundleObject.putString("id", String.valueOf(data.getId()));
                        bundleObject.putString("type", "onDemand");
                        intent.putExtras(bundleObject);
                        startActivityForResult(intent, ConstantData.ON_DEMAND_ORDER_REQUEST_CODE);
                    }
                });
    }

}
