/*
 * Assigns the bottom view and subject text of a RvSyncSubjectAdapter.MyViewHolder from a row and
 * clears both on unbind. A second unbind throws because the holder reference is dropped first.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvSyncSubjectAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RvSyncSubjectAdapter.MyViewHolder viewHolder;

  @UiThread
  public RvSyncSubjectAdapter$MyViewHolder_ViewBinding(RvSyncSubjectAdapter.MyViewHolder target,
      View source) {
    this.viewHolder = target;
    // viewBottom is fetched as a plain View with no class check, matching its View field type.
    target.viewBottom = Utils.findRequiredView(source,R.id.view_bottom,"field \'viewBottom\'");
    target.tvSubject = Utils.findRequiredViewAsType(source,R.id.tv_subject,"field \'tvSubject\'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSyncSubjectAdapter.MyViewHolder viewHolder = this.viewHolder;
    if(viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.viewHolder = null;
      viewHolder.viewBottom = null;
      viewHolder.tvSubject = null;
    }
  }
}
