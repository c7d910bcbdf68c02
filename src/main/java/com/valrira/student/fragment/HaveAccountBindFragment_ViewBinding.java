/*
 * Binds the five views of HaveAccountBindFragment: two icon text views, the account and password
 * fields, and the bind button. Each is looked up by id when the binding is constructed.
 * findRequiredViewAsType throws if a view is missing or has another type, so the layout must
 * contain all five. unbind clears the fields so the fragment no longer holds its views.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class HaveAccountBindFragment_ViewBinding implements Unbinder {
  private HaveAccountBindFragment target;

  @UiThread
  public HaveAccountBindFragment_ViewBinding(HaveAccountBindFragment target, View source) {
    this.target = target;

    target.iconPhonenum = Utils.findRequiredViewAsType(source, R.id.icon_phonenum, "field 'iconPhonenum'", TextView.class);
    target.editPhonenum = Utils.findRequiredViewAsType(source, R.id.edit_phonenum, "field 'editPhonenum'", EditText.class);
    target.iconPassword = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'iconPassword'", TextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.btnBindaccount = Utils.findRequiredViewAsType(source, R.id.btn_bindaccount, "field 'btnBindaccount'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaveAccountBindFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, matching the five assignments in the constructor.
    target.iconPhonenum = null;
    target.editPhonenum = null;
    target.iconPassword = null;
    target.editPassword = null;
    target.btnBindaccount = null;
  }
}
