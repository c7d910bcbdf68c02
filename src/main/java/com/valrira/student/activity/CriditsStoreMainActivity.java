/*
 * Shows a credits store screen: it fetches the user's credit balance plus two gift lists ("hots"
 * and "sciences") in one network call and fills two two-column grids from them. A pull-down on the
 * header runs the same load again, and the response callbacks close the refresh indicator and hide
 * the loading overlay. The balance is kept in a field and passed to the goods detail, favourite
 * and search screens when they are opened. Clicks go through a single handler that first re-reads
 * the saved login token; four of the entries send the user to the login screen when there is no
 * token.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewIndexGiftAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CriditsStoreBean;

import retrofit2.Call;

/**
 * The activity is its own click listener and pull-to-refresh listener, so initView registers this
 * object on the views instead of creating separate listener objects.
 */
@Deprecated
public class CriditsStoreMainActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener, View.OnClickListener {
    private TextView backIcon;
    private TextView recordIcon;
    private TextView addressIcon;
    private TextView criditsDetailIcon;
    private TextView favouriteIcon;
    private TextView searchIcon;
    private TextView myCriditsText;
    private TextView hotMoreText;
    private TextView scienceMoreText;
    private TextView criditsRuleText;
    private RecyclerView hotRecyclerView;
    private RecyclerView allRecyclerView;
    private LinearLayout infoLayout;
    private LinearLayout recordLayout;
    private LinearLayout addressLayout;
    private LinearLayout criditsDetailLayout;
    private LinearLayout favouriteLayout;
    private RelativeLayout searchLayout;
    private FrameLayout loadingLayout;

    private PullToRefreshView pullToRefreshView;
    private RecyclerViewIndexGiftAdapter hotAdapter;
    private RecyclerViewIndexGiftAdapter allAdapter;

