/*
 * Binds TestActivity's topbar and rv fields to the views with ids topbar and rv, throwing
 * IllegalStateException if either is missing or has another type. unbind nulls both fields, and a
 * second unbind throws.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rv = null;
  }
}
