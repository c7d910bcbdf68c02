/*
 * Looks up the question-bank row's count text and background layout by id, stores them on the
 * holder, and clears them again in unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvMyQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvMyQuestionAdapter.ViewHolder holder;

  @UiThread
  public RvMyQuestionAdapter$ViewHolder_ViewBinding(RvMyQuestionAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Both views are required; a missing id or a wrong view type throws an exception that names
    // the field.
    holder.tvSubjectQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_subject_question_count, "field 'tvSubjectQuestionCount'", TextView.class);
    holder.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvMyQuestionAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder first makes any later unbind throw.
    this.holder = null;

    holder.tvSubjectQuestionCount = null;
    holder.llBg = null;
  }
}
