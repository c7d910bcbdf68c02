/*
 * Fills a list of package rows with the cover, the title and a counts line. Unlike the other
 * course adapters it sets no click listener, so taps are left to the caller.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.PagckageBean;

import java.util.List;

/**
 * 专题课程（套餐）列表：封面、标题以及课程/视频/习题数量。点击由页面处理。
 */
public class RecycleTopicCoursesAdapter extends BaseRvAdapter<PagckageBean, RecycleTopicCoursesAdapter.ViewHolder> {

    public RecycleTopicCoursesAdapter(Context context, List<PagckageBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_topic_courses, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no null check, so every item in the list must be non-null.
        PagckageBean bean = mList.get(position);
        // The cover comes from img2, not img.
        mImageManager.loadUrlImage(bean.getImg2(), holder.ivPic);
        holder.tvTitle.setText(bean.getTitle());
        // Counts are joined in a fixed order: 3 courses, 12 videos and 40 questions give "3个课程
        // 12集视频  40道习题".
        holder.tvInfo.setText(bean.getCourse_num() + "个课程  " + bean.getVideo_num() + "集视频  " + bean.getQuestion_num() + "道习题");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvTitle;
        public TextView tvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
