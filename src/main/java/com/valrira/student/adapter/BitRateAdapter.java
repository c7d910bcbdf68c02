package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.ArrayList;

import model.BitRateItem;

/**
 * 码率选择列表：每行显示一个码率名称，点击由调用方的 OnItemClickListener 处理
 */
public class BitRateAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BitRateItem> items;

    public BitRateAdapter(Context context, ArrayList<BitRateItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_bitrate, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_bitrate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).name);
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
    }
}
