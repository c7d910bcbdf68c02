/*
 * Shows a scrolling list of course cards, each filled from a map of string fields, and turns taps
 * on a card into navigation or network calls. At construction it reads the saved login token,
 * which decides whether a buy or cart tap goes to login or to the server. An add-to-cart tap calls
 * the cart endpoint and flies a copy of the course image along a curve onto the cart icon. A
 * successful add records the row index so later binds draw that button greyed out, and the cart
 * badge shows the returned count. A buy tap submits an order and opens the confirm screen with the
 * new order id.
 */
package com.valrira.student.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Each row in dataList is a Map whose values are all strings; numeric fields such as videos,
 * total_videos, have_buy and in_cart are parsed at bind time, so a missing or non-numeric value
 * throws there.
 */
public class MyRecyclerViewCourseCenterAdapter extends RecyclerView.Adapter {
    public String shoppingCartNum;
    private TextView cartCountView;
    private final static String logTag = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private OnRecyclerViewCenterListener listener;

    private List<Map<String,String>> dataList = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    private Typeface iconTypeface;
    private RecyclerView recyclerView = null;
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    /**
     * Holds the measure of the path built by the most recent animateToCart call; the animation
     * update listener reads it on every frame.
     */
    private int selectedPosition = -1;
    private PathMeasure pathMeasure;
    /**
     * Reused output buffer for getPosTan: index 0 receives x and index 1 receives y, both relative
     * to rootLayout.
     */
    private float[] posTanCoords = new float[2];
    private RelativeLayout rootLayout;
    private TextView cartIconView;
    private String cachePath = null;

    /**
     * Index of the row most recently added to the cart, or -1 before any add; it stops the same
     * row from being recorded twice in a row.
     */
    private int addedPosition = -1;
    private String token;
    public String id;
    /**
     * Row indices, stored as decimal strings, that were added to the cart in this adapter's
     * lifetime; onBindViewHolder greys the cart button for any index listed here.
     */
    public List<String> addedList=new ArrayList<>();

