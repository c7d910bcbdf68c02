/*
 * Shows discounted courses as cards and opens a course's video detail screen when a card is
 * tapped. onCreateViewHolder inflates item_rv_discount_course, and onBindViewHolder fills it from
 * mList with the image through mImageManager, the title, counts, buyers, current price and a
 * struck-through old price.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.SpecialBean;

import java.util.List;

public class RvDiscountCourseAdapter extends BaseRvAdapter<SpecialBean,RvDiscountCourseAdapter.ViewHolder> {


    public RvDiscountCourseAdapter(Context context, List<SpecialBean> dtos) {
        super(context, dtos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_rv_discount_course,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SpecialBean bean=mList.get(position);
        mImageManager.loadUrlImage(bean.getPic_url(),holder.imgPic);
        holder.tvTitle.setText(bean.getTitle());
        // Lesson and exercise counts share one line: total_videos 12 and q_num 30 give "课时 12  习题
        // 30", with two spaces between.
        holder.tvInfo.setText("课时 "+bean.getTotal_videos()+"  " +"习题 "+bean.getQ_num());
        holder.tvBuyers.setText(bean.getBuyers()+"次学习");
        holder.tvNowPrice.setText(bean.getPrice());
        // The strike covers the whole string including the ¥ sign. For example, yprice "99"
        // becomes "¥99" and the span runs from 0 to 3.
        String oldPrice="¥"+bean.getYprice();
        SpannableString ss=new SpannableString(oldPrice);
        ss.setSpan(new StrikethroughSpan(),0,oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvOldPrice.setText(ss);

        // A new listener is set on each bind so it captures this row's bean. Otherwise a recycled
        // holder would open the course it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the course id as cid, its title as cname and its subject
                // id as subject_id.
                Intent intent = new Intent(mContext,VideoDetailActivity.class);
                intent.putExtra("cid",bean.getId());
                intent.putExtra("cname",bean.getTitle());
                intent.putExtra("subject_id",bean.getSid());
                mContext.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_pic)
        public ImageView imgPic;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_info)
        public TextView tvInfo;
        @BindView(R.id.tv_buyers)
        public TextView tvBuyers;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        public TextView tvOldPrice;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
