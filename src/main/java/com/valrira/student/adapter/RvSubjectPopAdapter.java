/*
 * Shows the same subject grid with no default choice. checkPos starts at -1, so no cell is
 * selected until setCheckPos is called, and each change redraws every row.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.SubjectAndModuleBean;

import java.util.List;

/**
 * 学科选择弹窗中的学科网格。checkPos 为选中学科的下标，-1 表示尚未选择。
 */
public class RvSubjectPopAdapter extends BaseRvAdapter<SubjectAndModuleBean.SubjectsBean, RvSubjectPopAdapter.ViewHolder> {
    /**
     * -1 never equals a position, so while it holds, onBindViewHolder leaves every row unselected.
     */
    private int checkPos = -1;

    public RvSubjectPopAdapter(Context context, List<SubjectAndModuleBean.SubjectsBean> list) {
        super(context, list);
    }

    public int getCheckPos() {
        return checkPos;
    }

    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
        // Uses a full refresh because both the previously and the newly highlighted rows must be
        // rebound, and the old position is not tracked separately.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_pop_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        // For example, with checkPos 2 only the third cell is selected.
        holder.tvName.setSelected(position == checkPos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
