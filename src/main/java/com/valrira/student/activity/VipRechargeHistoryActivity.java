/*
 * Shows the signed-in user's VIP recharge records in a pull-to-refresh list. onCreate reads the
 * saved cookie and token, builds the adapter over the shared chargeList, shows a loading window
 * and fetches once. loadHistory sends one Volley GET, empties chargeList in place, refills it from
 * the response's data array and tells the adapter to redraw. A pull-down reloads through the same
 * method with refresh set, and load-more is switched off. On each of its four outcomes (success,
 * server error code, bad JSON, network failure) the loading views are hidden, and on a pull the
 * header indicator is closed.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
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
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * vip充值记录
 */
public class VipRechargeHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    /**
     * Shown over the list when the server returns an empty data array, hidden otherwise.
     */
    private FrameLayout blankLayout;
    private FrameLayout loadingLayout;
    /**
     * The adapter keeps this same list object, so loads must change it in place; assigning a new
     * list here would leave the adapter drawing the old one.
     */
    private List<ChargeInfo> chargeList;
    private ListView historyList;
    private ReChargeAdapter adapter;
    private PullToRefreshView refreshView;
    private TopBar topBar;
    private String cookies;
    private String token;
    /**
     * Created in initData; loadHistory needs it before it can queue anything.
     */
    private RequestQueue requestQueue = null;
    private Typeface iconTypeface;
    private int page = 1;

    /**
     * Fetches the whole VIP record list in one GET. refresh is true only for a pull-down, and only
     * then is the header indicator closed.
     */
    private void loadHistory(final boolean refresh) {
        // The token goes in the query string; if none was saved, Java string concatenation inserts
        // the text null.
        String url = CjktConstants.MAIN_ADDRESS + "member/vip" + "?token=" + token;
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject rootObject) {

                try {
                    // A missing code or data key throws JSONException and lands in the catch block
                    // below.
                    int code = rootObject.getInt("code");
                    if (code == 0) {
                        JSONArray jarry = rootObject.getJSONArray("data");
                        // Removing every element empties the list in place, so a refresh replaces
                        // the rows instead of appending a second copy.
                        chargeList.removeAll(chargeList);
                        // The list is already cleared at this point, so an empty array both shows
                        // the blank overlay and leaves zero rows.
                        if(jarry.length() <1){
                            blankLayout.setVisibility(View.VISIBLE);
                        } else {
                            blankLayout.setVisibility(View.GONE);
                        }
                        for(int i =0;i<jarry.length();i++){
                            JSONObject object = jarry.getJSONObject(i);
                            ChargeInfo chargeInfo = new ChargeInfo();
                            // getString throws if any of these four keys is absent, which stops
                            // the loop with only the earlier records added.
                            chargeInfo.payTime = object.getString("pay_time");
                            chargeInfo.payport = object.getString("payport");
                            chargeInfo.fee = object.getString("fee");
                            chargeInfo.months = object.getString("months");
                            chargeList.add(chargeInfo);
                        }
                        adapter.notifyDataSetChanged();
                        // Only the success path waits 1000 ms before closing the header; the
                        // failure paths close it at once.
                        if(refresh){
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onHeaderRefreshComplete();
                                }
                            },1000);
                        }
                        loadingLayout.setVisibility(View.GONE);
                        hideLoadWindow();
                    }
                    else {
                        loadingLayout.setVisibility(View.GONE);
                        hideLoadWindow();
                        if (refresh) refreshView.onHeaderRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list may already be cleared or partly refilled when parsing fails, so
                    // the adapter is refreshed to match what is there.
                    adapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);
                    hideLoadWindow();
                    if (refresh) refreshView.onHeaderRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                loadingLayout.setVisibility(View.GONE);
                hideLoadWindow();
                if (refresh) refreshView.onHeaderRefreshComplete();
                // On a network failure the previous rows stay on screen and only a toast is shown.
                ToastUtil.showFail("连接服务器失败，请重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        requestQueue.add(jr);
    }

    /**
     * Must run before initView, because the adapter is built from chargeList and needs it to
     * exist.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        token = preferences.getString("token", null);
        chargeList = new ArrayList<>();
    }

    private void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.RefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        // Load-more is off and no footer listener is registered, so only the header pull triggers
        // loadHistory.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        topBar =  findViewById(R.id.topbar);
        topBar.getTv_title().setText("vip记录");
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        historyList = (ListView) findViewById(R.id.listview_history);
        // Passes the shared list itself, not a copy.
        adapter = new ReChargeAdapter(this, chargeList);
        historyList.setAdapter(adapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_viprecharge_history);
        initData();
        initView();
        // The first load passes false because there is no header pull to close; the loading window
        // covers the wait instead.
        showLoadWindow("努力加载中…");
        loadHistory(false);
    }


    /**
     * One record as raw strings exactly as the server sends them; formatting is done in getView.
     */
    public class ChargeInfo {
        public String payTime;
        public String payport;
        public String fee;
        public String months;

        private ChargeInfo() {
        }
    }

    public class ReChargeAdapter extends BaseAdapter {

        private List<ChargeInfo> chargeInfoList;
        private Context context;

        public ReChargeAdapter(Context context, List<ChargeInfo> chargelist) {
            this.context = context;
            chargeInfoList = chargelist;
        }

        @Override
        public int getCount() {
            return chargeInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            return chargeInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row and its ViewHolder when one is given, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_list_viprecharge_history, null);
                holder.createTime = (TextView) view.findViewById(R.id.tv_create_time);
                holder.timeChange = (TextView) view.findViewById(R.id.tv_time_change);
                holder.payportText = (TextView) view.findViewById(R.id.tv_payport);
                holder.valueText = (TextView) view.findViewById(R.id.tv_value);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Keeps the first ten characters, turning a value like YYYY-MM-DD hh:mm:ss into
            // YYYY-MM-DD; a shorter string throws StringIndexOutOfBoundsException.
            String time = chargeInfoList.get(i).payTime.substring(0, 10);
            holder.createTime.setText(time);
            // For months "3" and fee "30" the row shows "+3月" and "30元".
            holder.timeChange.setText("+" +chargeInfoList.get(i).months+"月");
            holder.valueText.setText(chargeInfoList.get(i).fee+"元");
            // Four known payport codes get their own labels; any other value falls through to the
            // last branch.
            if(chargeInfoList.get(i).payport.equals("alipay")){
                holder.payportText.setText("支付宝");
            }else if(chargeInfoList.get(i).payport.equals("wxpay")){
                holder.payportText.setText("微信");
            }else if(chargeInfoList.get(i).payport.equals("admin")){
                holder.payportText.setText("后台添加");
            }else if(chargeInfoList.get(i).payport.equals("kbpay")){
                holder.payportText.setText("oppo支付");
            }else{
                holder.payportText.setText("体验");
            }

            return view;
        }

        public class ViewHolder {
            public TextView createTime;
            public TextView timeChange;
            public TextView payportText;
            public TextView valueText;
        }

    }


    /**
     * A pull-down refetches the whole list with refresh set so the header indicator gets closed.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadHistory(true);
    }


    /**
     * Left empty because the footer pull is disabled in initView.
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
