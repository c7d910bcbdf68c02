/*
 * Lists module names in the shared choice-row layout and marks one row selected by index. Changing
 * the selection is kept apart from redrawing, so a caller can set the index before swapping in new
 * data.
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
 * AI 练习所选学科的模块网格，默认选中第一项。setSelectPos 只记录位置（随后的 upData 会刷新），
 * setSelectPosAndUpdata 记录并立即刷新。
 */
public class RvModuleChooseAdapter extends BaseRvAdapter<SubjectAndModuleBean.SubjectsBean.ModulesBean, RvModuleChooseAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first row shows as selected until told otherwise. The index is not reset
     * when the data changes.
     */
    private int selectPos = 0;

    public RvModuleChooseAdapter(Context context, List<SubjectAndModuleBean.SubjectsBean.ModulesBean> list) {
        super(context, list);
    }

    /**
     * Only stores the index; rows already on screen keep their old state until the next rebind.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setSelectPosAndUpdata(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_pop_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        // An index beyond the end of the list marks no row selected.
        holder.tvName.setSelected(position == selectPos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
