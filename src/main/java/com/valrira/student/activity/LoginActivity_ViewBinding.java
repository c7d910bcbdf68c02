/*
 * Finds the login screen's views in a view hierarchy with Butter Knife and stores each one in a
 * field of a LoginActivity, then sets those fields back to null on unbind. The one-argument
 * constructor uses the activity window's decor view as the root and passes it to the two-argument
 * constructor, which does every lookup. The stored activity reference shows whether the bindings
 * are live, so unbind works only once per binding.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards; unbind checks this to detect a
   * second call.
   */
  private LoginActivity activity;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so every view in the activity's content can
    // be found under it; the lookups below fail if the content layout has not been inflated yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.activity = target;

    // Each call finds the view by id under source and casts it to the given class. If the id is
    // missing or the view has another type, it throws, and the quoted field description goes into
    // the message. So the layout must hold all 25 ids with these types.
    target.iconPhonenum = Utils.findRequiredViewAsType(source, R.id.icon_phonenum, "field 'iconPhonenum'", TextView.class);
    target.editPhonenum = Utils.findRequiredViewAsType(source, R.id.edit_phonenum, "field 'editPhonenum'", EditText.class);
    target.iconPassword = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'iconPassword'", TextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", RelativeLayout.class);
    target.btnForgotpasw = Utils.findRequiredViewAsType(source, R.id.btn_forgotpasw, "field 'btnForgotpasw'", RelativeLayout.class);
    target.layoutOtherfunction = Utils.findRequiredViewAsType(source, R.id.layout_otherfunction, "field 'layoutOtherfunction'", RelativeLayout.class);
    target.tvOtherlogin = Utils.findRequiredViewAsType(source, R.id.tv_otherlogin, "field 'tvOtherlogin'", TextView.class);
    target.iconWeibologin = Utils.findRequiredViewAsType(source, R.id.icon_weibologin, "field 'iconWeibologin'", TextView.class);
    target.btnWeibologin = Utils.findRequiredViewAsType(source, R.id.btn_weibologin, "field 'btnWeibologin'", RelativeLayout.class);
    target.iconQqlogin = Utils.findRequiredViewAsType(source, R.id.icon_qqlogin, "field 'iconQqlogin'", TextView.class);
    target.btnQqlogin = Utils.findRequiredViewAsType(source, R.id.btn_qqlogin, "field 'btnQqlogin'", RelativeLayout.class);
    target.iconWechatlogin = Utils.findRequiredViewAsType(source, R.id.icon_wechatlogin, "field 'iconWechatlogin'", TextView.class);
    target.btnWechatlogin = Utils.findRequiredViewAsType(source, R.id.btn_wechatlogin, "field 'btnWechatlogin'", RelativeLayout.class);
    target.layoutOtherlogin = Utils.findRequiredViewAsType(source, R.id.layout_otherlogin, "field 'layoutOtherlogin'", LinearLayout.class);
    target.imageStarBig = Utils.findRequiredViewAsType(source, R.id.image_star_big, "field 'imageStarBig'", ImageView.class);
    target.imageYellowStar = Utils.findRequiredViewAsType(source, R.id.image_yellow_star, "field 'imageYellowStar'", ImageView.class);
    target.imageBlueStar = Utils.findRequiredViewAsType(source, R.id.image_blue_star, "field 'imageBlueStar'", ImageView.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", RelativeLayout.class);
    target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    // The id here differs from the field name, and the description string names the Java field, so
    // an error points at urlChange and not at the id.
    target.urlChange = Utils.findRequiredViewAsType(source, R.id.tv_url_change, "field 'urlChange'", TextView.class);
    target.etUrlChange = Utils.findRequiredViewAsType(source, R.id.et_url_change, "field 'etUrlChange'", EditText.class);
    target.determine_layout = Utils.findRequiredViewAsType(source, R.id.determine_layout, "field 'determine_layout'", RelativeLayout.class);
  }

  /**
   * CallSuper means any subclass that overrides unbind must also call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.activity;
    // A second call throws instead of quietly doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Setting each field to null drops the activity's references to the views, so the hierarchy
    // can be garbage-collected; any code that reads these fields after unbind gets null.
    target.iconPhonenum = null;
    target.editPhonenum = null;
    target.iconPassword = null;
    target.editPassword = null;
    target.layoutInput = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.btnForgotpasw = null;
    target.layoutOtherfunction = null;
    target.tvOtherlogin = null;
    target.iconWeibologin = null;
    target.btnWeibologin = null;
    target.iconQqlogin = null;
    target.btnQqlogin = null;
    target.iconWechatlogin = null;
    target.btnWechatlogin = null;
    target.layoutOtherlogin = null;
    target.imageStarBig = null;
    target.imageYellowStar = null;
    target.imageBlueStar = null;
    target.layoutLogin = null;
    target.tvRegist = null;
    target.urlChange = null;
    target.etUrlChange = null;
    target.determine_layout = null;
  }
}
