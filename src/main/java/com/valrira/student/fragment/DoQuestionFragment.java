/*
 * Runs a practice screen that shows one multiple-choice question at a time for a single subject,
 * together with the user's past right and wrong counts for it. loadKantiData fetches one page of
 * questions over HTTP, filtered by course, past result and time window. changeKantiData renders
 * entry questionIndex of that page into MathViews. Confirming an answer colours the options right
 * or wrong and posts the choice through submit. The previous and next buttons share list,
 * questionIndex, page, loadedCount and count to decide whether to move inside the current page or
 * fetch a neighbouring one. onCreate reads the subject, onCreateView injects views and builds the
 * three filter popups, and onActivityCreated reads the login preferences, starts the loads and
 * wires the listeners, in that order.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.adapter.MyRecyclerViewQueResultAdapter;
import com.valrira.student.adapter.MyRecyclerViewQueScopeAdapter;
import com.valrira.student.adapter.MyRecyclerViewQueTimeAdapter;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.example.cjkt.json.ParseJson;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MathView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libutil.DensityUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * @功能 练题界面
 */
public class DoQuestionFragment extends Fragment {
    //顶部布局     课程选择
    @ViewInject(R.id.linearLayout_doquestion_choose)
    private LinearLayout chooseLayout;

    /**
     * Course filter tab; tapping it toggles scopePopup, anchored under lineText.
     */
    @ViewInject(R.id.relativeLayout_doquestion_scope)
    private RelativeLayout scopeLayout;
    @ViewInject(R.id.textView_doquestion_scope)
    private TextView scopeText;
    /**
     * Not injected: onCreateView takes it from the inflated course popup layout, so it is null
     * until that method runs.
     */
    private RecyclerView scopeRecyclerView;
    private MyRecyclerViewQueScopeAdapter scopeAdapter;
    /**
     * Course entries parsed from the history_count response; the course click handler reads the
     * "id" key of the entry at the clicked adapter position.
     */
    public List<Map<String, String>> listScope = new ArrayList<>();
    private List<Map<String, String>> scopeList = new ArrayList<>();
    /**
     * Focusable popup holding scopeRecyclerView; its dismiss listener restores the tab colours and
     * hides topLayout.
     */
    private PopupWindow scopePopup;
    private View scopePopupView;
    @ViewInject(R.id.textView_doquestion_scopeIcon)
    private TextView scopeIcon;

    /**
     * Past-result filter tab, toggling resultPopup the same way the course tab toggles its popup.
     */
    @ViewInject(R.id.relativeLayout_doquestion_result)
    private RelativeLayout resultLayout;
    @ViewInject(R.id.textView__doquestion_result)
    private TextView resultText;
    private RecyclerView resultRecyclerView;
    private MyRecyclerViewQueResultAdapter resultAdapter;
    /**
     * Filled once from resultOptions under the key "resultchoose" on the first tap of the result
     * tab, then handed to resultAdapter.reloadAll.
     */
    public List<Map<String, String>> listResult = new ArrayList<>();
    /**
     * Initial, empty list given to the result adapter's constructor before listResult is loaded
     * into it.
     */
    private List<Map<String, String>> resultList = new ArrayList<>();
    private PopupWindow resultPopup;
    private View resultPopupView;
    @ViewInject(R.id.textVie_doquestion_resultIcon)
    private TextView resultIcon;

    /**
     * Time-window filter tab, toggling timePopup.
     */
    @ViewInject(R.id.relativeLayout_doquestion_time)
    private RelativeLayout timeLayout;
    @ViewInject(R.id.textView_doquestion_time)
    private TextView timeText;
    private RecyclerView timeRecyclerView;
    private MyRecyclerViewQueTimeAdapter timeAdapter;
    /**
     * Filled once from timeOptions under the key "timechoose" on the first tap of the time tab.
     */
    public List<Map<String, String>> listTime = new ArrayList<>();
    /**
     * Initial, empty list given to the time adapter's constructor.
     */
    private List<Map<String, String>> timeList = new ArrayList<>();
    private PopupWindow timePopup;
    private View timePopupView;
    @ViewInject(R.id.textVie_doquestion_timeIcon)
    private TextView timeIcon;

    //科目ID
    private int subject;
    /**
     * Icon font applied to the three tab icon TextViews in onCreateView.
     */
    private Typeface typeface;
    /**
     * Labels for the result popup; the clicked position maps to resultFilter: 0 gives -1 (all), 1
     * gives 1 (right), 2 gives 0 (wrong).
     */
    private String[] resultOptions = new String[]{"全部", "正确", "错误"};
    /**
     * Labels for the time popup; positions 0 to 5 map to timePattern values "", "1 day", "3 day",
     * "7 day", "1 month" and "3 month".
     */
    private String[] timeOptions = new String[]{"全部", "一天内", "三天内", "七天内", "一个月内", "三个月内"};
    /**
     * Sent as the time_pattern query parameter; the empty string is what the "all" choice stores.
     */
    private String timePattern = "";//时间
    /**
     * Sent as the istrue query parameter; starts at -1, the same value the "all" result choice
     * stores.
     */
    private int resultFilter = -1;
    /**
     * 1 until the result tab has been tapped once; after that it stays 2, so the option rows are
     * never added to listResult a second time.
     */
    public int inresult = 1;//结果选择的标志位
    /**
     * Same one-time guard as inresult, for the time option rows.
     */
    public int intime = 1;//时间选择的标志位

