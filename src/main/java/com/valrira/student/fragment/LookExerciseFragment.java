/*
 * Pages through a subject's previously answered questions and renders each one in a WebView that
 * loads a bundled HTML page. When the page finishes loading, fetchQuestions requests page 1 using
 * the current subject, time, result and scope filters, appends the results to the shared questions
 * list, and pushes the first question into the page through JavaScriptInterface.setContent, which
 * runs the page's own setContent function. The next and previous buttons move currentIndex over
 * that list and request the following page as a page boundary nears. Picking an option in any of
 * the three popups resets the paging state and fetches again from page 1. The page calls back
 * through the "android" bridge to report that rendering is done or to ask for the question's
 * video, and both calls are routed through the Handler.
 */
package com.valrira.student.fragment;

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
import com.valrira.student.activity.QuestionBankSActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.adapter.MyRecyclerViewQueResultAdapter;
import com.valrira.student.adapter.MyRecyclerViewQueScopeAdapter;
import com.valrira.student.adapter.MyRecyclerViewQueTimeAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.StringTransform;
import com.valrira.student.util.ToastUtil;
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
 * bindListener dereferences webView, the buttons and the filter layouts, so it depends on
 * initHolder having assigned them first.
 */
public class LookExerciseFragment extends BaseFragment {
    private TextView resultIcon, timeIcon, rangeIcon, videoTitle, exerciseProgress, exerciseInfo;
    private RelativeLayout exerciseRangeLayout, exerciseResultLayout, exerciseTimeLayout;
    private WebView webView;
    private LinearLayout rangeChoseLayout;
    private Button lastButton, nextButton;
    private View divider;
    private RecyclerView scopeRecyclerView, resultRecyclerView, timeRecyclerView;
    /**
     * Filled by loadHistoryCounts and shared with scopeAdapter; an adapter position indexes
     * straight into this list in the scope click handler.
     */
    private List<QuestionHistoryCountBean> scopeList = new ArrayList<>();
    /**
     * Each entry is a single-key map built from resultLabels when the result popup is created;
     * timeItems below is built the same way from timeLabels.
     */
    private List<Map<String, String>> resultItems = new ArrayList<>();
    private List<Map<String, String>> timeItems = new ArrayList<>();
    private MyRecyclerViewQueScopeAdapter scopeAdapter;
    private MyRecyclerViewQueResultAdapter resultAdapter;
    private MyRecyclerViewQueTimeAdapter timeAdapter;
    private PopupWindow scopePopup, resultPopup, timePopup;
    private ScrollView scrollView;
    private FrameLayout blankLayout;
    private Typeface iconTypeface;
    private JavaScriptInterface jsInterface;
    /**
     * Holds every loaded page in request order, so element i is overall question i+1 and
     * currentIndex indexes it directly; it stays null until initData runs.
     */
    private List<LookQuestionBean.QuestionsBean> questions;

    //确认按钮的动作码,当点击确认是跳转到该题讲解
    private final int reviseMessage = 1;
    //网页已渲染的动作码
    private final int paintCompleteMessage = 2;

    /**
     * Taken from the "subject" argument; Bundle.getInt gives 0 when the key is absent.
     */
    private int subjectId;
    /**
     * Empty means no time limit; otherwise it holds one of the strings set in createTimePopup,
     * such as "7 day".
     */
    private String timeRange = "";//默认传递空
    /**
     * Set to 1 by result position 1 and to 0 by position 2; it is also passed to the activity
     * through setDownloadInfo.
     */
    private int resultFilter = -1;//正确或错误的过滤条件，-1默认不过滤
    private int scopeId = -1;//范围的过滤条件，默认为-1
    /**
     * Callers raise this before a follow-up fetch, and the popups reset it to 1, because
     * fetchQuestions sends it unchanged.
     */
    private int pageIndex = 1;//当前请求的页面，从1开始
    private int pageSize = 10;//每页的题目数
    /**
     * Only refreshed by fetches with isUpdate true, so pages loaded later never change it.
     */
    private int totalCount = 0;//服务器端返回的数据总数
    private int currentIndex = 0;//当前在前端展示的题目的序号
    /**
     * Counts the prefetches started by the next button; comparing it with currentIndex / pageSize
     * stops the same page being requested again when the user moves back and forth across a
     * boundary.
     */
    private int loadedPageCount = 0;//已加载的页数


