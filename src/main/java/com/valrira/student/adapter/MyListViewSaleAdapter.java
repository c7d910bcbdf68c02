/*
 * Feeds a ListView of courses for sale from string maps, one per row, and answers SectionIndexer
 * queries by the first character of each row's "subject". The constructor shares one Volley
 * RequestQueue across all instances through a static field and gives each instance its own
 * ImageLoader and BitmapCache. getView binds title, review count, buyers, video and question
 * counts, two prices and a network picture into a recycled row. reloadlistView replaces or extends
 * the list passed to the constructor, which is kept by reference, and triggers a redraw.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.tools.BitmapCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyListViewSaleAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater = null;
    private List<Map<String, String>> list = null;
    private Typeface iconfont;
    private static RequestQueue sQueue;
    private RequestQueue mQueue=null;
    private ImageLoader mImageLoader;
    private String diskCachePath ;
    public MyListViewSaleAdapter(Context context,List<Map<String, String>> list) {
        super();
        this.list = list;
        // Adapter instances share one Volley request queue; each builds its own bitmap cache.
        if (sQueue == null) {
            // Building the queue from the application context lets the static field outlive the
            // screen that first created it without holding on to that screen.
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue = sQueue;
        // Each adapter gets its own cache, so images loaded by one adapter instance are not reused
        // from memory by another.
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan returning the first row whose subject starts with the character whose code
        // equals sectionIndex, or -1 when none does; for example section 77 ('M') finds the first
        // subject beginning with "M".
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).get("subject").charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A row's section is the char code of its subject's first character, so every subject must
        // be non-null and non-empty or this throws.
        return list.get(position).get("subject").charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // With no recycled row, inflate one without attaching it to parent, let ViewUtils fill the
        // holder, and store the holder in the tag so later reuse takes the else branch.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_listview_salecourse, parent, false);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ViewHolder.getTitle(holder).setText(list.get(position).get("title"));
        // Each value is placed into a fixed label, e.g. posts "8" shows as "好评 (8)".
        ViewHolder.getFavourable(holder).setText("好评 (" + list.get(position).get("posts") + ")");
        ViewHolder.getIsLearning(holder).setText(list.get(position).get("buyers"));
        // Both counts go through Integer.parseInt, so a missing or non-numeric value throws. When
        // more videos exist than the stated total, the series size shown is the video count:
        // videos 12 and total 10 give "视频: 12集 (12集连载,更新至12集)", while videos 5 and total 10 give
        // "视频: 5集 (10集连载,更新至5集)".
        if (Integer.parseInt(list.get(position).get("videos"))>Integer.parseInt(list.get(position).get("total_videos"))){
            ViewHolder.getVideos(holder).setText("视频: " + list.get(position).get("videos") + "集 (" + list.get(position).get("videos") + "集连载,更新至"+list.get(position).get("videos") + "集)");
        }else {
            ViewHolder.getVideos(holder).setText("视频: " + list.get(position).get("videos") + "集 (" + list.get(position).get("total_videos") + "集连载,更新至"+list.get(position).get("videos") + "集)");
        }
        ViewHolder.getQuestions(holder).setText("习题: " + list.get(position).get("q_num") + "题");
        ViewHolder.getPrice(holder).setText("￥" + list.get(position).get("price"));
        ViewHolder.getYPrice(holder).setText("超级币:" + list.get(position).get("yprice"));
        // NetworkImageView fetches pic_url through the shared queue and this adapter's cache;
        // giving a recycled view a new URL replaces its earlier request.
        ViewHolder.getPic(holder).setImageUrl(list.get(position).get("pic_url"), mImageLoader);
        return view;
    }

    public static class ViewHolder {
        @ViewInject(R.id.textView_saleCourse_title)
        private TextView title;
        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        @ViewInject(R.id.textView_saleCourse_favourable)
        private TextView favourable;
        public static TextView getFavourable(ViewHolder holder) {
            return holder.favourable;
        }

        @ViewInject(R.id.textView_saleCourse_islearning)
        private TextView islearning;
        public static TextView getIsLearning(ViewHolder holder) {
            return holder.islearning;
        }

        @ViewInject(R.id.textView_saleCourse_videos)
        private TextView videos;
        public static TextView getVideos(ViewHolder holder) {
            return holder.videos;
        }

        @ViewInject(R.id.textView_saleCourse_questions)
        private TextView questions;
        public static TextView getQuestions(ViewHolder holder) {
            return holder.questions;
        }

        @ViewInject(R.id.textView_saleCourse_price)
        private TextView price;
        public static TextView getPrice(ViewHolder holder) {
            return holder.price;
        }

        @ViewInject(R.id.textView_saleCourse_yprice)
        private TextView yprice;
        public static TextView getYPrice(ViewHolder holder) {
            return holder.yprice;
        }

        @ViewInject(R.id.imageView_saleCourse_pic)
        private NetworkImageView pic;
        public static NetworkImageView getPic(ViewHolder holder) {
            return holder.pic;
        }
    }

    /**
     * With delete true the rows are replaced by the collection's maps; with false they are
     * appended after the current rows.
     */
    public void reloadlistView(Collection<? extends Map<String, String>> collection, boolean delete) {
        if (delete) {
            list.clear();
        }
        list.addAll(collection);
        notifyDataSetChanged();
    }

}
