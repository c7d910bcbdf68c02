/*
 * Shows the questions a student has already answered in one subject, one at a time, loaded page by
 * page from the server and filtered by knowledge scope, right or wrong result, and answer time.
 * onActivityCreated reads the login cookie and token, requests the first page through
 * loadKantiData and the scope list through loadQuestionScope, then wires the three filter popups
 * and the previous and next buttons. Picking a filter calls resetStateAll and reloads page one.
 * The buttons move questionIndex within the current page and switch pages when it passes either
 * end. changeKantiData renders list at questionIndex.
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

import androidx.annotation.Nullable;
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
import com.obvimex.libutil.DensityUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its paging state (page, questionIndex, loadedCount, count, time) and filter state (cid,
 * trueFilter, timePattern) in fields shared by the loaders and the click listeners, so every
 * handler that changes one must leave the others consistent.
 */
public class LookQuestionFragment extends Fragment {
    /**
     * Each option letter has five views: the whole row, the letter badge background, the letter
     * image, the container that receives a MathView, and the right or wrong marker. B, C and D
     * follow the same pattern, and changeKantiData sets all four groups the same way.
     */
    @ViewInject(R.id.relativeLayout_lookquestion_a)
    private RelativeLayout aLayout;
    @ViewInject(R.id.relativeLayout_lookquestion_aIcon)
    private LinearLayout aIconLayout;
    @ViewInject(R.id.imageView_lookquestion_aIcon)
    private ImageView aIconImage;
    @ViewInject(R.id.relativeLayout_lookquestion_aChoice)
    private RelativeLayout aChoiceLayout;
    @ViewInject(R.id.imageView_lookquest_aCorrect)
    private ImageView aCorrectIcon;

    @ViewInject(R.id.relativeLayout_lookquestion_b)
    private RelativeLayout bLayout;
    @ViewInject(R.id.relativeLayout_lookquestion_bIcon)
    private LinearLayout bIconLayout;
    @ViewInject(R.id.imageView_lookquestion_bIcon)
    private ImageView bIconImage;
    @ViewInject(R.id.relativeLayout_lookquestion_bChoice)
    private RelativeLayout bChoiceLayout;
    @ViewInject(R.id.imageView_lookquest_bCorrect)
    private ImageView bCorrectIcon;

    @ViewInject(R.id.relativeLayout_lookquestion_c)
    private RelativeLayout cLayout;
    @ViewInject(R.id.relativeLayout_lookquestion_cIcon)
    private LinearLayout cIconLayout;
    @ViewInject(R.id.imageView_lookquestion_cIcon)
    private ImageView cIconImage;
    @ViewInject(R.id.relativeLayout_lookquestion_cChoice)
    private RelativeLayout cChoiceLayout;
    @ViewInject(R.id.imageView_lookquest_cCorrect)
    private ImageView cCorrectIcon;

    @ViewInject(R.id.relativeLayout_lookquestion_d)
    private RelativeLayout dLayout;
    @ViewInject(R.id.relativeLayout_lookquestion_dIcon)
    private LinearLayout dIconLayout;
    @ViewInject(R.id.imageView_lookquestion_dIcon)
    private ImageView dIconImage;
    @ViewInject(R.id.relativeLayout_lookquestion_dChoice)
    private RelativeLayout dChoiceLayout;
    @ViewInject(R.id.imageView_lookquest_dCorrect)
    private ImageView dCorrectIcon;

    //答案解析布局
    @ViewInject(R.id.relativeLayout_lookquestion_Analysis)
    private RelativeLayout analysisLayout;
    /**
     * Emptied and given a new MathView with the explanation on every changeKantiData call.
     * analysisLayout around it is hidden again by resetState, so each question starts with the
     * explanation collapsed.
     */
    @ViewInject(R.id.relativeLayout_lookquestion_analysiscontent)
    private RelativeLayout analysisContentLayout;

    @ViewInject(R.id.textView_lookquestion_choiceAnalysis)
    private TextView choiceAnalysisText;
    @ViewInject(R.id.textView_lookquestion_choicewatchVideo)
    private TextView watchVideoText;

    @ViewInject(R.id.textView_lookquestion_last)
    private TextView lastButton;
    @ViewInject(R.id.textView_lookquestion_next)
    private TextView nextButton;

    /**
     * These are recreated for every question shown, and each replaces the previous child of its
     * container, so no field keeps a view across questions.
     */
    private MathView analysisView;
    private MathView optionAView;
    private MathView optionBView;
    private MathView optionCView;
    private MathView optionDView;

