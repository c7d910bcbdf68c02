/*
 * Lists coupons that can no longer be used, one row per ExpiredEntity from the list held by
 * BaseRvAdapter. onCreateViewHolder inflates the shared coupon row layout, and ButterKnife binds
 * its views in the holder constructor. onBindViewHolder writes the coupon's name, type, expiry
 * time and status into them, and always shows the button with the background for expired coupons.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.UselessCouponBean;

import java.util.List;

public class RvUselessCouponAdapter extends BaseRvAdapter<UselessCouponBean.ExpiredEntity, RvUselessCouponAdapter.UselessCouponViewHolder> {


    public RvUselessCouponAdapter(Context mContext, List<UselessCouponBean.ExpiredEntity> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(UselessCouponViewHolder holder, int position) {
        // mList, mContext and mInflater come from BaseRvAdapter. The list is passed in through the
        // constructor.
        UselessCouponBean.ExpiredEntity datas = mList.get(position);
        holder.tvName.setText(datas.getName());
        holder.tvType.setText(datas.getType_name());
        // A fixed label is prefixed to the expiry time exactly as the bean returns it.
        holder.tvTime.setText("失效时间 " + datas.getExpire_time());
        // The button displays the coupon's status text rather than an action.
        holder.btnUse.setText(datas.getStatus());
        // The background is set on every bind. That way the button keeps the expired style
        // whatever the shared layout declares.
        holder.btnUse.setBackground(ContextCompat.getDrawable(mContext, R.drawable.my_coupon_rvitem_useless_btn_bg));
    }

    @Override
    public UselessCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.my_coupon_recycle_item, parent, false);
        return new UselessCouponViewHolder(view);
    }

    public static class UselessCouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rvitem_name)
        public TextView tvName;
        @BindView(R.id.tv_rvitem_type)
        public TextView tvType;
        @BindView(R.id.tv_rvitem_time)
        public TextView tvTime;
        @BindView(R.id.btn_rvitem_use)
        public Button btnUse;

        public UselessCouponViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields. Every id must exist in my_coupon_recycle_item.
            ButterKnife.bind(this, itemView);
        }
    }
}