   /**
    * The three views passed in are owned by the host screen: the badge shows the cart count,
    * rootLayout hosts the flying image, and cartIconView is the animation target. A null token
    * read here means not logged in, and the buy and cart taps then open the login screen instead.
    */
   public MyRecyclerViewCourseCenterAdapter(Context context, List<Map<String,String>> dataList, RecyclerView recyclerView, TextView textView_course_shoppingcartNum, RelativeLayout rootLayout, TextView cartIconView) {
        this.dataList=dataList;
        this.context=context;
        this.recyclerView=recyclerView;
        this.cartCountView=textView_course_shoppingcartNum;
        this.rootLayout=rootLayout;
        this.cartIconView=cartIconView;
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies",null);
        csrfCodeKey = sharedPreferences.getString("csrf_code_key",null);
        csrfCodeValue = sharedPreferences.getString("csrf_code_value",null);
        token=sharedPreferences.getString("token",null);

        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Images are cached in the app's internal cache directory when external storage is not
        // mounted, otherwise in the external cache directory.
        if (!isExternalStorageMounted()) {
            cachePath = context.getCacheDir().getAbsolutePath();
        } else {
            cachePath = context.getExternalCacheDir().getAbsolutePath();
        }
        // Image loader with a 4 MB memory cache and a 50 MB disk cache under cachePath, five
        // loader threads, and decoding capped at 780 by 400. Cached images expire after
        // 30L*24*60*60*1000 = 2,592,000,000 ms, which is 30 days; the default image is shown while
        // loading and on failure.
        bitmapUtils = new BitmapUtils(context, cachePath, 4 * 1024 * 1024, 50 * 1024 * 1024)
                .configThreadPoolSize(5)
                .configDefaultBitmapMaxSize(780, 400)
                .configDefaultBitmapConfig(Bitmap.Config.ARGB_8888)
                .configDefaultLoadingImage(R.mipmap.default_img)
                .configDefaultLoadFailedImage(R.mipmap.default_img)
                .configMemoryCacheEnabled(true)
                .configDefaultCacheExpiry(30L*24*60*60*1000);



    }
    /*
     * 判断外部存储是否已挂载
     */
    private boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws a 100 by 100 copy of the tapped image in rootLayout and moves it along a quadratic
     * curve from the centre of iv to the cart icon over 700 ms, then removes the copy.
     */
    private void animateToCart(final ImageView iv) {

        final ImageView view = new ImageView(context);
        view.setImageDrawable(iv.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);//大小可自定
        // The copy is added with no layout rules, so it sits at rootLayout's top-left; its
        // translation therefore equals a position measured from the root's origin, which is why
        // every point below has rootLoc subtracted.
        rootLayout.addView(view, params);
        //计算起点坐标
        final int[] rootLoc = new int[2];
        rootLayout.getLocationInWindow(rootLoc);
        int[] startLoc = new int[2];
        iv.getLocationInWindow(startLoc);//iv为起点view
        //计算终点坐标
        int[] endLoc = new int[2];
        cartIconView.getLocationInWindow(endLoc);//cartIconView为终点view
        final float startX = startLoc[0] - rootLoc[0] + iv.getWidth() / 2;
        final float startY = startLoc[1] - rootLoc[1] + iv.getHeight() / 2;
        // The end point lies one fifth of the way across the cart icon, on its top edge.
        float endX = endLoc[0] - rootLoc[0] + cartIconView.getWidth() / 5;
        float endY = endLoc[1] - rootLoc[1];
        //利用贝塞尔曲线（自定义path），使小图标从起点到终点在曲线轨迹上移动
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point takes the horizontal midpoint and the starting height. For example, a
        // start of (100, 500) and an end of (600, 50) give a control point of (350, 500), so the
        // image leaves almost level and then curves toward the cart.
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        //利用属性动画实现图标的移动
        ValueAnimator anim = ValueAnimator.ofFloat(0, (pathMeasure = new PathMeasure(path, false)).getLength());
        anim.setDuration(700);//可自定义，动画时间
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, posTanCoords, null);//获得当前位置的坐标
                view.setTranslationX(posTanCoords[0]);
                view.setTranslationY(posTanCoords[1]);
            }
        });
        anim.start();
        anim.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the copy when the animation ends keeps rootLayout from gathering one
                // stray image per tap.
                rootLayout.removeView(view);
            }


        });
    }


    /**
     * Submits an order for the given course id, with the other two request fields empty. On
     * success the returned order id is kept in the public field id and passed as the "id" extra to
     * the confirm screen; onError does nothing, so a failed request changes nothing on screen.
     */
    public void accounts(final String chapters){
        RetrofitClient.getAPIService().postSubmitOrder(chapters,"","").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                id=String.valueOf(response.getData().getId());
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });

    }

    /**
     * Asks the server to add a course to the cart; is_package is parsed as an int, so it must be a
     * numeric string, and the callers here pass "0". On success the row is recorded and redrawn,
     * and the badge shows the count from the response.
     */
    public void add(final String id, final String is_package, final int position){
        RetrofitClient.getAPIService().postAddShopCar(id,Integer.parseInt(is_package)).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {

                // Only a position different from the last one recorded is appended, so repeated
                // taps on one row add a single entry. Rows added alternately can still appear more
                // than once, which only applies the same grey style again.
                if(addedPosition!=position){
                    addedPosition=position;
                    addedList.add(""+addedPosition);
                    notifyDataSetChanged();

                }
                cartCountView.setText(response.getData().getCount());
                cartCountView.setVisibility(View.VISIBLE);


            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });

    }

    /*
    *OnCreateViewHolder
    */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated with no parent, so its own root layout parameters are dropped;
        // the next line sets wrap-content size explicitly.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_coursecenter,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CourseViewHolder holder=new CourseViewHolder(view);
        return holder;
    }

    /*
    *OnBindViewHolder
    */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final CourseViewHolder holder=(CourseViewHolder)viewHolder;

        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        holder.toWatchAllIconView.setTypeface(iconTypeface);
        holder.favourableIconView.setTypeface(iconTypeface);
        holder.videosIconView.setTypeface(iconTypeface);
        holder.questionsIconView.setTypeface(iconTypeface);
        // The cart button is reset to its orange style first, because a recycled holder may still
        // carry the grey style from a row bound earlier.
        holder.toShoppingCartView.setBackgroundResource(R.drawable.bg_textview_shopping);
        holder.toShoppingCartView.setTextColor(Color.rgb(242, 154, 67));


        //标题
        holder.titleView.setText(dataList.get(i).get("title"));

        //查看集视频
        int videos=Integer.parseInt(dataList.get(i).get("videos"));
        int total_videos=Integer.parseInt(dataList.get(i).get("total_videos"));
        // When the number of released videos exceeds the stated total, the total is raised to
        // match, so the later comparison never reports a total smaller than the count.
        if(videos>total_videos){
            total_videos=videos;
        }
        holder.toWatchAllView.setText("查看"+videos+"集视频");
        //课程主图
        bitmapUtils.display(holder.picView, dataList.get(i).get("pic_url"));

        //喜欢
        holder.favourableView .setText("喜欢("+dataList.get(i).get("like")+")");

        //已学习多少
        holder.islearningView.setText(dataList.get(i).get("buyers"));

        //共多少视频
        if(videos>=total_videos ){
            holder.videosView.setText("视频: "+videos+"集");
        }else{
            holder.videosView.setText("视频: " + total_videos+"集"+",更新至"+videos+"集");
        }

        //共有多少习题
        holder.questionsView.setText("习题: "+dataList.get(i).get("q_num")+"题");

        //普通价格
        holder.priceView.setText("￥" + dataList.get(i).get("price"));

        //超级币价格
        holder.yPriceView.setText("超级币:" + dataList.get(i).get("yprice"));

        //底部标签
        int have_buy=Integer.parseInt(dataList.get(i).get("have_buy"));
        int in_cart=Integer.parseInt(dataList.get(i).get("in_cart"));
        // A purchased course hides both buy buttons and shows only the purchased label; otherwise
        // the cart button turns grey if the row was added in this session or the server reports it
        // as already in the cart.
        if(have_buy==1){
            holder.toBuyView.setVisibility(View.GONE);
            holder.toShoppingCartView.setVisibility(View.GONE);
            holder.haveBuyView.setVisibility(View.VISIBLE);
        }else{
            holder.toBuyView.setVisibility(View.VISIBLE);
            holder.toShoppingCartView.setVisibility(View.VISIBLE);
            holder.haveBuyView.setVisibility(View.GONE);
            for(String str:addedList){
                if(str.equals(""+i)){
                    holder.toShoppingCartView.setBackgroundResource(R.drawable.chose_shape_gray);
                    holder.toShoppingCartView.setTextColor(Color.rgb( 187,  187,  187));

                }
            }
            if(in_cart==1){
                holder.toShoppingCartView.setBackgroundResource(R.drawable.chose_shape_gray);
                holder.toShoppingCartView.setTextColor(Color.rgb( 187,  187,  187));
            }
        }

        //加入购物车
        holder.toShoppingCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null token sends the user to login without calling the server.
                if(token==null){
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    context.startActivity(intent);
                }else{
                    // The position is read when the tap happens instead of using the bound index
                    // i, because rows inserted or removed since binding shift indices; NO_POSITION
                    // means the holder is no longer attached to a row, so the tap is dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    add(dataList.get(pos).get("cid"),"0",pos);
                    // The animation starts at once, before the network result arrives, so it plays
                    // even if the add later fails.
                    animateToCart(holder.picView);
                }

            }
        });
        //立即购买
        holder.toBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(token==null){
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    context.startActivity(intent);
                }else{
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    accounts(dataList.get(pos).get("cid"));
                }
            }
        });


        //顶部跳转到课程详情
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, CourseDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cid",dataList.get(pos).get("cid"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //中部跳转到视频版块
        holder.midLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context,VideoDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cid",dataList.get(pos).get("cid"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Tapping the purchased label opens the same video screen as the middle section, keyed by
        // the row's cid.
        holder.haveBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context,VideoDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cid",dataList.get(pos).get("cid"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }




    /**
     * Insert, update and remove each change dataList and then send the matching fine-grained
     * notification, so the RecyclerView animates only the affected rows.
     */
    public void addItem(int position, Map<String,String> data) {
        dataList.add(position, data);
        notifyItemInserted(position);
    }
    /**
     * Replaces the row at position by removing it and inserting the new map at the same index; the
     * list size is unchanged and one row is redrawn.
     */
    public void updateItem(int position, Map<String,String> data){
        dataList.remove(position);
        dataList.add(position,data);
        notifyItemChanged(position);
    }

    /**
     * Parses the row's "_id" as a long; a missing key throws a NullPointerException and a
     * non-numeric value throws a NumberFormatException.
     */
    public long getItemId(int i) {
        long _id=Long.parseLong(dataList.get(i).get("_id").toString());
        return _id;
    }
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public void addAll(Collection<? extends Map<String, String>> totaList) {
        // The old size becomes the start of the inserted range; with 10 rows and 5 new ones this
        // notifies 5 rows inserted at index 10.
        int sizeInitial=dataList.size();
        dataList.addAll(totaList);
        notifyItemRangeInserted(sizeInitial, dataList.size() - sizeInitial);
    }
    /**
     * When isEmpty is true the list is cleared before the new rows are added, which replaces the
     * whole list; when false the rows are appended. Either way every row is redrawn.
     */
    public void reloadAll(List<Map<String, String>> totaList, boolean isEmpty) {
        //reload数据的话首先清空列表
        if(isEmpty){
            dataList.clear();
        }
        dataList.addAll(totaList);
        notifyDataSetChanged();
    }

    /**
     * The removal uses the given position directly, so it must lie within the list bounds.
     */
    public void removeItem(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }



    /**
     * Caches the card's subviews and passes taps and long presses on the card root to the listener
     * set through setOnRecyclerViewListener.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public RelativeLayout  topLayout;
        public TextView titleView;

        public RelativeLayout midLayout;
        public ImageView picView;
        public TextView videosIconView;
        public TextView favourableIconView;
        public TextView islearningView;
        public TextView favourableView;
        public TextView videosView;

        public TextView questionsView;
        public TextView questionsIconView;
        public RelativeLayout bottomLayout;
        public TextView priceView;
        public TextView toBuyView;
        public TextView toShoppingCartView;
        public TextView toWatchAllView;
        public TextView toWatchAllIconView;
        public TextView  haveBuyView;
        public TextView  yPriceView;


        public CourseViewHolder(View itemView) {
            super(itemView);

            topLayout=(RelativeLayout)itemView.findViewById(R.id.relativeLayout_courseCenter_top);
            titleView=(TextView)itemView.findViewById(R.id.textView_courseCenter_title);

            videosIconView=(TextView)itemView.findViewById(R.id.textView_courseCenter_videosIcon);
            questionsIconView=(TextView)itemView.findViewById(R.id.textView_courseCenter_questionsIcon);
            toWatchAllView=(TextView)itemView.findViewById(R.id.textView_courseCenter_toWatchAll);

            toWatchAllView=(TextView)itemView.findViewById(R.id.textView_courseCenter_toWatchAll);
            toWatchAllIconView=(TextView)itemView.findViewById(R.id.textView_courseCenter_toWatchAllIcon);


            midLayout=(RelativeLayout)itemView.findViewById(R.id.relativeLayout_courseCenter_mid);
            picView=(ImageView)itemView.findViewById(R.id.imageView_courseCenter_pic);

            favourableIconView=(TextView)itemView.findViewById(R.id.textView_courseCenter_favourableIcon);
            favourableIconView=(TextView)itemView.findViewById(R.id.textView_courseCenter_favourableIcon);
            favourableView=(TextView)itemView.findViewById(R.id.textView_courseCenter_favourable);

            islearningView=(TextView)itemView.findViewById(R.id.textView_courseCenter_islearning);
            videosView=(TextView)itemView.findViewById(R.id.textView_courseCenter_videos);
            questionsView=(TextView)itemView.findViewById(R.id.textView_courseCenter_questions);


            bottomLayout=(RelativeLayout)itemView.findViewById(R.id.relativeLayout_courseCenter_bottom);
            priceView=(TextView)itemView.findViewById(R.id.textView_courseCenter_price);
            yPriceView=(TextView)itemView.findViewById(R.id.textView_courseCenter_yprice);
            haveBuyView=(TextView)itemView.findViewById(R.id.textView_courseCenter_haveBuy);
            toBuyView=(TextView)itemView.findViewById(R.id.textView_courseCenter_toBuy);
            toShoppingCartView=(TextView)itemView.findViewById(R.id.textView_courseCenter_toShoppingCart);


            // The holder itself handles root clicks and long presses; the inner sections wired in
            // onBindViewHolder have their own listeners.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is looked up through the RecyclerView at tap time, so it reflects
                // the row's current place in the list.
                int position=recyclerView.getChildPosition(view);
                listener.onItemClick(view,position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // With no listener set a long press returns false and is not consumed.
            if (listener != null) {
                int position=recyclerView.getChildPosition(view);
                return  listener.onItemLongClick(view,position);
            }
            return false;
        }
    }
    /**
     * Passing null switches off the root click and long-press callbacks.
     */
    public  void  setOnRecyclerViewListener(OnRecyclerViewCenterListener listener){
        this.listener=listener;
    }
    /**
     * Callbacks for a tap or long press on a card root, given the card's view and its current row
     * position; onItemLongClick returns whether the long press was consumed.
     */
    public  static  interface  OnRecyclerViewCenterListener{
        public void  onItemClick(View view, int position);
        public boolean  onItemLongClick(View view,int position);
    }
}