    /**
     * Hidden as soon as a page response or a network error arrives. onCreateView gives it an empty
     * click listener so taps on it do not reach the views underneath.
     */
    @ViewInject(R.id.layout_loading)
    private FrameLayout loadingLayout;
    /**
     * Shown while any filter popup is open and hidden by each popup's dismiss listener and by the
     * bar toggles.
     */
    @ViewInject(R.id.frameLayout_lookquestion_top)
    private FrameLayout topFrame;
    @ViewInject(R.id.layout_blank)
    private FrameLayout blankLayout;
    @ViewInject(R.id.textVie_lookquestion_line)
    private TextView lineText;

    private Typeface iconTypeface;  //icon图标
    /**
     * Read from the "Login" preferences in onActivityCreated. The token goes into each request URL
     * and the cookie into its Cookie header.
     */
    private String cookie, csrfKey, csrfValue,token;
    /**
     * Comes from the fragment arguments in onCreate. A value of -1 hides the whole filter bar in
     * onCreateView.
     */
    private int subject;

    //筛选栏
    @ViewInject(R.id.linearLayout_lookquestion_choose)
    private LinearLayout chooseLayout;

    @ViewInject(R.id.relativeLayout_lookquestion_scope)
    private RelativeLayout scopeLayout;
    @ViewInject(R.id.textView_lookquestion_scope)
    private TextView scopeText;

    /**
     * Total number of matching questions, taken from the "count" value of the first item on the
     * first page after a reset. The header shows "n/count" with it, and the next button compares
     * loadedCount against it.
     */
    public int count ;
    @ViewInject(R.id.textView_lookquestion_scopeIcon)
    private TextView scopeIconText;
    /**
     * Scope popup pieces, built in onCreateView. The adapter is created later in onActivityCreated
     * and filled by loadQuestionScope.
     */
    private PopupWindow scopePopup;
    private View scopePopupView;
    private RecyclerView scopeRecycler;
    private MyRecyclerViewQueScopeAdapter scopeAdapter;

    @ViewInject(R.id.relativeLayout_lookquestion_result)
    private RelativeLayout resultLayout;
    @ViewInject(R.id.textView__lookquestion_result)
    private TextView resultText;
    @ViewInject(R.id.textVie_lookquestion_resultIcon)
    private TextView resultIconText;
    private View resultPopupView;
    private RecyclerView resultRecycler;
    private PopupWindow resultPopup;
    private MyRecyclerViewQueResultAdapter resultAdapter;

    @ViewInject(R.id.relativeLayout_lookquestion_time)
    private RelativeLayout timeLayout;
    @ViewInject(R.id.textView_lookquestion_time)
    private TextView timeText;
    @ViewInject(R.id.textVie_lookquestion_timeIcon)
    private TextView timeIconText;
    private View timePopupView;
    private RecyclerView timeRecycler;
    private PopupWindow timePopup;
    private MyRecyclerViewQueTimeAdapter timeAdapter;
    private RequestQueue mRequestQueue;

    //时间筛选
    private String timePattern = "";
    //正确错误筛选
    private int trueFilter = -1;

    //筛选条件
    private int cid = -1;
    /**
     * The 1-based page number sent to the server together with the filters timePattern, trueFilter
     * and cid. Next increments it, previous decrements it, and resetStateAll returns it to 1.
     */
    private int page = 1;
    /**
     * Page size sent to the server. The previous button's first-page test and its jump to index 9
     * both depend on it being 10.
     */
    private int pageSize = 10;
    /**
     * Running total of the questions on the pages loaded going forward. Example: with count 25 and
     * pages of 10, 10 and 5, it reaches 25 on the third page, and the next button then reports the
     * last question.
     */
    private int loadedCount = 0;//已加载的题目总数

    //题目数组的标识
    private int questionIndex = 0;

    @ViewInject(R.id.scrollView_lookquestion)
    private ScrollView questionScroll;
    @ViewInject(R.id.textView_lookquestion_questionNum)
    private TextView questionNumText;

    @ViewInject(R.id.textView_lookquestion_title)
    private TextView titleText;
    @ViewInject(R.id.textView_lookquestion_prompt)
    private TextView promptText;

    @ViewInject(R.id.relativeLayout_lookquestion_question)
    private RelativeLayout questionLayout;
    /**
     * A new instance is made per question and replaces the one in questionLayout.
     */
    private MathView questionView;

    //标志位，在loadKantiData方法中第一次加载成功时用来设置总题数
    public int time = 1;

    /**
     * listScope holds the parsed scope entries; the scope adapter position indexes it to get the
     * "id" used as cid. listResult and listTime are filled with the popup labels the first time
     * their bar is tapped.
     */
    public List<Map<String,String>> listScope = new ArrayList<>();
    public List<Map<String,String>> listResult = new ArrayList<>();
    public List<Map<String,String>> listTime = new ArrayList<>();

