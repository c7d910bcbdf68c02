/*
 * Binds a list of course records, each a map of string fields, to course-center cards in a
 * RecyclerView. Each card shows the course's title, cover image, counts and prices, plus buy and
 * add-to-cart buttons whose look depends on purchase and cart state. Tapping the top or middle
 * area of a card opens a detail screen for that course id. The two buttons send POST requests
 * through Volley using the cookie, token and CSRF pair read from the "Login" preferences. Every
 * response stores a new CSRF value back to those preferences, and each request re-reads it first,
 * so requests depend on that order.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.tools.ShowErrorWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Volley callbacks also update adapter state (cart, in_cart_id, id), so this state should only
 * be changed from the main thread.
 */
public class MyRecyclerViewCourseCenterAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    /**
     * Set through setOnRecyclerViewListener; while it is null, clicks and long presses on a whole
     * row do nothing.
     */
    private OnRecyclerViewCenterListener onRecyclerViewCenterListener;
    private LayoutInflater inflater = null;
    /**
     * Backing data, changed in place by the add, remove and reload methods. onBindViewHolder
     * parses "videos", "total_videos", "have_buy" and "in_cart" with Integer.parseInt, so each map
     * needs integer strings under those keys.
     */
    private List<Map<String, String>> list;
    /**
     * Created on the first add or accounts call and reused after that.
     */
    private RequestQueue requestQueue;
    private Context context;
    private BitmapUtils bitmapUtils = null;
    private RecyclerView recyclerView = null;
    private Typeface iconfont;
    private String diskCachePath;
    private int checkid = -1;
    /**
     * Position of the last row whose cart request succeeded. It stops the same position being
     * recorded twice in a row, but not after another position comes between: for positions 3, 5,
     * 3, the list holds "3", "5", "3".
     */
    private int in_cart_id = -1;
    /**
     * Adapter positions, stored as strings, of rows added to the cart in this session;
     * onBindViewHolder greys the cart button of each one.
     */
    List<String> cart = new ArrayList<String>();
    private TextView textView_course_shoppingcartNum;
    protected String shoppingCartNum;
    /**
     * Order id from the last successful submit_order response.
     */
    protected String id;
    /**
     * These login values are read once in the constructor and are null when absent;
     * csrf_code_value is also re-read before each request.
     */
    private String rawCookies;
    private String csrf_code_key;
    private String csrf_code_value;
    private String token;

    /**
     * 条目点击与长按的回调
     */
    public interface OnRecyclerViewCenterListener {
        void onItemClick(View view, int position);
        /**
         * The return value becomes the result of the view's onLongClick, so returning true
         * consumes the long press.
         */
        boolean onItemLongClick(View view, int position);
    }

    /**
     * The recyclerView is kept so click handlers can map a clicked child view to its position. The
     * shopping-cart TextView belongs to the host screen and shows the cart count after a
     * successful add.
     */
    public MyRecyclerViewCourseCenterAdapter(Context context, List<Map<String, String>> list, RecyclerView
            recyclerView, TextView textView_course_shoppingcartNum) {
        this.list = list;
        this.context = context;
        this.recyclerView = recyclerView;
        this.textView_course_shoppingcartNum = textView_course_shoppingcartNum;
        SharedPreferences shadata=context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        csrf_code_key = shadata.getString("csrf_code_key", null);
        csrf_code_value = shadata.getString("csrf_code_value", null);
        token = shadata.getString("token", null);
        inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        /**
         * 设置缓存路径
         */
        if (!ExistSDCard()) {
            // When external storage is not mounted, images are cached in app-internal storage
            // instead.
            diskCachePath = context.getCacheDir().getAbsolutePath();
        } else {
            diskCachePath = context.getExternalCacheDir().getAbsolutePath();
        }
        /**
         * 自定义缓存参数
         */
        int memoryCacheSize = 4194304; // 4MB 内存缓存
        // 50 * 1024 * 1024 = 52,428,800 bytes on disk, beside a memory cache of 4 * 1024 * 1024 =
        // 4,194,304 bytes. The expiry below, 2592000000 ms, is 30 days (30 × 24 × 3600 × 1000).
        int diskCacheSize = 50 * 1024 * 1024; // 50MB SD卡缓存
        /**
         * bitmapUtils配置
         */
        bitmapUtils = new BitmapUtils(context, diskCachePath, memoryCacheSize,
                diskCacheSize)
                .configThreadPoolSize(5)  //自定义线程池的数量
                .configDefaultBitmapMaxSize(780, 400)  //自定义显示图片的最大尺寸
                .configDefaultBitmapConfig(Bitmap.Config.ARGB_8888)  //自定义显示图片本身配置
                .configDefaultLoadingImage(R.drawable.default_img)  //自定义下载时显示图片
                .configDefaultLoadFailedImage(R.drawable.default_img) //自定义加载失败时显示图片
                .configMemoryCacheEnabled(true)// 设置是否缓存到内存
                .configDefaultCacheExpiry(2592000000L)  // 自定义缓存时长
        ;
    }

    /**
     * 此行提供给外部调用，外部需实现此类与其中的方法
     *
     * @param onRecyclerViewListener
     */
    public void setOnRecyclerViewListener(OnRecyclerViewCenterListener onRecyclerViewListener) {
        // Call this before the user can tap rows; any earlier taps find a null listener and are
        // ignored.
        this.onRecyclerViewCenterListener = onRecyclerViewListener;
    }

    /***
     * 判断SD卡是否已挂载
     * @return
     */
    private boolean ExistSDCard() {
        // Compares the state string with MEDIA_MOUNTED. A read-only mount reports a different
        // state and counts as not mounted.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Holds the views of one card and sends taps and long presses on the whole card to the
     * adapter's listener.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public RelativeLayout relativeLayout_courseCenter_top;
        public TextView textView_courseCenter_title;                        //标题
        public TextView textView_courseCenter_videosIcon;                   //集数图标
        public TextView textView_courseCenter_questionsIcon;                //习题图标
        public TextView textView_courseCenter_toWatchAll;                   //全部视频
        public TextView textView_courseCenter_toWatchAllIcon;               //全部视频图标

        public RelativeLayout relativeLayout_courseCenter_mid;
        public ImageView imageView_courseCenter_pic;                        //图片
        public TextView textView_courseCenter_favourableIcon;               //点赞图标
        public TextView textView_courseCenter_favourable;                   //点赞数
        public TextView textView_courseCenter_islearning;                   //正在学习人数
        public TextView textView_courseCenter_videos;                       //集数
        public TextView textView_courseCenter_questions;                    //习题数

        public RelativeLayout relativeLayout_courseCenter_bottom;
        public TextView textView_courseCenter_price;                        //现价
        public TextView textView_courseCenter_yprice;                       //超级币价格
        public TextView textView_courseCenter_haveBuy;                      //已购买
        public TextView textView_courseCenter_toBuy;                        //去购买
        public TextView textView_courseCenter_toShoppingCart;               //加入购物车

        public CourseViewHolder(View v) {
            super(v);
            relativeLayout_courseCenter_top = (RelativeLayout) v.findViewById(R.id.relativeLayout_courseCenter_top);
            textView_courseCenter_title = (TextView) v.findViewById(R.id.textView_courseCenter_title);
            textView_courseCenter_videosIcon = (TextView) v.findViewById(R.id.textView_courseCenter_videosIcon);
            textView_courseCenter_questionsIcon = (TextView) v.findViewById(R.id.textView_courseCenter_questionsIcon);
            textView_courseCenter_toWatchAll = (TextView) v.findViewById(R.id.textView_courseCenter_toWatchAll);
            textView_courseCenter_toWatchAll = (TextView) v.findViewById(R.id.textView_courseCenter_toWatchAll);
            textView_courseCenter_toWatchAllIcon = (TextView) v.findViewById(R.id.textView_courseCenter_toWatchAllIcon);

            relativeLayout_courseCenter_mid = (RelativeLayout) v.findViewById(R.id.relativeLayout_courseCenter_mid);
            imageView_courseCenter_pic = (ImageView) v.findViewById(R.id.imageView_courseCenter_pic);
            textView_courseCenter_favourableIcon = (TextView) v.findViewById(R.id.textView_courseCenter_favourableIcon);
            textView_courseCenter_favourableIcon = (TextView) v.findViewById(R.id.textView_courseCenter_favourableIcon);
            textView_courseCenter_favourable = (TextView) v.findViewById(R.id.textView_courseCenter_favourable);
            textView_courseCenter_islearning = (TextView) v.findViewById(R.id.textView_courseCenter_islearning);
            textView_courseCenter_videos = (TextView) v.findViewById(R.id.textView_courseCenter_videos);
            textView_courseCenter_questions = (TextView) v.findViewById(R.id.textView_courseCenter_questions);

            relativeLayout_courseCenter_bottom = (RelativeLayout) v.findViewById(R.id.relativeLayout_courseCenter_bottom);
            textView_courseCenter_price = (TextView) v.findViewById(R.id.textView_courseCenter_price);
            textView_courseCenter_yprice = (TextView) v.findViewById(R.id.textView_courseCenter_yprice);
            textView_courseCenter_haveBuy = (TextView) v.findViewById(R.id.textView_courseCenter_haveBuy);
            textView_courseCenter_toBuy = (TextView) v.findViewById(R.id.textView_courseCenter_toBuy);
            textView_courseCenter_toShoppingCart = (TextView) v.findViewById(R.id.textView_courseCenter_toShoppingCart);

            // Whole-card listeners. The per-area and button listeners are set later, in
            // onBindViewHolder.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onRecyclerViewCenterListener != null) {
                   // The position comes from the RecyclerView's current layout of the clicked
                   // child, not from a value saved at bind time.
                   int position = recyclerView.getChildPosition(view);
                   onRecyclerViewCenterListener.onItemClick(view,position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Defaults to false when no listener is set, so the long press is not consumed.
            boolean isLongClick = false;
            if (onRecyclerViewCenterListener != null) {
                int position = recyclerView.getChildPosition(view);
                isLongClick = onRecyclerViewCenterListener.onItemLongClick(view,position);
            }
            return isLongClick;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root has no layout params; explicit WRAP_CONTENT
        // params are set just below.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_coursecenter, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //给ConvertView动态创建布局参数
        view.setLayoutParams(params);
        CourseViewHolder courseViewHolder = new CourseViewHolder(view);
        return courseViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates CourseViewHolder.
        final CourseViewHolder holder = (CourseViewHolder) viewHolder;
        /**
         * 字体库
         */
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        // The icon font is loaded from assets on each bind and set on the four icon views so their
        // text draws as glyphs.
        holder.textView_courseCenter_toWatchAllIcon.setTypeface(iconfont);
        holder.textView_courseCenter_favourableIcon.setTypeface(iconfont);
        holder.textView_courseCenter_videosIcon.setTypeface(iconfont);
        holder.textView_courseCenter_questionsIcon.setTypeface(iconfont);

        // Resets the cart button to its default orange style first. Holders are recycled, so a
        // grey style set for an earlier row would otherwise carry over.
        holder.textView_courseCenter_toShoppingCart.setBackgroundResource(R.drawable.bg_textview_shopping);
        holder.textView_courseCenter_toShoppingCart.setTextColor(Color.rgb(242, 154, 67));

        holder.textView_courseCenter_title.setText(list.get(i).get("title"));
        // A missing or non-numeric value throws NumberFormatException here and stops the bind.
        int videos = Integer.parseInt(list.get(i).get("videos"));
        int total_videos =Integer.parseInt(list.get(i).get("total_videos"));
        // Keeps the total at least as large as the episodes released. For example, videos 20 and
        // total_videos 12 give 20, shown as "视频: 20集 (20集连载,更新至20集)".
        total_videos = videos > total_videos ? videos : total_videos;
        holder.textView_courseCenter_toWatchAll.setText("查看" + videos + "集视频");
        // Loads asynchronously with the configured caches; the placeholder shows while loading and
        // when loading fails.
        bitmapUtils.display(holder.imageView_courseCenter_pic, list.get(i).get("pic_url"));
        holder.textView_courseCenter_favourable.setText("喜欢(" + list.get(i).get("posts") + ")");
        holder.textView_courseCenter_islearning.setText(list.get(i).get("buyers"));
        // 视频：20集 (20集连载,更新至20集)
        holder.textView_courseCenter_videos.setText("视频: " + total_videos + "集 (" + total_videos + "集连载," + "更新至" +
                videos +
                "集)");
        // 习题：169题
        holder.textView_courseCenter_questions.setText("习题: " + list.get(i).get("q_num") + "题");
        // 现价
        holder.textView_courseCenter_price.setText("￥" + list.get(i).get("price"));
        // 超级币价格
        holder.textView_courseCenter_yprice.setText("超级币:" + list.get(i).get("yprice"));
        // 是否之前已经购买了该课程
        int have_buy = Integer.parseInt(list.get(i).get("have_buy"));
        // Only have_buy equal to 1 counts as purchased and shows the purchased label. Any other
        // value shows the buy and cart buttons.
        int in_cart = Integer.parseInt(list.get(i).get("in_cart"));
        if (have_buy != 1) {
            holder.textView_courseCenter_toBuy.setVisibility(View.VISIBLE);
            holder.textView_courseCenter_toShoppingCart.setVisibility(View.VISIBLE);
            holder.textView_courseCenter_haveBuy.setVisibility(View.GONE);
            // Greys the button with light text (187) when this position was added during this
            // session.
            for(String temp: cart) {
                if(temp.equals(i+"")) {
                    holder.textView_courseCenter_toShoppingCart.setBackgroundResource(R.drawable.chose_shape_gray);
                    holder.textView_courseCenter_toShoppingCart.setTextColor(Color.rgb(187, 187, 187));
                }
            }
            // The server's in_cart flag is applied after the session check, so for a row in both,
            // its darker text color (102) wins.
            if(in_cart == 1){
                holder.textView_courseCenter_toShoppingCart.setBackgroundResource(R.drawable.chose_shape_gray);
                holder.textView_courseCenter_toShoppingCart.setTextColor(Color.rgb(102, 102, 102));
            }
        } else {
            holder.textView_courseCenter_toBuy.setVisibility(View.GONE);
            holder.textView_courseCenter_toShoppingCart.setVisibility(View.GONE);
            holder.textView_courseCenter_haveBuy.setVisibility(View.VISIBLE);
        }
        // 加入购物车
        holder.textView_courseCenter_toShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time rather than using the bound index i, so items
                // inserted or removed since binding do not shift the target. NO_POSITION means the
                // item is being removed or the layout is pending.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Passes is_package "0", and the position so the success handler can record it in
                // cart.
                add(list.get(pos).get("cid"), "0", pos);
            }
        });
        // 去购买按钮
        holder.textView_courseCenter_toBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Submits an order for this single course; on success, ConfirmOrderActivity opens.
                accounts(list.get(pos).get("cid"));
            }
        });
        // 头部布局监听
        holder.relativeLayout_courseCenter_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // The top area opens the course detail screen, passing the row's "cid" in the
                // extras.
                Intent intent = new Intent(context, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", list.get(pos).get("cid"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // 中间布局监听
        holder.relativeLayout_courseCenter_mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // The middle area, image and counts, opens the video detail screen with the same
                // "cid" extra.
                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", list.get(pos).get("cid"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return list == null ? 0 : list.size();
    }

    /**
     * 加载所有数据
     *
     * @param totaList
     * @param isClear
     */
    public void reloadAll(List<Map<String, String>> totaList, boolean isClear) {
        // With isClear false, the new items are appended. Either way, the whole list is redrawn.
        if (isClear) {
            list.clear();
        }
        list.addAll(totaList);
        notifyDataSetChanged();
    }

    /**
     * 添加数据到数据集合，并刷新对应的位置
     */
    public void addItem(int position, Map<String, String> datum) {
        // The position must be between 0 and list.size(), both inclusive, or add throws
        // IndexOutOfBoundsException.
        list.add(position, datum);
        notifyItemInserted(position);
    }

    /**
     * 加载所有数据
     */
    public void addAll(Collection<? extends Map<String, String>> data) {
        // Insertion starts at the old size. For example, 10 existing items plus 5 new ones notify
        // positions 10 to 14.
        int positionStart = list.size();
        list.addAll(data);
        int itemCount = data.size();
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * 从集合中删除一个item，并刷新对应的位置
     */
    public void removeItem(int position) {
        // Only that position is notified, so rows after it shift without a full rebind.
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 重新设置Item
     */
    public void updateItem(int position, Map<String, String> datum) {
        // Remove then add at the same index replaces the item in place while the size stays the
        // same.
        list.remove(position);
        list.add(position, datum);
        notifyItemChanged(position);
    }

    /**
     * 获取当前Item的id
     */
    @Override
    public long getItemId(int position) {
        // Parses the "_id" value. A missing key throws NullPointerException, and non-numeric text
        // throws NumberFormatException.
        long id = Long.parseLong(list.get(position).get("_id").toString());
        return id;
    }

    /**
     * 加入购物车
     */
    protected void add(final String id, final String is_package,final int i) {
        // Re-reads the CSRF value, because a response to an earlier request may have replaced it
        // in preferences.
        csrf_code_value=context.getSharedPreferences("Login",Context.MODE_PRIVATE).getString("csrf_code_value",null);
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        // The parameters from getParams are sent as a form-encoded POST body.
        String url = "https://api.course-shop.example/buy/cart_add";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("----->", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Takes the new CSRF value from the field named by csrf_code_key and saves it,
                    // whatever the result code.
                    csrf_code_value = jsonObject.optString(csrf_code_key);
                    SharedPreferences.Editor sharedata=context.getSharedPreferences("Login",Context.MODE_PRIVATE).edit();
                    sharedata.putString("csrf_code_value", csrf_code_value);
                    sharedata.commit();
                    // The code is compared as a string; "0" means the item was added.
                    if ("0".equals(code)) {
                        Log.i("====>", "提交成功");
                        if(in_cart_id != i) {
                            in_cart_id = i;
                            cart.add(in_cart_id+"");
                            // The full redraw lets onBindViewHolder apply the grey style to the
                            // newly recorded position.
                            notifyDataSetChanged();
                        }
                        JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                        // The server's cart total is copied to the host screen's badge, which is
                        // then made visible.
                        String count = jsonObject_data.optString("count");
                        textView_course_shoppingcartNum.setText(count);
                        textView_course_shoppingcartNum.setVisibility(View.VISIBLE);

                    } else if ("40009".equals(code)) {
                        // Code 40009 shows the shared error window; other non-zero codes are only
                        // logged.
                        ShowErrorWindow.showerrorWindow(context);
                    } else {
                        Log.i("====>", "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors leave the UI and the stored CSRF value unchanged.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the session cookie string saved at login.
                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The CSRF parameter name is itself read from preferences, so the key and its
                // value travel as a pair.
                Map<String, String> map = new HashMap<String, String>();
                map.put(csrf_code_key,csrf_code_value);
                map.put("token", token);
                map.put("id", id);
                map.put("is_package", is_package);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 去购买
     */
    protected void accounts(final String chapters) {
        // Re-reads the CSRF value for the same reason as in add, since both requests rotate it.
        csrf_code_value=context.getSharedPreferences("Login",Context.MODE_PRIVATE).getString("csrf_code_value",null);
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        String url = "https://api.course-shop.example/buy/submit_order";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                    // Here the code is read as an int; a missing code gives 0 from optInt and is
                    // treated as success.
                    int code = jsonObject.optInt("code");
                    csrf_code_value = jsonObject.optString(csrf_code_key);
                    SharedPreferences.Editor sharedata=context.getSharedPreferences("Login",Context.MODE_PRIVATE).edit();
                    sharedata.putString("csrf_code_value", csrf_code_value);
                    sharedata.commit();
                    if (code == 0) {
                        Log.i("====>", "提交成功");
                        // The order id from "data" is kept in the field and passed to
                        // ConfirmOrderActivity under "id".
                        id = jsonObject_data.optString("id");
                        Intent intent = new Intent(context, ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (code == 40009) {
                        ShowErrorWindow.showerrorWindow(context);
                    } else {
                        Log.i("====>", "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // As in add, failures at the network level give no feedback.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<String, String>();
                // Same cookie header as in the cart request.
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put(csrf_code_key,csrf_code_value);
                map.put("token", token);
                // "chapters" carries the "cid" of the row whose buy button was tapped.
                map.put("chapters", chapters);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
