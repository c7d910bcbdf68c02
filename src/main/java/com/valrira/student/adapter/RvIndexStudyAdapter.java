/*
 * Lays out study entries three to a screen width. onCreateViewHolder sizes each item view to a
 * third of the screen. onBindViewHolder sets the name, its text colour and a per-position icon
 * size, then loads the icon through mImageManager, using the StudyBean list held by BaseRvAdapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.obvimex.libutil.image.ScreenUtil;

import java.util.List;

public class RvIndexStudyAdapter extends BaseRvAdapter<IndexSubjectStudyData.StudyBean,RvIndexStudyAdapter.ViewHolder> {


    public RvIndexStudyAdapter(Context mContext, List<IndexSubjectStudyData.StudyBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndexSubjectStudyData.StudyBean studyBean=mList.get(position);
        holder.tvStudy.setText(studyBean.getName());
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        holder.tvStudy.setTextColor(Color.parseColor(studyBean.getColor()));
        // Only the first three positions get fixed icon sizes; later positions keep whatever size
        // the layout or an earlier bind of a reused holder left.
        if(position==0){
            holder.ivStudy.getLayoutParams().width=DensityUtil.dip2px(mContext,49.5f);
            holder.ivStudy.getLayoutParams().height=DensityUtil.dip2px(mContext,32.5f);
        }else if(position==1){
            holder.ivStudy.getLayoutParams().width=DensityUtil.dip2px(mContext,50.5f);
            holder.ivStudy.getLayoutParams().height=DensityUtil.dip2px(mContext,36.5f);
        }else if(position==2){
            holder.ivStudy.getLayoutParams().width=DensityUtil.dip2px(mContext,42f);
            holder.ivStudy.getLayoutParams().height=DensityUtil.dip2px(mContext,30.5f);
        }

        // A density above 3 selects the 3x icon; a density of exactly 3 still takes the 2x one.
        if(DensityUtil.getDensity(mContext)>3f){
            mImageManager.loadUrlImage(studyBean.getIcon3x(),holder.ivStudy);
        }else{
            mImageManager.loadUrlImage(studyBean.getIcon2x(),holder.ivStudy);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the view layout params, which the next
        // lines read and change.
        View view=mInflater.inflate(R.layout.item_rv_index_study,parent,false);
        // Integer division: a 1080 px wide screen gives items 360 px wide, and any remainder is
        // dropped.
        int width = ScreenUtil.getScreenWidth(mContext)/3;
        ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
        layoutParams.width=width;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    public  static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_study)
        public ImageView ivStudy;
        @BindView(R.id.tv_study)
        public TextView tvStudy;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
