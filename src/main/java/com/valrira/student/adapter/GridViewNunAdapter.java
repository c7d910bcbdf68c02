/*
 * Shows question numbers as a grid of text cells. Every cell gets the same completed flag as its
 * selected state, and the cell whose text equals currentIndex + 1 is activated. Both states are
 * set on every bind, so a recycled cell never keeps a stale highlight.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;

/**
 * 答题卡中的题号网格。list 中是从 1 开始的题号文字；isComplete 为 true 时按已完成样式显示
 * （题号格子 selected），currentIndex 是当前题目的下标（从 0 开始），对应题号格子 activated。
 */
public class GridViewNunAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private boolean isComplete;
    /**
     * Zero-based. A value whose one-based text matches no cell, such as -1 giving "0", leaves no
     * cell activated.
     */
    private int currentIndex;

    public GridViewNunAdapter(List<String> list, Context context, boolean isComplete, int currentIndex) {
        this.list = list;
        this.context = context;
        this.isComplete = isComplete;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_num, parent, false);
            holder = new ViewHolder();
            holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String number = list.get(position);
        holder.numText.setText(number);
        // The same value is used for all cells, so the whole card is styled as done or not done.
        holder.numText.setSelected(isComplete);
        // 题号从 1 开始，当前题目下标从 0 开始，例如下标 2 对应题号 "3"
        holder.numText.setActivated(number.equals(String.valueOf(currentIndex + 1)));
        return convertView;
    }

    public class ViewHolder {
        public TextView numText;
    }
}
