/*
 * Finds the top bar, the message field and the length label by id, assigns them to
 * LeaveMessageNewActivity's public fields, and nulls them on unbind. TopBar is looked up as a
 * custom view type like the platform widgets, and a missing view or wrong type fails with the
 * given field description.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class LeaveMessageNewActivity_ViewBinding implements Unbinder {
  private LeaveMessageNewActivity target;

  @UiThread
  public LeaveMessageNewActivity_ViewBinding(LeaveMessageNewActivity target) {
    // Binds from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveMessageNewActivity_ViewBinding(LeaveMessageNewActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.tvMessageLength = Utils.findRequiredViewAsType(source, R.id.tv_message_length, "field 'tvMessageLength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveMessageNewActivity target = this.target;
    // Unbinding is allowed only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etMessage = null;
    target.tvMessageLength = null;
  }
}
