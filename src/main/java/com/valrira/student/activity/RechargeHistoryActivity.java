/*
 * Lists the user's recharge records in pages of 20, filtered by a date range chosen from a popup.
 * Pulling down reloads the first page and pulling up appends the next one. onCreate reads the
 * stored cookie and token, builds the list and the popup, then requests page 1 of all records.
 * Every request goes through requestCharges, whose two flags decide whether rows are replaced or
 * appended and which pull indicator to close. The fields page and dateType keep the list's
 * position and filter between pulls.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.valrira.student.adapter.ListViewSingleCenterAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.School;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    private PullToRefreshView refreshView;
    /**
     * Popup labels; the clicked label's index selects the date_type sent, 0 to 4 mapping to all,
     * today, week, month and halfyear.
     */
    public static final String[] time = new String[]{"全部", "今天", "一周", "一个月", "半年"};
    private Typeface iconTypeface;
    private TextView backIcon;
    private LinearLayout sortLayout;
    private PopupWindow datePopup;
    private RequestQueue requestQueue = null;
    /**
     * The same list object is handed to ChargeAdapter, so requestCharges edits it in place and
     * only calls notifyDataSetChanged to redraw.
     */
    private List<ChargeInfo> charges;
    private ChargeAdapter adapter;
    private ListView historyList;

    private String cookie;
    private FrameLayout blankLayout;

    /**
     * Last page requested; onFooterRefresh raises it before the request and finishFailedRefresh
     * lowers it again if that request fails.
     */
    private int page = 1;
    /**
     * Filter of the latest request, reused by both pull directions.
     */
    private String dateType = "all";
    private FrameLayout loadingLayout;
    private TextView typeText;
    private String token;
    private List<School> schools;
    private RelativeLayout backLayout;

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // Both come from the "Login" preferences and are null if never stored; the cookie goes
        // into each request header, the token into each URL.
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookie = preferences.getString("Cookies", null);
        token = preferences.getString("token", null);
        // Must exist before initView, which builds the adapter around this list.
        charges = new ArrayList<>();
    }

    private void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.RefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        typeText = (TextView) findViewById(R.id.tv_type);
        sortLayout = (LinearLayout) findViewById(R.id.layout_sort);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // datePopup is created by showDatePicker, which onCreate calls after initView, so
                // this listener depends on that order.
                datePopup.showAsDropDown(typeText);

            }
        });
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);

        loadingView.setDuration(2000L);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(dip2px(this, 15.0F));
        loadingView.setMaxRadius(dip2px(this, 7.0F));
        loadingView.setMinRadius(dip2px(this, 3.0F));
        historyList = (ListView) findViewById(R.id.listview_history);
        adapter = new ChargeAdapter(this, charges);
        historyList.setAdapter(adapter);
    }

    private void showDatePicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_charge_datepick,
                null);
        ListView dateList = (ListView) view.findViewById(R.id.listview_date);
        // Each label is wrapped in a School whose id is its index, because the single-choice
        // adapter takes School items.
        schools = new ArrayList<>();
        for (int i = 0; i < time.length; i++) {
            School s = new School();
            s.id = i;
            s.name = time[i];
            schools.add(s);
        }
        final ListViewSingleCenterAdapter dateAdapter = new ListViewSingleCenterAdapter(
                this, schools);
        dateList.setAdapter(dateAdapter);
        dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dateAdapter.changeselected(position);
                typeText.setText(schools.get(position).name);
                datePopup.dismiss();
                // Every choice resets page to 1 and passes both flags as false, so the rows are
                // replaced with the first page of the new range and no pull indicator is touched.
                switch (position) {
                    case 0:
                        page = 1;
                        requestCharges(page, "all", false, false);
                        break;
                    case 1:
                        page = 1;
                        requestCharges(page, "today", false, false);
                        break;
                    case 2:
                        page = 1;
                        requestCharges(page, "week", false, false);
                        break;
                    case 3:
                        page = 1;
                        requestCharges(page, "month", false, false);
                        break;
                    case 4:
                        page = 1;
                        requestCharges(page, "halfyear", false, false);
                        break;

                    default:
                        break;
                }
            }
        });
        // Focusable popup sized to its content, given a fully transparent background drawable.
        datePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        datePopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        initData();
        initView();
        showDatePicker();
        // First load: page 1 of all records with neither flag set, so when it returns only the
        // loading layout is hidden.
        requestCharges(1, "all", false, false);
    }

    /**
     * page here is the argument, not the field. refresh marks a pull-down reload and load a
     * pull-up append, and no caller sets both.
     */
    private void requestCharges(int page, String type, final boolean refresh, final boolean load) {
        dateType = type;
        // For example, page 2 with type "week" appends
        // "charge/log?page=2&page_size=20&date_type=week&token=" plus the token to the base
        // address.
        String url = CjktConstants.MAIN_ADDRESS + "charge/log?page=" + page + "&page_size=20" + "&date_type=" + type + "&token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            // With a non-zero code the list is left untouched.
                            if (response.getInt("code") == 0) {
                                JSONArray array = response.getJSONObject("data").getJSONArray("logs");
                                // Rows are cleared only after a reply with code 0, so a failed
                                // reload keeps the old rows; removeAll with the list itself
                                // empties it.
                                if (!load) charges.removeAll(charges);
                                // An empty page gives a "no more data" toast when appending, or
                                // shows the blank layout when replacing; a non-empty page hides
                                // the blank layout.
                                if (array.length() < 1) {
                                    if (load) ToastUtil.showWrong("没有更多数据了");
                                    else blankLayout.setVisibility(View.VISIBLE);
                                } else blankLayout.setVisibility(View.GONE);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);
                                    ChargeInfo s = new ChargeInfo();
                                    // getString throws JSONException when a key is missing, which
                                    // jumps to the catch and closes the open indicator.
                                    s.time = o.getString("pay_time");
                                    s.payport = o.getString("payport");
                                    s.price = o.getString("price");
                                    s.amount = o.getString("amount");
                                    charges.add(s);
                                }
                                adapter.notifyDataSetChanged();
                                // The open indicator is closed one second after the rows change;
                                // an initial or filter request has no indicator to close.
                                if (load) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.onFooterRefreshComplete();
                                        }
                                    }, 1000);
                                } else {
                                    if (refresh) {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshView.onHeaderRefreshComplete();
                                            }
                                        }, 1000);
                                    }
                                }

                            } else finishFailedRefresh(refresh, load);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finishFailedRefresh(refresh, load);
                        }
                        // Hidden after any reply that reaches this listener, whatever its code.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                loadingLayout.setVisibility(View.GONE);
                finishFailedRefresh(refresh, load);
                ToastUtil.showWrong("连接服务器失败，请重试");
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Cookie", cookie);
                return map;
            }
        };
        requestQueue.add(request);
    }

    /**
     * load is checked first, so a failed append steps page back: if page 3 fails it returns to 2,
     * and the next pull asks for 3 again.
     */
    private void finishFailedRefresh(boolean refresh, boolean load) {
        if (load) {
            page--;
            refreshView.onFooterRefreshComplete();
        } else if (refresh) {
            refreshView.onHeaderRefreshComplete();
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

    /**
     * One record, each field kept as the raw string from the reply.
     */
    public class ChargeInfo {
        public String time;
        public String payport;

        public String price;
        public String amount;

    }

    public class ChargeAdapter extends BaseAdapter {
        private Context context;
        private List<ChargeInfo> chargeList;

        public ChargeAdapter(Context context, List<ChargeInfo> chargeList) {
            this.context = context;
            this.chargeList = chargeList;
        }

        @Override
        public int getCount() {
            return chargeList.size();
        }

        @Override
        public Object getItem(int position) {
            return chargeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is recycled, and its TextViews are cached in a
            // ViewHolder tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_list_charge_history, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.priceView = (TextView) convertView
                        .findViewById(R.id.tv_price);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChargeInfo charge = chargeList.get(position);
            // Only the first 10 characters of pay_time are shown, so a "yyyy-MM-dd HH:mm:ss" value
            // becomes "yyyy-MM-dd"; a shorter value throws StringIndexOutOfBoundsException.
            String time = charge.time.substring(0, 10);
            holder.timeView.setText(time);
            String type = charge.payport ;
            holder.typeView.setText(type);
            // Records whose payport is exactly "后台充值" show amount, all others show price, each
            // followed by 元.
            if (type.equals("后台充值")) holder.priceView.setText(charge.amount + "元");
            else holder.priceView.setText(charge.price + "元");
            return convertView;
        }

        public class ViewHolder {
            public TextView timeView, priceView, typeView;
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down restarts from page 1 with the current filter and replaces the rows.
        page = 1;
        requestCharges(page, dateType, true, false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up requests the next page with the current filter and appends it; the increment is
        // undone if the request fails.
        page++;
        requestCharges(page, dateType, false, true);
    }

    @Override
    public void onPullhalf() {

    }

    @Override
    public void onPull() {

    }

}
