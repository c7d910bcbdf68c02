/*
 * Binds the two RecyclerViews and the start button of AISubjectChooseActivity by resource id into
 * its public fields, and nulls them on unbind. The one-argument constructor searches the window's
 * decor view. A missing view, or one of the wrong type, makes findRequiredViewAsType fail, and the
 * quoted field description is used in its message.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class AISubjectChooseActivity_ViewBinding implements Unbinder {
  private AISubjectChooseActivity target;

  @UiThread
  public AISubjectChooseActivity_ViewBinding(AISubjectChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AISubjectChooseActivity_ViewBinding(AISubjectChooseActivity target, View source) {
    this.target = target;

    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rvSubject'", RecyclerView.class);
    target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
    target.tvOpenAiPractice = Utils.findRequiredViewAsType(source, R.id.tv_open_ai_practice, "field 'tvOpenAiPractice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AISubjectChooseActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSubject = null;
    target.rvModule = null;
    target.tvOpenAiPractice = null;
  }
}
