/*
 * Lists credits-store gifts in a two-column grid, filtered by a price range and ordered by newest,
 * exchange count or price, and lets the user toggle favourites. Tab clicks and the price dialog's
 * confirm button reset pageIndex to 1 and call loadGiftPage, which replaces giftList and, on the
 * first call from initView, also fills priceList. Pull-to-refresh goes through loadMoreGifts,
 * which clears the list on page 1 and appends on later pages. Both loaders build the same query
 * from shared fields such as pageIndex, priceValue, priceOrder and token, and both send the stored
 * cookie. Favourite taps use a separate Retrofit call and update the same giftList entry.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.MyListViewPriceAdapter;
import com.valrira.student.adapter.RecyclerViewMainGiftAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.Gift;
import com.valrira.student.model.School;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * @desc 所有分类
 */
public class CriditsStoreSortActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener, View.OnClickListener {
    private Typeface iconFont;                  //字体图标
    private TextView backIcon;                  //返回箭头图标
    private TextView sortIcon;                  //分类icon
    private TextView searchIcon;                //搜索icon
    private TextView allTab;                    //全部tab
    private TextView newTab;                    //最新tab
    private TextView priceTab;                  //价格tab
    private TextView exchangeNumTab;            //兑换数量tab
    private ImageView numSortImage;             //兑换数量图标
    private ImageView priceSortImage;           //价格图标
    private RelativeLayout priceLayout;         //价格按钮
    private RelativeLayout exchangeNumLayout;   //兑换数量按钮
    private RelativeLayout sortLayout;          //右侧的分类导航
    private RelativeLayout searchLayout;        //搜索跳转按钮
    private RecyclerView giftRecyclerView;           //礼品列表
    private FrameLayout badNetworkLayout;       //当断网情况时，显示这个界面
    private FrameLayout loadingLayout;          //请求加载时，显示这个界面
    private FrameLayout blankLayout;            //当没有跟多的数据时，显示这个界面
    /**
     * Price ranges shown in the side dialog; the list index of the chosen row is what is stored in
     * priceValue and sent as the price parameter.
     */
    private List<Price> priceList;
    private MyListViewPriceAdapter priceAdapter;
    /**
     * Created in initData; every loadGiftPage and loadMoreGifts request is added to this queue, so
     * initData has to run before initView starts the first load.
     */
    private RequestQueue requestQueue = null;
    private PullToRefreshView refreshView;
    private RecyclerViewMainGiftAdapter giftAdapter;
    private List<Gift> giftList;
    private List<School> schoolList;
    private Animation addOneAnimation;
    private AnimationSet addAnimationSet;
    private AnimationSet restoreAnimationSet;
    /**
     * Read from the "Login" preferences and sent as the Cookie header on each Volley request; it
     * stays null when nothing was stored under "Cookies".
     */
    private String cookies;
    /**
     * Page number of the last requested page: the tabs, the dialog and header refresh set it to 1,
     * footer refresh increments it, and the load-more error path steps it back.
     */
    private int pageIndex = 1;
    /**
     * Row index picked in the price dialog, sent as the price query parameter; it stays applied
     * when the user switches tabs, because no tab resets it.
     */
    private int priceValue = 0;
    /**
     * 0 when price sorting is off, otherwise 1 or 2 as cycled by the price tab; loadMoreGifts
     * reads this field directly instead of taking it as a parameter.
     */
    private int priceOrder = 0;
    /**
     * 0 when exchange sorting is off, otherwise 1 or 2 as cycled by the exchange tab; the
     * pull-to-refresh handlers pass it on only while exchangeFlag is true.
     */
    private int exchangeOrder = 0;
    /**
     * Replaced by the credits value of each successful loadGiftPage response and handed to the
     * search and detail screens under the key "cridits"; it is 0 until the first response arrives.
     */
    private int credits = 0;
    /**
     * Together with newFlag, this decides which new and exchange values the pull-to-refresh
     * handlers send; only the exchange tab sets it to true.
     */
    private boolean exchangeFlag = false;
    private boolean newFlag = false;
    /**
     * True while the exchange tab was the last sort pressed, so the next press flips the direction
     * instead of starting again at order 2.
     */
    private boolean exchangeSortActive = false;
    /**
     * Direction toggle for repeat presses of the exchange tab; no other tab resets it, so its
     * value carries over when the user leaves the tab and comes back.
     */
    private boolean exchangeAscending = true;
    private boolean priceSortActive = false;
    /**
     * Direction toggle for repeat presses of the price tab; like exchangeAscending it is never
     * reset by the other tabs.
     */
    private boolean priceAscending = true;
    /**
     * Login token from preferences; null means not logged in, which sends favourite taps to the
     * login screen. It is concatenated into every gift query, so a missing token appears there as
     * the text null.
     */
    private String token;

