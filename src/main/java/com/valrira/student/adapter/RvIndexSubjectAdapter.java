/*
 * Shows subject entries with an icon and a name. The icon's pixel size is chosen from the
 * subject's fields before the image is loaded at that size. Items come from the SubjectBean list
 * in BaseRvAdapter, and images load through its mImageManager.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

public class RvIndexSubjectAdapter extends BaseRvAdapter<IndexSubjectStudyData.SubjectBean, RvIndexSubjectAdapter.ViewHolder> {
    public RvIndexSubjectAdapter(Context mContext, List<IndexSubjectStudyData.SubjectBean> mList) {
        super(mContext, mList);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndexSubjectStudyData.SubjectBean subjectBean = mList.get(position);
        // Sizes are in dp converted to px. A has_step of 1 gives 52 by 36; otherwise id 3 gives 52
        // by 44 and any other id gives 36 by 36. For example, has_step 0 with id 5 takes 36 by 36.
        if (subjectBean.getHas_step() == 1) {
            holder.iconSubject.getLayoutParams().width = DensityUtil.dip2px(mContext, 52);
            holder.iconSubject.getLayoutParams().height = DensityUtil.dip2px(mContext, 36);
        } else {
            if (subjectBean.getId() == 3) {
                holder.iconSubject.getLayoutParams().width = DensityUtil.dip2px(mContext, 52);
                holder.iconSubject.getLayoutParams().height = DensityUtil.dip2px(mContext, 44);
            } else {
                holder.iconSubject.getLayoutParams().width = DensityUtil.dip2px(mContext, 36);
                holder.iconSubject.getLayoutParams().height = DensityUtil.dip2px(mContext, 36);
            }
        }
        // The load reads back the width and height just set, so the size branches must run before
        // this call.
        mImageManager.loadUrlImage(subjectBean.getIcon2x(), holder.iconSubject, holder.iconSubject.getLayoutParams().width, holder.iconSubject.getLayoutParams().height);
        holder.tvSubject.setText(subjectBean.getSubject());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the inflated root view carries no layout params from this call.
        View view = mInflater.inflate(R.layout.item_rv_index_subject, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_subject)
        public ImageView iconSubject;
        @BindView(R.id.tv_subject)
        public TextView tvSubject;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
