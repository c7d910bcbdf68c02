/*
 * Connects a HomeworkListActivity to its views. The constructor looks up fifteen views by id in a
 * source view and stores each one in a field of the activity. Later, unbind sets every one of
 * those fields back to null. The one-argument constructor uses the window's decor view as the
 * source, so its lookups only succeed once the activity's content view has been set. The binding
 * holds the activity until unbind, which may be called only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;

public class HomeworkListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind clears it, and its
   * null value then marks the binding as already cleared.
   */
  private HomeworkListActivity target;

  @UiThread
  public HomeworkListActivity_ViewBinding(HomeworkListActivity target) {
    // Searching from the decor view means views are found wherever they sit in the window's
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkListActivity_ViewBinding(HomeworkListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the quoted field if the id is absent from source
    // or the view is not of the given class, so a layout lacking any of these ids cannot be bound.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", IconTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iconNews = Utils.findRequiredViewAsType(source, R.id.icon_news, "field 'iconNews'", IconTextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", RelativeLayout.class);
    target.MyListViewHomework = Utils.findRequiredViewAsType(source, R.id.MyListView_homework, "field 'MyListViewHomework'", MyListView.class);
    target.btnCheckmore = Utils.findRequiredViewAsType(source, R.id.btn_checkmore, "field 'btnCheckmore'", Button.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshView, "field 'mPullToRefreshView'", PullToRefreshView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    target.ivHomeworkHistory = Utils.findRequiredViewAsType(source, R.id.iv_homework_history, "field 'ivHomeworkHistory'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.ivWrongQuestionBook = Utils.findRequiredViewAsType(source, R.id.iv_wrong_question_book, "field 'ivWrongQuestionBook'", ImageView.class);
    target.ivMyClass = Utils.findRequiredViewAsType(source, R.id.iv_my_class, "field 'ivMyClass'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkListActivity target = this.target;
    // A second unbind call fails here, because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields means the activity no longer refers to these views after unbind.
    target.iconBack = null;
    target.tvTitle = null;
    target.iconNews = null;
    target.layoutTopbar = null;
    target.MyListViewHomework = null;
    target.btnCheckmore = null;
    target.tvBlank = null;
    target.layoutBlank = null;
    target.scrollView = null;
    target.mPullToRefreshView = null;
    target.layoutLoading = null;
    target.ivHomeworkHistory = null;
    target.ivVip = null;
    target.ivWrongQuestionBook = null;
    target.ivMyClass = null;
  }
}
