/*
 * Shows subject names as a row of items in which one position is marked selected. setSelectedPos
 * stores the index and rebinds every row. onBindViewHolder sets each row's margins by position and
 * marks the text, the bottom view and the row itself selected only at that index. selectedPos
 * starts at 0, so the first item is selected until it is changed.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.IndexHomeBean;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

public class RvSyncSubjectAdapter extends BaseRvAdapter<IndexHomeBean.SynchronizeBean, RvSyncSubjectAdapter.MyViewHolder> {

    private int selectedPos;

    public RvSyncSubjectAdapter(Context mContext, List<IndexHomeBean.SynchronizeBean> mList) {
        super(mContext, mList);
    }

    /**
     * A full rebind updates both the old and the new selected rows; an index with no row, such as
     * -1, leaves every row unselected.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String subjectName = mList.get(position).getName();
        // RecyclerView's item params extend MarginLayoutParams, so this cast holds while the
        // adapter serves a RecyclerView; the params are changed in place.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The first item gets 16dp on the left and 12dp on the right, and the others get 0dp and
        // 12dp. The strip therefore opens with 16dp and has 12dp between items. Both margins are
        // set in each branch because rows are recycled across positions.
        if (position == 0) {
            params.leftMargin = DensityUtil.dip2px(mContext, 16);
            params.rightMargin = DensityUtil.dip2px(mContext, 12);
        } else {
            params.leftMargin = DensityUtil.dip2px(mContext, 0);
            params.rightMargin = DensityUtil.dip2px(mContext, 12);
        }
        holder.tvSubject.setText(subjectName);
        // Both branches set all three views so a recycled row drops any selection left from its
        // previous position.
        if (selectedPos == position) {
            holder.tvSubject.setSelected(true);
            holder.viewBottom.setSelected(true);
            holder.itemView.setSelected(true);
        } else {
            holder.tvSubject.setSelected(false);
            holder.viewBottom.setSelected(false);
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_sync_subject, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_bottom)
        public View viewBottom;
        @BindView(R.id.tv_subject)
        public TextView tvSubject;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
