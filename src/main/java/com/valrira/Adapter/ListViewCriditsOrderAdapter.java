/*
 * Shows each CriditsOrder as a row with its title, points total, quantity, exchange time, a
 * thumbnail loaded through Volley's ImageLoader, and a colored status label chosen by state. The
 * courier button is shown only in state 2 and opens CheckExpressActivity with the order id. The
 * continue button opens GoodsDetailActivity with the product pid. Every instance shares one static
 * RequestQueue and wraps it in its own ImageLoader with a BitmapCache.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.CheckExpressActivity;
import com.valrira.student.activity.ExchangeHistoryActivity;
import com.valrira.student.activity.GoodsDetailActivity;
import com.valrira.student.tools.BitmapCache;

import java.util.List;

/**
 * 积分兑换历史的ListView的Adapter
 */
public class ListViewCriditsOrderAdapter extends ArrayAdapter<ExchangeHistoryActivity.CriditsOrder> {
    private Context context;
    private com.android.volley.toolbox.ImageLoader mImageLoader;
    /**
     * Static, so one queue serves every instance of this adapter.
     */
    private static RequestQueue sharedRequestQueue = null;

    public ListViewCriditsOrderAdapter(Context context, List<ExchangeHistoryActivity.CriditsOrder> datalist) {
        super(context, 0, datalist);
        this.context = context;
        // All adapters share one request queue, and the image loader caches bitmaps in
        // BitmapCache.
        if (sharedRequestQueue == null) {
            // Built from the application context so the static field holds no reference to the
            // activity that created the first adapter.
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue queue = sharedRequestQueue;
        mImageLoader = new com.android.volley.toolbox.ImageLoader(queue, new BitmapCache());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_criditsorder, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.btn_check_courier = (Button) convertView.findViewById(R.id.btn_check_courier);
            holder.btn_continue_exchange = (Button) convertView.findViewById(R.id.btn_continue_exchange);
            // The NetworkImageView requests its image through mImageLoader when setImageUrl is
            // called during binding.
            holder.image = (NetworkImageView) convertView.findViewById(R.id.img_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ExchangeHistoryActivity.CriditsOrder data = getItem(position);
        holder.title.setText(data.title);
        // Labels are joined with the raw values, e.g. a total of 200 shows "积分：200".
        holder.price.setText("积分：" + data.total);
        holder.num.setText("数量：" + data.quantity);
        // 兑换商品时间
        holder.time.setText("兑换时间：" + data.create_time);
        // 设置兑换后礼品的图标和状态
        holder.image.setImageUrl(data.image_small, mImageLoader);
        // Only states 1, 2, 4 and 5 are handled; any other value leaves the status text, color and
        // courier button as the recycled row last had them.
        switch (data.state) {
            case 1:
                holder.status.setText("处理中");
                holder.status.setTextColor(Color.rgb(255, 105, 31));
                holder.btn_check_courier.setVisibility(View.GONE);
                break;
            case 2:
                holder.status.setText("已发货");
                holder.status.setTextColor(Color.rgb(208, 24, 215));
                // 查看快递按钮可见
                holder.btn_check_courier.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.status.setText("兑换成功");
                holder.status.setTextColor(Color.rgb(20, 237, 20));
                holder.btn_check_courier.setVisibility(View.GONE);
                break;
            case 5:
                holder.status.setText("兑换失败");
                holder.status.setTextColor(Color.rgb(238, 20, 30));
                holder.btn_check_courier.setVisibility(View.GONE);
                break;
        }
        //查看快递按钮添加点击事件
        holder.btn_check_courier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is the final item captured in this bind, so a recycled row's new listener
                // opens the order the row now shows.
                String id = data.id;
                Intent intent = new Intent(context, CheckExpressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // 继续兑换按钮添加点击事件
        holder.btn_continue_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue button is always visible and passes the product pid, not the order
                // id.
                String pid = data.pid;
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView price;
        TextView num;
        TextView time;
        TextView status;
        Button btn_check_courier;
        Button btn_continue_exchange;
        NetworkImageView image;
    }
}
