/*
 * Shows a paged list of the user's messages and lets the user open, mark as read or delete them.
 * initData reads the cookie and token from the "Login" preferences, and loadMessages uses them in
 * Volley GET requests that fill newsList with News rows. newsList is also the backing list of
 * XXListViewNewsAdapter, so every change to it shows after notifyDataSetChanged. Pull-to-refresh
 * reloads page 1 and load-more appends the next page. Edit mode adds checkboxes and a bottom bar
 * for batch read or delete, swipe menus act on one row, and both call the Retrofit API service and
 * then update newsList in place.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.xxlistview.SwipeMenu;
import com.valrira.student.xxlistview.SwipeMenuCreator;
import com.valrira.student.view.xxlistview.SwipeMenuItem;
import com.valrira.student.view.xxlistview.XXListView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the list's refresh and load-more listener, so XXListView calls onRefresh and
 * onLoadMore on this activity.
 */
public class NewsActivity extends OldBaseActivity implements XXListView.IXListViewListener {
    private TextView iconBack, rightText, titleText;
    private Typeface iconTypeface;
    private XXListView listView;
    private XXListViewNewsAdapter adapter;
    private RequestQueue requestQueue = null;
    private List<News> newsList;
    /**
     * All four are read from the "Login" preferences in initData and are null when a key is
     * absent; cookie goes into the Cookie header and token into the query string of loadMessages.
     */
    private String cookie,csrfKey,csrfValue,token;
    private SwipeMenuCreator swipeMenuCreator;

    private RelativeLayout bottomLayout;
    private LinearLayout allSelectLayout;
    private TextView allSelectText;
    private Button readedButton,deleteButton;
    private ImageView allSelectImage;
    private FrameLayout blankLayout,loadingLayout;

    /**
     * Page sent to the message endpoint: onRefresh resets it to 1 and onLoadMore increments it
     * before requesting, so the third load-more after start asks for page 4.
     */
    private int currentPage=1;
    private boolean editMode= false;//初始是非编辑模式
    private boolean allSelected=true;//初始是全选状态


