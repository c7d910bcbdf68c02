/*
 * Binds the two medal counters and the two medal grids of MedalActivity's layout into its fields
 * and clears them on unbind. The one-argument constructor uses the window's decor view as root, so
 * it must run after the content view is set. A missing id or a wrong view class makes the lookup
 * fail immediately.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MedalActivity_ViewBinding implements Unbinder {
  private MedalActivity target;

  @UiThread
  public MedalActivity_ViewBinding(MedalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedalActivity_ViewBinding(MedalActivity target, View source) {
    this.target = target;

    target.tvBasicNum = Utils.findRequiredViewAsType(source, R.id.tv_basic_num, "field 'tvBasicNum'", TextView.class);
    target.rvBase = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'rvBase'", RecyclerView.class);
    target.tvSpecialNum = Utils.findRequiredViewAsType(source, R.id.tv_special_num, "field 'tvSpecialNum'", TextView.class);
    target.rvSpecial = Utils.findRequiredViewAsType(source, R.id.rv_special, "field 'rvSpecial'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalActivity target = this.target;
    // Unbinding a second time throws, since the target reference was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBasicNum = null;
    target.rvBase = null;
    target.tvSpecialNum = null;
    target.rvSpecial = null;
  }
}
