/*
 * Renders a grade-picker list in which header rows and selectable rows share one name field.
 * getItemViewType decides the row kind from the item's gradeId, and onCreateViewHolder inflates
 * the matching layout. checkPos marks the selected row through the TextView's selected state.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.bean.GradeChooseBean;

import java.util.List;

/**
 * 年级选择弹窗。没有 gradeId 的项是学段标题（小学/初中/高中），其余是可选年级；
 * checkPos 为选中年级的下标，-1 表示未选。
 */
public class RvGradePopAdapter extends BaseRvAdapter<GradeChooseBean, RvGradePopAdapter.ViewHolder> {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_GRADE = 1;

    /**
     * Starts at -1, which matches no position, so nothing is highlighted at first.
     */
    private int checkPos = -1;

    public RvGradePopAdapter(Context context, List<GradeChooseBean> list) {
        super(context, list);
    }

    public int getCheckPos() {
        return checkPos;
    }

    /**
     * Rebinds every row so that both the old and the new selection redraw.
     */
    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty also treats a null gradeId as empty, so such items become section
        // headers too.
        return TextUtils.isEmpty(mList.get(position).getGradeId()) ? TYPE_SECTION : TYPE_GRADE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SECTION ? R.layout.item_rv_pop_section : R.layout.item_rv_pop_choose;
        return new ViewHolder(mInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getGradeName());
        // Header rows take part in this comparison as well, so checkPos must point at a grade row
        // to highlight a grade.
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
