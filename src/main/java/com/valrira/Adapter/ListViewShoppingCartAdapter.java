/*
 * Adapts a list of string maps, one per cart entry, into rows of two layouts chosen by
 * "is_package": a single-course layout when it is exactly "0", otherwise a package layout. Images
 * load through xUtils BitmapUtils, which caches on external storage when it is mounted and in
 * internal cache otherwise. The list passed in is kept by reference: reloadlistView and
 * removeItems change it in place and refresh the view. Section lookups treat the first character
 * of each row's "subject" as its section number.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class ListViewShoppingCartAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater = null;
    /**
     * This is the caller's own list, not a copy, so changes made here or by the caller are shared.
     */
    private List<Map<String, String>> list = null;
    private BitmapUtils bitmapUtils = null;
    /**
     * View types must fall in 0 to TYPE_COUNT - 1 so ListView can keep a separate recycle pool for
     * each layout.
     */
    private final int TYPE_ONE = 0;
    private final int TYPE_TWO = 1;
    private final int TYPE_COUNT = 2;

    private String diskCachePath;

    @SuppressWarnings("deprecation")
    public ListViewShoppingCartAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // External cache is used only when storage is mounted; otherwise images are cached in the
        // app's internal cache directory.
        if (!ExistSDCard()) {
            diskCachePath = context.getCacheDir().getAbsolutePath();
        } else {
            diskCachePath = context.getExternalCacheDir().getAbsolutePath();
        }

        // 4194304 bytes is 4 MiB of memory cache, and the disk cache is 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        int memoryCacheSize = 4194304;
        int diskCacheSize = 50 * 1024 * 1024;
        // Up to five load threads, bitmaps decoded to at most 780x400 in ARGB_8888, and the same
        // placeholder for loading and for failure. The 30-day expiry is 2,592,000,000 ms, which
        // exceeds int range, hence the long literal.
        bitmapUtils = new BitmapUtils(context, diskCachePath, memoryCacheSize, diskCacheSize)
                .configThreadPoolSize(5)
                .configDefaultBitmapMaxSize(780, 400)
                .configDefaultBitmapConfig(Bitmap.Config.ARGB_8888)
                .configDefaultLoadingImage(R.drawable.default_img).configDefaultLoadFailedImage(R.drawable.default_img)
                .configMemoryCacheEnabled(true)
                .configDefaultCacheExpiry(30 * 24 * 60 * 60 * 1000L);

    }

    /**
     * True only for the exact MEDIA_MOUNTED state, so storage mounted read-only counts as absent.
     */
    private boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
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
        // Ids are positions, so they change whenever rows are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // For example, "0" gives TYPE_ONE, while "1", any other text or a missing key gives
        // TYPE_TWO.
        return "0".equals(list.get(position).get("is_package")) ? TYPE_ONE : TYPE_TWO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;
        ViewHolder2 mHolder2 = null;
        int type = getItemViewType(position);

        // ListView only passes back a convertView of the same type, so a recycled row's tag holds
        // the holder class matching this branch.
        if (convertView == null) {

            switch (type) {
                case TYPE_ONE:
                    mHolder = new ViewHolder();
                    // inflate()第二个参数为该item的根布局
                    convertView = inflater.inflate(R.layout.item_listview_shoppingcartc, parent, false);
                    // Fills each @ViewInject field of the holder with the child view whose id
                    // matches.
                    ViewUtils.inject(mHolder, convertView);
                    convertView.setTag(mHolder);
                    break;
                case TYPE_TWO:
                    mHolder2 = new ViewHolder2();
                    convertView = inflater.inflate(R.layout.item_listview_shoppingcartp, parent, false);
                    ViewUtils.inject(mHolder2, convertView);
                    convertView.setTag(mHolder2);
                    break;
                default:
                    break;

            }
        } else {
            switch (type) {
                case TYPE_ONE:
                    mHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_TWO:
                    mHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case TYPE_ONE: {
                // Only the exact text "false" clears the selection mark; any other value, or a
                // missing key, shows the row as selected.
                bitmapUtils.display(mHolder.imageView_shoppingcart_pic, list.get(position).get("img"));
                if ("false".equals(list.get(position).get("status"))) {
                    mHolder.imageView_shoppingcart_select.setSelected(false);
                } else {
                    mHolder.imageView_shoppingcart_select.setSelected(true);
                }

                mHolder.textView_shoppingcart_title.setText(list.get(position).get("name"));
                mHolder.textView_shoppingcart_gray.setBackgroundColor(Color.rgb(240, 239, 239));

                // Both counts must be numeric text, or parseInt throws. The total is raised to at
                // least the released count: videos 12 and total_videos 10 show 12 of 12, updated
                // to episode 12.
                int video = Integer.parseInt(list.get(position).get("videos"));
                int total_videos = Integer.parseInt(list.get(position).get("total_videos"));
                if (video > total_videos) {
                    total_videos = video;
                }
                mHolder.textView_shoppingcart_video.setText("视频: " + video + "集" + "  (" + total_videos + "集连载,更新至第" + video + "集)");

                mHolder.textView_shoppingcart_test.setText("习题: " + list.get(position).get("q_num") + "题");
                mHolder.textView_shoppingcart_price.setText(list.get(position).get("price"));
                mHolder.textView_shoppingcart_yprice.setText("超级币:" + list.get(position).get("yprice"));
                mHolder.textView_shoppingcart_subject.setText(list.get(position).get("sname"));
                break;
            }
            case TYPE_TWO:
                bitmapUtils.display(mHolder2.imageView_shoppingcart_pic, list.get(position).get("img"));

                if ("false".equals(list.get(position).get("status"))) {
                    mHolder2.imageView_shoppingcart_select.setSelected(false);
                } else {
                    mHolder2.imageView_shoppingcart_select.setSelected(true);
                }

                mHolder2.textView_shoppingcart_title.setText(list.get(position).get("name"));
                mHolder2.textView_shoppingcart_gray.setBackgroundColor(Color.rgb(240, 239, 239));
                // Package rows show a course count instead of a subject and use the raw "videos"
                // text without any total.
                mHolder2.textView_shoppingcart_course.setText("课程: " + list.get(position).get("count") + "套");
                mHolder2.textView_shoppingcart_video.setText("视频: " + list.get(position).get("videos") + "集)");
                mHolder2.textView_shoppingcart_test.setText("习题: " + list.get(position).get("q_num") + "题");
                mHolder2.textView_shoppingcart_price.setText(list.get(position).get("price"));

                mHolder2.textView_shoppingcart_yprice.setText("超级币:" + list.get(position).get("yprice"));
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Field ids must exist in the course layout; ViewUtils.inject fills them.
     */
    class ViewHolder {
        @ViewInject(R.id.imageView_shoppingcart_select)
        private ImageView imageView_shoppingcart_select;
        @ViewInject(R.id.textView_shoppingcart_gray)
        private TextView textView_shoppingcart_gray;
        @ViewInject(R.id.imageView_shoppingcart_pic)
        private ImageView imageView_shoppingcart_pic;
        @ViewInject(R.id.textView_shoppingcart_ispackage)
        private TextView textView_shoppingcart_ispackage;
        @ViewInject(R.id.textView_shoppingcart_subject)
        private TextView textView_shoppingcart_subject;
        @ViewInject(R.id.textView_shoppingcart_title)
        private TextView textView_shoppingcart_title;
        @ViewInject(R.id.textView_shoppingcart_video)
        private TextView textView_shoppingcart_video;
        @ViewInject(R.id.textView_shoppingcart_test)
        private TextView textView_shoppingcart_test;
        @ViewInject(R.id.textView_shoppingcart_price)
        private TextView textView_shoppingcart_price;
        @ViewInject(R.id.textView_shoppingcart_yprice)
        private TextView textView_shoppingcart_yprice;
    }

    /**
     * Same idea for the package layout, which has a course-count view in place of the subject
     * view.
     */
    class ViewHolder2 {
        @ViewInject(R.id.imageView_shoppingcart_select)
        private ImageView imageView_shoppingcart_select;
        @ViewInject(R.id.textView_shoppingcart_gray)
        private TextView textView_shoppingcart_gray;
        @ViewInject(R.id.imageView_shoppingcart_pic)
        private ImageView imageView_shoppingcart_pic;
        @ViewInject(R.id.textView_shoppingcart_ispackage)
        private TextView textView_shoppingcart_ispackage;
        @ViewInject(R.id.textView_shoppingcart_title)
        private TextView textView_shoppingcart_title;
        @ViewInject(R.id.textView_shoppingcart_course)
        private TextView textView_shoppingcart_course;
        @ViewInject(R.id.textView_shoppingcart_video)
        private TextView textView_shoppingcart_video;
        @ViewInject(R.id.textView_shoppingcart_test)
        private TextView textView_shoppingcart_test;
        @ViewInject(R.id.textView_shoppingcart_price)
        private TextView textView_shoppingcart_price;
        @ViewInject(R.id.textView_shoppingcart_yprice)
        private TextView textView_shoppingcart_yprice;


    }

    /*
     * 添加数据，并刷新
     * @param data 要加载的数据
     * @param isClear 是否要清空原来的数据
     */
    public void reloadlistView(Collection<? extends Map<String, String>> data, boolean isClear) {
        // With isClear the rows are replaced; otherwise they are appended, duplicates included.
        // The shared list must allow clear and addAll.
        if (isClear) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans in order and returns the first row whose subject starts with the character whose
        // code equals sectionIndex (for example 'A' is 65), or -1 if none does. Every row needs a
        // non-empty "subject".
        for (int i = 0; i < getCount(); i++) {
            int sortStr = list.get(i).get("subject").charAt(0);
            if (sortStr == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the character code of the subject's first character.
        return list.get(position).get("subject").charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * removeAll compares maps by content, so every row equal to any given map is removed, not just
     * one per map.
     */
    public void removeItems(Collection<? extends Map<String, String>> data) {
        list.removeAll(data);
        notifyDataSetChanged();
    }
}
