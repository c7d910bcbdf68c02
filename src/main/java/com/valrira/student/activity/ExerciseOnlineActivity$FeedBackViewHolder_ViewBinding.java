/*
 * Fills the four view fields of a feedback dialog holder by looking up each id in the source view,
 * and empties them again on unbind. The binding keeps the holder only until the first unbind, so a
 * second unbind throws instead of silently doing nothing.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class ExerciseOnlineActivity$FeedBackViewHolder_ViewBinding implements Unbinder {
  private ExerciseOnlineActivity.FeedBackViewHolder target;

  @UiThread
  public ExerciseOnlineActivity$FeedBackViewHolder_ViewBinding(
      ExerciseOnlineActivity.FeedBackViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the source or
    // the view is of another class, so the holder never ends up with a null or mistyped field.
    target.iconFeedbackClose = Utils.findRequiredViewAsType(source, R.id.icon_feedback_close, "field 'iconFeedbackClose'", TextView.class);
    target.rvQuestionType = Utils.findRequiredViewAsType(source, R.id.rv_question_type, "field 'rvQuestionType'", RecyclerView.class);
    target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseOnlineActivity.FeedBackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconFeedbackClose = null;
    target.rvQuestionType = null;
    target.editDesc = null;
    target.tvSure = null;
  }
}
