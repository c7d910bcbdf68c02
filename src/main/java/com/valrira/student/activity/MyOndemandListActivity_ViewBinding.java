/*
 * Connects the three view fields of MyOndemandListActivity to the views with the matching ids
 * under a source view, and later clears them. findRequiredViewAsType fails at bind time if an id
 * is missing or has the wrong type. unbind nulls the fields and the stored target, so it may be
 * called only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MyOndemandListActivity_ViewBinding implements Unbinder {
  private MyOndemandListActivity target;

  @UiThread
  public MyOndemandListActivity_ViewBinding(MyOndemandListActivity target) {
    // With no explicit source, lookups start at the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOndemandListActivity_ViewBinding(MyOndemandListActivity target, View source) {
    this.target = target;

    target.lvOndemand = Utils.findRequiredViewAsType(source, R.id.lv_ondemand, "field 'lvOndemand'", ListView.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    target.llBlank = Utils.findRequiredViewAsType(source, R.id.ll_blank, "field 'llBlank'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOndemandListActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOndemand = null;
    target.tvBlank = null;
    target.llBlank = null;
  }
}
