/*
 * Fills the activity's three @BindView fields by id and clears them again. The one-argument
 * constructor binds against the activity window's decor view. findRequiredViewAsType throws if a
 * view is missing or has the wrong type, and names the quoted field in its message.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class OutStandingStudentActivity_ViewBinding implements Unbinder {
  private OutStandingStudentActivity target;

  @UiThread
  public OutStandingStudentActivity_ViewBinding(OutStandingStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutStandingStudentActivity_ViewBinding(OutStandingStudentActivity target, View source) {
    this.target = target;

    target.rvVideorank = Utils.findRequiredViewAsType(source, R.id.rv_videorank, "field 'rvVideorank'", RecyclerView.class);
    target.activityOutStandingStudent = Utils.findRequiredViewAsType(source, R.id.activity_out_standing_student, "field 'activityOutStandingStudent'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutStandingStudentActivity target = this.target;
    // unbind may run only once: the target reference is nulled first, so a second call throws, and
    // only then are the three fields cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideorank = null;
    target.activityOutStandingStudent = null;
    target.llTop = null;
  }
}