    /**
     * Null when no "token" is stored under the "Login" preferences. It is refreshed by initData.
     */
    private String token;
    private Typeface iconTypeface;
    /**
     * Starts at 0 and is set only by a successful load. A tap on a gift, favourites or search
     * before the first response arrives therefore passes 0 as the "cridits" extra.
     */
    private int cridits=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before loadCriditsStore, because the network
        // callbacks write to the text view, adapters, pull view and loading layout that initView
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_store_main);
        initData();
        initView();
        loadCriditsStore(false);
        // Focus is moved to the info layout once the views exist. A pull refresh repeats the same
        // three calls after its delay.
        infoLayout.setFocusable(true);
        infoLayout.setFocusableInTouchMode(true);
        infoLayout.requestFocus();
    }

    //加载积分商城
    private void loadCriditsStore(final boolean isPullRefresh){
        RetrofitClient.getAPIService().getCriditsStore().enqueue(new HttpCallback<BaseResponse<CriditsStoreBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                // On error the grids keep whatever they already showed. The header indicator is
                // closed only when a pull started the load, and the loading overlay is hidden in
                // both cases.
                if(isPullRefresh) {
                    pullToRefreshView.onHeaderRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Call<BaseResponse<CriditsStoreBean>> call, BaseResponse<CriditsStoreBean> response) {
                response.getData().toString();
                // The balance is shown with the Chinese label for "redeemable credits" and is also
                // stored so later clicks can pass it on.
                myCriditsText.setText("我可兑换积分"+response.getData().getCredits());
                cridits=response.getData().getCredits();
                // Clearing before adding makes a refresh replace the lists rather than append to
                // them. With 4 hot items shown and 3 returned, the grid ends with 3.
                hotAdapter.clearAll();
                allAdapter.clearAll();
                hotAdapter.addAll(response.getData().getHots());
                allAdapter.addAll(response.getData().getSciences());
                // Both adapters are notified only after both have been refilled.
                hotAdapter.notifyDataSetChanged();
                allAdapter.notifyDataSetChanged();
                if(isPullRefresh) {
                    // The header indicator stays open for 1000 ms after the data arrives, and only
                    // then is it closed and focus put back on the info layout.
                    final Handler handler = new Handler(); //等待时间
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pullToRefreshView.onHeaderRefreshComplete();
                            infoLayout.setFocusable(true);
                            infoLayout.setFocusableInTouchMode(true);
                            infoLayout.requestFocus();

                        }
                    }, 1000);
                }
                // The overlay is hidden right away and does not wait for the delayed runnable.
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initData(){
        // The token is read here, at creation and again before each click is handled. A null token means no saved
        // login, and it sends the record, address, credit-detail and favourite entries to the
        // login screen.
        token=getSharedPreferences("Login",MODE_PRIVATE).getString("token",null);
    }

    private void initView(){

        // One shared icon typeface is set on every glyph text view so that the icon characters in
        // the layout render as icons.
        iconTypeface=IconFont.getInstance();
        recordIcon=findViewById(R.id.icon_record);
        recordIcon.setTypeface(iconTypeface);

        addressIcon=findViewById(R.id.icon_address);
        addressIcon.setTypeface(iconTypeface);

        criditsDetailIcon=findViewById(R.id.icon_cridits_detail);
        criditsDetailIcon.setTypeface(iconTypeface);

        favouriteIcon=findViewById(R.id.icon_favourite);
        favouriteIcon.setTypeface(iconTypeface);

        searchIcon=findViewById(R.id.icon_search);
        searchIcon.setTypeface(iconTypeface);

        backIcon=findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        myCriditsText=findViewById(R.id.tv_mycridits);
        hotMoreText=findViewById(R.id.tv_hot_more);
        hotMoreText.setOnClickListener(this);
        scienceMoreText=findViewById(R.id.tv_science_more);
        scienceMoreText.setOnClickListener(this);
        criditsRuleText=findViewById(R.id.tv_cridits_rule);
        criditsRuleText.setOnClickListener(this);

        infoLayout=findViewById(R.id.layout_info);

        recordLayout=findViewById(R.id.layout_record);
        recordLayout.setOnClickListener(this);
        addressLayout=findViewById(R.id.layout_address);
        addressLayout.setOnClickListener(this);
        criditsDetailLayout=findViewById(R.id.layout_cridits_detail);
        criditsDetailLayout.setOnClickListener(this);
        favouriteLayout=findViewById(R.id.layout_favourite);
        favouriteLayout.setOnClickListener(this);
        searchLayout=findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(this);

        loadingLayout=findViewById(R.id.layout_loading);
        LoadingView loadingview = findViewById(R.id.loadingview);
        // The loading animation is set to a duration of 2000 and given two ball colours. Its
        // distance and radii are given in dp and converted with dip2px, so 15 dp becomes 30 px at
        // a density of 2.
        loadingview.setDuration(2000);
        loadingview.setmTwoBallColor(0xff1997eb);
        loadingview.setOneBallColor(0xffffffff);
        loadingview.setDistance(dip2px(CriditsStoreMainActivity.this, 15));
        loadingview.setMaxRadius(dip2px(CriditsStoreMainActivity.this, 7));
        loadingview.setMinRadius(dip2px(CriditsStoreMainActivity.this, 3));

        pullToRefreshView = findViewById(R.id.mPullToRefreshView);
        // Load-more is turned off and no footer listener is registered, so onFooterRefresh is left
        // empty.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnPullListener(this);
        pullToRefreshView.setOnPullHalfListener(this);

        hotRecyclerView=findViewById(R.id.recyclreview_hot);
        // Nested scrolling is turned off on each grid, and each uses ScrollViewGridLayoutManager
        // with 2 columns, so items are laid out two per row.
        hotRecyclerView.setNestedScrollingEnabled(false);
        hotAdapter=new RecyclerViewIndexGiftAdapter(this);
        hotRecyclerView.setAdapter(hotAdapter);
        hotRecyclerView.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));

        allRecyclerView=findViewById(R.id.recyclreview_all);
        allRecyclerView.setNestedScrollingEnabled(false);
        allAdapter=new RecyclerViewIndexGiftAdapter(this);
        allRecyclerView.setAdapter(allAdapter);
        allRecyclerView.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));



        hotAdapter.setOnItemClickListener(new RecyclerViewIndexGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent =new Intent(CriditsStoreMainActivity.this, GoodsDetailActivity.class);
                Bundle bundle =new Bundle();
                bundle.putString("pid",hotAdapter.getDatas().get(postion).getPid());
                bundle.putInt("cridits",cridits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        allAdapter.setOnItemClickListener(new RecyclerViewIndexGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent =new Intent(CriditsStoreMainActivity.this, GoodsDetailActivity.class);
                Bundle bundle =new Bundle();
                bundle.putString("pid",allAdapter.getDatas().get(postion).getPid());
                bundle.putInt("cridits",cridits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadCriditsStore(true);
    }

    /**
     * Left empty because load-more was disabled in initView.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onPullhalf() {

    }

    @Override
    public void onClick(View v) {
        // Because the token is re-read here, a login made in another screen takes effect on the
        // next click without recreating this activity.
        initData();
        switch (v.getId()){
            // Both "more" links open the same sort screen with no extras.
            case R.id.tv_hot_more:
                startActivity(new Intent(this,CriditsStoreSortActivity.class));
                break;
            case R.id.tv_science_more:
                startActivity(new Intent(this,CriditsStoreSortActivity.class));
                break;
            case R.id.tv_cridits_rule:
                // The credits rule link opens the task screen.
                startActivity(new Intent(this,MyTaskActivity.class));
                break;

            //下半部分四个模块
            case R.id.layout_record://交易
                // This check, and the three that follow, send users without a token to login. Only
                // the favourite entry also passes the balance.
                if(token==null){
                    startActivity(new Intent(this,LoginNewActivity.class));
                }else{
                    startActivity(new Intent(this,ExchangeHistoryActivity.class));
                }
                break;
            case R.id.layout_address://地址
                if(token==null){
                    startActivity(new Intent(this,LoginNewActivity.class));
                }else{
                    startActivity(new Intent(this,MyAddressActivity.class));
                }
                break;
            case R.id.layout_cridits_detail://积分明细
                if(token==null){
                    startActivity(new Intent(this,LoginNewActivity.class));
                }else{
                    startActivity(new Intent(this,CriditsDetailActivity.class));
                }

                break;
            case R.id.layout_favourite://关注
                if(token==null){
                    startActivity(new Intent(this,LoginNewActivity.class));
                }else{
                    Intent intent=new Intent(this, MyGiftFavouriteActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putInt("cridits",cridits);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_search://搜索全部
                // Search is not gated on the token and always receives the current balance, which
                // is 0 before the first successful load.
                Intent intent=new Intent(this, CriditsStoreSearchActivity.class);
                Bundle bundle =new Bundle();
                bundle.putInt("cridits",cridits);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }
}
