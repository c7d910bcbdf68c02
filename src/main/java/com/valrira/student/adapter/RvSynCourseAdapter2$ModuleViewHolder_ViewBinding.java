/*
 * Binds the RvSynCourseAdapter2 module row's title view, tv_module, into the holder and clears it
 * on unbind, which may run only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

/**
 * Binds the views of RvSynCourseAdapter2.ModuleViewHolder (the class ButterKnife.bind looks up for that holder).
 */
public class RvSynCourseAdapter2$ModuleViewHolder_ViewBinding implements Unbinder {
  private RvSynCourseAdapter2.ModuleViewHolder target;

  @UiThread
  public RvSynCourseAdapter2$ModuleViewHolder_ViewBinding(RvSynCourseAdapter2.ModuleViewHolder target, View source) {
    this.target = target;

    // Throws if tv_module is missing from source or is not a TextView.
    target.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSynCourseAdapter2.ModuleViewHolder target = this.target;
    // A repeated unbind fails here because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModule = null;
  }
}
