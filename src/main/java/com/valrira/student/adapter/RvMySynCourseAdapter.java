/*
 * Lists the user's synchronized courses, one row per MySynCourseBean, showing the cover, the name,
 * and the counts of videos and exercises. onBindViewHolder also adjusts each row's top margin so
 * that only the first row is set off from the top of the list.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.MySynCourseBean;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

/**
 * 我的同步课程列表适配器
 */

public class RvMySynCourseAdapter extends BaseRvAdapter<MySynCourseBean, RvMySynCourseAdapter.ViewHolder> {
    public RvMySynCourseAdapter(Context mContext, List<MySynCourseBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //设置上边距
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            params.topMargin = DensityUtil.dip2px(mContext,12.0F);
        } else {
            // Reset to 0 because holders are recycled; a holder that once showed row 0 would
            // otherwise keep the 12 dp gap at another position.
            params.topMargin = 0;
        }

        MySynCourseBean mySynCourseBean = mList.get(position);
        mImageManager.loadUrlImage(mySynCourseBean.getImg(), holder.ivCover);
        holder.tvTitle.setText(mySynCourseBean.getName());
        // Counts go into fixed labels, so 5 videos reads "视频 5集" and 20 questions reads "习题 20题".
        holder.tvVideoNum.setText("视频 " + mySynCourseBean.getVideos() + "集");
        holder.tvExerciseNum.setText("习题 " + mySynCourseBean.getQ_num() + "题");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_my_syn_course, parent, false);
        return new ViewHolder(inflate);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        public ImageView ivCover;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
