/*
 * Lists courses for sale. Each row shows title, rating count, learner count, video progress,
 * question count, price, 超级币 price and a cover image. All instances share one static Volley
 * RequestQueue, created lazily from the application context. Each adapter builds its own
 * ImageLoader over that queue, with its own BitmapCache.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.model.Course;
import com.valrira.student.tools.BitmapCache;

import java.util.List;

/**
 * 课程列表的Adapter
 */

public class RecyclerViewIndexCourseAdapter extends RecyclerView.Adapter<RecyclerViewIndexCourseAdapter.ViewHolder>{

    public List<Course> courses = null;
    private RequestQueue requestQueue = null;
    /**
     * It is static so it outlives any single adapter. It is built from the application context, so
     * it keeps no Activity alive.
     */
    private static RequestQueue sharedRequestQueue = null;
    private Context context = null;
    private ImageLoader imageLoader = null;
    public RecyclerViewIndexCourseAdapter(Context context, List<Course> courseList){

        this.courses = courseList;
        this.context = context;
        // Course adapters share one Volley queue, separate from APP's shared queue used by the
        // gift adapter; each adapter builds its own bitmap cache.
        if (sharedRequestQueue == null) {
            // Created only when the first adapter is built; every later adapter reuses the same
            // queue.
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue = sharedRequestQueue;
        // A fresh BitmapCache per adapter means decoded covers are not reused across adapter
        // instances.
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());

    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public RecyclerViewIndexCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerViewIndexCourseAdapter.ViewHolder viewHolder = new RecyclerViewIndexCourseAdapter.ViewHolder(inflater.inflate(R.layout.item_listview_salecourse, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewIndexCourseAdapter.ViewHolder holder, int position) {
        Course course = courses.get(position);

        holder.titleView.setText(course.title);          //标题
        // This shows course.posts, wrapped as "好评 (n)".
        holder.ratingView.setText("好评 ("+course.posts +")");  //好评
        holder.buyersView.setText(course.buyers);        //学习人数
        //视频总数
        if (course.videos > Integer.parseInt(course.total_videos)){
            holder.videosView.setText("视频: " + course.videos + "集 ("
                    + course.videos + "集连载," + "更新至" + course.videos + "集)" );
        }else {
            holder.videosView.setText("视频: " + course.videos + "集 ("
                    + course.total_videos + "集连载," + "更新至" + course.videos + "集)" );
        }
        holder.questionsView.setText("习题: " + course.complete_question_num + "题");  //习题总数
        holder.priceView.setText("￥"+course.price);    //价格
        holder.yPriceView.setText("超级币:"+course.yprice);  //超级币

        // NetworkImageView loads the cover through this adapter's loader. Binding a new URL to a
        // recycled holder replaces the image request of its previous row.
        holder.imageView.setImageUrl(course.img,imageLoader);  //课程封面
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public NetworkImageView imageView;
        public TextView titleView;
        public TextView ratingView;      //好评数
        public TextView buyersView;     //学习人数
        public TextView videosView;     //课程集数
        public TextView extraTextView1;
        public TextView extraTextView2;
        public TextView extraTextView3;
        public TextView questionsView;  //习题总数
        public TextView priceView;      //价格
        public TextView yPriceView;     //超级币价格

        public ViewHolder(View v) {
            super(v);
            imageView    = (NetworkImageView) v.findViewById(R.id.imageView_saleCourse_pic);
            titleView    = (TextView) v.findViewById(R.id.textView_saleCourse_title);
            ratingView   = (TextView) v.findViewById(R.id.textView_saleCourse_favourable);
            buyersView   = (TextView) v.findViewById(R.id.textView_saleCourse_islearning);
            videosView   = (TextView) v.findViewById(R.id.textView_saleCourse_videos);
            questionsView =(TextView) v.findViewById(R.id.textView_saleCourse_questions);
            priceView     =(TextView) v.findViewById(R.id.textView_saleCourse_price);
            yPriceView    =(TextView) v.findViewById(R.id.textView_saleCourse_yprice);
        }
    }
}
