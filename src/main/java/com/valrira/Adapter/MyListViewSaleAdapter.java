/*
 * Binds a list of string maps, one per sale course, to rows of a ListView and offers a section
 * index built from character codes for fast scrolling. The constructor sets up a BitmapUtils image
 * loader with memory and disk caches, using external cache storage when it is mounted and internal
 * cache storage otherwise. getView reuses row views through a tagged ViewHolder whose fields
 * xUtils injects, fills in the row's text, and starts loading the row's pic_url image. The list
 * passed in is kept by reference, and reloadlistView changes that same list before it notifies the
 * view.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrira.student.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyListViewSaleAdapter extends BaseAdapter implements SectionIndexer {

    private Typeface iconfont;

    /**
     * Scans rows from the top and returns the first index whose subject starts with a character
     * whose numeric code equals sectionIndex, or -1 when none matches; for example, a subject
     * "Math" matches sectionIndex 77. Each call is linear in getCount(), and an empty subject
     * throws StringIndexOutOfBoundsException.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            int section = list.get(i).get("subject").charAt(0);
            if (section == sectionIndex) {
                //返回当前位置
                return i;
            }
        }
        return -1;
    }

    /**
     * A row's section is the char code of the first character of its subject, the same code that
     * getPositionForSection searches for.
     */
    @Override
    public int getSectionForPosition(int position) {
        int section = list.get(position).get("subject").charAt(0);
        return section;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    class ViewHolder {
        @ViewInject(R.id.imageView_saleCourse_pic)
        private ImageView imageView_saleCourse_pic;
        @ViewInject(R.id.textView_saleCourse_title)
        private TextView textView_saleCourse_title;
        @ViewInject(R.id.textView_saleCourse_videosIcon)
        private TextView textView_saleCourse_videosIcon;
        @ViewInject(R.id.textView_saleCourse_videos)
        private TextView textView_saleCourse_videos;
        @ViewInject(R.id.textView_saleCourse_questionsIcon)
        private TextView textView_saleCourse_questionsIcon;
        @ViewInject(R.id.textView_saleCourse_questions)
        private TextView textView_saleCourse_questions;
        @ViewInject(R.id.textView_saleCourse_price)
        private TextView textView_saleCourse_price;
        @ViewInject(R.id.textView_saleCourse_favourableIcon)
        private TextView textView_saleCourse_favourableIcon;
        @ViewInject(R.id.textView_saleCourse_favourable)
        private TextView textView_saleCourse_favourable;
        @ViewInject(R.id.textView_saleCourse_islearning)
        private TextView textView_saleCourse_islearning;
        @ViewInject(R.id.textView_saleCourse_yprice)
        private TextView textView_saleCourse_yprice;
    }

    private LayoutInflater inflater=null;
    /**
     * Keeps the caller's list by reference, so reloadlistView changes the caller's object as well.
     */
    private List<Map<String, String>> list=null;
    private BitmapUtils bitmapUtils=null;
    private String diskCachePath;

    public MyListViewSaleAdapter(Context context, List<Map<String, String>> list) {
        this.list=list;
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");     // 使用动态字体图标
        this.inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        if(!ExistSDCard()){
            //内部空间cache
            diskCachePath = context.getCacheDir().getAbsolutePath();
        }else{
            //SD卡空间cache
            diskCachePath = context.getExternalCacheDir().getAbsolutePath();
        }
        // 4 MiB of memory (4,194,304 bytes) and 50 MiB of disk (52,428,800 bytes).
        int memoryCacheSize=1024*1024*4;                            //设置内存缓存大小
        int diskCacheSize=1024*1024*50;                             //设置硬盘缓存大小
        bitmapUtils=new BitmapUtils(context,diskCachePath,memoryCacheSize,diskCacheSize);
        bitmapUtils.configThreadPoolSize(5);
        bitmapUtils.configDefaultBitmapMaxSize(780,400);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
        bitmapUtils.configMemoryCacheEnabled(true);
        // The L suffix keeps the product a long: 30 days is 2,592,000,000 ms, which is above
        // Integer.MAX_VALUE (2,147,483,647) and would overflow in int arithmetic.
        bitmapUtils.configDefaultCacheExpiry(1000L*60*60*24*30);
    }

    private boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView brings back its ViewHolder through the tag, so inflation and
     * injection happen only for new rows; every field is then set again, so no text from the
     * previously shown row stays.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView==null){
            mHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_listview_salecourse,parent,false);
            ViewUtils.inject(mHolder,convertView);
            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder)convertView.getTag();
        }

        mHolder.textView_saleCourse_favourableIcon.setTypeface(iconfont);
        mHolder.textView_saleCourse_questionsIcon.setTypeface(iconfont);
        mHolder.textView_saleCourse_videosIcon.setTypeface(iconfont);

        mHolder.textView_saleCourse_title.setText(list.get(position).get("title"));
        mHolder.textView_saleCourse_favourable.setText("好评 ("+list.get(position).get("posts") + ")");
        mHolder.textView_saleCourse_islearning.setText(list.get(position).get("buyers"));
        // videos and total_videos must parse as integers, or NumberFormatException is thrown. When
        // videos is larger, it fills all three places: videos 25, total 20 gives "视频: 25集
        // (25集连载,更新至25集)", while videos 12, total 20 gives "视频: 12集 (20集连载,更新至12集)".
        if(Integer.parseInt(list.get(position).get("videos"))>Integer.parseInt(list.get(position).get("total_videos"))){
            mHolder.textView_saleCourse_videos.setText("视频: "+list.get(position).get("videos") + "集 (" + list.get(position).get("videos") + "集连载,更新至" + list.get(position).get("videos") + "集" + ")");
        }else {
            mHolder.textView_saleCourse_videos.setText("视频: "+list.get(position).get("videos") + "集 (" + list.get(position).get("total_videos") + "集连载,更新至" + list.get(position).get("videos") + "集" + ")");
        }
        mHolder.textView_saleCourse_questions.setText("习题: "+list.get(position).get("q_num") + "题");
        mHolder.textView_saleCourse_price.setText("￥"+list.get(position).get("price"));
        mHolder.textView_saleCourse_yprice.setText("超级币:"+list.get(position).get("yprice"));
        // Shows default_img while loading or on failure and caches the image under diskCachePath.
        bitmapUtils.display(mHolder.imageView_saleCourse_pic,list.get(position).get("pic_url"));
        return convertView;
    }

    /**
     * With isClear true the rows are replaced, otherwise data is appended; notifyDataSetChanged
     * then rebuilds the visible rows.
     */
    public void reloadlistView(Collection<? extends Map<String, String>> data, boolean isClear) {
        if(isClear)
            list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
