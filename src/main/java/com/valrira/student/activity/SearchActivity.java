/*
 * Runs a search screen for chapters and videos. On create it reads the saved login cookie, builds
 * the views and adapters, opens a local keyword database and asks the server for hot keywords,
 * whose reply also loads the saved search history. Submitting the search box, or tapping a history
 * or hot keyword, calls searchRemote. When the server's code is 0, searchRemote saves the keyword
 * and fills the chapter and video lists, or shows a blank panel with suggested courses if both
 * come back empty. The lists are the same objects the adapters wrap, so they are changed in place
 * and the adapter is then notified. Tapping a result or suggestion opens VideoDetailActivity with
 * ids and the title passed as string extras.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.RvHotSearchAdapter;
import com.valrira.student.adapter.RvSearchSuggestAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.model.KeyWords;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.MyListView;
import com.obvimex.libhttp.token.TokenStore;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频、章节搜索页面
 */
public class SearchActivity extends OldBaseActivity {
    /**
     * backIcon acts like the system back key and cancelText finishes the screen; courseIcon and
     * deleteIcon are drawn with the icon font.
     */
    private TextView backIcon, deleteIcon, cancelText, courseIcon;  //回退键，删除键
    private ImageView clearButton;                         //清除键
    private EditText searchEdit;                            //搜索框
    /**
     * Read in initData from the "Login" preferences under "Cookies", null if nothing was stored;
     * sent as the Cookie header on both server requests.
     */
    private String cookie;           //cookie
    private MyListView chapterListView, videoListView, historyListView;        // 章节list 视频list
    private MyGridView hotGridView;                           //热门搜索list
    private RecyclerView suggestRecycler,hotRecycler;                       //推荐课程recycler
    private RelativeLayout chapterLayout, videoLayout, blankLayout;     //搜索为空布局
    private LinearLayout unsearchLayout,historyLayout;              //未搜索时
    /**
     * Each list is the backing list of one adapter, so it must be cleared and filled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<BindData> chapters,videos,historyList,suggestList;      //数据源
    /**
     * Shared by the grid adapter and the hot-search recycler adapter; filled once from the
     * hot-keyword response.
     */
    private List<String> hotKeywords;                                   //热搜数据源
    private Typeface iconTypeface;       //图标字体
    /**
     * Created in initDatabase and used by both response handlers and the history delete button.
     */
    private DbUtils dbUtils;             //数据库
    /**
     * One queue per activity, created in initData before any request is sent.
     */
    private RequestQueue requestQueue = null;
    private Adapter_title chapterAdapter, videoAdapter, historyAdapter;      //适配器
    private Adapterkeywords keywordAdapter;
    private RvHotSearchAdapter hotSearchAdapter;
    private RvSearchSuggestAdapter suggestAdapter;

