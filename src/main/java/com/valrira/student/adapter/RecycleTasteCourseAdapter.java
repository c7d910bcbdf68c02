/*
 * Shows trial courses in a horizontal row, each with a picture, a learner count and a like count.
 * Only the first item gets a 12dp left margin, so the list starts indented while the rest sit
 * flush. onCreateViewHolder inflates against the parent so that the container's params are
 * RecyclerView.LayoutParams, which onBindViewHolder then casts and changes.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.IndexItemBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

public class RecycleTasteCourseAdapter extends BaseRvAdapter<IndexItemBean,RecycleTasteCourseAdapter.ViewHolder> {
    public RecycleTasteCourseAdapter(Context mContext, List<IndexItemBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set the margins because a recycled holder keeps whatever margin its last
        // position gave it. A holder moving from position 0 to position 5 must lose the 12dp.
        if (position==0){
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) holder.container.getLayoutParams();
            params.setMargins(DensityUtil.dip2px(mContext,12),0,0,0);
        }else {
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) holder.container.getLayoutParams();
            params.setMargins(0,0,0,0);
        }
        // The data is read after the margins are set, so the margin depends only on position, not
        // on the item.
        IndexItemBean data=mList.get(position);
        holder.tvWatchNum.setText(String.valueOf(data.getIslearning()));
        holder.tvLikeNum.setText(String.valueOf(data.getFavourable()));
        // The image is requested at a fixed 125 by 84 size, regardless of the view's measured
        // size.
        ImageManager.getInstance().loadUrlImage(data.getImg(),holder.ivCoursePic,125,84);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.taste_course_item_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        public LinearLayout container;
        @BindView(R.id.iv_course_pic)
        public ImageView ivCoursePic;
        @BindView(R.id.tv_watch_num)
        public TextView tvWatchNum;
        @BindView(R.id.tv_like_num)
        public TextView tvLikeNum;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
