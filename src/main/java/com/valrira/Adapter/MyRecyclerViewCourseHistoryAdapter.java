/*
 * Lists the user's past courses as cards in a RecyclerView, one map per card, filling the title,
 * cover image, video, exercise, like and learner counts from that map's keys. The constructor
 * reads login values from the "Login" preferences. It also builds an image loader whose caches sit
 * on external storage when it is mounted and on internal cache otherwise. Each bind wires two
 * inner areas of the card: one opens VideoDetailActivity and the other opens CourseDetailActivity,
 * both passing the course "id" as "cid". Taps elsewhere on the card and long presses go, with the
 * card's position, to the listener set through setOnRecyclerViewListener. The list passed in is
 * held by reference and changed in place by the helper methods, each of which sends the matching
 * notification.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 我的课程 历史课程 内容列表Adapter
 */
public class MyRecyclerViewCourseHistoryAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    private String diskCachePath;
    private Context context;
    private List<Map<String, String>> list ;
    private RecyclerView recyclerView = null;
    private OnRecyclerViewCourseHistoryListener onRecyclerViewCourseHistoryListener;
    private Typeface iconfont;
    /**
     * Holds a row index, -1 meaning none. Nothing in this adapter reads or changes it.
     */
    private int checkid=-1;
    private int in_cart_id=-1;
    protected String shoppingCartNum;
    protected String id;
    /**
     * Filled once in the constructor from the "Login" preferences. A key that was never stored
     * leaves its field null.
     */
    private String rawCookies;
    private String csrf_code_key;
    private String csrf_code_value;
    private String token ;


    public MyRecyclerViewCourseHistoryAdapter(Context context, List<Map<String, String>> list,
                                              RecyclerView recyclerView) {
        this.list = list;
        this.context = context;
        this.recyclerView = recyclerView;

        //获取本地存储的cookies
        SharedPreferences shadata =context. getSharedPreferences("Login",Context.MODE_PRIVATE);
        // Each value is read only once, so a later login that rewrites these preferences is not
        // seen by an adapter that already exists.
        rawCookies = shadata.getString("Cookies",null);
        csrf_code_key = shadata.getString("csrf_code_key",null);
        csrf_code_value= shadata.getString("csrf_code_value",null);
        token = shadata.getString("token",null);


        // 获取SDCard的缓存路径
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Storage counts as present only when its state equals MEDIA_MOUNTED, so read-only or
        // removed external storage falls back to the app's internal cache directory.
        if (!ExistSDCard()) {
            diskCachePath = context.getCacheDir().getAbsolutePath();
        } else {
            diskCachePath = context.getExternalCacheDir().getAbsolutePath();
        }

        // 1. 缓存路径, 2. 缓存相关配置
        int memoryCacheSize = 1024 * 1024 * 4; // 4MB
        // In bytes, the two caches come to 4,194,304 and 52,428,800.
        int diskCacheSize = 1024 * 1024 * 50; // 50MB
        // Images load on 5 threads and decode in RGB_565, which uses 2 bytes per pixel: an image
        // of exactly 780×400 takes 624,000 bytes, so the memory cache holds about six of them. The
        // same placeholder is shown while loading and on failure. The expiry must use 1000L
        // because 1000*60*60*24*30 is 2,592,000,000, which is larger than the int maximum of
        // 2,147,483,647 and would overflow in int arithmetic.
        bitmapUtils = new BitmapUtils(context, diskCachePath,
                memoryCacheSize, diskCacheSize).configThreadPoolSize(5)
                .configDefaultBitmapMaxSize(780, 400)
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                .configDefaultLoadingImage(R.drawable.default_img)
                .configDefaultLoadFailedImage(R.drawable.default_img)
                .configMemoryCacheEnabled(true)
                .configDefaultCacheExpiry(1000L*60*60*24*30);
        // 将图片缓存30天
    }

    public void setOnRecyclerViewListener(OnRecyclerViewCourseHistoryListener onRecyclerViewCourseHistoryListener){
        this.onRecyclerViewCourseHistoryListener = onRecyclerViewCourseHistoryListener;
    }

    /**
     * 判断SD卡是否存在
     */
    private boolean ExistSDCard() {
        // This only checks the mount state, not the free space.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    public static  interface  OnRecyclerViewCourseHistoryListener{
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        /**加载item_listview_historycourse布局文件到适配器的视图处理类中**/
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_historycourse, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        // The view is inflated without a parent, so its root layout attributes are dropped and
        // wrap-content params are set explicitly.
        return new CourseViewHolder(view);  //布局管理类
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CourseViewHolder holder = (CourseViewHolder) viewHolder;
        // Loads the icon font from assets on every bind and applies it to the four icon views,
        // which show glyphs from that font instead of plain text.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        holder.textView_myCourse_videoIcon.setTypeface(iconfont);
        holder.textView_myCourse_exercisesIcon.setTypeface(iconfont);
        holder.textView_myCourse_loveIcon.setTypeface(iconfont);
        holder.textView_myCourse_toWatchAllIcon.setTypeface(iconfont);
        holder.textView_myCourse_title.setText(list.get(position).get("title"));
        // String concatenation turns a missing key into the word "null": a map without "videos"
        // shows "查看null集视频" and "视频: null集". The same applies to q_num and posts.
        holder.textView_myCourse_toWatchAll.setText("查看"+list.get(position).get("videos")+"集视频");
        // Loads the image from the "img" URL through the shared loader. Memory and disk caching,
        // downsampling and the placeholder all come from the constructor's configuration.
        bitmapUtils.display(holder.imageView_myCourse_pic, list.get(position).get("img"));
        holder.textView_myCourse_video.setText("视频: "+list.get(position).get("videos")+"集");
        holder.textView_myCourse_exercises.setText("习题: "+list.get(position).get("q_num")+"题");
        holder.textView_myCourse_love.setText("喜欢 ("+list.get(position).get("posts")+")");
        holder.textView_myCourse_studyNum.setText(list.get(position).get("buyers"));

        // Set on each bind, so every recycled holder gets the same divider colour.
        holder.textView_myCourse_gray.setBackgroundColor(Color.rgb(240, 239, 239));

        // New listeners are attached on each bind and replace the ones from the view's previous
        // row. Because these inner layouts handle their own clicks, taps on them do not reach the
        // holder's item-level listener.
        holder.relativeLayout_myCourse_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of using the bound position, so the
                // card opens the data it shows now even after inserts or removals. NO_POSITION,
                // for example while the row is being removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                Intent intent=new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The target screen receives the course's "id" value under the key "cid".
                bundle.putString("cid",list.get(pos).get("id"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        //我的课程页我的课程点击进入到课程详情页
        holder.relativeLayout_myCourse_toCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                Intent intent=new Intent(context, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                // Uses the same "cid" key as the content area but starts the course detail screen
                // instead of the video screen.
                bundle.putString("cid",list.get(pos).get("id"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows. The helpers below need a non-null list that can be
        // modified.
        return list == null ? 0 : list.size();
    }

    //数据刷新
    public void reloadAll(List<Map<String, String>> totaList,boolean isClear) {//isClear参数 ：如果为true清除原列表，如果为false 则保留原列表，同时加载说列表
        // Example: with 10 rows and 10 new maps, isClear true leaves 10 rows and false leaves 20.
        // Either way every row is rebound.
        if(isClear == true){
            list.clear();
        }
        list.addAll(totaList);
        notifyDataSetChanged();
    }

    //添加列表项
    public void addItem(int position, Map<String, String> data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    //添加所有列表项
    public void addAll(Collection<? extends Map<String, String>> data) {
        // The inserted range is measured from the size change. Example: 4 rows plus 3 maps gives
        // start 4 and count 3. An empty collection reports 0 items.
        int positionStart = list.size();
        list.addAll(data);
        int itemCount = list.size() - positionStart;
        notifyItemRangeInserted(positionStart, itemCount);
    }

    //移除列表项
    public void removeItem(int position) {
        // An index out of range throws before any notification, so the RecyclerView never sees a
        // removal that did not happen.
        list.remove(position);
        notifyItemRemoved(position);
    }

    //更新列表项
    public void updateItem(int position, Map<String, String> data) {
        // Remove then add keeps the size, so only this row is reported changed and rebound.
        list.remove(position);
        list.add(position, data);
        notifyItemChanged(position);
    }


    //获得Item Id
    public long getItemId(int position) {
        // Parses "_id" as a decimal long. A missing key throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        long id = Long.parseLong(list.get(position).get("_id").toString());
        return id;
    }

    /**
     * RecyclerView布局控件管理类
     * View.OnClickListener实现点击事件接口
     * View.OnLongClickListener实现长按事件接口
     */
    class CourseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        //定义布局的组建对象
        public RelativeLayout relativeLayout_myCourse_content;
        /**
         * The two inner click areas wired in onBindViewHolder.
         */
        public RelativeLayout relativeLayout_myCourse_toCourse;
        public ImageView imageView_myCourse_pic;//课程封面图片
        public TextView textView_myCourse_studyNum;//学习人数
        public TextView textView_myCourse_title;//课程标题
        public TextView textView_myCourse_videoIcon;//视频图标
        public TextView textView_myCourse_video;//视频数
        public TextView textView_myCourse_exercisesIcon;//习题图标
        public TextView textView_myCourse_exercises;//习题数量
        public TextView textView_myCourse_loveIcon;//我喜欢图标
        public TextView textView_myCourse_love;//我喜欢数
        public TextView textView_myCourse_gray;//灰色横线
        public TextView textView_myCourse_toWatchAllIcon;//课程列表图标
        public TextView textView_myCourse_toWatchAll;//查看列表




        public CourseViewHolder(View itemView) {
            super(itemView);
            relativeLayout_myCourse_content = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_myCourse_content);
            relativeLayout_myCourse_toCourse = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_myCourse_toCourse);
            imageView_myCourse_pic = (ImageView) itemView.findViewById(R.id.imageView_myCourse_pic);
            textView_myCourse_title = (TextView) itemView.findViewById(R.id.textView_myCourse_title);
            textView_myCourse_videoIcon=(TextView)itemView.findViewById(R.id.textView_myCourse_videoIcon);
            textView_myCourse_video = (TextView) itemView.findViewById(R.id.textView_myCourse_video);
            textView_myCourse_exercisesIcon=(TextView)itemView.findViewById(R.id.textView_myCourse_exercisesIcon);
            textView_myCourse_exercises = (TextView) itemView.findViewById(R.id.textView_myCourse_exercises);
            textView_myCourse_loveIcon=(TextView)itemView.findViewById(R.id.textView_myCourse_loveIcon);
            textView_myCourse_love = (TextView) itemView.findViewById(R.id.textView_myCourse_love);
            textView_myCourse_gray=(TextView)itemView.findViewById(R.id.textView_myCourse_gray);
            textView_myCourse_studyNum=(TextView)itemView.findViewById(R.id.textView_myCourse_studyNum);
            textView_myCourse_toWatchAll=(TextView)itemView.findViewById(R.id.textView_myCourse_toWatchAll);
            textView_myCourse_toWatchAllIcon=(TextView)itemView.findViewById(R.id.textView_myCourse_toWatchAllIcon);

            //利用视图实现点击监听
            itemView.setOnClickListener(this);
            //利用视图实现长按监听
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewCourseHistoryListener != null) {
                // Finds the card's position from its view through the RecyclerView given to the
                // constructor, which must be non-null while a listener is set.
                int position = recyclerView.getChildPosition(v);
                onRecyclerViewCourseHistoryListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false without a listener, which leaves the long press unconsumed. With a
            // listener, the listener decides.
            boolean isLongClick = false;
            if (onRecyclerViewCourseHistoryListener != null) {
                int position = recyclerView.getChildPosition(v);
                isLongClick = onRecyclerViewCourseHistoryListener.onItemLongClick(v, position);
            }
            return isLongClick;
        }
    }
}