    //中部布局   题目显示
    @ViewInject(R.id.textView_doquestion_title)
    private TextView titleText;
    /**
     * Shows the right count, wrong count and completion time of the current question.
     */
    @ViewInject(R.id.textView_doquestion_prompt)
    private TextView promptText;
    /**
     * Container whose only child is the question MathView, rebuilt on every changeKantiData call.
     */
    @ViewInject(R.id.relativeLayout_doquestion_question)
    private RelativeLayout questionLayout;
    /**
     * Row for option A. Its selected state records the user's pick, which the confirm button
     * reads; changeKantiData hides it when the option text is empty.
     */
    @ViewInject(R.id.relativeLayout_doquestion_a)
    private RelativeLayout aLayout;
    @ViewInject(R.id.relativeLayout_doquestion_b)
    private RelativeLayout bLayout;
    @ViewInject(R.id.relativeLayout_doquestion_c)
    private RelativeLayout cLayout;
    @ViewInject(R.id.relativeLayout_doquestion_d)
    private RelativeLayout dLayout;
    /**
     * Letter image for option A: white while selected or marked correct, blue otherwise.
     */
    @ViewInject(R.id.imageView_doquestion_aIcon)
    private ImageView aIcon;
    @ViewInject(R.id.imageView_doquestion_bIcon)
    private ImageView bIcon;
    @ViewInject(R.id.imageView_doquestion_cIcon)
    private ImageView cIcon;
    @ViewInject(R.id.imageView_doquestion_dIcon)
    private ImageView dIconImage;
    /**
     * Left strip behind the A letter; its background changes together with aLayout's.
     */
    @ViewInject(R.id.relativeLayout_doquestion_aIcon)
    private LinearLayout aIconLayout;
    /**
     * Holds the MathView for option A's text.
     */
    @ViewInject(R.id.relativeLayout_doquestion_aChoice)
    private RelativeLayout aChoiceLayout;
    @ViewInject(R.id.relativeLayout_doquestion_bIcon)
    private LinearLayout bIconLayout;
    @ViewInject(R.id.relativeLayout_doquestion_bChoice)
    private RelativeLayout bChoiceLayout;
    @ViewInject(R.id.relativeLayout_doquestion_cIcon)
    private LinearLayout cIconLayout;
    @ViewInject(R.id.relativeLayout_doquestion_cChoice)
    private RelativeLayout cChoiceLayout;
    @ViewInject(R.id.relativeLayout_doquestion_dIcon)
    private LinearLayout dIconLayout;
    @ViewInject(R.id.relativeLayout_doquestion_dChoice)
    private RelativeLayout dChoiceLayout;
    /**
     * Two-phase button: the first tap with an option selected grades the answer; later taps only
     * show or hide the analysis.
     */
    @ViewInject(R.id.textView_doquestion_sureChoice)
    private TextView sureButton;
    /**
     * Analysis panel, hidden by resetState and shown when an answer is confirmed.
     */
    @ViewInject(R.id.relativeLayout_doquestion_Analysis)
    private RelativeLayout analysisLayout;
    @ViewInject(R.id.relativeLayout_doquestion_analysiscontent)
    private RelativeLayout analysisContentLayout;
    /**
     * Opens VideoDetailActivity for the current question's cid and vid.
     */
    @ViewInject(R.id.textView_doquestion_choicewatchVideo)
    private TextView watchVideoText;
    /**
     * Previous-question button; its listener is set in onActivityCreated.
     */
    @ViewInject(R.id.textView_doquestion_last)
    private TextView lastButton;
    @ViewInject(R.id.textView_doquestion_next)
    private TextView nextButton;
    /**
     * Right or wrong mark on option A, shown only after grading when A is the answer or was
     * picked.
     */
    @ViewInject(R.id.imageView_lookquest_aCorrect)
    private ImageView aCorrectIcon;
    @ViewInject(R.id.imageView_lookquest_bCorrect)
    private ImageView bCorrectIcon;
    @ViewInject(R.id.imageView_lookquest_cCorrect)
    private ImageView cCorrectIcon;
    @ViewInject(R.id.imageView_lookquest_dCorrect)
    private ImageView dCorrectIcon;
    /**
     * Counter text of the form "n/count"; the previous and next handlers parse n from the text
     * before "/" and write n±1 back.
     */
    @ViewInject(R.id.textView_doquestion_questionNum)
    private TextView questionNumText;
    /**
     * Scrolled to (10, 10) whenever the question changes, so each new question starts near the
     * top.
     */
    @ViewInject(R.id.scrollView_doquestion)
    private ScrollView scrollView;
    /**
     * Loading overlay, hidden once a load succeeds.
     */
    @ViewInject(R.id.layout_loading)
    private FrameLayout loadingLayout;
    /**
     * Shown while a filter popup is open and hidden when it closes or a load succeeds.
     */
    @ViewInject(R.id.frameLayout_doquestion_top)
    private FrameLayout topLayout;
    /**
     * Shown when a load returns no questions; resetState hides it again.
     */
    @ViewInject(R.id.layout_blank)
    private FrameLayout blankLayout;
    /**
     * Anchor view that all three popups drop down from.
     */
    @ViewInject(R.id.textVie_doquestion_line)
    private TextView lineText;


    /**
     * Created fresh in changeKantiData for each question; the old one is removed from
     * questionLayout first.
     */
    private MathView questionMath;
    private MathView choiceAMath;
    private MathView choiceBMath;
    private MathView choiceCMath;
    private MathView choiceDMath;
    private MathView analysisMath;
    /**
     * Login cookie from the "Login" preferences, sent as the Cookie header on both Volley
     * requests.
     */
    private String cookie;
    private String csrfKey;
    private String csrfValue;
    /**
     * Login token from preferences, placed in the query string of both GET requests.
     */
    private String token;
    /**
     * Course filter sent as cid; starts at -1 and is replaced by the id of the course picked in
     * the popup.
     */
    private int courseId = -1;
    /**
     * 1-based page number sent with each question request; the previous and next handlers change
     * it before calling loadKantiData.
     */
    private int page = 1;
    /**
     * Page size; the previous-page branch sets questionIndex to 9, which assumes full pages of 10.
     */
    private int pageSize = 10;
    /**
     * Running total of questions fetched up to and including the current page; next compares it
     * with count, previous compares it with 10.
     */
    private int loadedCount = 0;
    /**
     * Position of the shown question inside list, the current page, not across all pages.
     */
    private int questionIndex = 0;
    /**
     * Total number of matching questions, read from the "count" key of the first entry on the
     * first load.
     */
    public int count;
    /**
     * 1 until a non-empty load has read count and set the counter to "1/count"; resetStateAll puts
     * it back to 1.
     */
    public int time = 1;
    /**
     * Questions on the current page, replaced by each successful response; null before the first
     * one, which the next handler checks.
     */
    public List<Map<String, String>> list;
    /**
     * Created on demand by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    //判断是否第一次确定答案
    public int isfirstSure = 1;

    /**
     * Static accessors and mutators that expose this fragment's private views and state to code
     * that holds an instance; each one reads or writes the field directly.
     */
    public static ImageView getAIcon(DoQuestionFragment fragment) {
        return fragment.aIcon;
    }

    public static ImageView getBIcon(DoQuestionFragment fragment) {
        return fragment.bIcon;
    }

    public static FrameLayout getTopLayout(DoQuestionFragment fragment) {
        return fragment.topLayout;
    }

    public static ImageView getCIcon(DoQuestionFragment fragment) {
        return fragment.cIcon;
    }

    public static ImageView getDIconImage(DoQuestionFragment fragment) {
        return fragment.dIconImage;
    }

    public static LinearLayout getAIconLayout(DoQuestionFragment fragment) {
        return fragment.aIconLayout;
    }

    public static LinearLayout getBIconLayout(DoQuestionFragment fragment) {
        return fragment.bIconLayout;
    }

    public static LinearLayout getCIconLayout(DoQuestionFragment fragment) {
        return fragment.cIconLayout;
    }

