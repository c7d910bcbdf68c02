/*
 * Looks up each view of a course row by its id inside the given root view and stores it in the
 * matching public field of the course holder. Later it sets those same fields back to null. The
 * constructor does all lookups at once. A view that is missing, or of the wrong type, makes the
 * ButterKnife Utils helpers throw an exception that names the field. The binding keeps the holder
 * until unbind is called, and unbind works only once.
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

public class MyRecyclerViewCourseAdapter$CourseViewHolder_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until the first unbind. After that, null is the marker that the
	 * bindings were already cleared.
	 */
	private MyRecyclerViewCourseAdapter.CourseViewHolder holder;

	@UiThread
	public MyRecyclerViewCourseAdapter$CourseViewHolder_ViewBinding(MyRecyclerViewCourseAdapter.CourseViewHolder holder, View source) {
		this.holder = holder;

		// Every id must exist in the source view's tree. A required lookup never leaves a field
		// null, so the adapter can use these fields without null checks.
		holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		holder.tvWatchAll = Utils.findRequiredViewAsType(source, R.id.tv_watch_all, "field 'tvWatchAll'", TextView.class);
		holder.tvWatchAllIcon = Utils.findRequiredViewAsType(source, R.id.tv_watch_all_icon, "field 'tvWatchAllIcon'", TextView.class);
		holder.rlToAllVideo = Utils.findRequiredViewAsType(source, R.id.rl_to_all_video, "field 'rlToAllVideo'", RelativeLayout.class);
		// Plain findRequiredView with no type check, because this field is declared as a bare View
		// rather than a specific widget.
		holder.textViewMyCourseGray2 = Utils.findRequiredView(source, R.id.textView_myCourse_gray2, "field 'textViewMyCourseGray2'");
		holder.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
		holder.ivPicState = Utils.findRequiredViewAsType(source, R.id.iv_pic_state, "field 'ivPicState'", ImageView.class);
		holder.relativeLayoutMyCoursePic = Utils.findRequiredViewAsType(source, R.id.relativeLayout_myCourse_pic, "field 'relativeLayoutMyCoursePic'", RelativeLayout.class);
		holder.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
		holder.tvExercises = Utils.findRequiredViewAsType(source, R.id.tv_exercises, "field 'tvExercises'", TextView.class);
		holder.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
		holder.tvPrecision = Utils.findRequiredViewAsType(source, R.id.tv_precision, "field 'tvPrecision'", TextView.class);
		holder.tvSubProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress_num, "field 'tvSubProgressNum'", TextView.class);
		holder.progressBarMyCourseSub = Utils.findRequiredViewAsType(source, R.id.progressBar_myCourse_sub, "field 'progressBarMyCourseSub'", ProgressBar.class);
		holder.rlSubProgress = Utils.findRequiredViewAsType(source, R.id.rl_sub_progress, "field 'rlSubProgress'", RelativeLayout.class);
		holder.tvVideoProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_video_progress_num, "field 'tvVideoProgressNum'", TextView.class);
		holder.progressBarMyCourseVideo = Utils.findRequiredViewAsType(source, R.id.progressBar_myCourse_video, "field 'progressBarMyCourseVideo'", ProgressBar.class);
		holder.rlVideoProgress = Utils.findRequiredViewAsType(source, R.id.rl_video_progress, "field 'rlVideoProgress'", RelativeLayout.class);
		holder.relativeLayoutMyCourseContent = Utils.findRequiredViewAsType(source, R.id.relativeLayout_myCourse_content, "field 'relativeLayoutMyCourseContent'", RelativeLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		MyRecyclerViewCourseAdapter.CourseViewHolder holder = this.holder;
		// A second unbind call finds the reference already null and fails here rather than
		// silently doing nothing.
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is dropped before the fields are cleared, so the state reads as cleared
		// even while the loop below is still running.
		this.holder = null;

		// Nulling every field releases the holder's references to the inflated views, so the
		// holder no longer keeps the row's view tree reachable.
		holder.tvTitle = null;
		holder.tvWatchAll = null;
		holder.tvWatchAllIcon = null;
		holder.rlToAllVideo = null;
		holder.textViewMyCourseGray2 = null;
		holder.ivPic = null;
		holder.ivPicState = null;
		holder.relativeLayoutMyCoursePic = null;
		holder.tvVideo = null;
		holder.tvExercises = null;
		holder.tvCredits = null;
		holder.tvPrecision = null;
		holder.tvSubProgressNum = null;
		holder.progressBarMyCourseSub = null;
		holder.rlSubProgress = null;
		holder.tvVideoProgressNum = null;
		holder.progressBarMyCourseVideo = null;
		holder.rlVideoProgress = null;
		holder.relativeLayoutMyCourseContent = null;
	}
}
