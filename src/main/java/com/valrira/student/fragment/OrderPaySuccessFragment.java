/*
 * Shows a pull-to-refresh, paged list of the user's orders, fetched as JSON from the server with
 * the query type=2 and parsed into Order and Product objects. onCreateView reads the stored cookie
 * and token, builds the list and adapter, then loads page 1. A header pull resets to page 1 and
 * replaces the list, and a footer pull appends the next page. Any failure rolls the page counter
 * back. The shared orderlist is the adapter's backing list, so every change to it is followed by
 * notifyDataSetChanged. Adapter callbacks for delete or cancel remove rows locally, and a delete
 * also backfills the list from the server and tells the host activity.
 */
package com.valrira.student.fragment;

import android.app.Activity;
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
 * Acts as its own pull listener and as the adapter's delete and cancel listener, so all list
 * changes go through this one object.
 */
public class OrderPaySuccessFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, ListViewAllOrderAdapter.onCancelSuccessListener, ListViewAllOrderAdapter.onDeleteSuccessListener {
    private TextView icon_order;
    private Typeface iconfont;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private ListViewAllOrderAdapter adapter;
    private RequestQueue mQueue = null;
    private ImageLoader mImageLoader;
    /**
     * Same list instance the adapter was built with, so adding or removing here and then calling
     * notifyDataSetChanged is what updates the rows.
     */
    private List<Order> orderlist;
    private String token;
    private String rawCookies;
    /**
     * One-based page number. onFooterRefresh raises it before the request, finishLoad lowers it
     * again if a load-more fails, and a header refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Set from the host activity in onAttach and called after each successful delete.
     */
    private OnSuccessorderchangeListener mOnSuccessorderchangeListener;
    /**
     * Shown only when a first-page or refresh request returns no data array; hidden whenever
     * orders are parsed.
     */
    private RelativeLayout layout_blank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before getOrderData because the request needs mQueue and token.
        // initView must also run first, because the response writes into orderlist, adapter and
        // layout_blank.
        View view = inflater.inflate(R.layout.fragment_allorder, container, false);
        initData();
        initView(view);
        getOrderData(false, false);
        return view;
    }


    /**
     * The cast throws ClassCastException if the host activity does not implement
     * OnSuccessorderchangeListener.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mOnSuccessorderchangeListener= (OnSuccessorderchangeListener) activity;
    }

    /**
     * Creates orderlist here rather than at declaration, so the list exists only once the view
     * exists.
     */
    private void initView(View view) {
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        icon_order = (TextView) view.findViewById(R.id.icon_order);
        icon_order.setTypeface(iconfont);
        layout_blank = (RelativeLayout) view.findViewById(R.id.layout_blank);


        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.RefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView = (ListView) view.findViewById(R.id.listview_order);
        orderlist = new ArrayList<Order>();
        adapter = new ListViewAllOrderAdapter(getActivity(), orderlist);
        adapter.setonCancelSuccessListener(this);
        adapter.setonDeleteSuccessListener(this);
        mListView.setAdapter(adapter);
    }

    /**
     * Both values come from the private "Login" preferences and are null if nothing was saved
     * there.
     */
    private void initData() {
        mQueue = Volley.newRequestQueue(getActivity());
        // The image loader is shared by every per-order product adapter built during parsing.
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        SharedPreferences shadata = getActivity().getSharedPreferences("Login", Activity.MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        token = shadata.getString("token", null);
    }

    /**
     * The flags select the mode: (false, false) is the initial load, (true, false) a header
     * refresh and (false, true) a load-more. Callers set page before calling.
     */
    private void getOrderData(final boolean isrefresh, final boolean isloadmore) {

        // Uses the current page, so after one footer pull page is 2 and the query starts with
        // page=2&type=2.
        String URL = "https://api.learning-app.example/mobile/order?page=" + page + "&type=2&token=" + token;
        JsonObjectRequest orderRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing code key throws JSONException, which lands in the catch
                            // below.
                            int code = response.getInt("code");
                            if (code == 0) {

                                // The old rows are cleared only after a successful reply, so a
                                // failed refresh leaves the previous list on screen.
                                if (isrefresh) {
                                    orderlist.removeAll(orderlist);
                                }

                                // optJSONArray gives null when data is absent or not an array;
                                // that case is handled as "no orders on this page" in the else
                                // branch.
                                JSONArray datas = response.optJSONArray("data");
                                if(datas!=null){
                                    for (int i = 0; i < datas.length(); i++) {
                                        JSONObject data = (JSONObject) datas.get(i);
                                        Order orderdata = new Order();
                                        // These keys are read with getString and getInt, which
                                        // throw if a key is absent, so each order must carry all
                                        // of them.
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
                                        // Each order's product array is turned into its own
                                        // Product list, which backs a nested adapter for that row.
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
                                            // A product with is_package 0 also carries sid and
                                            // subject, and one with is_package 1 carries
                                            // chapters_num. Any other value reads neither.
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
                                        // coursesize is the product count, so an order with three
                                        // products gets 3.
                                        orderdata.coursesize = productlist.size();
                                        // Each order gets its own product adapter, built with the
                                        // fragment's shared image loader.
                                        orderdata.prouctAdapter = new MyListViewProductAdapter(getActivity(), productlist, mImageLoader);
                                        orderlist.add(orderdata);
                                    }
                                    adapter.notifyDataSetChanged();
                                    layout_blank.setVisibility(View.GONE);
                                    // The indicator is closed after a fixed 1000 ms delay posted
                                    // on a new Handler. Only the load that was actually pulled
                                    // gets closed.
                                    if (isloadmore) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPullToRefreshView.onFooterRefreshComplete();
                                            }
                                        }, 1000);
                                    }
                                    else if(isrefresh){
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPullToRefreshView.onHeaderRefreshComplete();
                                            }
                                        }, 1000);
                                    }
                                }else{
                                    // An empty load-more shows a short toast and closes the footer
                                    // after 1000 ms. The page counter is left as it was raised.
                                    if(isloadmore){
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The delayed task may run after the fragment is
                                                // detached, when getActivity returns null.
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), "没有更多订单了", Toast.LENGTH_SHORT).show();
                                                }
                                                mPullToRefreshView.onFooterRefreshComplete();
                                            }
                                        }, 1000);
                                    }else{
                                        // On a refresh the list was already cleared above, so this
                                        // notify shows the empty list before the blank layout
                                        // appears. The initial load only shows the blank layout.
                                        if (isrefresh) {
                                            adapter.notifyDataSetChanged();
                                            mPullToRefreshView.onHeaderRefreshComplete();
                                        }
                                        layout_blank.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else if(code==40011){
                                ShowRelogin.showReloginWindow(getActivity());
                            }
                            // Every nonzero code ends the pending pull. For a load-more it also
                            // undoes the page increment, for example back from 3 to 2.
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
                // A network error can arrive after the fragment has left its activity, so the
                // toast is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                }
                finishLoad(isrefresh, isloadmore);
            }
        }) {
            // Attaches the cookie string saved at login as the Cookie header on this request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", rawCookies);
                return headers;
            }

        };
        mQueue.add(orderRequest);
    }

    /**
     * Closes whichever indicator the failed request opened. Only a load-more changes page, so only
     * it is rolled back; an initial load (false, false) does nothing here.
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
     * Called after a delete to top up the list. It requests the current page with last=1 and
     * appends the result without clearing anything. Unlike getOrderData it touches neither the
     * pull indicators nor layout_blank.
     */
    private void getlastData() {
        String URL = "https://api.learning-app.example/mobile/order?" + "type=2&last=1" + "&page=" + page + "&token=" + token;
        JsonObjectRequest orderRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                // getJSONArray throws when data is absent, so an empty reply goes
                                // to the catch and adds nothing.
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
                                    // The refund object is optional. Only its id is kept, and only
                                    // this request reads it.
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
                                // Rows appended here sit after the existing ones, with no
                                // duplicate check against orders already in the list.
                                adapter.notifyDataSetChanged();
                            }else if(code==40011){
                                ShowRelogin.showReloginWindow(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown on failure; page is not changed by this request.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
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
        mQueue.add(orderRequest);
    }


    /**
     * Raises page before the request so getOrderData builds the next page's URL. finishLoad lowers
     * it again if the request fails.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page += 1;
        getOrderData(false, true);
    }

    /**
     * Resetting to page 1 with the refresh flag makes a successful reply replace the whole list.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        getOrderData(true, false);
    }

    /**
     * position is the adapter row index, which matches the orderlist index because the adapter is
     * backed by this same list.
     */
    @Override
    public void onDeleteSuccess(int position) {
        orderlist.remove(position);
        adapter.notifyDataSetChanged();
        // Requests a replacement page so the list is topped up, then tells the host activity that
        // the orders changed.
        getlastData();
        mOnSuccessorderchangeListener.OnSuccessorderchange();
    }

    /**
     * Cancelling only drops the row locally. Unlike a delete, it fetches nothing and does not
     * notify the host activity.
     */
    @Override
    public void onCancelSuccess(int position) {
        orderlist.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * The host activity must implement this, because onAttach casts it unconditionally.
     */
    public interface OnSuccessorderchangeListener{
        void OnSuccessorderchange();
    }
}
