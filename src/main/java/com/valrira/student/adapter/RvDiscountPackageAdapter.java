/*
 * Shows discounted course packages as RecyclerView rows and opens a web page for the package that
 * is tapped. onCreateViewHolder inflates the row layout, and the holder binds its fields through
 * ButterKnife. onBindViewHolder then fills those fields from the SpecialBean at that position,
 * using the context, list and image manager held by the base adapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.SpecialBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.List;

public class RvDiscountPackageAdapter extends BaseRvAdapter<SpecialBean, RvDiscountPackageAdapter.ViewHolder> {

    public RvDiscountPackageAdapter(Context mContext, List<SpecialBean> mList) {
        super(mContext, mList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_discount_package, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SpecialBean item = mList.get(position);
        // The target width passed to the image loader is the screen width minus 48dp, converted to
        // pixels.
        mImageManager.loadUrlImageNofit(item.getImg2(), holder.imgPackage, ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 48));
        holder.tvTitle.setText(item.getTitle());
        holder.tvInfo.setText("课程:" + item.getCourse_num() + "个  课时:" + item.getVideo_num() + "集  习题:" + item.getQuestion_num());
        holder.tvBuyerNum.setText(item.getBuyer_num() + "人已购");
        holder.tvNowPrice.setText("¥" + item.getPrice());
        // The original price is shown struck through, with the span covering the whole string. For
        // example, a yprice of 199 gives "¥199" with the span over indices 0 to 4.
        // EXCLUSIVE_EXCLUSIVE keeps any text added at either edge outside the strike.
        String originalPrice = "¥" + item.getYprice();
        SpannableString spanString = new SpannableString(originalPrice);
        StrikethroughSpan span = new StrikethroughSpan();
        spanString.setSpan(span, 0, originalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvOldPrice.setText(spanString);
        // Every bind replaces the previous listener, so a recycled row opens the package it
        // currently shows; the item is captured as final for this.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = item.getId();
                Intent intent = new Intent(mContext, WebDisActivity.class);
                Bundle bundle = new Bundle();
                // The package id is appended as the id query parameter of a fixed page address and
                // passed to WebDisActivity under the jump_url key.
                bundle.putString("jump_url", "https://activity.school.example/groupbuying/#/?id=" + path);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The class is non-static, so each holder keeps a reference to its adapter instance;
     * ButterKnife fills the annotated fields in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_package)
        public ImageView imgPackage;
        @BindView(R.id.tv_buyer_num)
        public TextView tvBuyerNum;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_info)
        public TextView tvInfo;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        public TextView tvOldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