    /**
     * Order matters: initData creates the request queue and reads the token before any request,
     * initView creates listView and the adapter that setupSwipeMenu and loadMessages use, and the
     * first load passes false for both flags so an empty result shows the blank layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initData();
        initView();
        setupSwipeMenu();
        loadMessages(currentPage,false,false);
    }

    /**
     * Binds the views, sets up the loading animation and wires every click handler; the handlers
     * only run after onCreate returns, so the adapter they use already exists by then.
     */
    private void initView() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        //设置顶部返回按钮及字体
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        //设置顶部右键
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText("编辑");
        // Toggles edit mode; both branches call notifyDataSetChanged because getView reads
        // editMode to show or hide each row's check image.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                editMode=!editMode;
                if (editMode){
                    adapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.VISIBLE);
                    rightText.setText("取消编辑");
                }else {
                    adapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.GONE);
                    rightText.setText("编辑");
                }
            }
        });

        allSelectImage = (ImageView)findViewById(R.id.image_ischeck);

        //设置底部按钮
        bottomLayout = (RelativeLayout)findViewById(R.id.layout_btn);
        //设置空白布局
        blankLayout = (FrameLayout)findViewById(R.id.layout_blank);
        //设置加载布局
        loadingLayout = (FrameLayout)findViewById(R.id.layout_loading);
        LoadingView loadingView= (LoadingView)findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(dip2px(this,15));
        loadingView.setMaxRadius(dip2px(this,7));
        loadingView.setMinRadius(dip2px(this,3));
        //设置全选布局
        allSelectText = (TextView)findViewById(R.id.tv_allselect);
        allSelectLayout = (LinearLayout)findViewById(R.id.layout_allselect);
        // Selects or clears all rows at once by setting every is_select to the opposite of
        // allSelected; for example, with allSelected true every row gets 0, the image is
        // unselected and the flag becomes false.
        allSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (allSelected){
                    allSelectImage.setSelected(false);
                    for (int i=0;i<newsList.size();i++){
                        newsList.get(i).is_select=0;
                    }
                }else {
                    allSelectImage.setSelected(true);
                    for (int i=0;i<newsList.size();i++){
                        newsList.get(i).is_select=1;
                    }
                }
                allSelected=!allSelected;
                adapter.notifyDataSetChanged();

            }
        });
        //已读按钮
        readedButton = (Button)findViewById(R.id.btn_readed);
        deleteButton = (Button)findViewById(R.id.btn_delete);
        // Joins the ids of the selected rows with commas, so selected ids "5" and "9" give "5,9";
        // with nothing selected the empty string is sent, and index 0 is ignored because the call
        // is a batch.
        readedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String news_id="";
                for (int i=0;i<newsList.size();i++){
                    if (newsList.get(i).is_select==1){
                        if (!news_id.equals("")){
                            news_id=news_id+","+newsList.get(i).id ;
                        }else {
                            news_id=newsList.get(i).id ;
                        }
                    }
                }
                markAsRead(news_id,0,true);
            }
        });
        //删除按钮
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String news_id="";
                for (int i=0;i<newsList.size();i++){
                    if (newsList.get(i).is_select==1){
                        if (!news_id.equals("")){
                            news_id=news_id+","+newsList.get(i).id ;
                        }else {
                            news_id=newsList.get(i).id ;
                        }
                    }
                }
                deleteMessage(news_id,0,true);
            }
        });

        //设置顶部标题
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("消息中心");
        //设置顶部返回点击事件
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        //设置listView
        listView = (XXListView) findViewById(R.id.mListView);
        // The adapter wraps this same list instance, so later adds and removes on newsList need no
        // adapter reassignment, only notifyDataSetChanged.
        newsList = new ArrayList<>();
        adapter = new XXListViewNewsAdapter(NewsActivity.this, newsList);
        listView.setAdapter(adapter);
        // The click position is lowered by one before indexing newsList, so list position 1 maps
        // to newsList index 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // In edit mode a tap only flips that row's selection; outside edit mode it opens
                // the detail screen.
                if (editMode){
                    if (newsList.get(arg2-1).is_select==0){
                        newsList.get(arg2-1).is_select=1;
                    }else {
                        newsList.get(arg2-1).is_select=0;
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    News news=newsList.get(arg2-1);
                    Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Type 1 is labelled system message, type 3 order message, and any other type
                    // the reminder label; the detail screen gets this label, the message text and
                    // its time.
                    if (news.type==1){
                        bundle.putString("type", "系统消息");
                    }else if (news.type==3){
                        bundle.putString("type", "订单消息");
                    }else {
                        bundle.putString("type", "超人提醒");
                    }
                    bundle.putString("message", news.message);
                    bundle.putString("time", news.deadline);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Enables the footer that triggers onLoadMore.
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Creates the Volley queue and copies the login values out of preferences once; later changes
     * to the preferences are not seen by this activity.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookie=sharedPreferences.getString("Cookies",null);
        //获取Token
        csrfKey=sharedPreferences.getString("csrf_code_key",null);
        csrfValue=sharedPreferences.getString("csrf_code_value",null);
        token=sharedPreferences.getString("token",null);
    }



    /**
     * Handles three calls: the first load (both flags false), a refresh (refresh true, page 1) and
     * a load-more (loadmore true); the flags decide whether the list is cleared, which indicator
     * is stopped and what an empty result shows.
     */
    private void loadMessages(int page,final boolean refresh,final boolean loadmore ){
        // Page 2 gives a URL ending in "message?page=2&token=" followed by the stored token.
        String url = CjktConstants.MAIN_ADDRESS + "message?page="+page+"&token="+token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            int code = response.getInt("code");
                            // Code 0 is success; 40011 triggers the relogin window and any other
                            // code only stops the indicators.
                            if (code==0){

                                JSONArray jsonArray = response.optJSONArray("data");
                                // A refresh empties the list before page 1 is added, so rows are
                                // not duplicated; removeAll with the list itself removes every
                                // element.
                                if (refresh){
                                    newsList.removeAll(newsList);
                                }
                                // optJSONArray gives null when "data" is missing or not an array;
                                // that shows the blank layout on the first load, a "no more
                                // messages" toast on load-more, and nothing extra on refresh.
                                if (jsonArray!=null){
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject object = ( JSONObject)jsonArray.get(i);
                                        News news=new News();
                                        news.id=object.getString("id");
                                        news.message=object.getString("message");
                                        news.deadline =object.getString("dateline");
                                        news.status=object.getInt("status");
                                        news.type=object.getInt("type");
                                        news.is_select=1;//请求数据默认全部选中
                                        newsList.add(news);
                                    }
                                }else {//数据请求为空
                                    if (!loadmore&&!refresh){//数据初次加载为空
                                        blankLayout.setVisibility(View.VISIBLE);
                                    }else if (loadmore){
                                        ToastUtil.showWrong("没有更多消息了");
                                    }
                                }
                                // Every new row starts selected, so the all-select image is set to
                                // match.
                                allSelectImage.setSelected(true);
                                adapter.notifyDataSetChanged();
                                // Volley delivers responses on the main thread, so this Handler
                                // posts to it, and the header or footer is stopped one second
                                // later.
                                if (refresh){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshFinished();
                                        }
                                    },1000);
                                }else if (loadmore){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadMoreFinished();
                                        }
                                    },1000);
                                }
                            }else if (code==40011){//token过期
                                if (refresh){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshFinished();
                                        }
                                    },1000);
                                }else if (loadmore){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadMoreFinished();
                                        }
                                    },1000);
                                }
                                // Stops whichever indicator is running and then asks the user to
                                // log in again.
                                ShowRelogin.showReloginWindow(NewsActivity.this);
                            }else {
                                if (refresh){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshFinished();
                                        }
                                    },1000);
                                }else if (loadmore){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadMoreFinished();
                                        }
                                    },1000);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped field ends parsing partway through, so rows
                            // added before it stay in the list and are shown; the indicator for
                            // this load is still stopped after one second.
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (refresh){
                                        refreshFinished();
                                    }else if (loadmore){
                                        loadMoreFinished();
                                    }
                                }
                            },1000);
                        }
                        // Hidden after every response, whatever its code, so the first load's
                        // spinner never stays up.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the running indicator is stopped after one second
                // and a connection-failed toast is shown; the page number is left as it is.
                if (refresh){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshFinished();
                        }
                    },1000);
                }else if (loadmore){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFinished();
                        }
                    },1000);
                }
                ToastUtil.showWrong("连接服务器失败，请重试");
                loadingLayout.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookie);
                return params;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onRefresh() {//下拉刷新
        // Pull-to-refresh always reloads page 1 and replaces the list.
        currentPage=1;
        loadMessages(currentPage,true,false);
    }

    @Override
    public void onLoadMore() {//上拉加载
        // The page is raised before the request, so each load-more asks for the next page.
        currentPage++;
        loadMessages(currentPage,false,true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Installs a creator that builds swipe menus by view type, which the adapter sets to the
     * message status: status 0 gets delete then read, status 1 gets delete only, and any other
     * status gets no items. Delete is therefore index 0 in both cases and read is index 1.
     */
    private void setupSwipeMenu(){
        swipeMenuCreator=new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()){
                    case 0:
                        addReadAndDeleteItems(menu);
                        break;
                    case 1:
                        addDeleteItem(menu);
                        break;
                }
            }

            private void addDeleteItem(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0x52,
                        0x4D)));
                // 90 dp is turned into pixels for the current screen so the button width matches
                // on every density.
                deleteItem.setWidth(convertDpToPx(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);// add to menu
            }

            private void addReadAndDeleteItems(SwipeMenu menu) {
                SwipeMenuItem readItem = new SwipeMenuItem(getApplicationContext());
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0x52,
                        0x4D)));
                deleteItem.setWidth(convertDpToPx(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);// add to menu

                readItem.setBackground(new ColorDrawable(Color.rgb(0x4C, 0xD9, 0x64)));
                readItem.setWidth(convertDpToPx(90));
                readItem.setTitle("已读");
                readItem.setTitleSize(18);
                readItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(readItem);// add to menu
            }
        };
        listView.setMenuCreator(swipeMenuCreator);
        // Index 0 is delete and index 1 is mark-as-read, matching the order in which the items are
        // added; position is used directly on newsList.
        listView.setOnMenuItemClickListener(new XXListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                News news=newsList.get(position);
                switch (index) {
                    case 0:// delete
                        deleteMessage(news.id,position,false);
                        break;
                    case 1:// mark as read
                        markAsRead(news.id,position,false);
                        break;
                }
            }
        });
    }


    /**
     * Marks messages as read on the server; on success a batch sets status 1 on every selected row
     * and leaves edit mode, while a single call sets status 1 only on the row at index. On failure
     * the server's message is shown and nothing changes.
     */
    private void markAsRead(final String news_id, final int index, final boolean maybeBatch) {
        RetrofitClient.getAPIService().postMarkMessageReaded(news_id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);

            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                if (maybeBatch) {
                    for (int i = 0; i < newsList.size(); i++) {
                        if (newsList.get(i).is_select == 1) {
                            newsList.get(i).status = 1;
                        }
                    }
                    // A batch is only started from the bottom bar, which is visible only in edit
                    // mode, so flipping the flag here ends edit mode.
                    editMode = !editMode;
                    adapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.GONE);
                    rightText.setText("编辑");
                } else {
                    newsList.get(index).status = 1;
                }
                adapter.notifyDataSetChanged();
                // Installs the menu creator and click listener again once the statuses have
                // changed.
                setupSwipeMenu();
            }
        });
    }

    /**
     * Deletes messages on the server; on success a batch removes every selected row and leaves
     * edit mode, while a single call removes the row at index. On failure only the error toast is
     * shown.
     */
    private void deleteMessage(final String news_id, final int index, final boolean maybeBatch) {
        RetrofitClient.getAPIService().postDeleteMessage(news_id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                ToastUtil.showSuccess("删除成功");
                if (maybeBatch) {
                    String ref = newsList.size() + "";
                    // The selected rows are collected first and removed together, so the index
                    // loop never runs over a list that is shrinking.
                    List<News> ss = new ArrayList<>();
                    for (int i = 0; i < newsList.size(); i++) {
                        if (newsList.get(i).is_select == 1) {
                            ss.add(newsList.get(i));
                        }
                    }
                    editMode = !editMode;
                    bottomLayout.setVisibility(View.GONE);
                    rightText.setText("编辑");
                    newsList.removeAll(ss);
                } else {
                    newsList.remove(index);
                }

                setupSwipeMenu();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rounds down: 90 dp at density 2.0 gives 180 px, and at 1.5 gives 135 px.
     */
    private int convertDpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * Stops the pull-down header and sets its last refresh time label to "just now".
     */
    private void refreshFinished(){
        listView.stopRefresh();
        listView.setRefreshTime("刚刚");
    }

    /**
     * Stops the load-more footer animation.
     */
    private void loadMoreFinished(){
        listView.stopLoadMore();
    }

    /**
     * Builds each message row from the shared newsList and reads the activity's editMode and
     * iconTypeface, so rows change with edit mode and with each row's status, type and selection.
     */
    public  class XXListViewNewsAdapter extends ArrayAdapter<News> {
        /**
         * Row whose text is shown on several lines; the start value 1000 matches no row while the
         * list has fewer items, and setSelectedPosition redraws only when the value changes.
         */
        private int selectedPosition=1000;
        public XXListViewNewsAdapter(Context context, List<News> list){
            super(context, 0, list);
        }

        public void setSelectedPosition(int position){
            if (position!=selectedPosition){
                selectedPosition=position;
                notifyDataSetChanged();
            }
        }

        private void clearHighlight(View view){
            // Only TextViews are changed; any other view is left alone.
            if (view instanceof TextView) {
                TextView textView = (TextView)view;
                textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }

        /**
         * Finds each non-greedy "<a ... </a>" span and returns the message with that span removed
         * plus the "view" label; each match starts again from the full message, so only the last
         * span is removed. "Hi <a href=x>go</a>" gives "Hi " followed by the label, and a message
         * with no span gives null.
         */
        private String stripLinkText(String message){
            Pattern p=Pattern.compile("\\<a.*?\\</a>");
            Matcher m=p.matcher(message);
            String result=null;
            while (m.find()){
                result=message.replace(m.group(),"")+"点击查看";
            }
            return result;
        }

        /**
         * Returns the last run of digits that holds at least one nonzero digit and fits in an int,
         * or null when none is found. In "page 3 of 12" the result is "12".
         */
        private String extractNumber(String message){
            Pattern p=Pattern.compile("[0-9]*[1-9][0-9]*"); //正整数
            Matcher m=p.matcher(message);
            String ss=null;
            while (m.find()){
                // Every match is parsed, and a digit run above 2147483647 is skipped.
                try {
                    // The parse only tests whether the run fits in an int; the parsed value is
                    // dropped and the digit string itself is kept.
                    String temp=""+Integer.parseInt(m.group());
                    ss=m.group();
                } catch (NumberFormatException e) {
                }
            }
            return ss;
        }

        /**
         * Colours every occurrence of the "view" label blue; exclusive-exclusive spans do not grow
         * over text inserted at either edge.
         */
        private SpannableStringBuilder highlightLink(String message, final int courseId){
            SpannableStringBuilder textSpannableBuilder=new SpannableStringBuilder(message);
            Pattern p=Pattern.compile("点击查看");
            Matcher m=p.matcher(message);
            while (m.find()){
                String some=m.group();
                String text=m.group();
                int start=m.start();
                int end=m.end();
                String ss=""+start;
                String sss=""+end;
                // start and end are match offsets in message, which is also the text of the
                // builder, so the span covers exactly the label.
                textSpannableBuilder.setSpan(new ForegroundColorSpan(Color.rgb(0,157,217)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return textSpannableBuilder;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).status;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and their child views cached in a ViewHolder stored as the
            // tag, so recycled rows skip the findViewById calls.
            ViewHolder holder;
            if (convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_xxlist_news, null);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_news);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iconText = (TextView) convertView.findViewById(R.id.icon_type);
                holder.typeText= (TextView) convertView.findViewById(R.id.tv_type);
                holder.iconText.setTypeface(iconTypeface);
                holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.layout_item);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.image_ischeck);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            News news = getItem(position);
            // Read rows show grey text and unread rows dark text; both branches are needed because
            // recycled views keep their last colour.
            if (news.status == 1) {//已读消息字体为灰色
                holder.contentText.setTextColor(Color.rgb(153, 153, 153));
            } else {
                holder.contentText.setTextColor(Color.rgb(51, 51, 51));
            }
            // A message with a link shows the stripped text with a coloured label; one without a
            // link shows the raw message.
            String message_no_link=stripLinkText(news.message);
            if (message_no_link!=null){
                // A message with an anchor but no positive integer gets 0 as its number.
                String number=extractNumber(news.message);
                // Integer.parseInt cannot fail here, because extractNumber only returns digit runs
                // that parsed as an int.
                SpannableStringBuilder textSpanned=highlightLink(message_no_link,number==null?0:Integer.parseInt(number));
                holder.contentText.setText(textSpanned);
            }else {
                holder.contentText.setText(news.message);
            }

            holder.timeText.setText(news.deadline);

            // The check image follows the row's is_select, 1 meaning selected.
            if (news.is_select==1){
                holder.checkImage.setSelected(true);
            }else {
                holder.checkImage.setSelected(false);
            }
            // Only the expanded row wraps its text; every other row is cut to a single line.
            if (selectedPosition==position){
                holder.contentText.setSingleLine(false);
            }else {
                holder.contentText.setSingleLine(true);
            }


            // Read rows use a grey icon for every type, while unread rows get a colour per type:
            // blue for system, red for order and orange for the rest.
            if (news.status==1) {
                switch (news.type) {
                    case 1:
                        holder.iconText.setText(R.string.icon_letter_round);
                        holder.iconText.setTextColor(Color.rgb(210, 210, 210));
                        holder.typeText.setText(R.string.system_news);
                        break;
                    case 3:
                        holder.iconText.setText(R.string.icon_order_round);
                        holder.iconText.setTextColor(Color.rgb(210, 210, 210));
                        holder.typeText.setText(R.string.order_news);
                        break;
                    default:
                        holder.iconText.setText(R.string.icon_bell_round);
                        holder.iconText.setTextColor(Color.rgb(210, 210, 210));
                        holder.typeText.setText(R.string.cjkt_bell);
                        break;
                }
            }else {
                switch (news.type) {
                    case 1:
                        holder.iconText.setText(R.string.icon_letter_round);
                        holder.iconText.setTextColor(Color.rgb(75, 207, 248));
                        holder.typeText.setText(R.string.system_news);
                        break;
                    case 3:
                        holder.iconText.setText(R.string.icon_order_round);
                        holder.iconText.setTextColor(Color.rgb(252, 139, 140));
                        holder.typeText.setText(R.string.order_news);
                        break;
                    default:
                        holder.iconText.setText(R.string.icon_bell_round);
                        holder.iconText.setTextColor(Color.rgb(255, 181, 82));
                        holder.typeText.setText(R.string.cjkt_bell);
                        break;
                }
            }
            // Check images appear only in edit mode; the edit toggle redraws the list so this is
            // applied to every row.
            if (!editMode){
                holder.checkImage.setVisibility(View.GONE);
            }else {
                holder.checkImage.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Caches one row's child views; itemLayout is found but not changed in getView.
         */
        public  class ViewHolder {
            public TextView contentText;
            public TextView timeText;
            public TextView iconText;
            public TextView typeText;
            public ImageView checkImage;
            public RelativeLayout itemLayout;

            private ViewHolder() {}
        }
    }
    /**
     * One message as parsed from the server: deadline holds the "dateline" field, status 1 means
     * read, type 1 and 3 pick system and order messages, and is_select 1 means the row is selected
     * in edit mode.
     */
    public  class News {
        public String id;
        public String message;
        public String deadline;
        public int status;
        public int type;
        public int is_select;
    }

}
