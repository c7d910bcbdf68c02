/*
 * Connects a third-level task row holder to its layout. The constructor looks up the title, icon,
 * description and icon-text button by id and assigns them to the holder's public fields, failing
 * when one is absent or has the wrong type. unbind() then clears those four fields and may run
 * only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class RvTaskCenterAdapter$ThirdViewHolder_ViewBinding implements Unbinder {
  private RvTaskCenterAdapter.ThirdViewHolder target;

  @UiThread
  public RvTaskCenterAdapter$ThirdViewHolder_ViewBinding(RvTaskCenterAdapter.ThirdViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_third_name, "field 'tvTitle'", TextView.class);
    target.ivCoin = Utils.findRequiredViewAsType(source, R.id.iv_item_third_img, "field 'ivCoin'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_third_desc, "field 'tvDesc'", TextView.class);
    target.itvBtn = Utils.findRequiredViewAsType(source, R.id.itv_item_third_btn, "field 'itvBtn'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvTaskCenterAdapter.ThirdViewHolder target = this.target;
    // Because the reference is dropped before the fields are nulled, a repeated unbind() stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCoin = null;
    target.tvDesc = null;
    target.itvBtn = null;
  }
}
