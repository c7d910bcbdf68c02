/*
 * Fills a RecyclerView with course rows, each built from a string map, and can place an optional
 * header view at adapter position 0. When a header is present, every data index is one less than
 * its adapter position. The item count, view type, bind, click and mutation methods all apply that
 * one-place shift. Binding parses numeric strings into progress bars and a percentage, loads the
 * image through a BitmapUtils instance set up in the constructor, and attaches click listeners
 * that start an activity with the row's cid. Whole-row clicks and long clicks go to an optional
 * OnRecyclerViewListener instead.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyRecyclerViewCourseAdapter extends RecyclerView.Adapter {

    /**
     * The two view types: TYPE_HEADER (0) is used only for position 0 when a header view is set,
     * and TYPE_NORMAL (1) is used for every course row.
     */
    public static final int TYPE_NORMAL = 1;

    private static final String TAG = "MyRecyclerViewCourseAdapter";
    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    /**
     * Holds the caller's list itself, not a copy, so the mutation methods below change the
     * caller's list too.
     */
    private List<Map<String, String>> data;
    private Context context;
    /**
     * Root folder for BitmapUtils' disk cache, chosen once in the constructor.
     */
    private String cacheDir;
    private RecyclerView recyclerView = null;
    private OnRecyclerViewListener listener;
    private View headerView;

    private Typeface iconTypeface;
    public static final int TYPE_HEADER = 0;

    public MyRecyclerViewCourseAdapter(Context context, List<Map<String, String>> data, RecyclerView recyclerView) {
        this.data = data;
        this.context = context;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);

        // Falls back to internal cache storage when external storage is not in the mounted state.
        if (!isExternalStorageMounted()) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        } else {
            cacheDir = context.getExternalCacheDir().getAbsolutePath();
        }
        // The expiry is 30*24*60*60*1000 = 2,592,000,000 ms. That is more than the int limit of
        // 2,147,483,647, so the L suffix keeps the multiplication in long arithmetic.
        bitmapUtils = new BitmapUtils(context, cacheDir, 4 * 1024 * 1024, 50 * 1024 * 1024) // 内存大小与文件缓存大小
                .configThreadPoolSize(5) // 线程池中的线程数
                .configDefaultBitmapMaxSize(780, 400)   // 默认加载bitmap尺寸
                .configDefaultBitmapConfig(Bitmap.Config.ARGB_8888) //默认图片质量
                .configDefaultLoadingImage(R.mipmap.default_img)    //加载过程中
                .configDefaultLoadFailedImage(R.mipmap.default_img) //加载失败时显示
                .configMemoryCacheEnabled(true) // 开启内存
                .configDefaultCacheExpiry(30 * 24 * 60 * 60 * 1000L); // 默认缓存有效期限30day
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so 5 courses plus a header gives 6 items.
        return headerView == null ? data.size() : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The header reuses the single header View instance, wrapped in a CourseViewHolder.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new CourseViewHolder(headerView);
        }
        //加载item布局
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_listview_course, null);
        // 创建一个ViewHolder
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        CourseViewHolder viewHolder = new CourseViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows show no data. For course rows, adapter position 3 becomes data index 2 when
        // a header is present.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            return;
        }
        if (headerView != null) {
            position--;
        }
        final CourseViewHolder myHolder = (CourseViewHolder) holder;
        // Loads the icon font from assets and applies it to the watch-all icon view further down.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        bitmapUtils.display(myHolder.ivPic, data.get(position).get("cimg"));
        myHolder.tvTitle.setText(data.get(position).get("ctitle"));
        myHolder.tvWatchAllIcon.setTypeface(iconTypeface);
        // Both counts must be numeric strings. A missing or non-numeric value makes
        // Integer.parseInt throw, and the bind fails.
        int cq_wrongs = Integer.parseInt(data.get(position).get("cq_wrongs"));
        int cq_rights = Integer.parseInt(data.get(position).get("cq_rights"));
        // Float division, then truncation: 7 right and 3 wrong gives 70%, and 2 of 3 gives 66.67,
        // shown as 66%. With no answers at all, 0/0f is NaN, and casting NaN to int gives 0%.
        myHolder.tvPrecision.setText("准确率: " + (int) (cq_rights / (float) (cq_rights + cq_wrongs) * 100) + "%");
        myHolder.tvCredits.setText("积分: " + data.get(position).get("ccredits"));
        myHolder.tvVideo.setText("视频: " + data.get(position).get("cvideos") + "集");
        myHolder.tvExercises.setText("习题: " + data.get(position).get("ctotal_questions") + "题");
        // Each bar uses the total as its max and the completed count as its progress, so 4 of 10
        // questions fills four tenths of the bar.
        myHolder.progressBarMyCourseSub.setMax(Integer.parseInt(data.get(position).get("ctotal_questions")));
        myHolder.progressBarMyCourseSub.setProgress(Integer.parseInt(data.get(position).get("ccomplete_questions")));
        myHolder.progressBarMyCourseVideo.setMax(Integer.parseInt(data.get(position).get("ctotal_videos")));
        myHolder.progressBarMyCourseVideo.setProgress(Integer.parseInt(data.get(position).get("ccomplete_videos")));
        myHolder.tvSubProgressNum.setText(data.get(position).get("ccomplete_questions") + "/" + data.get(position).get("ctotal_questions"));
        myHolder.tvVideoProgressNum.setText(data.get(position).get("ccomplete_videos") + "/" + data.get(position).get("ctotal_videos"));
        myHolder.tvWatchAll.setText("查看" + data.get(position).get("cvideos") + "集视频");
        // Both listeners resolve the row's current data index, with the header already removed,
        // and look up cid in data when clicked, not when bound.
        // The content area opens VideoDetailActivity, and the "watch all" row opens
        // CourseDetailActivity. Both pass the row's cid as the only extra.
        myHolder.relativeLayoutMyCourseContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = dataIndexOf(myHolder);
                // Negative only when the holder no longer has an adapter position, for example
                // when its row was removed before the click was handled.
                if (itemPosition < 0) {
                    return;
                }
                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", data.get(itemPosition).get("cid"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        myHolder.rlToAllVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = dataIndexOf(myHolder);
                if (itemPosition < 0) {
                    return;
                }
                Intent intent = new Intent(context, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", data.get(itemPosition).get("cid"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // 每个项目都用_id的值来唯一标识
        return Long.parseLong(data.get(position).get("_id").toString());
    }

    /**
     * The position is a data index. Inserting at data index 0 with a header present notifies
     * adapter position 1.
     */
    public void addItem(int position, Map<String, String> data) {
        this.data.add(position, data);
        notifyItemInserted(headerView == null ? position : position + 1);
    }

    /**
     * Removing and re-adding at the same index replaces the entry while keeping the list size
     * unchanged. Only that one row is rebound.
     */
    public void updateItem(int position, Map<String, String> data) {
        this.data.remove(position);
        this.data.add(position,data);
        notifyItemChanged(headerView == null ? position : position + 1);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(headerView == null ? position : position + 1);
    }

    /**
     * id_local is the old size, so the notified range starts right after the previous last row.
     * With 10 items plus 5 new ones, it notifies 5 inserts starting at 10, or at 11 with a header.
     */
    public void addAll(Collection<? extends Map<String, String>> totalList) {
        int id_local = data.size();
        data.addAll(totalList);
        notifyItemRangeInserted(headerView == null ? id_local : id_local + 1, data.size() - id_local);
    }

    /**
     * Replaces the whole contents and rebinds every visible row, since no precise range is
     * reported.
     */
    public void reloadAll(List<Map<String, String>> totaList) {
        data.clear();
        data.addAll(totaList);
        notifyDataSetChanged();
    }

    /**
     * Static accessors through which the inner CourseViewHolder reads the adapter's fields.
     */
    public static Context getContext(MyRecyclerViewCourseAdapter h) {
        return h.context;
    }

    public static List getData(MyRecyclerViewCourseAdapter h) {
        return h.data;
    }

    public static RecyclerView getRecyclerView(MyRecyclerViewCourseAdapter h) {
        return h.recyclerView;
    }

    public static OnRecyclerViewListener getListener(MyRecyclerViewCourseAdapter h) {
        return h.listener;
    }

    /**
     * Turns a holder's adapter position into a data index by subtracting the header slot.
     * NO_POSITION is passed through unchanged, so callers can test for a negative value.
     */
    private int dataIndexOf(RecyclerView.ViewHolder holder) {
        int p = holder.getAdapterPosition();
        if (p != RecyclerView.NO_POSITION && headerView != null) {
            p--;
        }
        return p;
    }

    /**
     * True only for the fully mounted state. Any other state, such as read-only, selects internal
     * cache.
     */
    private boolean isExternalStorageMounted() { // 判断外部存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    /**
     * Receives clicks and long clicks on a whole row. The value returned by onItemLongClick
     * becomes the long-click result, so returning true consumes the press.
     */
    public static interface OnRecyclerViewListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        listener = onRecyclerViewListener;
    }

    /**
     * One holder type serves both the header and the course rows. It binds its fields on creation
     * and registers itself for taps and long presses on the item view.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.iv_pic)
        public ImageView ivPic;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_watch_all)
        public TextView tvWatchAll;
        @BindView(R.id.tv_watch_all_icon)
        public TextView tvWatchAllIcon;
        @BindView(R.id.rl_to_all_video)
        public RelativeLayout rlToAllVideo;
        @BindView(R.id.textView_myCourse_gray2)
        public View textViewMyCourseGray2;
        @BindView(R.id.iv_pic_state)
        public ImageView ivPicState;
        @BindView(R.id.relativeLayout_myCourse_pic)
        public RelativeLayout relativeLayoutMyCoursePic;
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.tv_exercises)
        public TextView tvExercises;
        @BindView(R.id.tv_credits)
        public TextView tvCredits;
        @BindView(R.id.tv_precision)
        public TextView tvPrecision;
        @BindView(R.id.tv_sub_progress_num)
        public TextView tvSubProgressNum;
        @BindView(R.id.progressBar_myCourse_sub)
        public ProgressBar progressBarMyCourseSub;
        @BindView(R.id.rl_sub_progress)
        public RelativeLayout rlSubProgress;
        @BindView(R.id.tv_video_progress_num)
        public TextView tvVideoProgressNum;
        @BindView(R.id.progressBar_myCourse_video)
        public ProgressBar progressBarMyCourseVideo;
        @BindView(R.id.rl_video_progress)
        public RelativeLayout rlVideoProgress;
        @BindView(R.id.relativeLayout_myCourse_content)
        public RelativeLayout relativeLayoutMyCourseContent;

        public CourseViewHolder(View itemView) {
            super(itemView);
            // Runs the binding class shown above, which requires every annotated id to exist in
            // itemView.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getListener(MyRecyclerViewCourseAdapter.this) != null) {
                // Sends the RecyclerView's position for this child. That position counts the
                // header slot when one is present, so it is not the data index.
                int position = getRecyclerView(MyRecyclerViewCourseAdapter.this).getChildPosition(v);
                getListener(MyRecyclerViewCourseAdapter.this).onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getListener(MyRecyclerViewCourseAdapter.this) != null) {
                int position = getRecyclerView(MyRecyclerViewCourseAdapter.this).getChildPosition(v);
                return getListener(MyRecyclerViewCourseAdapter.this).onItemLongClick(position);
            }
            // Without a listener, the long press is not consumed and passes on to other handlers.
            return false;
        }
    }
}
