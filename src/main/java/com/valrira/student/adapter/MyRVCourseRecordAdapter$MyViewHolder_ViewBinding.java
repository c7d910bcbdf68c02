/*
 * Wires each view field of a course-record row holder to its view in the inflated row, and later
 * releases those fields. The constructor looks up every id in the source view and assigns it to
 * the matching holder field. Unbind clears the stored holder first and then nulls every field, so
 * a second unbind call fails instead of acting on a cleared holder. The holder reference is the
 * only state kept between the two calls.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MyRVCourseRecordAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled on construction; unbind sets this to null, and that is how a
   * repeat unbind is detected.
   */
  private MyRVCourseRecordAdapter.MyViewHolder holder;

  @UiThread
  public MyRVCourseRecordAdapter$MyViewHolder_ViewBinding(MyRVCourseRecordAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;
    // Each lookup finds the id under source and casts it to the given class. Per ButterKnife's
    // Utils, a missing view or a view of another type throws, and the quoted field text names the
    // field in the message. The row layout must therefore contain all nineteen ids with these
    // types.
    holder.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    // The field named rlBg is bound as an ImageView, so the view with this id must be an ImageView
    // in the layout.
    holder.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", ImageView.class);
    holder.tvCourseCredits = Utils.findRequiredViewAsType(source, R.id.tv_course_credits, "field 'tvCourseCredits'", TextView.class);
    holder.tvCourseVideotime = Utils.findRequiredViewAsType(source, R.id.tv_course_videotime, "field 'tvCourseVideotime'", TextView.class);
    holder.tvCourseAnswertime = Utils.findRequiredViewAsType(source, R.id.tv_course_answertime, "field 'tvCourseAnswertime'", TextView.class);
    holder.tvCourseCorrect = Utils.findRequiredViewAsType(source, R.id.tv_course_correct, "field 'tvCourseCorrect'", TextView.class);
    holder.tvChapterProgress = Utils.findRequiredViewAsType(source, R.id.tv_chapter_progress, "field 'tvChapterProgress'", TextView.class);
    holder.tvChapterProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_progress_num, "field 'tvChapterProgressNum'", TextView.class);
    holder.progressBarCourseRecordChapter = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_chapter, "field 'progressBarCourseRecordChapter'", ProgressBar.class);
    holder.rlSubjectProgress = Utils.findRequiredViewAsType(source, R.id.rl_subject_progress, "field 'rlSubjectProgress'", RelativeLayout.class);
    holder.tvVideoProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_progress, "field 'tvVideoProgress'", TextView.class);
    holder.tvVideoProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_video_progress_num, "field 'tvVideoProgressNum'", TextView.class);
    holder.progressBarCourseRecordVideo = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_video, "field 'progressBarCourseRecordVideo'", ProgressBar.class);
    holder.rlVideoProgress = Utils.findRequiredViewAsType(source, R.id.rl_video_progress, "field 'rlVideoProgress'", RelativeLayout.class);
    holder.tvQuestionProgress = Utils.findRequiredViewAsType(source, R.id.tv_question_progress, "field 'tvQuestionProgress'", TextView.class);
    holder.tvQuestionProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_question_progress_num, "field 'tvQuestionProgressNum'", TextView.class);
    holder.progressBarCourseRecordQuestion = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_question, "field 'progressBarCourseRecordQuestion'", ProgressBar.class);
    holder.rlQuesitionProgress = Utils.findRequiredViewAsType(source, R.id.rl_quesition_progress, "field 'rlQuesitionProgress'", RelativeLayout.class);
    holder.rlCourseRecord = Utils.findRequiredViewAsType(source, R.id.rl_course_record, "field 'rlCourseRecord'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the holder to a local so the field can be cleared before the holder's views are
    // nulled.
    MyRVCourseRecordAdapter.MyViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the field first marks the binding as released; the check above then rejects any
    // later call.
    this.holder = null;

    // Nulling each field removes the holder's hold on the row views; any use of these fields after
    // unbind reads null.
    holder.tvCourseName = null;
    holder.rlBg = null;
    holder.tvCourseCredits = null;
    holder.tvCourseVideotime = null;
    holder.tvCourseAnswertime = null;
    holder.tvCourseCorrect = null;
    holder.tvChapterProgress = null;
    holder.tvChapterProgressNum = null;
    holder.progressBarCourseRecordChapter = null;
    holder.rlSubjectProgress = null;
    holder.tvVideoProgress = null;
    holder.tvVideoProgressNum = null;
    holder.progressBarCourseRecordVideo = null;
    holder.rlVideoProgress = null;
    holder.tvQuestionProgress = null;
    holder.tvQuestionProgressNum = null;
    holder.progressBarCourseRecordQuestion = null;
    holder.rlQuesitionProgress = null;
    holder.rlCourseRecord = null;
  }
}