    /**
     * Must run before initView: the gift adapter is built around this giftList instance, and the
     * first load needs requestQueue, cookies and token to be set.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
        giftList = new ArrayList<>();

    }

    /**
     * Finds and wires every view, binds giftList to the grid, and ends by requesting page 1 with
     * loadPriceFlag true, so the price ranges are parsed once.
     */
    @SuppressLint("NewApi")
    private void initView() {
        iconFont = IconFont.getInstance();
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconFont);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        // The distance and both radii pass through dip2px, the same helper the price dialog uses
        // for its width, so these sizes are written in dp.
        loadingView.setDistance(dip2px(this, 15));
        loadingView.setMaxRadius(dip2px(this, 7));
        loadingView.setMinRadius(dip2px(this, 3));

        sortIcon = (TextView) findViewById(R.id.icon_sort);
        sortIcon.setTypeface(iconFont);
        searchIcon = (TextView) findViewById(R.id.icon_search);
        searchIcon.setTypeface(iconFont);
        allTab = (TextView) findViewById(R.id.tv_all);
        allTab.setOnClickListener(this);
        newTab = (TextView) findViewById(R.id.tv_new);
        newTab.setOnClickListener(this);
        priceTab = (TextView) findViewById(R.id.tv_price);
        exchangeNumTab = (TextView) findViewById(R.id.tv_exchange_num);
        numSortImage = (ImageView) findViewById(R.id.image_num_sort);
        priceSortImage = (ImageView) findViewById(R.id.image_price_sort);
        badNetworkLayout = (FrameLayout) findViewById(R.id.layout_badNetwork);
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the latest credits value to the search screen; before the first
                // loadGiftPage response arrives this is still 0.
                Intent intent = new Intent(CriditsStoreSortActivity.this, CriditsStoreSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cridits", credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        priceLayout = (RelativeLayout) findViewById(R.id.layout_price);
        priceLayout.setOnClickListener(this);
        exchangeNumLayout = (RelativeLayout) findViewById(R.id.layout_exchange_num);
        exchangeNumLayout.setOnClickListener(this);
        sortLayout = (RelativeLayout) findViewById(R.id.layout_sort);
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand sort button opens the price-range dialog rather than a category
                // list.
                showPriceDialog();
            }
        });

        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        giftRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_gift);
        // The adapter keeps this same giftList instance, so both loaders change the list in place
        // and then call notifyDataSetChanged instead of handing over a new list.
        giftAdapter = new RecyclerViewMainGiftAdapter(giftList, this, 1);
        giftRecyclerView.setAdapter(giftAdapter);
        giftRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two gift cards per row.
        giftRecyclerView.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));
        giftRecyclerView.setNestedScrollingEnabled(false);
        giftAdapter.onFavouriteClickListener(new RecyclerViewMainGiftAdapter.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(ImageView view, int position) {
                // Only logged-in users can toggle: a favourite value of 0 takes the add path and
                // any other value takes the remove path; the icon and the list entry change only
                // after the server answers.
                if (token != null) {
                    String pid = giftList.get(position).getPid();
                    if (giftList.get(position).getFavourite() == 0) {
                        addFavourite(view, pid, position);
                    } else {
                        removeFavourite(view, pid, position);
                    }
                } else {
                    //未登录时，进入登录页
                    Intent intent = new Intent(CriditsStoreSortActivity.this, LoginNewActivity.class);
                    startActivity(intent);
                }
            }
        });
        giftAdapter.setOnItemClickListener(new RecyclerViewMainGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the tapped gift by its pid, passing the current
                // credits value along with it.
                Intent intent = new Intent(CriditsStoreSortActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", giftList.get(position).getPid());
                bundle.putInt("cridits", credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Starts empty and is filled by the first loadGiftPage response, so a dialog opened before
        // that response shows no ranges.
        priceList = new ArrayList<>();
        priceAdapter = new MyListViewPriceAdapter(this, priceList);
        // First load: page 1, price index 0, both orders 0, and loadPriceFlag true so the ranges
        // are filled from this response.
        loadGiftPage(true, pageIndex, priceValue, false, 0, exchangeOrder, priceOrder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before initView runs, because every findViewById there
        // depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_store_sort);
        initData();
        initView();

        //判断网络状况，有无网络
        if (NetworkUtil.GetNetype(this) == NetworkUtil.NETTYPE_NONE) {
            // This only shows the offline layout; the request already started in initView is still
            // sent, and its error listener shows the failure toast.
            badNetworkLayout.setVisibility(View.VISIBLE);
        }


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
    public void onHeaderRefresh(PullToRefreshView view) {
        // Returns to the first page before requesting; the flag pair picks the new and exchange
        // values given to loadMoreGifts.
        pageIndex = 1;
        // Example: after the exchange tab, newFlag is false and exchangeFlag is true, so this
        // sends new=0 with the stored exchangeOrder; after the price tab both flags are false and
        // price_order comes from the priceOrder field inside loadMoreGifts.
        if (newFlag && exchangeFlag) {
            loadMoreGifts(pageIndex, priceValue, 1, exchangeOrder);
        } else if (!newFlag & exchangeFlag) {
            loadMoreGifts(pageIndex, priceValue, 0, exchangeOrder);
        } else if (newFlag & !exchangeFlag) {
            loadMoreGifts(pageIndex, priceValue, 1, 0);
        } else {
            loadMoreGifts(pageIndex, priceValue, 0, 0);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before requesting it; if the request fails, the error listener in
        // loadMoreGifts steps pageIndex back so the next pull asks for the same page again.
        pageIndex++;
        // Same flag-to-parameter mapping as onHeaderRefresh; only the page number differs.
        if (newFlag && exchangeFlag) {
            loadMoreGifts(pageIndex, priceValue, 1, exchangeOrder);
        } else if (!newFlag & exchangeFlag) {
            loadMoreGifts(pageIndex, priceValue, 0, exchangeOrder);
        } else if (newFlag & !exchangeFlag) {
            loadMoreGifts(pageIndex, priceValue, 1, 0);
        } else {
            loadMoreGifts(pageIndex, priceValue, 0, 0);
        }
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onPullhalf() {

    }


    /**
     * 加载第一页礼品，替换当前列表
     *
     * @param loadPriceFlag 是否重新解析价格区间
     * @param pageIndex     页码
     * @param price         价格区间序号
     * @param newSort       是否按新品排序
     * @param exchangeOrder 兑换数量排序
     * @param priceOrder    价格排序
     */
    private void loadGiftPage(final boolean loadPriceFlag, final int pageIndex, int price, final boolean newFlag,
                              final int newSort, final int exchangeOrder, final int priceOrder) {
        // Example: the first load from initView sends
        // page=1&price=0&new=0&exchange=0&price_order=0 followed by the token; newSort is the
        // value that fills the new parameter.
        String addr = CjktConstants.MAIN_ADDRESS + "mobile/credits?page=" + pageIndex + "&price=" + price + "&new="
                + newSort + "&exchange=" + exchangeOrder + "&price_order=" + priceOrder + "&token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, addr, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject1) {
                        try {
                            // Code 0 is success and 40011 opens the relogin window; any other code
                            // leaves the list untouched and only hides the loading layout further
                            // down.
                            int code = jsonObject1.getInt("code");
                            if (code == 0) {
                                // On success the old items are dropped before parsing, so this
                                // method replaces the list rather than appending; removeAll called
                                // on the list itself empties it the same way clear would.
                                giftList.removeAll(giftList);
                                JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                String imagePath = jsonObject.getString("image_path");
                                //解析商品
                                JSONArray array = jsonObject.getJSONArray("products");
                                //解析各种价格
                                JSONArray array1 = jsonObject.getJSONArray("price");
                                // The result is discarded, but getJSONArray throws JSONException
                                // when carousel is missing, which skips the rest of this success
                                // branch and jumps to the catch.
                                jsonObject.getJSONArray("carousel");
                                //解析积分值
                                credits = jsonObject.optInt("credits");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject2 = (JSONObject) array.get(i);
                                        Gift gift = new Gift();
                                        gift.setPid(jsonObject2.getString("pid"));
                                        gift.setTitle(jsonObject2.getString("title"));
                                        gift.setPrice(jsonObject2.getString("price"));
                                        // The image URL is the shared image_path prefix joined
                                        // with each product's image_small value.
                                        gift.setImg(imagePath + jsonObject2.getString("image_small"));
                                        //设置是否收藏
                                        gift.setFavourite(jsonObject2.optInt("favorite"));
                                        giftList.add(gift);
                                    }
                                    // The blank layout shows only when the products array is
                                    // empty; any non-empty page hides it again.
                                    blankLayout.setVisibility(View.GONE);
                                } else {
                                    blankLayout.setVisibility(View.VISIBLE);
                                }

                                // Only initView passes true, so later tab and dialog loads keep
                                // priceList and the row the user already picked.
                                if (loadPriceFlag) {
                                    //解析价格
                                    priceList.removeAll(priceList);
                                    for (int j = 0; j < array1.length(); j++) {
                                        Price price = new Price();
                                        // Entry 0 is always stored as 0 to 0 without reading its
                                        // JSON value; each later entry reads a one- or two-element
                                        // array.
                                        if (j == 0) {
                                            price.pricestart = 0;
                                            price.priceend = 0;
                                        } else {
                                            JSONArray jsonArray2 = (JSONArray) array1.get(j);
                                            // Example: [100, 500] gives start 100 and end 500,
                                            // while [1000] gives start 1000 and end 0; the
                                            // (Integer) casts need whole-number JSON values.
                                            if (jsonArray2.length() > 1) {
                                                int start = (Integer) jsonArray2.get(0);
                                                int end = (Integer) jsonArray2.get(1);
                                                price.pricestart = start;
                                                price.priceend = end;
                                            } else {
                                                int start = (Integer) jsonArray2.get(0);
                                                price.pricestart = start;
                                                price.priceend = 0;
                                            }

                                        }
                                        priceList.add(price);
                                    }
                                }
                                // Both adapters are refreshed together, because the dialog's
                                // adapter reads priceList directly.
                                priceAdapter.notifyDataSetChanged();
                                giftAdapter.notifyDataSetChanged();
                            } else if (code == 40011) {
                                ShowRelogin.showReloginWindow(CriditsStoreSortActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error, whatever items were added before the failure are
                            // still shown.
                            giftAdapter.notifyDataSetChanged();
                        }
                        // Runs after every response handled here, whatever its code, and the error
                        // listener hides it too, so the loading layout comes down once any answer
                        // arrives.
                        loadingLayout.setVisibility(View.GONE);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server failure keeps the current list and only reports the failure
                // with a toast.
                ToastUtil.showFail("连接服务器失败，请重试");
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds the stored login cookie as the Cookie header of this request.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Cookie", cookies);
                return hashMap;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        // Every click, including unknown ids, restarts paging at page 1 before the branch-specific
        // reload.
        pageIndex = 1;
        switch (v.getId()) {
            case R.id.tv_all:
                allTab.setTextColor(0xFF1997EB);
                newTab.setTextColor(0xFF666666);
                exchangeNumTab.setTextColor(0xFF666666);
                priceTab.setTextColor(0xFF666666);
                priceSortImage.setImageResource(R.mipmap.icon_rank_default);
                numSortImage.setImageResource(R.mipmap.icon_rank_default);
                exchangeSortActive = false;
                priceSortActive = false;
                exchangeOrder = 0;
                priceOrder = 0;
                newFlag = false;
                exchangeFlag = false;
                //发起网络请求
                loadGiftPage(false, 1, priceValue, false, 0, 0, 0);
                break;
            case R.id.tv_new:
                allTab.setTextColor(0xFF666666);
                newTab.setTextColor(0xFF1997EB);
                exchangeNumTab.setTextColor(0xFF666666);
                priceTab.setTextColor(0xFF666666);
                priceSortImage.setImageResource(R.mipmap.icon_rank_default);
                numSortImage.setImageResource(R.mipmap.icon_rank_default);
                exchangeSortActive = false;
                priceSortActive = false;
                exchangeOrder = 0;
                priceOrder = 0;
                newFlag = true;
                exchangeFlag = false;
                //发起网络请求
                loadGiftPage(false, 1, priceValue, false, 1, 0, 0);
                break;
            case R.id.layout_exchange_num:
                allTab.setTextColor(0xFF666666);
                newTab.setTextColor(0xFF666666);
                exchangeNumTab.setTextColor(0xFF1997EB);
                priceTab.setTextColor(0xFF666666);
                // Choosing exchange order resets the price icon, since the two orders are never
                // sent together.
                priceSortImage.setImageResource(R.mipmap.icon_rank_default);
                // Example: a fresh press sends exchange=2 with the up icon; the next press, with
                // exchangeAscending true, sends 1 with the down icon and flips the toggle; the
                // press after that sends 2 again and flips it back.
                if (exchangeSortActive) {
                    if (exchangeAscending) {
                        exchangeOrder = 1;
                        priceOrder = 0;
                        numSortImage.setImageResource(R.mipmap.icon_rank_down);
                        loadGiftPage(false, 1, priceValue, false, 0, exchangeOrder, priceOrder);
                        exchangeAscending = !exchangeAscending;
                    } else {
                        exchangeOrder = 2;
                        priceOrder = 0;
                        numSortImage.setImageResource(R.mipmap.icon_rank_up);
                        exchangeAscending = !exchangeAscending;
                        loadGiftPage(false, 1, priceValue, false, 0, exchangeOrder, priceOrder);
                    }
                } else {
                    exchangeOrder = 2;
                    priceOrder = 0;
                    numSortImage.setImageResource(R.mipmap.icon_rank_up);
                    loadGiftPage(false, 1, priceValue, false, 0, exchangeOrder, priceOrder);
                }
                // Set after the request so the next press on this tab toggles direction;
                // exchangeFlag makes pull-to-refresh send the stored exchangeOrder with new=0.
                exchangeSortActive = true;
                newFlag = false;
                exchangeFlag = true;
                priceSortActive = false;
                break;
            case R.id.layout_price:
                allTab.setTextColor(0xFF666666);
                newTab.setTextColor(0xFF666666);
                exchangeNumTab.setTextColor(0xFF666666);
                priceTab.setTextColor(0xFF1997EB);
                // Choosing price order resets the exchange icon, since the two orders are never
                // sent together.
                numSortImage.setImageResource(R.mipmap.icon_rank_default);
                // Same cycle as the exchange tab: 2 on a fresh press, then 1 and 2 alternating on
                // each repeat press.
                if (priceSortActive) {
                    if (priceAscending) {
                        priceOrder = 1;
                        exchangeOrder = 0;
                        loadGiftPage(false, 1, priceValue, false, 0, exchangeOrder, priceOrder);
                        priceSortImage.setImageResource(R.mipmap.icon_rank_down);

                    } else {
                        priceOrder = 2;
                        exchangeOrder = 0;
                        loadGiftPage(false, 1, priceValue, false, 0, exchangeOrder, priceOrder);
                        priceSortImage.setImageResource(R.mipmap.icon_rank_up);
                    }
                    priceAscending = !priceAscending;
                } else {
                    priceOrder = 2;
                    exchangeOrder = 0;
                    loadGiftPage(false, 1, priceValue, false, 0, exchangeOrder, priceOrder);
                    priceSortImage.setImageResource(R.mipmap.icon_rank_up);
                }
                // exchangeFlag is false here, so pull-to-refresh sends exchange=0 and
                // loadMoreGifts picks up price_order from the priceOrder field.
                priceSortActive = true;
                exchangeSortActive = false;
                newFlag = false;
                exchangeFlag = false;
                break;
            default:
                break;
        }
    }


    /**
     * 数据适配器
     */
    public class ListViewSingleCenterAdapter extends BaseAdapter {
        private Context context;
        private List<School> schools;
        /**
         * Compared with School.id in getView, not with the row index, so setSelectedPosition
         * expects an id.
         */
        private int selectedPosition = 1000;

        public ListViewSingleCenterAdapter(Context context, List<School> schools) {
            this.context = context;
            this.schools = schools;
        }

        /**
         * Redraws the list only when the value actually changes.
         */
        public void setSelectedPosition(int position) {
            if (position != selectedPosition) {
                selectedPosition = position;
                notifyDataSetChanged();
            }

        }

        @Override
        public int getCount() {
            return schools.size();
        }

        @Override
        public Object getItem(int i) {
            return schools.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row carries its holder as the tag, so the TextView lookup runs only once
            // per inflated view.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_list_single_center, null);
                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            }
            School school = (School) getItem(i);
            holder.nameText.setText(school.name);
            //设置哪个换成选中的颜色
            if (selectedPosition == school.id) {
                // The highlight colour for the selected row; every other row is set back to dark
                // grey, so recycled views never keep a stale highlight.
                holder.nameText.setTextColor(Color.rgb(0, 183, 238));
            } else {
                holder.nameText.setTextColor(Color.rgb(51, 51, 51));
            }
            return view;
        }

        public class ViewHolder {
            public TextView nameText;

            private ViewHolder() {
            }
        }
    }



    /**
     * 加载更多的礼品
     *
     * @param pageIndex    页码
     * @param price        价格区间序号
     * @param newFlag      是否按新品排序
     * @param exchangeFlag 兑换数量排序
     */
    private void loadMoreGifts(final int pageIndex, int price, int newFlag, int exchangeFlag
    ) {
        // Builds the same query as loadGiftPage; here newFlag and exchangeFlag are int parameters
        // that shadow the boolean fields, and price_order is read from the current priceOrder
        // field.
        String addr = CjktConstants.MAIN_ADDRESS + "mobile/credits?page=" + pageIndex + "&price=" + price + "&new="
                + newFlag + "&exchange=" + exchangeFlag + "&price_order=" + priceOrder + "&token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, addr, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject1) {
                        try {
                            int code = jsonObject1.getInt("code");
                            if (code == 0) {
                                JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                String imagePath = jsonObject.getString("image_path");
                                JSONArray array = jsonObject.getJSONArray("products");
                                // Page 1 comes from header refresh and replaces the list; every
                                // later page is appended to the items already shown.
                                if (pageIndex == 1) {
                                    giftList.clear();
                                    giftAdapter.notifyDataSetChanged();
                                }
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject2 = (JSONObject) array.get(i);
                                        Gift gift = new Gift();
                                        gift.setPid(jsonObject2.getString("pid"));
                                        gift.setTitle(jsonObject2.getString("title"));
                                        gift.setPrice(jsonObject2.getString("price"));
                                        gift.setImg(imagePath + jsonObject2.getString("image_small"));
                                        //设置是否收藏
                                        gift.setFavourite(jsonObject2.optInt("favorite"));
                                        giftList.add(gift);
                                    }
                                    giftAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty page shows a toast and leaves the list as it is.
                                    ToastUtil.showWrong("没有更多数据啦");
                                }

                                // On success and on other codes both refresh indicators are
                                // finished one second later, while the relogin code finishes them
                                // at once.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshView.onFooterRefreshComplete();
                                        refreshView.onHeaderRefreshComplete();
                                    }
                                }, 1000);
                            } else if (code == 40011) {
                                ShowRelogin.showReloginWindow(CriditsStoreSortActivity.this);
                                refreshView.onFooterRefreshComplete();
                                refreshView.onHeaderRefreshComplete();
                            } else {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshView.onFooterRefreshComplete();
                                        refreshView.onHeaderRefreshComplete();
                                    }
                                }, 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Steps back only a page that footer refresh advanced and that is still current.
                // Example: page 3 fails, pageIndex becomes 2, and the next pull asks for 3 again;
                // if a tab reset pageIndex to 1 meanwhile, the two values differ and nothing
                // changes.
                if (pageIndex > 1 && CriditsStoreSortActivity.this.pageIndex == pageIndex) {
                    CriditsStoreSortActivity.this.pageIndex--;
                }
                ToastUtil.showWrong("连接服务器失败，请重试");
                // Both completions are called because the same listener serves header and footer
                // refresh.
                refreshView.onFooterRefreshComplete();
                refreshView.onHeaderRefreshComplete();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds the stored login cookie as the Cookie header, the same way loadGiftPage
                // does.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Cookie", cookies);
                return hashMap;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * One price range shown in the dialog; an end of 0 marks either the first 0 to 0 entry or a
     * range given with only a start.
     */
    public class Price {
        public int pricestart;
        public int priceend;
    }


    /**
     * Rebuilt on each successful add so the listener holds the current ImageView: the first set
     * scales from 0 to 1.4 and fades to half opacity over 1000 ms, and when it ends the second set
     * takes the icon from 1.4 back to 1 and full opacity over 400 ms.
     */
    private void prepareAnimations(final ImageView imageView) {
        addOneAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_add_one);
        addAnimationSet = new AnimationSet(true);
        // Both scale sets pivot on the icon's centre, at 0.5 of its own width and height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.4f, 0, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.5f);
        aa.setDuration(1000);
        scaleAnimation.setDuration(1000);
        addAnimationSet.addAnimation(aa);
        addAnimationSet.addAnimation(scaleAnimation);
        // fillAfter keeps the enlarged, faded state until the restore set replaces it.
        addAnimationSet.setFillAfter(true);
        addAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Attaches the restore set to the icon once the grow-and-fade step finishes.
                imageView.setAnimation(restoreAnimationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        restoreAnimationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.4f, 1, 1.4f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa1 = new AlphaAnimation(0.5f, 1.0f);
        aa1.setDuration(400);
        scaleAnimation1.setDuration(400);
        restoreAnimationSet.addAnimation(aa1);
        restoreAnimationSet.addAnimation(scaleAnimation1);
        restoreAnimationSet.setFillAfter(true);
        restoreAnimationSet.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * Opens a right-aligned dialog 176 dp wide and as tall as the display, listing priceList;
     * tapping a row only records the choice, and the confirm button runs the reload.
     */
    private void showPriceDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Shown first so that the custom layout set next replaces the content AlertDialog installs
        // when it is shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_style);
        window.setContentView(R.layout.alertdialog_criditsstore_criditsort);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dip2px(this, 176);
        params.height = display.getHeight();
        window.setAttributes(params);
        window.setGravity(Gravity.RIGHT);
        ListView mListViewPrice = (MyListView) window.findViewById(R.id.listview_price);
        mListViewPrice.setAdapter(priceAdapter);

        mListViewPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // changeselected marks the row in the adapter, and priceValue takes the row index,
                // so row 0 picks the 0 to 0 entry.
                priceAdapter.changeselected(i);
                priceValue = i;
                pageIndex = 1;
            }
        });
        Button confirmBtn = (Button) window.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps both sort orders and sends new=0 with page 1; newFlag is cleared so
                // pull-to-refresh also sends new=0, while exchangeFlag is left as it was.
                pageIndex = 1;
                newFlag = false;
                loadGiftPage(false, pageIndex, priceValue, true, 0, exchangeOrder, priceOrder);
                dialog.dismiss();
            }
        });
    }

    private void addFavourite(final ImageView view, final String pid, final int position) {
        // The gift's pid is appended to the add path, and the Retrofit call runs asynchronously
        // through enqueue.
        Call<BaseResponse> call = RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/add_favorite/" + pid);
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String self_errorMessage) {
                // On failure only the server's message is shown; the icon and the favourite value
                // stay unchanged.
                ToastUtil.showFail(self_errorMessage);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                // Clears any animation still on the icon before new sets are built, so repeated
                // taps start from a fresh state.
                view.clearAnimation();
                prepareAnimations(view);
                view.setImageResource(R.mipmap.icon_favourite_yes);
                view.setAnimation(addAnimationSet);
                // Uses the position captured at tap time and updates the entry in place, so the
                // next tap on this gift takes the remove path.
                giftList.get(position).setFavourite(1);
                ToastUtil.showSuccess("成功收藏");
            }
        });
    }

    /**
     * Mirrors addFavourite without animation: on success it sets the not-favourite icon and
     * favourite 0, so the next tap adds again, and on failure it only shows the server message.
     */
    private void removeFavourite(final ImageView view, final String pid, final int position) {
        Call<BaseResponse> call = RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/remove_favorite/" + pid);
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String self_errorMessage) {
                ToastUtil.showFail(self_errorMessage);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                view.setImageResource(R.mipmap.icon_favourite_no);
                giftList.get(position).setFavourite(0);
                ToastUtil.show("已取消收藏");
            }
        });
    }
}
