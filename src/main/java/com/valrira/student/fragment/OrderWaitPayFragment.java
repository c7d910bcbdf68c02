/*
 * Shows a paged, pull-to-refresh list of orders fetched from the server with type=1, and keeps
 * that list in step with cancel and delete actions made in the row adapter. onCreateView sets up
 * the request queue and credentials, then the views, then starts the first page load. A header
 * pull resets the page counter to 1 and replaces the list, while a footer pull advances the
 * counter and appends, rolling it back if the request fails. All loads write into the one
 * orderlist that backs the adapter. After a cancel, the fragment removes the row, appends a fresh
 * fetch made with last=1, and tells the host activity.
 */
package com.valrira.student.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.Adapter.ListViewAllOrderAdapter;
import com.valrira.Adapter.MyListViewProductAdapter;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.model.Order;
import com.valrira.model.Product;
import com.valrira.student.R;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.tools.ShowRelogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderWaitPayFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ListViewAllOrderAdapter.onCancelSuccessListener, ListViewAllOrderAdapter.onDeleteSuccessListener {

    /**
     * Shared by every per-order product adapter created while parsing, so all product images go
     * through the same queue and BitmapCache.
     */
    private ImageLoader mImageLoader;
    /**
     * Created in initData; both fetch methods add their requests here, so it must exist before
     * getOrderData runs.
     */
    private RequestQueue mQueue = null;
    /**
     * Read from the "Login" preferences and sent as the Cookie header on every request; null if
     * nothing was stored there.
     */
    private String rawCookies;
    /**
     * Appended as a query parameter to both order URLs; if the preference is absent it is null and
     * is concatenated into the URL as is.
     */
    private String token;
    private ListView mListView;
    /**
     * Backing list handed to the adapter by reference, so every change must mutate this same
     * instance and then call notifyDataSetChanged.
     */
    private List<Order> orderlist;
    private ListViewAllOrderAdapter adapter;
    private RelativeLayout layout_blank;
    private PullToRefreshView mPullToRefreshView;
    /**
     * 1-based page of the last requested result set; the footer pull raises it before requesting,
     * and finishLoad lowers it again on failure.
     */
    private int page = 1;
    private Typeface iconfont;
    private TextView icon_order;
    /**
     * The host activity, cast in onAttach; it is told whenever a cancel succeeds.
     */
    private OnWaitpayorderchangeListener mOnWaitpayorderchangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the icon, blank-state, refresh view and list ids that initView
        // looks up.
        View view = inflater.inflate(R.layout.fragment_allorder, container, false);
        // initData has to run before getOrderData, because the request needs mQueue, token and
        // rawCookies; initView has to run before it too, because the response writes into
        // orderlist and adapter.
        initData();
        initView(view);
        getOrderData(false, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnWaitpayorderchangeListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mOnWaitpayorderchangeListener = (OnWaitpayorderchangeListener) activity;
    }

    private void initView(View view) {
        // Loads an icon font from the app assets so the glyph text in icon_order renders as an
        // icon.
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        icon_order = (TextView) view.findViewById(R.id.icon_order);
        icon_order.setTypeface(iconfont);
        layout_blank = (RelativeLayout) view.findViewById(R.id.layout_blank);

        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.RefreshView);
        // Registering this fragment for both pulls routes header pulls to onHeaderRefresh and
        // footer pulls to onFooterRefresh.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView = (ListView) view.findViewById(R.id.listview_order);
        orderlist = new ArrayList<>();
        adapter = new ListViewAllOrderAdapter(getActivity(), orderlist);
        // The adapter reports successful cancel and delete actions back through these listeners,
        // with the row position, so the fragment can drop the row from orderlist.
        adapter.setonCancelSuccessListener(this);
        adapter.setonDeleteSuccessListener(this);
        mListView.setAdapter(adapter);
    }

    private void initData() {
        // Each call makes a new queue, so every created view gets its own queue and image loader.
        mQueue = Volley.newRequestQueue(getActivity());
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        SharedPreferences shadata = getActivity().getSharedPreferences("Login", Activity.MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        token = shadata.getString("token", null);


    }

    /**
     * Fetches the current page and fills orderlist. isrefresh clears the list before adding;
     * isloadmore appends and closes the footer spinner; both false is the initial load from
     * onCreateView, which leaves both spinners alone.
     */
    private void getOrderData(final boolean isrefresh, final boolean isloadmore) {

        String URL = "https://api.learning-app.example/mobile/order?page=" + page + "&type=1" + "&token=" + token;
        JsonObjectRequest mJsonArrayRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any getX call below that finds a missing key or wrong type throws
                        // JSONException. The catch only prints the trace, so that path skips
                        // finishLoad and leaves the page counter as it was.
                        int code = 0;
                        try {
                            code = response.getInt("code");
                            if (code == 0) {
                                if (isrefresh) {
                                    // Empties the list in place rather than replacing it, so the
                                    // adapter keeps pointing at the same instance.
                                    orderlist.removeAll(orderlist);
                                }
                                // optJSONArray gives null when "data" is missing or not an array,
                                // and that null is the "no results" branch below. An empty array
                                // instead takes the success branch with nothing added.
                                JSONArray datas = response.optJSONArray("data");
                                if (datas != null) {
                                    for (int i = 0; i < datas.length(); i++) {
                                        // The cast assumes each array element is a JSON object.
                                        JSONObject data = (JSONObject) datas.get(i);
                                        Order orderdata = new Order();
                                        String id = data.getString("id");
                                        String orderid = data.getString("orderid");
                                        int status = data.getInt("status");
                                        String amount = data.getString("amount");
                                        String pay_time = data.getString("pay_time");
                                        String create_time = data.getString("create_time");
                                        orderdata.id = id;
                                        orderdata.orderid = orderid;
                                        orderdata.status = status;
                                        orderdata.amount = amount;
                                        orderdata.pay_time = pay_time;
                                        orderdata.create_time = create_time;
                                        List<Product> productlist = new ArrayList<Product>();
                                        // getJSONArray throws if an order has no "product" array,
                                        // which fails the whole response through the catch.
                                        JSONArray products = data.getJSONArray("product");
                                        for (int j = 0; j < products.length(); j++) {
                                            JSONObject product = (JSONObject) products.get(j);
                                            Product productdata = new Product();
                                            int is_package = product.getInt("is_package");
                                            String p_id = product.getString("p_id");
                                            String price = product.getString("price");
                                            String original = product.getString("original");
                                            String title = product.getString("title");
                                            String img = product.getString("img");
                                            String videos = product.getString("videos");
                                            String q_num = product.getString("q_num");
                                            productdata.is_package = is_package;
                                            productdata.p_id = p_id;
                                            productdata.price = price;
                                            productdata.original = original;
                                            productdata.title = title;
                                            productdata.img = img;
                                            productdata.videos = videos;
                                            productdata.q_num = q_num;
                                            // is_package 0 reads sid and subject, and 1 reads
                                            // chapters_num. Any other value reads neither, leaving
                                            // those Product fields unset.
                                            if (is_package == 0) {
                                                String sid = product.getString("sid");
                                                productdata.sid = sid;
                                                String subject = product.getString("subject");
                                                productdata.subject = subject;
                                            } else if (is_package == 1) {
                                                String chapters_num = product.getString("chapters_num");
                                                productdata.chapters_num = chapters_num;
                                            }
                                            productlist.add(productdata);
                                        }
                                        // coursesize is the number of parsed products; for
                                        // example, an order with three product entries gets
                                        // coursesize 3 and a product adapter over those three.
                                        orderdata.coursesize = productlist.size();
                                        orderdata.prouctAdapter = new MyListViewProductAdapter(getActivity(), productlist, mImageLoader);
                                        orderlist.add(orderdata);
                                    }
                                    // Notified once after the whole page is parsed, not once per
                                    // order.
                                    adapter.notifyDataSetChanged();
                                    layout_blank.setVisibility(View.GONE);
                                    if (isloadmore) {
                                        // The spinner is closed 1000 ms later through a Handler on
                                        // the current thread, where Volley delivers responses.
                                        // Success for a plain initial load (both flags false)
                                        // schedules nothing.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPullToRefreshView.onFooterRefreshComplete();
                                            }
                                        }, 1000);
                                    } else if (isrefresh) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPullToRefreshView.onHeaderRefreshComplete();
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    // No data on a footer pull shows a toast and closes the
                                    // footer, but leaves page at its raised value. For example, if
                                    // page 3 returns no data, page stays 3, and the next footer
                                    // pull asks for 4.
                                    if (isloadmore) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The delayed runnable may run after the fragment
                                                // has detached, so the toast is shown only while an
                                                // activity is still attached.
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), "没有更多订单了", Toast.LENGTH_SHORT).show();
                                                }
                                                mPullToRefreshView.onFooterRefreshComplete();
                                            }
                                        }, 1000);
                                    } else {
                                        // On a refresh the list was already emptied above, so the
                                        // blank view and the empty list agree; the header spinner
                                        // closes right away, without the 1000 ms delay.
                                        layout_blank.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                        if (isrefresh) {
                                            mPullToRefreshView.onHeaderRefreshComplete();
                                        }
                                    }
                                }
                            } else if (code == 40011) {
                                // Server code 40011 opens the re-login window; it then also falls
                                // through to finishLoad below.
                                ShowRelogin.showReloginWindow(getActivity());
                            }
                            // Every non-zero code, 40011 included, stops the active spinner and,
                            // on a footer pull, undoes the page increment.
                            if (code != 0) {
                                finishLoad(isrefresh, isloadmore);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error callback can arrive after the fragment has detached, hence the
                // activity check before the toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
                finishLoad(isrefresh, isloadmore);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh header map per request that carries only the stored cookie string.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", rawCookies);
                return headers;
            }
        };
        mQueue.add(mJsonArrayRequest);
    }

    /**
     * Stops the spinner for the pull in progress. On a footer pull it also steps page back, so
     * page 2 advanced to 3 and failing returns to 2, and the next pull asks for 3 again.
     */
    private void finishLoad(boolean isrefresh, boolean isloadmore) {
        if (isloadmore) {
            page--;
            mPullToRefreshView.onFooterRefreshComplete();
        } else if (isrefresh) {
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }


    /**
     * Requests the current page with last=1 and appends its orders to the end of orderlist without
     * clearing it. Unlike getOrderData, it changes neither page nor the blank layout, and it
     * touches no spinner.
     */
    private void getlastData() {
        String URL = "https://api.learning-app.example/mobile/order?type=1&last=1" + "&page=" + page + "&token=" + token;
        JsonObjectRequest mJsonArrayRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = 0;
                        try {
                            code = response.getInt("code");
                            if (code == 0) {
                                // getJSONArray throws when "data" is missing or null, so unlike
                                // getOrderData an absent array ends in the catch instead of a
                                // branch.
                                JSONArray datas = response.getJSONArray("data");
                                for (int i = 0; i < datas.length(); i++) {
                                    JSONObject data = (JSONObject) datas.get(i);
                                    Order orderdata = new Order();
                                    String id = data.getString("id");
                                    String orderid = data.getString("orderid");
                                    int status = data.getInt("status");
                                    String amount = data.getString("amount");
                                    String pay_time = data.getString("pay_time");
                                    String create_time = data.getString("create_time");
                                    orderdata.id = id;
                                    orderdata.orderid = orderid;
                                    orderdata.status = status;
                                    orderdata.amount = amount;
                                    orderdata.pay_time = pay_time;
                                    orderdata.create_time = create_time;
                                    List<Product> productlist = new ArrayList<Product>();
                                    // optJSONObject returns null when an order has no refund
                                    // object, in which case refund_id is left unset; only the
                                    // refund's id is kept.
                                    JSONObject refund = data.optJSONObject("refund");
                                    if (refund != null) {
                                        String refundid = refund.getString("id");
                                        orderdata.refund_id = refundid;
                                    }
                                    JSONArray products = data.getJSONArray("product");
                                    for (int j = 0; j < products.length(); j++) {
                                        JSONObject product = (JSONObject) products.get(j);
                                        Product productdata = new Product();
                                        int is_package = product.getInt("is_package");
                                        String p_id = product.getString("p_id");
                                        String price = product.getString("price");
                                        String original = product.getString("original");
                                        String title = product.getString("title");
                                        String img = product.getString("img");
                                        String videos = product.getString("videos");
                                        String q_num = product.getString("q_num");
                                        productdata.is_package = is_package;
                                        productdata.p_id = p_id;
                                        productdata.price = price;
                                        productdata.original = original;
                                        productdata.title = title;
                                        productdata.img = img;
                                        productdata.videos = videos;
                                        productdata.q_num = q_num;
                                        if (is_package == 0) {
                                            String sid = product.getString("sid");
                                            productdata.sid = sid;
                                            String subject = product.getString("subject");
                                            productdata.subject = subject;
                                        } else if (is_package == 1) {
                                            String chapters_num = product.getString("chapters_num");
                                            productdata.chapters_num = chapters_num;
                                        }
                                        productlist.add(productdata);
                                    }
                                    orderdata.coursesize = productlist.size();
                                    orderdata.prouctAdapter = new MyListViewProductAdapter(getActivity(), productlist, mImageLoader);
                                    orderlist.add(orderdata);
                                }
                                // Orders are only ever added here, so any order already in
                                // orderlist that the response also returns appears twice.
                                adapter.notifyDataSetChanged();

                            } else if (code == 40011) {
                                ShowRelogin.showReloginWindow(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", rawCookies);
                return headers;
            }
        };
        mQueue.add(mJsonArrayRequest);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The increment happens before the request is sent; finishLoad reverses it if the request
        // fails or returns a non-zero code.
        page++;
        getOrderData(false, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Page 1 with isrefresh true makes the response clear orderlist before adding, replacing
        // the list rather than appending.
        page = 1;
        getOrderData(true, false);
    }

    @Override
    public void onDeleteSuccess(int position) {
        Log.i("==》", "删除成功");
        // position is the index the adapter reported for the deleted row, and it must still be
        // valid in orderlist; the blank layout is not shown even if this removes the last row.
        orderlist.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelSuccess(int position) {
        Log.i("==》", "取消成功");
        // Removal and notification happen before the fetch below, so the cancelled row disappears
        // at once.
        orderlist.remove(position);
        adapter.notifyDataSetChanged();
        // The fetch is asynchronous, so its orders are appended later, after the host has already
        // been told below.
        getlastData();
        // Called on every successful cancel; deletes do not notify the host.
        mOnWaitpayorderchangeListener.onWaitpayorderchange();
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the default lifecycle call.
        super.onStart();
    }

    /**
     * The host activity implements this to hear that a cancel has changed the order list; onAttach
     * casts the activity to it.
     */
    public interface OnWaitpayorderchangeListener {
        public void onWaitpayorderchange();
    }
}
