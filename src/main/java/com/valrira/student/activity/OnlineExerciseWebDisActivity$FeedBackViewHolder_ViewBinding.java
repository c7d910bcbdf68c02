/*
 * Copies four views of the feedback dialog into a FeedBackViewHolder and clears them again;
 * ButterKnife.bind(this, dialog) in that holder's constructor reaches this class, whose
 * constructor does the lookups and whose unbind undoes them.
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

public class OnlineExerciseWebDisActivity$FeedBackViewHolder_ViewBinding implements Unbinder {
  private OnlineExerciseWebDisActivity.FeedBackViewHolder target;

  @UiThread
  public OnlineExerciseWebDisActivity$FeedBackViewHolder_ViewBinding(OnlineExerciseWebDisActivity.FeedBackViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from
    // source, so the dialog's content view must be set before the holder is created.
    target.iconFeedbackClose = Utils.findRequiredViewAsType(source, R.id.icon_feedback_close, "field 'iconFeedbackClose'", TextView.class);
    target.rvQuestionType = Utils.findRequiredViewAsType(source, R.id.rv_question_type, "field 'rvQuestionType'", RecyclerView.class);
    target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineExerciseWebDisActivity.FeedBackViewHolder target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconFeedbackClose = null;
    target.rvQuestionType = null;
    target.editDesc = null;
    target.tvSure = null;
  }
}
