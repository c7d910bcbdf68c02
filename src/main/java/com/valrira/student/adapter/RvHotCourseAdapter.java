/*
 * Binds hot courses to cards showing cover, title, question count, video count, price and buyer
 * count, and starts VideoDetailActivity on tap. The layout's grade/subject label is hidden on
 * every card in this list. Unlike RvFreeCourseAdapter, the course id here is already a string and
 * is passed to the detail screen unchanged.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.CourseBean;

import java.util.List;

/**
 * 热门课程列表：封面、标题、视频数、习题数、价格和购买人数，点击打开课程视频详情。
 */
public class RvHotCourseAdapter extends BaseRvAdapter<CourseBean, RvHotCourseAdapter.ViewHolder> {

    public RvHotCourseAdapter(Context context, List<CourseBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.new_hot_course_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourseBean bean = mList.get(position);
        mImageManager.loadUrlImage(bean.getPic_url(), holder.ivCoursePic);
        holder.tvCourseName.setText(bean.getTitle());
        // q_num goes straight into the exercise field with no suffix.
        holder.tvExerciseNum.setText(bean.getQ_num());
        // 已更新数和总集数取较大者显示
        int videos = Integer.parseInt(bean.getVideos());
        // Both counts must be decimal integer strings, or Integer.parseInt throws during binding.
        // For example, videos "8" and total_videos "12" display 12.
        int totalVideos = Integer.parseInt(bean.getTotal_videos());
        holder.tvVideoNum.setText(String.valueOf(Math.max(videos, totalVideos)));
        // The price gets a ¥ prefix, so "99" shows "¥99".
        holder.tvNowPrice.setText("¥" + bean.getPrice());
        // A buyers value of 300 shows "300人已购".
        holder.tvWatchNum.setText(bean.getBuyers() + "人已购");
        // Set to GONE on every bind, so the label never appears in this list.
        holder.tvGradeSubject.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // getId already returns a string here, so it goes in without conversion.
                bundle.putString("cid", bean.getId());
                bundle.putString("cname", bean.getTitle());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCoursePic;
        public TextView tvCourseName;
        public TextView tvVideoNum;
        public TextView tvExerciseNum;
        public TextView tvNowPrice;
        public TextView tvWatchNum;
        public TextView tvGradeSubject;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCoursePic = (ImageView) itemView.findViewById(R.id.iv_course_pic);
            tvCourseName = (TextView) itemView.findViewById(R.id.tv_course_name);
            tvVideoNum = (TextView) itemView.findViewById(R.id.tv_video_num);
            tvExerciseNum = (TextView) itemView.findViewById(R.id.tv_exercise_num);
            tvNowPrice = (TextView) itemView.findViewById(R.id.tv_now_price);
            tvWatchNum = (TextView) itemView.findViewById(R.id.tv_watch_num);
            tvGradeSubject = (TextView) itemView.findViewById(R.id.tv_grade_subject);
        }
    }
}
