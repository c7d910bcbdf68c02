/*
 * Shows medals as images. Each medal's id selects a drawable from the arrMedalShow resource array,
 * and the image is enabled only when the medal is owned. The array is loaded in the constructor
 * into a static field, so every instance shares the most recently loaded one.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.MedalData;

import java.util.List;

public class RvMedalAdapter extends BaseRvAdapter<MedalData.MedalBean.BaseMedalBean, RvMedalAdapter.ViewHolder> {
    private int type;

    /**
     * Medal ids index this array directly, so an id of 0 picks its first entry.
     */
    private static TypedArray medalShowIcons;

    public RvMedalAdapter(Context context, List<MedalData.MedalBean.BaseMedalBean> basicList, int type) {
        super(context, basicList);
        this.type = type;
        this.medalShowIcons = context.getResources().obtainTypedArray(R.array.arrMedalShow);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RvMedalAdapter.ViewHolder holder, int position) {
        // Skips binding for any position at or beyond the list size.
        if (position < super.getItemCount()) {
            MedalData.MedalBean.BaseMedalBean baseMedalBean = mList.get(position);
            holder.ivMedal.setImageDrawable(medalShowIcons.getDrawable(baseMedalBean.getId()));
            String message = "baseMedalBean.getIsown()" + baseMedalBean.getIsown();
            // An isown of 0 disables the image view; any other value, such as 1 or 2, enables it.
            holder.ivMedal.setEnabled(baseMedalBean.getIsown() == 0 ? false : true);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_medal, null, false);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_medal)
        public ImageView ivMedal;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
