/*
 * Binds the activity's top bar and RecyclerView fields to the views with ids top_bar and rv,
 * throwing if either is missing or has the wrong type. unbind sets both fields to null and throws
 * if it is called a second time.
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

public class QrCodeVideoListActivity_ViewBinding implements Unbinder {
  private QrCodeVideoListActivity target;

  @UiThread
  public QrCodeVideoListActivity_ViewBinding(QrCodeVideoListActivity target) {
    // Looks the views up in the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeVideoListActivity_ViewBinding(QrCodeVideoListActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeVideoListActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rv = null;
  }
}
