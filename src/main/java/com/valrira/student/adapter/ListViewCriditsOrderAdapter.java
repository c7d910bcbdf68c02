/*
 * Shows exchange history rows for CriditsOrder items, each with a title, a total, an exchange time
 * and a gift image that Volley's NetworkImageView loads over the network. The constructor prepares
 * image loading once per adapter. getView binds rows through a tagged ViewHolder and hands each
 * row's image URL and the adapter's ImageLoader to the image view.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.ExchangeHistoryActivity;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.util.IconFont;

import java.util.List;

public class ListViewCriditsOrderAdapter extends ArrayAdapter<ExchangeHistoryActivity.CriditsOrder> {

    /**
     * Static, so it outlives any one adapter; it is built from the application context, so this
     * long-lived queue does not keep the passed-in context alive.
     */
    private static RequestQueue sQueue;
    private ImageLoader mImageLoader;
    private Typeface iconfont;
    private Context context;

    public ListViewCriditsOrderAdapter(Context context, List<ExchangeHistoryActivity.CriditsOrder> datalist) {
        super(context, 0, datalist);
        this.context =context;
        // All adapters share one Volley queue; each creates its own ImageLoader, and one BitmapCache
        // is shared by all rows of this adapter.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue mQueue = sQueue;
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        iconfont = IconFont.getInstance();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_criditsorder, null);
            viewHolder.title= (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.price= (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.time=(TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.icon=(TextView) convertView.findViewById(R.id.icon_cridits);
            viewHolder.iconToRight = (TextView) convertView.findViewById(R.id.icon_toright);
            // Typefaces are set only when a row is created; recycled rows keep them, so getView
            // need not set them again.
            viewHolder.icon.setTypeface(iconfont);
            viewHolder.iconToRight.setTypeface(iconfont);
            viewHolder.giftImage=(NetworkImageView) convertView.findViewById(R.id.img_gift);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem comes from ArrayAdapter and reads the list passed to the constructor.
        ExchangeHistoryActivity.CriditsOrder item = getItem(position);
        viewHolder.title.setText(item.title);
        viewHolder.price.setText(item.total);
        viewHolder.time.setText("兑换时间：" + item.create_time);
        // The URL is set on every bind, so a recycled row switches to this item's image, and the
        // shared ImageLoader serves cached bitmaps from its BitmapCache.
        viewHolder.giftImage.setImageUrl(item.image_small, mImageLoader);
        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        public TextView price;
        public TextView time;
        public TextView icon;
        public TextView iconToRight;
        public NetworkImageView giftImage;

        private ViewHolder() {}
    }
}
