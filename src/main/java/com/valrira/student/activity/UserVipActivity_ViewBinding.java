/*
 * Finds UserVipActivity's twelve @BindView views in a view tree and assigns them to its public
 * fields. No listeners are attached here; the activity sets its own in bindListener. unbind()
 * nulls the same twelve fields once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class UserVipActivity_ViewBinding implements Unbinder {
  private UserVipActivity target;

  @UiThread
  public UserVipActivity_ViewBinding(UserVipActivity target) {
    // The decor view is the search root, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVipActivity_ViewBinding(UserVipActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong type, so a layout without one of
    // these views fails at bind time.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'layoutAvatar'", RelativeLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvVipDays = Utils.findRequiredViewAsType(source, R.id.tv_vip_days, "field 'tvVipDays'", TextView.class);
    target.imageCloud = Utils.findRequiredViewAsType(source, R.id.image_cloud, "field 'imageCloud'", ImageView.class);
    target.tvOnlineExercise = Utils.findRequiredViewAsType(source, R.id.tv_online_exercise, "field 'tvOnlineExercise'", TextView.class);
    target.layoutFunction1 = Utils.findRequiredViewAsType(source, R.id.layout_function1, "field 'layoutFunction1'", RelativeLayout.class);
    target.imageCrown = Utils.findRequiredViewAsType(source, R.id.image_crown, "field 'imageCrown'", ImageView.class);
    target.tvTestBank = Utils.findRequiredViewAsType(source, R.id.tv_test_bank, "field 'tvTestBank'", TextView.class);
    target.layoutFunction2 = Utils.findRequiredViewAsType(source, R.id.layout_function2, "field 'layoutFunction2'", RelativeLayout.class);
    // tvRecord is not bound here; the activity takes it from the top bar itself.
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVipActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind() throw instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.imageAvatar = null;
    target.layoutAvatar = null;
    target.tvNick = null;
    target.tvVipDays = null;
    target.imageCloud = null;
    target.tvOnlineExercise = null;
    target.layoutFunction1 = null;
    target.imageCrown = null;
    target.tvTestBank = null;
    target.layoutFunction2 = null;
    target.btnRecharge = null;
  }
}
