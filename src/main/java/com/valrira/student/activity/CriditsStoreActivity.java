/*
 * Shows the credits store: a paged grid of gifts fetched as JSON with Volley, the user's credit
 * balance, and a popup list of price ranges that filters the grid. It also links to the credits
 * detail, exchange history, rules and login screens. onCreate reads the stored cookies and token
 * first, then builds the views and requests page 1 with price filter 0. getGiftData replaces both
 * the gift and price lists and refreshes both adapters, while loadMoreData, driven by the footer
 * pull, only appends gifts for the next page. The page and price fields are the shared state: a
 * price choice resets page to 1, and each footer pull increments it.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.Adapter.MyGridViewGiftAdapter;
import com.valrira.Adapter.MyListViewPriceAdapter;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.tools.ShowRelogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriditsStoreActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener{

    /**
     * Icon font applied to the glyph TextViews so their string resources render as icons.
     */
    private Typeface iconfont;
    private TextView icon_back, icon_criditsdetail, icon_criditshistory, icon_pull, tv_cridits_value, tv_cridits_rule,icon_blank;
    private RelativeLayout btn_sort, layout_back, layout_cridits_detail, layout_cridits_history,layout_gifttitle,layout_blank;
    private PullToRefreshView mPullToRefreshView;
    private MyGridView mGridView;
    private MyListViewPriceAdapter priceAdapter;
    private MyGridViewGiftAdapter giftAdapter;
    /**
     * Both lists are changed in place by the response handlers; the adapters hold these same
     * instances, so each change is followed by notifyDataSetChanged.
     */
    private List<Price> listprice;
    private List<CriditsGift> listgift;
    /**
     * Rebuilt by initSortWindow on every sort-button click, so it is null until the first click.
     */
    private PopupWindow sortwindow;
    /**
     * Read once from the "Login" preferences and null when nothing is stored; the detail and
     * history clicks treat a null token as logged out.
     */
    private String rawCookies, token;
    private RequestQueue mQueue = null;
    /**
     * Current page number and selected price-list position, both sent as query parameters; price
     * is a row index in the popup list, not an amount.
     */
    private int page = 1, price = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_store);
        initData();
        // initData must run first, because initView ends by calling getGiftData, which needs
        // mQueue, token and rawCookies already set.
        initView();

    }

    private void initView() {
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        icon_back = (TextView) findViewById(R.id.icon_back);
        icon_back.setTypeface(iconfont);
        icon_criditsdetail = (TextView) findViewById(R.id.icon_criditsdetail);
        icon_criditsdetail.setTypeface(iconfont);
        icon_criditshistory = (TextView) findViewById(R.id.icon_criditshistory);
        icon_criditshistory.setTypeface(iconfont);
        icon_pull = (TextView) findViewById(R.id.icon_pull);
        icon_pull.setTypeface(iconfont);
        icon_blank = (TextView) findViewById(R.id.icon_blank);
        icon_blank.setTypeface(iconfont);
        tv_cridits_value = (TextView) findViewById(R.id.tv_cridits_value);
        tv_cridits_rule = (TextView) findViewById(R.id.tv_cridits_rule);
        layout_gifttitle=(RelativeLayout)findViewById(R.id.layout_gifttitle);
        layout_cridits_detail = (RelativeLayout) findViewById(R.id.layout_cridits_detail);
        layout_cridits_history = (RelativeLayout) findViewById(R.id.layout_cridits_history);
        layout_blank= (RelativeLayout) findViewById(R.id.layout_blank);
        layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_sort = (RelativeLayout) findViewById(R.id.btn_sort);
        btn_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is built just before it is shown, since showAsDropDown is called on
                // the new instance; the arrow icon switches to its pulled-up glyph while the popup
                // is open.
                initSortWindow();
                sortwindow.showAsDropDown(layout_gifttitle);
                icon_pull.setText(R.string.icon_pullup);
            }
        });

        layout_cridits_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null token sends the user to LoginActivity instead of the credits detail
                // screen.
                if (token == null) {
                    Intent intent = new Intent(CriditsStoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CriditsStoreActivity.this, CriditsDetailActivity.class);
                    startActivity(intent);

                }
            }
        });

        layout_cridits_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the detail entry, leading to the exchange history screen.
                if (token == null) {
                    Intent intent = new Intent(CriditsStoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CriditsStoreActivity.this, ExchangeHistoryActivity.class);
                    startActivity(intent);
                }

            }
        });

        tv_cridits_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CriditsStoreActivity.this, CriditsRuleActivity.class);
                startActivity(intent);
            }
        });

        //上拉加载更多设置
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mpullToRefreshView);
        // Only the footer (load-more) gesture is wired; pull-down refresh at the top is switched
        // off.
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setEnablePullTorefresh(false);

        mGridView = (MyGridView) findViewById(R.id.gridview);
        listgift = new ArrayList<CriditsGift>();
        listprice = new ArrayList<Price>();
        // The price adapter starts empty and is filled by the first getGiftData response, which
        // supplies the rows the sort popup shows.
        priceAdapter = new MyListViewPriceAdapter(CriditsStoreActivity.this, listprice);
        giftAdapter = new MyGridViewGiftAdapter(CriditsStoreActivity.this, listgift);
        mGridView.setAdapter(giftAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped gift's pid is the only value passed on, under the "pid" extra.
                String pid = listgift.get(position).pid;
                Intent intent = new Intent(CriditsStoreActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // First load uses the initial field values, page 1 and price 0, with issort false so the
        // credit balance is also filled in.
        getGiftData(page, price, false);
    }

    //初始化数据
    private void initData() {
        mQueue = Volley.newRequestQueue(this);
        // Private "Login" preferences hold the session cookie string and token.
        SharedPreferences shadata = getSharedPreferences("Login", Context.MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        token = shadata.getString("token", null);
    }

    private void initSortWindow() {
        // Inflated with a null parent, so the size comes from the PopupWindow constructor below.
        View view = LayoutInflater.from(CriditsStoreActivity.this).inflate(R.layout.popwindow_criditsgift_sort, null);

        MyListView listview_price = (MyListView) view.findViewById(R.id.listview_price);
        listview_price.setAdapter(priceAdapter);
        listview_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row highlights it, stores its position as the price filter and
                // restarts paging at 1, so a later footer pull asks for page 2 of the new filter.
                priceAdapter.changeselected(position);
                price = position;
                page = 1;
                // issort true makes the response handler close this popup and leave the credit
                // text unchanged.
                getGiftData(page, price, true);
            }
        });
        // Full-screen and focusable, so the popup takes input while it is open.
        sortwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sortwindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        sortwindow.setOutsideTouchable(true);
        // 设置此参数获得焦点
        sortwindow.setFocusable(true);
        //监听外部区域
        sortwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the window closes it; any other touch is passed on unhandled.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    sortwindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        sortwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the pulled-down arrow glyph whichever way the popup closes.
                icon_pull.setText(R.string.icon_pulldown);
            }
        });

        sortwindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * The parameters shadow the page and price fields, and callers pass those fields. issort tells
     * the callback whether the request came from the sort popup.
     */
    private void getGiftData(int page, int price, final boolean issort) {
        String URL = "https://api.learning.example/mobile/credits?page=" + page + "&price=" + price + "&token=" + token;
        // 日志中不输出 token
        Log.i("Url", URL.substring(0, URL.indexOf("&token=")));
        JsonObjectRequest giftRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // Only a sort request closes the popup; on the first load sortwindow may
                        // still be null.
                        if (issort) {
                            sortwindow.dismiss();
                        }
                        // Both lists are emptied before refilling, so this response replaces
                        // rather than extends the grid and the price list.
                        listgift.removeAll(listgift);
                        listprice.removeAll(listprice);
                        JSONObject data = response.getJSONObject("data");
                        String image_path = data.getString("image_path");
                        JSONArray products = data.getJSONArray("products");
                        JSONArray prices = data.getJSONArray("price");
                        if (products.length() > 0) {
                            for (int i = 0; i < products.length(); i++) {
                                JSONObject product = (JSONObject) products.get(i);
                                CriditsGift giftdata = new CriditsGift();
                                giftdata.pid = product.getString("pid");
                                giftdata.title = product.getString("title");
                                giftdata.price = product.getString("price");
                                // The image address is the shared image_path prefix joined to each
                                // product's image_small value.
                                giftdata.img = image_path + product.getString("image_small");
                                listgift.add(giftdata);
                            }
                            // The blank placeholder is shown only when this page has no products.
                            layout_blank.setVisibility(View.GONE);
                        }else{
                            layout_blank.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < prices.length(); i++) {
                            Price pricedata = new Price();
                            // Entry 0 is always stored as 0 to 0, whatever the server sends at
                            // index 0; later entries are read as arrays of one or two integers.
                            if (i == 0) {
                                pricedata.pricestart = 0;
                                pricedata.priceend = 0;
                            } else {
                                JSONArray price = (JSONArray) prices.get(i);
                                // Two elements give start and end, e.g. [100, 500] becomes start
                                // 100, end 500; a single element such as [1000] becomes start
                                // 1000, end 0.
                                if (price.length() > 1) {
                                    int startint = (Integer) price.get(0);
                                    int endint = (Integer) price.get(1);
                                    pricedata.pricestart = startint;
                                    pricedata.priceend = endint;
                                } else {
                                    pricedata.pricestart = (Integer) price.get(0);
                                    pricedata.priceend = 0;
                                }
                            }
                            listprice.add(pricedata);
                        }
                        priceAdapter.notifyDataSetChanged();
                        giftAdapter.notifyDataSetChanged();
                        // The balance is set only on non-sort loads, which here means the first
                        // load from initView.
                        if (issort == false) {
                            String cridits = data.optString("credits");
                            if (cridits != null) {
                                tv_cridits_value.setText(cridits);
                            } else {
                                tv_cridits_value.setText("未登录");
                            }
                        }

                    } else if (code == 40011) {
                        ShowRelogin.showReloginWindow(CriditsStoreActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only shows a toast; the lists and the popup are left
                // as they were.
                Toast.makeText(CriditsStoreActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }

        };
        mQueue.add(giftRequest);
    }

    //加载更多精选
    private void loadMoreData(int page, int price) {
        // Appends the requested page to listgift without touching the price list or the balance;
        // it is called only from onFooterRefresh.
        String URL = "https://api.learning.example/mobile/credits?page=" + page + "&price=" + price + "&token=" + token;
        // 日志中不输出 token
        Log.i("Url", URL.substring(0, URL.indexOf("&token=")));
        JsonObjectRequest giftRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        String image_path = data.getString("image_path");
                        JSONArray products = data.getJSONArray("products");
                        // An empty page leaves the grid unchanged and tells the user there is no
                        // more data.
                        if (products.length() > 0) {
                            for (int i = 0; i < products.length(); i++) {
                                JSONObject product = (JSONObject) products.get(i);
                                CriditsGift giftdata = new CriditsGift();
                                giftdata.pid = product.getString("pid");
                                giftdata.title = product.getString("title");
                                giftdata.price = product.getString("price");
                                giftdata.img = image_path + product.getString("image_small");
                                listgift.add(giftdata);
                            }
                            giftAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(CriditsStoreActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                        }
                        // After success, and after codes other than 0 and 40011, the footer is
                        // completed 1000 ms later, so the loading footer stays visible for a
                        // moment.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mPullToRefreshView.onFooterRefreshComplete();
                            }
                        }, 1000);
                    } else if (code == 40011) {
                        // On 40011, and in the error listener, the footer is completed at once
                        // instead.
                        ShowRelogin.showReloginWindow(CriditsStoreActivity.this);
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mPullToRefreshView.onFooterRefreshComplete();
                            }
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CriditsStoreActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }

        };
        mQueue.add(giftRequest);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page advances before the request is sent; with the initial state the first pull asks
        // for page 2.
        page++;
        loadMoreData(page, price);
    }

    /**
     * One row of the price popup; priceend is 0 for entry 0 and for entries where the server sent
     * a single number.
     */
    public class Price {
        public int pricestart, priceend;
    }

    /**
     * One grid cell: pid is passed to the detail screen, price keeps the server's text, and img is
     * the full address built from image_path.
     */
    public class CriditsGift {
        public String pid, title, price, img;
    }

}