    //结果弹窗中的选项
    private String[] resultLabels = new String[]{"全部", "正确", "错误",};

    /**
     * Positions 0 to 5 map to the timeRange strings in createTimePopup, so this order must match
     * that mapping.
     */
    private String[] timeLabels = {"全部", "一天内", "三天内", "七天内", "一个月内", "三个月内"};

    //为了处理消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The bridge methods run on a WebView background thread, so they post messages here
            // and the view work and activity start happen on this Handler's thread.
            switch (msg.what) {
                //点击确认
                case reviseMessage:

                    // Guards the case where the list was just emptied by a filter change and the
                    // new page has not arrived, which would otherwise make get throw.
                    if (currentIndex < questions.size()) {
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The question's cid, title (as "cname") and vid are passed as extras for
                        // the video screen.
                        bundle.putString("cid", questions.get(currentIndex).getCid());
                        bundle.putString("cname", questions.get(currentIndex).getTitle());
                        bundle.putString("vid", questions.get(currentIndex).getVid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                //已渲染完
                case paintCompleteMessage:
                    // Once the page reports that a new question is drawn, scrolling to the top
                    // stops it from keeping the previous question's scroll offset.
                    scrollView.scrollTo(0, 0);
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    public void bindListener() {
        //为了过滤广告而利用WebviewClient实现的方法
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Both the ad check and the super call receive the lowercased URL.
                String lowerUrl = url.toLowerCase();
                if (ADFilterTool.hasAd(mContext, lowerUrl)) {
                    // A response with null mime type, encoding and data gives the WebView an empty
                    // resource in place of the filtered request.
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, lowerUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the string overload so both entry points
                // share the same filter.
                String url = request.getUrl().toString();
                return shouldInterceptRequest(view, url);
            }

            //网页加载完成后，请求数据并显示
            @Override
            public void onPageFinished(WebView view, String url) {
                // The first fetch waits for the page to load, because setContent's javascript:
                // call needs the page's setContent function to exist.
                fetchQuestions(true);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling such as text selection does not start.
                return true;
            }
        });

        //点击范围的弹窗
        exerciseRangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup is created lazily on the first tap and toggled on later taps; all
                // three drop down below the divider view.
                if (scopePopup != null) {
                    if (scopePopup.isShowing()) {
                        scopePopup.dismiss();
                    } else {
                        scopePopup.showAsDropDown(divider);
                    }
                } else {
                    // createScopePopup also starts loadHistoryCounts, so the scope options fill in
                    // asynchronously after the popup is already showing.
                    createScopePopup();
                    scopePopup.showAsDropDown(divider);
                }
            }
        });
        //点击结果的弹窗
        exerciseResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultPopup != null) {
                    if (resultPopup.isShowing()) {
                        resultPopup.dismiss();
                    } else {
                        resultPopup.showAsDropDown(divider);
                    }
                } else {
                    createResultPopup();
                    resultPopup.showAsDropDown(divider);
                }
            }
        });
        //点击时间的弹窗
        exerciseTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePopup != null) {
                    if (timePopup.isShowing()) {
                        timePopup.dismiss();
                    } else {
                        timePopup.showAsDropDown(divider);
                    }
                } else {
                    createTimePopup();
                    timePopup.showAsDropDown(divider);
                }
            }
        });
        //“下一页”按钮被点击
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with pageSize 10 and totalCount 25: the first page holds indices 0 to 9,
                // and moving to index 9 triggers the request for page 2 below, before the user
                // passes the end of what is loaded.
                currentIndex++;
                //防止数组越界异常
                if (currentIndex < totalCount - 1) {
                    if (currentIndex < questions.size()) {
                        showCurrentQuestion();//显示当前的题目信息

                        //如果展示的是“9”,“19”，“29”等序号的题目，并且已经加载的页数<=当前序号/pagesize,请求下一页数据并添加在题目list中
                        if (currentIndex % pageSize == pageSize - 1 && loadedPageCount <= (currentIndex / pageSize)) {
                            // At index 9 with loadedPageCount 0, the test 0 <= 9 / 10 passes, page
                            // 2 is requested and the count becomes 1; returning to index 9 later
                            // gives 1 <= 0, which is false, so page 2 is not requested again.
                            pageIndex++;
                            fetchQuestions(false);
                            loadedPageCount++;//记录加载的页数
                        }
                    } else {
                        // When the requested question has not arrived yet, the index is stepped
                        // back so the screen stays on the shown question and the next tap runs
                        // this check again; the request uses the unchanged pageIndex.
                        currentIndex--;//因为在这载入数据，所以就不用递增且显示了，但下次点击还可以进入这个判断
                        fetchQuestions(false);
                    }
                } else if (currentIndex == totalCount - 1) {
                    if (currentIndex < questions.size()) {
                        showCurrentQuestion();//显示当前的题目信息
                    } else {
                        // The last question is not loaded yet, so it is requested as above.
                        currentIndex--;
                        fetchQuestions(false);
                    }
                } else {
                    // Past the end: the increment is undone so currentIndex stays on the last
                    // valid question, then the user is warned.
                    currentIndex--;
                    ToastUtil.showWrong("当前已是最后一题");
                }
                ((QuestionBankSActivity) getActivity()).setDownloadInfo(currentIndex, totalCount, resultFilter);
            }
        });


        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going backwards only needs a lower bound, because every earlier question is
                // already in the list.
                currentIndex--;
                //防止数组越界异常
                if (currentIndex >= 0) {
                    showCurrentQuestion();//显示当前的题目信息
                } else {
                    currentIndex++;
                    ToastUtil.showWrong("当前已是第一题");
                }
                ((QuestionBankSActivity) getActivity()).setDownloadInfo(currentIndex, totalCount, resultFilter);

            }
        });

    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned view is not added to the container here.
        return inflater.inflate(R.layout.fragment_lookexercise, container, false);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments subjectId stays 0 and is sent to the server that way.
            subjectId = bundle.getInt("subject");
        }
        //初始化题目列表
        questions = new ArrayList<>();
    }


    @Override
    public void initHolder(View view) {
        iconTypeface = IconFont.getInstance();
        // Each icon TextView gets the icon font typeface so its text draws as a glyph.
        rangeIcon = (TextView) view.findViewById(R.id.icon_exercise_range);
        rangeIcon.setTypeface(iconTypeface);
        resultIcon = (TextView) view.findViewById(R.id.icon_exercise_result);
        resultIcon.setTypeface(iconTypeface);
        timeIcon = (TextView) view.findViewById(R.id.icon_exercise_time);
        timeIcon.setTypeface(iconTypeface);
        rangeChoseLayout = (LinearLayout) view.findViewById(R.id.layout_range_chose);//范围、结果和时间布局
        exerciseRangeLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_range);
        exerciseResultLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_result);
        exerciseTimeLayout = (RelativeLayout) view.findViewById(R.id.layout_exercise_time);
        videoTitle = (TextView) view.findViewById(R.id.tv_video_title);
        exerciseInfo = (TextView) view.findViewById(R.id.tv_exerciseInfo);
        exerciseProgress = (TextView) view.findViewById(R.id.tv_exercise_progress);
        divider = view.findViewById(R.id.view_divider4);

        lastButton = (Button) view.findViewById(R.id.btn_last);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank);

        webView = (WebView) view.findViewById(R.id.webview_content);
        // The same instance is registered with the page below and also called directly from Java
        // by fetchQuestions and showCurrentQuestion.
        jsInterface = new JavaScriptInterface(getActivity());
        //设置随机的agent以避免过滤
        String agent = webView.getSettings().getUserAgentString();
        webView.getSettings().setSavePassword(false);
        // The default agent is kept as a prefix, with 500 characters from
        // ADFilterTool.getRandomString appended.
        webView.getSettings().setUserAgentString(agent + ADFilterTool.getRandomString(500));

        // JavaScript must be enabled both for the javascript: calls that fill in the page and for
        // the page to reach the "android" bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        //支持自动打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //添加js后的函数
        webView.addJavascriptInterface(jsInterface, "android");
        //设置排版算法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING is only selected from KitKat onward; if setting it throws, the
            // exception is printed and the existing algorithm stays.
            try {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // A plain WebChromeClient is set so the WebView has a chrome client with default behavior.
        webView.setWebChromeClient(new WebChromeClient());
        // Loading this asset leads to onPageFinished, which is what issues the first question
        // request.
        webView.loadUrl("file:///android_asset/questionWeb/lookExercise.html");

    }

    //用于获取传递给网页的数据，需按照对应格式（format）传递
    public class JavaScriptInterface {

        public Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Callable both from Java and from the page as android.setContent; the actual load is
         * posted to the WebView, so it runs on the UI thread whichever thread calls it.
         */
        @JavascriptInterface
        public void setContent(
                final String question,
                final String A,
                final String B,
                final String C,
                final String D,
                final String description,
                final String correctans,
                final String usrans) {

            // A null correct answer becomes an empty string; any other value is uppercased, so "b"
            // is sent as "B".
            final String correctans1 = correctans == null ? "" : correctans.toUpperCase();//由于网站答案必须为大写

            //在UI主线程中利用loadurl去运行js代码
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: setContent("
                            + "'" + StringTransform.stringToJson(question, true) + "',"
                            + "'" + StringTransform.stringToJson(A, true) + "',"
                            + "'" + StringTransform.stringToJson(B, true) + "',"
                            + "'" + StringTransform.stringToJson(C, true) + "',"
                            + "'" + StringTransform.stringToJson(D, true) + "',"
                            + "'" + StringTransform.stringToJson(description, true) + "',"
                            + "'" + escapeJsString(correctans1) + "',"//此项和usrans均未转化成json
                            + "'" + escapeJsString(String.valueOf(usrans)) + "'"
                            + ")");
                }
            });
        }


        /**
         * Called by the page once a question is drawn; it sends message code 2 instead of touching
         * scrollView directly, because it runs off the UI thread.
         */
        @JavascriptInterface
        public void paintComplete() {
            //发出网页渲染完成的信号
            Message message = new Message();
            message.what = paintCompleteMessage;
            handler.sendMessage(message);
        }

        /**
         * Called by the page when the user asks for the explanation; message code 1 opens the
         * video screen for currentIndex.
         */
        @JavascriptInterface
        public void reviseClick() {
            Message message = new Message();
            message.what = reviseMessage;
            handler.sendMessage(message);
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 请求当前的数据
     * 实际处理逻辑为： 数据均添加在列表后方，isUpdate为true时同时显示第一题
     */
    private void fetchQuestions(final boolean isUpdate) {
        //禁用按钮，防止更新出错
        nextButton.setEnabled(false);

        // The loading window and the disabled next button are undone in both callbacks, so a
        // failed request does not leave the screen locked.
        showLoadWindow("正在加载中...");
        // All filter values and the 1-based pageIndex are sent as they are at call time, so
        // callers must update them before calling.
        mAPIService.getLookQuestionData(subjectId, timeRange, resultFilter, scopeId, pageIndex, pageSize).enqueue(new HttpCallback<BaseResponse<LookQuestionBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                hideLoadWindow();

                // On error the list and index are left as they were, and only the button and the
                // message are updated.
                nextButton.setEnabled(true);
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<LookQuestionBean>> call, BaseResponse<LookQuestionBean> response) {

                // Null data and an empty question list are treated the same; the blank layout
                // appears only on isUpdate fetches, so an empty follow-up page leaves the current
                // question on screen.
                LookQuestionBean lookQuestionBean = response.getData();
                if (lookQuestionBean != null) {
                    List<LookQuestionBean.QuestionsBean> questionsBeans = lookQuestionBean.getQuestions();
                    if (questionsBeans != null && questionsBeans.size() != 0) {
                        //添加至记录数据变量中
                        questions.addAll(questionsBeans);
                        //从webview加载题目,为了不过多的申请资源，在此判断
                        if (isUpdate) {
                            // For a fresh fetch, index 0 is the first question of a list that was
                            // empty before, which matches the currentIndex of 0 that the popups
                            // reset.
                            blankLayout.setVisibility(View.GONE);
                            // The server count becomes the bound that the next button checks
                            // against.
                            totalCount = lookQuestionBean.getCount();
                            LookQuestionBean.QuestionsBean question = questions.get(0);
                            //加载视频信息
                            videoTitle.setText(question.getTitle());
                            //加载进度信息
                            exerciseProgress.setText((currentIndex + 1) + "/" + totalCount);
                            exerciseInfo.setText("做对" + question.getRights() + "次" + "  做错" + question.getWrongs() + "次" + "  习题完成时间:" + question.getTime());
                            //加载题目、答案和解析
                            jsInterface.setContent(question.getQuestion(), question.getOptions().getA(),
                                    question.getOptions().getB(), question.getOptions().getC(),
                                    question.getOptions().getD(), question.getDescription(),
                                    question.getTrue_answer(), question.getAnswer());
                            //传递数据给activity
                            ((QuestionBankSActivity) getActivity()).setDownloadInfo(currentIndex, totalCount, resultFilter);
                        }
                    } else {
                        // An empty fresh result shows the blank layout over a list that is already
                        // empty.
                        if (isUpdate) {
                            blankLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (isUpdate) {
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                }
                //启用按钮
                nextButton.setEnabled(true);
                hideLoadWindow();
            }
        });
    }

    /**
     * 加载范围选项
     */
    private void loadHistoryCounts() {
        // Runs once per scope popup, because the popup is created only once, and appends the
        // server's scope entries to scopeList.
        mAPIService.getQuestionHistoryCount(subjectId).enqueue(new HttpCallback<BaseResponse<List<QuestionHistoryCountBean>>>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<List<QuestionHistoryCountBean>>> call, BaseResponse<List<QuestionHistoryCountBean>> response) {
                List<QuestionHistoryCountBean> lists = response.getData();
                if (lists != null && lists.size() != 0) {
                    scopeList.addAll(lists);
                    // The adapter's first item is marked selected, but scopeId stays -1 until the
                    // user taps an item.
                    scopeAdapter.addAllAndUpdata(scopeList);
                    scopeAdapter.changeSelected(0);//默认选中第一项
                }

            }
        });


    }

    //创建范围弹窗
    private void createScopePopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        scopeRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_courseversion);
        //查询窗口
        scopePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置点击外部区域可隐藏弹窗
        scopePopup.setBackgroundDrawable(new BitmapDrawable());
        // Tapping the layout's blank view dismisses the popup, in addition to outside touches.
        view.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scopePopup.dismiss();
            }
        });

        //创建适配器
        scopeRecyclerView.setHasFixedSize(true);
        // The scope grid has two columns; the result and time grids use three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        scopeRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives scopeList while it is still empty; loadHistoryCounts fills it
        // afterwards.
        scopeAdapter = new MyRecyclerViewQueScopeAdapter(mContext, scopeList, scopeRecyclerView);
        scopeRecyclerView.setAdapter(scopeAdapter);
        //添加点击事件
        scopeAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueScopeAdapter.OnRecyclerViewQueScopeListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                // The position indexes scopeList, whose element order matches the adapter.
                scopeAdapter.changeSelected(position);
                scopeId = scopeList.get(position).getId();
                //初始化各种数值
                questions.removeAll(questions);
                currentIndex = 0;
                loadedPageCount = 0;
                pageIndex = 1;
                fetchQuestions(true);
                scopePopup.dismiss();
            }
        });
        // This is called after scopeAdapter is assigned, because its success callback updates
        // scopeAdapter.
        loadHistoryCounts();
    }

    /**
     * Builds the result filter popup the same way as the scope popup, with a three-column grid of
     * fixed labels and no server call.
     */
    private void createResultPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        resultRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_courseversion);
        //查询窗口
        resultPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置点击外部区域可隐藏弹窗
        resultPopup.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultPopup.dismiss();
            }
        });

        //创建适配器
        resultRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        resultRecyclerView.setLayoutManager(gridLayoutManager);

        // Each label is stored under the "resultchoose" key, one map per grid cell.
        for (int i = 0; i < resultLabels.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("resultchoose", resultLabels[i]);
            resultItems.add(map);
        }

        resultAdapter = new MyRecyclerViewQueResultAdapter(getActivity(), resultItems, resultRecyclerView);
        resultRecyclerView.setAdapter(resultAdapter);

        // Preselecting position 0 matches the default resultFilter of -1.
        resultAdapter.changeSelected(0);//默认选中第一项
        //添加点击事件
        resultAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueResultAdapter.OnRecyclerViewQueResultListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                resultAdapter.changeSelected(position);
                // Position 0 clears the filter to -1, position 1 sets 1 and position 2 sets 0,
                // following the order of resultLabels.
                if (position == 0) {
                    resultFilter = -1;
                } else if (position == 1) {
                    resultFilter = 1;
                } else if (position == 2) {
                    resultFilter = 0;
                }
                //初始化各种数值
                questions.removeAll(questions);
                // This resets the same paging state as the scope handler before fetching page 1 as
                // a fresh list.
                pageIndex = 1;
                currentIndex = 0;
                loadedPageCount = 0;
                fetchQuestions(true);
                resultPopup.dismiss();
            }
        });
    }

    /**
     * Builds the time filter popup in the same shape as the result popup, with labels from
     * timeLabels.
     */
    private void createTimePopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        timeRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_courseversion);
        //查询窗口
        timePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置点击外部区域可隐藏弹窗
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePopup.dismiss();
            }
        });

        //创建适配器
        timeRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        timeRecyclerView.setLayoutManager(gridLayoutManager);

        // Each label is stored under the "timechoose" key, one map per grid cell.
        for (int i = 0; i < timeLabels.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("timechoose", timeLabels[i]);
            timeItems.add(map);
        }

        timeAdapter = new MyRecyclerViewQueTimeAdapter(getActivity(), timeItems, timeRecyclerView);
        timeRecyclerView.setAdapter(timeAdapter);

        // Preselecting position 0 matches the default empty timeRange.
        timeAdapter.changeSelected(0);//默认选中第一项
        //添加点击事件
        timeAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueTimeAdapter.OnRecyclerViewQueTimeListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                timeAdapter.changeSelected(position);
                // Example: position 3 sets "7 day" and position 0 sets an empty string, which
                // means no time limit; any position above 5 leaves timeRange unchanged.
                if (position == 0) {
                    timeRange = "";
                } else if (position == 1) {
                    timeRange = "1 day";
                } else if (position == 2) {
                    timeRange = "3 day";
                } else if (position == 3) {
                    timeRange = "7 day";
                } else if (position == 4) {
                    timeRange = "1 month";
                } else if (position == 5) {
                    timeRange = "3 month";
                }
                //初始化各种数值
                questions.removeAll(questions);
                // This resets the paging state, then refetches from page 1 with isUpdate true.
                pageIndex = 1;
                currentIndex = 0;
                loadedPageCount = 0;
                fetchQuestions(true);
                timePopup.dismiss();
            }
        });
    }


    /**
     * 显示当前序号的题目
     */
    private void showCurrentQuestion() {
        // Requires 0 <= currentIndex < questions.size() and non-null options; both button handlers
        // check the index bounds before calling. With currentIndex 4 and totalCount 25, the
        // progress text reads "5/25".
        LookQuestionBean.QuestionsBean question = questions.get(currentIndex);
        LookQuestionBean.QuestionsBean.OptionsBean options = question.getOptions();
        //加载题目、答案和解析
        jsInterface.setContent(question.getQuestion(), options.getA(), options.getB(),
                options.getC(), options.getD(),
                question.getDescription(), question.getTrue_answer(), question.getAnswer());
        //加载视频信息
        videoTitle.setText(question.getTitle());
        //加载进度信息
        exerciseProgress.setText((currentIndex + 1) + "/" + totalCount);
        exerciseInfo.setText("做对" + question.getRights() + "次" + "  做错" + question.getWrongs() + "次" + "  习题完成时间:" + question.getTime());
    }


}
