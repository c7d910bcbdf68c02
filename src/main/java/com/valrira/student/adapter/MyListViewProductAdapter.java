/*
 * Shows Product items, courses or packages, as rows with a title, video and exercise counts, a
 * type label, the current price and a struck-through original price. Each row is inflated once and
 * its views are kept in a ViewHolder tag. getView then binds the text and image of the product at
 * that position on every call. Images load through the ImageLoader the caller supplies.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.model.Product;
import com.obvimex.libutil.ConstantData;

import java.util.List;

/**
 * 商品Adapter
 */
@Deprecated
public class MyListViewProductAdapter extends BaseAdapter {

    /**
     * The caller's list is kept without copying; getCount, getItem and getView all read it
     * directly.
     */
    private List<Product> datalist;
    private Context context;
    private ImageLoader mImageLoader;

    public MyListViewProductAdapter(Context context, List<Product> datalist, ImageLoader mImageLoader) {
        this.datalist = datalist;
        this.context = context;
        this.mImageLoader = mImageLoader;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the item id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Product product = datalist.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_product_course, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.videoText = (TextView) convertView.findViewById(R.id.tv_video);
            viewHolder.exerciseText = (TextView) convertView.findViewById(R.id.tv_exercise);
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.tv_subject);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.originalPriceText = (TextView) convertView.findViewById(R.id.tv_originalprice);



            //设置删除线
            viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            // The flags set just above replace all earlier paint flags with strike-through and
            // anti-alias; this happens only at inflation because the paint stays with the recycled
            // view.
            viewHolder.originalPriceText.getPaint().setAntiAlias(true);

            viewHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.img_course);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleText.setText(product.title);
        viewHolder.videoText.setText("视频：" + product.videos + "集");
        viewHolder.exerciseText.setText("习题：" + product.q_num + "题");

        // is_package picks the labels: a course shows its subject and 课程, a package shows its
        // chapter count and 套餐; any other value leaves these two texts as a recycled row last set
        // them.
        switch (product.is_package) {
            case ConstantData.COURSE_TYPE:
                viewHolder.subjectText.setText("科目：" + product.subject);
                viewHolder.typeText.setText("课程");
                break;
            case ConstantData.PACKAGE_TYPE:
                viewHolder.subjectText.setText("课程：" + product.chapters_num + "个");
                viewHolder.typeText.setText("套餐");
                break;
        }
        // Both prices get the 超级币 suffix; for example, price 30 reads 30超级币.
        viewHolder.priceText.setText(product.price + "超级币");
        viewHolder.originalPriceText.setText(product.original + "超级币");
        // Set on every bind so that a recycled row switches to this product's image.
        viewHolder.imageView.setImageUrl(product.img, mImageLoader);
        return convertView;
    }

    public class ViewHolder {
        public TextView titleText;
        public TextView videoText;
        public TextView exerciseText;
        public TextView subjectText;
        public TextView priceText;
        public TextView originalPriceText;
        public TextView typeText;
        public NetworkImageView imageView;
    }
}