    public static LinearLayout getDIconLayout(DoQuestionFragment fragment) {
        return fragment.dIconLayout;
    }

    public static TextView getSureButton(DoQuestionFragment fragment) {
        return fragment.sureButton;
    }

    public static RelativeLayout getAnalysisLayout(DoQuestionFragment fragment) {
        return fragment.analysisLayout;
    }

    public static ImageView getACorrectIcon(DoQuestionFragment fragment) {
        return fragment.aCorrectIcon;
    }

    public static ImageView getBCorrectIcon(DoQuestionFragment fragment) {
        return fragment.bCorrectIcon;
    }

    public static TextView getLineText(DoQuestionFragment fragment) {
        return fragment.lineText;
    }

    public static ImageView getCCorrectIcon(DoQuestionFragment fragment) {
        return fragment.cCorrectIcon;
    }

    public static ImageView getDCorrectIcon(DoQuestionFragment fragment) {
        return fragment.dCorrectIcon;
    }

    public static FrameLayout getLoadingLayout(DoQuestionFragment fragment) {
        return fragment.loadingLayout;
    }

    public static FrameLayout getBlankLayout(DoQuestionFragment fragment) {
        return fragment.blankLayout;
    }

    public static String getCookie(DoQuestionFragment fragment) {
        return fragment.cookie;
    }

    /**
     * Returns the field's array itself, so changes the caller makes are seen by this fragment.
     */
    public static String[] getResultOptions(DoQuestionFragment fragment) {
        return fragment.resultOptions;
    }

    public static MyRecyclerViewQueResultAdapter getResultAdapter(DoQuestionFragment fragment) {
        return fragment.resultAdapter;
    }

    public static PopupWindow getResultPopup(DoQuestionFragment fragment) {
        return fragment.resultPopup;
    }

    public static TextView getResultText(DoQuestionFragment fragment) {
        return fragment.resultText;
    }

    public static TextView getResultIcon(DoQuestionFragment fragment) {
        return fragment.resultIcon;
    }

    public static PopupWindow getScopePopup(DoQuestionFragment fragment) {
        return fragment.scopePopup;
    }

    public static TextView getScopeText(DoQuestionFragment fragment) {
        return fragment.scopeText;
    }

    public static String[] getTimeOptions(DoQuestionFragment fragment) {
        return fragment.timeOptions;
    }

    public static MyRecyclerViewQueTimeAdapter getTimeAdapter(DoQuestionFragment fragment) {
        return fragment.timeAdapter;
    }

    public static PopupWindow getTimePopup(DoQuestionFragment fragment) {
        return fragment.timePopup;
    }

    public static TextView getTimeText(DoQuestionFragment fragment) {
        return fragment.timeText;
    }

    public static TextView getTimeIcon(DoQuestionFragment fragment) {
        return fragment.timeIcon;
    }

    /**
     * Factory that stores the subject id in the arguments bundle; onCreate copies it into subject,
     * so getInstance(3) makes every request use subject_id=3.
     */
    public static DoQuestionFragment getInstance(int subject) {
        DoQuestionFragment instance = new DoQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("subject", subject);
        instance.setArguments(args);
        return instance;
    }

    public static MyRecyclerViewQueScopeAdapter getScopeAdapter(DoQuestionFragment fragment) {
        return fragment.scopeAdapter;
    }

    /**
     * Sets the course filter only; nothing is reloaded until loadKantiData is called.
     */
    public static int setCourseId(DoQuestionFragment fragment, int courseId) {
        fragment.courseId = courseId;
        return courseId;
    }

    public static int getQuestionIndex(DoQuestionFragment fragment) {
        return fragment.questionIndex;
    }

    public static int setQuestionIndex(DoQuestionFragment fragment, int questionIndex) {
        fragment.questionIndex = questionIndex;
        return questionIndex;
    }

    /**
     * Pre-increment: returns the new index, so an index of 4 becomes 5 and 5 is returned.
     */
    public static int incrementQuestionIndex(DoQuestionFragment fragment) {
        return ++fragment.questionIndex;
    }

    /**
     * Pre-decrement: returns the new, smaller index.
     */
    public static int decrementQuestionIndex(DoQuestionFragment fragment) {
        return --fragment.questionIndex;
    }

    /**
     * Stores the filter value (-1, 1 or 0 in this class) without triggering a reload.
     */
    public static int setResultFilter(DoQuestionFragment fragment, int resultFilter) {
        fragment.resultFilter = resultFilter;
        return resultFilter;
    }

    /**
     * Stores the time_pattern value without triggering a reload.
     */
    public static String setTimePattern(DoQuestionFragment fragment, String timePattern) {
        fragment.timePattern = timePattern;
        return timePattern;
    }

    public static TextView getScopeIcon(DoQuestionFragment fragment) {
        return fragment.scopeIcon;
    }

    public static ScrollView getScrollView(DoQuestionFragment fragment) {
        return fragment.scrollView;
    }

    public static TextView getQuestionNumText(DoQuestionFragment fragment) {
        return fragment.questionNumText;
    }

    public static int getLoadedCount(DoQuestionFragment fragment) {
        return fragment.loadedCount;
    }

    /**
     * Overwrites the running total that the previous and next handlers compare against count.
     */
    public static int setLoadedCount(DoQuestionFragment fragment, int loadedCount) {
        fragment.loadedCount = loadedCount;
        return loadedCount;
    }

    /**
     * Post-increment: returns the page number from before the change, so page 2 returns 2 and
     * leaves the field at 3.
     */
    public static int incrementPage(DoQuestionFragment fragment) {
        return fragment.page++;
    }

    /**
     * Post-decrement: returns the page number from before the change.
     */
    public static int decrementPage(DoQuestionFragment fragment) {
        return fragment.page--;
    }

    public static RelativeLayout getALayout(DoQuestionFragment fragment) {
        return fragment.aLayout;
    }

    public static RelativeLayout getBLayout(DoQuestionFragment fragment) {
        return fragment.bLayout;
    }

    public static RelativeLayout getCLayout(DoQuestionFragment fragment) {
        return fragment.cLayout;
    }

    public static RelativeLayout getDLayout(DoQuestionFragment fragment) {
        return fragment.dLayout;
    }

