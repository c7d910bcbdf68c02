/*
 * Butter Knife binding that assigns the member ListView into the fragment's field by id, throwing
 * if it is missing or of the wrong type. unbind clears the field and throws if it is called twice.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class StudentMemberFragment_ViewBinding implements Unbinder {
  private StudentMemberFragment target;

  @UiThread
  public StudentMemberFragment_ViewBinding(StudentMemberFragment target, View source) {
    this.target = target;

    target.lvClassMember = Utils.findRequiredViewAsType(source, R.id.lv_class_member, "field 'lvClassMember'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target here is what makes a repeated unbind fail.
    this.target = null;

    target.lvClassMember = null;
  }
}
