/*
 * Lists shopping-cart entries, each a string map, in two row layouts: single courses when the
 * is_package value is "0", and packages otherwise. getItemViewType picks the layout. getView then
 * inflates a matching holder and injects it through xUtils, or reuses the recycled one, and fills
 * it from the map. Images load through a BitmapUtils instance whose disk cache lives on external
 * storage when it is mounted. The adapter also answers SectionIndexer queries from the first
 * character of each entry's subject, and reloadlistView and removeItems edit the caller's own list
 * before asking the view to refresh.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ListViewShoppingCartAdapter extends BaseAdapter implements
        SectionIndexer
{
    /**
     * View-type ids must run from 0 to TYPE_COUNT - 1, as getViewTypeCount and getItemViewType
     * report them to the ListView.
     */
    private final int TYPE_ONE   = 0;
    private final int TYPE_TWO   = 1;
    private final int TYPE_COUNT = 2;

    private LayoutInflater inflater = null;
    /**
     * Held by reference, not copied; reloadlistView and removeItems change the caller's list.
     */
    private List<Map<String, String>> list = null;
    private BitmapUtils    bitmapUtils = null;
    private String diskCachePath;

    public ListViewShoppingCartAdapter(Context context, List<Map<String, String>> list)
    {
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sd卡是否存在
        if (!ExistSDCard())
        {
            // If external storage is not mounted, images are cached under the internal cache
            // directory; otherwise they go under the external cache directory below.
            diskCachePath = context.getCacheDir().getAbsolutePath(); // data/data/文件夹/cache
        }
        else
        {
            diskCachePath = context.getExternalCacheDir().getAbsolutePath();
        }
        // The memory cache is 4 MiB (4,194,304 bytes) and the disk cache under diskCachePath is 50
        // MiB (52,428,800 bytes). Images decode as ARGB_8888, at most 780 x 400.
        bitmapUtils = new BitmapUtils(context, diskCachePath, 1024 * 1024 * 4, 1024 * 1024 * 50).configThreadPoolSize(5) // 默认线程5
                .configDefaultBitmapMaxSize(780, 400) // 默认最大图片尺寸
                .configDefaultBitmapConfig(Bitmap.Config.ARGB_8888)
                .configDefaultLoadingImage(R.mipmap.default_img)
                .configDefaultLoadFailedImage(R.mipmap.default_img)
                .configMemoryCacheEnabled(true) // 默认开启内存缓存
                .configDefaultCacheExpiry(1000 * 60 * 60 * 24 * 30l);// 缓存30日，单位毫秒
    }

    /**
     * 判断sd卡是否存在
     * @return  是否存在sd卡
     */
    private boolean ExistSDCard()
    {
        // Only the MEDIA_MOUNTED state counts; read-only, removed or unmounted storage all return
        // false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public Object[] getSections()
    {
        // No section objects are supplied; the indexer answers only through the two position
        // lookups below.
        return null;
    }

    @Override
    public int getPositionForSection(int section)
    {
        // Linear scan for the first entry whose subject starts with the given character code. For
        // section 77 ('M'), it returns the index of the first subject starting with M, or -1 if
        // none does. Every entry needs a non-empty subject, or get or charAt fails.
        for (int i = 0; i < this.getCount(); i++)
        {
            if (list.get(i).get("subject").charAt(0) == section)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // The section is the first character of the subject taken as an int, so it pairs with the
        // comparison in getPositionForSection.
        return list.get(position).get("subject").charAt(0);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two types make the ListView keep separate recycle pools, which is what lets getView cast
        // a recycled row's tag by type.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position)
    {
        // getItemId returns the position, so this reads the entry at that position. Only the exact
        // string "0" gives the course layout; "1", any other text or a missing key gives the
        // package layout.
        String what = list.get((int) this.getItemId(position)).get("is_package");
        if ("0".equals(what))
        {
            return TYPE_ONE;
        }
        else
        {
            return TYPE_TWO;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int              type = getItemViewType(position);
        View             view = convertView;
        ViewHolder       viewHolder = null;
        ViewHolder2      viewHolder2 = null;
        // The ListView hands back a recycled view from the same type's pool, so its tag is the
        // holder class that matches this type.
        if (convertView != null)
        {
            switch (type)
            {
                    case TYPE_ONE:
                        viewHolder = (ViewHolder) view.getTag();
                        break;
                    case TYPE_TWO:
                        viewHolder2 = (ViewHolder2) view.getTag();
                        break;
            }
        }
        else
        {
            switch (type)
            {
                    case TYPE_ONE:
                        viewHolder = new ViewHolder();
                        // Inflating against the parent with attachToRoot false keeps the row's
                        // layout parameters without adding the row to the list yet; inject then
                        // fills the holder's @ViewInject fields from this view.
                        convertView = inflater.inflate(R.layout.item_listview_shoppingcartc, parent, false);
                        ViewUtils.inject(viewHolder, convertView);
                        convertView.setTag(viewHolder);
                        break;
                    case TYPE_TWO:
                        viewHolder2 = new ViewHolder2();
                        convertView = inflater.inflate(R.layout.item_listview_shoppingcartp, parent, false);
                        ViewUtils.inject(viewHolder2, convertView);
                        convertView.setTag(viewHolder2);
                        break;
            }
        }

        switch (type)
        {
                case TYPE_ONE:
                    bitmapUtils.display(ViewHolder.getPic(viewHolder), list.get(position).get("img"));

                    // Only the string "false" clears the selection mark; "true", any other text or
                    // no status shows it selected.
                    if ("false".equals(list.get(position).get("status")))
                    {
                        ViewHolder.getSelect(viewHolder).setSelected(false);
                    }
                    else
                    {
                        ViewHolder.getSelect(viewHolder).setSelected(true);
                    }
                    ViewHolder.getTitle(viewHolder).setText(list.get(position).get("name"));
                    ViewHolder.getGray(viewHolder).setBackgroundColor(0xfff0f3f8);

                    // Both counts must be integer strings, or parseInt throws
                    // NumberFormatException.
                    int videos = Integer.parseInt(list.get(position).get("videos"));
                    int total_videos = Integer.parseInt(list.get(position).get("total_videos"));
                    // The total is raised to at least the released count, so the serial text never
                    // shows fewer total episodes than are out: videos 12 with total_videos 10
                    // shows 12 for both.
                    if (videos > total_videos)
                    {
                        total_videos = videos;
                    }
                    ViewHolder.getVideo(viewHolder).setText(
                           "视频: " + videos + "集  (" + total_videos + "集连载,更新至第" + videos + "集)");
                    ViewHolder.getTest(viewHolder).setText("习题: " + list.get(position).get("q_num") + "题");
                    ViewHolder.getPrice(viewHolder).setText(list.get(position).get("price"));
                    ViewHolder.getYprice(viewHolder).setText("超级币:" + list.get(position).get("yprice"));
                    ViewHolder.getSubject(viewHolder).setText(list.get(position).get("sname"));
                    break;
                case TYPE_TWO:
                    bitmapUtils.display(ViewHolder2.getPic(viewHolder2), list.get(position).get("img"));

                    if ("false".equals(list.get(position).get("status")))
                    {
                        ViewHolder2.getSelect(viewHolder2).setSelected(false);
                    }
                    else
                    {
                        ViewHolder2.getSelect(viewHolder2).setSelected(true);
                    }
                    ViewHolder2.getTitle(viewHolder2).setText(list.get(position).get("name"));
                    ViewHolder2.getGray(viewHolder2).setBackgroundColor(0xfff0f3f8);
                    // Package rows show the course count and leave out the subject and the
                    // total-episode text that single courses use.
                    ViewHolder2.getCourse(viewHolder2).setText("课程: " + list.get(position).get("count") + "套");
                    ViewHolder2.getVideo(viewHolder2).setText("视频: " + list.get(position).get("videos") + "集)");
                    ViewHolder2.getTest(viewHolder2).setText("习题: " + list.get(position).get("q_num") + "题");
                    ViewHolder2.getPrice(viewHolder2).setText(list.get(position).get("price"));
                    ViewHolder2.getYprice(viewHolder2).setText("超级币:" + list.get(position).get("yprice"));
                    break;

            }
        // convertView is either the recycled view or the one just inflated, so it is returned in
        // both cases.
        return convertView;
    }

    /**
     * isClear true replaces the contents with c, and false appends c after the current entries;
     * either way the list the caller handed in is changed.
     */
    public void reloadlistView(Collection<? extends Map<String, String>> c, boolean isClear)
    {
        if (isClear)
        {
            this.list.clear();
        }
        this.list.addAll(c);
        this.notifyDataSetChanged();
    }

    public void removeItems(Collection<? extends Map<String, String>> c)
    {
        // removeAll matches maps by contents, so every entry whose keys and values all equal those
        // of a map in c is removed, duplicates included.
        this.list.removeAll(c);
        this.notifyDataSetChanged();
    }

    public static class ViewHolder
    {
        @ViewInject(R.id.imageView_shoppingcart_pic)
        private ImageView pic;
        @ViewInject(R.id.imageView_shoppingcart_select)
        private ImageView select;
        @ViewInject(R.id.textView_shoppingcart_title)
        private TextView  title;
        @ViewInject(R.id.textView_shoppingcart_ispackage)
        private TextView  isPackage;
        @ViewInject(R.id.textView_shoppingcart_subject)
        private TextView  subject;
        @ViewInject(R.id.textView_shoppingcart_video)
        private TextView  video;
        @ViewInject(R.id.textView_shoppingcart_price)
        private TextView  price;
        @ViewInject(R.id.textView_shoppingcart_yprice)
        private TextView  yprice;
        @ViewInject(R.id.textView_shoppingcart_gray)
        private TextView  gray;
        @ViewInject(R.id.textView_shoppingcart_test)
        private TextView  test;

        public static TextView  getTest(ViewHolder view)
        {
            return view.test;
        }

        public static ImageView getPic(ViewHolder view)
        {
            return view.pic;
        }

        public static TextView getSubject(ViewHolder view)
        {
            return view.subject;
        }

        public static ImageView getSelect(ViewHolder view)
        {
            return view.select;
        }

        public static TextView getTitle(ViewHolder view)
        {
            return view.title;
        }

        public static TextView getGray(ViewHolder view)
        {
            return view.gray;
        }

        public static TextView getVideo(ViewHolder view)
        {
            return view.video;
        }

        public static TextView getPrice(ViewHolder view)
        {
            return view.price;
        }

        public static TextView getYprice(ViewHolder view)
        {
            return view.yprice;
        }

    }

    /**
     * Holder for package rows; it reuses ViewHolder's view ids because each holder is injected
     * from its own layout, and it adds the course count view.
     */
    public static class ViewHolder2
    {
        @ViewInject(R.id.imageView_shoppingcart_pic)
        private ImageView pic;
        @ViewInject(R.id.imageView_shoppingcart_select)
        private ImageView select;
        @ViewInject(R.id.textView_shoppingcart_title)
        private TextView  title;
        @ViewInject(R.id.textView_shoppingcart_ispackage)
        private TextView  isPackage;
        @ViewInject(R.id.textView_shoppingcart_course)
        private TextView  course;
        @ViewInject(R.id.textView_shoppingcart_video)
        private TextView  video;
        @ViewInject(R.id.textView_shoppingcart_test)
        private TextView  test;
        @ViewInject(R.id.textView_shoppingcart_price)
        private TextView  price;
        @ViewInject(R.id.textView_shoppingcart_yprice)
        private TextView  yprice;
        @ViewInject(R.id.textView_shoppingcart_gray)
        private TextView  gray;

        public static ImageView getSelect(ViewHolder2 view)
        {
            return view.select;
        }

        public static TextView getTitle(ViewHolder2 view)
        {
            return view.title;
        }

        public static TextView getGray(ViewHolder2 view)
        {
            return view.gray;
        }

        public static TextView getCourse(ViewHolder2 view)
        {
            return view.course;
        }

        public static TextView getVideo(ViewHolder2 view)
        {
            return view.video;
        }

        public static TextView getTest(ViewHolder2 view)
        {
            return view.test;
        }

        public static TextView getPrice(ViewHolder2 view)
        {
            return view.price;
        }

        public static TextView getYprice(ViewHolder2 view)
        {
            return view.yprice;
        }

        public static ImageView getPic(ViewHolder2 view)
        {
            return view.pic;
        }

    }

}
