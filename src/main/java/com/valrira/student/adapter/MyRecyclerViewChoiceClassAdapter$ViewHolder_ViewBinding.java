/*
 * Binds and releases the class-name and join views of a choice-class row holder. The constructor
 * looks up both ids in the row and throws if either is absent or not a TextView. Unbind nulls the
 * stored holder, then both fields, and throws on a second call.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MyRecyclerViewChoiceClassAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyRecyclerViewChoiceClassAdapter.ViewHolder holder;

  @UiThread
  public MyRecyclerViewChoiceClassAdapter$ViewHolder_ViewBinding(
      MyRecyclerViewChoiceClassAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    holder.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    holder.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecyclerViewChoiceClassAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvClassName = null;
    holder.tvJoin = null;
  }
}
