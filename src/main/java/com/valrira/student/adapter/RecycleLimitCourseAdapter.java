/*
 * Binds special-offer course entries from the home data into a RecyclerView, with one inflated row
 * layout per holder. Each bind sets the first row's left margin, gives the image a fresh radius
 * array, and loads the image through the inherited mImageManager. It then fills the counts, title,
 * buyer count and both prices, each price prefixed with a currency sign. The original-price line
 * view is sized from a width taken from the original-price view after its text is set.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.util.StringUtils;
import com.valrira.student.view.RoundImageView;
import com.obvimex.libhttp.model.IndexHomeBean;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

public class RecycleLimitCourseAdapter extends BaseRvAdapter<IndexHomeBean.TemaiBean,RecycleLimitCourseAdapter.ViewHolder> {

    public RecycleLimitCourseAdapter(Context mContext, List<IndexHomeBean.TemaiBean> infoList) {
        super(mContext,infoList);
    }

    /**
     * Holders are recycled, so the margin is written on both branches; without the reset, a holder
     * first used at position 0 would carry its 16dp left margin to later positions. The cast
     * relies on itemView being a direct RecyclerView child.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //首个item需要左边缘距离
        if(position==0){
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(DensityUtil.dip2px(mContext,16),0,0,0);
        }else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0,0,0,0);
        }

        IndexHomeBean.TemaiBean temaiBean = mList.get(position);
        // A new eight-value array is allocated on every bind, with the first four values 3 and the
        // last four 0.
        holder.ivCourse.setRadiusArry(new float[]{3,3,3,3,0,0,0,0});
        mImageManager.loadUrlImage(temaiBean.getPic_url(),holder.ivCourse);
        // 这里依据商品对课程的描述，取最大值
        int videos = Integer.parseInt(temaiBean.getVideos());
        int total_videos = Integer.parseInt(temaiBean.getTotal_videos());
        int real_videos=total_videos>videos? total_videos:videos;
        // Each count is placed after a fixed text label. The buyer count in the line after next
        // comes before a fixed suffix.
        holder.tvCourseNum.setText("\u8bfe\u65f6 "+real_videos);
        holder.tvExerciseNum.setText("\u4e60\u9898 "+temaiBean.getQ_num());
        holder.tvCourseTitle.setText(temaiBean.getTitle());
        holder.tvHaveBuy.setText(temaiBean.getBuyers()+"\u5df2\u8d2d\u4e70");
        holder.tvNowPrice.setText("¥"+temaiBean.getPrice());
        // The original price text is set before the line view is sized, because that width is read
        // from tvOldPrice after this change.
        holder.tvOldPrice.setText("¥"+temaiBean.getYprice());
        //设置原价textview长度，使中间横线居中
        holder.tvOldPriceLine.setWidth(StringUtils.getViewWidth(holder.tvOldPrice)+2);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView assign the item's layout params, which the
        // margin code casts to RecyclerView.LayoutParams.
        View view= LayoutInflater.from(mContext).inflate(R.layout.limit_course_item_layout,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_course)
        public RoundImageView ivCourse;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_course_num)
        public TextView tvCourseNum;
        @BindView(R.id.tv_course_title)
        public TextView tvCourseTitle;
        @BindView(R.id.tv_have_buy)
        public TextView tvHaveBuy;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        public TextView tvOldPrice;
        @BindView(R.id.ll_price)
        public LinearLayout llPrice;
        @BindView(R.id.tv_old_price_line)
        public TextView tvOldPriceLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
