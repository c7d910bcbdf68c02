/*
 * Lists hot course chapters as cards showing a picture, title, exercise and video counts, price,
 * buyer count and a grade-plus-subject label. The constructor loads the subject-name array once.
 * onBindViewHolder then indexes that array by each item's sid, so sid has to be a valid index into
 * it. Several bean fields arrive as strings and are parsed to int during binding, so a non-numeric
 * value throws NumberFormatException there.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.view.RoundImageView;
import com.obvimex.libhttp.model.IndexHomeBean;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

public class RecycleNewHotCourseAdapter extends BaseRvAdapter<IndexHomeBean.HotsBean.ChaptersBeanX,RecycleNewHotCourseAdapter.ViewHolder> {
    /**
     * Subject names indexed directly by the numeric sid of a chapter, read once from resources in
     * the constructor.
     */
    private String[] subjectNames;
    public RecycleNewHotCourseAdapter(Context mContext, List<IndexHomeBean.HotsBean.ChaptersBeanX> mList) {
        super(mContext, mList);
        subjectNames=mContext.getResources().getStringArray(R.array.arrSubjectInSort);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndexHomeBean.HotsBean.ChaptersBeanX data=mList.get(position);
        ImageManager.getInstance().loadUrlImage(data.getPic_url(),holder.ivCoursePic,138,93);
        holder.tvCourseName.setText(data.getTitle());
        holder.tvExerciseNum.setText(data.getQ_num());
        // The larger of videos and total_videos is shown. Example: "12" and "20" show 20, while
        // "12" and "8" show 12.
        int videoNum=Integer.parseInt(data.getVideos());
        int total_videos=Integer.parseInt(data.getTotal_videos());
        if (total_videos>videoNum){
            videoNum=total_videos;
        }
        holder.tvVideoNum.setText(String.valueOf(videoNum));
        holder.tvNowPrice.setText("¥"+data.getPrice());
        holder.tvWatchNum.setText(data.getBuyers()+"人已购");
        int sid=Integer.parseInt(data.getSid());
        // The name is looked up before the sid branches run, so an out-of-range sid throws even
        // when the label would be hidden.
        String subjectName=subjectNames[sid];
        // sid 1 and 3 hide the label. sid 7 prefixes 高中, sid 9 prefixes 小学, and any other sid
        // prefixes 初中. Each showing branch sets VISIBLE again because a recycled holder may have
        // been hidden.
        if (sid==1 || sid==3){
            holder.tvGradeSubject.setVisibility(View.GONE);
        }else if (sid==7){
            holder.tvGradeSubject.setText("高中"+subjectName);
            holder.tvGradeSubject.setVisibility(View.VISIBLE);
        }else if (sid==9){
            holder.tvGradeSubject.setText("小学"+subjectName);
            holder.tvGradeSubject.setVisibility(View.VISIBLE);
        }else {
            holder.tvGradeSubject.setText("初中"+subjectName);
            holder.tvGradeSubject.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row keeps its XML layout params
        // as RecyclerView params.
        View view= LayoutInflater.from(mContext).inflate(R.layout.new_hot_course_item_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_pic)
        public RoundImageView ivCoursePic;
        @BindView(R.id.tv_course_name)
        public TextView tvCourseName;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.ll_container)
        public LinearLayout llContainer;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_watch_num)
        public TextView tvWatchNum;
        @BindView(R.id.tv_grade_subject)
        public TextView tvGradeSubject;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
