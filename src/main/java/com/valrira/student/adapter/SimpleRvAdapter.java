/*
 * Shows a list of strings in a row layout chosen by the caller, and each row's tv_title gets the
 * string at its position. Both list and array inputs end up as a List held by the base class, and
 * setData replaces it through upData.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 只显示一行文字的简单列表，行布局由调用方传入，布局中的 tv_title 显示文字。
 * 选中效果由调用方的点击监听设置在行 View 上。
 */
public class SimpleRvAdapter extends BaseRvAdapter<String, SimpleRvAdapter.ViewHolder> {
    /**
     * Any layout passed here must contain a TextView with id tv_title, otherwise tvTitle is null
     * and setText throws.
     */
    private int layoutId;

    public SimpleRvAdapter(Context context, int layoutId, List<String> list) {
        super(context, list);
        this.layoutId = layoutId;
    }

    public SimpleRvAdapter(Context context, int layoutId, String[] items) {
        // Arrays.asList wraps the array as a fixed-size list backed by it, so later writes to the
        // array show in the adapter after a refresh.
        this(context, layoutId, Arrays.asList(items));
    }

    /**
     * 替换全部数据并刷新
     */
    public void setData(List<String> list) {
        upData(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the caller's layoutId, because viewType is not used.
        return new ViewHolder(mInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
