/*
 * Fills the view fields of a MedalActivity.DialogHolder from an inflated dialog layout and clears
 * them on unbind. Only the constructor taking an explicit root view exists, since the holder is
 * given a view rather than an activity window.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MedalActivity$DialogHolder_ViewBinding implements Unbinder {
  private MedalActivity.DialogHolder target;

  @UiThread
  public MedalActivity$DialogHolder_ViewBinding(MedalActivity.DialogHolder target, View source) {
    this.target = target;

    target.ivShowBg = Utils.findRequiredViewAsType(source, R.id.iv_show_bg, "field 'ivShowBg'", ImageView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.tvMedalDes = Utils.findRequiredViewAsType(source, R.id.tv_medal_des, "field 'tvMedalDes'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The layout id rl_container is stored in the field spelled contianer; renaming either this
    // field or the one in DialogHolder breaks the match.
    target.contianer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'contianer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalActivity.DialogHolder target = this.target;
    // Throws if unbind is called twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShowBg = null;
    target.ivMedal = null;
    target.tvMedalDes = null;
    target.tvName = null;
    target.contianer = null;
  }
}
