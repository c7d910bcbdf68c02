/*
 * Connects the three view fields of a discussion row holder to children of its item view and later
 * clears them. The constructor finds each view by id and expected class and stores it on the
 * holder. After that, unbind may run only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RecycleLiveDiscussAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleLiveDiscussAdapter.ViewHolder target;

  @UiThread
  public RecycleLiveDiscussAdapter$ViewHolder_ViewBinding(RecycleLiveDiscussAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.timeLineContainer = Utils.findRequiredViewAsType(source, R.id.rl_time_lien, "field 'timeLineContainer'", RelativeLayout.class);
    target.timeLine = Utils.findRequiredViewAsType(source, R.id.tv_time_line, "field 'timeLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleLiveDiscussAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call ends here with an exception instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComment = null;
    target.timeLineContainer = null;
    target.timeLine = null;
  }
}
