/*
 * Shows one redeemed credits order. On create it reads the login token, requests the order detail
 * for the intent's "id" extra, and fills the gift, price, time and state views from the JSON
 * reply. When the state id is 2 or 4 it also shows the courier, the tracking number and a list of
 * tracking entries, which are stored as Order objects in expressItems and drawn by the inner
 * ExpressAdapter. For any other state it hides those views and shows the admin remark only when
 * there is one. A loading overlay stays on screen until the request succeeds or fails.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewExpressAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.Order;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.VolleyListenerInterface;
import com.valrira.student.util.VolleyRequestUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDetailActivity extends OldBaseActivity {
    //返回 免费兑换图标
    private TextView iconBack,iconCredits;
    private Typeface iconTypeface;

    private RequestQueue requestQueue = null;
    private String token,cookies;

    private TextView titleView;

    private TextView stateView, timeView, priceView, stateDetailView;
    private TextView expressNameView, expressCodeView, productTitleView;

    private RecyclerView recyclerView;//展示兑换流程

    private MyListView expressListView;

    private FrameLayout loadingLayout;//加载框
    private NetworkImageView giftImage;//礼物图片

    /**
     * Backing list for expressAdapter, filled only by a successful detail load; each Order is
     * reused so that amount holds an entry's text and create_time its time.
     */
    private List<Order> expressItems;
    private RecyclerViewExpressAdapter recyclerViewAdapter;
    private ExpressAdapter expressAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);

        // initView has to run before the request starts, because the success callback writes into
        // the views and into expressItems, and initView creates both.
        initData();
        initView();
        // Assumes the intent carries extras with an "id" string; if there are no extras, getExtras
        // returns null and this line throws.
        loadExchangeDetail(getIntent().getExtras().getString("id"));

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
    public void onDestroy() {
        // Stopping the queue halts its dispatcher threads so they do not outlive the activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // Both values are null when the user has never stored them under the "Login" preferences.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
    }

    private void initView() {
        //返回icon
        iconTypeface = IconFont.getInstance();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iconCredits = (TextView) findViewById(R.id.icon_cridits);
        iconCredits.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("兑换详情");

        stateDetailView = (TextView) findViewById(R.id.tv_state_detail);
        priceView = (TextView) findViewById(R.id.tv_price);
        timeView = (TextView) findViewById(R.id.tv_time);
        stateView = (TextView) findViewById(R.id.tv_state);
        expressNameView = (TextView) findViewById(R.id.tv_express_name);
        expressCodeView = (TextView) findViewById(R.id.tv_express_code);
        productTitleView = (TextView) findViewById(R.id.tv_product_title);
        giftImage = (NetworkImageView) findViewById(R.id.img_gift);

        expressListView=(MyListView)findViewById(R.id.mylistview_express);
        // The list exists before the adapter is attached, so getCount returns 0 until data
        // arrives.
        expressItems = new ArrayList<Order>();
        //默认加载框显示,dataloaded时不显示
        // 加载动画
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        final LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFffffff);
        loadingView.setDistance(dip2px(this, 15));
        loadingView.setMaxRadius(dip2px(this, 7));
        loadingView.setMinRadius(dip2px(this, 3));
        //填充物流列表的数据
        expressAdapter=new ExpressAdapter();
        expressListView.setAdapter(expressAdapter);

    }


    //兑换详情
    private void loadExchangeDetail(String exchangeID) {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        final String token = sp.getString("token", null);
        // Java string concatenation writes a missing token as the text "null". For example, id
        // "15" gives the path mobile/credits/order_detail/15 followed by the token query.
        String url = CjktConstants.MAIN_ADDRESS + "mobile/credits/order_detail/" + exchangeID + "?token=" + token;

        new VolleyRequestUtil();
        // onMySuccess receives the raw response body, onMyError only removes the overlay, and a
        // reload request is ignored.
        VolleyRequestUtil.RequestGet(this, url, "ExchangeDetail", new VolleyListenerInterface(this, "ExchangeDetail", VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {

                    // getJSONObject and getInt throw JSONException when a key is missing, which
                    // jumps to the catch block and leaves the remaining views unset. The optString
                    // calls return "" for missing keys instead.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject jsonGift = data.getJSONObject("redeem_product");//礼物信息字段

                    JSONObject jsonExchange = data.getJSONObject("redeem");//兑换信息字段
                    productTitleView.setText("" + jsonGift.optString("title"));
                    priceView.setText("" + jsonGift.optString( "price"));
                    timeView.setText("兑换时间" + jsonExchange.optString("create_time"));
                    giftImage.setImageUrl(jsonGift.optString("image_small"), new ImageLoader(APP.getRequestQueue(), new BitmapCache()));

                    JSONObject jsonState = jsonExchange.getJSONObject("state");
                    int stateId = jsonState.getInt("id");

                    String stateName = jsonState.optString("name");

                    String reason = "" +jsonExchange.optString("adminremark");

                    stateView.setText("兑换状态：" + stateName);
                    // Example: state id 2 or 4 takes the express branch; any other id, such as 3,
                    // takes the remark branch and hides the courier views.
                    if (stateId == 2 || stateId == 4) {//发货
                        // Here "express", its "name" and its "state" are required and throw when
                        // absent. The tracking number is optional and comes from the redeem
                        // object, not from express.
                        JSONObject expressJson = jsonExchange.getJSONObject("express");

                        String expressName = expressJson.getString("name");
                        String expressState = expressJson.getString("state");
                        String expressCode = jsonExchange.optString("express_no");
                        JSONArray detailJsonArray = expressJson.optJSONArray("detail");
                        stateDetailView.setText("物流信息：" + expressState);

                        expressNameView.setText("快递:" + expressName);
                        expressCodeView.setText("快递单号：" + expressCode);
                        // The null check in the loop condition means a missing "detail" array
                        // leaves the list empty. Entries are appended in array order, so the first
                        // array element becomes row 0 and is drawn with the large node.
                        for (int j = 0; detailJsonArray != null && j < detailJsonArray.length(); j++) {
                            JSONObject object=detailJsonArray.getJSONObject(j);
                            Order order=new Order();
                            order.amount = "" + object.optString("context");
                            order.create_time = "" + object.optString("time");
                            expressItems.add(order);
                        }
                        // Without this call the list would not redraw, because the adapter reads
                        // expressItems directly.
                        expressAdapter.notifyDataSetChanged();

                    }else {//未发货
                        expressListView.setVisibility(View.GONE);

                        // With Android's org.json, optString returns the text "null" for a JSON
                        // null and "" for a missing key. Either case hides the detail view; any
                        // other text is shown as the reason.
                        if(!reason.equals("null")&& !reason.equals("")){

                            stateDetailView.setText("原因：" + reason);
                        }else {
                            //原因为null
                            stateDetailView.setVisibility(View.GONE);
                        }
                        expressNameView.setVisibility(View.GONE);
                        expressCodeView.setVisibility(View.GONE);

                    }
                    //让标题获取焦点
                    productTitleView.setFocusable(true);
                    // requestFocus fails in touch mode unless the view is focusable in touch mode,
                    // so both flags are set first.
                    productTitleView.setFocusableInTouchMode(true);
                    productTitleView.requestFocus();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try block, so the overlay is hidden after both a full
                // parse and a JSONException.
                loadingLayout.setVisibility(View.GONE);//隐藏加载框
            }

            @Override
            public void onMyError() {
                // On failure the views keep their layout defaults.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNeedReload() {
            }
        });
    }



    /**
     * Rows appear in list order, and the row at position 0 is styled apart from the rest.
     */
    public class ExpressAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return expressItems.size();
        }

        @Override
        public Object getItem(int position) {
            return expressItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its position, since Order carries no id of its own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            Order item=expressItems.get(position);
            // Child lookups happen once per inflated row and are cached in the tag, so a recycled
            // convertView skips findViewById.
            if (convertView==null){
                viewHolder=new ViewHolder();
                // With a null parent, the layout params on the item layout's root are not applied,
                // so the list assigns its own.
                convertView = LayoutInflater.from(ExchangeDetailActivity.this).inflate(R.layout.item_recyclerview_express,null);
                viewHolder.infoView = ((TextView) convertView.findViewById(R.id.tv_info));
                viewHolder.timeView = ((TextView) convertView.findViewById(R.id.tv_time));
                // view_node是点
                viewHolder.nodeView = convertView.findViewById(R.id.view_node);
                // view_line_horizontal是连线
                viewHolder.lineView = convertView.findViewById(R.id.view_line_horizontal);
                convertView.setTag(viewHolder);
            }
            else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.infoView.setText(item.amount);
            viewHolder.timeView.setText(item.create_time);
            // Both branches set visibility, because a recycled row may arrive from another
            // position in either state.
            if (position == 0) {
                // 第一个横线置隐
                viewHolder.lineView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }

            //设置圆点位置
            RelativeLayout.LayoutParams nodeParams;
            if (position == 0) {
                // Row 0 gets an 18dp node with an 11dp left margin, and other rows get an 11dp dot
                // with a 14dp margin. The centres are 11 + 9 = 20dp and 14 + 5.5 = 19.5dp, so the
                // nodes line up on nearly the same column.
                nodeParams = new RelativeLayout.LayoutParams(dip2px(ExchangeDetailActivity.this, 18), dip2px(ExchangeDetailActivity.this, 18));
                nodeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                nodeParams.setMargins(dip2px(ExchangeDetailActivity.this, 11), 0, 0, 0);

                viewHolder.nodeView.setBackgroundResource(R.mipmap.thumb_1);
                viewHolder.nodeView.setLayoutParams(nodeParams);
            } else {
                nodeParams = new RelativeLayout.LayoutParams(dip2px(ExchangeDetailActivity.this, 11), dip2px(ExchangeDetailActivity.this, 11));
                nodeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                nodeParams.setMargins(dip2px(ExchangeDetailActivity.this, 14), 0, 0, 0);

                viewHolder.nodeView.setBackgroundResource(R.drawable.bg_dot_grey_express);
                viewHolder.nodeView.setLayoutParams(nodeParams);
            }
            return convertView;
        }

        /**
         * The constructor is private, yet the enclosing adapter can still call it, because Java
         * grants access within the same top-level class.
         */
        public class ViewHolder{
            public TextView infoView;
            public TextView timeView;
            //点和线
            public View nodeView;
            public View lineView;

            private ViewHolder() {}
        }
    }

}
