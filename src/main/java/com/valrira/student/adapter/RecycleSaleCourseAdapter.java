/*
 * Shows sale courses in two equal columns. Each card has a picture sized from the screen width, a
 * title, the current price, and an old price with a matching strike line. The constructor computes
 * one item width and height for all rows. onBindViewHolder writes that size into the picture's
 * layout params, then loads the image at that same size.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.util.StringUtils;
import com.obvimex.libhttp.model.IndexItemBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ImageManager;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.List;

public class RecycleSaleCourseAdapter extends BaseRvAdapter<IndexItemBean,RecycleSaleCourseAdapter.ViewHolder> {
    private int itemWidth;
    private int itemHeight;
    public RecycleSaleCourseAdapter(Context mContext, List<IndexItemBean> mList) {
        super(mContext, mList);
        float screenWidth = ScreenUtil.getScreenWidth(mContext);
        // Width is half of the screen minus 16dp on each side; the int cast applies before the
        // division. Example: on a 1080px screen where 32dp is 96px, (1080 - 96) / 2 = 492.
        itemWidth = (int) (screenWidth - DensityUtil.dp2px(mContext, 16 * 2)) / 2;
        // Aspect ratio of 171 to 115, both converted with the same density, so it is about 1.487.
        // A 492px width then gives a height of 330.
        float itemRatio = (float) DensityUtil.dip2px(mContext, 171) / DensityUtil.dip2px(mContext, 115);
        itemHeight = (int) (itemWidth / itemRatio);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        IndexItemBean data=mList.get(position);
        /*ivCoursePic宽高*/
        ViewGroup.LayoutParams layoutParams=holder.ivCoursePic.getLayoutParams();
        // Every holder gets the same size, so recycling never leaves a picture at a stale size.
        layoutParams.width=itemWidth;
        layoutParams.height=itemHeight;

        ImageManager.getInstance().loadUrlImage(data.getPic_url(),holder.ivCoursePic,itemWidth,itemHeight);
        holder.tvCourseName.setText(data.getTitle());
        holder.tvNowPrice.setText(data.getPrice());
        holder.tvOldPrice.setText(data.getYprice());
        /*tvOldPriceLine与tvOldPrice同长*/
        holder.tvOldPriceLine.setWidth(StringUtils.getTextViewWidth(holder.tvOldPrice)+2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the row root's layout attributes are not resolved against the
        // RecyclerView.
        View view=LayoutInflater.from(mContext).inflate(R.layout.sale_course_item_layout,null);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_pic)
        public ImageView ivCoursePic;
        @BindView(R.id.tv_course_name)
        public TextView tvCourseName;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        public TextView tvOldPrice;
        @BindView(R.id.tv_old_price_line)
        public TextView tvOldPriceLine;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
