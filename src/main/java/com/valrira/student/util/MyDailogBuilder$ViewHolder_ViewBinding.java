/*
 * Fills the five view fields of a MyDailogBuilder.ViewHolder, including the icon text, from the
 * inflated dialog layout, and clears them on unbind. Utils.findRequiredViewAsType looks up each id
 * under the source view. It throws with the quoted field name when a view is missing or has
 * another type.
 */
package com.valrira.student.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class MyDailogBuilder$ViewHolder_ViewBinding implements Unbinder {
  private MyDailogBuilder.ViewHolder target;

  public MyDailogBuilder$ViewHolder_ViewBinding(MyDailogBuilder.ViewHolder target,
      View source) {
    this.target = target;

    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    MyDailogBuilder.ViewHolder target = this.target;
    // The end of unbind sets target to null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.btnCancel = null;
    target.btnConfirm = null;

    this.target = null;
  }
}
