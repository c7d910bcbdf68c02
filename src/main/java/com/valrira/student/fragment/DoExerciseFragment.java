/*
 * Lets a student step through previously done exercise questions for one subject, showing each
 * question in a WebView that loads a local HTML page, alongside title, progress and right/wrong
 * counts. Once the page finishes loading, loadQuestions fetches a page of questions into the
 * shared questions list. The Next and Last buttons then move index through that list, and Next
 * requests the following page when index reaches the end of what is loaded. The page calls back
 * through the JavaScriptInterface bridge, and those calls reach the UI thread as Handler messages
 * to open the error-report video screen, submit an answer or scroll to the top. Choosing a scope,
 * result or time filter in one of three popups resets index, page and pageIndex, clears the list
 * and reloads from page 1.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.adapter.MyRecyclerViewQueResultAdapter;
import com.valrira.student.adapter.MyRecyclerViewQueScopeAdapter;
import com.valrira.student.adapter.MyRecyclerViewQueTimeAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.StringTransform;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.LoadingDialogBuilder;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LookQuestionBean;
import com.obvimex.libhttp.model.QuestionHistoryCountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Network calls go through the inherited mAPIService, and ad filtering uses the inherited
 * mContext.
 */
public class DoExerciseFragment extends BaseFragment {

    /**
     * 题目的选择view
     */
    private RelativeLayout timeLayout, resultLayout, rangeLayout;
    private TextView timeIcon, resultIcon, rangeIcon;
    private LinearLayout rangeChoseLayout;
    /**
     * 题干显示区的view
     */
    private TextView titleView, infoView, progressView;
    private Button nextButton, lastButton;
    public AlertDialog loadingDialog;
    private ScrollView scrollView;
    private WebView webView;

    /**
     * 选择面板相关变量
     */
    private View dividerView;
    private RecyclerView scopeRecycler, resultRecycler, timeRecycler;
    private PopupWindow scopePopup, resultPopup, timePopup;
    /**
     * The two lists start empty and are filled with one map per option only when the result or
     * time popup is first built.
     */
    private List<Map<String, String>> timeMaps = new ArrayList<>(), resultMaps = new ArrayList<>();
    private MyRecyclerViewQueScopeAdapter scopeAdapter;
    private MyRecyclerViewQueResultAdapter resultAdapter;
    private MyRecyclerViewQueTimeAdapter timeAdapter;


    private FrameLayout blankLayout;
    private JavaScriptInterface jsInterface;
    /**
     * Holds every question fetched so far for the current filters, in server order, so a question
     * that was already loaded is shown again without a new request.
     */
    private List<LookQuestionBean.QuestionsBean> questions;
    private Typeface iconTypeface;
    private int subject;
    /**
     * timeFilter, resultFilter and scopeId go with every question request. Each filter popup
     * rewrites one of them before it reloads.
     */
    private String timeFilter = "";
    /**
     * Set to -1, 1 or 0 from result popup positions 0, 1 and 2.
     */
    private int resultFilter = -1;
    /**
     * Stays -1 until a unit is picked in the scope popup. It is then the id of that
     * QuestionHistoryCountBean.
     */
    private int scopeId = -1;

    /**
     * Server page number, starting at 1. Next raises it before a paging request, and onError
     * lowers it again when the request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set only by a refresh load from the server's count. It bounds the Next button and is the
     * denominator of the progress text.
     */
    private int totalCount = 0;
    /**
     * Zero-based position in questions of the question on screen. The progress text shows it as
     * index + 1, so index 4 of 25 reads "5/25".
     */
    private int index = 0;
    /**
     * Counts the extra pages requested since the last reset. Next compares it with index /
     * pageSize before it asks for another page.
     */
    private int pageIndex = 0;

    private String[] resultOptions = {"全部", "正确", "错误"};
    private String[] timeOptions = {"全部", "今天", "三天内", "七天内", "一个月内", "三个月内"};
    private List<QuestionHistoryCountBean> scopeList = new ArrayList<>();