    /**
     * Whole seconds since the epoch, stored as a keyword's time; history is read newest first by
     * this value.
     */
    private long nowInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics event recorded each time the search screen opens.
        MobclickAgent.onEvent(this, "Click_search");      //友盟
        setContentView(R.layout.activity_search);
        // Order matters: the views, adapters and lists from initView and the database from
        // initDatabase must exist before the hot-keyword response arrives, because its handler
        // uses all of them.
        initData();
        initView();
        initDatabase();
        //获取热搜关键字
        requestHotKeywords();
    }

    /**
     * 获取热搜关键词
     */
    private void requestHotKeywords() {
        // The hot-keyword URL carries the stored token as a query parameter, and the cookie also
        // goes in the header.
        String url = CjktConstants.MAIN_ADDRESS + "mobile/index/hot_search?token=" + TokenStore.getTokenStore().getToken();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only code 0 is handled; any other code leaves history and hot keywords empty
                    // without a message.
                    if (response.getInt("code") == 0) {
                        //搜索历史
                        try {
                            // Loads every saved row whose name is "keywords"; the true flag sorts
                            // by time descending, so the latest first search comes first.
                            List<KeyWords> list = dbUtils.findAll(Selector.from(KeyWords.class).where("name", "=", "keywords").orderBy("time", true));
                            // No saved keywords: the history section is hidden.
                            if (list.size() < 1) {
                                historyLayout.setVisibility(View.GONE);
                            } else {
                                historyLayout.setVisibility(View.VISIBLE);
                                // For any size, both branches add one title per row in order and
                                // then notify the adapter; with 7 saved rows, historyList gets 7
                                // entries.
                                if (list.size() < 5) {
                                    for (int i = 0; i < list.size(); i++) {
                                        KeyWords bean = list.get(i);
                                        BindData title = new BindData();
                                        title.title = bean.getKeyword();
                                        historyList.add(title);
                                    }
                                    historyAdapter.notifyDataSetChanged();
                                } else {
                                    for (int j = 0; j < list.size(); j++) {
                                        KeyWords bean = list.get(j);
                                        BindData title = new BindData();
                                        title.title = bean.getKeyword();
                                        historyList.add(title);
                                    }
                                    historyAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (DbException e) {
                            // A database error is only logged, and the hot keywords below are
                            // still parsed.
                            e.printStackTrace();
                        }
                        //热搜关键字
                        JSONObject jsonObject = response.getJSONObject("data");
                        // data.hot_keywords must be an array; each element is read as a string, in
                        // server order.
                        JSONArray jsonArray=jsonObject.getJSONArray("hot_keywords");
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            String str = jsonArray.getString(i);
                            hotKeywords.add(str);
                        }
                        // Only the grid adapter is notified here; the recycler adapter receives
                        // hotKeywords through upData when a search returns nothing.
                        keywordAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A missing code, data or hot_keywords key ends the handler here, keeping any
                    // history rows already added.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Any network or server error shows the "connection failed, please retry" toast;
                // the lists stay as they were.
                ToastUtil.showWrong("连接服务器失败，请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header map is rebuilt on each call from the current cookie field.
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", cookie);
                return map;
            }
        };
        // Volley sends the request off the main thread and delivers both listeners on the main
        // thread, so they may touch views.
        requestQueue.add(request);
    }

    // 关键词框事件处理
    public TextWatcher searchTextWatcher = new TextWatcher() {

        // The clear button is shown only while the box holds text; for example, deleting the last
        // character hides it.
        public void afterTextChanged(Editable arg0) {
            //如果可以搜索清除按钮显示
            if (searchEdit.getText().toString() != null && !searchEdit.getText().toString().equals("")) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    };

    //服务器模糊搜索json数据返回处理
    private void searchRemote(final String keywords) {
        String encodingKey = null;
        try {
            // URL-encodes the keyword as UTF-8 so spaces and non-ASCII text fit in the query; for
            // example "a b" becomes "a+b".
            encodingKey = URLEncoder.encode(keywords, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Unlike the hot-keyword request, this URL has no token; only the Cookie header goes with
        // it.
        String url = CjktConstants.MAIN_ADDRESS + "mobile/index/search?keyword=" + encodingKey;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The keyword is saved and results are shown only when the server answers with
                    // code 0.
                    if (response.getInt("code") == 0) {
                        //添加搜索词进数据库
                        try {
                            // Duplicate check: a keyword already saved is not stored again and its
                            // time is not updated, so the history keeps its first-search order.
                            List<KeyWords> list = dbUtils.findAll(Selector.from(KeyWords.class).where("name", "=", "keywords").where("keyword", "=", keywords));
                            if (list.size() < 1) {
                                KeyWords keyWord = new KeyWords();
                                keyWord.setKeyword(keywords);
                                keyWord.setTime(nowInSeconds());
                                keyWord.setName("keywords");
                                // The fixed name "keywords" groups these rows for the history
                                // query and the delete button.
                                dbUtils.save(keyWord);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        //搜索结果处理
                        JSONObject jsonObject = response.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("chapters");
                        JSONArray jsonArray1 = jsonObject.getJSONArray("videos");
                        // Any successful search hides the pre-search panel with history and hot
                        // keywords.
                        unsearchLayout.setVisibility(View.GONE);
                        // Both arrays empty: the blank panel is shown with suggestions. For
                        // example, 0 chapters and 0 videos shows the blank panel and hides both
                        // result sections.
                        if (jsonArray.length() == 0 && jsonArray1.length() == 0) {
                            blankLayout.setVisibility(View.VISIBLE);
                            //添加推荐课程
                            JSONArray jsonArray2=jsonObject.getJSONArray("suggest");
                            suggestList.clear();
                            for (int i = 0; i < jsonArray2.length(); ++i) {
                                JSONObject dictObj = (JSONObject) jsonArray2.get(i);
                                BindData title = new BindData();
                                title.title = dictObj.getString("title");
                                title.id = dictObj.getInt("id");
                                suggestList.add(title);
                            }
                            // Hands the new suggestions and the current hot keywords to the
                            // recycler adapters in the blank panel.
                            suggestAdapter.upData(suggestList);
                            hotSearchAdapter.upData(hotKeywords);
                        } else {
                            blankLayout.setVisibility(View.GONE);
                        }
                        // Each section is shown only when its array has entries; for example, 3
                        // chapters and 0 videos shows the chapter section and hides the video
                        // section.
                        if (jsonArray.length() != 0) {
                            chapterLayout.setVisibility(View.VISIBLE);
                        } else {
                            chapterLayout.setVisibility(View.GONE);
                        }

                        if (jsonArray1.length() != 0) {
                            videoLayout.setVisibility(View.VISIBLE);
                        } else {
                            videoLayout.setVisibility(View.GONE);
                        }

                        // Chapter rows keep the title and id; a tap later sends this id as the cid
                        // extra.
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject dictObj = (JSONObject) jsonArray.get(i);
                            BindData title = new BindData();
                            title.title = dictObj.getString("title");
                            title.id = dictObj.getInt("id");
                            chapters.add(title);
                        }
                        // Video rows also read cid from the JSON; a tap sends it as cid and the id
                        // as vid.
                        for (int i = 0; i < jsonArray1.length(); ++i) {
                            JSONObject dictObj = (JSONObject) jsonArray1.get(i);
                            BindData title = new BindData();
                            title.title = dictObj.getString("title");
                            title.id = dictObj.getInt("id");
                            title.cid = dictObj.getInt("cid");
                            videos.add(title);
                        }
                        // Both adapters are notified after both lists are filled, so the two
                        // ListViews redraw together.
                        chapterAdapter.notifyDataSetChanged();
                        videoAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A missing key such as "suggest" or "cid" ends parsing here; rows already
                    // added stay, and they are not shown until a later notify.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showWrong("连接服务器失败，请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", cookie);
                return map;
            }
        };
        requestQueue.add(request);
    }

    // 隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing unless the input method is active and some view has focus with a window
        // token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //数据库初始化
    private void initDatabase() {
        // Opens or creates mykeywords.db; createTableIfNotExist below can run on every launch
        // without harm.
        dbUtils = DbUtils.create(SearchActivity.this, "mykeywords.db");
        // Transactions and debug output are turned off for this database.
        dbUtils.configAllowTransaction(false);
        dbUtils.configDebug(false);
        try {
            dbUtils.createTableIfNotExist(KeyWords.class);
        } catch (DbException e) {
            // If the table can't be created the error is only logged; later queries then throw
            // DbException, which the handlers catch and log.
            e.printStackTrace();
        }
    }

    //变量初始化
    private void initData(){
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        // Null when no login cookie was ever saved.
        cookie = pref.getString("Cookies", null);
    }

    //视图初始化
    private void initView(){
        //图标
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        chapterListView = (MyListView) findViewById(R.id.listview_chapter);
        videoListView = (MyListView) findViewById(R.id.listview_video);
        hotGridView = (MyGridView) findViewById(R.id.grid_search_hot);
        historyListView = (MyListView) findViewById(R.id.grid_search_history);
        suggestRecycler=(RecyclerView)findViewById(R.id.rv_suggest);
        hotRecycler=(RecyclerView)findViewById(R.id.rv_hot_search);

        chapterLayout = (RelativeLayout) findViewById(R.id.layout_chapter);
        videoLayout = (RelativeLayout) findViewById(R.id.layout_video);
        blankLayout = (RelativeLayout) findViewById(R.id.layout_blank);
        unsearchLayout = (LinearLayout) findViewById(R.id.layout_unsearch);
        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        //搜索
        searchEdit = (EditText) findViewById(R.id.edit_course);
        //搜索框输入监听
        searchEdit.addTextChangedListener(searchTextWatcher);
        clearButton = (ImageView) findViewById(R.id.image_clear);

        // Starts hidden because the box starts empty and the watcher only fires on a change.
        clearButton.setVisibility(View.INVISIBLE);

        courseIcon = (TextView) findViewById(R.id.icon_course);
        courseIcon.setTypeface(iconTypeface);

        //删除搜索历史
        deleteIcon = (TextView) findViewById(R.id.icon_delete);
        deleteIcon.setTypeface(iconTypeface);
        //章节搜索
        List<BindData> titlelistChapters = new ArrayList<>();
        // The result lists are created here, before the adapters that wrap them further down.
        chapters = titlelistChapters;
        //视频搜索
        List<BindData> titlelistVideo = new ArrayList<BindData>();
        videos = titlelistVideo;
        //返回
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same path as the system back key.
                onBackPressed();
            }
        });
        // 历史删除
        deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(SearchActivity.this, "Click_delete");
                try {
                    // Deletes every saved keyword row; only after that succeeds is the list
                    // emptied in place (removeAll with itself) and the section hidden.
                    dbUtils.delete(KeyWords.class, WhereBuilder.b("name", "=", "keywords"));
                    historyList.removeAll(historyList);
                    historyLayout.setVisibility(View.GONE);
                } catch (DbException e) {
                    // If the delete fails, the list and the section stay visible as before.
                    e.printStackTrace();
                }
            }
        });
        // 清除搜索框
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Setting empty text fires the watcher, which hides the clear button.
                searchEdit.setText("");
            }
        });
        //取消搜索
        cancelText = (TextView) findViewById(R.id.tv_back);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SearchActivity.this, "Click_cancel");
                finish();
            }
        });
        // 设置搜索事件
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or an Enter key event; the event is null
                // for plain editor actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // 搜索事件处理
                    if (searchEdit.getText().toString() != null && !searchEdit.getText().toString().equals("")) {
                        // Empties the previous chapter and video results in place, so the adapters
                        // stay bound to the same lists.
                        if (chapters != null || videos != null) {
                            chapters.removeAll(chapters);
                            videos.removeAll(videos);
                        }
                        String searchKey = searchEdit.getText().toString();
                        Map<String, Object> mapSearch = new HashMap<String, Object>();
                        // Sends the typed keyword with the analytics search event.
                        mapSearch.put("Search_words", searchKey);
                        MobclickAgent.onEventObject(SearchActivity.this, "Search", mapSearch);
                        searchRemote(searchKey);
                        hideKeyboard();
                        // Returning true marks the action as handled, so the editor does nothing
                        // else with it.
                        return true;
                    } else {
                        // Empty input only shows the "please enter search content" toast, and the
                        // action is still handled.
                        ToastUtil.showWrong("请输入搜索内容");
                        return true;
                    }
                }

                // Other editor actions are left to the default handling.
                return false;
            }
        });
        //下列列表项点击事件
        //搜索课程列表
        chapterAdapter = new Adapter_title(SearchActivity.this, chapters);
        // Positions in this ListView match indexes in chapters, because the adapter wraps that
        // same list.
        chapterListView.setAdapter(chapterAdapter);
        // Item的点击处理listView
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A chapter tap passes its id as the "cid" string extra and its title as "cname".
                int cid= chapters.get(arg2).id;
                Intent intent = new Intent(SearchActivity.this, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid",""+cid);
                bundle.putString("cname", chapters.get(arg2).title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // 视频点击事件
        videoAdapter = new Adapter_title(SearchActivity.this, videos);
        videoListView.setAdapter(videoAdapter);
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A video tap passes the chapter's cid, the video's id as "vid" and the title as
                // "cname", all as strings.
                int cid = videos.get(arg2).cid;
                int vid = videos.get(arg2).id;
                Intent intent = new Intent(SearchActivity.this, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", "" + cid);
                bundle.putString("cname", videos.get(arg2).title);
                bundle.putString("vid", "" + vid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //点击搜索历史
        historyList = new ArrayList<>();
        // Filled later by the hot-keyword response handler; rows built from history carry only a
        // title.
        historyAdapter = new Adapter_title(SearchActivity.this, historyList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Searches the stored title directly, then puts it in the box (which shows the
                // clear button) and closes the keyboard.
                BindData bean = historyList.get(arg2);
                searchRemote(bean.title);
                searchEdit.setText(bean.title);
                hideKeyboard();
            }
        });
        //列出热搜
        hotKeywords = new ArrayList<>();
        // The same hotKeywords list also backs the recycler adapter created below.
        keywordAdapter = new Adapterkeywords(SearchActivity.this, hotKeywords);
        hotGridView.setAdapter(keywordAdapter);
        // 热搜点击搜索
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String bean = hotKeywords.get(arg2);
                Map<String, Object> mapSearch = new HashMap<>();
                mapSearch.put("Hot_word", bean);
                // Records which hot word was tapped before searching for it.
                MobclickAgent.onEventObject(SearchActivity.this, "Click_hot_word", mapSearch);
                searchRemote(bean);
                searchEdit.setText(bean);
                hideKeyboard();
            }
        });
        //未搜索时搜索热点
        hotSearchAdapter=new RvHotSearchAdapter(this,hotKeywords);
        hotRecycler.setAdapter(hotSearchAdapter);
        // Lays the hot keywords out four per row.
        hotRecycler.setLayoutManager(new GridLayoutManager(this,4));
        //为recycler添加点击事件
        hotRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(hotRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // The holder's layout position is used as the index into hotKeywords.
                String s=hotKeywords.get(vh.getLayoutPosition());
                searchRemote(s);
                searchEdit.setText(s);
                hideKeyboard();
            }
        });
        //未搜索时推荐课程
        suggestList=new ArrayList<>();
        // suggestList is filled by searchRemote only when a search finds no chapters or videos.
        suggestAdapter=new RvSearchSuggestAdapter(this,suggestList);
        suggestRecycler.setAdapter(suggestAdapter);
        suggestRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        suggestRecycler.addItemDecoration(new RecyclerViewDivider(this,LinearLayoutManager.VERTICAL));
        //为recycler添加点击事件
        suggestRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(suggestRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                //搜索结果跳转
                BindData bean=suggestList.get(vh.getLayoutPosition());
                Intent intent = new Intent(SearchActivity.this, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid",""+bean.id);
                bundle.putString("cname", bean.title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Both lifecycle overrides only call the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * One row for a chapter, video, history entry or suggestion; history rows set only the title,
     * so id and cid stay 0. As an inner class, each instance holds a reference to the activity.
     */
    public class BindData {
        private String title;
        public int id;//章节或视频id
        public int cid;//视频所属章节id

        public String getTitle() {
            return title;
        }
    }

    /**
     * The resource id passed is 0 because getView inflates its own row layout; each row caches its
     * TextView in a tag holder.
     */
    public class Adapterkeywords extends ArrayAdapter<String> {

        public Adapterkeywords(Context context, List<String> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View row;
            // A new row is inflated only when there is no recycled view; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated with no parent, so the row root's layout params are not applied against
                // the grid.
                row = inflater.inflate(R.layout.item_search_hotkeyword, null);
                holder.keywordView = ((TextView) row.findViewById(R.id.tv_keyword));
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }
            String bean = getItem(position);
            // Each cell shows the raw keyword string.
            holder.keywordView.setText(bean);
            return row;
        }

        class ViewHolder {
            TextView keywordView;

        }
    }

    /**
     * Shared by the chapter, video and history lists; it renders only the title of each row.
     */
    public class Adapter_title extends ArrayAdapter<BindData> {

        public Adapter_title(Context context, List<BindData> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View row;
            // Same reuse pattern as the keyword adapter: inflate and tag once, then reuse through
            // the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(R.layout.adapter_list_title, null);
                holder.titleView = ((TextView) row.findViewById(R.id.tv_title));
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }
            BindData bean = getItem(position);
            // The title field is private but can be read here because both classes are nested in
            // the activity.
            holder.titleView.setText(bean.title);
            return row;
        }

        class ViewHolder {
            TextView titleView;

        }
    }

}
