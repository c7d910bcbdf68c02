/*
 * Lists the courses inside a package detail, one row each with cover, title, video count and
 * exercise count. onCreateViewHolder inflates item_topic_course, and the ViewHolder fills its
 * fields through ButterKnife. onBindViewHolder loads the cover with Glide and writes the labelled
 * counts for the position's CoursesBean from mList.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.PackageDetailBean;

import java.util.List;

public class RvTopicCourseAdapter extends BaseRvAdapter<PackageDetailBean.CoursesBean, RvTopicCourseAdapter.ViewHolder> {
    public RvTopicCourseAdapter(Context mContext, List<PackageDetailBean.CoursesBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PackageDetailBean.CoursesBean courseBean = mList.get(position);
        // Glide.with(mContext) ties the load to that context's lifecycle, and into cancels any
        // earlier load on the recycled image view before starting this one.
        Glide.with(mContext).load(courseBean.getImg()).into(holder.imgCover);
        holder.tvTitle.setText(courseBean.getTitle());
        // The count is joined to the label as text; for example 8 videos gives "视频：8".
        holder.tvVideoNum.setText("视频：" + courseBean.getTotal_videos());
        holder.tvQnum.setText("习题：" + courseBean.getQ_num());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built from mContext here; attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_course, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_cover)
        public ImageView imgCover;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_qnum)
        public TextView tvQnum;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