    /**
     * Message codes that carry the bridge's calls onto the handler's thread. Their values only
     * need to differ from one another.
     */
    private final int messageRevise = 1;
    private final int messagePaint = 2;
    private final int messageConfirm = 3;


    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * fragment. The bridge posts here so that activity starts, dialogs and scrolling run on that
     * thread and not on the WebView's JavaScript thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageRevise:
                    // Guards against a click arriving when index is past the loaded list, for
                    // example while no question has been loaded yet.
                    if (index < questions.size()) {
                        // Opens the video detail screen for the question on screen, passing its
                        // cid, its title as "cname" and its vid.
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cid", questions.get(index).getCid());
                        bundle.putString("cname", questions.get(index).getTitle());
                        bundle.putString("vid", questions.get(index).getVid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case messagePaint:
                    scrollView.scrollTo(0, 0);
                    break;
                case messageConfirm:
                    // The loading dialog is shown first, and postAnswer hides it when the request
                    // ends with either outcome.
                    if (index < questions.size()) {
                        showLoadWindow("正在提交");
                        postAnswer(msg.getData().getString("answerStr"), questions.get(index).getId() + "");
                        // The correct answer is revealed right away, without waiting for the
                        // submit request to finish.
                        jsInterface.showResult(questions.get(index).getTrue_answer());
                    }
                    break;
            }
        }
    };


    /*
       * 纠错接口
       * */
    public class JavaScriptInterface {
        public Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        //纠错按钮的点击事件
        @JavascriptInterface
        public void reviseClick() {
            // The revise call carries no data. The handler reads the current question from index
            // when the message is handled.
            Message message = new Message();
            message.what = messageRevise;
            handler.sendMessage(message);
        }

        //确定答案的按钮点击事件
        @JavascriptInterface
        public void confirmClick(String stringAnswer) {
            // The answer text travels in the message Bundle under "answerStr", which is the key
            // the handler reads back.
            Message message = new Message();
            message.what = messageConfirm;
            Bundle bundle = new Bundle();
            bundle.putString("answerStr", stringAnswer);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        /*
        ** 完成和HTML的交互后，给安卓外挂提供页面设置的重要接口
        * */
        @JavascriptInterface
        public void setContent(final String questionJs, final String optionAJs, final String optionBJs, final String optionCJs, final String optionDJs, final String descriptionJs) {
            // loadUrl has to run on the WebView's thread, so the call is posted. This lets
            // setContent be called both from Java on the UI thread and from page scripts on the
            // bridge thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Builds a javascript: URL that calls the page's setContent with six
                    // single-quoted arguments in a fixed order: question, options A to D, then
                    // description. Each argument is first passed through
                    // StringTransform.stringToJson.
                    webView.loadUrl("javascript: setContent('"
                            + StringTransform.stringToJson(questionJs, true) + "','"
                            + StringTransform.stringToJson(optionAJs, true) + "','"
                            + StringTransform.stringToJson(optionBJs, true) + "','"
                            + StringTransform.stringToJson(optionCJs, true) + "','"
                            + StringTransform.stringToJson(optionDJs, true) + "','"
                            + StringTransform.stringToJson(descriptionJs, true) + "')");
                }
            });
        }

        //展示答案的回掉回来的接口，页面已有的功能只需要外挂触发就行了
        @JavascriptInterface
        public void showResult(final String rightAnswerJs) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Triggers the page's own showResult function with the correct answer, passed
                    // through the same stringToJson conversion.
                    webView.loadUrl("javascript: showResult('" + StringTransform.stringToJson(rightAnswerJs, true) + "')");
                }
            });

        }

        //页面绘制完成的回调，滚回顶部
        @JavascriptInterface
        public void paintComplete() {
            // Sent by the page when it finishes drawing a question, so that each new question
            // starts scrolled to the top.
            Message message = new Message();
            message.what = messagePaint;
            handler.sendMessage(message);
        }
    }

    /*
    * 问题数据的网络请求
    * */

    /**
     * 加载习题页面的数据
     *
     * @param isRefresh 是否是第一次加载
     */
    private void loadQuestions(final boolean isRefresh) {
        // Next stays disabled until the request finishes, which keeps repeated taps from starting
        // overlapping page requests. Both callbacks enable it again.
        nextButton.setEnabled(false);
        showLoadWindow("正在加载中...");
        mAPIService.getLookQuestionData(subject, timeFilter, resultFilter, scopeId, page, pageSize).enqueue(new HttpCallback<BaseResponse<LookQuestionBean>>() {
            @Override
            public void onError(int code, String msg) {
                // Undoes the increments Next made before a paging request, so a failed page can be
                // requested again. Each counter is lowered only if it is above its starting value,
                // so a failed refresh (index 0, page 1, pageIndex 0) changes nothing.
                if (pageIndex != 0) {
                    pageIndex--;
                }
                if (page != 1) {
                    page--;
                }
                if (index != 0) {
                    index--;
                }
                hideLoadWindow();
                nextButton.setEnabled(true);
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<LookQuestionBean>> call, BaseResponse<LookQuestionBean> response) {
                LookQuestionBean questionBean = response.getData();
                if (questionBean != null) {
                    List<LookQuestionBean.QuestionsBean> questionsBeans = questionBean.getQuestions();
                    // New questions are appended, never replaced. Filter changes clear the list
                    // themselves before they call a refresh.
                    if (questionsBeans != null && questionsBeans.size() != 0) {
                        questions.addAll(questionsBeans);
                        // Only a refresh sets totalCount and draws question 0. A paging load
                        // appends and draws the question at index.
                        if (isRefresh) {
                            blankLayout.setVisibility(View.GONE);
                            totalCount = questionBean.getCount();
                            LookQuestionBean.QuestionsBean bean = questions.get(0);
                            titleView.setText(bean.getTitle());
                            progressView.setText((index + 1) + "/" + totalCount);
                            infoView.setText("做对" + bean.getRights() + "次  做错" + bean.getWrongs() + "次  习题完成时间:" + bean.getTime());
                            jsInterface.setContent(bean.getQuestion(), bean.getOptions().getA(), bean.getOptions().getB(), bean.getOptions().getC(), bean.getOptions().getD(), bean.getDescription());
                        } else {
                            // For a paging load, index already points at the first newly appended
                            // item. With pageSize 10, index 10 is the first question of page 2.
                            showQuestion();
                        }
                    } else {
                        // An empty or missing result shows the blank view only on a refresh. A
                        // paging load that returns nothing changes no view.
                        if (isRefresh) {
                            blankLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (isRefresh) {
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Runs on every success path, including the empty ones, so the button and dialog
                // are restored whatever came back.
                nextButton.setEnabled(true);
                hideLoadWindow();
            }
        });
    }

    /**
     * 课后习题界面加载单元分类
     */
    private void loadHistoryCount() {
        // Fetches the unit list shown in the scope popup. It is called only from initScopePopup,
        // so it runs when that popup is first opened, after scopeAdapter exists.
        mAPIService.getQuestionHistoryCount(subject).enqueue(new HttpCallback<BaseResponse<List<QuestionHistoryCountBean>>>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showWrong(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<List<QuestionHistoryCountBean>>> call, BaseResponse<List<QuestionHistoryCountBean>> response) {
                List<QuestionHistoryCountBean> historyCountBeans = response.getData();
                if (historyCountBeans != null && historyCountBeans.size() != 0) {
                    // After the units are added, item 0 is marked selected in the adapter. scopeId
                    // itself changes only when the user taps an item.
                    scopeList.addAll(historyCountBeans);
                    scopeAdapter.addAllAndUpdata(scopeList);
                    scopeAdapter.changeSelected(0);
                }
            }
        });
    }


    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_lookexercise, container, false);
    }

    @Override
    public void initData() {
        // Throws if the fragment has no arguments. A missing "subject" key yields 0.
        subject = getArguments().getInt("subject");
        questions = new ArrayList<>();
    }

    @Override
    public void initHolder(View view) {
        // The three filter icons are drawn from the shared icon font typeface.
        iconTypeface = IconFont.getInstance();

        rangeIcon = (TextView) view.findViewById(R.id.icon_exercise_range);
        rangeIcon.setTypeface(iconTypeface);
        resultIcon = (TextView) view.findViewById(R.id.icon_exercise_result);
        resultIcon.setTypeface(iconTypeface);
        timeIcon = (TextView) view.findViewById(R.id.icon_exercise_time);
        timeIcon.setTypeface(iconTypeface);

        rangeChoseLayout = (LinearLayout) view.findViewById(R.id.layout_range_chose);
        rangeLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_range);

        resultLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_result);
        timeLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_time);

        titleView = (TextView) view.findViewById(R.id.tv_video_title);
        infoView = (TextView) view.findViewById(R.id.tv_exerciseInfo);
        progressView = (TextView) view.findViewById(R.id.tv_exercise_progress);

        dividerView = view.findViewById(R.id.view_divider4);
        lastButton = (Button) view.findViewById(R.id.btn_last);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);


        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank);

        //webView初始化
        webView = (WebView) view.findViewById(R.id.webview_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Created before the WebView is configured so the same instance can be registered with the
        // page and called directly from Java.
        jsInterface = new JavaScriptInterface(getActivity());

        // The page is served with the default user agent plus a 500-character string from
        // ADFilterTool appended to it.
        String userAgent = webView.getSettings().getUserAgentString();   //获取原有userAgent
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUserAgentString(userAgent + ADFilterTool.getRandomString(500));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the bridge as the global object "android", for example
        // android.confirmClick(answer).
        webView.addJavascriptInterface(jsInterface, "android");
        // TEXT_AUTOSIZING is set inside a try block from KitKat on. Older versions get NORMAL.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Only the local asset is loaded here. Question content is injected later through
        // setContent.
        webView.loadUrl("file:///android_asset/questionWeb/doExercise.html");
    }

    @Override
    public void bindListener() {
        /** 给WebView设置阻止广告的client */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Questions are requested only after the page has loaded, so setContent always has
                // a page function to call. A refresh load runs each time a page load finishes.
                loadQuestions(true);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload forwards to the String overload, so both callback
                // paths share the same filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lower-cased before the ADFilterTool.hasAd check.
                url = url.toLowerCase();
                if (ADFilterTool.hasAd(mContext, url)) {
                    // A response with null MIME type, encoding and data gives the matched request
                    // no content, so the page does not get that resource.
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's own long-press
                // handling never runs.
                return true;
            }
        });

        rangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup is built on its first tap and reused afterwards. Later taps on the
                // same header toggle it between shown and dismissed.
                if (scopePopup != null) {
                    if (scopePopup.isShowing()) {
                        scopePopup.dismiss();
                    } else {
                        scopePopup.showAsDropDown(dividerView);
                    }
                } else {
                    initScopePopup();
                    scopePopup.showAsDropDown(dividerView);
                }
            }
        });
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultPopup != null) {
                    if (resultPopup.isShowing()) {
                        resultPopup.dismiss();
                    } else {
                        resultPopup.showAsDropDown(dividerView);
                    }
                } else {
                    initResultPopup();
                    resultPopup.showAsDropDown(dividerView);
                }
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePopup != null) {
                    if (timePopup.isShowing()) {
                        timePopup.dismiss();
                    } else {
                        timePopup.showAsDropDown(dividerView);
                    }
                } else {
                    initTimePopup();
                    timePopup.showAsDropDown(dividerView);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is raised first and rolled back below if it runs past the total.
                index++;
                if (index < totalCount) {
                    // A new page is needed only when index falls on a page boundary and equals the
                    // number of loaded items. For example, with 10 loaded and a total of 25, going
                    // from 9 to 10 loads page 2. After stepping back, index 10 with 20 loaded is
                    // shown from memory instead.
                    if (index % pageSize == 0 && (index == questions.size())) {
                        nextButton.setEnabled(false);
                        // When pageIndex is already above index / pageSize, nothing is requested
                        // and the click ends here.
                        if (pageIndex > (index / pageSize)) {
                            return;
                        } else {
                            // page and pageIndex both advance for the paging load. onError lowers
                            // them again together with index if the request fails.
                            page += 1;
                            loadQuestions(false);
                            pageIndex += 1;
                        }
                    } else {
                        showQuestion();
                    }
                } else if (index == totalCount - 1) {
                    showQuestion();
                } else {
                    // Past the end, the step is undone. With a total of 25, a tap on index 24
                    // tries 25, goes back to 24 and shows the toast. With a total of 0, index
                    // drops back to 0.
                    index--;
                    ToastUtil.showWrong("当前已是最后一题");
                }
            }
        });
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back never needs the network, because every question before index is
                // already in the list.
                index--;
                if (index >= 0) {
                    showQuestion();
                } else {
                    index++;
                    ToastUtil.showWrong("当前已是第一题");
                }
            }
        });
    }

    @Override
    public void showLoadWindow(String message) {
        // Any dialog still showing is dismissed before a new one is created, so loadingDialog
        // always points at the one on screen.
        hideLoadWindow();
        loadingDialog = new LoadingDialogBuilder(getActivity()).create().show(message);
    }

    @Override
    public void hideLoadWindow() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The dialog belongs to the activity, so it is dismissed also while the fragment is
            // detached or being removed (onDetach relies on this).
            loadingDialog.dismiss();
        }
    }

    /**
     * 范围选择面板初始化
     */
    private void initScopePopup() {
        // The three init*Popup methods share the same layout and structure. They differ only in
        // their adapter, in their options and in the filter field they set.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        scopeRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_courseversion);
        //创建popWindow
        scopePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        scopePopup.setBackgroundDrawable(new BitmapDrawable());
        // A tap on the layout's blank area dismisses the popup.
        contentView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scopePopup.dismiss();
            }
        });

        scopeRecycler.setHasFixedSize(true);
        // Items are laid out in a three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        scopeRecycler.setLayoutManager(gridLayoutManager);
        scopeAdapter = new MyRecyclerViewQueScopeAdapter(getActivity(), scopeList, scopeRecycler);
        scopeRecycler.setAdapter(scopeAdapter);
        scopeAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueScopeAdapter.OnRecyclerViewQueScopeListener() {
            @Override
            public void onItemClick(View view, int position) {
                scopeAdapter.changeSelected(position);
                // Picking a unit sets scopeId, clears the loaded questions and resets index,
                // pageIndex and page. The refresh load then starts again at page 1 and shows
                // question 0.
                scopeId = scopeList.get(position).getId();
                questions.removeAll(questions);
                index = 0;
                pageIndex = 0;
                page = 1;
                loadQuestions(true);
                scopePopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // The unit list is requested once here, after the adapter is attached, so it is fetched
        // the first time the popup opens.
        loadHistoryCount();
    }

    private void initResultPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        resultRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_courseversion);
        //创建popWindow
        resultPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        resultPopup.setBackgroundDrawable(new BitmapDrawable());
        contentView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultPopup.dismiss();
            }
        });

        resultRecycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        resultRecycler.setLayoutManager(gridLayoutManager);
        // The maps are keyed "resultchoose", one per entry of resultOptions, in order.
        for (int i = 0; i < resultOptions.length; i++) {
            Map<String, String> mapItem = new HashMap<String, String>();
            mapItem.put("resultchoose", resultOptions[i]);
            resultMaps.add(mapItem);
        }
        resultAdapter = new MyRecyclerViewQueResultAdapter(getActivity(), resultMaps, resultRecycler);
        resultRecycler.setAdapter(resultAdapter);
        // Position 0 starts selected, which matches the initial resultFilter of -1.
        resultAdapter.changeSelected(0);
        resultAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueResultAdapter.OnRecyclerViewQueResultListener() {
            @Override
            public void onItemClick(View view, int position) {
                resultAdapter.changeSelected(position);
                // Maps the tapped position to the server value: position 0 gives -1, 1 gives 1 and
                // 2 gives 0.
                if (position == 0) {
                    resultFilter = -1;
                } else if (position == 1) {
                    resultFilter = 1;
                } else if (position == 2) {
                    resultFilter = 0;
                }
                // removeAll(questions) empties the list. The paging counters are reset so the
                // refresh starts at page 1.
                questions.removeAll(questions);
                page = 1;
                index = 0;
                pageIndex = 0;
                loadQuestions(true);
                resultPopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    private void initTimePopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        timeRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_courseversion);
        //创建popWindow
        timePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        contentView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopup.dismiss();
            }
        });

        timeRecycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        timeRecycler.setLayoutManager(gridLayoutManager);
        // The maps are keyed "timechoose", one per entry of timeOptions.
        for (int i = 0; i < timeOptions.length; i++) {
            Map<String, String> mapItem = new HashMap<String, String>();
            mapItem.put("timechoose", timeOptions[i]);
            timeMaps.add(mapItem);
        }
        timeAdapter = new MyRecyclerViewQueTimeAdapter(getActivity(), timeMaps, timeRecycler);
        timeRecycler.setAdapter(timeAdapter);
        // Position 0 starts selected, which matches the initial empty timeFilter.
        timeAdapter.changeSelected(0);
        timeAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueTimeAdapter.OnRecyclerViewQueTimeListener() {
            @Override
            public void onItemClick(View view, int position) {
                timeAdapter.changeSelected(position);
                // Each position maps to a fixed string sent as timeFilter. For example, position 2
                // gives "3 day" and position 4 gives "1 month".
                if (position == 0) {
                    timeFilter = "";
                } else if (position == 1) {
                    timeFilter = "1 day";
                } else if (position == 2) {
                    timeFilter = "3 day";
                } else if (position == 3) {
                    timeFilter = "7 day";
                } else if (position == 4) {
                    timeFilter = "1 month";
                } else if (position == 5) {
                    timeFilter = "3 month";
                }
                questions.removeAll(questions);
                page = 1;
                index = 0;
                pageIndex = 0;
                loadQuestions(true);
                timePopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    /**
     * Requires index < questions.size(). It sends the question and its options to the page, then
     * updates the title, progress and counts from the same bean.
     */
    private void showQuestion() {
        LookQuestionBean.QuestionsBean bean = questions.get(index);
        LookQuestionBean.QuestionsBean.OptionsBean optionsBean = bean.getOptions();
        jsInterface.setContent(bean.getQuestion(), optionsBean.getA(), optionsBean.getB(), optionsBean.getC(), optionsBean.getD(), bean.getDescription());
        titleView.setText(bean.getTitle());
        progressView.setText((index + 1) + "/" + totalCount);
        infoView.setText("做对" + bean.getRights() + "次  做错" + bean.getWrongs() + "次  习题完成时间:" + bean.getTime());
    }

    private void postAnswer(final String stringAnswer, final String queid) {
        // Submits the answer for the given question id, with "5" as the third argument. Either
        // outcome only closes the loading dialog, and the result itself is not read.
        mAPIService.postQuestionRePost(queid, stringAnswer, "5").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                hideLoadWindow();
            }
        });
    }
}
