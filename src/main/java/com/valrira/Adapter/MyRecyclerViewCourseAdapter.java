/*
 * Feeds a RecyclerView with course rows built from a list of string maps, optionally preceded by
 * one header view that takes adapter position 0. A list index and an adapter position differ by
 * headerCount(): the insert, remove and update methods add it when they notify, and the click
 * handlers subtract it through listIndex(). onCreateViewHolder wraps either the header or a newly
 * inflated course row in CourseViewHolder. onBindViewHolder skips the header, fills in text,
 * icons, progress bars and the cover image, and attaches listeners that open VideoDetailActivity
 * or CourseDetailActivity with the row's cid. Whole-item clicks and long clicks go to an optional
 * OnRecyclerViewListener.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyRecyclerViewCourseAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();

    /**
     * Also wraps the header view, where the findViewById lookups may leave fields null;
     * onBindViewHolder returns before it touches a header holder. The click and long-click
     * listeners are set on the whole item view.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public RelativeLayout relativeLayout_myCourse_toCourse;                     //专属提分包所在Layout
        public RelativeLayout relativeLayout_myCourse_content;                      //课程Layout
        public ImageView imageView_myCourse_pic;                                    //课程图像ImageView
        public TextView textView_myCourse_title;                                    //课程标题TextView
        public TextView textView_myCourse_precisionIcon;                            //准确率Icon
        public TextView textView_myCourse_precision;                                //准确率
        public TextView textView_myCourse_creditsIcon;                              //积分Icon
        public TextView textView_myCourse_credits;                                  //积分
        public TextView textView_myCourse_videoIcon;                                //视频集数Icon
        public TextView textView_myCourse_video;                                    //视频集数
        public TextView textView_myCourse_exercisesIcon;                            //习题道量Icon
        public TextView textView_myCourse_exercises;                                //习题道量
        public TextView textView_myCourse_subProgress;                              //习题完成进度
        public TextView textView_myCourse_videoProgress;                            //视频观看进度
        public TextView textView_myCourse_toWatchAll;                               //查看视频
        public TextView textView_myCourse_toWatchAllIcon;                           //箭头Icon
        public ProgressBar progressBar_myCourse_sub;                                //习题完成进度条
        public ProgressBar progressBar_myCourse_video;                              //视频观看进度条

        public CourseViewHolder(View itemView) {
            super(itemView);
            relativeLayout_myCourse_toCourse= (RelativeLayout) itemView.findViewById(R.id.relativeLayout_myCourse_toCourse);
            relativeLayout_myCourse_content= (RelativeLayout) itemView.findViewById(R.id.relativeLayout_myCourse_content);
            imageView_myCourse_pic= (ImageView) itemView.findViewById(R.id.imageView_myCourse_pic);
            textView_myCourse_title= (TextView) itemView.findViewById(R.id.textView_myCourse_title);
            textView_myCourse_precisionIcon= (TextView) itemView.findViewById(R.id.textView_myCourse_precisionIcon);
            textView_myCourse_precision= (TextView) itemView.findViewById(R.id.textView_myCourse_precision);
            textView_myCourse_creditsIcon= (TextView) itemView.findViewById(R.id.textView_myCourse_creditsIcon);
            textView_myCourse_credits= (TextView) itemView.findViewById(R.id.textView_myCourse_credits);
            textView_myCourse_videoIcon= (TextView) itemView.findViewById(R.id.textView_myCourse_videoIcon);
            textView_myCourse_video= (TextView) itemView.findViewById(R.id.textView_myCourse_video);
            textView_myCourse_exercisesIcon= (TextView) itemView.findViewById(R.id.textView_myCourse_exercisesIcon);
            textView_myCourse_exercises= (TextView) itemView.findViewById(R.id.textView_myCourse_exercises);
            textView_myCourse_subProgress= (TextView) itemView.findViewById(R.id.textView_myCourse_subProgress);
            textView_myCourse_videoProgress= (TextView) itemView.findViewById(R.id.textView_myCourse_videoProgress);
            textView_myCourse_toWatchAll= (TextView) itemView.findViewById(R.id.textView_myCourse_toWatchAll);
            textView_myCourse_toWatchAllIcon= (TextView) itemView.findViewById(R.id.textView_myCourse_toWatchAllIcon);
            progressBar_myCourse_sub= (ProgressBar) itemView.findViewById(R.id.progressBar_myCourse_sub);
            progressBar_myCourse_video= (ProgressBar) itemView.findViewById(R.id.progressBar_myCourse_video);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * The listener receives the RecyclerView's adapter position, so when a header is set the
         * position counts the header slot; nothing happens when no listener is registered.
         */
        @Override
        public void onClick(View v) {
            if(onRecyclerViewListener != null){
                int position=recyclerView.getChildPosition(v);  // 注意这里使用getChildPosition()方法
                onRecyclerViewListener.onItemClick(position);
            }
        }

        /**
         * Returns the listener's answer on whether the long click was consumed; without a listener
         * it returns false, so the event is not consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            boolean result=false;
            if(onRecyclerViewListener != null){
                int position=recyclerView.getChildPosition(v);  // 注意这里使用getChildPosition()方法
                result=onRecyclerViewListener.onItemLongClick(position);
                return result;
            }
            return result;
        }
    }

    public interface OnRecyclerViewListener{
        void onItemClick(int position);
        boolean onItemLongClick(int position);
    }

    private Typeface iconfont;

    private LayoutInflater inflater=null;
    private BitmapUtils bitmapUtils=null;

    private String diskCachePath;
    private Context context;

    /**
     * CourseViewHolder uses this to turn a clicked view back into its adapter position.
     */
    private RecyclerView recyclerView=null;
    private OnRecyclerViewListener onRecyclerViewListener;

    private List<Map<String, String>> list =null;

    public MyRecyclerViewCourseAdapter(Context context,List<Map<String, String>> list, RecyclerView recyclerView) {
        this.list = list;
        this.context=context;
        this.recyclerView=recyclerView;
        this.inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        if(!ExistSDCard()){
            //内部空间cache
            diskCachePath = context.getCacheDir().getAbsolutePath();
        }else{
            //SD卡空间cache
            diskCachePath = context.getExternalCacheDir().getAbsolutePath();
        }
        // A 4 MiB memory cache (4,194,304 bytes) and a 50 MiB disk cache (52,428,800 bytes);
        // images are decoded to at most 780x400 and loaded on a pool of 5 threads.
        int memoryCacheSize=1024*1024*4;                            //设置内存缓存大小
        int diskCacheSize=1024*1024*50;                             //设置硬盘缓存大小
        bitmapUtils=new BitmapUtils(context,diskCachePath,memoryCacheSize,diskCacheSize);
        bitmapUtils.configThreadPoolSize(5);
        bitmapUtils.configDefaultBitmapMaxSize(780,400);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
        bitmapUtils.configMemoryCacheEnabled(true);
        // Long arithmetic is needed here: 30 days is 2,592,000,000 ms, which is above
        // Integer.MAX_VALUE.
        bitmapUtils.configDefaultCacheExpiry(1000L * 60 * 60 * 24 * 30);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener=onRecyclerViewListener;
    }

    private View mHeaderView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * The header takes adapter slot 0, so every list row moves down one slot and getItemCount
     * grows by one; notifyItemInserted(0) reports the new first slot.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    /**
     * Maps a holder to its list index at the moment of the call rather than at bind time, so a
     * click follows rows inserted or removed above it. A holder that is no longer bound has
     * getAdapterPosition -1 (NO_POSITION), which gives a negative index; the header at slot 0 also
     * maps to -1.
     */
    private int listIndex(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - headerCount();
    }

    /**
     * Only slot 0 is a header, and only while mHeaderView is set; with no header every position is
     * a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    private boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (mHeaderView != null && viewType==TYPE_HEADER){//头部直接用mHeaderView创建Holder
            return new CourseViewHolder(mHeaderView);
        }
        // Inflating with a null root drops the layout's own root params, so full-width,
        // wrap-height params are set explicitly.
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_course,null);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header slots are left unchanged; for a row, subtracting one turns the adapter position
        // into a list index, so adapter position 3 with a header reads list row 2.
        if(getItemViewType(position)==TYPE_HEADER){
            return;
        }
        if(mHeaderView!=null){
            position-=1;
        }

        // Final copy of the list index at bind time.
        final int p=position;
        final CourseViewHolder mHolder=(CourseViewHolder) viewHolder;
        // The icon font is loaded from assets again on each bind and stored in the shared field.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        // 内部开始赋值
        bitmapUtils.display(mHolder.imageView_myCourse_pic,list.get(position).get("cimg"));
        mHolder.textView_myCourse_title.setText(list.get(position).get("ctitle"));
        mHolder.textView_myCourse_precisionIcon.setTypeface(iconfont);
        mHolder.textView_myCourse_creditsIcon.setTypeface(iconfont);
        mHolder.textView_myCourse_videoIcon.setTypeface(iconfont);
        mHolder.textView_myCourse_exercisesIcon.setTypeface(iconfont);
        mHolder.textView_myCourse_toWatchAllIcon.setTypeface(iconfont);
        // Accuracy is rights over all answers, truncated to a whole percent: 2 right and 1 wrong
        // gives 66.67, shown as 66%. With no answers the float division is 0/0, which is NaN, and
        // the int cast turns it into 0%. Missing or non-numeric counts throw
        // NumberFormatException.
        int wrongs=Integer.parseInt(list.get(position).get("cq_wrongs"));
        int rights=Integer.parseInt(list.get(position).get("cq_rights"));
        int yrate=(int) (((float)rights/(float)(wrongs+rights)) * 100);
        mHolder.textView_myCourse_precision.setText("准确率: " + yrate + "%");
        mHolder.textView_myCourse_credits.setText("积分: "+list.get(position).get("ccredits"));
        mHolder.textView_myCourse_video.setText("视频: "+list.get(position).get("cvideos") + "集");
        mHolder.textView_myCourse_exercises.setText("习题: "+list.get(position).get("ctotal_questions") + "题");
        // Each bar's max is the total and its progress the completed count, so 12 of 40 questions
        // fills 30% of the bar.
        mHolder.progressBar_myCourse_sub.setMax(Integer.parseInt(list.get(position).get("ctotal_questions")));
        mHolder.progressBar_myCourse_sub.setProgress(Integer.parseInt(list.get(position).get("ccomplete_questions")));
        mHolder.progressBar_myCourse_video.setMax(Integer.parseInt(list.get(position).get("ctotal_videos")));
        mHolder.progressBar_myCourse_video.setProgress(Integer.parseInt(list.get(position).get("ccomplete_videos")));
        mHolder.textView_myCourse_subProgress.setText(list.get(position).get("ccomplete_questions")+ "/" + list.get(position).get("ctotal_questions"));
        mHolder.textView_myCourse_videoProgress.setText(list.get(position).get("ccomplete_videos") + "/" + list.get(position).get("ctotal_videos"));
        mHolder.textView_myCourse_toWatchAll.setText("查看" + list.get(position).get("cvideos") + "集视频");

        // Works out the list index again on click instead of using the bound position, ignores the
        // click when the holder has no valid row, and opens the video detail screen with that
        // row's cid.
        mHolder.relativeLayout_myCourse_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i=listIndex(mHolder);
                if(i<0) return;
                Intent it=new Intent(MyRecyclerViewCourseAdapter.this.context, VideoDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cid",list.get(i).get("cid"));
                it.putExtras(bundle);
                MyRecyclerViewCourseAdapter.this.context.startActivity(it);
            }
        });

        // Uses the same index lookup as above but opens the course detail screen for the row's
        // cid.
        mHolder.relativeLayout_myCourse_toCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i=listIndex(mHolder);
                if(i<0) return;
                Intent it=new Intent(MyRecyclerViewCourseAdapter.this.context, CourseDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cid",list.get(i).get("cid"));
                it.putExtras(bundle);
                MyRecyclerViewCourseAdapter.this.context.startActivity(it);
            }
        });
    }

    /**
     * Counts the list rows plus one slot when a header is set.
     */
    @Override
    public int getItemCount() {
        return mHeaderView == null ? list.size() : list.size()+1;
    }

    /**
     * Replaces the contents of the list object the adapter was given, so the caller's list changes
     * too, then redraws everything.
     */
    public void reloadAll(List<Map<String, String>> totaList) {
        list.clear();
        list.addAll(totaList);
        notifyDataSetChanged();
    }

    /**
     * position is a list index; adding headerCount() turns it into the adapter position for the
     * notification, and removeItem and updateItem do the same.
     */
    public void addItem(int position,Map<String , String> data){
        list.add(position,data);
        notifyItemInserted(position+headerCount());
    }

    public void addAll(Collection<? extends Map<String ,String>> data){
        // The range starts at the old size plus the header slot, e.g. 5 rows plus 3 new ones
        // notify positions 5 to 7 with count 3 when no header is set. Empty data notifies a count of 0.
        int positionStart=list.size();
        list.addAll(data);
        int itemCount=list.size()-positionStart;
        notifyItemRangeInserted(positionStart+headerCount(), itemCount);
    }

    public void removeItem(int position){
        list.remove(position);
        notifyItemRemoved(position+headerCount());
    }

    /**
     * Removing and then adding at the same index keeps the row in place, so one change
     * notification rebinds only that row.
     */
    public void updateItem(int position,Map<String ,String> data){
        list.remove(position);
        list.add(position,data);
        notifyItemChanged(position+headerCount());
    }

    /**
     * Parses the row's _id string as a long; an id that is not numeric throws
     * NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        long id=Long.parseLong(list.get(position).get("_id").toString());
        return id;
    }

}
