/*
 * Binds the five views of AIStudyFirstInActivity by resource id into its public fields, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails when a view is missing or has another type, and it uses the quoted
 * field description in the error message.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class AIStudyFirstInActivity_ViewBinding implements Unbinder {
  private AIStudyFirstInActivity target;

  @UiThread
  public AIStudyFirstInActivity_ViewBinding(AIStudyFirstInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AIStudyFirstInActivity_ViewBinding(AIStudyFirstInActivity target, View source) {
    this.target = target;

    target.ivForeGif = Utils.findRequiredViewAsType(source, R.id.iv_fore_gif, "field 'ivForeGif'", ImageView.class);
    target.tvOpenAiStudy = Utils.findRequiredViewAsType(source, R.id.tv_open_ai_study, "field 'tvOpenAiStudy'", TextView.class);
    target.tvSubjectGrade = Utils.findRequiredViewAsType(source, R.id.tv_subject_grade, "field 'tvSubjectGrade'", TextView.class);
    target.llSubjectGrade = Utils.findRequiredViewAsType(source, R.id.ll_subject_grade, "field 'llSubjectGrade'", LinearLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AIStudyFirstInActivity target = this.target;
    // unbind works only once; a second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivForeGif = null;
    target.tvOpenAiStudy = null;
    target.tvSubjectGrade = null;
    target.llSubjectGrade = null;
    target.imgClose = null;
  }
}
