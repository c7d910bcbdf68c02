/*
 * Shows a list of strings as hot-search buttons. Each item inflates item_rv_hotsearch, and the
 * holder binds its tv_btn view through ButterKnife. Binding then writes the string at that
 * position into the button.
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

import java.util.List;

public class RvHotSearchAdapter extends BaseRvAdapter<String, RvHotSearchAdapter.ViewHolder> {
    public RvHotSearchAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the string straight from mList, held by BaseRvAdapter, so a position past its end
        // throws.
        holder.tvBtn.setText(mList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_rv_hotsearch,null,false);
        return new ViewHolder(view);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_btn)
        public TextView tvBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvBtn from itemView, so tvBtn is set before any bind call reads it.
            ButterKnife.bind(this, itemView);
        }
    }
}
