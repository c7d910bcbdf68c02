/*
 * ButterKnife binding for ClassMessageFragment. The constructor looks up the list view and the
 * blank layer in the inflated view and stores them in the fragment's fields. unbind clears the
 * fragment's fields.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.xxlistview.XXListView;

public class ClassMessageFragment_ViewBinding implements Unbinder {
  private ClassMessageFragment target;

  @UiThread
  public ClassMessageFragment_ViewBinding(ClassMessageFragment target, View source) {
    this.target = target;

    target.xxListView_classMessage = Utils.findRequiredViewAsType(source, R.id.xxListView_classMessage, "field 'xxListView_classMessage'", XXListView.class);
    target.layout_blank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layout_blank'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassMessageFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xxListView_classMessage = null;
    target.layout_blank = null;
  }
}
