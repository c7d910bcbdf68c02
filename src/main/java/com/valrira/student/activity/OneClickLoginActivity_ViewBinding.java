/*
 * Connects an OneClickLoginActivity to the views of its inflated layout. The constructor looks up
 * twenty-four views under source by resource id, checks each against the expected widget class and
 * stores it in a field of the activity; unbind later clears those same fields. The activity is
 * held in target between the two calls, so unbind works once after construction and fails on any
 * later call. Every field written here must be visible from this package, since the assignments
 * are made outside the activity class.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class OneClickLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and set back to null by unbind, which
   * is how a repeated unbind is detected.
   */
  private OneClickLoginActivity target;

  /**
   * Every lookup is required: if an id is absent under source, or the view found is not of the
   * stated class, ButterKnife's Utils throws an IllegalStateException whose message uses the
   * quoted field description. A layout change that drops or retypes one of these views therefore
   * fails here when the activity binds, not later at first use.
   */
  public OneClickLoginActivity_ViewBinding(OneClickLoginActivity target, View source) {
    this.target = target;

    target.tvUrlChange = Utils.findRequiredViewAsType(source, R.id.tv_url_change, "field 'tvUrlChange'", TextView.class);
    target.etUrlChange = Utils.findRequiredViewAsType(source, R.id.et_url_change, "field 'etUrlChange'", EditText.class);
    target.logo1 = Utils.findRequiredViewAsType(source, R.id.logo1, "field 'logo1'", ImageView.class);
    target.logo2 = Utils.findRequiredViewAsType(source, R.id.logo2, "field 'logo2'", ImageView.class);
    target.iconPhonenum = Utils.findRequiredViewAsType(source, R.id.icon_phonenum, "field 'iconPhonenum'", ImageView.class);
    target.editPhonenum = Utils.findRequiredViewAsType(source, R.id.edit_phonenum, "field 'editPhonenum'", EditText.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    target.btnLoginRegister = Utils.findRequiredViewAsType(source, R.id.btn_login_register, "field 'btnLoginRegister'", Button.class);
    // iconCheck is cast to the app's own IconTextView, so the layout must declare that class for
    // icon_check, not a plain TextView.
    target.iconCheck = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'iconCheck'", IconTextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.tvCjktagreement = Utils.findRequiredViewAsType(source, R.id.tv_cjktagreement, "field 'tvCjktagreement'", TextView.class);
    target.layoutAggrement = Utils.findRequiredViewAsType(source, R.id.layout_aggrement, "field 'layoutAggrement'", LinearLayout.class);
    target.tvOtherlogin = Utils.findRequiredViewAsType(source, R.id.tv_otherlogin, "field 'tvOtherlogin'", TextView.class);
    // The social-login icons are bound as TextView while their containers are RelativeLayout;
    // changing either class in the layout requires changing the class here too.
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
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be nulled before the per-view fields
    // are cleared; a second call then sees null and throws instead of clearing again.
    OneClickLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the activity from holding its views after unbind; any
    // field added to the constructor needs a matching null assignment here.
    target.tvUrlChange = null;
    target.etUrlChange = null;
    target.logo1 = null;
    target.logo2 = null;
    target.iconPhonenum = null;
    target.editPhonenum = null;
    target.layoutInput = null;
    target.btnLoginRegister = null;
    target.iconCheck = null;
    target.tvAgree = null;
    target.tvCjktagreement = null;
    target.layoutAggrement = null;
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
  }
}
