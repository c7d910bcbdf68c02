/*
 * Runs the search screen of the credits gift store. A typed or tapped keyword is sent as a GET
 * request with any stored login token, and the returned data array replaces the contents of
 * giftList, which a two-column grid shows. Each successful search stores its keyword once in a
 * local KeyWords table. On start, up to five stored keywords are read back into historyData for
 * the history list. Favourite taps go through POST calls that update the tapped Gift and its icon
 * on success, and tapping a gift opens its detail page with the credit total received at launch.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewMainGiftAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.Gift;
import com.valrira.student.model.KeyWords;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.VolleyListenerInterface;
import com.valrira.student.util.VolleyRequestUtil;
import com.valrira.student.view.MyListView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CriditsStoreSearchActivity extends OldBaseActivity {

    private RecyclerView giftRecyclerView;
    /**
     * Both sets are built by playAddOneAnimation; they stay null until the first successful
     * favourite add.
     */
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private Animation addOneAnimation;
    private TextView clearHistoryButton;
    private TextView backButton;
    private EditText searchEdit;
    private LinearLayout historyLayout;
    private MyListView historyListView;
    private FrameLayout blankLayout;
    /**
     * Filled in place by searchGifts and indexed by adapter position in the favourite and item
     * click callbacks.
     */
    private List<Gift> giftList;
    private DbUtils dbUtils;
    private Typeface iconFont;
    private Adapter_title historyAdapter;
    private RecyclerViewMainGiftAdapter giftAdapter;
    /**
     * Backs historyAdapter; loadSearchHistory fills it and the clear button empties it.
     */
    private List<BindData> historyData;
    /**
     * Credit total from the launching intent's "cridits" extra, passed on unchanged to the detail
     * page; stays 0 when the intent has no extras.
     */
    private int credits=0;

    /**
     * One history row; only keyword is set or read here.
     */
    public class BindData {
        public int order;
        public int count;
        public String keyword;

        private BindData() {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criditstore_search);
        // The order matters: the database must exist before history is queried, the lists must
        // exist before initView hands them to the adapters, and initView must assign historyLayout
        // and historyAdapter before loadSearchHistory uses them.
        initDb();
        initData();
        initView();
        loadSearchHistory();
    }

    /**
     * Hides the soft keyboard only when an input method is active and a focused view has a window
     * token, because hideSoftInputFromWindow needs that token.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Asks the server to mark gift pid as a favourite; on success it animates the icon, switches
     * it to the filled image and sets the Gift at position to favourite 1. On error only a failure
     * toast is shown and nothing changes.
     */
    private void addFavourite(final ImageView imageView, String pid, final int position) {
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/add_favorite/" + pid)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // playAddOneAnimation has to run before setAnimation below, because it is
                        // what creates showAnimation; clearing first drops any animation still
                        // attached to the icon.
                        imageView.clearAnimation();
                        playAddOneAnimation(imageView);
                        imageView.setImageResource(R.mipmap.icon_favourite_yes);
                        imageView.setAnimation(showAnimation);
                        // Keeps the model in step so the next tap on this item goes to
                        // removeFavourite.
                        giftList.get(position).setFavourite(1);
                        ToastUtil.showSuccess("成功收藏");
                    }
                });
    }

    /**
     * Mirror of addFavourite without animation: on success the icon returns to the empty image and
     * the Gift's favourite flag becomes 0.
     */
    private void removeFavourite(final ImageView imageView, String pid, final int position) {
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/remove_favorite/" + pid)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        imageView.setImageResource(R.mipmap.icon_favourite_no);
                        giftList.get(position).setFavourite(0);
                        ToastUtil.show("已取消收藏");
                    }
                });
    }


    /**
     * Integer division truncates, so 5,999 ms gives 5 seconds; the value orders the history rows.
     */
    private long currentTimeSeconds() {
        long time = System.currentTimeMillis() / 1000;
        return time;
    }

    //获取搜索结果
    private void searchGifts(final String keyword) {
        // Stays null if encoding throws. URLEncoder form-encodes the keyword, so a space becomes
        // "+".
        String key = null;
        try {
            key = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //搜索时有可能为未登录状态，token设置为空
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", null);

        String url = CjktConstants.MAIN_ADDRESS + "mobile/credits/search?keyword=" + key + "&token=" + token;
        new VolleyRequestUtil();
        VolleyRequestUtil.RequestGet(this, url, "CriditsStoreSearch", new VolleyListenerInterface(this, "CriditsStoreSearch}", VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");

                    //保存搜索记录
                    try {
                        // Looks for an existing history row with the same keyword, so a repeated
                        // search adds no second row and keeps the first row's time.
                        List<KeyWords> list = dbUtils.findAll(Selector.from(KeyWords.class).where("name", "=", "keywords").where("keyword", "=", keyword));
                        if (list.size() < 1) {
                            KeyWords keyWords = new KeyWords();
                            keyWords.setKeyword(keyword);
                            keyWords.setTime(currentTimeSeconds());
                            keyWords.setName("keywords");
                            dbUtils.save(keyWords);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // Empties the list in place before the new results are added.
                    giftList.removeAll(giftList);

                    // A response with no data array shows the blank view; an empty array hides it
                    // and leaves an empty grid.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject e = (JSONObject) jsonArray.get(i);
                            Gift gift = new Gift();
                            // getString throws when a field is missing, which jumps to the outer
                            // catch and skips the visibility and adapter updates; state and
                            // favorite use optInt and fall back to 0.
                            gift.setPid(e.getString("pid"));
                            gift.setTitle(e.getString("title"));
                            gift.setPrice(e.getString("price"));
                            gift.setImg(e.getString("image_small"));
                            gift.setState(e.optInt("state"));
                            gift.setFavourite(e.optInt("favorite"));
                            giftList.add(gift);
                        }
                        blankLayout.setVisibility(View.GONE);
                    } else {
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                    // Results replace the history panel whether or not anything was found.
                    historyLayout.setVisibility(View.GONE);
                    giftAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError() {

            }

            @Override
            public void onNeedReload() {
                // Repeats the same search with the original, unencoded keyword.
                searchGifts(keyword);
            }
        });
    }

    /**
     * Creates the lists before any view or adapter is bound to them.
     */
    private void initData() {
        giftList = new ArrayList<>();
        historyData = new ArrayList<>();

        //接收积分总数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            credits = bundle.getInt("cridits");
        }
    }

    private void initView() {

        iconFont = IconFont.getInstance();
        clearHistoryButton = (TextView) findViewById(R.id.icon_delete);
        clearHistoryButton.setTypeface(iconFont);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletes every stored keyword row, then empties the in-memory list and hides
                    // the panel.
                    dbUtils.delete(KeyWords.class, WhereBuilder.b("name", "=", "keywords"));
                    historyData.removeAll(historyData);
                    historyLayout.setVisibility(View.GONE);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        backButton = (TextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEdit = (EditText) findViewById(R.id.edit_search);

        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        giftRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_gift);
        historyListView = (MyListView) findViewById(R.id.listView_search_history);

        //历史搜索列表
        historyAdapter = new Adapter_title(CriditsStoreSearchActivity.this, historyData);
        historyListView.setAdapter(historyAdapter);
        //历史搜索结果列表单击事件
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Searches directly with the stored keyword and puts it in the search box so the
                // box shows what was searched.
                BindData bindData = historyData.get(i);
                searchGifts(bindData.keyword);
                searchEdit.setText(bindData.keyword);
                hideKeyboard();
            }
        });

        historyLayout = (LinearLayout) findViewById(R.id.layout_history);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or a hardware Enter key; returning true
                // consumes the event, so an empty query only shows a toast and no search runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (searchEdit.getText().toString() == null || searchEdit.getText().toString().equals("")) {
                        ToastUtil.showWrong("请输入搜索内容");
                        return true;
                    } else {
                        historyLayout.setVisibility(View.GONE);
                        searchGifts(searchEdit.getText().toString());
                        hideKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });

        //商品列表
        giftAdapter = new RecyclerViewMainGiftAdapter(giftList, this, 1);
        giftRecyclerView.setAdapter(giftAdapter);
        giftRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns per row.
        giftRecyclerView.setLayoutManager(new GridLayoutManager(this, 2)); //设置grid布局

        //设置列表按钮监听
        giftAdapter.onFavouriteClickListener(new RecyclerViewMainGiftAdapter.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(ImageView imageView, int position) {
                // A stored token counts as logged in. Then the Gift's current favourite flag picks
                // the call: 0 adds, any other value removes. Without a token the login screen
                // opens instead.
                SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
                if (sharedPreferences.getString("token", null) != null) {
                    String pid = giftList.get(position).getPid();
                    if (giftList.get(position).getFavourite() == 0) {
                        addFavourite(imageView, pid, position);
                    } else {
                        removeFavourite(imageView, pid, position);
                    }
                } else {
                    Intent intent = new Intent(CriditsStoreSearchActivity.this, LoginNewActivity.class);
                    startActivity(intent);
                }
            }
        });
        giftAdapter.setOnItemClickListener(new RecyclerViewMainGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail page for the tapped gift with its pid and the launch credit
                // total.
                Intent intent = new Intent(CriditsStoreSearchActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", giftList.get(position).getPid());
                bundle.putInt("cridits",credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds each history row from the adapter_list_title layout and shows only the keyword.
     */
    public class Adapter_title extends ArrayAdapter<BindData> {

        public class ViewHolder {
            public TextView titleView;

            private ViewHolder() {
            }
        }

        public Adapter_title(Context context, List<BindData> datalist) {
            // The layout id 0 is never used, since getView inflates its own row layout.
            super(context, 0, datalist);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Adapter_title.ViewHolder holder;
            // Inflates and caches the TextView in a holder only for new rows; recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {
                holder = new Adapter_title.ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.adapter_list_title, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BindData data = getItem(position);
            holder.titleView.setText(data.keyword);

            return convertView;
        }
    }

    /**
     * Opens or creates the giftwords.db file with transactions and debug logging off, and makes
     * sure the KeyWords table exists; a failure is only logged.
     */
    private void initDb() {
        dbUtils = DbUtils.create(this, "giftwords.db");
        dbUtils.configAllowTransaction(false);
        dbUtils.configDebug(false);
        try {
            dbUtils.createTableIfNotExist(KeyWords.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void loadSearchHistory() {
        try {
            // Reads all keyword rows ordered by time with the descending flag set, so the newest
            // searches come first, and shows the panel only if there is at least one.
            List<KeyWords> list = dbUtils.findAll(Selector.from(KeyWords.class).where("name", "=", "keywords").orderBy("time", true));
            if (list.size() < 1) {
                historyLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.VISIBLE);
                // Caps the list at five rows: with 3 stored rows all 3 are shown, and with 8
                // stored rows only the first 5 are shown.
                if (list.size() < 5) {
                    for (int i = 0; i < list.size(); i++) {
                        KeyWords keyWords = list.get(i);
                        BindData bindData = new BindData();
                        bindData.keyword = keyWords.getKeyword();
                        historyData.add(bindData);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < 5; i++) {
                        KeyWords keyWords = list.get(i);
                        BindData bindData = new BindData();
                        bindData.keyword = keyWords.getKeyword();
                        historyData.add(bindData);
                    }
                    historyAdapter.notifyDataSetChanged();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    //加一动画
    private void playAddOneAnimation(final ImageView imageView) {
        // Rebuilds both animation sets on every call, so each successful add gets fresh objects
        // that refer to the tapped icon.
        addOneAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_add_one);
        //first anim
        showAnimation = new AnimationSet(true);
        // Grows the icon from nothing to 1.4 times its size about its centre while fading to half
        // opacity over one second; fillAfter keeps that end state on screen.
        ScaleAnimation scaleShow = new ScaleAnimation(0.0f, 1.4f, 0.0f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaShow = new AlphaAnimation(1.0f, 0.5f);
        alphaShow.setDuration(1000);
        scaleShow.setDuration(1000);
        showAnimation.addAnimation(alphaShow);
        showAnimation.addAnimation(scaleShow);
        showAnimation.setFillAfter(true);


        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the show phase ends, the hide set is attached so the icon can settle back
                // from 1.4 to normal size and full opacity.
                imageView.setAnimation(hideAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //second anim
        hideAnimation = new AnimationSet(true);
        // Starts where the show phase stopped, at 1.4 scale and 0.5 alpha, and returns to 1.0 for
        // both over 400 ms.
        ScaleAnimation scaleHide = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaHide = new AlphaAnimation(0.5f, 1.0f);
        alphaHide.setDuration(400);
        scaleHide.setDuration(400);
        hideAnimation.addAnimation(alphaHide);
        hideAnimation.addAnimation(scaleHide);
        hideAnimation.setFillAfter(true);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
