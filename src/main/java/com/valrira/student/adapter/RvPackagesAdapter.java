/*
 * Shows package beans as tappable rows in a RecyclerView. The list and context are handed to
 * BaseRvAdapter. onCreateViewHolder inflates one row layout and binds its views. onBindViewHolder
 * fills the row from the bean at the same position, including a struck-through old price. A tap
 * opens WebDisActivity with an address built from the bean id.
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
import com.obvimex.libhttp.model.PackagesBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.List;

public class RvPackagesAdapter extends BaseRvAdapter<PackagesBean.DataBean, RvPackagesAdapter.ViewHolder> {
    public RvPackagesAdapter(Context mContext, List<PackagesBean.DataBean> mList) {
        // Unlike the package-list adapter, the list goes straight to the super constructor.
        super(mContext, mList);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PackagesBean.DataBean bean = mList.get(position);
        // Image width is the screen width less 48dp, for example 1080 − 144 = 936 px at density 3.
        mImageManager.loadUrlImageNofit(bean.getImg2(),holder.imgPackage, ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,48));
        holder.tvTitle.setText(bean.getTitle());
        // Course, video and question counts are joined into one info line, each after its own
        // label.
        holder.tvInfo.setText("课程:" + bean.getCourse_num() + "个  " + "课时:" + bean.getVideo_num() + "集  " + "习题:" + bean.getQuestion_num());
        holder.tvBuyerNum.setText(bean.getBuyer_num() + "人已购");
        // Both prices are shown with a yuan sign prefixed.
        holder.tvNowPrice.setText("¥" + bean.getPrice());

        String s = "¥" + bean.getYprice();
        SpannableString spannableString = new SpannableString(s);
        // The strikethrough spans the whole string from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text later inserted at either edge unstruck.
        spannableString.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvOldPrice.setText(spannableString);

        // The whole row is the tap target. The listener is rebuilt on each bind so a recycled row
        // uses its current bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = bean.getId();
                Intent intent = new Intent(mContext,
                        WebDisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", "https://activity.example/groupbuying/#/?id=" + id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated from the adapter's context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_packages, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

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