    //当前页的题目
    public List<Map<String, String>> list;
    private List<Map<String,String>> pendingList = new ArrayList<>();

    /**
     * Empty lists handed to the result and time adapters at construction. The labels arrive later
     * through reloadAll.
     */
    private List<Map<String,String>> resultItems = new ArrayList<>();
    private List<Map<String,String>> timeItems = new ArrayList<>();

    /**
     * The order matters: the result popup maps position 0 to trueFilter -1, position 1 to 1, and
     * position 2 to 0.
     */
    private String[] resultOptions = new String[]{"全部","正确","错误"};
    /**
     * The order matches the time popup mapping: position 0 clears timePattern, and positions 1 to
     * 5 send "1 day", "3 day", "7 day", "1 month" and "3 month".
     */
    private String[] timeOptions = new String[]{"全部","一天内","三天内","七天内","一个月内","三个月内"};

    //标志位
    public int inresult = 1,intime = 1;

    /**
     * Stores the subject id under "subject" in the arguments Bundle. onCreate reads it back, and
     * the framework keeps the arguments when it recreates the fragment.
     */
    public static LookQuestionFragment getInstance(int subject_id) {
        LookQuestionFragment f= new LookQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject", subject_id);
        f.setArguments(bundle);
        return f;
    }

    /**
     * The parameter is an index into list, not the scope cid field. It reads the keys title,
     * rights, wrongs, time, question, A to D, description, true_answer, answer, cid and vid from
     * that entry. Callers must pass an index that exists in list, and should call resetState first
     * so rows hidden for an earlier question reappear.
     */
    public void changeKantiData(final int cid){
        titleText.setText(list.get(cid).get("title"));

        // Builds the prompt line from the right count, the wrong count and the completion time
        // stored for this question.
        promptText.setText("做对" + list.get(cid).get("rights") + "次    做错" + list.get(cid).get("wrongs") + "次   习题完成时间：" + list.get(cid).get("time"));

        //加载题目信息
        String questionHtml = list.get(cid).get("question");
        // The container is cleared before the new MathView is added, so only the current question
        // is shown.
        questionLayout.removeAllViews();
        questionView = new MathView(getActivity(), null);
        questionView.setHorizontalScrollBarEnabled(false);
        questionView.setVerticalScrollBarEnabled(false);
        // The question, every option and the explanation are all rendered with engine 0.
        questionView.setEngine(0);
        questionView.setText(questionHtml);
        questionLayout.addView(questionView);

        //加载选项信息
        if (!"".equals(list.get(cid).get("A"))){
            String optionText1 = list.get(cid).get("A");
            aChoiceLayout.removeAllViews();
            optionAView = new MathView(getActivity(), null);
            optionAView.setHorizontalScrollBarEnabled(false);
            optionAView.setVerticalScrollBarEnabled(false);
            optionAView.setEngine(0);

            // Option text is wrapped in a paragraph tag before rendering. The question and
            // explanation HTML are passed unwrapped.
            optionAView.setText("<p>"+optionText1+"</p>");
            aChoiceLayout.addView(optionAView);
        }else {
            aLayout.setVisibility(View.GONE);
        }

        if (!"".equals(list.get(cid).get("B"))){
            String optionText2 = list.get(cid).get("B");
            bChoiceLayout.removeAllViews();
            optionBView = new MathView(getActivity(), null);
            optionBView.setHorizontalScrollBarEnabled(false);
            optionBView.setVerticalScrollBarEnabled(false);
            optionBView.setEngine(0);
            optionBView.setText("<p>"+optionText2+"</p>");
            bChoiceLayout.addView(optionBView);
        }else {
            bLayout.setVisibility(View.GONE);
        }

        if (!"".equals(list.get(cid).get("C"))){
            String optionText3 = list.get(cid).get("C");
            cChoiceLayout.removeAllViews();
            optionCView = new MathView(getActivity(), null);
            optionCView.setHorizontalScrollBarEnabled(false);
            optionCView.setVerticalScrollBarEnabled(false);
            optionCView.setEngine(0);
            optionCView.setText("<p>"+optionText3+"</p>");
            cChoiceLayout.addView(optionCView);
        }else {
            cLayout.setVisibility(View.GONE);
        }

        if(!"".equals(list.get(cid).get("D"))){
            String optionText4 = list.get(cid).get("D");
            dChoiceLayout.removeAllViews();
            optionDView = new MathView(getActivity(), null);
            optionDView.setHorizontalScrollBarEnabled(false);
            optionDView.setVerticalScrollBarEnabled(false);
            optionDView.setEngine(0);
            optionDView.setText("<p>"+optionText4+"</p>");
            dChoiceLayout.addView(optionDView);
        }else {
            dLayout.setVisibility(View.GONE);
        }

        //解析信息
        String description = list.get(cid).get("description");
        // An empty explanation is replaced by a fixed message pointing the reader to the options.
        if("".equals(description)){
            description = "具体解析详见选项";
        }
        analysisContentLayout.removeAllViews();
        analysisView = new MathView(getActivity(), null);
        analysisView.setHorizontalScrollBarEnabled(false);
        analysisView.setVerticalScrollBarEnabled(false);
        analysisView.setEngine(0);
        analysisView.setText(description);
        analysisContentLayout.addView(analysisView);

        //选项的背景样式
        aLayout.setBackgroundResource(list.get(cid).get("true_answer").equals("A")? R.drawable.choiceright_shape :list.get(cid).get("answer").equals("A")?R.drawable.choicewrong_shape:R.drawable.nodoquestion_shape);
        aIconLayout.setBackgroundResource(list.get(cid).get("true_answer").equals("A")? R.drawable.choicerightleft_shape :list.get(cid).get("answer").equals("A")?R.drawable.choicewrongleft_shape:R.drawable.nodoquestionleft_shape);
        // The letter image turns white only on rows that are coloured, meaning the correct or the
        // chosen letter, and stays blue otherwise.
        aIconImage.setImageResource(list.get(cid).get("true_answer").equals("A") || list.get(cid).get("answer").equals("A") ? R.mipmap.choice_a_white : R.mipmap.choice_a_blue);
        // The marker is visible only on the correct and the chosen letters. The next line gives
        // the correct letter the right icon and every other letter the wrong icon, so a correct
        // pick shows a single right marker.
        aCorrectIcon.setVisibility(list.get(cid).get("true_answer").equals("A") || list.get(cid).get("answer").equals("A")?View.VISIBLE:View.GONE);
        aCorrectIcon.setImageResource(list.get(cid).get("true_answer").equals("A") ? R.mipmap.answer_right :list.get(cid).get("answer").equals("A")?R.mipmap.answer_wrong:R.mipmap.answer_wrong);

        bLayout.setBackgroundResource(list.get(cid).get("true_answer").equals("B")? R.drawable.choiceright_shape :list.get(cid).get("answer").equals("B")?R.drawable.choicewrong_shape:R.drawable.nodoquestion_shape);
        bIconLayout.setBackgroundResource(list.get(cid).get("true_answer").equals("B")? R.drawable.choicerightleft_shape :list.get(cid).get("answer").equals("B")?R.drawable.choicewrongleft_shape:R.drawable.nodoquestionleft_shape);
        bIconImage.setImageResource(list.get(cid).get("true_answer").equals("B") || list.get(cid).get("answer").equals("B") ? R.mipmap.choice_b_white : R.mipmap.choice_b_blue);
        bCorrectIcon.setVisibility(list.get(cid).get("true_answer").equals("B") || list.get(cid).get("answer").equals("B")?View.VISIBLE:View.GONE);
        bCorrectIcon.setImageResource(list.get(cid).get("true_answer").equals("B") ? R.mipmap.answer_right :list.get(cid).get("answer").equals("B")?R.mipmap.answer_wrong:R.mipmap.answer_wrong);

        cLayout.setBackgroundResource(list.get(cid).get("true_answer").equals("C")? R.drawable.choiceright_shape :list.get(cid).get("answer").equals("C")?R.drawable.choicewrong_shape:R.drawable.nodoquestion_shape);
        cIconLayout.setBackgroundResource(list.get(cid).get("true_answer").equals("C")? R.drawable.choicerightleft_shape :list.get(cid).get("answer").equals("C")?R.drawable.choicewrongleft_shape:R.drawable.nodoquestionleft_shape);
        cIconImage.setImageResource(list.get(cid).get("true_answer").equals("C")  || list.get(cid).get("answer").equals("C") ? R.mipmap.choice_c_white : R.mipmap.choice_c_blue);
        cCorrectIcon.setVisibility(list.get(cid).get("true_answer").equals("C") || list.get(cid).get("answer").equals("C")?View.VISIBLE:View.GONE);
        cCorrectIcon.setImageResource(list.get(cid).get("true_answer").equals("C") ? R.mipmap.answer_right :list.get(cid).get("answer").equals("C")?R.mipmap.answer_wrong:R.mipmap.answer_wrong);

        dLayout.setBackgroundResource(list.get(cid).get("true_answer").equals("D")? R.drawable.choiceright_shape :list.get(cid).get("answer").equals("D")?R.drawable.choicewrong_shape:R.drawable.nodoquestion_shape);
        dIconLayout.setBackgroundResource(list.get(cid).get("true_answer").equals("D")? R.drawable.choicerightleft_shape :list.get(cid).get("answer").equals("D")?R.drawable.choicewrongleft_shape:R.drawable.nodoquestionleft_shape);
        dIconImage.setImageResource(list.get(cid).get("true_answer").equals("D") || list.get(cid).get("answer").equals("D") ? R.mipmap.choice_d_white : R.mipmap.choice_d_blue);
        dCorrectIcon.setVisibility(list.get(cid).get("true_answer").equals("D") || list.get(cid).get("answer").equals("D")?View.VISIBLE:View.GONE);
        dCorrectIcon.setImageResource(list.get(cid).get("true_answer").equals("D") ? R.mipmap.answer_right :list.get(cid).get("answer").equals("D")?R.mipmap.answer_wrong:R.mipmap.answer_wrong);


        // Both listeners are set again on every call. The explanation link toggles analysisLayout
        // between visible and gone.
        choiceAnalysisText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analysisLayout.setVisibility(analysisLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
            }
        });

        // The captured index is looked up in list when the link is clicked. The entry's "cid" and
        // "vid" strings are passed to VideoDetailActivity as extras.
        watchVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mVideoIntent = new Intent(getActivity(), VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid",list.get(cid).get("cid"));
                bundle.putString("vid",list.get(cid).get("vid"));
                mVideoIntent.putExtras(bundle);
                startActivity(mVideoIntent);
            }
        });
    }

    /**
     * Fetches one page with the current filters and then shows entry cid of that page; this cid is
     * a page index, while the query uses the this.cid field. With isAdd 1 the page size is added
     * to loadedCount, and with 0 it is not, which the previous button uses when reloading an
     * earlier page. list is replaced wholesale on success.
     */
    public void loadKantiData(final int cid, final int isAdd){
        // The query values are appended as they are, including the space inside time patterns such
        // as "1 day".
        String loadUrl = CjktConstants.MAIN_ADDRESS+"question/look?" + "token=" + token + "&subject_id=" + subject + "&time_pattern=" + timePattern +"&istrue="+ trueFilter +"&cid=" + this.cid + "&page=" + page + "&page_size=" + pageSize;

        RequestQueue mQueue = getRequestQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, loadUrl ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("code");
                    // Only code "0" is treated as success. An empty result shows the blank layout
                    // and a toast instead of a question.
                    if("0".equals(code)){
                        list = ParseJson.parseQuestionBankToList(response);
                        if(list.size()==0){
                            loadingLayout.setVisibility(View.GONE);
                            blankLayout.setVisibility(View.VISIBLE);
                            ToastUtil.showWrong("没有搜索到相关习题");
                        }else {
                            loadingLayout.setVisibility(View.GONE);
                            if(isAdd==1) {
                                loadedCount = loadedCount + list.size();
                            }
                            // The index must exist in the newly loaded page. The previous button
                            // passes 9 here, relying on earlier pages holding pageSize questions.
                            changeKantiData(cid);

                            //设置该知识点的总数量
                            if (time==1){
                                time=2;
                                count=Integer.parseInt(list.get(0).get("count"));
                                questionNumText.setText("1/"+list.get(0).get("count"));//设置初始化状态头部
                            }
                        }
                    }else if("40011".equals(code)){
                        ShowRelogin.showReloginWindow(getActivity());
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so the loading layout stays visible and
                    // list keeps its old value.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the toast appears and the loading layout is hidden, but
                // list and the paging fields stay unchanged.
                ToastUtil.showWrong("网络异常，数据加载失败！");
                loadingLayout.setVisibility(View.GONE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie",cookie);
                return params;
            }
        };
        mQueue.add(mStringRequest);
    }

    /**
     * Fetches the scope list for the subject. The same response is parsed twice: into listScope,
     * which supplies the id for each position, and into beans that the scope adapter displays.
     */
    public void loadQuestionScope(){
        String loadUrl = CjktConstants.MAIN_ADDRESS+"question/history_count?"+ "token=" + token + "&subject_id=" + subject;

        RequestQueue mQueue = getRequestQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, loadUrl ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("code");
                    if("0".equals(code)){
                        listScope = ParseJson.parseQuestionScopeToList(response);
                        // The "data" array is deserialized with Gson into QuestionHistoryCountBean
                        // objects for display. Volley delivers this callback on the main thread
                        // after onActivityCreated has returned, so scopeAdapter is already
                        // assigned by then.
                        scopeAdapter.upData(new com.google.gson.Gson().<List<com.obvimex.libhttp.model.QuestionHistoryCountBean>>fromJson(obj.optJSONArray("data").toString(), new com.google.gson.reflect.TypeToken<List<com.obvimex.libhttp.model.QuestionHistoryCountBean>>() { }.getType()));
                        // The first scope entry is marked selected, matching the initial cid of -1
                        // used by the first page request.
                        scopeAdapter.changeSelected(0);
                    }else if("40011".equals(code)){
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
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie",cookie);
                return params;
            }
        };
        mQueue.add(mStringRequest);
    }

    /**
     * The login values must be read before the first request, because the URL and headers are
     * built from them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each stored value defaults to null when it is missing.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookie = sharedPreferences.getString("Cookies",null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        token=sharedPreferences.getString("token",null);
        String tokenText = "" + token;

        // Both requests are queued before the adapters and listeners below are built. Their
        // responses arrive afterwards on the main thread.
        loadKantiData(questionIndex,1);
        loadQuestionScope();

        // The scope adapter starts with an empty bean list until loadQuestionScope delivers the
        // data.
        scopeAdapter = new MyRecyclerViewQueScopeAdapter(getActivity(), new java.util.ArrayList<com.obvimex.libhttp.model.QuestionHistoryCountBean>(), scopeRecycler);
        scopeRecycler.setAdapter(scopeAdapter);
        //设置点击事件
        scopeAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueScopeAdapter.OnRecyclerViewQueScopeListener() {
            @Override
            public void onItemClick(View view, int position) {
                scopeAdapter.changeSelected(position);
                // The scope id parsed here becomes the cid filter. parseInt throws if the id is
                // not numeric.
                cid = Integer.parseInt(listScope.get(position).get("id"));
                // The paging reset has to happen before the reload, so the request asks for page 1
                // and the total count is read again.
                resetStateAll();
                loadKantiData(questionIndex,1);
                scopePopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // This runs however the popup closes, whether by an item click or by a tap outside. It
        // restores the grey text and hides topFrame.
        scopePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //改变颜色
                scopeText.setTextColor(Color.rgb(67, 72, 75));
                scopeIconText.setTextColor(Color.rgb(67, 72, 75));

                topFrame.setVisibility(View.GONE);
            }
        });

        //初始化popupwindow
        resultAdapter = new MyRecyclerViewQueResultAdapter(getActivity(),resultItems,resultRecycler);
        resultRecycler.setAdapter(resultAdapter);
        //设置点击事件
        resultAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueResultAdapter.OnRecyclerViewQueResultListener() {
            @Override
            public void onItemClick(View view, int position) {
                resultAdapter.changeSelected(position);
                // Maps the label position to the istrue value sent to the server: all gives -1,
                // right gives 1, and wrong gives 0.
                if(position==0){
                    trueFilter = -1;
                }else if(position==1){
                    trueFilter = 1;
                }else if(position==2){
                    trueFilter = 0;
                }
                resetStateAll();
                loadKantiData(questionIndex,1);
                resultPopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //改变颜色
                resultIconText.setTextColor(Color.rgb(67, 72, 75));
                resultText.setTextColor(Color.rgb(67, 72, 75));

                topFrame.setVisibility(View.GONE);
            }
        });

        timeAdapter = new MyRecyclerViewQueTimeAdapter(getActivity(),timeItems,timeRecycler);
        timeRecycler.setAdapter(timeAdapter);
        //设置点击事件
        timeAdapter.setOnRecyclerViewListener(new MyRecyclerViewQueTimeAdapter.OnRecyclerViewQueTimeListener() {
            @Override
            public void onItemClick(View view, int position) {
                timeAdapter.changeSelected(position);
                // Maps the label position to the time_pattern query value. An empty pattern means
                // no time filter.
                if(position==0){
                    timePattern = "";
                }else if(position==1){
                    timePattern = "1 day";
                }else if(position==2){
                    timePattern = "3 day";
                }else if(position==3){
                    timePattern = "7 day";
                }else if(position==4){
                    timePattern = "1 month";
                }else if(position==5){
                    timePattern = "3 month";
                }
                resetStateAll();
                loadKantiData(questionIndex,1);
                timePopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //改变颜色
                timeText.setTextColor(Color.rgb(67, 72, 75));
                timeIconText.setTextColor(Color.rgb(67, 72, 75));
                topFrame.setVisibility(View.GONE);
            }
        });

    //点击上一题
    lastButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Three cases. Inside a page, step back one question. On the first question while
            // loadedCount is at most 10, report the first question. Otherwise reload the previous
            // page positioned on its last question.
            if (questionIndex>0){//为0时不能再减为-1
                --questionIndex;

                // Scrolls back near the top so the new question starts in view.
                questionScroll.scrollTo(10, 10);
                String result = questionNumText.getText().toString();
                // The header is parsed to get the current number. Example: "12/35" gives 12, and
                // the header becomes "11/35".
                int prePage = Integer.parseInt(result.substring(0,result.indexOf("/")));
                prePage--;
                String page = prePage+"";
                questionNumText.setText(page+"/"+count);

                resetState();
                changeKantiData(questionIndex);
            }else if (questionIndex==0 && loadedCount<=10){//判断是否是第一页的第一题
                ToastUtil.showWrong("当前已经是第一题!");
            }else if(questionIndex==0 && loadedCount > 10 ){
                // Removes the current page's questions from the total before going back. Example:
                // with loadedCount 20 on page 2 it drops to 10, index becomes 9, and page becomes
                // 1.
                loadedCount = loadedCount - list.size();
                questionIndex = 9;
                page--;

                questionScroll.scrollTo(10, 10);
                String result = questionNumText.getText().toString();
                int prePage = Integer.parseInt(result.substring(0,result.indexOf("/")));
                prePage--;
                String page = prePage+"";
                questionNumText.setText(page+"/"+count);

                resetState();
                // isAdd 0 stops the reloaded earlier page from being counted a second time.
                loadKantiData(questionIndex,0);
            }
        }
    });

    //点击下一题
    nextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens before the first page has arrived.
            if (list == null) {
                return;
            }
            // Three cases. Inside a page, step forward. On the page's last question with
            // everything loaded, report the last question. Otherwise load the next page starting
            // at index 0.
            if(questionIndex < list.size()-1){
                ++questionIndex;

                questionScroll.scrollTo(10, 10);
                String result = questionNumText.getText().toString();
                int prePage = Integer.parseInt(result.substring(0,result.indexOf("/")));
                prePage++;
                String page = prePage+"";
                questionNumText.setText(page+"/"+count);

                resetState();
                changeKantiData(questionIndex);
            }else if (questionIndex==list.size()-1 && loadedCount==count){//判断是否是最后一题
                ToastUtil.showWrong("当前已经是最后一题!");
            }else if(questionIndex==list.size()-1 && loadedCount<count ){
                // The next page opens on its first question, and isAdd 1 adds its size to
                // loadedCount.
                questionIndex = 0;
                page++;
                questionScroll.scrollTo(10, 10);
                String result = questionNumText.getText().toString();
                int prePage = Integer.parseInt(result.substring(0,result.indexOf("/")));
                prePage++;
                String page = prePage+"";
                questionNumText.setText(page+"/"+count);

                resetState();
                loadKantiData(questionIndex,1);
            }
        }
    });
}


    /**
     * When no arguments are set, subject keeps its default of 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            subject = bundle.getInt("subject");
        }
    }

    /**
     * The queue is stopped so pending requests no longer deliver, and set to null so
     * getRequestQueue would build a new one.
     */
    @Override
    public void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Creates one queue lazily and shares it between loadKantiData and loadQuestionScope.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Injection has to run before any @ViewInject field is used below.
        View view = inflater.inflate(R.layout.lookquestion, container, false);
        ViewUtils.inject(this,view);

        if(subject==-1){
            chooseLayout.setVisibility(View.GONE);
        }

        //拦截点击事件
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //实现加载动画效果
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(DensityUtil.dip2px(getActivity(), 15));
        loadingView.setMaxRadius(DensityUtil.dip2px(getActivity(),7));
        loadingView.setMinRadius(DensityUtil.dip2px(getActivity(),3));

        //初始化Popupwindow
        //scope
        scopePopupView = getLayoutInflater(savedInstanceState).inflate(R.layout.popupwindow_courseversions,null);
        scopeRecycler = (RecyclerView) scopePopupView.findViewById(R.id.recyclerView_courseversion);
        scopePopup = new PopupWindow(scopePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        scopePopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        //result
        resultPopupView = getLayoutInflater(savedInstanceState).inflate(R.layout.popupwindow_courseversions,null);
        resultRecycler = (RecyclerView) resultPopupView.findViewById(R.id.recyclerView_courseversion);
        resultPopup = new PopupWindow(resultPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        resultPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        //time
        timePopupView = getLayoutInflater(savedInstanceState).inflate(R.layout.popupwindow_courseversions,null);
        timeRecycler = (RecyclerView) timePopupView.findViewById(R.id.recyclerView_courseversion);
        timePopup = new PopupWindow(timePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        timePopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

        //引用字体文件
        iconTypeface=IconFont.getInstance();
        scopeIconText.setTypeface(iconTypeface);
        resultIconText.setTypeface(iconTypeface);
        timeIconText.setTypeface(iconTypeface);

        //初始化布局管理器
        //scope
        scopeRecycler.setHasFixedSize(true);
        GridLayoutManager scopeManager = new GridLayoutManager(getActivity(), 2);
        scopeRecycler.setLayoutManager(scopeManager);
        //result
        resultRecycler.setHasFixedSize(true);
        GridLayoutManager resultManager = new GridLayoutManager(getActivity(), 3);
        resultRecycler.setLayoutManager(resultManager);
        //time
        GridLayoutManager timeManager = new GridLayoutManager(getActivity(), 3);
        timeRecycler.setLayoutManager(timeManager);

        //点击显示筛选范围列表
        scopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the popup below lineText, highlighting the bar text in blue while open
                // and restoring grey when closed.
                if (scopePopup.isShowing()){
                    scopePopup.dismiss();
                    //改变颜色
                    scopeText.setTextColor(Color.rgb(67, 72, 75));
                    scopeIconText.setTextColor(Color.rgb(67, 72, 75));

                    topFrame.setVisibility(View.GONE);
                }else if(!scopePopup.isShowing()){
                    scopePopup.showAsDropDown(lineText);
                    //改变颜色
                    scopeText.setTextColor(0xFF1997EB);
                    scopeIconText.setTextColor(0xFF1997EB);

                    topFrame.setVisibility(View.VISIBLE);
                }
            }
        });

        //点击显示正确错误筛选列表
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The labels are added only on the first tap; inresult then stays 2, so later taps
                // do not append duplicate labels to listResult.
                if(inresult==1) {
                    inresult=2;
                    for (int i = 0; i < resultOptions.length; i++) {
                        Map<String, String> map1 = new HashMap<>();
                        String resultchoose = resultOptions[i];
                        map1.put("resultchoose", resultchoose);
                        listResult.add(map1);
                    }
                    resultAdapter.reloadAll(listResult);
                    resultAdapter.changeSelected(0);
                }

                if (resultPopup.isShowing()){
                    resultPopup.dismiss();
                    //改变颜色
                    resultText.setTextColor(Color.rgb(67, 72, 75));
                    resultIconText.setTextColor(Color.rgb(67, 72, 75));

                    topFrame.setVisibility(View.GONE);
                }else if(!resultPopup.isShowing()){
                    resultPopup.showAsDropDown(lineText);
                    //改变颜色
                    resultText.setTextColor(0xFF1997EB);
                    resultIconText.setTextColor(0xFF1997EB);

                    topFrame.setVisibility(View.VISIBLE);
                }
            }
        });

        //点击显示时间筛选列表
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same one-time fill as the result bar, guarded by intime, so listTime holds each
                // time label once.
                if(intime==1) {
                    intime=2;
                    for (int i = 0; i < timeOptions.length; i++) {
                        Map<String, String> map2 = new HashMap<>();
                        String timechoose = timeOptions[i];
                        map2.put("timechoose", timechoose);
                        listTime.add(map2);
                    }
                    timeAdapter.reloadAll(listTime);
                    timeAdapter.changeSelected(0);
                }

                if (timePopup.isShowing()){
                    timePopup.dismiss();
                    //改变颜色
                    timeText.setTextColor(Color.rgb(67, 72, 75));
                    timeIconText.setTextColor(Color.rgb(67, 72, 75));

                    topFrame.setVisibility(View.GONE);
                }else if(!timePopup.isShowing()){
                    timePopup.showAsDropDown(lineText);
                    //改变颜色
                    timeText.setTextColor(0xFF1997EB);
                    timeIconText.setTextColor(0xFF1997EB);

                    topFrame.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * A full reset used before loading with new filters. Besides restoring the views, it returns
     * paging to page 1 and index 0, clears loadedCount, and sets time to 1 so the next load
     * rereads count.
     */
    public void resetStateAll(){
        //重置状态
        blankLayout.setVisibility(View.GONE);
        analysisLayout.setVisibility(View.GONE);

        aLayout.setVisibility(View.VISIBLE);
        bLayout.setVisibility(View.VISIBLE);
        cLayout.setVisibility(View.VISIBLE);
        dLayout.setVisibility(View.VISIBLE);

        page = 1;//页码的初始化
        pageSize = 10;
        time = 1;
        questionIndex = 0;
        loadedCount = 0;
    }

    /**
     * Only restores the views between questions. Paging fields are untouched, so it is safe to
     * call when moving within or across pages.
     */
    public void resetState(){
        //重置状态
        blankLayout.setVisibility(View.GONE);
        analysisLayout.setVisibility(View.GONE);

        aLayout.setVisibility(View.VISIBLE);
        bLayout.setVisibility(View.VISIBLE);
        cLayout.setVisibility(View.VISIBLE);
        dLayout.setVisibility(View.VISIBLE);
    }
}
