/*
 * Feeds a ListView of free-course rows from a list of string maps: title, favourable count,
 * learning status, two icon-font glyphs and a cover image. The constructor loads the icon typeface
 * and builds a BitmapUtils loader. Its disk cache uses external cache when storage is mounted, and
 * internal cache otherwise. getView reuses rows through annotation-injected ViewHolders, and
 * reloadlistView changes the shared list in place and then notifies. Section lookup treats the
 * first character of each row's "subject" value as that row's section.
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

/**
 * 自定义ListView适配器
 */
public class MyListViewFreeAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater = null;
    /**
     * The caller's list is kept by reference, not copied, so reloadlistView also changes the
     * caller's list.
     */
    private List<Map<String, String>> list = null;
    private BitmapUtils bitmapUtils = null;
    private String diskCachePath;
    private Typeface iconfont;

    public MyListViewFreeAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        //获得字体库
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //设置图片缓存的路径
        if (!ExistSDCard()) {
            diskCachePath = context.getCacheDir().getAbsolutePath();
        } else {
            diskCachePath = context.getExternalCacheDir().getAbsolutePath();
        }
        // 内存缓存4m
        int memoryCacheSize = 1024 * 1024 * 4;
        // 默认50m
        int diskCacheSize = 1024 * 1024 * 50;
        // Memory cache is 4 × 1024 × 1024 = 4,194,304 bytes and disk cache is 50 MB. Entries
        // expire after 1000 × 60 × 60 × 24 × 30 = 2,592,000,000 ms, which is 30 days. RGB_565 uses
        // half the per-pixel memory of ARGB_8888, and the same placeholder is shown while loading
        // and on failure.
        bitmapUtils = new BitmapUtils(context, diskCachePath, memoryCacheSize, diskCacheSize)
                // 加载图片的线程数
                .configThreadPoolSize(5)
                // 默认加载该大小的图片的最大值
                .configDefaultBitmapMaxSize(780, 400)
                // 默认的图片加载格式
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                // 默认图片加载时没有下载图片的显示图
                .configDefaultLoadingImage(R.drawable.default_img)
                // 加载图片失败时的显示图
                .configDefaultLoadFailedImage(R.drawable.default_img)
                // 默认缓存打开
                .configMemoryCacheEnabled(true)
                // 默认缓存时间
                .configDefaultCacheExpiry(1000L * 60 * 60 * 24 * 30);
    }

    // 判断是否存在sd卡
    private boolean ExistSDCard() {
        // Any state other than mounted, including read-only, sends the cache to internal storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public int getCount() {
        //存入给adapter的list的长度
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_freecourse, parent, false);
            // xUtils fills the holder's fields from their @ViewInject ids, so each of those ids
            // must exist in item_listview_freecourse.
            ViewUtils.inject(mHolder, convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        //字体图表
        mHolder.textView_freeCourse_favourableIcon.setTypeface(iconfont);
        mHolder.textView_freeCourse_play.setTypeface(iconfont);
        //将字体等控件赋值
        mHolder.textView_freeCourse_title.setText(list.get(position).get("title"));
        // A missing "favourable" key shows as 好评 (null), because string concatenation renders null
        // as text.
        mHolder.textView_freeCourse_favourable.setText("好评 (" + list.get(position).get("favourable") + ")");
        mHolder.textView_freeCourse_islearning.setText(list.get(position).get("islearning"));
        // Loads through the shared cache set up in the constructor, showing default_img until the
        // image arrives or if loading fails.
        bitmapUtils.display(mHolder.imageView_freeCourse_pic, list.get(position).get("img"));
        return convertView;
    }

    /**
     * With isClear true the rows are replaced, otherwise they are appended. notifyDataSetChanged
     * must follow so the ListView redraws with the new count.
     */
    public void reloadlistView(Collection<? extends Map<String, String>> data, boolean isClear) {
        if (isClear) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    //实现SectionIndexer接口中的函数
    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose subject starts with the character whose
        // code equals section, or -1 if none does. For example, subjects [Art, Math] with section
        // 'M' (77) give 1. Every subject must be non-empty, or charAt(0) throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).get("subject");
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the subject's first letter, which is the same key
        // getPositionForSection matches on.
        return list.get(position).get("subject").charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    class ViewHolder {
        @ViewInject(R.id.textView_freeCourse_title)
        private TextView textView_freeCourse_title;
        @ViewInject(R.id.textView_freeCourse_favourable)
        private TextView textView_freeCourse_favourable;
        @ViewInject(R.id.textView_freeCourse_favourableIcon)
        private TextView textView_freeCourse_favourableIcon;
        @ViewInject(R.id.textView_freeCourse_islearning)
        private TextView textView_freeCourse_islearning;
        @ViewInject(R.id.imageView_freeCourse_pic)
        private ImageView imageView_freeCourse_pic;
        @ViewInject(R.id.textView_freeCourse_play)
        private TextView textView_freeCourse_play;

    }
}
