/*
 * Connects a second-level task row holder to its layout. The constructor looks up the title, icon,
 * description, icon-text button and divider by id and assigns them to the holder's public fields,
 * failing when an id is missing or has the wrong type. unbind() drops the holder reference first
 * and then nulls the five fields, so a second call throws.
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

public class RvTaskCenterAdapter$SecondViewHolder_ViewBinding implements Unbinder {
  private RvTaskCenterAdapter.SecondViewHolder target;

  @UiThread
  public RvTaskCenterAdapter$SecondViewHolder_ViewBinding(
      RvTaskCenterAdapter.SecondViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_second_name, "field 'tvTitle'", TextView.class);
    target.ivCoin = Utils.findRequiredViewAsType(source, R.id.iv_item_second_img, "field 'ivCoin'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_second_desc, "field 'tvDesc'", TextView.class);
    target.itvBtn = Utils.findRequiredViewAsType(source, R.id.itv_item_second_btn, "field 'itvBtn'", IconTextView.class);
    // The divider is fetched as a plain View, so no type check applies to it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_item_second_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RvTaskCenterAdapter.SecondViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCoin = null;
    target.tvDesc = null;
    target.itvBtn = null;
    target.viewLine = null;
  }
}
