/*
 * Created once the fragment's layout exists, it copies six views from that layout into the
 * fragment's fields, which for that reason cannot be private. unbind may run once, and afterwards
 * those fields are null.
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

/**
 * ButterKnife binding for RegisteredFragment: fills the phone, code and password fields, the
 * get-code link, its countdown label and the register button, and clears them on unbind.
 */
public class RegisteredFragment_ViewBinding implements Unbinder {
  private RegisteredFragment target;

  @UiThread
  public RegisteredFragment_ViewBinding(RegisteredFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the message names the field.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisteredFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, so the binding no longer holds
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvGetCode = null;
    target.btnRegister = null;
    target.tvCountdown = null;
  }
}
