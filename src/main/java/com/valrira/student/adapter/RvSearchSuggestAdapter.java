/*
 * Shows a list of SearchActivity.BindData rows with only their title text. The base adapter
 * supplies the inflater and the backing list mList. This class inflates adapter_list_title for
 * each row and copies getTitle into it.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.base.BaseRvAdapter;

import java.util.List;

/**
 * 搜索无结果时的推荐课程列表，每行只显示课程标题。点击由搜索页处理。
 */
public class RvSearchSuggestAdapter extends BaseRvAdapter<SearchActivity.BindData, RvSearchSuggestAdapter.ViewHolder> {

    public RvSearchSuggestAdapter(Context context, List<SearchActivity.BindData> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params be resolved against
        // the RecyclerView without attaching the view, because RecyclerView adds the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.adapter_list_title, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleView.setText(mList.get(position).getTitle());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a TextView with id tv_title, otherwise titleView is null
            // and binding fails.
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
