/*
 * Looks up ten views of a RegisterDetailInfoActivity by resource id and stores each one in the
 * matching field of that activity. unbind later clears those fields. The one-argument constructor
 * passes the activity's window decor view as the root, and the two-argument constructor does the
 * lookups. A binding can be cleared only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class RegisterDetailInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. It is set to null by unbind, which marks the
   * binding as already cleared.
   */
  private RegisterDetailInfoActivity activity;

  @UiThread
  public RegisterDetailInfoActivity_ViewBinding(RegisterDetailInfoActivity target) {
    // The decor view is the root of the whole window, so every id is searched across all of the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterDetailInfoActivity_ViewBinding(RegisterDetailInfoActivity target, View source) {
    this.activity = target;

    // Each lookup casts the view to the declared class. The quoted field name is only used in the
    // error raised when the id is missing or the view is of another type.
    target.itvBack = Utils.findRequiredViewAsType(source, R.id.itv_back, "field 'itvBack'", IconTextView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.ivParent = Utils.findRequiredViewAsType(source, R.id.iv_parent, "field 'ivParent'", ImageView.class);
    target.ivChild = Utils.findRequiredViewAsType(source, R.id.iv_child, "field 'ivChild'", ImageView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.flChooseGrade = Utils.findRequiredViewAsType(source, R.id.fl_choose_grade, "field 'flChooseGrade'", FrameLayout.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.flChooseSubject = Utils.findRequiredViewAsType(source, R.id.fl_choose_subject, "field 'flChooseSubject'", FrameLayout.class);
    target.tvEnterHost = Utils.findRequiredViewAsType(source, R.id.tv_enter_host, "field 'tvEnterHost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterDetailInfoActivity target = this.activity;
    // A second unbind call fails here instead of quietly nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means this binding no longer keeps the activity reachable.
    this.activity = null;

    // Once these are nulled, any later use of these fields in the activity sees null, not a view.
    target.itvBack = null;
    target.tvSkip = null;
    target.ivParent = null;
    target.ivChild = null;
    target.tvGrade = null;
    target.flChooseGrade = null;
    target.tvSubject = null;
    target.ivArrow = null;
    target.flChooseSubject = null;
    target.tvEnterHost = null;
  }
}
