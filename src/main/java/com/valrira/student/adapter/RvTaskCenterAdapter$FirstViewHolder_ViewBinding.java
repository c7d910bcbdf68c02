/*
 * Binds the single title TextView of a first-level task row holder. The constructor looks the view
 * up by id in the row view and assigns it to the holder's public field. unbind() nulls the field
 * again and may run only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvTaskCenterAdapter$FirstViewHolder_ViewBinding implements Unbinder {
  private RvTaskCenterAdapter.FirstViewHolder target;

  @UiThread
  public RvTaskCenterAdapter$FirstViewHolder_ViewBinding(RvTaskCenterAdapter.FirstViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_task_first_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvTaskCenterAdapter.FirstViewHolder target = this.target;
    // A second unbind() finds the reference already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
