/*
 * Connects an InfoCenterActivity to its top bar, list and pull-to-refresh view by looking each one
 * up by id under a source view, and sets those fields back to null in unbind. The one-argument
 * constructor searches the activity's window decor view, so it only finds the views once the
 * activity's layout has been set.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.refreshview.XRefreshView;

public class InfoCenterActivity_ViewBinding implements Unbinder {
  private InfoCenterActivity target;

  @UiThread
  public InfoCenterActivity_ViewBinding(InfoCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoCenterActivity_ViewBinding(InfoCenterActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.rvInfoCenter = Utils.findRequiredViewAsType(source, R.id.rv_info_center, "field 'rvInfoCenter'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'refreshView'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoCenterActivity target = this.target;
    // Clearing this.target first makes unbind usable once, and a second call fails here instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvInfoCenter = null;
    target.refreshView = null;
  }
}
