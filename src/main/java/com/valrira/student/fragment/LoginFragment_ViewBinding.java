/*
 * Binds four login-screen views onto the fragment in the constructor and releases them in unbind.
 * Each lookup passes the field's name as its description, so a missing id or a view of the wrong
 * type stops construction before the later fields are set. unbind must be called at most once: it
 * takes the target and nulls the field first, so a second call throws IllegalStateException.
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
 * ButterKnife binding for LoginFragment: fills the account and password fields, the login button
 * and the forgot-password link from the inflated layout, and clears them on unbind.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvForgotpasw = Utils.findRequiredViewAsType(source, R.id.tv_forgotpasw, "field 'tvForgotpasw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the view fields is what makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.etAccount = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvForgotpasw = null;
  }
}
