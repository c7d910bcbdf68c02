/*
 * Renders subject names in a grid and marks one cell as selected by comparing each bound position
 * with selectPos. The selection starts at index 0. Callers read it with getSelectPos and change it
 * either silently or with an immediate full refresh, so the highlight only moves once rows are
 * rebound.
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
 * AI 练习的学科网格，默认选中第一项。setSelectPos 只记录位置（随后的 upData 会刷新），
 * setSelectPosAndUpdata 记录并立即刷新。
 */
public class RvSubjectChooseAdapter extends BaseRvAdapter<SubjectAndModuleBean.SubjectsBean, RvSubjectChooseAdapter.ViewHolder> {
    /**
     * Index into mList of the highlighted subject, 0 until changed. It is not checked against the
     * list size, so an index past the end highlights nothing.
     */
    private int selectPos = 0;

    public RvSubjectChooseAdapter(Context context, List<SubjectAndModuleBean.SubjectsBean> list) {
        super(context, list);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        // Does not notify, so rows keep their old highlight until something rebinds them, such as
        // a later upData.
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
        // When selectPos is within the list, exactly one row matches and gets the selected state.
        // Every other row is explicitly unselected, which clears the flag left on recycled views.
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
