/*
 * Shows the user's course list in a RecyclerView, one row per course bean, and opens the course's
 * video detail screen when a row is tapped. sortInModule refills the adapter's list from a given
 * source, optionally filtered by module id, and then refreshes the whole view. onBindViewHolder
 * writes a course's image, title, progress bars, accuracy, credits and expiry into a row, then
 * hands the bean to the holder. The holder's click listener reads that bean back to build the
 * launch intent, so the adapter's context must be an Activity.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.MyChapterBean;
import com.obvimex.libutil.ConstantData;

import java.util.List;

/**
 * 我的课程列表适配器
 */

public class RvMyCourseAdapter extends BaseRvAdapter<MyChapterBean.CourseBean, RvMyCourseAdapter.ViewHolder> {

    public RvMyCourseAdapter(Context mContext, List<MyChapterBean.CourseBean> mList) {
        super(mContext);
        addALL(mList);
    }

    /**
     * Replaces the current list. A module of -1 keeps every course from result; any other value
     * keeps only courses whose getMid equals it, so module 2 on mids [1,2,2] leaves two rows. A
     * single notifyDataSetChanged follows the refill.
     */
    public void sortInModule(List<MyChapterBean.CourseBean> result, int moudle) {
        clearAll();
        if (moudle == -1) {
            addALL(result);
        } else {
            for (MyChapterBean.CourseBean course :
                    result) {
                if (course.getMid() == moudle) {
                    add(course);
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RvMyCourseAdapter.ViewHolder holder, int position) {
        MyChapterBean.CourseBean course = mList.get(position);
        mImageManager.loadUrlImage(course.getImg(), holder.ivCourse);
        // The serialized tag shows while fewer videos exist than the total: 8 of 12 shows it, 12
        // of 12 hides it. Both counts are parsed as ints, so non-numeric text throws
        // NumberFormatException.
        if (Integer.parseInt(course.getVideos()) < Integer.parseInt(course.getTotal_videos())) {
            holder.tvSerialized.setVisibility(View.VISIBLE);
        } else {
            holder.tvSerialized.setVisibility(View.GONE);
        }
        holder.tvCourseTitle.setText(course.getTitle());
        int q_wrongs = course.getQ_wrongs();
        int q_rights = course.getQ_rights();
        // Accuracy is rights over all answers, truncated: 3 right and 1 wrong gives 0.75*100 =
        // 75%, and 1 right and 2 wrong gives 33%. With no answers the float division is 0/0 = NaN,
        // and casting NaN to int yields 0, so the row shows 0%.
        holder.tvCorrectDegree.setText(
                "准确率: " + (int) ((float) q_rights / (q_wrongs + q_rights) * 100) + "%");
        holder.tvCreditsCount.setText("积分: " + course.getCredits());
        // Max is set before progress because ProgressBar clamps progress to its current max.
        holder.pbCourseExer.setMax(Integer.parseInt(course.getTotal_questions()));
        holder.pbCourseExer.setProgress(course.getComplete_questions());
        holder.pbCourseVideo.setMax(Integer.parseInt(course.getTotal_videos()));
        holder.pbCourseVideo.setProgress(course.getComplete_videos());
        holder.tvExerCount.setText(course.getComplete_questions() + "/" + course.getTotal_questions());
        holder.tvVideoCount.setText(course.getComplete_videos() + "/" + course.getTotal_videos());
        // An expiry of 0 hides the validity block with INVISIBLE, so the block keeps its space and
        // the row does not shift. The else branch must set VISIBLE again because holders are
        // reused.
        if (course.getExpire_day() == 0) {
            holder.llUsefulTime.setVisibility(View.INVISIBLE);
        } else {
            holder.llUsefulTime.setVisibility(View.VISIBLE);
            holder.tvUsefulTime.setText(String.valueOf(course.getExpire_day()));
        }
        // The holder keeps this bean so that its click listener, created once per holder, opens
        // the course shown now rather than the one bound when the holder was made.
        holder.bindCourse(course);
    }


    @Override
    public RvMyCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_my_course, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner rather than static, so the click listener can reach the enclosing adapter through
     * RvMyCourseAdapter.this.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        public ImageView ivCourse;
        @BindView(R.id.tv_serialized)
        public TextView tvSerialized;
        @BindView(R.id.tv_course_title)
        public TextView tvCourseTitle;
        @BindView(R.id.pb_course_exer)
        public ProgressBar pbCourseExer;
        @BindView(R.id.tv_exer_count)
        public TextView tvExerCount;
        @BindView(R.id.pb_course_video)
        public ProgressBar pbCourseVideo;
        @BindView(R.id.tv_video_count)
        public TextView tvVideoCount;
        @BindView(R.id.tv_credits_count)
        public TextView tvCreditsCount;
        @BindView(R.id.tv_correct_degree)
        public TextView tvCorrectDegree;
        @BindView(R.id.tv_useful_time)
        public TextView tvUsefulTime;
        @BindView(R.id.ll_useful_time)
        public LinearLayout llUsefulTime;
        /**
         * Set on every bind and read by the click listener at click time.
         */
        public MyChapterBean.CourseBean course;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // RvMyCourseAdapter$ViewHolder_ViewBinding, and initClickListener runs after that.
            ButterKnife.bind(this, itemView);
            initClickListener();
        }

        public void bindCourse(MyChapterBean.CourseBean courseBean) {
            setCourse(courseBean);
        }

        private void setCourse(MyChapterBean.CourseBean courseBean) {
            this.course = courseBean;
        }

        private void initClickListener() {
            // Passes the course id, title and subject id as extras and starts the detail screen
            // for a result under COURSE_TO_VIDEODETAIL_REQUEST_CODE, so the hosting Activity's
            // onActivityResult receives the answer. The cast throws ClassCastException if mContext
            // is not an Activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到课程界面
                    Intent intent = new Intent(contextOf(RvMyCourseAdapter.this), VideoDetailActivity.class);
                    intent.putExtra("cid", course.getCid());
                    intent.putExtra("cname", course.getTitle());
                    intent.putExtra("subject_id", course.getSid());
                    ((Activity) activityContextOf(RvMyCourseAdapter.this)).startActivityForResult(intent, ConstantData.COURSE_TO_VIDEODETAIL_REQUEST_CODE);

                }
            });
        }
    }

    /**
     * Both helpers return the same mContext. They are static so the inner holder can reach it
     * through an adapter reference.
     */
    public static Context contextOf(RvMyCourseAdapter adapter) {
        return adapter.mContext;
    }

    public static Context activityContextOf(RvMyCourseAdapter adapter) {
        return adapter.mContext;
    }
}
