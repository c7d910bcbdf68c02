/*
 * Finds the five views of LeaveMessageHistoryActivity by id, assigns them to its public fields,
 * and nulls those fields again on unbind. The one-argument constructor searches the activity's
 * decor view, and the two-argument one searches a given root. Each lookup passes a field
 * description that is used in the error when a view is missing or has the wrong type.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LeaveMessageHistoryActivity_ViewBinding implements Unbinder {
  private LeaveMessageHistoryActivity target;

  @UiThread
  public LeaveMessageHistoryActivity_ViewBinding(LeaveMessageHistoryActivity target) {
    // Searches the decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveMessageHistoryActivity_ViewBinding(LeaveMessageHistoryActivity target, View source) {
    this.target = target;

    // All five views are required, so the layout must provide each id with these widget types.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvToSendMessage = Utils.findRequiredViewAsType(source, R.id.tv_to_send_message, "field 'tvToSendMessage'", TextView.class);
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
    target.lvLeaveMessage = Utils.findRequiredViewAsType(source, R.id.lv_leave_message, "field 'lvLeaveMessage'", ListView.class);
    target.llBlank = Utils.findRequiredViewAsType(source, R.id.ll_blank, "field 'llBlank'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveMessageHistoryActivity target = this.target;
    // Only one unbind is allowed; the cleared target makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is null after unbind, so later code touching these views would get null.
    target.ivBack = null;
    target.tvToSendMessage = null;
    target.rlTopbar = null;
    target.lvLeaveMessage = null;
    target.llBlank = null;
  }
}
