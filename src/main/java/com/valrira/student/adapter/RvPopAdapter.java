/*
 * Binds plain strings to text rows. The checked row gets a filled shape with white text, and all
 * other rows get a white background with grey text. setSelectedPosition and setCheckedItem perform
 * the same operation, and setData forwards to the base upData.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;

import java.util.List;

/**
 * 下拉弹窗中的文字选项（科目、教材版本、年级）。选中项高亮，-1 表示没有选中项。
 * 点击由页面通过 OnRecylerViewItemClickListener 处理。
 */
public class RvPopAdapter extends BaseRvAdapter<String, RvPopAdapter.ViewHolder> {
    /**
     * Index of the highlighted row. Any value outside the list, such as -1, highlights nothing.
     */
    private int checkedItem;

    public RvPopAdapter(Context context, List<String> list, int checkedItem) {
        super(context, list);
        this.checkedItem = checkedItem;
    }

    public void setCheckedItem(int position) {
        checkedItem = position;
        // A full refresh makes the previously checked row lose its highlight.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        setCheckedItem(position);
    }

    /**
     * 替换全部选项并刷新
     */
    public void setData(List<String> list) {
        upData(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.label.setText(mList.get(position));
        // Both branches set the background and the text colour, so a recycled row never keeps an
        // old highlight.
        if (position == checkedItem) {
            holder.label.setBackgroundResource(R.drawable.chose_shape_a);
            holder.label.setTextColor(Color.rgb(255, 255, 255));
        } else {
            holder.label.setBackgroundResource(R.color.white);
            holder.label.setTextColor(Color.rgb(93, 93, 93));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.textView_myCourse_version);
        }
    }
}
