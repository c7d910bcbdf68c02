/*
 * Binds a HomeworkExerciseActivity's layout views to its fields by resource id and releases them
 * later. Both constructors end in the two-argument form, which fills all twenty-four fields in one
 * pass. A view that is missing or of the wrong class stops the binding with an exception. After
 * that, unbind clears the same fields, and a binding may be unbound only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class HomeworkExerciseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it stays non-null from construction until unbind, and null
   * afterwards.
   */
  private HomeworkExerciseActivity target;

  @UiThread
  public HomeworkExerciseActivity_ViewBinding(HomeworkExerciseActivity target) {
    // Searches the window's whole decor view, so this form suits the case where the activity
    // already has its content view set. The other constructor lets a caller supply any root view
    // instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkExerciseActivity_ViewBinding(HomeworkExerciseActivity target, View source) {
    // Storing the target first lets unbind later find the activity even though nothing below uses
    // this field.
    this.target = target;

    // Each call resolves the id under source, checks it against the given class and assigns it.
    // The quoted field name appears in the exception if the id is missing or the type does not
    // match.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    target.tvTitlename = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'tvTitlename'", TextView.class);
    target.iconAnswerCard = Utils.findRequiredViewAsType(source, R.id.icon_answer_card, "field 'iconAnswerCard'", TextView.class);
    target.answerCard = Utils.findRequiredViewAsType(source, R.id.answer_card, "field 'answerCard'", TextView.class);
    target.layoutAnswerCard = Utils.findRequiredViewAsType(source, R.id.layout_answer_card, "field 'layoutAnswerCard'", LinearLayout.class);
    // Looked up without a type, so this field stays a plain View and is not checked against any
    // subclass.
    target.viewGrade = Utils.findRequiredView(source, R.id.view_grade, "field 'viewGrade'");
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.iconClock = Utils.findRequiredViewAsType(source, R.id.icon_clock, "field 'iconClock'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMaxnum = Utils.findRequiredViewAsType(source, R.id.tv_maxnum, "field 'tvMaxnum'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.process = Utils.findRequiredViewAsType(source, R.id.process, "field 'process'", ProgressBar.class);
    target.layoutCommiting = Utils.findRequiredViewAsType(source, R.id.layout_commiting, "field 'layoutCommiting'", FrameLayout.class);
    target.layoutBuleBg = Utils.findRequiredViewAsType(source, R.id.layout_bule_bg, "field 'layoutBuleBg'", RelativeLayout.class);
    target.imageAnswerResult = Utils.findRequiredViewAsType(source, R.id.image_answer_result, "field 'imageAnswerResult'", ImageView.class);
    target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
    target.layoutAnswerResult = Utils.findRequiredViewAsType(source, R.id.layout_answer_result, "field 'layoutAnswerResult'", RelativeLayout.class);
    target.LayoutAll = Utils.findRequiredViewAsType(source, R.id.Layout_all, "field 'LayoutAll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local before clearing the field allows exactly one successful call. A repeat
    // sees null and throws instead of silently doing nothing.
    HomeworkExerciseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field, including the web view and layouts, stops the activity from
    // keeping the old view hierarchy reachable after unbinding.
    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.layoutTopbar = null;
    target.tvTitlename = null;
    target.iconAnswerCard = null;
    target.answerCard = null;
    target.layoutAnswerCard = null;
    target.viewGrade = null;
    target.tvGrade = null;
    target.iconClock = null;
    target.tvTime = null;
    target.tvMaxnum = null;
    target.tvProgress = null;
    target.layoutInfo = null;
    target.webviewContent = null;
    target.scrollView = null;
    target.process = null;
    target.layoutCommiting = null;
    target.layoutBuleBg = null;
    target.imageAnswerResult = null;
    target.tvAnswerResult = null;
    target.layoutAnswerResult = null;
    target.LayoutAll = null;
  }
}
