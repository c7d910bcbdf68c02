/*
 * Looks up the four views of a free-course row by id inside the source view and stores them in the
 * holder's public fields. unbind later nulls those same fields. The stored holder is cleared
 * first, so a second unbind call throws IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.RoundImageView;

public class RecycleFreeCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleFreeCourseAdapter.ViewHolder target;

  @UiThread
  public RecycleFreeCourseAdapter$ViewHolder_ViewBinding(RecycleFreeCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different class, and the quoted
    // field name appears in that error, so the layout and the field types must stay in step.
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'container'", LinearLayout.class);
    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", RoundImageView.class);
    target.tvWatchNum = Utils.findRequiredViewAsType(source, R.id.tv_watch_num, "field 'tvWatchNum'", TextView.class);
    target.tvRbInfo = Utils.findRequiredViewAsType(source, R.id.tv_rb_info, "field 'tvRbInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleFreeCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.ivCoursePic = null;
    target.tvWatchNum = null;
    target.tvRbInfo = null;
  }
}
