/*
 * Shows the signed-in user's own questions as a paged list. Pages come from the "ask/my" endpoint
 * through Volley, and more are loaded from a footer pull. onCreate reads the stored cookie and
 * token, builds the views and the adapter, then asks for page 1. Each later footer pull raises
 * currentPage and asks for the next page. Every successful response appends rows to the shared
 * comments list, which the inner ArrayAdapter draws, and tapping a row or its content area opens
 * AnswerDetailActivity for that question when it has at least one answer.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.MyListViewAnswerAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.Comments;
import com.valrira.student.util.CjktConstants;
import com.example.cjkt.json.ParseGS;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MathView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  我的问答
 */

public class MyAskActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private ListView listView;
    /**
     * Backing list of commentAdapter; loadQuestions only appends to it, so pages pile up in the
     * order their responses arrive.
     */
    private List<Comments> comments;
    private MyAskActivity.ListViewMyAskAdapter commentAdapter;
    private FrameLayout loadingLayout;
    private PullToRefreshView refreshView;
    private RequestQueue requestQueue = null;
    private Typeface iconTypeface;
    private TextView backIcon;
    private TextView titleView;
    /**
     * These four values come from the "Login" preferences in initData; a key that was never stored
     * leaves its field null.
     */
    private String cookie;
    private String csrfCodeKey;
    private String csrfCodeValue;
    /**
     * Raised by onFooterRefresh before each footer load and lowered again by the error listener,
     * so a retry after a failure asks for the same page.
     */
    private int currentPage = 1;   //当前页
    private int lastIndex;
    private String token;
    private FrameLayout blankLayout;
    private String pendingText;

    private  void initData(){
        // Must run before loadQuestions, which adds its request to this queue and puts token into
        // the URL.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookie = sp.getString("Cookies", null);
        csrfCodeKey = sp.getString("csrf_code_key", null);
        csrfCodeValue = sp.getString("csrf_code_value", null);
        token = sp.getString("token",null);
    }
    //  加载问答列表
    private void loadQuestions(int page,final boolean moreFlag){
        // The token goes in the query string and the cookie in a header (see getHeaders); for page
        // 3 the path ends "ask/my?page=3&token=" followed by the stored token.
        final String URL = CjktConstants.MAIN_ADDRESS + "ask/my?page="+page+"&token="+token;
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Only code 0 touches the list and 40011 opens the sign-in-again window; any
                    // other code leaves every view as it is.
                    int resultCode = response.getInt("code");
                    if (resultCode == 0) {
                        JSONObject underResponse = response.getJSONObject("data");
                        //questiondata
                        JSONArray list = underResponse.getJSONArray("question");
                        // An empty page means no more questions on a footer load, or no questions
                        // at all on the first load, where the blank layer is shown; either way the
                        // code below still runs and simply adds no rows.
                        if (list.length()>0){
                        }else {
                            if (moreFlag){
                                ToastUtil.showWrong("无更多提问");
                            }else {
                                blankLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        // Nick, avatar and level come once per response from "my" and are copied
                        // into every row of the page.
                        JSONObject myObject = underResponse.getJSONObject("my");
                        JSONObject levelObject = myObject.getJSONObject("level");
                        String nick = myObject.getString("nick");
                        String avatar = myObject.getString("avatar");
                        String level = levelObject.getString("id");
                        String level_name=levelObject.getString("name");

                        for (int i=0;i<list.length();i++){
                            JSONObject comment_temp = list.getJSONObject(i);
                            final Comments comment = new Comments();
                            comment.avatar = avatar;
                            comment.nick = nick;
                            comment.level = level;
                            comment.level_name=level_name;
                            // Face tags become img markup first through formatContent, then the
                            // text passes through ParseGS.parseTextLeft and parseTextGS before it
                            // is stored for the row's MathView.
                            comment.content = ParseGS.parseTextGS(ParseGS.parseTextLeft(formatContent(MyAskActivity.this, comment_temp.optString("question"))));
                            comment.time = comment_temp.optString("create_time")+"";
                            comment.answer_num = comment_temp.optInt("count");

                            comment.chapter_title=comment_temp.optString("chapter_title");
                            comment.video_title=comment_temp.optString("video_title");
                            comment.id=comment_temp.optString("id");

                            // Each row gets its own answer list, empty at first, with an adapter
                            // already bound to it.
                            comment.answerlist=new ArrayList<>();
                            comment.answerAdapter=new MyListViewAnswerAdapter(MyAskActivity.this,comment.answerlist);
                            comments.add(comment);

                        }
                        // A single notify per page redraws the list after all of that page's rows
                        // are appended.
                        commentAdapter.notifyDataSetChanged();
                        if (moreFlag){
                            // The footer spinner closes after a one-second delay, while a first
                            // load instead hides the full-screen loading layer.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onFooterRefreshComplete();
                                }
                            }, 1000);
                        }else {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    } else if(resultCode == 40011){
                        ShowRelogin.showReloginWindow(MyAskActivity.this);
                    }
                } catch (JSONException e) {
                    // A missing or wrongly typed required field ("code", "data", "question", "my",
                    // "level", "id", "name", "nick", "avatar") lands here and is only logged, so
                    // no view for this load is updated.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failure shows a toast, clears the loading layer or footer spinner, and steps a
                // footer load's page back so the same page is asked for again.
                ToastUtil.showWrong("连接服务器失败，请重试");
                if (moreFlag){
                    currentPage--;
                    refreshView.onFooterRefreshComplete();
                }else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request sends the cookie stored at sign-in, read through getCookie.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", getCookie(MyAskActivity.this));
                return headers;
            }
        };


        requestQueue.add(request);
    }

    //将表情标签替换成网址的形式显示表情
    private String replaceFaceTags(String content) {
        // A tag such as [cjkt-5-cjkt] becomes an img tag. The number is zero-padded to three
        // digits, so 5 gives "005" and 42 gives "042". Numbers below 107 get a .gif image; 107 and
        // above get a .png with the number as written.
        String regex = "\\[cjkt-([0-9]+)-cjkt\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String target = matcher.group();
            // Both "[cjkt-" and "-cjkt]" are six characters long, so these bounds leave only the
            // digits.
            String mid = target.substring(6, target.length() - 6);
            // A digit run too long for an int makes parseInt throw NumberFormatException.
            if (Integer.parseInt(mid) < 107) {
                if (mid.length() == 1)
                    mid = "00" + mid;
                else if (mid.length() == 2)
                    mid = "0" + mid;
                // String.replace swaps every copy of the tag at once, while the matcher keeps
                // scanning the original text, so a later match of the same tag finds nothing left
                // to replace.
                content = content.replace(target, "<img src=" + "\"" + "http://static.example/images/qqface/f" + mid + ".gif" + "\"" + " style=\"width:24px;height:24px;\">");
            } else {
                content = content.replace(target, "<img src=" + "\"" + "http://static.example/images/qqface/f" + mid + ".png\" style=\"width:24px;height:24px;\">");
            }
        }
        return content;
    }
    private void initView(){
        // Loaded once here and reused by the adapter for each row's icon TextViews.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("我的评价");
        blankLayout = (FrameLayout)findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(dip2px(this, 15));
        loadingView.setMaxRadius(dip2px(this, 7));
        loadingView.setMinRadius(dip2px(this, 3));

        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        // Pull-down refresh is off, so new pages only arrive through onFooterRefresh.
        refreshView.setEnablePullTorefresh(false);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAskActivity.this.finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview_ask);
        //ask data
        comments = new ArrayList<Comments>();
        // The adapter wraps the same list object that loadQuestions appends to, so both must exist
        // before the first response arrives.
        commentAdapter = new MyAskActivity.ListViewMyAskAdapter(this, comments);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int answerNum = comments.get(position).answer_num;
                String qid=comments.get(position).id;
                // Only questions with at least one answer open the detail screen, which gets the
                // question id under the key "qid"; the content-area listener in getView applies
                // the same rule.
                if (answerNum>0){
                    Intent intent = new Intent(MyAskActivity.this, AnswerDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("qid",qid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    ToastUtil.showWrong("此评价暂无回复");
                }
            }
        });

    }
    /**
     * Draws one question row per Comments entry; as an inner class it reaches the activity's
     * iconTypeface and starts activities on it.
     */
    public class ListViewMyAskAdapter extends ArrayAdapter<Comments>  {

        public ListViewMyAskAdapter(Context context, List<Comments> commentlist) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // the ArrayAdapter default one.
            super(context, 0, commentlist);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final  ViewHolder holder;
            final  View view;

            // A new row is inflated and its views looked up once, then cached in a ViewHolder on
            // the view's tag; a recycled row reuses that holder and only gets its data rebound
            // below. The icon font is applied only at inflation because it is the same for every
            // row.
            if(convertView == null) {
                holder = new ViewHolder();

                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_myask, null);
                holder.avatarView = (ImageView) view.findViewById(R.id.image_avatar);

                holder.answerIcon = (TextView) view.findViewById(R.id.icon_answer);
                holder.answerIcon.setTypeface(iconTypeface);

                holder.levelIcon = (TextView) view.findViewById(R.id.icon_level);
                holder.levelIcon.setTypeface(iconTypeface);

                holder.nickView = (TextView) view.findViewById(R.id.tv_nick);
                holder.levelView = (TextView) view.findViewById(R.id.tv_level);
                holder.contentView = (MathView) view.findViewById(R.id.webview_content);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                holder.answerNumView = (TextView) view.findViewById(R.id.tv_answer_num);
                holder.courseTitleView= (TextView) view.findViewById(R.id.tv_courseTitle);
                holder.videoTitleView= (TextView) view.findViewById(R.id.tv_videoTitle);
                holder.answerList=(MyListView)view.findViewById(R.id.MyListView_answer);
                holder.contentLayout=(RelativeLayout)view.findViewById(R.id.layout_content);
                holder.checkAnswerButton = (LinearLayout) view.findViewById(R.id.btn_checkanswer);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            final Comments comment = getItem(position);


            // 设置头像
            Picasso.with(MyAskActivity.this).load(comment.avatar).transform(new TransformCircle()).into(holder.avatarView);


            holder.nickView.setText(comment.nick);
            // With level "3" and name "学者" this reads "等级3:学者".
            holder.levelView.setText("等级" + comment.level+":"+comment.level_name);
            holder.answerNumView.setText(comment.answer_num+"");
            holder.contentView.setHorizontalScrollBarEnabled(false);
            holder.contentView.setVerticalScrollBarEnabled(false);
            holder.contentView.setEngine(0);
            holder.contentView.setText(comment.content);
            holder.timeView.setText(comment.time);
            holder.courseTitleView.setText(comment.chapter_title);
            holder.videoTitleView.setText(comment.video_title);
            // Set again on every bind, replacing the listener of the row's previous item, and it
            // captures this position's comment, so a recycled view opens the right question.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int answerNum = comment.answer_num;
                    String qid=comment.id;
                    if (answerNum>0){
                        Intent intent = new Intent(MyAskActivity.this, AnswerDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("qid",qid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        ToastUtil.showWrong("此评价暂无回复");
                    }
                }
            });

            return view;
        }

        /**
         * Holds the looked-up views of one inflated row, so getView does not search the row again
         * on reuse.
         */
        public class ViewHolder {
            public ImageView avatarView;
            public TextView nickView;
            public TextView levelIcon;
            public TextView levelView;
            public MathView contentView;
            public TextView timeView;
            public TextView answerNumView;//显示回复数
            public TextView answerIcon;
            public TextView courseTitleView;
            public TextView videoTitleView;
            public MyListView answerList;
            public RelativeLayout contentLayout;
            public LinearLayout checkAnswerButton;

            private ViewHolder() {}
        }

    }
    /**
     * Static accessors expose private state of a given instance; getCookie feeds the request
     * header and formatContent forwards to replaceFaceTags for the response listener.
     */
    public static FrameLayout getLoadingLayout(MyAskActivity loadingLayout) {
        return loadingLayout.loadingLayout;
    }

    public static FrameLayout getBlankLayout(MyAskActivity blankLayout) {
        return blankLayout.blankLayout;
    }

    public static PullToRefreshView getRefreshView(MyAskActivity refreshView) {
        return refreshView.refreshView;
    }


    public static String getCookie(MyAskActivity cookie) {
        return cookie.cookie;
    }

    public static Typeface getIconTypeface(MyAskActivity iconTypeface) {
        return iconTypeface.iconTypeface;
    }

    public static List getComments(MyAskActivity comments) {
        return comments.comments;
    }

    public static MyAskActivity.ListViewMyAskAdapter getCommentAdapter(MyAskActivity commentAdapter) {
        return commentAdapter.commentAdapter;
    }

    public static String formatContent(MyAskActivity activity, String content){
        return activity.replaceFaceTags(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myask);
        initData();
        initView();
        loadQuestions(currentPage,false);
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
    public void onFooterRefresh(PullToRefreshView view) {
        currentPage++;
        loadQuestions(currentPage,true);
    }


    @Override
    public void onPullhalf() {

    }

    @Override
    public void onPull() {

    }
}