    /**
     * Renders list entry x and rebinds the confirm and video listeners to that index, so list must
     * be non-null and 0 <= x < list.size(). Option rows with empty text are hidden here but never
     * shown again here; callers run resetState first so an earlier hidden row becomes visible
     * again.
     */
    public void changeKantiData(final int x) {
        //最上面的布局区域
        titleText.setText(list.get(x).get("title"));
        // The prompt is built from the "rights", "wrongs" and "time" keys of the same entry.
        promptText.setText("做对" + list.get(x).get("rights") + "次    做错" + list.get(x).get("wrongs") + "次   习题完成时间：" + list.get(x).get("time"));
        //向该区域中添加需要显示的题干
        String request = list.get(x).get("question");
        // Clearing the container first stops MathViews from stacking up as the user moves between
        // questions.
        questionLayout.removeAllViews();
        questionMath = new MathView(getActivity(), null);
        questionMath.setHorizontalScrollBarEnabled(false);
        questionMath.setVerticalScrollBarEnabled(false);
        questionMath.setEngine(0);
        questionMath.setText(request);
        questionLayout.addView(questionMath);

        //设置动态的ABCD选项的内容
        //选项A的动态加载
        if (!"".equals(list.get(x).get("A"))) {
            final String request1 = list.get(x).get("A");
            aChoiceLayout.removeAllViews();
            choiceAMath = new MathView(getActivity(), null);
            choiceAMath.setHorizontalScrollBarEnabled(false);
            choiceAMath.setVerticalScrollBarEnabled(false);
            choiceAMath.setEngine(0);
            // Option text is wrapped in a paragraph tag before it goes to the MathView; the
            // question and the analysis are passed unwrapped.
            choiceAMath.setText("<p>" + request1 + "</p>");
            aChoiceLayout.addView(choiceAMath);
        } else {
            aLayout.setVisibility(View.GONE);
        }

        //选项B的动态加载
        if (!"".equals(list.get(x).get("B"))) {
            final String request2 = list.get(x).get("B");
            bChoiceLayout.removeAllViews();
            choiceBMath = new MathView(getActivity(), null);
            choiceBMath.setHorizontalScrollBarEnabled(false);
            choiceBMath.setVerticalScrollBarEnabled(false);
            choiceBMath.setEngine(0);
            choiceBMath.setText("<p>" + request2 + "</p>");
            bChoiceLayout.addView(choiceBMath);
        } else {
            bLayout.setVisibility(View.GONE);
        }

        //选项C的动态加载
        if (!"".equals(list.get(x).get("C"))) {
            final String request3 = list.get(x).get("C");
            cChoiceLayout.removeAllViews();
            choiceCMath = new MathView(getActivity(), null);
            choiceCMath.setHorizontalScrollBarEnabled(false);
            choiceCMath.setVerticalScrollBarEnabled(false);
            choiceCMath.setEngine(0);
            choiceCMath.setText("<p>" + request3 + "</p>");
            cChoiceLayout.addView(choiceCMath);
        } else {
            cLayout.setVisibility(View.GONE);
        }

        //选项D的动态加载
        if (!"".equals(list.get(x).get("D"))) {
            final String request4 = list.get(x).get("D");
            dChoiceLayout.removeAllViews();
            choiceDMath = new MathView(getActivity(), null);
            choiceDMath.setHorizontalScrollBarEnabled(false);
            choiceDMath.setVerticalScrollBarEnabled(false);
            choiceDMath.setEngine(0);
            choiceDMath.setText("<p>" + request4 + "</p>");
            dChoiceLayout.addView(choiceDMath);
        } else {
            dLayout.setVisibility(View.GONE);
        }


        //下面解析的动态加载
        String request5 = list.get(x).get("description");
        // An empty description is replaced by a fixed note that points the user to the options.
        if (("").equals(request5)) {
            request5 = "具体解析详见选项";
        }
        analysisContentLayout.removeAllViews();
        analysisMath = new MathView(getActivity(), null);
        analysisMath.setHorizontalScrollBarEnabled(false);
        analysisMath.setVerticalScrollBarEnabled(false);
        analysisMath.setEngine(0);
        analysisMath.setText(request5);
        analysisContentLayout.addView(analysisMath);

        //选择确定
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First phase: grade only when one of the four rows is selected.
                if (isfirstSure == 1) {
                    //第一次确定答案
                    if (aLayout.isSelected() || bLayout.isSelected() || cLayout.isSelected() || dLayout.isSelected()) {
                        //存在选项已经被选择中,改变标志
                        isfirstSure = 0;
                        // Locks the rows so the graded answer cannot be changed until resetState
                        // makes them clickable again.
                        aLayout.setClickable(false);
                        bLayout.setClickable(false);
                        cLayout.setClickable(false);
                        dLayout.setClickable(false);
                        sureButton.setText("查看答案与分析");
                        analysisLayout.setVisibility(View.VISIBLE);
                        // The correct row always gets the right shape; a picked wrong row gets the
                        // wrong shape; the rest stay neutral. Example: true_answer "B" with "D"
                        // picked gives B the right shape, a white letter and the right mark, D the
                        // wrong shape, a white letter and the wrong mark, and A and C neutral with
                        // blue letters and no mark.
                        aLayout.setBackgroundResource(list.get(x).get("true_answer").equals("A") ? R.drawable.choiceright_shape : aLayout.isSelected() ? R.drawable.choicewrong_shape : R.drawable.nodoquestion_shape);
                        aIconLayout.setBackgroundResource(list.get(x).get("true_answer").equals("A") ? R.drawable.choicerightleft_shape : aLayout.isSelected() ? R.drawable.choicewrongleft_shape : R.drawable.nodoquestionleft_shape);
                        // The letter turns white when the row is the answer or was picked,
                        // matching the coloured backgrounds set above.
                        aIcon.setImageResource(list.get(x).get("true_answer").equals("A") || aLayout.isSelected() ? R.mipmap.choice_a_white : R.mipmap.choice_a_blue);
                        // The mark appears only on the answer row and the picked row; the next
                        // line picks right or wrong by comparing with true_answer alone.
                        aCorrectIcon.setVisibility(list.get(x).get("true_answer").equals("A") || aLayout.isSelected() ? View.VISIBLE : View.GONE);
                        aCorrectIcon.setImageResource(list.get(x).get("true_answer").equals("A") ? R.mipmap.answer_right : R.mipmap.answer_wrong);
                        bLayout.setBackgroundResource(list.get(x).get("true_answer").equals("B") ? R.drawable.choiceright_shape : bLayout.isSelected() ? R.drawable.choicewrong_shape : R.drawable.nodoquestion_shape);
                        bIconLayout.setBackgroundResource(list.get(x).get("true_answer").equals("B") ? R.drawable.choicerightleft_shape : bLayout.isSelected() ? R.drawable.choicewrongleft_shape : R.drawable.nodoquestionleft_shape);
                        bIcon.setImageResource(list.get(x).get("true_answer").equals("B") || bLayout.isSelected() ? R.mipmap.choice_b_white : R.mipmap.choice_b_blue);
                        bCorrectIcon.setVisibility(list.get(x).get("true_answer").equals("B") || bLayout.isSelected() ? View.VISIBLE : View.GONE);
                        bCorrectIcon.setImageResource(list.get(x).get("true_answer").equals("B") ? R.mipmap.answer_right : R.mipmap.answer_wrong);
                        cLayout.setBackgroundResource(list.get(x).get("true_answer").equals("C") ? R.drawable.choiceright_shape : cLayout.isSelected() ? R.drawable.choicewrong_shape : R.drawable.nodoquestion_shape);
                        cIconLayout.setBackgroundResource(list.get(x).get("true_answer").equals("C") ? R.drawable.choicerightleft_shape : cLayout.isSelected() ? R.drawable.choicewrongleft_shape : R.drawable.nodoquestionleft_shape);
                        cIcon.setImageResource(list.get(x).get("true_answer").equals("C") || cLayout.isSelected() ? R.mipmap.choice_c_white : R.mipmap.choice_c_blue);
                        cCorrectIcon.setVisibility(list.get(x).get("true_answer").equals("C") || cLayout.isSelected() ? View.VISIBLE : View.GONE);
                        cCorrectIcon.setImageResource(list.get(x).get("true_answer").equals("C") ? R.mipmap.answer_right : R.mipmap.answer_wrong);
                        dLayout.setBackgroundResource(list.get(x).get("true_answer").equals("D") ? R.drawable.choiceright_shape : dLayout.isSelected() ? R.drawable.choicewrong_shape : R.drawable.nodoquestion_shape);
                        dIconLayout.setBackgroundResource(list.get(x).get("true_answer").equals("D") ? R.drawable.choicerightleft_shape : dLayout.isSelected() ? R.drawable.choicewrongleft_shape : R.drawable.nodoquestionleft_shape);
                        dIconImage.setImageResource(list.get(x).get("true_answer").equals("D") || dLayout.isSelected() ? R.mipmap.choice_d_white : R.mipmap.choice_d_blue);
                        dCorrectIcon.setVisibility(list.get(x).get("true_answer").equals("D") || dLayout.isSelected() ? View.VISIBLE : View.GONE);
                        dCorrectIcon.setImageResource(list.get(x).get("true_answer").equals("D") ? R.mipmap.answer_right : dLayout.isSelected() ? R.mipmap.answer_wrong : R.mipmap.answer_wrong);
                        //向后台提交   A
                        if (aLayout.isSelected()) {
                            submit(list.get(x).get("id"), "A");
                            //向后台提交   B
                        } else if (bLayout.isSelected()) {
                            submit(list.get(x).get("id"), "B");
                            //向后台提交   C
                        } else if (cLayout.isSelected()) {
                            submit(list.get(x).get("id"), "C");
                            //向后台提交   D
                        } else if (dLayout.isSelected()) {
                            submit(list.get(x).get("id"), "D");
                        }
                    } else {
                        //没有任何选项被选中
                        isfirstSure = 1;//改成原来的标志,代表还没有确定答案
                        // Nothing selected: the flag stays at 1 and a warning toast asks the user
                        // to choose first.
                        ToastUtil.showWrong("请先做选择,再点击确定!");
                    }
                } else {
                    // Second phase: once graded, each tap flips the analysis panel between shown
                    // and hidden.
                    analysisLayout.setVisibility(analysisLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }

            }
        });


        //观看视频
        watchVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course and video ids of the current entry are passed as string extras "cid"
                // and "vid".
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", list.get(x).get("cid"));
                bundle.putString("vid", list.get(x).get("vid"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //向服务器加载数据    x   要加载出来的题目位置   y为1时累加已加载的数量
    public void loadKantiData(final int x, final int y) {
        // Fetches one page using the current token, subject, timePattern, resultFilter, courseId,
        // page and pageSize, so callers set page first. x is the index to render when the response
        // arrives; y == 1 adds the page's size to loadedCount, and y == 0 is used when going back
        // to a page already counted.
        String requestURL = CjktConstants.MAIN_ADDRESS + "question/look?token=" + token
                + "&subject_id=" + subject
                + "&time_pattern=" + timePattern
                + "&istrue=" + resultFilter
                + "&cid=" + courseId
                + "&page=" + page
                + "&page_size=" + pageSize;
        //得到一个RequestQueue对象
        RequestQueue queue = getRequestQueue();
        //得到一个Request对象
        StringRequest request = new StringRequest(Request.Method.GET, requestURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Only code "0" is treated as success; any other code except "40011" is
                    // ignored without any message.
                    if ("0".equals(code)) {
                        // The previous page is dropped; list now holds only this page.
                        list = ParseJson.parseQuestionBankToList(response);
                        // An empty page shows the blank layout and a toast, and changeKantiData is
                        // not called.
                        if (list.size() == 0) {
                            //返回的数据为空，在界面给出相应提示
                            topLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            blankLayout.setVisibility(View.VISIBLE);
                            ToastUtil.showWrong("没有搜索到相关习题");
                        } else {
                            //返回的数据不为空，在界面正常显示
                            topLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            // Example with count 23 and pageSize 10: loading pages 1, 2 and 3 with
                            // y == 1 gives loadedCount 10, 20 and 23; at 23 it equals count, so
                            // next stops at the last question.
                            if (y == 1) {
                                //向后加载时累加已加载的数量，回退加载时不累加
                                loadedCount = loadedCount + list.size();
                            }
                            //根据变化的x动态加载题目
                            changeKantiData(x);

                            // Only the first load after a reset reads the total and resets the
                            // counter to "1/count"; later loads leave the counter to the
                            // navigation handlers.
                            if (time == 1) {
                                //第一次获得数据
                                time = 2;
                                count = Integer.parseInt(list.get(0).get("count"));
                                questionNumText.setText(1 + "/" + list.get(0).get("count"));
                            }
                        }
                    } else if ("40011".equals(code)) {
                        ShowRelogin.showReloginWindow(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show a toast, leaving the current state unchanged.
                ToastUtil.showWrong("网络异常，数据加载失败！");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookie);
                return params;
            }
        };
        queue.add(request);
    }


    //向服务器加载数据    加载课程选择信息
    public void loadQuestionScope() {
        //拼接请求地址
        String requestURL = CjktConstants.MAIN_ADDRESS + "question/history_count?token=" + token
                + "&subject_id=" + subject;
        //得到一个RequestQueue对象
        RequestQueue queue = getRequestQueue();
        //得到一个Request对象
        StringRequest request = new StringRequest(Request.Method.GET, requestURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        // The same response is parsed twice: into maps in listScope, read by the
                        // click handler for "id", and into beans for the adapter. The click
                        // handler looks both up by the same position, so that position has to mean
                        // the same course in each list.
                        listScope = ParseJson.parseQuestionScopeToList(response);
                        scopeAdapter.upData(new com.google.gson.Gson().<List<com.obvimex.libhttp.model.QuestionHistoryCountBean>>fromJson(jsonObject.optJSONArray("data").toString(), new com.google.gson.reflect.TypeToken<List<com.obvimex.libhttp.model.QuestionHistoryCountBean>>() { }.getType()));
                        // Highlights the first course entry after the list is loaded.
                        scopeAdapter.changeSelected(0);
                    } else if ("40011".equals(code)) {
                        // Same relogin handling as the question request.
                        ShowRelogin.showReloginWindow(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showWrong("网络异常，数据加载失败！");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookie);
                return params;
            }
        };
        queue.add(request);
    }


    /**
     * Reads the login values, starts the question and course loads, then wires the adapters, popup
     * dismiss listeners, navigation buttons and option rows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //获取cookie
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Any value missing from the "Login" preferences comes back as null.
        cookie = sharedPreferences.getString("Cookies", null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);
        String request = "" + token;
        //第一次加载的时候
        loadKantiData(questionIndex, 1);
        loadQuestionScope();

        //加载课程信息
        scopeAdapter = new MyRecyclerViewQueScopeAdapter(getActivity(), new java.util.ArrayList<com.obvimex.libhttp.model.QuestionHistoryCountBean>(), scopeRecyclerView);
        // Course adapter over scopeRecyclerView, which onCreateView created, starting from an
        // empty bean list.
        scopeRecyclerView.setAdapter(scopeAdapter);
        scopeAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueScopeAdapter.OnRecyclerViewQueScopeListener() {
            @Override
            public void onItemClick(View view, int i) {
                scopeAdapter.changeSelected(i);
                //记录选中课程的ID
                courseId = Integer.parseInt(listScope.get(i).get("id"));
                // resetState clears the old answer's visuals and resetStateAll returns to page 1
                // and index 0 before the URL for the new course is built.
                resetState();
                resetStateAll();
                loadKantiData(questionIndex, 1);
                // Dismissing also runs the popup's dismiss listener, which restores the tab
                // colours.
                scopePopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int i) {
                return false;
            }
        });

        // Runs however the popup closes, including outside touches on this focusable popup, so the
        // tab colour and topLayout are always restored.
        scopePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                scopeText.setTextColor(Color.rgb(67, 72, 75));
                scopeIcon.setTextColor(Color.rgb(67, 72, 75));
                topLayout.setVisibility(View.GONE);
            }
        });


        //弹出框的Adapter加入监听器
        resultAdapter = new MyRecyclerViewQueResultAdapter(getActivity(), resultList, resultRecyclerView);
        resultRecyclerView.setAdapter(resultAdapter);
        resultAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueResultAdapter.OnRecyclerViewQueResultListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Highlights the tapped label, then maps the position to the istrue value sent to
                // the server.
                resultAdapter.changeSelected(i);
                //全部
                if (i == 0) {
                    // "All" is sent as -1.
                    resultFilter = -1;
                    //正确
                } else if (i == 1) {
                    // "Right" is sent as 1.
                    resultFilter = 1;
                    //错误
                } else if (i == 2) {
                    // "Wrong" is sent as 0.
                    resultFilter = 0;
                }
                resetState();
                resetStateAll();
                // The result filter changes the set of matching questions, so the reload restarts
                // from page 1 at index 0.
                loadKantiData(questionIndex, 1);
                resultPopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int i) {
                return false;
            }
        });
        // Restores the result tab colours and hides topLayout when its popup closes.
        resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resultIcon.setTextColor(Color.rgb(67, 72, 75));
                resultText.setTextColor(Color.rgb(67, 72, 75));
                topLayout.setVisibility(View.GONE);
            }
        });


        //时间的弹出框中加入监听器
        timeAdapter = new MyRecyclerViewQueTimeAdapter(getActivity(), timeList, timeRecyclerView);
        timeRecyclerView.setAdapter(timeAdapter);
        timeAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueTimeAdapter.OnRecyclerViewQueTimeListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Highlights the tapped label, then maps the position to the time_pattern string.
                timeAdapter.changeSelected(i);
                //全部
                if (i == 0) {
                    // "All" sends an empty time_pattern.
                    timePattern = "";
                    //一天内
                } else if (i == 1) {
                    timePattern = "1 day";
                    //三天内
                } else if (i == 2) {
                    timePattern = "3 day";
                    //七天内
                } else if (i == 3) {
                    timePattern = "7 day";
                    //一个月内
                } else if (i == 4) {
                    timePattern = "1 month";
                    //三个月内
                } else if (i == 5) {
                    timePattern = "3 month";
                }
                resetState();
                resetStateAll();
                // Reloads from page 1 with the new time window.
                loadKantiData(questionIndex, 1);
                timePopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int i) {
                return false;
            }
        });
        // Restores the time tab colours and hides topLayout when its popup closes.
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeText.setTextColor(Color.rgb(67, 72, 75));
                timeIcon.setTextColor(Color.rgb(67, 72, 75));
                topLayout.setVisibility(View.GONE);
            }
        });


        //上一题
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: step back inside the page, report the first question, or fetch the
                // previous page.
                if (questionIndex > 0) {
                    //当前索引大于0
                    questionIndex--;
                    isfirstSure = 1;
                    // Scrolls near the top so the previous question starts from its beginning.
                    scrollView.scrollTo(10, 10);
                    String charQues = questionNumText.getText().toString();
                    // The counter is derived from its own text: "5/23" becomes "4/23".
                    String num = "" + (Integer.parseInt(charQues.substring(0, charQues.indexOf("/"))) - 1);
                    questionNumText.setText(num + "/" + count);
                    resetState();
                    changeKantiData(questionIndex);

                } else if (questionIndex == 0 && loadedCount <= 10) {
                    //加载的数目小于10，并且本地索引为0
                    ToastUtil.showWrong("当前已经是第一题!");
                } else if (questionIndex == 0 && loadedCount > 10) {
                    //加载的数目大于10，并且本地索引为0
                    loadedCount = loadedCount - list.size();
                    // Going back a page: the current page's size is removed from loadedCount, and
                    // the page is reloaded with y == 0 so it is not counted again. Example with
                    // count 23 on page 3 showing question 21: loadedCount goes from 23 to 20, page
                    // becomes 2, index 9 is shown and the counter reads 20.
                    isfirstSure = 1;
                    // Index 9 is the last slot of a full 10-question page.
                    questionIndex = 9;
                    page--;
                    scrollView.scrollTo(10, 10);
                    String charQues = questionNumText.getText().toString();
                    String num = "" + (Integer.parseInt(charQues.substring(0, charQues.indexOf("/"))) - 1);
                    questionNumText.setText(num + "/" + count);
                    resetState();
                    loadKantiData(questionIndex, 0);
                }
            }
        });


        //下一题
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before the first response has filled list.
                if (list == null) {
                    return;
                }
                //索引小于当前数目
                if (questionIndex < list.size() - 1) {
                    // Inside the page: move to the next index and render it without a request.
                    isfirstSure = 1;
                    questionIndex++;
                    scrollView.scrollTo(10, 10);
                    String charQues = questionNumText.getText().toString();
                    String num = "" + (Integer.parseInt(charQues.substring(0, charQues.indexOf("/"))) + 1);
                    questionNumText.setText(num + "/" + count);
                    resetState();
                    changeKantiData(questionIndex);
                } else if (questionIndex == list.size() - 1 && loadedCount == count) {
                    // All matching questions have been fetched and this is the last one on the
                    // page.
                    ToastUtil.showWrong("当前已经是最后一题!");
                } else if (questionIndex == list.size() - 1 && loadedCount < count) {
                    // More questions remain on the server: move to index 0 of the next page.
                    // Example with count 23 at page 1, index 9: loadedCount 10 is less than 23, so
                    // page becomes 2 and the counter moves from 10 to 11.
                    isfirstSure = 1;
                    questionIndex = 0;
                    page++;
                    scrollView.scrollTo(10, 10);
                    String charQues = questionNumText.getText().toString();
                    String num = "" + (Integer.parseInt(charQues.substring(0, charQues.indexOf("/"))) + 1);
                    questionNumText.setText(num + "/" + count);
                    resetState();
                    // y == 1 because this page has not been counted yet.
                    loadKantiData(questionIndex, 1);
                }
            }
        });


        //选择按钮a的监听事件
        aLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing A selects only A and gives it the chosen look while B, C and D return
                // to neutral, so the confirm handler sees exactly one selected row.
                aLayout.setSelected(true);
                bLayout.setSelected(false);
                cLayout.setSelected(false);
                dLayout.setSelected(false);
                aIcon.setImageResource(R.mipmap.choice_a_white);
                bIcon.setImageResource(R.mipmap.choice_b_blue);
                cIcon.setImageResource(R.mipmap.choice_c_blue);
                dIconImage.setImageResource(R.mipmap.choice_d_blue);
                aLayout.setBackgroundResource(R.drawable.choice_shape);
                bLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                cLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                dLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                aIconLayout.setBackgroundResource(R.drawable.choiceleft_shape);
                bIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                cIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                dIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
            }
        });

        //选择按钮b的监听事件
        bLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exclusive selection as option A, applied to B.
                aLayout.setSelected(false);
                bLayout.setSelected(true);
                cLayout.setSelected(false);
                dLayout.setSelected(false);
                aIcon.setImageResource(R.mipmap.choice_a_blue);
                bIcon.setImageResource(R.mipmap.choice_b_white);
                cIcon.setImageResource(R.mipmap.choice_c_blue);
                dIconImage.setImageResource(R.mipmap.choice_d_blue);
                aLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                bLayout.setBackgroundResource(R.drawable.choice_shape);
                cLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                dLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                aIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                bIconLayout.setBackgroundResource(R.drawable.choiceleft_shape);
                cIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                dIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
            }
        });


        //选择按钮c的监听事件
        cLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exclusive selection as option A, applied to C.
                aLayout.setSelected(false);
                bLayout.setSelected(false);
                cLayout.setSelected(true);
                dLayout.setSelected(false);
                aIcon.setImageResource(R.mipmap.choice_a_blue);
                bIcon.setImageResource(R.mipmap.choice_b_blue);
                cIcon.setImageResource(R.mipmap.choice_c_white);
                dIconImage.setImageResource(R.mipmap.choice_d_blue);
                aLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                bLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                cLayout.setBackgroundResource(R.drawable.choice_shape);
                dLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                aIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                bIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                cIconLayout.setBackgroundResource(R.drawable.choiceleft_shape);
                dIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
            }
        });

        //选择按钮d的监听事件
        dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exclusive selection as option A, applied to D.
                aLayout.setSelected(false);
                bLayout.setSelected(false);
                cLayout.setSelected(false);
                dLayout.setSelected(true);
                aIcon.setImageResource(R.mipmap.choice_a_blue);
                bIcon.setImageResource(R.mipmap.choice_b_blue);
                cIcon.setImageResource(R.mipmap.choice_c_blue);
                dIconImage.setImageResource(R.mipmap.choice_d_white);
                aLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                bLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                cLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
                dLayout.setBackgroundResource(R.drawable.choice_shape);
                aIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                bIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                cIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
                dIconLayout.setBackgroundResource(R.drawable.choiceleft_shape);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments subject keeps its default of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject = bundle.getInt("subject");
        }

    }

    @Override
    public void onDestroy() {
        // Stops pending Volley requests and clears the field so getRequestQueue would create a new
        // queue if it were called again.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Creates the queue from the host activity the first time it is needed, then reuses it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doquestion, container, false);
        // Fills every @ViewInject field from the inflated view; each later line here depends on
        // those fields.
        ViewUtils.inject(this, view);
        // A subject of -1 hides the whole filter bar.
        if (subject == -1) {
            chooseLayout.setVisibility(View.GONE);
        }


        //让被覆盖的控件中止事件从而做到屏蔽点击事件
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //让空白的时候不允许点击事件
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 加载动画
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        // Loading animation settings; sizes are converted from dp to pixels for the current screen
        // density.
        loadingView.setDuration(2000L);
        //设置两个动画的颜色
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        //设置小球距离
        loadingView.setDistance(DensityUtil.dip2px(getActivity(), 15));
        //设置最大半径
        loadingView.setMaxRadius(DensityUtil.dip2px(getActivity(), 7));
        //设置最小半径
        loadingView.setMinRadius(DensityUtil.dip2px(getActivity(), 3));


        View inflate;

        //课程选择的PopupWindow
        inflate = getLayoutInflater(savedInstanceState).inflate(R.layout.popupwindow_courseversions, null);
        // All three popups inflate the same layout and take their RecyclerView from the same id,
        // each from its own inflated copy.
        scopeRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView_courseversion);
        scopePopupView = inflate;
        // Full width, content height and focusable; with a background set, touches outside close
        // it and trigger its dismiss listener.
        scopePopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        scopePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        //结果选择的PopupWindow
        inflate = getLayoutInflater(savedInstanceState).inflate(R.layout.popupwindow_courseversions, null);
        resultRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView_courseversion);
        resultPopupView = inflate;
        resultPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        resultPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        //时间选择的PopupWindow
        inflate = getLayoutInflater(savedInstanceState).inflate(R.layout.popupwindow_courseversions, null);
        timeRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView_courseversion);
        timePopupView = inflate;
        timePopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));


        //下面是课程，结果，时间是三个区域的图标设置
        typeface = IconFont.getInstance();
        // The tab icons are glyphs drawn with the icon font.
        scopeIcon.setTypeface(typeface);
        resultIcon.setTypeface(typeface);
        timeIcon.setTypeface(typeface);

        //课程选择的弹出框RecyclerView
        scopeRecyclerView.setHasFixedSize(true);
        // Each popup lists its options in a two-column grid.
        GridLayoutManager scopeLayoutManager = new GridLayoutManager(getActivity(), 2);
        scopeRecyclerView.setLayoutManager(scopeLayoutManager);

        //结果选择的弹出框RecyclerView
        resultRecyclerView.setHasFixedSize(true);
        GridLayoutManager resultLayoutManager = new GridLayoutManager(getActivity(), 2);
        resultRecyclerView.setLayoutManager(resultLayoutManager);

        //时间选择的弹出框RecyclerView
        timeRecyclerView.setHasFixedSize(true);
        GridLayoutManager timeLayoutManager = new GridLayoutManager(getActivity(), 2);
        timeRecyclerView.setLayoutManager(timeLayoutManager);


        //顶部控件的监听接口
        scopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the tab again closes the popup; otherwise it opens under lineText with
                // the tab highlighted and topLayout shown.
                if (scopePopup.isShowing()) {
                    scopePopup.dismiss();
                    scopeText.setTextColor(Color.rgb(67, 72, 75));
                    scopeIcon.setTextColor(Color.rgb(67, 72, 75));
                    topLayout.setVisibility(View.GONE);
                } else if (!scopePopup.isShowing()) {
                    scopePopup.showAsDropDown(lineText);
                    scopeText.setTextColor(Color.rgb(0, 183, 235));
                    scopeIcon.setTextColor(Color.rgb(0, 183, 235));
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //第一次点击时填充选项
                if (inresult == 1) {
                    // The flag is flipped before the rows are added, so later taps skip this block
                    // and the options are not added twice.
                    inresult = 2;
                    for (int x = 0; x < resultOptions.length; x++) {
                        Map<String, String> map = new HashMap<>();
                        map.put("resultchoose", resultOptions[x]);
                        listResult.add(map);
                    }
                    resultAdapter.reloadAll(listResult);
                    // Highlights "all", the choice that matches resultFilter's starting value of
                    // -1.
                    resultAdapter.changeSelected(0);
                }
                // Toggles the popup and the tab highlight the same way as the course tab.
                if (resultPopup.isShowing()) {
                    resultPopup.dismiss();
                    resultText.setTextColor(Color.rgb(67, 72, 75));
                    resultIcon.setTextColor(Color.rgb(67, 72, 75));
                    topLayout.setVisibility(View.GONE);
                } else if (!resultPopup.isShowing()) {
                    resultPopup.showAsDropDown(lineText);
                    resultText.setTextColor(Color.rgb(0, 183, 235));
                    resultIcon.setTextColor(Color.rgb(0, 183, 235));
                    topLayout.setVisibility(View.VISIBLE);
                }
            }

        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //第一次点击时填充选项
                if (intime == 1) {
                    // One-time fill of the time options, guarded like the result options.
                    intime = 2;
                    for (int x = 0; x < timeOptions.length; x++) {
                        Map<String, String> map = new HashMap<>();
                        map.put("timechoose", timeOptions[x]);
                        listTime.add(map);
                    }
                    timeAdapter.reloadAll(listTime);
                    // Highlights "all", the choice that matches timePattern's starting empty
                    // value.
                    timeAdapter.changeSelected(0);
                }
                // Toggles the time popup and its tab highlight.
                if (timePopup.isShowing()) {
                    timePopup.dismiss();
                    timeText.setTextColor(Color.rgb(67, 72, 75));
                    timeIcon.setTextColor(Color.rgb(67, 72, 75));
                    topLayout.setVisibility(View.GONE);
                } else if (!timePopup.isShowing()) {
                    timePopup.showAsDropDown(lineText);
                    timeText.setTextColor(Color.rgb(0, 183, 235));
                    timeIcon.setTextColor(Color.rgb(0, 183, 235));
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }


    //重置页面
    public void resetState() {
        // Returns the four option rows to their unanswered look and behaviour; it does not change
        // the index, the page or isfirstSure.
        blankLayout.setVisibility(View.GONE);

        aIcon.setImageResource(R.mipmap.choice_a_blue);
        bIcon.setImageResource(R.mipmap.choice_b_blue);
        cIcon.setImageResource(R.mipmap.choice_c_blue);
        dIconImage.setImageResource(R.mipmap.choice_d_blue);
        aLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
        bLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
        cLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
        dLayout.setBackgroundResource(R.drawable.nodoquestion_shape);
        aIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
        bIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
        cIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
        dIconLayout.setBackgroundResource(R.drawable.nodoquestionleft_shape);
        aLayout.setSelected(false);
        bLayout.setSelected(false);
        cLayout.setSelected(false);
        dLayout.setSelected(false);
        // Undoes the click lock applied when an answer is graded.
        aLayout.setClickable(true);
        bLayout.setClickable(true);
        cLayout.setClickable(true);
        dLayout.setClickable(true);
        // Puts the confirm button back to its first-phase label.
        sureButton.setText("确定选择");
        analysisLayout.setVisibility(View.GONE);
        // Shows rows again that changeKantiData hid for an empty option; changeKantiData hides
        // them again if the next question also lacks them.
        aLayout.setVisibility(View.VISIBLE);
        bLayout.setVisibility(View.VISIBLE);
        cLayout.setVisibility(View.VISIBLE);
        dLayout.setVisibility(View.VISIBLE);
        aCorrectIcon.setVisibility(View.GONE);
        bCorrectIcon.setVisibility(View.GONE);
        cCorrectIcon.setVisibility(View.GONE);
        dCorrectIcon.setVisibility(View.GONE);
    }

    //切换筛选条件时重置分页和索引
    public void resetStateAll() {
        //页数置1
        page = 1;
        //每页显示的数量为10
        pageSize = 10;
        //第一次获得数据的标志
        time = 1;
        //出题的索引
        questionIndex = 0;
        //已经加载的数量
        loadedCount = 0;
        // Together with the fields reset above, sends the next load to page 1, index 0, with
        // loadedCount 0 and time 1, so that load re-reads count and restarts the counter at
        // "1/count".
        isfirstSure = 1;
    }

    //向服务器提交用户所做的选择
    public void submit(String qid, String result) {
        // Posts the question id and the chosen letter; both callbacks are empty, so the screen
        // does not react to the result.
        RetrofitClient.getAPIService().postQuestionRePost(qid, result, "5").enqueue(
                new HttpCallback<BaseResponse>(){
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                    }
                    @Override
                    public void onError(int code, String message) {
                    }

                }
        );
    }
}
