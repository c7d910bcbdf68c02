/*
 * Binds the activity's two Button fields to views found by id when constructed, and nulls them
 * again in unbind. The binder keeps the activity reference only until unbind, which may run once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CommentRewardActivity_ViewBinding implements Unbinder {
  private CommentRewardActivity target;

  @UiThread
  public CommentRewardActivity_ViewBinding(CommentRewardActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentRewardActivity_ViewBinding(CommentRewardActivity target, View source) {
    this.target = target;

    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", Button.class);
    target.btnCustom = Utils.findRequiredViewAsType(source, R.id.btn_custom, "field 'btnCustom'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentRewardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnComment = null;
    target.btnCustom = null;
  }
}
