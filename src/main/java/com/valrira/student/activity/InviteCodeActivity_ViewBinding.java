/*
 * Finds each of the six views by id and assigns it to the matching public field of
 * InviteCodeActivity, then clears those fields on unbind. The one-argument constructor searches
 * the activity's whole window, and the two-argument one searches any given root view. Each lookup
 * also passes a field description that is used in the error when a view is missing or has the
 * wrong type.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  private InviteCodeActivity target;

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target, View source) {
    this.target = target;

    // Every view is required, so the layout must contain all six ids with these widget types.
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.llInputInviteCode = Utils.findRequiredViewAsType(source, R.id.ll_input_invite_code, "field 'llInputInviteCode'", LinearLayout.class);
    target.tvInviteName = Utils.findRequiredViewAsType(source, R.id.tv_invite_name, "field 'tvInviteName'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.llReceiveSuccess = Utils.findRequiredViewAsType(source, R.id.ll_receive_success, "field 'llReceiveSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeActivity target = this.target;
    // Unbinding works once; the target is cleared on the next line, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every field is null, so any later listener or callback that touches these views
    // would get null.
    target.etInviteCode = null;
    target.tvConfirm = null;
    target.llInputInviteCode = null;
    target.tvInviteName = null;
    target.tvInviteCode = null;
    target.llReceiveSuccess = null;
  }
}
