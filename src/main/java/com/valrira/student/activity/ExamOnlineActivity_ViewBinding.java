/*
 * Binds the views of an exam activity into its fields and later releases them, in ButterKnife's
 * Unbinder style. Construction looks up each view by id under a root view and assigns it to the
 * matching field on the target, failing fast if any view is absent or of the wrong type. unbind
 * reverses this once: it drops its own reference to the target and sets every bound field to null,
 * so the bindings cannot be cleared twice.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.DraftView;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;

public class ExamOnlineActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null marks the bindings as cleared.
   */
  private ExamOnlineActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this runs.
   */
  @UiThread
  public ExamOnlineActivity_ViewBinding(ExamOnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamOnlineActivity_ViewBinding(ExamOnlineActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.iconHard = Utils.findRequiredViewAsType(source, R.id.icon_hard, "field 'iconHard'", TextView.class);
    target.tvHard = Utils.findRequiredViewAsType(source, R.id.tv_hard, "field 'tvHard'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
    target.webviewExercise = Utils.findRequiredViewAsType(source, R.id.webview_exercise, "field 'webviewExercise'", WebView.class);
    target.btnEnd = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btnEnd'", Button.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.ivAnswerResult = Utils.findRequiredViewAsType(source, R.id.iv_answer_result, "field 'ivAnswerResult'", ImageView.class);
    target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
    target.rlAnswerResult = Utils.findRequiredViewAsType(source, R.id.rl_answer_result, "field 'rlAnswerResult'", RelativeLayout.class);
    target.ivMultiple = Utils.findRequiredViewAsType(source, R.id.iv_multiple, "field 'ivMultiple'", ImageView.class);
    target.tvMultiple = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
    target.rlMultiple = Utils.findRequiredViewAsType(source, R.id.rl_multiple, "field 'rlMultiple'", RelativeLayout.class);
    // These three are cast to IconTextView, so the layout must use that view type for these ids or
    // binding fails.
    target.iconCridits = Utils.findRequiredViewAsType(source, R.id.icon_cridits, "field 'iconCridits'", IconTextView.class);
    target.iconTime = Utils.findRequiredViewAsType(source, R.id.icon_time, "field 'iconTime'", IconTextView.class);
    target.iconRightrate = Utils.findRequiredViewAsType(source, R.id.icon_rightrate, "field 'iconRightrate'", IconTextView.class);
    target.rlBuleBg = Utils.findRequiredViewAsType(source, R.id.rl_bule_bg, "field 'rlBuleBg'", RelativeLayout.class);
    // The draft view and its two buttons are bound like the rest; no click listeners are attached
    // here.
    target.draftView = Utils.findRequiredViewAsType(source, R.id.draft_view, "field 'draftView'", DraftView.class);
    target.btDraftClose = Utils.findRequiredViewAsType(source, R.id.bt_draft_close, "field 'btDraftClose'", Button.class);
    target.btDraftReset = Utils.findRequiredViewAsType(source, R.id.bt_draft_reset, "field 'btDraftReset'", Button.class);
    target.rlDraftBottom = Utils.findRequiredViewAsType(source, R.id.rl_draft_bottom, "field 'rlDraftBottom'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
  }

  /**
   * Subclasses overriding this must call super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExamOnlineActivity target = this.target;
    // A second call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means this binding object no longer points at the activity once
    // unbind returns.
    this.target = null;

    // Each bound field is set back to null, matching the constructor's assignments one for one, so
    // the activity stops holding its views.
    target.tb = null;
    target.iconHard = null;
    target.tvHard = null;
    target.tvCredits = null;
    target.tvTime = null;
    target.tvCorrectDegree = null;
    target.webviewExercise = null;
    target.btnEnd = null;
    target.tvCount = null;
    target.btnNext = null;
    target.ivAnswerResult = null;
    target.tvAnswerResult = null;
    target.rlAnswerResult = null;
    target.ivMultiple = null;
    target.tvMultiple = null;
    target.rlMultiple = null;
    target.iconCridits = null;
    target.iconTime = null;
    target.iconRightrate = null;
    target.rlBuleBg = null;
    target.draftView = null;
    target.btDraftClose = null;
    target.btDraftReset = null;
    target.rlDraftBottom = null;
    target.llBottom = null;
    target.layoutTop = null;
  }
}
