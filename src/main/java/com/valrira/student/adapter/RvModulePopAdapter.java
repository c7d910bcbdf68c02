/*
 * Lists module names in the shared choice-row layout with at most one row selected. Unlike
 * RvModuleChooseAdapter, it starts with nothing selected. It also overrides upData so that the
 * selection is dropped whenever the module list is replaced.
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
 * 学科选择弹窗中所选学科的模块网格。checkPos 为选中模块的下标，-1 表示未选；
 * 换学科后调用 upData 换成新学科的模块，选中状态随之清除。
 */
public class RvModulePopAdapter extends BaseRvAdapter<SubjectAndModuleBean.SubjectsBean.ModulesBean, RvModulePopAdapter.ViewHolder> {
    private int checkPos = -1;

    public RvModulePopAdapter(Context context, List<SubjectAndModuleBean.SubjectsBean.ModulesBean> list) {
        super(context, list);
    }

    public int getCheckPos() {
        return checkPos;
    }

    /**
     * Rebinds all rows so that both the previous and the new selection redraw.
     */
    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
        notifyDataSetChanged();
    }

    @Override
    public void upData(List<SubjectAndModuleBean.SubjectsBean.ModulesBean> list) {
        // 旧下标对新模块列表没有意义
        checkPos = -1;
        // checkPos is cleared before delegating, so any rebind for the new list already sees -1.
        super.upData(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_pop_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        // -1 never equals a position, so after a reset no row is selected.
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
