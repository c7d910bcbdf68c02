/*
 * Lists coupons the user can pick. Each row shows value, validity period and minimum-order rule,
 * and only the coupon whose id equals checkedId shows the selected tag. changeselected replaces
 * checkedId and rebinds every row, so the tag moves from the old coupon to the new one. Row taps
 * only report the position to the listener; the tag moves only when changeselected is called.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.obvimex.libhttp.model.CouponValidBean;

import java.util.List;

/**
 *
 * 可用的优惠券列表adapter
 */
public class RecyclerViewCouponValidAdapter extends RecyclerView.Adapter<RecyclerViewCouponValidAdapter.ViewHolder> {
    private List<CouponValidBean.UserTicket> tickets;    //优惠券信息
    private Context context;
    /**
     * If this is null or matches no ticket, every row's tag stays hidden.
     */
    private String checkedId;//响应选中的优惠券
    public RecyclerViewCouponValidAdapter(Context context, List<CouponValidBean.UserTicket> mDatas,String checkedId){
        this.context= context;
        this.tickets =mDatas;
        this.checkedId=checkedId;
    }

    public void changeselected(String id){
        //传入新的id与旧id比较，与旧Id相等则不做处理
        if (id != checkedId){
            checkedId = id;
            // A full rebind is needed because both the previously tagged row and the newly chosen
            // row must be redrawn.
            notifyDataSetChanged();
        }
    }
    @Override
    public RecyclerViewCouponValidAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        RecyclerViewCouponValidAdapter.ViewHolder holder = new RecyclerViewCouponValidAdapter.ViewHolder(inflater.inflate(R.layout.item_recyclerview_coupon_valid,parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewCouponValidAdapter.ViewHolder holder, int position) {
        CouponValidBean.UserTicket courseCoupon=tickets.get(position);
        holder.valueView.setText(courseCoupon.getVal());
        holder.timeView.setText("有效期：" + courseCoupon.getCreate_time()+ "至" + courseCoupon.getExpire_time());
        // A filter of "0" is shown as 满0.1立减; any other value is inserted directly, so "100" reads
        // "订单金额满100立减".
        if (courseCoupon.getFilter().equals("0")) {
            holder.filterView.setText("订单金额满0.1立减");
        } else {
            holder.filterView.setText("订单金额满"+ courseCoupon.getFilter() + "立减");
        }
        //判断选中的优惠券
        if (courseCoupon.getId().equals(checkedId)){
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView valueView;
        public TextView timeView;
        public TextView filterView;
        public TextView nameView;
        public ImageView tagView;

        public ViewHolder(View v){
            super(v);
            valueView=(TextView)v.findViewById(R.id.tv_val);
            timeView=(TextView)v.findViewById(R.id.tv_time);
            filterView=(TextView)v.findViewById(R.id.tv_filter);
            nameView=(TextView)v.findViewById(R.id.tv_name);
            tagView=(ImageView)v.findViewById(R.id.image_tag);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //注意这里使用getLayoutPosition方法获取position
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onRecyclerViewListener) {
        this.onItemClickListener = onRecyclerViewListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
