/*
 * Lists coupon tickets to choose from, marking at most one row as selected by coloring its icon.
 * checkid holds the selected position and starts at the first row. changeselected toggles it and
 * redraws the list through notifyDataSetChanged, after which getView colors each icon by comparing
 * the row's position with checkid. Each row shows the expiry date, the minimum order amount and
 * the coupon value.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.IconFont;
import com.obvimex.libhttp.model.OrderInfoBean;

import java.util.List;

public class ListViewCouponChoseAdapter extends BaseAdapter {

    private Context context;
    private Typeface iconfont;
    private List<OrderInfoBean.TicketsBean> mDatas;
    /**
     * 0 preselects the first coupon; 1000 is used to mean that none is selected.
     */
    private int checkid = 0;

    public ListViewCouponChoseAdapter(Context context, List<OrderInfoBean.TicketsBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        iconfont = IconFont.getInstance();
    }

    /**
     * Tapping another row selects it, and tapping the selected row clears the selection. Example:
     * with checkid 2, changeselected(2) sets 1000, which matches no row below position 1000, and
     * changeselected(5) sets 5.
     */
    public void changeselected(int position) {
        if (position != checkid){
            checkid = position;
        } else {
            checkid = 1000;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_coupon_chose, null);
            vHolder.icon = (TextView) convertView.findViewById(R.id.icon_chose);
            vHolder.expireTime = (TextView) convertView.findViewById(R.id.tv_expire_time);
            vHolder.filter = (TextView) convertView.findViewById(R.id.tv_filter);
            vHolder.value = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        OrderInfoBean.TicketsBean item = mDatas.get(position);
        vHolder.expireTime.setText("到期日：" + item.getExpire_time());
        vHolder.icon.setTypeface(iconfont);
        // Both colors are set on every bind, because a recycled icon keeps whatever color its
        // previous row had.
        if (checkid == position) {
            vHolder.icon.setTextColor(0xFF1997EB);//蓝色
        } else {
            vHolder.icon.setTextColor(0xFFE8E8E8);//灰色
        }
        // A filter of "0" is displayed as a 0.01 minimum instead of 0; getFilter must not return
        // null here.
        if(item.getFilter().equals("0")){
            vHolder.filter.setText("订单金额满0.01立减");
        }else{
            vHolder.filter.setText("订单金额满" + item.getFilter() + "立减");
        }

        vHolder.value.setText("¥" + item.getVal());
        return convertView;
    }

    public class ViewHolder {
        public TextView expireTime;
        public TextView filter;
        public TextView value;
        public TextView icon;
    }
}
