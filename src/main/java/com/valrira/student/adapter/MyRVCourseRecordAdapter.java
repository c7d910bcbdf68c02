/*
 * Shows one card per course record in a recycler list. It inflates a row layout, binds the row's
 * views through ButterKnife in the holder, and fills the texts and three progress bars from the
 * record at each position. Records live in the list inherited from the base adapter, which updata
 * extends and then redraws; the inflater and image loader also come from the base adapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.CourseRecordBean;

import java.util.List;

public class MyRVCourseRecordAdapter extends BaseRvAdapter<CourseRecordBean.DataBean,MyRVCourseRecordAdapter.MyViewHolder> {


    public MyRVCourseRecordAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Appends rather than replaces, so calling this twice with the same records shows them twice;
     * notifyDataSetChanged then redraws every row.
     */
    public void updata(List<CourseRecordBean.DataBean> datas){
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public MyRVCourseRecordAdapter(Context mContext, List<CourseRecordBean.DataBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CourseRecordBean.DataBean dataBean=mList.get(position);
        // Each row gets the same bundled drawable, loaded into rlBg through the inherited image
        // manager.
        mImageManager.loadRoundResImage(R.mipmap.bg_item_couse_record,holder.rlBg);
        holder.tvCourseName.setText(dataBean.getName());
        // If these getters return int, passing them straight to setText would pick the resource-id
        // overload; String.valueOf keeps them as text.
        holder.tvCourseCredits.setText(String.valueOf(dataBean.getCredits()));
        holder.tvCourseAnswertime.setText(String.valueOf(dataBean.getAnswerTime()));
        holder.tvCourseVideotime.setText(String.valueOf(dataBean.getVideoLearnTime()));
        // Counts show as done over total, so 3 completed of 10 chapters gives "3/10"; the string
        // concatenation also keeps the value as text.
        holder.tvChapterProgressNum.setText(dataBean.getCompleteChapters()+"/"+dataBean.getChapterCount());
        holder.tvVideoProgressNum.setText(dataBean.getCompleteVideos()+"/"+dataBean.getVideoCount());
        holder.tvQuestionProgressNum.setText(dataBean.getCompleteQuestions()+"/"+dataBean.getQuestionCount());
        // A correct value of 85 is shown as "85%".
        holder.tvCourseCorrect.setText(dataBean.getCorrect()+"%");
        // Each bar takes its total as max and its completed count as progress, so 3 of 10 fills
        // three tenths of the bar. Max is set before progress because ProgressBar clamps progress
        // to the current max.
        holder.progressBarCourseRecordChapter.setMax(dataBean.getChapterCount());
        holder.progressBarCourseRecordChapter.setProgress(dataBean.getCompleteChapters());
        holder.progressBarCourseRecordVideo.setMax(dataBean.getVideoCount());
        holder.progressBarCourseRecordVideo.setProgress(dataBean.getCompleteVideos());
        holder.progressBarCourseRecordQuestion.setMax(dataBean.getQuestionCount());
        holder.progressBarCourseRecordQuestion.setProgress(dataBean.getCompleteQuestions());



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attachment to the RecyclerView.
        View v=mInflater.inflate(R.layout.item_rv_course_record, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    /**
     * Static, so holders keep no reference to the adapter; ButterKnife.bind fills each annotated
     * field from the row view at construction.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_course_name)
        public TextView tvCourseName;
        @BindView(R.id.rl_bg)
        public ImageView rlBg;
        @BindView(R.id.tv_course_credits)
        public TextView tvCourseCredits;
        @BindView(R.id.tv_course_videotime)
        public TextView tvCourseVideotime;
        @BindView(R.id.tv_course_answertime)
        public TextView tvCourseAnswertime;
        @BindView(R.id.tv_course_correct)
        public TextView tvCourseCorrect;
        @BindView(R.id.tv_chapter_progress)
        public TextView tvChapterProgress;
        @BindView(R.id.tv_chapter_progress_num)
        public TextView tvChapterProgressNum;
        @BindView(R.id.progressBar_course_record_chapter)
        public ProgressBar progressBarCourseRecordChapter;
        @BindView(R.id.rl_subject_progress)
        public RelativeLayout rlSubjectProgress;
        @BindView(R.id.tv_video_progress)
        public TextView tvVideoProgress;
        @BindView(R.id.tv_video_progress_num)
        public TextView tvVideoProgressNum;
        @BindView(R.id.progressBar_course_record_video)
        public ProgressBar progressBarCourseRecordVideo;
        @BindView(R.id.rl_video_progress)
        public RelativeLayout rlVideoProgress;
        @BindView(R.id.tv_question_progress)
        public TextView tvQuestionProgress;
        @BindView(R.id.tv_question_progress_num)
        public TextView tvQuestionProgressNum;
        @BindView(R.id.progressBar_course_record_question)
        public ProgressBar progressBarCourseRecordQuestion;
        @BindView(R.id.rl_quesition_progress)
        public RelativeLayout rlQuesitionProgress;
        @BindView(R.id.rl_course_record)
        public RelativeLayout rlCourseRecord;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
