/*
 * Finds the four views used by RegisterIdentityInfoActivity by resource id, assigns them to its
 * public fields, and nulls them again on unbind. Without an explicit root, the window decor view
 * is searched.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RegisterIdentityInfoActivity_ViewBinding implements Unbinder {
  private RegisterIdentityInfoActivity activity;

  @UiThread
  public RegisterIdentityInfoActivity_ViewBinding(RegisterIdentityInfoActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterIdentityInfoActivity_ViewBinding(RegisterIdentityInfoActivity target,
      View source) {
    this.activity = target;

    // The quoted name only appears in the error raised when the id is absent or the view is not of
    // the requested class.
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.ivParent = Utils.findRequiredViewAsType(source, R.id.iv_parent, "field 'ivParent'", ImageView.class);
    target.ivChild = Utils.findRequiredViewAsType(source, R.id.iv_child, "field 'ivChild'", ImageView.class);
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterIdentityInfoActivity target = this.activity;
    // A repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvSkip = null;
    target.ivParent = null;
    target.ivChild = null;
    target.tvNextStep = null;
  }
}
