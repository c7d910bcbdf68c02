/*
 * Loads a paged list of orders from a web endpoint with Volley and shows them in a pull-to-refresh
 * ListView. Each response is parsed into Order objects, each holding its own Product list and
 * product adapter, and these go into one shared list behind ListViewAllOrderAdapter. A header pull
 * or a call to allRefresh resets to page 1 and replaces the rows, while a footer pull asks for the
 * next page and appends. The host activity must implement OnCancelorderchangeListener and be a
 * MyOrderActivity. When the row adapter reports a cancel or delete, the row is dropped locally and
 * the host is told; after a delete, more orders are fetched to fill in.
 */
package com.valrira.student.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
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
import com.valrira.student.activity.MyOrderActivity;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.tools.ShowRelogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the refresh listener for both ends of the PullToRefreshView and as the cancel and delete
 * callback for the row adapter. It also registers allRefresh with the host activity in initView.
 */
public class OrderPaycancelFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, ListViewAllOrderAdapter.onCancelSuccessListener,
        ListViewAllOrderAdapter.onDeleteSuccessListener {
    private ListView mListView;
    private ImageLoader mImageLoader;
    private PullToRefreshView mPullToRefreshView;
    private RequestQueue mQueue = null;
    /**
     * This is the same list instance the row adapter is built on, so adding or removing entries
     * here and then calling notifyDataSetChanged is how the visible rows change.
     */
    private List<Order> orderlist;
    private ListViewAllOrderAdapter adapter;
    /**
     * Read from the "Login" preferences in initData and sent unchanged as the Cookie header of
     * every request. It is null when nothing was stored.
     */
    private String rawCookies;
    private String token;
    private Typeface iconfont;
    private TextView icon_order;
    private RelativeLayout layout_blank;
    /**
     * Set in onAttach by casting the activity; both onCancelSuccess and onDeleteSuccess call it
     * after removing a row.
     */
    private OnCancelorderchangeListener mCancelorderchangeListener;

    /**
     * Lets the host activity react when an order leaves this list through a cancel or a delete.
     */
    public interface OnCancelorderchangeListener {
        void OnCancelorderchange();
    }

    /**
     * One-based page index put into both request URLs. onFooterRefresh raises it before
     * requesting, finishLoad lowers it again when a load-more fails, and header refresh and
     * allRefresh reset it to 1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertview = inflater.inflate(R.layout.fragment_allorder, container, false);
        // initData and initView must both run before getOrderData, which uses mQueue,
        // mImageLoader, orderlist, adapter and the token. Passing false, false makes this first
        // load neither clear rows nor close a pull indicator.
        initData();
        initView(convertview);
        getOrderData(false, false);
        return convertview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the activity does not implement
        // OnCancelorderchangeListener.
        mCancelorderchangeListener = (OnCancelorderchangeListener) activity;
    }

    private void initView(View convertview) {
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        icon_order = (TextView) convertview.findViewById(R.id.icon_order);
        icon_order.setTypeface(iconfont);
        layout_blank = (RelativeLayout) convertview.findViewById(R.id.layout_blank);
        mPullToRefreshView = (PullToRefreshView) convertview.findViewById(R.id.RefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView = (ListView) convertview.findViewById(R.id.listview_order);
        orderlist = new ArrayList<Order>();
        // The adapter gets the live orderlist, not a copy, and this fragment receives its cancel
        // and delete callbacks.
        adapter = new ListViewAllOrderAdapter(getActivity(), orderlist);
        adapter.setonCancelSuccessListener(this);
        adapter.setonDeleteSuccessListener(this);
        // Casts the host to MyOrderActivity, so this fragment works only inside that activity, and
        // hands it allRefresh as its refresh callback.
        MyOrderActivity myOrderActivity = (MyOrderActivity) getActivity();
        myOrderActivity.setOnAllFragmentRefreshListener(this::allRefresh);
        mListView.setAdapter(adapter);
    }

    private void initData() {
        mQueue = Volley.newRequestQueue(getActivity());
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        // Both values default to null when the "Login" preferences lack them.
        SharedPreferences shadata = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        token = shadata.getString("token", null);
    }

    /**
     * isrefresh replaces the rows and closes the header indicator. isloadmore appends and closes
     * the footer indicator. Both false is the first silent load.
     */
    private void getOrderData(final boolean isrefresh, final boolean isloadmore) {
        String URL = "https://api.shop.example/mobile/order?page="+page+"&type=4&token="+token;
        JsonObjectRequest orderRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                if (isrefresh) {
                                    // The old rows are cleared only once a refresh succeeds with
                                    // code 0, so a failed refresh leaves the earlier rows on
                                    // screen.
                                    orderlist.removeAll(orderlist);
                                }
                                // optJSONArray gives null when "data" is absent or not an array.
                                // That case is handled below as either no more orders or an empty
                                // list.
                                JSONArray datas = response.optJSONArray("data");
                                if (datas!=null) {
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
                                        // Each order gets its own product list and its own
                                        // MyListViewProductAdapter sharing this fragment's image
                                        // loader.
                                        List<Product> productlist = new ArrayList<Product>();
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
                                            // Products with is_package 0 carry sid and subject,
                                            // those with 1 carry chapters_num, and any other value
                                            // reads neither.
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
                                        // Equals the number of entries in this order's "product"
                                        // array, for example 3 for three products.
                                        orderdata.coursesize = productlist.size();
                                        orderdata.prouctAdapter = new MyListViewProductAdapter(getActivity(), productlist, mImageLoader);
                                        orderlist.add(orderdata);
                                    }
                                    // Runs once after the whole page is parsed, and the blank
                                    // placeholder is hidden because data came back.
                                    adapter.notifyDataSetChanged();
                                    layout_blank.setVisibility(View.GONE);
                                    // The indicator that matches the request type is closed one
                                    // second later. The initial load closes neither.
                                    if (isloadmore) {
                                        new android.os.Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPullToRefreshView.onFooterRefreshComplete();
                                            }
                                        }, 1000);
                                    } else if (isrefresh) {
                                        new android.os.Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPullToRefreshView.onHeaderRefreshComplete();
                                            }
                                        }, 1000);
                                    }
                                }else if (isloadmore) {
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(),"没有更多订单了",Toast.LENGTH_SHORT).show();
                                            }
                                            mPullToRefreshView.onFooterRefreshComplete();
                                        }
                                    }, 1000);
                                }
                                else {
                                    adapter.notifyDataSetChanged();
                                    if (isrefresh) {
                                        mPullToRefreshView.onHeaderRefreshComplete();
                                    }
                                    layout_blank.setVisibility(View.VISIBLE);
                                }
                            }else if (code==40011){
                                ShowRelogin.showReloginWindow(getActivity());
                            }
                            // Any nonzero code ends the pending pull through finishLoad, which
                            // also rolls back page on a load-more.
                            if (code != 0) {
                                finishLoad(isrefresh, isloadmore);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Any network or HTTP failure shows a toast only while the fragment is attached,
                // then finishLoad ends the pull and rolls back page for a load-more.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
                finishLoad(isrefresh, isloadmore);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }
        };

        // Volley delivers both listeners on the main thread, so they can touch orderlist and the
        // views directly.
        mQueue.add(orderRequest);
    }

    /**
     * Undoes a failed pull. For example, a footer pull on page 2 requests page 3; if that fails,
     * page returns to 2 so the next pull asks for page 3 again.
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
     * Requests the current page with last=1 and appends the orders it returns, without clearing,
     * without touching the pull indicators or the blank placeholder, and without rolling back
     * page. Only onDeleteSuccess calls it.
     */
    private void getlastData() {
        String URL = "https://api.shop.example/mobile/order?type=4&last=1&page="+page+"&token="+token;
        JsonObjectRequest orderRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                // Unlike getOrderData, a missing "data" array here throws and
                                // lands in the catch, so nothing is appended.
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
                                    // The refund object is optional, and refund_id is set only
                                    // when it is present.
                                    JSONObject refund = data.optJSONObject("refund");
                                    if (refund!=null){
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
                                adapter.notifyDataSetChanged();
                            }else if (code==40011){
                                ShowRelogin.showReloginWindow(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }
        };

        mQueue.add(orderRequest);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request, so getOrderData asks for the next page; finishLoad
        // reverses this on failure.
        page++;
        getOrderData(false, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts from the first page, and getOrderData with isrefresh true replaces the rows on
        // success.
        page = 1;
        getOrderData(true, false);
    }

    @Override
    public void onDeleteSuccess(int position) {
        // position is an index into orderlist as reported by the row adapter. Removing it shifts
        // every later order down by one.
        orderlist.remove(position);
        adapter.notifyDataSetChanged();
        // After the local removal, more orders are fetched from the current page and appended to
        // refill the list.
        getlastData();
        mCancelorderchangeListener.OnCancelorderchange();
    }

    @Override
    public void onCancelSuccess(int position) {
        // A cancel removes the row and notifies the host, but unlike a delete it fetches nothing
        // to refill.
        orderlist.remove(position);
        adapter.notifyDataSetChanged();
        mCancelorderchangeListener.OnCancelorderchange();
    }

    /**
     * Same reset and reload as a header pull, but invoked by MyOrderActivity through the callback
     * registered in initView.
     */
    public void allRefresh() {
        page = 1;
        getOrderData(true, false);
    }
}
