/*
 * Lists coupons that can no longer be used. Each row shows the coupon value, its validity period
 * and its minimum-order rule. The type string passed to the constructor picks one corner tag, and
 * that tag is the same for every row. Rows have no click handling.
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
 * 已失效的优惠券列表adapter
 */
public class RecyclerViewCouponUnvalidAdapter extends RecyclerView.Adapter<RecyclerViewCouponUnvalidAdapter.ViewHolder> {

    private List<CouponValidBean.UserTicket> tickets;    //优惠券信息
    private Context context;
    private String type;//"expired"或"used"，决定右上角显示的标签，其他值不显示标签

    public RecyclerViewCouponUnvalidAdapter(Context context, List<CouponValidBean.UserTicket> mDatas,String type){
        this.context= context;
        this.tickets=mDatas;
        this.type=type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        RecyclerViewCouponUnvalidAdapter.ViewHolder holder = new RecyclerViewCouponUnvalidAdapter.ViewHolder(inflater.inflate(R.layout.item_recyclerview_coupon_unvalid,parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewCouponUnvalidAdapter.ViewHolder holder, int position) {
        CouponValidBean.UserTicket courseCoupon=tickets.get(position);
        holder.valueView.setText(courseCoupon.getVal());
        // The period reads "有效期：" followed by the creation time, then "至" and the expiry time,
        // both taken unchanged from the ticket.
        holder.timeView.setText("有效期：" + courseCoupon.getCreate_time()+ "至" + courseCoupon.getExpire_time());
        // A filter of "0" means no threshold, but it is shown as 满0.1立减 rather than 满0立减. Any
        // other value is inserted as-is, so "50" gives "订单金额满50立减". getFilter must be non-null.
        if (courseCoupon.getFilter().equals("0")) {
            holder.filterView.setText("订单金额满0.1立减");
        } else {
            holder.filterView.setText("订单金额满"+ courseCoupon.getFilter() + "立减");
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
            // The tag is decided once, when the holder is created, and is never touched in
            // onBindViewHolder. Recycled holders keep the right tag because type never changes
            // after construction.
            if(type.equals("expired")){
                tagView.setImageResource(R.mipmap.tag_expired);
            }else if(type.equals("used")){
                tagView.setImageResource(R.mipmap.tag_used);
            }else{
                tagView.setVisibility(View.GONE);
            }
        }
    }
}
