/*
 * Binds the three annotated view fields of NewTashFragment by resource id when constructed, and
 * clears them in unbind. Each lookup fails with an exception if the view is missing or has a
 * different type.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.LoadingView;

public class NewTashFragment_ViewBinding implements Unbinder {
  private NewTashFragment target;

  @UiThread
  public NewTashFragment_ViewBinding(NewTashFragment target, View source) {
    this.target = target;

    target.rvNewTask = Utils.findRequiredViewAsType(source, R.id.rv_new_task, "field 'rvNewTask'", RecyclerView.class);
    target.flLoadding = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'flLoadding'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTashFragment target = this.target;
    // unbind can run only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNewTask = null;
    target.flLoadding = null;
    target.loadingView = null;
  }
}
