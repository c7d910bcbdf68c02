/*
 * Shows the shipment-tracking timeline as a list of Order entries. Each row shows the order's
 * amount field as its info text and create_time as its time. Every row has a grey node, and the
 * connecting line is hidden on the first row only. The rows are display-only, with no click
 * handling.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.model.Order;

import java.util.List;

/**
 * 为查看物流页面提供列表的Adapter
 */
public class RecyclerViewExpressAdapter extends RecyclerView.Adapter<RecyclerViewExpressAdapter.ViewHolder> {

    private Context context;
    private List<Order> orders;
    public RecyclerViewExpressAdapter(Context context, List<Order> expressList){
        this.context = context;
        this.orders = expressList;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public RecyclerViewExpressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerViewExpressAdapter.ViewHolder viewHolder = new RecyclerViewExpressAdapter.ViewHolder(inflater.inflate(R.layout.item_recyclerview_express, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewExpressAdapter.ViewHolder holder, int position) {
        Order order = orders.get(position);
        // amount is used as the row's info text and must already be a display string.
        holder.infoView.setText(order.amount);
        holder.timeView.setText(order.create_time);
        //设置第一个不显示横线
        if (position == 0) {
            // INVISIBLE rather than GONE keeps the line's space, so the first row lines up with
            // the rows below it.
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            //其余显示横线
            holder.lineView.setVisibility(View.VISIBLE);
        }
       // 所有的时间轴节点置为灰色
        holder.nodeView.setBackgroundResource(R.drawable.bg_dot_grey_express);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView infoView;
        public TextView timeView;
        public View nodeView;
        public View lineView;

        public ViewHolder(View v) {
            super(v);
            infoView = (TextView) v.findViewById(R.id.tv_info);
            timeView = (TextView) v.findViewById(R.id.tv_time);
            nodeView = v.findViewById(R.id.view_node);
            lineView = v.findViewById(R.id.view_line_horizontal);
        }
    }
}
