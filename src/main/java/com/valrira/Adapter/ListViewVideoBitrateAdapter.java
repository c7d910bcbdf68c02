/*
 * Shows one text row per CJKTVideo title in a ListView, using the ViewHolder pattern. The adapter
 * keeps the caller's list rather than a copy of it.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.model.CJKTVideo;

import java.util.List;

/**
 * 下载清晰度选择列表。调用方为每个码率建一个只填了 title 的 CJKTVideo，
 * 第 n 行（从 0 开始）对应码率 n + 1。
 */
public class ListViewVideoBitrateAdapter extends BaseAdapter {
    private Context context;
    private List<CJKTVideo> list;

    public ListViewVideoBitrateAdapter(Context context, List<CJKTVideo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows. getItem and getView index the list directly and are only
        // reached for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its TextView is looked up once. Recycled rows reuse the holder
        // stored in their tag and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_bitrate, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_bitrate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(list.get(position).title);
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
    }
}
